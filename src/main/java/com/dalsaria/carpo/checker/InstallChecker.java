/*
 * Polls, on a repeating timer, whether AppManagerUtil reports the task's package and file as
 * installed, and once a fixed span has passed reports success or failure through the install
 * task's callback. check() creates the timer and schedules a CheckTask with the same value as both
 * first delay and period. Each CheckTask run adds CHECK_INTERVAL to its elapsed count and repeats
 * the query; once the count reaches MAX_INSTALL_TIME, that run's query decides the outcome.
 * callBack writes the outcome into the shared InstallerResultBean, marks the task ended and calls
 * ShellTerminal.execWithCallBack. cancelCheck() shuts the timer down and does nothing if check()
 * was never called.
 */
package com.dalsaria.carpo.checker;

import com.dalsaria.carpo.cmd.shell.ShellTerminal;
import com.dalsaria.carpo.paulwalker.EmInstallerTaskStatus;
import com.dalsaria.carpo.paulwalker.bean.TaskInstallBean;
import com.dalsaria.carpo.result.EmInstallerFailedType;
import com.dalsaria.carpo.result.EmInstallerType;
import com.dalsaria.carpo.result.InstallerResultBean;
import com.dalsaria.carpo.util.AppManagerUtil;
import com.dalsaria.carpo.util.DebugLog;

public class InstallChecker {
    //检测间隔
    private static final int CHECK_INTERVAL = 10;
    private ImprovedTimer timer;

    public InstallChecker(){

    }

    /**
     * Each call builds a new timer and stores it in the timer field, so cancelCheck() reaches only
     * the timer from the latest call.
     */
    public void check(TaskInstallBean bean, InstallerResultBean resultBean){
        timer = new ImprovedTimer();
        CheckTask task = new CheckTask(bean,resultBean);
        timer.schedule(task,CHECK_INTERVAL * 1000L,CHECK_INTERVAL * 1000L);
        DebugLog.d("======检查定时器开始=======");

    }

    public void cancelCheck() {
        if(null!=timer){
            timer.shutdown();
            DebugLog.d("======检查定时器关闭=======");
        }
    }


    class CheckTask implements Runnable{
        //最长检测时间
        static final int MAX_INSTALL_TIME = 300;
        private long consumeTime;
        private TaskInstallBean installBean;
        private InstallerResultBean resultBean;
        private boolean isVersionInstalled;

        CheckTask(TaskInstallBean installBean,InstallerResultBean resultBean){
            this.installBean = installBean;
            this.resultBean = resultBean;
        }

        @Override
        public void run() {
            // consumeTime counts elapsed time in the same units as CHECK_INTERVAL: with an
            // interval of 10 and a limit of 300, the 30th run is the first to reach the limit.
            consumeTime += CHECK_INTERVAL;
            DebugLog.d("检查中.."+consumeTime);
            isVersionInstalled = AppManagerUtil.isVersionInstalled(installBean.getContext(),
                    installBean.getPackageName(),
                    installBean.getFilePath());

            // Before the limit, a run only refreshes isVersionInstalled; at or past the limit, the
            // query made in that same run decides which result is reported.
            if(consumeTime >= MAX_INSTALL_TIME){
                if(isVersionInstalled){
                    //成功
                    callBack(true);
                }else{
                    //失败
                    callBack(false);
                }
            }
        }

        /**
         * Fills the shared result bean: the installer type is always set to unknown, and a failure
         * also gets the unknown failure type and a fixed message. The task is then marked ended,
         * and execWithCallBack hands the bean to the task's callback if one is set.
         */
        private void callBack(boolean success){
            resultBean.setSuccess(success);
            resultBean.setmEmInstallerType(EmInstallerType.TYPE_UNKNOW);
            if(success){
                resultBean.setErrMsg("安装成功");
                DebugLog.d("检查机制回调---安装成功---");
            }else{
                resultBean.setmEmInstallFailedType(EmInstallerFailedType.INSTALL_FAILED_UNKNOW);
                resultBean.setErrMsg("apk install err :未知错误，阻塞队列");
                DebugLog.d("检查机制回调---安装失败---");
            }

            resultBean.getTaskBean().setInstallerTaskStatus(EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_END);

            ShellTerminal.execWithCallBack(resultBean);

        }

    }



}
