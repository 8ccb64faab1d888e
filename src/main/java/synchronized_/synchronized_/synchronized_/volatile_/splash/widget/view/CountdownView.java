/*
 * Shows the splash countdown as a CircleProgressBar whose centre is painted by an IndexTextDrawer.
 * attachToContainer builds the ring once and keeps it invisible. The first setProgress call
 * reveals it, so the ring appears only when the countdown starts reporting. Layout comes from
 * setWidgetLayoutParams or from setRingParams, which also passes the change flag. Every method
 * except attach ignores calls made before attach or after detach.
 */
package synchronized_.synchronized_.synchronized_.volatile_.splash.widget.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import synchronized_.synchronized_.synchronized_.volatile_.splash.SplashAdLayout;
import com.adsdk.library.core.splash.widget.AdTipWidget;
import synchronized_.synchronized_.synchronized_.volatile_.strictfp_.progress.CircleProgressBar;
import synchronized_.synchronized_.synchronized_.volatile_.strictfp_.progress.IndexTextDrawer;

/**
 * 倒计时
 */

public class CountdownView extends AdTipWidget {
    public CircleProgressBar progressRing;

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void attachToContainer(SplashAdLayout container) {
        if (progressRing == null) {
            progressRing = new CircleProgressBar(context);
            progressRing.setTag("ad_timer");
            addView(progressRing);
            progressRing.setVisibility(View.INVISIBLE);
            // The centre drawer is set once at creation, and the ring keeps it until detach.
            progressRing.setOnCenterDraw(new IndexTextDrawer());
            addTo(container);
        }
    }

    @Override
    public void detach() {
        if (progressRing != null) {
            // Stops any running animation before the ring is hidden and dropped.
            progressRing.clearAnimation();
            progressRing.setVisibility(View.GONE);
            progressRing = null;
        }
    }

    @Override
    public void setWidgetLayoutParams(RelativeLayout.LayoutParams params) {
        if (progressRing != null) {
            progressRing.setLayoutParams(params);
        }
    }

    public void setProgress(int progress) {
        if (progressRing != null) {
            // Each progress update forces the ring visible, so a ring hidden elsewhere reappears
            // on the next update.
            progressRing.setVisibility(View.VISIBLE);
            progressRing.setProgress(progress);
        }
    }

    public void setRingParams(boolean isChange, RelativeLayout.LayoutParams params) {
        if (progressRing != null) {
            progressRing.setLayoutParams(params);
            progressRing.setChange(isChange);
        }
    }
}
