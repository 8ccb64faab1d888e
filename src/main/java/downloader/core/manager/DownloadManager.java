package downloader.core.manager;

import android.content.Context;

import com.dalsaria.downloader.entities.DownloadEntry;

import downloader.core.manager.listener.DownloadWatcher;
import lib.download.core.DownloadConfig;

/**
 * The updater's name for the download library's manager: hands every call to
 * lib.download.core.DownloadManager.
 */
public final class DownloadManager {

    private static DownloadManager instance;
    private final lib.download.core.DownloadManager core;

    private DownloadManager(lib.download.core.DownloadManager core) {
        this.core = core;
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager(lib.download.core.DownloadManager.getInstance(context));
        }
        return instance;
    }

    public DownloadConfig getConfig() {
        return core.getConfig();
    }

    public void addWatcher(DownloadWatcher watcher) {
        core.addWatcher(watcher);
    }

    public void removeWatcher(DownloadWatcher watcher) {
        core.removeWatcher(watcher);
    }

    public void add(DownloadEntry entry) {
        core.add(entry);
    }

    public void stopAll() {
        core.stopAll();
    }
}
