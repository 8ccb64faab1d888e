/*
 * Generic worker queue that keeps an in-memory linked list of items, fills it from subclass
 * storage through queryItems, and drains it on a background thread that calls processNext at least
 * intervalMillis apart while the network is connected. add and addAll persist items through
 * saveItem, then call startThread, whose running flag, checked under the lock on this, stops a
 * second worker from starting while one is active. When the loop ends, clearItems either drops the
 * list or starts a new worker if items remain and the network is up.
 */
package app.ad.queue;

import android.support.annotation.Nullable;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import app.storage.DeviceIdHelper;

public abstract class AbstractQueue<T> implements Runnable {
    /**
     * Shared by caller threads and the worker; changes to it are made under the lock on this.
     */
    public LinkedList<T> items;
    public long intervalMillis = 6000L;
    /**
     * True from startThread until clearItems runs at the end of run.
     */
    public boolean running = false;
    /**
     * Starts at 0, so on the first pass the elapsed time is far above the interval and processNext
     * runs without sleeping.
     */
    public AtomicLong lastRun = new AtomicLong(0);
    public static final String queueName = "BaseQueue";

    public AbstractQueue() {
        this.items = new LinkedList<>();
    }

    /**
     * 查询数据
     *
     */
    @Nullable
    public abstract List<T> queryItems();

    /**
     * Merges query results into the list, skipping items already present by equals; a null result
     * leaves the list unchanged.
     */
    private void loadItems() {
        synchronized (this) {
            List<T> tList = queryItems();
            if (tList == null) {
                return;
            }
            for (T t : tList) {
                if (items.contains(t)) {
                    continue;
                }
                items.add(t);
            }

        }
    }

    private void clearItems() {
        if (items == null) {
            return;
        }
        synchronized (this) {
            // Example: two items left and network up makes pending true, so the list is kept and a
            // new worker starts.
            boolean pending = !items.isEmpty() && DeviceIdHelper.isNetworkConnected();
            if (!pending) {
                items.clear();
            }

            // Cleared before startThread so that its running check lets the new thread start.
            running = false;
            if (pending) {
                startThread();
            }
        }
    }

    public boolean isEmpty() {
        return items == null || items.isEmpty();
    }

    public int size() {
        if (isEmpty()) {
            return 0;
        }
        return items.size();
    }

    public void add(T item) {
        if (item == null) {
            return;
        }
        synchronized (this) {
            try {
                // Exceptions from saveItem are ignored here; the item still goes to the front, so
                // it is processed before older items.
                saveItem(item);
            } catch (Throwable e) {
            }
            if (!items.contains(item)) {
                items.addFirst(item);
            }
            startThread();
        }
    }

    public abstract void saveItem(T item) throws Throwable;

    /**
     * 添加任务列表
     */
    public void addAll(List<T> itemList) throws Throwable {
        if (itemList == null) {
            return;
        }
        if (items == null) {
            items = new LinkedList<>();
        }
        synchronized (this) {
            for (T item : itemList) {
                // Exceptions from saveItem propagate and end the loop, leaving earlier items
                // saved.
                saveItem(item);
                // When no worker is running, items are not added to the list; the new worker's
                // loadItems reads them back from storage.
                if (running) {
                    items.addFirst(item);
                }
            }
            if (!running) {
                startThread();
            }
        }
    }

    public T poll() {
        if (isEmpty()) {
            return null;
        }
        T result;
        synchronized (this) {
            try {
                // If the list was emptied between the isEmpty check and this lock, the exception
                // is caught and null is returned.
                result = items.removeFirst();
            } catch (Throwable e) {
                result = null;
            }
        }
        return result;
    }

    public void setIntervalMillis(Long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public abstract void processNext();

    public void startThread() {
        synchronized (this) {
            try {
                if (!running) {
                    running = true;
                    new Thread(this).start();
                }
            } catch (Throwable e) {
                // Resetting the flag when thread creation fails lets a later call try again.
                running = false;
            }
        }

    }

    @Override
    public void run() {
        try {
            loadItems();
            while (!isEmpty() && DeviceIdHelper.isNetworkConnected()) {
                long now = lastRun.get();
                long diff = System.currentTimeMillis() - now;
                if (diff < intervalMillis) {
                    // Example: interval 6000 ms and last run 1500 ms ago gives a 4500 ms sleep;
                    // the sleep is never below 100 ms.
                    long waitMillis = Math.max(100, intervalMillis - diff);
                    try {
                        Thread.sleep(waitMillis);
                    } catch (InterruptedException e) {
                    }
                }

                processNext();
                lastRun.set(System.currentTimeMillis());

                if (!DeviceIdHelper.isNetworkConnected()) {

                    break;
                }
                if (isEmpty()) {
                    // Reloads from storage once the list is drained, so items saved meanwhile are
                    // picked up before the loop ends.
                    loadItems();
                }
            }
        } catch (Throwable e) {

        } finally {
            // Runs even when processNext throws, so the running flag is always reset.
            clearItems();

        }
    }
}
