/*
 * Draws a vertical slider panel as a dark capsule. A centered track is filled by a bottom-to-top
 * gradient below the thumb, and a text label sits in each rounded end. setProgress clamps the
 * value into min..max, redraws and restarts a five-second auto-hide. show and dismiss post
 * messages to a Handler that changes visibility on the looper of the thread that built the view.
 * The handler holds the view only weakly, so delayed messages do not keep it alive and do nothing
 * once it is collected.
 */
package com.dalsaria.leradplayer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.AttributeSet;

import com.dalsaria.leradplayer.R;
import com.dalsaria.leradplayer.util.UiUtil;
import com.dalsaria.palaemon.view.DBView;

import java.lang.ref.WeakReference;

public class RalrerixSubtitlePositionView extends DBView {

    private Paint paintProgress;
    private Paint paintProgressBackground;
    private Paint paintThumb;
    private Paint paintBackground;
    private Paint paintText;

    /**
     * Half the track width in pixels, so the track is 6 px wide; thumbWidth below is used as the
     * thumb circle's radius.
     */
    private int progressRadius = 3;
    private int thumbWidth = 10;
    /*最大*/
    private int max = 300;
    /**
     * With max 300 the default range is 0..300. Offsets divide by max - min in float, so equal
     * bounds give an infinite or NaN offset rather than an exception.
     */
    private int min = 0;
    /*进度*/
    private int progress = 0;
    private LinearGradient linearGradient;
    private static final int MSG_SHOW = 1;
    private static final int MSG_DISMISS = 2;
    /**
     * Created during field initialization, before init runs, so it binds to the looper of the
     * constructing thread.
     */
    private Handler handler = new RalrerixVolumeViewHandler(this);


    public RalrerixSubtitlePositionView(Context context) {
        super(context);
        init();
    }


    public RalrerixSubtitlePositionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RalrerixSubtitlePositionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paintBackground = new Paint();
        paintBackground.setStyle(Paint.Style.FILL);
        paintBackground.setColor(Color.parseColor("#FF292A2E"));
        paintBackground.setAntiAlias(true);

        paintProgress = new Paint();
        paintProgress.setStyle(Paint.Style.FILL);
        paintProgress.setColor(Color.RED);
        paintProgress.setAntiAlias(true);

        paintProgressBackground = new Paint();
        paintProgressBackground.setStyle(Paint.Style.FILL);
        paintProgressBackground.setARGB(102, 255, 255, 255);
        paintProgressBackground.setAntiAlias(true);

        paintThumb = new Paint();
        paintThumb.setStyle(Paint.Style.FILL);
        paintThumb.setARGB(255, 29, 210, 209);
        paintThumb.setAntiAlias(true);

