/*
 * Confirms a logout through layout dialog_logout_oneonefivenetdisk. onCreate binds the root frame,
 * two ShadowLayout wrappers and two CView buttons, and wires this dialog as their click and focus
 * listener. Gaining or losing focus animates the affected button; confirm invokes
 * OnOneOneFiveNetDiskLogoutListener and closes the dialog, cancel just closes it. The lookups use
 * the dialog_logout_tianyi_root and logout_tianyi ids, so that layout must define them.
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

public class LogoutOneOneFiveNetDiskDialog extends BaseScaleAlphaDialog implements View.OnClickListener, View.OnFocusChangeListener {

    private GonFrameLayout dialogLogoutTianyiRoot;
    private ShadowLayout logoutTianyiSureShadow;
    private CView logoutTianyiSureBack;
    private ShadowLayout logoutTianyiCancelShadow;
    private CView logoutTianyiCancelBack;

    public LogoutOneOneFiveNetDiskDialog(Context context) {
        super(context);
        setBlurBgDisable(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_logout_oneonefivenetdisk);
        setBgBlur(false);
        initView();
        // setListener depends on initView having filled the button fields; swapping the two calls
        // would throw NullPointerException.
        setListener();
    }

    private void initView() {
        // The explicit casts fix the expected types; a view of another type under these ids fails
        // here with ClassCastException.
        dialogLogoutTianyiRoot = (GonFrameLayout) findViewById(R.id.dialog_logout_tianyi_root);
        logoutTianyiSureShadow = (ShadowLayout) findViewById(R.id.logout_tianyi_sure_shadow);
        logoutTianyiSureBack = (CView) findViewById(R.id.logout_tianyi_sure_back);
        logoutTianyiCancelShadow = (ShadowLayout) findViewById(R.id.logout_tianyi_cancel_shadow);
        logoutTianyiCancelBack = (CView) findViewById(R.id.logout_tianyi_cancel_back);
        logoutTianyiSureShadow.setRect(true);
        logoutTianyiCancelShadow.setRect(true);
        // setAnimationView receives just the root frame, and bgView, inherited from the base
        // dialog, is given color_D9000000.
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
        // Without a registered listener, confirm falls through both branches and the dialog
        // remains visible.
        if (view == logoutTianyiSureBack && onOneOneFiveNetDiskLogoutListener != null) {
            onOneOneFiveNetDiskLogoutListener.onOneOneFiveNetDiskSureLogout();
            // Dismissing after the callback keeps the dialog showing until the listener returns.
            dismiss();
        } else if (view == logoutTianyiCancelBack) {
            dismiss();
        }
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        if (view == logoutTianyiSureBack) {
            // Same call for focus gained and lost; b selects the direction and 12 is shared by
            // both buttons.
            AnimationUtil.onFocusCommonAnimationXY(logoutTianyiSureBack, 12, b);
        } else if (view == logoutTianyiCancelBack) {
            AnimationUtil.onFocusCommonAnimationXY(logoutTianyiCancelBack, 12, b);
        }
    }

    private OnOneOneFiveNetDiskLogoutListener onOneOneFiveNetDiskLogoutListener;

    /**
     * The last listener set wins; it may be set after show() because onClick reads it at click
     * time.
     */
    public void setOnOneOneFiveLogoutListener(OnOneOneFiveNetDiskLogoutListener onOneOneFiveNetDiskLogoutListener) {
        this.onOneOneFiveNetDiskLogoutListener = onOneOneFiveNetDiskLogoutListener;
    }

    /**
     * Single-method interface, so a lambda can serve as the listener.
     */
    public interface OnOneOneFiveNetDiskLogoutListener {
        void onOneOneFiveNetDiskSureLogout();
    }
}
