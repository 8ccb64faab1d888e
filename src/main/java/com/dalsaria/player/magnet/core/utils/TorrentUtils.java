package com.dalsaria.player.magnet.core.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Fetches .torrent files and keeps each torrent's data in the app's data folder.
 */
public class TorrentUtils {

    public static final String TORRENT_FILE_NAME = "torrent";

    /** Downloads url (http, https or ftp) into file. */
    public static void fetchByHTTP(Context context, String url, File file) throws IOException {
        URLConnection connection = new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        if (connection instanceof HttpURLConnection) {
            int code = ((HttpURLConnection) connection).getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                ((HttpURLConnection) connection).disconnect();
                throw new IOException("HTTP " + code + " for " + url);
            }
        }
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
            FileIOUtils.copy(in, out);
        }
    }

    /** The folder of a torrent's data: files/&lt;id&gt;. */
    public static File torrentDataDir(Context context, String id) {
        File dir = new File(context.getFilesDir(), id);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Saves torrent data as files/&lt;id&gt;/torrent and answers its path. */
    public static String torrentToDataDir(Context context, String id, byte[] data) throws IOException {
        File file = new File(torrentDataDir(context, id), TORRENT_FILE_NAME);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file.getAbsolutePath();
    }
}
