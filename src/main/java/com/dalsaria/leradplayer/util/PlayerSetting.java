/*
 * Keeps the player's preferences and per-video memory in one eagerly created instance backed by a
 * private SharedPreferences file. load must run first: it opens the preferences, fills the scalar
 * fields from stored values or defaults, and rebuilds the size-capped maps from JSON strings.
 * After that, the static getters read the in-memory fields. Most setters update the field and
 * write through to preferences, while a few fields live only in memory. The size-capped maps keep
 * per-path resume positions, match items and track indexes, and they drop their oldest-inserted
 * entries once full.
 */
package com.dalsaria.leradplayer.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoMatchItem;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.ChannelUtil;
import com.dalsaria.leradplayer.playrecord.PlayRecordHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 保存播放器设置数据
 */
public class PlayerSetting {

    /**
     * The one instance whose fields every static accessor reads and writes, created when the class
     * loads, so its field values exist even before load runs.
     */
    private static PlayerSetting playerSetting = new PlayerSetting();
    /**
     * Assigned only in load; any write-through or direct preferences read before load dereferences
     * null, which the try-wrapped methods swallow and the others throw.
     */
    private static SharedPreferences sp;
    private static final String KEY_SP_SETTING = "KEY_SP_SETTING";

    private static String KEY_AUDIO_DECODE_MODE = "KEY_AUDIO_DECODE_MODE";
    private static String KEY_PASS_THROUGH = "KEY_PASS_THROUGH"; //音频透传标识
    private static String KEY_DECODE_MODE = "KEY_DECODE_MODE";
    private static String KEY_VIDEO_DISPLAY = "KEY_SETTING_VIDEO_DISPLAY";
    private static String KEY_ONLINE_SUBTITLE_ENABLE = "KEY_ONLINE_SUBTITLE_ENABLE";
    private static String KEY_PLAY_MODE = "KEY_SETTING_PLAY_MODE";
    private static String KEY_PLAY_RATE = "KEY_PLAY_RATE";
    private static String KEY_VOLUME = "KEY_VOLUME";
    private static String KEY_SUBTITLE_COLOR = "KEY_SUBTITLE_COLOR";
    private static String KEY_SUBTITLE_SIZE = "KEY_SUBTITLE_SIZE";
    private static String KEY_SUBTITLE_POSITION = "KEY_SUBTITLE_POSITION";
    private static String KEY_SUBTITLE_ENABLE = "KEY_SUBTITLE_ENABLE";
    private static String KEY_SOUND_CHANNEL = "KEY_SOUND_CHANNEL";
    private static String KEY_BREAK_POINT_MAP = "KEY_BREAK_POINT_MAP";
    private static String KEY_VIDEO_MATCH_ITEM_MAP = "KEY_VIDEO_MATCH_ITEM_MAP";
    private static String KEY_FIRST_LAUNCH = "KEY_FIRST_LAUNCH";
    private static String KEY_PRIVACY_POLICY_AGREED = "KEY_PRIVACY_POLICY_AGREED";

    private static String KEY_SUBTITLE_TRACK_INDEX_MAP = "KEY_SUBTITLE_TRACK_INDEX_MAP";
    private static String KEY_AUDIO_TRACK_INDEX_MAP = "KEY_AUDIO_TRACK_INDEX_MAP";
    private static String KEY_VIDEO_BUFFER = "KEY_VIDEO_BUFFER";

