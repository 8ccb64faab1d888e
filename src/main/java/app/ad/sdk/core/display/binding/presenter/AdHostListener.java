package app.ad.sdk.core.display.binding.presenter;

import android.view.View;

/**
 * What a bound ad view tells its container: it is shown, it failed, it was clicked (complete),
 * skipped or closed, its time is up (finish), it was hidden.
 */
public interface AdHostListener<V extends View, M> {
    void onViewDisplayed(V view, M ad);

    void onError(Throwable t);

    void onComplete();

    void onSkip();

    void onFinish(String reason);

    void onHide();

    void onDisplayFailed(Throwable t);
}
