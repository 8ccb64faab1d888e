/*
 * Collects an address, user name and password for an SMB share and tests the login, either for a
 * known device or for one the user adds by address. show(fileModel, isAdd) must run first, because
 * it sets the model that the connect path reads and writes. The connect button starts a worker
 * thread that tries the model's stored protocol and then the other one, using the shared attempt
 * counter field. The outcome is posted back to the main thread. Success optionally saves the
 * credentials, notifies the listeners and closes the dialog; failure shows an error.
 */
package com.dalsaria.ralrerix.videoposter.ui.samba.widget;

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
import com.dalsaria.ralrerix.videoposter.application.VideoPosterApplication;
import com.dalsaria.ralrerix.videoposter.provider.bll.application.ProviderApplication;
import com.dalsaria.ralrerix.videoposter.provider.dal.prefs.PrefsHelper;
import com.dalsaria.ralrerix.videoposter.ui.samba.model.SambaFileModel;
import com.dalsaria.ralrerix.videoposter.ui.scan.disk.dialog.BaseScaleAlphaDialog;
import com.dalsaria.ralrerix.videoposter.util.KeyCodeUtil;
import com.dalsaria.ralrerix.videoposter.util.KeyboardUtils;
import com.dalsaria.ralrerix.videoposter.util.ViewUtil;
import com.dalsaria.leradplayer.util.ToastUtil;
import com.dalsaria.player.streamserver.helper.SmbHelper;

public class SambaDialog extends BaseScaleAlphaDialog {
    private TextView mTitleView;
    private EditText mIpView;
    private EditText mUserNameView;
    private EditText mUserPassView;
    private CheckBox mCheckBox;
    private View mLoadingView;
    private View rootView;
    private TextView mErrorView;
    /**
     * The model being connected: a fresh one in add mode, otherwise the caller's own object, which
     * receives the address, credentials and protocol flag.
     */
    private SambaFileModel sambaFileModel;
    private AdDeviceListener mListener;
    private SambaDialogListener sambaDialogListener;

    private static final String TAG = "SambaDialog";
    /**
     * Counts the attempts in the current connect run and is reset to zero when the run ends,
     * whether it succeeds or fails.
     */
    private int count = 0;

