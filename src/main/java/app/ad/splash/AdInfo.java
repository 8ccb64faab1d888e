/*
 * Holds one ad's app and link details as a serializable bean: text fields, URLs, a bitmap and a
 * routing config, each with a plain getter and setter. Equality rests on adKey alone, so two
 * instances with the same key compare equal whatever their other fields hold.
 */
package app.ad.splash;

import android.graphics.Bitmap;

import java.io.Serializable;

import app.storage.router.RouterInfo2;

public class AdInfo implements Serializable {
    /**
     * The only field equals compares. AdSplashView also passes it to
     * PackageChecker.isPackageInstalled.
     */
    public String adKey;
    public String buttonLabel;
    public String clickTrackUrl;
    public String description;
    public String downloadUrl;
    /**
     * Kept as a string; nothing here parses it.
     */
    public String duration;
    public String iconUrl;
    public String landingUrl;
    /**
     * AdSplashView shows this value in its toast when opening or downloading the app.
     */
    public String packageName;
    public String tag;
    public String targetUrl;
    public String title;
    public String appLabel;
    public Bitmap adImage;
    /**
     * AdSplashView passes this to IntentRouter.dispatchIntent when the app is already installed.
     */
    public RouterInfo2 layoutConfig;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getAppLabel() {
        return this.appLabel;
    }

    @Override
    public boolean equals(Object obj) {
        // A null argument gives false. A non-AdInfo argument throws ClassCastException, and a null
        // adKey on this instance throws NullPointerException.
        if (obj == null) {
            return false;
        }
        // A null adKey on the other object compares unequal, since String.equals(null) is false.
        return this.adKey.equals(((AdInfo) obj).getAdKey());
    }

    public String getDescription() {
        return this.description;
    }

    public String getButtonLabel() {
        return this.buttonLabel;
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setButtonLabel(String buttonLabel) {
        this.buttonLabel = buttonLabel;
    }

    public String getClickTrackUrl() {
        return this.clickTrackUrl;
    }

    public void setAdKey(String adKey) {
        this.adKey = adKey;
    }

    public String getTargetUrl() {
        return this.targetUrl;
    }

    public String getDuration() {
        return this.duration;
    }

    public String getTitle() {
        return this.title;
    }

    public String getAdKey() {
        return this.adKey;
    }

    public String getLandingUrl() {
        return this.landingUrl;
    }

    public void setAppLabel(String appLabel) {
        this.appLabel = appLabel;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public Bitmap getAdImage() {
        return this.adImage;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTag() {
        return this.tag;
    }

    public void setClickTrackUrl(String clickTrackUrl) {
        this.clickTrackUrl = clickTrackUrl;
    }

    public RouterInfo2 getLayoutConfig() {
        return this.layoutConfig;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public void setAdImage(Bitmap adImage) {
        this.adImage = adImage;
    }

    public void setLayoutConfig(RouterInfo2 layoutConfig) {
        this.layoutConfig = layoutConfig;
    }
}
