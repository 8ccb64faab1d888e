package com.zenderex.logupdate.logcollect;

/**
 * How logs are grabbed: set up with the sink of grabbed text, then started and stopped.
 */
public interface ILogCollectStrategy {

    void init(ILogCollect logCollect);

    void start();

    void stop();
}
