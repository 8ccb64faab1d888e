/*
 * Downloads one DownloadEntry over HTTP into a file chosen by the config, resuming from the
 * entry's saved length. It checks the result by file size and, when an MD5 is set, by digest.
 * run() calls download() again and again until a pass sets finished or trytimes reaches
 * maxTryTimes. Each pass picks a URL from trytimes, streams the body into the file, then records
 * the outcome on the shared entry and tells the callback. A failed pass either raises trytimes or
 * resets the entry and deletes the file, so the next pass moves on to the next URL; pause and
 * cancel are read from the entry's flags between reads.
 */
package com.dalsaria.downloader.core;

import android.text.TextUtils;

import com.dalsaria.downloader.entities.DownloadEntry;
import com.dalsaria.downloader.entities.DownloadStatus;
import com.dalsaria.update.util.LogUtil2;
import com.dalsaria.update.util.UpdateLogger;

import updater.sdk.core.DownloadConfig;
import updater.sdk.core.manager.FallbackListener;
import updater.sdk.core.manager.FallbackManager;
import updater.sdk.core.util.StorageUtil;
import updater.sdk.core.util.UrlUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public class DownloadTask2 implements Runnable {
    private DownloadConfig config;

    private DownloadEntry downloadEntry;

    private final DownloadCallback callback;


    /**
     * Set true to stop run()'s loop; a pass that leaves it false lets run() try again while
     * trytimes stays below maxTryTimes.
     */
    private boolean finished = false;

    private File destFile;

    /**
     * Tries 0, 1 and 2 map to url, reurl and reurl2, and a try counts as the last one when
     * trytimes equals 2.
     */
    private int maxTryTimes = 3;
    /**
     * Read from FallbackManager at the start of run() and may be null, so every use checks it
     * first.
     */
    private FallbackListener fallbackListener;

    /**
     * Kept as fields so the finally block in download() can close them whatever path the pass
     * took.
     */
    InputStream inputStream;
    private FileChannel fileChannel;
    private int offset;

    public DownloadTask2(DownloadEntry downloadEntry, DownloadCallback callback, DownloadConfig config) {
        this.config = config;
        this.downloadEntry = downloadEntry;
        this.callback = callback;
        System.currentTimeMillis();
        // Derived from the main url, so every try writes the same file unless a pass finds it
        // missing and derives it again.
        destFile = config.getDownloadFile(downloadEntry.url);
    }

    /**
     * Used when the last try fails, so the entry ends paused and run() stops instead of looping.
     */
    private void pauseTask() {
        downloadEntry.isPaused = true;
        downloadEntry.status = DownloadStatus.paused;
        callback.onPaused();
        finished = true;
    }

    private void download() {
        URL url = null;
        HttpURLConnection conn = null;
        RandomAccessFile raf = null;
        BufferedInputStream bis = null;
        String urlTemp = null;
        // Both flags are cleared at the start of each pass, so only a pause or cancel set while
        // the body is being read stops it.
        downloadEntry.status = DownloadStatus.downloading;
        downloadEntry.isCannceled = false;
        downloadEntry.isPaused = false;
        try {
            // A missing file makes the saved counts meaningless, so they are zeroed; with
            // currentLength at 0 no Range header is sent.
            if(!destFile.exists()) {
                resetEntry(downloadEntry);
                 destFile = config.getDownloadFile(downloadEntry.url);
                log("destFile is not exist");
            }
            LogUtil2.debug("trytimes" + downloadEntry.trytimes);
            // Try 0, and any count above 2, uses the main url; tries 1 and 2 use the fallback URLs
            // and restart at byte 0, because bytes already stored came from another source.
            switch (downloadEntry.trytimes) {
                case 0://第一次下载
                default:
                    urlTemp = UrlUtil.encode(downloadEntry.url.trim());
                    url = new URL(urlTemp.trim());
                    conn = (HttpURLConnection) url.openConnection();
                    break;
                case 1://第二次下载
                    if (!TextUtils.isEmpty(downloadEntry.reurl)) {
                        urlTemp = UrlUtil.encode(downloadEntry.reurl.trim());
                        url = new URL(urlTemp.trim());
                        conn = (HttpURLConnection) url.openConnection();
                        downloadEntry.currentLength = 0;
                    }
                    break;
                case 2://第三次下载
                    if (!TextUtils.isEmpty(downloadEntry.reurl2)) {
                        urlTemp = UrlUtil.encode(downloadEntry.reurl2.trim());
                        url = new URL(urlTemp.trim());
                        conn = (HttpURLConnection) url.openConnection();
                        downloadEntry.currentLength = 0;
                    }
                    break;
            }
            log("downloadurl: " + urlTemp);

            // When the fallback URL for this try is empty, conn stays null and the main url is
            // used, keeping currentLength so the transfer can resume.
            if(conn == null) {
                urlTemp = UrlUtil.encode(downloadEntry.url.trim());
                url = new URL(urlTemp.trim());
                conn = (HttpURLConnection) url.openConnection();
            }
            // Records the URL actually used; it is passed to onMd5Mismatch on the last try.
            downloadEntry.tempurl = urlTemp;
            offset = downloadEntry.currentLength - 1;
            if(downloadEntry.totalLength > 0 && offset >= 0){
                if(offset > downloadEntry.totalLength-1) {
                    offset = 0;
                }
            }else{
                offset = 0;
            }
            conn.setDefaultUseCaches(false);
            conn.setUseCaches(false);
            conn.setDoOutput(false);
            conn.setDoInput(true);
            // Redirects are followed only on the last try (trytimes 2); on earlier tries a 302 is
            // treated as a failed response and moves to the next URL.
            conn.setInstanceFollowRedirects(downloadEntry.trytimes == maxTryTimes - 1);
            conn.setRequestMethod("GET");
            // A connect or read timeout throws an IOException, which the generic IO branch below
            // turns into another try.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setRequestProperty("Connection", "close");
            // Identity encoding keeps the content length equal to the bytes written to disk.
            conn.setRequestProperty("Accept-Encoding", "identity");

            if (downloadEntry.currentLength != 0) { //代表之前已经下载过内容,设置开始点，继续下载
                // Resumes after the stored bytes; for example with 1000 bytes on disk it asks for
                // "bytes=1000-" and a server that honours it answers 206 with the rest.
                conn.setRequestProperty("Range", "bytes=" + downloadEntry.currentLength + "-");
            }
            LogUtil2.debug("currentLength:" + downloadEntry.currentLength);

            conn.connect();

            int responseCode = conn.getResponseCode();
            String responseMessage = conn.getResponseMessage();
            LogUtil2.debug("responseCode:" + responseCode);
            // Makes the file readable by other processes; any failure of the chmod is ignored.
            chmodFile(destFile.getPath());

            long storage = StorageUtil.getAvailableSize(config.getDownloadDir());
            // Only when the download directory lies inside the app's cache directory, free space
            // must be at least twice the content length plus 64 MiB; a 10 MiB body needs 84 MiB.
            // The "space" message is matched in the IOException handler.
            if (config.getDownloadDir().contains(config.getContext().getCacheDir().toString()) && storage < conn.getContentLength() * 2 + 64*1024*1024) {
                throw new IOException("space");
            }else {
                // Accepts 206, 200, or a 302 on the last try only; && binds tighter than ||, so
                // the try check applies just to the 302.
                if (responseCode == HttpURLConnection.HTTP_PARTIAL
                        || responseCode == HttpURLConnection.HTTP_OK
                        || responseCode == HttpURLConnection.HTTP_MOVED_TEMP && downloadEntry.trytimes == maxTryTimes - 1) {
                    if(responseCode == HttpURLConnection.HTTP_MOVED_TEMP && downloadEntry.trytimes == maxTryTimes - 1 && fallbackListener != null){
                        log(downloadEntry.packName + " responseCode: 302 ,still download because of last downloading");
                    }
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        // A 200 means the whole body is coming, not just the range, so writing
                        // starts again at byte 0.
                        downloadEntry.currentLength = 0;
                    }
                    // The total is taken only when unknown, because on a resume the 206 content
                    // length covers just the remaining bytes; it is -1 when the server gives no
                    // length.
                    if (downloadEntry.totalLength == 0) {
                        downloadEntry.totalLength = conn.getContentLength();
                    }

                    raf = new RandomAccessFile(destFile, "rw");
                    int length = conn.getContentLength();
                    fileChannel = raf.getChannel();
                    // no length given (a chunked answer): the file is written without a map
                    MappedByteBuffer buffer = length < 0 ? null : fileChannel.map(FileChannel.MapMode.READ_WRITE, downloadEntry.currentLength, length);
                    raf.seek(downloadEntry.currentLength);
                    // The body is copied in 3 KiB chunks.
                    byte[] b = new byte[3072];
                    inputStream = conn.getInputStream();
                    bis = new BufferedInputStream(inputStream);
                    int len = -1;
                    // Flags are checked before each read, so a pause or cancel takes effect within
                    // one chunk; currentLength is updated and reported after every chunk.
                    while (!downloadEntry.isCannceled && !downloadEntry.isPaused && (len = bis.read(b, 0, b.length)) != -1) {
                        if (buffer != null) {
                            buffer.put(b, 0, len);
                        } else {
                            raf.write(b, 0, len);
                        }
                        downloadEntry.currentLength += len;
                        callback.onProgress(downloadEntry.currentLength);
                    }
                    bis.close();
                    if (downloadEntry.totalLength < 0 && !downloadEntry.isPaused && !downloadEntry.isCannceled) {
                        // the end of the stream gives the length that the answer did not
                        downloadEntry.totalLength = downloadEntry.currentLength;
                    }

                    // The checks run when the stream ended without pause or cancel, or when one
                    // landed exactly at the full length.
                    if (downloadEntry.currentLength == downloadEntry.totalLength || (!downloadEntry.isPaused && !downloadEntry.isCannceled)) {
                        // A size mismatch before the last try resets the entry and deletes the
                        // file, which raises trytimes for the next URL; on the last try it resets
                        // and then pauses.
                        if (destFile.length() != downloadEntry.totalLength) {
                            if(downloadEntry.trytimes < maxTryTimes - 1 ) {
                                log(downloadEntry.packName + " downloading failed: downloading file length is not the same");
                                resetEntryAndDeleteFile(downloadEntry, destFile);
                            } else {
                                resetEntryAndDeleteFile(downloadEntry, destFile);
                                pauseTask();
                            }
                            UpdateLogger.reportError(config.getContext(), urlTemp, responseCode, responseMessage);
                        } else if(!TextUtils.isEmpty(downloadEntry.md5v)){
                            String fileMd5 = computeMd5(destFile);
                            if(!fileMd5.equals(downloadEntry.md5v)) {
                                UpdateLogger.reportError(config.getContext(), downloadEntry.url,responseCode, responseMessage);
                            }
                            if (( !fileMd5.equals(downloadEntry.md5v)) && downloadEntry.trytimes < maxTryTimes - 1) {
                                log(downloadEntry.packName + " downloading failed: md5 is not the same");
                                resetEntryAndDeleteFile(downloadEntry, destFile);
                            } else {
                                if (!fileMd5.equals(downloadEntry.md5v) && downloadEntry.trytimes == maxTryTimes - 1 && fallbackListener != null) {
                                    fallbackListener.onMd5Mismatch(downloadEntry.tempurl, destFile);
                                }
                                if (!fileMd5.equals(downloadEntry.md5v)) {
                                    resetEntryAndDeleteFile(downloadEntry, destFile);
                                    pauseTask();
                                } else {
                                    downloadEntry.progress = 100;
                                    downloadEntry.status = DownloadStatus.completed;
                                }
                            }
                        } else {
                            log(downloadEntry.packName + " download success: trytimes: " + downloadEntry.trytimes + " ");
                            downloadEntry.progress = 100;
                            downloadEntry.status = DownloadStatus.completed;

                        }
                    }
                } else {
                    UpdateLogger.reportError(config.getContext(), urlTemp, responseCode, responseMessage);
                    log(downloadEntry.packName + " download connection return responseCode: " + responseCode + " tryTimes: " + downloadEntry.trytimes);
                    // Any other response code moves to the next URL while tries remain, and pauses
                    // the task on the last one.
                    if (downloadEntry.trytimes < maxTryTimes - 1) {
                        finished = false;
                        downloadEntry.trytimes++;

                    } else {

                        pauseTask();
                    }

                }

                // Pause is checked first and only counts when the file is not already complete;
                // cancel comes next, then completion, each ending run()'s loop.
                if (downloadEntry.isPaused && downloadEntry.currentLength != downloadEntry.totalLength) {
                    downloadEntry.status = DownloadStatus.paused;
                    callback.onPaused();
                    finished = true;
                } else if (downloadEntry.isCannceled) {
                    callback.onCancelled();
                    downloadEntry.status = DownloadStatus.cancelled;
                    finished = true;
                } else if (downloadEntry.status == DownloadStatus.completed) {
                    log(downloadEntry.packName +"downloading finish  tryTimes: " + downloadEntry.trytimes);
                    callback.onCompleted();
                    finished = true;
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
            log(downloadEntry.packName + " downloading IO Exception: " + e.toString());
            // Storage errors are recognised by message text: the "space" thrown above or a missing
            // path. The reset already raised trytimes, so run()'s loop condition ends the retries
            // once it reaches maxTryTimes.
            if ((e.toString().contains("space") || e.toString().contains("No such file"))) {
                if(fallbackListener != null) {
                    fallbackListener.onStorageError(downloadEntry);
                }
                resetEntryAndDeleteFile(downloadEntry, destFile);
                if (downloadEntry.trytimes < maxTryTimes) {
                    finished = false;
                } else {
                    pauseTask();
                }
            } else{
                // Other IO errors keep the file and currentLength, so a retry on the main url can
                // resume; fallback URLs restart at 0 anyway.
                if (downloadEntry.trytimes < maxTryTimes - 1) {
                    finished = false;
                    downloadEntry.trytimes++;
                } else {
                    pauseTask();
                }
            }
        } catch (NullPointerException e) {
            // The entry is put back to waiting with zero counts and trytimes, and run() stops
            // without calling the callback.
            log(downloadEntry.packName + " download Exception: " + e.toString());
            downloadEntry.progress = 0;
            downloadEntry.currentLength = 0;
            downloadEntry.totalLength = 0;
            downloadEntry.status = DownloadStatus.waiting;
            downloadEntry.trytimes = 0;
            finished = true;
        } catch (Exception e) {
            e.printStackTrace();
            log(downloadEntry.packName + " download Exception: " + e.toString());
            // Any other exception resets the entry and deletes the file before the last try,
            // moving to the next URL; on the last try the task pauses.
            if (downloadEntry.trytimes < maxTryTimes - 1) {
                finished = false;
                resetEntryAndDeleteFile(downloadEntry, destFile);
            } else {
                pauseTask();
            }
        }finally {
            // Errors while closing are ignored so the status updates below still run.
            try {
                if (inputStream != null)
                    inputStream.close();
                if (bis != null)
                    bis.close();
                if (raf != null)
                    raf.close();
                if (fileChannel != null)
                    fileChannel.close();

            } catch (Exception e) {

            }
            // An entry that reached an end state starts its next download from the main url.
            if(downloadEntry != null && (downloadEntry.status == DownloadStatus.paused || downloadEntry.status == DownloadStatus.cancelled || downloadEntry.status == DownloadStatus.completed || downloadEntry.status == DownloadStatus.error)) {
                downloadEntry.trytimes = 0;
            }
            // Runs after every pass, so the entry's file path tracks the file on disk.
            updateFileStatus(destFile);
        }

    }

    @Override
    public void run() {
        // The listener is read once per run() and reused by every pass.
        fallbackListener = FallbackManager.getInstance().getFallbackListener();
        while (!finished && downloadEntry.trytimes < maxTryTimes){
                log("download start: \ntrytimes: "+downloadEntry.trytimes +" packnames: "+downloadEntry.packName);
                download();
        }
    }


    /**
     * onProgress gets the total bytes stored so far, not the size of the last chunk; the other
     * three mark the end a pass reached.
     */
    interface DownloadCallback {
        void onProgress(int currentLength);

        void onCompleted();
        void onPaused();

        void onCancelled();

    }


    /**
     * Cancel zeroes the counts and deletes the file; error deletes it; any other state records the
     * path of the file if it exists, even a partial one.
     */
    private void updateFileStatus(File destFile) {
        if (downloadEntry.status == DownloadStatus.cancelled) {
            LogUtil2.info("refreshData", "file" + destFile.getAbsolutePath());
            downloadEntry.progress = 0;
            downloadEntry.currentLength = 0;
            downloadEntry.totalLength = 0;
            if (destFile.exists()) {
                downloadEntry.filePath = "";
                destFile.delete();
            }
        } else if (downloadEntry.status == DownloadStatus.error) {
            if (destFile.exists()) {
                destFile.delete();
            }
        } else {
            if (destFile.exists()) {
                downloadEntry.filePath = destFile.getAbsolutePath();
            }
        }
    }

    /**
     * Unlike resetEntryAndDeleteFile, this keeps trytimes and the file.
     */
    private void resetEntry(DownloadEntry downloadEntry){
        downloadEntry.progress = 0;
        downloadEntry.currentLength = 0;
        downloadEntry.totalLength = 0;
        downloadEntry.status = DownloadStatus.downloading;
    }

    /**
     * Raising trytimes here is what makes the next pass in run() use the next URL.
     */
    private void resetEntryAndDeleteFile(DownloadEntry downloadEntry, File destFile) {
        downloadEntry.progress = 0;
        downloadEntry.currentLength = 0;
        downloadEntry.totalLength = 0;
        downloadEntry.status = DownloadStatus.downloading;
        downloadEntry.trytimes++;
        if (destFile.exists()) {
            downloadEntry.filePath = "";
            destFile.delete();
        }
        LogUtil2.debug("切换下载链接："+downloadEntry.url);
    }


    /**
     * Runs the shell chmod, waits for it to end, then destroys the process.
     */
    private void chmodFile(String absolutePath) {
        try {
            String str = "chmod 644 " + absolutePath;
            Runtime runtime = Runtime.getRuntime();
            Process process = runtime.exec(str);
            try {
                process.waitFor();
            } finally {
                process.destroy();
            }
        } catch (IOException | InterruptedException e) {
        }
    }

    // Logging is disabled.
    private void log(String message) {
    }



    /**
     * Reads the file in 10 KiB chunks and returns the digest as 32 lowercase hex characters; on
     * any exception it returns an empty string, which fails the comparison in download() because
     * md5v is non-empty there.
     */
    private static String computeMd5(File file) {
        FileInputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("md5");
            in = new FileInputStream(file);
            byte buffer[] = new byte[1024 * 10];
            while (true) {
                int len = in.read(buffer);
                if (len == -1) {
                    break;
                }
                digest.update(buffer, 0, len);
            }
            byte bytes[] = digest.digest();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < bytes.length; i++) {
                // Masking turns the signed byte into 0 to 255, so byte -1 gives "ff", and 0x0a
                // gives "a", padded below to "0a".
                int a = bytes[i] & 0xff;
                String str = Integer.toHexString(a);
                if (str.length() == 1) {
                    sb.append('0');
                }
                sb.append(str);
            }
            try {
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
        return "";
    }


}
