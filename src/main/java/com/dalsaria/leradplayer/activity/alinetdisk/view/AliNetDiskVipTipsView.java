/*
 * Inflates a tip panel with a buy button, a countdown label and two definition fields. It fills
 * the fields from a string pair, then counts down once per second on the main thread. When the
 * count runs out it tells its CountDownListener. The owning dialog sets the click and countdown
 * listeners before display, and detaching the view stops the countdown.
 */
package com.dalsaria.leradplayer.activity.alinetdisk.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalsaria.leradplayer.R;
import com.dalsaria.palaemon.layout.DBFrameLayout;

public class AliNetDiskVipTipsView extends DBFrameLayout {

    private Button buyNow;

    private TextView countDown;
    private TextView currentDefinition;
    private TextView enjoyDefinition;

    private Handler handler;
    /**
     * Countdown value, starting at 10. It is decremented only inside the runnable posted by
     * setDataAndDisplay.
     */
    private int leftDisplaySeconds = 10;
    private CountDownListener countDownListener;

    public AliNetDiskVipTipsView(@NonNull Context context) {
        this(context, null);
    }

    public AliNetDiskVipTipsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AliNetDiskVipTipsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_ali_vip_tips, this);
        buyNow = (Button) findViewById(R.id.ali_vip_buy);
        countDown = (TextView) findViewById(R.id.ali_vip_tips_countdown);
        currentDefinition = findViewById(R.id.current_definition);
        enjoyDefinition = findViewById(R.id.next_definition);
        // The main looper keeps the countdown updates on the UI thread.
        handler = new Handler(Looper.getMainLooper());
    }


    public void setDataAndDisplay(Pair<String, String> datas) {

        currentDefinition.setText(datas.first);
        enjoyDefinition.setText(" " + datas.second);

        buyNow.requestFocus();
        // Trace: the first run shows 10 immediately, and each second after that shows one less.
        // The run after showing 1 finds the count at 0, calls onCountDownEnd and stops reposting.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (leftDisplaySeconds > 0) {
                    countDown.setText(leftDisplaySeconds-- + "");
                    handler.postDelayed(this, DateUtils.SECOND_IN_MILLIS);
                } else {
                    if (countDownListener != null) {
                        countDownListener.onCountDownEnd();
                    }
                }

            }
        });
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops all pending countdown ticks, so onCountDownEnd cannot fire after the view leaves
        // the window.
        handler.removeCallbacksAndMessages(null);
    }

    public void setBuyAliVipListener(View.OnClickListener listener) {
        buyNow.setOnClickListener(listener);
    }

    public void setCountDownListener(CountDownListener countDownListener) {
        this.countDownListener = countDownListener;
    }

    public interface CountDownListener {
        void onCountDownEnd();
    }
}
