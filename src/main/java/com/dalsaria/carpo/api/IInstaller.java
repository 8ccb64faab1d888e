package com.dalsaria.carpo.api;

/**
 * One way to install or uninstall (system screens, pm, adb).
 */
public interface IInstaller {

    void install();

    void uninstall();
}
