/*
 * Answers keyword searches. It loads every library video from the database on the database
 * scheduler, filters the matches whose pinyin name contains the upper-cased keyword and still
 * exist on disk or are samba paths, then hands the list to the viewer on the main thread. The
 * viewer is held weakly so the presenter does not keep the activity alive.
 */
package com.dalsaria.ralrerix.videoposter.ui.search;

import com.dalsaria.ralrerix.videoposter.provider.dal.db.helper.VideoMatchHelper;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoLibItem;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoMatchItem;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.collection.CollectionUtil;
import com.dalsaria.ralrerix.videoposter.ui.samba.SambaClientUtil;
import com.ralrerix.ralrerix_base_support.bridge.compat.RxCompat;
import com.ralrerix.ralrerix_base_support.bridge.compat.RxCompatObserver;
import com.ralrerix.ralrerix_base_support.bridge.compat.subscriber.RxCompatException;
import com.wangjiegulu.mvparchitecture.library.presenter.RxBasePresenter;
import com.wangjiegulu.mvparchitecture.library.viewer.Viewer;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class SearchPresenter extends RxBasePresenter implements SearchContract.ISearchPresenter {
    private WeakReference<SearchContract.ISearchViewer> viewer;

    public SearchPresenter(Viewer viewer) {
        this.viewer = new WeakReference<>((SearchContract.ISearchViewer) viewer);
    }

    /**
     * Each call starts its own stream; its disposable is attached to the presenter base. A
     * non-empty list goes to onRequestKeyword, and an empty list or any error shows the empty
     * layout.
     */
    @Override
    public void requestKeyWord(String keyword) {
        Observable.just(keyword)
                .debounce(300, TimeUnit.MILLISECONDS)
                .compose(RxCompat.subscribeOnDb())
                .map(s -> getSearchList(s))
                .compose(RxCompat.observableOnMain())
                .subscribe(new RxCompatObserver<List<VideoMatchItem>>() {
                    @Override
                    public void onSubscribeCompat(Disposable d) {
                        attachDisposable(d);
                    }

                    @Override
                    public void onNextCompat(List<VideoMatchItem> list) {
                        if (CollectionUtil.isEmpty(list)) {
                            viewer.get().onRequestEmpty();
                        } else {
                            viewer.get().onRequestKeyword(list);
                        }
                    }

                    @Override
                    public void onErrorCompat(RxCompatException e) {
                        super.onErrorCompat(e);
                        String eText = e.getMessage();
                        viewer.get().onRequestEmpty();
                    }
                });
    }

    /**
     * Returns an empty list when the library is empty or nothing matches. Otherwise it keeps the
     * order in which items were first inserted.
     */
    private List<VideoMatchItem> getSearchList(String keyword) {
        List<VideoMatchItem> matchItemList = new ArrayList<>();
        List<VideoLibItem> videoLibItemList = VideoMatchHelper.getInstance().queryAllVideos();
        if (CollectionUtil.isEmpty(videoLibItemList)) {
            return matchItemList;
        }

        // Keys are pinyin names, so matches that share a name collapse into one entry. The item
        // met last replaces the earlier value but keeps the first item's position in the iteration
        // order.
        Map<String, VideoMatchItem> videoMatchItemMap = new LinkedHashMap<>();
        for (VideoLibItem videoLibItem : videoLibItemList) {
            for (VideoMatchItem matchItem : videoLibItem.getMatchList()) {
                videoMatchItemMap.put(matchItem.getPinYinName(), matchItem);
            }
        }

        for (String pinYinName : videoMatchItemMap.keySet()) {
            // Plain substring test against the upper-cased keyword; for example "ab" becomes "AB"
            // and matches any key that contains "AB".
            if (pinYinName.contains(keyword.toUpperCase())) {
                final VideoMatchItem matchItem = videoMatchItemMap.get(pinYinName);

                // If the "filePath" is samba file or local file exists, add it to "matchItemList".
                final String filePath = matchItem.getFilePath();
                // Samba paths are added without checking; local paths are added only if the file
                // exists now, so deleted files drop out of the results.
                if(SambaClientUtil.isSmbFile(filePath)) {
                    matchItemList.add(matchItem);
                } else {
                    File file = new File(filePath);
                    if(file.exists()) {
                        matchItemList.add(matchItem);
                    }
                }
            }
        }
        return matchItemList;
    }
}
