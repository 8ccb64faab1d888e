package com.dalsaria.phrike.aidl.contract;

import com.dalsaria.phrike.aidl.entity.DownloadEntityParent;

/**
 * Told about the downloads of one entity class: start, connect, progress and state changes,
 * completion, errors and trace messages.
 */
public interface PhrikeListener {

    void onPhrikeStart(DownloadEntityParent entity);

    void onPhrikeConnect(DownloadEntityParent entity);

    void onPhrikeTrace(DownloadEntityParent entity, String message);

    void onPhrikeUpdate(DownloadEntityParent entity);

    void onPhrikeError(DownloadEntityParent entity);

    void onPhrikeComplete(DownloadEntityParent entity, int curTryTime);

    void onPhrikeException(DownloadEntityParent entity, String message);

    void onPhrikeNoSpace(DownloadEntityParent entity);

    void onPhrikeIOException(DownloadEntityParent entity, String message);
}
