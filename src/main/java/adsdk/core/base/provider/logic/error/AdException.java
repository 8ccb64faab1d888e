package adsdk.core.base.provider.logic.error;

import app.sdk.core.remote.error.exception.AdViewBase;

/**
 * Error of an ad request or conversion.
 */
public class AdException extends AdViewBase {
    public AdException(String message) {
        super(message);
    }
}
