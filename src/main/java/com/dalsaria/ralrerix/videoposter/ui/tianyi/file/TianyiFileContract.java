/*
 * Declares the two sides of a remote file-browsing screen: the presenter runs network requests and
 * reports each outcome back through the view's callbacks.
 */
package com.dalsaria.ralrerix.videoposter.ui.tianyi.file;

import com.dalsaria.ralrerix.videoposter.ui.tianyi.model.TianyiFileModel;
import com.dalsaria.ralrerix.videoposter.ui.tianyi.model.TianyiUserInfo;
import com.dalsaria.ralrerix.videoposter.ui.tianyi.model.TianyiUserInfoExt;

import java.util.List;

/**
 * 限定界面相关功能
 */
public interface TianyiFileContract {
    /**
     * Callbacks the presenter invokes when a request finishes; showFileList can receive null when
     * a listing or search fails.
     */
    interface View {

        void showMessage(String message);

        void getAccessTokenSuccess(String accessToken);

        void getAccessTokenFailed();

        void showUserInfo(TianyiUserInfo userInfo);

        void showUserInfoExt(TianyiUserInfoExt userInfoExt);

        void showFileList(List<TianyiFileModel> fileList);

        void playMediaFile(String url);
    }

    /**
     * attachView must be called before requests for their results to be delivered. After
     * detachView, requests still run but their results are dropped.
     */
    interface Presenter {
        void attachView(View view);

        void detachView();

        /**
         * Exchanges a refresh token for the access token that the other requests take as their
         * first argument.
         */
        void getAccessToken(String refreshToken);

        void getUserInfo(String accessToken);

        void getFileList(String accessToken, long folderId, int mediaType);

        void searchFileList(String accessToken, long folderId, int mediaType);

        void getFileDownloadUrl(String accessToken, long fileId);
    }
}
