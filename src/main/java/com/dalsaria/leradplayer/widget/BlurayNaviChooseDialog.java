/*
 * Dialog asking whether to play normally or with navigation, reporting the choice through
 * OnClickListener and showing an initialization status line. Normal play and back both report
 * onNormalPlay and close the dialog; navigation play reports onNaviPlay and leaves it open, where
 * updateBlurayProgressInfo can keep changing the status text.
 */
package com.dalsaria.leradplayer.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalsaria.leradplayer.R;
import com.dalsaria.leradplayer.util.RalrerixMediaUtil;

public class BlurayNaviChooseDialog extends Dialog implements View.OnClickListener {
    private OnClickListener onClickListener;
    private TextView blurayProgress;

    public BlurayNaviChooseDialog(Context context) {
        super(context, R.style.ViewerDialogBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bluray_navi_choose);
        blurayProgress = (TextView) findViewById(R.id.bluray_progress_tv);
        // While RalrerixMediaUtil.sBlurayHasInit is false the status line shows the plugin-request
        // string; otherwise the layout's own text stays.
        if (!RalrerixMediaUtil.sBlurayHasInit) {
            blurayProgress.setText(getContext().getString(R.string.bluray_init_request_plugin));
        }
        setListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        // Back closes the dialog through the base class and is then reported as a normal-play
        // choice.
        super.onBackPressed();
        if (onClickListener != null) {
            onClickListener.onNormalPlay();
        }
    }

    private void setListener() {
        findViewById(R.id.bluray_normal_play).setOnClickListener(this);
        findViewById(R.id.bluray_navi_play).setOnClickListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bluray_normal_play) {
            if (onClickListener != null) {
                onClickListener.onNormalPlay();
            }
            dismiss();
        } else if (id == R.id.bluray_navi_play) {
            if (onClickListener != null) {
                // Unlike normal play this does not dismiss, so the caller decides when to close.
                onClickListener.onNaviPlay();
            }
        }
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onNormalPlay();
        void onNaviPlay();
    }

    /**
     * Must be called after onCreate, since blurayProgress is found there. 0x3E8 shows success and
     * -0x3E8 failure; any other value of 98 or more shows the initializing text, and anything
     * lower is shown as a percentage, so 45 becomes the progress label followed by 45%.
     */
    public void updateBlurayProgressInfo(int progress) {
        if (progress == 0x3E8) {
            blurayProgress.setText(getContext().getString(R.string.bluray_init_success));
        } else if (progress == -0x3E8) {
            blurayProgress.setText(getContext().getString(R.string.bluray_init_failed));
        } else if (progress >= 98) {
            blurayProgress.setText(getContext().getString(R.string.bluray_initing));
        } else {
            blurayProgress.setText(getContext().getString(R.string.bluray_progress) + progress + "%");
        }
    }
}
