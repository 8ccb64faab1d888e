/*
 * Shows saved FTP servers in a list that ends with an extra "add" row, and connects to a chosen
 * server on one background thread. Clicking a saved row, or confirming the connect dialog opened
 * from the add row, calls connectFTP, which submits a ConnectFTPTask. The task reports back
 * through FTPClientHandler messages, which run the handleConnect methods on the main thread. The
 * server list is reread from FTPClientUtil on every resume and after each delete, through the same
 * handler. isConnecting, the two dialogs and the list are shared by the view holders, the task and
 * the handler callbacks.
 */
package com.dalsaria.ralrerix.videoposter.ui.ftp;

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
import com.dalsaria.ralrerix.videoposter.ui.ftp.dialog.FTPConnectDialog;
import com.dalsaria.ralrerix.videoposter.ui.ftp.dialog.FTPDeleteDialog;
import com.dalsaria.ralrerix.videoposter.ui.ftp.model.FTPClientModel;
import com.dalsaria.ralrerix.videoposter.ui.ftp.util.FTPClientUtil;
import com.dalsaria.ralrerix.videoposter.util.AnimationUtil;
import com.dalsaria.ralrerix.videoposter.util.AxisUtil;
import com.dalsaria.ralrerix.videoposter.util.KeyCodeUtil;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FTPClientActivity extends BaseActivity {

    /**
     * Starts this screen from any context and ignores a null one. A non-Activity context has no
     * task to join, so FLAG_ACTIVITY_NEW_TASK is added, because Android refuses such a start
     * without it.
     */
    public static void launcher(Context context) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, FTPClientActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Message codes for FTPClientHandler; MSG_FTP_CONNECT_ERROR carries the error text in
     * Message.obj.
     */
    private static final int MSG_UPDATE_CACHED_FTP_CLIENT = 0;
    private static final int MSG_FTP_CONNECT_SUCCESS = 1;
    private static final int MSG_FTP_CONNECT_ERROR = 2;

    /**
     * One worker thread, so connect tasks run off the UI thread and never overlap. It is shut down
     * and nulled in onDestroy, and after that connectFTP submits nothing.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();

    /**
     * True while a connect attempt is pending; further connect requests are ignored until it ends.
     */
    private boolean isConnecting;

    private RecyclerView recyclerView;
    private FTPClientAdapter ftpClientAdapter;
    private List<FTPClientModel> ftpClientModelList;

    private FTPConnectDialog ftpConnectDialog;
    private FTPDeleteDialog ftpDeleteDialog;

    /**
     * Created with the activity on the main thread, so its messages are handled there. It reaches
     * the activity only through a weak reference.
     */
    private Handler handler = new FTPClientHandler(this);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ftp_client);

        recyclerView = (RecyclerView) findViewById(R.id.ftp_recycler_view);
        findViewById(R.id.ftp_order_container).setVisibility(View.GONE);

        ftpClientAdapter = new FTPClientAdapter();
        recyclerView.setAdapter(ftpClientAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(FTPClientActivity.this));

        FTPClientUtil.getInstance().loadCachedFTPClient(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the list on every resume, the first one included, so servers saved or removed
        // meanwhile show up. Posting the message queues the read until after onResume returns.
        handler.sendEmptyMessage(MSG_UPDATE_CACHED_FTP_CLIENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping queued messages and clearing the weak reference means any message that a
        // still-running task sends later finds no activity and is ignored. shutdown lets a running
        // task finish but accepts no new ones.
        handler.removeCallbacksAndMessages(null);
        ((FTPClientHandler) handler).ftpActivityWeakReference.clear();
        if (executorService != null) {
            executorService.shutdown();
            executorService = null;
        }
    }

    /**
     * Starts a connect only when none is pending. The flag stays set until handleConnectSuccess or
     * handleConnectError clears it, so repeated clicks during a connect do nothing. If the dialog
     * is open, it shows the spinner and clears any old error first.
     */
    private void connectFTP(String host, String username, String password) {
        if (executorService != null && !isConnecting) {
            isConnecting = true;
            if (ftpConnectDialog != null && ftpConnectDialog.isShowing()) {
                ftpConnectDialog.showLoading(true);
                ftpConnectDialog.showError("");
            }
            executorService.submit(new ConnectFTPTask(host, username, password));
        }
    }

    class FTPClientAdapter extends RecyclerView.Adapter<FTPClientViewHolder> {

        @NonNull
        @Override
        public FTPClientViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FTPClientViewHolder(LayoutInflater.from(FTPClientActivity.this).inflate(R.layout.share_file_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull FTPClientViewHolder holder, int position) {
            if (ftpClientModelList != null && ftpClientModelList.size() > position) {
                holder.update(ftpClientModelList.get(position));
            } else {
                holder.update(null);
            }
        }

        // one extra item at the end for adding a new FTP server
        @Override
        public int getItemCount() {
            if (ftpClientModelList == null) {
                return 1;
            } else {
                return ftpClientModelList.size() + 1;
            }
        }
    }

    class FTPClientViewHolder extends RecyclerView.ViewHolder {

        private TextView tvFileName;
        private ImageView imgIcon;
        private View viewBg;

        /**
         * Set when the center key goes down and the row is shrunk, so the repeated ACTION_DOWN
         * events of a held key do not restart the animation. It is cleared when the key is
         * released.
         */
        private boolean isKeyDown;

        public FTPClientViewHolder(View itemView) {
            super(itemView);

            itemView.setLayoutParams(new ViewGroup.LayoutParams(
                    AxisUtil.scaleX(1594),
                    AxisUtil.scaleY(80)));

            this.viewBg = itemView.findViewById(R.id.share_file_item_bg);
            this.imgIcon = itemView.findViewById(R.id.share_file_item_icon);
            this.tvFileName = itemView.findViewById(R.id.share_file_item_name);

            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    viewBg.setBackgroundResource(hasFocus ? R.drawable.default_focus_bg : R.color.color_0DFFFFFF);
                    AnimationUtil.onFocusCommonAnimationXY(viewBg, 12, hasFocus);
                }
            });
        }

        /**
         * Both branches set the click and key listeners because holders are recycled. A holder
         * that showed a server may be rebound as the add row and must not keep that server's
         * listeners.
         */
        public void update(final FTPClientModel ftpClientModel) {
            if (ftpClientModel == null) {
                imgIcon.setImageResource(R.drawable.share_add);
                tvFileName.setText(getResources().getString(R.string.network_share_add_by_user));

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The connect dialog is created once and then reused; its connect callback
                        // goes through connectFTP just like a saved row does.
                        if (ftpConnectDialog == null) {
                            ftpConnectDialog = new FTPConnectDialog(FTPClientActivity.this);
                            ftpConnectDialog.setOnClickConnectListener(new FTPConnectDialog.OnClickConnectListener() {
                                @Override
                                public void connect(FTPConnectDialog dialog, String host, String username, String password) {
                                    connectFTP(host, username, password);
                                }
                            });
                        }

                        if (!ftpConnectDialog.isShowing()) {
                            ftpConnectDialog.show();
                            // If a connect is still running when the dialog is reopened, the
                            // spinner is shown again.
                            if (ftpConnectDialog.isLoading()) {
                                ftpConnectDialog.showLoading(true);
                            }
                        }
                    }
                });

                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && KeyCodeUtil.isCenter(keyCode) && !isKeyDown) {
                            AnimationUtil.onFocusCommonAnimationXY(viewBg, 12, false);
                            isKeyDown = true;
                        } else if (keyEvent.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
                            AnimationUtil.onFocusCommonAnimationXY(viewBg, 12, true);
                            isKeyDown = false;
                        }
                        // Returning false lets the key event carry on, so the center key still
                        // triggers the click listener.
                        return false;
                    }
                });
                return;
            }

            imgIcon.setImageResource(R.drawable.share_icon_internet_normal);
            tvFileName.setText(ftpClientModel.getHost());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    connectFTP(ftpClientModel.getHost(), ftpClientModel.getUsername(), ftpClientModel.getPassword());
                }
            });

            itemView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && KeyCodeUtil.isCenter(keyCode) && !isKeyDown) {
                        AnimationUtil.onFocusCommonAnimationXY(viewBg, 12, false);
                        isKeyDown = true;
                    } else if (keyEvent.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
                        AnimationUtil.onFocusCommonAnimationXY(viewBg, 12, true);
                        isKeyDown = false;
                    } else if (keyEvent.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_MENU) {
                        if (ftpDeleteDialog == null) {
                            ftpDeleteDialog = new FTPDeleteDialog(FTPClientActivity.this);
                        }
                        ftpDeleteDialog.setOnFTPDeleteListener(new FTPDeleteDialog.OnFTPDeleteListener() {
                            @Override
                            public void onFTPDelete() {
                                ftpDeleteDialog.dismiss();
                                FTPClientUtil.getInstance().removeFTPClient(ftpClientModel);
                                handler.sendEmptyMessage(MSG_UPDATE_CACHED_FTP_CLIENT);
                            }
                        });
                        ftpDeleteDialog.show();
                    }
                    return false;
                }
            });
        }
    }

    class ConnectFTPTask implements Runnable {

        private String host;
        private String username;
        private String password;

        public ConnectFTPTask(String host, String username, String password) {
            this.host = host;
            this.username = username;
            this.password = password;
        }

        /**
         * Runs on the executor thread, so it reaches the UI only by sending handler messages. A
         * successful login is stored through saveFTPClient only when the connect dialog has been
         * created in this activity. A failed login, or any exception thrown, becomes
         * MSG_FTP_CONNECT_ERROR with a message string.
         */
        @Override
        public void run() {
            try {
                boolean login = FTPClientUtil.getInstance().connect(host, username, password);

                if (login) {
                    if (ftpConnectDialog != null) {
                        FTPClientModel ftpClientModel = new FTPClientModel();
                        ftpClientModel.setHost(host);
                        ftpClientModel.setUsername(username);
                        ftpClientModel.setPassword(password);
                        FTPClientUtil.getInstance().saveFTPClient(ftpClientModel);
                    }
                    handler.sendEmptyMessage(MSG_FTP_CONNECT_SUCCESS);
                } else {
                    handler.sendMessage(handler.obtainMessage(MSG_FTP_CONNECT_ERROR, getString(R.string.ftp_error_login)));
                }

            } catch (Exception e) {
                handler.sendMessage(handler.obtainMessage(MSG_FTP_CONNECT_ERROR, e.getMessage()));
            }
        }
    }

    /**
     * Sends each message on to the activity and returns early when the reference has been cleared
     * or collected. Any exception from a handling method is caught and printed.
     */
    static class FTPClientHandler extends Handler {

        private WeakReference<FTPClientActivity> ftpActivityWeakReference;

        private FTPClientHandler(FTPClientActivity ftpClientActivity) {
            this.ftpActivityWeakReference = new WeakReference<>(ftpClientActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                if (ftpActivityWeakReference == null) {
                    return;
                }

                FTPClientActivity ftpClientActivity = ftpActivityWeakReference.get();
                if (ftpClientActivity == null) {
                    return;
                }

                switch (msg.what) {
                    case MSG_UPDATE_CACHED_FTP_CLIENT:
                        ftpClientActivity.handleUpdateCachedFTPClient();
                        break;
                    case MSG_FTP_CONNECT_SUCCESS:
                        ftpClientActivity.handleConnectSuccess();
                        break;
                    case MSG_FTP_CONNECT_ERROR:
                        ftpClientActivity.handleConnectError((String) msg.obj);
                        break;

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loading is turned off even when the dialog is hidden, so reopening it later shows no
     * spinner. After the dialog is closed, FTPFileListActivity is opened.
     */
    private void handleConnectSuccess() {
        isConnecting = false;
        if (ftpConnectDialog != null) {
            ftpConnectDialog.showLoading(false);
        }
        if (ftpConnectDialog != null && ftpConnectDialog.isShowing()) {
            ftpConnectDialog.showError("");
            ftpConnectDialog.dismiss();
        }
        startActivity(new Intent(this, FTPFileListActivity.class));
    }

    /**
     * The error appears inside the dialog when it is showing, and otherwise as a toast, for
     * example after connecting from a saved row.
     */
    private void handleConnectError(String errorMsg) {
        isConnecting = false;
        if (ftpConnectDialog != null && ftpConnectDialog.isShowing()) {
            ftpConnectDialog.showLoading(false);
            ftpConnectDialog.showError(errorMsg);
        } else {
            if (ftpConnectDialog != null) {
                ftpConnectDialog.showLoading(false);
            }
            Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Replaces the whole list and redraws every row; the add row stays last because getItemCount
     * adds one.
     */
    private void handleUpdateCachedFTPClient() {
        ftpClientModelList = FTPClientUtil.getInstance().getCachedFtpClient();
        ftpClientAdapter.notifyDataSetChanged();
    }
}
