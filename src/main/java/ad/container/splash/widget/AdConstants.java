package ad.container.splash.widget;

/**
 * Keys of the widgets of the splash layout.
 */
public final class AdConstants {
    public static final String SPLASH_TIP = "splash_tip";
    public static final String COUNTDOWN = "countdown";
    public static final String APP_ICON = "app_icon";
    public static final String AD_FONT = "ad_font";
    public static final String SKIP = "skip";
    public static final String AD_SKIP = "ad_skip";

    private AdConstants() {
    }
}
