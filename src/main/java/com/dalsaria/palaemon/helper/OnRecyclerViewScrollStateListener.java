/*
 * Debounces RecyclerView scroll-state changes. Each change cancels the pending runnable and posts
 * a new one 50 ms later, and that runnable calls onRecyclerViewScrollStateChanged only if the view
 * is still in the same state. Subclasses override that hook instead of onScrollStateChanged, so a
 * quick drag-settle-idle sequence reports only the state that lasts.
 */
package com.dalsaria.palaemon.helper;

import android.support.v7.widget.RecyclerView;

import java.lang.ref.WeakReference;

public class OnRecyclerViewScrollStateListener extends RecyclerView.OnScrollListener {

    /**
     * The only runnable that may still be pending. It is kept so the next change can cancel it.
     */
    private ScrollStateRunnable scrollStateRunnable;

    @Override
    public void onScrollStateChanged(RecyclerView rv, int state) {
        rv.removeCallbacks(scrollStateRunnable);
        scrollStateRunnable = new ScrollStateRunnable(this, rv);
        scrollStateRunnable.setState(state);
        rv.postDelayed(scrollStateRunnable, 50);
    }

    /**
     * Empty hook for subclasses. It is called on the main thread, once per state that lasts at
     * least 50 ms.
     */
    public void onRecyclerViewScrollStateChanged(RecyclerView rv, int state) {
    }

    static class ScrollStateRunnable implements Runnable {
        /**
         * Both references are weak, so a posted runnable does not keep the listener or the view
         * reachable. If either has been collected, run does nothing.
         */
        private final WeakReference<OnRecyclerViewScrollStateListener> listenerWeakReference;
        private final WeakReference<RecyclerView> recyclerView;
        private int state;

        ScrollStateRunnable(OnRecyclerViewScrollStateListener listener, RecyclerView rv) {
            listenerWeakReference = new WeakReference<>(listener);
            recyclerView = new WeakReference<>(rv);
        }

        @Override
        public void run() {
            OnRecyclerViewScrollStateListener listener = listenerWeakReference.get();
            if (listener == null) {
                return;
            }
            RecyclerView recyclerView = this.recyclerView.get();
            if (recyclerView == null) {
                return;
            }
            // The state changed again within the window, so this report is stale and is dropped.
            if (recyclerView.getScrollState() != state) {
                return;
            }
            listener.onRecyclerViewScrollStateChanged(recyclerView, state);
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}
