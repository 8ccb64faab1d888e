/*
 * Java handle for a native renderer bound to an Android Surface. init creates the native instance
 * and keeps its handle. setScreenSize passes that handle to native code, and release frees it and
 * sets the field back to 0.
 */
package com.dalsaria.media.player.overlay;

import android.view.Surface;

import com.dalsaria.media.utils.NativeLibLoader;

/**
 * 外挂图像渲染器
 */
public class OverlayRender {

    /**
     * Unused in the class body shown here.
     */
    private static final String TAG = "OverlayRender";

    /**
     * Set to 0 before init and after release, so getNativeInstance returns 0 when there is no live
     * instance.
     */
    private long nativeId = 0L;

    static {
        // Loads the native library when the class loads, before any native method can be called.
        NativeLibLoader.loadLibrary(NativeLibLoader.NativeLib.MEDIA);
    }

    public void init(Surface surface) {
        nativeId = _init(surface);
    }

    public void setScreenSize(int w, int h) {
        _setScreenSize(w, h, nativeId);
    }

    public long getNativeInstance() {
        return nativeId;
    }

    public void release() {
        _release(nativeId);
        // Clearing the handle keeps getNativeInstance from returning a handle that has already
        // been freed.
        nativeId = 0L;
    }

    private native long _init(Surface surface);

    private native void _setScreenSize(int w, int h, long instance);

    private native void _release(long instance);

}
