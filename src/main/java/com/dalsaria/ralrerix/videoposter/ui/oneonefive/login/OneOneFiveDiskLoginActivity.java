/*
 * Runs a QR-code login screen. The presenter supplies the code image, and the activity animates a
 * scanning bar over it and polls the presenter for login state every five seconds. Presenter
 * callbacks only post messages to a Handler, so each UI change happens on the looper of the thread
 * that built the activity. On success it stops all messages, exchanges the login data for tokens
 * and stores them. It then opens the file screen and finishes. Pressing Enter or the D-pad centre
 * asks for a fresh code, which restarts both the animation and the polling.
 */
package com.dalsaria.ralrerix.videoposter.ui.oneonefive.login;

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
import com.dalsaria.ralrerix.videoposter.ui.oneonefive.file.OneOneFiveNetDiskFileActivity;
import com.dalsaria.leradplayer.netdisk.oneonefive.OneOneFiveDiskUtil;
import com.dalsaria.leradplayer.netdisk.oneonefive.OneOneFiveNetDiskAccessTokenRequest;
import com.dalsaria.leradplayer.netdisk.oneonefive.OneOneFiveNetDiskAccessTokenResponse;
import com.dalsaria.leradplayer.netdisk.oneonefive.model.OneOneFiveNetDiskLoginData;
import com.dalsaria.leradplayer.util.ToastUtil;
import com.dalsaria.leradplayer.util.UiUtil;
import com.zenderex.pandora.define.OnPandoraListener;
import com.zenderex.pandora.impl.AlphaActionHandler;
import com.zenderex.pandora.impl.BaseActionHandler;
import com.zenderex.pandora.impl.TranslationActionHandler;

import java.lang.ref.WeakReference;

public class OneOneFiveDiskLoginActivity extends Activity implements OneOneFiveDiskLoginContract.View {

    private static final String TAG = OneOneFiveDiskLoginActivity.class.getSimpleName();

    private ImageView imgQRCode;
    private ImageView imgQRCodeScanning;
    private TextView tvQRCodeInvalid;

    /**
     * The what codes that OneOneFiveDiskLoginHandler dispatches to the handle methods below.
     */
    private static final int MSG_SHOW_QRCODE = 0;
    private static final int MSG_SHOW_QRCODE_SCANNING = 1;
    private static final int MSG_SHOW_QRCODE_INVALID = 2;
    private static final int MSG_GET_LOGIN_STATE = 3;

