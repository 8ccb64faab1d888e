/*
 * Wraps a Runnable as an IPlayer.ReleaseCallback. The static factory is the only way to create
 * one, and onReleaseComplete simply runs the wrapped Runnable.
 */
package com.dalsaria.leradplayer.player;

final class RunnableReleaseCallback implements IPlayer.ReleaseCallback {

    private final Runnable runnable;

    private RunnableReleaseCallback(Runnable runnable) {
        this.runnable = runnable;
    }

    static IPlayer.ReleaseCallback of(Runnable runnable) {
        return new RunnableReleaseCallback(runnable);
    }

    @Override
    public final void onReleaseComplete() {
        runnable.run();
    }
}
