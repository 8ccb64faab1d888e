package app.taltebex.receiver;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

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
        // from Android 7 on, the installer reads the file through the app's FileProvider
        intent.setDataAndType(Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(new File(filePath))
                : FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(filePath)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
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
