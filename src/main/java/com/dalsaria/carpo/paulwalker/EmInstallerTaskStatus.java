package com.dalsaria.carpo.paulwalker;

/**
 * The life of an install or uninstall task: queued, running, finished, no longer queued.
 */
public enum EmInstallerTaskStatus {
    EM_INSTALLER_TASK_STATUS_IDLE,
    EM_INSTALLER_TASK_STATUS_STARTING,
    EM_INSTALLER_TASK_STATUS_END,
    EM_INSTALLER_TASK_STATUS_REMOVED
}
