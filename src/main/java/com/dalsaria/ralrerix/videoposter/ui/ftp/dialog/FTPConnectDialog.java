/*
 * Shows a dialog where the user enters an FTP host, username and password, and hands them to a
 * listener when the connect button is clicked. The dialog does not connect by itself. The listener
 * receives the dialog instance so it can show a loading indicator, report errors or dismiss it.
 * All view fields are looked up in onCreate, so showLoading, isLoading and showError should only
 * be called once the dialog has been created.
 */
package com.dalsaria.ralrerix.videoposter.ui.ftp.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.TextUtil;
import com.dalsaria.ralrerix.videoposter.ui.scan.disk.dialog.BaseScaleAlphaDialog;

/**
 * Dialog that collects FTP connection input. The connection attempt itself is left to the
 * registered OnClickConnectListener.
 */
public class FTPConnectDialog extends BaseScaleAlphaDialog {

    private View rootView;
    private EditText etHost;
    private EditText etUsername;
    private EditText etPassword;
    private TextView tvError;
    private TextView btnFTPConnect;
    private ImageView imgLoading;

    /**
     * Receives the connect clicks. If it is null, clicking the button does nothing.
     */
    private OnClickConnectListener onClickConnectListener;
    public FTPConnectDialog(@NonNull final Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ftp_connect);

        // Views must be looked up after setContentView, because findViewById searches the layout
        // that was just inflated.
        rootView = (View) findViewById(R.id.ftp_dialog_root);
        etHost = (EditText) findViewById(R.id.et_ftp_host);
        etUsername = (EditText) findViewById(R.id.et_ftp_username);
        etPassword = (EditText) findViewById(R.id.et_ftp_password);
        tvError = (TextView) findViewById(R.id.tv_ftp_error);
        btnFTPConnect = (TextView) findViewById(R.id.btn_ftp_connect);
        imgLoading = (ImageView) findViewById(R.id.ftp_dialog_loading);

        btnFTPConnect.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // When the button gains focus it gets the focus drawable, and when it loses focus
                // it goes back to the translucent color, so a remote-control user can see which
                // control is selected.
                view.setBackgroundResource(b ? R.drawable.default_focus_bg : R.color.color_1AFFFFFF);
            }
        });
        btnFTPConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty fields are replaced with defaults before calling the listener. An empty
                // username becomes "anonymous", and an empty host or password becomes "". For
                // example, host "nas:2121" with blank credentials is delivered as ("nas:2121",
                // "anonymous", "").
                String host = TextUtil.isEmpty(etHost.getText()) ? "" : etHost.getText().toString();
                String username = TextUtil.isEmpty(etUsername.getText()) ? "anonymous" : etUsername.getText().toString();
                String password = TextUtil.isEmpty(etPassword.getText()) ? "" : etPassword.getText().toString();

                if (null != onClickConnectListener) {
                    onClickConnectListener.connect(FTPConnectDialog.this, host, username, password);
                }
            }
        });

        setAnimationView(rootView);
    }

    /**
     * Uses the visibility of imgLoading as the loading flag that isLoading reads. Showing it
     * starts the loading animation; hiding it clears the animation first, then sets it to GONE.
     */
    public void showLoading(boolean isShowLoading) {
        if (isShowLoading) {
            imgLoading.setVisibility(View.VISIBLE);
            imgLoading.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.loading));
        } else {
            imgLoading.clearAnimation();
            imgLoading.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true exactly while showLoading(true) is in effect, so a caller can ignore repeated
     * connect clicks during an attempt.
     */
    public boolean isLoading() {
        return imgLoading.getVisibility() == View.VISIBLE;
    }

    public void showError(String error) {
        tvError.setText(error);
    }

    public void setOnClickConnectListener(OnClickConnectListener onClickConnectListener) {
        this.onClickConnectListener = onClickConnectListener;
    }

    public interface OnClickConnectListener {
        void connect(FTPConnectDialog dialog, String host, String username, String password);
    }
}
