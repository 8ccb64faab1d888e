package com.zenderex.godzilla.load;

import com.zenderex.godzilla.bean.OperatBean;
import com.zenderex.godzilla.target.Target;
import com.zenderex.godzilla.utlis.FileUtils;

import java.io.File;
import java.util.ArrayList;

/** Moves the given files and folders into the target folder; the target gets their new paths. */
class RequestFileMove extends BaseRequest {

    RequestFileMove(Target.RequestOperateFileCallBack callback, ICurrentParameter parameter) {
        super(callback, parameter);
    }

    @Override
    public void doSomething() {
        runInBackground(new Runnable() {
            @Override
            public void run() {
                OperatBean bean = new OperatBean();
                bean.path = parameter.getTargetPath();
                bean.operatPath = new ArrayList<>();
                bean.isSuccess = true;
                File destination = new File(parameter.getTargetPath());
                for (String path : parameter.getOperateFiles()) {
                    File source = new File(path);
                    File target = new File(destination, source.getName());
                    long size = RequestFileStick.sizeOf(source);
                    if (!target.exists() && FileUtils.moveFile(source, target)) {
                        bean.operatPath.add(target.getAbsolutePath());
                        bean.fileCount++;
                        bean.mOperateSize += size;
                    } else {
                        bean.isSuccess = false;
                    }
                }
                complete(bean);
            }
        });
    }
}
