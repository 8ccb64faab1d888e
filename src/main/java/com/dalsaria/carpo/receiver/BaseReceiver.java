package com.dalsaria.carpo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * A receiver that registers and unregisters itself once.
 */
public abstract class BaseReceiver extends BroadcastReceiver {

    private boolean registered;

    protected abstract IntentFilter getIntentFilter();

    public synchronized void register(Context context) {
        if (context == null || registered) {
            return;
        }
        context.getApplicationContext().registerReceiver(this, getIntentFilter());
        registered = true;
    }

    public synchronized void unregister(Context context) {
        if (context == null || !registered) {
            return;
        }
        registered = false;
        try {
            context.getApplicationContext().unregisterReceiver(this);
        } catch (IllegalArgumentException ignored) {
        }
    }
}
