/*
 * A fragment page that runs a local web server while the page is visible. It shows the server
 * address as text and as a QR code, and plays each file path that the server reports as uploaded.
 * Visibility callbacks start and stop the server. A network event bus subscription made in
 * onCreate restarts the server when type 0 events arrive while the page is visible. The upload
 * subscription is replaced each time the server starts, and all subscriptions are released in
 * onDestroy.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.stream;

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
import com.dalsaria.ralrerix.videoposter.service.ServerOperateManager;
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

public class MediaStreamFragment extends BaseFragment implements
        View.OnClickListener,
        View.OnFocusChangeListener,
        View.OnKeyListener,
        ServerOperateManager.OnWebServerListener,
        MainFragmentControl,MediaStreamContract.IMediaStreamViewer {

    private static final String TAG = "MediaStreamFragment";

    private GonFrameLayout mediaContainerFl;
    private GonImageView mediaQrIv;
    private GonTextView mediaIpTv;
    private RxBusSubscription<ReceiverManagerEvent> netWorkEvent;
    private RxBusSubscription<RxFastFileEvent> rxFastFileEventRxBusSubscription;
    private RxBusSubscription<HomeKeyEvent> homeKeySubscription;
    private MediaStreamPresenter presenter;
    /**
     * Set by the visibility callbacks and read by the network subscriber, so network events only
     * restart the server while the page is shown.
     */
    private boolean userVisible;

    public MediaStreamFragment() {
    }

    public static MediaStreamFragment newInstance() {
        Bundle args = new Bundle();
        MediaStreamFragment fragment = new MediaStreamFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return  inflater.inflate(R.layout.fragment_media_stream, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        setListener();
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter and the network subscription are set up in onCreate, before any view
        // exists. The subscriber calls startWebService, which does not touch the views.
        presenter = new MediaStreamPresenter(this);
        presenter.bind(this);
        registerEvent();
    }

    private void initView(View view) {
        mediaContainerFl = (GonFrameLayout) view.findViewById(R.id.fragment_media_stream_container);
        mediaQrIv = (GonImageView) view.findViewById(R.id.fragment_media_stream_qr_iv);
        mediaIpTv = (GonTextView) view.findViewById(R.id.fragment_media_stream_ip_tv);
    }

    private void registerEvent() {
        netWorkEvent = RxBus2.get().register(ReceiverManagerEvent.class);
        netWorkEvent
                .observeOn(RxCompat.getSchedulerOnMain())
                .subscribe(netWorkEvent.new RestrictedSubscriber<ReceiverManagerEvent>() {
                    @Override
                    public void onNextCompat(ReceiverManagerEvent receiverManagerEvent) {
                        // Only events of type 0 start the server, and only while the page is visible.
                        if (receiverManagerEvent.getType() == 0 && userVisible) {
                            startWebService();
                        }
                    }
                });
    }

    private void setListener() {
    }

    @Override
    public void onClick(View view) {}

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

    @Override
    public void onExpand(int i) {
        // This shifts the container left by px2GonX(300) minus i. At i = 0 it sits a full 300 Gon
        // units left; when i equals that width, it is not shifted at all.
        mediaContainerFl.setTranslationX(-(ResUtil.px2GonX(300) - i));
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * 检查输入框输入的链接是否可以被播放
     * 链接以支持的协议开头, 或以.m3u8或者.mp4结尾
     */
    private boolean checkInputAvailable(String url) {
        if (TextUtil.isEmpty(url)) {
            return false;
        }
        boolean isHttp = false;
        if (url.startsWith("http") || url.startsWith("thunder") || url.startsWith("ftp") || url.startsWith("magnet") || url.startsWith("ed2k")) {
            isHttp = true;
        }
        boolean isVer = false;
        if (url.endsWith(".m3u8") || url.endsWith(".mp4")) {
            isVer = true;
        }
        return isHttp || isVer;
    }

    @Override
    public void onAnimationStart(boolean isOpen) {
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        userVisible = true;
        startWebService();
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        userVisible = true;
        startWebService();
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        userVisible = false;
        // Leaving the page stops the server, and the next visible callback starts it again.
        ServerOperateManager.stop(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        MagnetUtils.clear();
    }

    private void startWebService() {
        if (NetworkUtil.isNetworkAvailable()) {
            // The server is started, then any earlier upload subscription is dropped before a new
            // one is registered. Without this, repeated show/hide cycles would stack listeners,
            // and each upload would play more than once.
            ServerOperateManager.start(getContext());
            unRegisterServerOperateManager();
            rxFastFileEventRxBusSubscription = ServerOperateManager.listenFileUpload(this);
        } else {
            // With no network, only a toast is shown. A later type 0 network event retries while
            // the page is visible.
            ToastUtil.show(getContext(), ResUtil.getString(R.string.the_network_disconnected));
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

    /**
     * 服务启动后回调
     */
    @Override
    public void onStartServer(String ip, int port) {
        String info = ip + ":" + port;
        if (!TextUtil.isEmpty(info)) {
            mediaIpTv.setText(info);
            // The QR code encodes the server URL with the query request_app_file=1. Html.fromHtml
            // turns any HTML entities into plain text before encoding.
            String url = Html.fromHtml("http://" + info +
                    "?request_app_file=1").toString();
            Bitmap qrImage = QrUtil.createQrImageBitmap(url, ResUtil.px2GonX(350), ResUtil.px2GonY(350));
            mediaQrIv.setImageBitmap(qrImage);
        }
    }

    @Override
    public void portIsOccupied() {

    }

    /**
     * 这里是真正获取到了数据
     */
    @Override
    public void successfulFileUpload(String path) {
        // An empty or null path is ignored, so the player is only started for a real upload
        // result.
        if (TextUtil.isEmpty(path)) {
            return;
        }
        MagnetUtils.play(getContext(), path);
    }

    @Override
    public void onError(int error) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // All three event bus subscriptions are released so that the bus no longer holds this
        // fragment after it is destroyed.
        unRegisterServerOperateManager();
        unRegisterNetWorkEvent();
        unRegisterHome();
    }

    private void unRegisterHome() {
        if (homeKeySubscription != null) {
            RxBus2.get().unregister(HomeKeyEvent.class, homeKeySubscription);
        }
    }

    @Override
    public BaseFragment requestBaseFragment() {
        return this;
    }

    @Override
    public int getFragmentId() {
        return 4;
    }

    @Override
    public boolean requestFocus() {
        return false;
    }
}
