/*
 * MVP contract for the login screen: the viewer receives the login URL, the rendered QR bitmap and
 * the socket outcomes, and the presenter exposes the requests that produce them.
 */
package com.dalsaria.ralrerix.videoposter.ui.baidu.login;

import android.graphics.Bitmap;

import com.wangjiegulu.mvparchitecture.library.presenter.Presenter;
import com.wangjiegulu.mvparchitecture.library.viewer.Viewer;

public interface BaiduLoginContract {

    interface IBaiduLoginViewer extends Viewer {
        void onRequestBaiduLoginUrl(String url);

        /**
         * Receives the QR image built from the URL that was handed to onRequestBaiduLoginUrl.
         */
        void onRequestLoginBitmap(Bitmap loginBitmap);

        void onRequestConnectLoginSuccess();

        /**
         * The presenter calls this from the WebSocket close callback, which runs on the socket
         * library's own thread, not the main thread.
         */
        void onRequestConnectClosedInSubThread();
    }

    interface IBaiduLoginPresenter extends Presenter {
        /**
         * 请求百度登陆url
         */
        void requestBaiduLoginUrl();

        /**
         * 请求百度登陆二维码
         * @param url
         */
        void requestQrImageBitmap(String url);

        /**
         * 请求通过socket连接移动端
         */
        void requestConnectMobileWithSocket();

        /**
         * 请求取消移动端连接
         */
        void requestCancelMobileConnect();
    }
}
