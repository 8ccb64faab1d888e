/*
 * Process-wide logging hub that connects three pluggable strategies: a collector whose output is
 * fed to a writer, and a writer that hands finished files to an upload handler built here, which
 * uses the load strategy. initLog takes the strategies from a LogConfiguration, initialises the
 * writer, loader and collector in that order, then restarts collection if the persisted
 * "start_load" flag is true. An upload first fetches storage credentials from the log server with
 * an MD5-signed GET. It then uploads the file through the load strategy and posts the remote path
 * to a record endpoint. Registered progress callbacks are notified at each stage. open, close,
 * push, write and release need initLog to have run, or they throw.
 */
package com.zenderex.logupdate;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zenderex.logupdate.http.AppInfoRequest;
import com.zenderex.logupdate.http.UploadRequest;
import com.zenderex.logupdate.http.UrlConnectionManagers;
import com.zenderex.logupdate.http.parsers.AppInfoDataBeanParser;
import com.zenderex.logupdate.http.parsers.UploadDataBeanParser;
import com.zenderex.logupdate.logcollect.ILogCollect;
import com.zenderex.logupdate.logcollect.ILogCollectStrategy;
import com.zenderex.logupdate.logload.ErrorInfo;
import com.zenderex.logupdate.logload.ILogLoad;
import com.zenderex.logupdate.logload.ILogLoadStrategy;
import com.zenderex.logupdate.logwrite.ILogWrite;
import com.zenderex.logupdate.logwrite.ILogWriteStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 日志管理器
 * 示例：
 * LogLoader.getInstance()
 * .setCollectStateCallBack(new ICollectStateCallBack() {
 * @Override public void changeCollectState(boolean start) {
 * // 当状态改变的时候做一些处理
 * }
 * })
 * .addProgressCallBack(new IProgressCallBack() {
 * @Override public void onProgress(long currentStep, long totalStep) {
 * // 处理进度条
 * }
 * @Override public void success(String remotePath, String localPath) {
 * // 当文件上传成功了
 * }
 * @Override public void start(String localPath) {
 * // 开始上传 可以检测网络等等
 * }
 * @Override public void error(ErrorInfo msg) {
 * // 检测错误信息
 * }
 * })
 * // 开启日志收集
 * .openLoadLoadCache();
 */
public final class LogLoader implements ComponentCallbacks {
    /**
     * Also used as the prefix of the marker line that push writes, giving "LogLoader:push".
     */
    public static final String TAG = "LogLoader";
    /**
     * 包名
     */
    private String packageName = "xxxx";
    /**
     * Package-visible and only stored here through the fluent setters below.
     */
    Typeface boldFaceType;
    Typeface lightFaceType;
    //数据保存
    private SharedPreferences sharedPreferences;
    /**
     * Receives collected text and hands files to the upload handler installed by initWrite.
     */
    private ILogWriteStrategy logWriteStrategy;
    private ILogCollectStrategy logCollectStrategy;
    /**
     * Performs the actual file upload with the credentials returned by the log server.
     */
    private ILogLoadStrategy logLoadStrategy;
    /**
     * Must be set before any upload runs; the upload handler throws NullPointerException when it
     * is null.
     */
    private LogViewBuilder builder;//配置参数
    /**
     * Only one listener is held; setting another replaces it.
     */
    private ICollectStateCallBack collectStateCallBack;//返回日志收集器的状态
    /**
     * Plain ArrayList with no synchronisation, walked on every start, progress, success and error
     * event. Adding the same callback twice notifies it twice, and remove drops one occurrence.
     */
    private List<IProgressCallBack> progressCallBackList = new ArrayList<>();

    /**
     * Private so that the holder below provides the only instance.
     */
    private LogLoader() {
    }

    /**
     * The instance is created when LogLoaders is first initialised, which the JVM does once on the
     * first call here.
     */
    public static LogLoader getInstance() {
        return LogLoaders.logLoader;
    }

    static class LogLoaders {
        public static LogLoader logLoader = new LogLoader();

        private LogLoaders() {
        }
    }

    /**
     * 设置信息配置
     *
     * @param builder
     */
    public final LogLoader setLogViewBuilder(LogViewBuilder builder) {
        // Overwriting this between uploads affects any upload whose credential request is still
        // pending, since the callbacks read the field when they run.
        this.builder = builder;
        return this;
    }

