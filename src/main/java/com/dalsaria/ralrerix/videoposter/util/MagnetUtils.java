/*
 * Resolves a user-chosen link or file into playback. A uri that doesn't start with "magnet" and
 * has a path goes straight to the player. Magnet links and torrent files are handled differently:
 * torrent files can be local, content, or fetched over http, https or ftp. These are turned into
 * torrent metadata and narrowed to media entries. They are then downloaded sequentially until
 * enough data has arrived to launch the player on a URL built from the downloading file. All state
 * is static and describes one session: begin starts the engine, TorrentEngine callbacks drive the
 * later steps, and clear() or dismissing the loading dialog before playback tears the session
 * down.
 */
package com.dalsaria.ralrerix.videoposter.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.provider.bll.alps.AlpsHelper;
import com.dalsaria.ralrerix.videoposter.ui.samba.SambaClientUtil;
import com.dalsaria.ralrerix.videoposter.widget.MagnetSelectDialog;
import com.dalsaria.leradplayer.activity.PlayerActivity;
import com.dalsaria.leradplayer.util.ToastUtil;
import com.dalsaria.player.magnet.MagnetHelper;
import com.dalsaria.player.magnet.core.BencodeFileItem;
import com.dalsaria.player.magnet.core.Torrent;
import com.dalsaria.player.magnet.core.TorrentDownload;
import com.dalsaria.player.magnet.core.TorrentEngine;
import com.dalsaria.player.magnet.core.TorrentEngineCallback;
import com.dalsaria.player.magnet.core.TorrentMetaInfo;
import com.dalsaria.player.magnet.core.exceptions.DecodeException;
import com.dalsaria.player.magnet.core.utils.FileIOUtils;
import com.dalsaria.player.magnet.core.utils.TorrentUtils;
import com.frostwire.jlibtorrent.Priority;
import com.zenderex.godzilla.utlis.FileManagerSdcardUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 磁力解析工具类
 * 1、将磁力解析成文件
 * 2、将磁力解析成地址
 * 3、将其他方式转成文件
 */
public class MagnetUtils {
    /**
     * One shared loading dialog; its dismiss listener in showLoading is what stops an unfinished
     * session, so closing it has side effects.
     */
    private static ProgressDialog sLoadingDialog;//加载中dialog
    /**
     * Full path of the picked file inside the download directory, set by startDownLoad and read by
     * onTorrentStateChanged to build the play URL.
     */
    private static String sFilePath;//下载中的文件路径
    /**
     * Handle that clear() uses to cancel and remove the current job; depending on how far the
     * session has got, it holds the magnet fetch id, the torrent file path or the torrent id.
     */
    private static String sMagnetId;
    /**
     * Set once the player has been launched; it keeps the state callback from launching twice and
     * keeps dismissal of the loading dialog from clearing a download that is being played.
     */
    private static boolean sIsPlaying;
    /**
     * Source recorded for the session and later stored as the Torrent's file path; for file URIs
     * getResource replaces it with the plain path.
     */
    private static String sUri;
    /**
     * True once an entry was picked in the chooser, so dismissing the chooser keeps the loading
     * dialog open.
     */
    private static boolean sIsDownloading;

    public static void play(Context context, String uri) {
        String message = ResUtil.getString(R.string.parse_magnet_failed);
        if (context == null || uri == null) {
            ToastUtil.show(context, message);
        } else {
            Uri temp = Uri.parse(uri);
            String scheme = temp.getScheme();
            if (scheme == null) {
                File file = new File(uri);
                if (file.exists() && file.isFile()) {
                    begin(context, "file://" + uri);
                } else {
                    ToastUtil.show(context, message);
                }
            } else {
                // A uri that doesn't start with "magnet" and has a non-null path is handed to the
                // player as is; only magnet-prefixed uris or those without a path reach the scheme
                // list below.
                if (!uri.startsWith("magnet") && temp.getPath() != null) {
                    AlpsHelper.recordMagnetEvent("magnet", "live_play", uri);
                    cancelLoading();
                    PlayerActivity.launcher(context, uri, 107);
                } else {
                    // These are the schemes getResource switches on; any other scheme shows the
                    // parse-failed toast.
                    if (scheme.equals("http") || scheme.equals("https") || scheme.equals("magnet") || scheme.equals("file") || scheme.equals("content") || scheme.equals("ftp")) {
                        begin(context, uri);
                    } else {
                        ToastUtil.show(context, message);
                    }
                    return;
                }
            }

        }
    }

