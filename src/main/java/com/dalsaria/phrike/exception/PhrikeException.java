package com.dalsaria.phrike.exception;

/**
 * A misuse of the download library (not set up, no entity class).
 */
public class PhrikeException extends RuntimeException {

    public PhrikeException(String message) {
        super(message);
    }
}
