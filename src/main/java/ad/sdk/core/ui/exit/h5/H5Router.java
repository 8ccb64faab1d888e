package ad.sdk.core.ui.exit.h5;

import com.dalsaria.taltebex.ui.style.h5.H5Activity;

/**
 * Opens the landing page (H5Activity) of a clicked ad.
 */
public final class H5Router {
    private static final H5Router INSTANCE = new H5Router();

    /** The page opener: full screen (hd) or the windowed page. */
    public static class Navigator {
        public void launchH5(String url, boolean fullscreen) {
            if (fullscreen) {
                H5Activity.openHd(url);
            } else {
                H5Activity.open(url);
            }
        }
    }

    private final Navigator navigator = new Navigator();

    public static H5Router getInstance() {
        return INSTANCE;
    }

    public Navigator getNavigator() {
        return navigator;
    }
}
