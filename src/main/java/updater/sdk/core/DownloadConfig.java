package updater.sdk.core;

import android.content.Context;

import java.io.File;

/**
 * Where downloads go and how many run at once.
 */
public class DownloadConfig {

    private final Context context;
    private String downloadDir;
    private int maxTask = 3;

    public DownloadConfig(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return context;
    }

    public int getMaxTask() {
        return maxTask;
    }

    public void setMaxTask(int maxTask) {
        this.maxTask = maxTask;
    }

    /**
     * The download folder: set one, else the app's external files folder, else its cache folder.
     */
    public String getDownloadDir() {
        if (downloadDir == null) {
            File dir = context.getExternalFilesDir("download");
            if (dir == null) {
                dir = new File(context.getCacheDir(), "download");
            }
            downloadDir = dir.getAbsolutePath();
        }
        new File(downloadDir).mkdirs();
        return downloadDir;
    }

    public void setDownloadDir(String downloadDir) {
        this.downloadDir = downloadDir;
    }

    /**
     * The file of an address: its last path segment in the download folder.
     */
    public File getDownloadFile(String url) {
        String path = url;
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (name.isEmpty()) {
            name = String.valueOf(url.hashCode());
        }
        return new File(getDownloadDir(), name);
    }
}
