/*
 * Collects local video and audio files, classifies file names as audio, video or subtitle, and
 * turns content or file URIs into file-system paths. It also manages app-private folders
 * (subtitles, NFO, cached DFF files) and supplies resolution and codec labels for display.
 * processBluray and processAv3a prepare native-media environment settings, the first by
 * downloading and unpacking a runtime on a pool thread and reporting back on the main looper.
 * Shared static state ties the calls together: the Blu-ray flags and listener, the
 * directory-listing callback used by listDir, and a JSON play record in the public Movies folder
 * that saveLocalRecord writes and clearLocalRecord deletes.
 */
package com.dalsaria.leradplayer.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.dalsaria.ralrerix.videoposter.provider.dal.file.FileUtils;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.ChannelUtil;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.TextUtil;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.collection.CollectionUtil;
import com.dalsaria.ralrerix.videoposter.provider.http.HttpClient;
import com.dalsaria.leradplayer.R;
import com.dalsaria.leradplayer.bean.MediaInfo;
import com.dalsaria.media.RalrerixMedia;
import com.dalsaria.media.utils.DeviceUtil;
import com.dalsaria.media.utils.RalrerixPlayerLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;

public class RalrerixMediaUtil {

    private static final String TAG = "RalrerixMediaUtil";

    /**
     * Callback registered through setDirListListener; listDir returns null while it is unset.
     */
    private static DirListListener sDirListener;

    /**
     * Read by shouldUseNaiveSambaLib, which answers false until this is true; volatile so a write
     * from one thread is seen by readers on others.
     */
    public static volatile boolean sSambaInit = false;
    public static volatile boolean sFontInit = false;
    /**
     * True once the Blu-ray runtime's JVM library is found or unpacked and its environment is set;
     * processBluray clears it again whenever a download or unpack fails.
     */
    public static volatile boolean sBlurayHasInit = false;

    /**
     * Guards processBluray so only one background init runs at a time; every exit path of that
     * init sets it back to false.
     */
    private static volatile boolean sBlurayIsIniting = false;

    /**
     * Most recent listener passed to processBluray; each posted callback reads this field at
     * delivery time, so a newer caller or unregisterProcessBlurayListener changes who is told.
     */
    private static HttpClient.OnDownloadListener sBlurayDownloadListener;

    /**
     * Matched by substring against the lower-cased extension in isMediaFile and by exact,
     * case-insensitive match in isAudio.
     */
    private static String[] audioFileType = {".mp3", ".wma", ".aac", ".ogg", ".m4a", ".ac3", ".ec3", ".dtshd", ".ra",
            ".wav", ".cd", ".amr", ".mp2", ".ape", ".dts", ".flac", ".midi", ".mid", ".dff", ".dsf"};
    private static String[] videoFileType = {".avi", ".asf", ".wmv", ".m2t", ".mts", ".ts", ".mpg", ".m2p", ".mp4",
            ".flv", ".swf", ".vob", ".mkv", ".divx", ".xvid", ".mov", ".rmvb", ".rv", ".3gp", ".3g2", ".dat", ".pmp",
            ".tp", ".trp", ".rm", ".webm", ".m2ts", ".ssif", ".mpeg", ".mpe", "m3u8", ".iso", ".bdmv", ".m4v", ".m2v",
            ".mka", ".mplt", ".mp4", "f4v"};

    /**
     * Entries with and without a leading dot are both matched by substring, so a bare entry such
     * as "srt" also hits any extension that merely contains those letters.
     */
    private static final String[] subtitleFileType = {".ass", ".scc", ".srt", ".stl", ".sup", "ass", "scc", "srt", "stl",
            "sup", "vtt", "ssa"};

    /**
     * Lists every video the system media store knows on external storage, sorted by display name;
     * title comes from DISPLAY_NAME and path from the DATA column.
     */
    public static List<MediaInfo> getMediaFileList(Context context) {
        List<MediaInfo> mediaInfoList = new ArrayList<>();

        ContentResolver contentResolver = context.getContentResolver();
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] proj = {
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.DURATION};

        Cursor cursor = contentResolver.query(uri, proj, null, null,
                MediaStore.Video.Media.DISPLAY_NAME);

