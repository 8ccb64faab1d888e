package com.zenderex.logupdate;

/**
 * Told when log collection starts or stops.
 */
public interface ICollectStateCallBack {

    void changeCollectState(boolean start);
}
