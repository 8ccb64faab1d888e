/*
 * Shows the NFS servers remembered by NFSClientUtil as a list, with one extra row at the end for
 * adding a server by hand. Choosing a saved row, or confirming the connect dialog, goes through
 * connectNFS, which runs a ConnectNFSTask on a single background thread. The task reports back
 * through FTPClientHandler to the main thread, which closes the dialog and opens
 * NFSFileListActivity on success, or shows the error. The isConnecting flag allows only one
 * attempt at a time. onDestroy nulls executorService, which blocks new attempts and makes the
 * handler drop late results.
 */
package com.dalsaria.ralrerix.videoposter.ui.nfs;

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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.ui.base.BaseActivity;
import com.dalsaria.ralrerix.videoposter.ui.nfs.dialog.NFSConnectDialog;
import com.dalsaria.ralrerix.videoposter.ui.nfs.dialog.NFSDeleteDialog;
import com.dalsaria.ralrerix.videoposter.ui.nfs.model.NFSClientModel;
import com.dalsaria.ralrerix.videoposter.ui.nfs.util.NFSClientUtil;
import com.dalsaria.ralrerix.videoposter.util.AnimationUtil;
import com.dalsaria.ralrerix.videoposter.util.AxisUtil;
import com.dalsaria.ralrerix.videoposter.util.KeyCodeUtil;
import com.dalsaria.media.RalrerixMedia;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * NFS Client
 */

public class NFSClientActivity extends BaseActivity {

    //根据用户配置更新缓存的NFS Server
    private static final int MSG_UPDATE_CACHED_NFS_CLIENT = 0;
    //Connect成功
    private static final int MSG_NFS_CONNECT_SUCCESS = 1;
    //Connect失败
    private static final int MSG_NFS_CONNECT_ERROR = 2;

    private RecyclerView recyclerView;
    private NFSConnectDialog nfsConnectDialog;
    private NFSDeleteDialog nfsDeleteDialog;
    /**
     * Stays null until the first MSG_UPDATE_CACHED_NFS_CLIENT is handled; the adapter copes with
     * null by showing only the add row.
     */
    private List<NFSClientModel> nfsClientModelList;
    private NFSClientAdapter nfsClientAdapter;

    /**
     * One worker thread, so connect tasks run one after another and never overlap. Nulling it in
     * onDestroy also tells connectNFS and the handler that the screen is gone.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();

    /**
     * True while a connect attempt is pending; further connect requests are ignored until it ends.
     */
    private boolean isConnecting;

    /**
     * Built while the activity is constructed, so it uses the main looper; ConnectNFSTask posts
     * here so its results touch views on the main thread, not the worker.
     */
    private Handler handler = new FTPClientHandler(this);

    /**
     * Does nothing for a null context. NEW_TASK is added for non-Activity contexts such as a
     * service or application context, because Android requires it when starting an activity from
     * outside an activity.
     */
    public static void launcher(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, NFSClientActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_nfs_client);

        recyclerView = (RecyclerView) findViewById(R.id.nfs_recycler_view);

        //去掉文件排序选项
        findViewById(R.id.nfs_order_container).setVisibility(View.GONE);

        nfsClientAdapter = new NFSClientAdapter();

        recyclerView.setAdapter(nfsClientAdapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Only loads the cache; the list field is filled later, when onResume's message is
        // handled.
        NFSClientUtil.getInstance().loadCachedNFSClient(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Sent on every resume, so entries saved by a successful connect or removed by delete show
        // up when the user returns. Posting the message defers the refresh until after the
        // lifecycle call returns.
        handler.sendEmptyMessage(MSG_UPDATE_CACHED_NFS_CLIENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // shutdown accepts no new tasks but lets a running connect finish; its result is then
        // dropped by the handler's executorService check.
        if (executorService != null) {
            executorService.shutdown();
            executorService = null;
        }

        // Drops queued refresh or result messages so none run against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Always has one more row than there are cached servers, and the last row is the add row. For
     * example, 2 cached servers give a count of 3: positions 0 and 1 show the servers and position
     * 2 binds null.
     */
    class NFSClientAdapter extends RecyclerView.Adapter<NFSClientViewHolder> {

        @NonNull
        @Override
        public NFSClientViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(NFSClientActivity.this).inflate(R.layout.share_file_item, parent, false);

            return new NFSClientViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull NFSClientViewHolder holder, int position) {
            // Any position past the end of the list, or every position when the list is null, is
            // bound as the add row.
            if (nfsClientModelList != null && nfsClientModelList.size() > position) {
                holder.update(nfsClientModelList.get(position));
            } else {
                holder.update(null);
            }
        }

        @Override
        public int getItemCount() {
            if (nfsClientModelList == null) {
                return 1;
            }

            return nfsClientModelList.size() + 1;
        }
    }

    class NFSClientViewHolder extends RecyclerView.ViewHolder {

        private View viewBg;
        private ImageView imgIcon;
        private TextView tvFileName;

        /**
         * Set on the first centre-key down so that key repeats do not restart the press animation;
         * cleared again on key up.
         */
        private boolean isKeyDown;

        public NFSClientViewHolder(View itemView) {
            super(itemView);

            // Fixed row size, scaled from 1594x80 design units by AxisUtil.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(AxisUtil.scaleX(1594), AxisUtil.scaleY(80)));

            viewBg = itemView.findViewById(R.id.share_file_item_bg);
            imgIcon = (ImageView) itemView.findViewById(R.id.share_file_item_icon);
            tvFileName = (TextView) itemView.findViewById(R.id.share_file_item_name);

            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    viewBg.setBackgroundResource(hasFocus ? R.drawable.default_focus_bg : R.color.color_0DFFFFFF);
                    AnimationUtil.onFocusCommonAnimationXY(viewBg, 12, hasFocus);
                }
            });
        }

