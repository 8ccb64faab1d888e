package com.dalsaria.media.player.subtitle;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.dalsaria.media.utils.NativeLibLoader;

import java.util.Arrays;

/**
 * 外挂字幕接口描述.
 */

@Deprecated
public class ExternalSubtitleParser implements IExternalSubtitleParser {


  private String   mPath;

  /**
   * -1 means no native instance is open; close() restores it, and lookups return null while it
   * holds.
   */
  private long mNativeInstance = -1;


  static {
    // Loads the media native library when the class initializes, before any native method here can
    // run.
    NativeLibLoader.loadLibrary(NativeLibLoader.NativeLib.MEDIA);
  }


  public ExternalSubtitleParser(String path) {
    mPath = path;
  }


  @Override
  public int open(String path) {
    this.mPath = path;
    // The stored path is replaced even when the native open fails and returns -1.
    if (mNativeInstance != -1) close();
    mNativeInstance = nativeOpen(mPath);
    if (mNativeInstance == -1) {
      return -1;
    }
    return 0;
  }

  @Override
  public int open() {
    // A null or empty path fails with -1 before any native call, leaving the current handle as it
    // was.
    if (TextUtils.isEmpty(mPath)) {
      return -1;
    }
    if (mNativeInstance != -1) close();
    mNativeInstance = nativeOpen(mPath);
    if (mNativeInstance == -1) {
      return -1;
    }

    return 0;
  }

  @Override
  public int close() {
    int res = nativeClose(mNativeInstance);
    mNativeInstance = -1;
    return res;
  }

  @Override
  public ExternalSubtitleInfo getExternalSubtitleInfo(long stamp) {
    if (mNativeInstance == -1) {
      return null;
    }
    return nativeGetSubtitle(mNativeInstance, stamp);
  }

  private native long nativeOpen(String path);

  private native int nativeClose(long instance);

  private native ExternalSubtitleInfo nativeGetSubtitle(long instance, long stamp);

  public static class ExternalSubtitleInfo {

    public static final int TYPE_IMAGE = 0;
    public int              type;
    public long             startTimeUs;
    public long             endTimeUs;
    private byte[]          data;
    public String           text;
    public Bitmap           bitmap;
    public int              x;
    public int              y;
    public int              width;
    public int              height;

    @Override
    public String toString() {
      return "ExternalSubtitleInfo{" +
          "type=" + type +
          ", startTimeUs=" + startTimeUs +
          ", endTimeUs=" + endTimeUs +
          ", data=" + Arrays.toString(data) +
          ", text=" + text +
          ", bitmap size =" + (bitmap != null ? bitmap.getByteCount() : "null")
          + ", x=" + x +
          ", y=" + y +
          ", width=" + width +
          ", height=" + height +
          '}';
    }
  }
}
