/*
 * Draws a translucent white oval, of which only the top fraction current/max of the height is
 * visible, so the shape appears to fill as current grows. setMax sets the scale without redrawing,
 * setCurrent clamps to it and invalidates, and onDraw sizes the oval to the view and clips it.
 */
package app.ui.download;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

public class FillProgressView extends View {

    public GradientDrawable fillDrawable;
    public long current = 0;
    public long max = 0;
    public Rect bounds;

    public FillProgressView(Context context) {
        super(context);
        initDrawables();
    }

    private void initDrawables() {
        fillDrawable = new GradientDrawable();
        fillDrawable.setShape(GradientDrawable.OVAL);
        fillDrawable.setColor(Color.parseColor("#33ffffff"));
        bounds = new Rect();
    }

    public long getCurrent() {
        return current;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        bounds.left = 0;
        bounds.top = 0;
        bounds.right = w;
        bounds.bottom = h;

        fillDrawable.setBounds(bounds);

        // Clamped again here because setMax may have lowered max after setCurrent ran. max must be
        // above zero by the time the view draws, because the clip height divides by it.
        if (current > max) {
            current = max;

        }
        // save and restore confine the clip to this oval's drawing.
        canvas.save();
        // only the filled fraction of the height is drawn
        canvas.clipRect(0, 0, getWidth(), getHeight() * current / max, Region.Op.INTERSECT);
        fillDrawable.draw(canvas);
        canvas.restore();
    }

    public void setCurrent(long current) {
        this.current = current > max ? max : current;
        invalidate();
    }

    public void setMax(long max) {
        this.max = max;
    }

    public FillProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawables();
    }

    public FillProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDrawables();
    }
}
