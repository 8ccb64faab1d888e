/*
 * Two-button dialog whose choice is reported to an IExitAppListener. Confirm calls onSureExit and
 * then dismisses. Cancel calls onCancelExit but does not dismiss, so closing after a cancel is up
 * to the listener. Without a listener, neither button does more than animate. Views are bound in
 * onCreate on the first show, and no colour is applied to bgView here.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.videos.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.dalsaria.gonzalez.layout.GonFrameLayout;
import com.dalsaria.gonzalez.view.GonView;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.ui.scan.disk.dialog.BaseScaleAlphaDialog;
import com.dalsaria.ralrerix.videoposter.util.AnimationUtil;
import com.dalsaria.ralrerix.videoposter.util.KeyCodeUtil;
import com.ralrerix.ralrerix_base_view.shadow.ShadowLayout;

public class ExitAppDialog extends BaseScaleAlphaDialog implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {


    private GonFrameLayout dialogRootFrame;

    //确定
    private ShadowLayout dialogExitSureShadow;
    private GonView dialogExitSureBack;
    //取消
    private ShadowLayout dialogExitCancelShadow;
    private GonView dialogExitCancelBack;


    private IExitAppListener iExitAppListener;
    /**
     * Shared by both buttons. It is set on a centre-key ACTION_DOWN and cleared on ACTION_UP, so a
     * repeating press runs the shrink animation only once.
     */
    private boolean isKeyDown;


    public ExitAppDialog(Context context) {
        super(context);
        // Blur is disabled here in the constructor and again with setBgBlur(false) in onCreate.
        setBlurBgDisable(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exit_app);
        setBgBlur(false);
        initView();
        setListener();
    }

    private void initView() {
        dialogRootFrame = (GonFrameLayout) findViewById(R.id.dialog_exit_root_frame);
        dialogExitSureShadow = (ShadowLayout) findViewById(R.id.dialog_exit_sure_shadow);
        dialogExitSureBack = (GonView) findViewById(R.id.dialog_exit_sure_back);
        dialogExitCancelShadow = (ShadowLayout) findViewById(R.id.dialog_exit_cancel_shadow);
        dialogExitCancelBack = (GonView) findViewById(R.id.dialog_exit_cancel_back);
        dialogExitSureShadow.setRect(true);
        dialogExitCancelShadow.setRect(true);

        // The root frame becomes the view the base class animates; it has to be found before this
        // call.
        setAnimationView(dialogRootFrame);

    }


    private void setListener() {
        //确定退出
        dialogExitSureBack.setOnKeyListener(this);
        dialogExitSureBack.setOnFocusChangeListener(this);
        dialogExitSureBack.setOnClickListener(this);
        //取消退出
        dialogExitCancelBack.setOnKeyListener(this);
        dialogExitCancelBack.setOnFocusChangeListener(this);
        dialogExitCancelBack.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v == dialogExitSureBack) {
            // dismiss follows the callback inside the null check, so without a listener confirm
            // leaves the dialog open.
            if (iExitAppListener != null) {
                iExitAppListener.onSureExit();
                dismiss();
            }
        } else if (v == dialogExitCancelBack) {
            // Cancel only notifies; the dialog stays on screen unless the listener closes it.
            if (iExitAppListener != null)
                iExitAppListener.onCancelExit();
        }
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v == dialogExitSureBack) {
            AnimationUtil.onFocusCommonAnimationXY(dialogExitSureBack, 12, hasFocus);
        } else if (v == dialogExitCancelBack) {
            AnimationUtil.onFocusCommonAnimationXY(dialogExitCancelBack, 12, hasFocus);
        }
    }


    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // A centre press plays the unfocused animation for a pressed look, and the release
        // restores the focused animation.
        if (v == dialogExitSureBack) {
            if (KeyCodeUtil.isActionDown(event) && KeyCodeUtil.isCenter(keyCode) && !isKeyDown) {
                AnimationUtil.onFocusCommonAnimationXY(dialogExitSureBack, 12, false);
                isKeyDown = true;
            } else if (KeyCodeUtil.isActionUp(event) && KeyCodeUtil.isCenter(keyCode)) {
                AnimationUtil.onFocusCommonAnimationXY(dialogExitSureBack, 12, true);
                isKeyDown = false;
            }
        } else if (v == dialogExitCancelBack) {
            if (KeyCodeUtil.isActionDown(event) && KeyCodeUtil.isCenter(keyCode) && !isKeyDown) {
                AnimationUtil.onFocusCommonAnimationXY(dialogExitCancelBack, 12, false);
                isKeyDown = true;
            } else if (KeyCodeUtil.isActionUp(event) && KeyCodeUtil.isCenter(keyCode)) {
                AnimationUtil.onFocusCommonAnimationXY(dialogExitCancelBack, 12, true);
                isKeyDown = false;
            }
        }
        // Nothing is consumed, so the view's own centre-key handling still fires onClick.
        return false;
    }

    /**
     * 点击动作监听
     */
    public void setExitAppListener(IExitAppListener iExitAppListener) {
        this.iExitAppListener = iExitAppListener;
    }


    public interface IExitAppListener {
        /**
         * 确定退出
         */
        void onSureExit();
        /**
         * 取消退出
         */
        void onCancelExit();
    }
}
