/*
 * Fetches a login QR code in two requests and checks whether it has been scanned. requestQRCode
 * first gets a code URL and session id and stores the id in sid. It then downloads the image and
 * hands the decoded bitmap to the view. getLoginState queries with the current sid and reports
 * either success with the auth code or an invalid code. Each callback reaches the view only while
 * one is attached, so responses that arrive after detachView are dropped.
 */
package com.dalsaria.ralrerix.videoposter.ui.alibaba.login;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.dalsaria.ralrerix.videoposter.provider.http.HttpCallback;
import com.dalsaria.ralrerix.videoposter.ui.alibaba.model.AliNetDiskLoginStateRequest;
import com.dalsaria.ralrerix.videoposter.ui.alibaba.model.AliNetDiskLoginStateResponse;
import com.dalsaria.ralrerix.videoposter.ui.alibaba.model.AliNetDiskQRCodeImageRequest;
import com.dalsaria.ralrerix.videoposter.ui.alibaba.model.AliNetDiskQRCodeImageResponse;
import com.dalsaria.ralrerix.videoposter.ui.alibaba.model.AliNetDiskQRCodeUrlRequest;
import com.dalsaria.ralrerix.videoposter.ui.alibaba.model.AliNetDiskQRCodeUrlResponse;
import com.dalsaria.leradplayer.netdisk.alinetdisk.model.AliNetDiskLoginData;

public class AliNetDiskLoginPresenter implements AliNetDiskLoginContract.Presenter {

    private static final String TAG = AliNetDiskLoginPresenter.class.getSimpleName();
    private AliNetDiskLoginContract.View view;

    /**
     * Null until the first valid URL response, and overwritten by each later one, so after a
     * refresh polling follows the new code.
     */
    private String sid;

    @Override
    public void attachView(AliNetDiskLoginContract.View view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void requestQRCode() {
        new AliNetDiskQRCodeUrlRequest().postJson(new HttpCallback<AliNetDiskQRCodeUrlResponse>() {
            @Override
            public void onResponse(AliNetDiskQRCodeUrlResponse aliNetDiskQRCodeUrlResponse) {
                // Both the URL and sid must be non-empty. Otherwise the response takes the same
                // error path as a failed request and shows a fixed message.
                if (aliNetDiskQRCodeUrlResponse != null && !TextUtils.isEmpty(aliNetDiskQRCodeUrlResponse.qrCodeUrl) && !TextUtils.isEmpty(aliNetDiskQRCodeUrlResponse.sid)) {
                    sid = aliNetDiskQRCodeUrlResponse.sid;
                    new AliNetDiskQRCodeImageRequest(aliNetDiskQRCodeUrlResponse.qrCodeUrl).get(new HttpCallback<AliNetDiskQRCodeImageResponse>() {
                        @Override
                        public void onResponse(AliNetDiskQRCodeImageResponse aliNetDiskQRCodeImageResponse) {
                            if (aliNetDiskQRCodeImageResponse != null && aliNetDiskQRCodeImageResponse.bodyBytes != null) {
                                if (view != null) {
                                    // decodeByteArray returns null for bytes it cannot decode, and
                                    // that null is passed to the view as is.
                                    view.showQRCodeImage(BitmapFactory.decodeByteArray(aliNetDiskQRCodeImageResponse.bodyBytes, 0, aliNetDiskQRCodeImageResponse.bodyBytes.length));
                                }
                            } else {
                                onError(new Throwable("网络异常"));
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (view != null) {
                                view.showError(e.getMessage());
                            }
                        }
                    }, 10);
                } else {
                    onError(new Throwable("网络异常"));
                }
            }

            @Override
            public void onError(Throwable e) {
                if (view != null) {
                    view.showError(e.getMessage());
                }
            }
        }, 10);
    }

    @Override
    public void getLoginState() {
        new AliNetDiskLoginStateRequest(sid).get(new HttpCallback<AliNetDiskLoginStateResponse>() {
            @Override
            public void onResponse(AliNetDiskLoginStateResponse aliNetDiskLoginStateResponse) {
                // Success is checked before the invalid state. Any other state gives no callback,
                // and the activity's next scheduled poll asks again.
                if (aliNetDiskLoginStateResponse != null && aliNetDiskLoginStateResponse.loginSuccess()) {
                    AliNetDiskLoginData aliNetDiskLoginData = new AliNetDiskLoginData();
                    // Only the auth code is filled in here; the activity exchanges it for tokens.
                    aliNetDiskLoginData.authCode = aliNetDiskLoginStateResponse.authCode;
                    if (view != null) {
                        view.loginSuccess(aliNetDiskLoginData);
                    }
                } else if (aliNetDiskLoginStateResponse != null && aliNetDiskLoginStateResponse.qrCodeInvalid()) {
                    if (view != null) {
                        view.showQRCodeImageInvalid();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Each failed poll shows its own toast while the activity keeps polling.
                if (view != null) {
                    view.showError(e.getMessage());
                }
            }
        }, 10);
    }
}
