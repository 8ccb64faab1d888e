/*
 * Implements the login presenter. It fetches login data through the application's user component
 * and renders a URL as a screen-scaled QR bitmap off the main thread. It also keeps a WebSocket to
 * a relay server. Results go back to the viewer through a weak reference, and Rx subscriptions are
 * attached to the base presenter's disposable tracking. After opening, the socket sends a JOIN
 * message with DesHelper-encoded ids derived from the device id, then sends a PING every 3
 * seconds. A message addressed to this device's id is saved as user info and reported to the
 * viewer as a successful login.
 */
package com.dalsaria.ralrerix.videoposter.ui.baidu.login;

import android.graphics.Bitmap;

import com.dalsaria.gonzalez.GonScreenAdapter;
import com.dalsaria.ralrerix.videoposter.application.VideoPosterApplication;
import com.dalsaria.ralrerix.videoposter.provider.bll.application.info.DesHelper;
import com.dalsaria.ralrerix.videoposter.provider.bll.application.info.ProviderApplicationInfo;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.baidu.BaiduLoginData;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.baidu.login.BaiduUserHelper;
import com.dalsaria.ralrerix.videoposter.util.QrUtil;
import com.ralrerix.ralrerix_base_support.bridge.compat.RxCompat;
import com.ralrerix.ralrerix_base_support.bridge.compat.RxCompatObserver;
import com.ralrerix.ralrerix_base_support.bridge.compat.subscriber.RxCompatException;
import com.wangjiegulu.mvparchitecture.library.presenter.RxBasePresenter;
import com.wangjiegulu.mvparchitecture.library.viewer.Viewer;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.lang.ref.WeakReference;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;

public class BaiduLoginPresenter extends RxBasePresenter implements BaiduLoginContract.IBaiduLoginPresenter {

    /**
     * Weak, so the presenter does not keep a destroyed activity alive after the socket or an Rx
     * callback outlives it.
     */
    private WeakReference<BaiduLoginContract.IBaiduLoginViewer> viewer;

    /**
     * Replaced on each connect attempt that gets past the isConnect check;
     * requestCancelMobileConnect closes whichever client is current.
     */
    private WebSocketClient webSocketClient;

    /**
     * Set in onOpen; until then it is null, and onMessage's toId.equals(fromId) is false, because
     * optString returns a non-null string, so no message can match before the socket opens.
     */
    private String fromId;

    /**
     * True from onOpen until onClose or onError; requestConnectMobileWithSocket returns early
     * while it is set.
     */
    private boolean isConnect;

    public BaiduLoginPresenter(Viewer viewer) {
        this.viewer = new WeakReference<>((BaiduLoginContract.IBaiduLoginViewer) viewer);
    }

    @Override
    public void requestBaiduLoginUrl() {
        VideoPosterApplication.instance
                              .userComponent
                              .providerBaiduNetInteractor()
                              .getBaiduLoginData()
                              .compose(RxCompat.observableOnMain())
                              .subscribe(new RxCompatObserver<BaiduLoginData>() {

                                  @Override
                                  public void onSubscribeCompat(Disposable d) {
                                      // Registered with the base presenter so the request can be
                                      // disposed along with the presenter.
                                      attachDisposable(d);
                                  }

                                  @Override
                                  public void onNextCompat(BaiduLoginData baiduLoginData) {
                                      // A null item is dropped, so the viewer is never called from
                                      // here without data.
                                      if (baiduLoginData != null) {
                                          viewer.get().onRequestBaiduLoginUrl(baiduLoginData.getLoginUrl());
                                      }
                                  }

                                  @Override
                                  public void onErrorCompat(RxCompatException e) {
                                      // Errors are only logged; the viewer gets no callback, so
                                      // the QR image simply stays empty.
                                      super.onErrorCompat(e);
                                      e.printStackTrace();
                                  }
                              });
    }

    @Override
    public void requestQrImageBitmap(String loginUrl) {
        // QR encoding runs on the db scheduler, and the bitmap is delivered on the main thread;
        // the 350 by 350 size is scaled to the current screen by GonScreenAdapter.
        Observable.just(loginUrl)
                  .compose(RxCompat.subscribeOnDb())
                  .map(new Function<String, Bitmap>() {
                      @Override
                      public Bitmap apply(String url) throws Exception {
                          return QrUtil.createQrBlackBitmap(
                                  url,
                                  GonScreenAdapter.getInstance().scaleX(350),
                                  GonScreenAdapter.getInstance().scaleY(350)
                          );
                      }
                  })
                  .compose(RxCompat.observableOnMain())
                  .subscribe(new RxCompatObserver<Bitmap>() {

                      @Override
                      public void onSubscribeCompat(Disposable d) {
                          attachDisposable(d);
                      }

                      @Override
                      public void onNextCompat(Bitmap bitmap) {
                          viewer.get().onRequestLoginBitmap(bitmap);
                      }
                  });
    }

