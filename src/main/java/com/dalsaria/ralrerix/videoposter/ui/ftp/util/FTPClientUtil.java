/*
 * Keeps a single FTP session shared across the app and browses it. connect, or reconnect after a
 * failure, sets rootPath to the server's login directory; listing, changing directory and
 * downloading then work relative to currentPath. Every remote operation that fails calls
 * reconnect, which rebuilds the client from the old client's host, port and credentials and
 * returns to currentPath, and then retries once. Saved servers are kept as a JSON array in
 * SharedPreferences. loadCachedFTPClient must run before the cache methods, because it is the only
 * place that sets sp.
 */
package com.dalsaria.ralrerix.videoposter.ui.ftp.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.TextUtil;
import com.dalsaria.ralrerix.videoposter.ui.ftp.model.FTPClientModel;
import com.dalsaria.ralrerix.videoposter.ui.ftp.model.FTPFileModel;
import com.dalsaria.leradplayer.util.RalrerixMediaUtil;

import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Eagerly created singleton. Its fields hold the state of the single active connection.
 */
public class FTPClientUtil {

    private static final String KEY_SP_FTP = "KEY_SP_FTP";
    private static final String KEY_SP_FTP_CLIENT = "KEY_SP_FTP_CLIENT";

    private static FTPClientUtil instance = new FTPClientUtil();

    private FTPClient ftpClient;
    /**
     * Directory the server reports right after login. getCurrentPath and canChangeDirectoryUp
     * measure against it.
     */
    private String rootPath;
    private String currentPath;
    private List<FTPClientModel> ftpClientModelList;
    private SharedPreferences sp;

    private FTPClientUtil() {
    }

    public static FTPClientUtil getInstance() {
        return instance;
    }