    /**
     * 收集数据开始或者停止的监听
     *
     * @param collectStateCallBack
     */
    public final LogLoader setCollectStateCallBack(ICollectStateCallBack collectStateCallBack) {
        this.collectStateCallBack = collectStateCallBack;
        return this;
    }

    /**
     * Has no effect if the callback was never added.
     */
    public final LogLoader removeProgressCallBack(IProgressCallBack progressCallBack) {
        progressCallBackList.remove(progressCallBack);
        return this;
    }

    public final LogLoader addProgressCallBack(IProgressCallBack progressCallBack) {
        progressCallBackList.add(progressCallBack);
        return this;
    }

    /**
     * Each collected string goes straight to the write strategy, so the writer must already be set
     * and initialised.
     */
    private LogLoader initLogCollect() {
        logCollectStrategy.init(new ILogCollect() {
            @Override
            public void loadCollect(String data) {
                logWriteStrategy.write(data);
            }
        });
        return this;
    }

    /**
     * The anonymous ILogWrite keeps its retry counter num across uploads. The counter is reset
     * only when the load strategy reports success or error.
     */
    private LogLoader initWrite(final LogConfiguration logConfiguration) {
        logWriteStrategy.init(new ILogWrite() {
            // 上报下载地址的重试次数
            private int num;
            // With num starting at 0, the record request is sent at most 4 times. A failure at num
            // 0, 1 and 2 retries with num 1, 2 and 3; a failure at num 3 stops retrying.
            private final int NUMBER_OF_RETRIES = 3;

            @Override
            public void upload(final String filePath, final ILogLoad logLoad) {
                if (builder == null) {
                    throw new NullPointerException("LogViewBuilder 不能为空");
                }
                // Listeners are told the upload started before any network request is made.
                for (IProgressCallBack progressCallBack : progressCallBackList) {
                    progressCallBack.start(filePath);
                }
                createUpLoad(filePath, logLoad);
            }

            /**
             * 开始上传 获取JSON参数
             * @param filePath
             */
            private void createUpLoad(final String filePath, final ILogLoad logLoad) {
                // The secret is part of the signed string but is never put in the request
                // parameters.
                Map<String, String> params = new HashMap<>();
                final String appkey = logConfiguration.appkey;
                final String appSecret = logConfiguration.appSecret;
                // The same 16-character nonce is passed on and reused to sign the later record
                // request.
                final String nonce_string = Util.getRandomString(16);
                ALog.i("随机数：" + nonce_string);
                String signSource = "appkey=" + appkey + "&appsecret=" + appSecret + "&nonce_string=" + nonce_string;
                ALog.i("鉴权：appkey=" + appkey + "&nonce_string=" + nonce_string);
                params.put("appkey", appkey);
                params.put("nonce_string", nonce_string);
                // sign is the MD5 of "appkey=…&appsecret=…&nonce_string=…" in exactly this order.
                params.put("sign", Util.md5(signSource));
                // The host can be overridden through the JVM system property
                // "videoposter.host.log"; otherwise the built-in default is used.
                UrlConnectionManagers.requestGet(System.getProperty("videoposter.host.log", "https://api.logserver.example") + "/v1/log_oss_config", params, new AppInfoDataBeanParser(), new UrlConnectionManagers.Callback<AppInfoRequest>() {
                    @Override
                    public void onResponse(String msg) {
                    }

                    @Override
                    public void onSuccess(AppInfoRequest msg) {
                        // Only the code string "0" counts as success. Any other code fails the
                        // upload and passes the whole response to listeners.
                        if (!TextUtils.equals(msg.getCode(), "0")) {
                            // 返回错误信息
                            logLoad.error(filePath);
                            ErrorInfo errorInfo = new ErrorInfo();
                            errorInfo.setErrorCode(ErrorInfo.ERROR_SERVICE_RETURN);
                            errorInfo.setAppInfoRequest(msg);
                            for (IProgressCallBack progressCallBack : progressCallBackList) {
                                progressCallBack.error(errorInfo);
                            }
                            return;
                        }
                        // All six credential fields must be non-empty. Otherwise the upload fails
                        // with the message "数据不对" and the load strategy is never called.
                        if (msg.getData() == null
                                || TextUtils.isEmpty(msg.getData().getAccessKeyId())
                                || TextUtils.isEmpty(msg.getData().getSecurityToken())
                                || TextUtils.isEmpty(msg.getData().getAccessKeySecret())
                                || TextUtils.isEmpty(msg.getData().getBucketName())
                                || TextUtils.isEmpty(msg.getData().getEndpoint())
                                || TextUtils.isEmpty(msg.getData().getDomain())) {
                            logLoad.error(filePath);
                            ErrorInfo errorInfo = new ErrorInfo();
                            errorInfo.setErrorCode(ErrorInfo.ERROR_SERVICE_RETURN);
                            errorInfo.setErrorInfo("数据不对");
                            for (IProgressCallBack progressCallBack : progressCallBackList) {
                                progressCallBack.error(errorInfo);
                            }
                            return;
                        }
                        // Falls back to the application package name captured in initLog, or
                        // "xxxx" if initLog never ran.
                        if (TextUtils.isEmpty(builder.packageName)) {
                            builder.setPackageName(packageName);
                        }
                        logLoadStrategy.upload(builder, msg.getData(), filePath, new ILogLoad() {
                            // 文件上传之后，再把日志地址上传到服务器相关接口

                            @Override
                            public void success(final long time, final String netPath, final String filePath) {
                                // The counter is cleared before the first record request, so this
                                // file's retries count from zero.
                                num = 0;
                                createUpload(time, netPath, filePath, logConfiguration, nonce_string, logLoad);
                            }

                            @Override
                            public void error(String filePath) {
                                // A failed file upload is reported both to the writer's listener
                                // and to every progress callback.
                                num = 0;
                                logLoad.error(filePath);
                                for (IProgressCallBack progressCallBack : progressCallBackList) {
                                    progressCallBack.error(ErrorInfo.createUpLoadError(filePath));
                                }
                            }

                            @Override
                            public void onProgress(long currentStep, long totalStep) {
                                // Progress goes to the writer's listener first, then to each
                                // registered callback.
                                logLoad.onProgress(currentStep, totalStep);
                                for (IProgressCallBack progressCallBack : progressCallBackList) {
                                    progressCallBack.onProgress(currentStep, totalStep);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail(String msg) {
                        // A failed transport is reported with ERROR_SERVICE and the failure text.
                        logLoad.error(filePath);
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(ErrorInfo.ERROR_SERVICE);
                        errorInfo.setErrorInfo(msg);
                        for (IProgressCallBack progressCallBack : progressCallBackList) {
                            progressCallBack.error(errorInfo);
                        }
                    }

                    @Override
                    public void onErr(String msg) {
                        // Reported with ERROR_SERVICE_REQUEST, which is distinct from the onFail
                        // case.
                        logLoad.error(filePath);
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(ErrorInfo.ERROR_SERVICE_REQUEST);
                        errorInfo.setErrorInfo(msg);
                        for (IProgressCallBack progressCallBack : progressCallBackList) {
                            progressCallBack.error(errorInfo);
                        }
                    }
                });
            }

            /**
             * 上传地址到业务服务器
             * @param time 时间戳
             * @param netPath    远程地址
             * @param filePath   文件本地地址
             * @param nonce_string 签名随机值，保持之前上传的值一样的
             * @param logLoad    上传的监听器
             */
            private void createUpload(final long time, final String netPath, final String filePath, final LogConfiguration logConfiguration, final String nonce_string, final ILogLoad logLoad) {
                Map<String, String> params = new HashMap<>();
                params.put("package_name", builder.packageName);
                // The uuid is the value of builder.getDeviceInfoMap().get(0) and is included in
                // the signature.
                params.put("uuid", builder.getDeviceInfoMap().get(0));
                params.put("date", Util.timeRolloverDate(time));
                params.put("appkey", logConfiguration.appkey);
                params.put("nonce_string", nonce_string);
                // The URI-encoded form of the remote path is both sent and signed, so the server
                // must check the signature against the encoded value.
                String path = Uri.encode(netPath);
                params.put("path", path);
                // The keys are concatenated in alphabetical order: appkey, appsecret, date,
                // nonce_string, package_name, path, uuid. The secret is included here, but the log
                // line below leaves it out.
                String signSource = "appkey=" + params.get("appkey")
                        + "&appsecret=" + logConfiguration.appSecret
                        + "&date=" + params.get("date")
                        + "&nonce_string=" + params.get("nonce_string")
                        + "&package_name=" + params.get("package_name")
                        + "&path=" + path
                        + "&uuid=" + params.get("uuid");
                ALog.i("鉴权前：appkey=" + params.get("appkey")
                        + "&date=" + params.get("date")
                        + "&nonce_string=" + params.get("nonce_string")
                        + "&package_name=" + params.get("package_name")
                        + "&path=" + path
                        + "&uuid=" + params.get("uuid"));
                params.put("sign", Util.md5(signSource));
                // The record request is a POST to /v1/log_oss_record on the same host as the
                // credential request.
                UrlConnectionManagers.requestPost(System.getProperty("videoposter.host.log", "https://api.logserver.example") + "/v1/log_oss_record", params, new UploadDataBeanParser(), new UrlConnectionManagers.Callback<UploadRequest>() {
                    @Override
                    public void onResponse(String msg) {
                        ALog.i("文件上传成功，：msg=" + msg);
                    }

                    @Override
                    public void onSuccess(UploadRequest msg) {
                        ALog.i("文件返回，：msg=" + msg.toString());
                        // A non-zero code goes through onFail, so it uses the same retry path as a
                        // transport failure.
                        if (!TextUtils.equals(msg.getCode(), "0")) {
                            onFail("code=" + msg.getCode());
                            return;
                        }
                        //保存成功
                        logLoad.success(time, netPath, filePath);
                        for (IProgressCallBack progressCallBack : progressCallBackList) {
                            progressCallBack.success(netPath, filePath);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        ALog.i("文件上传成功，日志下载地址上传失败：msg=" + msg);
                        // Once the retries are used up, the file is still reported as a success,
                        // because it has already been uploaded. Only the record of its path has
                        // failed, and that is just logged.
                        if (num < NUMBER_OF_RETRIES) {
                            num++;
                            createUpload(time, netPath, filePath, logConfiguration, nonce_string, logLoad);
                        } else {
                            logLoad.success(time, netPath, filePath);
                            for (IProgressCallBack progressCallBack : progressCallBackList) {
                                progressCallBack.success(netPath, filePath);
                            }
                        }
                    }

                    @Override
                    public void onErr(String msg) {
                        ALog.i("文件上传成功，日志下载地址上传失败：err=" + msg);
                        // Same retry rule as onFail, sharing the same num counter.
                        if (num < NUMBER_OF_RETRIES) {
                            num++;
                            createUpload(time, netPath, filePath, logConfiguration, nonce_string, logLoad);
                        } else {
                            logLoad.success(time, netPath, filePath);
                            for (IProgressCallBack progressCallBack : progressCallBackList) {
                                progressCallBack.success(netPath, filePath);
                            }
                        }
                    }
                });

            }

            // Called by the writer, but it does nothing here.
            @Override
            public void uploadFinish() {

            }
        });
        return this;
    }

    private LogLoader initLogLoad() {
        logLoadStrategy.init();
        return this;
    }

    private LogLoader setLogCollectStrategy(ILogCollectStrategy logCollectStrategy) {
        this.logCollectStrategy = logCollectStrategy;
        return this;
    }

    /**
     * Public, unlike the other two strategy setters. initLog still replaces it with the
     * configuration's writer.
     */
    public final LogLoader setLogWriteStrategy(ILogWriteStrategy logWriteStrategy) {
        this.logWriteStrategy = logWriteStrategy;
        return this;
    }

    private LogLoader setLogLoadStrategy(ILogLoadStrategy logLoadStrategy) {
        this.logLoadStrategy = logLoadStrategy;
        return this;
    }

    public final LogLoader setBoldFaceType(Typeface boldFaceType) {
        this.boldFaceType = boldFaceType;
        return this;
    }

    public final LogLoader setLightFaceType(Typeface lightFaceType) {
        this.lightFaceType = lightFaceType;
        return this;
    }

    /**
     * The order matters. Strategies are assigned first, the writer gets its upload handler before
     * the collector starts feeding it, and only then is the saved state restored. Calling this
     * before setLogViewBuilder is allowed, but uploads will throw until a builder is set.
     */
    protected final void initLog(Context context, LogConfiguration logConfiguration) {
        // Stored as the fallback package name for the builder during upload.
        packageName = context.getApplicationContext().getPackageName();
        getOrCreateSP(context);
        setLogCollectStrategy(logConfiguration.logCollectStrategy).setLogWriteStrategy(logConfiguration.logWriteStrategy).setLogLoadStrategy(logConfiguration.logLoadStrategy);
        initWrite(logConfiguration);
        initLogLoad();
        initLogCollect();
        // The on/off state survives restarts through the "start_load" preference written by open
        // and close.
        if (hasOpenLogLoadCache()) {
            openLoadLoadCache();
        } else {
            ALog.i("LogLoaderstart_load is false 不需要启动");
            //不需要启动
        }
        // Registers this object with the given context; both ComponentCallbacks methods here are
        // empty.
        context.registerComponentCallbacks(this);
    }

    /**
     * Created once from the application context; later calls with other contexts reuse the first
     * instance.
     */
    private void getOrCreateSP(Context context) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getApplicationContext().getSharedPreferences("log_parameter", Context.MODE_PRIVATE);
        }
    }

    /**
     * Throws before initLog or the Context overload has created the preferences.
     */
    public final boolean hasOpenLogLoadCache() {
        if (sharedPreferences == null) {
            throw new NullPointerException("初始化后查询");
        }
        return sharedPreferences.getBoolean("start_load", false);
    }

    /**
     * Can be called before initLog, because it creates the preferences itself.
     */
    public final boolean hasOpenLogLoadCache(Context context) {
        getOrCreateSP(context);
        if (sharedPreferences == null) {
            throw new NullPointerException("初始化后查询");
        }
        return sharedPreferences.getBoolean("start_load", false);
    }

    /**
     * 停止日志收集
     */
    public final void closeLogLoadCache() {
        // commit writes synchronously, so a later initLog will not restart collection. This throws
        // NullPointerException if the preferences were never created.
        sharedPreferences.edit().putBoolean("start_load", false).commit();
        // The flag is stored before the strategies are checked, so a missing strategy still leaves
        // the preference set to false.
        verification();
        logCollectStrategy.stop();
    }

    /**
     * 开启日志写入和收集
     */
    public final void openLoadLoadCache() {
        // Stores true before starting, so the next initLog calls this method again automatically.
        sharedPreferences.edit().putBoolean("start_load", true).commit();
        verification();
        // The writer starts before the collector, so the first collected line has a running writer
        // to go to.
        logWriteStrategy.start();
        logCollectStrategy.start();
    }

    public final void tryAgainNow() {
        logWriteStrategy.tryAgainNow();
    }

    @Override
    public final void onConfigurationChanged(@NonNull Configuration configuration) {

    }

    @Override
    public final void onLowMemory() {

    }

    /**
     * Stops all three strategies and drops every progress callback. The "start_load" flag, the
     * builder and the state listener are kept, so a later initLog may restart collection.
     */
    public final void release() {
        verification();
        logWriteStrategy.release();
        logCollectStrategy.stop();
        logLoadStrategy.stop();
        progressCallBackList.clear();
    }

    /**
     * Synchronized so that the marker line and the push are not interleaved with another push
     * call.
     */
    public final synchronized void push() {
        writeData(TAG + ":push");
        verification();
        logWriteStrategy.push();
    }


    /**
     * 写入日志
     *
     * @param msg
     */
    public static void write(String msg) {
        LogLoader.getInstance().writeData(msg);
    }

    private void writeData(String msg) {
        verification();
        logWriteStrategy.write(msg);
    }

    /**
     * Checks the write, collect and load strategies in that order, and throws for the first one
     * that is missing.
     */
    private void verification() {
        if (logWriteStrategy == null) {
            throw new NullPointerException("请实现个 logWriteStrategy ，不能为空");
        }
        if (logCollectStrategy == null) {
            throw new NullPointerException("请实现个 logCollectStrategy ，不能为空");
        }
        if (logLoadStrategy == null) {
            throw new NullPointerException("请实现个 logLoadStrategy ，不能为空");
        }
    }

    /**
     * 通知日志开始或者停止的状态
     *
     * @param start
     */
    protected final void notifyLogState(boolean start) {
        // Does nothing when no listener has been set.
        if (collectStateCallBack != null) {
            collectStateCallBack.changeCollectState(start);
        }
    }

    /**
     * Has an empty body, so calling it has no effect.
     */
    public static void end() {

    }
}
