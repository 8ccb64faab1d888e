/*
 * Dialog asking whether to resume playback from a saved point or start over, with a ten-second
 * countdown on the resume button that resumes on its own when it runs out. A main-looper handler
 * ticks once a second, and each way out (either button, back, the countdown ending or detaching
 * from the window) removes its pending callbacks, so no later tick can call the listener again.
 * The listener may be null.
 */
package com.dalsaria.leradplayer.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalsaria.leradplayer.R;

public class BreakPointDialog extends Dialog implements View.OnClickListener {
    private OnClickListener onClickListener;
    /**
     * Read once in initView, so setBreakPoint must be called before the dialog is first shown.
     */
    private String breakPoint;
    private TextView tvFromResumePlay;
    private Handler countDownHandler = new Handler(Looper.getMainLooper());
    /**
     * Seconds left on the countdown; it starts at 10 and is never reset.
     */
    private int countDownTime = 10;

    public BreakPointDialog(Context context) {
        super(context, R.style.ViewerDialogBase);
    }

    public void setBreakPoint(String breakPoint) {
        this.breakPoint = breakPoint;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_break_point);
        initView();
        setListener();
    }

    private void initView() {
        ((TextView) findViewById(R.id.whether_resume_play)).setText("上次播放到" + breakPoint + ",是否继续播放？");
        tvFromResumePlay = (TextView) findViewById(R.id.from_resume_play);
        tvFromResumePlay.setText("继续播放(" + countDownTime + "s)");
        // Example: the button reads (10s), then (9s) one second later; on the tenth tick the count
        // reaches 0, the listener is told to resume and the dialog closes.
        countDownHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                countDownTime--;
                if (countDownTime == 0) {
                    if (onClickListener != null) {
                        onClickListener.onResumePlay();
                    }
                    dismiss();
                    countDownHandler.removeCallbacksAndMessages(null);
                } else {
                    tvFromResumePlay.setText("继续播放(" + countDownTime + "s)");
                    countDownHandler.postDelayed(this, 1000);
                }
            }
        }, 1000);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Gives the resume button initial focus each time the dialog starts.
        tvFromResumePlay.requestFocus();
    }

    /**
     * Not a Dialog lifecycle method, so the owner must call it to restore focus; the null check
     * covers calls before onCreate has found the view.
     */
    public void onResume() {
        if (tvFromResumePlay != null)
            tvFromResumePlay.requestFocus();
    }

    @Override
    public void onBackPressed() {
        // Back closes the dialog through the base class and counts as choosing to resume.
        super.onBackPressed();
        if (onClickListener != null) {
            onClickListener.onResumePlay();
        }
        countDownHandler.removeCallbacksAndMessages(null);
    }

    private void setListener() {
        findViewById(R.id.from_start_play).setOnClickListener(this);
        tvFromResumePlay.setOnClickListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the countdown however the dialog closed, including a plain dismiss from outside.
        countDownHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.from_start_play) {
            if (onClickListener != null) {
                onClickListener.onFromStart();
            }
            dismiss();
            countDownHandler.removeCallbacksAndMessages(null);
        } else if (id == R.id.from_resume_play) {
            if (onClickListener != null) {
                onClickListener.onResumePlay();
            }
            dismiss();
            countDownHandler.removeCallbacksAndMessages(null);
        }
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onFromStart();

        void onResumePlay();
    }
}
