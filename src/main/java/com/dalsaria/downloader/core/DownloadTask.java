/*
 * Drives one DownloadEntry. Starting submits a DownloadCallable on the shared executor, while
 * pause and cancel only set flags on the same entry object. Callbacks from the callable are turned
 * into handler messages: 1 cancelled, 2 progress, 3 paused, 4 completed, each carrying the entry
 * itself.
 */
package com.dalsaria.downloader.core;

import android.os.Handler;
import android.os.Message;

import com.dalsaria.downloader.entities.DownloadEntry;

import java.util.concurrent.ExecutorService;

import lib.download.core.DownloadConfig;
import lib.download.core.util.ProgressLimiter;

/**
 * 任务管理，可用来调整用户任务等
 */
public class DownloadTask implements DownloadCallable.DownloadCallback {
    private DownloadEntry entry;
    private Handler handler;
    private ExecutorService executor;
    private DownloadConfig config;

    public DownloadTask(DownloadEntry entry, Handler handler, ExecutorService executor, DownloadConfig config) {
        this.entry = entry;
        this.handler = handler;
        this.executor = executor;
        this.config = config;
    }

    private void prepare() {
        entry.isPaused = false;
        // Range support is assumed at every start, and the pause flag from an earlier pause is
        // cleared.
        entry.isSupportRange = true;
        // If submission throws, the error is only printed, and the task stays in the service's map
        // without running.
        try {
            submit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void start() {
        prepare();
    }

    public void submit() {
        DownloadCallable callable = new DownloadCallable(entry, this, config);
        executor.execute(callable);
    }

    public void cancel() {
        entry.isCannceled = true;
    }

    public void pause() {
        entry.isPaused = true;
    }

    /*
    * 回调通过Handler通知给主线程
    * @onProgress 进度回调
    * @onPaused  暂停下载回调
    * @onCancelled 取消下载回调
    * @onCompleted 下载完成
    * */

    @Override
    public synchronized void onProgress(int progress) {
        // Progress calls that the limiter rejects are dropped. The percent is computed from the
        // entry's lengths, not from the argument.
        if (ProgressLimiter.getInstance().canNotify()) {
            // With an unknown total (zero, or -1 for an answer without a length), nothing is
            // posted, which avoids a NaN, infinite or negative percent.
            if (entry.totalLength > 0) {
                // Clamping keeps the percent at or below 100 when more bytes arrive than the
                // reported total.
                if (entry.currentLength > entry.totalLength) {
                    entry.currentLength = entry.totalLength;
                }
                // For example, 512 of 2048 bytes gives 25.0.
                entry.progress = (((float) entry.currentLength / (float) entry.totalLength) * 100);
                postStatus(entry, 2);
            }
        }
    }

    @Override
    public synchronized void onPaused() {
        postStatus(entry, 3);
    }

    @Override
    public void onCancelled() {
        postStatus(entry, 1);
    }

    @Override
    public synchronized void onCompleted() {
        postStatus(entry, 4);
    }


    /*
    * 状态通知到主线程
    * */
    private void postStatus(DownloadEntry entry, int status) {
        // The message carries the live entry object, not a copy, so the handler sees its fields as
        // they are when the message is handled.
        Message message = handler.obtainMessage();
        message.what = status;
        message.obj = entry;
        handler.sendMessage(message);
    }

    public DownloadEntry getEntry() {
        return entry;
    }
}
