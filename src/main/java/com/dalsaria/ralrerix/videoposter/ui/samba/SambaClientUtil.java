package com.dalsaria.ralrerix.videoposter.ui.samba;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaDataSource;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalsaria.leradplayer.activity.PlayerActivity;
import com.dalsaria.leradplayer.util.RalrerixMediaUtil;
import com.dalsaria.player.streamserver.helper.SmbHelper;
import com.dalsaria.player.streamserver.jcifs.smb.SmbFile2;
import com.dalsaria.player.streamserver.smb1.smb.SmbFile1;
import com.dalsaria.ralrerix.videoposter.application.VideoPosterApplication;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoMatchItem;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.MD5Util;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.TextUtil;
import com.dalsaria.ralrerix.videoposter.ui.samba.model.SambaFileModel;
import com.dalsaria.ralrerix.videoposter.ui.samba.sort.SambaFileSortHelper;
import com.dalsaria.ralrerix.videoposter.util.PinYinUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Samba helpers for the share screens, the library and the search: jcifs settings, listing a
 * folder (SMB1 through jcifs 1.x, SMB2/3 through jcifs-ng, as SmbHelper finds for the host),
 * scanning folders for the library, playing and thumbnails.
 */
public class SambaClientUtil {

    private static final String SMB_SCHEMA = "smb://";
    private static final long NFO_MAX_SIZE = 10 * 1024 * 1024;

    /**
     * Set to true to stop a running scan.
     */
    public static volatile boolean sCancelScan = false;

    public interface OnSambaFolderConnectListener {
        void onConnectSambaFolderModelSuccess(SambaFileModel sambaFileModel, List<SambaFileModel> data);

        void onConnectSambaFolderModelFailed(SambaFileModel sambaFileModel);
    }

    /**
     * jcifs settings (system properties, which jcifs 1.x and jcifs-ng read): short timeouts, no
     * DFS, and names resolved without NetBIOS broadcasts.
     */
    public static void initSamba() {
        System.setProperty("jcifs.smb.client.responseTimeout", "5000");
        System.setProperty("jcifs.smb.client.soTimeout", "5000");
        System.setProperty("jcifs.smb.client.connTimeout", "2000");
        System.setProperty("jcifs.smb.client.dfs.disabled", "true");
        System.setProperty("jcifs.resolveOrder", "LMHOSTS,DNS");
        System.setProperty("jcifs.netbios.baddr", "127.255.255.255");
    }

    public static boolean isSmbFile(String path) {
        return path != null && path.toLowerCase().startsWith(SMB_SCHEMA);
    }

    /**
     * A video or audio file.
     */
    public static boolean isAVFile(String path) {
        return RalrerixMediaUtil.isMediaFile(path);
    }

    /**
     * A subtitle or lyrics file.
     */
    public static boolean isLyrc(String path) {
        return RalrerixMediaUtil.isSubtitleFile(path);
    }

    /**
     * Folders first, then files, each by name.
     */
    public static List<SambaFileModel> sort(List<SambaFileModel> list) {
        if (list == null) {
            return null;
        }
        List<SambaFileModel> folders = new ArrayList<>();
        List<SambaFileModel> files = new ArrayList<>();
        for (SambaFileModel model : list) {
            if (model.isFile()) {
                files.add(model);
            } else {
                folders.add(model);
            }
        }
        SambaFileSortHelper helper = new SambaFileSortHelper();
        Collections.sort(folders, helper);
        Collections.sort(files, helper);
        List<SambaFileModel> sorted = new ArrayList<>(folders);
        sorted.addAll(files);
        return sorted;
    }

    /**
     * Lists the folder on a worker thread and reports to the listener from there. With onlyMedia
     * the list holds folders and media files, without it every entry (the scan reads NFO files).
     */
    public static void connectSambaFolder(final SambaFileModel folder, final OnSambaFolderConnectListener listener, final boolean onlyMedia) {
        new Thread(() -> {
            try {
                List<SambaFileModel> list = listFolder(folder, onlyMedia);
                if (listener != null) {
                    listener.onConnectSambaFolderModelSuccess(folder, list);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.onConnectSambaFolderModelFailed(folder);
                }
            }
        }, "T-ConnectSambaFolder").start();
    }

