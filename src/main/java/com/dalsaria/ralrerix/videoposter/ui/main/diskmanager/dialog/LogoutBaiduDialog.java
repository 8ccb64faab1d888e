/*
 * Two-button confirmation dialog for logging out. onCreate sets the layout, looks up the views and
 * then wires the listeners, in that order, because the lookups need the inflated layout and the
 * listeners need the found views. Confirm calls the registered OnBaiduLogoutListener and then
 * closes, while cancel only closes. Both buttons share one click handler and one focus handler,
 * which tell the buttons apart by identity.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.diskmanager.dialog;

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
    /**
     * Set from outside through setOnBaiduLogoutListener, and may still be null when the user
     * confirms.
     */
    private OnBaiduLogoutListener onBaiduLogoutListener;

    public LogoutBaiduDialog(Context context) {
        super(context);
        setBlurBgDisable(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_logou_baidu);
        setBgBlur(false);
        initView();
        setListener();
    }

    private void initView() {
        dialogLogoutBaiduRoot = findViewById(R.id.dialog_logout_baidu_root);
        logoutBaiduSureShadow = findViewById(R.id.logout_baidu_sure_shadow);
        logoutBaiduSureBack = findViewById(R.id.logout_baidu_sure_back);
        logoutBaiduCancelShadow = findViewById(R.id.logout_baidu_cancel_shadow);
        logoutBaiduCancelBack = findViewById(R.id.logout_baidu_cancel_back);
        logoutBaiduSureShadow.setRect(true);
        logoutBaiduCancelShadow.setRect(true);
        setAnimationView(dialogLogoutBaiduRoot);
        // bgView comes from the base dialog; its backdrop color is replaced here, after
        // super.onCreate has run.
        bgView.setBackgroundColor(ResUtil.getColor(R.color.color_D9000000));

    }

    private void setListener() {
        logoutBaiduSureBack.setOnFocusChangeListener(this);
        logoutBaiduSureBack.setOnClickListener(this);

        logoutBaiduCancelBack.setOnFocusChangeListener(this);
        logoutBaiduCancelBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == logoutBaiduSureBack) {
            // With no listener set, confirming does nothing and the dialog stays open; with a
            // listener, the dialog is dismissed only after onSureLogout returns.
            if (onBaiduLogoutListener != null) {
                onBaiduLogoutListener.onSureLogout();
                dismiss();
            }
        } else if (v == logoutBaiduCancelBack) {
            dismiss();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v == logoutBaiduSureBack) {
            // Both buttons pass 12 to the same focus animation the disk tiles use, and it runs on
            // focus gain and on focus loss.
            AnimationUtil.onFocusCommonAnimationXY(logoutBaiduSureBack, 12, hasFocus);
        } else if (v == logoutBaiduCancelBack) {
            AnimationUtil.onFocusCommonAnimationXY(logoutBaiduCancelBack, 12, hasFocus);
        }
    }

    public void setOnBaiduLogoutListener(OnBaiduLogoutListener onBaiduLogoutListener) {
        this.onBaiduLogoutListener = onBaiduLogoutListener;
    }

    /**
     * Only the confirm button reports an event; cancelling sends nothing.
     */
    public interface OnBaiduLogoutListener {
        void onSureLogout();
    }
}
