/*
 * Loads the matched videos of one section (film, TV, anime or other) from the database on the DB
 * scheduler and keeps only those whose path exists locally or is a Samba path. It turns them into
 * a secondary menu of category names, filters the content for a chosen menu entry, and reads or
 * writes the sort mode in preferences. Every result is delivered on the main thread to a weakly
 * held viewer. videoMatchItemList is filled by requestSecondaryMenuData and read by
 * requestSecondaryContentData, so the menu must be requested first. Likewise sortItemList is built
 * by requestSecondarySortData and then updated in place by requestChangeSortMode.
 */
package com.dalsaria.ralrerix.videoposter.ui.secondary;

import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.provider.bll.application.ProviderApplication;
import com.dalsaria.ralrerix.videoposter.provider.dal.annotation.VideoType;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.helper.VideoMatchHelper;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.gson.GsonHelper;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.setting.SettingItem;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoInfoData;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoMatchItem;
import com.dalsaria.ralrerix.videoposter.provider.dal.prefs.PrefsHelper;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.TextUtil;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.collection.CollectionUtil;
import com.dalsaria.ralrerix.videoposter.ui.main.sort.FileSortHelper;
import com.dalsaria.ralrerix.videoposter.ui.samba.SambaClientUtil;
import com.dalsaria.ralrerix.videoposter.util.ResUtil;
import com.google.gson.reflect.TypeToken;
import com.ralrerix.ralrerix_base_support.bridge.compat.RxCompat;
import com.ralrerix.ralrerix_base_support.bridge.compat.RxCompatObserver;
import com.ralrerix.ralrerix_base_support.bridge.compat.subscriber.RxCompatException;
import com.wangjiegulu.mvparchitecture.library.presenter.RxBasePresenter;
import com.wangjiegulu.mvparchitecture.library.viewer.Viewer;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

public class VideoSecondaryPresenter extends RxBasePresenter implements VideoSecondaryContact.IVideoSecondaryPresenter {

    /**
     * Held weakly so the presenter does not keep the view from being garbage collected; each
     * callback dereferences it with get().
     */
    private WeakReference<VideoSecondaryContact.IVideoSecondaryViewer> viewer;
    private PrefsHelper prefsHelper;

    /**
     * The four sort options built by requestSecondarySortData. They stay empty until that call, so
     * an earlier requestChangeSortMode only writes the preference.
     */
    private List<SettingItem> sortItemList;
    /**
     * The current section's filtered videos. It is replaced as a whole by the menu request and
     * read on the DB thread by getCateList and getOtherContentList.
     */
    private List<VideoMatchItem> videoMatchItemList;
    /**
     * Remembered so that getCateList can send VIDEO_OTHER sections to the duration and resolution
     * filter instead of the category match.
     */
    private int routerType;


    public VideoSecondaryPresenter(Viewer viewer) {
        // The cast fails with ClassCastException if the given Viewer does not implement
        // IVideoSecondaryViewer.
        this.viewer = new WeakReference<VideoSecondaryContact.IVideoSecondaryViewer>((VideoSecondaryContact.IVideoSecondaryViewer) viewer);
        prefsHelper = ProviderApplication.getInstance().providerApplicationComponent.providerGlobalPrefsHelper();

        sortItemList = new ArrayList<>();
        videoMatchItemList = new ArrayList<>();
    }

