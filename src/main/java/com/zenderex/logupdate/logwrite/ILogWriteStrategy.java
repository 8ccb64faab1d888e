package com.zenderex.logupdate.logwrite;

/**
 * How log lines are kept until they are uploaded.
 */
public interface ILogWriteStrategy {

    void init(ILogWrite logWrite);

    void write(String msg);

    void start();

    /** closes the current log and hands it on for upload */
    void push();

    /** hands on again the logs whose upload failed */
    void tryAgainNow();

    void release();
}
