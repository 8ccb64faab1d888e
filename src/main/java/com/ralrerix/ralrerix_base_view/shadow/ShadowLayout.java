package com.ralrerix.ralrerix_base_view.shadow;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.dalsaria.gonzalez.GonScreenAdapter;
import com.dalsaria.gonzalez.layout.GonFrameLayout;

/**
 * A frame that draws a soft shadow beneath its children while it or one of them has focus (callers
 * may also show and hide it with toggleShow). The shadow is
 * a view at index 0 (getShadowView()), a blurred rectangle (setRect(true)), rounded rectangle
 * (setRoundRect(true)) or oval of the frame's size.
 */
public class ShadowLayout extends GonFrameLayout {

    private static final int DEFAULT_SHADOW_COLOR = Color.parseColor("#99000000");
    private static final int DEFAULT_RADIUS = 20;

    private ShadowView shadowView;
    private boolean shownForFocus;

    public ShadowLayout(Context context) {
        super(context);
        init();
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setClipChildren(false);
        setClipToPadding(false);
        shadowView = new ShadowView(getContext());
        shadowView.setVisibility(View.INVISIBLE);
        addView(shadowView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public View getShadowView() {
        return shadowView;
    }

    /**
     * Shows or hides the shadow.
     */
    public void toggleShow(boolean show) {
        shownForFocus = false;
        shadowView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public void setRect(boolean rect) {
        shadowView.rect = rect;
        shadowView.invalidate();
    }

    public void setRoundRect(boolean roundRect) {
        shadowView.roundRect = roundRect;
        shadowView.invalidate();
    }

    public void setShadowColor(int shadowColor) {
        shadowView.paint.setColor(shadowColor);
        shadowView.invalidate();
    }

    /**
     * Design units (scaled to the screen).
     */
    public void setShadowRadius(int radius) {
        shadowView.setRadius(GonScreenAdapter.getInstance().scaleX(radius));
    }

    public void setShadowAlpha(float alpha) {
        shadowView.setAlpha(alpha);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalFocusChangeListener(focusChangeListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalFocusChangeListener(focusChangeListener);
        super.onDetachedFromWindow();
    }

    /**
     * Shows the shadow while this frame or a view in it has focus, and hides it again when the
     * focus leaves, unless a caller showed it with toggleShow.
     */
    private final ViewTreeObserver.OnGlobalFocusChangeListener focusChangeListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
        @Override
        public void onGlobalFocusChanged(View oldFocus, View newFocus) {
            if (hasFocus()) {
                shownForFocus |= shadowView.getVisibility() != View.VISIBLE;
                shadowView.setVisibility(View.VISIBLE);
            } else if (shownForFocus) {
                shadowView.setVisibility(View.INVISIBLE);
                shownForFocus = false;
            }
        }
    };

    static class ShadowView extends View {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF rectF = new RectF();
        boolean rect;
        boolean roundRect;
        private int radius;

        ShadowView(Context context) {
            super(context);
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            paint.setColor(DEFAULT_SHADOW_COLOR);
            setRadius(GonScreenAdapter.getInstance().scaleX(DEFAULT_RADIUS));
            setFocusable(false);
        }

        void setRadius(int radius) {
            this.radius = Math.max(1, radius);
            paint.setMaskFilter(new BlurMaskFilter(this.radius, BlurMaskFilter.Blur.NORMAL));
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // the shadow sits half a radius lower than the frame, as if lit from above
            rectF.set(0, radius / 2f, getWidth(), getHeight() + radius / 2f);
            if (roundRect) {
                canvas.drawRoundRect(rectF, radius, radius, paint);
            } else if (rect) {
                canvas.drawRect(rectF, paint);
            } else {
                canvas.drawOval(rectF, paint);
            }
        }
    }
}
