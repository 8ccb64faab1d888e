/*
 * Pairs the QR login screen with its presenter. The view asks for a code and polls login state,
 * and the presenter answers with an image, an expired notice, a retry request or the login data.
 */
package com.dalsaria.ralrerix.videoposter.ui.oneonefive.login;

import android.graphics.Bitmap;

import com.dalsaria.leradplayer.netdisk.oneonefive.model.OneOneFiveNetDiskLoginData;

public interface OneOneFiveDiskLoginContract {
    interface View {
        void showError(String message);

        void showQRCodeImage(Bitmap bitmap);

        void showQRCodeImageInvalid();

        void loginSuccess(OneOneFiveNetDiskLoginData oneOneFiveNetDiskLoginData);

        /**
         * Asks the view to schedule the next login-state poll.
         */
        void retryGetLoginState();
    }

    interface Presenter {
        void attachView(View v);

        void detachView();

        void requestQRCode();

        void getLoginState();
    }
}
