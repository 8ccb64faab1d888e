/*
 * Draws a vertical slider panel for a signed value in a dark capsule. The value is shown divided
 * by 1000 to one decimal in the top end, with a bitmap icon in the bottom end. The full track is
 * drawn translucent, then a gradient bar is drawn between the thumb and the vertical midpoint.
 * With the default symmetric range, a value of zero places the thumb at that midpoint. setProgress
 * clamps, redraws and restarts a five-second auto-hide; show and dismiss post to a weakly
 * referencing Handler on the constructing thread's looper.
 */
package com.dalsaria.leradplayer.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.AttributeSet;

import com.dalsaria.leradplayer.R;
import com.dalsaria.leradplayer.util.UiUtil;
import com.dalsaria.palaemon.view.DBView;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class RalrerixSyncView extends DBView {

    private Paint paintProgress;
    private Paint paintProgressBackground;
    private Paint paintThumb;
    private Paint paintBackground;
    private Paint paintText;

    /**
     * One decimal with at least one integer digit, using the default locale's separator: -2500
     * displays as -2.5.
     */
    private NumberFormat nf = new DecimalFormat("0.0");
    /**
     * Track half-width, so the track is 6 px wide; thumbWidth is the thumb's radius.
     */
    private int progressRadius = 3;
    private int thumbWidth = 10;
    /*最大*/
    private int max = 10 * 1000;
    /**
     * The range is symmetric, -10000..10000, so zero sits midway. Offsets divide by max - min in
     * float, so equal bounds give infinite or NaN instead of an exception.
     */
    private int min = -10 * 1000;
    /*进度*/
    private int progress = 0;
    private LinearGradient linearGradient;
    private static final int MSG_SHOW = 1;
    private static final int MSG_DISMISS = 2;
    /**
     * Made during field initialization, so it uses the looper of the thread constructing the view.
     */
    private Handler handler = new RalrerixVolumeViewHandler(this);


    public RalrerixSyncView(Context context) {
        super(context);
        init();
    }


    public RalrerixSyncView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RalrerixSyncView(Context context, AttributeSet attrs, int defStyleAttr) {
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

        // Share of the range times height - 2*width: progress 0 in -10000..10000 with width 60 and
        // height 400 gives 0.5 * 280 = 140.
        float progressPadding = (progress - min) * 1.0F / (max - min) * (viewHeight - viewWith * 2);

        if (linearGradient == null) {
            linearGradient = new LinearGradient(0, viewHeight, 0, 0,
                    new int[]{0xFF2FA0E3, 0xFF1CC2C1}, null, Shader.TileMode.REPEAT);
            paintProgress.setShader(linearGradient);
        }

        // Top circle, middle rectangle and bottom circle draw the capsule background.
        canvas.drawCircle(viewWith / 2, viewWith / 2, viewWith / 2, paintBackground);
        canvas.drawRect(0, viewWith / 2, viewWith, viewHeight - viewWith / 2, paintBackground);
        canvas.drawCircle(viewWith / 2, viewHeight - viewWith / 2, viewWith / 2, paintBackground);

        // The whole track is drawn translucent first, from y = width to height - width; the
        // gradient bar is painted over part of it.
        canvas.drawRect(new Rect((int) (viewWith / 2 - progressRadius), viewWith, (int) (viewWith / 2 + progressRadius), viewHeight - viewWith), paintProgressBackground);
        // The example gives 400 - 60 - 140 = 200, exactly height/2, so a zero value puts the thumb
        // at the middle.
        int top = (int) (viewHeight - viewWith - progressPadding);
        // The gradient bar spans from the thumb to the vertical midpoint, so at zero it has no
        // height.
        canvas.drawRect(new Rect((int) (viewWith / 2 - progressRadius), top, (int) (viewWith / 2 + progressRadius), viewHeight / 2), paintProgress);
        canvas.drawCircle(viewWith / 2, top, thumbWidth, paintThumb);

        // Float division by 1000, so 1500 shows as 1.5.
        String text = nf.format(progress / 1000f);
        int textWidth = (int) paintText.measureText(text);
        // Subtracting half the negative ascent lowers the baseline so the text roughly centers on
        // width/2.
        int textY = (int) (viewWith / 2 - paintText.ascent() / 2);
        canvas.drawText(text, viewWith / 2 - textWidth / 2, textY, paintText);

        // The cast requires a bitmap drawable resource, otherwise ClassCastException is thrown;
        // the lookup runs on every draw.
        Drawable drawable = getResources().getDrawable(R.drawable.ic_clock);
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        if (bitmap != null) {
            // Icon square covers the middle half of the bottom end, e.g. (15, 355) to (45, 385)
            // for width 60 and height 400.
            canvas.drawBitmap(bitmap, null, new Rect(viewWith / 4, viewHeight - viewWith * 3 / 4, viewWith * 3 / 4, viewHeight - viewWith / 4), paintBackground);
        }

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
     * Clamps into min..max, redraws, and delays the auto-hide so the panel stays while adjustments
     * continue.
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

        // Removing first leaves one pending dismiss, due 5000 ms after the latest change.
        handler.removeMessages(MSG_DISMISS);
        handler.sendEmptyMessageDelayed(MSG_DISMISS, 5 * 1000);
    }

    /**
     * Only posts a message; isShowing reports the old visibility until the handler runs it.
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
     * Delayed dismisses already queued stay queued; a later one just sets INVISIBLE again.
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
     * The weak reference lets queued delayed messages outlive the view without holding it; once
     * collected, messages do nothing.
     */
    static class RalrerixVolumeViewHandler extends Handler {
        private WeakReference<RalrerixSyncView> ralrerixVolumeViewWeakReference;

        public RalrerixVolumeViewHandler(RalrerixSyncView ralrerixVolumeView) {
            ralrerixVolumeViewWeakReference = new WeakReference<>(ralrerixVolumeView);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // Exceptions are printed and swallowed inside handleMessage.
            try {
                if (ralrerixVolumeViewWeakReference != null) {
                    RalrerixSyncView ralrerixVolumeView = ralrerixVolumeViewWeakReference.get();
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
