/*
 * Shows a rounded, semi-transparent box holding an ad label, a countdown in seconds and, when
 * requested, an exit hint with a white background view. attachToContainer builds the box and its
 * four children once, then hides the box and label. setSizes and setTime must be called before
 * setLayoutPatams, which positions every child and applies text, colours and the corner radius.
 * setAdSkipVisibity shows the box and label, while setSkipVisible toggles the hint and the
 * background view. Unlike the other widgets, it adds its box straight into the splash layout, and
 * its own setWidgetLayoutParams does nothing.
 */
package synchronized_.synchronized_.synchronized_.volatile_.splash.widget.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import synchronized_.synchronized_.synchronized_.volatile_.splash.SplashAdLayout;
import com.adsdk.library.core.splash.widget.AdTipWidget;

/**
 * 广告跳过
 */

public class SkipAdView extends AdTipWidget {
    public TextView adLabel;
    public TextView countdownText;
    public View background;
    public TextView exitHintText;
    public RelativeLayout container;
    /**
     * Read only during styling, so a later setTime does not refresh the shown text until
     * setLayoutPatams runs again.
     */
    public int countdownSeconds;
    public int cornerRadius;
    /**
     * Passed to TextView.setTextSize without conversion, so it is taken as sp, unlike the pixel
     * sizes of AdTagView and SkipButtonView.
     */
    public int textSize;

    public SkipAdView(Context context) {
        super(context);
    }

    public SkipAdView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SkipAdView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Needs at least five params in this order: label, background view, countdown, exit hint, then
     * the box itself at index 4. Does nothing before attach or after detach.
     */
    public void setLayoutPatams(RelativeLayout.LayoutParams... params) {
        if (container != null) {
            container.setLayoutParams(params[4]);
            adLabel.setLayoutParams(params[0]);
            background.setLayoutParams(params[1]);
            countdownText.setLayoutParams(params[2]);
            exitHintText.setLayoutParams(params[3]);
            styleViews();
        }
    }

    private void styleViews() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(0x80000000);
        // The corner radius is the value from setSizes, in pixels.
        drawable.setCornerRadius(getXSize());
        container.setBackgroundDrawable(drawable);
        adLabel.setText("广告");
        adLabel.setTextSize(getTextSize());
        adLabel.setTextColor(0xFFFFFFFF);
        // Shows countdownSeconds with an "s" suffix, so 5 becomes "5s".
        countdownText.setText(getTime() + "s");
        countdownText.setTextSize(getTextSize());
        countdownText.setTextColor(0xFFFFFFFF);
        background.setBackgroundColor(0xFFFFFFFF);
        exitHintText.setText("按返回键退出");
        exitHintText.setTextSize(getTextSize());
        exitHintText.setTextColor(0xFFFFFFFF);
    }

    @Override
    public void attachToContainer(SplashAdLayout container) {
        if (this.container == null) {
            this.container = new RelativeLayout(getContext());
            adLabel = new TextView(getContext());
            background = new TextView(getContext());
            countdownText = new TextView(getContext());
            exitHintText = new TextView(getContext());
            // The hint and background view start GONE and appear only through setSkipVisible.
            background.setVisibility(View.GONE);
            exitHintText.setVisibility(View.GONE);
            this.container.addView(adLabel);
            this.container.addView(background);
            this.container.addView(countdownText);
            this.container.addView(exitHintText);
            // Added directly to the splash layout's view tree rather than wrapped by this widget.
            container.addView(this.container);
        }
        // Runs on every attach, so an already built box is hidden again too; it relies on the
        // children, which exist once this.container is set.
        setAdSkipVisibity(INVISIBLE);
    }

    @Override
    public void detach() {
        // Only the box is hidden and released; its children stay referenced.
        if (container != null) {
            container.setVisibility(View.GONE);
            container = null;
        }
    }

    @Override
    public void setWidgetLayoutParams(RelativeLayout.LayoutParams params) {

    }

    public void setAdSkipVisibity(int visibility) {
        container.setVisibility(visibility);
        adLabel.setVisibility(visibility);
    }

    public void setSizes(int textSize, int cornerRadius) {
        this.cornerRadius = cornerRadius;
        this.textSize = textSize;
    }

    public void setTime(int time) {
        this.countdownSeconds = time;
    }

    private float getTextSize() {
        return textSize;
    }

    private float getXSize() {
        return cornerRadius;
    }

    public int getTime() {
        return countdownSeconds;
    }

    public boolean setSkipVisible(int visibility) {
        // The return value only reports whether the requested state was VISIBLE.
        boolean show = visibility == View.VISIBLE;
        exitHintText.setVisibility(visibility);
        background.setVisibility(visibility);
        ScaleAnimation animation = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f);
        animation.setFillAfter(true);
        animation.setDuration(300);
        return show;
    }

}
