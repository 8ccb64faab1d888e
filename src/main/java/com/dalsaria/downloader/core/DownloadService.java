/*
 * Android service that runs downloads requested through start intents, keeping at most the
 * configured number of DownloadTask objects running and holding the rest in a FIFO waiting queue.
 * The running-task map (keyed by entry id) and the queue are static, so every instance shares
 * them. Tasks report back through the handler on the thread that created it. The handler frees the
 * slot with onEntryDone, which starts the next queued entry, and persists the entry's state. The
 * "key_download_action" extra selects the work: codes 1 to 6 apply to a single entry or to all
 * entries, and 7 and 8 apply to a list.
 */
package com.dalsaria.downloader.core;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.dalsaria.downloader.entities.DownloadEntry;
import com.dalsaria.downloader.entities.DownloadStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;

import lib.download.core.DownloadManager;
import lib.download.core.db.DownloadDBManager;

/**
 * 下载服务类
 */
@SuppressLint("NewApi")
public class DownloadService extends Service {

    public Context context;
    private DownloadDBManager repository;
    private ExecutorService executor;

    private static HashMap<String, DownloadTask> downloadTasks = new HashMap<String, DownloadTask>();
    private static LinkedBlockingDeque<DownloadEntry> waitingQueue = new LinkedBlockingDeque<DownloadEntry>();


    /**
     * Message codes come from DownloadTask: 1 cancelled, 2 progress, 3 paused, 4 completed; 6 only
     * frees the slot.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DownloadEntry entry = (DownloadEntry) msg.obj;
            switch (msg.what) {
                case 4:
                    // 下载完成
                    onEntryDone(entry);
                    break;
                case 1:
                    // 已取消
                    cancel(entry);
                    onEntryDone(entry);
                    // Returning skips the save below, so an entry that cancel just deleted from
                    // the repository is not written back.
                    return;
                case 3:
                    // 已暂停
                    pause(entry);
                    // By now pause found no running task, because the task was removed when the
                    // pause was requested. It therefore takes its else branch, marks the entry
                    // paused unless it is completed, and saves it.
                    onEntryDone(entry);
                    break;
                case 6:
                    onEntryDone(entry);
                    break;
            }
            // 进度消息只在下载中状态时保存
            if (msg.what != 2 || entry.status == DownloadStatus.downloading) {
                repository.newOrUpdate(entry);
            }
        }
    };

    public DownloadService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // The pool itself has no size limit; the number of concurrent downloads is capped only by
        // the max-task check in schedule.
        executor = Executors.newCachedThreadPool();
        repository = DownloadDBManager.getInstance(getApplicationContext());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            int action;
            // 接收单个下载请求
            DownloadEntry entry = (DownloadEntry) intent.getSerializableExtra("key_download_entry");
            if (entry != null) {
                // The stored copy replaces the intent's entry, so saved status and lengths carry
                // over; the intent's MD5 (the latest answer's) is kept.
                if (repository.exists(entry.id)) {
                    String md5v = entry.md5v;
                    entry = repository.queryById(entry.id);
                    entry.md5v = md5v;
                }
            }

            // Without the extra the action is -1, which matches no case, so nothing is done for
            // the single entry.
            action = intent.getIntExtra("key_download_action", -1);

            handleAction(action, entry);
        }

        // Both blocks run for every intent, but single actions use 1 to 6 and batch actions use 7
        // and 8, so any one action value acts in only one switch.
        if (null != intent) {
            // 接收批量下载请求
            List<DownloadEntry> entries = (List<DownloadEntry>) intent.getSerializableExtra("key_download_all_entry");
            int action = intent.getIntExtra("key_download_action", -1);
            if (null != entries && entries.size() > 0) {
                dispatchBatch(action, entries);
            }
        }

        // If the system restarts a killed service it passes a null intent, which both blocks above
        // skip.
        return START_STICKY;
    }

    private void dispatchBatch(int action, List<DownloadEntry> entries) {
        switch (action) {
            case 7:
                startAll(entries);
                break;
            case 8:
                cancelAll(entries);
                break;
        }
    }


    private void handleAction(int action, DownloadEntry entry) {
        switch (action) {
            case 1:
                schedule(entry);
                break;
            case 2:
                pause(entry);
                break;
            case 3:
                resume(entry);
                break;
            case 4:
                //取消下载
                cancel(entry);
                break;
            case 5:
                pauseAll();
                break;
            case 6:
                resumeSaved();
                break;
        }
    }

    /**
     * 恢复已保存的下载任务
     */
    private void resumeSaved() {
        ArrayList<DownloadEntry> savedEntries = repository.queryAll();
        if (null != savedEntries) {
            for (DownloadEntry entry : savedEntries) {
                schedule(entry);
            }
        }
    }

