/*
 * Displays an AliNetDiskVipTipsView as a content-sized dialog in the bottom-left corner and closes
 * itself when that view's countdown ends. The constructor builds the view and registers the dialog
 * as its CountDownListener. onCreate installs the view as the content. setDataAndDisplay fills the
 * view, starts its countdown and shows the dialog, and onCountDownEnd then dismisses it.
 */
package com.dalsaria.leradplayer.activity.alinetdisk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dalsaria.leradplayer.R;

public class AliNetDiskPayDialog extends Dialog implements AliNetDiskVipTipsView.CountDownListener {

    AliNetDiskVipTipsView aliNetDiskVipTipsView;

    public AliNetDiskPayDialog(Context context) {
        super(context, R.style.ViewerDialogBase);

        // The view is built in the constructor, not in onCreate, so setBuyAliVipListener and
        // setDataAndDisplay can reach it before the dialog is first shown.
        aliNetDiskVipTipsView = new AliNetDiskVipTipsView(context);
        aliNetDiskVipTipsView.setCountDownListener(this);

        Window window = getWindow();
        if (null != window) {
            WindowManager.LayoutParams windowParams = window.getAttributes();
            if (null != windowParams) {
                // The attributes are edited on a copy and only take effect once written back with
                // setAttributes.
                windowParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
                windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(windowParams);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(aliNetDiskVipTipsView);
    }

    public void setDataAndDisplay(Pair<String, String> datas) {
        aliNetDiskVipTipsView.setDataAndDisplay(datas);
        show();
    }

    public void setBuyAliVipListener(View.OnClickListener listener) {
        aliNetDiskVipTipsView.setBuyAliVipListener(listener);
    }

    @Override
    public void onCountDownEnd() {
        dismiss();
    }
}
