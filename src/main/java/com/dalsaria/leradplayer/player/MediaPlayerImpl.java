/*
 * Adapts Android's MediaPlayer to the IPlayer interface, passing its completion, error, seek and
 * device-specific info events to a PlayerCallback and its subtitles to a SubtitleCallback.
 * Subtitles come either from a separate ISubtitleParser that opens the same url, or from
 * MediaPlayer's own timed-text listener when no parser was made or the stream turns out to carry
 * no subtitle stream. open() resets the player, picks a data source form from the stored headers
 * and context, and prepares asynchronously, so setContext and setOption should run before open for
 * headers to be used. Track methods translate between a zero-based position among tracks of one
 * kind and the raw index in getTrackInfo(), caching those raw indices in lists filled by the count
 * methods. release() drops the callback, stops and releases the player and closes the parser on a
 * serial executor.
 */
package com.dalsaria.leradplayer.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;

import com.dalsaria.ralrerix.videoposter.provider.dal.util.ChannelUtil;
import com.dalsaria.leradplayer.util.LogUtil;
import com.dalsaria.media.player.overlay.Overlay;
import com.dalsaria.media.player.overlay.OverlayRender;
import com.dalsaria.media.player.subtitle.ISubtitleParser;
import com.dalsaria.media.player.subtitle.SubtitleLoadRet;
import com.dalsaria.media.player.subtitle.SubtitleParser;
import com.dalsaria.media.utils.DeviceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * State is touched from the calling thread, the main looper, the worker that probes subtitles in
 * open, and the thread started by each seek; subtitleParser and mediaPlayer can be set to null by
 * that worker or by release while other methods are using them.
 */
public class MediaPlayerImpl implements IPlayer {
    private static final String TAG = "mediaplayerimpl";
    /**
     * Created in the constructor and set to null only by release; after release, methods either
     * skip their work on the null check or catch the resulting exception and return their default
     * value.
     */
    private MediaPlayer mediaPlayer;
    private PlayerCallback playerCallback;
    private SubtitleCallback subtitleCallback;
    private String url;
    /**
     * Non-null only when the constructor was asked for subtitles on a device where isCPUHaQu() is
     * false; open's worker sets it back to null when the stream has no subtitle stream, which
     * moves every subtitle method onto the MediaPlayer track path.
     */
    private ISubtitleParser subtitleParser;
    /**
     * Raw getTrackInfo() indices of the audio tracks, in track order, so list position i is the
     * public audio track id i. Filled only by getAudioTrackCount, which must run after prepare for
     * setAudioTrack and the selection lookups to work. Example: tracks [video, audio, subtitle,
     * audio] give [1, 3], so id 1 means raw track 3.
     */
    private List<Integer> audioTrackIndexList = new ArrayList<>();
    /**
     * Same mapping for subtitle and timed-text tracks together; rebuilt by getSubtitleTrackCount
     * only on the path without a parser.
     */
    private List<Integer> subtitleTrackIndexList = new ArrayList<>();
    /**
     * Collected by setOption; open sends them only when a Context is also available, otherwise
     * they are ignored.
     */
    private Map<String, String> headers;
    /**
     * Held weakly; once the Context is collected or never set, open falls back to
     * setDataSource(url) with no request headers at all.
     */
    private WeakReference<Context> contextWeakReference;

