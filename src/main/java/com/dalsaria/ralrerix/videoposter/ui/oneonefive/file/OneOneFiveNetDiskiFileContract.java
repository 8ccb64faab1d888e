/*
 * Pairs the disk file screen with its presenter. The view asks for listings, account info and play
 * info, and the presenter answers through the View methods, asynchronously and on whatever thread
 * the HTTP callbacks use.
 */
package com.dalsaria.ralrerix.videoposter.ui.oneonefive.file;

import android.content.Context;

import com.dalsaria.ralrerix.videoposter.ui.oneonefive.model.OneOneFiveNetDiskDriveInfo;
import com.dalsaria.ralrerix.videoposter.ui.oneonefive.model.OneOneFiveNetDiskFileList;
import com.dalsaria.leradplayer.netdisk.oneonefive.model.OneOneFiveNetDiskVideoPlayInfo;

import java.util.List;

public interface OneOneFiveNetDiskiFileContract {
    interface View {
        Context getContext();

        void showToast(String msg);

        /**
         * fileList is null when a page is empty or loading failed. offset is the value to request
         * next, or the unchanged one after a failure.
         */
        void showFileList(List<OneOneFiveNetDiskFileList.Data> fileList, boolean isLoadMore, int offset);

        void showDriveInfo(OneOneFiveNetDiskDriveInfo driveInfo);

        /**
         * playInfo is null when fetching failed after retries.
         */
        void showPlayInfo(OneOneFiveNetDiskVideoPlayInfo playInfo, OneOneFiveNetDiskFileList.Data data, String accessToken);

        void logout();
    }

    interface Presenter {
        void attachView(View view);

        void detachView();

        /**
         * offset, rows, sorts and asc are passed unchanged into the list request.
         */
        void getFileList(String access_token, String cid, boolean isLoadMore, int offset,
                         int rows, String sorts, String asc);

        void getDriveInfo(String access_token);

        void getPlayInfo(OneOneFiveNetDiskFileList.Data data, String accessToken);
    }
}
