/*
 * Builder for the logging setup: create returns an empty configuration, and the chained setters
 * fill in the credentials and the write, collect and load strategies. init validates them before
 * handing this object to the LogLoader instance.
 */
package com.zenderex.logupdate;

import android.content.Context;
import android.text.TextUtils;

import com.zenderex.logupdate.logcollect.ILogCollectStrategy;
import com.zenderex.logupdate.logload.ILogLoadStrategy;
import com.zenderex.logupdate.logwrite.ILogWriteStrategy;

public class LogConfiguration {

    String appkey;
    String appSecret;
    ILogWriteStrategy logWriteStrategy;//写入日志的策略
    ILogCollectStrategy logCollectStrategy;//日志获取的策略
    ILogLoadStrategy logLoadStrategy;//日志上报的策略

    private LogConfiguration() {
    }

    public static LogConfiguration create() {
        return new LogConfiguration();
    }


    public LogConfiguration setAppkey(String appkey) {
        this.appkey = appkey;
        return this;
    }

    public LogConfiguration setAppSecret(String appSecret) {
        this.appSecret = appSecret;
        return this;
    }

    public LogConfiguration setLogWriteStrategy(ILogWriteStrategy logWriteStrategy) {
        this.logWriteStrategy = logWriteStrategy;
        return this;
    }


    public LogConfiguration setLogCollectStrategy(ILogCollectStrategy logCollectStrategy) {
        this.logCollectStrategy = logCollectStrategy;
        return this;
    }


    public LogConfiguration setLogLoadStrategy(ILogLoadStrategy logLoadStrategy) {
        this.logLoadStrategy = logLoadStrategy;
        return this;
    }

    /**
     * Checks run in order and the first missing item throws NullPointerException: context, then
     * appkey and appSecret (null and empty both fail via TextUtils.isEmpty), then the collect,
     * load and write strategies. The method is synchronized so that concurrent init calls on the
     * same configuration run one at a time.
     */
    public synchronized LogLoader init(Context context) {
        if (context == null)
            throw new NullPointerException("context 必须有");
        if (TextUtils.isEmpty(appkey))
            throw new NullPointerException("appkey 不能为空！！！");
        if (TextUtils.isEmpty(appSecret))
            throw new NullPointerException("appSecret 不能为空！！！");
        if (logCollectStrategy == null)
            throw new NullPointerException("日志收集的策略必须有一个");
        if (logLoadStrategy == null)
            throw new NullPointerException("日志上报的策略必须有一个");
        if (logWriteStrategy == null)
            throw new NullPointerException("日志写入的策略必须有一个");

        // Reached only when every item is present; the LogLoader.getInstance() result is returned
        // after initLog so callers can use it directly.
        LogLoader logLoader = LogLoader.getInstance();
        logLoader.initLog(context, this);
        return logLoader;
    }
}
