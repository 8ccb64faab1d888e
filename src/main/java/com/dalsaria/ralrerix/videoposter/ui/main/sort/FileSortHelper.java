/*
 * Maps each IFileSortType value to a comparator so callers can fetch one by sort id. The
 * constructor fills a static map, the single instance is created lazily through Holder, and
 * saveSort swaps in fresh instances for the four VideoMatchItem comparators. The comparators are
 * stored as raw types, so callers must use each with its element type: VideoMatchItem for the
 * plain date and name ids, FolderBeanVm for the local date id, and BaiduFileInfoVm for the Baidu
 * ids.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.sort;

import android.annotation.SuppressLint;

import java.text.Collator;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;

public class FileSortHelper {
    private static final Comparator<Object> CHINA_COMPARE = Collator.getInstance(Locale.CHINA);
    /**
     * 排序方式与对应比较器的映射
     */
    private static HashMap<Integer, Comparator> mComparatorList = new HashMap<Integer, Comparator>(5);

    public FileSortHelper(){
        mComparatorList.put(IFileSortType.SORT_BY_DATE, new FileDateComparator());
        mComparatorList.put(IFileSortType.SORT_BY_DATE_REVERSE, new FileDateReverseComparator());
        mComparatorList.put(IFileSortType.SORT_BY_NAME, new FileNameComparator());
        mComparatorList.put(IFileSortType.SORT_BY_NAME_REVERSE, new FileNameReverseComparator());
        mComparatorList.put(IFileSortType.SORT_BY_LOCAL_FILE_NAME, new LocalFileNameComparator());
        mComparatorList.put(IFileSortType.SORT_BY_LOCAL_FILE_NAME_REVERSE, new LocalFileNameReverseComparator());
        mComparatorList.put(IFileSortType.SORT_BY_LOCAL_FILE_DATE, new LocalFileDateComparator());
        mComparatorList.put(IFileSortType.SORT_BY_LOCAL_FILE_DATE_REVERSE, new LocalFileDateReverseComparator());

        mComparatorList.put(IFileSortType.SORT_BY_BAIDU_FILE_NAME, new BaiduFileNameComparator());
        mComparatorList.put(IFileSortType.SORT_BY_BAIDU_FILE_NAME_REVERSE, new BaiduFileNameReverseComparator());
        mComparatorList.put(IFileSortType.SORT_BY_BAIDU_FILE_DATE, new BaiduFileDateComparator());
        mComparatorList.put(IFileSortType.SORT_BY_BAIDU_FILE_DATE_REVERSE, new BaiduFileDateReverseComparator());
    }

    /**
     * Ids without an entry, such as SORT_DEFAULT, get a new FileNameComparator instead of null.
     */
    public Comparator getSortBy(@IFileSortType int sort) {
        Comparator comparator = mComparatorList.get(sort);
        if (comparator == null) {
            return new FileNameComparator();
        } else {
            return comparator;
        }

    }

    /**
     * Only the four VideoMatchItem ids are handled; any other id leaves the map unchanged. It
     * writes the static map directly and so works without an instance, but the other entries exist
     * only once the constructor has run.
     */
    public static void saveSort(int sortId) {
        if (sortId == IFileSortType.SORT_BY_DATE) {
            mComparatorList.put(IFileSortType.SORT_BY_DATE, new FileDateComparator());
        } else if (sortId == IFileSortType.SORT_BY_DATE_REVERSE) {
            mComparatorList.put(IFileSortType.SORT_BY_DATE_REVERSE, new FileDateReverseComparator());
        } else if (sortId == IFileSortType.SORT_BY_NAME) {
            mComparatorList.put(IFileSortType.SORT_BY_NAME, new FileNameComparator());
        } else if (sortId == IFileSortType.SORT_BY_NAME_REVERSE) {
            mComparatorList.put(IFileSortType.SORT_BY_NAME_REVERSE, new FileNameReverseComparator());
        }
    }

    /**
     * The nested class is initialized on the first getInstance call, which builds the single
     * instance and fills the map at that point.
     */
    public static class Holder {
        @SuppressLint("StaticFieldLeak")
        static FileSortHelper INSTANCE = new FileSortHelper();
    }

    public static FileSortHelper getInstance() {
        return Holder.INSTANCE;
    }
}