    @Override
    public void requestSecondaryMenuData(final int routerType) {
        this.routerType = routerType;

        // The query and the category building run on the DB scheduler; only the subscriber
        // callbacks run on the main thread.
        Observable.just(routerType)
                .compose(RxCompat.subscribeOnDb())
                .doOnNext(aInteger -> {
                    switch (routerType) {
                        //影视
                        case VideoType.VIDEO_FILM:
                            //获取二级目录
                            videoMatchItemList = VideoMatchHelper.getInstance().queryAllFilmVideo();
                            break;

                        //电视剧
                        case VideoType.VIDEO_TV:
                            // TV and anime results are sorted and reduced to one item per match
                            // id; film and other results are used as the query returns them.
                            getUniqueMatchList(VideoMatchHelper.getInstance().queryAllTvVideo());
                            break;
                        //动漫
                        case VideoType.VIDEO_ANIME:
                            getUniqueMatchList(VideoMatchHelper.getInstance().queryAllAnimeVideo());
                            break;
                            //其他类型
                        case VideoType.VIDEO_OTHER:
                            //获取二级目录
                            videoMatchItemList = VideoMatchHelper.getInstance().queryAllOtherVideo();
                            break;
                        default:
                            break;
                    }
                    // Runs for every router type. For an unknown type the list is left as before
                    // (initially empty), and only that list is filtered.
                    checkFilePath();
                })
                .map(new Function<Integer, List<String>>() {
                    @Override
                    public List<String> apply(Integer integer) throws Exception {
                        // Each match's cate may hold several comma-separated names, so all are
                        // joined and split again to flatten them. For example, "Action,Drama" and
                        // "Drama" give "Action,Drama,Drama,", then "Action,Drama,Drama", then
                        // ["Action","Drama"] in first-seen order.
                        StringBuilder builder = new StringBuilder();
                        List<String> cateList = new ArrayList<String>();
                        if (CollectionUtil.isEmpty(videoMatchItemList)) {
                            return cateList;
                        }

                        for (VideoMatchItem vItem : videoMatchItemList) {
                            VideoInfoData match = vItem.getMatch();
                            if (match != null && !TextUtil.isEmpty(match.getCate())) {
                                builder.append(match.getCate());
                                builder.append(",");
                            }
                        }

                        // Skipped when no match had a category, which avoids deleteCharAt(-1) on
                        // an empty builder.
                        if (builder.length() > 0) {
                            builder.deleteCharAt(builder.length() - 1);
                            String[] split = builder.toString().split(",");
                            for (String item : split) {
                                if (!cateList.contains(item)) {
                                    cateList.add(item);
                                }
                            }
                        }

                        // Film, TV and anime put a section title at index 0, which getCateList
                        // treats as "show everything". Other appends fixed duration and resolution
                        // titles after any category names.
                        switch (routerType) {
                            //影视专区显示影视标题
                            case VideoType.VIDEO_FILM:
                                String secondaryFilm = ResUtil.getString(R.string.secondary_menu_film_title);
                                cateList.add(0, secondaryFilm);
                                break;
                            case VideoType.VIDEO_TV:
                                String secondaryTv = ResUtil.getString(R.string.secondary_menu_tv_title);
                                cateList.add(0, secondaryTv);
                                break;
                            case VideoType.VIDEO_ANIME:
                                String secondaryAnime = ResUtil.getString(R.string.secondary_menu_anime_title);
                                cateList.add(0, secondaryAnime);
                                break;
                            //其他专区显示时长和清晰度
                            case VideoType.VIDEO_OTHER:
                                //时长
                                cateList.add(VideoDurationType.DURATION_All.getTitle());
                                cateList.add(VideoDurationType.DURATION_30.getTitle());
                                cateList.add(VideoDurationType.DURATION_60.getTitle());
                                cateList.add(VideoDurationType.DURATION_UP.getTitle());
                                //分辨率
                                cateList.add(VideoDurationType.FRAME_4K.getTitle());
                                cateList.add(VideoDurationType.FRAME_2K.getTitle());
                                cateList.add(VideoDurationType.FRAME_1080P.getTitle());
                                cateList.add(VideoDurationType.FRAME_720P.getTitle());
                                break;
                            default:
                                break;

                        }
                        return cateList;
                    }

                })
                .compose(RxCompat.observableOnMain())
                .subscribe(new RxCompatObserver<List<String>>() {
                    @Override
                    public void onSubscribeCompat(Disposable d) {
                        attachDisposable(d);
                    }

                    @Override
                    public void onNextCompat(List<String> cateList) {
                        // Checks the video list, not cateList, because cateList always holds the
                        // title or the fixed entries for the four known types even when no video
                        // is left.
                        if (CollectionUtil.isEmpty(videoMatchItemList)) {
                            viewer.get().onRequestNull();
                            return;
                        }
                        viewer.get().onRequestSecondaryMenuData(cateList, videoMatchItemList);
                    }

                    @Override
                    public void onErrorCompat(RxCompatException e) {
                        super.onErrorCompat(e);
                        e.printStackTrace();
                        e.getMessage();
                        // Any failure while querying or building the menu ends in the same empty
                        // state as having no videos.
                        viewer.get().onRequestNull();
                    }
                });

    }

