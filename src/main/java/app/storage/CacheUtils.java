/*
 * Chooses a writable cache directory with more than 80 MB free. It tries external storage when
 * that is mounted and the download cache otherwise, each with an app-level fallback. A chosen
 * directory is returned with a trailing separator. If every candidate fails, it returns the app's
 * internal cache path without a separator and without a space check. getCachePath normalizes that
 * result, and chmod and getAvailableSpaceMb are standalone helpers.
 */
package app.storage;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;

/**
 * Cache 目录管理
 */
public final class CacheUtils {

    public static final String TAG = "double";

    //cache dir
    public static final String CACHE_DIR_SUFFIX = File.separator + "Android" + File.separator + "TaltebexCache";
    //min space for cache
    public static final int MIN_CACHE_SPACE_MB = 80;

    /**
     * Free space must be strictly above MIN_CACHE_SPACE_MB. A StatFs failure counts as 0 MB, so
     * the directory is unusable.
     */
    public static boolean isUsable(String directory) {
        return !TextUtils.isEmpty(directory) && DirectoryUtils.canWriteDirectory(directory)
                && getAvailableSpaceMb(directory) > MIN_CACHE_SPACE_MB;
    }

    /**
     * 获取缓存目录
     */
    public static String getCacheDirectory(Context context) {
        if(context == null) {
            // A null context returns an empty string, because the final fallback needs a context.
            return "";
        }
        String cacheDirectory = "";
        String storageState = Environment.getExternalStorageState();
        if (!TextUtils.isEmpty(storageState) && storageState.equals(Environment.MEDIA_MOUNTED)) { // 内存卡可用
            File externalStorageDirectory = Environment.getExternalStorageDirectory();
            if (externalStorageDirectory != null) {
                cacheDirectory = externalStorageDirectory.getAbsolutePath() + CACHE_DIR_SUFFIX;
                if (isUsable(cacheDirectory)) {
                    cacheDirectory += File.separator;
                } else {
                    cacheDirectory = "";
                }
            } else {
                // This fallback runs only when the storage directory is null, not when it exists
                // but is unusable.
                externalStorageDirectory = context.getExternalCacheDir();
                if (externalStorageDirectory != null) {
                    cacheDirectory = externalStorageDirectory.getAbsolutePath();
                    if (isUsable(cacheDirectory)) {
                        cacheDirectory += File.separator;
                    } else {
                        cacheDirectory = "";
                    }
                }
            }

        } else { //内存卡不可用
            if (Environment.getDownloadCacheDirectory() != null) {
                cacheDirectory = Environment.getDownloadCacheDirectory().getAbsolutePath();
                if (isUsable(cacheDirectory)) {
                    cacheDirectory += File.separator;
                } else {
                    cacheDirectory = "";
                }
            } else {
                File cacheDir = context.getCacheDir();
                if (cacheDir != null) {
                    cacheDirectory = cacheDir.getAbsolutePath();
                    if (isUsable(cacheDirectory)) {
                        cacheDirectory += File.separator;
                    } else {
                        cacheDirectory = "";
                    }
                }
            }
        }
        // The last resort: the internal cache path, with no trailing separator and no usability
        // check.
        return !TextUtils.isEmpty(cacheDirectory) ? cacheDirectory : context.getCacheDir().toString();
    }

    /**
     * 获取缓存路径
     */
    public static String getCachePath(Context context) {
        String cacheDirectory = CacheUtils.getCacheDirectory(context);
        File cacheDir = new File(cacheDirectory);
        // File.getPath drops the trailing separator, e.g. ".../TaltebexCache/" becomes
        // ".../TaltebexCache".
        return cacheDir.getPath();
    }

    /**
     * 改变文件夹权限
     */
    public static void chmod(String path) {
        Process process = null;
        try {
            // Mode 700 gives the owner full access and removes all access for group and others.
            // The array form keeps a path containing spaces as a single argument.
            String[] command = {"chmod", "700", path};
            Runtime runtime = Runtime.getRuntime();
            // Waits for chmod to finish; failures are ignored.
            process = runtime.exec(command);
            process.waitFor();
        } catch (Exception e) {
            return;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    /**
     * 获取空间大小M
     */
    public static long getAvailableSpaceMb(String path) {
        try {
            StatFs statFs = new StatFs(path);
            long blockSize = statFs.getBlockSize();
            long availableBlocks = statFs.getAvailableBlocks();
            // Computed in long. Example: 51200 available blocks of 4096 bytes is 209715200 bytes,
            // which is 200 MB.
            return (availableBlocks * blockSize) / 1024 / 1024;
        } catch (Exception e) {
            return 0;
        }
    }
}
