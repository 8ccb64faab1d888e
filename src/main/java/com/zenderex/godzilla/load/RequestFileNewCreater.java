package com.zenderex.godzilla.load;

import com.zenderex.godzilla.bean.OperatBean;
import com.zenderex.godzilla.target.Target;

import java.io.File;
import java.util.ArrayList;

/** Creates a folder of the new name in the target folder; the target gets its path. */
class RequestFileNewCreater extends BaseRequest {

    RequestFileNewCreater(Target.RequestOperateFileCallBack callback, ICurrentParameter parameter) {
        super(callback, parameter);
    }

    @Override
    public void doSomething() {
        runInBackground(new Runnable() {
            @Override
            public void run() {
                File folder = new File(parameter.getTargetPath(), parameter.getNewName());
                OperatBean bean = new OperatBean();
                bean.path = folder.getAbsolutePath();
                bean.operatPath = new ArrayList<>();
                bean.isSuccess = !folder.exists() && folder.mkdirs();
                if (bean.isSuccess) {
                    bean.operatPath.add(folder.getAbsolutePath());
                    bean.fileCount = 1;
                }
                complete(bean);
            }
        });
    }
}
