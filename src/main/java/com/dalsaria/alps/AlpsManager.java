/*
 * Runs an app-statistics SDK from one process-wide singleton. Callers must call
 * setRequestParamsInterceptor before init, because init throws without one. init then checks the
 * config, names the database after the package name, stamps the start time in preferences,
 * registers a network receiver and builds the commanders and tasks. After that it records an
 * "init" event, forces an upload, runs one delete pass and starts the watchdog. The record and
 * lifecycle entry points are guarded by check(). Other accessors use the commanders directly, so
 * they need init to have run first.
 */
package com.dalsaria.alps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.dalsaria.alps.config.AlpsConfig;
import com.dalsaria.alps.core.delete.DeleteCommander;
import com.dalsaria.alps.core.receiver.NetworkStatusChangeReceiver;
import com.dalsaria.alps.core.record.RecordCommander;
import com.dalsaria.alps.core.task.device.DeviceTask;
import com.dalsaria.alps.core.task.filter.FilterTask;
import com.dalsaria.alps.core.upload.UploadCommander;
import com.dalsaria.alps.core.watchdog.WatchDogCommander;
import com.dalsaria.alps.tools.database.AlpsDatabaseFactory;
import com.dalsaria.alps.tools.http.interceptor.RequestParamsInterceptor;
import com.dalsaria.alps.tools.sp.AlpsPrefsHelper;
import com.dalsaria.alps.tools.threadpool.ThreadPoolCommander;
import com.dalsaria.alps.util.LogUtils;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;

public class AlpsManager {
    /**
     * Set by init and read by check() to gate the recording entry points; it is never reset to
     * false.
     */
    private boolean isInit = false;

    private ThreadPoolCommander threadPoolCommander;

    private RecordCommander recordCommander;

    private UploadCommander uploadCommander;

    private DeleteCommander deleteCommander;

    private WatchDogCommander watchDogCommander;

    private DeviceTask deviceTask;

    private FilterTask filterTask;

    private AlpsConfig config;

    private AlpsPrefsHelper alpsPrefsHelper;

    private RequestParamsInterceptor requestParamsInterceptor;

    private String databaseSymbol;

    /**
     * Holder idiom: INSTANCE is built when Holder is first initialised, which the JVM does once
     * and thread-safely.
     */
    public static class Holder {

        /**
         * The lint warning is silenced because the singleton keeps the config, and with it the
         * application Context, for the life of the process.
         */
        @SuppressLint("StaticFieldLeak")
        static AlpsManager INSTANCE = new AlpsManager();
    }

    /**
     * 单元测试回调接口
     */
    interface OnAlpsManagerListener {
        void onMessageCallback(int unitTestType, int code, String message);
    }

    /**
     * Null until set, in which case onTestCallBack drops every message.
     */
    private OnAlpsManagerListener onAlpsManagerListener;

    /**
     * Returns this so it can be chained with setRequestParamsInterceptor before init.
     */
    public AlpsManager setOnAlpsManagerListener(OnAlpsManagerListener onAlpsManagerListener) {
        this.onAlpsManagerListener = onAlpsManagerListener;
        return this;
    }

    public void onTestCallBack(int unitTestType, int code, String message) {
        if (onAlpsManagerListener != null) {
            onAlpsManagerListener.onMessageCallback(unitTestType, code, message);
        }
    }

    public static AlpsManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Any missing piece (interceptor, app name, package name, application context) ends init with
     * a RuntimeException.
     */
    public void init(AlpsConfig config) {
        if (null == requestParamsInterceptor) {
            throw new RuntimeException("u must set the RequestParamsInterceptor");
        }
        isInit = true;
        this.config = config;
        if (TextUtils.isEmpty(this.config.getAppName())) {
            throw new RuntimeException("you must build the appName in alpsConfigBuilder first");
        }
        String packageName = this.config.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            throw new RuntimeException("you must build the app packageName in alpsConfigBuilder first");
        }
        if (this.config.getApplicationContext() == null) {
            throw new RuntimeException("you must build the application context in alpsConfigBuilder first");
        }

        // Both names are made by plain concatenation, e.g. packageName "com.demo" gives symbol
        // "com.demoAlpsSymbol" and database "com.demoalps.db".
        databaseSymbol = packageName + "AlpsSymbol";
        AlpsDatabaseFactory.getInstance().resetDatabase(packageName + "alps.db");

