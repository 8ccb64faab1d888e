/*
 * Collects a host, username, password and path from four text fields and passes them to a
 * registered listener when the connect button is clicked; the dialog itself opens no connection.
 * Views are looked up in onCreate, so showLoading, isLoading and showError only work after the
 * dialog has been created. The listener drives the rest of the flow, using the dialog it receives
 * to show the spinner, report an error or close it.
 */
package com.dalsaria.ralrerix.videoposter.ui.webdav.dialog;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.TextUtil;
import com.dalsaria.ralrerix.videoposter.ui.scan.disk.dialog.BaseScaleAlphaDialog;

public class WebDavConnectDialog extends BaseScaleAlphaDialog {
    private ImageView imgLoading;
    private EditText etHost;
    private EditText etUsername;
    private EditText etPassword;
    private EditText etWebDavPath;
    private TextView btnFTPConnect;
    private TextView tvError;
    /**
     * Only one listener is kept; setOnClickConnectListener replaces it, and while it is null a
     * click on the connect button does nothing.
     */
    private OnClickConnectListener onClickConnectListener;

    private View rootView;
    public WebDavConnectDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_webdav_connect);

        rootView = findViewById(R.id.ftp_dialog_root);
        etHost = (EditText) findViewById(R.id.et_ftp_host);
        etUsername = (EditText)findViewById(R.id.et_ftp_username);
        etPassword = (EditText)findViewById(R.id.et_ftp_password);
        etWebDavPath = (EditText)findViewById(R.id.et_webdav_path);
        tvError = (TextView)findViewById(R.id.tv_ftp_error);
        btnFTPConnect = (TextView)findViewById(R.id.btn_ftp_connect);
        imgLoading = (ImageView)findViewById(R.id.ftp_dialog_loading);

        // 9.0系统点击EditText时手动弹出软键盘
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // toggleSoftInput flips the current keyboard state, so a click while the
                    // keyboard is already shown can hide it again.
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            };

            etHost.setOnClickListener(onClickListener);
            etUsername.setOnClickListener(onClickListener);
            etPassword.setOnClickListener(onClickListener);
            etWebDavPath.setOnClickListener(onClickListener);
        }



        btnFTPConnect.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // setBackgroundResource accepts either a drawable or a color resource, so the
                // unfocused state can use a plain color.
                v.setBackgroundResource(hasFocus ? R.drawable.default_focus_bg : R.color.color_1AFFFFFF);
            }
        });

        // Empty fields become defaults: username "anonymous", everything else "". Host is passed
        // on even when empty, so the listener must validate it. The device name is always "".
        btnFTPConnect.setOnClickListener(view -> {
            String host = TextUtil.isEmpty(etHost.getText()) ? "" : etHost.getText().toString();
            String username = TextUtil.isEmpty(etUsername.getText()) ? "anonymous" : etUsername.getText().toString();
            String password = TextUtil.isEmpty(etPassword.getText()) ? "" : etPassword.getText().toString();
            String path = TextUtil.isEmpty(etWebDavPath.getText()) ? "" : etWebDavPath.getText().toString();
            if (onClickConnectListener != null) {
                // Inside the lambda, this refers to the dialog, not to the click listener.
                onClickConnectListener.connect(this, host, username, password, path, "");
            }
        });

        // Must follow setContentView and the lookups above, since rootView is null until then.
        setAnimationView(rootView);
    }

    /**
     * Stopping clears the animation before setting GONE; isLoading reads any visibility other than
     * VISIBLE as not loading.
     */
    public void showLoading(boolean show) {
        if (show) {
            imgLoading.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.loading);
            imgLoading.startAnimation(animation);
        } else {
            imgLoading.clearAnimation();
            imgLoading.setVisibility(View.GONE);
        }
    }

    /**
     * Before any showLoading call, this reflects the visibility set in the layout.
     */
    public boolean isLoading() {
        return imgLoading.getVisibility() == View.VISIBLE;
    }

    public void showError(String errorTips) {
        tvError.setText(errorTips);
    }

    public void setOnClickConnectListener(OnClickConnectListener onClickConnectListener) {
        this.onClickConnectListener = onClickConnectListener;
    }

    public interface OnClickConnectListener {
        /**
         * Called from a click listener, so it runs on the main thread; network work inside it has
         * to move to another thread.
         */
        void connect(WebDavConnectDialog webDavConnectDialog, String host, String username, String password, String rootPath, String deviceName);
    }
}
