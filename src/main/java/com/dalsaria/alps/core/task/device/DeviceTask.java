/*
 * Schedules device sampling: each doTask call queues a new DeviceTaskRunnable on the shared
 * database executor, so the blocking shell reads run off the caller's thread.
 */
package com.dalsaria.alps.core.task.device;

import com.dalsaria.alps.AlpsManager;
import com.dalsaria.alps.core.task.base.AbstractBaseTask;

/**
 * @description device任务，在数据库线程中采集设备信息
 */

public class DeviceTask extends AbstractBaseTask implements IDeviceTask {

    public DeviceTask() {
        init();
    }


    private void init() {

    }

    @Override
    public void doTask() {
        AlpsManager.getInstance().getDbExecutor().execute(new DeviceTaskRunnable());

    }
}
