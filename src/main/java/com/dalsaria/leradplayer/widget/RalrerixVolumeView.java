/*
 * Draws a vertical volume bar entirely in onDraw. It paints a pill-shaped background, the current
 * value at the top, a speaker icon at the bottom chosen by level, and a track in between. The
 * track is filled from the bottom in proportion to (progress − min) / (max − min), with a round
 * thumb at the top of the fill. show posts a message that makes the view visible and starts a
 * 5-second dismiss. Each setProgress restarts that dismiss, so the bar hides 5 seconds after the
 * last change.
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
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

import com.dalsaria.leradplayer.R;
import com.dalsaria.leradplayer.util.UiUtil;
import com.dalsaria.palaemon.view.DBView;

import java.lang.ref.WeakReference;

public class RalrerixVolumeView extends DBView {

    /**
     * Half the track width in pixels; the track spans radius ± this value.
     */
    private int progressRadius = 3;

    /**
     * Used as the radius of the thumb circle, not its width.
     */
    private int thumbWidth = 10;

    private int max = 10;

    private int min = 0;

    /**
     * Clamped into min..max only inside setProgress; setMin and setMax do not clamp it again.
     */
    private int progress = 0;

    /**
     * Built once, on the first draw, from the height measured then.
     */
    private LinearGradient linearGradient;

    private Paint paintBackground;

    private Paint paintProgressBackground;

    private Paint paintProgress;

    private Paint paintThumb;

    private Paint paintText;

    private static final int MSG_SHOW = 1;
    private static final int MSG_DISMISS = 2;

    private Handler handler = new RalrerixVolumeViewHandler(this);

    /**
     * Static, and holds the view only weakly, so pending dismiss messages do not keep it alive.
     */
    static class RalrerixVolumeViewHandler extends Handler {

        private WeakReference<RalrerixVolumeView> ralrerixVolumeViewWeakReference;

        public RalrerixVolumeViewHandler(RalrerixVolumeView view) {
            this.ralrerixVolumeViewWeakReference = new WeakReference<RalrerixVolumeView>(view);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            try {

                if (ralrerixVolumeViewWeakReference == null) {
                    return;
                }

                RalrerixVolumeView volumeView = ralrerixVolumeViewWeakReference.get();

                if (volumeView == null) {
                    return;
                }

                switch (msg.what) {
                    case MSG_SHOW:
                        volumeView.handleShow();
                        break;
                    case MSG_DISMISS:
                        volumeView.handleDismiss();
                        break;
                    default:
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public RalrerixVolumeView(Context context) {
        super(context);
        init();
    }

    public RalrerixVolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RalrerixVolumeView(Context context, AttributeSet attrs, int defStyleAttr) {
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
        paintProgressBackground.setARGB(0x66, 0xFF, 0xFF, 0xFF);
        paintProgressBackground.setAntiAlias(true);

        paintThumb = new Paint();
        paintThumb.setStyle(Paint.Style.FILL);
        paintThumb.setARGB(0xFF, 0x1D, 0xD2, 0xD1);
        paintThumb.setAntiAlias(true);

        paintText = new Paint();
        paintText.setStyle(Paint.Style.FILL);
        paintText.setColor(Color.WHITE);
        paintText.setTextSize(UiUtil.getInstance().scaleY(30));
        paintText.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // The track runs from y = width down to y = height − width. Example: width 60, height 300,
        // min 0, max 10 and progress 5 give a track of 180 px, of which 90 are filled.
        float progressHeight = (float) (progress - min) / (max - min) * (height - width * 2);

        if (linearGradient == null) {
            linearGradient = new LinearGradient(0, height, 0, 0,
                    new int[]{0xFF2FA0E3, 0xFF1CC2C1}, null, Shader.TileMode.REPEAT);
            paintProgress.setShader(linearGradient);
        }

        // Two circles of radius width/2, joined by a rectangle, form the rounded background.
        int radius = width / 2;
        canvas.drawCircle(radius, radius, radius, paintBackground);
        canvas.drawRect(0, radius, width, height - radius, paintBackground);
        canvas.drawCircle(radius, height - radius, radius, paintBackground);

        Bitmap bitmap = null;
        // Icon by level with max 10: 0 is closed, 1–3 quiet (3·3 = 9 < 10), 4–7 middle (7·5 = 35 <
        // 40), and 8–10 loud.
        if (progress <= 0) {
            bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.ic_voice_close)).getBitmap();
        } else if (progress * 3 < max) {
            bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.ic_voice_quiet)).getBitmap();
        } else if (progress * 5 < max * 4) {
            bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.ic_voice_middle)).getBitmap();
        } else {
            bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.ic_voice_loud)).getBitmap();
        }
        if (bitmap != null) {
            int iconDiff = width / 4;
            // Example: width 60, height 300 give the rectangle 15..45 by 255..285, a 30-px icon
            // centred in the bottom circle at (30, 270).
            canvas.drawBitmap(bitmap, null, new Rect(iconDiff, height - width * 3 / 4, width * 3 / 4, height - iconDiff), paintBackground);
        }

        // Top of the filled part, which is also the thumb's centre. In the example above it is 300
        // − 60 − 90 = 150.
        int progressBackgroundBottom = (int) (height - width - progressHeight);

        // The empty part runs from the top of the track down to the fill, and the gradient fill
        // runs from there to the bottom of the track.
        canvas.drawRect(new Rect(radius - progressRadius, width, radius + progressRadius, progressBackgroundBottom), paintProgressBackground);
        canvas.drawRect(new Rect(radius - progressRadius, progressBackgroundBottom, radius + progressRadius, height - width), paintProgress);

        canvas.drawCircle(radius, progressBackgroundBottom, thumbWidth, paintThumb);

        String text = progress + "";
        int textWidth = (int) paintText.measureText(text);
        // 基线位置：上方圆心向下偏移半个 ascent
        int y = (int) (radius - paintText.ascent() / 2);
        // Subtracting half the measured text width centres the value on the bar's vertical axis.
        canvas.drawText(text, radius - textWidth / 2, y, paintText);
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
     * postInvalidate lets this be called from any thread. Every call restarts the 5-second
     * dismiss, even when the clamped value is unchanged.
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

        handler.removeMessages(MSG_DISMISS);
        handler.sendEmptyMessageDelayed(MSG_DISMISS, 5000);
    }

    /**
     * Posts the show, so visibility changes on the handler's thread.
     */
    public void show() {
        handler.sendEmptyMessage(MSG_SHOW);
    }

    private void handleShow() {
        setVisibility(View.VISIBLE);
        handler.removeMessages(MSG_DISMISS);
        handler.sendEmptyMessageDelayed(MSG_DISMISS, 5000);
    }

    public void dismiss() {
        handler.sendEmptyMessage(MSG_DISMISS);
    }

    /**
     * INVISIBLE hides the bar but keeps its layout space.
     */
    private void handleDismiss() {
        setVisibility(View.INVISIBLE);
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }
}