    /**
     * 去重管理
     *
     * @param videoMatchItemList
     */
    private void getUniqueMatchList(List<VideoMatchItem> videoMatchItemList) {

        // Sorting first decides which item survives for each duplicate match id, since the loop
        // keeps the first one met. Items without a match are dropped. The resulting order is
        // HashMap iteration order, not the sort order.
        sortVideoItemList(videoMatchItemList);

        HashMap<Integer, VideoMatchItem> hashMap = new HashMap<>();
        for (VideoMatchItem item : videoMatchItemList) {
            VideoInfoData match = item.getMatch();
            if (match != null && !hashMap.containsKey(match.getId())) {
                hashMap.put(match.getId(), item);
            }
        }

        Collection<VideoMatchItem> values = hashMap.values();
        this.videoMatchItemList = new ArrayList<>(values);

    }

    @Override
    public void requestSecondarySortData() {

        // defer makes the preference work run at subscription time, on the DB scheduler chosen
        // below.
        Observable.defer(new Callable<ObservableSource<List<SettingItem>>>() {

            @Override
            public ObservableSource<List<SettingItem>> call() throws Exception {
                //初始化旧缓存的排序数据
                String sortType = prefsHelper.getString("PREFS_FILE_SORT_TYPE");
                // An older stored JSON list of options is converted to the int key using the id of
                // its selected item, and the old key is then removed. If no item is selected, the
                // old key stays and is parsed again on the next call.
                if (sortType != null) {
                    List<SettingItem> orderModeItemList = GsonHelper.getGson().fromJson(sortType, new TypeToken<List<SettingItem>>() {
                    }.getType());
                    if (!CollectionUtil.isEmpty(orderModeItemList)) {
                        for (SettingItem item : orderModeItemList) {
                            if (item.isSelected()) {
                                int orderMode = item.getId();
                                prefsHelper.putInt("PREFS_FILE_SORT_TYPE_INT", orderMode).commit();
                                prefsHelper.remove("PREFS_FILE_SORT_TYPE").commit();
                                break;
                            }
                        }
                    }
                }

                //获取当前排序模式
                int sortMode = prefsHelper.getInt("PREFS_FILE_SORT_TYPE_INT");
                //如果为0默认时间倒序
                if (sortMode == 0) {
                    prefsHelper.putInt("PREFS_FILE_SORT_TYPE_INT", 2).commit();
                    sortMode = 2;
                }
                // Kept in the field so that requestChangeSortMode can later flip the selected
                // flags on these same objects.
                sortItemList = getSortModeItemLists(sortMode);
                return Observable.just(sortItemList);
            }
        })
                .compose(RxCompat.subscribeOnDb())
                .compose(RxCompat.<List<SettingItem>>observableOnMain())
                .subscribe(new RxCompatObserver<List<SettingItem>>() {
                    @Override
                    public void onSubscribeCompat(Disposable d) {
                        attachDisposable(d);
                    }

                    @Override
                    public void onNextCompat(List<SettingItem> data) {
                        viewer.get().onRequestSecondarySortData(data);
                    }
                });

    }

