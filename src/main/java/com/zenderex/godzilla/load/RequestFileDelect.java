package com.zenderex.godzilla.load;

import com.zenderex.godzilla.bean.OperatBean;
import com.zenderex.godzilla.target.Target;
import com.zenderex.godzilla.utlis.FileUtils;

import java.io.File;
import java.util.ArrayList;

/** Deletes the given files and folders; the target gets the deleted paths and whether all went. */
class RequestFileDelect extends BaseRequest {

    RequestFileDelect(Target.RequestOperateFileCallBack callback, ICurrentParameter parameter) {
        super(callback, parameter);
    }

    @Override
    public void doSomething() {
        runInBackground(new Runnable() {
            @Override
            public void run() {
                OperatBean bean = new OperatBean();
                bean.operatPath = new ArrayList<>();
                bean.isSuccess = true;
                for (String path : parameter.getOperateFiles()) {
                    File file = new File(path);
                    long size = RequestFileStick.sizeOf(file);
                    if (FileUtils.deleteFile(file)) {
                        bean.operatPath.add(path);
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
