/*
 * Mutable settings object that the host app fills through chained setters, each returning this,
 * and passes to ProviderApplication.setApplicationConfiguration. ProviderApplication reads the
 * Application, the build debug flag and the product-mode flag. The version, publish-mode and
 * domain values are stored and returned by plain accessors.
 */
package com.dalsaria.ralrerix.videoposter.provider.bll.application.configuration;

import android.app.Application;

import java.io.Serializable;

public class ApplicationConfiguration implements Serializable {

    /**
     * Must be set before ProviderApplication.initialize, which uses it for the HTTP manager, the
     * database factories and Alps registration.
     */
    private Application application;
    /**
     * Drives the RapidORM and HTTP debug settings, ProviderApplication.isDebug and the Alps debug
     * option.
     */
    private boolean buildConfigDebug;
    private int versionCode;
    private String versionName;
    /**
     * Defaults to false; ProviderApplication copies it into a static field only during initialize,
     * so later changes here do not affect isProdEnv or user database names.
     */
    private boolean isProductMode = false;

    private String publishMode;

    private String productDomain;
    private String standbyDomain;
    private String testDomain;

    public Application getApplication() {
        return application;
    }

    public ApplicationConfiguration setApplication(Application application) {
        this.application = application;
        return this;
    }

    public boolean isBuildConfigDebug() {
        return buildConfigDebug;
    }

    public ApplicationConfiguration setBuildConfigDebug(boolean buildConfigDebug) {
        this.buildConfigDebug = buildConfigDebug;
        return this;
    }

    public ApplicationConfiguration setVersionCode(int versionCode) {
        this.versionCode = versionCode;
        return this;
    }

    public ApplicationConfiguration setVersionName(String versionName) {
        this.versionName = versionName;
        return this;
    }

    public ApplicationConfiguration setIsProductMode(boolean isProductMode) {
        this.isProductMode = isProductMode;
        return this;
    }

    public boolean isProductMode() {
        return isProductMode;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getProductDomain() {
        return productDomain;
    }

    public ApplicationConfiguration setProductDomain(String productDomain) {
        this.productDomain = productDomain;
        return this;
    }

    public String getStandbyDomain() {
        return standbyDomain;
    }

    public ApplicationConfiguration setStandbyDomain(String standbyDomain) {
        this.standbyDomain = standbyDomain;
        return this;
    }

    public String getTestDomain() {
        return testDomain;
    }

    public ApplicationConfiguration setTestDomain(String testDomain) {
        this.testDomain = testDomain;
        return this;
    }

    public ApplicationConfiguration setPublishMode(String publishMode) {
        this.publishMode = publishMode;
        return this;
    }

    public String getPublishMode() {
        return publishMode;
    }
}
