package com.dalsaria.update.download;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.dalsaria.downloader.entities.DownloadEntry;
import com.dalsaria.update.R;
import com.dalsaria.update.bean.UpdateInfo;
import com.dalsaria.update.util.LogUtil2;

import downloader.core.manager.DownloadManager;
import updater.sdk.core.util.StorageUtil;

/**
 * Starts the download of the new version (or of the market app) with its fall-back addresses
 * and MD5, after checking that the download folder has room for it.
 */
public final class DownloadHelper {

    private DownloadHelper() {
    }

    /**
     * @param completeDown true for the market app, false for the new version of this app
     * @return false when nothing was started
     */
    public static boolean start(Context context, UpdateInfo info, boolean completeDown) {
        DownloadEntry entry;
        int size;
        if (completeDown) {
            UpdateInfo.DangbeimarketBean bean = info.getDangbeimarket();
            if (bean == null || TextUtils.isEmpty(bean.dbsc_downurl)) {
                return fail(context, "no market address");
            }
            entry = new DownloadEntry(bean.dbsc_downurl);
            entry.reurl = bean.reurl;
            entry.reurl2 = bean.reurl2;
            entry.md5v = bean.md5v;
            entry.packName = bean.getPackageOrDefault("com.dangbeimarket");
            size = bean.content_length;
        } else {
            if (TextUtils.isEmpty(info.apk_url)) {
                return fail(context, "no apk address");
            }
            entry = new DownloadEntry(info.apk_url);
            entry.reurl = info.reurl;
            entry.reurl2 = info.reurl2;
            entry.md5v = info.md5v;
            entry.packName = context.getPackageName();
            size = info.content_length;
        }
        entry.name = info.app_name;
        DownloadManager manager = DownloadManager.getInstance(context);
        long free = StorageUtil.getAvailableSize(manager.getConfig().getDownloadDir());
        if (size > 0 && free < size) {
            return fail(context, "not enough space: " + free + " < " + size);
        }
        manager.add(entry);
        return true;
    }

    private static boolean fail(Context context, String why) {
        LogUtil2.log("download not started: " + why);
        Toast.makeText(context, R.string.dbup_download_err, Toast.LENGTH_SHORT).show();
        return false;
    }
}
