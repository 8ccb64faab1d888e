package ad.sdk.core.ui.widget.web;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Keeps the landing page shown now; opening another page closes the one before.
 */
public final class ContainerManager {
    private static final ContainerManager INSTANCE = new ContainerManager();

    private WeakReference<Activity> current;

    public static ContainerManager getInstance() {
        return INSTANCE;
    }

    public void bind(Activity activity) {
        Activity previous = current == null ? null : current.get();
        if (previous != null && previous != activity && !previous.isFinishing()) {
            previous.finish();
        }
        current = new WeakReference<>(activity);
    }
}
