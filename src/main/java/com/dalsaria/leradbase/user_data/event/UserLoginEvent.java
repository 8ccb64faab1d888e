package com.dalsaria.leradbase.user_data.event;

/**
 * Posted on the bus when the sign-in state changes; the code tells how (20: signed out).
 */
public class UserLoginEvent {

    private final int code;

    public UserLoginEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
