package com.zenderex.godzilla.load;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zenderex.godzilla.FileManager;
import com.zenderex.godzilla.target.Target;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Listens for disks being mounted or removed; each time hands the paths of the local disks then
 * mounted to the target. clear() stops listening.
 */
class RequestBroadcastReceiverDisk extends BaseRequest {
    private final Target.RequestBroadcastReceiverDiskTargetImpl target;
    private BroadcastReceiver receiver;

    RequestBroadcastReceiverDisk(Target.RequestBroadcastReceiverDiskTargetImpl callback, ICurrentParameter parameter) {
        super(callback, parameter);
        this.target = callback;
    }

    @Override
    public synchronized void doSomething() {
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        final Collection<String> paths = new ArrayList<>(
                                FileManager.init().getDiskInfoManager().findDiskPaths(parameter.getContext()));
                        runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                target.onReceiverGetPath(paths);
                            }
                        });
                    }
                });
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        filter.addDataScheme("file");
        parameter.getContext().registerReceiver(receiver, filter);
    }

    @Override
    public synchronized void clear() {
        super.clear();
        if (receiver != null) {
            try {
                parameter.getContext().unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignored) {
                // already unregistered
            }
            receiver = null;
        }
    }
}