    /**
     * Starts a session: shows the loading dialog, installs the engine callback, applies the
     * default settings and starts the engine, then passes the uri to getMagnetResource, which does
     * the fetching on its own thread.
     */
    private static void begin(final Context context, String uri) {
        AlpsHelper.recordMagnetEvent("magnet", "magnet_play", uri);
        showLoading(context);
        sIsPlaying = false;
        TorrentEngine.getInstance().setContext(context);

        TorrentEngine.getInstance().setCallback(new TorrentEngineCallback() {
            @Override
            public void onEngineStarted() {

            }

            @Override
            public void onTorrentAdded(String in) {

            }

            @Override
            public void onTorrentStateChanged(String infoHash) {
                TorrentDownload download = TorrentEngine.getInstance().getTask(infoHash);
                if (download == null) {

                } else {
                    // The player starts once progress is over 2 or more than 15,000,000 bytes have
                    // arrived; this callback fires on every state change, so sIsPlaying limits the
                    // launch to one.
                    if (download.getProgress() > 2 || download.getTotalReceivedBytes() > 15000000) {
                        if (!sIsPlaying) {
                            sIsPlaying = true;
                            // The URL is built from the picked file's path and the torrent's size,
                            // so startDownLoad must have set sFilePath before this point.
                            String url = MagnetHelper.play(sFilePath, download.getSize());

                            PlayerActivity.launcher(context, url, 107);
                        }

                        // sIsPlaying is already true here, so the dismiss listener from
                        // showLoading doesn't call clear() and the download keeps feeding the
                        // player.
                        cancelLoading();

                    } else {
                        if (sLoadingDialog != null && download != null) {
                            // Example: 2,500,000 received bytes shows as "2500K", since the count
                            // is divided by 1000 with integer division.
                            sLoadingDialog.setMessage("资源下载中:已下载" + download.getTotalReceivedBytes() / (long) 1000 + "K，速度：" + download.getDownloadSpeed());
                        }

                    }
                    download.getTotalReceivedBytes();
                    download.getDownloadSpeed();
                    download.getTotalSeeds();
                    download.getTotalPeers();
                    download.getTrackersUrl().size();
                }
            }

            @Override
            public void onTorrentRemoved(String infoHash) {

            }

            @Override
            public void onTorrentMetadataLoaded(String infoHash, Exception e) {

            }

            // A finished download is removed from the engine through clear(), which also resets
            // the session handle and source.
            @Override
            public void onTorrentFinished(String infoHash) {
                //开启自动删除功能
                clear();
            }

            @Override
            public void onTorrentResumed(String infoHash) {

            }

            @Override
            public void onTorrentPaused(String infoHash) {

            }

            @Override
            public void onTorrentMoved(String infoHash, boolean success) {

            }

            @Override
            public void onRestoreSessionError(String infoHash) {

            }

            @Override
            public void onIpFilterParsed(boolean success) {

            }

            @Override
            public void onMagnetLoaded(String infoHash, byte[] torrentData) {
                // A decode failure shows a failure toast and closes the loading dialog.
                try {
                    TorrentMetaInfo info = new TorrentMetaInfo(torrentData);
                    ToastUtil.show(context, ResUtil.getString(R.string.parse_magnet_complete));
                    // Only magnets reach getDownloadInfo from here, after their metadata arrives;
                    // for the other schemes getResource calls it directly.
                    getDownloadInfo(context, info, true);
                } catch (DecodeException e) {
                    e.printStackTrace();
                    ToastUtil.show(context, ResUtil.getString(R.string.parse_magnet_failed));
                    postCancelLoading();
                }
            }
        });

        TorrentEngine.getInstance().setSettings(getDefaultSettings());
        TorrentEngine.getInstance().start();

        getMagnetResource(context, uri);
    }

    /**
     * Builds the fixed engine settings every session uses: cache size 10240 and 16 active seeds
     * and downloads.
     */
    private static TorrentEngine.Settings getDefaultSettings() {
        TorrentEngine.Settings settings = new TorrentEngine.Settings();
        settings.cacheSize = 10240;
        settings.activeSeeds = 16;
        settings.activeDownloads = 16;

        return settings;
    }