    /**
     * Closes any existing session and resets both paths before connecting, so a failed attempt
     * leaves no stale paths. A "host:port" string is split, so "nas:2121" connects to nas on port
     * 2121. A port that does not parse keeps the default 21. Returns false on any failure;
     * ftpClient then holds a new client that is not connected.
     */
    public boolean connect(String host, String username, String password) {
        try {
            if (null != ftpClient && ftpClient.isConnected()) {
                ftpClient.disconnect(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        rootPath = null;
        currentPath = null;
        ftpClient = new FTPClient();
        try {
            int port = 21;

            try {
                if (null != host && host.contains(":")) {
                    String[] split = host.split(":");
                    host = split[0];
                    try {
                        port = Integer.parseInt(split[1]);
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e) {
            }
            ftpClient.connect(host, port);
            ftpClient.login(username, password);
            rootPath = ftpClient.currentDirectory();
            currentPath = rootPath;

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Sets the client and both paths to null, so the browsing methods return null, false or do
     * nothing until connect is called again.
     */
    public void disconnect() {
        try {
            if (null != ftpClient) {
                ftpClient.disconnect(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ftpClient = null;
        rootPath = null;
        currentPath = null;
    }

    /**
     * Copies the address, credentials and current directory from the old client before
     * disconnecting it. The new client logs in again, reads the root from scratch and then changes
     * back to the saved path. Errors are only printed.
     */
    public void reconnect() {
        String host = null, username = null, password = null, path = null;
        int port = 21;
        if (null != ftpClient) {
            host = ftpClient.getHost();
            port = ftpClient.getPort();
            username = ftpClient.getUsername();
            password = ftpClient.getPassword();
            path = currentPath;
        }

        try {
            ftpClient.disconnect(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            ftpClient = new FTPClient();
            ftpClient.connect(host, port);
            ftpClient.login(username, password);
            rootPath = ftpClient.currentDirectory();
            ftpClient.changeDirectory(path);
            currentPath = ftpClient.currentDirectory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns currentPath relative to rootPath. With root "/home/u" and current "/home/u/movies"
     * the result is "/movies", and at the root itself it is "". If the root is empty or "/", or
     * the current path lies outside it, the path is returned unchanged.
     */
    public String getCurrentPath() {
        if (null == currentPath) {
            return null;
        }

        if (TextUtils.isEmpty(rootPath)
                || "/".equals(rootPath)
                || !currentPath.startsWith(rootPath)) {
            return currentPath;
        }

        return currentPath.substring(rootPath.length());
    }

    public String getCurrentAbsolutePath() {
        return currentPath;
    }

    /**
     * Lists the current directory and keeps directories plus the entries whose name
     * RalrerixMediaUtil accepts as media. isFile is true only for plain files. Returns null when
     * there is no client, the listing is empty, or the retry after reconnect also fails. It
     * returns an empty list when entries exist but none match.
     */
    public List<FTPFileModel> getMediaFiles() {
        if (null == ftpClient) {
            return null;
        }

        try {
            FTPFile[] array = ftpClient.list();
            if (null != array && array.length > 0) {
                List<FTPFileModel> list = new ArrayList<>();
                for (FTPFile file : array) {
                    if (file.getType() == FTPFile.TYPE_DIRECTORY || RalrerixMediaUtil.isMediaFile(file.getName())) {
                        FTPFileModel m = new FTPFileModel();
                        m.setName(file.getName());
                        m.setLength(file.getSize());
                        m.setModifyTime(file.getModifiedDate().getTime());
                        m.setFile(file.getType() == FTPFile.TYPE_FILE);
                        list.add(m);
                    }
                }
                return list;
            }
        } catch (Exception e) {
            reconnect();
            try {
                FTPFile[] array = ftpClient.list();
                if (null != array && array.length > 0) {
                    List<FTPFileModel> list = new ArrayList<>();
                    for (FTPFile file : array) {
                        if (file.getType() == FTPFile.TYPE_DIRECTORY || RalrerixMediaUtil.isMediaFile(file.getName())) {
                            FTPFileModel m = new FTPFileModel();
                            m.setName(file.getName());
                            m.setLength(file.getSize());
                            m.setModifyTime(file.getModifiedDate().getTime());
                            m.setFile(file.getType() == FTPFile.TYPE_FILE);
                            list.add(m);
                        }
                    }
                    return list;
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            return null;
        }

        return null;
    }

    /**
     * Downloads the subtitle files in the current directory that are smaller than 10 * 1024 * 1024
     * = 10485760 bytes into localPath under the same name. Names rejected by resolveLocalFile are
     * skipped. On failure the whole pass is repeated once after reconnecting.
     */
    public void downloadSubtitleFile(String localPath) {
        if (null == ftpClient) {
            return;
        }

        try {
            File localParent = new File(localPath);
            FTPFile[] array = ftpClient.list();
            if (null != array && array.length > 0) {
                for (FTPFile file : array) {
                    if (file.getType() == FTPFile.TYPE_FILE
                            && RalrerixMediaUtil.isSubtitleFile(file.getName())
                            && file.getSize() < (10 * 1024 * 1024)) {
                        File localFile = resolveLocalFile(localParent, file.getName());
                        if (null != localFile) {
                            ftpClient.download(file.getName(), localFile);
                        }
                    }
                }
            }
        } catch (Exception e) {
            reconnect();
            try {
                File localParent = new File(localPath);
                FTPFile[] array = ftpClient.list();
                if (null != array && array.length > 0) {
                    for (FTPFile file : array) {
                        if (file.getType() == FTPFile.TYPE_FILE
                                && RalrerixMediaUtil.isSubtitleFile(file.getName())
                                && file.getSize() < (10 * 1024 * 1024)) {
                            File localFile = resolveLocalFile(localParent, file.getName());
                            if (null != localFile) {
                                ftpClient.download(file.getName(), localFile);
                            }
                        }
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Accepts a name only if its canonical path lies strictly inside the parent directory. With
     * parent "/sdcard/subs", "a.srt" is allowed, while "../a.srt" resolves to "/sdcard/a.srt" and
     * returns null. A name that resolves to the parent itself also returns null, because it lacks
     * the trailing separator.
     */
    private static File resolveLocalFile(File parent, String name) {
        try {
            File target = new File(parent, name);
            String parentPath = parent.getCanonicalPath();
            String prefix = parentPath.endsWith(File.separator) ? parentPath : parentPath + File.separator;
            return target.getCanonicalPath().startsWith(prefix) ? target : null;
        } catch (IOException e) {
            return null;
        }
    }

    public String getPlayUri(String filename) {
        if (null == ftpClient) {
            return null;
        }

        return "ftp://" + Uri.encode(ftpClient.getUsername()) + ":" + Uri.encode(ftpClient.getPassword())
                + "@" + ftpClient.getHost() + ":" + ftpClient.getPort() + Uri.encode(getCurrentPath(), "/") + "/" + Uri.encode(filename);
    }

    /**
     * currentPath is taken from the server's reply rather than from the argument, so relative
     * paths and ".." end up stored as the absolute directory. If both attempts fail, currentPath
     * stays the same.
     */
    public void changeDirectory(String path) {
        if (null == ftpClient) {
            return;
        }

        try {
            ftpClient.changeDirectory(path);
            currentPath = ftpClient.currentDirectory();
        } catch (Exception e) {
            reconnect();
            try {
                ftpClient.changeDirectory(path);
                currentPath = ftpClient.currentDirectory();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Compares string lengths only, so going up is offered while the current path is longer than
     * the login directory. This keeps browsing from going above the root.
     */
    public boolean canChangeDirectoryUp() {
        return null != ftpClient
                && null != currentPath
                && null != rootPath
                && rootPath.length() < currentPath.length();
    }

    public boolean changeDirectoryUp() {
        if (null == ftpClient) {
            return false;
        }

        try {
            ftpClient.changeDirectoryUp();
            currentPath = ftpClient.currentDirectory();
            return true;
        } catch (Exception e) {
            reconnect();
            try {
                ftpClient.changeDirectoryUp();
                currentPath = ftpClient.currentDirectory();
                return true;
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            return false;
        }
    }

    /**
     * sp is set only here, so this must be called before getCachedFtpClient, saveFTPClient or
     * removeFTPClient can read or write preferences. Parse errors are ignored.
     */
    public void loadCachedFTPClient(Context context) {
        try {
            sp = context.getSharedPreferences(KEY_SP_FTP, Context.MODE_PRIVATE);
            ftpClientModelList = JSONObject.parseArray(sp.getString(KEY_SP_FTP_CLIENT, ""), FTPClientModel.class);
        } catch (Exception e) {
        }
    }

    /**
     * Reads the list from preferences again on every call. If reading fails, the list already held
     * in memory is returned, which is null if nothing was ever loaded.
     */
    public List<FTPClientModel> getCachedFtpClient() {
        try {
            ftpClientModelList = JSONObject.parseArray(sp.getString(KEY_SP_FTP_CLIENT, ""), FTPClientModel.class);
        } catch (Exception e) {
        }
        return ftpClientModelList;
    }

    /**
     * Servers are deduplicated by exact host string, so the first entry saved for a host is kept
     * and later logins to it are ignored. "nas" and "nas:21" count as different hosts. The whole
     * list is rewritten as JSON.
     */
    public void saveFTPClient(FTPClientModel client) {
        if (null == client || TextUtil.isEmpty(client.getHost())) {
            return;
        }

        try {
            if (null == ftpClientModelList) {
                ftpClientModelList = new ArrayList<>();
            }

            if (ftpClientModelList.size() > 0) {
                for (FTPClientModel item : ftpClientModelList) {
                    if (client.getHost().equals(item.getHost())) {
                        return;
                    }
                }
            }

            ftpClientModelList.add(client);
            sp.edit().putString(KEY_SP_FTP_CLIENT, JSON.toJSONString(ftpClientModelList)).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the first element equal to the argument according to List.remove, then writes the
     * whole list back to preferences.
     */
    public void removeFTPClient(FTPClientModel client) {
        try {
            if (null == ftpClientModelList) {
                return;
            }
            ftpClientModelList.remove(client);
            sp.edit().putString(KEY_SP_FTP_CLIENT, JSON.toJSONString(ftpClientModelList)).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