    /**
     * The user name and password for the model: its own, else the stored ones of its url or host.
     * The third entry is the host.
     */
    private static String[] credentials(SambaFileModel model) {
        String[] stored = SmbHelper.getInstance().fetchUsernameAndPassword(model.getUrl(), false);
        String name = TextUtil.isEmpty(model.getUsername()) ? stored[0] : model.getUsername();
        String password = TextUtil.isEmpty(model.getPassword()) ? stored[1] : model.getPassword();
        String host = TextUtils.isEmpty(model.getIp()) ? stored[2] : model.getIp();
        return new String[]{name, password, host};
    }

    /**
     * The SMB version that connects to host (1 or 2), probing it on first use; null when neither
     * connects.
     */
    private static Integer smbType(String host, String name, String password) {
        SmbHelper helper = SmbHelper.getInstance();
        Integer type = helper.getSmbType(host);
        if (type == null) {
            helper.checkSmbTypeAndConnect(host, name, password);
            type = helper.getSmbType(host);
        }
        return type;
    }

    static List<SambaFileModel> listFolder(SambaFileModel folder, boolean onlyMedia) throws IOException {
        String[] credentials = credentials(folder);
        String name = credentials[0];
        String password = credentials[1];
        String host = credentials[2];
        Integer type = smbType(host, name, password);
        if (type == null) {
            Throwable error = SmbHelper.getInstance().getConnectError();
            throw new IOException("Cannot connect to " + host, error);
        }
        List<SambaFileModel> list = new ArrayList<>();
        if (type == 1) {
            SmbFile1 dir = SmbHelper.getInstance().createSmbFile1(folder.getUrl(), name, password);
            for (com.dalsaria.player.streamserver.smb1.smb.SmbFile f : dir.listFiles()) {
                boolean isFile = !f.isDirectory();
                add(list, folder, f.getName(), f.getPath(), isFile, isFile ? f.length() : 0, f.lastModified(), onlyMedia, name, password, true);
            }
        } else {
            SmbFile2 dir = SmbHelper.getInstance().createSmbFile2(folder.getUrl(), name, password);
            for (com.dalsaria.player.streamserver.jcifs.smb.SmbFile f : dir.listFiles()) {
                boolean isFile = !f.isDirectory();
                add(list, folder, f.getName(), f.getPath(), isFile, isFile ? f.length() : 0, f.lastModified(), onlyMedia, name, password, false);
            }
        }
        return list;
    }

    private static void add(List<SambaFileModel> list, SambaFileModel folder, String fileName, String url, boolean isFile,
                            long length, long modifyTime, boolean onlyMedia, String name, String password, boolean smb1) {
        if (fileName.endsWith("/")) {
            fileName = fileName.substring(0, fileName.length() - 1);
        }
        // administrative shares (IPC$, C$) and hidden files
        if (fileName.endsWith("$") || fileName.startsWith(".")) {
            return;
        }
        if (onlyMedia && isFile && !RalrerixMediaUtil.isMediaFile(fileName)) {
            return;
        }
        SambaFileModel model = new SambaFileModel();
        model.setName(fileName);
        model.setUrl(url);
        model.setIp(folder.getIp());
        model.setFile(isFile);
        model.setLength(length);
        model.setModifyTime(modifyTime);
        model.setUsername(name);
        model.setPassword(password);
        model.setSmb1(smb1);
        model.setSec(folder.isSec());
        model.setParent(folder);
        list.add(model);
    }

