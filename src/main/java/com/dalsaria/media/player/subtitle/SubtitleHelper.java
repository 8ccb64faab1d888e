/*
 * Makes external subtitles usable as UTF-8. loadExternalSubtitle detects a file's charset and
 * stores it in originCharSet. For .ass or .ssa files that are not already UTF-8, it writes a UTF-8
 * copy to a folder on external storage and returns the copy's path; in every other case it returns
 * the input path. convertIfNeed later re-encodes subtitle data from the stored charset to UTF-8,
 * so it depends on the charset from the most recent load. Paths of the copies are kept in
 * tmpSubtitleFileList, and release deletes those files on AsyncTask's serial executor. Both
 * methods that touch the list lock on this instance.
 */
package com.dalsaria.media.player.subtitle;

import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import com.dalsaria.media.utils.RalrerixPlayerLog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class SubtitleHelper {

    private static final String TAG = "SubtitleHelper";

    /**
     * Created on first use, and only read or written while holding the lock on this instance.
     */
    private List<String> tmpSubtitleFileList;

    /**
     * Null after reset, after a failed or skipped detection, and for files over the size limit. It
     * becomes UTF-8 once a copy has been converted, so convertIfNeed leaves later data alone. For
     * non-ASS files it keeps the detected charset.
     */
    private Charset originCharSet;

    //加载外挂字幕时转码成utf-8
    public String loadExternalSubtitle(String externalSubtitlePath) {
        // Starts as the input path, so early returns and the catch-all below all hand back the
        // original file.
        String result = externalSubtitlePath;
        try {
            // Clears the charset from the previous load first, so convertIfNeed never uses a
            // charset from an older file.
            reset();
            final File subtitleFile = new File(externalSubtitlePath);
            RalrerixPlayerLog.d(TAG, "load external subtitle path: " + externalSubtitlePath);
            // Files over 20 × 1024 × 1024 = 20,971,520 bytes skip detection and keep a null
            // charset. File.length gives 0 for a missing file, so a missing file gets past this
            // check.
            if (subtitleFile.length() > 20 * 1024 * 1024) {
                return result;
            }
            String charsetName = EncodingDetect.getJavaEncode(externalSubtitlePath);
            if (TextUtils.isEmpty(charsetName)) {
                RalrerixPlayerLog.i(TAG, "not found char set");
                return result;
            }
            // Charset.forName throws for names the platform does not support; the catch below
            // handles that, and the charset stays null.
            originCharSet = Charset.forName(charsetName);

            RalrerixPlayerLog.d(TAG, "origin charset: " + originCharSet);

            String lowerCaseSubtitlePath = externalSubtitlePath.toLowerCase();

            // This uses endsWith, so only the extension at the end of the path counts.
            boolean isAssSubtitle = lowerCaseSubtitlePath.endsWith(".ass") || lowerCaseSubtitlePath.endsWith(".ssa");
            if (!isAssSubtitle) {
                RalrerixPlayerLog.d(TAG, "is not ass subtitle ");
                return result;
            }
            // UTF-8 files need no copy, and convertIfNeed also skips data for this charset.
            boolean utf8File = StandardCharsets.UTF_8.equals(originCharSet);
            if (utf8File) {
                RalrerixPlayerLog.d(TAG, "is utf-8");
                return result;
            }

            File source = new File(externalSubtitlePath);
            // The folder sits at the root of external storage and is created on first need. If it
            // cannot be created, the original path is returned.
            File tmpDir = new File(Environment.getExternalStorageDirectory(), "RalrerixSubtitles");
            if (!tmpDir.exists()) {
                if (!tmpDir.mkdirs()) {
                    RalrerixPlayerLog.e(TAG, "can not create tmp folder");
                    return externalSubtitlePath;
                }
            }
            // The name comes from the current time in milliseconds, so each conversion normally
            // writes a new file.
            File target = new File(tmpDir, System.currentTimeMillis() + "_tmp.ass");
            if (!target.exists()) {
                if (!target.createNewFile()) {
                    RalrerixPlayerLog.e(TAG, "can not create tmp folder");
                    return externalSubtitlePath;
                }
            }

            // The charset and the returned path change only after a conversion succeeds. A failed
            // conversion leaves the detected charset in place.
            if (convertToUTF8(source, target, originCharSet, StandardCharsets.UTF_8)) {
                RalrerixPlayerLog.d(TAG, "convert " + source + " to " + target + " " + StandardCharsets.UTF_8);
                originCharSet = StandardCharsets.UTF_8;
                // Holds the same lock as release's delete loop, so a new path is never added while
                // that loop is iterating.
                synchronized (this) {
                    if (tmpSubtitleFileList == null) {
                        tmpSubtitleFileList = new ArrayList<String>() {
                            {
                                add(target.getAbsolutePath());
                            }
                        };
                    }
                    tmpSubtitleFileList.add(target.getAbsolutePath());
                }
                result = target.getAbsolutePath();
            } else {
                result = externalSubtitlePath;
                RalrerixPlayerLog.e(TAG, "convert " + source + " to " + target + " failed ");
            }
        } catch (Throwable e) {
            e.printStackTrace();
            RalrerixPlayerLog.e(TAG, "load external subtitle error: " + e.getMessage());
        }
        return result;
    }

    /**
     * Copies the file line by line and ends each line with the platform line separator, so the
     * original line endings are not kept. It returns true only when every line has been written,
     * and try-with-resources closes both streams either way.
     */
    private static boolean convertToUTF8(File sourceFile, File targetFile, Charset sourceFileCharset, Charset targetFileCharset) {
        try {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(sourceFile), sourceFileCharset));
                 BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(targetFile), targetFileCharset))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    writer.write(line);
                    writer.newLine();
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            RalrerixPlayerLog.e(TAG, "convertToUTF8 exception: " + e.getMessage());
            return false;
        }
    }

    /**
     * Re-encodes the data in place: it decodes the bytes with originCharSet and encodes the text
     * as UTF-8. For example, GBK data is turned into its UTF-8 bytes.
     */
    public void convertIfNeed(SubtitleData subtitleData) {
        if (subtitleData == null) {
            return;
        }
        //类型为0的字幕数据不转码
        if (subtitleData.getType() == 0) {
            return;
        }

        byte[] data = subtitleData.getData();
        // Skipped when no charset is stored, and for UTF-8 and the three UTF-16 charsets.
        if (subtitleData.getType() != 0
                && originCharSet != null
                && !originCharSet.equals(StandardCharsets.UTF_16)
                && !originCharSet.equals(StandardCharsets.UTF_16BE)
                && !originCharSet.equals(StandardCharsets.UTF_16LE)
                && !originCharSet.equals(StandardCharsets.UTF_8)) {

            // Null or empty data is left as it is.
            if (data != null && data.length > 0) {
                byte[] utf8Data = new String(data, originCharSet).getBytes(StandardCharsets.UTF_8);
                if (utf8Data != null) {
                    subtitleData.setData(utf8Data);
                }
            }
        }
    }

    /**
     * Only clears the charset. Temporary files stay on disk and in the list until release.
     */
    public void reset() {
        originCharSet = null;
    }

    /**
     * Deletion runs on AsyncTask's serial executor, after tasks already queued there, and returns
     * to the caller at once. The list is not cleared, so a later release tries the same paths
     * again.
     */
    public void release() {
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    synchronized (SubtitleHelper.this) {
                        if (tmpSubtitleFileList != null) {
                            for (String path : tmpSubtitleFileList) {
                                // The delete result is ignored, so a file that cannot be removed
                                // is skipped silently.
                                new File(path).delete();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
