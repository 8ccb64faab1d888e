package com.dalsaria.ralrerix.videoposter.ui.tianyi.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.provider.http.HttpCallback;
import com.dalsaria.ralrerix.videoposter.ui.tianyi.file.TianyiFileActivity;
import com.dalsaria.ralrerix.videoposter.ui.tianyi.model.TianyiLoginGetQRCodeRequest;
import com.dalsaria.ralrerix.videoposter.ui.tianyi.model.TianyiLoginGetQRCodeResponse;
import com.dalsaria.ralrerix.videoposter.ui.tianyi.model.TianyiLoginPollingSubmitRequest;
import com.dalsaria.ralrerix.videoposter.ui.tianyi.model.TianyiLoginPollingSubmitResponse;
import com.dalsaria.ralrerix.videoposter.ui.tianyi.model.TianyiLoginUUIDRequest;
import com.dalsaria.ralrerix.videoposter.ui.tianyi.model.TianyiLoginUUIDResponse;
import com.dalsaria.ralrerix.videoposter.ui.tianyi.util.TianyiUtil;

/**
 * Tianyi cloud QR login: gets a uuid, shows its QR image and polls until the scan is confirmed;
 * then stores the login data and opens the file list.
 */
public class TianyiLoginActivity extends Activity {

    private static final long POLL_INTERVAL = 3000;

    private ImageView imgQRCode;
    private TextView tvQRCodeInvalid;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String uuid;
    private String encryuuid;
    private boolean destroyed;

    public static void launch(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, TianyiLoginActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloud_activity_tianyi_login);
        imgQRCode = findViewById(R.id.img_qrcode);
        tvQRCodeInvalid = findViewById(R.id.tv_qrcode_invalid);
        requestUUID();
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void requestUUID() {
        new TianyiLoginUUIDRequest().get(new HttpCallback<TianyiLoginUUIDResponse>() {
            @Override
            public void onResponse(TianyiLoginUUIDResponse response) {
                if (response == null || response.getResult() != 0 || TextUtils.isEmpty(response.getUuid())) {
                    showInvalid();
                    return;
                }
                uuid = response.getUuid();
                encryuuid = response.getEncryuuid();
                requestQRCode();
            }

            @Override
            public void onError(Throwable throwable) {
                showInvalid();
            }
        });
    }

    private void requestQRCode() {
        new TianyiLoginGetQRCodeRequest(uuid).get(new HttpCallback<TianyiLoginGetQRCodeResponse>() {
            @Override
            public void onResponse(TianyiLoginGetQRCodeResponse response) {
                if (response == null || response.getResult() != 0 || TextUtils.isEmpty(response.getQrCodeImage())) {
                    showInvalid();
                    return;
                }
                try {
                    byte[] bytes = Base64.decode(response.getQrCodeImage(), Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    imgQRCode.setImageBitmap(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                schedulePoll();
            }

            @Override
            public void onError(Throwable throwable) {
                showInvalid();
            }
        });
    }

    private void schedulePoll() {
        if (!destroyed) {
            handler.postDelayed(this::poll, POLL_INTERVAL);
        }
    }

    private void poll() {
        new TianyiLoginPollingSubmitRequest(uuid, encryuuid).get(new HttpCallback<TianyiLoginPollingSubmitResponse>() {
            @Override
            public void onResponse(TianyiLoginPollingSubmitResponse response) {
                if (destroyed) {
                    return;
                }
                if (response != null && response.getResult() == 0 && response.getStatus() == 0
                        && response.getData() != null) {
                    TianyiUtil.setTianyiLoginData(TianyiLoginActivity.this, response.getData());
                    TianyiFileActivity.launch(TianyiLoginActivity.this);
                    finish();
                } else if (response != null && response.getResult() != 0) {
                    showInvalid();
                } else {
                    schedulePoll();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                schedulePoll();
            }
        });
    }

    private void showInvalid() {
        if (!destroyed) {
            tvQRCodeInvalid.setVisibility(View.VISIBLE);
        }
    }
}
