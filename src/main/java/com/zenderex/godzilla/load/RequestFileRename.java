package com.zenderex.godzilla.load;

import com.zenderex.godzilla.bean.OperatBean;
import com.zenderex.godzilla.target.Target;

import java.io.File;
import java.util.ArrayList;

/** Renames the (first) given file to the new name in its folder; the target gets the new path. */
class RequestFileRename extends BaseRequest {

    RequestFileRename(Target.RequestOperateFileCallBack callback, ICurrentParameter parameter) {
        super(callback, parameter);
    }

    @Override
    public void doSomething() {
        runInBackground(new Runnable() {
            @Override
            public void run() {
                File source = new File(parameter.getOperateFiles().iterator().next());
                File target = new File(source.getParentFile(), parameter.getNewName());
                OperatBean bean = new OperatBean();
                bean.path = source.getAbsolutePath();
                bean.operatPath = new ArrayList<>();
                bean.isSuccess = !target.exists() && source.renameTo(target);
                if (bean.isSuccess) {
                    bean.operatPath.add(target.getAbsolutePath());
                    bean.fileCount = 1;
                }
                complete(bean);
            }
        });
    }
}
