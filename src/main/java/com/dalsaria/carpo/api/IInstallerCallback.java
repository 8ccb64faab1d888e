package com.dalsaria.carpo.api;

import com.dalsaria.carpo.result.InstallerResultBean;

/**
 * Hears each installer result of a task.
 */
public interface IInstallerCallback {

    void onResult(InstallerResultBean resultBean);
}
