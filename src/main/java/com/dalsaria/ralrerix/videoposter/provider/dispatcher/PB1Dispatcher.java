/*
 * Configuration for one product that narrows the base defaults: it turns off 3D, both 3D
 * conversions, Dolby, virtual sound, brightness and image mode, reports a shared user id, and uses
 * its own boot guide sound. Other answers, such as 4K, H265 and MEMC support, come unchanged from
 * the base class.
 */
package com.dalsaria.ralrerix.videoposter.provider.dispatcher;

public class PB1Dispatcher extends PBaseDispatcher{

    @Override
    public boolean isSupport3D() {
        return false;
    }

    @Override
    public boolean isSupport2Dto3D() {
        return false;
    }

    @Override
    public boolean isSupport3Dto2D() {
        return false;
    }

    @Override
    public boolean isSupportDolby() {
        return false;
    }

    @Override
    public boolean isSupportVirtualSound() {
        return false;
    }

    @Override
    public boolean isSupportBrightness() {
        return false;
    }

    @Override
    public boolean isSupportImageMode() {
        return false;
    }

    @Override
    public boolean isHasShareUserId() {
        return true;
    }

    @Override
    public String getProductDomain() {
        return null;
    }

    @Override
    public String getStandByDomain() {
        return null;
    }

    @Override
    public String getTestDomain() {
        return null;
    }

    @Override
    public String getBootGuideSoundUrl() {
        return "sound_guide_welcome_b1.mp3";
    }

    @Override
    public String getBuglyAppId(boolean isReleaseVersion) {
        return isReleaseVersion ? "YOUR_BUGLY_RELEASE_APP_ID" : "YOUR_BUGLY_DEBUG_APP_ID";
    }
}