    /**
     * On a new thread, first cancels and removes whatever job sMagnetId still names from an
     * earlier session, printing and ignoring any failure. It then records the uri and waits two
     * seconds before calling getResource.
     */
    private static void getMagnetResource(Context context, String uri) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(sMagnetId)) {
                    try {
                        TorrentEngine.getInstance().cancelFetchMagnet(sMagnetId);
                        TorrentEngine.getInstance().getTask(sMagnetId).remove(false);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    sMagnetId = null;
                    sUri = null;
                }
                try {
                    sUri = uri;
                    Thread.sleep(2000);
                    getResource(context, uri);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Turns the uri into metadata by scheme. A magnet only starts a fetch and returns placeholder
     * metadata; its file list comes later through onMagnetLoaded. Torrent sources are parsed at
     * once and passed to getDownloadInfo: http, https and ftp are downloaded to a temp file,
     * content is copied to one, and file is read in place. An unlisted scheme does nothing and
     * returns null.
     */
    private static TorrentMetaInfo getResource(Context context, String uri) {
        TorrentMetaInfo info = null;
        try {
            Uri temp = Uri.parse(uri);

            if (temp != null && temp.getScheme() != null) {
                switch (temp.getScheme()) {
                    case "magnet":
                        sMagnetId = TorrentEngine.getInstance().fetchMagnet(uri);
                        info = new TorrentMetaInfo(sMagnetId, sMagnetId);
                        break;
                    case "http":
                    case "https":
                    case "ftp":
                        File cachedFile = FileIOUtils.makeTempFile(context, ".torrent");
                        TorrentUtils.fetchByHTTP(context, uri, cachedFile);
                        sMagnetId = cachedFile.getAbsolutePath();
                        info = new TorrentMetaInfo(cachedFile.getAbsolutePath());
                        getDownloadInfo(context, info, false);
                        break;
                    case "file":
                        sMagnetId = temp.getPath();
                        sUri = temp.getPath();
                        info = new TorrentMetaInfo(temp.getPath());
                        getDownloadInfo(context, info, false);
                        break;
                    case "content":
                        cachedFile = FileIOUtils.makeTempFile(context, ".torrent");
                        FileIOUtils.copyContentURIToFile(context, temp, cachedFile);
                        sMagnetId = cachedFile.getAbsolutePath();
                        info = new TorrentMetaInfo(cachedFile.getAbsolutePath());
                        getDownloadInfo(context, info, false);
                        break;
                }
            }
        } catch (Throwable throwable) {
            // Any failure, including a torrent that can't be parsed, shows the failure toast and
            // dismisses the loading dialog through the main looper, because this runs on a worker
            // thread.
            throwable.printStackTrace();
            ToastUtil.show(context, ResUtil.getString(R.string.parse_magnet_failed));
            postCancelLoading();
        }

        return info;
    }

    /**
     * Keeps only entries that isAVFile accepts. Several matches open a chooser on the main thread,
     * exactly one starts at once, and none shows a not-found toast. The chooser is given only the
     * accepted entries.
     */
    private static void getDownloadInfo(Context context, TorrentMetaInfo info, boolean isFromMagnet) {
        List<BencodeFileItem> fileList = new ArrayList<>();

        if (info != null && info.fileList != null) {
            for (BencodeFileItem fileItem : info.fileList) {
                if (SambaClientUtil.isAVFile(fileItem.getPath())) {

                    fileList.add(fileItem);
                }
            }
            AlpsHelper.recordMagnetEvent("magnet", "magnet_parse_success", info.torrentName);
        }

        // Reset before the chooser opens. If the chooser is dismissed without a pick, the dismiss
        // listener closes the loading dialog, whose own listener then calls clear().
        sIsDownloading = false;
        if (fileList.size() > 1) {

            //多元素时dialog选择
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    final MagnetSelectDialog dialog = new MagnetSelectDialog(context);
                    dialog.setData(fileList, new MagnetSelectDialog.OnSelectListener() {
                        @Override
                        public void onSelect(BencodeFileItem item) {
                            // Set before dismiss() so the dismiss listener sees the pick and
                            // leaves the loading dialog up during the download.
                            sIsDownloading = true;
                            startDownLoad(context, info, isFromMagnet, item);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (!sIsDownloading) {
                                cancelLoading();
                            }
                        }
                    });

                }
            });
        } else if (fileList.size() == 1) {
            //只有一个元素时直接播放这个元素
            startDownLoad(context, info, isFromMagnet, fileList.get(0));
        } else {
            ToastUtil.show(context, ResUtil.getString(R.string.magnet_not_found));
        }
    }

    /**
     * On a new thread: builds per-file priorities for the picked entry, empties and recreates the
     * download directory, then creates the Torrent and hands it to the engine. It also updates
     * sFilePath and sMagnetId, which the state callback and clear() depend on.
     */
    private static void startDownLoad(final Context context, final TorrentMetaInfo info, final boolean isFromMagnet, final BencodeFileItem selectItem) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                String path = null;
                // Each list position is a file index in the torrent, and entries are matched to
                // the pick by path. Example: if isAVFile accepts entries 0 and 1, isLyrc accepts
                // entry 2 and entry 3 matches neither, picking entry 0 gives SEVEN, IGNORE,
                // NORMAL, IGNORE.
                List<Priority> priorities = new ArrayList<Priority>(Collections.nCopies(info.fileList.size(), Priority.NORMAL)); // by default
                if (info.fileList != null) {
                    for (BencodeFileItem fileItem : info.fileList) {
                        if (SambaClientUtil.isAVFile(fileItem.getPath())) {
                            BencodeFileItem fileItem1 = selectItem;
                            if (fileItem.getPath().equals(fileItem1.getPath())) {
                                priorities.set(fileItem.getIndex(), Priority.SEVEN);// the priority goes at this file's own index in the torrent
                                path = fileItem.getPath();
                            } else {
                                priorities.set(fileItem.getIndex(), Priority.IGNORE);
                            }

                        } else if (SambaClientUtil.isLyrc(fileItem.getPath())) {
                            priorities.set(fileItem.getIndex(), Priority.NORMAL);
                        } else {
                            priorities.set(fileItem.getIndex(), Priority.IGNORE);
                        }
                    }
                }
                //建立文件夹
                String directory = FileManagerSdcardUtils.getLocalSDCardPath() + "/dalsaria/videoplayer/magnet/";
                File file = new File(directory);
                // Any earlier download directory is deleted first, so only one session's files are
                // kept; if mkdirs then fails the thread returns and nothing is downloaded.
                if (file.exists() && file.isDirectory()) {
                    com.dalsaria.player.magnet.core.utils.FileUtils.deleteDirectory(file);
                }
                if (!file.mkdirs()) {
                    return;
                }
                Torrent torrent
                        = new Torrent(info.sha1Hash, info.torrentName, priorities, directory, System.currentTimeMillis());
                torrent.setTorrentFilePath(sUri);
                // For magnets, the metadata the engine already loaded is taken out of its cache.
                // When present it is written to the data directory and that file becomes the
                // torrent path; otherwise the torrent is flagged as still needing metadata.
                if (isFromMagnet) {
                    byte[] torrentData = TorrentEngine.getInstance().getLoadedMagnet(torrent.getId());
                    TorrentEngine.getInstance().removeLoadedMagnet(torrent.getId());
                    if (torrentData != null) {
                        torrent.setDownloadingMetadata(false);
                        //将种子数据保存到本地
                        try {
                            torrent.setTorrentFilePath(TorrentUtils.torrentToDataDir(context, torrent.getId(), torrentData));
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    } else {
                        torrent.setDownloadingMetadata(true);
                    }
                }

                // Session state is updated before download() so the state callback sees the new
                // file path and a reset sIsPlaying, and clear() now targets this torrent's id.
                sFilePath = torrent.getDownloadPath() + path;
                sIsPlaying = false;
                sMagnetId = torrent.getId();
                // Sequential download requests pieces in order rather than rarest first.
                torrent.setSequentialDownload(true);
                torrent.setPaused(false);
                TorrentEngine.getInstance().download(torrent);
            }
        }).start();
    }

    //显示loading 框
    private static void showLoading(final Context context) {
        // One dialog is reused across calls: it is created on first use and the field is nulled on
        // dismissal. Dismissing it before sIsPlaying is set calls clear() and so stops the fetch
        // or download; this can happen with the back key, since outside touches are blocked. Any
        // exception while building or showing it is printed and ignored.
        try {
            if (sLoadingDialog == null) {
                sLoadingDialog = new ProgressDialog(context);

                sLoadingDialog.setCanceledOnTouchOutside(false);
                sLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        sLoadingDialog = null;
                        if (!sIsPlaying) {
                            MagnetUtils.clear();
                        }
                    }
                });
            }
            sLoadingDialog.setMessage(ResUtil.getString(R.string.magenet_in_parse));
            sLoadingDialog.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Dialog dismissal must run on the main thread, so worker threads call this instead of
     * cancelLoading.
     */
    private static void postCancelLoading() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                cancelLoading();
            }
        });
    }

    //取消 loading 框
    private static void cancelLoading() {
        // Dismisses only a dialog that is showing, so repeated calls do nothing extra; the
        // dismissal runs the listener set in showLoading.
        try {
            if (sLoadingDialog != null && sLoadingDialog.isShowing()) {
                sLoadingDialog.dismiss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * When a session handle is set, cancels any pending magnet fetch and removes the engine task
     * if one exists, printing failures. It then forgets the handle and the source uri; with no
     * handle it does nothing.
     */
    public static void clear() {
        //停止下载
        if (!TextUtils.isEmpty(sMagnetId)) {
            try {
                TorrentEngine.getInstance().cancelFetchMagnet(sMagnetId);
                if (TorrentEngine.getInstance().getTask(sMagnetId) != null) {
                    TorrentEngine.getInstance().getTask(sMagnetId).remove(false);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            sMagnetId = null;
            sUri = null;
        }
    }
}
