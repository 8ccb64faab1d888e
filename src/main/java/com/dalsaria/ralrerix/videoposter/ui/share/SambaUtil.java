/*
 * Browses and copies files on SMB shares through the smb1 library. connectFolder lists a share
 * folder on a background thread, keeps folders and media files, and reports back on the main
 * thread; sort then puts folders before files. copyToDisk copies one shared file into the app's
 * external "temps" directory, reusing an existing copy, and deleteLyrics prunes that same
 * directory to the names it is given. A blank user name or password means connecting without NTLM
 * credentials.
 */
package com.dalsaria.ralrerix.videoposter.ui.share;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dalsaria.leradplayer.activity.PlayerActivity;
import com.dalsaria.leradplayer.util.RalrerixMediaUtil;
import com.dalsaria.ralrerix.videoposter.application.VideoPosterApplication;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.MD5Util;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.TextUtil;
import com.dalsaria.ralrerix.videoposter.ui.share.model.ShareFileModel;
import com.dalsaria.ralrerix.videoposter.ui.share.sort.ShareFileSortHelper;
import com.zenderex.godzilla.utlis.FileManagerFileUtils;
import com.zenderex.godzilla.utlis.FileUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import smb1.smb.NtlmPasswordAuthentication;
import smb1.smb.SmbAuthException;
import smb1.smb.SmbFile;
import smb1.smb.SmbFileInputStream;

public class SambaUtil {

    /**
     * @Description:根据实际存在的歌词对歌词缓存文件夹中缓存的歌词进行删减
     */
    public static void deleteLyrics(List<String> lyrics) {
        // 读取缓存的歌词文件夹中的文件，如果有歌词文件在实际存在的歌词中存在就留着否则删除
        File file = VideoPosterApplication.instance.getApplicationContext().getExternalFilesDir("temps");
        // A missing directory or a null or empty listing leaves nothing to prune.
        if (file != null && file.exists() && file.listFiles() != null && file.listFiles().length > 0) {
            for (File lyric : file.listFiles()) {
                // Files are matched by bare name, so callers must pass names in copyToDisk's
                // md5_name form to keep them; with a null or empty list, every file goes to
                // FileUtils.deleteFile.
                if (!checkExit(lyrics, lyric.getName())) {
                    FileUtils.deleteFile(lyric);
                }
            }
        }
    }

