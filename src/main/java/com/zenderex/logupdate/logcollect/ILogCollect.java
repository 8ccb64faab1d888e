package com.zenderex.logupdate.logcollect;

/**
 * Takes the log text that a collector grabbed.
 */
public interface ILogCollect {

    void loadCollect(String data);
}
