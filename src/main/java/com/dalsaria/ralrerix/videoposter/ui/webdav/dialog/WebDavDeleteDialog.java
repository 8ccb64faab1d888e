/*
 * Asks the user to confirm a delete with two focusable buttons: confirm calls the registered
 * listener and then dismisses, cancel only dismisses. onCreate sets the layout, turns off
 * background blur, finds the views and then wires this instance as click and focus listener for
 * both buttons, so one onClick and one onFocusChange tell them apart by identity. The deletion
 * itself is left to the listener.
 */
package com.dalsaria.ralrerix.videoposter.ui.webdav.dialog;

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

public class WebDavDeleteDialog extends BaseScaleAlphaDialog implements View.OnClickListener, View.OnFocusChangeListener {

    private GonFrameLayout dialogFTPDeleteRoot;
    private CView ftpDeleteSureBack;
    private CView ftpDeleteCancelBack;
    private ShadowLayout ftpDeleteSureShadow;
    private ShadowLayout ftpDeleteCancelShadow;

    private OnFTPDeleteListener onFTPDeleteListener;

    public WebDavDeleteDialog(Context context) {
        super(context);
        setBlurBgDisable(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_webdav_delete);
        setBgBlur(false);
        initView();
        setListener();
    }

    private void initView() {
        dialogFTPDeleteRoot = (GonFrameLayout) findViewById(R.id.dialog_ftp_delete_root);
        ftpDeleteSureShadow = (ShadowLayout) findViewById(R.id.ftp_delete_sure_shadow);
        ftpDeleteSureBack = (CView) findViewById(R.id.ftp_delete_sure_back);
        ftpDeleteCancelShadow = (ShadowLayout) findViewById(R.id.ftp_delete_cancel_shadow);
        ftpDeleteCancelBack = (CView) findViewById(R.id.ftp_delete_cancel_back);

        ftpDeleteSureShadow.setRect(true);
        ftpDeleteCancelShadow.setRect(true);

        setAnimationView(dialogFTPDeleteRoot);
        // bgView is inherited from the base class and gets a solid color resource as the dialog's
        // backdrop.
        bgView.setBackgroundColor(ResUtil.getColor(R.color.color_D9000000));
    }

    private void setListener() {
        // Listeners are attached only after initView has filled the fields, so the order of the
        // two calls in onCreate matters.
        ftpDeleteSureBack.setOnFocusChangeListener(this);
        ftpDeleteSureBack.setOnClickListener(this);
        ftpDeleteCancelBack.setOnFocusChangeListener(this);
        ftpDeleteCancelBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are compared by reference to the stored buttons; clicks from any other view are
        // ignored.
        if (v == ftpDeleteSureBack) {
            if (onFTPDeleteListener != null) {
                onFTPDeleteListener.onFTPDelete();
                dismiss();
            }
        } else if (v == ftpDeleteCancelBack) {
            dismiss();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v == ftpDeleteSureBack) {
            // hasFocus is passed through unchanged, so the same helper handles both gaining and
            // losing focus.
            AnimationUtil.onFocusCommonAnimationXY(ftpDeleteSureBack, 12, hasFocus);
        } else if (v == ftpDeleteCancelBack) {
            AnimationUtil.onFocusCommonAnimationXY(ftpDeleteCancelBack, 12, hasFocus);
        }
    }

    /**
     * Replaces any earlier listener; until one is set, a confirm click neither calls anything nor
     * dismisses.
     */
    public void setOnFTPDeleteListener(OnFTPDeleteListener onFTPDeleteListener) {
        this.onFTPDeleteListener = onFTPDeleteListener;
    }

    public interface OnFTPDeleteListener {
        void onFTPDelete();
    }
}
