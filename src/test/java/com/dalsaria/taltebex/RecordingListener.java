package com.dalsaria.taltebex;

import com.dalsaria.taltebex.manager.OnAdDisplayListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Records the callbacks of an ad container in order.
 */
public class RecordingListener implements OnAdDisplayListener {
    public final List<String> events = new CopyOnWriteArrayList<>();
    public Throwable failure;

    @Override
    public void onFetch() {
        events.add("fetch");
    }

    @Override
    public void onDisplaying() {
        events.add("displaying");
    }

    @Override
    public void onFailed(Throwable e) {
        failure = e;
        events.add("failed");
    }

    @Override
    public void onFinished() {
        events.add("finished");
    }

    @Override
    public void onClosed() {
        events.add("closed");
    }

    @Override
    public void onTerminated() {
        events.add("terminated");
    }

    @Override
    public void onSkipped() {
        events.add("skipped");
    }

    @Override
    public void onTriggered() {
        events.add("triggered");
    }
}
