package ad.sdk.core.ui.widget.web;

import com.ant.downloader.DownloadManager;
import com.ant.downloader.entities.DownloadEntry;
import com.ant.downloader.entities.DownloadStatus;
import com.ant.downloader.notify.DataWatcher;
import com.dalsaria.taltebex.manager.DalsariaAdManager;

import app.taltebex.receiver.AppInstaller;

/**
 * Downloads the app a landing page offers (an .apk link) and tells the page the progress; the
 * finished file goes to the installer.
 */
public final class WebAdBridge {
    private static final WebAdBridge INSTANCE = new WebAdBridge();

    /** The page's view of a download. */
    public interface DownloadCallback {
        void onFailed(Throwable t);

        void onSuccess();

        void onProgress(long bytes);
    }

    private DownloadCallback callback;
    private String url;

    private final DataWatcher watcher = new DataWatcher() {
        @Override
        public void notifyUpdate(DownloadEntry entry) {
            DownloadCallback target = callback;
            if (target == null || url == null || !url.equals(entry.url)) {
                return;
            }
            if (entry.status == DownloadStatus.downloading) {
                target.onProgress(entry.currentLength);
            } else if (entry.status == DownloadStatus.completed) {
                target.onProgress(entry.currentLength);
                target.onSuccess();
                AppInstaller.getInstance().install(entry.filePath, entry.packName);
            } else if (entry.status == DownloadStatus.error) {
                target.onFailed(new Exception("download failed: " + entry.url));
            }
        }
    };

    public static WebAdBridge getInstance() {
        return INSTANCE;
    }

    public void attach(DownloadCallback callback) {
        this.callback = callback;
        DownloadManager.getInstance(DalsariaAdManager.getInstance().getApplicationContext()).addObserver(watcher);
    }

    public void release() {
        callback = null;
        DownloadManager.getInstance(DalsariaAdManager.getInstance().getApplicationContext()).removeObserver(watcher);
    }

    /** Starts the download of url; the file name without ".apk" is taken as the package name. */
    public void reportDownload(String url) {
        this.url = url;
        String name = url.substring(url.lastIndexOf('/') + 1);
        int apk = name.indexOf(".apk");
        String packageName = apk >= 0 ? name.substring(0, apk) : name;
        DownloadManager.getInstance(DalsariaAdManager.getInstance().getApplicationContext())
                .add(new DownloadEntry(url, packageName, packageName, url, packageName, 0, url, "", packageName));
    }
}
