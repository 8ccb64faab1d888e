package com.dalsaria.media.utils;

import android.media.MediaCodecInfo;

/**
 * Codec-specific data helpers.
 */
final class CodecSpecificDataUtil {

    private CodecSpecificDataUtil() {
    }

    /** The MediaCodec AAC profile of an MPEG-4 audio object type, or -1 when there is none. */
    static int mp4aAudioObjectTypeToProfile(int audioObjectType) {
        switch (audioObjectType) {
            case 1: return MediaCodecInfo.CodecProfileLevel.AACObjectMain;
            case 2: return MediaCodecInfo.CodecProfileLevel.AACObjectLC;
            case 3: return MediaCodecInfo.CodecProfileLevel.AACObjectSSR;
            case 4: return MediaCodecInfo.CodecProfileLevel.AACObjectLTP;
            case 5: return MediaCodecInfo.CodecProfileLevel.AACObjectHE;
            case 6: return MediaCodecInfo.CodecProfileLevel.AACObjectScalable;
            case 17: return MediaCodecInfo.CodecProfileLevel.AACObjectERLC;
            case 20: return MediaCodecInfo.CodecProfileLevel.AACObjectERScalable;
            case 23: return MediaCodecInfo.CodecProfileLevel.AACObjectLD;
            case 29: return MediaCodecInfo.CodecProfileLevel.AACObjectHE_PS;
            case 39: return MediaCodecInfo.CodecProfileLevel.AACObjectELD;
            case 42: return MediaCodecInfo.CodecProfileLevel.AACObjectXHE;
            default: return -1;
        }
    }
}
