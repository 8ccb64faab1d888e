package app.sdk.core.remote.error.exception;

/**
 * Unchecked error of the ad SDK; its code is -1 (no HTTP or server code).
 */
public class AdViewBase extends RuntimeException {
    private int code = -1;

    public AdViewBase(String message) {
        super(message);
    }

    public AdViewBase(String message, Throwable cause) {
        super(message, cause);
    }

    public int getCode() {
        return code;
    }
}
