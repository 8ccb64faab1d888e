package com.dalsaria.media.utils;

import android.media.AudioFormat;

/**
 * Arithmetic helpers of the media engine: time units, PCM frame sizes, playback speed.
 */
public final class Util {

    private Util() {
    }

    public static int ceilDivide(int numerator, int denominator) {
        return (numerator + denominator - 1) / denominator;
    }

    public static long msToUs(long timeMs) {
        return timeMs * 1000;
    }

    public static long sampleCountToDurationUs(long sampleCount, int sampleRate) {
        return sampleRate == 0 ? 0 : sampleCount * 1_000_000L / sampleRate;
    }

    /** The media time that playing for playoutDuration at speed covers. */
    public static long getMediaDurationForPlayoutDuration(long playoutDuration, float speed) {
        if (speed == 1f) {
            return playoutDuration;
        }
        return Math.round((double) playoutDuration * speed);
    }

    /** Bytes of one PCM frame (a sample for every channel) of the given encoding. */
    public static int getPcmFrameSize(int pcmEncoding, int channelCount) {
        switch (pcmEncoding) {
            case AudioFormat.ENCODING_PCM_8BIT:
                return channelCount;
            case AudioFormat.ENCODING_PCM_16BIT:
                return channelCount * 2;
            case AudioFormat.ENCODING_PCM_24BIT_PACKED:
                return channelCount * 3;
            case AudioFormat.ENCODING_PCM_32BIT:
            case AudioFormat.ENCODING_PCM_FLOAT:
                return channelCount * 4;
            default:
                throw new IllegalArgumentException("Not a PCM encoding: " + pcmEncoding);
        }
    }

    public static boolean isFloatEqual(float a, float b, float epsilon) {
        return Math.abs(a - b) < epsilon;
    }
}
