/*
 * Asks the user to confirm deleting a Samba entry, offering a confirm button and a cancel button.
 * onCreate inflates the layout, binds the views and then attaches the click and focus listeners.
 * Confirming calls the registered OnSambaDeleteListener and closes the dialog; cancelling only
 * closes it.
 */
package com.dalsaria.ralrerix.videoposter.ui.samba.widget;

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

public class SambaDeleteDialog extends BaseScaleAlphaDialog implements View.OnClickListener, View.OnFocusChangeListener {
    private GonFrameLayout dialogSambaDeleteRoot;
    private ShadowLayout sambaDeleteSureShadow;
    private CView sambaDeleteSureBack;
    private CView sambaDeleteCancelBack;
    private ShadowLayout sambaDeleteCancelShadow;

    /**
     * Receives the confirm action; it may stay null (see onClick).
     */
    private OnSambaDeleteListener onSambaDeleteListener;

    public SambaDeleteDialog(Context context) {
        super(context);
        setBlurBgDisable(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because its findViewById calls would otherwise
        // return null and fail at the setRect calls.
        setContentView(R.layout.dialog_samba_delete);
        setBgBlur(false);
        initView();
        setListener();
    }

    private void initView() {
        dialogSambaDeleteRoot = (GonFrameLayout) findViewById(R.id.dialog_samba_delete_root);
        sambaDeleteSureShadow = (ShadowLayout) findViewById(R.id.samba_delete_sure_shadow);
        sambaDeleteSureBack = (CView) findViewById(R.id.samba_delete_sure_back);
        sambaDeleteCancelShadow = (ShadowLayout) findViewById(R.id.samba_delete_cancel_shadow);
        sambaDeleteCancelBack = (CView) findViewById(R.id.samba_delete_cancel_back);
        sambaDeleteSureShadow.setRect(true);
        sambaDeleteCancelShadow.setRect(true);
        setAnimationView(dialogSambaDeleteRoot);
        bgView.setBackgroundColor(ResUtil.getColor(R.color.color_D9000000));
    }

    private void setListener() {
        sambaDeleteSureBack.setOnFocusChangeListener(this);
        sambaDeleteSureBack.setOnClickListener(this);

        sambaDeleteCancelBack.setOnFocusChangeListener(this);
        sambaDeleteCancelBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Confirm dismisses only after notifying a listener, so with none registered the click
        // leaves the dialog open.
        if (view == sambaDeleteSureBack) {
            if (onSambaDeleteListener != null) {
                onSambaDeleteListener.onSambaDelete();
                dismiss();
            }
        } else if (view == sambaDeleteCancelBack) {
            dismiss();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Both buttons share this handler and pass the same amount to the common focus animation,
        // so they react alike when gaining or losing focus.
        if (v == sambaDeleteSureBack) {
            AnimationUtil.onFocusCommonAnimationXY(sambaDeleteSureBack, 12, hasFocus);
        } else if (v == sambaDeleteCancelBack) {
            AnimationUtil.onFocusCommonAnimationXY(sambaDeleteCancelBack, 12, hasFocus);
        }

    }

    /**
     * Set this before the user can press confirm; the callback runs inside the click, before
     * dismiss.
     */
    public void setOnSambaDeleteListener(OnSambaDeleteListener onSambaDeleteListener) {
        this.onSambaDeleteListener = onSambaDeleteListener;
    }

    /**
     * Implemented by the caller to react when the user confirms.
     */
    public interface OnSambaDeleteListener {
        void onSambaDelete();
    }
}
