/*
 * Declares the integer sort ids accepted wherever @IFileSortType is applied, such as
 * FileSortHelper.getSortBy. Source retention keeps the annotation out of the class files, so it
 * only guides lint checks on the values passed.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.sort;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({IFileSortType.SORT_DEFAULT, IFileSortType.SORT_BY_DATE,
        IFileSortType.SORT_BY_DATE_REVERSE,
        IFileSortType.SORT_BY_NAME,
        IFileSortType.SORT_BY_NAME_REVERSE,
        IFileSortType.SORT_BY_LOCAL_FILE_NAME,
        IFileSortType.SORT_BY_LOCAL_FILE_NAME_REVERSE,
        IFileSortType.SORT_BY_LOCAL_FILE_DATE,
        IFileSortType.SORT_BY_LOCAL_FILE_DATE_REVERSE,
        IFileSortType.SORT_BY_BAIDU_FILE_NAME,
        IFileSortType.SORT_BY_BAIDU_FILE_NAME_REVERSE,
        IFileSortType.SORT_BY_BAIDU_FILE_DATE,
        IFileSortType.SORT_BY_BAIDU_FILE_DATE_REVERSE})
@Retention(RetentionPolicy.SOURCE)
public @interface IFileSortType {
    // Zero has no comparator in FileSortHelper, so getSortBy falls back to name order for it.
    int SORT_DEFAULT = 0;
    int SORT_BY_DATE = 1;
    int SORT_BY_DATE_REVERSE = 2;
    int SORT_BY_NAME = 3;
    int SORT_BY_NAME_REVERSE = 4;

    // No constant uses 5; the local and Baidu ids run from 6 to 13.
    int SORT_BY_LOCAL_FILE_NAME = 6;
    int SORT_BY_LOCAL_FILE_NAME_REVERSE = 7;
    int SORT_BY_LOCAL_FILE_DATE = 8;
    int SORT_BY_LOCAL_FILE_DATE_REVERSE = 9;

    int SORT_BY_BAIDU_FILE_NAME = 10;
    int SORT_BY_BAIDU_FILE_NAME_REVERSE = 11;
    int SORT_BY_BAIDU_FILE_DATE = 12;
    int SORT_BY_BAIDU_FILE_DATE_REVERSE = 13;
}
