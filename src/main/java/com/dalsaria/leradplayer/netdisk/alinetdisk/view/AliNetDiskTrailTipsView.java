/*
 * Inflates a trial-tips layout with a buy button, a countdown label and two text fields, fills the
 * fields from a pair of strings, and counts down from ten before notifying a listener. Each
 * display also increments the SHOW_TRAIL event counter in AliNetDiskPlayHelper. The countdown is a
 * Runnable that reposts itself on a main-looper Handler, and detaching from the window removes
 * whatever is still queued.
 */
package com.dalsaria.leradplayer.netdisk.alinetdisk.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalsaria.leradplayer.R;
import com.dalsaria.leradplayer.netdisk.alinetdisk.AliNetDiskPlayHelper;
import com.dalsaria.palaemon.layout.DBFrameLayout;

public class AliNetDiskTrailTipsView extends DBFrameLayout {

    private TextView currentTrailTimeInMinutes;
    private TextView enjoyDefinition;
    private Button buyNow;
    private TextView countDown;
    /**
     * Seconds left to show; the countdown only decrements it and reads it to decide whether to
     * tick again or finish.
     */
    private int leftDisplaySeconds = 10;
    private Handler handler;

    private CountDownListener countDownListener;

    public AliNetDiskTrailTipsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_ali_trail_tips, this);
        buyNow = findViewById(R.id.ali_vip_buy);
        countDown = findViewById(R.id.ali_vip_tips_countdown);
        currentTrailTimeInMinutes = findViewById(R.id.current_tail_time_in_minutes);
        enjoyDefinition = findViewById(R.id.next_definition);

        // Bound to the main looper so that countdown text updates run on the UI thread.
        handler = new Handler(Looper.getMainLooper());
    }

    public AliNetDiskTrailTipsView(@NonNull Context context) {
        this(context, null);
    }

    public AliNetDiskTrailTipsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,  0);
    }

    public void setDataAndDisplay(Pair<String, String> data) {
        String videoDefinitionStr;
        if (getContext() == null){
            // Built-in fallback label used when there is no Context; otherwise the localized
            // player-menu definition string is appended.
            videoDefinitionStr = "清晰度";
        }else{
            videoDefinitionStr = getContext().getString(R.string.player_menu_video_definition);
        }
        AliNetDiskPlayHelper.eventTimeIncrease(AliNetDiskPlayHelper.EventType.SHOW_TRAIL);
        currentTrailTimeInMinutes.setText(data.first);
        // The definition label follows the second element directly, with no separating space.
        enjoyDefinition.setText(data.second+ videoDefinitionStr);
        // Puts focus on the purchase button so key input lands there first.
        buyNow.requestFocus();
        handler.post(new Runnable() {
            @Override
            public void run() {
//                开始倒计时
                if (leftDisplaySeconds > 0){
                    // Starting at 10, the label shows 10, 9, …, 1 one second apart; the eleventh
                    // run, about ten seconds after the first, finds 0 and calls the listener
                    // instead of reposting.
                    countDown.setText("" + (leftDisplaySeconds --));
                    handler.postDelayed(this, 1000);
                } else if (countDownListener != null){
                    countDownListener.onCountDownEnd();
                }
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A null token removes every pending Runnable and message on this handler, so the
        // countdown cannot update the view or fire the listener after detach.
        handler.removeCallbacksAndMessages(null);
    }

    public void setBuyAliVipListener(View.OnClickListener listener) {
        buyNow.setOnClickListener(listener);
    }

    public void setCountDownListener(CountDownListener countDownListener) {
        this.countDownListener = countDownListener;
    }

    public interface CountDownListener{
//        回调倒计时结束
        void onCountDownEnd();
    }
}
