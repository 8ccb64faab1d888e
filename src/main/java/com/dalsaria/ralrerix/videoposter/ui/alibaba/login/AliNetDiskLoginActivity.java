/*
 * Runs a QR-code login screen that is driven by remote-control keys. onCreate asks the presenter
 * for a QR code, and the presenter reports back through the View methods. Those methods post
 * messages to a handler made with the activity, so drawing, the looping scan-line animation and
 * login-state polling all run on that handler's thread. Polling repeats until login succeeds or
 * the activity is destroyed. On success the auth code is exchanged for tokens, which are saved,
 * and the file screen opens with the access token.
 */
package com.dalsaria.ralrerix.videoposter.ui.alibaba.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.provider.http.HttpCallback;
import com.dalsaria.ralrerix.videoposter.ui.alibaba.file.AliNetDiskFileActivity;
import com.dalsaria.leradplayer.netdisk.alinetdisk.AliNetDiskAccessTokenRequest;
import com.dalsaria.leradplayer.netdisk.alinetdisk.AliNetDiskAccessTokenResponse;
import com.dalsaria.leradplayer.netdisk.alinetdisk.AliNetDiskUtil;
import com.dalsaria.leradplayer.netdisk.alinetdisk.model.AliNetDiskLoginData;
import com.dalsaria.leradplayer.util.ToastUtil;
import com.dalsaria.leradplayer.util.UiUtil;
import com.zenderex.pandora.define.OnPandoraListener;
import com.zenderex.pandora.impl.AlphaActionHandler;
import com.zenderex.pandora.impl.BaseActionHandler;
import com.zenderex.pandora.impl.TranslationActionHandler;

import java.lang.ref.WeakReference;

public class AliNetDiskLoginActivity extends Activity implements AliNetDiskLoginContract.View {

    private static final String TAG = AliNetDiskLoginActivity.class.getSimpleName();

    private ImageView imgQRCode;
    private ImageView imgQRCodeScanning;
    private TextView tvQRCodeInvalid;
    private static final int MSG_SHOW_QRCODE = 0;
    private static final int MSG_SHOW_QRCODE_SCANNING = 1;
    private static final int MSG_SHOW_QRCODE_INVALID = 2;
    private static final int MSG_GET_LOGIN_STATE = 3;

    /**
     * Built during construction, so it uses the looper of the thread that creates the activity. It
     * holds the activity only weakly, and every message is dispatched through
     * AliNetDiskLoginHandler.handleMessage.
     */
    private Handler handler = new AliNetDiskLoginHandler(this);
    private AliNetDiskLoginContract.Presenter presenter;
    private BaseActionHandler translationActionHandler;
    private BaseActionHandler alphaActionHandler;
    /**
     * Set false when a new code is drawn and true on destroy or login success. The scan
     * animation's end listener checks it before queuing another pass, which is how the scan loop
     * ends.
     */
    private boolean scanningStopped;

