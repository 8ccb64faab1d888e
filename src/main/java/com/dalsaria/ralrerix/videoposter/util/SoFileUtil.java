/*
 * Makes named native libraries available by copying each one, if it is absent, from the installed
 * APK into the app's private lib directory, then loading them by absolute path. initSo drives the
 * flow: getAppPath finds the APK, extractSoFromApk copies one entry, and load calls System.load in
 * array order. A library already on disk is reused as is and never re-extracted.
 */
package com.dalsaria.ralrerix.videoposter.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * So
 */

public final class SoFileUtil {
    private SoFileUtil() {
    }

    private static final String TAG = "SoFileUtil";

    /**
     * 加载so
     *
     * @param context
     * @param soNames libxxxx.so
     */
    public static void initSo(Context context, String[] soNames) throws Throwable {
        final File soDir = context.getDir("lib", Context.MODE_PRIVATE);
        for (String libName : soNames) {
            if (!new File(soDir.getAbsolutePath() + File.separator + libName).exists()) {
                extractSoFromApk(getAppPath(context), libName, soDir.getAbsolutePath() + File.separator + libName);
            }
        }

        // Loading runs even when extraction wrote nothing; load then prints that failure.
        load(soDir.getAbsolutePath() + File.separator, soNames);
    }


    @SuppressLint("UnsafeDynamicallyLoadedCode")
    private static void load(String soDir, String[] soNames) {
        try {
            // The try wraps the whole loop, so the first library that fails to load stops the
            // rest.
            for (String lib : soNames) {
                System.load(soDir + lib);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * 判断是否为已更新过的系统应用
     * 返回true：为已更新过的系统应用；否则返回false
     */
    private static boolean isSystemApp(Context context) {
        ApplicationInfo applInfo = context.getApplicationInfo();
        // Only an updated system app yields true; every other combination of flags returns false.
        if ((applInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
            return true;
        }
        if ((applInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
            return false;
        }
        return false;
    }

    private static String getAppPath(Context context) {
        try {
            // sourceDir is the path of the installed base APK; the empty fallback makes the later
            // ZipFile open fail, and that failure is caught there.
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), 0).sourceDir;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }


    private static void extractSoFromApk(String path, String soName, String targetPath) {
        String[] abis = {"armeabi-v7a", "arm64-v8a"};
        InputStream inputStream = null;
        // ABIs are tried in order, so an armeabi-v7a copy wins over arm64-v8a when both exist.
        for (int i = 0; i < abis.length; i++) {
            try {
                String relativePath = "lib" + File.separator + abis[i] + File.separator + soName;
                ZipFile zipFile = new ZipFile(path);
                ZipEntry entry = zipFile.getEntry(relativePath);
                inputStream = zipFile.getInputStream(entry);
                if (inputStream != null) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // No ABI produced a stream, so no file is written.
        if (inputStream == null) {
            return;
        }
        File soFile = new File(targetPath);
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(soFile), 1024);
            byte[] buffer = new byte[1024];
            bis = new BufferedInputStream(inputStream, 1024);
            int len;
            // Copies in 1024-byte chunks until read returns -1 at the end of the entry.
            while ((len = bis.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            bos.flush();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
                bis.close();
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }


}
