package com.dalsaria.logcollector;

/**
 * Takes each piece of log text that LogCollectors grabbed.
 */
public interface LogCollectionCallBack {

    void onCollection(String log);
}
