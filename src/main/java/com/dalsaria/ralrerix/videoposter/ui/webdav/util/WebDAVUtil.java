/*
 * Keeps one shared Sardine client in static state and uses it to list WebDAV folders, resolve
 * final file URLs and read directory names, next to saved server entries kept as a JSON array in
 * SharedPreferences and a per-key cache of listing results. init must run before connect, list,
 * getFileUrl or listDir can reach a server, since each goes through sSardine; destroy drops the
 * client and clears the cache. Credentials set by connect stay on the shared client for every
 * later request. list turns entries into WebDAVFileModel objects for folders and media files and
 * also copies subtitle files into the local subtitle directory in the background.
 */
package com.dalsaria.ralrerix.videoposter.ui.webdav.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalsaria.ralrerix.videoposter.application.VideoPosterApplication;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.TextUtil;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.collection.CollectionUtil;
import com.dalsaria.ralrerix.videoposter.ui.webdav.model.WebDAVFileModel;
import com.dalsaria.ralrerix.videoposter.ui.webdav.model.WebDavClientModel;
import com.dalsaria.leradplayer.util.RalrerixMediaUtil;
import com.thegrizzlylabs.sardineandroid.DavResource;
import com.thegrizzlylabs.sardineandroid.Sardine;
import com.thegrizzlylabs.sardineandroid.impl.OkHttpSardine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class WebDAVUtil {
    private static final String TAG = "WebDAVUtil";

    /**
     * Null until init and again after destroy; then list returns an empty list, connect does
     * nothing and getFileUrl reports "Not support".
     */
    private static Sardine sSardine;
    public static final String HOST_ALI_WEBDAV = "https://openapi.alipan.com";

    private static final String KEY_SP_WEBDAV = "KEY_SP_WEBDAV";
    private static final String KEY_SP_WEBDAV_CLIENT = "KEY_SP_WEBDAV_CLIENT";

    /**
     * webdav在不同url下的文件列表
     */
    private static final Map<String, List<WebDAVFileModel>> sFileModel = new HashMap<>();

    /**
     * A single thread, so getFileUrl lookups run one at a time in the order they were submitted.
     */
    private static Executor executor = Executors.newSingleThreadExecutor();

    public static void init() {
        sSardine = new OkHttpSardine();
    }

    /**
     * Removes as it returns, so each stored list can be taken once and a second call with the same
     * key gives null; listDir reads the same map without removing.
     */
    public static List<WebDAVFileModel> getFileList(String key) {
        return sFileModel.remove(key);
    }

    /**
     * A later call with the same key overwrites the earlier list.
     */
    public static void setFileList(String key, List<WebDAVFileModel> fileModelList) {
        sFileModel.put(key, fileModelList);
    }

    public static List<WebDavClientModel> getSavedClientList(Context context) {
        SharedPreferences sp = context.getSharedPreferences(KEY_SP_WEBDAV, Context.MODE_PRIVATE);
        String savedListStr = sp.getString(KEY_SP_WEBDAV_CLIENT, "");
        // When nothing has been saved the preference reads as an empty string; saveWebDavClient
        // treats that parse result as possibly null, so callers here should too.
        return JSONObject.parseArray(savedListStr, WebDavClientModel.class);
    }

    public static void removeWebDavClient(Context context, WebDavClientModel client) {
        if (client == null)
            return;
        try {
            SharedPreferences sp = context.getSharedPreferences(KEY_SP_WEBDAV, Context.MODE_PRIVATE);
            String savedListStr = sp.getString(KEY_SP_WEBDAV_CLIENT, "");

            List<WebDavClientModel> savedModestList = JSONObject.parseArray(savedListStr, WebDavClientModel.class);

            if (!CollectionUtil.isEmpty(savedModestList)) {
                // List.remove matches by equals, so only the first saved entry equal to client is
                // deleted; if none matches, the list is written back unchanged.
                savedModestList.remove(client);

                String dataStr = JSON.toJSONString(savedModestList);
                // apply updates the in-memory preferences at once and writes to disk in the
                // background.
                sp.edit().putString(KEY_SP_WEBDAV_CLIENT, dataStr).apply();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveWebDavClient(Context context, WebDavClientModel client) {
        // A client without a host is never stored.
        if (client == null || TextUtil.isEmpty(client.getHost()))
            return;
        try {
            SharedPreferences sp = context.getSharedPreferences(KEY_SP_WEBDAV, Context.MODE_PRIVATE);
            String savedListStr = sp.getString(KEY_SP_WEBDAV_CLIENT, "");
            List<WebDavClientModel> savedModestList = JSONObject.parseArray(savedListStr, WebDavClientModel.class);
            if (savedModestList == null) {
                savedModestList = new ArrayList<>();
            }
            // Appends without checking for an equal entry, so saving the same server twice keeps
            // two copies and each removeWebDavClient call deletes one.
            savedModestList.add(client);
            String dataStr = JSON.toJSONString(savedModestList);
            sp.edit().putString(KEY_SP_WEBDAV_CLIENT, dataStr).apply();

        } catch (Exception e) {
            // A parse or write failure is only printed; nothing is written and the saved list
            // stays as it was.
            e.printStackTrace();
        }
    }

    public static void destroy() {
        sSardine = null;
        sFileModel.clear();
    }

    public static void connect(String username, String password) {
        if (sSardine != null) {
            // Credentials go on the shared client rather than per request, so they apply to every
            // later list, subtitle download and listDir call.
            sSardine.setCredentials(username, password);
        }
    }

    /**
     * The request runs synchronously on the calling thread. Returns an empty list, never null,
     * when the client is missing or the folder has no entries; an IOException from the server
     * reaches the caller.
     */
    public static List<WebDAVFileModel> list(String url, final String username, final String password) throws IOException {
        if (sSardine != null) {
            // ali网盘的url中的[]手工编码
            if (!TextUtils.isEmpty(url) && url.contains(HOST_ALI_WEBDAV)) {
                // Only the two bracket characters are changed, and only for URLs containing that
                // host. Example: a folder named a[1] is requested as a%5B1%5D.
                url = url.replace("[", "%5B").replace("]", "%5D");
            }

            final List<DavResource> davResources = sSardine.list(url);
            if (CollectionUtil.isEmpty(davResources)) {
                return new ArrayList<>();
            }

            List<WebDAVFileModel> fileModels = new ArrayList<>();
            Uri uri = Uri.parse(url);
            String hostAddr = uri.getScheme() + "://" + uri.getHost();

            for (DavResource r : davResources) {
                final String itemUrl = hostAddr + (uri.getPort() == -1 ? "" : ":" + uri.getPort()) + r.getPath();
                // Directories and media files reach the result; subtitle files go to the download
                // branch below, and anything else is dropped.
                if (r.isDirectory() || RalrerixMediaUtil.isMediaFile(r.getPath())) {
                    WebDAVFileModel fileModel = new WebDAVFileModel();
                    // The stored host is scheme and host only, while the URL set below also
                    // carries the port.
                    fileModel.setHost(hostAddr);
                    fileModel.setUsername(username);
                    fileModel.setPassword(password);
                    // A missing modified date or length becomes 0, which the time comparators
                    // order as the oldest time.
                    fileModel.setModifyTime(r.getModified() == null ? 0 : r.getModified().getTime());
                    fileModel.setLength(r.getContentLength() == null ? 0 : r.getContentLength());
                    fileModel.setPath(r.getPath());

                    fileModel.setUrl(hostAddr + (uri.getPort() == -1 ? "" : ":" + uri.getPort()) + r.getPath());
                    // The display name is preferred; the resource name is used when it is empty.
                    if (!TextUtils.isEmpty(r.getDisplayName())) {
                        fileModel.setFileName(r.getDisplayName());
                    } else {
                        fileModel.setFileName(r.getName());
                    }
                    // This flag is what the comparators use to put directories before files.
                    fileModel.setFile(!r.isDirectory());

                    fileModels.add(fileModel);
                } else if (RalrerixMediaUtil.isSubtitleFile(r.getDisplayName()) || RalrerixMediaUtil.isSubtitleFile(r.getName())) {
                    // 字幕文件下载到本地
                    AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                        // Each subtitle download runs on the shared AsyncTask pool, so list
                        // returns without waiting and the file may appear later; the local file
                        // mirrors the server path under the subtitle directory.
                        File targetFile = new File(RalrerixMediaUtil.getSubtitleDir(VideoPosterApplication.instance), r.getPath());
                        File subtitleDir = new File(RalrerixMediaUtil.getSubtitleDir(VideoPosterApplication.instance), ".");
                        // A server path whose canonical form leaves the subtitle directory, for
                        // example through .. segments, is skipped without writing anything.
                        if (!isInsideDir(subtitleDir, targetFile)) {
                            return;
                        }
                        // An existing local copy is never downloaded again, even if the server
                        // file has changed.
                        if (!targetFile.exists()) {
                            try {
                                InputStream inputStream = null;
                                FileOutputStream fileOutputStream = null;
                                byte[] buf = new byte[2048];
                                if (!targetFile.exists()) {
                                    // Parent folders are created first, because the server path
                                    // may be several levels deep.
                                    targetFile.getParentFile().mkdirs();
                                    targetFile.createNewFile();
                                }
                                try {
                                    // Goes through the shared client, so the credentials set by
                                    // connect apply; itemUrl already includes the port.
                                    inputStream = sSardine.get(itemUrl);

                                    fileOutputStream = new FileOutputStream(targetFile);
                                    int len = 0;
                                    // Copies in 2048-byte chunks until read returns -1 at the end
                                    // of the stream.
                                    while ((len = inputStream.read(buf)) != -1) {
                                        fileOutputStream.write(buf, 0, len);
                                    }
                                    fileOutputStream.flush();
                                    targetFile.getAbsolutePath();
                                } catch (Exception e) {
                                    // The partly written file is deleted, so the next list call
                                    // finds it missing and downloads it again.
                                    targetFile.delete();
                                    e.getMessage();
                                } finally {
                                    try {
                                        if (inputStream != null) {
                                            inputStream.close();
                                        }
                                        if (fileOutputStream != null) {
                                            fileOutputStream.close();
                                        }
                                    } catch (IOException e) {
                                        e.getMessage();
                                    }
                                }
                            } catch (Exception e) {
                                e.getMessage();
                                targetFile.delete();
                            }
                        }

                    });
                }
            }


            return fileModels;
        }
       return new ArrayList<>();
    }

    /**
     * 获取文件最终的url地址
     */
    public static void getFileUrl(String url, UrlResultListener listener) {
        // Any client other than OkHttpSardine, including null before init, fails at once on the
        // caller's thread.
        if (!(sSardine instanceof OkHttpSardine)) {
            listener.onFailed("Not support");
            return;
        }
        OkHttpSardine sardine = (OkHttpSardine) sSardine;
        // The lookup runs on the single background executor, and each result from here is posted
        // to the main looper.
        executor.execute(() -> {
            final Handler handler = new Handler(Looper.getMainLooper());
            try {
                String location = sardine.getLocationUrl(url);

                // An empty location falls back to the URL that was passed in.
                if (TextUtils.isEmpty(location)) {
                    handler.post(() -> listener.onSuccess(url));
                } else {
                    handler.post(() -> listener.onSuccess(location));
                }
            } catch (Exception e) {
                e.printStackTrace();
                handler.post(() -> listener.onFailed("get location failed: " + e.getMessage()));
            }

        });
    }

    /**
     * Returns names only, or null. When parentPath is a cached key it answers from the cache
     * without any network request, whatever path is, and gives null for an empty cached list;
     * otherwise it lists path on the server. Any failure, including a missing client, gives null.
     */
    public static String[] listDir(String path, String parentPath) {
        if (sFileModel.containsKey(parentPath)) {
            List<WebDAVFileModel> fileModels = sFileModel.get(parentPath);
            if (fileModels != null && !fileModels.isEmpty()) {
                String[] dirs = new String[fileModels.size()];

                int i = 0;
                for (WebDAVFileModel model : fileModels) {
                    dirs[i] = model.getFileName();
                    i++;
                }
                return dirs;
            }
            return null;
        }
        try {
            List<DavResource> davResources = sSardine.list(path);
            if (davResources != null && !davResources.isEmpty()) {
                String[] dirs = new String[davResources.size()];
                int i = 0;
                for (DavResource r : davResources) {
                    // Unlike list, no entry is filtered out here, so non-media files are named
                    // too.
                    dirs[i] = !TextUtils.isEmpty(r.getDisplayName()) ? r.getDisplayName() : r.getName();
                    i++;
                }
                return dirs;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Both paths are resolved by getCanonicalPath, which removes . and .. segments, and a
     * separator is appended to the directory so a sibling such as subs2 does not pass for subs.
     * Example: dir /a/subs and file /a/subs/../x.srt resolve to /a/x.srt, which lacks the prefix
     * /a/subs/, so false. A resolving error also gives false.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
            return filePath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Callbacks arrive on the main thread, except the immediate "Not support" failure, which runs
     * on the caller's thread.
     */
    public interface UrlResultListener {
        void onSuccess(String url);
        void onFailed(String msg);
    }
}