    @Override
    public void requestConnectMobileWithSocket() {
        // Prevents a second connection while one is open.
        if (isConnect) {
            return;
        }
        try {
            // A fresh single-thread executor is made per connect attempt; it runs only the
            // heartbeat loop started in onOpen.
            ExecutorService heartbeatExecutor = Executors.newSingleThreadExecutor();
            webSocketClient = new WebSocketClient(new URI("ws://socket.example/connect")) {

                @Override
                public void onOpen(ServerHandshake serverHandshake) {
                    Thread.currentThread();
                    isConnect = true;
                    try {
                        JSONObject json = new JSONObject();
                        // Both ids come from the same device id with different prefixes: for
                        // device id "abc", fromId is encode("deviceabc") and toId is
                        // encode("controlabc"), and the type is encoded as well.
                        fromId = getEncodeString("device" + getDeviceId());
                        getDeviceId();
                        json.put("fromId", fromId);
                        json.put("toId", getEncodeString("control" + getDeviceId()));
                        json.put("type", getEncodeString("JOIN"));
                        String jsonData = json.toString();
                        webSocketClient.send(jsonData);
                    } catch (Exception e) {
                        // A failure to build or send the JOIN message is only logged; the
                        // heartbeat below still starts.
                        e.printStackTrace();
                    }
                    // 每3秒发送一次心跳，连接断开后停止
                    heartbeatExecutor.execute(() -> {
                        try {
                            // The open check comes after each sleep and before each send, so a
                            // closed socket ends the loop on the next tick, up to 3 seconds later.
                            // Any exception also ends the loop, because the catch is outside the
                            // while.
                            while(true) {
                                Thread.sleep(3 * 1000);
                                JSONObject json = new JSONObject();
                                json.put("type", getEncodeString("PING"));
                                String jsondata = json.toString();
                                if (!webSocketClient.isOpen()) {
                                    // Closing the current client here lets onClose reset
                                    // isConnect.
                                    requestCancelMobileConnect();
                                    break;
                                }
                                webSocketClient.send(jsondata);
                            }
                        } catch (Exception e) {
                            try {
                                e.printStackTrace();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public void onMessage(String text) {
                    try {
                        // Malformed JSON or a missing toId is caught and logged, so such messages
                        // are ignored.
                        JSONObject json = new JSONObject(text);
                        String toId = json.optString("toId");
                        if (toId.equals(fromId)) {
                            JSONObject jsonData = json.optJSONObject("data");
                            // User info is saved before the viewer is told, so the success
                            // callback runs after the data is stored.
                            BaiduUserHelper.getInstance().parseBaiduUserInfoAndSave(jsonData);
                            viewer.get().onRequestConnectLoginSuccess();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onMessage(ByteBuffer bytes) {

                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                    // Clearing the flag lets a later requestConnectMobileWithSocket open a new
                    // connection. The viewer is told only if it is still alive.
                    isConnect = false;
                    if (viewer != null && viewer.get() != null) {
                        viewer.get().onRequestConnectClosedInSubThread();
                    }
                }

                @Override
                public void onError(Exception ex) {
                    ex.printStackTrace();
                    // An error also clears the flag, so a failed connection does not block a
                    // retry.
                    isConnect = false;
                }
            };
            // The socket library takes this value in seconds; it is the interval for detecting a
            // lost connection.
            webSocketClient.setConnectionLostTimeout(600);
            if(webSocketClient.isOpen()){
                webSocketClient.reconnect();
            }else {
                webSocketClient.connect();
            }
        } catch (Exception e) {
            // A bad URI or a failed connect is only logged, and isConnect stays false.
            e.printStackTrace();
        }
    }

    @Override
    public void requestCancelMobileConnect() {
        // Does nothing when no client has been created yet.
        if (webSocketClient != null) {
            webSocketClient.close();
        }
    }

    /**
     * Declared to throw, so both the JOIN and PING code catch any encoding failure.
     */
    private String getEncodeString(String unEncode) throws Exception {
        return DesHelper.getInstance().encode(unEncode, "YOUR_KEY");
    }

    private String getDeviceId() {
        return ProviderApplicationInfo.getInstance().getDeviceId();
    }
}
