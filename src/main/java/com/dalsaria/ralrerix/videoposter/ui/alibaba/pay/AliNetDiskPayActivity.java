/*
 * Shows a QR code that the user scans to upgrade membership, and moves a scan-line image over it
 * in an endless loop. If play info arrived in the launching intent, Back does not just close the
 * screen. It gets a token, then play info, then the feature list, then VIP info, each request
 * starting inside the previous one's success callback. It then finishes, opens PlayerActivity with
 * the fresh data, and shows a toast that compares the VIP state before and after. Any failure in
 * the chain simply finishes. isLoading guards the chain, and the main-thread handler drives the
 * animation loop until onDestroy clears it.
 */
package com.dalsaria.ralrerix.videoposter.ui.alibaba.pay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.provider.http.HttpCallback;
import com.dalsaria.ralrerix.videoposter.util.ResUtil;
import com.dalsaria.leradplayer.activity.PlayerActivity;
import com.dalsaria.leradplayer.netdisk.alinetdisk.AliNetDiskAccessTokenUtil;
import com.dalsaria.leradplayer.netdisk.alinetdisk.AliNetDiskFeatureListRequest;
import com.dalsaria.leradplayer.netdisk.alinetdisk.AliNetDiskPlayHelper;
import com.dalsaria.leradplayer.netdisk.alinetdisk.AliNetDiskPlayInfoRequest;
import com.dalsaria.leradplayer.netdisk.alinetdisk.AliNetDiskVIPInfoRequest;
import com.dalsaria.leradplayer.netdisk.alinetdisk.model.AliNetDiskFeatureListInfo;
import com.dalsaria.leradplayer.netdisk.alinetdisk.model.AliNetDiskFilePlayInfo;
import com.dalsaria.leradplayer.netdisk.alinetdisk.model.AliNetDiskVIPInfo;
import com.dalsaria.leradplayer.netdisk.alinetdisk.model.AliNetDiskVideoPlayInfo;
import com.dalsaria.leradplayer.util.ToastUtil;
import com.dalsaria.leradplayer.util.UiUtil;
import com.ralrerix.ralrerix_base_util.QrUtil;
import com.zenderex.pandora.define.OnPandoraListener;
import com.zenderex.pandora.impl.BaseActionHandler;
import com.zenderex.pandora.impl.TranslationActionHandler;

public class AliNetDiskPayActivity extends Activity {

    private static final String TAG = "AliNetDiskPayActivity";
    /**
     * Bound to the main looper so the delayed animation restarts run on the UI thread. onDestroy
     * relies on this single handler to cancel them.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private BaseActionHandler translationActionHandler;
    private ImageView imgQRCode;
    private ImageView imgQRCodeScanning;
    private ImageView loading;
    /**
     * Set while the Back-triggered request chain is running so repeated Back presses do not start
     * a second chain. Every error path resets it.
     */
    private boolean isLoading = false;
    private AliNetDiskFilePlayInfo aliNetDiskFilePlayInfo;
    private String fileName;
    private String fileDirName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AliNetDiskPlayHelper.eventTimeIncrease(AliNetDiskPlayHelper.EventType.SHOW_VIP_QRCODE);
        setContentView(R.layout.activity_alinetdisk_pay);
        loading = findViewById(R.id.img_loading);
        // The extra may be null. In that case onBackPressed behaves like a normal Back.
        aliNetDiskFilePlayInfo = getIntent().getParcelableExtra("playInfo");

