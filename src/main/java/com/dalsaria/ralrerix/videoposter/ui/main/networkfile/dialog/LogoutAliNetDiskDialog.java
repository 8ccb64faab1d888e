/*
 * Shows a two-button logout confirmation. onCreate inflates dialog_logout_alinetdisk, binds the
 * confirm and cancel views, and registers this dialog as the click and focus listener on both.
 * Focus changes run one shared animation on the button concerned. Confirm calls the registered
 * OnAliNetDiskLogoutListener and then dismisses; cancel only dismisses. The listener is read when
 * the click happens, so it can be set before or after show().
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

public class LogoutAliNetDiskDialog extends BaseScaleAlphaDialog implements View.OnClickListener, View.OnFocusChangeListener {

    private GonFrameLayout dialogLogoutTianyiRoot;
    private ShadowLayout logoutTianyiSureShadow;
    private CView logoutTianyiSureBack;
    private ShadowLayout logoutTianyiCancelShadow;
    private CView logoutTianyiCancelBack;

    public LogoutAliNetDiskDialog(Context context) {
        super(context);
        setBlurBgDisable(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_logout_alinetdisk);
        setBgBlur(false);
        // initView must come before setListener, because setListener dereferences the fields that
        // initView fills.
        initView();
        setListener();
    }

    private void initView() {
        // These lookups only succeed after setContentView, since the ids live in the inflated
        // layout.
        dialogLogoutTianyiRoot = findViewById(R.id.dialog_logout_tianyi_root);
        logoutTianyiSureShadow = findViewById(R.id.logout_tianyi_sure_shadow);
        logoutTianyiSureBack = findViewById(R.id.logout_tianyi_sure_back);
        logoutTianyiCancelShadow = findViewById(R.id.logout_tianyi_cancel_shadow);
        logoutTianyiCancelBack = findViewById(R.id.logout_tianyi_cancel_back);
        logoutTianyiSureShadow.setRect(true);
        logoutTianyiCancelShadow.setRect(true);
        // Only the root frame is given to the base dialog for its animation; bgView is an
        // inherited field.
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
        // Views are compared by identity. With no listener set, a confirm click matches neither
        // branch and the dialog stays open.
        if (view == logoutTianyiSureBack && onAliNetDiskLogoutListener != null) {
            onAliNetDiskLogoutListener.onAliNetDiskSureLogout();
            dismiss();
        } else if (view == logoutTianyiCancelBack) {
            dismiss();
        }
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        if (view == logoutTianyiSureBack) {
            // b is true when focus arrives and false when it leaves; both buttons pass the same
            // 12.
            AnimationUtil.onFocusCommonAnimationXY(logoutTianyiSureBack, 12, b);
        } else if (view == logoutTianyiCancelBack) {
            AnimationUtil.onFocusCommonAnimationXY(logoutTianyiCancelBack, 12, b);
        }
    }

    private OnAliNetDiskLogoutListener onAliNetDiskLogoutListener;

    /**
     * Replaces any earlier listener; passing null makes confirm clicks do nothing.
     */
    public void setOnAliLogoutListener(OnAliNetDiskLogoutListener onAliNetDiskLogoutListener) {
        this.onAliNetDiskLogoutListener = onAliNetDiskLogoutListener;
    }

    public interface OnAliNetDiskLogoutListener {
        void onAliNetDiskSureLogout();
    }
}
