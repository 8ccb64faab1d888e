/*
 * Holds the SDK settings that AlpsManager.init checks and reads: context, package and app names,
 * upload domains, mode flags and a list of key names. The three domain getters return a fixed
 * default only when their field is null. An empty string is returned as set. Setting
 * forbidInnerStatistic also pushes the value to the AlpsManager singleton at once.
 */
package com.dalsaria.alps.config;

import android.content.Context;

import com.dalsaria.alps.AlpsManager;

import java.util.ArrayList;
import java.util.List;

public class AlpsConfig {
    public static final String jsonDivide = "#%%#";

    public static final String jsonKeyValueDivide = "!##!";

    private Context applicationContext;

    private boolean isDebug;

    private String packageName;

    private String appName;

    private String uploadDomain;

    private String uploadTestDomain;

    private String uploadStandByDomain;

    private boolean uploadInstant = false;

    private boolean sdkTest = false;

    private boolean isTestMode = false;

    private boolean forbidInnerStatistic = false;

    /**
     * Starts with 21 key names and an initial capacity of 32.
     */
    private List<String> encryptKey;

    public AlpsConfig() {
        encryptKey = new ArrayList<>(32);
        encryptKey.add("boxfactory");
        encryptKey.add("cpuserial");
        encryptKey.add("wifimac");
        encryptKey.add("userid");
        encryptKey.add("uuid");
        encryptKey.add("androidID");
        encryptKey.add("channel");
        encryptKey.add("rommodel");
        encryptKey.add("rommodelnumber");
        encryptKey.add("appname");
        encryptKey.add("mac");
        encryptKey.add("vname");
        encryptKey.add("romvername");
        encryptKey.add("romvercode");
        encryptKey.add("vcode");
        encryptKey.add("brand");
        encryptKey.add("times");
        encryptKey.add("randstr");
        encryptKey.add("androidcode");
        encryptKey.add("androidrelease");
        encryptKey.add("factory");
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public void setApplicationContext(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getUploadDomain() {
        // Only null triggers the default, so "" set through the builder is kept; the two domain
        // getters below follow the same rule.
        if (uploadDomain == null) {
            return "stats-api.example";
        }
        return uploadDomain;
    }

    public void setUploadDomain(String uploadDomain) {
        this.uploadDomain = uploadDomain;
    }

    public String getUploadTestDomain() {
        if (uploadTestDomain == null) {
            return "stats-test.example";
        }
        return uploadTestDomain;
    }

    public void setUploadTestDomain(String uploadTestDomain) {
        this.uploadTestDomain = uploadTestDomain;
    }

    public String getUploadStandByDomain() {
        if (uploadStandByDomain == null) {
            return "stats-standby.example";
        }
        return uploadStandByDomain;
    }

    public void setUploadStandByDomain(String uploadStandByDomain) {
        this.uploadStandByDomain = uploadStandByDomain;
    }

    public boolean isUploadInstant() {
        return uploadInstant;
    }

    public void setUploadInstant(boolean uploadInstant) {
        this.uploadInstant = uploadInstant;
    }

    public boolean isSdkTest() {
        return sdkTest;
    }

    public void setSdkTest(boolean sdkTest) {
        this.sdkTest = sdkTest;
    }

    public boolean isTestMode() {
        return isTestMode;
    }

    public void setTestMode(boolean testMode) {
        isTestMode = testMode;
    }

    public boolean isForbidInnerStatistic() {
        return forbidInnerStatistic;
    }

    /**
     * The field and the singleton's device task are updated together, even if this config is never
     * passed to init.
     */
    public void setForbidInnerStatistic(boolean forbidInnerStatistic) {
        this.forbidInnerStatistic = forbidInnerStatistic;
        AlpsManager.getInstance().updateForbidInnerStatistic(forbidInnerStatistic);
    }

    /**
     * Returns the live list rather than a copy, so a caller that changes it changes this config.
     */
    public List<String> getEncryptKey() {
        return encryptKey;
    }
}
