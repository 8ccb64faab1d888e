/*
 * Builds the "广告" label that marks a splash screen as an ad, as one TextView inside this
 * AdTipWidget. attachToContainer creates the label hidden and hands the widget to the splash
 * layout. setWidgetLayoutParams then positions and styles it, so setTextSize must be called before
 * that to take effect. The visibility methods act on the label only while it exists. detach hides
 * the label and drops the reference, so a later attach builds a new one.
 */
package synchronized_.synchronized_.synchronized_.volatile_.splash.widget.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import synchronized_.synchronized_.synchronized_.volatile_.splash.SplashAdLayout;
import com.adsdk.library.core.splash.widget.AdTipWidget;

/**
 * 广告标签
 */

public class AdTagView extends AdTipWidget {
    public TextView tagView;

    /**
     * Text size in pixels; getTextSize turns it into the scaled units that TextView.setTextSize
     * expects.
     */
    public int tagTextSize;

    public AdTagView(Context context) {
        super(context);
    }

    public AdTagView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdTagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void attachToContainer(SplashAdLayout splashAdLayout) {
        // The null check makes repeat calls do nothing until detach clears tagView.
        if (tagView == null) {
            tagView = new TextView(context);
            tagView.setTag("ad_tag");
            // The label stays hidden until setAdTagVisibility or setTagVisible shows it; styling
            // never changes its visibility.
            tagView.setVisibility(View.INVISIBLE);
            addView(tagView);
            addTo(splashAdLayout);
        }
    }

    @Override
    public void detach() {
        if (tagView != null) {
            tagView.setVisibility(View.GONE);
            tagView = null;
        }
    }

    /**
     * Styling needs tagView, so it runs only once attachToContainer has created it.
     */
    @Override
    public void setWidgetLayoutParams(RelativeLayout.LayoutParams params) {
        if (tagView != null) {
            tagView.setLayoutParams(params);
            styleTag();
        }
    }

    public void setTextSize(int sizePx) {
        this.tagTextSize = sizePx;
    }

    private float getTextSize() {
        // Divides by scaledDensity to convert px to sp: 36 px at a scaledDensity of 3.0 gives 12
        // sp. A size never set stays 0.
        return tagTextSize / getResources().getDisplayMetrics().scaledDensity;
    }

    private void styleTag() {
        tagView.setTextColor(0xFFFCFDFD);
        tagView.setGravity(Gravity.CENTER);
        tagView.setBackgroundColor(0x66B5BCC2);
        tagView.setText("广告");
        tagView.setTextSize(getTextSize());
    }

    public TextView getAdTextTv() {
        return tagView;
    }

    public void setAdTagVisibility(boolean visibity) {
        if (tagView != null) {
            if (!visibity) {
                // Checks the current state first so an unchanged visibility is not set again.
                if (tagView.getVisibility() != View.GONE) {
                    tagView.setVisibility(View.GONE);
                }
            } else {
                if (tagView.getVisibility() != View.VISIBLE) {
                    tagView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /** The argument is setAdTagHideEnable's hide flag (true hides); returns whether it shows. */
    public boolean setTagVisible(boolean visible) {
        boolean res = false;
        if (tagView != null) {
            if (visible) {
                tagView.setVisibility(View.GONE);
            } else {
                tagView.setVisibility(View.VISIBLE);
                // Only this branch yields true. A null tagView leaves everything unchanged and
                // returns false.
                res = true;
            }
        }
        return res;
    }
}
