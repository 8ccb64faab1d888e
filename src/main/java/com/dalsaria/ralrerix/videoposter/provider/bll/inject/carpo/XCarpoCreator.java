/*
 * Forwards install, uninstall, app launch and install-state queries to the PaulWalker singleton,
 * through a single process-wide XCarpoCreator. getInstance() creates that instance lazily through
 * the holder class on first use, and the constructor fetches PaulWalker once. A listener passed to
 * register() receives installer callbacks. Install and uninstall queue a task and execute it in
 * the same chain.
 */
package com.dalsaria.ralrerix.videoposter.provider.bll.inject.carpo;

import android.content.Context;

import com.dalsaria.carpo.paulwalker.EmInstallerTaskStatus;
import com.dalsaria.carpo.paulwalker.OnInstallerListener;
import com.dalsaria.carpo.paulwalker.PaulWalker;

public class XCarpoCreator implements IInstaller {

    /**
     * Methods that check this field return early when it is null, and the boolean checks then
     * return false.
     */
    PaulWalker paulWalker = null;


    public static XCarpoCreator getInstance() {

        return Holder.INSTANCE;
    }

    private XCarpoCreator() {
        paulWalker = PaulWalker.getInstance();
    }

    /**
     * The JVM initializes Holder only once, on first access, so INSTANCE is created lazily without
     * explicit locking.
     */
    static class Holder {
        static XCarpoCreator INSTANCE = new XCarpoCreator();

        private Holder() {
        }
    }


    public void register(OnInstallerListener listener) {
        paulWalker.setOnInstallerListener(listener);
    }


    @Override
    public void install(Context context, String taskId, String apkPath, boolean isSuFirst) {
        if (paulWalker == null)
            return;

        getClass().getName();
        paulWalker.addInstallTask(context, taskId, apkPath, isSuFirst)
                .execInstall();
    }

    @Override
    public void install(Context context, String pn, String apkPath, String taskID, boolean isSuFirst) {
        if (paulWalker == null)
            return;

        getClass().getName();
        // addInstallTask receives context, pn, taskID, apkPath, isSuFirst, an order that differs
        // from this method's own parameter order.
        paulWalker.addInstallTask(context, pn, taskID, apkPath, isSuFirst)
                .execInstall();

    }

    @Override
    public void uninstall(Context context, String taskId, String packageName, boolean isSuFirst) {
        if (paulWalker == null)
            return;

        getClass().getSimpleName();
        paulWalker.addUninstallTask(context, taskId, packageName, isSuFirst)
                .execUninstall();
    }

    @Override
    public void run(Context context, String packageName) {
        if (paulWalker == null)
            return;
        paulWalker.runApp(context, packageName);
    }


    /**
     * 检测 package name 对应的apk是否在安装中
     *
     * @param packageName
     * @param isSuFirst
     * @return
     */
    public boolean isInInstallerByPn(String packageName, boolean isSuFirst) {
        if (paulWalker == null)
            return false;

        // True while PaulWalker reports a task for this package as executing.
        return paulWalker.queryInstallerTaskExecingByPn(packageName, isSuFirst);
    }

    public EmInstallerTaskStatus queryInstallerTaskExecStateByPn(String packageName, boolean isSuFirst) {
        return paulWalker.queryInstallerTaskExecStateByPn(packageName, isSuFirst);
    }

    /**
     * 检测 taskid 对应的安装任务是否在安装中
     *
     * @param taskID
     * @param isSuFirst
     * @return
     */
    @Override
    public boolean isInInstallerByTaskID(String taskID, boolean isSuFirst) {
        if (paulWalker == null)
            return false;

        // Same check as isInInstallerByPn, but it looks the task up by task id instead of package
        // name.
        return paulWalker.queryInstallerTaskExecingByTaskID(taskID, isSuFirst);
    }
}
