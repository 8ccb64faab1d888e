/*
 * Interface for codec-specific helpers that rewrite audio packets and can be reset.
 */
package com.dalsaria.media.player;

public interface ICodeSpecificDataHelper {
    byte[] parsePacket(byte[] audioData);

    void flush();
}
