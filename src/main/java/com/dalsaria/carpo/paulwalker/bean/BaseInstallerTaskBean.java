package com.dalsaria.carpo.paulwalker.bean;

import android.content.Context;

import com.dalsaria.carpo.api.IInstallerCallback;
import com.dalsaria.carpo.paulwalker.EmInstallerTaskStatus;

import java.lang.ref.WeakReference;

/**
 * What every install and uninstall task carries.
 */
public class BaseInstallerTaskBean {

    private String taskId;
    private String packageName;
    private Context context;
    private IInstallerCallback callback;
    private EmInstallerTaskStatus installerTaskStatus;
    private boolean silence;
    private int failTimes;
    /** the receiver that waits for this task's system result, while one is registered */
    private WeakReference<Object> receiver;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public IInstallerCallback getCallback() {
        return callback;
    }

    public void setCallback(IInstallerCallback callback) {
        this.callback = callback;
    }

    public EmInstallerTaskStatus getInstallerTaskStatus() {
        return installerTaskStatus;
    }

    public void setInstallerTaskStatus(EmInstallerTaskStatus installerTaskStatus) {
        this.installerTaskStatus = installerTaskStatus;
    }

    public boolean isSilence() {
        return silence;
    }

    public void setSilence(boolean silence) {
        this.silence = silence;
    }

    public int getFailTimes() {
        return failTimes;
    }

    public void setFailTimes(int failTimes) {
        this.failTimes = failTimes;
    }

    public WeakReference<Object> getReceiver() {
        return receiver;
    }

    public void setReceiver(WeakReference<Object> receiver) {
        this.receiver = receiver;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{taskId='" + taskId + "', packageName='" + packageName
                + "', status=" + installerTaskStatus + ", silence=" + silence + ", failTimes=" + failTimes + "}";
    }
}
