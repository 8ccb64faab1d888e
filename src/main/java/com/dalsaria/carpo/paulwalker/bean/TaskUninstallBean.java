package com.dalsaria.carpo.paulwalker.bean;

/**
 * An uninstall task: the package name of the base bean names the app.
 */
public class TaskUninstallBean extends BaseInstallerTaskBean {
}
