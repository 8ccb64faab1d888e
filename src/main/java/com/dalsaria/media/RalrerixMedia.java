/*
 * A process-wide singleton that loads three native libraries when the class is first initialized
 * and then hands each public call to a matching native method. The calls cover environment values,
 * frame capture as a Bitmap, NFS path lookup, log switching, speed testing and Samba setup. Only
 * getFrame does any work in Java: it screens the path and picks the demux type before calling
 * native code. The nested MediaInfo is a plain holder of media properties with getters and
 * setters, and nothing in this class fills or reads it.
 */
package com.dalsaria.media;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.dalsaria.media.player.RalrerixPlayer;
import com.dalsaria.media.utils.NativeLibLoader;

public class RalrerixMedia {

    static {
        // This static block runs once, when the class is initialized, before the instance field
        // below is created. So the libraries are loaded, in the order MEDIA, FFMPEG, BLUE_RAY,
        // before any native method here can be reached.
        NativeLibLoader.loadLibrary(NativeLibLoader.NativeLib.MEDIA);
        NativeLibLoader.loadLibrary(NativeLibLoader.NativeLib.FFMPEG);
        NativeLibLoader.loadLibrary(NativeLibLoader.NativeLib.BLUE_RAY);
    }

    /**
     * Eager singleton. The JVM's class initialization builds it exactly once, without extra
     * locking, and after the static block above because static initializers run in text order.
     */
    private final static RalrerixMedia instance = new RalrerixMedia();

    public static RalrerixMedia getInstance() {
        return instance;
    }


    /**
     * Private so getInstance is the only way to reach an object.
     */
    private RalrerixMedia() {
    }

    /**
     * 设置系统环境参数
     */
    public void setEnv(String key, String val) {
        // Key and value reach native code unchanged, with no Java-side check.
        nativeSetEnv(key, val);
    }

    /**
     * <p>获取帧</p>
     *
     * @param path      视频路径
     * @param startPos  开始位置
     * @param maxCount  最大帧数
     * @param frameType 帧类型
     * @return 返回Bitmap 路径为空时返回Null
     */
    public Bitmap getFrame(String path, long startPos, int maxCount, long frameType) {
        // TextUtils.isEmpty is true for both null and "", so either one returns null and native
        // code never sees an empty path.
        if (TextUtils.isEmpty(path)) return null;

        // The demux type crosses to native code as the enum's ordinal. Reordering the constants in
        // RalrerixPlayer.DemuxType would change the int sent here even though the name stays
        // DEMUX_TYPE_NORMAL.
        return nativeGetFrame(path, RalrerixPlayer.DemuxType.DEMUX_TYPE_NORMAL.ordinal(), startPos, maxCount, frameType);
    }


    public String getNFSPath(String localUrl) {
        // Unlike getFrame, the argument is passed on without a check, and whatever string the
        // native side returns is handed back as is.
        return nativeGetNFSPath(localUrl);
    }

    /**
     * @param enable 是否开启
     */
    public void enableLog(boolean enable) {
        // Forwards the flag directly; only the native side holds the logging state.
        nativeEnableLog(enable);
    }

    /**
     * 测速
     */
    public void speedTest(String url) {
        // Returns nothing, so any result of the test stays on the native side.
        nativeSpeedTest(url);
    }

    /**
     * 初始化共享
     */
    public void initSamba(String url) {
        // Passes the share URL through without a check.
        nativeInitSamba(url);
    }

    //-------------------native---------------------
    private native void nativeInitSamba(String url);

    //nfs
    private native String nativeGetNFSPath(String localUrl);

    private native void nativeSpeedTest(String url);

    private native void nativeSetEnv(String key, String val);

    /**
     * JNI matches each native method by its name and parameter types. Renaming one, or changing
     * its parameters or return type, needs the same change in the native library, or the call
     * fails when it is first linked.
     */
    private native Bitmap nativeGetFrame(String path, int demuxType, long startPos, int maxCount, long frameType);

    private native void nativeEnableLog(boolean isEnabled);