    /**
     * A null context is ignored. A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to
     * start an activity.
     */
    public static void launch(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, OneOneFiveDiskLoginActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Created during construction with the default constructor, so it is bound to the looper of
     * the constructing thread.
     */
    private Handler handler = new OneOneFiveDiskLoginHandler(this);

    /**
     * It is static and holds only a weak reference, so delayed messages left in the queue do not
     * keep a destroyed activity alive. Once the activity is collected, messages are ignored.
     */
    static class OneOneFiveDiskLoginHandler extends Handler {
        private WeakReference<OneOneFiveDiskLoginActivity> oneOneFiveDiskLoginActivityWeakReference;

        private OneOneFiveDiskLoginHandler(OneOneFiveDiskLoginActivity activity) {
            oneOneFiveDiskLoginActivityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                if (oneOneFiveDiskLoginActivityWeakReference == null) {
                    return;
                }
                OneOneFiveDiskLoginActivity activity = oneOneFiveDiskLoginActivityWeakReference.get();
                if (activity == null) {
                    return;
                }
                switch (msg.what) {
                    case MSG_SHOW_QRCODE:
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
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private OneOneFiveDiskLoginContract.Presenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_oneonefive_login);

        imgQRCode = (ImageView) findViewById(R.id.img_qrcode);
        imgQRCodeScanning = (ImageView) findViewById(R.id.img_qrcode_scanning);
        tvQRCodeInvalid = (TextView) findViewById(R.id.tv_qrcode_invalid);

        // The scanning bar moves from 0 down to the scaled height of 480, and the QR image fades
        // between full opacity and 0.1.
        translationActionHandler = new TranslationActionHandler()
                .setValue(0, UiUtil.getInstance().scaleY(480))
                .setInterpolator(new FastOutSlowInInterpolator());
        alphaActionHandler = new AlphaActionHandler()
                .setValue(1f, 0.1f)
                .setInterpolator(new AccelerateDecelerateInterpolator());

        presenter = new OneOneFiveLoginPresenter();
        presenter.attachView(this);
        // Starts the flow. The presenter is expected to answer through showQRCodeImage, which also
        // starts polling.
        presenter.requestQRCode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (presenter != null) {
            presenter.detachView();
        }
        // Stops the scanning loop from rescheduling itself, then clears every pending poll and
        // animation message.
        scanningStopped = true;

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Only these four keys reach normal dispatch. Any other key returns false without calling
     * super, so it never reaches the views or onKeyUp.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_ESCAPE:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_BACK:
                return super.dispatchKeyEvent(event);
            default:
                return false;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back and Escape leave the screen, and Centre and Enter request a new QR code. Every key
        // is reported as handled.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_ESCAPE:
        onBackPressed();
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (presenter != null) {
                    presenter.requestQRCode();
                }
                break;
        }
        return true;
    }

    @Override
    public void showError(String message) {
        ToastUtil.show(this, message);
    }

    @Override
    public void showQRCodeImage(Bitmap bitmap) {
        if (handler != null) {
            // Any pending poll is removed before a new one is scheduled, so at most one poll is
            // queued and each new code restarts the five-second wait.
            handler.sendMessage(handler.obtainMessage(MSG_SHOW_QRCODE, bitmap));

            handler.removeMessages(MSG_GET_LOGIN_STATE);
            handler.sendEmptyMessageDelayed(MSG_GET_LOGIN_STATE, 5 * 1000);
        }
    }

    private void handleShowQRCodeImage(Bitmap bitmap) {
        tvQRCodeInvalid.setVisibility(View.INVISIBLE);

        // A zero-duration alpha run with the flag opposite to the one handleShowQRCodeInvalid
        // uses. This undoes the dimming at once when a new code arrives.
        alphaActionHandler.setDuration(0)
                .onViewActionOccur(imgQRCode, false);
        imgQRCode.setImageBitmap(bitmap);

        imgQRCodeScanning.setVisibility(View.VISIBLE);
        scanningStopped = false;
        // Clears any queued sweep so a refreshed code does not start a second scanning loop.
        handler.removeMessages(MSG_SHOW_QRCODE_SCANNING);
        handler.sendEmptyMessageDelayed(MSG_SHOW_QRCODE_SCANNING, 500);
    }

    private BaseActionHandler translationActionHandler;
    private BaseActionHandler alphaActionHandler;
    private boolean scanningStopped;

    /**
     * The first, zero-duration run with no listener resets the bar without triggering the
     * rescheduling listener. The 3000 ms run then sweeps it. Its listener queues the next sweep
     * 500 ms later, giving a cycle of about 3.5 seconds.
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
                        // The loop ends once the screen is destroyed, login succeeds, or the
                        // invalid-code text is showing.
                        if (!scanningStopped && tvQRCodeInvalid.getVisibility() != View.VISIBLE) {
                            handler.sendEmptyMessageDelayed(MSG_SHOW_QRCODE_SCANNING, 500);
                        }
                    }
                })
                .onViewActionOccur(imgQRCodeScanning, true);
    }

    @Override
    public void showQRCodeImageInvalid() {
        if (handler != null) {
            // Dropping the queued sweep first stops a new sweep from starting after the code is
            // marked invalid.
            handler.removeMessages(MSG_SHOW_QRCODE_SCANNING);
            handler.sendEmptyMessage(MSG_SHOW_QRCODE_INVALID);
        }
    }

    private void handleShowQRCodeInvalid() {
        imgQRCodeScanning.setVisibility(View.INVISIBLE);

        tvQRCodeInvalid.setVisibility(View.VISIBLE);
        // Dims the expired code over 300 ms, using the fade set up in onCreate.
        alphaActionHandler.setDuration(300)
                .onViewActionOccur(imgQRCode, true);
    }

    private void handleGetLoginState() {
        if (presenter != null) {
            // The presenter answers through the View callbacks. retryGetLoginState is how the next
            // poll gets scheduled.
            presenter.getLoginState();
        }
    }

    @Override
    public void loginSuccess(final OneOneFiveNetDiskLoginData oneOneFiveNetDiskLoginData) {
        // Polling and animation stop before the token exchange, so no further login-state checks
        // run meanwhile.
        scanningStopped = true;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        OneOneFiveNetDiskAccessTokenRequest request = new OneOneFiveNetDiskAccessTokenRequest(oneOneFiveNetDiskLoginData.uid, oneOneFiveNetDiskLoginData.codeVerifier);
        request.post(new HttpCallback<OneOneFiveNetDiskAccessTokenResponse>() {
            @Override
            public void onResponse(OneOneFiveNetDiskAccessTokenResponse oneOneFiveNetDiskAccessTokenResponse) {
                // The "Bearer " prefix is stored with the token so later requests can put
                // accessToken directly into the Authorization header. previousTime records when
                // expiresIn was received.
                oneOneFiveNetDiskLoginData.accessToken = "Bearer " + oneOneFiveNetDiskAccessTokenResponse.data.access_token;
                oneOneFiveNetDiskLoginData.refreshToken = oneOneFiveNetDiskAccessTokenResponse.data.refresh_token;
                oneOneFiveNetDiskLoginData.expiresIn = oneOneFiveNetDiskAccessTokenResponse.data.expires_in;
                oneOneFiveNetDiskLoginData.previousTime = System.currentTimeMillis();
                OneOneFiveDiskUtil.setOneOneFiveNetDiskLoginData(OneOneFiveDiskLoginActivity.this, oneOneFiveNetDiskLoginData);

                Intent intent = new Intent(OneOneFiveDiskLoginActivity.this, OneOneFiveNetDiskFileActivity.class);
                startActivity(intent);

                // Finishing removes the login screen, so going back from the file screen does not
                // return here.
                finish();
            }

            @Override
            public void onError(Throwable e) {
                // Polling was already stopped, so after this error the user must press Enter or
                // Centre to get a new code.
                showError(e.getMessage());
            }
        }, 2);
    }

    @Override
    public void retryGetLoginState() {
        // Replaces any queued poll with one five seconds from now.
        if (handler != null) {
            handler.removeMessages(MSG_GET_LOGIN_STATE);
            handler.sendEmptyMessageDelayed(MSG_GET_LOGIN_STATE, 5 * 1000);
        }
    }
}
