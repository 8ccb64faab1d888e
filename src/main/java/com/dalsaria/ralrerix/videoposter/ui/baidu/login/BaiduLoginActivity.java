/*
 * Shows a login screen built around a QR code. On creation it makes a presenter and asks it for a
 * login URL. When the URL arrives, the activity stores it and has the presenter render it as a QR
 * bitmap into the image view. It also registers itself with the WebSocketManager singleton, asks
 * it to connect, and reacts to its success callback by opening the folder screen. Clicking the
 * focusable view opens the same URL in HtmlActivity. A BaiduLoginSuccessEvent on RxBus2 finishes
 * the screen. On destroy, the activity cancels the socket connection and unregisters that
 * subscription.
 */
package com.dalsaria.ralrerix.videoposter.ui.baidu.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.dalsaria.gonzalez.view.GonImageView;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.control.view.CView;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.event.BaiduLoginSuccessEvent;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.TextUtil;
import com.dalsaria.ralrerix.videoposter.ui.baidu.folder.BaiduFileActivity;
import com.dalsaria.ralrerix.videoposter.ui.base.BaseActivity;
import com.dalsaria.ralrerix.videoposter.util.AnimationUtil;
import com.dalsaria.ralrerix.videoposter.util.ResUtil;
import com.ralrerix.ralrerix_base_support.bridge.compat.RxCompat;
import com.ralrerix.ralrerix_base_support.rxbus.RxBus2;
import com.ralrerix.ralrerix_base_support.rxbus.RxBusSubscription;
import com.ralrerix.ralrerix_base_view.shadow.ShadowLayout;

import java.util.Objects;

public class BaiduLoginActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, BaiduLoginContract.IBaiduLoginViewer, WebSocketManager.OnWebSocketListener {

    private ShadowLayout baiduLoginShadow;
    private GonImageView baiduLoginQrIv;
    private CView baiduLoginGonView;

    private BaiduLoginPresenter presenter;
    private RxBusSubscription<BaiduLoginSuccessEvent> baiduLoginSubscription;

    /**
     * Stays null until onRequestBaiduLoginUrl runs; onClick checks it, so a click before the URL
     * has loaded does nothing.
     */
    private String loginUrl;

    /**
     * No extras are passed, because the screen fetches its own login URL once it is created.
     */
    public static void startLoginActivity(Context context) {
        Intent intent = new Intent(context, BaiduLoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters here: views are bound before setListener uses them, and the presenter is
        // created before loadData calls it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baidu_login);
        initView();
        initViewState();
        loadData();
        setListener();
    }

    private void initView() {
        baiduLoginQrIv = (GonImageView) findViewById(R.id.baidu_login_qr_iv);
        baiduLoginShadow = (ShadowLayout) findViewById(R.id.baidu_login_shadow);
        baiduLoginGonView = (CView) findViewById(R.id.baidu_login_cview);
    }

    private void initViewState() {
        // The presenter keeps this viewer only through a weak reference, so it does not hold the
        // activity alive.
        presenter = new BaiduLoginPresenter(this);
        presenter.bind(this);
    }

    private void loadData() {
        presenter.requestBaiduLoginUrl();
        WebSocketManager.getInstance().setOnWebSocketListener(this);
        WebSocketManager.getInstance().requestConnectMobileWithSocket();
    }

    private void setListener() {
        baiduLoginGonView.setOnFocusChangeListener(this);
        baiduLoginGonView.setOnClickListener(this);
        // HtmlActivity posts this event when its login succeeds, so a login finished in the web
        // page also closes this QR screen. Delivery is moved to the main thread because the
        // handler calls finish().
        baiduLoginSubscription = RxBus2.get().register(BaiduLoginSuccessEvent.class);
        baiduLoginSubscription
                .getProcessor()
                .subscribeOn(RxCompat.getSchedulerOnNet())
                .observeOn(RxCompat.getSchedulerOnMain())
                .subscribe(Objects.requireNonNull(baiduLoginSubscription).new RestrictedSubscriber<BaiduLoginSuccessEvent>() {

                    @Override
                    public void onNextCompat(BaiduLoginSuccessEvent event) {
                        // Null events are ignored and leave the screen open.
                        if (event != null) {
                            finish();
                        }
                    }
                });
    }

    @Override
    public void onRequestBaiduLoginUrl(String url) {
        // First step of a two-step chain: the URL is kept for onClick, and the bitmap arrives
        // later through onRequestLoginBitmap.
        this.loginUrl = url;
        presenter.requestQrImageBitmap(url);
    }

    @Override
    public void onRequestLoginBitmap(Bitmap bitmap) {
        baiduLoginQrIv.setImageBitmap(bitmap);
    }

    @Override
    public void onRequestConnectLoginSuccess() {
        // Reached from the presenter when a socket message addressed to this device carries user
        // data.
        finish();
        BaiduFileActivity.startBaiduFolderActivity(this, ResUtil.getString(R.string.baidu_net_disk_title));
    }

    @Override
    public void onClick(View view) {
        // The display flag is joined with "&" when the URL already has a query and "?" otherwise:
        // "x/login" becomes "x/login?display=tv", and "x/login?a=1" becomes
        // "x/login?a=1&display=tv".
        if (view == baiduLoginGonView && !TextUtil.isEmpty(loginUrl)) {
            HtmlActivity.launcherHtmlActivity(this, loginUrl + (loginUrl.contains("?") ? "&" : "?") + "display=tv");
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Only the focusable view animates, and hasFocus is passed through, so one call covers
        // both gaining and losing focus.
        if (view == baiduLoginGonView) {
            AnimationUtil.onFocusCommonAnimationXY(baiduLoginGonView, 12, hasFocus);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the shared socket connection that loadData opened, so it does not outlive this
        // screen.
        WebSocketManager.getInstance().requestCancelMobileConnect();
        if (baiduLoginSubscription != null) {
            RxBus2.get().unregister(BaiduLoginSuccessEvent.class, baiduLoginSubscription);
        }
    }

    /**
     *  登录成功回调的接口
     *
     */
    @Override
    public void requestConnectLoginSuccess() {
        // Unlike onRequestConnectLoginSuccess, this path posts the success event instead of
        // calling finish(); this activity's own subscriber receives that event and finishes it, so
        // both paths close the screen and open the folder screen.
        BaiduLoginSuccessEvent.postLoginSuccess();
        BaiduFileActivity.startBaiduFolderActivity(this, ResUtil.getString(R.string.baidu_net_disk_title));
    }

    /**
     * Left empty: a closed connection leaves the QR code on screen and triggers no retry here.
     */
    @Override
    public void onRequestConnectClosedInSubThread() {

    }

    @Override
    public void requestConnectClosedInSubThread() {

    }
}
