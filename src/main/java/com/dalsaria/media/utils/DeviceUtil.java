package com.dalsaria.media.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Environment;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Locale;

/**
 * What the player needs to know of the device: its chip family (from the build's hardware, board
 * and platform names), HDR and Dolby Vision display support, and the audio output (AudioTrack
 * creation, buffer sizes, latency, passthrough, and the sample counts of compressed audio frames).
 */
public class DeviceUtil {

    private static String chipNames() {
        return (Build.HARDWARE + " " + Build.BOARD + " " + SystemPropertiesUtils.get("ro.board.platform", "")
                + " " + SystemPropertiesUtils.get("ro.product.board", "")).toLowerCase(Locale.ROOT);
    }

    public static boolean isCPUHiSi() {
        String names = chipNames();
        return names.contains("bigfish") || names.contains("hi37") || names.contains("hi3798") || names.contains("hisi");
    }

    public static boolean isCPUHaQu() {
        return chipNames().contains("haqu");
    }

    public static boolean isCPU9679() {
        return chipNames().contains("9679");
    }

    public static boolean isCPU9669() {
        return chipNames().contains("9669");
    }

    public static boolean isCPU9660() {
        return chipNames().contains("9660");
    }

    public static boolean isCPU9681() {
        return chipNames().contains("9681");
    }

