/*
 * Asks the user to confirm logging out, using layout dialog_logout_baidu. onCreate binds the root,
 * two shadow wrappers and two clickable CView buttons, then makes this dialog the click and focus
 * listener of both buttons. A confirm click goes to OnBaiduLogoutListener.onBiaduSureLogout and
 * then closes the dialog; a cancel click just closes it. Both buttons share the same focus
 * animation call.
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

public class LogoutBaiduDialog extends BaseScaleAlphaDialog implements View.OnClickListener, View.OnFocusChangeListener {

    private GonFrameLayout dialogLogoutBaiduRoot;
    private ShadowLayout logoutBaiduSureShadow;
    private CView logoutBaiduSureBack;
    private ShadowLayout logoutBaiduCancelShadow;
    private CView logoutBaiduCancelBack;

    public LogoutBaiduDialog(Context context) {
        super(context);
        // Called in the constructor, so it is applied before onCreate runs.
        setBlurBgDisable(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_logout_baidu);
        setBgBlur(false);
        initView();
        setListener();
    }

    private void initView() {
        // findViewById returns null for ids absent from dialog_logout_baidu, which would make the
        // setRect and listener calls below throw NullPointerException.
        dialogLogoutBaiduRoot = findViewById(R.id.dialog_logout_baidu_root);
        logoutBaiduSureShadow = findViewById(R.id.logout_baidu_sure_shadow);
        logoutBaiduSureBack = findViewById(R.id.logout_baidu_sure_back);
        logoutBaiduCancelShadow = findViewById(R.id.logout_baidu_cancel_shadow);
        logoutBaiduCancelBack = findViewById(R.id.logout_baidu_cancel_back);
        logoutBaiduSureShadow.setRect(true);
        logoutBaiduCancelShadow.setRect(true);
        setAnimationView(dialogLogoutBaiduRoot);
        bgView.setBackgroundColor(ResUtil.getColor(R.color.color_D9000000));
    }

    private void setListener() {
        logoutBaiduSureBack.setOnFocusChangeListener(this);
        logoutBaiduSureBack.setOnClickListener(this);
        logoutBaiduCancelBack.setOnFocusChangeListener(this);
        logoutBaiduCancelBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The null check is part of the confirm branch: without a listener, confirm neither calls
        // back nor dismisses, and only cancel closes the dialog.
        if (view == logoutBaiduSureBack && onBaiduLogoutListener != null) {
            onBaiduLogoutListener.onBiaduSureLogout();
            // The callback runs first, so the dialog is still showing while it executes.
            dismiss();
        } else if (view == logoutBaiduCancelBack) {
            dismiss();
        }
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        if (view == logoutBaiduSureBack) {
            // Gaining and losing focus both route here, with b telling which; each button animates
            // itself with the same 12.
            AnimationUtil.onFocusCommonAnimationXY(logoutBaiduSureBack, 12, b);
        } else if (view == logoutBaiduCancelBack) {
            AnimationUtil.onFocusCommonAnimationXY(logoutBaiduCancelBack, 12, b);
        }
    }

    private OnBaiduLogoutListener onBaiduLogoutListener;

    /**
     * Read at click time, so setting it after show() still takes effect.
     */
    public void setOnBaiduLogoutListener(OnBaiduLogoutListener onBaiduLogoutListener) {
        this.onBaiduLogoutListener = onBaiduLogoutListener;
    }

    public interface OnBaiduLogoutListener {
        void onBiaduSureLogout();
    }
}
