/*
 * Shows an icon from the app assets that pulses by scaling up and down for as long as it is
 * attached. attachToContainer loads the image, creates the ImageView once and starts the
 * animation. The drawable is put into the view only when setWidgetLayoutParams runs, so until
 * layout is applied the pulse runs on an empty view. detach stops the animation and drops the
 * view.
 */
package synchronized_.synchronized_.synchronized_.volatile_.splash.widget.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.InputStream;

import synchronized_.synchronized_.synchronized_.volatile_.splash.SplashAdLayout;
import com.adsdk.library.core.splash.widget.AdTipWidget;
import app.storage.IoUtils;

/**
 * 图标动画
 */

public class IconAnimView extends AdTipWidget {
    public Drawable icon;
    public ImageView iconView;

    public IconAnimView(Context context) {
        super(context);
    }

    public IconAnimView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public IconAnimView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void attachToContainer(SplashAdLayout container) {
        InputStream in = null;
        // The asset is read again on every attach. If reading fails, the error is swallowed and
        // icon keeps its earlier value, which is null on the first attach, so the view shows
        // nothing.
        try {
            in = context.getAssets().open("db_icon_splash.png");
            icon = Drawable.createFromStream(in, "db_icon_splash.png");
        } catch (Throwable ex) {
        } finally {
            IoUtils.closeQuietly(in);
        }
        if (iconView == null) {
            iconView = new ImageView(context);
            addView(iconView);
            addTo(container);
        }
        // Runs on each attach and restarts the pulse from its start, even when the view already
        // existed.
        animatePulse();
    }

    private void animatePulse() {
        // Scales from 70% to full size around the view's centre.
        ScaleAnimation anim = new ScaleAnimation(0.7f, 1f, 0.7f, 1f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setDuration(800);
        // Infinite reverse repeats make one shrink-and-grow cycle take 1600 ms, twice the set
        // duration.
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.REVERSE);
        iconView.startAnimation(anim);
    }

    @Override
    public void detach() {
        if (iconView != null) {
            // An infinite animation has to be cleared explicitly, or it keeps running.
            iconView.clearAnimation();
            iconView.setVisibility(View.GONE);
            iconView = null;
        }
    }

    @Override
    public void setWidgetLayoutParams(RelativeLayout.LayoutParams params) {
        if (iconView != null) {
            iconView.setLayoutParams(params);
            iconView.setImageDrawable(icon);
        }
    }
}
