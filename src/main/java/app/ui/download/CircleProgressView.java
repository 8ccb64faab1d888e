/*
 * Draws a translucent dark pie wedge over the part of the view's circle that progress has not yet
 * reached, so the shade shrinks clockwise from 12 o'clock as progress goes from 0 to 100.
 * setProgress stores the value and invalidates, onDraw turns it into angles, and onSizeChanged
 * keeps the arc bounds equal to the view's size. stop sets a flag that makes setProgress ignore
 * calls and cancels any running animator, until resume clears the flag.
 */
package app.ui.download;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import app.storage.ScreenAdapter;

public class CircleProgressView extends View {

    public Paint backgroundPaint, progressPaint;
    public float progress;
    public RectF arcBounds;
    public OnCompleteListener listener;
    public float animatedProgress;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(Color.parseColor("#00000000"));

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setColor(Color.parseColor("#99000000"));

        arcBounds = new RectF();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Converts percent to degrees at 3.6 per percent, measured from 12 o'clock (-90 degrees),
        // and starts the shade where the covered part ends.
        sweepAngle = 3.6f * progress;
        startAngle = -90 + sweepAngle;
        
        // The sweep 270 - startAngle equals 360 - sweepAngle, so the wedge runs clockwise from the
        // progress edge back to 12 o'clock. For example, progress 25 gives start 0 and sweep 270,
        // which leaves the 12-to-3 o'clock quarter clear, and progress 100 gives sweep 0 and draws
        // nothing. useCenter true makes it a filled pie slice.
        canvas.drawArc(arcBounds, startAngle, 270-startAngle, true, progressPaint);
    }
    
    public float startAngle;
    
    public float sweepAngle;
    
    public boolean stopped;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the parent's constraints and always reports a fixed scaled 80 by 80 size,
        // overwriting what super.onMeasure just set.
        setMeasuredDimension(ScreenAdapter.getInstance().scaleWidth(80), 
        		ScreenAdapter.getInstance().scaleHeight(80));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The whole view is the oval's bounds, so a non-square size gives an elliptical wedge.
        arcBounds.set(0, 0, w, h);
    }

    public void setOnDownloadProgressCompleteListener(OnCompleteListener listener) {
        this.listener = listener;
    }

    public final float degreesPerPercent = 360 *1f/ 100;
    public final float startOffset = -90;
    public ValueAnimator animator;
    
    /**
     * Only clears the flag; nothing is redrawn until the next setProgress.
     */
    public void resume(){
    	stopped = false;
    }
    
    public void setProgress(float progress) {
    	// While stopped, new values are dropped and the last drawn progress stays on screen.
    	if(stopped){
    		return;
    	}
        this.progress = progress;
        invalidate();
    }
    
    public void stop(){
    	stopped = true;
    	if(animator!=null&&animator.isRunning()){
    		animator.cancel();
    	}
    }

    public interface OnCompleteListener {

        void onComplete();
    }
}
