/*
 * Wraps the trial tips view in a wrap-content dialog anchored bottom-left and closes it
 * automatically when the view's countdown reaches zero. The view is created and wired to this
 * listener in the constructor, set as content in onCreate, and filled just before show() in
 * setDataAndDisplay. The buy button's click handler is passed straight through to the view.
 */
package com.dalsaria.leradplayer.netdisk.alinetdisk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.dalsaria.leradplayer.R;

public class AliNetDiskTrailDialog extends Dialog implements AliNetDiskTrailTipsView.CountDownListener {
    AliNetDiskTrailTipsView aliNetDiskVipTipsView;

    public AliNetDiskTrailDialog(Context context) {
        super(context, R.style.ViewerDialogBase);
        // The view is created eagerly so its buy button can take a listener even before the dialog
        // has been created or shown.
        aliNetDiskVipTipsView = new AliNetDiskTrailTipsView(context);
        aliNetDiskVipTipsView.setCountDownListener(this);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            if(attributes != null)
            {
                attributes.gravity = Gravity.LEFT | Gravity.BOTTOM;
                attributes.width  = ViewGroup.LayoutParams.WRAP_CONTENT;
                attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                window.setAttributes(attributes);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(aliNetDiskVipTipsView);
    }

    public void setDataAndDisplay(Pair<String, String> data) {
        aliNetDiskVipTipsView.setDataAndDisplay(data);
        // The first call to show() triggers onCreate, which makes the filled view the dialog
        // content.
        show();
    }


    public void setBuyAliVipListener(View.OnClickListener listener) {
        aliNetDiskVipTipsView.setBuyAliVipListener(listener);
    }

    @Override
    public void onCountDownEnd() {
        // After dismiss the view is detached, and its handler callbacks are cleared there.
        dismiss();
    }
}
