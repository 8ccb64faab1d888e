package com.dalsaria.logcollector;

import android.content.Context;
import android.os.Process;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

/**
 * Grabs this process's log lines from logcat (the main buffer only when asked) and the stack of
 * an uncaught crash. Each line goes to the callback, or, when writing by itself, to a file in
 * the cache folder. Where no logcat runs, only crashes are collected.
 */
public final class LogCollectors {

    private static final String TAG = "LogCollectors";
    private static LogCollectors instance;

    private final Context context;
    private String cacheFile;
    private boolean grabMain = true;
    private boolean cleanCache;
    private boolean oneselfWrite = true;
    private LogCollectionCallBack callBack;
    private java.lang.Process logcat;
    private Thread reader;
    private boolean crashHooked;

    private LogCollectors(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized LogCollectors getInstance(Context context) {
        if (instance == null) {
            instance = new LogCollectors(context);
        }
        return instance;
    }

    public LogCollectors setCacheFile(String cacheFile) {
        this.cacheFile = cacheFile;
        return this;
    }

    public LogCollectors setGrabMain(boolean grabMain) {
        this.grabMain = grabMain;
        return this;
    }

    public LogCollectors setCleanCache(boolean cleanCache) {
        this.cleanCache = cleanCache;
        return this;
    }

    public LogCollectors setOneselfWrite(boolean oneselfWrite) {
        this.oneselfWrite = oneselfWrite;
        return this;
    }

    public LogCollectors setLogCollectionCallBack(LogCollectionCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    /**
     * Starts grabbing (once); the crash hook stays for the life of the process.
     */
    public synchronized void start() {
        hookCrash();
        if (cleanCache && cacheFile != null) {
            File[] old = new File(cacheFile).listFiles();
            if (old != null) {
                for (File f : old) {
                    f.delete();
                }
            }
        }
        if (reader != null) {
            return;
        }
        String buffers = grabMain ? "main,system,crash" : "system,crash";
        try {
            logcat = Runtime.getRuntime().exec(new String[]{"logcat", "-v", "time", "-b", buffers, "--pid=" + Process.myPid()});
        } catch (IOException e) {
            Log.w(TAG, "no logcat: " + e);
            return;
        }
        final java.lang.Process p = logcat;
        reader = new Thread(new Runnable() {
            @Override
            public void run() {
                try (BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                    String line;
                    while ((line = in.readLine()) != null) {
                        deliver(line);
                    }
                } catch (IOException e) {
                    Log.w(TAG, "logcat ended: " + e);
                }
            }
        }, "LogCollectors");
        reader.setDaemon(true);
        reader.start();
    }

    /**
     * Stops grabbing logcat; from here on only crashes are collected.
     */
    public synchronized void crashHandler() {
        hookCrash();
        if (logcat != null) {
            logcat.destroy();
            logcat = null;
        }
        reader = null;
    }

    private void hookCrash() {
        if (crashHooked) {
            return;
        }
        crashHooked = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                StringWriter sw = new StringWriter();
                e.printStackTrace(new PrintWriter(sw));
                deliver("FATAL in " + t.getName() + ": " + sw);
                if (previous != null) {
                    previous.uncaughtException(t, e);
                }
            }
        });
    }

    private void deliver(String text) {
        LogCollectionCallBack cb = callBack;
        if (!oneselfWrite && cb != null) {
            cb.onCollection(text);
            return;
        }
        if (cacheFile == null) {
            return;
        }
        File dir = new File(cacheFile);
        dir.mkdirs();
        try (Writer w = new FileWriter(new File(dir, "collect.log"), true)) {
            w.write(text + "\n");
        } catch (IOException e) {
            Log.w(TAG, "cache write failed: " + e);
        }
    }
}
