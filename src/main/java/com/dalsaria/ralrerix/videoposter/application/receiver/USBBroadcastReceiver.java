package com.dalsaria.ralrerix.videoposter.application.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.dalsaria.ralrerix.videoposter.ui.scan.disk.rxevent.ReceiverManagerEvent;
import com.ralrerix.ralrerix_base_support.rxbus.RxBus2;

import java.util.HashSet;
import java.util.Set;

/**
 * Hears storage being mounted, unmounted, ejected or removed and posts a type 1
 * ReceiverManagerEvent with the action, the volume's URI and the set of changed disk paths.
 */
public class USBBroadcastReceiver extends BroadcastReceiver {

    public static final int TYPE_DISK_CHANGE = 1;

    public USBBroadcastReceiver() {
    }

    public IntentFilter getFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        // Storage broadcasts carry the volume as a file: URI; a filter without a scheme would
        // not match them.
        filter.addDataScheme("file");
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        Uri data = intent.getData();
        Set<String> disks = new HashSet<>();
        if (data != null && data.getPath() != null) {
            disks.add(data.getPath());
        }
        RxBus2.get().post(new ReceiverManagerEvent(TYPE_DISK_CHANGE, action, intent.getDataString(), disks));
    }
}
