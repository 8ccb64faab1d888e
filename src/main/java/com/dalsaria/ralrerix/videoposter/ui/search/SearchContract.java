/*
 * Defines the keyword-search pair: the presenter takes a keyword, and the viewer gets a non-empty
 * result list, an empty-result signal, or a return to the default layout.
 */
package com.dalsaria.ralrerix.videoposter.ui.search;

import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoMatchItem;
import com.wangjiegulu.mvparchitecture.library.presenter.Presenter;
import com.wangjiegulu.mvparchitecture.library.viewer.Viewer;

import java.util.List;

public interface SearchContract {
    interface ISearchPresenter extends Presenter {
        void requestKeyWord(String keyword);
    }

    interface ISearchViewer extends Viewer {
        void onRequestKeyword(List<VideoMatchItem> list);

        void onRequestEmpty();

        void onRequestDefault();
    }
}
