/*
 * Inflates the VIP tips layout, shows the current and next definition from a pair of strings, and
 * runs a ten-second on-screen countdown before calling a listener. The countdown is a
 * self-reposting Runnable on a main-looper Handler. onDetachedFromWindow clears the pending posts,
 * and the buy button's click handler is set from outside.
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
import com.dalsaria.palaemon.layout.DBFrameLayout;

public class AliNetDiskVipTipsView extends DBFrameLayout {

    private TextView currentDefinition;
    private TextView enjoyDefinition;
    private Button buyNow;
    private TextView countDown;
    /**
     * Remaining seconds; each tick shows the value and then decrements it, and zero ends the
     * countdown.
     */
    private  int leftDisplaySeconds = 10;
    private Handler handler;

    private CountDownListener countDownListener;

    public AliNetDiskVipTipsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_ali_vip_tips, this);
        buyNow = findViewById(R.id.ali_vip_buy);
        countDown = findViewById(R.id.ali_vip_tips_countdown);
        currentDefinition = findViewById(R.id.current_definition);
        enjoyDefinition = findViewById(R.id.next_definition);

        // Main-looper handler, so tick text changes happen on the UI thread.
        handler = new Handler(Looper.getMainLooper());
    }

    public AliNetDiskVipTipsView(@NonNull Context context) {
        this(context, null);
    }

    public AliNetDiskVipTipsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,  0);
    }

    public void setDataAndDisplay(Pair<String, String> data) {
        currentDefinition.setText(data.first);
        // A leading space separates the next definition from the text before it in the layout.
        enjoyDefinition.setText(" " + data.second);
        // Focuses the purchase button so it receives key input first.
        buyNow.requestFocus();
        handler.post(new Runnable() {
            @Override
            public void run() {
//                开始倒计时
                if (leftDisplaySeconds > 0){
                    // Post-decrement shows the value before lowering it: 10 is shown at once, 1 is
                    // shown nine seconds later, and the next run finds 0 and calls onCountDownEnd.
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
        // Clearing all callbacks stops the reposting loop once the view leaves the window.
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