        while (cursor.moveToNext()) {
            MediaInfo mediaFileInfo = new MediaInfo();
            mediaFileInfo.title = cursor.getString(cursor
                    .getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
            mediaFileInfo.path = cursor.getString(cursor
                    .getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
            mediaFileInfo.duration = cursor.getInt(cursor
                    .getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
            // Rows whose stored duration is zero or negative are left out, so only entries with a
            // known positive length reach the caller.
            if (mediaFileInfo.duration <= 0) {
                continue;
            }
            mediaInfoList.add(mediaFileInfo);
        }
        cursor.close();

        return mediaInfoList;
    }

    /**
     * Lists only the direct children of one folder whose names pass isMediaFile; returns null when
     * the path is not an existing directory, when nothing matches, or on any exception, never an
     * empty list.
     */
    public static List<MediaInfo> getMediaFileList(String path) {
        try {
            File dir = new File(path);
            if (!dir.exists() || !dir.isDirectory()) {
                return null;
            }

            File[] files = dir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return isMediaFile(name);
                }
            });

            if (files != null && files.length > 0) {
                List<MediaInfo> mediaInfoList = new ArrayList<>();
                for (File file : files) {
                    MediaInfo mediaInfo = new MediaInfo();
                    mediaInfo.title = file.getName();
                    mediaInfo.path = file.getAbsolutePath();
                    mediaInfoList.add(mediaInfo);
                }
                // Titles are ordered by String.compareTo, which is case-sensitive: "B.mkv" (66)
                // sorts before "a.mkv" (97).
                Collections.sort(mediaInfoList, new Comparator<MediaInfo>() {
                    @Override
                    public int compare(MediaInfo info1, MediaInfo info2) {
                        if (!TextUtils.isEmpty(info1.title)) {
                            return info1.title.compareTo(info2.title);
                        } else if (!TextUtils.isEmpty(info2.title)) {
                            return -info2.title.compareTo(info1.title);
                        }
                        return 0;
                    }
                });

                return mediaInfoList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Returns the "Subtitles" folder from getDirectory as an absolute path, or null for a null
     * context or any failure.
     */
    public static String getSubtitleDir(Context context) {
        if (context == null) return null;
        try {
            File subtitleDir = getDirectory(context, "Subtitles");
            return subtitleDir != null ? subtitleDir.getAbsolutePath() : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Adds a named subfolder under the subtitle folder, creating it if needed; an empty name gives
     * the plain subtitle folder.
     */
    public static String getSubtitleDir(Context context, String subDirName) {
        if (TextUtils.isEmpty(subDirName)) {
            return getSubtitleDir(context);
        }
        File file = new File(getSubtitleDir(context), subDirName);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * Same lookup as getSubtitleDir but for the "NFO" folder.
     */
    public static String getNFODir(Context context) {
        if (context == null) return null;
        try {
            File subtitleDir = getDirectory(context, "NFO");
            return subtitleDir != null ? subtitleDir.getAbsolutePath() : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Picks the app-specific external files folder when external storage is mounted and that
     * folder is available, otherwise the internal files folder, then creates the named child; the
     * File is returned even if mkdirs did not succeed.
     */
    public static File getDirectory(Context context, String dirName) {
        File file = null;
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                File externalFilesDir = context.getExternalFilesDir(null);
                if (externalFilesDir != null) {
                    file = new File(externalFilesDir, dirName);
                } else {
                    file = new File(context.getFilesDir(), dirName);
                }
            } else {
                file = new File(context.getFilesDir(), dirName);
            }

            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Deletes only the direct entries of the subtitle folder; File.delete does not remove a folder
     * that still holds files.
     */
    public static void clearSubtitleDir(Context context) {
        try {
            File file = new File(getSubtitleDir(context));
            File[] subtitleFiles = file.listFiles();
            if (subtitleFiles != null && subtitleFiles.length > 0) {
                for (File f : subtitleFiles) {
                    f.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike clearSubtitleDir, walks the subtitle tree through deleteFile, so files at every depth
     * go while the folders stay.
     */
    public static void clearSubtitleFile(Context context) {
        try {
            deleteFile(new File(getSubtitleDir(context)));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the JSON play record that saveLocalRecord keeps in the public Movies folder.
     */
    public static void clearLocalRecord(Context context) {
        try {
            new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
                    + File.separator + "local_record").delete();
        } catch (Exception e) {
            RalrerixPlayerLog.e(TAG, "clear record exception: " + e.getMessage());
        }
    }

    /**
     * Deletes whatever DeviceUtil reports as the DFF cache path, skipping the call when that path
     * is empty.
     */
    public static void clearDFFFile() {
        try {
            String dffPath = DeviceUtil.getDFFCachePath(false);
            if (!TextUtils.isEmpty(dffPath)) {
                deleteFile(new File(dffPath));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the NFO folder recursively through deleteFile, keeping the folder tree itself.
     */
    public static void clearNFODir(Context context) {
        try {
            deleteFile(new File(getNFODir(context)));
            LogUtil.d("clearNFODir");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Deletes files recursively; directories themselves are kept
    private static void deleteFile(File file) {
        if (file.isFile()) {
            file.delete();
            return;
        }

        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            if (childFiles == null || childFiles.length == 0) {
                return;
            }

            for (File childFile : childFiles) {
                deleteFile(childFile);
            }
        }
    }

    /**
     * The label depends only on height, bucketed by lower bound: 1000 gives "720p", 1440 gives
     * "2k", and anything under 144 is shown as its own number, so 100 gives "100p".
     */
    public static String getResolutionLabel(int width, int height) {
        if (height <= 0) {
            return "";
        } else if (height < 144) {
            return height + "p";
        } else if (height < 240) {
            return "144p";
        } else if (height < 360) {
            return "240p";
        } else if (height < 480) {
            return "360p";
        } else if (height < 720) {
            return "480p";
        } else if (height < 1080) {
            return "720p";
        } else if (height < 1440) {
            return "1080p";
        } else if (height < 2160) {
            return "2k";
        } else if (height < 4320) {
            return "4k";
        } else {
            return "8k";
        }
    }

    /**
     * AC-3, E-AC-3 and TrueHD audio map to one localized string, "dca" is shown as "dts", and
     * other audio gives "video/audio", e.g. "h264/aac"; with no audio name the video name is
     * returned as is.
     */
    public static String getCodecLabel(Context context, String videoCodecName, String audioCodecName) {
        if (!TextUtils.isEmpty(audioCodecName)) {
            if (audioCodecName.equals("ac3") || audioCodecName.equals("eac3")
                    || audioCodecName.equals("truehd")) {
                return context.getString(R.string.video_codec_label);
            } else if (audioCodecName.equals("dca")) {
                return "dts";
            } else {
                if (TextUtils.isEmpty(videoCodecName)) {
                    return audioCodecName;
                } else {
                    return videoCodecName + "/" + audioCodecName;
                }
            }
        }
        return videoCodecName;
    }

    public static boolean isMediaFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        // Names starting with a dot, such as ".mp4", are treated as hidden and rejected.
        if (filePath.startsWith(".")) {
            return false;
        }

        try {
            // With no dot, lastIndexOf returns -1 and substring throws, which the catch turns into
            // false.
            String mType = filePath.substring(filePath.lastIndexOf(".")).toLowerCase();

            for (String audioType : audioFileType) {
                if (mType.contains(audioType)) {
                    // A ".rar" extension contains ".ra" and would pass as audio, so the audio
                    // match is rejected when the extension holds ".rar"; "song.MP3" lower-cases to
                    // ".mp3" and returns true.
                    return !mType.contains(".rar");
                }
            }

            for (String videoType : videoFileType) {
                if (mType.toLowerCase().contains(videoType)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Checks the text from the last dot onward, lower-cased, against the subtitle list by
     * substring, e.g. "movie.SRT" yields ".srt" and matches.
     */
    public static boolean isSubtitleFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        if (filePath.startsWith(".")) {
            return false;
        }

        try {
            String mType = filePath.substring(filePath.lastIndexOf("."));
            for (String subtitleType : subtitleFileType) {
                if (mType.toLowerCase().contains(subtitleType)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * The strict mode behaves like isSubtitleFile; the loose mode searches the whole lower-cased
     * path, so a match anywhere, including a folder name, counts.
     */
    public static boolean isSubtitle(String filePath, boolean strict) {
        if (!TextUtil.isEmpty(filePath)) {
            if (strict) {
                if (filePath.startsWith(".")) {
                    return false;
                }

                try {
                    String mType = filePath.substring(filePath.lastIndexOf("."));
                    for (String subtitleType : subtitleFileType) {
                        if (mType.toLowerCase().contains(subtitleType)) {
                            return true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // The lowered path is searched for every list entry, e.g.
                    // "/sdcard/subs/film.vtt" matches "vtt".
                    filePath = filePath.toLowerCase();
                    for (String subtitleType : subtitleFileType) {
                        if (filePath.contains(subtitleType)) {
                            return true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }

    /**
     * Requires the whole extension to equal one audio entry, ignoring case, so "a.FLAC" passes but
     * ".flac2" does not, unlike the substring test in isMediaFile.
     */
    public static boolean isAudio(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        if (filePath.startsWith(".")) {
            return false;
        }
        try {
            // Guards substring against a -1 index when the name has no dot.
            if (filePath.lastIndexOf(".") < 0) {
                return false;
            }
            String mType = filePath.substring(filePath.lastIndexOf("."));
            for (String audioType : audioFileType) {
                if (mType.equalsIgnoreCase(audioType)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Finds the file after currentPath among media files of the same folder, in getMediaFileList
     * order; returns currentPath itself when the file is missing, the folder lists nothing, no
     * later file applies, or an exception occurs.
     */
    public static String getNextMediaFile(String currentPath) {
        try {
            File file = new File(currentPath);
            // The do-while(false) block lets each break skip straight to the final return of
            // currentPath.
            do {
                if (!file.exists()) {
                    break;
                }

                List<MediaInfo> mediaInfoList = getMediaFileList(file.getParent());
                if (mediaInfoList == null || mediaInfoList.size() <= 0) {
                    break;
                }

                for (MediaInfo info : mediaInfoList) {
                    if (info != null && info.path != null && info.path.equals(currentPath)) {
                        int currentPosition = mediaInfoList.indexOf(info);
                        // For the last file, play mode 2 wraps to the first entry, e.g. [a, b, c]
                        // with c current gives a, and mode 1 returns null.
                        int playMode = PlayerSetting.getPlayMode();
                        if (currentPosition < mediaInfoList.size() - 1) {
                            return mediaInfoList.get(currentPosition + 1).path;
                        } else if (playMode == 2) {
                            return mediaInfoList.get(0).path;
                        } else if (playMode == 1) {
                            return null;
                        } else {
                            continue;
                        }
                    }
                }
            } while (false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentPath;
    }


    /**
     * File URIs give their path, content URIs go through a media-store lookup by name, and any
     * other scheme is returned as the full URI string, e.g. an http address unchanged.
     */
    public static String getFilePathByUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }

        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return getFileFromContentUri(context, uri);
        }

        return uri.toString();
    }


    /**
     * Tries the DATA column of the URI's own provider first, then the path mapping in
     * getPathFromExternalFiles; the mapped path is returned whether or not that file exists.
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }

        String path = getPathFromMediaStore(context, uri);
        if (!TextUtils.isEmpty(path)) {
            return path;
        }

        path = getPathFromExternalFiles(uri);
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            return path;
        }

        return path;
    }
    /**
     * Queries the URI directly for its DATA column and returns the first row; the cursor is closed
     * in finally on every path.
     */
    private static String getPathFromMediaStore(Context context, Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;

        try {
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                return cursor.getString(column_index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    // Maps FileProvider-style paths back to a file system path
    private static String getPathFromExternalFiles(Uri uri) {
        try {
            String uriPath = uri.getPath();
            if (TextUtils.isEmpty(uriPath)) {
                return null;
            }

            // "/external_files/Movies/a.mp4" becomes the external storage root plus
            // "/Movies/a.mp4", and "/root_path/storage/x.mkv" becomes "/storage/x.mkv".
            String rootPath = Environment.getExternalStorageDirectory().getPath();
            if (uriPath.startsWith("/external_files")) {
                return rootPath + uriPath.replace("/external_files", "");
            } else if (uriPath.startsWith("/root_path")) {
                return uriPath.replace("/root_path", "");
            }

            // For any other path with at least two segments, the first one is dropped:
            // "/files/dir/a.mp4" becomes "/dir/a.mp4"; String.replace removes every occurrence of
            // that text, not just the first.
            List<String> pathSegments = uri.getPathSegments();
            if (!CollectionUtil.isEmpty(pathSegments)) {
                if (pathSegments.size() >= 2) {
                    return uriPath.replace("/" + pathSegments.get(0), "");
                }
            }
            return uriPath;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Takes the URI's last segment as a display name and looks it up among external videos,
     * returning the DATA path of the first match or null when none matches.
     */
    private static String getFileFromContentUri(Context context, Uri contentUri) {
        try {
            String fileName = contentUri.getLastPathSegment();
            String[] proj = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME};
            ContentResolver cr = context.getContentResolver();
            Uri externalUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            // The display name is passed as a bound argument rather than joined into the selection
            // text, so quotes in the name cannot change the query.
            String whereClause = "\"" + MediaStore.Video.Media.DISPLAY_NAME + "\" = ?";
            Cursor cursor = MediaStore.Images.Media.query(cr, externalUri, proj, whereClause,
                    new String[]{String.valueOf(fileName)}, null);
            String docPath = null;
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                String path = cursor.getString(cursor.getColumnIndex(proj[0]));
                docPath = path;
                cursor.close();
            }
            return docPath;
        } catch (Exception e) {
            e.printStackTrace();
            // After an exception, falls back to getRealPathFromUri, and if that throws as well, to
            // the raw URI path.
            try {
                return getRealPathFromUri(context, contentUri);
            } catch (Exception e1) {
                e1.printStackTrace();
                return contentUri.getPath();
            }
        }
    }

    /**
     * True only when the decode mode is not the MediaPlayer mode, sSambaInit is set, and the
     * device runs Android 6.0 (API 23) or later.
     */
    public static boolean shouldUseNaiveSambaLib() {
        if (PlayerSetting.getDecodeMode() == PlayerSetting.DECODE_MODE_MEDIAPLAYER) {
            return false;
        } else if (!sSambaInit) {
            return false;
        } else {
            return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        }
    }

    /**
     * Builds the fixed font location in internal storage; the file's existence is not checked.
     */
    public static String getFontPath(Context context) {
        File targetFile = new File(context.getFilesDir(), "leradfont.ttf");
        return targetFile.getAbsolutePath();
    }

    public static void setDirListListener(DirListListener listener) {
        sDirListener = listener;
    }

    /**
     * Passes the temp folder, Java home and class path to the native media layer under three
     * environment keys.
     */
    public static void setBluryEnv(String dir, String jre, String bluryJar) {
        RalrerixMedia.getInstance().setEnv("java.io.ralrerix.tmpdir", dir);
        RalrerixMedia.getInstance().setEnv("JAVA_HOME", jre);
        RalrerixMedia.getInstance().setEnv("LIBBLURAY_CP", bluryJar);
    }

    /**
     * With justCheck, only checks for the unpacked JVM library and sets the environment on the
     * calling thread; otherwise installs the runtime in the background and reports through the
     * listener on the main thread.
     */
    public static void processBluray(Context context, HttpClient.OnDownloadListener listener, boolean justCheck) {
        String filesDir = context.getFilesDir().getAbsolutePath();
        String javaHomePath = filesDir + File.separator + "j2re-image";
        String bluryJarPath = javaHomePath + File.separator + "libbluray-j2se-1.3.4.jar";
        String jvmLibPath = javaHomePath + File.separator + "lib/arm/client/libjvm.so";

        if (justCheck) {
            sBlurayHasInit = new File(jvmLibPath).exists();
            if (sBlurayHasInit) {
                RalrerixMediaUtil.setBluryEnv(filesDir, javaHomePath, bluryJarPath);
            }
            return;
        }

        // The listener is stored before the in-progress check, so a caller arriving mid-init takes
        // over the callbacks of the running job.
        sBlurayDownloadListener = listener;
        if (sBlurayIsIniting) {
            return;
        }

        sBlurayIsIniting = true;
        // Work leaves the caller's thread; each result or progress value is posted to the main
        // looper through the handler made below.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Handler handler = new Handler(Looper.getMainLooper());
                try {
                    // An already unpacked runtime skips the download and reports success with a
                    // null folder.
                    if (new File(jvmLibPath).exists()) {
                        RalrerixMediaUtil.setBluryEnv(filesDir, javaHomePath, bluryJarPath);
                        RalrerixMediaUtil.sBlurayHasInit = true;
                        handler.post(() -> {
                                    if (sBlurayDownloadListener != null) {
                                        sBlurayDownloadListener.onDownloadSuccess(null);
                                    }
                                }
                        );
                        RalrerixMediaUtil.sBlurayIsIniting = false;
                        return;
                    }

                    // Runtime is missing: download and unpack it first
                    HttpClient.download("http://files.example/files/20250620/697c1219b6d36.zip", filesDir + File.separator + "j2re-image.zip",
                            new HttpClient.OnDownloadListener() {
                                @Override
                                public void onDownloadSuccess(File file) {
                                    // Unpacking runs on another pool thread instead of inside the
                                    // download callback.
                                    AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                                        try {
                                            File dir = new File(filesDir);
                                            if (!dir.exists()) {
                                                dir.mkdirs();
                                            }
                                            unzip(file.getAbsolutePath(), dir.getAbsolutePath());
                                            RalrerixMediaUtil.setBluryEnv(filesDir, javaHomePath, bluryJarPath);
                                            RalrerixMediaUtil.sBlurayHasInit = true;
                                            // The zip is deleted only after unpacking and env
                                            // setup succeed.
                                            file.delete();
                                            handler.post(() -> {
                                                        if (sBlurayDownloadListener != null) {
                                                            sBlurayDownloadListener.onDownloadSuccess(dir);
                                                        }
                                                    }
                                            );
                                        } catch (Throwable e) {
                                            RalrerixMediaUtil.sBlurayHasInit = false;
                                            e.getMessage();
                                            handler.post(() -> {
                                                        if (sBlurayDownloadListener != null) {
                                                            sBlurayDownloadListener.onDownloadFailed(null, new RuntimeException(e));
                                                        }
                                                    }
                                            );
                                        } finally {
                                            // Cleared in finally so a failed unpack does not block
                                            // a later processBluray call.
                                            RalrerixMediaUtil.sBlurayIsIniting = false;
                                        }
                                    });
                                }

                                @Override
                                public void onDownloading(int progress) {
                                    handler.post(() -> {
                                                if (sBlurayDownloadListener != null) {
                                                    sBlurayDownloadListener.onDownloading(progress);
                                                }
                                            }
                                    );
                                }

                                @Override
                                public void onDownloadFailed(File file, Exception exception) {
                                    // A failed download resets both flags, so the next non-check
                                    // call starts a fresh attempt.
                                    RalrerixMediaUtil.sBlurayHasInit = false;
                                    exception.getMessage();
                                    handler.post(() -> {
                                                if (sBlurayDownloadListener != null) {
                                                    sBlurayDownloadListener.onDownloadFailed(file, exception);
                                                }
                                            }
                                    );
                                    RalrerixMediaUtil.sBlurayIsIniting = false;
                                }
                            });
                } catch (Throwable th) {
                    th.printStackTrace();
                    RalrerixMediaUtil.sBlurayHasInit = false;
                    handler.post(() -> {
                                if (sBlurayDownloadListener != null) {
                                    sBlurayDownloadListener.onDownloadFailed(null, new RuntimeException(th));
                                }
                            }
                    );
                    RalrerixMediaUtil.sBlurayIsIniting = false;
                }

            }
        });
    }

    /**
     * Uses the model file in internal storage if present, otherwise copies it from the "model.bin"
     * asset first; either way its path is given to the native layer.
     */
    public static void processAv3a(Context context) {
        String path = context.getFilesDir().getAbsolutePath() + File.separator + "av3a_model.bin";
        if (new File(path).exists()) {
            RalrerixMedia.getInstance().setEnv("ralrerixModelPath", path);
            return;
        }

        FileUtils.copyFileFromAssets(context, "model.bin", path);
        RalrerixMedia.getInstance().setEnv("ralrerixModelPath", path);
    }

    /**
     * Pending main-thread posts find a null listener and drop their result, though the background
     * work continues.
     */
    public static void unregisterProcessBlurayListener() {
        sBlurayDownloadListener = null;
    }

    /**
     * Requires the market channel check, Android 6.0 or later, and a decode mode other than
     * MediaPlayer.
     */
    public static boolean canUseBlurayNavigator() {
        return ChannelUtil.isDalsariaMarket() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && PlayerSetting.getDecodeMode() != PlayerSetting.DECODE_MODE_MEDIAPLAYER;
    }

    private static void unzip(String zipFilePath, String outputDirectory) throws IOException {
        File outDir = new File(outputDirectory);
        if (!outDir.exists()) {
            outDir.mkdirs();
        }

        // Canonical paths resolve ".." and links, so each entry can be compared to the real target
        // folder.
        String canonicalOutDir = outDir.getCanonicalPath();

        FileInputStream is = new FileInputStream(zipFilePath);
        BufferedInputStream bis = new BufferedInputStream(is);
        ZipInputStream zis = new ZipInputStream(bis);

        ZipEntry entry;
        while ((entry = zis.getNextEntry()) != null) {
            String fileName = entry.getName();
            File newFile = new File(outputDirectory, fileName);
            String canonicalNewFile = newFile.getCanonicalPath();
            // An entry resolving outside the target, such as "../x", stops extraction with an
            // IOException; files already written stay.
            if (!canonicalNewFile.equals(canonicalOutDir)
                    && !canonicalNewFile.startsWith(canonicalOutDir + File.separator)) {
                zis.close();
                throw new IOException("Zip entry is outside of the target directory: " + fileName);
            }
            // File entries are copied in 1 KB chunks; their parent folder must already exist, for
            // example from an earlier directory entry, since only directory entries call mkdirs.
            if (!entry.isDirectory()) {
                OutputStream os = new FileOutputStream(newFile);
                byte[] buffer = new byte[1024];
                int len;
                while ((len = zis.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                }
                os.close();
            } else {
                newFile.mkdirs();
            }
            zis.closeEntry();
        }
        zis.close();
    }


    /**
     * Delegates to the registered DirListListener with the same arguments, or returns null when
     * none is set.
     */
    public static String[] listDir(String path, String ext) {
        if (sDirListener == null) {
            return null;
        }

        return sDirListener.listDir(path, ext);
    }


    /**
     * Records a played path only on devices whose brand equals the fixed string, for non-empty
     * paths that FileUtils reports as local.
     */
    public static void saveLocalRecord(Context context, String path) {
        if (!TextUtils.equals("Dalsaria", Build.BRAND)) {
            return;
        }

        if (TextUtils.isEmpty(path)) {
            return;
        }

        if (!FileUtils.isLocal(Uri.parse(path))) {
            return;
        }

        // The serial executor runs one record task at a time in submit order, so two saves never
        // read and rewrite the file at once.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
                        + File.separator + "local_record";
                File file = new File(filePath);
                // Start over once the record file reaches 1 MB
                if (file.exists() && file.length() >= 1024 * 1024) {
                    // At 1 MB the file is removed and this call records nothing; the next save
                    // starts a new file.
                    file.delete();
                    return;
                }

                if (!file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        RalrerixPlayerLog.e(TAG, "record file create failed: " + e.getMessage());
                        return;
                    }
                }

                // An unreadable or non-array file starts again from an empty array instead of
                // failing the save.
                JSONArray jsonArray = new JSONArray();
                if (file.exists() && file.isFile()) {
                    try (InputStreamReader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                        StringBuilder content = new StringBuilder();
                        char[] buf = new char[1024];
                        int len;
                        while ((len = reader.read(buf)) != -1) {
                            content.append(buf, 0, len);
                        }
                        String jsonStr = content.toString().trim();
                        // A file of only whitespace, such as a new one from createNewFile, leaves
                        // the array empty.
                        if (!jsonStr.isEmpty()) {
                            try {
                                jsonArray = new JSONArray(jsonStr);
                            } catch (JSONException e) {
                                System.err.println("文件内容不是合法 JSON 数组，重置为空数组：" + e.getMessage());
                                jsonArray = new JSONArray();
                            }
                        }
                    } catch (IOException e) {
                        RalrerixPlayerLog.e(TAG, "record io exception: " + e.getMessage());
                        return;
                    }
                }

                // The newest path goes first
                if (jsonArray.length() > 0) {
                    JSONArray newJsonArray = new JSONArray();
                    newJsonArray.put(path);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        newJsonArray.put(jsonArray.opt(i));
                    }
                    jsonArray = newJsonArray;
                } else {
                    jsonArray.put(path);
                }


                // FileWriter replaces the whole file with the new array on every save.
                try (FileWriter writer = new FileWriter(file)) {
                    writer.write(jsonArray.toString());
                    writer.flush();
                    RalrerixPlayerLog.d(TAG, "write record current: " + jsonArray.toString());
                } catch (IOException e) {
                    RalrerixPlayerLog.e(TAG, "write failed msg: " + e.getMessage());
                }
            } catch (Exception e) {
                RalrerixPlayerLog.e(TAG, "save record exception: " + e.getMessage());
            }
        });
    }


    /**
     * Supplies directory listings for listDir, given a path and an extension; set through
     * setDirListListener.
     */
    public interface DirListListener {
        String[] listDir(String path, String ext);
    }
}
