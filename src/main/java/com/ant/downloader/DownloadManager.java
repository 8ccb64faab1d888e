package com.ant.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ant.downloader.entities.DownloadEntry;
import com.ant.downloader.entities.DownloadStatus;
import com.ant.downloader.notify.DataWatcher;
import com.ant.downloader.notify.IOExceptionListener;
import com.ant.downloader.notify.IOExceptionListenManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The downloader of the ad SDK (app downloads of app ads). Each entry is fetched over HTTP into
 * files/ant_downloads/&lt;id&gt;.apk, resuming from the bytes already there; every change of an entry
 * goes to the observers on the main thread.
 */
public final class DownloadManager {
    private static DownloadManager instance;

    private final File dir;
    private final Map<String, DownloadEntry> entries = new ConcurrentHashMap<>();
    private final List<DataWatcher> observers = new CopyOnWriteArrayList<>();
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private DownloadManager(Context context) {
        dir = new File(context.getFilesDir(), "ant_downloads");
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context.getApplicationContext());
        }
        return instance;
    }

    public void addObserver(DataWatcher watcher) {
        if (!observers.contains(watcher)) {
            observers.add(watcher);
        }
    }

    public void removeObserver(DataWatcher watcher) {
        observers.remove(watcher);
    }

    public DownloadEntry queryDownloadEntry(String id) {
        return id == null ? null : entries.get(id);
    }

    public void add(DownloadEntry entry) {
        if (entry == null) {
            return;
        }
        entries.put(entry.id, entry);
        start(entry);
    }

    public void resume(DownloadEntry entry) {
        add(entry);
    }

    public void pause(DownloadEntry entry) {
        if (entry == null) {
            return;
        }
        synchronized (entry) {
            if (entry.status == DownloadStatus.downloading || entry.status == DownloadStatus.waiting
                    || entry.status == DownloadStatus.connecting) {
                entry.status = DownloadStatus.pauseding;
                notifyUpdate(entry);
            }
        }
    }

    public void pauseAll() {
        for (DownloadEntry entry : entries.values()) {
            pause(entry);
        }
    }

    public void deleteDownloadEntry(boolean deleteFile, String url) {
        for (DownloadEntry entry : entries.values()) {
            if (url != null && url.equals(entry.url)) {
                deleteDownloadEntry(deleteFile, url, entry.id);
            }
        }
    }

    public void deleteDownloadEntry(boolean deleteFile, String url, String id) {
        DownloadEntry entry = id == null ? null : entries.remove(id);
        if (entry != null) {
            synchronized (entry) {
                entry.status = DownloadStatus.cancelled;
            }
            if (deleteFile && entry.filePath != null) {
                new File(entry.filePath).delete();
            }
        }
    }

    private void start(final DownloadEntry entry) {
        if (entry.status == DownloadStatus.downloading || entry.status == DownloadStatus.waiting
                || entry.status == DownloadStatus.connecting) {
            return;
        }
        entry.status = DownloadStatus.waiting;
        notifyUpdate(entry);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(entry);
            }
        });
    }

    private void download(DownloadEntry entry) {
        IOExceptionListener listener = IOExceptionListenManager.getInstance().getListener();
        HttpURLConnection connection = null;
        InputStream input = null;
        FileOutputStream output = null;
        try {
            if (!advance(entry, DownloadStatus.waiting, DownloadStatus.connecting)) {
                return;
            }
            dir.mkdirs();
            File file = new File(dir, entry.id + ".apk");
            entry.filePath = file.getPath();
            long done = file.exists() ? file.length() : 0;
            connection = (HttpURLConnection) new URL(entry.url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            if (done > 0) {
                connection.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                if (listener != null) {
                    listener.onResponseCode(code, connection.getResponseMessage());
                }
                throw new IOException("HTTP " + code);
            }
            if (code == HttpURLConnection.HTTP_OK) {
                done = 0;
            }
            entry.totalLength = done + connection.getContentLength();
            if (!advance(entry, DownloadStatus.connecting, DownloadStatus.downloading)) {
                return;
            }
            notifyUpdate(entry);
            input = connection.getInputStream();
            output = new FileOutputStream(file, done > 0);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                if (!advance(entry, DownloadStatus.downloading, DownloadStatus.downloading)) {
                    return;
                }
                output.write(buffer, 0, n);
                done += n;
                entry.currentLength = done;
                if (entry.totalLength > 0) {
                    int progress = (int) (done * 100 / entry.totalLength);
                    if (progress != entry.progress) {
                        entry.progress = progress;
                        notifyUpdate(entry);
                    }
                }
            }
            entry.progress = 100;
            entry.status = DownloadStatus.completed;
            notifyUpdate(entry);
        } catch (Throwable t) {
            if (listener != null && t instanceof IOException && String.valueOf(t.getMessage()).contains("ENOSPC")) {
                listener.onNoMemory(entry);
            }
            entry.status = DownloadStatus.error;
            notifyUpdate(entry);
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException ignored) {
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private boolean advance(DownloadEntry entry, DownloadStatus from, DownloadStatus to) {
        synchronized (entry) {
            if (entry.status == from) {
                entry.status = to;
                return true;
            }
            if (entry.status == DownloadStatus.pauseding) {
                entry.status = DownloadStatus.paused;
            }
        }
        notifyUpdate(entry);
        return false;
    }

    private void notifyUpdate(final DownloadEntry entry) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DataWatcher watcher : observers) {
                    watcher.notifyUpdate(entry);
                }
            }
        });
    }
}
