/*
 * Inflates a tip panel with a buy button, a countdown label and two text fields. It fills the
 * fields from a string pair and then counts down once per second on the main thread. When the
 * count runs out it notifies a CountDownListener. The owning dialog supplies the click and
 * countdown listeners, and onDetachedFromWindow cancels any pending tick.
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
import com.dalsaria.leradplayer.activity.alinetdisk.AliNetDiskPlayHelper;
import com.dalsaria.palaemon.layout.DBFrameLayout;

public class AliNetDiskTrailTipsView extends DBFrameLayout {
    private Button buyNow;

    private TextView countDown;
    private TextView currentTrailTimeInMinutes;
    private TextView enjoyDefinition;

    private Handler handler;
    /**
     * Seconds left to show, starting at 10. Only the runnable posted in setDataAndDisplay changes
     * it.
     */
    private int leftDisplaySeconds = 10;
    private CountDownListener countDownListener;

    public AliNetDiskTrailTipsView(@NonNull Context context) {
        this(context, null);
    }

    public AliNetDiskTrailTipsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AliNetDiskTrailTipsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_ali_trail_tips, this);
        buyNow = (Button) findViewById(R.id.ali_vip_buy);
        countDown = (TextView) findViewById(R.id.ali_vip_tips_countdown);
        currentTrailTimeInMinutes = findViewById(R.id.current_tail_time_in_minutes);
        enjoyDefinition = findViewById(R.id.next_definition);
        // Tied to the main looper, so every tick updates the TextViews on the UI thread.
        handler = new Handler(Looper.getMainLooper());
    }


    public void setDataAndDisplay(Pair<String, String> datas) {

        // Without a context a literal suffix is used. It is appended to datas.second below.
        String textSuffix = getContext() == null ? "清晰度" : getContext().getString(R.string.player_menu_video_definition);

        // Called with the SHOW_TRAIL event type each time the panel is filled.
        AliNetDiskPlayHelper.eventTimeIncrease(AliNetDiskPlayHelper.EventType.SHOW_TRAIL);

        currentTrailTimeInMinutes.setText(datas.first);
        enjoyDefinition.setText(datas.second + textSuffix);

        buyNow.requestFocus();
        // Trace: the first run happens at once and shows 10. Each later run shows one less and
        // reposts itself a second later. After showing 1 the count is 0, so the next run, about
        // ten seconds in, calls onCountDownEnd and does not repost.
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
        // Clears every pending tick on this view's own handler, so a detached view is neither
        // updated nor reports onCountDownEnd later.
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