        fileName = getIntent().getStringExtra("fileName");
        fileDirName = getIntent().getStringExtra("fileDirName");
        imgQRCode = findViewById(R.id.img_qrcode);
        //二维码内容：阿里云盘app中开通会员页面的跳转地址，附带来源
        String smartDriveVipUri= "smartdrive://vip/openroot?from=examplevendor";
            // The QR code encodes the fixed app URI above and is drawn at 350 px, converted
            // through ResUtil for each axis.
            imgQRCode.setImageBitmap(QrUtil.createQrImageBitmap(smartDriveVipUri, ResUtil.px2GonX(350), ResUtil.px2GonY(350)));
            imgQRCodeScanning = findViewById(R.id.img_qrcode_scanning);
            // The scan line moves from 0 to 480, scaled by UiUtil for the screen height.
            // handleShowQRCodeScanning needs this handler to exist before it runs.
            translationActionHandler = new TranslationActionHandler().setValue(0, UiUtil.getInstance().scaleY(480)).setInterpolator(new FastOutSlowInInterpolator());
            handleShowQRCodeScanning();


    }

    @Override
    public void onBackPressed() {
        // Without earlier play info there is nothing to refresh, so the activity closes normally.
        if (aliNetDiskFilePlayInfo == null) {
            super.onBackPressed();
            return;
        }
        if (isLoading) {
            return;
        }
        isLoading = true;
        // The loading view's drawable must be an AnimationDrawable, because it is cast to one to
        // start it.
        loading.setVisibility(View.VISIBLE);
        ((AnimationDrawable) loading.getDrawable()).start();
        // Each step needs the result of the one before it. The token is used by all three
        // requests, and play info and the feature list are captured for the final player intent.
        AliNetDiskAccessTokenUtil.getAccessToken(this, new AliNetDiskAccessTokenUtil.Callback() {
            @Override
            public void onGetAccessToken(String accessToken) {
                new AliNetDiskPlayInfoRequest(aliNetDiskFilePlayInfo.videoPlayInfo.getDrive_id(), aliNetDiskFilePlayInfo.videoPlayInfo.getFile_id(), aliNetDiskFilePlayInfo.category, accessToken).postJson(new HttpCallback<AliNetDiskVideoPlayInfo>() {
                    @Override
                    public void onResponse(final AliNetDiskVideoPlayInfo playInfoResponse) {
                        new AliNetDiskFeatureListRequest(accessToken).get(new HttpCallback<AliNetDiskFeatureListInfo>() {
                            @Override
                            public void onResponse(final AliNetDiskFeatureListInfo vipFeatureHttpResponse) {
                                new AliNetDiskVIPInfoRequest(accessToken).post(new HttpCallback<AliNetDiskVIPInfo>() {
                                    @Override
                                    public void onResponse(AliNetDiskVIPInfo aliNetDiskVIPInfo) {
                                        // The activity is finished on the UI thread, and the
                                        // player is started right after from this callback.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                AliNetDiskPayActivity.this.finish();
                                            }
                                        });
                                        // This local variable shadows the field. The original
                                        // info, including its category and earlier VIP state, is
                                        // reached only through AliNetDiskPayActivity.this.
                                        AliNetDiskFilePlayInfo aliNetDiskFilePlayInfo = new AliNetDiskFilePlayInfo();
                                        aliNetDiskFilePlayInfo.category = AliNetDiskPayActivity.this.aliNetDiskFilePlayInfo.category;
                                        aliNetDiskFilePlayInfo.videoPlayInfo = playInfoResponse;
                                        aliNetDiskFilePlayInfo.featureListInfo = vipFeatureHttpResponse;
                                        aliNetDiskFilePlayInfo.aliNetDiskVIPInfo = aliNetDiskVIPInfo;
                                        Intent intent = new Intent(AliNetDiskPayActivity.this, PlayerActivity.class);
                                        intent.putExtra("aliNetDiskPlayInfo", aliNetDiskFilePlayInfo);
                                        intent.putExtra("routerType", 110);
                                        intent.putExtra("fileName", fileName);
                                        intent.putExtra("fromAliPayPage", true);
                                        // startTrial is passed through from this activity's own
                                        // intent, with false as the default.
                                        intent.putExtra("startTrial", getIntent().getBooleanExtra("startTrial", false));
                                        // The folder name is attached only when it is neither null
                                        // nor empty.
                                        if (!TextUtils.isEmpty(fileDirName)) {
                                            intent.putExtra("fileDirName", fileDirName);
                                        }
                                        Uri uri = Uri.parse("ali");
                                        intent.setData(uri);
                                        startActivity(intent);

                                        // No toast appears unless both the earlier and the fresh
                                        // VIP info exist.
                                        if (AliNetDiskPayActivity.this.aliNetDiskFilePlayInfo.aliNetDiskVIPInfo != null && aliNetDiskVIPInfo != null) {
                                            // Success requires a change from non-VIP to VIP. For
                                            // example, false before and true after counts the
                                            // COMPLETE_THIRD_VIP event and shows buy_success. True
                                            // before and true after, or false after, shows
                                            // buy_failed.
                                            if (!AliNetDiskPayActivity.this.aliNetDiskFilePlayInfo.aliNetDiskVIPInfo.thirdPartyVip && aliNetDiskVIPInfo.thirdPartyVip) {
                                                AliNetDiskPlayHelper.eventTimeIncrease(AliNetDiskPlayHelper.EventType.COMPLETE_THIRD_VIP);
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        ToastUtil.show(AliNetDiskPayActivity.this, getString(R.string.buy_success));
                                                    }
                                                });
                                            } else {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        ToastUtil.show(AliNetDiskPayActivity.this, getString(R.string.buy_failed));
                                                    }
                                                });
                                            }
                                        }

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // isLoading is reset before finishing, so the flag is not
                                        // left set if the activity somehow stays open.
                                        isLoading = false;
                                        finish();
                                    }
                                },10);
                            }

                            @Override
                            public void onError(Throwable e) {
                                isLoading = false;
                                finish();
                            }
                        },10);
                    }

                    @Override
                    public void onError(Throwable e) {
                        isLoading = false;
                        finish();
                    }
               },10);
            }

            @Override
            public void onFailed() {
                isLoading = false;
                finish();
            }
        });

    }

    /**
     * Plays the scan-line animation once and schedules the next pass, so it repeats every 3.5 s:
     * 3000 ms of movement plus a 500 ms pause.
     */
    private void handleShowQRCodeScanning() {
        // With a duration of 0 and no listener, this snaps the scan line back to where it starts
        // without triggering the restart logic.
        translationActionHandler.setDuration(0).setOnListener(null).onViewActionOccur(imgQRCodeScanning,false);
        // The same handler object is reused, so the duration and listener must be set again on
        // every pass. Otherwise the reset call above would inherit them.
        translationActionHandler.setDuration(3000).setOnListener(new OnPandoraListener() {
            @Override
            public void onAnimationStart(View view) {

            }

            @Override
            public void onAnimationEnd(View view) {
                // The loop stops when the activity is finishing or destroyed, which avoids
                // scheduling a restart on a dead screen.
                if (!AliNetDiskPayActivity.this.isFinishing() && !AliNetDiskPayActivity.this.isDestroyed()) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            handleShowQRCodeScanning();
                        }
                    }, 500);
                }
            }
        }).onViewActionOccur(imgQRCodeScanning, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any restart still pending from the 500 ms delay, so handleShowQRCodeScanning
        // does not run after destruction.
        handler.removeCallbacksAndMessages(null);
    }

}