    /**
     * Does nothing for a null context. A context that is not an activity needs
     * FLAG_ACTIVITY_NEW_TASK to start one.
     */
    public static void launch(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, AliNetDiskLoginActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alinetdisk_login);
        imgQRCode = findViewById(R.id.img_qrcode);
        imgQRCodeScanning = findViewById(R.id.img_qrcode_scanning);
        tvQRCodeInvalid = findViewById(R.id.tv_qrcode_invalid);
        // Reused for every scan pass: each pass first applies it with false at zero duration, then
        // with true over 3000 ms.
        translationActionHandler = new TranslationActionHandler()
                .setValue(0, UiUtil.getInstance().scaleY(480))
                .setInterpolator(new FastOutSlowInInterpolator());
        // The invalid-code path applies it with true over 300 ms, and handleShowQRCodeImage
        // applies it with false at zero duration when a new code is drawn.
        alphaActionHandler = new AlphaActionHandler()
                .setValue(1.0f, 0.1f)
                .setInterpolator(new AccelerateDecelerateInterpolator());
        // Attach before requestQRCode, because the presenter drops every result while no view is
        // attached.
        presenter = new AliNetDiskLoginPresenter();
        presenter.attachView(this);
        presenter.requestQRCode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching makes late network responses go nowhere. Clearing all messages stops polling
        // and queued scan passes, and scanningStopped keeps a running animation's end listener
        // from queuing another pass.
        if (presenter != null) {
            presenter.detachView();
        }
        scanningStopped = true;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only back, D-pad center, enter and escape go through normal dispatch. Every other key
        // returns false here, so it never reaches the views or onKeyUp.
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_ESCAPE:
                return super.dispatchKeyEvent(event);
            default:
                return false;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back or escape closes the screen. Center or enter fetches a new QR code, which restarts
        // scanning and polling once its image arrives. Every key-up is reported as handled.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_ESCAPE:
                onBackPressed();
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (presenter != null) {
                    presenter.requestQRCode();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public void showError(String error) {
        ToastUtil.show(this, error);
    }

    @Override
    public void showQRCodeImage(Bitmap bitmap) {
        // Posts the bitmap for drawing, then restarts polling. Removing any queued
        // MSG_GET_LOGIN_STATE first keeps a refresh from running a second polling chain beside the
        // old one.
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(MSG_SHOW_QRCODE, bitmap));
            handler.removeMessages(MSG_GET_LOGIN_STATE);
            handler.sendEmptyMessage(MSG_GET_LOGIN_STATE);
        }
    }

    /**
     * Hides the invalid text, restores the code image at once, and starts the first scan pass
     * after 500 ms. Removing a pending scan message first keeps only one pass queued.
     */
    private void handleShowQRCodeImage(Bitmap bitmap) {
        tvQRCodeInvalid.setVisibility(View.INVISIBLE);
        alphaActionHandler.setDuration(0).onViewActionOccur(imgQRCode, false);
        imgQRCode.setImageBitmap(bitmap);
        imgQRCodeScanning.setVisibility(View.VISIBLE);
        scanningStopped = false;
        handler.removeMessages(MSG_SHOW_QRCODE_SCANNING);
        handler.sendEmptyMessageDelayed(MSG_SHOW_QRCODE_SCANNING, 500);
    }

    /**
     * Snaps the scan line back with no listener, so the reset cannot fire the end callback. It
     * then plays a 3000 ms pass whose end queues the next pass 500 ms later, giving roughly one
     * cycle every 3500 ms.
     */
    private void handleShowQRCodeScanning() {
        translationActionHandler.setDuration(0)
                .setOnListener(null)
                .onViewActionOccur(imgQRCodeScanning, false);
        translationActionHandler.setDuration(3000)
                .setOnListener(new OnPandoraListener() {
                    @Override
                    public void onAnimationStart(View view) {

                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        // Ends the loop once scanning was stopped or the code was marked invalid.
                        if (!scanningStopped && tvQRCodeInvalid.getVisibility() != View.VISIBLE) {
                            handler.sendEmptyMessageDelayed(MSG_SHOW_QRCODE_SCANNING, 500);
                        }
                    }
                })
                .onViewActionOccur(imgQRCodeScanning, true);
    }

    @Override
    public void showQRCodeImageInvalid() {
        // Drops queued scan passes; together with the visible invalid text checked by the
        // animation listener, this ends the scan loop. Login-state messages are not touched.
        if (handler != null) {
            handler.removeMessages(MSG_SHOW_QRCODE_SCANNING);
            handler.sendEmptyMessage(MSG_SHOW_QRCODE_INVALID);
        }
    }

    private void handleShowQRCodeInvalid() {
        // Hides the scan line, shows the invalid text and fades the code over 300 ms.
        imgQRCodeScanning.setVisibility(View.INVISIBLE);
        tvQRCodeInvalid.setVisibility(View.VISIBLE);
        alphaActionHandler.setDuration(300).onViewActionOccur(imgQRCode, true);
    }

    /**
     * Asks the presenter once, then re-posts itself. After the first MSG_GET_LOGIN_STATE, polls go
     * out at 0, 1.5, 3 and 4.5 s in the first 6 s.
     */
    private void handleGetLoginState() {
        if (presenter != null) {
            presenter.getLoginState();
        }
        if (handler != null) {
            handler.sendEmptyMessageDelayed(MSG_GET_LOGIN_STATE, 1500);
        }
    }

    @Override
    public void loginSuccess(final AliNetDiskLoginData aliNetDiskLoginData) {
        // Stops scanning and clears every queued message, so no further polls or scan passes are
        // scheduled while the token request runs.
        scanningStopped = true;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Exchanges the auth code for tokens, passing an empty string as the second argument. On a
        // response, the tokens, expiry and current time are written into the login data, which is
        // saved, and the file screen opens with the access token before this screen finishes.
        new AliNetDiskAccessTokenRequest(aliNetDiskLoginData.authCode, "").postJson(new HttpCallback<AliNetDiskAccessTokenResponse>() {
            @Override
            public void onResponse(AliNetDiskAccessTokenResponse response) {
                aliNetDiskLoginData.accessToken = response.accessToken;
                aliNetDiskLoginData.refreshToken = response.refreshToken;
                aliNetDiskLoginData.tokenType = response.tokenType;
                aliNetDiskLoginData.expiresIn = response.expires_in;
                aliNetDiskLoginData.previousTime = System.currentTimeMillis();
                AliNetDiskUtil.setAliNetDiskLoginData(AliNetDiskLoginActivity.this, aliNetDiskLoginData);
                startActivity(new Intent(AliNetDiskLoginActivity.this, AliNetDiskFileActivity.class).putExtra("accessToken", aliNetDiskLoginData.accessToken));
                finish();
            }

            @Override
            public void onError(Throwable e) {
                // Only a toast is shown, because polling was already cleared. Pressing center or
                // enter requests a new code, and that restarts polling.
                showError(e.getMessage());
            }
        }, 10);
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep a destroyed
     * activity reachable. Messages that arrive after the activity is collected are ignored, and an
     * exception from any UI step is printed instead of thrown.
     */
    static class AliNetDiskLoginHandler extends Handler {

        private WeakReference<AliNetDiskLoginActivity> aliNetDiskLoginActivityWeakReference;

        private AliNetDiskLoginHandler(AliNetDiskLoginActivity aliNetDiskLoginActivity) {
            this.aliNetDiskLoginActivityWeakReference = new WeakReference<>(aliNetDiskLoginActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                if (aliNetDiskLoginActivityWeakReference != null) {
                    AliNetDiskLoginActivity activity = aliNetDiskLoginActivityWeakReference.get();
                    if (activity != null) {
                        switch (msg.what) {
                            case MSG_SHOW_QRCODE:
                                // msg.obj carries the bitmap posted by showQRCodeImage.
                                activity.handleShowQRCodeImage((Bitmap) msg.obj);
                                break;
                            case MSG_SHOW_QRCODE_SCANNING:
                                activity.handleShowQRCodeScanning();
                                break;
                            case MSG_SHOW_QRCODE_INVALID:
                                activity.handleShowQRCodeInvalid();
                                break;
                            case MSG_GET_LOGIN_STATE:
                                activity.handleGetLoginState();
                                break;
                            default:
                                break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
