package com.dalsaria.carpo.result;

/**
 * Why an install or uninstall failed.
 */
public enum EmInstallerFailedType {
    INSTALL_FAILED_UNKNOW,
    INSTALL_FAILED_EXCEPTION,
    INSTALL_FAILED_INVALID_APK,
    INSTALL_FAILED_INSUFFICIENT_STORAGE,
    INSTALL_FAILED_VERIFICATION_FAILURE,
    INSTALL_FAILED__CODE_LOWER
}
