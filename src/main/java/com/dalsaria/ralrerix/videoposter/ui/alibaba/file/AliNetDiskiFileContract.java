/*
 * Defines the two sides of the cloud-drive file screen: the presenter fetches data from access
 * tokens and IDs, and the view receives it through its show methods. The view also supplies a
 * Context, which the presenter uses to find where subtitles are saved.
 */
package com.dalsaria.ralrerix.videoposter.ui.alibaba.file;

import android.content.Context;

import com.dalsaria.ralrerix.videoposter.ui.alibaba.model.AliNetDiskDriveInfo;
import com.dalsaria.ralrerix.videoposter.ui.alibaba.model.AliNetDiskFileModel;
import com.dalsaria.ralrerix.videoposter.ui.alibaba.model.AliNetDiskSpaceInfo;
import com.dalsaria.leradplayer.netdisk.alinetdisk.model.AliNetDiskFeatureListInfo;
import com.dalsaria.leradplayer.netdisk.alinetdisk.model.AliNetDiskVIPInfo;
import com.dalsaria.leradplayer.netdisk.alinetdisk.model.AliNetDiskVideoPlayInfo;

import java.util.List;

public interface AliNetDiskiFileContract {
    interface Presenter {
        void attachView(View view);

        void detachView();

        /**
         * nextMarker picks the page: "home" for the first page, or a marker from an earlier
         * showFileList for later pages; an empty marker requests nothing.
         */
        void getFileList(String accessToken, String driveId, String parentFileId, String dirName, boolean isLoadMore, String nextMarker);

        void getSpaceInfo(String accessToken);

        void getDriveInfo(String accessToken);

        void getPlayInfo(String driveId, String fileId, String category, String accessToken);
    }

    interface View {
        void showFileList(List<AliNetDiskFileModel> data, boolean isLoadMore, String nextMarker);

        void showUserSpaceInfo(AliNetDiskSpaceInfo aliNetDiskSpaceInfo);

        void showPlayInfo(AliNetDiskVideoPlayInfo playInfoResponse, AliNetDiskVIPInfo vip, AliNetDiskFeatureListInfo vipFeatureHttpResponse, String category, String accessToken);

        void showDriveInfo(AliNetDiskDriveInfo aliNetDiskDriveInfo);

        Context getContext();
    }
}
