/*
 * Per-device contract that callers query for which picture, sound and codec features the hardware
 * supports, and for configuration strings such as server domains, the boot guide sound and an app
 * id chosen by build type.
 */
package com.dalsaria.ralrerix.videoposter.provider.dispatcher;

public interface PIDispatcher {

    boolean isSupport4K();

    boolean isSupport3D();

    boolean isSupport2Dto3D();

    boolean isSupport3Dto2D();

    boolean isSupportMemc();

    boolean isSupportDolby();

    boolean isSupportVirtualSound();

    boolean isSupportBrightness();

    boolean isSupportSizeAdjust();

    boolean isSupportImageMode();

    boolean isSupportH265();

    boolean isHasShareUserId();

    boolean isBootAnimationDelay();

    String getProductDomain();

    String getStandByDomain();

    String getTestDomain();

    String getBootGuideSoundUrl();

    String getBuglyAppId(boolean isReleaseVersion);
}
