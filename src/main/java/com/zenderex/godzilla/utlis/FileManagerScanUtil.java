/*
 * Walks directories and records, on a shared FileManagerDiskInfo, each file's category with its
 * path, per-folder child counts and a running file total. findDirectory scans a directory's
 * children itself and hands each subdirectory to a fixed pool of ten threads, so one disk-info
 * object is updated from several threads at once. The one-level variant never descends; it
 * registers subdirectory paths under five fixed categories instead.
 */
package com.zenderex.godzilla.utlis;

import com.zenderex.godzilla.FileManager;
import com.zenderex.godzilla.bean.FileManagerDiskInfo;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class FileManagerScanUtil {
    /**
     * Ten fixed threads with an unbounded queue, so while the pool is running, extra directory
     * tasks wait in the queue rather than being rejected.
     */
    public static final ThreadPoolExecutor executorService = new ThreadPoolExecutor(10, 10, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(), new ThreadPoolExecutor.DiscardOldestPolicy());
    private static final AtomicBoolean isTimeOut = new AtomicBoolean(false);
    static final Runnable runnable = new Runnable() {
        public final void run() {
            FileManagerScanUtil.isTimeOut.set(true);
        }
    };

    public static void scanFindDirectory(FileManagerDiskInfo usbBean, File file) {
    }

    public static void scanFindDirectoryOneLevel(FileManagerDiskInfo usbBean, File file) {
        file.getPath();
        findDirectoryOneLevel(usbBean, file);
    }

    private static void findDirectoryOneLevel(FileManagerDiskInfo usbBean, File file) {
        File[] files = FileManagerFileUtils.fileFilter(file);
        if (files != null) {
            // The five category keys are looked up once per call, not once for each child.
            String apkName = FileManager.init().getDiskInfoManager().getFileTypeByType("apk").accept();
            String imgName = FileManager.init().getDiskInfoManager().getFileTypeByType("img").accept();
            String musicName = FileManager.init().getDiskInfoManager().getFileTypeByType("mp3").accept();
            String videoName = FileManager.init().getDiskInfoManager().getFileTypeByType("video").accept();
            String txtName = FileManager.init().getDiskInfoManager().getFileTypeByType("txt").accept();
            int fileCount = 0;
            for (final File child : files) {
                if (child.isFile()) {
                    fileCount++;
                    findFileCategory(child, usbBean);
                } else {
                    // A subdirectory is not opened here; its path is added to each of the five
                    // categories.
                    usbBean.addStatisticClass(apkName, child.getAbsolutePath());
                    usbBean.addStatisticClass(imgName, child.getAbsolutePath());
                    usbBean.addStatisticClass(musicName, child.getAbsolutePath());
                    usbBean.addStatisticClass(videoName, child.getAbsolutePath());
                    usbBean.addStatisticClass(txtName, child.getAbsolutePath());
                }
            }
            // Folder counts include subdirectories while the file total counts only regular files,
            // so 3 files and 2 folders give 5 and 3.
            usbBean.addNumberOfFilesUnderTheFolder(file.getAbsolutePath(), files.length);
            usbBean.increaseFileCount(fileCount);
        }
    }

    private static void findFile(File file, FileManagerDiskInfo usbBean, String path) {
        usbBean.addStatisticClass(FileManagerFileTypeUtils.getFileType(file.getAbsolutePath()).accept(), path == null ? file.getAbsolutePath() : path);
    }

    public static void findDirectory(final FileManagerDiskInfo usbBean, File file) {
        if (file != null) {
            if (file.isDirectory()) {
                File[] files = FileManagerFileUtils.fileFilter(file);
                if (files != null) {
                    int fileCount = 0;
                    for (final File child : files) {
                        if (child.isFile()) {
                            fileCount++;
                            findFileCategory(child, usbBean);
                        } else {
                            // child is final so the anonymous task can capture it. This call
                            // returns before the queued subdirectory scans finish.
                            executorService.execute(new Runnable() {
                                public void run() {
                                    FileManagerScanUtil.findDirectory(usbBean, child);
                                }
                            });
                        }
                    }
                    usbBean.addNumberOfFilesUnderTheFolder(file.getAbsolutePath(), files.length);
                    usbBean.increaseFileCount(fileCount);
                    return;
                }
                // When fileFilter returns null, nothing is recorded for this directory.
                return;
            }
            // A regular file passed in directly counts as one entry under its own path and adds
            // one to the total.
            findFileCategory(file, usbBean);
            usbBean.addNumberOfFilesUnderTheFolder(file.getAbsolutePath(), 1);
            usbBean.increaseFileCount(1);
        }
    }

    public static void findFileCategory(File file, FileManagerDiskInfo usbBean) {
        // The category key is the accept() value of the file's FileType, so "none", "folder" and
        // path lookups all feed the same statistics map.
        usbBean.addStatisticClass(FileManagerFileTypeUtils.getFileType(file.getAbsolutePath()).accept(), file.getAbsolutePath());
    }
}