        paintText = new Paint();
        paintText.setStyle(Paint.Style.FILL);
        paintText.setColor(Color.WHITE);
        paintText.setTextSize(UiUtil.getInstance().scaleY(30));
        paintText.setAntiAlias(true);
    }


    @Override
    protected void onDraw(Canvas canvas) {

        int viewWith = getMeasuredWidth();
        int viewHeight = getMeasuredHeight();

        // Travel is height minus two widths, leaving a width-sized end at top and bottom for the
        // labels. Width 60, height 400 and progress 150 of 0..300 give 0.5 * 280 = 140.
        float progressPadding = (progress - min) * 1.0F / (max - min) * (viewHeight - viewWith * 2);

        if (linearGradient == null) {
            // The gradient runs from the bottom edge up, matching a fill that grows upward.
            linearGradient = new LinearGradient(0, viewHeight, 0, 0,
                    new int[]{0xFF2FA0E3, 0xFF1CC2C1}, null, Shader.TileMode.REPEAT);
            paintProgress.setShader(linearGradient);
        }

        // Two circles of diameter width joined by a rectangle form the capsule background.
        canvas.drawCircle(viewWith / 2, viewWith / 2, viewWith / 2, paintBackground);
        canvas.drawRect(0, viewWith / 2, viewWith, viewHeight - viewWith / 2, paintBackground);
        canvas.drawCircle(viewWith / 2, viewHeight - viewWith / 2, viewWith / 2, paintBackground);

        // The thumb y is height - width at min and width at max; continuing the example, 400 - 60
        // - 140 = 200.
        int top = (int) (viewHeight - viewWith - progressPadding);
        // Translucent upper part, from y = width down to the thumb.
        canvas.drawRect(new Rect((int) (viewWith / 2 - progressRadius), viewWith, (int) (viewWith / 2 + progressRadius), top), paintProgressBackground);
        // Gradient part from the thumb down to height - width.
        canvas.drawRect(new Rect((int) (viewWith / 2 - progressRadius), top, (int) (viewWith / 2 + progressRadius), viewHeight - viewWith), paintProgress);
        canvas.drawCircle(viewWith / 2, top, thumbWidth, paintThumb);

        String text = getContext().getString(R.string.subtitle_up_tv);
        int textWidth = (int) paintText.measureText(text);
        // ascent() is negative, so subtracting half of it lowers the baseline and roughly centers
        // the label on the end's center at width/2.
        int textY = (int) (viewWith / 2 - paintText.ascent() / 2);
        canvas.drawText(text, viewWith / 2 - textWidth / 2, textY, paintText);

        // Same centering in the bottom end, around height - width/2.
        text = getContext().getString(R.string.subtitle_down_tv);
        textWidth = (int) paintText.measureText(text);
        textY = (int) (viewHeight - viewWith / 2 - paintText.ascent() / 2);
        canvas.drawText(text, viewWith / 2 - textWidth / 2, textY, paintText);

    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Clamps into min..max, redraws, and pushes back the auto-hide, so the panel stays up while
     * the value keeps changing.
     */
    public void setProgress(int progress) {
        if (progress < min) {
            this.progress = min;
        } else if (progress > max) {
            this.progress = max;
        } else {
            this.progress = progress;
        }
        postInvalidate();

        // Removing first leaves a single pending dismiss, due 5000 ms after the latest change.
        handler.removeMessages(MSG_DISMISS);
        handler.sendEmptyMessageDelayed(MSG_DISMISS, 5 * 1000);
    }

    /**
     * Only posts a message; visibility changes when the handler runs it, so isShowing reports the
     * old state until then.
     */
    public void show() {
        handler.sendEmptyMessage(MSG_SHOW);
    }

    private void handleShow() {
        setVisibility(VISIBLE);

        handler.removeMessages(MSG_DISMISS);
        handler.sendEmptyMessageDelayed(MSG_DISMISS, 5 * 1000);
    }

    /**
     * Already-queued delayed dismisses stay queued; one that fires after hiding just sets
     * INVISIBLE again.
     */
    public void dismiss() {
        handler.sendEmptyMessage(MSG_DISMISS);
    }

    private void handleDismiss() {
        setVisibility(INVISIBLE);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /**
     * The weak reference keeps pending delayed messages from holding the view; a cleared reference
     * turns each message into a no-op.
     */
    static class RalrerixVolumeViewHandler extends Handler {
        private WeakReference<RalrerixSubtitlePositionView> ralrerixVolumeViewWeakReference;

        public RalrerixVolumeViewHandler(RalrerixSubtitlePositionView ralrerixVolumeView) {
            ralrerixVolumeViewWeakReference = new WeakReference<>(ralrerixVolumeView);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // Any exception from the visibility change is printed and swallowed, so it does not
            // escape handleMessage.
            try {
                if (ralrerixVolumeViewWeakReference != null) {
                    RalrerixSubtitlePositionView ralrerixVolumeView = ralrerixVolumeViewWeakReference.get();
                    if (ralrerixVolumeView != null) {
                        switch (msg.what) {
                            case MSG_SHOW:
                                ralrerixVolumeView.handleShow();
                                break;
                            case MSG_DISMISS:
                                ralrerixVolumeView.handleDismiss();
                                break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
