package app.sdk.core.remote.error.exception;

/**
 * Unchecked error of the ad SDK; getCode is -1 unless a code is given.
 */
public class AdViewBase extends RuntimeException {
    private int code = -1;

    public AdViewBase(String message) {
        super(message);
    }

    public AdViewBase(String message, Throwable cause) {
        super(message, cause);
    }

    public AdViewBase(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
