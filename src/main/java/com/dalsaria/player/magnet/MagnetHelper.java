package com.dalsaria.player.magnet;

import com.dalsaria.player.magnet.stream.Streamer;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Hands a torrent's file (as it downloads) to the local stream server and answers the http URL
 * the player plays it from.
 */
public class MagnetHelper {

    /**
     * @param filePath the file in the download folder
     * @param size     the file's full size, which the server announces while it is still growing
     */
    public static String play(String filePath, long size) {
        Streamer streamer = Streamer.getInstance();
        File file = new File(filePath);
        streamer.setStreamSrc(file, null);
        streamer.setLength(size);
        try {
            return Streamer.URL + "/" + URLEncoder.encode(file.getName(), "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return Streamer.URL + "/" + file.getName();
        }
    }
}