    /**
     * Builds four fixed options with ids 1 to 4, all with pid 3 and type 1. Only the one whose id
     * equals orderMode is selected; for example, orderMode 3 selects name ascending. A value
     * outside 1 to 4 selects none.
     */
    private List<SettingItem> getSortModeItemLists(int orderMode) {
        List<SettingItem> settingItems = new ArrayList<>();

        //时间正序
        SettingItem item1 = new SettingItem();
        item1.setId(1);
        item1.setTitle(ResUtil.getString(R.string.time_sort_positive));
        item1.setPid(3);
        item1.setType(1);
        if (orderMode == item1.getId()) {
            item1.setSelected(true);
        }
        settingItems.add(item1);

        //时间倒序
        SettingItem item2 = new SettingItem();
        item2.setId(2);
        item2.setTitle(ResUtil.getString(R.string.time_sort_negative));
        item2.setPid(3);
        item2.setType(1);
        if (orderMode == item2.getId()) {
            item2.setSelected(true);
        }
        settingItems.add(item2);

        //按名从小到大
        SettingItem item3 = new SettingItem();
        item3.setId(3);
        item3.setTitle(ResUtil.getString(R.string.name_sort_positive));
        item3.setPid(3);
        item3.setType(1);
        if (orderMode == item3.getId()) {
            item3.setSelected(true);
        }
        settingItems.add(item3);

        //按名从大到小
        SettingItem item4 = new SettingItem();
        item4.setId(4);
        item4.setTitle(ResUtil.getString(R.string.name_sort_negative));
        item4.setPid(3);
        item4.setType(1);
        if (orderMode == item4.getId()) {
            item4.setSelected(true);
        }
        settingItems.add(item4);
        return settingItems;
    }

    @Override
    public void requestSecondaryContentData(String cateName) {

        // getCateList runs on the DB scheduler and reads the list left by the last menu request.
        Observable.just(cateName)
                .compose(RxCompat.subscribeOnDb())
                .map(s -> getCateList(s))
                .compose(RxCompat.observableOnMain())
                .subscribe(new RxCompatObserver<List<VideoMatchItem>>() {
                    @Override
                    public void onSubscribeCompat(Disposable d) {
                        attachDisposable(d);
                    }

                    @Override
                    public void onNextCompat(List<VideoMatchItem> itemList) {
                        if (CollectionUtil.isEmpty(itemList)) {
                            viewer.get().onRequestNull();
                            return;
                        }
                        viewer.get().onRequestSecondaryContentData(itemList);
                    }

                    @Override
                    public void onErrorCompat(RxCompatException e) {
                        super.onErrorCompat(e);
                        e.getMessage();
                        viewer.get().onRequestNull();
                    }

                });

    }

    /**
     * A section title or the all-durations title returns the stored list object itself. The other
     * section returns its duration or resolution match, and film, TV and anime return items whose
     * cate contains the name. The match is a substring check, so "Drama" also picks an item whose
     * cate is "Melodrama".
     */
    private List<VideoMatchItem> getCateList(String cateName) {
        List<VideoMatchItem> itemLists = new ArrayList<>();

        if (CollectionUtil.isEmpty(videoMatchItemList)) {
            return itemLists;
        }
        if (ResUtil.getString(R.string.secondary_menu_film_title).equals(cateName) ||
                ResUtil.getString(R.string.secondary_menu_tv_title).equals(cateName) ||
                ResUtil.getString(R.string.secondary_menu_anime_title).equals(cateName) ||
                VideoDurationType.DURATION_All.getTitle().equals(cateName)) {
            return videoMatchItemList;
        } else {
            if (routerType == VideoType.VIDEO_OTHER) {
                getOtherContentList(cateName, itemLists);
            } else {
                for (VideoMatchItem item : videoMatchItemList) {
                    String path = item.getFilePath();
                    // Existence is checked again at filter time, so files that disappear after the
                    // menu was loaded are left out.
                    if (new File(path).exists() || SambaClientUtil.isSmbFile(path)) {
                        VideoInfoData match = item.getMatch();
                        if (match != null && !TextUtil.isEmpty(match.getCate())) {
                            String cate = match.getCate();
                            if (cate.contains(cateName)) {
                                itemLists.add(item);
                            }
                        }
                    }
                }
            }
        }
        return itemLists;
    }

