/*
 * Two-step dialog for opening an NFS share. The first click on the connect button asks the
 * listener for the host's export paths on a background executor and posts the result back to the
 * main thread. There, a single path fills the export field and several paths open a picker. Once
 * hasSearch is set, later clicks hand the host and the export field text to the listener's
 * connect. Loading state lives only in the spinner's visibility, which also guards against
 * starting a second lookup.
 */
package com.dalsaria.ralrerix.videoposter.ui.nfs.dialog;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.ui.scan.disk.dialog.BaseScaleAlphaDialog;
import com.dalsaria.leradplayer.util.ToastUtil;

public class NFSConnectDialog extends BaseScaleAlphaDialog {

    private View rootView;
    private EditText etHost;
    private EditText etExportedPath;
    private TextView tvError;
    private TextView btnNFSConnect;
    private ImageView imgLoading;

    /**
     * Set on the main thread after the first lookup finishes or fails; nothing in this class
     * clears it, so every later click connects instead of looking up.
     */
    private boolean hasSearch = false;
    /**
     * Main-looper handler: the lookup runs off the UI thread, so every view update that follows it
     * is posted here.
     */
    private Handler handler;

    public NFSConnectDialog(@NonNull Context context) {
        super(context);
        handler = new Handler(Looper.getMainLooper());
    }

    private OnClickConnectListener onClickConnectListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_nfs_connect);
        rootView = findViewById(R.id.nfs_dialog_root);
        etHost = findViewById(R.id.et_nfs_host);
        etExportedPath = findViewById(R.id.et_nfs_exported_path);
        tvError = findViewById(R.id.tv_nfs_error);
        btnNFSConnect = findViewById(R.id.btn_nfs_connect);
        imgLoading = findViewById(R.id.nfs_dialog_loading);
        btnNFSConnect.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                view.setBackgroundResource(b ? R.drawable.default_focus_bg : R.color.color_1AFFFFFF);
            }
        });
        btnNFSConnect.setOnClickListener(view -> {
            // Read at click time, so an edited host is used by both the lookup and the later
            // connect.
            String host = etHost.getText() == null ? "" : etHost.getText().toString();
            // After a lookup, found or not (the native lookup may be missing), the export field
            // shows and the next click connects with the path in it.
            if (!hasSearch) {
                // A lookup is still running while the spinner is visible; the click is dropped
                // instead of queueing another lookup.
                if (isLoading()) {
                    return;
                }
                // With no listener set, the first click does nothing and the dialog stays in
                // lookup mode.
                if (onClickConnectListener != null) {
                    showLoading(true);
                    // SERIAL_EXECUTOR runs tasks one at a time off the main thread, so the
                    // listener's lookup may block.
                    AsyncTask.SERIAL_EXECUTOR.execute(() -> {
                        try {
                            String path = onClickConnectListener.getNFSExportPath(host);
                            handler.post(() -> {
                                hasSearch = true;
                                etExportedPath.setVisibility(View.VISIBLE);
                                if (TextUtils.isEmpty(path)) {
                                    ToastUtil.show(getContext(), getContext().getString(R.string.nfs_no_search_result));
                                } else {
                                    // The listener returns paths joined by commas: "/a,/b" gives
                                    // two entries and opens the picker, while "/a" is written
                                    // straight into the field.
                                    String[] paths = path.split(",");
                                    if (paths.length > 1) {
                                        showSelectRecyclerView(paths);
                                    } else {
                                        etExportedPath.setText(path);
                                    }
                                }
                                btnNFSConnect.setText(getContext().getString(R.string.nfs_connect));
                                showLoading(false);
                            });
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                            handler.post(() -> {
                                hasSearch = true;
                                etExportedPath.setVisibility(View.VISIBLE);
                                ToastUtil.show(getContext(), getContext().getString(R.string.nfs_no_search_result));
                                btnNFSConnect.setText(getContext().getString(R.string.nfs_connect));
                                showLoading(false);
                            });
                        }
                    });
                }
            } else {
                String name = etExportedPath.getText() == null ? "" : etExportedPath.getText().toString();
                if (onClickConnectListener != null) {
                    // The dialog itself is passed so the listener can call showError or
                    // showLoading on it.
                    onClickConnectListener.connect(this, host, name);
                }
            }
        });
        setAnimationView(rootView);
    }

    /**
     * The picker's callback only fills the export field; the user still has to click connect.
     */
    private void showSelectRecyclerView(String[] paths) {
        new NFSExportSelectDialog(getContext(), paths, new NFSExportSelectDialog.SelectListener() {
            @Override
            public void onSelect(String path) {
                etExportedPath.setText(path);
            }
        }).show();
    }

    /**
     * Showing starts the animation again each time; hiding clears it and sets GONE, so isLoading
     * reads false again.
     */
    public void showLoading(boolean isShowLoading){
        if (isShowLoading) {
            imgLoading.setVisibility(View.VISIBLE);
            imgLoading.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.loading));
        } else {
            imgLoading.clearAnimation();
            imgLoading.setVisibility(View.GONE);
        }
    }

    /**
     * The spinner's visibility is the only loading flag, and showLoading is the only place in this
     * class that changes it.
     */
    public boolean isLoading(){
        return imgLoading.getVisibility() == View.VISIBLE;
    }

    public void showError(String error){
        tvError.setText(error);
    }

    public void setOnClickConnectListener(OnClickConnectListener onClickConnectListener) {
        this.onClickConnectListener = onClickConnectListener;
    }

    public interface OnClickConnectListener {
        void connect(NFSConnectDialog dialog, String host, String exportedPath);

        String getNFSExportPath(String host);
    }
}
