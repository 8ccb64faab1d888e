package com.ralrerix.ralrerix_base_support.bridge.compat.subscriber;

/**
 * The error an RxCompatObserver hands on: wraps the Rx chain's throwable, with its message.
 */
public class RxCompatException extends Exception {
    public RxCompatException(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
    }

    public RxCompatException(String message) {
        super(message);
    }
}