    /**
     * Durations are in milliseconds, with 3600000 being one hour: DURATION_30 covers (0, 1h],
     * DURATION_60 covers (1h, 2h] and DURATION_UP covers more than 2h. For example, 5400000 ms
     * (1.5 h) falls under DURATION_60. A duration of zero or less matches none of them.
     */
    private void getOtherContentList(String cateName, List<VideoMatchItem> itemLists) {
        for (VideoMatchItem item : videoMatchItemList) {
            String path = item.getFilePath();
            if (new File(path).exists() || SambaClientUtil.isSmbFile(path)) {
                long duration = item.getDuration();
                int height = item.getHeight();
                VideoDurationType durationType = VideoDurationType.convertType(cateName);
                switch (durationType) {
                    case DURATION_30:
                        if (duration > 0 && duration <= 3600000) {
                            itemLists.add(item);
                        }
                        break;
                    case DURATION_60:
                        if (duration > 3600000 && duration <= 2 * 3600000) {
                            itemLists.add(item);
                        }
                        break;
                    case DURATION_UP:
                        if (duration > 2 * 3600000) {
                            itemLists.add(item);
                        }
                        break;
                    case FRAME_4K:
                        // Height bands are half-open, so 1440 counts as 2K, not 1080P. Heights
                        // below 720 or at least 4320 match no resolution entry.
                        if (height >= 2160 && height < 4320) {
                            itemLists.add(item);
                        }
                        break;
                    case FRAME_2K:
                        if (height >= 1440 && height < 2160) {
                            itemLists.add(item);
                        }
                        break;
                    case FRAME_1080P:
                        if (height >= 1080 && height < 1440) {
                            itemLists.add(item);
                        }
                        break;
                    case FRAME_720P:
                        if (height >= 720 && height < 1080) {
                            itemLists.add(item);
                        }
                        break;
                    default:
                        // Any other converted type, including DURATION_All should it reach here,
                        // throws. Thrown inside map, this ends the stream, and the error callback
                        // of requestSecondaryContentData shows the empty state.
                        throw new IllegalStateException("Unexpected value: ");
                }
            }
        }
    }

    /**
     * Builds a new list of items whose path exists as a local file or is recognised as a Samba
     * path, and replaces the field with it.
     */
    private void checkFilePath() {
        List<VideoMatchItem> data = new ArrayList<>();
        for (VideoMatchItem item : videoMatchItemList) {
            String path = item.getFilePath();
            if (new File(path).exists() || SambaClientUtil.isSmbFile(path)) {
                data.add(item);
            }
        }
        videoMatchItemList = data;
    }

    @Override
    public void requestChangeSortMode(int sortMode) {
        // The save runs on the DB scheduler; its result is swapped for TRUE because the viewer
        // only needs to be told that the mode changed.
        Observable.defer(() -> Observable.just(requestSaveSortDataSync(sortMode)))
                .compose(RxCompat.subscribeOnDb())
                .map(data -> Boolean.TRUE)
                .compose(RxCompat.observableOnMain())
                .subscribe(new RxCompatObserver<Boolean>() {
                    @Override
                    public void onSubscribeCompat(Disposable d) {
                        attachDisposable(d);
                    }

                    @Override
                    public void onNextCompat(Boolean data) {
                        viewer.get().onRequestChangeSortMode();
                    }
                });
    }

    /**
     * Marks only the option whose id equals sortMode and clears the others, skipping type 2
     * entries (getSortModeItemLists makes none). The preference is written even when sortItemList
     * is still empty.
     */
    private List<SettingItem> requestSaveSortDataSync(int sortMode) {
        //保存选中的排序模式
        for (SettingItem item : sortItemList) {
            if (item.getType() == 2)
                continue;
            if (item.getId() == sortMode) {
                item.setSelected(true);
            } else {
                item.setSelected(false);
            }
        }
        prefsHelper.putInt("PREFS_FILE_SORT_TYPE_INT", sortMode).commit();
        return sortItemList;
    }

    /**
     * Uses the same 0-to-2 default as requestSecondarySortData but does not write it back.
     */
    int getSecondarySortMode() {
        int sortMode = prefsHelper.getInt("PREFS_FILE_SORT_TYPE_INT");
        if (sortMode == 0) {
            sortMode = 2;
        }
        return sortMode;
    }

    private void sortVideoItemList(List<VideoMatchItem> list) {
        if (CollectionUtil.isEmpty(list)) return;
        // Sorts the queried list in place with the comparator FileSortHelper gives for the stored
        // mode, e.g. mode 2 when nothing has been saved.
        Collections.sort(list, FileSortHelper.getInstance().getSortBy(getSecondarySortMode()));
    }
}