    public static boolean isSamsung() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }

    private static Display getDisplay(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm == null ? null : wm.getDefaultDisplay();
    }

    private static boolean displayHasHdrType(Context context, int type) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        Display display = getDisplay(context);
        if (display == null || display.getHdrCapabilities() == null) {
            return false;
        }
        for (int t : display.getHdrCapabilities().getSupportedHdrTypes()) {
            if (t == type) {
                return true;
            }
        }
        return false;
    }

    public static boolean supportHDR(Context context) {
        return displayHasHdrType(context, Display.HdrCapabilities.HDR_TYPE_HDR10)
                || displayHasHdrType(context, Display.HdrCapabilities.HDR_TYPE_HLG);
    }

    public static boolean supportDolbyVision(Context context) {
        return displayHasHdrType(context, Display.HdrCapabilities.HDR_TYPE_DOLBY_VISION);
    }

    /** 1 when the display takes Dolby Vision, else -1. */
    public static int checkDisplaySupportDovi(Context context) {
        return supportDolbyVision(context) ? 1 : -1;
    }

    /** The AudioFormat encoding of a compressed audio MIME type, or ENCODING_INVALID. */
    public static int getAudioFormat(String mime) {
        if (mime == null) {
            return AudioFormat.ENCODING_INVALID;
        }
        switch (mime) {
            case "audio/ac3":
                return AudioFormat.ENCODING_AC3;
            case "audio/eac3":
                return AudioFormat.ENCODING_E_AC3;
            case "audio/eac3-joc":
                return AudioFormat.ENCODING_E_AC3_JOC;
            case "audio/ac4":
                return AudioFormat.ENCODING_AC4;
            case "audio/vnd.dts":
                return AudioFormat.ENCODING_DTS;
            case "audio/vnd.dts.hd":
                return AudioFormat.ENCODING_DTS_HD;
            case "audio/true-hd":
                return AudioFormat.ENCODING_DOLBY_TRUEHD;
            case "audio/raw":
                return AudioFormat.ENCODING_PCM_16BIT;
            default:
                return AudioFormat.ENCODING_INVALID;
        }
    }

    public static int getChannelConfig(int channels) {
        switch (channels) {
            case 1: return AudioFormat.CHANNEL_OUT_MONO;
            case 2: return AudioFormat.CHANNEL_OUT_STEREO;
            case 3: return AudioFormat.CHANNEL_OUT_STEREO | AudioFormat.CHANNEL_OUT_FRONT_CENTER;
            case 4: return AudioFormat.CHANNEL_OUT_QUAD;
            case 5: return AudioFormat.CHANNEL_OUT_QUAD | AudioFormat.CHANNEL_OUT_FRONT_CENTER;
            case 6: return AudioFormat.CHANNEL_OUT_5POINT1;
            case 7: return AudioFormat.CHANNEL_OUT_5POINT1 | AudioFormat.CHANNEL_OUT_BACK_CENTER;
            case 8: return AudioFormat.CHANNEL_OUT_7POINT1_SURROUND;
            default: return AudioFormat.CHANNEL_INVALID;
        }
    }

    /** Buffer bytes for an AudioTrack: the minimum size, four times over for PCM, twice for passthrough. */
    public static int getAudioTrackBuffer(int sampleRate, int channelConfig, int audioFormat, int audioOutputType) {
        int min = AudioTrack.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        if (min <= 0) {
            return min;
        }
        return audioOutputType == 1 ? min * 2 : min * 4;
    }

    public static AudioTrack createAudioTrack(int sampleRate, int channels, int audioFormat, int audioOutputType) {
        int channelConfig = getChannelConfig(channels);
        int bufferSize = getAudioTrackBuffer(sampleRate, channelConfig, audioFormat, audioOutputType);
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                .build();
        AudioFormat format = new AudioFormat.Builder()
                .setSampleRate(sampleRate)
                .setChannelMask(channelConfig)
                .setEncoding(audioFormat)
                .build();
        return new AudioTrack(attributes, format, Math.max(bufferSize, 1), AudioTrack.MODE_STREAM,
                AudioManager.AUDIO_SESSION_ID_GENERATE);
    }

    /** 0 when an AudioTrack of these parameters can be made, else -1. */
    public static int checkSupportAudioTrack(int sampleRate, int channelCount, int encoding) {
        int size = AudioTrack.getMinBufferSize(sampleRate, getChannelConfig(channelCount), encoding);
        return size > 0 ? 0 : -1;
    }

    /** 0 when the output takes more than two PCM channels, else -1. */
    public static int checkMultiChannel() {
        return AudioTrack.getMinBufferSize(48000, AudioFormat.CHANNEL_OUT_5POINT1, AudioFormat.ENCODING_PCM_16BIT) > 0 ? 0 : -1;
    }

    /** 0 when the output can pass the named codec's bitstream through, else -1. */
    public static int checkSupportPassThrough(int sampleRate, int channelCount, int channelConfig, String codecName) {
        int encoding;
        if ("ac3".equals(codecName)) {
            encoding = AudioFormat.ENCODING_AC3;
        } else if ("eac3".equals(codecName)) {
            encoding = AudioFormat.ENCODING_E_AC3;
        } else if ("dca".equals(codecName) || "dts".equals(codecName)) {
            encoding = AudioFormat.ENCODING_DTS;
        } else if ("truehd".equals(codecName)) {
            encoding = AudioFormat.ENCODING_DOLBY_TRUEHD;
        } else if ("ac4".equals(codecName)) {
            encoding = AudioFormat.ENCODING_AC4;
        } else {
            encoding = AudioFormat.ENCODING_IEC61937;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            AudioFormat format = new AudioFormat.Builder().setSampleRate(sampleRate)
                    .setChannelMask(channelConfig).setEncoding(encoding).build();
            AudioAttributes attributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build();
            return AudioTrack.isDirectPlaybackSupported(format, attributes) ? 0 : -1;
        }
        return AudioTrack.getMinBufferSize(sampleRate, channelConfig, encoding) > 0 ? 0 : -1;
    }

    /** The codecs whose bitstream the output passed through when last checked (HDMI plug or start). */
    public static volatile java.util.Set<String> availablePassThrough = java.util.Collections.emptySet();

    /** Checks again, for the output as it is now, which codecs can be passed through. */
    public static void UpdateAvailablePassThroughCapabilities() {
        java.util.Set<String> found = new java.util.HashSet<>();
        for (String codec : new String[]{"ac3", "eac3", "dts", "truehd", "ac4"}) {
            try {
                if (checkSupportPassThrough(48000, 2, AudioFormat.CHANNEL_OUT_STEREO, codec) == 0) {
                    found.add(codec);
                }
            } catch (RuntimeException e) {
                // an encoding this platform doesn't know: not passed through
            }
        }
        availablePassThrough = java.util.Collections.unmodifiableSet(found);
    }

    /**
     * Whether the playback head of an IEC 61937 track follows the payload. TrueHD (MAT) and DTS-HD
     * payloads are sent in bursts whose head position does not.
     */
    public static boolean hasValidIECPlaybackPosition(String iecInfo) {
        if (iecInfo == null) {
            return true;
        }
        String info = iecInfo.toLowerCase(Locale.ROOT);
        return !(info.contains("truehd") || info.contains("mlp") || info.contains("dts-hd") || info.contains("dtshd"));
    }

    /** The AudioTrack's output latency in ms (AudioTrack#getLatency, a hidden method), 0 when unknown. */
    public static int getAudioLatency(AudioTrack audioTrack) {
        if (audioTrack == null) {
            return 0;
        }
        try {
            Method getLatency = AudioTrack.class.getMethod("getLatency");
            Object value = getLatency.invoke(audioTrack);
            int latency = value instanceof Integer ? (Integer) value : 0;
            return Math.max(latency, 0);
        } catch (Throwable t) {
            return 0;
        }
    }

    /** The folder where DSD (.dff) audio is cached; made when create is set. */
    public static String getDFFCachePath(boolean create) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "dff_cache");
        if (create && !dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** AC-3 and E-AC-3 sync frames. */
    public static class Ac3Util {
        private static final int[] BLOCKS_PER_SYNCFRAME_BY_NUMBLKSCOD = {1, 2, 3, 6};

        /** Audio samples of the sync frame at the start of buffer. */
        public static int parseAc3SyncframeAudioSampleCount(byte[] buffer) {
            // bsid (bits 40-44) above 10 marks E-AC-3, whose numblkscod gives the block count.
            boolean isEac3 = ((buffer[5] & 0xF8) >> 3) > 10;
            if (isEac3) {
                int fscod = (buffer[4] & 0xC0) >> 6;
                int numblkscod = fscod == 0x03 ? 3 : (buffer[4] & 0x30) >> 4;
                return BLOCKS_PER_SYNCFRAME_BY_NUMBLKSCOD[numblkscod] * 256;
            }
            return 6 * 256;
        }
    }

    /** AC-4 sync frames. */
    public static class Ac4Util {
        /** Samples of an AC-4 frame at 48 kHz (frame rate index 2 and up uses 2048 samples). */
        public static int parseAc4SyncframeAudioSampleCount(byte[] buffer) {
            // sync word (16), frame size (16 or 40), then bitstream version (2), sequence (10),
            // b_wait_frames, fs_index (1), frame_rate_index (4)
            int offset = 4;
            if ((buffer[2] & 0xFF) == 0xFF && (buffer[3] & 0xFF) == 0xFF) {
                offset = 7;
            }
            int bits = ((buffer[offset] & 0xFF) << 8) | (buffer[offset + 1] & 0xFF);
            int bitstreamVersion = bits >> 14;
            int pos = 2 + 10;
            if (bitstreamVersion == 3) {
                pos += 2;
            }
            int all = ((buffer[offset] & 0xFF) << 24) | ((buffer[offset + 1] & 0xFF) << 16)
                    | ((buffer[offset + 2] & 0xFF) << 8) | (buffer[offset + 3] & 0xFF);
            boolean waitFrames = ((all >>> (31 - pos)) & 1) == 1;
            pos += 1;
            if (waitFrames) {
                int waitFrameCount = (all >>> (29 - pos)) & 0x7;
                pos += 3;
                if (waitFrameCount > 0) {
                    pos += 2;
                }
            }
            int fsIndex = (all >>> (31 - pos)) & 1;
            pos += 1;
            int frameRateIndex = (all >>> (28 - pos)) & 0xF;
            int[] samples48 = {2002, 2000, 1920, 1601, 1600, 1001, 1000, 960, 800, 800, 480, 400, 400, 2048};
            if (fsIndex == 1 && frameRateIndex < samples48.length) {
                return samples48[frameRateIndex];
            }
            return 2048;
        }
    }

    /** DTS core frames. */
    public static class DTSUtil {
        /** Samples of the DTS frame at the start of buffer: (NBLKS + 1) * 32. */
        public static int parseDtsAudioSampleCount(byte[] buffer) {
            int nblks;
            switch (buffer[0]) {
                case (byte) 0xFE: // 16-bit little endian
                    nblks = ((buffer[5] & 0x01) << 6) | ((buffer[4] & 0xFC) >> 2);
                    break;
                case (byte) 0xFF: // 14-bit little endian
                    nblks = ((buffer[4] & 0x07) << 4) | ((buffer[7] & 0x3C) >> 2);
                    break;
                case (byte) 0x1F: // 14-bit big endian
                    nblks = ((buffer[5] & 0x07) << 4) | ((buffer[6] & 0x3C) >> 2);
                    break;
                default: // 16-bit big endian
                    nblks = ((buffer[4] & 0x01) << 6) | ((buffer[5] & 0xFC) >> 2);
                    break;
            }
            return (nblks + 1) * 32;
        }
    }
}
