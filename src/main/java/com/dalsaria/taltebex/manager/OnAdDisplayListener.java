package com.dalsaria.taltebex.manager;

/**
 * Callbacks of an ad container, from fetching the ad to its end.
 */
public interface OnAdDisplayListener {
    void onFetch();

    void onDisplaying();

    void onFailed(Throwable e);

    void onFinished();

    void onClosed();

    void onTerminated();

    void onSkipped();

    void onTriggered();
}
