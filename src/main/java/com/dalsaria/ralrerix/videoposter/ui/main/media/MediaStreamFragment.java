/*
 * Shows the address and a QR code for a local web server that runs only while this page is
 * visible. Becoming visible, or a ReceiverManagerEvent of type 0 while visible, calls
 * startWebService; it starts the server when the network is up and subscribes to file uploads.
 * Becoming invisible stops the server. ServerOperateManager reports back through onStartServer,
 * which fills the address text and QR image, and through successfulFileUpload, which plays the
 * uploaded path. isPageVisible is the state shared between the lifecycle callbacks and the event
 * subscriber.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.media;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.gonzalez.layout.GonFrameLayout;
import com.dalsaria.gonzalez.view.GonImageView;
import com.dalsaria.gonzalez.view.GonTextView;
import com.dalsaria.ralrerix.util.TextUtil;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.provider.bll.rxbus.HomeKeyEvent;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.event.RxFastFileEvent;
import com.dalsaria.ralrerix.videoposter.server.ServerOperateManager;
import com.dalsaria.ralrerix.videoposter.ui.base.BaseFragment;
import com.dalsaria.ralrerix.videoposter.ui.main.control.MainFragmentControl;
import com.dalsaria.ralrerix.videoposter.ui.scan.disk.rxevent.ReceiverManagerEvent;
import com.dalsaria.ralrerix.videoposter.util.MagnetUtils;
import com.dalsaria.ralrerix.videoposter.util.NetworkUtil;
import com.dalsaria.ralrerix.videoposter.util.ResUtil;
import com.dalsaria.leradplayer.util.ToastUtil;
import com.ralrerix.ralrerix_base_support.bridge.compat.RxCompat;
import com.ralrerix.ralrerix_base_support.rxbus.RxBus2;
import com.ralrerix.ralrerix_base_support.rxbus.RxBusSubscription;
import com.ralrerix.ralrerix_base_util.QrUtil;

import java.util.Objects;

public class MediaStreamFragment extends BaseFragment implements
        View.OnClickListener,
        View.OnFocusChangeListener,
        View.OnKeyListener,
        ServerOperateManager.OnWebServerListener,
        MainFragmentControl,
        MediaStreamContract.IMediaStreamViewer {

    private static final String TAG = "MediaStreamFragment";

    private GonFrameLayout mediaContainerFl;
    private GonTextView mediaIpTv;
    private GonImageView mediaQrIv;

    private RxBusSubscription<ReceiverManagerEvent> netWorkEvent;
    private RxBusSubscription<HomeKeyEvent> homeKeySubscription;
    private RxBusSubscription<RxFastFileEvent> rxFastFileEventRxBusSubscription;

    private MediaStreamPresenter presenter;

    /**
     * Written by the visibility callbacks and read by the network event subscriber, so a network
     * event never starts the server for a hidden page.
     */
    private boolean isPageVisible;

    public static MediaStreamFragment newInstance() {
        Bundle bundle = new Bundle();
        MediaStreamFragment fragment = new MediaStreamFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_media_stream, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        setListener();
    }

    /**
     * The presenter and the network subscription are created here, before the view exists, and the
     * subscription is released in onDestroy.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new MediaStreamPresenter(this);
        presenter.bind(this);
        registerEvent();
    }


    private void initView(View view) {
        mediaContainerFl = view.findViewById(R.id.fragment_media_stream_container);
        mediaQrIv = view.findViewById(R.id.fragment_media_stream_qr_iv);
        mediaIpTv = view.findViewById(R.id.fragment_media_stream_ip_tv);
    }

    private void registerEvent() {
        // A ReceiverManagerEvent of type 0 starts the web server while the page is visible. Events
        // of any other type are ignored.
        netWorkEvent = RxBus2.get().register(ReceiverManagerEvent.class);
        netWorkEvent.observeOn(RxCompat.getSchedulerOnMain()).subscribe(Objects.requireNonNull(netWorkEvent).new RestrictedSubscriber<ReceiverManagerEvent>() {
            @Override
            public void onNextCompat(ReceiverManagerEvent receiverManagerEvent) {
                if (0 == receiverManagerEvent.getType() && isPageVisible) {
                    startWebService();
                }
            }
        });
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }

    private void setListener() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public BaseFragment requestBaseFragment() {
        return this;
    }

    @Override
    public boolean requestFocus() {
        return false;
    }

    @Override
    public void onExpand(int marginLeft) {
        // Shifts the content left by the scaled 300-pixel width minus marginLeft; when marginLeft
        // equals px2GonX(300), the shift is zero.
        mediaContainerFl.setTranslationX(-(ResUtil.px2GonX(300) - marginLeft));
    }

    @Override
    public void onAnimationStart(boolean isStart) {

    }

    private boolean checkInputAvailable(String s) {
        if (TextUtil.isEmpty(s)) {
            return false;
        }
        boolean isRightPrefix = s.startsWith("http") || s.startsWith("thunder") || s.startsWith("ftp") || s.startsWith("magnet") || s.startsWith("ed2k");
        boolean isRightSuffix = s.endsWith(".m3u8") || s.endsWith(".mp4");
        return isRightPrefix || isRightSuffix;
    }

    /**
     * onUserVisible and onFirstUserVisible do the same two steps, so the first showing and every
     * later one both start the server.
     */
    @Override
    public void onUserVisible() {
        super.onUserVisible();
        isPageVisible = true;
        startWebService();
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        isPageVisible = true;
        startWebService();
    }

    /**
     * Stopping here is what keeps the server running only while the page is on screen.
     */
    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        isPageVisible = false;
        ServerOperateManager.stop(getContext());
    }


    /**
     * With no network, only a toast is shown and nothing starts. With a network, any earlier
     * upload subscription is unregistered before a new one is taken, so repeated starts keep a
     * single listener.
     */
    private void startWebService() {
        if (NetworkUtil.isNetworkAvailable()) {
            ServerOperateManager.start(getContext());
            unRegisterServerOperateManager();
            rxFastFileEventRxBusSubscription = ServerOperateManager.listenFileUpload(this);
        } else {
            ToastUtil.show(getContext(), ResUtil.getString(R.string.the_network_disconnected));
        }
    }


    @Override
    public int getFragmentId() {
        return 6;
    }

    @Override
    public void onStartServer(String serverHost, int serverPort) {
        String ipPortStr = serverHost + ":" + serverPort;
        if (!TextUtil.isEmpty(ipPortStr)) {
            mediaIpTv.setText(ipPortStr);
            Bitmap qrBitmap = QrUtil.createQrImageBitmap(Html.fromHtml("http://" + ipPortStr + "?request_app_file=1").toString(), ResUtil.px2GonX(350), ResUtil.px2GonY(350));
            mediaQrIv.setImageBitmap(qrBitmap);
        }
    }

    @Override
    public void onError(int code) {

    }

    @Override
    public void portIsOccupied() {

    }

    @Override
    public void successfulFileUpload(String path) {
        if (TextUtil.isEmpty(path)) {
            return;
        }
        MagnetUtils.play(getContext(), path);
    }

    /**
     * Unregisters each bus subscription that is not null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegisterServerOperateManager();
        unRegisterNetWorkEvent();
        unRegisterHome();
    }

    private void unRegisterHome() {
        if (homeKeySubscription != null) {
            RxBus2.get().unregister(HomeKeyEvent.class, homeKeySubscription);
        }
    }

    private void unRegisterServerOperateManager() {
        if (rxFastFileEventRxBusSubscription != null) {
            RxBus2.get().unregister(RxFastFileEvent.class, rxFastFileEventRxBusSubscription);
        }
    }

    private void unRegisterNetWorkEvent() {
        if (netWorkEvent != null) {
            RxBus2.get().unregister(ReceiverManagerEvent.class, netWorkEvent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MagnetUtils.clear();
    }
}
