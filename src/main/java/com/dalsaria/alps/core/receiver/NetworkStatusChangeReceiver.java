package com.dalsaria.alps.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.dalsaria.alps.AlpsManager;
import com.dalsaria.alps.util.NetworkUtil;

/**
 * Tells the SDK when the network comes back, so that it records it and uploads at once.
 */
public class NetworkStatusChangeReceiver extends BroadcastReceiver {

    public IntentFilter getIntentFilter() {
        return new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            AlpsManager.getInstance().dispatchNetWorkConnectMessage(NetworkUtil.isNetworkAvailable(context));
        }
    }
}
