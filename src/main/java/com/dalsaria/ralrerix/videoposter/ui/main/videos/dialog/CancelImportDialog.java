/*
 * Two-button dialog whose confirm button reports to an OnCancelImportListener and whose cancel
 * button closes it. The static helpers let a caller hold a single reference.
 * showCancelImportDialog builds and shows a new instance only when none is on screen, and
 * closeCancelImportDialog dismisses it only while it shows. Views are looked up in onCreate, which
 * Android runs on the first show, so the view fields stay null until then. Focus changes and
 * centre-key presses on either button drive the same focus animation from AnimationUtil.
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
import com.dalsaria.ralrerix.videoposter.util.ResUtil;
import com.ralrerix.ralrerix_base_view.shadow.ShadowLayout;

public class CancelImportDialog extends BaseScaleAlphaDialog implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {


    private GonFrameLayout dialogCancelRootFrame;

    //确定
    private ShadowLayout cancelImportConfirmShadow;
    private GonView cancelImportConfirmBack;
    //取消
    private ShadowLayout cancelImportCancelShadow;
    private GonView cancelImportCancelBack;

    private OnCancelImportListener onCancelImportListener;

    /**
     * Shared by both buttons. It is set on a centre-key ACTION_DOWN and cleared on ACTION_UP, so a
     * held key that repeats ACTION_DOWN plays the press animation only once.
     */
    private boolean isKeyDown;

    /**
     * Opens a new dialog only when the given one is null or not showing. A dialog already on
     * screen is left untouched. Returns the dialog that shows, for the caller to keep.
     */
    public static CancelImportDialog showCancelImportDialog(Context context, CancelImportDialog cancelImportDialog, OnCancelImportListener onCancelImportListener) {
        if (cancelImportDialog == null || !cancelImportDialog.isShowing()) {
            cancelImportDialog = new CancelImportDialog(context);
            cancelImportDialog.setOnCancelImportListener(onCancelImportListener);
            // The flag is applied before show(), so it is already in effect when onCreate first
            // runs.
            cancelImportDialog.setPositiveShow(false);
            cancelImportDialog.show();
        }
        return cancelImportDialog;
    }

    /**
     * Does nothing for a null reference or a dialog that is no longer showing, so it can be called
     * unconditionally.
     */
    public static void closeCancelImportDialog(CancelImportDialog cancelImportDialog) {
        if (cancelImportDialog != null && cancelImportDialog.isShowing()) {
            cancelImportDialog.dismiss();
        }
    }


    public CancelImportDialog(Context context) {
        super(context);
        // Background blur is turned off here, before onCreate, and again through setBgBlur(false)
        // once the base onCreate has run.
        setBlurBgDisable(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById only finds views in the
        // inflated content.
        setContentView(R.layout.dialog_cancel_import);
        setBgBlur(false);
        initView();
        setListener();
    }



    private void initView() {
        dialogCancelRootFrame = (GonFrameLayout) findViewById(R.id.dialog_cancel_import_root);
        cancelImportConfirmShadow = (ShadowLayout) findViewById(R.id.cancel_import_sure_shadow);
        cancelImportConfirmBack = (GonView) findViewById(R.id.cancel_import_sure_back);
        cancelImportCancelShadow = (ShadowLayout) findViewById(R.id.cancel_import_cancel_shadow);
        cancelImportCancelBack = (GonView) findViewById(R.id.cancel_import_cancel_back);
        // Only the shadows get setRect; the key, focus and click listeners are attached to the
        // GonView backs instead.
        cancelImportConfirmShadow.setRect(true);
        cancelImportCancelShadow.setRect(true);

        // The root frame is handed to the base class as the view it animates.
        setAnimationView(dialogCancelRootFrame);

        // bgView is inherited from the base dialog and is coloured from a resource after the base
        // onCreate has set it up.
        bgView.setBackgroundColor(ResUtil.getColor(R.color.color_D9000000));
    }


    private void setListener() {
        //确定导入
        cancelImportConfirmBack.setOnKeyListener(this);
        cancelImportConfirmBack.setOnFocusChangeListener(this);
        cancelImportConfirmBack.setOnClickListener(this);

        //取消导入
        cancelImportCancelBack.setOnKeyListener(this);
        cancelImportCancelBack.setOnFocusChangeListener(this);
        cancelImportCancelBack.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Confirm does not dismiss; closing is left to the listener or to closeCancelImportDialog,
        // and with no listener the click has no effect.
        if (v == cancelImportConfirmBack) {
            if (onCancelImportListener != null)
                onCancelImportListener.onConfirmCancel();
        } else if (v == cancelImportCancelBack) {
            dismiss();
        }
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v == cancelImportConfirmBack) {
            AnimationUtil.onFocusCommonAnimationXY(cancelImportConfirmBack, 12, hasFocus);
        } else if (v == cancelImportCancelBack) {
            AnimationUtil.onFocusCommonAnimationXY(cancelImportCancelBack, 12, hasFocus);
        }
    }


    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (v == cancelImportConfirmBack) {
            if (KeyCodeUtil.isActionDown(event) && KeyCodeUtil.isCenter(keyCode) && !isKeyDown) {
                AnimationUtil.onFocusCommonAnimationXY(cancelImportConfirmBack, 12, false);
                isKeyDown = true;
            } else if (KeyCodeUtil.isActionUp(event) && KeyCodeUtil.isCenter(keyCode)) {
                AnimationUtil.onFocusCommonAnimationXY(cancelImportConfirmBack, 12, true);
                isKeyDown = false;
            }
        } else if (v == cancelImportCancelBack) {
            if (KeyCodeUtil.isActionDown(event) && KeyCodeUtil.isCenter(keyCode) && !isKeyDown) {
                AnimationUtil.onFocusCommonAnimationXY(cancelImportCancelBack, 12, false);
                isKeyDown = true;
            } else if (KeyCodeUtil.isActionUp(event) && KeyCodeUtil.isCenter(keyCode)) {
                AnimationUtil.onFocusCommonAnimationXY(cancelImportCancelBack, 12, true);
                isKeyDown = false;
            }
        }
        // The event is never consumed, so the view still turns the centre key into a click and
        // onClick runs.
        return false;
    }


    public void setOnCancelImportListener(OnCancelImportListener onCancelImportListener) {
        this.onCancelImportListener = onCancelImportListener;
    }


    public interface OnCancelImportListener {
        void onConfirmCancel();
    }
}
