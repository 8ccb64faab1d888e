/*
 * Gives the app a process-wide static handle and a broadcast hook for switching test mode. The
 * receiver is registered in attachBaseContext, then onCreate publishes the instance. When a
 * matching intent arrives, its boolean extra flows through doServiceTest into onTestModeChange,
 * which subclasses override.
 */
package com.dalsaria.ralrerix.application;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;

import com.dalsaria.ralrerix.util.TextUtil;

/**
 * Keeps a static instance and listens for "ralrerix.service.test" broadcasts to switch test mode.
 */
public abstract class RalrerixApiApplication extends Application {

    /**
     * Stays null until onCreate runs, so getInstance can return null during attachBaseContext or
     * in code that runs before the application is created.
     */
    private static RalrerixApiApplication instance;

    public static RalrerixApiApplication getInstance() {
        return instance;
    }

    protected ServiceObserveReceiver serviceObserveReceiver;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so a test broadcast can reach onTestModeChange
        // before instance is set.
        registerServiceReceiver();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }


    @Deprecated
    public abstract void onEtnaServiceStarted(@NonNull String s);


    /**
     * Called once from attachBaseContext, and the registration stays live until onTerminate
     * removes it.
     */
    private void registerServiceReceiver() {
        serviceObserveReceiver = new ServiceObserveReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ralrerix.service.test");
        registerReceiver(serviceObserveReceiver, intentFilter);
    }

    /**
     * 测试模式切换
     */
    private void doServiceTest(boolean isTestMode) {
        // Passes the flag through unchanged; keeping this private means the receiver goes through
        // one entry point and subclasses only react through onTestModeChange.
        onTestModeChange(isTestMode);
    }

    /**
     * 测试模式变更
     */
    protected void onTestModeChange(boolean isTestMode) {

    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // The null check guards against unregistering when no receiver was created; onTerminate is
        // not called on production Android devices, so in practice the receiver usually stays
        // registered for the life of the process.
        if (this.serviceObserveReceiver != null) {
            unregisterReceiver(this.serviceObserveReceiver);
        }
    }

    class ServiceObserveReceiver extends BroadcastReceiver {
        /**
         * The private constructor means only the enclosing application creates this receiver.
         */
        private ServiceObserveReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A null or empty action is dropped before the switch, which would otherwise throw on
            // a null string.
            if (TextUtil.isEmpty(action)) {
                return;
            }
            switch (action) {
                case "ralrerix.service.test":
                    // A missing extra reads as false, so a bare "ralrerix.service.test" broadcast
                    // turns test mode off.
                    boolean isTestMode = intent.getBooleanExtra("key_test_is_test_mode", false);
                    doServiceTest(isTestMode);
                    break;
                default:
                    break;
            }
        }
    }
}
