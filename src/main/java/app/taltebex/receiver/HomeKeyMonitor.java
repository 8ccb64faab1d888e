/*
 * Turns the system broadcast for closing system dialogs into listener callbacks for the home key
 * and recent-apps key. setListener must run before register, because it creates the receiver that
 * register and unregister act on. The registered flag makes repeated register or unregister calls
 * do nothing. The inner receiver reads the monitor's current listener each time a broadcast
 * arrives.
 */
package app.taltebex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class HomeKeyMonitor {

    public DialogCloseReceiver receiver;
    public IntentFilter intentFilter;
    public Context context;
    /**
     * Guards against registering twice and against unregistering a receiver that is not
     * registered, which Context rejects with an exception.
     */
    public boolean registered = false;


    public Listener listener;

    public HomeKeyMonitor(Context context) {
        this.context = context;
        intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
        // Builds the receiver on the first call and reuses it afterwards. register() and
        // unregister() do nothing until this has been called.
        if (receiver == null) {
            receiver = new DialogCloseReceiver();
        }

    }

    public void register() {
        if (receiver != null && !registered) {
            context.registerReceiver(receiver, intentFilter);
            registered = true;
        }
    }

    public void unregister() {
        if (receiver != null && registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
    }

    /**
     * As an inner class, the receiver reads the outer listener field on each broadcast, so a
     * listener set after register still takes effect.
     */
    public class DialogCloseReceiver extends BroadcastReceiver {

        public static final String REASON_KEY = "reason";
        public static final String RECENT_APPS_KEY = "recentapps";
        public static final String HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The "reason" extra selects the listener method; other reasons are ignored.
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                // A broadcast that arrives when no listener is set is dropped.
                if (listener == null) {
                    return;
                }
                String reason = intent.getStringExtra(REASON_KEY);
                if (HOME_KEY.equals(reason)) {
                    listener.onHomeKeyPressed();
                } else if (RECENT_APPS_KEY.equals(reason)) {
                    listener.onRecentAppsPressed();
                }
            }
        }
    }

    public interface Listener {
        void onHomeKeyPressed();

        /**
         * Called when the broadcast reason is the recent-apps key.
         */
        void onRecentAppsPressed();
    }

}
