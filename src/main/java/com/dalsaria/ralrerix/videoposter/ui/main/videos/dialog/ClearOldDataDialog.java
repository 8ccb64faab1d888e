/*
 * Dialog with a single confirm view. A click on it notifies the optional OnConfirmClearListener
 * and then dismisses the dialog. Views are bound in onCreate after the layout is set, and the root
 * frame is passed to the base class through setAnimationView.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.videos.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dalsaria.gonzalez.layout.GonFrameLayout;
import com.dalsaria.gonzalez.view.GonView;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.ui.scan.disk.dialog.BaseScaleAlphaDialog;

public class ClearOldDataDialog extends BaseScaleAlphaDialog implements View.OnClickListener {

    private GonFrameLayout rootFl;

    private GonView sureView;


    /**
     * Optional; when it is null, clicking confirm still dismisses the dialog.
     */
    private OnConfirmClearListener onConfirmClearListener;

    public void setOnConfirmClearListener(OnConfirmClearListener onConfirmClearListener) {
        this.onConfirmClearListener = onConfirmClearListener;
    }

    public ClearOldDataDialog(Context context) {
        super(context);
        setBlurBgDisable(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_clear_old_data);
        setBgBlur(false);
        initView();
        setListener();
    }


    private void initView() {
        rootFl = (GonFrameLayout) findViewById(R.id.dialog_clear_old_fl);
        sureView = (GonView) findViewById(R.id.dialog_clear_old_sure);
        sureView.setOnClickListener(this);
        // Sets up the base class's animation view, which must happen after findViewById has
        // located the root frame.
        setAnimationView(rootFl);
    }

    private void setListener() {
        sureView.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v == sureView) {
            if(onConfirmClearListener!=null){
                // The listener runs before dismiss, so its work starts while the dialog is still
                // showing.
                onConfirmClearListener.onConfirmClear();
            }
            dismiss();
        }
    }


    public interface OnConfirmClearListener{
        void onConfirmClear();
    }
}
