/*
 * Exposes the install engine held by the PaulWalker singleton to other processes through an AIDL
 * binder, forwarding each remote call to that engine. Registering the global callback replaces one
 * engine-wide listener with an adapter that relays every install, uninstall, failure and cancel
 * event to the remote observer. The install and uninstall calls each create a task, attach a
 * per-task adapter and then start the task. That adapter ignores events for other task ids, relays
 * the one for its own task, and then removes itself. A RemoteException from a client that has gone
 * away is swallowed so the engine keeps running.
 */
package com.dalsaria.carpo.remote;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;

import com.dalsaria.carpo.paulwalker.PaulWalker;
import com.dalsaria.carpo.result.EmInstallerFailedType;

public class RemoteInstallerService extends Service {

    private static final String TAG = "RemoteInstallerService";

    /**
     * Set in onCreate, which Android runs before onBind, so the binder methods below can pass it
     * to the engine when they create tasks.
     */
    private Context context;

    /**
     * The single binder stub handed to every client that binds.
     */
    private IBinder iBinder = new IInstallerAidl.Stub() {
        @Override
        public void registGlobalInstallerCallback(final IInstallerObserver globalCallback) throws RemoteException {
            // A null observer clears the global listener. Otherwise each adapter method first runs
            // the base adapter, then relays the event; a remote failure is caught and ignored.
            PaulWalker.getInstance().setOnInstallerListener(globalCallback == null ? null : new CarpoInstallAdapter() {
                @Override
                public void onInstall(String taskId, String packageName, String filePath, boolean isUpdate) {
                    super.onInstall(taskId, packageName, filePath, isUpdate);
                    try {
                        globalCallback.onInstalled(taskId, packageName, filePath, isUpdate);
                    } catch (RemoteException e) {
                    }
                }

                @Override
                public void onInstallerFailure(String taskId, String packageName, boolean isInstall, EmInstallerFailedType emInstallerFailedType, String msg) {
                    super.onInstallerFailure(taskId, packageName, isInstall, emInstallerFailedType, msg);
                    try {
                        // Only the message reaches the remote side; the failure type and the
                        // install/uninstall flag are dropped here.
                        globalCallback.onFailed(taskId, packageName, msg);
                    } catch (RemoteException e) {
                    }
                }

                @Override
                public void onUninstall(String taskId, String packageName) {
                    super.onUninstall(taskId, packageName);
                    try {
                        globalCallback.onUninstalled(taskId, packageName);
                    } catch (RemoteException e) {
                    }
                }

                @Override
                public void onCancelInstll(String taskId, String packageName) {
                    super.onCancelInstll(taskId, packageName);
                    try {
                        // The boolean tells the client which kind of operation was cancelled: true
                        // here for an install, false in onCancelUninstall below.
                        globalCallback.onCancel(taskId, packageName, true);
                    } catch (RemoteException e) {
                    }
                }

                @Override
                public void onCancelUninstall(String taskId, String packageName) {
                    super.onCancelUninstall(taskId, packageName);
                    try {
                        globalCallback.onCancel(taskId, packageName, false);
                    } catch (RemoteException e) {
                    }
                }
            });
        }

        @Override
        public void unregistGlobalInstallerCallback() throws RemoteException {
            // Clearing is done by installing a null listener, the same path registration takes for
            // a null observer.
            PaulWalker.getInstance().setOnInstallerListener(null);
        }

        @Override
        public void install(String taskId, String filePath, String packageName, boolean isSilence, final IInstallObserver callback) throws RemoteException {
            // Copied into a final local because the adapter's own parameters are also named
            // taskId; the copy is what each event is matched against.
            final String key = taskId;
            // Chain order: create the task, register the listener under the same taskId, then call
            // execInstall, so the adapter is in place before the task starts. With a null observer
            // a null listener is registered.
            PaulWalker.getInstance().addInstallTask(context, taskId, filePath, packageName, isSilence).addOnInstallerListener(taskId, callback == null ? null : new CarpoInstallAdapter() {
                @Override
                public void onInstall(String taskId, String packageName, String filePath, boolean isUpdate) {
                    // Events for any other task are ignored, so the remote observer only hears
                    // about the task it started.
                    if (!key.equals(taskId)) {
                        return;
                    }
                    super.onInstall(taskId, packageName, filePath, isUpdate);
                    try {
                        callback.onInstalled(taskId, filePath, packageName, isUpdate);
                    } catch (RemoteException e) {
                    }
                    // Unregistering after the terminal event means each task's observer gets at
                    // most one outcome and the adapter is not kept by the engine afterwards.
                    PaulWalker.getInstance().removeInstallerListener(taskId);
                }

                @Override
                public void onCancelInstll(String taskId, String packageName) {
                    if (!key.equals(taskId)) {
                        return;
                    }
                    super.onCancelInstll(taskId, packageName);
                    try {
                        callback.onCancel(taskId, packageName);
                    } catch (RemoteException e) {
                    }
                    PaulWalker.getInstance().removeInstallerListener(taskId);
                }

                @Override
                public void onInstallerFailure(String taskId, String packageName, boolean isInstall, EmInstallerFailedType emInstallerFailedType, String msg) {
                    if (!key.equals(taskId)) {
                        return;
                    }
                    super.onInstallerFailure(taskId, packageName, isInstall, emInstallerFailedType, msg);
                    try {
                        callback.onFailed(taskId, packageName, msg);
                    } catch (RemoteException e) {
                    }
                    PaulWalker.getInstance().removeInstallerListener(taskId);
                }
            }).execInstall();
        }

        @Override
        public void uninstall(String taskId, String packageName, boolean isSilence, final IUninstallObserver callback) throws RemoteException {
            final String key = taskId;
            // Same pattern as install: match on key, relay the outcome once, remove the listener,
            // then start with execUninstall.
            PaulWalker.getInstance().addUninstallTask(context, taskId, packageName, isSilence).addOnInstallerListener(taskId, callback == null ? null : new CarpoInstallAdapter() {

                @Override
                public void onInstallerFailure(String taskId, String packageName, boolean isInstall, EmInstallerFailedType emInstallerFailedType, String msg) {
                    if (!key.equals(taskId)) {
                        return;
                    }
                    super.onInstallerFailure(taskId, packageName, isInstall, emInstallerFailedType, msg);
                    try {
                        callback.onFailed(taskId, packageName, msg);
                    } catch (RemoteException e) {
                    }
                    PaulWalker.getInstance().removeInstallerListener(taskId);
                }

                @Override
                public void onCancelUninstall(String taskId, String packageName) {
                    if (!key.equals(taskId)) {
                        return;
                    }
                    super.onCancelUninstall(taskId, packageName);
                    try {
                        callback.onCancel(taskId, packageName);
                    } catch (RemoteException e) {
                    }
                    PaulWalker.getInstance().removeInstallerListener(taskId);
                }

                @Override
                public void onUninstall(String taskId, String packageName) {
                    if (!key.equals(taskId)) {
                        return;
                    }
                    super.onUninstall(taskId, packageName);
                    try {
                        callback.onUninstalled(taskId, packageName);
                    } catch (RemoteException e) {
                    }
                    PaulWalker.getInstance().removeInstallerListener(taskId);
                }
            }).execUninstall();

        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return iBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The service itself is the Context handed to the engine.
        this.context = this;
        init();
    }

    private void init() {

    }

}
