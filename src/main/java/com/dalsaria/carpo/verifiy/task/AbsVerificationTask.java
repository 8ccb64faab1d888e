/*
 * Template for verification tasks. A subclass supplies doVerificate; run calls it and stamps the
 * task id onto the result; exec does the same on the InstallerExecutor and passes the bean to the
 * callback's onVerificateEnd.
 */
package com.dalsaria.carpo.verifiy.task;

import com.dalsaria.carpo.executor.InstallerExecutor;
import com.dalsaria.carpo.verifiy.bean.VerificationBean;
import com.dalsaria.carpo.verifiy.listener.IVerificationCallBack;

public abstract class AbsVerificationTask implements IRunnable {

    private String taskId;

    /**
     * 核心校验逻辑
     *
     * @return
     */
    protected abstract VerificationBean doVerificate();

    public AbsVerificationTask(String taskId) {
        this.taskId = taskId;
    }

    @Override
    public VerificationBean run() {
        VerificationBean verificationBean = doVerificate();
        // doVerificate must return a non-null bean, since the id is written onto it without a
        // check.
        verificationBean.setId(taskId);
        return verificationBean;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    /**
     * 异步执行，结果在IVerificationCallBack中返回
     *
     * @param callBack
     */
    public void exec(final IVerificationCallBack callBack) {
        InstallerExecutor.getInstance().exec(new Runnable() {
            @Override
            public void run() {
                // With a null callback the verification does not run at all, because there would
                // be nowhere to deliver its result.
                if (callBack != null) {
                    VerificationBean bean = AbsVerificationTask.this.run();
                    callBack.onVerificateEnd(bean);
                }
            }
        });
    }
}
