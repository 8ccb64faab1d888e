/*
 * Shows a confirm-or-cancel dialog for deleting an FTP entry. The confirm and cancel controls
 * share one click handler and one focus handler, and the clicked view is identified by reference
 * comparison. Confirm notifies an OnFTPDeleteListener, which does the actual deletion, and then
 * closes the dialog; cancel only closes it. Background blur is turned off in the constructor and
 * again in onCreate, and the dim background color is set once the views exist.
 */
package com.dalsaria.ralrerix.videoposter.ui.ftp.dialog;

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

/**
 * <p>删除FTP dialog</p>
 *
 */

public class FTPDeleteDialog extends BaseScaleAlphaDialog implements View.OnClickListener, View.OnFocusChangeListener {
    private GonFrameLayout dialogFTPDeleteRoot;

    private ShadowLayout ftpDeleteSureShadow;
    private CView ftpDeleteSureBack;//确定删除按钮

    private ShadowLayout ftpDeleteCancelShadow;
    private CView ftpDeleteCancelBack;//取消删除按钮

    private OnFTPDeleteListener onFTPDeleteListener;

    public FTPDeleteDialog(Context context) {
        super(context);
        // Blur is switched off at construction, before onCreate runs, so the base class never
        // prepares a blurred background.
        setBlurBgDisable(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ftp_delete);
        setBgBlur(false);

        initView();
        setListener();
    }

    /**
     * Binds the layout views and styles them. This must run after setContentView in onCreate,
     * because it looks up views from that layout and sets the background of bgView.
     */
    private void initView() {
        dialogFTPDeleteRoot = (GonFrameLayout) findViewById(R.id.dialog_ftp_delete_root);
        ftpDeleteSureShadow = (ShadowLayout) findViewById(R.id.ftp_delete_sure_shadow);
        ftpDeleteSureBack = (CView) findViewById(R.id.ftp_delete_sure_back);
        ftpDeleteCancelShadow = (ShadowLayout) findViewById(R.id.ftp_delete_cancel_shadow);
        ftpDeleteCancelBack = (CView) findViewById(R.id.ftp_delete_cancel_back);

        // Both shadow wrappers are set to rectangular mode so their shadows match the square
        // button backgrounds.
        ftpDeleteSureShadow.setRect(true);
        ftpDeleteCancelShadow.setRect(true);
        setAnimationView(dialogFTPDeleteRoot);
        bgView.setBackgroundColor(ResUtil.getColor(R.color.color_D9000000));
    }

    private void setListener() {
        ftpDeleteSureBack.setOnFocusChangeListener(this);
        ftpDeleteSureBack.setOnClickListener(this);
        ftpDeleteCancelBack.setOnFocusChangeListener(this);
        ftpDeleteCancelBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The dialog closes only after the listener has been called, so the listener runs while
        // the dialog is still showing.
        if(view == ftpDeleteSureBack){
            if (null != onFTPDeleteListener) {
                onFTPDeleteListener.onFTPDelete();
                this.dismiss();
            }
        } else if(view == ftpDeleteCancelBack){
            this.dismiss();
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if(view == ftpDeleteSureBack){
            // Both buttons use the same focus scale animation with the same parameter, so they
            // react identically when focus moves between them.
            AnimationUtil.onFocusCommonAnimationXY(ftpDeleteSureBack, 12, hasFocus);
        } else if(view == ftpDeleteCancelBack){
            AnimationUtil.onFocusCommonAnimationXY(ftpDeleteCancelBack, 12, hasFocus);
        }
    }

    public interface OnFTPDeleteListener{
        void onFTPDelete();
    }

    public void setOnFTPDeleteListener(OnFTPDeleteListener onFTPDeleteListener) {
        this.onFTPDeleteListener = onFTPDeleteListener;
    }
}
