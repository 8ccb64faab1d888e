package app.taltebex.receiver;

/**
 * A view that shows the download progress of an app ad.
 */
public interface TipUpdatable {
    void update(String content, int current);
}
