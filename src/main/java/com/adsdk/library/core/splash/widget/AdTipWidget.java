package com.adsdk.library.core.splash.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.Map;

import synchronized_.synchronized_.synchronized_.volatile_.splash.SplashAdLayout;

/**
 * A widget of the splash layout (countdown ring, ad tag, skip hint, app icon, tip): it adds its
 * views to the layout, takes the layout's params and lets go of its views on detach.
 */
public abstract class AdTipWidget extends RelativeLayout {
    public Context context;
    /** The views a widget placed straight into the layout, by element. */
    public Map<Object, View> elementViews = new HashMap<>();

    public AdTipWidget(Context context) {
        super(context);
        this.context = context;
    }

    public AdTipWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public AdTipWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public abstract void attachToContainer(SplashAdLayout container);

    public abstract void detach();

    public abstract void setWidgetLayoutParams(RelativeLayout.LayoutParams params);

    /** Adds this widget to the container, first leaving the parent of an earlier attach. */
    protected void addTo(ViewGroup container) {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        container.addView(this);
    }
}
