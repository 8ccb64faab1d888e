/*
 * Adapts the LogCollectors library to the collect-strategy interface. init configures a collector
 * with the cache file given to the constructor. When an ILogCollect is supplied, init also hands
 * each collected string to that object's loadCollect. start and stop then drive that collector.
 * init must run before start or stop, because both skip the collector while it is still null.
 */
package com.zenderex.logudate.logcollector;

import android.app.Application;

import com.dalsaria.logcollector.LogCollectionCallBack;
import com.dalsaria.logcollector.LogCollectors;
import com.zenderex.logupdate.ALog;
import com.zenderex.logupdate.LogLoader;
import com.zenderex.logupdate.logcollect.DefaultLogCollectStrategy;
import com.zenderex.logupdate.logcollect.ILogCollect;

/**
 * describe：官方日志获取策略
 */
public class LogCollectStrategy extends DefaultLogCollectStrategy {
    public static final String TAG = "LogCollectStrategy";
    private Application context;
    private String cacheFile;
    private LogCollectors logCollectors;

    /**
     * @param context   必须用applicationContext
     */
    public LogCollectStrategy(Application context, String cacheFile) {
        this.context = context;
        this.cacheFile = cacheFile;
    }

    @Override
    public void init(final ILogCollect logCollect) {
        super.init(logCollect);
        ALog.d("LogCollectStrategy:init");
        logCollectors = LogCollectors.getInstance(context)
                .setCacheFile(cacheFile)
                .setGrabMain(false)
                .setCleanCache(true);
        //抓取完成的回调
        if (logCollect != null) {
            // The callback is registered only when a target exists, so with a null logCollect no
            // callback is set here.
            logCollectors
                    .setOneselfWrite(false)
                    .setLogCollectionCallBack(new LogCollectionCallBack() {
                        @Override
                        public void onCollection(String o) {
                            logCollect.loadCollect(o);
                        }
                    });
        }
    }

    @Override
    public void start() {
        ALog.d("LogCollectStrategy:start");
        LogLoader.write("LogCollectStrategy:start");
        if (logCollectors != null) logCollectors.start();
    }

    @Override
    public void stop() {
        ALog.d("LogCollectStrategy:stop");
        // stop delegates to the collector's crashHandler; before init it only logs.
        if (logCollectors != null) logCollectors.crashHandler();
    }
}
