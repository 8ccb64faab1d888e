package app.taltebex.receiver;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ant.downloader.entities.DownloadEntry;
import com.ant.downloader.entities.DownloadStatus;
import com.ant.downloader.notify.DataWatcher;
import com.dalsaria.taltebex.manager.DalsariaAdManager;

import java.io.File;

/**
 * Installs a downloaded app: hands the file to the system package installer. As a download
 * observer it installs each completed download.
 */
public class AppInstaller extends DataWatcher {
    private static final AppInstaller INSTANCE = new AppInstaller();

    public static AppInstaller getInstance() {
        return INSTANCE;
    }

    public void install(String filePath, String packageName) {
        if (filePath == null || !new File(filePath).exists()) {
            return;
        }
        Context context = DalsariaAdManager.getInstance().getApplicationContext();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Throwable ignored) {
            // no installer on this device
        }
    }

    @Override
    public void notifyUpdate(DownloadEntry entry) {
        if (entry != null && entry.status == DownloadStatus.completed) {
            install(entry.filePath, entry.packName);
        }
    }
}
