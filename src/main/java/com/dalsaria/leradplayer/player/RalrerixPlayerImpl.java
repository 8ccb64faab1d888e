/*
 * Adapts the RalrerixPlayer engine to the IPlayer interface. The constructor builds one engine,
 * wires its directory-listing, player and subtitle listeners to the two callback fields, and sets
 * a seek timeout and buffer size. Engine events are turned into PlayerCallback and
 * SubtitleCallback calls, and are dropped while the matching field is null. Most other methods
 * forward to the engine and return a fixed default once release has nulled it, so later calls do
 * nothing. open reads saved track choices from PlayerSetting by URL, and setVolume and play mute
 * certain surround codecs depending on ChannelUtil flags.
 */
package com.dalsaria.leradplayer.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.Surface;

import com.dalsaria.ralrerix.videoposter.provider.dal.util.ChannelUtil;
import com.dalsaria.leradplayer.util.PlayerSetting;
import com.dalsaria.media.player.RalrerixPlayer;
import com.dalsaria.media.player.overlay.Overlay;
import com.dalsaria.media.player.overlay.OverlayRender;
import com.dalsaria.media.player.subtitle.SubtitleLoadRet;

public class RalrerixPlayerImpl implements IPlayer {

    private static final String TAG = "RalrerixPlayerImpl";
    /**
     * Engine owned by this wrapper. release() sets it to null, and every method checks for null
     * first, so after release each method returns its default instead of touching the engine.
     */
    private RalrerixPlayer ralrerixPlayer;
    /**
     * Read by the engine listeners at the moment each event fires, so events that arrive while it
     * is null are silently dropped. It is set by setPlayerCallback and cleared by release().
     */
    private PlayerCallback playerCallback;
    /**
     * Follows the same null-at-call-time rule as playerCallback, but for subtitle, overlay and
     * subtitle-load events.
     */
    private SubtitleCallback subtitleCallback;

    /**
     * Holds the URL from open, or the full URL given to openWithSmb. getUrl returns it, and
     * release() leaves it in place.
     */
    private String url;

    public RalrerixPlayerImpl() {
        this(RalrerixPlayer.PlayType.PLAY_TYPE_AUDIO_VIDEO, RalrerixPlayer.DemuxType.DEMUX_TYPE_NORMAL, RalrerixPlayer.AudioOutputType.AUDIO_OUTPUT_TYPE_AUDIO_TRACK);
    }

