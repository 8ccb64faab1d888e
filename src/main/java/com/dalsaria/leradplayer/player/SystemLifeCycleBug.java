/*
 * Declares a single hook to be called when a surface is destroyed.
 */
package com.dalsaria.leradplayer.player;

public interface SystemLifeCycleBug {

    void onSurfaceDestroy();
}
