/*
 * Fills one AlpsConfig through chained build* calls, and build() hands back that same instance.
 * Each build* call forwards to a single setter, so buildForbidInnerStatistic also updates the
 * AlpsManager singleton right away.
 */
package com.dalsaria.alps.config;

import android.content.Context;

public class AlpsConfigBuilder implements IAlpsConfig<AlpsConfig> {

    private AlpsConfig alpsConfig;

    /**
     * The config is made once here, so every setter, and later build(), works on the same object.
     */
    public AlpsConfigBuilder() {
        alpsConfig = new AlpsConfig();
    }

    /**
     * The raw IAlpsConfig return type means build() at the end of a chain yields Object and needs
     * a cast to AlpsConfig.
     */
    @Override
    public IAlpsConfig buildDebug(boolean debug) {
        alpsConfig.setDebug(debug);
        return this;
    }

    @Override
    public IAlpsConfig buildApplicationContext(Context applicationContext) {
        alpsConfig.setApplicationContext(applicationContext);
        return this;
    }

    @Override
    public IAlpsConfig buildUploadDomain(String uploadDomain) {
        alpsConfig.setUploadDomain(uploadDomain);
        return this;
    }

    @Override
    public IAlpsConfig buildUploadTestDomain(String uploadTestDomain) {
        alpsConfig.setUploadTestDomain(uploadTestDomain);
        return this;
    }

    @Override
    public IAlpsConfig buildUploadStandByDomain(String uploadStandByDomain) {
        alpsConfig.setUploadStandByDomain(uploadStandByDomain);
        return this;
    }

    @Override
    public IAlpsConfig buildAppName(String appName) {
        alpsConfig.setAppName(appName);
        return this;
    }

    @Override
    public IAlpsConfig buildPackageName(String packageName) {
        alpsConfig.setPackageName(packageName);
        return this;
    }

    @Override
    public IAlpsConfig buildUploadInstant(boolean uploadInstant) {
        alpsConfig.setUploadInstant(uploadInstant);
        return this;
    }

    @Override
    public IAlpsConfig buildSdkTest(boolean sdkTest) {
        alpsConfig.setSdkTest(sdkTest);
        return this;
    }

    @Override
    public IAlpsConfig buildTestMode(boolean testMode) {
        alpsConfig.setTestMode(testMode);
        return this;
    }

    @Override
    public IAlpsConfig buildForbidInnerStatistic(boolean forbidInnerStatistic) {
        alpsConfig.setForbidInnerStatistic(forbidInnerStatistic);
        return this;
    }

    /**
     * No copy is made, and no check is done here; init checks the required fields.
     */
    @Override
    public AlpsConfig build() {
        return alpsConfig;
    }
}