    /**
     * The media files in the given files and folders (folders are walked down), as library items.
     * With scanOption's scraperType 1 the NFO files and images of each folder are copied into
     * the local NFO directory, under the folder's name, where the NFO scraper reads them.
     */
    public static List<VideoMatchItem> scan(List<SambaFileModel> models, Bundle scanOption) {
        boolean nfo = scanOption != null && scanOption.getInt("scraperType") == 1;
        List<VideoMatchItem> items = new ArrayList<>();
        if (models == null) {
            return items;
        }
        List<SambaFileModel> pending = new ArrayList<>(models);
        while (!pending.isEmpty() && !sCancelScan) {
            SambaFileModel model = pending.remove(0);
            if (model == null || model.isAdd()) {
                continue;
            }
            if (model.isFile()) {
                if (RalrerixMediaUtil.isMediaFile(model.getName())) {
                    items.add(toItem(model));
                } else if (nfo && isNfoFile(model.getName()) && model.getParent() != null) {
                    copyNfoFile(model);
                }
                continue;
            }
            try {
                List<SambaFileModel> children = listFolder(model, false);
                pending.addAll(children);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return items;
    }

    private static VideoMatchItem toItem(SambaFileModel model) {
        VideoMatchItem item = new VideoMatchItem();
        String path = model.getUrl();
        item.setFilename(model.getName());
        item.setMd5(MD5Util.md5(path));
        item.setFilePath(path);
        item.setLastModify(model.getModifyTime());
        item.setPinYinName(PinYinUtil.getPinYinHeadChar(model.getName()));
        item.setSourceType(1);
        return item;
    }

    private static boolean isNfoFile(String name) {
        String lower = name.toLowerCase();
        return lower.endsWith(".nfo") || lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png");
    }

    private static void copyNfoFile(SambaFileModel model) {
        if (model.getLength() > NFO_MAX_SIZE) {
            return;
        }
        File dir = new File(RalrerixMediaUtil.getNFODir(VideoPosterApplication.instance), model.getParent().getName());
        File target = new File(dir, model.getName());
        dir.mkdirs();
        try (InputStream in = open(model); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            e.printStackTrace();
            target.delete();
        }
    }

    private static InputStream open(SambaFileModel model) throws IOException {
        String[] credentials = credentials(model);
        Integer type = smbType(credentials[2], credentials[0], credentials[1]);
        if (type == null) {
            throw new IOException("Cannot connect to " + credentials[2]);
        }
        if (type == 1) {
            return SmbHelper.getInstance().createSmbFile1(model.getUrl(), credentials[0], credentials[1]).getInputStream();
        }
        return SmbHelper.getInstance().createSmbFile2(model.getUrl(), credentials[0], credentials[1]).getInputStream();
    }

    /**
     * Hands the smb file to the player (which streams it through the local stream server).
     * False when there is nothing to play.
     */
    public static boolean play(Context context, String path, int type, int routerType, int videoId) {
        if (context == null || !isSmbFile(path)) {
            return false;
        }
        PlayerActivity.launcher(context, path, routerType, type, videoId, true);
        return true;
    }

    /**
     * A frame of the smb video for its cover, read from the share; null when none can be had.
     */
    public static Bitmap getBitmap(String path) {
        if (!isSmbFile(path)) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            SambaFileModel model = new SambaFileModel();
            model.setUrl(path);
            String[] stored = SmbHelper.getInstance().fetchUsernameAndPassword(path, true);
            model.setIp(stored[2]);
            model.setUsername(stored[0]);
            model.setPassword(stored[1]);
            retriever.setDataSource(new SmbDataSource(model));
            return retriever.getFrameAtTime();
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * The bytes of an smb file for MediaMetadataRetriever.
     */
    private static class SmbDataSource extends MediaDataSource {
        private final SambaFileModel model;
        private InputStream in;
        private long position;

        SmbDataSource(SambaFileModel model) {
            this.model = model;
        }

        @Override
        public int readAt(long offset, byte[] buffer, int start, int size) throws IOException {
            if (in == null || offset < position) {
                close();
                in = open(model);
                position = 0;
            }
            while (position < offset) {
                long skipped = in.skip(offset - position);
                if (skipped <= 0) {
                    return -1;
                }
                position += skipped;
            }
            int n = in.read(buffer, start, size);
            if (n > 0) {
                position += n;
            }
            return n;
        }

        @Override
        public long getSize() {
            return -1;
        }

        @Override
        public void close() throws IOException {
            if (in != null) {
                in.close();
                in = null;
            }
        }
    }
}
