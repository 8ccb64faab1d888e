/*
 * Shows the VIP tips view as a small window pinned to the bottom-left corner and closes it once
 * that view's countdown ends. The constructor builds the view and registers itself as the view's
 * countdown listener. onCreate then installs the view as content, and setDataAndDisplay fills it
 * and shows the dialog, so the listener is set before any countdown can start.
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

public class AliNetDiskPayDialog extends Dialog implements AliNetDiskVipTipsView.CountDownListener {
   AliNetDiskVipTipsView aliNetDiskVipTipsView;
    public AliNetDiskPayDialog(Context context) {
        super(context, R.style.ViewerDialogBase);
        // The view is built here rather than in onCreate so that setBuyAliVipListener can reach
        // its button before the dialog is first shown.
        aliNetDiskVipTipsView=new AliNetDiskVipTipsView(context);
        aliNetDiskVipTipsView.setCountDownListener(this);
        Window window=getWindow();
        if(window!=null){
            WindowManager.LayoutParams attributes = window.getAttributes();
            if(attributes!=null){
                attributes.gravity= Gravity.LEFT|Gravity.BOTTOM;
                attributes.width= ViewGroup.LayoutParams.WRAP_CONTENT;
                attributes.height= ViewGroup.LayoutParams.WRAP_CONTENT;
                window.setAttributes(attributes);
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(aliNetDiskVipTipsView);
    }

    public void setDataAndDisplay(Pair<String,String> data) {
        aliNetDiskVipTipsView.setDataAndDisplay(data);
        // The first show() runs onCreate, which attaches the view that was just filled.
        show();
    }


    public void setBuyAliVipListener(View.OnClickListener listener) {
        aliNetDiskVipTipsView.setBuyAliVipListener(listener);
    }

    @Override
    public void onCountDownEnd() {
        // Dismissing removes the window and detaches the view, whose onDetachedFromWindow drops
        // any countdown posts still pending.
        dismiss();
    }
}
