package ad.sdk.core.ui.widget.web;

import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * The spinner shown while a landing page loads.
 */
public final class LoadingHelper {
    private static final LoadingHelper INSTANCE = new LoadingHelper();

    private ProgressBar spinner;

    public static LoadingHelper getInstance() {
        return INSTANCE;
    }

    /** Shows a centred spinner in parent; a larger one for the full-screen (hd) page. */
    public void showIn(RelativeLayout parent, boolean hd) {
        hide();
        spinner = new ProgressBar(parent.getContext());
        int size = hd ? 120 : 80;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        parent.addView(spinner, params);
    }

    public void hide() {
        if (spinner != null) {
            if (spinner.getParent() instanceof ViewGroup) {
                ((ViewGroup) spinner.getParent()).removeView(spinner);
            }
            spinner = null;
        }
    }
}
