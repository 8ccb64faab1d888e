/*
 * Dialog that collects an SMB host, or in folder mode a full share path, together with a user name
 * and a password. It checks them on a background thread and reports success through
 * AdDeviceListener. show or showFolder fills in the fields and sets the mode. The connect button
 * then calls connect, which hands off to tryConnect or connectFolder depending on mIsFolder. Those
 * methods block on the network off the main thread and post every UI change back through a
 * main-looper Handler. On success they may save the credentials in global preferences, write them
 * into SmbHelper.CachePath, notify the listener and dismiss; on failure they hide the loading
 * spinner and show an error text.
 */
package com.dalsaria.ralrerix.videoposter.ui.share.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.provider.bll.application.ProviderApplication;
import com.dalsaria.ralrerix.videoposter.provider.dal.prefs.PrefsHelper;
import com.dalsaria.ralrerix.videoposter.ui.scan.disk.dialog.BaseScaleAlphaDialog;
import com.dalsaria.ralrerix.videoposter.util.KeyCodeUtil;
import com.dalsaria.ralrerix.videoposter.util.KeyboardUtils;
import com.dalsaria.ralrerix.videoposter.util.ViewUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import jcifs.CIFSContext;
import jcifs.context.BaseContext;
import jcifs.smb.NtlmPasswordAuthenticator;

import org.apache.commons.lang3.StringUtils;

import smb1.Config;
import smb1.netbios.NbtAddress;
import smb1.smb.NtlmPasswordAuthentication;
import smb1.smb.SmbAuthException;
import smb1.smb.SmbFile;
import com.dalsaria.player.streamserver.smb1.util.SmbHelper;

public class ShareDialog extends BaseScaleAlphaDialog {
    private EditText mIpView, mUserNameView, mUserPassView;
    private CheckBox mCheckBox;
    private View mLoadingView;
    private TextView mErrorView, mTitleView;
    private View rootView;
    /**
     * Set by showFolder so that connect routes to connectFolder instead of tryConnect; init sets
     * it to false.
     */
    private boolean mIsFolder;
    private AdDeviceListener mListener;

