/*
 * Confirmation dialog with confirm and cancel buttons. Confirm runs the listener's onNFSDelete and
 * then dismisses, while cancel only dismisses. Both buttons share one click handler and one focus
 * handler, which tell them apart by comparing view identity.
 */
package com.dalsaria.ralrerix.videoposter.ui.nfs.dialog;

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

public class NFSDeleteDialog extends BaseScaleAlphaDialog implements View.OnClickListener, View.OnFocusChangeListener{
    
    private GonFrameLayout dialogNFSDeleteRoot;
    private ShadowLayout nfsDeleteSureShadow;
    private CView nfsDeleteSureBack;
    private ShadowLayout nfsDeleteCancelShadow;
    private CView nfsDeleteCancelBack;

    private OnNFSDeleteListener onNFSDeleteListener;

    /**
     * Background blur is switched off both here and again in onCreate; a dim tint is applied
     * instead in initView.
     */
    public NFSDeleteDialog(Context context) {
        super(context);
        setBlurBgDisable(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initView, whose findViewById lookups need the inflated
        // views.
        setContentView(R.layout.dialog_nfs_delete);
        setBgBlur(false);
        initView();
        setListener();
    }


    private void initView() {
        dialogNFSDeleteRoot = (GonFrameLayout) findViewById(R.id.dialog_nfs_delete_root);
        nfsDeleteSureShadow = (ShadowLayout) findViewById(R.id.nfs_delete_sure_shadow);
        nfsDeleteSureBack = (CView) findViewById(R.id.nfs_delete_sure_back);
        nfsDeleteCancelShadow = (ShadowLayout) findViewById(R.id.nfs_delete_cancel_shadow);
        nfsDeleteCancelBack = (CView) findViewById(R.id.nfs_delete_cancel_back);
        nfsDeleteSureShadow.setRect(true);
        nfsDeleteCancelShadow.setRect(true);
        // bgView comes from the base class and is tinted with a color resource in place of the
        // blur.
        setAnimationView(dialogNFSDeleteRoot);
        bgView.setBackgroundColor(ResUtil.getColor(R.color.color_D9000000));
    }

    private void setListener() {
        nfsDeleteSureBack.setOnFocusChangeListener(this);
        nfsDeleteSureBack.setOnClickListener(this);
        nfsDeleteCancelBack.setOnFocusChangeListener(this);
        nfsDeleteCancelBack.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        // Confirm with no listener set neither deletes nor dismisses, so the dialog stays open.
        if (v == nfsDeleteSureBack){
            if (onNFSDeleteListener != null){
                onNFSDeleteListener.onNFSDelete();
                // Dismiss runs only after the listener returns, so a listener that throws leaves
                // the dialog showing.
                dismiss();
            }
        } else if (v == nfsDeleteCancelBack) {
            dismiss();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Each button animates on its own focus change; the 12 is passed unchanged to
        // AnimationUtil along with the focus state.
        if (v == nfsDeleteSureBack){
            AnimationUtil.onFocusCommonAnimationXY(nfsDeleteSureBack, 12, hasFocus);
        } else if (v == nfsDeleteCancelBack){
            AnimationUtil.onFocusCommonAnimationXY(nfsDeleteCancelBack, 12, hasFocus);
        }
    }

    public void setOnNFSDeleteListener(OnNFSDeleteListener onNFSDeleteListener) {
        this.onNFSDeleteListener = onNFSDeleteListener;
    }

    public interface OnNFSDeleteListener{
        void onNFSDelete();
    }
}
