/*
 * A plain holder pairing a boolean result with a subtitle path.
 */
package com.dalsaria.media.player.subtitle;

public class SubtitleLoadRet {

    public boolean ret;

    public String subtitlePath;

}