        // Preferences come first because they need the context. Commanders must exist before
        // sendInitEvent, upload and delete below, which dereference them.
        initSp();
        initBroadCastReceiver();
        initCommanders();
        initTasks();

        //开机时必须发送一次初始化数据
        sendInitEvent();

        //开机时上传一次
        uploadCommander.setUploadWithNoLimits(true);
        // The no-limits flag is set just before this upload so the startup upload runs with it on;
        // dispatchNetWorkConnectMessage does the same.
        upload();

        //开机时删除一次
        delete();

        //开启监听
        startWatching();
    }

    /**
     * Returns false before init, since config is still null then.
     */
    public boolean sdkTest() {
        return config != null && config.isSdkTest();
    }

    public void sendInitEvent() {
        // An empty map is non-null, so it passes the null check in the three-argument record and
        // logs an event that has only its name.
        if (!config.isForbidInnerStatistic()) {
            record(new HashMap<String, String>(), "init");
        }
    }

    public void sendNetWorkConnectedEvent() {
        if (!config.isForbidInnerStatistic()) {
            record(new HashMap<String, String>(), "network_connected");
        }
    }

    public void sendDeviceEvent() {
        doDeviceTask();
    }

    /**
     * The prefs file "alps_sp" gets the init time under "key_run_time_record_timestamp"; commit()
     * writes it synchronously.
     */
    private void initSp() {
        alpsPrefsHelper = new AlpsPrefsHelper(config.getApplicationContext(), "alps_sp", AlpsPrefsHelper.getModeCompat());
        alpsPrefsHelper.putLong("key_run_time_record_timestamp", System.currentTimeMillis()).commit();
    }

    private void initBroadCastReceiver() {
        NetworkStatusChangeReceiver receiver = new NetworkStatusChangeReceiver();
        // The receiver is registered on the application context and is never unregistered here.
        config.getApplicationContext().registerReceiver(receiver, receiver.getIntentFilter());
    }

    private void initCommanders() {
        threadPoolCommander = new ThreadPoolCommander();
        recordCommander = new RecordCommander();
        uploadCommander = new UploadCommander();
        // In test mode deleteCommander stays null, so delete() and clear() do nothing.
        if (!config.isTestMode()) {
            deleteCommander = new DeleteCommander();
        }
        watchDogCommander = new WatchDogCommander();
    }

    private void initTasks() {
        // With inner statistics forbidden, deviceTask stays null and doDeviceTask does nothing;
        // filterTask is always created.
        if (!config.isForbidInnerStatistic()) {
            deviceTask = new DeviceTask();
        }
        filterTask = new FilterTask();
    }

    public AlpsConfig getConfig() {
        return config;
    }

    /**
     * The three executor getters go through threadPoolCommander, which exists only after init.
     */
    public ExecutorService getNetExecutor() {
        return threadPoolCommander.getNetExecutor();
    }

    public ExecutorService getErrorExecutor() {
        return threadPoolCommander.getErrorExecutor();
    }

    public ExecutorService getDbExecutor() {
        return threadPoolCommander.getDbExecutor();
    }

    /**
     * onResume对应在onResume中调用，可以直接添加到BaseActivity中
     *
     * @param context 传当前页面的class
     */
    public void onResume(Context context) {
        if (!check()) {
            return;
        }
        recordCommander.onResume(context);
    }

    /**
     * onPause对应在onPause中调用，可以直接添加到BaseActivity中
     *
     * @param context 传当前页面的class
     */
    public void onPause(Context context) {
        if (!check()) {
            return;
        }
        recordCommander.onPause(context);
    }

    /**
     * 打点
     *
     * @param keyValuePair  键值对
     * @param jumpManageKey 打点的事件
     */
    public void record(HashMap<String, String> keyValuePair, String jumpManageKey) {
        if (!check()) {
            return;
        }
        record(keyValuePair, null, jumpManageKey);
    }

    /**
     * 点击记录
     */
    public void clickRecord(HashMap<String, String> keyValuePair) {
        if (keyValuePair == null) {
            return;
        }
        record(keyValuePair, "click");
    }

    /**
     * The event is skipped only when both maps are null, so either one alone may be null. Events
     * are also skipped before init.
     */
    public void record(HashMap<String, String> keyValuePair, HashMap<String, String> nonStringKeyValuePair, String jumpManageKey) {
        if (keyValuePair == null && nonStringKeyValuePair == null) {
            return;
        }
        if (!check()) {
            return;
        }
        recordCommander.onEvent(keyValuePair, nonStringKeyValuePair, jumpManageKey);
    }

    /**
     * Wraps a single key/value in a new map, so a null key or value still goes through as an
     * entry.
     */
    public void clickRecord(String key, String value) {
        HashMap<String, String> keyValuePair = new HashMap<>();
        keyValuePair.put(key, value);
        clickRecord(keyValuePair);
    }

    /**
     * The exception is thrown and caught only to print a stack trace that shows the caller. The
     * call itself then returns false silently.
     */
    private boolean check() {
        if (!isInit) {
            try {
                throw new Exception("you should init first");
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Not guarded by check(), so before init uploadCommander is null.
     */
    public void upload() {
        uploadCommander.upload();
    }

    /**
     * delete() and deleteAll() are null-guarded because deleteCommander is left unset in test
     * mode.
     */
    public void delete() {
        if (deleteCommander != null) {
            deleteCommander.delete();
        }
    }

    public void clear() {
        if (deleteCommander != null) {
            deleteCommander.deleteAll();
        }
    }

    public void startWatching() {
        watchDogCommander.startWatching();
    }

    public RequestParamsInterceptor getRequestParamsInterceptor() {
        return requestParamsInterceptor;
    }

    public AlpsManager setRequestParamsInterceptor(RequestParamsInterceptor requestParamsInterceptor) {
        this.requestParamsInterceptor = requestParamsInterceptor;
        return this;
    }

    public String getDatabaseSymbol() {
        return databaseSymbol;
    }

    /**
     * A disconnect is ignored. A connect records "network_connected", unless inner statistics are
     * forbidden, and then forces an upload with no limits.
     */
    public void dispatchNetWorkConnectMessage(boolean isConnected) {
        if (isConnected) {
            sendNetWorkConnectedEvent();
            uploadCommander.setUploadWithNoLimits(true);
            upload();
        }
    }

    /**
     * These three watchdog getters need init, because watchDogCommander is created there.
     */
    public int getMaxUploadNum() {
        return watchDogCommander.getMaxUploadNum();
    }

    public int getWatchingSleepTime() {
        return watchDogCommander.getSleepTime();
    }

    public int getDeviceRecordSleepTime() {
        return watchDogCommander.getDeviceRecordSleepTime();
    }

    public AlpsPrefsHelper getAlpsPrefsHelper() {
        return alpsPrefsHelper;
    }

    public void doDeviceTask() {
        if (deviceTask != null) {
            deviceTask.doTask();
        }
    }

    /**
     * Before init filterTask is null, so the list is logged when debug is on and then dropped.
     */
    public void generateFilterList(String filterList) {
        if (LogUtils.DEBUG) {
            LogUtils.d("yl", getClass().getName() + "----------------------generateFilterList " + filterList
                    + " filterTask " + filterTask);
        }
        if (filterTask != null) {
            filterTask.generateFilterList(filterList);
        }
    }

    /**
     * Reports false whenever no filter task exists, i.e. before init.
     */
    public boolean isFilter(String appName) {
        if (filterTask == null) {
            return false;
        }
        return filterTask.isFilter(appName);
    }

    /**
     * Called from AlpsConfig.setForbidInnerStatistic, so it can run before init. Each false call
     * replaces deviceTask with a fresh instance, and true turns doDeviceTask into a no-op.
     */
    public void updateForbidInnerStatistic(boolean forbidInnerStatistic) {
        if (forbidInnerStatistic) {
            deviceTask = null;
        } else {
            deviceTask = new DeviceTask();
        }
    }

    public String getDatabasePath() {
        return AlpsDatabaseFactory.getInstance().getCurrentDatabasePath();
    }

    /**
     * Null-guarded, so it answers false before init.
     */
    public boolean isEnableErrorReport() {
        if (watchDogCommander != null) {
            return watchDogCommander.isEnableErrorReport();
        }
        return false;
    }
}
