package app.taltebex.receiver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the download progress of an app ad to the tip views that are shown.
 */
public final class ProgressView {
    private static final ProgressView INSTANCE = new ProgressView();

    private final List<TipUpdatable> views = new CopyOnWriteArrayList<>();

    public static ProgressView getInstance() {
        return INSTANCE;
    }

    public void register(TipUpdatable view) {
        if (!views.contains(view)) {
            views.add(view);
        }
    }

    public void unregister(TipUpdatable view) {
        views.remove(view);
    }

    public void update(String content, int current) {
        for (TipUpdatable view : views) {
            view.update(content, current);
        }
    }

    public void setProgress(String content, int current) {
        update(content, current);
    }
}
