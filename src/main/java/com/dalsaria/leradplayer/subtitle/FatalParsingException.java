package com.dalsaria.leradplayer.subtitle;

/**
 * Thrown when a subtitle file cannot be read as the format that was asked for.
 */
public class FatalParsingException extends Exception {

    private static final long serialVersionUID = 1L;

    public FatalParsingException(String message) {
        super(message);
    }
}