    public RalrerixPlayerImpl(RalrerixPlayer.PlayType playType, RalrerixPlayer.DemuxType demuxType, RalrerixPlayer.AudioOutputType outputType) {
        ralrerixPlayer = new RalrerixPlayer(playType, demuxType, outputType);
        // Directory listings the engine asks for are delegated to playerCallback. With no callback
        // set, the engine receives null.
        ralrerixPlayer.setDirListListener((path, typeFilter) -> {
            if (playerCallback != null) {
                return playerCallback.listDir(path, typeFilter);
            }
            return null;
        });
        ralrerixPlayer.addPlayerListener(new RalrerixPlayer.PlayerListener() {
            @Override
            public void openSuccess(int status) {
                if (playerCallback != null) {
                    // Status codes other than the three known media types fall back to
                    // AUDIO_VIDEO, so openSuccess always reports some type.
                    MediaType type = MediaType.AUDIO_VIDEO;
                    if (status == RalrerixPlayer.MEDIA_TYPE_AUDIO_VIDEO) {
                        type = MediaType.AUDIO_VIDEO;
                    } else if (status == RalrerixPlayer.MEDIA_TYPE_AUDIO) {
                        type = MediaType.AUDIO;
                    } else if (status == RalrerixPlayer.MEDIA_TYPE_VIDEO) {
                        type = MediaType.VIDEO;
                    }
                    playerCallback.openSuccess(type);
                }
            }

            @Override
            public void onError(int code, int what) {
                if (playerCallback != null) playerCallback.onError(code, what);
            }

            @Override
            public void onStateChanged(int newState, int oldState) {
                // 将内核的状态码转换为回调
                if (newState == RalrerixPlayer.PLAYER_STATE_PLAYING && oldState == RalrerixPlayer.PLAYER_STATE_SEEKING) {
                    // A seek that lands directly in playback reports completion here. A seek that
                    // lands in buffering is handled in the buffering branch below.
                    if (playerCallback != null) playerCallback.onSeekComplete();
                } else if (newState == RalrerixPlayer.PLAYER_STATE_COMPETE) {
                    if (playerCallback != null) playerCallback.onCompletion();
                } else if (newState == RalrerixPlayer.PLAYER_STATE_BUFFERING) {
                    if (playerCallback != null) {
                        // For example, a SEEKING to BUFFERING change calls onSeekComplete and then
                        // onBufferStart, so listeners see the seek end before the stall begins.
                        if (oldState == RalrerixPlayer.PLAYER_STATE_SEEKING) {
                            playerCallback.onSeekComplete();
                        }
                        playerCallback.onBufferStart();
                    }
                } else if (newState == RalrerixPlayer.PLAYER_STATE_STILL) {
                    if (playerCallback != null) playerCallback.onBufferEnd();
                }
                // Checked on its own, not as part of the chain above: leaving the buffering state
                // reports buffer end for every new state except seeking.
                if (oldState == RalrerixPlayer.PLAYER_STATE_BUFFERING && newState != RalrerixPlayer.PLAYER_STATE_SEEKING) {
                    if (playerCallback != null) playerCallback.onBufferEnd();
                }
            }
        });
        ralrerixPlayer.addSubtitleListener(new RalrerixPlayer.SubtitleListener() {
            @Override
            public void onSubtitleData(com.dalsaria.media.player.subtitle.SubtitleData data) {
                if (subtitleCallback != null) {
                    // A fresh SubtitleData is filled for each event. If any getter throws, the
                    // stack trace is printed and the partly filled object is still delivered.
                    SubtitleData data_ = new SubtitleData();
                    try {
                        data_.type = data.getType();
                        data_.startTimeUs = data.getStartTimeUs();
                        data_.endTimeUs = data.getEndTimeUs();
                        // 文本字幕
                        if (data_.type != 0) {
                            data_.text = data.getText();
                        } else {
                            // 图像字幕
                            data_.data = data.getData();
                            data_.imgData = data.getImgData();
                            data_.imgBitmap = data.getImgBitmap();
                        }
                        data_.x = data.getX();
                        data_.y = data.getY();
                        data_.width = data.getWidth();
                        data_.height = data.getHeight();
                        data_.screenWidth = data.getScreenWidth();
                        data_.screenHeight = data.getScreenHeight();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    subtitleCallback.onSubtitleData(data_);
                }
            }

            @Override
            public Bitmap getSubtitleBitmap(int width, int height) {
                // Without a subtitle callback, the engine still gets a new ARGB_8888 bitmap of the
                // requested size. Bitmap.createBitmap throws if width or height is not positive.
                if (subtitleCallback != null) return subtitleCallback.getSubtitleBitmap(width, height);
                return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }

            @Override
            public void onOverlayData(Overlay overlay) {
                if (subtitleCallback != null) {
                    subtitleCallback.onOverlayData(overlay);
                }
            }

            @Override
            public void onSubtitleLoad(SubtitleLoadRet ret) {
                if (subtitleCallback != null) {
                    subtitleCallback.onSubtitleLoad(ret);
                }
            }
        });
        // 30s seek超时
        ralrerixPlayer.setSeekTimeout(30 * 1000);
        // 缓存大小
        ralrerixPlayer.setBufferSize(300);
    }

    /**
     * Passes the Android context through to the engine, and does nothing after release.
     */
    public void setContext(Context context) {
        if (ralrerixPlayer != null) ralrerixPlayer.setContext(context);
    }

    @Override
    public void setSurface(Surface surface) {
        // A null surface is ignored rather than forwarded, so the engine keeps whatever surface it
        // already had.
        if (ralrerixPlayer != null && surface != null) ralrerixPlayer.setSurface(surface);
    }

    @Override
    public void setOption(String key, String value) {
        if (ralrerixPlayer != null) {
            // The third engine argument is always 0 here.
            ralrerixPlayer.setOption(key, value, 0);
        }
    }

    @Override
    public void open(String url) {
        this.url = url;
        if (ralrerixPlayer != null) {
            // Saved audio and subtitle track choices for this URL are looked up before opening.
            // The third open argument is always -1.
            int audioTrack = PlayerSetting.getAudioTrack(url);
            int selectedTrack = -1;
            int subtitleTrack = PlayerSetting.getSubtitleTrack(url);
            ralrerixPlayer.open(url, audioTrack, selectedTrack, subtitleTrack);
        }
    }

    @Override
    public void openWithSmb(String fullUrl, String url) {
        // After this call getUrl returns fullUrl, while the preference lookups below use the
        // second argument.
        this.url = fullUrl;
        if (ralrerixPlayer != null) {
            // 偏好按第二个参数读取
            int audioTrack = PlayerSetting.getAudioTrack(url);
            int selectedTrack = -1;
            int subtitleTrack = PlayerSetting.getSubtitleTrack(url);
            ralrerixPlayer.open(this.url, audioTrack, selectedTrack, subtitleTrack);
        }
    }

    @Override
    public long getDuration() {
        if (ralrerixPlayer != null) return ralrerixPlayer.getDuration();
        return 0;
    }

    @Override
    public int getVideoWidth() {
        if (ralrerixPlayer != null) return ralrerixPlayer.getVideoWidth();
        return 0;
    }

    @Override
    public int getVideoHeight() {
        if (ralrerixPlayer != null) return ralrerixPlayer.getVideoHeight();
        return 0;
    }

    @Override
    public String getAudioCodecName() {
        if (ralrerixPlayer != null) return ralrerixPlayer.getAudioCodecName();
        return null;
    }

    @Override
    public String getAudioCodecProfile() {
        if (ralrerixPlayer != null) return ralrerixPlayer.getAudioCodecProfile();
        return null;
    }

    @Override
    public int getAudioSampleRate() {
        if (ralrerixPlayer != null) return ralrerixPlayer.getAudioSampleRate();
        return 0;
    }

    @Override
    public String getVideoCodecName() {
        if (ralrerixPlayer != null) return ralrerixPlayer.getVideoCodecName();
        return null;
    }

    @Override
    public String getVideoCodecProfile() {
        if (ralrerixPlayer != null) return ralrerixPlayer.getVideoCodecProfile();
        return null;
    }

    @Override
    public int getAudioTrackCount() {
        if (ralrerixPlayer != null) return ralrerixPlayer.getAudioTrackCount();
        return 0;
    }

    @Override
    public boolean setAudioTrack(int index) {
        if (ralrerixPlayer != null) {
            ralrerixPlayer.setAudioTrackIndex(index, PlayerSetting.isOpenAudioPassThrough());//指定音轨索引，是否透传
        }
        // Always reports success, even after release when nothing was forwarded. The pass-through
        // flag is read from PlayerSetting on every call.
        return true;
    }

    @Override
    public int getSelectedAudioTrack() {
        if (ralrerixPlayer != null) return ralrerixPlayer.getAudioTrackIndex();
        // Returns -1 once the engine has been released.
        return -1;
    }

    @Override
    public int getSubtitleTrackCount() {
        if (ralrerixPlayer != null) return ralrerixPlayer.getSubtitleTrackCount();
        return 0;
    }

    @Override
    public int getSelectedSubtitleTrack() {
        if (ralrerixPlayer != null) return ralrerixPlayer.getSubtitleTrackIndex();
        return -1;
    }

    @Override
    public void setSubtitleTrackIndex(int index) {
        // Negative indices are ignored and leave the current subtitle track unchanged.
        if (ralrerixPlayer != null && index >= 0) {
            ralrerixPlayer.setSubtitleTrackIndex(index);
        }
    }

    @Override
    public void closeAudioFilter() {
    }

    @Override
    public void closeVideoFilter() {

    }

    @Override
    public void setAudioFilter(String filter) {

    }

    @Override
    public void setVideoFilter(String filter) {

    }

    @Override
    public String[] getAudioTrackLanguage() {
        if (ralrerixPlayer != null) return ralrerixPlayer.getAudioTrackLanguage();
        return null;
    }

    @Override
    public String[] getAudioTrackCodecInfo() {
        if (ralrerixPlayer != null) return ralrerixPlayer.getAudioTrackCodecInfo();
        return null;
    }

    @Override
    public String[] getSubtitleTrackLanguage() {
        if (ralrerixPlayer != null) return ralrerixPlayer.getSubtitleTrackLanguage();
        return null;
    }

    @Override
    public String[] getSubtitleTrackLanguageInfo() {
        if (ralrerixPlayer != null) return ralrerixPlayer.getSubtitleTrackLanguageInfo();
        return null;
    }

    @Override
    public String getSubtitleCodecName() {
        if (ralrerixPlayer != null) return ralrerixPlayer.getSubtitleCodecName();
        return null;
    }

    @Override
    public String getSubtitleCodecProfile() {
        if (ralrerixPlayer != null) return ralrerixPlayer.getSubtitleCodecProfile();
        return null;
    }

    @Override
    public String getSampleFormat() {
        if (ralrerixPlayer != null) return ralrerixPlayer.getSampleFormat();
        // After release this returns an empty string, whereas the codec-name getters return null.
        return "";
    }

    @Override
    public String getPixelFormat() {
        if (ralrerixPlayer != null) return ralrerixPlayer.getPixelFormat();
        return "";
    }

    @Override
    public long getBitRate() {
        if (ralrerixPlayer != null) return ralrerixPlayer.getBitRate();
        return 0;
    }

    @Override
    public int getFps() {
        if (ralrerixPlayer != null) return ralrerixPlayer.getFPS();
        return 0;
    }

    @Override
    public void setVolume(int volume) {
        if (ralrerixPlayer != null) {
            String audioType = ralrerixPlayer.getAudioCodecName();
            // When the channel disables Dolby/DTS and the codec is ac3, eac3, truehd, opus or dca
            // (dca matched ignoring case), the requested volume is never applied. Without
            // pass-through the engine is muted and NOT_SUPPORT_AUDIO is reported; with
            // pass-through the call changes nothing.
            if (ChannelUtil.disableDolbyDts() && (("ac3".equals(audioType) ||
                    "eac3".equals(audioType) || "truehd".equals(audioType) ||
                    "dca".equalsIgnoreCase(audioType) || "opus".equals(audioType)))) {
                if (!PlayerSetting.isOpenAudioPassThrough()) {
                    ralrerixPlayer.setVolume(0);
                    if (playerCallback != null) {
                        playerCallback.onError(ExtraErrorCode.NOT_SUPPORT_AUDIO, -1);
                    }
                }
            } else if (ChannelUtil.showDolbyDts() && Build.MODEL.contains("DBSmart1") && "dca".equalsIgnoreCase(audioType)) {
                // When the channel shows Dolby/DTS and the device model contains DBSmart1, dca
                // audio is muted with no error callback. For example, model "DBSmart1-X" with
                // codec "DCA" ends at volume 0.
                ralrerixPlayer.setVolume(0);
            } else {
                // Every other case applies the requested volume, including a null codec name,
                // since none of the equals checks match null.
                ralrerixPlayer.setVolume(volume);
            }
        }
    }

    @Override
    public void setSoundChannel(SoundChannel soundChannel) {
        if (ralrerixPlayer != null) {
            // STEREO, FIVE_POINT_1 and SEVEN_POINT_1 all map to the engine's stereo setting, and
            // any other value leaves the channel unchanged. A null argument throws
            // NullPointerException at the switch.
            switch (soundChannel) {
                case STEREO:
                case FIVE_POINT_1:
                case SEVEN_POINT_1:
                    ralrerixPlayer.setSoundChannel(RalrerixPlayer.SoundChannel.CH_STEREO);
                    break;
                case LEFT:
                    ralrerixPlayer.setSoundChannel(RalrerixPlayer.SoundChannel.CH_LEFT);
                    break;
                case RIGHT:
                    ralrerixPlayer.setSoundChannel(RalrerixPlayer.SoundChannel.CH_RIGHT);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void play() {
        if (ralrerixPlayer != null) {
            ralrerixPlayer.play();
            //禁用杜比/DTS时，AC3、EAC3、TRUEHD、OPUS声音关闭
            String audioType = ralrerixPlayer.getAudioCodecName();
            // The codec is read after play() starts. Muting here does not depend on the
            // pass-through setting and sends no error callback.
            if (ChannelUtil.disableDolbyDts() && (("ac3".equals(audioType) ||
                    "eac3".equals(audioType) || "truehd".equals(audioType) || "opus".equals(audioType)))) {
                ralrerixPlayer.setVolume(0);
            }
        }
    }

    @Override
    public void pause(boolean needUpdateState) {
        if (ralrerixPlayer != null) ralrerixPlayer.pause(needUpdateState);
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public long getCurrentPosition() {
        if (ralrerixPlayer != null) return ralrerixPlayer.getCurrentPosition();
        return 0;
    }

    @Override
    public void seek(long seekTo) {
        if (ralrerixPlayer != null) {
            ralrerixPlayer.seek(seekTo);
        }
    }

    @Override
    public boolean setRate(float rate) {
        if (ralrerixPlayer != null) {
            ralrerixPlayer.setRate(rate);
        }
        // Always returns true, whether or not the rate was forwarded.
        return true;
    }

    @Override
    public float getRate() {
        if (ralrerixPlayer != null) {
            return ralrerixPlayer.getRate();
        }
        // Returns normal speed, 1, once the engine has been released.
        return 1;
    }

    @Override
    public void setVideoDelay(long videoDelay) {
        if (ralrerixPlayer != null) {
            ralrerixPlayer.setVideoDelay(videoDelay);
        }
    }

    @Override
    public long getVideoDelay() {
        if (ralrerixPlayer != null) return ralrerixPlayer.getVideoDelay();
        return 0;
    }

    @Override
    public void setSubtitleDelay(long subDelay) {
        if (ralrerixPlayer != null)
            ralrerixPlayer.setSubtitleDelay(subDelay);
    }

    @Override
    public void setFontPath(String fontPath) {
        if (ralrerixPlayer != null)
            ralrerixPlayer.setFontPath(fontPath);
    }

    @Override
    public long getSubtitleDelay() {
        if (ralrerixPlayer != null) return ralrerixPlayer.getSubtitleDelay();
        return 0;
    }

    @Override
    public void release(ReleaseCallback releaseComplete) {
        // The callbacks are cleared before the engine is released, so listener events fired from
        // this point find them null and are dropped.
        playerCallback = null;
        subtitleCallback = null;
        if (ralrerixPlayer != null) {
            if (releaseComplete != null) {
                // The method reference adapts ReleaseCallback to the engine's completion listener.
                // With no callback, null is passed instead.
                ralrerixPlayer.release(releaseComplete::onReleaseComplete);
            } else {
                ralrerixPlayer.release(null);
            }
            // Dropping the reference turns every later call into a no-op that returns its default.
            // A second release only clears the callbacks again.
            ralrerixPlayer = null;
        }
    }

    @Override
    public void setPlayerCallback(PlayerCallback callback) {
        playerCallback = callback;
    }

    @Override
    public void setSubtitleCallback(SubtitleCallback subtitleCallback) {
        this.subtitleCallback = subtitleCallback;
    }


    @Override
    public void surfaceChanged(int width, int height) {
        if (ralrerixPlayer != null) ralrerixPlayer.surfaceChanged(width, height);
    }

    /**
     * This method and the next two report false once the engine is released, without asking the
     * engine.
     */
    @Override
    public boolean isInMenu() {
        return ralrerixPlayer != null && ralrerixPlayer.isInMenu();
    }

    @Override
    public boolean isInNaviMode() {
        return ralrerixPlayer != null && ralrerixPlayer.isInNaviMode();
    }

    @Override
    public boolean dispatchKeyEvent(int keyCode) {
        return ralrerixPlayer != null && ralrerixPlayer.dispatchKeyEvent(keyCode);
    }

    /**
     * The three media-info getters return an empty string after release.
     */
    @Override
    public String getMediaInfo() {
        if (ralrerixPlayer != null) return ralrerixPlayer.getMediaInfo();
        return "";
    }

    @Override
    public String getMediaInfoPro() {
        if (ralrerixPlayer != null) return ralrerixPlayer.getMediaProInfo();
        return "";
    }

    @Override
    public String getDoViInfo() {
        if (ralrerixPlayer != null) return ralrerixPlayer.getDolbyVisionInfo();
        return "";
    }

    @Override
    public void setOverlayRender(OverlayRender render) {
        if (ralrerixPlayer != null) {
            ralrerixPlayer.setOverlayRender(render);
        }
    }

    public void enableAudioFrameBuffer(boolean enable) {
        if (ralrerixPlayer != null)
            ralrerixPlayer.enableAudioFrameBuffer(enable);
    }

    /**
     * The three colour getters return -1 after release.
     */
    public int getColorPrimaries() {
        if (ralrerixPlayer != null) return ralrerixPlayer.getColorPrimaries();
        return -1;
    }

    public int getColorTrans() {
        if (ralrerixPlayer != null) return ralrerixPlayer.getColorTransfer();
        return -1;
    }

    public int getColorSpace() {
        if (ralrerixPlayer != null) return ralrerixPlayer.getColorSpace();
        return -1;
    }

    public void setSyncType(RalrerixPlayer.SyncType syncType) {
        if (ralrerixPlayer != null) ralrerixPlayer.setSyncType(syncType);
    }

    /**
     * The HDR and Dolby Vision checks both report false once the engine is released.
     */
    public boolean isHDR() {
        if (ralrerixPlayer == null) {
            return false;
        }
        return ralrerixPlayer.isHDR();
    }

    public boolean isDolbyVision() {
        if (ralrerixPlayer == null) {
            return false;
        }
        return ralrerixPlayer.isDolbyVision();
    }

    public void loadExternalSubtitle(String path) {
        if (ralrerixPlayer != null)
            ralrerixPlayer.loadExternalSubtitle(path);
    }

    /**
     * Reports false after release.
     */
    public boolean hasExternalSubtitle() {
        if (ralrerixPlayer != null)
            return ralrerixPlayer.hasExternalSubtitle();

        return false;
    }

    /**
     * Sets a byte-based buffer size, separate from the setBufferSize call in the constructor. It
     * is ignored after release.
     */
    public void setBufferSizeInByte(int bufferSizeInByte) {
        if (ralrerixPlayer != null)
            ralrerixPlayer.setBufferSizeInByte(bufferSizeInByte);
    }
}
