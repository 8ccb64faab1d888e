/*
 * Default answers for every device capability and configuration query. 4K, 3D, both 3D
 * conversions, Dolby, virtual sound, brightness, image mode and H265 report supported, while MEMC,
 * size adjustment, shared user id and boot animation delay report unsupported. All three domains
 * are null and the boot guide sound is a generic file name; product subclasses override only the
 * answers that differ.
 */
package com.dalsaria.ralrerix.videoposter.provider.dispatcher;

public class PBaseDispatcher implements PIDispatcher{

    @Override
    public boolean isSupport4K() {
        return true;
    }

    @Override
    public boolean isSupport3D() {
        return true;
    }

    @Override
    public boolean isSupport2Dto3D() {
        return true;
    }

    @Override
    public boolean isSupport3Dto2D() {
        return true;
    }

    @Override
    public boolean isSupportMemc() {
        return false;
    }

    @Override
    public boolean isSupportDolby() {
        return true;
    }

    @Override
    public boolean isSupportVirtualSound() {
        return true;
    }

    @Override
    public boolean isSupportBrightness() {
        return true;
    }

    @Override
    public boolean isSupportSizeAdjust() {
        return false;
    }

    @Override
    public boolean isSupportImageMode() {
        return true;
    }

    @Override
    public boolean isSupportH265() {
        return true;
    }

    @Override
    public boolean isHasShareUserId() {
        return false;
    }

    @Override
    public boolean isBootAnimationDelay() {
        return false;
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
        return "sound_guide_welcome.mp3";
    }

    @Override
    public String getBuglyAppId(boolean isReleaseVersion) {
        return null;
    }
}
