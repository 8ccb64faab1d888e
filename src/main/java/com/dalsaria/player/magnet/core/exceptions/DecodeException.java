package com.dalsaria.player.magnet.core.exceptions;

/**
 * Torrent data that cannot be decoded (bad bencode or no info dictionary).
 */
public class DecodeException extends Exception {

    public DecodeException(String message) {
        super(message);
    }

    public DecodeException(Throwable cause) {
        super(cause);
    }
}
