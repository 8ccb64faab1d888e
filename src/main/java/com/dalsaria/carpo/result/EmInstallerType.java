package com.dalsaria.carpo.result;

/**
 * Which installer ran the task.
 */
public enum EmInstallerType {
    TYPE_UNKNOW,
    TYPE_SYSTEM,
    TYPE_PM,
    TYPE_ADB
}
