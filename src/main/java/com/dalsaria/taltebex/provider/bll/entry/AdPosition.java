package com.dalsaria.taltebex.provider.bll.entry;

/**
 * Ad positions of the SDK; the id is what the ad server and the cache tables use.
 */
public enum AdPosition {
    SPLASH(1),
    AD_EXIT(2),
    VIDEO_PAUSE(3),
    SCREEN_SAVER(4),
    VIDEO_PRE(5),
    VIDEO_FLOAT(6);

    private final int id;

    AdPosition(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
