/*
 * Contract for installing, uninstalling and launching apps, and for checking whether an install is
 * in progress, keyed by task id or package name, with an isSuFirst flag.
 */
package com.dalsaria.ralrerix.videoposter.provider.bll.inject.carpo;

import android.content.Context;

public interface IInstaller {

    void install(Context context, String taskId, String filePath, boolean isSuFirst);

    void install(Context context, String filePath, String packageName, String taskID, boolean isSuFirst);

    void uninstall(Context context, String taskId, String packageName, boolean isSuFirst);

    void run(Context context, String packageName);

    boolean isInInstallerByPn(String packageName, boolean isSuFirst);

    boolean isInInstallerByTaskID(String taskID, boolean isSuFirst);
}
