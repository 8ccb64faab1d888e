/*
 * Shows a modal dialog asking whether the current test stream played normally, and forwards each
 * button press to a listener supplied by the caller. The listeners are passed in the constructor
 * and wired to the buttons in onCreate. onCreate also gives the normal button focus and sizes the
 * window.
 */
package com.dalsaria.ralrerix.videoposter.ui.test;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.ui.scan.disk.dialog.BaseScaleAlphaDialog;
import com.dalsaria.leradplayer.util.UiUtil;

public class DeviceTestDialog extends BaseScaleAlphaDialog {

    private Button btnAbnormal;
    private Button btnNormal;

    private OnClickAbnormalListener onClickAbnormalListener;
    private OnClickNormalListener onClickNormalListener;

    /**
     * Either listener may be null; its button then does nothing.
     */
    public DeviceTestDialog(Context context, OnClickAbnormalListener onClickAbnormalListener, OnClickNormalListener onClickNormalListener) {
        super(context);
        setBlurBgDisable(true);
        this.onClickAbnormalListener = onClickAbnormalListener;
        this.onClickNormalListener = onClickNormalListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_device_test);

        btnAbnormal = (Button) findViewById(R.id.btn_abnormal);
        btnNormal = (Button) findViewById(R.id.btn_normal);

        btnAbnormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the dialog itself, so the listener can dismiss it.
                if (onClickAbnormalListener != null)
                    onClickAbnormalListener.onClickAbnormal(DeviceTestDialog.this);
            }
        });
        btnNormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickNormalListener != null)
                    onClickNormalListener.onClickNormal(DeviceTestDialog.this);
            }
        });
        // Gives the normal button initial focus, so a confirm key pressed straight away chooses
        // normal.
        btnNormal.requestFocus();

        // The window size is set after setContentView, as 860 by 480 scaled through UiUtil.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = UiUtil.getInstance().scaleX(860);
        layoutParams.height = UiUtil.getInstance().scaleY(480);
        getWindow().setAttributes(layoutParams);
    }

    public interface OnClickAbnormalListener {
        void onClickAbnormal(Dialog dialog);
    }

    public interface OnClickNormalListener {
        void onClickNormal(Dialog dialog);
    }

}
