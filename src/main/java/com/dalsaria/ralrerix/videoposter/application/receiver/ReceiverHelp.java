/*
 * Provides one shared object holding a USB receiver and a home-key receiver, and registers or
 * unregisters both together, each with its own filter. The Holder class creates the instance on
 * the first call to get().
 */
package com.dalsaria.ralrerix.videoposter.application.receiver;

import android.content.Context;

public class ReceiverHelp {

    private USBBroadcastReceiver mUsbBroadcastReceiver;
    private HomeKeyReceiver homeKeyReceiver;

    public ReceiverHelp() {
        mUsbBroadcastReceiver = new USBBroadcastReceiver();
        homeKeyReceiver = new HomeKeyReceiver();
    }

    public void registerReceiver(Context context) {
        context.registerReceiver(mUsbBroadcastReceiver, mUsbBroadcastReceiver.getFilter());
        context.registerReceiver(homeKeyReceiver, homeKeyReceiver.getFilter());
    }

    /**
     * Android throws IllegalArgumentException when asked to unregister a receiver that is not
     * registered, so call this only after registerReceiver on the same context.
     */
    public void unRegisterReceiver(Context context) {
        context.unregisterReceiver(mUsbBroadcastReceiver);
        context.unregisterReceiver(homeKeyReceiver);
    }

    static class Holder {
        private static ReceiverHelp instance = new ReceiverHelp();

        private Holder() {
        }
    }

    public static synchronized ReceiverHelp get() {
        return Holder.instance;
    }
}
