package com.dalsaria.carpo.result;

/**
 * What a result reports: a new install, an update of an installed app, an uninstall, or a cancel.
 */
public enum EmInstallerAction {
    ACTION_INSTALL,
    ACTION_INSTALL_UPDATE,
    ACTION_UNINSTALL,
    ACTION_CANCEL_INSTALL,
    ACTION_CANCEL_UNINSTALL
}
