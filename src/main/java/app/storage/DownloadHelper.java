/*
 * Starts, resumes or installs an ad's app download through DownloadManager, keyed by the ad id.
 * The ad and its info go into static fields so that buildEntry can read them. When an entry
 * already exists, its status chooses the action; otherwise a new entry is queued.
 */
package app.storage;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.ant.downloader.DownloadManager;
import com.ant.downloader.entities.DownloadEntry;

import java.io.File;

import app.ad.model.Advertisement;
import app.ad.splash.AdInfo;
import app.taltebex.receiver.AppInstaller;
import app.taltebex.receiver.ProgressView;

public class DownloadHelper {

    /**
     * Static and overwritten by each startDownload call, so buildEntry sees whichever call ran
     * last.
     */
    public static Advertisement advertisement;
    public static AdInfo adInfo;
    public static Context context;

    public static void startDownload(Context ctx, Advertisement ad, AdInfo info) {

        adInfo = info;
        advertisement = ad;
        // Stores the application context so that no activity is held statically.
        context = ctx.getApplicationContext();

        DownloadEntry entry = DownloadManager.getInstance(context).queryDownloadEntry(String.valueOf(advertisement.getAdId()));
        if (entry != null) {
            switch (entry.status) {
                case downloading:
                    return;
                case completed:
                    String filePath = entry.filePath;
                    // A completed entry with an empty path falls through to break and does
                    // nothing.
                    if (!TextUtils.isEmpty(filePath)) {
                        if (new File(filePath).exists()) {
                            ProgressView.getInstance().setProgress("正在下载\n100%",100);
                            Toast.makeText(context, "正在安装", Toast.LENGTH_SHORT).show();
                            AppInstaller.getInstance().install(filePath,entry.packName);
                            return;
                        } else {
                            /*文件被删除了，把数据库中的记录也删除*/
                            DownloadManager.getInstance(context).deleteDownloadEntry(true, entry.url, entry.id);
                            //重新添加下载任务
                            entry =buildEntry();
                            DownloadManager.getInstance(context).add(entry);
                            return;
                        }
                    }
                    break;
                case idle:
                case paused:
                    DownloadManager.getInstance(context).resume(entry);
                    return;
                case pauseding:
                    DownloadManager.getInstance(context).pause(entry);
                    return;
                default:
                    break;
            }
        } else {
            entry = buildEntry();
            DownloadManager.getInstance(context).add(entry);
        }
    }

    /**
     * Returns null when adInfo is null. A tag that is not an integer throws NumberFormatException
     * to the caller. The fourth argument is always empty.
     */
    public static DownloadEntry buildEntry() {
        if(adInfo != null) {
            return new DownloadEntry(String.valueOf(advertisement.getAdId()),
                    adInfo.getButtonLabel(),
                    adInfo.getPackageName(),
                    "",
                    adInfo.getAdKey(),
                    Integer.parseInt(adInfo.getTag()),
                    adInfo.getLandingUrl(),
                    adInfo.getDescription(),
                    adInfo.getAppLabel());
        }
        return null;
    }
}
