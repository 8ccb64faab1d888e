/*
 * Presents a confirm/cancel logout prompt from layout dialog_logout_tianyi. onCreate finds the
 * root and both buttons with their shadow wrappers, hands the root to the base class as the
 * animated view, and registers this dialog for clicks and focus changes on both buttons. Confirm
 * notifies OnTianyiLogoutListener and dismisses; cancel dismisses without notifying. A click that
 * matches neither button is ignored.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.networkfile.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dalsaria.gonzalez.layout.GonFrameLayout;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.control.view.CView;
import com.dalsaria.ralrerix.videoposter.ui.scan.disk.dialog.BaseScaleAlphaDialog;
import com.dalsaria.ralrerix.videoposter.util.AnimationUtil;
import com.dalsaria.ralrerix.videoposter.util.ResUtil;
import com.ralrerix.ralrerix_base_view.shadow.ShadowLayout;

public class LogoutTianyiDialog extends BaseScaleAlphaDialog implements View.OnClickListener, View.OnFocusChangeListener {

    private GonFrameLayout dialogLogoutTianyiRoot;
    private ShadowLayout logoutTianyiSureShadow;
    private CView logoutTianyiSureBack;
    private ShadowLayout logoutTianyiCancelShadow;
    private CView logoutTianyiCancelBack;

    public LogoutTianyiDialog(Context context) {
        super(context);
        setBlurBgDisable(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_logout_tianyi);
        setBgBlur(false);
        initView();
        setListener();
    }

    private void initView() {
        // Requires setContentView to have run; each id is resolved inside dialog_logout_tianyi.
        dialogLogoutTianyiRoot = findViewById(R.id.dialog_logout_tianyi_root);
        logoutTianyiSureShadow = findViewById(R.id.logout_tianyi_sure_shadow);
        logoutTianyiSureBack = findViewById(R.id.logout_tianyi_sure_back);
        logoutTianyiCancelShadow = findViewById(R.id.logout_tianyi_cancel_shadow);
        logoutTianyiCancelBack = findViewById(R.id.logout_tianyi_cancel_back);
        logoutTianyiSureShadow.setRect(true);
        logoutTianyiCancelShadow.setRect(true);
        // The root, not the window, is what the base dialog animates; bgView comes from the base
        // class.
        setAnimationView(dialogLogoutTianyiRoot);
        bgView.setBackgroundColor(ResUtil.getColor(R.color.color_D9000000));
    }

    private void setListener() {
        logoutTianyiSureBack.setOnFocusChangeListener(this);
        logoutTianyiSureBack.setOnClickListener(this);
        logoutTianyiCancelBack.setOnFocusChangeListener(this);
        logoutTianyiCancelBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Confirm requires a listener: when none is set the click is ignored and the dialog is not
        // dismissed.
        if (view == logoutTianyiSureBack && onTianyiLogoutListener != null) {
            onTianyiLogoutListener.onTianyiSureLogout();
            // dismiss() follows the callback, so the listener sees the dialog still open.
            dismiss();
        } else if (view == logoutTianyiCancelBack) {
            dismiss();
        }
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        if (view == logoutTianyiSureBack) {
            // b is true on focus gain and false on loss; the shared 12 keeps both buttons'
            // animations identical.
            AnimationUtil.onFocusCommonAnimationXY(logoutTianyiSureBack, 12, b);
        } else if (view == logoutTianyiCancelBack) {
            AnimationUtil.onFocusCommonAnimationXY(logoutTianyiCancelBack, 12, b);
        }
    }

    private OnTianyiLogoutListener onTianyiLogoutListener;

    /**
     * May be called before or after show(), since the field is only read inside onClick.
     */
    public void setOnTianyiLogoutListener(OnTianyiLogoutListener onTianyiLogoutListener) {
        this.onTianyiLogoutListener = onTianyiLogoutListener;
    }

    /**
     * Has one method, so it can be supplied as a lambda.
     */
    public interface OnTianyiLogoutListener {
        void onTianyiSureLogout();
    }
}
