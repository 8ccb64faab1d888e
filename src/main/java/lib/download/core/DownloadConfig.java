package lib.download.core;

import android.content.Context;

import java.io.File;

/**
 * The download library's configuration; the same as the updater's.
 */
public class DownloadConfig extends updater.sdk.core.DownloadConfig {

    public DownloadConfig(Context context) {
        super(context);
    }

    public File getDownloadFile(String url, Context context) {
        return getDownloadFile(url);
    }
}
