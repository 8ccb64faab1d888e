/*
 * Presenter and viewer contract for the video library screen. The presenter takes requests to
 * match videos for a path, to open playback for one item and to close a connection. The viewer is
 * called back with the resulting rows (full, recent, record or extra pages), whether the search
 * has finished, the loading and empty page states, scan completion with a file count, a request to
 * move focus left, and the item to play.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.videos;

import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoMatchItem;
import com.dalsaria.ralrerix.videoposter.ui.main.videos.vm.VideoLibRowVm;
import com.wangjiegulu.mvparchitecture.library.presenter.Presenter;
import com.wangjiegulu.mvparchitecture.library.viewer.Viewer;

import java.util.List;

public interface VideoLibContract {

    interface IVideoLibPresenter extends Presenter {
        void requestVideoMatchData(String videoPath, int position, int grade);
        void requestPlayVideoView(VideoMatchItem mItem);
        void closeConnection();
    }

    interface IVideoLibViewer extends Viewer {
        void onRequestVideoMatchData(List<VideoLibRowVm> data, boolean isFinishSearch);
        void onRequestRecentlyData(List<VideoLibRowVm> data);
        void onRequestRecords(List<VideoLibRowVm> data);
        void onRequestPlayVideoView(VideoMatchItem mItem);
        void onRequestPageLoading();
        void onRequestPageEmpty();
        void onScanFinish(boolean finishScan, int fileCount);
        void onRequestLeftFocus();
        void onLoadMoreVideoData(List<VideoLibRowVm> data);
    }
}
