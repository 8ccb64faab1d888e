/*
 * Draws a skip hint from three views: a background image, a skip icon and a text telling the user
 * which key skips the ad. attachToContainer loads both images from assets, creates any missing
 * view and adds it straight to the splash layout. It then hides all three and registers them in
 * elementViews under SkipElement keys. layoutViews must come after it, since it positions the
 * views with the caller's params, sets the images and styles the text. updateSkipVisibility shows
 * or hides the three together, and detach releases them only when all three exist.
 */
package synchronized_.synchronized_.synchronized_.volatile_.splash.widget.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.InputStream;

import synchronized_.synchronized_.synchronized_.volatile_.splash.SplashAdLayout;
import com.adsdk.library.core.splash.widget.AdTipWidget;
import app.storage.IoUtils;

/**
 * 跳过view
 */

public class SkipButtonView extends AdTipWidget {
    public ImageView bgView;
    public ImageView skipIconView;
    public TextView skipText;

    /**
     * Size in pixels; getTextSize divides it by scaledDensity, so 42 px at 3.0 gives 14 sp.
     */
    public int textSizePx;

    public Drawable bgDrawable, skipIconDrawable;

    public SkipButtonView(Context context) {
        super(context);
    }

    public SkipButtonView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SkipButtonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void attachToContainer(SplashAdLayout container) {
        // Assets are reread on every attach. A failure is swallowed and leaves whichever drawables
        // were loaded before it, and closeQuietly closes whichever streams were opened.
        InputStream bgStream = null, skipStream = null;
        try {
            bgStream = context.getAssets().open("db_icon_bg.png");
            bgDrawable = Drawable.createFromStream(bgStream, "db_icon_bg.png");
            skipStream = context.getAssets().open("db_icon_skip.png");
            skipIconDrawable = Drawable.createFromStream(skipStream, "db_icon_skip.png");
        } catch (Throwable ex) {
        } finally {
            IoUtils.closeQuietly(bgStream, skipStream);
        }
        // Each view is created only if missing, so repeat attaches add no duplicates to the
        // container.
        if (bgView == null) {
            bgView = new ImageView(context);
            container.addView(bgView);
        }
        if (skipIconView == null) {
            skipIconView = new ImageView(context);
            container.addView(skipIconView);
        }
        if (skipText == null) {
            skipText = new TextView(context);
            container.addView(skipText);
        }
        setSkipVisibility(View.INVISIBLE);
        // On each attach these entries are overwritten with the current views, keyed by element.
        elementViews.put(SkipElement.SKIP_AD_BG, bgView);
        elementViews.put(SkipElement.SKIP_AD_ICON, skipIconView);
        elementViews.put(SkipElement.SKIP_AD_TAG, skipText);
    }

    /**
     * Expects at least three params: background, icon, text. Calling it before attachToContainer
     * fails because the views are still null.
     */
    public void layoutViews(SplashAdLayout splashAdLayout, RelativeLayout.LayoutParams... layoutParams) {
        bgView.setLayoutParams(layoutParams[0]);
        skipIconView.setLayoutParams(layoutParams[1]);
        skipText.setLayoutParams(layoutParams[2]);
        skipIconView.setImageDrawable(skipIconDrawable);
        bgView.setImageDrawable(bgDrawable);
        // Styling runs last, after the views are positioned.
        setUpSkipWidget(splashAdLayout);
    }

    @Override
    public void detach() {
        // If any one view is null, nothing is hidden or released.
        if (bgView != null && skipIconView != null && skipText != null) {
            bgView.setVisibility(View.GONE);
            skipIconView.setVisibility(View.GONE);
            skipText.setVisibility(View.GONE);
            bgView = null;
            skipIconView = null;
            skipText = null;
        }
    }

    @Override
    public void setWidgetLayoutParams(RelativeLayout.LayoutParams params) {

    }

    public boolean updateSkipVisibility(int visibility) {
        // Returns true only for VISIBLE; INVISIBLE and GONE both give false.
        boolean res = visibility == View.VISIBLE;
        setSkipVisibility(visibility);
        return res;
    }

    public void setTextSize(int textSize) {
        this.textSizePx = textSize;
    }

    private float getTextSize() {
        return textSizePx / getResources().getDisplayMetrics().scaledDensity;
    }

    private void setSkipVisibility(int visibility) {
        bgView.setVisibility(visibility);
        skipIconView.setVisibility(visibility);
        skipText.setVisibility(visibility);
    }

    private void setUpSkipWidget(SplashAdLayout splashAdLayout) {
        SpannableStringBuilder style = new SpannableStringBuilder("按 \"右键\" 跳过广告");
        // Colours characters 2 to 5, the key name with its quotes, orange; the rest stays white
        // from setTextColor.
        style.setSpan(new ForegroundColorSpan(0xFFFF8A00), 2, 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        skipText.setText(style);
        skipText.setTextColor(0xFFFFFFFF);
        skipText.setTextSize(getTextSize());
        // When the layout reports false for isScreenSize, the views are hidden again here;
        // otherwise their visibility is left as it was.
        if (!splashAdLayout.isScreenSize()) {
            setSkipVisibility(View.INVISIBLE);
        }
    }

    /**
     * Keys for the elementViews entries, one per view.
     */
    public enum SkipElement {
        SKIP_AD_BG,
        SKIP_AD_ICON,
        SKIP_AD_TAG;

        SkipElement() {
        }
    }
}
