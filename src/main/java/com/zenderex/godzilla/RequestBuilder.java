package com.zenderex.godzilla;

import android.app.Activity;
import android.content.Context;

import com.zenderex.godzilla.interfaces.ITimeOutCallBack;
import com.zenderex.godzilla.interfaces.XFunc1;
import com.zenderex.godzilla.load.ICurrentParameter;
import com.zenderex.godzilla.load.RequestFactory;
import com.zenderex.godzilla.manager.Request;
import com.zenderex.godzilla.manager.lifecycle.ActivityFragmentLifecycle;
import com.zenderex.godzilla.manager.lifecycle.Lifecycle;
import com.zenderex.godzilla.target.Target;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Builds one request: transform(type) picks the request (RequestFactory's types), the other
 * setters give its parameters, into(target) starts it and hands its result to the target. The
 * target follows the lifecycle of the activity given to FileManager.with: when the activity is
 * destroyed the request is cleared.
 */
public class RequestBuilder implements ICurrentParameter {
    private final Context context;
    private final Lifecycle lifecycle;
    private int requestType;
    private Collection<String> scanPaths;
    private String filePath;
    private Collection<String> operateFiles;
    private String targetPath;
    private String newName;
    private XFunc1<Throwable> errorCallBack;
    private ITimeOutCallBack timeOutCallBack;
    private long timeOut = FileManager.init().getFileManagerConfiguration().getTimeOut();

    RequestBuilder(Context context) {
        this.context = context;
        this.lifecycle = context instanceof Activity ? ActivityFragmentLifecycle.of((Activity) context) : null;
    }

    /** Picks the request type (RequestFactory.SCAN_DISK_PATH ... MOVE_FILE). */
    public RequestBuilder transform(int requestType) {
        this.requestType = requestType;
        return this;
    }

    public RequestBuilder checkedDiskPath(Collection<String> scanPaths) {
        this.scanPaths = scanPaths == null ? null : new ArrayList<>(scanPaths);
        return this;
    }

    public RequestBuilder checkedFilelist(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public RequestBuilder checkedOperateFiles(Collection<String> operateFiles) {
        this.operateFiles = operateFiles == null ? null : new ArrayList<>(operateFiles);
        return this;
    }

    public RequestBuilder targetPath(String targetPath) {
        this.targetPath = targetPath;
        return this;
    }

    public RequestBuilder newName(String newName) {
        this.newName = newName;
        return this;
    }

    public RequestBuilder addErrorCallBack(XFunc1<Throwable> errorCallBack) {
        this.errorCallBack = errorCallBack;
        return this;
    }

    public RequestBuilder addTimeoutCallBack(ITimeOutCallBack timeOutCallBack) {
        this.timeOutCallBack = timeOutCallBack;
        return this;
    }

    public RequestBuilder setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    /** The lifecycle of the activity of the request, null for another context. */
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    /**
     * Starts the request with the target, which must be the Target type of the request type; the
     * target is returned, knowing its request.
     */
    public <T extends Target> T into(T target) {
        Request request = RequestFactory.operate(requestType, target, this);
        if (request == null) {
            throw new IllegalArgumentException("No request of type " + requestType + " for " + target);
        }
        target.setRequest(request);
        if (lifecycle != null) {
            lifecycle.addListener(target);
        }
        request.doSomething();
        return target;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public Collection<String> getScanPaths() {
        return scanPaths;
    }

    @Override
    public String getFilePath() {
        return filePath;
    }

    @Override
    public String getScanFileListPath() {
        return filePath;
    }

    @Override
    public Collection<String> getOperateFiles() {
        return operateFiles;
    }

    @Override
    public String getTargetPath() {
        return targetPath;
    }

    @Override
    public String getNewName() {
        return newName;
    }

    @Override
    public XFunc1<Throwable> getErrorCallBack() {
        return errorCallBack;
    }

    @Override
    public ITimeOutCallBack getTimeOutCallBack() {
        return timeOutCallBack;
    }

    @Override
    public long getTimeOut() {
        return timeOut;
    }
}