    /**
     * Resume positions keyed by path, persisted as JSON under KEY_BREAK_POINT_MAP. The map keeps
     * insertion order, and removeEldestEntry drops the first-inserted path once a new one makes
     * 101 entries, so at most 100 remain. Overwriting an existing key does not move it, so a path
     * keeps its original age.
     */
    private Map<String, Integer> breakPointMap = new LinkedHashMap<String, Integer>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Integer> eldest) {
            return size() > 100;
        }
    };
    /**
     * Match items keyed by path, capped at 20 in insertion order. addVideoMatchItem removes before
     * putting so that a re-added path becomes the newest entry and is evicted last.
     */
    private LinkedHashMap<String, VideoMatchItem> videoMatchItemMap = new LinkedHashMap<String, VideoMatchItem>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, VideoMatchItem> eldest) {
            return size() > 20;
        }
    };
    /**
     * Subtitle file chosen per video path, capped at 10. It is neither loaded nor saved here, so
     * it lasts only for the process lifetime.
     */
    private Map<String, String> subtitleFileMap = new LinkedHashMap<String, String>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry eldest) {
            return size() > 10;
        }
    };
    /**
     * Chosen audio track index per video path, capped at 10 and persisted as JSON by
     * setAudioTrack.
     */
    private Map<String, Integer> audioTrackIndexMap = new LinkedHashMap<String, Integer>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry eldest) {
            return size() > 10;
        }
    };
    /**
     * Chosen subtitle track index per video path, capped at 10 and persisted as JSON by
     * setSubtitleTrack.
     */
    private Map<String, Integer> subtitleTrackIndexMap = new LinkedHashMap<String, Integer>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry eldest) {
            return size() > 10;
        }
    };

    /**
     * The video and audio filter values are never read from or written to preferences, so they
     * start at 0 (the CLOSE constants) in each process.
     */
    private int videoFilter;
    private int audioFilter;
    private int decodeMode;
    private int audioDecodeMode;
    private boolean onlineSubtitleEnable;
    private int playMode;
    private int videoDisplay;
    private float playRate;
    /**
     * Read from preferences in load, but setVolume changes only this field, so a new value is not
     * carried to the next load.
     */
    private int volume;
    private int soundChannel;
    //字幕
    private boolean subtitleEnable;
    private int subtitlePosition;
    private int subtitleSize;
    private int subtitleColor;
    /**
     * load overwrites these two flags; the false initial values remain only if load never runs or
     * fails before reaching them.
     */
    private boolean firstLaunch = false;
    private boolean privacyPolicyAgreed = false;
    private int passThrough;
    private int videoBufferSize;
    /**
     * 音频输出通道
     */
    public static final int AUDIO_SOUND_CHANNEL_STEREO = 0;
    public static final int AUDIO_SOUND_CHANNEL_LEFT = 1;
    public static final int AUDIO_SOUND_CHANNEL_RIGHT = 2;
    public static final int AUDIO_SOUND_CHANNEL_5POINT1 = 3;
    public static final int AUDIO_SOUND_CHANNEL_7POINT1 = 4;

    /**
     * 视频滤镜
     */
    public static final int VIDEO_FILTER_CLOSE = 0;
    public static final int VIDEO_FILTER_BRIGHT = 1;
    public static final int VIDEO_FILTER_DARK = 2;
    public static final int VIDEO_FILTER_COLORFUL = 3;
    public static final int VIDEO_FILTER_DISCOLOR = 4;
    public static final int VIDEO_FILTER_FLIP_HORIZONTAL = 5;
    public static final int VIDEO_FILTER_FLIP_VERTICAL = 6;
    public static final int VIDEO_FILTER_3D_UP_DOWN = 7;
    public static final int VIDEO_FILTER_3D_LEFT_RIGHT = 8;

    /**
     * 视频显示模式
     */
    public static final int VIDEO_DISPLAY_ORIGINAL = 0;
    public static final int VIDEO_DISPLAY_FULL = 1;
    public static final int VIDEO_DISPLAY_4_3 = 2;
    public static final int VIDEO_DISPLAY_16_9 = 3;
    public static final int VIDEO_DISPLAY_CENTER_CROP = 4;

    /**
     * 播放模式
     */
    public static final int PLAY_MODE_SINGLE = 0;
    public static final int PLAY_MODE_ORDER = 1;
    public static final int PLAY_MODE_REPEAT_FOLDER = 2;
    public static final int PLAY_MODE_REPEAT_SINGLES = 3;

    /**
     * 字幕颜色
     */
    public static final int SUBTITLE_COLOR_WHITE = 0;
    public static final int SUBTITLE_COLOR_GRAY = 1;
    public static final int SUBTITLE_COLOR_RED = 2;
    public static final int SUBTITLE_COLOR_YELLOW = 3;
    public static final int SUBTITLE_COLOR_GREEN = 4;
    public static final int SUBTITLE_COLOR_BLUE = 5;
    public static final int SUBTITLE_COLOR_PURPLE = 6;
    /**
     * Used by load as the subtitle colour when none has been stored.
     */
    public static final int SUBTITLE_COLOR_DEFAULT = 7;

    /**
     * 解码模式
     */
    public static final int DECODE_MODE_RALRERIX_HARDWARE = 0;
    public static final int DECODE_MODE_RALRERIX_SOFTWARE = 1;
    public static final int DECODE_MODE_MEDIAPLAYER = 2;

    /**
     * 音频解码
     */
    public static final int AUDIO_DECODE_MODE_RALRERIX_HARDWARE = 0;
    public static final int AUDIO_DECODE_MODE_RALRERIX_SOFTWARE = 1;

    /**
     * 在线字幕
     */
    public static final int SUBTITLE_ONLINE_OPEN = 1;

    /**
     * 音频滤镜
     */
    public static final int AUDIO_FILTER_CLOSE = 0;
    public static final int AUDIO_FILTER_VOLUME_FIVE = 1;
    public static final int AUDIO_FILTER_VOLUME_TEN = 2;
    public static final int AUDIO_FILTER_VOLUME_FIFTEEN = 3;
    public static final int AUDIO_FILTER_VOLUME_TWENTY = 4;


    /**
     * 音频透传
     */
    public static final int AUDIO_PASS_THROUGH_OFF = 0;
    public static final int AUDIO_PASS_THROUGH_ON = 1;


    /**
     * 视频缓冲区
     */
    public static final int VIDEO_BUFFER_25MB = 25 * 1024 * 1024;
    /**
     * Buffer sizes are byte counts, so the 25MB value is 26,214,400, and even the largest,
     * 268,435,456, fits in an int.
     */
    public static final int VIDEO_BUFFER_50MB = 50 * 1024 * 1024;
    public static final int VIDEO_BUFFER_128MB = 128 * 1024 * 1024;
    public static final int VIDEO_BUFFER_256MB = 256 * 1024 * 1024;

    /**
     * Synchronized so that concurrent callers do not interleave while filling the shared fields.
     * Any exception outside the inner map blocks stops the remaining reads, and those fields keep
     * their Java defaults, for example a play rate of 0.0.
     */
    public synchronized static void load(Context context) {

        try {
            sp = context.getSharedPreferences(KEY_SP_SETTING, Context.MODE_PRIVATE);
            // The default decode mode depends on the channel check, and a stored value always wins
            // over either default.
            if (ChannelUtil.mediaPlayerFirst()) {
                playerSetting.decodeMode = sp.getInt(KEY_DECODE_MODE, DECODE_MODE_MEDIAPLAYER);
            } else {
                playerSetting.decodeMode = sp.getInt(KEY_DECODE_MODE, DECODE_MODE_RALRERIX_HARDWARE);
            }
            playerSetting.passThrough = sp.getInt(KEY_PASS_THROUGH, AUDIO_PASS_THROUGH_OFF);
            //音频解码默认使用软解
            setAudioDecodeMode(AUDIO_DECODE_MODE_RALRERIX_SOFTWARE);
            playerSetting.videoBufferSize = sp.getInt(KEY_VIDEO_BUFFER, VIDEO_BUFFER_25MB);
            playerSetting.onlineSubtitleEnable = sp.getBoolean(KEY_ONLINE_SUBTITLE_ENABLE, true);
            // Each map is parsed in its own try block, so corrupt JSON for one map leaves just
            // that map empty while the others still load. With no stored string the default "" is
            // parsed, and the null or empty check keeps putAll from running.
            try {
                Map obj = JSON.parseObject(sp.getString(KEY_BREAK_POINT_MAP, ""), Map.class);
                if (obj != null && obj.size() > 0) {
                    playerSetting.breakPointMap.putAll(obj);
                }
            } catch (Exception e) {
            }
            try {
                // TypeReference keeps the generic types, so values come back as VideoMatchItem
                // objects rather than plain JSON maps. putAll into the capped map still applies
                // the limit of 20.
                LinkedHashMap<String, VideoMatchItem> obj = JSON.parseObject(sp.getString(KEY_VIDEO_MATCH_ITEM_MAP, ""), new TypeReference<LinkedHashMap<String, VideoMatchItem>>() {
                });
                if (obj != null && obj.size() > 0) {
                    playerSetting.videoMatchItemMap.putAll(obj);
                }
            } catch (Exception e) {
            }
            try {
                Map obj = JSON.parseObject(sp.getString(KEY_AUDIO_TRACK_INDEX_MAP, ""), Map.class);
                if (obj != null && obj.size() > 0) {
                    playerSetting.audioTrackIndexMap.putAll(obj);
                }
            } catch (Exception e) {
            }

            try {
                Map obj = JSON.parseObject(sp.getString(KEY_SUBTITLE_TRACK_INDEX_MAP, ""), Map.class);
                if (obj != null && obj.size() > 0) {
                    playerSetting.subtitleTrackIndexMap.putAll(obj);
                }
            } catch (Exception e) {
            }
            // Without stored values the defaults are folder repeat, original display, rate 1.0,
            // volume 100, channel 0 (stereo), subtitles on at position 0 and size 50.
            playerSetting.playMode = sp.getInt(KEY_PLAY_MODE, PLAY_MODE_REPEAT_FOLDER);
            playerSetting.videoDisplay = sp.getInt(KEY_VIDEO_DISPLAY, VIDEO_DISPLAY_ORIGINAL);
            playerSetting.playRate = sp.getFloat(KEY_PLAY_RATE, 1.0f);
            playerSetting.volume = sp.getInt(KEY_VOLUME, 100);
            playerSetting.soundChannel = sp.getInt(KEY_SOUND_CHANNEL, 0);

            playerSetting.subtitleEnable = sp.getBoolean(KEY_SUBTITLE_ENABLE, true);
            playerSetting.subtitlePosition = sp.getInt(KEY_SUBTITLE_POSITION, 0);
            playerSetting.subtitleSize = sp.getInt(KEY_SUBTITLE_SIZE, 50);
            playerSetting.subtitleColor = sp.getInt(KEY_SUBTITLE_COLOR, SUBTITLE_COLOR_DEFAULT);
            playerSetting.firstLaunch = sp.getBoolean(KEY_FIRST_LAUNCH, true);
            playerSetting.privacyPolicyAgreed = sp.getBoolean(KEY_PRIVACY_POLICY_AGREED, false);
        } catch (Exception e) {
            // Only logs the failure, so callers continue with whatever fields were set before it.
            e.printStackTrace();
        }
    }

    /**
     * Returns the live map rather than a copy, so caller changes affect the stored history. The
     * next addBreakPoint also persists those changes.
     */
    public static Map<String, Integer> getPlayHistory() {
        return playerSetting.breakPointMap;
    }

    /**
     * Clears only the in-memory map; preferences keep the old JSON until the next addBreakPoint
     * rewrites it.
     */
    public static void clearPlayHistory() {
        if (playerSetting.breakPointMap != null) {
            playerSetting.breakPointMap.clear();
        }
    }

    /**
     * Returns 0 for an unknown path, which is the same value as a position stored as 0.
     */
    public static Integer getBreakPoint(String path) {
        if (playerSetting.breakPointMap != null && playerSetting.breakPointMap.containsKey(path)) {
            return playerSetting.breakPointMap.get(path);
        }
        return 0;
    }

    /**
     * Records the position, rewrites the whole map with a synchronous commit, and then updates the
     * play record. All failures are logged and swallowed.
     */
    public static void addBreakPoint(String path, long progress, long totalDuration, Context context, boolean isCompletion) {
        try {
            if (playerSetting.breakPointMap != null) {
                // The long progress is narrowed to int, so only values within int range are stored
                // unchanged.
                playerSetting.breakPointMap.put(path, (int) progress);
            }
            sp.edit().putString(KEY_BREAK_POINT_MAP, JSON.toJSONString(playerSetting.breakPointMap)).commit();
            // A finished play is recorded as 100f. Otherwise the ratio is recorded, for example
            // progress 30000 of 120000 gives 0.25. With a total of 0, no record is written, which
            // avoids an infinite or NaN ratio.
            if (isCompletion) {
                PlayRecordHelper.getInstance(context).saveRecord(path, 100f);
            } else if (totalDuration != 0) {
                PlayRecordHelper.getInstance(context).saveRecord(path, progress * 1.0f / totalDuration);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds or refreshes a match item for a path and persists the whole map asynchronously with
     * apply. The JSON is rewritten even when the item is null and nothing changed.
     */
    public static void addVideoMatchItem(String path, VideoMatchItem videoMatchItem) {
        try {
            if (playerSetting.videoMatchItemMap != null && videoMatchItem != null) {
                // For types 3 and 4, an older entry under another path with the same match id is
                // dropped first, so one id maps to a single path. For example, id 7 saved under /a
                // and then added under /b leaves only /b.
                if (videoMatchItem.getType() == 3 || videoMatchItem.getType() == 4) {
                    for (Entry<String, VideoMatchItem> entry : playerSetting.videoMatchItemMap.entrySet()) {
                        VideoMatchItem item = entry.getValue();
                        if (item != null && item.getMatch() != null && item.getMatch().getId() == videoMatchItem.getMatch().getId()) {
                            // The loop breaks right after removing, because continuing to iterate
                            // a LinkedHashMap modified this way would throw
                            // ConcurrentModificationException. Only the first matching entry is
                            // removed.
                            playerSetting.videoMatchItemMap.remove(entry.getKey());
                            break;
                        }
                    }
                    // If this path already holds an entry with a different id, put replaces its
                    // value in place, and the entry keeps its old position.
                    playerSetting.videoMatchItemMap.put(path, videoMatchItem);
                } else {
                    // Removing first makes the put append the path as the newest entry, so it
                    // moves to the end of the eviction order.
                    playerSetting.videoMatchItemMap.remove(path);
                    playerSetting.videoMatchItemMap.put(path, videoMatchItem);
                }
            }
            sp.edit().putString(KEY_VIDEO_MATCH_ITEM_MAP, JSON.toJSONString(playerSetting.videoMatchItemMap)).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the value only for a path that is already present, keeping its position, and writes
     * nothing to preferences. The change is therefore lost on the next load unless another method
     * persists the map.
     */
    public static void updateVideoMatchItem(String path, VideoMatchItem videoMatchItem) {
        try {
            if (playerSetting.videoMatchItemMap != null) {
                if (playerSetting.videoMatchItemMap.containsKey(path)) {
                    playerSetting.videoMatchItemMap.put(path, videoMatchItem);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Removing an absent path still rewrites the unchanged JSON.
     */
    public static void removeVideoMatchItem(String path) {
        try {
            if (playerSetting.videoMatchItemMap != null) {
                playerSetting.videoMatchItemMap.remove(path);
            }
            sp.edit().putString(KEY_VIDEO_MATCH_ITEM_MAP, JSON.toJSONString(playerSetting.videoMatchItemMap)).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null both for an unknown path and for a path stored with a null value.
     */
    public static VideoMatchItem getVideoMatchItem(String path) {
        if (playerSetting.videoMatchItemMap != null && playerSetting.videoMatchItemMap.containsKey(path)) {
            return playerSetting.videoMatchItemMap.get(path);
        }
        return null;
    }

    public static String getVideoMatchTvItemPath(int tvId) {
        if (playerSetting.videoMatchItemMap != null) {
            for (Entry<String, VideoMatchItem> entry : playerSetting.videoMatchItemMap.entrySet()) {
                VideoMatchItem item = entry.getValue();
                if (item != null && item.getMatch() != null && item.getMatch().getId() == tvId && item.getFilePath() != null) {
                    if (item.getFilePath().startsWith("smb://")) {
                        return entry.getKey();
                    }
                    File file = new File(item.getFilePath());
                    if (file.exists()) {
                        return entry.getKey();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Copies the entries into a list and walks it from the tail, so the newest entry comes first
     * in the new map.
     */
    private static Map<String, VideoMatchItem> reverse(LinkedHashMap<String, VideoMatchItem> videoMatchItemMap) {
        //这里将map.entrySet()转换成list
        List<Entry<String, VideoMatchItem>> list = new ArrayList<>(videoMatchItemMap.entrySet());
        //从尾部倒序遍历
        ListIterator<Entry<String, VideoMatchItem>> tail = list.listIterator(list.size());

        // A fresh map, so callers can change the result without touching the stored map. The
        // VideoMatchItem objects themselves are shared.
        LinkedHashMap<String, VideoMatchItem> map1 = new LinkedHashMap<>();
        while (tail.hasPrevious()) {
            Entry<String, VideoMatchItem> tmp = tail.previous();
            map1.put(tmp.getKey(), tmp.getValue());
        }
        return map1;
    }


    /**
     * Newest-first view of all match items. With entries inserted as A, B, C, this returns C, B,
     * A.
     */
    public static Map<String, VideoMatchItem> getAllVideoMatchItem() {
        return reverse(playerSetting.videoMatchItemMap);
    }

    /**
     * Removes the stored key rather than writing an empty JSON map, so the next load parses "" and
     * starts empty.
     */
    public static void clearVideoMatchItem() {
        if (playerSetting.videoMatchItemMap != null) {
            playerSetting.videoMatchItemMap.clear();
            sp.edit().remove(KEY_VIDEO_MATCH_ITEM_MAP).apply();
        }
    }

    /**
     * Null means no subtitle file has been chosen for this path in the current process.
     */
    public static String getSubtitleFile(String videoPath) {
        if (playerSetting.subtitleFileMap != null && playerSetting.subtitleFileMap.containsKey(videoPath)) {
            return playerSetting.subtitleFileMap.get(videoPath);
        }
        return null;
    }

    /**
     * A new path beyond 10 entries evicts the oldest-inserted one.
     */
    public static void setSubtitleFile(String videoPath, String subtitlePath) {
        if (playerSetting.subtitleFileMap != null) {
            playerSetting.subtitleFileMap.put(videoPath, subtitlePath);
        }
    }

    public static boolean isSubtitleEnable() {
        return playerSetting.subtitleEnable;
    }

    /**
     * This and the similar setters below update memory at once and persist asynchronously with
     * apply. Each throws if load has not set the preferences.
     */
    public static void setSubtitleEnable(boolean subtitleEnable) {
        playerSetting.subtitleEnable = subtitleEnable;
        sp.edit().putBoolean(KEY_SUBTITLE_ENABLE, subtitleEnable).apply();
    }

    public static int getSubtitlePosition() {
        return playerSetting.subtitlePosition;
    }

    public static void setSubtitlePosition(int subtitlePosition) {
        playerSetting.subtitlePosition = subtitlePosition;
        sp.edit().putInt(KEY_SUBTITLE_POSITION, subtitlePosition).apply();
    }

    public static int getSubtitleSize() {
        return playerSetting.subtitleSize;
    }

    public static void setSubtitleSize(int subtitleSize) {
        playerSetting.subtitleSize = subtitleSize;
        sp.edit().putInt(KEY_SUBTITLE_SIZE, subtitleSize).apply();
    }

    public static int getSubtitleColor() {
        return playerSetting.subtitleColor;
    }

    public static void setSubtitleColor(int subtitleColor) {
        playerSetting.subtitleColor = subtitleColor;
        sp.edit().putInt(KEY_SUBTITLE_COLOR, subtitleColor).apply();
    }

    public static int getDecodeMode() {
        return playerSetting.decodeMode;
    }

    public static void setDecodeMode(int decodeMode) {
        playerSetting.decodeMode = decodeMode;
        sp.edit().putInt(KEY_DECODE_MODE, decodeMode).apply();
    }

    public static int getAudioDecodeMode() {
        return playerSetting.audioDecodeMode;
    }

    /**
     * Also called by load, so the value it stores is the one load forces.
     */
    public static void setAudioDecodeMode(int audioDecodeMode) {
        playerSetting.audioDecodeMode = audioDecodeMode;
        sp.edit().putInt(KEY_AUDIO_DECODE_MODE, audioDecodeMode).apply();
    }

    public static boolean isOnlineSubtitleEnable() {
        return playerSetting.onlineSubtitleEnable;
    }

    public static void setOnlineSubtitleEnable(boolean onlineSubtitleEnable) {
        playerSetting.onlineSubtitleEnable = onlineSubtitleEnable;
        sp.edit().putBoolean(KEY_ONLINE_SUBTITLE_ENABLE, onlineSubtitleEnable).apply();
    }

    public static int getPlayMode() {
        return playerSetting.playMode;
    }

    public static void setPlayMode(int playMode) {
        playerSetting.playMode = playMode;
        sp.edit().putInt(KEY_PLAY_MODE, playMode).apply();
    }

    public static int getVideoDisplay() {
        return playerSetting.videoDisplay;
    }

    public static void setVideoDisplay(int videoDisplay) {
        playerSetting.videoDisplay = videoDisplay;
        sp.edit().putInt(KEY_VIDEO_DISPLAY, videoDisplay).apply();
    }

    public static int getVideoFilter() {
        return playerSetting.videoFilter;
    }

    /**
     * Kept in memory only, like setAudioFilter below.
     */
    public static void setVideoFilter(int videoFilter) {
        playerSetting.videoFilter = videoFilter;
    }

    public static int getAudioFilter() {
        return playerSetting.audioFilter;
    }

    public static void setAudioFilter(int audioFilter) {
        playerSetting.audioFilter = audioFilter;
    }

    @Deprecated
    public static float getPlayRate() {
        return playerSetting.playRate;
    }

    /**
     * The key argument is ignored. Every caller shares one rate stored under KEY_PLAY_RATE plus
     * "_common", which is separate from the rate kept by the deprecated overloads.
     */
    public static float getPlayRate(String key) {
        //倍速 存本地
        return sp.getFloat(KEY_PLAY_RATE + "_common", 1.0f);
    }

    @Deprecated
    public static void setPlayRate(float playRate) {
        playerSetting.playRate = playRate;
        // Persists under the plain KEY_PLAY_RATE, which the key-taking getter never reads.
        sp.edit().putFloat(KEY_PLAY_RATE, playRate).apply();
    }

    /**
     * @param key      参数先不用
     * @param playRate
     */
    public static void setPlayRate(String key, float playRate) {
        //倍速 存本地
        sp.edit().putFloat(KEY_PLAY_RATE + "_common", playRate).apply();
    }


    public static int getVolume() {
        return playerSetting.volume;
    }

    /**
     * Not written to preferences, so load later restores the last stored volume, or 100.
     */
    public static void setVolume(int volume) {
        playerSetting.volume = volume;
    }

    public static int getSoundChannel() {
        return playerSetting.soundChannel;
    }

    public static void setSoundChannel(int soundChannel) {
        playerSetting.soundChannel = soundChannel;
        sp.edit().putInt(KEY_SOUND_CHANNEL, soundChannel).apply();
    }

    /**
     * Returns -1 when no index is stored for the path, or when reading it throws, because the
     * catch falls through to the same return.
     */
    public static int getAudioTrack(String videoPath) {
        try {
            if (playerSetting.audioTrackIndexMap != null && playerSetting.audioTrackIndexMap.containsKey(videoPath)) {
                return playerSetting.audioTrackIndexMap.get(videoPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Stores the index and rewrites the whole capped map as JSON. An eleventh distinct path evicts
     * the oldest one.
     */
    public static void setAudioTrack(String videoPath, int index) {
        try {
            if (playerSetting.audioTrackIndexMap != null) {
                playerSetting.audioTrackIndexMap.put(videoPath, index);
            }
            sp.edit().putString(KEY_AUDIO_TRACK_INDEX_MAP, JSON.toJSONString(playerSetting.audioTrackIndexMap)).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like getAudioTrack, -1 signals that no subtitle track index has been saved for the path.
     */
    public static int getSubtitleTrack(String videoPath) {
        try {
            if (playerSetting.subtitleTrackIndexMap != null && playerSetting.subtitleTrackIndexMap.containsKey(videoPath)) {
                return playerSetting.subtitleTrackIndexMap.get(videoPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Rewrites the whole subtitle track map on every call, including the eviction of the oldest
     * entry when an eleventh path is added.
     */
    public static void setSubtitleTrack(String videoPath, int index) {
        try {
            if (playerSetting.subtitleTrackIndexMap != null) {
                playerSetting.subtitleTrackIndexMap.put(videoPath, index);
            }
            sp.edit().putString(KEY_SUBTITLE_TRACK_INDEX_MAP, JSON.toJSONString(playerSetting.subtitleTrackIndexMap)).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the flag loaded from preferences, which is true until setFirstLaunch stores false.
     */
    public static boolean isFistLaunch() {
        return playerSetting.firstLaunch;
    }

    /**
     * Reads preferences directly on each call. If that throws, for example before load, the guide
     * is treated as already shown.
     */
    public static boolean hasShowGuide(){
        try{
            return sp.getBoolean("ali_guide",false);
        }catch (Exception e){
            // Returning true on failure keeps the guide from being shown when the stored flag
            // cannot be read.
            return true;
        }
    }

    /**
     * Uses a synchronous commit, so the flag is on disk before the method returns. Failures are
     * ignored.
     */
    public static void showGuide(){
        try {
            sp.edit().putBoolean("ali_guide",true).commit();
        }catch (Exception e){
            e.getMessage();
        }
    }
    /**
     * Updates the cached flag that isFistLaunch returns and persists it asynchronously.
     */
    public static void setFirstLaunch(boolean firstLaunch) {
        playerSetting.firstLaunch = firstLaunch;
        sp.edit().putBoolean(KEY_FIRST_LAUNCH, firstLaunch).apply();
    }

    public static boolean isPrivacyPolicyAgreed() {
        return playerSetting.privacyPolicyAgreed;
    }

    /**
     * Caches the consent flag and persists it, so isPrivacyPolicyAgreed survives the next load.
     */
    public static void setPrivacyPolicyAgreed(boolean privacyPolicyAgreed) {
        playerSetting.privacyPolicyAgreed = privacyPolicyAgreed;
        sp.edit().putBoolean(KEY_PRIVACY_POLICY_AGREED, privacyPolicyAgreed).apply();
    }

    /**
     * The stored value is compared against AUDIO_PASS_THROUGH_ON by isOpenAudioPassThrough.
     */
    public static void setPassThrough(int passThrough) {
        playerSetting.passThrough = passThrough;
        sp.edit().putInt(KEY_PASS_THROUGH, passThrough).apply();
    }

    public static int getPassThrough() {
        return playerSetting.passThrough;
    }

    /**
     * Expects a byte count such as the VIDEO_BUFFER constants. load falls back to 25MB when
     * nothing is stored.
     */
    public static void setVideoBufferSize(int bufferSize) {
        playerSetting.videoBufferSize = bufferSize;
        sp.edit().putInt(KEY_VIDEO_BUFFER, bufferSize).apply();
    }

    public static int getVideoBufferSize() {
        return playerSetting.videoBufferSize;
    }

    /**
     * Only the exact value 1 counts as on; any other stored integer reads as off.
     */
    public static boolean isOpenAudioPassThrough() {
        return getPassThrough() == AUDIO_PASS_THROUGH_ON;
    }

    /**
     * 杜比vision 类型
     */
    private static int dolbyVisionMode = PlayerSetting.VIDEO_DOLBY_VISION_MODE_AUTO;
    /**
     * 自动
     */
    public static final int VIDEO_DOLBY_VISION_MODE_AUTO = 0;
    /**
     * 用户优先HDR
     */
    public static final int VIDEO_DOLBY_VISION_MODE_PREFER_HDR = 1;
    /**
     * 用户优先DolbyVision
     */
    public static final int VIDEO_DOLBY_VISION_MODE_PREFER_DOLBY_VISION = 2;

    /**
     * 杜比vision 模式
     *
     * @return
     */
    public static int getDolbyVisionMode() {
        // Static and never persisted, so the mode returns to AUTO in each new process.
        return dolbyVisionMode;
    }

    /**
     * Accepts any int without checking it against the three mode constants.
     */
    public static void setDolbyVisionMode(int mode) {
        dolbyVisionMode = mode;
    }
}