    public ShareDialog(@NonNull Context context) {
        super(context);
        setBlurBgDisable(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_share_add);
        mTitleView = findViewById(R.id.share_dialog_title);
        mIpView = findViewById(R.id.share_dialog_ip);
        mUserNameView = findViewById(R.id.share_dialog_user_name);
        mUserPassView = findViewById(R.id.share_dialog_user_pass);
        mCheckBox = findViewById(R.id.share_dialog_check_box);
        mLoadingView = findViewById(R.id.share_dialog_loading);
        mErrorView = findViewById(R.id.share_dialog_error);
        findViewById(R.id.share_dialog_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                connect();
            }
        });
        findViewById(R.id.share_dialog_button).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                v.setBackgroundResource(hasFocus ? R.drawable.default_focus_bg : R.color.color_1AFFFFFF);
            }
        });
        mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        rootView = findViewById(R.id.share_dialog_root);
        setAnimationView(rootView);
        listerNext();
        mIsFolder = false;
    }


    public void show(boolean isUser, String ip) {
        // The call returns silently unless the dialog has an owner activity that is not finishing.
        if (getOwnerActivity() == null || getOwnerActivity().isFinishing()) {
            return;
        }
        super.show();
        // super.show() runs onCreate on the first show, so the view fields are bound only after
        // it; each show also clears a spinner left over from an earlier attempt.
        mLoadingView.clearAnimation();
        mLoadingView.setVisibility(View.GONE);
        mIpView.setText(ip);
        // isUser means the user types the address, so the IP field stays editable with the cursor
        // at its end; otherwise the address is fixed and focus starts on the user name.
        if (isUser) {
            mIpView.setFocusable(true);
            mIpView.setFocusableInTouchMode(true);
            mTitleView.setText(R.string.nes_add_by_user);
            mIpView.setEnabled(true);
            if (ip != null) {
                mIpView.setSelection(ip.length());
            }
            mIpView.requestFocus();
        } else {
            mTitleView.setText(R.string.nes_connect_device);
            mIpView.setEnabled(false);
            mUserNameView.requestFocus();
            mIpView.setFocusable(false);
            mIpView.setFocusableInTouchMode(false);
        }
    }


    /**
     * In folder mode the IP field holds a full share path that connectFolder passes unchanged to
     * jcifs, so the field is locked and cannot take focus.
     */
    public void showFolder(String ip) {
        if (getOwnerActivity() == null || getOwnerActivity().isFinishing()) {
            return;
        }
        super.show();
        mIsFolder = true;
        mLoadingView.clearAnimation();
        mLoadingView.setVisibility(View.GONE);
        mIpView.setText(ip);
        mTitleView.setText(R.string.nes_connect_device);
        mIpView.setEnabled(false);
        mUserNameView.requestFocus();
        mIpView.setFocusable(false);
        mIpView.setFocusableInTouchMode(false);
    }

    private void connect() {
        mErrorView.setVisibility(View.GONE);
        // The spinner is shown before the address is checked, so the blank-address branch must
        // hide it again.
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.loading));
        final String ip = mIpView.getText().toString().trim();
        // A blank address returns without an error message and without starting a thread.
        if (ip.trim().length() == 0) {
            mLoadingView.clearAnimation();
            mLoadingView.setVisibility(View.GONE);
            return;
        }
        final String userName = mUserNameView.getText().toString().trim();
        final String pass = mUserPassView.getText().toString().trim();
        // The network calls block, so they run on a new thread that uses the trimmed values read
        // here on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mIsFolder) {
                    connectFolder(userName, pass);
                } else {
                    tryConnect(ip, userName, pass, true);
                }
            }
        }).start();
    }

    /**
     * When connect is true this is a first try with the smb1 library and no credentials. When it
     * is false, it is a credentialed try made after that first one was refused.
     */
    private void tryConnect(final String ip, final String userName, final String pass, final boolean connect) {
        final Handler handler = new Handler(Looper.getMainLooper());
        try {
            String path = "smb://" + ip + "/";
            SmbFile smbFile = null;
            if (connect) {
                smbFile = new SmbFile(path);
                smbFile.connect();
            } else {
                // The credentials are first checked with jcifs in its own context, which the
                // finally block closes whether or not connect throws; a jcifs auth failure still
                // reaches the outer catch.
                CIFSContext baseContext = new BaseContext(Config.getConfig())
                        .withCredentials(new NtlmPasswordAuthenticator("", userName, pass));
                jcifs.smb.SmbFile smbFile2 = new jcifs.smb.SmbFile(path, baseContext);
                try {
                    smbFile2.connect();
                } finally {
                    try {
                        smbFile2.close();
                        baseContext.close();
                    } catch (Throwable ignored) {
                        ThrowableExtension.printStackTrace(ignored);
                    }
                }
                // Once the jcifs check passes, an smb1 SmbFile is built with the same credentials,
                // so both branches continue with the same type.
                smbFile = new SmbFile(path, new NtlmPasswordAuthentication(null, userName, pass));
            }
            smbFile.setUseCaches(false);
            // The name taken from the SmbFile is the fallback. A NetBIOS lookup of the address
            // replaces it with the host name, and any failure in the lookup is logged and ignored
            // so it cannot fail the connection.
            String name = smbFile.getName();
            try {
                NbtAddress addr = NbtAddress.getByName(ip);
                addr.isActive();
                name = addr.getHostName();
            } catch (Throwable ignored) {
                ThrowableExtension.printStackTrace(ignored);
            }
            final String finalPath = path;
            final String finalName = name;
            // Everything after success touches views or the listener, so it is posted to the main
            // thread.
            handler.post(() -> {
                if (connect) {
                    // A success without credentials reports isUser false and null user name and
                    // password.
                    addCache(ip, finalPath, finalName, false, null, null);
                } else {
                    // When the checkbox is ticked, the credentials are stored under ip + "_name"
                    // and ip + "_password", for example "host_name".
                    if (mCheckBox.isChecked()) {
                        PrefsHelper prefs = ProviderApplication.getInstance().providerApplicationComponent.providerGlobalPrefsHelper();
                        prefs.putString(ip + "_name", userName);
                        prefs.putString(ip + "_password", pass).commit();
                    }
                    SmbHelper.CachePath = finalPath + "=" + userName + "=" + pass;
                    addCache(ip, finalPath, finalName, true, userName, pass);
                }
                dismiss();
                View view = getCurrentFocus();
                if (view != null) {
                    KeyboardUtils.hideSoftInput(view);
                }
            });
        } catch (final Exception e) {
            // If the first try without credentials is refused, it is retried with credentials only
            // when both user name and password are non-blank. Otherwise the wrong-credentials
            // message is shown. The retry runs synchronously on this same background thread.
            if (e instanceof SmbAuthException && connect) {
                if (!StringUtils.isBlank(userName) && !StringUtils.isBlank(pass)) {
                    // Anonymous access was refused; retry with the entered credentials
                    tryConnect(ip, userName, pass, false);
                    return;
                } else {
                    handler.post(() -> {
                        mLoadingView.clearAnimation();
                        mLoadingView.setVisibility(View.GONE);
                        ViewUtil.showView(mErrorView);
                        mErrorView.setText(R.string.nes_user_not_correct);
                    });
                    return;
                }
            }
            // Every other failure ends here, including auth failures from either library during
            // the credentialed retry. Auth errors show the wrong-credentials text and anything
            // else shows the timeout text.
            handler.post(() -> {
                mLoadingView.clearAnimation();
                mLoadingView.setVisibility(View.GONE);
                ViewUtil.showView(mErrorView);
                if (e instanceof SmbAuthException || e instanceof jcifs.smb.SmbAuthException) {
                    mErrorView.setText(R.string.nes_user_not_correct);
                } else {
                    ThrowableExtension.printStackTrace(e);
                    mErrorView.setText(R.string.nes_connect_time_out);
                }
            });
        }
    }

    /**
     * Passes a successful connection on to the listener; with no listener set, the result is
     * dropped.
     */
    private void addCache(String ip, String path, String name, boolean isUser, String userName, String pass) {
        if (mListener != null) {
            mListener.onAddSuccess(ip, path, name, isUser, userName, pass);
        }
    }

    /**
     * When the key accepted by KeyCodeUtil.isCenter is released over one of the three text fields,
     * the soft keyboard opens and the event is consumed. All other keys and views get the default
     * handling.
     */
    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        View view = getCurrentFocus();
        if (KeyCodeUtil.isActionUp(event)) {
            if (KeyCodeUtil.isCenter(event.getKeyCode())) {
                if (view == null) {
                    return super.dispatchKeyEvent(event);
                }
                if (view == mIpView || view == mUserNameView || view == mUserPassView) {
                    KeyboardUtils.showSoftInput(view);
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Posting to rootView delays the lookup until pending focus work has run; if no view
            // holds focus, no keyboard is shown.
            rootView.post(() -> {
                View view = rootView.findFocus();
                if (view == null) {
                    return;
                }
                KeyboardUtils.showSoftInput(view);
            });
        }
    }

    /**
     * IME Next moves focus from IP to user name to password to checkbox, putting the cursor at the
     * end of each text field. Returning false lets the default handling run as well.
     */
    private void listerNext() {
        TextView.OnEditorActionListener actionListener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (v == mUserNameView) {
                        mUserPassView.requestFocus();
                        mUserPassView.setSelection(mUserPassView.getText().toString().length());
                    } else if (v == mIpView) {
                        mUserNameView.requestFocus();
                        mUserNameView.setSelection(mUserNameView.getText().toString().length());
                    } else if (v == mUserPassView) {
                        mCheckBox.requestFocus();
                    }
                }
                return false;
            }
        };
        mUserNameView.setOnEditorActionListener(actionListener);
        mUserPassView.setOnEditorActionListener(actionListener);
        mIpView.setOnEditorActionListener(actionListener);
    }

    /**
     * Unlike tryConnect, there is no first try without credentials, and listing the folder is what
     * proves access.
     */
    private void connectFolder(String userName, String pass) {
        final Handler handler = new Handler(Looper.getMainLooper());
        try {
            final String path = mIpView.getText().toString();
            CIFSContext baseContext = new BaseContext(Config.getConfig())
                    .withCredentials(new NtlmPasswordAuthenticator("", userName, pass));
            jcifs.smb.SmbFile smbFile = null;
            try {
                smbFile = new jcifs.smb.SmbFile(path, baseContext);
                smbFile.listFiles();
                smbFile.setUseCaches(false);
            } finally {
                if (smbFile != null) {
                    smbFile.close();
                }
                try {
                    baseContext.close();
                } catch (Throwable ignored) {
                    ThrowableExtension.printStackTrace(ignored);
                }
            }
            handler.post(() -> {
                if (mCheckBox.isChecked()) {
                    PrefsHelper prefs = ProviderApplication.getInstance().providerApplicationComponent.providerGlobalPrefsHelper();
                    prefs.putString(path + "_name", userName);
                    prefs.putString(path + "_password", pass).commit();
                }
                SmbHelper.CachePath = path + "=" + userName + "=" + pass;
                // The listener gets a null ip, path and name here and only the credentials; the
                // path travels through SmbHelper.CachePath.
                addCache(null, null, null, true, userName, pass);
                dismiss();
                View view = getCurrentFocus();
                if (view != null) {
                    KeyboardUtils.hideSoftInput(view);
                }
            });
        } catch (Exception e) {
            handler.post(() -> {
                mLoadingView.clearAnimation();
                mLoadingView.setVisibility(View.GONE);
                ViewUtil.showView(mErrorView);
                // An auth failure here is reported as missing permission on the folder, not as
                // wrong credentials.
                if (e instanceof jcifs.smb.SmbAuthException) {
                    mErrorView.setText(R.string.nes_user_not_permission);
                } else {
                    ThrowableExtension.printStackTrace(e);
                    mErrorView.setText(R.string.nes_connect_time_out);
                }
            });
        }
    }


    public void setListener(AdDeviceListener listener) {
        mListener = listener;
    }

    /**
     * Called on the main thread after a connection is checked. useAccount is false only for a
     * success without credentials, in which case userName and pass are null. In folder mode ip,
     * path and name are null.
     */
    public interface AdDeviceListener {
        void onAddSuccess(String ip, String path, String name, boolean useAccount, String userName, String pass);
    }
}
