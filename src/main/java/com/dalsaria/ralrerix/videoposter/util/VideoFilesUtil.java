/*
 * Walks a directory tree and emits the absolute path of each video file into an RxJava emitter; it
 * also formats duration, height and frame-rate tags for display. getAllTheVideos drives a
 * breadth-first scan and then completes the emitter, while getAllFiles is a recursive walk that
 * emits files but never calls onComplete. Both classify each file through
 * VideoDiskInfoManager.getFileTypeByPath and keep those whose accept() returns video. The static
 * firstImportTime is shared across scans and paces the breadth-first scan with short sleeps.
 */
package com.dalsaria.ralrerix.videoposter.util;

import com.dalsaria.leradplayer.util.FormatUtil;

import io.reactivex.ObservableEmitter;

import java.io.File;
import java.util.LinkedList;
import java.util.Queue;

public class VideoFilesUtil {


    /**
     * 用于统计导入时间
     */
    private static long firstImportTime;

    /**
     * 截取文件名
     * type=false 获取无后缀文件名
     * type=true  获取带后缀文件名
     */
    public static String getFileName(String videoName, boolean type) {
        // Takes the text between the last slash and either the end or the last dot, and returns
        // null when either index is missing; for example, ("/a/b.mp4", false) gives b, and
        // ("b.mp4", true) gives null because there is no slash.
        int startIndex = videoName.lastIndexOf("/");
        int endIndex = type ? videoName.length() : videoName.lastIndexOf(".");
        return -1 == startIndex || -1 == endIndex ? null : videoName.substring(startIndex + 1, endIndex);
    }

    /**
     * 获取指定目录下所有可播放的文件
     *
     * @param diskInfo    扫描目录
     */

    public static void getAllTheVideos(File diskInfo, ObservableEmitter<String> channelProgram) {
        // onComplete is sent once the scan returns, including after its early returns for a
        // missing root or an empty listing.
        bfsSearchFile(diskInfo, channelProgram);
        channelProgram.onComplete();
    }

    /**
     * 递归扫描
     */
    public static void getAllFiles(File diskInfo, ObservableEmitter<String> channelProgram) {
        try {
            // Only entries accepted by FilenameTypeFilter are listed; a null or empty listing
            // simply ends this level.
            File[] files = diskInfo.listFiles(new FilenameTypeFilter());
            if (files != null && files.length > 0) {
                VideoDiskInfoManager manager = VideoDiskInfoManager.getInstance();

                for (File file : files) {
                    if (file.isDirectory()) {
                        getAllFiles(file, channelProgram);
                    } else {
                        if ("video".equals(manager.getFileTypeByPath(file).accept())) {
                            file.getAbsoluteFile();
                            channelProgram.onNext(file.getAbsoluteFile().toString());
                        }
                    }
                }

            }
        } catch (Exception e) {
            // An exception stops the loop only at the level where it occurs and is reported
            // through onError; parent levels then carry on with their remaining entries.
            channelProgram.onError(e);
        }
    }


    /**
     * 广度优先遍历扫描
     */
    private static void bfsSearchFile(File disk, ObservableEmitter<String> channelProgram) {
        try {
            // Resets the shared pacing clock at the start of each scan, so the 3 s interval below
            // counts from here.
            firstImportTime = System.currentTimeMillis();
            long currentTimeMillis = System.currentTimeMillis();
            Queue<File> queue = new LinkedList<>();
            // A null or non-existent root ends the scan silently, with nothing emitted.
            if (disk == null || !disk.exists()) return;
            //因为直接设置到当前目录，所以要首先处理当前目录
            VideoDiskInfoManager manager = VideoDiskInfoManager.getInstance();
            // The root itself is checked first because it may be a single file; listFiles on a
            // file then returns null, and the scan ends there.
            if (disk.isFile()) {
                if ("video".equals(manager.getFileTypeByPath(disk).accept())) {
                    channelProgram.onNext(disk.getAbsolutePath());
                    currentTimeMillis = System.currentTimeMillis();
                }
            }
            // Only the root level is listed through FilenameTypeFilter; the queued subdirectories
            // below are listed without a filter.
            File[] files = disk.listFiles(new FilenameTypeFilter());
            if (files == null || files.length == 0) return;
            for (File file : files) {
                if (file.isDirectory()) {
                    queue.offer(file);
                } else {
                    if ("video".equals(manager.getFileTypeByPath(file).accept())) {
                        channelProgram.onNext(file.getAbsolutePath());
                        currentTimeMillis = System.currentTimeMillis();
                    }
                }
            }
            // Directories are handled first in, first out, so every entry at one depth is emitted
            // before any deeper one; a directory deleted after being queued is skipped.
            while (!queue.isEmpty()) {
                File offer = queue.poll();
                if (offer == null || !offer.exists()) continue;
                files = offer.listFiles();
                if (files == null || files.length == 0) continue;
                for (File file : files) {
                    if (file.isDirectory()) queue.offer(file);
                    else {
                        if ("video".equals(manager.getFileTypeByPath(file).accept())) {
                            channelProgram.onNext(file.getAbsoluteFile().toString());
                            currentTimeMillis = System.currentTimeMillis();
                        }
                    }
                    // Once more than 3000 ms have passed since the last pause, the thread sleeps
                    // 50 ms and restarts the clock. An interrupt restores the flag and ends the
                    // scan early, after which getAllTheVideos still completes the emitter.
                    try {
                        if ((System.currentTimeMillis() - firstImportTime) > 3000) {
                            Thread.sleep(50L);
                            firstImportTime = System.currentTimeMillis();
                        }
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return;
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            // Any other exception goes to onError and ends the whole scan.
            channelProgram.onError(e);
        }
    }


    public static String getDurationTag(long duration) {
        return FormatUtil.formatDuration(duration);
    }

    public static String getHeightTag(int videoHeightParam) {
        // Maps a height to the nearest standard tier at or below it; for example, 1000 gives 720P
        // and 2000 gives 2K. Heights under 144 print the raw value with P, and zero or negative
        // heights give an empty string.
        if (videoHeightParam <= 0) return "";
        String heightTag;
        if (videoHeightParam < 144) {
            heightTag = videoHeightParam + "P";
        } else if (videoHeightParam < 240) {
            heightTag = "144p";
        } else if (videoHeightParam < 360) {
            heightTag = "240P";
        } else if (videoHeightParam < 480) {
            heightTag = "360P";
        } else if (videoHeightParam < 720) {
            heightTag = "480P";
        } else if (videoHeightParam < 1080) {
            heightTag = "720P";
        } else if (videoHeightParam < 1440) {
            heightTag = "1080P";
        } else if (videoHeightParam < 2160) {
            heightTag = "2K";
        } else if (videoHeightParam < 4320) {
            heightTag = "4K";
        } else {
            heightTag = "8K";
        }
        return heightTag;
    }

    public static String getFpsTag(int fps) {
        // A zero rate yields an empty tag; for example, 30 gives 30FPS.
        return fps == 0 ? "" : fps + "FPS";
    }

}
