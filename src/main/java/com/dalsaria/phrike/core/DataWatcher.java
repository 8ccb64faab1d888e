package com.dalsaria.phrike.core;

import com.dalsaria.phrike.aidl.entity.DownloadEntityParent;

import java.util.Observable;
import java.util.Observer;

/**
 * Watches the state changes that DataChanger posts.
 */
public abstract class DataWatcher implements Observer {

    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof DownloadEntityParent) {
            notifyUpdate((DownloadEntityParent) data);
        }
    }

    public abstract void notifyUpdate(DownloadEntityParent entity);
}
