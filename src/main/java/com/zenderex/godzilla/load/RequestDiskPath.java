package com.zenderex.godzilla.load;

import com.zenderex.godzilla.FileManager;
import com.zenderex.godzilla.target.Target;

import java.util.ArrayList;

/** Finds the paths of the local disks. */
class RequestDiskPath extends BaseRequest {

    RequestDiskPath(Target.RequestLocalDiskTargetImpl callback, ICurrentParameter parameter) {
        super(callback, parameter);
    }

    @Override
    public void doSomething() {
        runInBackground(new Runnable() {
            @Override
            public void run() {
                complete(new ArrayList<>(FileManager.init().getDiskInfoManager().findDiskPaths(parameter.getContext())));
            }
        });
    }
}
