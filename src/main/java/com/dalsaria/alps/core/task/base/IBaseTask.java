/*
 * A unit of work started by doTask; DeviceTask implements it through AbstractBaseTask.
 */
package com.dalsaria.alps.core.task.base;

public interface IBaseTask {

    void doTask();
}
