package ad.container.splash.widget;

import com.adsdk.library.core.splash.widget.AdTipWidget;

import synchronized_.synchronized_.synchronized_.volatile_.splash.SplashAdLayout;
import synchronized_.synchronized_.synchronized_.volatile_.splash.widget.view.AdTagView;
import synchronized_.synchronized_.synchronized_.volatile_.splash.widget.view.CountdownView;
import synchronized_.synchronized_.synchronized_.volatile_.splash.widget.view.IconAnimView;
import synchronized_.synchronized_.synchronized_.volatile_.splash.widget.view.ImageAdView;
import synchronized_.synchronized_.synchronized_.volatile_.splash.widget.view.SkipAdView;
import synchronized_.synchronized_.synchronized_.volatile_.splash.widget.view.SkipButtonView;

/**
 * Creates the widget of a key (AdConstants) and attaches it to the splash layout.
 */
public class ViewFinder {
    private final SplashAdLayout layout;

    public ViewFinder(SplashAdLayout layout) {
        this.layout = layout;
    }

    public AdTipWidget findView(String key) {
        AdTipWidget widget;
        if (AdConstants.COUNTDOWN.equals(key)) {
            widget = new CountdownView(layout.getContext());
        } else if (AdConstants.APP_ICON.equals(key)) {
            widget = new ImageAdView(layout.getContext());
        } else if (AdConstants.AD_FONT.equals(key)) {
            widget = new AdTagView(layout.getContext());
        } else if (AdConstants.SKIP.equals(key)) {
            widget = new SkipButtonView(layout.getContext());
        } else if (AdConstants.AD_SKIP.equals(key)) {
            widget = new SkipAdView(layout.getContext());
        } else if (AdConstants.SPLASH_TIP.equals(key)) {
            widget = new IconAnimView(layout.getContext());
        } else {
            return null;
        }
        widget.attachToContainer(layout);
        return widget;
    }
}
