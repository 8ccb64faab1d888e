package com.dalsaria.ralrerix.videoposter.provider.bll.inject.phrike.exception;

/**
 * A download request that the download service could not take.
 */
public class DownloadException extends Exception {

    public DownloadException(String message) {
        super(message);
    }
}