        /**
         * A null model means the add row. Both branches set the click and key listeners, because
         * holders are recycled and would otherwise keep the listeners of the row they showed
         * before.
         */
        public void update(NFSClientModel nfsClientModel) {
            if (nfsClientModel == null) {
                imgIcon.setImageResource(R.drawable.share_add);
                tvFileName.setText(getResources().getString(R.string.network_share_add_by_user));

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The connect dialog is created once and reused, so its listener is
                        // attached only the first time.
                        if (nfsConnectDialog == null) {
                            nfsConnectDialog = new NFSConnectDialog(NFSClientActivity.this);

                            //链接菜单按钮监听
                            nfsConnectDialog.setOnClickConnectListener(new NFSConnectDialog.OnClickConnectListener() {

                                @Override
                                public void connect(NFSConnectDialog connectNFSDialog, String host, String exportedPath) {
                                    connectNFS(host, exportedPath);
                                }

                                @Override
                                public String getNFSExportPath(String host) {
                                    return RalrerixMedia.getInstance().getNFSPath(host);
                                }
                            });
                        }

                        if (!nfsConnectDialog.isShowing()) {
                            nfsConnectDialog.show();

                            // If the dialog is reopened while it still reports loading, the
                            // loading state is shown again.
                            if (nfsConnectDialog.isLoading()) {
                                nfsConnectDialog.showLoading(true);
                            }
                        }
                    }
                });

                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // Key down shrinks the background once per press and key up grows it back.
                        // Returning false leaves the event unconsumed, so the centre or enter
                        // press still reaches the click listener.
                        if (event.getAction() == KeyEvent.ACTION_DOWN && KeyCodeUtil.isCenter(keyCode) && !isKeyDown) {
                            AnimationUtil.onFocusCommonAnimationXY(viewBg, 12, false);

                            isKeyDown = true;
                        } else if (event.getAction() == KeyEvent.ACTION_UP
                                && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                                || keyCode == KeyEvent.KEYCODE_ENTER)) {

                            AnimationUtil.onFocusCommonAnimationXY(viewBg, 12, true);

                            isKeyDown = false;
                        }
                        return false;
                    }
                });
            } else {
                imgIcon.setImageResource(R.drawable.share_icon_internet_normal);
                tvFileName.setText(nfsClientModel.getHost() + nfsClientModel.getExportedPath());

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reuses the saved host and path; with no dialog showing, the result
                        // appears as a toast or opens the file list.
                        connectNFS(nfsClientModel.getHost(), nfsClientModel.getExportedPath());
                    }
                });

                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN && KeyCodeUtil.isCenter(keyCode) && !isKeyDown) {
                            AnimationUtil.onFocusCommonAnimationXY(viewBg, 12, false);

                            isKeyDown = true;
                        } else if (event.getAction() == KeyEvent.ACTION_UP
                                && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                                || keyCode == KeyEvent.KEYCODE_ENTER)) {

                            AnimationUtil.onFocusCommonAnimationXY(viewBg, 12, true);

                            isKeyDown = false;
                        } else if (event.getAction() == KeyEvent.ACTION_UP
                                && keyCode == KeyEvent.KEYCODE_MENU) {
                            // The delete dialog is created once, but its listener is set again on
                            // each MENU release, so it always deletes the entry of the row that
                            // received the key.
                            if (nfsDeleteDialog == null) {
                                nfsDeleteDialog = new NFSDeleteDialog(NFSClientActivity.this);
                            }

                            nfsDeleteDialog.setOnNFSDeleteListener(new NFSDeleteDialog.OnNFSDeleteListener() {
                                @Override
                                public void onNFSDelete() {
                                    nfsDeleteDialog.dismiss();

                                    // Removes the entry first, then refreshes the list through the
                                    // handler so the row disappears.
                                    NFSClientUtil.getInstance().removeNFSClient(nfsClientModel);
                                    handler.sendEmptyMessage(MSG_UPDATE_CACHED_NFS_CLIENT);
                                }
                            });

                            nfsDeleteDialog.show();
                        }
                        return false;
                    }
                });
            }
        }
    }


    /**
     * Connect Server
     */
    private void connectNFS(String host, String exportedPath) {
        // Ignored while an earlier attempt is still pending or after onDestroy. The flag is set
        // here on the main thread and cleared only in the two result handlers.
        if (executorService != null && !isConnecting) {
            isConnecting = true;

            if (nfsConnectDialog != null && nfsConnectDialog.isShowing()) {
                nfsConnectDialog.showLoading(true);

                nfsConnectDialog.showError("");
            }

            // The connect itself runs on the worker thread; only messages come back to the main
            // thread.
            executorService.submit(new ConnectNFSTask(host, exportedPath));
        }
    }

    /**
     * 连接NFS
     */
    class ConnectNFSTask implements Runnable {

        private String host;
        private String exportedPath;

        public ConnectNFSTask(String host, String exportedPath) {
            this.host = host;
            this.exportedPath = exportedPath;
        }

        @Override
        public void run() {
            try {
                // Called on the executor thread, so a slow connect does not hold up the UI.
                boolean isOk = NFSClientUtil.getInstance().connect(host, exportedPath);

                if (isOk) {
                    if (nfsConnectDialog != null) {
                        NFSClientModel nfsClientModel = new NFSClientModel();
                        nfsClientModel.setHost(host);
                        nfsClientModel.setExportedPath(exportedPath);
                        // The saved entry appears in the list at the next refresh, such as
                        // onResume after returning from the file list.
                        NFSClientUtil.getInstance().saveNFSClient(nfsClientModel);
                    }

                    handler.sendEmptyMessage(MSG_NFS_CONNECT_SUCCESS);
                } else {
                    // A false result is reported with the app's own connect-error string.
                    handler.sendMessage(handler.obtainMessage(MSG_NFS_CONNECT_ERROR, getString(R.string.nfs_error_connect)));
                }

            } catch (Exception e) {
                // Any exception is turned into an error message carrying the exception's text, so
                // the task never fails silently on the worker.
                handler.sendMessage(handler.obtainMessage(MSG_NFS_CONNECT_ERROR, e.getMessage()));
            }
        }
    }

    /**
     * Static, with only a weak reference to the activity, so queued messages do not keep a closed
     * activity in memory.
     */
    static class FTPClientHandler extends Handler {

        private WeakReference<NFSClientActivity> nfsActivityWeakReference;

        private FTPClientHandler(NFSClientActivity nfsActivity) {
            nfsActivityWeakReference = new WeakReference<>(nfsActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                if (nfsActivityWeakReference != null) {
                    NFSClientActivity nfsActivity = nfsActivityWeakReference.get();
                    // Skips the message if the activity has been collected or destroyed, which
                    // onDestroy marks by nulling executorService.
                    if (nfsActivity != null && nfsActivity.executorService != null) {
                        switch (msg.what) {
                            case MSG_UPDATE_CACHED_NFS_CLIENT: //更新缓存的NFS Server信息
                                nfsActivity.handleUpdateCachedNFSClient();
                                break;
                            case MSG_NFS_CONNECT_SUCCESS:  //Connect 成功
                                nfsActivity.handleConnectSuccess();
                                break;
                            case MSG_NFS_CONNECT_ERROR: //Connect 失败
                                nfsActivity.handleConnectError((String) msg.obj);
                                break;
                        }
                    }
                }
            } catch (Exception e) {
                // Errors from the handle methods are logged and swallowed, so the main looper
                // keeps running.
                e.printStackTrace();
            }
        }
    }

    /**
     * connect成功，处理View; 同时跳转到{@link NFSFileListActivity}
     */
    private void handleConnectSuccess() {
        // Clears the guard so the next connect request is accepted.
        isConnecting = false;

        if (nfsConnectDialog != null && nfsConnectDialog.isShowing()) {
            nfsConnectDialog.showLoading(false);

            nfsConnectDialog.showError("");

            nfsConnectDialog.dismiss();
        }

        // Runs whether the attempt came from the dialog or from a saved row.
        startActivity(new Intent(this, NFSFileListActivity.class));
    }

    /**
     * connect失败，处理View
     */
    private void handleConnectError(String error) {
        // Clears the guard, as on success, so the user can retry.
        isConnecting = false;

        if (nfsConnectDialog != null && nfsConnectDialog.isShowing()) {
            nfsConnectDialog.showLoading(false);

            nfsConnectDialog.showError(error);
        } else {
            // Shown when the attempt came from a saved row, or the dialog was closed before the
            // result arrived.
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 刷新列表
     */
    private void handleUpdateCachedNFSClient() {
        // Replaces the list with the current cache and redraws every row, including the add row at
        // the end.
        nfsClientModelList = NFSClientUtil.getInstance().getCachedNFSClient();

        nfsClientAdapter.notifyDataSetChanged();
    }
}
