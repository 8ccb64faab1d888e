package lib.download.core;

import android.content.Context;
import android.content.Intent;

import com.dalsaria.downloader.core.DownloadService;
import com.dalsaria.downloader.entities.DownloadEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import downloader.core.manager.listener.DownloadWatcher;

/**
 * Front of the download library: sends the requests to DownloadService and tells the watchers
 * about stored changes.
 */
public class DownloadManager {

    private static DownloadManager instance;

    private final Context context;
    private final DownloadConfig config;
    private final List<DownloadWatcher> watchers = new CopyOnWriteArrayList<>();

    private DownloadManager(Context context) {
        this.context = context;
        this.config = new DownloadConfig(context);
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public DownloadConfig getConfig() {
        return config;
    }

    public void addWatcher(DownloadWatcher watcher) {
        if (watcher != null && !watchers.contains(watcher)) {
            watchers.add(watcher);
        }
    }

    public void removeWatcher(DownloadWatcher watcher) {
        watchers.remove(watcher);
    }

    public void notifyWatchers(DownloadEntry entry) {
        for (DownloadWatcher watcher : watchers) {
            watcher.onEntryChanged(entry);
        }
    }

    public void add(DownloadEntry entry) {
        send(1, entry);
    }

    public void pause(DownloadEntry entry) {
        send(2, entry);
    }

    public void resume(DownloadEntry entry) {
        send(3, entry);
    }

    public void cancel(DownloadEntry entry) {
        send(4, entry);
    }

    public void stopAll() {
        send(5, null);
    }

    public void recoverAll() {
        send(6, null);
    }

    public void startAll(ArrayList<DownloadEntry> entries) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("key_download_all_entry", entries);
        intent.putExtra("key_download_action", 7);
        context.startService(intent);
    }

    public void cancelAll(ArrayList<DownloadEntry> entries) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("key_download_all_entry", entries);
        intent.putExtra("key_download_action", 8);
        context.startService(intent);
    }

    private void send(int action, DownloadEntry entry) {
        Intent intent = new Intent(context, DownloadService.class);
        if (entry != null) {
            intent.putExtra("key_download_entry", entry);
        }
        intent.putExtra("key_download_action", action);
        context.startService(intent);
    }
}
