package app.ad.model;

import java.io.Serializable;

/**
 * The app icon row (app_icon table) that a material sync brings: icon url and md5 of the package
 * the ads are shown in.
 */
public class AppIconEntry implements Serializable {
    public String packageName;
    public String iconUrl;
    public String iconMd5;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setIconMd5(String iconMd5) {
        this.iconMd5 = iconMd5;
    }

    public String getFromPackageName() {
        return packageName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getUrl() {
        return iconUrl;
    }

    public String getAppIconUrl() {
        return iconUrl;
    }

    public String getIconMd5() {
        return iconMd5;
    }

    public String getAppIconMd5() {
        return iconMd5;
    }
}
