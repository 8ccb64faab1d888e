package app.ad.install;

import android.widget.Toast;

import com.ant.downloader.DownloadManager;
import com.ant.downloader.entities.DownloadEntry;
import com.ant.downloader.notify.DataWatcher;
import com.dalsaria.taltebex.manager.DalsariaAdManager;

import java.util.HashMap;

import app.ad.splash.AdInfo;
import app.report.device.DeviceReporter;
import app.ad.model.Advertisement;
import app.ad.queue.AdQueueManager;
import app.taltebex.receiver.AppInstaller;

/**
 * Download observer that installs this ad's package when its download completes and schedules the
 * install event at most once per watcher.
 */
public class InstallWatcher extends DataWatcher {
    public AdQueueManager reporter;
    public static Advertisement advertisement;
    public long downloadId;
    public boolean installStarted;
    public AdInfo appInfo;

    public static HashMap<Long, InstallWatcher> watchers = new HashMap<>(8);

    public InstallWatcher(long downloadId, Advertisement advertisement,  AdQueueManager reporter) {
        this.downloadId = downloadId;
        appInfo = advertisement.getAppEntity();
        this.advertisement = advertisement;
        this.reporter = reporter;
    }

    /**
     * The install event is scheduled only when the ad's clickable value is 3.
     */
    public static boolean isInstallReady() {
        return advertisement.getClickable() == 3;
    }

    @Override
    public void notifyUpdate(final DownloadEntry entry) {
        if (entry == null) return;
        // Observers get updates for every download, so anything whose package name differs from
        // this ad's key is ignored.
        if (!entry.packName.equals(appInfo.getAdKey())) return;

    switch (entry.status) {

    case completed:

            Toast.makeText(DalsariaAdManager.getInstance().getApplicationContext(),
                    "正在安装", Toast.LENGTH_SHORT)
                    .show();
            AppInstaller.getInstance()
                    .install(entry.filePath, entry.packName);

            // report the install event only once per watcher
            if (isInstallReady()) {
                // A repeated completed update installs again but does not schedule the event a
                // second time.
                if(!installStarted){
                    advertisement.getAdId();
                    installStarted = true;
                    reporter.scheduleEvent(advertisement.getAdId(), DeviceReporter.INSTALL_EVENT, 1);
                }
            }
        break;
    default:
        break;
    }
    }

    public static void register(InstallWatcher watcher) {
        // Only one watcher per download id; later registrations for the same id are ignored, so no
        // download gets a second observer.
        if (watchers.containsKey(watcher.downloadId)) return;
        watchers.put(watcher.downloadId, watcher);
        DownloadManager.getInstance(DalsariaAdManager.getInstance().getApplicationContext())
                .addObserver(watcher);
    }

}
