package com.dalsaria.media.utils;

/**
 * Reads what the Vorbis decoder's packet helper needs from a stream's headers: the block sizes
 * and channel count from the identification header, and from the setup header the modes (their
 * block flags) and the number of bits a packet uses for its mode number.
 */
public final class VorbisUtil {

    private VorbisUtil() {
    }

    public static final class IdentificationHeader {
        public final int channels;
        public final int sampleRate;
        public final int blockSize0;
        public final int blockSize1;

        IdentificationHeader(int channels, int sampleRate, int blockSize0, int blockSize1) {
            this.channels = channels;
            this.sampleRate = sampleRate;
            this.blockSize0 = blockSize0;
            this.blockSize1 = blockSize1;
        }

        /** Packet type 1, "vorbis", version, channels, rate, 3 bitrates, block sizes, framing. */
        public static IdentificationHeader parse(byte[] data) {
            if (data.length < 30 || data[0] != 1 || !"vorbis".equals(new String(data, 1, 6))) {
                throw new IllegalArgumentException("Not a Vorbis identification header");
            }
            int channels = data[11] & 0xFF;
            int sampleRate = (data[12] & 0xFF) | (data[13] & 0xFF) << 8 | (data[14] & 0xFF) << 16 | (data[15] & 0xFF) << 24;
            int sizes = data[28] & 0xFF;
            return new IdentificationHeader(channels, sampleRate, 1 << (sizes & 0x0F), 1 << (sizes >> 4));
        }
    }

    public static final class Mode {
        public final boolean blockFlag;

        Mode(boolean blockFlag) {
            this.blockFlag = blockFlag;
        }
    }

    public static final class SetupHeader {
        public final Mode[] modes;
        /** Bits of the mode number at the start of an audio packet. */
        public final int iLogModes;

        SetupHeader(Mode[] modes) {
            this.modes = modes;
            this.iLogModes = iLog(modes.length - 1);
        }

        /**
         * The modes are the last entries of the setup header (each: block flag 1 bit, window type
         * 16, transform type 16, mapping 8, written least significant bit first), after them the
         * framing bit. They are read from the end backwards: the mode count is the largest one
         * whose count field (6 bits before the entries) agrees with the entries found.
         */
        public static SetupHeader parse(byte[] data, int channels) {
            if (data.length < 7 || data[0] != 5 || !"vorbis".equals(new String(data, 1, 6))) {
                throw new IllegalArgumentException("Not a Vorbis setup header");
            }
            ReverseBitReader reader = new ReverseBitReader(data);
            // skip the zero padding up to the framing bit
            while (reader.bitsLeft() > 97) {
                if (reader.readBit() == 1) {
                    break;
                }
            }
            int framingEnd = reader.position();
            int modeCount = 0;
            int lastModeCount = 0;
            while (reader.bitsLeft() >= 97) {
                if (reader.readBits(8) > 63 || reader.readBits(16) != 0 || reader.readBits(16) != 0) {
                    break;
                }
                reader.readBits(1);
                modeCount++;
                if (modeCount > 64) {
                    break;
                }
                int mark = reader.position();
                if (reader.readBits(6) + 1 == modeCount) {
                    lastModeCount = modeCount;
                }
                reader.seek(mark);
            }
            if (lastModeCount == 0) {
                throw new IllegalArgumentException("No Vorbis modes found");
            }
            Mode[] modes = new Mode[lastModeCount];
            reader.seek(framingEnd);
            for (int i = lastModeCount - 1; i >= 0; i--) {
                reader.readBits(40);
                modes[i] = new Mode(reader.readBit() == 1);
            }
            return new SetupHeader(modes);
        }
    }

    /** Number of bits needed to hold x (0 for 0). */
    public static int iLog(int x) {
        int bits = 0;
        while (x > 0) {
            bits++;
            x >>>= 1;
        }
        return bits;
    }

    /** Reads the bits of a buffer from its last bit backwards. */
    private static final class ReverseBitReader {
        private final byte[] data;
        private int bit;

        ReverseBitReader(byte[] data) {
            this.data = data;
        }

        int bitsLeft() {
            return data.length * 8 - bit;
        }

        int position() {
            return bit;
        }

        void seek(int position) {
            bit = position;
        }

        int readBit() {
            int byteIndex = data.length - 1 - (bit >> 3);
            int value = (data[byteIndex] >> (7 - (bit & 7))) & 1;
            bit++;
            return value;
        }

        int readBits(int n) {
            int value = 0;
            for (int i = 0; i < n; i++) {
                value = (value << 1) | readBit();
            }
            return value;
        }
    }
}
