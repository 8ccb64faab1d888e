/*
 * Shows the saved WebDAV connections as rows, followed by one extra row that opens a dialog to add
 * a connection, and connects to the chosen server. onCreate queues subtitle clearing and loading
 * of the saved list on a single background thread. A tap or dialog submit runs connectWebDav,
 * which queues a ConnectWebDavTask. Background results come back as messages to the handler, which
 * applies them on the thread that built it: it refreshes the list, or it opens
 * WebDavFileListActivity with the listing and rootDirName. The isConnecting flag allows only one
 * connect attempt at a time, and WebDAVUtil.init in onCreate is paired with WebDAVUtil.destroy in
 * finish.
 */
package com.dalsaria.ralrerix.videoposter.ui.webdav;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.collection.CollectionUtil;
import com.dalsaria.ralrerix.videoposter.ui.base.BaseActivity;
import com.dalsaria.ralrerix.videoposter.ui.webdav.dialog.WebDavConnectDialog;
import com.dalsaria.ralrerix.videoposter.ui.webdav.dialog.WebDavDeleteDialog;
import com.dalsaria.ralrerix.videoposter.ui.webdav.model.WebDAVFileModel;
import com.dalsaria.ralrerix.videoposter.ui.webdav.model.WebDavClientModel;
import com.dalsaria.ralrerix.videoposter.ui.webdav.util.WebDAVUtil;
import com.dalsaria.ralrerix.videoposter.util.AnimationUtil;
import com.dalsaria.ralrerix.videoposter.util.AxisUtil;
import com.dalsaria.ralrerix.videoposter.util.KeyCodeUtil;
import com.dalsaria.leradplayer.util.RalrerixMediaUtil;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WebDavClientActivity extends BaseActivity {
    private static final String TAG = "WebDavClientActivity";
    /**
     * Message codes posted from background work to the handler; each maps to one handle method
     * below.
     */
    private static final int MSG_UPDATE_CACHED_WEBDAV_CLIENT = 0;
    private static final int MSG_WEBDAV_CONNECT_SUCCESS = 1;
    private static final int MSG_WEBDAV_CONNECT_ERROR = 2;

    private RecyclerView recyclerView;
    private List<WebDavClientModel> webDavClientModelList;
    private WebDavClientAdapter webDavClientAdapter;
    /**
     * A single thread runs tasks one at a time in submission order, so the subtitle clearing, the
     * list load and each connect task never overlap; onDestroy sets it to null, which makes
     * connectWebDav ignore further requests.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();

    /**
     * True while a connect attempt is pending; further connect requests are ignored until it ends.
     */
    private boolean isConnecting;

    /**
     * A no-argument Handler binds to the looper of the thread that constructs the activity, so
     * handleMessage and the UI updates it triggers run there, not on the executor thread.
     */
    private Handler handler = new WebDavClientHandler(this);

    private WebDavConnectDialog webDavConnectDialog;

    private WebDavDeleteDialog webDavDeleteDialog;

    /**
     * Written by ConnectWebDavTask on the executor thread before it posts the success message, and
     * read by handleConnectSuccess when that message arrives.
     */
    private String rootDirName;


    /**
     * A null context is ignored; a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to
     * start an activity.
     */
    public static void launcher(Context context) {
        if (context == null) {
            return;
        }
        Intent in = new Intent(context, WebDavClientActivity.class);
        if (!(context instanceof Activity)) {
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(in);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before any background task is queued.
        WebDAVUtil.init();
        executorService.execute(() -> RalrerixMediaUtil.clearSubtitleFile(this));
        setContentView(R.layout.activity_web_dav_client);
        recyclerView = findViewById(R.id.ftp_recycler_view);
        findViewById(R.id.ftp_order_container).setVisibility(View.GONE);
        webDavClientAdapter = new WebDavClientAdapter();
        recyclerView.setAdapter(webDavClientAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The saved list is read off the main thread; the result arrives through
        // MSG_UPDATE_CACHED_WEBDAV_CLIENT.
        executorService.submit(() -> getClientList());
    }

    /**
     * Runs on whichever thread calls it: the executor here and in ConnectWebDavTask, the main
     * thread after a delete. In every case the list reaches the adapter only through the handler.
     */
    private void getClientList() {
        List<WebDavClientModel> savedClients = WebDAVUtil.getSavedClientList(this);
        Message msg = Message.obtain(handler, MSG_UPDATE_CACHED_WEBDAV_CLIENT);
        msg.obj = savedClients;
        handler.sendMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown lets queued tasks finish but accepts no new ones; messages they post later are
        // dropped by the handler because the activity is destroyed.
        if (executorService != null) {
            executorService.shutdown();
            executorService = null;
        }
    }

    class WebDavClientAdapter extends RecyclerView.Adapter<WebDavClientViewHolder> {

        @Override
        @NonNull
        public WebDavClientViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            return new WebDavClientViewHolder(LayoutInflater.from(WebDavClientActivity.this).inflate(R.layout.share_file_item, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull WebDavClientViewHolder webDavClientViewHolder, int position) {
            // A null list or a position at or past its end binds the add row. For example, with 2
            // saved clients getItemCount gives 3: positions 0 and 1 show clients and position 2
            // shows the add row.
            if (webDavClientModelList == null || webDavClientModelList.size() <= position) {
                webDavClientViewHolder.update(null);
            } else {
                webDavClientViewHolder.update(webDavClientModelList.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return webDavClientModelList == null ? 1 : webDavClientModelList.size() + 1;
        }
    }

    class WebDavClientViewHolder extends RecyclerView.ViewHolder {
        private View viewBg;
        private ImageView imgIcon;
        private TextView tvFileName;
        /**
         * Set on the first center-key down and cleared on ENTER or DPAD_CENTER up, so the press
         * animation runs once per press even while key repeats arrive.
         */
        private boolean isKeyDown;

        public WebDavClientViewHolder(@NonNull View itemView) {
            super(itemView);
            imgIcon = itemView.findViewById(R.id.share_file_item_icon);
            tvFileName = itemView.findViewById(R.id.share_file_item_name);
            // Row size is scaled by AxisUtil from 1594 by 80.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(AxisUtil.scaleX(1594), AxisUtil.scaleY(80)));
            viewBg = itemView.findViewById(R.id.share_file_item_bg);
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    viewBg.setBackgroundResource(hasFocus ? R.drawable.default_focus_bg : R.color.color_0DFFFFFF);
                    AnimationUtil.onFocusCommonAnimationXY(viewBg, 12, hasFocus);
                }
            });
        }

        /**
         * A null model renders the add row; otherwise it renders a saved client. Both branches set
         * the click and key listeners again on every bind, because recycled holders switch between
         * row types.
         */
        public void update(WebDavClientModel webDavClientModel) {
            if (webDavClientModel == null) {
                imgIcon.setImageResource(R.drawable.share_add);
                tvFileName.setText(getResources().getString(R.string.network_share_add_by_user));
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is created once and reused; its connect callback passes
                        // add=true, so the connection is saved if it succeeds.
                        if (webDavConnectDialog == null) {
                            webDavConnectDialog = new WebDavConnectDialog(WebDavClientActivity.this);
                            webDavConnectDialog.setOnClickConnectListener(new WebDavConnectDialog.OnClickConnectListener() {
                                @Override
                                public void connect(WebDavConnectDialog dialog, String host, String username, String password,String path, String deviceName) {
                                    connectWebDav(host, username, password, path,deviceName,true);
                                }
                            });
                        }
                        if (!webDavConnectDialog.isShowing()) {
                            webDavConnectDialog.show();
                            // Reopening the dialog while it reports loading shows the loading
                            // state again.
                            if (webDavConnectDialog.isLoading()) {
                                webDavConnectDialog.showLoading(true);
                            }
                        }
                    }
                });
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN && KeyCodeUtil.isCenter(keyCode) && !isKeyDown) {
                            AnimationUtil.onFocusCommonAnimationXY(viewBg, 12, false);
                            isKeyDown = true;
                        } else if (event.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
                            AnimationUtil.onFocusCommonAnimationXY(viewBg, 12, true);
                            isKeyDown = false;
                        }
                        return false;
                    }
                });
            } else {
                imgIcon.setImageResource(R.drawable.share_icon_internet_normal);
                // Shows the device name, or the host when the device name is empty.
                if (TextUtils.isEmpty(webDavClientModel.getDeviceName())){
                    tvFileName.setText(webDavClientModel.getHost());
                }else {
                    tvFileName.setText(webDavClientModel.getDeviceName());
                }
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // add=false because this row is already saved.
                        connectWebDav(webDavClientModel.getHost(), webDavClientModel.getUsername(), webDavClientModel.getPassword(),webDavClientModel.getPath(),webDavClientModel.getDeviceName(),false);
                    }
                });
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN && KeyCodeUtil.isCenter(keyCode) && !isKeyDown) {
                            AnimationUtil.onFocusCommonAnimationXY(viewBg, 12, false);
                            isKeyDown = true;
                        } else if (event.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
                            AnimationUtil.onFocusCommonAnimationXY(viewBg, 12, true);
                            isKeyDown = false;
                        } else if ((event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_MENU)) {
                            if (webDavDeleteDialog == null) {
                                webDavDeleteDialog = new WebDavDeleteDialog(WebDavClientActivity.this);
                            }
                            webDavDeleteDialog.setOnFTPDeleteListener(new WebDavDeleteDialog.OnFTPDeleteListener() {
                                @Override
                                public void onFTPDelete() {
                                    webDavDeleteDialog.dismiss();
                                    WebDAVUtil.removeWebDavClient(WebDavClientActivity.this,webDavClientModel);
                                    // Here the reload runs on the main thread, and the refreshed
                                    // list still comes back through the handler.
                                    getClientList();
                                }
                            });
                            webDavDeleteDialog.show();
                        }
                        return false;
                    }
                });
            }
        }
    }

    /**
     * Ignored once the executor is gone or while an attempt is pending. isConnecting is cleared
     * only in handleConnectSuccess or handleConnectError, on the handler's thread. A tap on a
     * saved row shows no progress, because only a visible dialog gets the loading state.
     */
    private void connectWebDav(final String host, final String username, final String password, final String webDavPath, final String deviceName, final boolean add) {
        if (executorService != null && !isConnecting) {
            isConnecting = true;
            if (webDavConnectDialog != null && webDavConnectDialog.isShowing()) {
                webDavConnectDialog.showLoading(true);
                webDavConnectDialog.showError("");
            }
            executorService.submit(new ConnectWebDavTask(host, username, password, webDavPath, deviceName, add));
        }
    }

    // 建立Webdav连接任务，拿到文件列表
    class ConnectWebDavTask implements Runnable {
        private String host;
        private String username;
        private String password;
        private String webDavPath;
        private String deviceName;
        private boolean add;

        public ConnectWebDavTask(String host, String username, String password,String webDavPath,String deviceName, boolean add) {
            this.host = host;
            this.username = username;
            this.password = password;
            this.webDavPath = webDavPath;
            this.deviceName = deviceName;
            this.add = add;
        }

        @Override
        public void run() {
            // The inner catch handles IOException from listing; the outer one catches exceptions
            // from connect and anything else. Both send the exception message, which may be null,
            // as MSG_WEBDAV_CONNECT_ERROR.
            try {
                WebDAVUtil.connect(username, password);
                try {
                    String listUrl = host;
                    // With a non-empty path P and host H, the listed URL is H/P; with an empty
                    // path it is H alone.
                    if (!TextUtils.isEmpty(webDavPath)){
                        listUrl = listUrl + "/"+webDavPath;
                    }
                    List<WebDAVFileModel> list = WebDAVUtil.list(listUrl, username, password);
                    // An empty list leaves rootDirName unchanged. For URLs containing the fixed
                    // API address, the root is the separator plus the path and every entry is
                    // kept. Otherwise the first entry is taken as the listed directory itself: its
                    // path becomes the root and it is removed, so a list of 4 entries yields 3
                    // files.
                    if (!CollectionUtil.isEmpty(list)){
                        if (listUrl.contains("https://openapi.alipan.com")){
                            rootDirName = File.separator+webDavPath;
                        }else {
                            rootDirName = list.get(0).getPath();
                            list.remove(0);
                        }
                    }
                    WebDavClientModel webDavClientModel = new WebDavClientModel();
                    webDavClientModel.setHost(host);
                    webDavClientModel.setUsername(username);
                    webDavClientModel.setPassword(password);
                    webDavClientModel.setPath(webDavPath);
                    webDavClientModel.setDeviceName(deviceName);
                    // Saving and the reload happen only for connections added through the dialog.
                    // The reload's message is queued before the success message below, so the list
                    // refreshes first.
                    if (add) {
                        WebDAVUtil.saveWebDavClient(WebDavClientActivity.this, webDavClientModel);
                        getClientList();
                    }
                    Message msg = Message.obtain(handler, MSG_WEBDAV_CONNECT_SUCCESS);
                    // The handler casts this object to ArrayList when it handles
                    // MSG_WEBDAV_CONNECT_SUCCESS.
                    msg.obj = list;
                    handler.sendMessage(msg);
                } catch (IOException e) {
                    handler.sendMessage(handler.obtainMessage(MSG_WEBDAV_CONNECT_ERROR, e.getMessage()));
                }
            } catch (Exception e) {
                handler.sendMessage(handler.obtainMessage(MSG_WEBDAV_CONNECT_ERROR, e.getMessage()));
            }
        }
    }

    /**
     * Clears isConnecting so the next connect request is accepted, closes the dialog if it is
     * showing, then opens the file list with the root recorded by the task.
     */
    private void handleConnectSuccess(ArrayList<WebDAVFileModel> list) {
        isConnecting = false;
        if (webDavConnectDialog != null && webDavConnectDialog.isShowing()) {
            webDavConnectDialog.showLoading(false);
            webDavConnectDialog.showError("");
            webDavConnectDialog.dismiss();
        }
        WebDavFileListActivity.launcher(this, rootDirName, list);
    }

    /**
     * The error appears inside the dialog when it is visible; otherwise, as with taps on saved
     * rows, it is shown as a toast.
     */
    private void handleConnectError(String errorMessage) {
        isConnecting = false;
        if (webDavConnectDialog != null && webDavConnectDialog.isShowing()) {
            webDavConnectDialog.showLoading(false);
            webDavConnectDialog.showError(errorMessage);
        } else {
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Static and holding only a weak reference, so pending messages do not keep the activity
     * alive. Messages arriving after it is collected, finishing or destroyed are dropped.
     */
    static class WebDavClientHandler extends Handler {
        private WeakReference<WebDavClientActivity> webDavActivityWeakReference;

        private WebDavClientHandler(WebDavClientActivity activity) {
            webDavActivityWeakReference = new WeakReference<WebDavClientActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                if (webDavActivityWeakReference == null) {
                    return;
                }
                WebDavClientActivity webDavClientActivity = webDavActivityWeakReference.get();
                if (webDavClientActivity == null || webDavClientActivity.isFinishing() || webDavClientActivity.isDestroyed()) {
                    return;
                }
                switch (msg.what) {
                    case MSG_UPDATE_CACHED_WEBDAV_CLIENT:
                        // The casts rely on each message code carrying the matching obj type; a
                        // mismatch throws and is caught below.
                        webDavClientActivity.handleUpdateCachedWebDavClient((List<WebDavClientModel>) msg.obj);
                        break;
                    case MSG_WEBDAV_CONNECT_SUCCESS:
                        webDavClientActivity.handleConnectSuccess((ArrayList<WebDAVFileModel>) msg.obj);
                        break;
                    case MSG_WEBDAV_CONNECT_ERROR:
                        webDavClientActivity.handleConnectError((String) msg.obj);
                        break;
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * Replaces the whole list and rebinds every row; a null list still leaves the add row visible.
     */
    private void handleUpdateCachedWebDavClient(List<WebDavClientModel> clientList) {
        webDavClientModelList = clientList;
        webDavClientAdapter.notifyDataSetChanged();
    }

    @Override
    public void finish() {
        super.finish();
        // Paired with WebDAVUtil.init in onCreate and runs after super.finish.
        WebDAVUtil.destroy();
    }
}
