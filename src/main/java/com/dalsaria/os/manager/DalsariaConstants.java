/*
 * Holds shared int markers, a close/open switch pair and one broadcast action string.
 */
package com.dalsaria.os.manager;

public class DalsariaConstants {


    public static final int BASE = 0;

    public static final int UNKNOW = -1;

    /**
     * Same value as UNKNOW, so a comparison cannot tell the two apart.
     */
    public static final int CHECK = -1;

    public static class SWITCH {
        public static final int CLOSE = 0;
        public static final int OPEN = 1;
    }


    /**
     * boot completed Broadcast Action
     */
    public static final String STR_BOOT_COMPLETED_ACTION = "com.dalsaria.action.STR_BOOT_COMPLETED";
}
