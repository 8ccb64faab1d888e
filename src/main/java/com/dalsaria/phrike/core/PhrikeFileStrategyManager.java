package com.dalsaria.phrike.core;

import com.dalsaria.phrike.aidl.entity.PhrikeDownloadFileEntity;

/**
 * The download manager of plain files (PhrikeDownloadFileEntity).
 */
public class PhrikeFileStrategyManager extends DownloadManager {

    public PhrikeFileStrategyManager() {
        super(PhrikeDownloadFileEntity.class);
    }

    @Override
    public PhrikeDownloadFileEntity queryDownloadEntry(String downloadId) {
        return (PhrikeDownloadFileEntity) super.queryDownloadEntry(downloadId);
    }
}
