package com.dalsaria.ralrerix.videoposter.provider.bll.inject.phrike.exception;

/**
 * A download request that the app's download delegate could not carry out.
 */
public class DownloadException extends Exception {

    public DownloadException(String message) {
        super(message);
    }
}