    /**
     * @Description:检查歌词2是否存在于歌词列表1中
     */
    private static boolean checkExit(List<String> lrc1, String lrc2) {
        // Exact, case-sensitive match; a null list, an empty list or a null name each give false.
        if (lrc1 != null && lrc1.size() > 0 && lrc2 != null) {
            for (String lr : lrc1) {
                if (lrc2.equals(lr)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the absolute path of a local copy of the SMB file, or null on failure. The copy is
     * named md5(videoUrl) + "_" + the file name, so the same name on two shares gives two
     * different files.
     */
    public static String copyToDisk(String videoUrl, String userName, String pwd) {
        File file = null;
        String name = FileManagerFileUtils.getFileName(videoUrl);
        String result = null;
        try {
            File fileDir = VideoPosterApplication.instance.getApplicationContext().getExternalFilesDir("temps");
            file = new File(fileDir, MD5Util.md5(videoUrl) + "_" + name);
            // The cache key is the whole URL (its MD5 before the bare file name), so an existing
            // copy of the same shared file is returned without copying.
            if (file.exists()) {
                return file.getAbsolutePath();
            }

            // createNewFile returns false when the file already exists; an IOException here goes
            // to the outer catch, and the method returns null.
            file.createNewFile();

            if (failedFile(file)) {
                return null;
            }
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            BufferedOutputStream bufferedOutputStream = null;
            SmbFileInputStream smbInputStream = null;
            try {
                SmbFile fileIn = null;
                // Counts attempts: the loop test compares -1, 0 and 1 with 2 before incrementing,
                // so there are three tries, and each failed try is logged and then rebuilt from
                // scratch.
                int timeout = -1;
                bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
                // 最多尝试三次打开共享文件
                while (timeout++ < 2) {
                    try {
                        if (TextUtil.isBlank(userName) || TextUtil.isBlank(pwd)) {
                            fileIn = new SmbFile(videoUrl);
                        } else {
                            NtlmPasswordAuthentication authentication = new NtlmPasswordAuthentication(null, userName, pwd);
                            fileIn = new SmbFile(videoUrl, authentication);
                        }
                        smbInputStream = new SmbFileInputStream(fileIn);
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Copies in chunks of the buffer's size until read returns -1 at end of stream.
                byte[] buffer = new byte[65460];
                int len;
                while ((len = smbInputStream.read(buffer)) != -1) {
                    bufferedOutputStream.write(buffer, 0, len);
                }

                bufferedOutputStream.flush();
                // Set only after the flush succeeds, so any exception above leaves result null and
                // null is returned.
                result = file.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
                // 复制失败时删除不完整的文件，避免下次被当作缓存返回
                file.delete();
            } finally {
                // The nested finally closes the SMB stream even if closing the local streams
                // throws; the outer catch then logs that exception, and a path already set is
                // still returned.
                try {
                    if (bufferedOutputStream != null) {
                        bufferedOutputStream.close();
                    }

                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                } finally {
                    if (smbInputStream != null) {
                        smbInputStream.close();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private static boolean failedFile(final File file) {
        return file == null || !file.exists();
    }

    public interface FolderListener {
        void onReceiverFolderList(List<ShareFileModel> modelList);

        void checkAccount(ShareFileModel shareFileModel);
    }

    public static boolean isAVFile(String path) {
        return RalrerixMediaUtil.isMediaFile(path);
    }

    /**
     * Folders first, then files, each by name.
     */
    public static List<ShareFileModel> sort(List<ShareFileModel> list) {
        // A null input gives null; an empty list gives a new empty list.
        if (list == null) {
            return null;
        }
        List<ShareFileModel> folders = new ArrayList<>();
        List<ShareFileModel> files = new ArrayList<>();
        for (ShareFileModel model : list) {
            // isFile decides the group, so any entry that is not a file is treated as a folder.
            if (model.isFile()) {
                files.add(model);
            } else {
                folders.add(model);
            }
        }
        Collections.sort(folders, new ShareFileSortHelper());
        Collections.sort(files, new ShareFileSortHelper());
        // Returns a new list, and the input keeps its order; for [b.mp4, Docs, a.mkv] the result
        // starts with Docs, followed by the two files in ShareFileSortHelper's order.
        folders.addAll(files);
        return folders;
    }

    public static void play(Context context, String url, int type, int routerType, int videoId) {
        PlayerActivity.launcher(context, url, routerType, type, videoId, true);
    }

    /**
     * Lists the folder (SMB1, jcifs 1.x) on a worker thread, without credentials when userName or
     * pwd is blank. On the main thread the listener gets the folders and media files, null on a
     * failure, or checkAccount when the share wants an account.
     */
    public static void connectFolder(final ShareFileModel model, final FolderListener listener, final String userName, final String pwd) {
        // Bound to the main looper, so listener callbacks run on the UI thread whichever thread
        // called this.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                SmbFile folder;
                if (TextUtil.isBlank(userName) || TextUtil.isBlank(pwd)) {
                    folder = new SmbFile(model.getUrl());
                } else {
                    folder = new SmbFile(model.getUrl(), new NtlmPasswordAuthentication(null, userName, pwd));
                }
                folder.setUseCaches(false);
                final List<ShareFileModel> list = new ArrayList<>();
                // An SmbAuthException anywhere in this block leads to checkAccount; any other
                // exception leads to a null list.
                for (SmbFile file : folder.listFiles()) {
                    String name = file.getName();
                    // Skips hidden entries, dot-names and non-media files; folders are kept unless
                    // they are hidden or start with a dot.
                    if (file.isHidden() || name.startsWith(".") || (file.isFile() && !isAVFile(file.getPath()))) {
                        continue;
                    }
                    ShareFileModel child = new ShareFileModel();
                    // Directory names can end in "/"; "Movies/" is stored as "Movies".
                    child.setName(name.endsWith("/") ? name.substring(0, name.length() - 1) : name);
                    child.setFile(file.isFile());
                    child.setLength(file.isFile() ? file.length() : 0);
                    child.setUrl(file.getPath());
                    // Children inherit ip and sec from the listed folder and link back to it
                    // through parent.
                    child.setIp(model.getIp());
                    child.setSec(model.isSec());
                    child.setParent(model);
                    child.setCreateTime(file.createTime());
                    list.add(child);
                }
                handler.post(() -> listener.onReceiverFolderList(list));
            } catch (final Exception e) {
                e.printStackTrace();
                // Hands back the same folder model, which the caller can pass to connectFolder
                // again along with a user name and password.
                if (e instanceof SmbAuthException) {
                    handler.post(() -> listener.checkAccount(model));
                } else {
                    handler.post(() -> listener.onReceiverFolderList(null));
                }
            }
        }, "T-ShareConnectFolder").start();
    }
}
