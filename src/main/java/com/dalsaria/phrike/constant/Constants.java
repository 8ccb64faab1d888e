package com.dalsaria.phrike.constant;

public final class Constants {

    /** connect and read time-outs of a download connection, in ms */
    public static final int CONNECT_TIME = 10 * 1000;
    public static final int READ_TIME = 15 * 1000;

    private Constants() {
    }
}