    /**
     * Static nested class, so it can be created without a RalrerixMedia instance. All fields start
     * at Java defaults (null or 0) until a setter runs.
     */
    public static class MediaInfo {
        private String url;
        private String mediaInfo;
        private String mediaInfoPro;
        private String doviInfo;
        private long duration;
        private int videoWidth;
        private int videoHeight;
        private int audioSampleRate;
        private int audioChannels;
        private String audioCodecName;
        private String videoCodecName;
        private String subtitleCodecName;

        private String audioCodecProfile;
        private String videoCodecProfile;
        private String subtitleCodecProfile;
        private int sampleFormat;
        private String sampleFormatStr;
        private int pixelFormat;
        private String pixelFormatStr;
        private long bitRate;
        private int fps;

        public String getMediaInfo() {
            return mediaInfo;
        }

        public void setMediaInfo(String mediaInfo) {
            this.mediaInfo = mediaInfo;
        }

        public String getDoviInfo() {
            return doviInfo;
        }

        public void setDoviInfo(String doviInfo) {
            this.doviInfo = doviInfo;
        }

        public String getMediaInfoPro() {
            return mediaInfoPro;
        }

        public void setMediaInfoPro(String mediaInfoPro) {
            this.mediaInfoPro = mediaInfoPro;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public int getVideoWidth() {
            return videoWidth;
        }

        public void setVideoWidth(int videoWidth) {
            this.videoWidth = videoWidth;
        }

        public int getVideoHeight() {
            return videoHeight;
        }

        public void setVideoHeight(int videoHeight) {
            this.videoHeight = videoHeight;
        }

        public int getAudioSampleRate() {
            return audioSampleRate;
        }

        public void setAudioSampleRate(int audioSampleRate) {
            this.audioSampleRate = audioSampleRate;
        }

        public int getAudioChannels() {
            return audioChannels;
        }

        public void setAudioChannels(int audioChannels) {
            this.audioChannels = audioChannels;
        }

        public String getAudioCodecName() {
            return audioCodecName;
        }

        public void setAudioCodecName(String audioCodecName) {
            this.audioCodecName = audioCodecName;
        }

        public String getVideoCodecName() {
            return videoCodecName;
        }

        public void setVideoCodecName(String videoCodecName) {
            this.videoCodecName = videoCodecName;
        }

        public String getSubtitleCodecName() {
            return subtitleCodecName;
        }

        public void setSubtitleCodecName(String subtitleCodecName) {
            this.subtitleCodecName = subtitleCodecName;
        }

        public String getAudioCodecProfile() {
            return audioCodecProfile;
        }

        public void setAudioCodecProfile(String audioCodecProfile) {
            this.audioCodecProfile = audioCodecProfile;
        }

        public String getVideoCodecProfile() {
            return videoCodecProfile;
        }

        public void setVideoCodecProfile(String videoCodecProfile) {
            this.videoCodecProfile = videoCodecProfile;
        }

        public String getSubtitleCodecProfile() {
            return subtitleCodecProfile;
        }

        public void setSubtitleCodecProfile(String subtitleCodecProfile) {
            this.subtitleCodecProfile = subtitleCodecProfile;
        }

        public int getSampleFormat() {
            return sampleFormat;
        }

        public void setSampleFormat(int sampleFormat) {
            this.sampleFormat = sampleFormat;
        }

        public String getSampleFormatStr() {
            return sampleFormatStr;
        }

        /**
         * This String overload writes sampleFormatStr, not sampleFormat. Calling setSampleFormat
         * with a String sets only the text form, and the compiler picks the overload by argument
         * type.
         */
        public void setSampleFormat(String sampleFormatStr) {
            this.sampleFormatStr = sampleFormatStr;
        }

        public int getPixelFormat() {
            return pixelFormat;
        }

        public void setPixelFormat(int pixelFormat) {
            this.pixelFormat = pixelFormat;
        }

        public String getPixelFormatStr() {
            return pixelFormatStr;
        }

        /**
         * Same pattern as the sample format: the String overload writes only pixelFormatStr, and
         * the int overload above writes only pixelFormat.
         */
        public void setPixelFormat(String pixelFormatStr) {
            this.pixelFormatStr = pixelFormatStr;
        }

        public long getBitRate() {
            return bitRate;
        }

        public void setBitRate(long bitRate) {
            this.bitRate = bitRate;
        }

        public int getFps() {
            return fps;
        }

        public void setFps(int fps) {
            this.fps = fps;
        }
    }


}
