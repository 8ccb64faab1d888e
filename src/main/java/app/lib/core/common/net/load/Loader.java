package app.lib.core.common.net.load;

/**
 * Loading of ad material.
 */
public final class Loader {
    private Loader() {
    }

    /** Told once when a download is slow or fails. */
    public interface LoadCallback {
        void onSlow();
    }
}
