package com.dalsaria.ralrerix.etna.lib.client.config;

/**
 * The etna client's configuration: the package name of the app that uses it.
 */
public class EtnaConfig {

    private String packageName;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
