/*
 * Queues app install and uninstall tasks and runs each queue one task at a time, reporting
 * progress and results to listeners. Tasks go into one of two insertion-ordered queues;
 * execInstall or execUninstall starts the head task through InstallerWrapper, and the outcome
 * comes back through the shared iInstallerCallback, which routes it to doSuccess or doFailed.
 * Those either retry the task once in the other silence mode, or report the result, drop the task
 * and start the next head through checkNextTask. onResumeTask hands a non-silent head that is
 * still starting to cancelTask, and events go to a single listener plus a map of listeners keyed
 * by owner object.
 */
package com.dalsaria.carpo.paulwalker;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dalsaria.carpo.api.IInstallerCallback;
import com.dalsaria.carpo.api.IVerifyCallback;
import com.dalsaria.carpo.api.InstallerWrapper;
import com.dalsaria.carpo.checker.InstallChecker;
import com.dalsaria.carpo.executor.InstallerExecutor;
import com.dalsaria.carpo.paulwalker.bean.BaseInstallerTaskBean;
import com.dalsaria.carpo.paulwalker.bean.TaskInstallBean;
import com.dalsaria.carpo.paulwalker.bean.TaskUninstallBean;
import com.dalsaria.carpo.receiver.BaseReceiver;
import com.dalsaria.carpo.result.EmInstallerAction;
import com.dalsaria.carpo.result.EmInstallerFailedType;
import com.dalsaria.carpo.result.InstallerResultBean;
import com.dalsaria.carpo.util.AppManagerUtil;
import com.dalsaria.carpo.util.DebugLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PaulWalker {

    private static PaulWalker INSTANCE;
    public static final int MAX_EXECUTE_TIME = 60;

    /**
     * Failure limit compared in doFailed against the already incremented count: a retriable task
     * starts at 0, its first failure makes 1 and it is retried, its second makes 2 and it is
     * reported, so it runs at most twice.
     */
    private final int TASK_FAILED_TIMES = 2;

    public static final int PAULWALKER_INSTALLER_REQUEST_CODE_INSTALL   = 257;
    public static final int PAULWALKER_INSTALLER_REQUEST_CODE_UNINSTALL = 258;
    private             HashMap<Object, Boolean>               installingMap;
    /**
     * notify install/uninstall task exec result
     */
    private final       IInstallerCallback                     iInstallerCallback;
    /**
     * Uninstall queue keyed by task id; its first entry is the task execUninstall starts and
     * doFailed retries.
     */
    private             TaskProvider<TaskUninstallBean>        uninstallTaskProvider;
    /**
     * Install queue keyed by task id; its first entry is the task being or about to be installed,
     * and it stays queued until its final result removes it.
     */
    private             TaskProvider<TaskInstallBean>          installTaskProvider;
    /**
     * notify install/uninstall task result
     */
    private             OnInstallerListener                    onInstallerListener;
    /**
     * Listeners keyed by an owner object, created on first use; for results this map is notified
     * before onInstallerListener, for waiting and start events after it.
     */
    private             HashMap<Object, OnInstallerListener>   onInstallerListeners;

    /**
     * Creates the instance on the first call and returns that same object afterwards, so every
     * caller shares the same queues and listeners.
     */
    public static PaulWalker getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new PaulWalker();
        }

        return INSTANCE;
    }

    private PaulWalker() {
        // This one callback is set on every task bean, queued or stateless, so all install and
        // uninstall results arrive here.
        iInstallerCallback = new IInstallerCallback() {
            @Override
            public void onResult(InstallerResultBean resultBean) {
                if (resultBean == null) {
                    return;
                }
                DebugLog.e("======installer result=======" + resultBean.toString());
                // Only a result whose task has reached END is acted on; any other status is logged
                // and dropped, leaving the queues unchanged.
                if (resultBean.getTaskBean().getInstallerTaskStatus() != EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_END) {
                    return;
                }

                InstallChecker installChecker = resultBean.getInstallChecker();
                if (installChecker != null) {
                    installChecker.cancelCheck();
                }

                if (resultBean.isSuccess()) {
                    doSuccess(resultBean);
                } else {
                    doFailed(resultBean);
                }
            }

        };

        uninstallTaskProvider = new TaskProvider<>();
        installTaskProvider = new TaskProvider<>();
        installingMap = new HashMap<>();
    }

    /**
     * enable log print
     */
    public static void setDebug(boolean isDebug) {
        DebugLog.toggle(isDebug);
    }

    /**
     * when one apk or app is install/uninstall failed, notify other task exec
     *
     * @param resultBean execute apk installer the result
     */
    private void doFailed(InstallerResultBean resultBean) {
        DebugLog.d("doFailed = " + resultBean.toString());

        BaseInstallerTaskBean taskBean = resultBean.getTaskBean();
        if (taskBean == null) {
            return;
        }

        // Every action except ACTION_UNINSTALL is handled as an install, so the install queue is
        // the one retried, trimmed and advanced below.
        boolean isInstallTask = resultBean.getmEmInstallAction() != EmInstallerAction.ACTION_UNINSTALL;

        // The count lives on the bean. A non-retriable task starts at Integer.MAX_VALUE - 1 and
        // becomes Integer.MAX_VALUE here, which is not below 2; the -1 keeps this increment from
        // wrapping to a negative value that would pass the test.
        int failTimes = taskBean.getFailTimes();
        failTimes++;
        taskBean.setFailTimes(failTimes);

        if (failTimes < TASK_FAILED_TIMES) {
            // An install is retried only when the APK passed verification and the failure type is
            // null, unknown or an exception; any other install failure is reported at once.
            if (isInstallTask && resultBean.isVerificateOk()) {
                // install failure，but the apk integrity check success，do install with other silence mode.
                EmInstallerFailedType failedType = resultBean.getmEmInstallFailedType();
                if (failedType == null || failedType == EmInstallerFailedType.INSTALL_FAILED_UNKNOW || failedType == EmInstallerFailedType.INSTALL_FAILED_EXCEPTION) {
                    // Flips silent to non-silent or back; the task is still the install head and
                    // its status is END, not STARTING, so execInstall starts it again in the other
                    // mode.
                    taskBean.setSilence(!taskBean.isSilence());
                    checkNextTask(true);
                    return;
                }
            } else if (!isInstallTask) {
                // Uninstalls are retried whatever the failure type, also in the flipped silence
                // mode.
                taskBean.setSilence(!taskBean.isSilence());
                // A task that is not the queue head, such as one from execUnistallStateless, is
                // rerun directly, because execUninstall would start the head instead.
                if (taskBean != uninstallTaskProvider.getFirst()) {
                    taskBean.setInstallerTaskStatus(EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_STARTING);
                    InstallerWrapper.uninstall((TaskUninstallBean) taskBean);
                    return;
                }
                // The head's status is END, so execUninstall starts it again.
                checkNextTask(false);
                return;
            }
        }

        // Final failure: all listeners are told, the task leaves its queue and the next head of
        // that queue is started.
        notifyTaskResults(resultBean);
        notifyTaskResult(resultBean, onInstallerListener);
        if (isInstallTask) {
            installTaskProvider.remove(taskBean.getTaskId());
        } else {
            uninstallTaskProvider.remove(taskBean.getTaskId());
        }
        checkNextTask(isInstallTask);
    }

    /**
     * @param resultBean execute apk installer the result
     */
    private void doSuccess(InstallerResultBean resultBean) {
        BaseInstallerTaskBean taskBean = resultBean.getTaskBean();
        if (taskBean == null) {
            return;
        }

        // Listeners are told before removal, and checkNextTask runs only after removal, so
        // getFirst there sees the following task rather than this one.
        notifyTaskResults(resultBean);
        notifyTaskResult(resultBean, onInstallerListener);

        boolean isInstallTask = resultBean.getmEmInstallAction() != EmInstallerAction.ACTION_UNINSTALL;
        if (isInstallTask) {
            installTaskProvider.remove(taskBean.getTaskId());
        } else {
            uninstallTaskProvider.remove(taskBean.getTaskId());
        }
        checkNextTask(isInstallTask);
    }

    /**
     * add apk install task
     *
     * @param context   current context
     * @param taskId    the task id
     * @param filePath  the apk file path
     * @param pk        you can set the package name, faster comparing installed apk,otherwise parsing.
     * @param isSilence do a silent install.
     * @return this.
     */
    public PaulWalker addInstallTask(Context context, String taskId, String filePath, String pk, boolean isSilence) {
        return addInstallTask(context, taskId, filePath, pk, isSilence, true);
    }

    /**
     * add apk install task
     *
     * @param context  current context
     * @param taskId   the task id
     * @param filePath the apk file path
     * @param isSilent do a silent install.
     */
    public PaulWalker addInstallTask(Context context, String taskId, String filePath, boolean isSilent) {
        return addInstallTask(context, taskId, filePath, null, isSilent, true);
    }

    /**
     * add apk install task
     *
     * @param context  current context
     * @param taskId  the task id
     * @param filePath the apk file path
     * @param pkn      you can set the package name, faster comparing installed apk,otherwise parsing.
     * @param isSilence      do a silent install.
     * @param isCanRetray task exec failed，continue to install will the other mode:(silence/nosilence).
     * @return this.
     */
    public PaulWalker addInstallTask(Context context, String taskId, String filePath, String pkn, boolean isSilence, boolean isCanRetray) {
        if (installTaskProvider.isExist(filePath)) {
            return this;
        }

        TaskInstallBean installBean = new TaskInstallBean();
        installBean.setFilePath(filePath);
        installBean.setCallback(iInstallerCallback);
        installBean.setContext(context);
        installBean.setInstallerTaskStatus(EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_IDLE);
        installBean.setSilence(isSilence);
        installBean.setTaskId(taskId);
        // A non-retriable task starts just below the int maximum so its first failure already
        // reaches TASK_FAILED_TIMES in doFailed.
        installBean.setFailTimes(isCanRetray ? 0 : Integer.MAX_VALUE - 1);

        // Without a package name the APK file is parsed for one; if no PackageInfo comes back the
        // name is the empty string, which queryInstallerTaskExecingByPn never matches.
        if (TextUtils.isEmpty(pkn)) {
            PackageInfo packageInfo = AppManagerUtil.getApkPackageInfo(installBean.getContext(), installBean.getFilePath());
            pkn = packageInfo == null ? "" : packageInfo.packageName;
        }
        installBean.setPackageName(pkn);

        // The waiting event is sent only when no task with this id is queued yet, the same test
        // add uses to decide whether it stores the bean.
        if (!installTaskProvider.isExist(installBean.getTaskId())) {
            notifyTaskWaiting(installBean, true);
            DebugLog.d("回调状态等待安装中---" + installBean.getPackageName());
        }
        installTaskProvider.add(installBean);
        return this;
    }

    /**
     * add silent uninstall task
     *
     * @param context  current context
     * @param taskId   the task id
     * @param pkn      need uninstall app package name
     * @param isSilent do a silent uninstall.
     * @param isCanRetray task exec failed，continue to install will the other mode:(silence/nosilence).
     * @return this.
     */
    public PaulWalker addUninstallTask(Context context, String taskId, String pkn, boolean isSilent, boolean isCanRetray) {
        if (uninstallTaskProvider.isExist(pkn)) {
            return this;
        }

        TaskUninstallBean uninstallBean = buildUninstallTaskBean(context, taskId, pkn, isSilent, isCanRetray);

        uninstallTaskProvider.add(uninstallBean);
        return this;
    }

    /**
     * Builds an IDLE uninstall bean wired to the shared callback without queueing it;
     * addUninstallTask queues it and execUnistallStateless runs it directly. The retry flag works
     * as in addInstallTask.
     */
    public TaskUninstallBean buildUninstallTaskBean(Context context, String taskId, String pkn, boolean isSilent, boolean isCanRetray) {
        TaskUninstallBean uninstallBean = new TaskUninstallBean();
        uninstallBean.setSilence(isSilent);
        uninstallBean.setInstallerTaskStatus(EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_IDLE);
        uninstallBean.setCallback(iInstallerCallback);
        uninstallBean.setContext(context);
        uninstallBean.setTaskId(taskId);
        uninstallBean.setPackageName(pkn);
        uninstallBean.setFailTimes(isCanRetray ? 0 : Integer.MAX_VALUE - 1);
        return uninstallBean;
    }

    /**
     * add silent uninstall task
     *
     * @param context  current context
     * @param taskId   the task id
     * @param pkn      need uninstall app package name
     * @param isSilent do a silent uninstall.
     * @return this.
     */
    public PaulWalker addUninstallTask(Context context, String taskId, String pkn, boolean isSilent) {
        return addUninstallTask(context, taskId, pkn, isSilent, true);
    }

    public PaulWalker addUninstallTasks(Context context, List<String> pkns, boolean isSilent) {
        for (String pkn : pkns) {
            // Each task id is "id" followed by the package name, for example "com.example.app"
            // gives "idcom.example.app"; a null entry gives "idnull".
            addUninstallTask(context, "id".concat(String.valueOf(pkn)), pkn, isSilent);
        }

        return this;
    }

    /**
     * @param maps package name to apk file path
     */
    public PaulWalker addInstallTasks(Context context, Map<String, String> maps, boolean isSilent) {
        for (Map.Entry<String, String> entry : maps.entrySet()) {
            // Uses the overload that takes a package name, so parsing is skipped when the key is
            // non-empty; retry is enabled and the task id is null.
            addInstallTask(context, null, entry.getValue(), entry.getKey(), isSilent);
        }

        return this;
    }

    /**
     * run app by package name
     *
     * @param context context
     * @param pn      need run app package name
     */
    public void runApp(Context context, String pn) {
        // Launches the app only when it is installed; otherwise does nothing.
        boolean isInstall = AppManagerUtil.isInstalled(context, pn);
        if (isInstall) {
            AppManagerUtil.runApp(context, pn);
        }
    }

    /**
     * check install task, if task status in file closed state
     */
    private void checekPausedInstall() {

        TaskInstallBean taskBean = installTaskProvider.getFirst();
        if (taskBean == null) {
            return;
        }

        // Only a head running in non-silent mode that is still STARTING is handed to cancelTask,
        // which checks the installed state to decide whether to drop it.
        if (!taskBean.isSilence() && taskBean.getInstallerTaskStatus() == EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_STARTING) {
            cancelTask(true);
        }
    }

    /**
     * start to exec install task
     */
    public void execInstall() {
        TaskInstallBean taskBean = installTaskProvider.getFirst();
        if (taskBean == null) {
            return;
        }

        // A STARTING head is left alone, so repeated calls never start the same task twice; an
        // IDLE head is started and an END head is started again, which is how doFailed retries.
        if (taskBean.getInstallerTaskStatus() == EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_STARTING) {
            return;
        }

        // Marked STARTING before the wrapper call so another execInstall during the run returns
        // early and onResumeTask can find the running task.
        taskBean.setInstallerTaskStatus(EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_STARTING);
        // The start event is sent from the verification callback, once InstallerWrapper has
        // finished verifying, not when install is called.
        InstallerWrapper.install(taskBean, new IVerifyCallback() {
            @Override
            public void onVerifyEnd(BaseInstallerTaskBean baseInstallerTaskBean) {
                notifyTaskStart(baseInstallerTaskBean, true);
            }
        });
    }

    /**
     * listen apk install callback
     *
     * @param taskBean
     */
    private void installingCallback(final BaseInstallerTaskBean taskBean) {
        InstallerExecutor.getInstance()
                .exec(new Runnable() {
                    @Override
                    public void run() {
                        while (isInstalling(taskBean)) {
                            notifyTaskStart(taskBean, true);
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * whether the given task is the head of the install queue
     *
     * @param taskBean
     * @return true-installing/false-not installing
     */
    private boolean isInstalling(BaseInstallerTaskBean taskBean) {
        TaskInstallBean currTaskBean = installTaskProvider.getFirst();
        return currTaskBean != null && currTaskBean == taskBean;
    }

    /**
     * check uninstall task, if task status in file closed state
     */
    private void checkPausedUninstall() {
        TaskUninstallBean taskBean = uninstallTaskProvider.getFirst();
        if (taskBean == null) {
            return;
        }

        // Same rule as checekPausedInstall, applied to the uninstall queue head.
        if (!taskBean.isSilence() && taskBean.getInstallerTaskStatus() == EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_STARTING) {
            cancelTask(false);
        }
    }

    /**
     * exec uninstall queue task
     */
    public void execUninstall() {
        TaskUninstallBean taskBean = uninstallTaskProvider.getFirst();
        if (taskBean == null) {
            return;
        }

        // As in execInstall, a STARTING head is not started again.
        if (taskBean.getInstallerTaskStatus() == EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_STARTING) {
            return;
        }

        taskBean.setInstallerTaskStatus(EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_STARTING);
        // Unlike installs, the start event is sent before InstallerWrapper.uninstall is called.
        notifyTaskStart(taskBean, false);

        InstallerWrapper.uninstall(taskBean);
    }

    /**
     * uninstall right away, without adding the task to the uninstall queue
     */
    public void execUnistallStateless(Context contenxt, String taskId, String packageName, boolean isSilent) {
        // Retry is always enabled. The bean never enters the uninstall queue, so doFailed retries
        // it through its non-head branch, and its final result still ends with
        // checkNextTask(false) starting the queue head.
        TaskUninstallBean taskBean = buildUninstallTaskBean(contenxt, taskId, packageName, isSilent, true);
        taskBean.setInstallerTaskStatus(EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_STARTING);
        notifyTaskStart(taskBean, false);

        InstallerWrapper.uninstall(taskBean);
    }

    /**
     * exec another task(include: install/uninstall task)
     *
     * @param isInstallTask
     */
    private void checkNextTask(boolean isInstallTask) {

        // Only the queue the finished task came from is advanced; the other queue is not touched.
        if (isInstallTask) {
            execInstall();
            return;
        }

        execUninstall();
    }

    /**
     * Checks the install head first, then the uninstall head; each is cancelled only under
     * cancelTask's rules.
     */
    public void onResumeTask() {
        checekPausedInstall();
        checkPausedUninstall();
    }

    /**
     * cancel silence/nosilence install task
     *
     * @param isInstall TRUE-install FALSE-uninstall
     */
    public void cancelTask(boolean isInstall) {

        BaseInstallerTaskBean taskBean;
        if (isInstall) {
            // Only the head of the chosen queue can be cancelled.
            taskBean = installTaskProvider.getFirst();
        } else {
            taskBean = uninstallTaskProvider.getFirst();
        }

        if (taskBean == null) {
            return;
        }

        // Silent tasks are never cancelled here.
        if (taskBean.isSilence()) {

            return;
        }

        boolean isPkMainInstalled;
        isPkMainInstalled = AppManagerUtil.isInstalled(taskBean.getContext(), taskBean.getPackageName());

        // An install counts as done only if the version in its APK file is installed, so it is
        // cancelled whenever that check fails.
        boolean isHasInstalled = false;
        if (taskBean instanceof TaskInstallBean) {
            isHasInstalled = AppManagerUtil.isVersionInstalled(taskBean.getContext(), taskBean.getPackageName(), ((TaskInstallBean) taskBean).getFilePath());
        }

        boolean isCancelTask = false;
        if (isInstall && !isHasInstalled) {
            isCancelTask = true;
        }

        // An uninstall is cancelled while the package is still installed.
        if (!isInstall && isPkMainInstalled) {
            isCancelTask = true;
        }

        if (isCancelTask) {
            DebugLog.e(" onCancelTask ");
            EmInstallerTaskStatus taskStatus = taskBean.getInstallerTaskStatus();
            // Only IDLE or STARTING tasks are reported and removed; a task in any other status
            // stays queued and only checkNextTask runs.
            if (taskStatus == EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_IDLE || taskStatus == EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_STARTING) {
                if (taskBean.getReceiver() != null) {
                    BaseReceiver receiver = (BaseReceiver) taskBean.getReceiver().get();
                    receiver.unregister(taskBean.getContext());
                }
                InstallerResultBean resultBean = new InstallerResultBean();
                resultBean.setSuccess(false);
                resultBean.setTaskBean(taskBean);
                resultBean.setmEmInstallAction(isInstall ? EmInstallerAction.ACTION_CANCEL_INSTALL : EmInstallerAction.ACTION_CANCEL_UNINSTALL);
                notifyTaskResults(resultBean);
                notifyTaskResult(resultBean, onInstallerListener);

                if (isInstall) {
                    installTaskProvider.remove(taskBean.getTaskId());
                } else {
                    uninstallTaskProvider.remove(taskBean.getTaskId());
                }
            }

            // Runs whether or not the task was removed; if the head is then not STARTING, it is
            // started.
            checkNextTask(isInstall);
        }
    }

    public OnInstallerListener getOnInstallerListener() {
        return onInstallerListener;
    }

    /**
     * set installer listener
     *
     * @param listener
     */
    public void setOnInstallerListener(OnInstallerListener listener) {
        this.onInstallerListener = listener;
    }

    public PaulWalker addOnInstallerListener(Object obj, OnInstallerListener listener) {
        if (onInstallerListeners == null) {
            onInstallerListeners = new HashMap<>();
        }

        if (obj == null) {
            return this;
        }

        if (listener == null) {
            return this;
        }

        // An owner already present keeps its first listener and the new one is ignored; the map is
        // created before the null checks, so even a rejected call allocates it.
        if (onInstallerListeners.containsKey(obj)) {
            return this;
        }
        onInstallerListeners.put(obj, listener);

        return this;
    }

    /**
     * remove OnInstallerListener
     *
     * @param obj
     * @param listener
     *
     * @return
     */
    @Deprecated
    public PaulWalker removeInstallerListener(Object obj, OnInstallerListener listener) {
        if (onInstallerListeners == null) {
            onInstallerListeners = new HashMap<>();
            return this;
        }

        if (obj == null) {
            return this;
        }

        if (listener == null) {
            return this;
        }

        // Removes the entry for obj whatever listener it holds; listener only has to be non-null.
        if (!onInstallerListeners.containsKey(obj)) {
            return this;
        }

        onInstallerListeners.remove(obj);
        return this;
    }

    public PaulWalker removeInstallerListener(Object obj) {
        // A null map is replaced by an empty one and nothing else happens.
        if (onInstallerListeners == null) {
            onInstallerListeners = new HashMap<>();
            return this;
        }

        if (obj == null) {
            return this;
        }

        if (!onInstallerListeners.containsKey(obj)) {
            return this;
        }

        onInstallerListeners.remove(obj);
        return this;
    }

    /**
     * nofity installer waiting.
     *
     * @param baseTask
     * @param isInstallAction
     */
    private void notifyTaskWaiting(BaseInstallerTaskBean baseTask, boolean isInstallAction) {
        // The single listener goes first, then each non-null listener in the map, iterating the
        // live map.
        if (onInstallerListener != null) {
            onInstallerListener.onInstallerWaiting(baseTask.getTaskId(), baseTask.getPackageName(), isInstallAction);
        }

        if (onInstallerListeners == null || onInstallerListeners.isEmpty()) {
            return;
        }

        Iterator<Map.Entry<Object, OnInstallerListener>> iterator = onInstallerListeners.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Object, OnInstallerListener> entry = iterator.next();
            OnInstallerListener value = entry.getValue();
            if (value == null) {
                continue;
            }
            value.onInstallerWaiting(baseTask.getTaskId(), baseTask.getPackageName(), isInstallAction);
        }
    }

    /**
     * notify installer start
     *
     * @param baseTaskBean
     * @param isInstallAction
     */
    private void notifyTaskStart(BaseInstallerTaskBean baseTaskBean, boolean isInstallAction) {
        if (onInstallerListener != null) {
            onInstallerListener.onInstallerExecing(baseTaskBean.getTaskId(), baseTaskBean.getPackageName(), isInstallAction);
        }

        if (onInstallerListeners == null || onInstallerListeners.isEmpty()) {
            return;
        }

        Iterator<Map.Entry<Object, OnInstallerListener>> iterator = onInstallerListeners.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Object, OnInstallerListener> entry = iterator.next();
            OnInstallerListener value = entry.getValue();
            if (value == null) {
                continue;
            }

            value.onInstallerExecing(baseTaskBean.getTaskId(), baseTaskBean.getPackageName(), isInstallAction);
        }
    }

    private void notifyTaskResults(InstallerResultBean resultBean) {


        if (onInstallerListeners == null || onInstallerListeners.isEmpty()) {
            return;
        }

        // Iterates a copy, so a listener that adds or removes listeners from its result callback
        // does not disturb this loop; onInstallerListener is not called here, so callers notify it
        // separately.
        Iterator<Map.Entry<Object, OnInstallerListener>> iterator = new HashMap<>(onInstallerListeners).entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Object, OnInstallerListener> entry = iterator.next();
            OnInstallerListener listener = entry.getValue();
            notifyTaskResult(resultBean, listener);
        }
    }

    /**
     * notify installer result
     *
     * @param resultBean
     * @param listener
     */
    private void notifyTaskResult(InstallerResultBean resultBean, OnInstallerListener listener) {

        // Skipping null here covers a null onInstallerListener and null map values.
        if (listener == null) {
            return;
        }

        String packageName;
        String taskId;

        taskId = resultBean.getTaskBean().getTaskId();
        packageName = resultBean.getTaskBean().getPackageName();
        boolean success = resultBean.isSuccess();
        // Install and update share a branch; a success casts the task to TaskInstallBean for its
        // file path and flags an update only for ACTION_INSTALL_UPDATE. Failures pass true for
        // installs and false for uninstalls, with the failure type and message.
        switch (resultBean.getmEmInstallAction()) {
            case ACTION_INSTALL:
            case ACTION_INSTALL_UPDATE:
                if (success) {
                    TaskInstallBean installerTaskBean = (TaskInstallBean) resultBean.getTaskBean();
                    boolean isUpdate = resultBean.getmEmInstallAction() == EmInstallerAction.ACTION_INSTALL_UPDATE;
                    listener.onInstall(taskId, packageName, installerTaskBean.getFilePath(), isUpdate);
                } else {
                    listener.onInstallerFailure(taskId, packageName, true, resultBean.getmEmInstallFailedType(), resultBean.getErrMsg());
                }
                break;
            case ACTION_UNINSTALL:
                if (success) {
                    listener.onUninstall(taskId, packageName);
                } else {
                    listener.onInstallerFailure(taskId, packageName, false, resultBean.getmEmInstallFailedType(), resultBean.getErrMsg());
                }
                break;
            // Cancel actions ignore the success flag.
            case ACTION_CANCEL_INSTALL:
                listener.onCancelInstll(taskId, packageName);
                break;
            case ACTION_CANCEL_UNINSTALL:
                listener.onCancelUninstall(taskId, packageName);
                break;
            // Other actions produce no callback.
            default:
                break;
        }
    }

    /**
     * install/uninstall task result query
     *
     * @param pn
     * @param isInstalall
     *
     * @return
     */
    public EmInstallerTaskStatus queryInstallerTaskExecStateByPn(@NonNull String pn, boolean isInstalall) {
        // Searches the whole queue by package name and returns the first match in insertion order;
        // a package with no queued task, including one whose task finished and left the queue,
        // reports REMOVED.
        BaseInstallerTaskBean taskBean;

        if (isInstalall) {
            taskBean = installTaskProvider.queryByPn(pn);
        } else {
            taskBean = uninstallTaskProvider.queryByPn(pn);
        }

        if (taskBean != null) {
            return taskBean.getInstallerTaskStatus();
        }

        return EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_REMOVED;
    }

    /**
     * install/uninstall task is exec query
     *
     * @param pn
     * @param isInstall
     *
     * @return
     */
    public boolean queryInstallerTaskExecingByPn(String pn, boolean isInstall) {
        boolean isExist = false;
        // An empty name is never reported as running.
        if (TextUtils.isEmpty(pn)) {
            return isExist;
        }

        BaseInstallerTaskBean baseInstallerTaskBean;
        if (isInstall) {
            baseInstallerTaskBean = installTaskProvider.getFirst();
        } else {
            baseInstallerTaskBean = uninstallTaskProvider.getFirst();
        }

        // Only the queue head can be running, and only while its status is STARTING; a head with
        // an empty package name never matches.
        if (baseInstallerTaskBean != null && !TextUtils.isEmpty(baseInstallerTaskBean.getPackageName())) {
            if (pn.equals(baseInstallerTaskBean.getPackageName()) && baseInstallerTaskBean.getInstallerTaskStatus() == EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_STARTING) {
                isExist = true;
            }
        }

        return isExist;
    }

    /**
     * install/uninstall task is exec query
     *
     * @param taskid
     * @param isInstall
     *
     * @return
     */
    public boolean queryInstallerTaskExecingByTaskID(String taskid, boolean isInstall) {
        boolean isExist = false;

        if (TextUtils.isEmpty(taskid)) {
            return isExist;
        }

        BaseInstallerTaskBean baseInstallerTaskBean;
        if (isInstall) {
            baseInstallerTaskBean = installTaskProvider.getFirst();
        } else {
            baseInstallerTaskBean = uninstallTaskProvider.getFirst();
        }

        // Same test as queryInstallerTaskExecingByPn, matched on task id instead of package name.
        if (baseInstallerTaskBean != null && !TextUtils.isEmpty(baseInstallerTaskBean.getTaskId())) {
            if (taskid.equals(baseInstallerTaskBean.getTaskId()) && baseInstallerTaskBean.getInstallerTaskStatus() == EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_STARTING) {
                isExist = true;
            }
        }


        return isExist;
    }
}
