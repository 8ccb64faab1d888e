/*
 * Defines the contract a player backend fulfils. It covers opening a URL or SMB path, controlling
 * playback and choosing audio and subtitle tracks. It also covers filters and options, and
 * reporting codec, track and media details. Results flow back through two callbacks set
 * beforehand. PlayerCallback carries open, buffering, seek, completion and error events, and also
 * answers directory listings. SubtitleCallback supplies bitmaps and receives subtitle data and
 * overlays. release reports when it is done through a ReleaseCallback, not through a return value.
 */
package com.dalsaria.leradplayer.player;

import android.graphics.Bitmap;
import android.view.Surface;

import com.dalsaria.media.player.overlay.Overlay;
import com.dalsaria.media.player.overlay.OverlayRender;
import com.dalsaria.media.player.subtitle.SubtitleLoadRet;

public interface IPlayer {
    void setOverlayRender(OverlayRender render);
    long getBitRate();
    long getVideoDelay(); // 媒体同步
    void setVideoDelay(long time);  // 媒体同步
    void setAudioFilter(String filterStr);
    void closeAudioFilter();
    void setVideoFilter(String filterStr);
    void closeVideoFilter();
    void setOption(String key, String value);
    String getDoViInfo();
    void surfaceChanged(int width, int height);
    boolean setAudioTrack(int trackId);
    long getSubtitleDelay(); // 字幕同步
    void setSubtitleDelay(long time);   // 字幕同步

    /**
     * Each constant carries its channel count: STEREO, LEFT and RIGHT all use 2, FIVE_POINT_1 uses
     * 6 and SEVEN_POINT_1 uses 8, so the three two-channel values differ only by identity.
     */
    enum SoundChannel {
        STEREO(2), LEFT(2), RIGHT(2), FIVE_POINT_1(6), SEVEN_POINT_1(8);
        private final int channel;

        SoundChannel(int ch) {
            channel = ch;
        }

        public final int getSoundChannel() {
            return channel;
        }
    }



    /**
     * Passed to openSuccess to tell the app what kind of media was opened.
     */
    enum MediaType {
        AUDIO_VIDEO, AUDIO, VIDEO;
    }


    interface ReleaseCallback {
        void onReleaseComplete();
    }

    interface PlayerCallback {
        void openSuccess(MediaType mediaType);
        void onCompletion();
        void onBufferStart();
        void onBufferEnd();
        void onError(int what, int extra);
        void onSeekComplete();
        /**
         * Unlike the other event methods, listDir returns data: the player calls the app with a
         * path and a sort key and gets an array of strings back.
         */
        String[] listDir(String path, String sortBy);
    }

    interface ExtraErrorCode{
        /**
         * A player-defined error code kept apart from the platform codes; read its meaning from
         * its name only.
         */
        int NOT_SUPPORT_AUDIO=-10098;
    }

    /**
     * One subtitle event in a single holder. It carries text, raw bytes, an int pixel array or a
     * Bitmap, placed at x, y with a size inside a screenWidth by screenHeight frame.
     */
    class SubtitleData {
        public int type;
        public int x;
        public int y;
        public int width;
        public int height;
        public int screenWidth;
        public int screenHeight;
        public Bitmap imgBitmap;
        public String text;
        public byte[] data;
        public int[] imgData;
        /**
         * These times are ints, so the largest value is 2,147,483,647 microseconds, about 35.8
         * minutes.
         */
        public int startTimeUs;
        public int endTimeUs;
    }

    /**
     * A plain snapshot of stream details. Size, bit rate and duration are longs, while counts,
     * dimensions and formats are ints.
     */
    class MediaInfo {
        public String title;
        public String videoCodecName;
        public String videoCodecProfile;
        public String audioCodecName;
        public String audioCodecProfile;
        public String subtitleDecoderName;
        public String subtitleDecoderProfile;
        public long fileSize;
        public int videoTrackCount;
        public int videoWidth;
        public int videoHeight;
        public int videoPixelFormat;
        public int audioTrackCount;
        public int audioChannels;
        public int audioSampleRate;
        public int audioSampleFormat;
        public int subtitleTrackCount;
        public long bitRate;
        public long duration;
        public int fps;
        public int decodeMode;
    }

    void setSubtitleCallback(SubtitleCallback callback);
    void setSoundChannel(SoundChannel channel);
    void setPlayerCallback(PlayerCallback callback);
    void setFontPath(String path);
    void open(String url);
    void play();
    void pause(boolean pause);
    /**
     * The target position is given in milliseconds, per the parameter name.
     */
    void seek(long msec);
    boolean setRate(float rate);
    float getRate();
    void setSurface(Surface surface);
    void setVolume(int volume);
    /**
     * Completion is reported through the given callback rather than by the return of this call.
     */
    void release(ReleaseCallback callback);
    boolean dispatchKeyEvent(int keyCode);
    String getUrl();
    int getFps();
    String getVideoCodecName();
    String getVideoCodecProfile();
    String getAudioCodecName();
    String getAudioCodecProfile();
    String getSubtitleCodecName();
    String getSubtitleCodecProfile();
    String getPixelFormat();
    int getAudioSampleRate();
    String getSampleFormat();
    int getVideoWidth();
    int getVideoHeight();
    long getCurrentPosition();
    long getDuration();
    String getMediaInfo();
    String getMediaInfoPro();
    boolean isInMenu();
    boolean isInNaviMode();
    String[] getAudioTrackLanguage();
    String[] getAudioTrackCodecInfo();
    int getAudioTrackCount();
    String[] getSubtitleTrackLanguage();
    String[] getSubtitleTrackLanguageInfo();
    int getSubtitleTrackCount();
    int getSelectedSubtitleTrack();
    void setSubtitleTrackIndex(int index);
    int getSelectedAudioTrack();
    void openWithSmb(String path, String url);

    interface SubtitleCallback {
        /**
         * The only member here that returns a value: the player asks the app for a w by h Bitmap.
         */
        Bitmap getSubtitleBitmap(final int w, final int h);
        void onSubtitleLoad(final SubtitleLoadRet subtitleLoadRet);
        void onOverlayData(final Overlay overlay);
        void onSubtitleData(final SubtitleData data);
    }
}
