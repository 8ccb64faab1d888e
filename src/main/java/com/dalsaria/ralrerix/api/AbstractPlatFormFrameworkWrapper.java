/*
 * Default PlatformFrameworkWrapper in which each getter returns null, so a subclass overrides only
 * the platform sections it supports, and callers null-check each getter's result before using it.
 */
package com.dalsaria.ralrerix.api;

/**
 * Abstract even with no abstract methods of its own, so it cannot be created with new; a concrete
 * subclass is needed even if it overrides nothing.
 */
public abstract class AbstractPlatFormFrameworkWrapper implements PlatformFrameworkWrapper {

    @Override
    public PlatFormFrameworkApi.Acoustics getAcoustics() {
        return null;
    }

    @Override
    public PlatFormFrameworkApi.Audio getAudio() {
        return null;
    }

    @Override
    public PlatFormFrameworkApi.Battery getBattery() {
        return null;
    }

    @Override
    public PlatFormFrameworkApi.Display.Image.Brightness getBrightOfImageDisplay() {
        return null;
    }

    @Override
    public PlatFormFrameworkApi.Common getCommon() {
        return null;
    }

    @Override
    public PlatFormFrameworkApi.Control getControl() {
        return null;
    }

    @Override
    public PlatFormFrameworkApi.Display.Focus getFocusOfDisplay() {
        return null;
    }

    @Override
    public PlatFormFrameworkApi.Display.Image.Graphics getGraphics() {
        return null;
    }

    @Override
    public PlatFormFrameworkApi.HdmiCec getHdmiCec() {
        return null;
    }

    @Override
    public PlatFormFrameworkApi.Display.Hdr getHdr() {
        return null;
    }

    @Override
    public PlatFormFrameworkApi.Display.Memc getMemc() {
        return null;
    }

    @Override
    public PlatFormFrameworkApi.Display.Image.Project getProjectOfImageDisplay() {
        return null;
    }

    @Override
    public PlatFormFrameworkApi.Display.Image.StepLessZoom getStepLessZoomOfImageDisplay() {
        return null;
    }

    @Override
    public PlatFormFrameworkApi.Display.Image.Trapezoidal getTrapezoidalOfDisplay() {
        return null;
    }

    @Override
    public PlatFormFrameworkApi.Display.Image.VideoConfig getVideoConfigOfDisplay() {
        return null;
    }

    @Override
    public PlatFormFrameworkApi.BootStrapSource getBootstrapSource() {
        // Like the other getters here, null means the section is not provided; returning null
        // rather than throwing lets a caller test for support with one check.
        return null;
    }

}