    /**
     * 开始下载，任务数已满时加入等待队列
     *
     * @param entry
     */
    private void schedule(DownloadEntry entry) {
        // With a limit of 3 and three running tasks, a fourth entry is queued and saved as waiting
        // instead of being started.
        if (downloadTasks.size() < DownloadManager.getInstance(context).getConfig().getMaxTask()) {
            startDownload(entry);
        } else {
            // An entry already queued is not added twice; only its status is corrected and saved.
            if (!waitingQueue.contains(entry)) {
                waitingQueue.offer(entry);
                entry.status = DownloadStatus.waiting;
                repository.newOrUpdate(entry);
            } else if (entry.status != DownloadStatus.waiting) {
                entry.status = DownloadStatus.waiting;
                repository.newOrUpdate(entry);
            }
        }
    }

    /**
     * The id check stops a second task from being created for an entry that is already running.
     */
    private synchronized void startDownload(DownloadEntry entry) {
        if (downloadTasks != null && entry != null) {
            if (!downloadTasks.containsKey(entry.id)) {
                DownloadTask downloadTask = new DownloadTask(entry, handler, executor, DownloadManager.getInstance(context).getConfig());
                downloadTask.start();
                downloadTasks.put(entry.id, downloadTask);
            }
        }
    }

    /**
     * 取消下载任务
     */
    private void cancel(DownloadEntry entry) {
        if (null == entry) {
            return;
        }
        // The partial file is deleted whether the entry was running or only waiting.
        deleteDownloadFile(entry.url);
        DownloadTask downloadTask = downloadTasks.remove(entry.id);
        if (downloadTask != null) {
            downloadTask.cancel();
            if (downloadTask.getEntry() != null) {
                downloadTask.getEntry().status = DownloadStatus.cancelled;
            }
        } else {
            // 可能是正在等待的任务，直接取消
            waitingQueue.remove(entry);
        }
        entry.status = DownloadStatus.cancelled;
        // The record is removed rather than updated, and the handler's cancelled case relies on
        // this by not saving again.
        repository.delete(entry);
    }

    /**
     * 取消全部下载
     */
    private void cancelAll(List<DownloadEntry> entries) {
        if (null != entries) {
            for (DownloadEntry entry : entries) {
                cancel(entry);
            }
        }
    }

    /**
     * 开始全部下载
     */
    private void startAll(List<DownloadEntry> entries) {
        if (null != entries) {
            for (DownloadEntry entry : entries) {
                schedule(entry);
            }
        }
    }

    /**
     * 恢复下载
     */
    private void resume(DownloadEntry entry) {
        schedule(entry);
    }

    /**
     * 删除文件
     */
    private void deleteDownloadFile(String url) {
        File file = DownloadManager.getInstance(context).getConfig().getDownloadFile(url, context);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 暂停下载
     *
     * @param entry
     */
    private void pause(DownloadEntry entry) {
        // For a running task only the flag is set here. The saved paused status comes later, when
        // the task posts code 3 and the handler calls this method a second time.
        DownloadTask downloadTask = downloadTasks.remove(entry.id);
        if (downloadTask != null) {
            // 这个方法只暂停下载不改状态
            downloadTask.pause();
        } else {
            waitingQueue.remove(entry);
            // A completed entry keeps its status, so pausing it does not make it look unfinished.
            if (entry.status != DownloadStatus.completed) {
                entry.status = DownloadStatus.paused;
            }
            repository.newOrUpdate(entry);
        }
    }

    /**
     * 暂停所有下载
     */
    private void pauseAll() {
        // Drains the queue first, so no waiting entry can be promoted while the running tasks are
        // being paused.
        while (waitingQueue.iterator().hasNext()) {
            DownloadEntry entry = waitingQueue.poll();
            entry.status = DownloadStatus.paused;
            repository.newOrUpdate(entry);
        }
        // Running tasks are only flagged; their paused state is saved when each one posts back.
        // Clearing the map frees every slot at once.
        for (Map.Entry<String, DownloadTask> pairs : downloadTasks.entrySet()) {
            pairs.getValue().pause();
        }
        downloadTasks.clear();
    }

    /**
     * 任务完成或者被删除时需要去除对应任务
     *
     * @param entry
     */
    private void onEntryDone(DownloadEntry entry) {
        // Removing and flagging the task frees its slot before the oldest waiting entry is
        // scheduled into it.
        DownloadTask downloadTask = downloadTasks.remove(entry.id);
        if (downloadTask != null) {
            downloadTask.cancel();
        }

        entry = waitingQueue.poll();
        if (entry != null) {
            schedule(entry);
        }
    }
}
