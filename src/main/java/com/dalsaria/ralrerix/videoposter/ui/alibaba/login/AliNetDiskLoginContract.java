/*
 * Defines the QR login screen's two sides. The View receives QR images, invalid-code and error
 * notices, and login success. The Presenter is attached to a View and fetches codes and login
 * state.
 */
package com.dalsaria.ralrerix.videoposter.ui.alibaba.login;

import android.graphics.Bitmap;

import com.dalsaria.leradplayer.netdisk.alinetdisk.model.AliNetDiskLoginData;

public interface AliNetDiskLoginContract {

    interface View {

        void showError(String error);

        void showQRCodeImage(Bitmap bitmap);

        void showQRCodeImageInvalid();

        void loginSuccess(AliNetDiskLoginData aliNetDiskLoginData);
    }

    interface Presenter {

        void attachView(View view);

        void detachView();

        void requestQRCode();

        void getLoginState();
    }

}
