/*
 * Drives a QR-code login in two stages. requestQRCode creates a verifier and challenge, posts the
 * challenge, and shows the returned code as a 430 by 430 bitmap. getLoginState then polls the
 * status of that code, using the response data stored by the first stage, so it does nothing until
 * a QR request has succeeded. Results go to the attached view: success hands over the uid and
 * verifier, a pending scan asks the view to poll again, an invalid code is marked, and failures
 * show a message. Every callback checks the view for null, so results that arrive after detachView
 * are dropped.
 */
package com.dalsaria.ralrerix.videoposter.ui.oneonefive.login;

import android.text.TextUtils;

import com.dalsaria.ralrerix.videoposter.provider.http.HttpCallback;
import com.dalsaria.ralrerix.videoposter.ui.oneonefive.model.OneOneFiveDiskLoginStateRequest;
import com.dalsaria.ralrerix.videoposter.ui.oneonefive.model.OneOneFiveNetDiskLoginStateResponse;
import com.dalsaria.ralrerix.videoposter.ui.oneonefive.model.OneOneFiveNetDiskQRCodeUrlResponse;
import com.dalsaria.ralrerix.videoposter.ui.oneonefive.model.OneOneFiveQRCodeUrlRequest;
import com.dalsaria.ralrerix.videoposter.ui.oneonefive.util.PKCEGenerator;
import com.dalsaria.leradplayer.netdisk.oneonefive.model.OneOneFiveNetDiskLoginData;
import com.ralrerix.ralrerix_base_util.QrUtil;

import java.net.SocketTimeoutException;
import java.security.NoSuchAlgorithmException;

public class OneOneFiveLoginPresenter implements OneOneFiveDiskLoginContract.Presenter {
    private final static String TAG = OneOneFiveLoginPresenter.class.getSimpleName();

    /**
     * Set by attachView and cleared by detachView, so it may be null whenever a network callback
     * fires.
     */
    private OneOneFiveDiskLoginContract.View view;
    /**
     * Created once and then kept for the presenter's life, so every QR request reuses it and the
     * verifier handed over on success matches the challenge that was posted.
     */
    private String codeVerifier;
    private String codeChallenge;
    /**
     * Last QR response that had a non-empty qrcode; its uid, time and sign feed every status poll
     * until a newer QR response replaces it.
     */
    private OneOneFiveNetDiskQRCodeUrlResponse.Data data;

    @Override
    public void attachView(OneOneFiveDiskLoginContract.View view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void requestQRCode() {
        if (TextUtils.isEmpty(codeVerifier)) {
            codeVerifier = PKCEGenerator.generateCodeVerifier();
        }
        if (TextUtils.isEmpty(codeChallenge)) {
            try {
                codeChallenge = PKCEGenerator.generateCodeChallenge(codeVerifier);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                if (view != null) {
                    view.showError("二维码获取失败");
                }
                // When hashing fails the challenge stays empty and no request is sent, so the next
                // requestQRCode call tries the derivation again with the same verifier.
                return;
            }
        }

        OneOneFiveQRCodeUrlRequest request = new OneOneFiveQRCodeUrlRequest(codeChallenge);
        request.post(new HttpCallback<OneOneFiveNetDiskQRCodeUrlResponse>() {
            @Override
            public void onResponse(OneOneFiveNetDiskQRCodeUrlResponse response) {
                // A reply with no data or an empty qrcode is routed to onError with a fixed
                // message, so the view sees it like a transport failure and data keeps its
                // previous value.
                if (response != null && response.data != null && !TextUtils.isEmpty(response.data.qrcode)) {
                    data = response.data;

                    if (view != null) {
                        view.showQRCodeImage(QrUtil.createQrBlackBitmap(data.qrcode, 430, 430));
                    }
                } else {
                    onError(new Throwable("网络异常"));
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (view != null) {
                    view.showError(throwable.getMessage());
                }
            }
        }, 2);
    }

    @Override
    public void getLoginState() {
        if (data != null) {
            OneOneFiveDiskLoginStateRequest request = new OneOneFiveDiskLoginStateRequest(data);
            request.get(new HttpCallback<OneOneFiveNetDiskLoginStateResponse>() {
                @Override
                public void onResponse(OneOneFiveNetDiskLoginStateResponse response) {
                    // Checked before the state flags, so a reply with state 0 but no data is
                    // reported as a network error rather than as an invalid code.
                    if (response == null || response.data == null) {
                        onError(new Throwable("网络错误"));
                        return;
                    }

                    // Order matters: status 2 counts as success even if state is 0, and if none of
                    // the three cases matches, no view method runs and nothing asks for another
                    // poll.
                    if (response.loginSuccess()) {
                        OneOneFiveNetDiskLoginData netDiskLoginData = new OneOneFiveNetDiskLoginData();
                        netDiskLoginData.uid = data.uid;
                        netDiskLoginData.codeVerifier = codeVerifier;
                        if (view != null) {
                            view.loginSuccess(netDiskLoginData);
                        }
                    } else if (response.waitEnsure()) {
                        if (view != null) {
                            // Shows the server's msg when present, otherwise a default prompt to
                            // confirm on the phone, then asks the view to poll again.
                            view.showError(TextUtils.isEmpty(response.data.msg) ? "扫描成功，请在手机点确认以登录" : response.data.msg);
                            view.retryGetLoginState();
                        }
                    } else if (response.qrCodeInvalid()) {
                        if (view != null) {
                            view.showQRCodeImageInvalid();
                        }
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    // A timeout asks the view to poll again without any message; every other
                    // failure shows a generic error and does not request another poll.
                    if (throwable instanceof SocketTimeoutException) {
                        if (view != null) {
                            view.retryGetLoginState();
                        }
                    } else {
                        if (view != null) {
                            view.showError("网络错误");
                        }
                    }
                }
            }, 2);
        }
    }
}
