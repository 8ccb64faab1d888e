/*
 * Adds a sample count to each Vorbis audio packet: it appends a 4-byte little-endian count worked
 * out from the block sizes of this packet and the one before it, and returns packets with the low
 * bit of the first byte set without changing them. setInitData must be called before the first
 * audio packet, because the block size is looked up in the stored headers. State is carried from
 * one packet to the next, so packets must arrive in stream order, and flush clears that state
 * after a break in the stream.
 */
package com.dalsaria.media.player;

import com.dalsaria.media.utils.VorbisUtil;

public class VorbisCodecSpecificHelper implements ICodeSpecificDataHelper {

    /**
     * The mode table, indexed by the mode number read from the packet's first byte.
     */
    private VorbisUtil.SetupHeader setupHeader;
    /**
     * Supplies the two block sizes, blockSize0 and blockSize1, that a mode's blockFlag chooses
     * between.
     */
    private VorbisUtil.IdentificationHeader identificationHeader;

    /**
     * Block size of the last audio packet, used to work out the next packet's count.
     */
    private int previousPacketBlockSize;
    /**
     * False until the first audio packet is seen, and again after flush; while it is false the
     * count written is 0.
     */
    private boolean seenFirstAudioPacket;

    /**
     * Must run before parsePacket sees an audio packet, or decodeBlockSize dereferences null
     * headers.
     */
    public void setInitData(VorbisUtil.IdentificationHeader identificationHeader, VorbisUtil.SetupHeader setupHeader) {
        this.identificationHeader = identificationHeader;
        this.setupHeader = setupHeader;
    }

    /**
     * Null and empty arrays are returned as they are. Each audio packet comes back as a new array
     * that is 4 bytes longer.
     */
    @Override
    public byte[] parsePacket(byte[] audioData) {
        if (audioData == null || audioData.length == 0) return audioData;

        boolean isHeaderPacket = (audioData[0] & 0x01) == 1;
        if (isHeaderPacket) {
            return audioData;
        }

        int packetBlockSize = decodeBlockSize(audioData[0]);
        int samplesDecoded = 0;
        if (this.seenFirstAudioPacket) {
            // Half of the summed block sizes, halved again. For example, a previous size of 256
            // and a current size of 2048 give (256 + 2048) / 4 = 576.
            samplesDecoded = (this.previousPacketBlockSize + packetBlockSize) / 4;
        }
        //在packet末尾追加4字节的样本数
        byte[] packetWithExtraData = new byte[audioData.length + 4];
        // The original bytes stay at the front, so the trailing 4 bytes can be found by counting
        // back from the end.
        System.arraycopy(audioData, 0, packetWithExtraData, 0, audioData.length);
        //小端序
        packetWithExtraData[packetWithExtraData.length - 4] = (byte) (samplesDecoded & 0xFF);
        packetWithExtraData[packetWithExtraData.length - 3] = (byte) (samplesDecoded >>> 8 & 0xFF);
        packetWithExtraData[packetWithExtraData.length - 2] = (byte) (samplesDecoded >>> 16 & 0xFF);
        packetWithExtraData[packetWithExtraData.length - 1] = (byte) (samplesDecoded >>> 24 & 0xFF);

        // Updated only after the count is written, so this packet's count uses the previous
        // packet's size.
        this.seenFirstAudioPacket = true;
        this.previousPacketBlockSize = packetBlockSize;
        return packetWithExtraData;
    }

    /**
     * After this the next audio packet gets a count of 0, just like the first packet of the
     * stream.
     */
    @Override
    public void flush() {
        this.previousPacketBlockSize = 0;
        this.seenFirstAudioPacket = false;
    }

    /**
     * Reads the mode number from the first byte, starting at bit 1, with as many bits as
     * iLogModes, then uses that mode's blockFlag to choose blockSize1 or blockSize0.
     */
    private int decodeBlockSize(byte firstByteOfPacket) {
        int modeNumber = readBits(firstByteOfPacket, this.setupHeader.iLogModes, 1);
        int currentBlockSize = !this.setupHeader.modes[modeNumber].blockFlag ? this.identificationHeader.blockSize0 : this.identificationHeader.blockSize1;
        return currentBlockSize;
    }

    /**
     * Returns n bits of x starting at bit leastSignificantBit. For x = 0x05, n = 2 and
     * leastSignificantBit 1: (5 >> 1) & (255 >>> 6) = 2 & 3 = 2. With n = 0 the mask is 0, so the
     * result is 0.
     */
    static int readBits(byte x, int n, int leastSignificantBit) {
        //这里使用>>> 而不是 >>
        return (x >> leastSignificantBit) & (255 >>> (8 - n));
    }

}
