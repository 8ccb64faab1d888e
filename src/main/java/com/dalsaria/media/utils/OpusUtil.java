package com.dalsaria.media.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Opus codec-specific data for MediaCodec: the identification header (csd-0), the pre-skip
 * (csd-1) and the seek pre-roll (csd-2), both in nanoseconds as 8-byte native-order numbers.
 */
public final class OpusUtil {

    private static final int SAMPLE_RATE = 48_000;
    private static final long SEEK_PRE_ROLL_NS = 80_000_000L;

    private OpusUtil() {
    }

    public static List<byte[]> buildInitializationData(byte[] header) {
        // Pre-skip is the little-endian 16-bit number at offset 10 of the "OpusHead" header.
        int preSkipSamples = ((header[11] & 0xFF) << 8) | (header[10] & 0xFF);
        long preSkipNanos = preSkipSamples * 1_000_000_000L / SAMPLE_RATE;
        List<byte[]> data = new ArrayList<>(3);
        data.add(header);
        data.add(toNativeOrder(preSkipNanos));
        data.add(toNativeOrder(SEEK_PRE_ROLL_NS));
        return data;
    }

    private static byte[] toNativeOrder(long value) {
        return ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putLong(value).array();
    }
}
