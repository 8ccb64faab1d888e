/*
 * Background service that schedules downloads for each entity class. It keeps two static
 * structures per class: a map of running DownloadTasks keyed by download id and a FIFO waiting
 * queue. onStartCommand turns the action code and class from each Intent into add, pause, resume,
 * cancel, delete or batch operations. addDownload starts a task while the class is below
 * DownloadConfig's task limit and queues the entry otherwise. Tasks report back through mHandler:
 * handleMessage calls checkNext to free a finished slot and start the head of the queue, then
 * forwards the status to DataChanger. Because the structures are static, they survive a service
 * instance being recreated.
 */
package com.dalsaria.phrike.core;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.NonNull;

import com.dalsaria.phrike.aidl.entity.DownloadEntityParent;
import com.dalsaria.phrike.aidl.entity.DownloadStatus;
import com.dalsaria.phrike.config.DownloadConfig;
import com.dalsaria.phrike.db.DBController2;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class PhrikeDownloadService extends Service implements Handler.Callback {


    /**
     * Set in onCreate and used by every operation and by handleMessage to post status changes.
     */
    private DataChanger mDataChanger;
    public static final String TAG = "PhrikeDownloadService";
    /**
     * One single-thread executor for the process, handed to every DownloadTask of every class and
     * of every instance, since a destroyed instance's handler may still start the next task.
     */
    private static final ExecutorService mExecutors = Executors.newSingleThreadExecutor();
    // 取消
    public static final int NOTIFY_CANCELLED = 1;
    // 更新
    public static final int NOTIFY_UPDATING = 2;
    // 暂停
    public static final int NOTIFY_PAUSED = 3;
    // 完成
    public static final int NOTIFY_COMPLETED = 4;
    // 连接中
    public static final int NOTIFY_CONNECTING = 5;
    // 错误
    public static final int NOTIFY_ERROR = 6;
    /**
     * A key is added only in startDownload and removed only by checkNext or by pauseAll's clear;
     * its size is what addDownload compares with the task limit.
     */
    private static final HashMap<Class, HashMap<String, DownloadTask>> DOWNLOADING_TASKS = new HashMap<>();
    /**
     * Entries waiting for a free slot, in arrival order; checkNext takes from the head.
     */
    private static final HashMap<Class, LinkedBlockingQueue<DownloadEntityParent>> WAITING_QUEUE_MAP = new HashMap<>();


    /**
     * The task is removed from the map before it is cancelled, and the entry is dropped from the
     * queue, so neither can be picked up again. Only then is the queue polled. Example with limit
     * 2, A and B running and C queued: when A finishes, A is unmapped and the map holds 1 task. C
     * is polled and passes the size check in addDownload, so it starts.
     */
    private void checkNext(Class cls, DownloadEntityParent entry) {
        HashMap<String, DownloadTask> downloadTaskMap = getDownloadTasks(cls);
        DownloadTask oldTask = downloadTaskMap.remove(entry.getDownloadId());

        remove(cls, entry);

        if (oldTask != null) {
            oldTask.cancel();
        }
        DownloadEntityParent nextEntry = poll(cls);
        if (nextEntry != null) {

            addDownload(cls, nextEntry);
        }
    }


    /**
     * Handler(this) sends each task message to handleMessage; every DownloadTask gets this
     * handler.
     */
    private Handler mHandler = new Handler(this);

    @Override
    public void onCreate() {
        super.onCreate();
        mDataChanger = DataChanger.getInstance();
        // The system may start this service before the application set the library up.
        DownloadConfig.getInstance().init(getApplicationContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Both blocks read the same Intent. Single-entry Intents carry no list, so the second
        // block skips them. List Intents use actions 7 and 8, which match no case in doAction. A
        // sticky restart delivers a null Intent, and both blocks skip it.
        if (intent != null) {
            DownloadEntityParent entry = (DownloadEntityParent) intent.getSerializableExtra("key_download_entry");
            int action = intent.getIntExtra("key_download_action", -1);
            Class cls = (Class) intent.getSerializableExtra("key_download_class");
            doAction(cls, action, entry);
        }

        if (intent != null) {
            List<DownloadEntityParent> tList = (List<DownloadEntityParent>) intent.getSerializableExtra("key_download_all_entry");
            int action = intent.getIntExtra("key_download_action", -1);
            Class cls = (Class) intent.getSerializableExtra("key_download_class");
            if (tList != null && tList.size() > 0)
                doAction_all(cls, action, tList);
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 下载多条
     */
    private void doAction_all(final Class cls, int action, List<DownloadEntityParent> tList) {
        // Any other action code leaves the list untouched.
        switch (action) {
            case 7:
                startAll(cls, tList);
                break;
            case 8:
                cancelAll(cls, tList);
                break;
        }
    }

    /**
     * action类别
     *
     * @param cls    下载文件的类
     * @param action 页面的action
     * @param entry  对应的要下载的数据
     */
    private void doAction(final Class cls, int action, DownloadEntityParent entry) {
        // Codes match the manager: 1 add, 2 pause, 3 resume, 4 cancel, 5 pause all (entry unused
        // and null), 9 delete. Any other value, such as -1 from register, does nothing.
        switch (action) {
            case 1:
                addDownload(cls, entry);
                break;
            case 2:
                pauseDownload(cls, entry);
                break;
            case 3:
                resumeDownload(cls, entry);
                break;
            case 9:
                deleteDownload(cls, entry);
                break;
            case 5:
                pauseAll(cls);
                break;
            case 4:
                cancelDownload(cls, entry);
                break;
        }
    }

    /**
     * 下载全部
     */
    private void startAll(Class cls, List<DownloadEntityParent> tList) {
        if (tList != null) {
            for (DownloadEntityParent entry : tList) {
                addDownload(cls, entry);
            }
        }
    }

    /**
     * 取消多条
     */
    private void cancelAll(Class cls, List<DownloadEntityParent> tList) {
        if (tList != null) {
            for (DownloadEntityParent entry : tList) {
                cancelDownload(cls, entry);
            }
        }
    }

    /**
     * 暂停所有等待中和下载中的任务
     */
    private void pauseAll(Class cls) {
        LinkedBlockingQueue<DownloadEntityParent> waitingQueue = getDownloadQueue(cls);
        // Drains the whole queue. Each entry is marked paused and posted but not written to the
        // database.
        while (waitingQueue.iterator().hasNext()) {
            DownloadEntityParent entry = waitingQueue.poll();
            entry.setDownloadStatus(DownloadStatus.paused);
            mDataChanger.postStatus(cls, entry);
        }
        HashMap<String, DownloadTask> mDownloadTaskMap = getDownloadTasks(cls);

        Iterator<Map.Entry<String, DownloadTask>> iteratorMap = mDownloadTaskMap.entrySet().iterator();

        while (iteratorMap.hasNext()) {
            Map.Entry<String, DownloadTask> entry = iteratorMap.next();
            DownloadTask task = entry.getValue();
            task.pause();
        }
        // Clearing the map after pausing means the tasks' later pause messages take
        // pauseDownload's no-task branch, and checkNext finds an empty queue unless new entries
        // arrived meanwhile.
        mDownloadTaskMap.clear();
    }

    /**
     * 添加下载任务
     * 已完成则直接通知状态；
     * 如果超过上限则放置到等待队列中，否则直接开始下载
     */
    private void addDownload(Class cls, DownloadEntityParent entry) {
        // A completed entry only gets its status re-posted; it never takes a slot or a queue
        // place.
        if (entry.getDownloadStatus() == DownloadStatus.completed) {
            mDataChanger.postStatus(cls, entry);
            return;
        }
        HashMap<String, DownloadTask> mDownloadTaskMap = getDownloadTasks(cls);
        // Example with limit 2 and A, B running: adding A returns at the key check. Adding C puts
        // it in the queue, saves it as waiting and posts that status. Adding C again finds it
        // already queued and posts only if its status was not waiting yet.
        if (mDownloadTaskMap.size() >= DownloadConfig.getInstance().getMaxDownloadTasks()) {
            Set<String> set = mDownloadTaskMap.keySet();
            for (String key : set) {
                if (key != null && key.equals(entry.getDownloadId())) {
                    return;
                }
            }
            LinkedBlockingQueue<DownloadEntityParent> blockingQueue = getDownloadQueue(cls);
            boolean isContain = false;//判断是否已在等待队列中
            Iterator<DownloadEntityParent> iterator = blockingQueue.iterator();
            while (iterator.hasNext()) {
                DownloadEntityParent queueEntry = iterator.next();
                if (entry.getDownloadId().equals(queueEntry.getDownloadId())) {
                    if (entry.getDownloadStatus() != DownloadStatus.waiting) {
                        entry.setDownloadStatus(DownloadStatus.waiting);
                        DBController2.getInstance().newOrUpdate(entry);
                        mDataChanger.postStatus(cls, entry);
                    }
                    isContain = true;
                    break;
                }
            }
            if (!isContain) {   //如果队列中不存在则加入
                blockingQueue.offer(entry);
                entry.setDownloadStatus(DownloadStatus.waiting);
                DBController2.getInstance().newOrUpdate(entry);
                mDataChanger.postStatus(cls, entry);
            }
        } else {
            startDownload(cls, entry);
        }
    }

    /**
     * Creates the per-class map on first use, so callers never get null. getDownloadQueue below
     * does the same for queues.
     */
    @NonNull
    private HashMap<String, DownloadTask> getDownloadTasks(Class cls) {
        HashMap<String, DownloadTask> mDownloadTaskMap = DOWNLOADING_TASKS.get(cls);
        if (mDownloadTaskMap == null) {
            mDownloadTaskMap = new HashMap<>();
            DOWNLOADING_TASKS.put(cls, mDownloadTaskMap);
        }
        return mDownloadTaskMap;
    }

    @NonNull
    private LinkedBlockingQueue<DownloadEntityParent> getDownloadQueue(Class cls) {
        LinkedBlockingQueue<DownloadEntityParent> queue = WAITING_QUEUE_MAP.get(cls);
        if (queue == null) {
            queue = new LinkedBlockingQueue<>();
            WAITING_QUEUE_MAP.put(cls, queue);
        }
        return queue;
    }

    /**
     * 继续下载
     */
    private void resumeDownload(Class cls, DownloadEntityParent entry) {
        addDownload(cls, entry);
    }

    /**
     * 取消下载
     */
    private void cancelDownload(Class cls, DownloadEntityParent entry) {
        // The partial file is deleted first. A running task is cancelled, and its own entry, which
        // need not be the same object as entry, is marked cancelled. A queued entry is simply
        // dropped from the queue.
        deleteDownloadFile(cls, entry.getDownloadId());
        HashMap<String, DownloadTask> mDownloadTaskMap = getDownloadTasks(cls);
        DownloadTask task = mDownloadTaskMap.get(entry.getDownloadId());
        if (task != null) {
            task.cancel();
            if (task.getEntry() != null)
                task.getEntry().setDownloadStatus(DownloadStatus.cancelled);
        } else {
            remove(cls, entry);
        }


        // Lengths are zeroed so listeners see an empty cancelled download; the status is posted
        // and then its DataChanger record is removed.
        entry.setDownloadStatus(DownloadStatus.cancelled);
        entry.setCurrentLength(0l);
        entry.setTotalLength(0l);
        mDataChanger.postStatus(cls, entry);
        mDataChanger.removeStatus(cls, entry);

    }

    /**
     * 删除下载任务
     */
    private void deleteDownload(Class cls, DownloadEntityParent entry) {
        // Removes the task or the queue place, then the file, then the stored entry through
        // DataChanger. The running task is not unmapped here; that happens when its cancel message
        // reaches checkNext.
        HashMap<String, DownloadTask> mDownloadTaskMap = getDownloadTasks(cls);
        DownloadTask task = mDownloadTaskMap.get(entry.getDownloadId());
        if (task != null) {
            task.cancel();
        } else {
            remove(cls, entry);
        }
        deleteDownloadFile(cls, entry.getDownloadId());
        DataChanger.getInstance().deleteDownloadEntry(cls, entry.getDownloadId());
    }

    /**
     * 暂停下载
     */
    private void pauseDownload(Class cls, DownloadEntityParent entry) {
        // A running task is asked to pause. A completed entry without a task just has completed
        // re-posted. Otherwise the entry is dropped from the queue if present, then saved and
        // posted as paused.
        HashMap<String, DownloadTask> mDownloadTaskMap = getDownloadTasks(cls);
        String mDownloadId = entry.getDownloadId();
        DownloadTask task = mDownloadTaskMap.get(mDownloadId);
        if (task != null) {
            task.pause();
        } else {
            if (entry.getDownloadStatus() == DownloadStatus.completed) {
                entry.setDownloadStatus(DownloadStatus.completed);
                mDataChanger.postStatus(cls, entry);
            } else {
                LinkedBlockingQueue<DownloadEntityParent> downloadQueue = getDownloadQueue(cls);
                Iterator<DownloadEntityParent> iterator = downloadQueue.iterator();
                while (iterator.hasNext()) {
                    DownloadEntityParent queueEntry = iterator.next();
                    if (mDownloadId.equals(queueEntry.getDownloadId())) {
                        iterator.remove();
                        break;
                    }
                }
                entry.setDownloadStatus(DownloadStatus.paused);
                DBController2.getInstance().newOrUpdate(entry);
                mDataChanger.postStatus(cls, entry);
            }
        }
    }

    /**
     * 开始下载任务
     */
    private synchronized void startDownload(Class cls, DownloadEntityParent entry) {
        // A second start for a mapped id is ignored. The task receives the listener currently
        // registered for its class.
        HashMap<String, DownloadTask> mDownloadTaskMap = getDownloadTasks(cls);
        if (entry == null) {
            return;
        }
        if (mDownloadTaskMap.containsKey(entry.getDownloadId())) {
            return;
        }

        DownloadTask task = new DownloadTask(cls, entry, mHandler, mExecutors, this, mDataChanger.getPhrikeListener(cls));
        task.start();
        mDownloadTaskMap.put(entry.getDownloadId(), task);
    }

    /**
     * A null or missing file is ignored, and the result of delete is not checked.
     */
    private void deleteDownloadFile(Class cls, String downloadId) {
        File file = DownloadConfig.getInstance().getDownloadFile(cls, downloadId);
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    /**
     * 删除队列中的数据
     *
     * @return 是否移除了等待下载的数据
     */
    private boolean remove(Class cls, DownloadEntityParent entry) {
        // Matches by download id and removes only the first match; the return value tells whether
        // anything was removed.
        Iterator<DownloadEntityParent> iterator = getDownloadQueue(cls).iterator();
        while (iterator.hasNext()) {
            DownloadEntityParent targetEntry = iterator.next();
            if (targetEntry.getDownloadId().equals(entry.getDownloadId())) {
                iterator.remove();
                return true;
            }
        }
        return false;
    }

    /**
     * 添加到等待队列
     */
    private void addToWaiting(Class cls, DownloadEntityParent entry) {
        LinkedBlockingQueue<DownloadEntityParent> downloadQueue = getDownloadQueue(cls);
        downloadQueue.add(entry);
    }

    /**
     * 从队列头部取出数据
     *
     * @return 队列头部的数据
     */
    private DownloadEntityParent poll(Class cls) {
        // Returns null when the queue is empty, and checkNext then starts nothing.
        LinkedBlockingQueue<DownloadEntityParent> downloadQueue = getDownloadQueue(cls);
        return downloadQueue.poll();
    }

    @Override
    public boolean handleMessage(Message msg) {
        DownloadEntityParent entry = (DownloadEntityParent) msg.obj;
        // The class comes from the message's data bundle and the entry from msg.obj.
        Class cls = (Class) msg.getData().getSerializable("key_download_class");
        // Cancel and pause run their full handling before checkNext; errors and completions only
        // free the slot. In the pause case the task is still mapped when pauseDownload runs, so
        // pauseDownload calls its pause again before checkNext unmaps and cancels it.
        switch (msg.what) {
            case NOTIFY_CANCELLED:
                cancelDownload(cls, entry);
                checkNext(cls, entry);
                break;
            case NOTIFY_PAUSED:
                pauseDownload(cls, entry);
                checkNext(cls, entry);
                break;
            case NOTIFY_ERROR:
            case NOTIFY_COMPLETED:
                checkNext(cls, entry);
                break;
        }
        // Progress messages are forwarded only while the entry is still downloading, so an update
        // that arrives after a pause or cancel does not replace that status. Every other message,
        // including connecting, is posted.
        if (msg.what == NOTIFY_UPDATING && entry.getDownloadStatus() != DownloadStatus.downloading) {
            return false;
        }
        mDataChanger.postStatus(cls, entry);
        return false;
    }
}
