package com.dalsaria.phrike.core;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.dalsaria.phrike.aidl.contract.PhrikeListener;
import com.dalsaria.phrike.aidl.entity.DownloadEntityParent;
import com.dalsaria.phrike.aidl.entity.DownloadStatus;
import com.dalsaria.phrike.config.DownloadConfig;

import java.io.File;
import java.util.concurrent.ExecutorService;

/**
 * One running download of PhrikeDownloadService: runs a DownloadThread on the executor and posts
 * its progress and end to the service's handler (progress at most every 500 ms).
 */
public class DownloadTask implements DownloadThread.DownloadListener {

    private static final long PROGRESS_INTERVAL_MS = 500;

    private final Class cls;
    private final DownloadEntityParent entry;
    private final Handler handler;
    private final ExecutorService executor;
    private final Context context;
    private final PhrikeListener phrikeListener;
    private long lastProgressTime;

    public DownloadTask(Class cls, DownloadEntityParent entry, Handler handler, ExecutorService executor, Context context, PhrikeListener phrikeListener) {
        this.cls = cls;
        this.entry = entry;
        this.handler = handler;
        this.executor = executor;
        this.context = context;
        this.phrikeListener = phrikeListener;
    }

    @SuppressWarnings("unchecked")
    public void start() {
        entry.setIsPaused(false);
        entry.setIsCanceled(false);
        entry.setDownloadStatus(DownloadStatus.connecting);
        notify(PhrikeDownloadService.NOTIFY_CONNECTING);
        File destFile = DownloadConfig.getInstance().getDownloadFile(cls, entry.getDownloadId());
        executor.execute(new DownloadThread(cls, context, entry, destFile, this, phrikeListener));
    }

    public void pause() {
        entry.setIsPaused(true);
    }

    public void cancel() {
        entry.setIsCanceled(true);
    }

    public DownloadEntityParent getEntry() {
        return entry;
    }

    @Override
    public void onDownloadProgressChanged(long currentSize) {
        long now = SystemClock.uptimeMillis();
        if (now - lastProgressTime < PROGRESS_INTERVAL_MS) {
            return;
        }
        lastProgressTime = now;
        long total = entry.getTotalLength();
        if (total > 0) {
            entry.setDownloadProgress(Math.min(100f, currentSize * 100f / total));
        }
        notify(PhrikeDownloadService.NOTIFY_UPDATING);
    }

    @Override
    public void onDownloadPaused() {
        notify(PhrikeDownloadService.NOTIFY_PAUSED);
    }

    @Override
    public void onDownloadCancelled() {
        notify(PhrikeDownloadService.NOTIFY_CANCELLED);
    }

    @Override
    public void onDownloadCompleted() {
        notify(PhrikeDownloadService.NOTIFY_COMPLETED);
    }

    private void notify(int what) {
        Message message = handler.obtainMessage(what, entry);
        Bundle data = new Bundle();
        data.putSerializable("key_download_class", cls);
        message.setData(data);
        handler.sendMessage(message);
    }
}
