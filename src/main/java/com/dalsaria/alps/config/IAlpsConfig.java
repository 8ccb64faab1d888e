/*
 * Fluent builder contract: every build* setter returns the builder for chaining, and build()
 * returns the finished config of type T.
 */
package com.dalsaria.alps.config;

import android.content.Context;

public interface IAlpsConfig<T> {

    IAlpsConfig buildDebug(boolean debug);

    IAlpsConfig buildApplicationContext(Context context);

    IAlpsConfig buildUploadDomain(String uploadDomain);

    IAlpsConfig buildUploadTestDomain(String uploadTestDomain);

    IAlpsConfig buildUploadStandByDomain(String uploadStandByDomain);

    IAlpsConfig buildAppName(String appName);

    IAlpsConfig buildPackageName(String packageName);

    IAlpsConfig buildUploadInstant(boolean uploadInstant);

    IAlpsConfig buildSdkTest(boolean sdkTest);

    IAlpsConfig buildTestMode(boolean isTestMode);

    IAlpsConfig buildForbidInnerStatistic(boolean forbidInnerStatistic);

    T build();

}
