/*
 * The contract for a subtitle source. Callers open a path, list and select tracks, drive its clock
 * with setTime, seek and pause, and close it. Subtitle data and read errors arrive through
 * SubtitleCallback.
 */
package com.dalsaria.media.player.subtitle;

import com.dalsaria.media.player.RalrerixPlayer;

@Deprecated
public interface ISubtitleParser {

    /**
     * Type codes that can be passed as an implementation's parse type.
     */
    int TYPE_INTERNAL = 0;
    int TYPE_EXTERNAL = 1;

    int open(String path);

    int close();

    boolean hasSubtitleStream();

    void setSubtitleCallback(SubtitleCallback subtitleCallback);

    int setSubtitleTrack(int channel, long currentTime);

    String[] getSubtitleTrackLanguage();

    int getSubtitleTrackCount();

    int getSelectedSubtitleTrack();

    void setTime(long newTime);

    void seek(int time);

    void pause(boolean paused);

    /**
     * Adds a read-error notice on top of the player's SubtitleListener.
     */
    interface SubtitleCallback extends RalrerixPlayer.SubtitleListener{

        void onReadError();

    }
}
