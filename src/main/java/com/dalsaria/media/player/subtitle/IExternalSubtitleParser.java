package com.dalsaria.media.player.subtitle;

/**
 * An external subtitle file opened by path, asked for the subtitle to show at a time stamp.
 */
public interface IExternalSubtitleParser {

    int open(String path);

    int open();

    int close();

    ExternalSubtitleParser.ExternalSubtitleInfo getExternalSubtitleInfo(long stamp);
}
