/*
 * Provides one getter for each of the sixteen nested interfaces in PlatFormFrameworkApi, display
 * ones included, so callers fetch every platform contract from a single object whose implementing
 * class is chosen elsewhere.
 */
package com.dalsaria.ralrerix.api;

/**
 *
 * 如果要更新SDK ，直接替换此类，以及发布代码库，不要更改类名
 *
 */

public interface PlatformFrameworkWrapper {
     PlatFormFrameworkApi.Acoustics getAcoustics();
     PlatFormFrameworkApi.Battery getBattery();
     PlatFormFrameworkApi.Common getCommon();
     PlatFormFrameworkApi.Control getControl();
     PlatFormFrameworkApi.BootStrapSource getBootstrapSource();
     PlatFormFrameworkApi.HdmiCec getHdmiCec();
    PlatFormFrameworkApi.Audio getAudio();

     PlatFormFrameworkApi.Display.Image.Project getProjectOfImageDisplay();

     PlatFormFrameworkApi.Display.Image.Brightness getBrightOfImageDisplay();

     PlatFormFrameworkApi.Display.Image.StepLessZoom getStepLessZoomOfImageDisplay();

     PlatFormFrameworkApi.Display.Image.VideoConfig getVideoConfigOfDisplay();

     PlatFormFrameworkApi.Display.Image.Graphics getGraphics();
     PlatFormFrameworkApi.Display.Image.Trapezoidal getTrapezoidalOfDisplay();
    PlatFormFrameworkApi.Display.Focus getFocusOfDisplay();
    PlatFormFrameworkApi.Display.Hdr getHdr();
    PlatFormFrameworkApi.Display.Memc getMemc();
}
