package com.dalsaria.taltebex.ui;

/**
 * Corner a float ad is pinned to.
 */
public enum AdContainerAlign {
    DEFAULT, LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM
}
