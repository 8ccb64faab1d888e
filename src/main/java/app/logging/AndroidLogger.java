/*
 * Forwards the wtf overloads to android.util.Log.wtf and sends threaddage messages to the
 * LogWriter singleton. Every verbose, info, debug, error and warn overload has an empty body, so
 * those messages are dropped. A LogHub routed here therefore only produces output for WTF calls.
 */
package app.logging;

import android.util.Log;

import app.taltebex.logging.LogWriter;

public class AndroidLogger implements Logger {

    @Override
    public void threaddage(String msg) {
        // The current thread id goes before the text, so a thread with id 4711 logging "start"
        // writes "Thread : 4711-----start".
        LogWriter.getInstance().log("Thread : " +
                android.os.Process.myTid() + "-----" + msg);
    }

    @Override
    public void wtf(String tag, String msg, Throwable ex) {
        Log.wtf(tag, msg, ex);
    }

    @Override
    public void wtf(String tag, String msg) {
        Log.wtf(tag, msg);
    }

    @Override
    public void wtf(String tag, Throwable ex) {
        Log.wtf(tag, ex);
    }


    @Override
    public void verbose(String tag, String msg, Throwable ex) {
    }

    @Override
    public void verbose(String tag, String msg) {
    }

    @Override
    public void info(String tag, String msg, Throwable ex) {
    }

    @Override
    public void info(String tag, String msg) {
    }

    @Override
    public void debug(String tag, String msg, Throwable ex) {
    }

    @Override
    public void debug(String tag, String msg) {
    }

    @Override
    public void error(String tag, String msg, Throwable ex) {
    }

    @Override
    public void error(String tag, String msg) {
    }

    @Override
    public void warn(String tag, String msg, Throwable ex) {
    }

    @Override
    public void warn(String tag, String msg) {
    }

    @Override
    public void warn(String tag, Throwable ex) {
    }

}
