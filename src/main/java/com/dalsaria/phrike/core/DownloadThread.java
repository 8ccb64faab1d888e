/*
 * Downloads one entry's file over HTTP on a Runnable, resuming from the saved length with a Range
 * header and retrying across a primary URL and two backup URLs. run loops over download until
 * isInterrupt is set or curTryTime reaches TRY_TIMES. Each download call opens a connection and
 * streams bytes into the destination file, through a memory-mapped region or a RandomAccessFile,
 * then checks the size and an optional MD5. The entry is shared state: its pause and cancel flags
 * stop the write loops, and its lengths, status and path are saved through DBController2 after
 * every attempt. Results go to the owner's DownloadListener and, when set, to the PhrikeListener.
 */
package com.dalsaria.phrike.core;

import android.content.Context;
import android.text.TextUtils;

import com.dalsaria.phrike.aidl.contract.PhrikeListener;
import com.dalsaria.phrike.aidl.entity.DownloadEntityParent;
import com.dalsaria.phrike.aidl.entity.DownloadStatus;
import com.dalsaria.phrike.config.DownloadConfig;
import com.dalsaria.phrike.constant.Constants;
import com.dalsaria.phrike.db.DBController2;
import com.dalsaria.phrike.util.FileUtilities;
import com.dalsaria.phrike.util.PhrikeSdCardUtil;
import com.dalsaria.phrike.util.UrlUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public class DownloadThread implements Runnable {
    /**
     * Number of attempts per run; the attempt index 0, 1 or 2 picks the primary URL, the first
     * backup or the second backup.
     */
    private static final int TRY_TIMES = 3;
    private Context context;
    private DownloadEntityParent entry;
    /**
     * File offset where this attempt starts writing; when non-zero it is also sent as the Range
     * start.
     */
    private long startPos;
    private DownloadListener listener;
    /**
     * Attempt counter shared by run, download and the reset helpers; on the last attempt
     * (TRY_TIMES - 1) redirects are followed and a 302 answer is accepted.
     */
    private int curTryTime;
    private File destFile;
    /**
     * Ends run's loop; set on pause, cancel, completion and when attempts run out.
     */
    private boolean isInterrupt = false;
    private PhrikeListener phrikeListener;
    /**
     * Kept as a field so the finally block in download can close it.
     */
    private FileChannel channel;
    private String longTime;
    /**
     * Entry class, passed to DownloadConfig to place the file and to DBController2 when the record
     * is deleted.
     */
    private final Class<? extends DownloadEntityParent> cls;

    public DownloadThread(Class<? extends DownloadEntityParent> cls, Context context, DownloadEntityParent entry, File destFile, DownloadListener listener, PhrikeListener commonListener) {
        this.cls = cls;
        this.context = context;
        this.destFile = destFile;
        this.entry = entry;
        this.listener = listener;
        this.phrikeListener = commonListener;
        longTime = System.currentTimeMillis() + "";
    }

    /**
     * Runs the whole download on the calling thread: one start notice, then one download call per
     * attempt until the loop condition fails.
     */
    @Override
    public void run() {
        if (null != phrikeListener) {
            entry.setDownloadStatus(DownloadStatus.start);
            phrikeListener.onPhrikeStart(entry);
        }
        // With no file on disk the saved lengths describe nothing, so counters and the attempt
        // count go back to zero before the first attempt.
        if (null == destFile || !destFile.exists()) {
            resetDownloadState(entry);
        }
        while (!isInterrupt && curTryTime < TRY_TIMES) {
            traceMessage(entry, "download start: \n" + "TRY_TIMES: " + curTryTime);
            download();
        }
    }

    private void download() {
        if (null != phrikeListener) {
            entry.setDownloadStatus(DownloadStatus.connecting);
            phrikeListener.onPhrikeConnect(entry);
        }
        // Clears flags left by an earlier pause or cancel; otherwise the write loops would stop
        // before reading a byte.
        entry.setIsCanceled(false);
        entry.setIsPaused(false);
        if (null != destFile && destFile.exists()) {
            entry.setDownloadFilePath(destFile.getAbsolutePath());
        }
        // Saves the cleared flags and the known path before any network work, so a crash during
        // connect leaves a consistent record.
        DBController2.getInstance().newOrUpdate(entry);
        RandomAccessFile outputStream = null;
        String downloadUrl = null;
        HttpURLConnection conn = null;
        BufferedInputStream bis = null;
        try {
            // resetDownload on an earlier attempt may have deleted the file, so a fresh path is
            // obtained and stored before writing.
            if (null == destFile || !destFile.exists()) {
                destFile = DownloadConfig.getInstance().getDownloadFile(cls, entry.getDownloadId(), entry.getDownloadUrl());
                entry.setDownloadFilePath(destFile.getAbsolutePath());
                DBController2.getInstance().newOrUpdate(entry);
                traceMessage(entry, "destFile is not exist, now is create " + destFile);
            }
            /** 服务器返回的响应码 */
            int code = -1;
            switch (curTryTime) {
                case 0:
                    downloadUrl = (UrlUtils.encodeUrl(entry.getDownloadUrl().trim()));
                    conn = (HttpURLConnection) new URL(downloadUrl.trim()).openConnection();
                    break;
                case 1:
                    if (!TextUtils.isEmpty(entry.getDownloadReUrl1())) {
                        downloadUrl = (UrlUtils.encodeUrl(entry.getDownloadReUrl1().trim()));
                        conn = (HttpURLConnection) new URL(downloadUrl.trim()).openConnection();
                    }
                    break;
                case 2:
                    if (!TextUtils.isEmpty(entry.getDownloadReUrl2())) {
                        downloadUrl = (UrlUtils.encodeUrl(entry.getDownloadReUrl2().trim()));
                        conn = (HttpURLConnection) new URL(downloadUrl.trim()).openConnection();
                    }
                    break;
                default:
                    downloadUrl = (UrlUtils.encodeUrl(entry.getDownloadUrl().trim()));
                    conn = (HttpURLConnection) new URL(downloadUrl.trim()).openConnection();
            }
            traceMessage(entry, "downloadurl: " + downloadUrl + "　filePath: " + (null != destFile ? destFile.getAbsolutePath() : entry.getDownloadFilePath()));
            // 备用地址为空时回退到主地址
            if (null == conn) {
                // An empty backup URL leaves conn null; that attempt then uses the primary URL but
                // still counts as its own try.
                downloadUrl = (UrlUtils.encodeUrl(entry.getDownloadUrl().trim()));
                conn = (HttpURLConnection) new URL(downloadUrl.trim()).openConnection();
            }
            entry.setDownloadUrlUsed(downloadUrl);
            // Starts one byte before the saved length. Example: currentLength 1000, total 5000
            // gives startPos 999 and "bytes=999-"; currentLength 0 gives -1, clamped to 0;
            // currentLength 6000 with total 5000 gives 5999 > 4999, so 0.
            startPos = entry.getCurrentLength() - 1;   //开始位置
            if (entry.getTotalLength() <= 0 || startPos < 0) {//文件长度小于0，说明文件不完整
                startPos = 0;
            }
            if (startPos > entry.getTotalLength() - 1) {//文件当前长度大于文件总长度，从头下载
                startPos = 0;
            }
            if (0 != startPos) {
                //断点续传
                conn.setRequestProperty("Range", "bytes=" + startPos + "-");
            }
            conn.setDefaultUseCaches(false);
            conn.setUseCaches(false);
            conn.setDoOutput(false);
            conn.setDoInput(true);
            // Redirects are followed only on the final attempt; earlier attempts treat a redirect
            // answer as a failure and move to the next URL.
            conn.setInstanceFollowRedirects(curTryTime == TRY_TIMES - 1);
            // 设置请求类型为Get类型
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(Constants.CONNECT_TIME);
            conn.setReadTimeout(Constants.READ_TIME);
            // 设置接收编码为identity
            conn.setRequestProperty("Accept-Encoding", "identity");
            conn.connect();
            // 获取返回码
            code = conn.getResponseCode();
            // 获取文件总长度
            long streamLength = conn.getContentLength();
            //赋予文件读写权限
            grantFileAccess(destFile.getPath());
            PhrikeSdCardUtil.getCacheSpace(DownloadConfig.getInstance().getSdcardRoot());
            // Accepted answers are 200, 206, or 302 on the final attempt only; for example a 302
            // on attempt 0 counts as a failed try.
            if ((code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) && !(code == HttpURLConnection.HTTP_MOVED_TEMP && curTryTime == TRY_TIMES - 1)) {
                traceMessage(entry, "download connection return responseCode: " + code + " TRY_TIMES: " + curTryTime);
                // Before the final attempt the next URL is tried on the next loop pass; on the
                // final attempt the entry is stopped as paused.
                if (curTryTime < TRY_TIMES - 1) {
                    isInterrupt = false;
                    curTryTime++;
                } else {
                    pauseDownloadInAccident();
                }
            } else {
                if (code == HttpURLConnection.HTTP_MOVED_TEMP && curTryTime == TRY_TIMES - 1) {
                    traceMessage(entry, "responseCode: " + HttpURLConnection.HTTP_MOVED_TEMP + " ,still download because of last downloading");
                }
                entry.setDownloadStatus(DownloadStatus.downloading);
                // A 200 means the server sent the whole file and ignored any Range, so the byte
                // count restarts and writing begins at offset 0.
                if (code == HttpURLConnection.HTTP_OK) {
                    startPos = 0;
                    entry.setCurrentLength(0L);
                }
                // Total is 0 only for fresh or reset entries; streamLength is -1 when no
                // Content-Length came, which the check after writing fills in.
                if (entry.getTotalLength() == 0) {
                    entry.setTotalLength(streamLength);
                }
                bis = new BufferedInputStream(conn.getInputStream());
                outputStream = new RandomAccessFile(destFile, "rw");
                channel = outputStream.getChannel();
                // Bytes counted before this write, so the fallback can resume at startPos plus
                // what was written since. Example: startPos 999, lengthBeforeWrite 1000 and
                // currentLength 3000 at the failure give a fallback start of 2999.
                long lengthBeforeWrite = entry.getCurrentLength();
                try {
                    if (streamLength < 0) {
                        // no length given (a chunked answer): there is no size to map
                        writeFileByRandomAccessFile(outputStream, bis, startPos);
                    } else {
                        // For a 206 the Content-Length is the remaining byte count. Example:
                        // startPos 999 with Content-Length 4001 maps offsets 999 through 4999.
                        writeFileByNIO(channel, bis, startPos, streamLength);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (null != phrikeListener) {
                        phrikeListener.onPhrikeIOException(entry, e.toString());
                    }
                    traceMessage(entry, " NIO map IO Exception " + e.getMessage() + ", e.toString() " + e.toString());
                    // goes on after the bytes already taken from the stream
                    writeFileByRandomAccessFile(outputStream, bis, startPos + entry.getCurrentLength() - lengthBeforeWrite);
                }
                if (entry.getTotalLength() < 0 && !entry.isPaused() && !entry.isCanceled()) {
                    // the end of the stream gives the length that the answer did not
                    entry.setTotalLength(entry.getCurrentLength());
                }

                // Checks the file when all bytes arrived or when the write loop ended at stream
                // end rather than by pause or cancel.
                if (entry.getCurrentLength().longValue() == entry.getTotalLength().longValue() || (!entry.isPaused() && !entry.isCanceled())) {
                    //监测文件大小，如果不相等，则重下
                    //如果是暂停，则不监测文件大小
                    if (destFile.length() != entry.getTotalLength()) {
                        traceMessage(entry, "downloading failed: downloading file length is not the same: " + "\n" + "destFileLength: " + destFile.length() + "\n" + "streamLength: " + entry.getTotalLength());
                        resetDownload(entry, destFile);
                        // resetDownload has already advanced curTryTime; at TRY_TIMES the loop
                        // ends, so the entry is marked paused rather than left in the downloading
                        // status.
                        if (curTryTime == TRY_TIMES) {
                            pauseDownloadInAccident();
                        }
                    } else {
                        //监测md5值，如果不相等，则重下
                        if (!TextUtils.isEmpty(entry.getMd5())) {
                            final String downloadFileMd5 = FileUtilities.getFileMd5(destFile);
                            if (!downloadFileMd5.equals(entry.getMd5())) {
                                traceMessage(entry, "downloading failed: md5 is not the same");
                                resetDownload(entry, destFile);
                                if (curTryTime == TRY_TIMES) {
                                    pauseDownloadInAccident();
                                }
                            } else {
                                entry.setDownloadProgress(100f);
                                entry.setDownloadStatus(DownloadStatus.completed);
                            }
                        } else {
                            traceMessage(entry, "download success: " + "TRY_TIMES: " + curTryTime + " ");
                            entry.setDownloadProgress(100f);
                            entry.setDownloadStatus(DownloadStatus.completed);
                        }
                    }
                }
            }
            // A pause only counts while bytes are missing; if every byte is already written the
            // entry can end as completed instead.
            if (entry.isPaused() && entry.getCurrentLength().longValue() != entry.getTotalLength().longValue()) {
                entry.setDownloadStatus(DownloadStatus.paused);
                refreshData(destFile);
                isInterrupt = true;
                listener.onDownloadPaused();
            } else if (entry.isCanceled()) {
                entry.setDownloadStatus(DownloadStatus.cancelled);
                refreshData(destFile);
                isInterrupt = true;
                listener.onDownloadCancelled();
            } else if (entry.getDownloadStatus() == DownloadStatus.completed) {
                traceMessage(entry, "downloading finish " + " TRY_TIMES: " + curTryTime);
                refreshData(destFile);
                isInterrupt = true;
                listener.onDownloadCompleted();
                if (null != phrikeListener) {
                    phrikeListener.onPhrikeComplete(entry, curTryTime);
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
            if (null != phrikeListener) {
                phrikeListener.onPhrikeIOException(entry, e.toString());
            }
            traceMessage(entry, "downloading IO Exception: " + e.toString());
            // Exceptions whose text contains "space" or "No such file" delete the partial file and
            // use up a try through resetDownload; any other IO error keeps the file and moves on
            // to the next URL.
            if (e.toString().contains("space") || e.toString().contains("No such file")) {
                if (null != phrikeListener) {
                    phrikeListener.onPhrikeNoSpace(entry);
                }
                resetDownload(entry, destFile);
                // curTryTime was already incremented by resetDownload, so the loop condition in
                // run decides whether another attempt follows.
                if (curTryTime < TRY_TIMES) {
                    isInterrupt = false;
                } else {
                    pauseDownloadInAccident();
                }
            } else if (curTryTime < TRY_TIMES - 1) {
                isInterrupt = false;
                curTryTime++;
            } else {
                pauseDownloadInAccident();
            }

        } catch (Exception e) {
            if (null != phrikeListener) {
                phrikeListener.onPhrikeException(entry, e.toString());
            }
            traceMessage(entry, "download Exception: " + e.toString());
            // Other failures also discard the partial file and use up a try, unless this was the
            // final attempt.
            if (curTryTime < TRY_TIMES - 1) {
                isInterrupt = false;
                resetDownload(entry, destFile);
            } else {
                pauseDownloadInAccident();
            }
        } finally {
            if (null != conn) {
                conn.disconnect();
            }
            try {
                if (null != bis) {
                    bis.close();
                }
                if (null != outputStream) {
                    outputStream.close();
                }
                if (null != channel) {
                    channel.close();
                }
            } catch (Exception e2) {

            }
            // A final status resets the attempt count, so a later run starts again at the primary
            // URL; the count is kept while retries continue.
            if (null != entry && (entry.getDownloadStatus() == DownloadStatus.paused || entry.getDownloadStatus() == DownloadStatus.cancelled || entry.getDownloadStatus() == DownloadStatus.completed || entry.getDownloadStatus() == DownloadStatus.error)) {
                curTryTime = 0;
            }
            // Runs after every attempt, including failed ones, so the record on disk tracks the
            // entry's current state.
            refreshData(destFile);
        }
    }

    /**
     * Fallback writer, used when no length is known or when the mapped write failed; it writes at
     * explicit offsets without any size limit.
     */
    private void writeFileByRandomAccessFile(RandomAccessFile outputRafStream, BufferedInputStream bis, long startPos) throws IOException {
        if (null != outputRafStream && null != bis) {
            // Reads 3 KB chunks; pause and cancel are checked before each read, so they take
            // effect within one chunk.
            int bufferSize = 3 * 1024;
            byte[] buf = new byte[bufferSize];
            int size = 0;
            //移动访问指针到指定位置
            outputRafStream.seek(startPos);
            //循环接收出入流，并保持到本地文件中
            while (!entry.isCanceled() && !entry.isPaused() && (size = bis.read(buf, 0, bufferSize)) != -1) {
                outputRafStream.write(buf, 0, size);
                // currentLength is cumulative across attempts, so progress reports the total bytes
                // held rather than the bytes of this answer.
                entry.setCurrentLength(entry.getCurrentLength() + size);
                listener.onDownloadProgressChanged(entry.getCurrentLength());
            }
        }
    }

    /**
     * Writes the answer into a region of the file mapped to memory, sized to the announced stream
     * length.
     */
    private void writeFileByNIO(FileChannel channel, BufferedInputStream bis, long startPos, long streamLength) throws IOException {
        int bufferSize = 3 * 1024;
        byte[] buf = new byte[bufferSize];
        int size;
        // A READ_WRITE mapping extends the file if it is shorter than startPos + streamLength;
        // buffer position 0 is file offset startPos, so the puts land in order from there.
        MappedByteBuffer outbuffer = channel.map(FileChannel.MapMode.READ_WRITE, startPos, streamLength);

        while (!entry.isCanceled() && !entry.isPaused() && (size = bis.read(buf, 0, bufferSize)) != -1) {
            outbuffer.put(buf, 0, size);
            entry.setCurrentLength(entry.getCurrentLength() + size);
            listener.onDownloadProgressChanged(entry.getCurrentLength());
        }
    }

    /**
     * Used when attempts are exhausted: the entry is kept as paused rather than deleted, and
     * isInterrupt ends run's loop.
     */
    private void pauseDownloadInAccident() {
        entry.setIsPaused(true);
        entry.setDownloadStatus(DownloadStatus.paused);
        listener.onDownloadPaused();
        isInterrupt = true;
    }

    /**
     * Resets counters and the attempt count only; the file on disk is left as it is.
     */
    private void resetDownloadState(DownloadEntityParent entry) {
        entry.setDownloadProgress(0f);
        entry.setCurrentLength(0L);
        entry.setTotalLength(0L);
        entry.setDownloadStatus(DownloadStatus.downloading);
        curTryTime = 0;
    }

    /**
     * Unlike resetDownloadState, this deletes the partial file and clears its path so the next
     * attempt obtains a new one, and it uses up one try.
     */
    private void resetDownload(DownloadEntityParent entry, File destFile) {
        entry.setDownloadProgress(0f);
        entry.setCurrentLength(0L);
        entry.setTotalLength(0L);
        entry.setDownloadStatus(DownloadStatus.downloading);
        curTryTime++;
        if (destFile.exists()) {
            entry.setDownloadFilePath("");
            destFile.delete();
        }
    }

    /**
     * Settles the entry after an attempt: a cancelled entry is wiped with its file, an error entry
     * loses its database row and file, and every other status is saved with the current path.
     */
    private void refreshData(File destFile) {
        if (entry.getDownloadStatus() == DownloadStatus.cancelled) {
            entry.setDownloadProgress(0f);
            entry.setCurrentLength(0L);
            entry.setTotalLength(0L);
            if (destFile.exists()) {
                entry.setDownloadFilePath("");
                destFile.delete();
            }
        } else if (entry.getDownloadStatus() == DownloadStatus.error) {
            DBController2.getInstance().delete(cls, entry);
            if (destFile.exists()) {
                destFile.delete();
            }
        } else {
            if (destFile.exists()) {
                entry.setDownloadFilePath(destFile.getAbsolutePath());
            }
            DBController2.getInstance().newOrUpdate(entry);
        }
    }

    /**
     * Implemented by the owner; onDownloadProgressChanged gets the cumulative byte count after
     * each chunk.
     */
    interface DownloadListener {
        public void onDownloadProgressChanged(long currentSize);

        public void onDownloadPaused();

        public void onDownloadCancelled();

        public void onDownloadCompleted();
    }

    /**
     * Runs chmod 755 on the path as an external process and waits for it to exit; failures are
     * only printed, and the download continues.
     */
    private void grantFileAccess(String path) {
        try {
            String[] cmd = {"chmod", "755", path};
            Process process = Runtime.getRuntime().exec(cmd);
            try {
                process.waitFor();
            } finally {
                process.destroy();
            }
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Exceptions thrown by the trace listener are swallowed, so logging can never abort a
     * download.
     */
    private void traceMessage(DownloadEntityParent entry, String message) {
        try {
            if (null != phrikeListener) {
                phrikeListener.onPhrikeTrace(entry, message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
