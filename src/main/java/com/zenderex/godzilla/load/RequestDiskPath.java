package com.zenderex.godzilla.load;

import com.zenderex.godzilla.FileManager;
import com.zenderex.godzilla.target.Target;

import java.util.ArrayList;
import java.util.List;

/** Finds the paths of the local disks. */
class RequestDiskPath extends BaseRequest {
    private final Target.RequestLocalDiskTargetImpl target;

    RequestDiskPath(Target.RequestLocalDiskTargetImpl callback, ICurrentParameter parameter) {
        super(callback, parameter);
        this.target = callback;
    }

    @Override
    public void doSomething() {
        runInBackground(new Runnable() {
            @Override
            public void run() {
                final List<String> paths = new ArrayList<>(FileManager.init().getDiskInfoManager().findDiskPaths(parameter.getContext()));
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        target.onRequestLocalDiskSuccess(paths);
                    }
                });
            }
        });
    }
}
