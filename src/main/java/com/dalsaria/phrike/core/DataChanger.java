package com.dalsaria.phrike.core;

import com.dalsaria.phrike.aidl.contract.PhrikeListener;
import com.dalsaria.phrike.aidl.entity.DownloadEntityParent;
import com.dalsaria.phrike.aidl.entity.DownloadStatus;
import com.dalsaria.phrike.db.DBController2;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Observable;

/**
 * Keeps the last posted state of each download by entity class and tells the watchers and the
 * class's PhrikeListener about every change.
 */
public class DataChanger extends Observable {

    private static DataChanger instance;

    private final Map<Class, LinkedHashMap<String, DownloadEntityParent>> entries = new HashMap<>();
    private final Map<Class, PhrikeListener> listeners = new HashMap<>();

    private DataChanger() {
    }

    public static synchronized DataChanger getInstance() {
        if (instance == null) {
            instance = new DataChanger();
        }
        return instance;
    }

    public synchronized void addPhrikeListener(Class cls, PhrikeListener listener) {
        listeners.put(cls, listener);
    }

    public synchronized void removePhrikeListener(Class cls) {
        listeners.remove(cls);
    }

    public synchronized PhrikeListener getPhrikeListener(Class cls) {
        return listeners.get(cls);
    }

    public void postStatus(Class cls, DownloadEntityParent entry) {
        if (entry == null) {
            return;
        }
        PhrikeListener listener;
        synchronized (this) {
            map(cls).put(entry.getDownloadId(), entry);
            listener = listeners.get(cls);
        }
        setChanged();
        notifyObservers(entry);
        if (listener != null) {
            if (entry.getDownloadStatus() == DownloadStatus.error) {
                listener.onPhrikeError(entry);
            } else {
                listener.onPhrikeUpdate(entry);
            }
        }
    }

    public synchronized void removeStatus(Class cls, DownloadEntityParent entry) {
        if (entry != null) {
            map(cls).remove(entry.getDownloadId());
        }
    }

    public synchronized DownloadEntityParent queryStatus(Class cls, String downloadId) {
        return map(cls).get(downloadId);
    }

    public void deleteDownloadEntry(Class cls, String downloadId) {
        synchronized (this) {
            map(cls).remove(downloadId);
        }
        DBController2.getInstance().deleteById(cls, downloadId);
    }

    private LinkedHashMap<String, DownloadEntityParent> map(Class cls) {
        LinkedHashMap<String, DownloadEntityParent> m = entries.get(cls);
        if (m == null) {
            m = new LinkedHashMap<>();
            entries.put(cls, m);
        }
        return m;
    }
}
