package com.dalsaria.carpo.api;

import com.dalsaria.carpo.paulwalker.bean.BaseInstallerTaskBean;

/**
 * Told when the APK check passed and the installer started.
 */
public interface IVerifyCallback {

    void onVerifyEnd(BaseInstallerTaskBean baseInstallerTaskBean);
}
