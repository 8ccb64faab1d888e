/*
 * Java side of a native subtitle parser. open creates a native instance for the path and parse
 * type and stores its handle in mNativeInstance; most other methods pass that handle straight to a
 * native call. onGetSubtitleData and onReadError post through a main-looper Handler, so the
 * SubtitleCallback always runs on the main thread. close frees the native instance, resets the
 * handle to -1 and drops any posts still waiting.
 */
package com.dalsaria.media.player.subtitle;

import android.os.Handler;
import android.os.Looper;

import com.dalsaria.media.utils.NativeLibLoader;

/**
 * {@link SubtitleParser} 实例化后调用 open
 */
@Deprecated
public class SubtitleParser implements ISubtitleParser {

    /**
     * The last path given to open.
     */
    private String mPath;
    private SubtitleCallback mSubtitleCallback;

    /**
     * Set once in the constructor and passed to every nativeOpen.
     */
    private int parseType = 0;
    /**
     * -1 means no native instance is open. Only open and setSubtitleTrack check for this value;
     * the other methods pass it on to native code.
     */
    private long mNativeInstance = -1;
    /**
     * Bound to the main looper, so it can be created on any thread.
     */
    private Handler handler;

    static {
        NativeLibLoader.loadLibrary(NativeLibLoader.NativeLib.MEDIA);
    }

    public SubtitleParser(int parseType) {
        this.parseType = parseType;
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Calling open again closes the current instance first. It returns 0 when nativeOpen gives a
     * handle other than -1, and -1 otherwise.
     */
    @Override
    public int open(String path) {
        int ret = -1;
        this.mPath = path;
        if (mNativeInstance != -1) {
            close();
        }
        mNativeInstance = nativeOpen(mPath, parseType);
        if (mNativeInstance != -1) {
            ret = 0;
        }
        return ret;
    }

    /**
     * Passes the current handle to nativeClose even when it is already -1, then returns the native
     * result.
     */
    @Override
    public int close() {
        int ret = nativeClose(mNativeInstance);
        mNativeInstance = -1;
        // Drops posts that have not run yet, so no subtitle data or error reaches the callback
        // after close.
        handler.removeCallbacksAndMessages(null);
        return ret;
    }

    @Override
    public boolean hasSubtitleStream() {
        // True only when the native track count is positive.
        return nativeGetSubtitleTrackCount(mNativeInstance) > 0;
    }

    @Override
    public void setSubtitleCallback(SubtitleCallback subtitleCallback) {
        this.mSubtitleCallback = subtitleCallback;
    }

    //回调方法，在native层调用, 此方法名不能修改！
    private void onGetSubtitleData(int type, int startTimeUs, int endTimeUs, final byte[] data, int x, int y, int width, int height) {
        // The arguments are copied into a SubtitleData on the calling thread, and only delivery is
        // moved to the main thread.
        final SubtitleData subtitleData = new SubtitleData();
        subtitleData.setType(type);
        subtitleData.setStartTimeUs(startTimeUs);
        subtitleData.setEndTimeUs(endTimeUs);
        subtitleData.setData(data);
        subtitleData.setX(x);
        subtitleData.setY(y);
        subtitleData.setWidth(width);
        subtitleData.setHeight(height);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The callback is read when the post runs, so clearing it before then drops this
                // item.
                if (mSubtitleCallback == null) {
                    return;
                }
                mSubtitleCallback.onSubtitleData(subtitleData);
            }
        });
    }

    /**
     * Sends the read error to the callback on the main thread, using the same null check as
     * subtitle data.
     */
    private void onReadError() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mSubtitleCallback == null) {
                    return;
                }
                mSubtitleCallback.onReadError();
            }
        });
    }

    /**
     * Returns -1 without a native call when nothing is open; otherwise it returns the native
     * result.
     */
    @Override
    public int setSubtitleTrack(int channel, long currentTime) {
        if (mNativeInstance == -1) {
            return -1;
        }
        return nativeSubtitleTrack(channel, currentTime, mNativeInstance);
    }

    @Override
    public void setTime(long newTime) {
        // Updates the native parser's time. The int overload below calls the same native method.
        nativeSetTime(newTime, mNativeInstance);
    }

    @Override
    public void seek(int time) {
        nativeSeek(time, mNativeInstance);
    }

    @Override
    public void pause(boolean pause) {
        nativePause(pause, mNativeInstance);
    }

    @Override
    public String[] getSubtitleTrackLanguage() {
        return nativeGetSubtitleTrackLanguage(mNativeInstance);
    }

    @Override
    public int getSubtitleTrackCount() {
        return nativeGetSubtitleTrackCount(mNativeInstance);
    }

    @Override
    public int getSelectedSubtitleTrack() {
        return nativeGetSelectedSubtitleTrack(mNativeInstance);
    }

    /**
     * Not part of the interface. An int argument chooses this overload and is widened to long for
     * nativeSetTime.
     */
    public void setTime(int newTime) {
        nativeSetTime(newTime, mNativeInstance);
    }

    /**
     * Returns -1 when no instance is created, and open relies on that value.
     */
    private native long nativeOpen(String path, int parseType);

    private native int nativeClose(long nativeInstance);

    private native int nativeSubtitleTrack(int channel, long currentTime, long nativeInstance);

    private native int nativeGetSubtitleTrackCount(long nativeInstance);

    private native int nativeGetSelectedSubtitleTrack(long nativeInstance);

    private native String[] nativeGetSubtitleTrackLanguage(long nativeInstance);

    private native void nativeSetTime(long newTime, long nativeInstance);

    private native void nativeSeek(int time, long nativeInstance);

    private native void nativePause(boolean pause, long nativeInstance);

}