    public SambaDialog(@NonNull Context context) {
        super(context);
        setBlurBgDisable(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_samba_connect);
        mTitleView = findViewById(R.id.samba_dialog_title);
        mIpView = findViewById(R.id.samba_dialog_ip);
        mUserNameView = findViewById(R.id.samba_dialog_user_name);
        mUserPassView = findViewById(R.id.samba_dialog_user_pass);
        mCheckBox = findViewById(R.id.samba_dialog_check_box);
        mLoadingView = findViewById(R.id.samba_dialog_loading);
        mErrorView = findViewById(R.id.samba_dialog_error);
        findViewById(R.id.samba_dialog_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                connect();
            }
        });
        findViewById(R.id.samba_dialog_button).setOnFocusChangeListener(new View.OnFocusChangeListener() {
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

        rootView = findViewById(R.id.samba_dialog_root);

        setAnimationView(rootView);
        listerNext();
    }


    public void show(SambaFileModel fileModel, boolean isAdd) {
        // Without a live owner activity the dialog is dismissed instead of shown.
        if (getOwnerActivity() == null || getOwnerActivity().isFinishing()) {
            dismiss();
            return;
        }
        // super.show() runs onCreate on the first show, so the view fields used below are set only
        // after this call.
        super.show();
        mLoadingView.clearAnimation();
        mLoadingView.setVisibility(View.GONE);
        String ip = fileModel.getIp();
        // In add mode the address field is editable and prefilled with the prefix, with the cursor
        // at its end; the prefix must be non-null here. In connect mode the address is fixed and
        // focus starts on the user name.
        if (isAdd) {
            sambaFileModel = new SambaFileModel();
            sambaFileModel.setAdd(true);
            String ipPrefix = fileModel.getIpPrefix();
            mIpView.setFocusable(true);
            mIpView.setFocusableInTouchMode(true);
            mTitleView.setText(R.string.network_share_add_by_user);
            mIpView.setEnabled(true);
            mIpView.setText(ipPrefix);
            mIpView.setSelection(ipPrefix.length());
            mIpView.requestFocus();
        } else {
            sambaFileModel = fileModel;
            mTitleView.setText(R.string.samba_connect_device);
            mIpView.setText(ip);
            mIpView.setEnabled(false);
            mUserNameView.requestFocus();
            mIpView.setFocusable(false);
            mIpView.setFocusableInTouchMode(false);
        }
    }

    private void connect() {
        // A visible loading view marks a run in progress, so further presses are ignored until the
        // failure path hides it or success closes the dialog.
        if (mLoadingView.getVisibility() == View.VISIBLE) {
            return;
        }
        mErrorView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.loading));
        // An empty address stops here, undoing the loading state without any message.
        if (mIpView.getText().toString().trim().trim().length() == 0) {
            mLoadingView.clearAnimation();
            mLoadingView.setVisibility(View.GONE);
            return;
        }
        final String userName = mUserNameView.getText().toString().trim();
        final String pass = mUserPassView.getText().toString().trim();
        // User name and password are captured before the thread starts; the network calls then run
        // off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                connectFolder(userName, pass,false);
            }
        }, "T-ConnectDialog").start();
    }

    /**
     * Calls onAddSuccess on each listener that is set; a SambaDialogListener also gets
     * onLoginSuccess afterwards in doWhenLoginSuccess.
     */
    private void addCache() {
        if (mListener != null) {
            mListener.onAddSuccess(sambaFileModel);
        }
        if (sambaDialogListener != null) {
            sambaDialogListener.onAddSuccess(sambaFileModel);
        }
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        View currentFocus = getCurrentFocus();
        // Releasing the center key on any of the three text fields opens the soft keyboard and
        // consumes the event; all other keys pass on.
        if (KeyCodeUtil.isActionUp(event) && KeyCodeUtil.isCenter(event.getKeyCode())) {
            if (currentFocus != null && (currentFocus == mIpView || currentFocus == mUserNameView || currentFocus == mUserPassView)) {
                KeyboardUtils.showSoftInput(currentFocus);
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Posting waits until the view tree has settled focus after the window gains it, then
            // opens the keyboard for whichever view holds focus.
            rootView.post(() -> {
                View currentFocus = rootView.findFocus();
                if (currentFocus == null) {
                    return;
                }
                KeyboardUtils.showSoftInput(currentFocus);
            });
        }
    }

    private void listerNext() {
        TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The IME next action moves focus from address to user name to password to check
                // box, putting the cursor at the end of each text field; returning false leaves
                // the action unconsumed.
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
        mUserNameView.setOnEditorActionListener(onEditorActionListener);
        mUserPassView.setOnEditorActionListener(onEditorActionListener);
        mIpView.setOnEditorActionListener(onEditorActionListener);
    }


    // Tries the stored protocol first, then switches between SMB1 and SMB2 for the retry.
    private void connectFolder(String userName, String password, boolean switchProtocol) {
        // Trace with count at 0: the first pass sets count to 1 and tries the stored protocol. On
        // failure, the second pass sets count to 2, flips the flag and tries the other protocol. A
        // third pass finds count at 2, resets it and reports failure. That gives at most two
        // attempts, and the flag stays flipped, so the next run starts with the protocol tried
        // last.
        do {
            // Results are posted to the main looper, where the views may be changed.
            Handler handler = new Handler(Looper.getMainLooper());
            if (count < 2) {
                count++;
            } else {
                count = 0;
                doWhenLoginFailed(handler);
                return;
            }
            String ip = mIpView.getText().toString();
            boolean connected;
            if (switchProtocol) {
                sambaFileModel.setSmb1(!sambaFileModel.isSmb1());
            }
            // A non-null result from SmbHelper counts as connected.
            if (sambaFileModel.isSmb1()) {
                connected = SmbHelper.getInstance().connectSmb1(ip, userName, password) != null;
            } else {
                connected = SmbHelper.getInstance().connectSmb2(ip, userName, password) != null;
            }
            if (connected) {
                sambaFileModel.setIp(ip);
                sambaFileModel.setUsername(userName);
                sambaFileModel.setPassword(password);
                if (sambaFileModel.isAdd()) {
                    sambaFileModel.setAdd(false);
                    sambaFileModel.setUrl("smb://" + ip + "/");
                }
                count = 0;
                doWhenLoginSuccess(handler);
                return;
            }
            switchProtocol = true;

        } while (true);

    }

    private void doWhenLoginSuccess(Handler handler) {
        handler.post(() -> {
            // When the check box is ticked, the user name and password are stored in global
            // preferences under the URL plus _name and the URL plus _password, each committed
            // separately.
            if (mCheckBox.isChecked()) {
                String url = sambaFileModel.getUrl();
                String username = sambaFileModel.getUsername();
                String password = sambaFileModel.getPassword();
                PrefsHelper prefsHelper = ProviderApplication.getInstance().providerApplicationComponent.providerGlobalPrefsHelper();
                prefsHelper.putString(sambaFileModel.getUrl() + "_name", sambaFileModel.getUsername()).commit();
                prefsHelper.putString(sambaFileModel.getUrl() + "_password", sambaFileModel.getPassword()).commit();
                String usernamePrefs = prefsHelper.getString(sambaFileModel.getUrl() + "_name");
                String passwordPrefs = prefsHelper.getString(sambaFileModel.getUrl() + "_password");
            }
            // Order: the listeners get onAddSuccess, the dialog closes, the keyboard is hidden,
            // and only then does onLoginSuccess run.
            addCache();
            dismiss();
            View currentFocus = getCurrentFocus();
            if (currentFocus != null) {
                KeyboardUtils.hideSoftInput(currentFocus);
            }
            if (sambaDialogListener != null) {
                sambaDialogListener.onLoginSuccess(sambaFileModel);
            }
        });
    }

    private void doWhenLoginFailed(Handler handler) {
        handler.post(() -> {
            // Every failure shows the same permission message; the toast adds SmbHelper's last
            // connect error text when one is recorded.
            mLoadingView.clearAnimation();
            mLoadingView.setVisibility(View.GONE);
            ViewUtil.showView(mErrorView);
            mErrorView.setText(R.string.samba_error_permission);
            Throwable e = SmbHelper.getInstance().getConnectError();
            if (e != null) {
                ToastUtil.show(VideoPosterApplication.instance,
                        VideoPosterApplication.instance.getResources().getString(R.string.error_connect) + " " + e.getMessage());
            }
        });
    }

    /**
     * Listener for a successful add, kept separately from the SambaDialogListener; both can be
     * set.
     */
    public void setListener(AdDeviceListener mListener) {
        this.mListener = mListener;
    }

    public interface AdDeviceListener {
        void onAddSuccess(SambaFileModel fileModel);
    }

    /**
     * This listener receives both onAddSuccess and onLoginSuccess.
     */
    public void setSambaDialogListener(SambaDialogListener listener) {
        this.sambaDialogListener = listener;
    }

}