    /**
     * Wires MediaPlayer's listeners once for the life of this object, so each open reuses them;
     * every forwarder checks playerCallback at event time, which lets release silence late events
     * by nulling it.
     */
    public MediaPlayerImpl(boolean enableSubtitle) {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if (playerCallback != null) {
                    playerCallback.onCompletion();
                }
            }
        });

        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                if (playerCallback != null) {
                    playerCallback.onError(what, extra);
                }
                // Returning false tells MediaPlayer the error was not handled, which per the
                // Android contract makes it call the completion listener too, so onError can be
                // followed by onCompletion.
                return false;
            }
        });

        mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mediaPlayer) {
                if (playerCallback != null) {
                    playerCallback.onSeekComplete();
                }
            }
        });

        // An info listener is installed only on these device checks: the MTK one reports buffering
        // start and end, the HiSi one turns two info codes into errors; other devices get no info
        // listener and so no buffering events.
        if(DeviceUtil.isCPU9679() || DeviceUtil.isCPU9681()) {
            mediaPlayer.setOnInfoListener(new MediaPlayerInfoListenerMTK());
        } else if(DeviceUtil.isCPUHiSi()) {
            mediaPlayer.setOnInfoListener(new MediaPlayerInfoListenerHiSi());
        }

        // Chooses the subtitle source for the whole session: the parser built here with
        // TYPE_INTERNAL, or MediaPlayer's timed-text events via setTimedListener when subtitles
        // are disabled or the device check excludes the parser.
        if (enableSubtitle && !DeviceUtil.isCPUHaQu()) {
            subtitleParser = new SubtitleParser(ISubtitleParser.TYPE_INTERNAL);
            subtitleParser.setSubtitleCallback(new ISubtitleParser.SubtitleCallback() {
                @Override
                public void onSubtitleLoad(SubtitleLoadRet subtitleLoadRet) {
                }

                @Override
                public void onSubtitleData(com.dalsaria.media.player.subtitle.SubtitleData subtitleData) {
                    if (subtitleCallback != null) {
                        // Copies the parser's subtitle into IPlayer's own SubtitleData; if any
                        // getter throws, the fields set so far are kept and the partly filled
                        // object is still delivered.
                        com.dalsaria.leradplayer.player.IPlayer.SubtitleData data = new com.dalsaria.leradplayer.player.IPlayer.SubtitleData();
                        try {
                            data.type = subtitleData.getType();
                            data.startTimeUs = subtitleData.getStartTimeUs();
                            data.endTimeUs = subtitleData.getEndTimeUs();
                            // type 0 carries bitmap data, other types carry text
                            if (data.type != 0) {
                                data.text = subtitleData.getText();
                            } else {
                                data.data = subtitleData.getData();
                            }
                            data.x = subtitleData.getX();
                            data.y = subtitleData.getY();
                            data.width = subtitleData.getWidth();
                            data.height = subtitleData.getHeight();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        subtitleCallback.onSubtitleData(data);
                    }
                }

                @Override
                public void onOverlayData(Overlay overlay) {

                }

                // The parser always gets a new w-by-h ARGB_8888 bitmap from here; the subtitle
                // callback is invoked first, but its return value is not used.
                @Override
                public Bitmap getSubtitleBitmap(int w, int h) {
                    if (subtitleCallback != null) {
                        subtitleCallback.getSubtitleBitmap(w, h);
                    }
                    return Bitmap.createBitmap(w,h, Bitmap.Config.ARGB_8888);
                }

                @Override
                public void onReadError() {
                    LogUtil.e("subtitleParser read error");
                    if (subtitleParser != null){
                        // 向后seek 1秒
                        subtitleParser.seek((int) (getCurrentPosition() - 1000));
                    }
                }
            });
        } else {
            setTimedListener();
        }

    }

    @Override
    public void setSurface(Surface surface) {
        // A null surface is ignored, so this method cannot detach a surface that was set before.
        if (mediaPlayer == null || surface == null) return;
        try {
            mediaPlayer.setSurface(surface);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the key "headers" is handled, and its value must read "Name: value" with a colon and a
     * space. Example: "Cookie: a=b" stores Cookie → a=b. A value without ": " is dropped, a
     * repeated name overwrites the earlier value, and for "X: a: b" only "a" is stored. A null
     * value throws from split.
     */
    @Override
    public void setOption(String key, String value) {
        if (TextUtils.equals(key, "headers")) {
            String[] arr = value.split(": ");
            if (arr.length > 1) {
                if (headers == null)
                    headers = new HashMap<>();
                headers.put(arr[0], arr[1]);
            }
        }
    }

    @Override
    public void open(final String url) {
        // Stored before the setup task runs, so getUrl reports the new url even while preparation
        // is still pending or has failed.
        this.url = url;
        final Runnable task = () -> {
            if (mediaPlayer == null) return;
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                // stop while playing, then reset, returns MediaPlayer to its idle state from any
                // previous session, which setDataSource requires.
                mediaPlayer.reset();
                // Data source order: custom headers with a Context first; then any url starting
                // with "http" (https included) with a Context, which sends only a fixed User-Agent
                // header; otherwise the plain string form with no headers.
                if (headers != null && !headers.isEmpty() && contextWeakReference != null && contextWeakReference.get() != null) {
                    mediaPlayer.setDataSource(contextWeakReference.get(), Uri.parse(url), headers);
                } else if(url.startsWith("http") && contextWeakReference != null && contextWeakReference.get() != null){
                    Map<String, String> map = new HashMap<String, String>(){{
                        put("User-Agent", "Lavf/62.3.100");
                    }};
                    mediaPlayer.setDataSource(contextWeakReference.get(), Uri.parse(url), map);
                } else {
                    mediaPlayer.setDataSource(url);
                }
                // Decides the media type when preparation ends: AUDIO by default, AUDIO_VIDEO when
                // the reported video size is non-zero, or else when any track is of video type. If
                // reading the tracks throws, onError(-1001, 0) is sent instead of openSuccess.
                mediaPlayer.setOnPreparedListener(mediaPlayer -> {
                    if (playerCallback != null) {
                        MediaType type = MediaType.AUDIO;
                        if (mediaPlayer.getVideoWidth() > 0 || mediaPlayer.getVideoHeight() > 0) {
                            type = MediaType.AUDIO_VIDEO;
                        } else {
                            try {
                                MediaPlayer.TrackInfo[] trackInfos = mediaPlayer.getTrackInfo();
                                if (null != trackInfos && trackInfos.length > 0) {
                                    for (int i = 0; i < trackInfos.length; i++) {
                                        MediaPlayer.TrackInfo trackInfo = trackInfos[i];
                                        if (null != trackInfo && MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO == trackInfo.getTrackType()) {
                                            type = MediaType.AUDIO_VIDEO;
                                            break;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                playerCallback.onError(-1001, 0);
                                return;
                            }
                        }
                        playerCallback.openSuccess(type);
                    }
                });
                // Returns at once; the outcome arrives later through the prepared listener or the
                // error listener. Exceptions thrown synchronously by setDataSource or prepareAsync
                // are reported as onError(-1001, 0).
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
                if (playerCallback != null) {
                    playerCallback.onError(-1001, 0);
                }
            }
        };

        // With a parser, opening it runs on AsyncTask's thread pool and the player setup is then
        // posted to the main looper. Both posts from that worker go to the same looper in order,
        // so the timed-text listener is installed before the player is reset and prepared.
        if (subtitleParser != null) {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                if (subtitleParser != null && !TextUtils.isEmpty(url)) {
                    subtitleParser.open(url);
                    if (!subtitleParser.hasSubtitleStream()){
                        // A stream without subtitle streams closes and drops the parser, so
                        // subtitles for the rest of the session come from MediaPlayer's timed
                        // text.
                        subtitleParser.close();
                        subtitleParser = null;
                        new Handler(Looper.getMainLooper()).post(()->{
                            if (mediaPlayer != null) {
                                setTimedListener();
                            }
                        });
                    }
                }
                // Posted in every case, including an empty url or a dropped parser, so player
                // setup always follows the subtitle probe.
                new Handler(Looper.getMainLooper()).post(task);
            });
        } else {
            // Without a parser the setup runs synchronously on the calling thread.
            task.run();
        }
    }

    public void setContext(Context context) {
        if (context != null) {
            contextWeakReference = new WeakReference<>(context);
        }
    }

    /**
     * Timed text is delivered as type 1 with start and end times of zero, so the receiver gets the
     * text with no timing range; a null text becomes an empty string.
     */
    private void setTimedListener() {
        mediaPlayer.setOnTimedTextListener((mp, text) -> {
            if (subtitleCallback != null) {
                com.dalsaria.leradplayer.player.IPlayer.SubtitleData data = new com.dalsaria.leradplayer.player.IPlayer.SubtitleData();
                try {
                    data.type = 1;
                    data.startTimeUs = 0;
                    data.endTimeUs = 0;
                    data.text = text == null ? "" : text.getText();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                subtitleCallback.onSubtitleData(data);
            }
        });
    }

    /**
     * The path argument is ignored; playback opens the url exactly as open does.
     */
    @Override
    public void openWithSmb(String path, String url) {
        // path is not used; the url is opened the same way as in open().
        open(url);
    }

    @Override
    public long getDuration() {
        // Returns 0 both when the player has been released and when the MediaPlayer call throws.
        if (mediaPlayer == null) return 0;
        try {
            return mediaPlayer.getDuration();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public int getVideoWidth() {
        if (mediaPlayer == null) return 0;
        try {
            return mediaPlayer.getVideoWidth();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public int getVideoHeight() {
        if (mediaPlayer == null) return 0;
        try {
            return mediaPlayer.getVideoHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Reduces the selected video track's mime to its lowercase subtype, such as "video/AVC" to
     * "avc". An empty result becomes null; a mime without a slash is returned unchanged, not
     * lowercased.
     */
    @Override
    public String getVideoCodecName() {
        String videoMime = null;
        try {
            videoMime = getCodecName(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO);
            if (TextUtils.isEmpty(videoMime)) {
                return null;
            }
            String lowerMime = videoMime.toLowerCase();
            if (lowerMime.contains("/")) {
                return lowerMime.substring(lowerMime.indexOf("/") + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videoMime;
    }

    @Override
    public String getAudioCodecName() {
        String audioMime = null;
        try {
            audioMime = getCodecName(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO);
            if (TextUtils.isEmpty(audioMime)) {
                return null;
            }
            String lowerMime = audioMime.toLowerCase();
            if (lowerMime.contains("/")) {
                return lowerMime.substring(lowerMime.indexOf("/") + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return audioMime;
    }

    @Override
    public String getSubtitleCodecName() {
        String subMime = null;
        try {
            // On Lollipop and later only SUBTITLE-type tracks are searched here, and on earlier
            // versions only TIMEDTEXT ones.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                subMime = getCodecName(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_SUBTITLE);
            } else {
                subMime = getCodecName(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT);
            }
            if (TextUtils.isEmpty(subMime)) {
                return null;
            }
            String lowerMime = subMime.toLowerCase();
            if (lowerMime.contains("/")) {
                return lowerMime.substring(lowerMime.indexOf("/") + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return subMime;
    }

    // mediaTrackType: 1 video, 2 audio, 3 timed text, 4 subtitle
    private String getCodecName(int mediaTrackType) {
        // Picks one raw index per kind: always 0 for video, the selected audio or subtitle raw
        // index otherwise, which falls back to 0 when the matching index list is empty. Only the
        // track at that index and of the asked type contributes a mime, so the result holds at
        // most one name and is "" when that index holds another kind. Example: tracks [audio,
        // video] asked for video give "". Below KitKat the result is null.
        if (mediaPlayer == null) return null;
        MediaPlayer.TrackInfo[] trackInfos = mediaPlayer.getTrackInfo();
        int selectedTrackIndex = 0;
        switch (mediaTrackType) {
            case MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO:
                selectedTrackIndex = 0;
                break;
            case MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO:
                selectedTrackIndex = getSelectedAudioTrackInMediaPlayer();
                break;
            case MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_SUBTITLE:
            case MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT:
                selectedTrackIndex = getSelectedSubtitleTrackInMediaPlayer();
                break;
            default:
                break;
        }
        if (trackInfos != null && trackInfos.length > 0 && selectedTrackIndex < trackInfos.length) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                StringBuilder codecNames = new StringBuilder();
                for (int i = 0; i < trackInfos.length; i++) {
                    MediaPlayer.TrackInfo trackInfo = trackInfos[i];
                    if (trackInfo.getTrackType() != mediaTrackType) {
                        continue;
                    }
                    if (i == selectedTrackIndex) {
                        String mimeName = getMime(trackInfo.toString());
                        if (TextUtils.isEmpty(mimeName)) {
                            continue;
                        }
                        if (!TextUtils.isEmpty(codecNames)) codecNames.append(",");

                        codecNames.append(mimeName);
                    }
                }
                return codecNames.toString();
            }
        }
        return null;
    }

    /**
     * Takes the first "mime=" in TrackInfo.toString() and captures the following run of word
     * characters and slashes. Example: "mime=audio/mp4a-latm" yields "audio/mp4a" because the
     * hyphen ends the match. Returns null when there is no "mime=" or nothing capturable after it.
     */
    private String getMime(String mediaTrackInfo) {
        String mime = null;
        try {
            Pattern pattern = Pattern.compile("mime=([\\w/]+)?");
            Matcher matcher = pattern.matcher(mediaTrackInfo);
            while (matcher.find()) {
                mime = matcher.group(1);
                break;
            }
        } catch (Exception e) {
        }
        return mime;
    }

    /**
     * The profile, format, frame rate, bit rate, sample rate and media-info queries below are not
     * backed by MediaPlayer here and return fixed null, empty or zero values.
     */
    @Override
    public String getVideoCodecProfile() {
        return null;
    }

    @Override
    public String getAudioCodecProfile() {
        return null;
    }

    @Override
    public String getSubtitleCodecProfile() {
        return null;
    }

    @Override
    public String getPixelFormat() {
        return "";
    }

    @Override
    public String getSampleFormat() {
        return "";
    }

    @Override
    public int getFps() {
        return 0;
    }

    @Override
    public long getBitRate() {
        return 0;
    }

    @Override
    public int getAudioSampleRate() {
        return 0;
    }

    @Override
    public String getMediaInfo() {
        return null;
    }

    @Override
    public String getMediaInfoPro() {
        return null;
    }

    @Override
    public String getDoViInfo() {
        return null;
    }

    /**
     * Rebuilds audioTrackIndexList from scratch on every call, skipping null entries; the returned
     * count is that list's size, and the other audio track methods depend on it.
     */
    @Override
    public int getAudioTrackCount() {
        try {
            if (mediaPlayer != null && mediaPlayer.getTrackInfo() != null) {
                if (audioTrackIndexList == null) {
                    audioTrackIndexList = new ArrayList<>();
                }
                audioTrackIndexList.clear();
                MediaPlayer.TrackInfo[] trackInfos = mediaPlayer.getTrackInfo();
                for (int i = 0; i < trackInfos.length; i++) {
                    MediaPlayer.TrackInfo trackInfo = trackInfos[i];
                    if (null == trackInfo) continue;
                    if (MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO == trackInfo.getTrackType()) {
                        audioTrackIndexList.add(i);
                    }
                }
                return audioTrackIndexList.size();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * id is a position in audioTrackIndexList; an id outside it skips selectTrack. Below Lollipop
     * true is returned without checking, since getSelectedTrack needs API 21; otherwise success is
     * confirmed by reading the selection back. Example: list [1, 3], id 1 selects raw track 3, the
     * readback maps 3 to position 1, so true.
     */
    @Override
    public boolean setAudioTrack(int id) {
        try {
            if (mediaPlayer != null && audioTrackIndexList != null && audioTrackIndexList.size() > id){
                mediaPlayer.selectTrack(audioTrackIndexList.get(id));
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return true;
            }
            if (getSelectedAudioTrack() == id){
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void closeAudioFilter() {

    }

    @Override
    public void closeVideoFilter() {
    }

    /**
     * Mutes both channels when ChannelUtil.disableDolbyDts() is true on Lollipop or later and the
     * selected audio track's description contains "opus". The mute lasts until setVolume or
     * setSoundChannel sets a new volume; any failure is ignored.
     */
    public void adjustAudioStrategy() {
        if (ChannelUtil.disableDolbyDts() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            try {
                int selectedTrack = mediaPlayer.getSelectedTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO);
                if(selectedTrack>=0){
                    String trackInfo = mediaPlayer.getTrackInfo()[selectedTrack].toString();
                    if (trackInfo.contains("opus")) {
                        mediaPlayer.setVolume(0, 0);
                    }
                }
            } catch (Throwable throwable) {
            }
        }
    }

    /**
     * Maps the raw selected audio index to its position in audioTrackIndexList, returning 0 when
     * the list is empty, the index is not in it, or the device is below Lollipop.
     */
    @Override
    public int getSelectedAudioTrack() {
        try {
            if (mediaPlayer != null && audioTrackIndexList != null && audioTrackIndexList.size() > 0){
                int selectedTrack = 0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    selectedTrack = mediaPlayer.getSelectedTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO);
                }
                for (int i = 0; i < audioTrackIndexList.size(); i++){
                    if (selectedTrack == audioTrackIndexList.get(i)){
                        return i;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Same lookup as getSelectedAudioTrack but yields the raw getTrackInfo index, which is the
     * selected index itself when it is in the list, or 0 otherwise; getCodecName needs the raw
     * form.
     */
    private int getSelectedAudioTrackInMediaPlayer() {
        try {
            if (mediaPlayer != null && audioTrackIndexList != null && audioTrackIndexList.size() > 0){
                int selectedTrack = 0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    selectedTrack = mediaPlayer.getSelectedTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO);
                }
                for (int i = 0; i < audioTrackIndexList.size(); i++){
                    if (selectedTrack == audioTrackIndexList.get(i)){
                        return audioTrackIndexList.get(i);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Asks only for the selected SUBTITLE-type track, unlike getSelectedSubtitleTrack, which falls
     * back to TIMEDTEXT; the answer is 0 when the list is empty or no match is found.
     */
    private int getSelectedSubtitleTrackInMediaPlayer() {
        try {
            if (mediaPlayer != null && subtitleTrackIndexList != null && subtitleTrackIndexList.size() > 0){
                int selectedTrack = 0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    selectedTrack = mediaPlayer.getSelectedTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_SUBTITLE);
                }
                for (int i = 0; i < subtitleTrackIndexList.size(); i++){
                    if (selectedTrack == subtitleTrackIndexList.get(i)){
                        return subtitleTrackIndexList.get(i);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * With a parser the count is the parser's and the index list stays untouched; otherwise the
     * list is rebuilt with both subtitle and timed-text tracks, which the selection and language
     * methods rely on.
     */
    @Override
    public int getSubtitleTrackCount() {
        try {
            if (subtitleParser != null){
                return subtitleParser.getSubtitleTrackCount();
            } else if (mediaPlayer != null && mediaPlayer.getTrackInfo() != null) {
                if (subtitleTrackIndexList == null) {
                    subtitleTrackIndexList = new ArrayList<>();
                }
                subtitleTrackIndexList.clear();
                MediaPlayer.TrackInfo[] trackInfos = mediaPlayer.getTrackInfo();
                for (int i = 0; i < trackInfos.length; i++) {
                    MediaPlayer.TrackInfo trackInfo = trackInfos[i];
                    if (null == trackInfo) continue;
                    if (MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_SUBTITLE == trackInfo.getTrackType()
                            || MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT == trackInfo.getTrackType()) {
                        subtitleTrackIndexList.add(i);
                    }
                }
                return subtitleTrackIndexList.size();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns a position in the subtitle track list, or -1 for none. On Lollipop and later a
     * missing SUBTITLE selection falls back to TIMEDTEXT; below Lollipop raw index 0 is assumed,
     * so only a subtitle track at raw index 0 can match.
     */
    @Override
    public int getSelectedSubtitleTrack() {
        try {
            if (subtitleParser != null){
                return subtitleParser.getSelectedSubtitleTrack();
            } else if (mediaPlayer != null && subtitleTrackIndexList != null && subtitleTrackIndexList.size() > 0){
                int selectedTrack = 0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    selectedTrack = mediaPlayer.getSelectedTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_SUBTITLE);
                    if (selectedTrack < 0) {
                        selectedTrack = mediaPlayer.getSelectedTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT);
                    }
                }
                for (int i = 0; i < subtitleTrackIndexList.size(); i++){
                    if (selectedTrack == subtitleTrackIndexList.get(i)){
                        return i;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * With a parser, a non-negative index switches track at the current playback position and a
     * negative one does nothing. Without a parser, a valid index selects that track and a negative
     * one deselects whichever track getSelectedSubtitleTrack reports.
     */
    @Override
    public void setSubtitleTrackIndex(int index) {
        try {
            if (subtitleParser != null && index >= 0){
                subtitleParser.setSubtitleTrack(index, getCurrentPosition());
            } else if (mediaPlayer != null && subtitleTrackIndexList != null && subtitleTrackIndexList.size() > index) {
                if (index >= 0){
                    mediaPlayer.selectTrack(subtitleTrackIndexList.get(index));
                } else {
                    mediaPlayer.deselectTrack(subtitleTrackIndexList.get(getSelectedSubtitleTrack()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Languages are listed in track order, so index i matches audio track id i; null comes back
     * when the track read fails, including after release.
     */
    @Override
    public String[] getAudioTrackLanguage() {
        try {
            List<String> languageList = new ArrayList<>();
            MediaPlayer.TrackInfo[] trackInfos = mediaPlayer.getTrackInfo();
            for (int i = 0; i < trackInfos.length; i++) {
                MediaPlayer.TrackInfo trackInfo = trackInfos[i];
                if (null == trackInfo) continue;
                if (MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO == trackInfo.getTrackType()) {
                    String language = trackInfo.getLanguage();
                    languageList.add(language);
                }
            }
            return languageList.toArray(new String[languageList.size()]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String[] getAudioTrackCodecInfo() {
        return new String[0];
    }

    /**
     * With a parser the list comes from it; otherwise it follows the same order as
     * subtitleTrackIndexList, so index i names subtitle position i.
     */
    @Override
    public String[] getSubtitleTrackLanguage() {
        try {
            if (subtitleParser != null){
                return subtitleParser.getSubtitleTrackLanguage();
            } else {
                List<String> languageList = new ArrayList<>();
                MediaPlayer.TrackInfo[] trackInfos = mediaPlayer.getTrackInfo();
                for (int i = 0; i < trackInfos.length; i++) {
                    MediaPlayer.TrackInfo trackInfo = trackInfos[i];
                    if (null == trackInfo) continue;
                    if (MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_SUBTITLE == trackInfo.getTrackType()
                            || MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT == trackInfo.getTrackType()) {
                        String language = trackInfo.getLanguage();
                        languageList.add(language);
                    }
                }
                return languageList.toArray(new String[languageList.size()]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String[] getSubtitleTrackLanguageInfo() {
        return new String[0];
    }

    /**
     * volume is treated as a percentage and applied equally to both channels, for example 50 gives
     * a gain of 0.5; it replaces any balance set by setSoundChannel.
     */
    @Override
    public void setVolume(int volume) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume / 100f, volume / 100f);
        }
    }

    /**
     * Left or right output is made by muting the other side; the multichannel choices only restore
     * full volume on both sides. Each case resets the gain to 1, discarding the level set by
     * setVolume.
     */
    @Override
    public void setSoundChannel(SoundChannel channel) {
        if (mediaPlayer != null) {
            switch (channel) {
                case LEFT:
                    mediaPlayer.setVolume(1, 0);
                    break;
                case RIGHT:
                    mediaPlayer.setVolume(0, 1);
                    break;
                case STEREO:
                case FIVE_POINT_1:
                case SEVEN_POINT_1:
                    mediaPlayer.setVolume(1, 1);
                    break;
            }
        }
    }

    /**
     * Besides reading the time, each call pushes it to the parser, so the subtitle parser is told
     * the playback time whenever the position is polled.
     */
    @Override
    public long getCurrentPosition() {
        if (mediaPlayer != null) {
            try {
                long time =  mediaPlayer.getCurrentPosition();
                if (subtitleParser != null){
                    subtitleParser.setTime(time);
                }
                return time;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    @Override
    public void setSubtitleDelay(long delay) {

    }

    @Override
    public long getSubtitleDelay() {
        return 0;
    }

    @Override
    public void setAudioFilter(String info) {

    }

    @Override
    public void setVideoFilter(String info) {

    }

    @Override
    public void setVideoDelay(long delay) {

    }

    @Override
    public long getVideoDelay() {
        return 0;
    }

    @Override
    public void play() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * false resumes through start; the parser is paused or resumed to match, but only if the
     * player call did not throw.
     */
    @Override
    public void pause(boolean pause) {
        if (mediaPlayer != null) {
            try {
                if (pause) {
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                }
                if (subtitleParser != null){
                    subtitleParser.pause(pause);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String getUrl() {
        return url;
    }

    /**
     * Each call starts a new thread and returns before seekTo is issued; completion is reported
     * through onSeekComplete. The time is cast to int milliseconds and also sent to the parser.
     * Threads from quick successive seeks may run in any order.
     */
    @Override
    public void seek(final long time) {
        if (mediaPlayer != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        mediaPlayer.seekTo((int) time);
                        if (subtitleParser != null){
                            subtitleParser.seek((int) time);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, "T-MediaPlayerImplSeek").start();
        }
    }

    /**
     * Speed changes only apply on Marshmallow or later and while playing; a call while paused or
     * stopped returns false and changes nothing.
     */
    @Override
    public boolean setRate(float rate) {
        try {
            if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.M && mediaPlayer != null && mediaPlayer.isPlaying()){
                mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(rate));
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public float getRate() {
        try {
            if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.M && mediaPlayer != null && mediaPlayer.isPlaying()){
                return mediaPlayer.getPlaybackParams().getSpeed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * Surface size, key navigation, menus, overlays and fonts have no MediaPlayer counterpart
     * here, so these calls do nothing or report false.
     */
    @Override
    public void surfaceChanged(int width, int height) {
    }

    @Override
    public boolean dispatchKeyEvent(int keyCode) {
        return false;
    }

    @Override
    public boolean isInNaviMode() {
        return false;
    }

    @Override
    public boolean isInMenu() {
        return false;
    }

    @Override
    public void setOverlayRender(OverlayRender render) {
    }

    @Override
    public void setFontPath(String path) {
    }

    /**
     * Clearing the callback first drops any prepared, error or completion event that arrives
     * later. When isCPU9679() is true, stop and release run on the serial executor; otherwise they
     * run on the calling thread with failures ignored. The parser close goes to the same serial
     * executor, after the player task in that branch. Nulling the fields makes a second release do
     * nothing.
     */
    @Override
    public void release(ReleaseCallback callback) {
        playerCallback = null;
        if (mediaPlayer != null) {
            if (DeviceUtil.isCPU9679()) {
                AsyncTask.SERIAL_EXECUTOR.execute(new ReleaseMediaPlayerTask(mediaPlayer));
            } else {
                try {
                    mediaPlayer.stop();
                } catch (Throwable throwable) {
                }
                try {
                    mediaPlayer.release();
                } catch (Throwable throwable) {
                }
            }
            AsyncTask.SERIAL_EXECUTOR.execute(new ReleaseSubtitleParserTask(subtitleParser));
            subtitleParser = null;
            mediaPlayer = null;
        }
    }

    @Override
    public void setPlayerCallback(PlayerCallback callback) {
        playerCallback = callback;
    }

    @Override
    public void setSubtitleCallback(SubtitleCallback callback) {
        subtitleCallback = callback;
    }

    /**
     * Stops and then releases the player, catching failures separately so release still runs when
     * stop throws. It keeps only a weak reference, so if nothing else holds the player when the
     * task runs, both steps are skipped.
     */
    static class ReleaseMediaPlayerTask implements Runnable {
        private WeakReference<MediaPlayer> mediaPlayerWeakReference;

        public ReleaseMediaPlayerTask(MediaPlayer mediaPlayer) {
            this.mediaPlayerWeakReference = new WeakReference<>(mediaPlayer);
        }

        @Override
        public void run() {
            MediaPlayer mediaPlayer = mediaPlayerWeakReference.get();

            if (mediaPlayer != null) {
                try {
                    mediaPlayer.stop();
                } catch (Throwable throwable) {
                }
            }
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.release();
                } catch (Throwable throwable) {
                }
            }
        }
    }

    /**
     * A null parser leaves the weak reference unset, so run does nothing; release passes null when
     * no parser exists.
     */
    static class ReleaseSubtitleParserTask implements Runnable {
        private WeakReference<ISubtitleParser> subtitleParserWeakReference;

        public ReleaseSubtitleParserTask(ISubtitleParser subtitleParser) {
            if (subtitleParser == null) {
                return;
            }
            this.subtitleParserWeakReference = new WeakReference<>(subtitleParser);
        }

        @Override
        public void run() {
            try {
                if (subtitleParserWeakReference != null && subtitleParserWeakReference.get() != null) {
                    ISubtitleParser parser = subtitleParserWeakReference.get();
                    if (parser != null) {
                        parser.close();
                    }
                }
            } catch (Throwable throwable) {
            }
        }

    }

    /**
     * Reports info codes 1001 and 805 as onError(-1010, extra); returning false marks the info as
     * not handled.
     */
    class MediaPlayerInfoListenerHiSi implements MediaPlayer.OnInfoListener {
        private MediaPlayerInfoListenerHiSi() {
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            if( playerCallback != null){
                if(what == 1001 || what ==805){
                    playerCallback.onError(-1010, extra);
                }
            }
            return false;
        }
    }

    /**
     * Turns MediaPlayer's buffering start and end info events into onBufferStart and onBufferEnd;
     * other info codes are ignored.
     */
    class MediaPlayerInfoListenerMTK implements MediaPlayer.OnInfoListener {
        private MediaPlayerInfoListenerMTK() {
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            if( playerCallback != null){
                if(what == MediaPlayer.MEDIA_INFO_BUFFERING_START){
                    playerCallback.onBufferStart();
                }else if(what == MediaPlayer.MEDIA_INFO_BUFFERING_END){
                    playerCallback.onBufferEnd();
                }
            }
            return false;
        }
    }
}
