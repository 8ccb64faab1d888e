/*
 * Decides from a file name's extension whether it counts as audio or video. Audio extensions must
 * match exactly, ignoring case. Video extensions are matched by containment in the lowercased
 * extension, so entries without a leading dot, such as "m3u8", still match ".m3u8".
 */
package com.dalsaria.ralrerix.videoposter.ui.tianyi.util;

import android.text.TextUtils;

public class MediaUtil {

    private static String[] audioFileType = {
            ".mp3", ".wma", ".aac", ".ogg", ".m4a", ".ac3", ".ec3",
            ".dtshd", ".ra", ".wav", ".cd", ".amr", ".mp2", ".ape",
            ".dts", ".flac", ".midi", ".mid"
    };

    private static String[] videoFileType = {
            ".avi", ".asf", ".wmv", ".m2t", ".mts", ".ts", ".mpg", ".m2p",
            ".mp4", ".flv", ".swf", ".vob", ".mkv", ".divx", ".xvid", ".mov", ".rmvb",
            ".rv", ".3gp", ".3g2", ".dat", ".pmp", ".tp", ".trp", ".rm", ".webm",
            ".m2ts", ".ssif", ".mpeg", ".mpe", "m3u8", ".iso", ".bdmv", ".m4v",
            ".m2v", ".mka", ".mplt", ".mp4", "f4v"
    };

    private static String[] subtitleFileType = {
            ".ass", ".scc", ".srt", ".stl"
    };

    public static boolean isMediaFile(String filename) {
        if (TextUtils.isEmpty(filename)) return false;
        // Names starting with a dot are rejected before any extension check, even one like
        // ".x.mp4".
        if (filename.startsWith(".")) return false;
        try {
            // A name with no dot makes lastIndexOf return -1, so substring(-1) throws; the catch
            // turns that into false.
            String fileType = filename.substring(filename.lastIndexOf("."));
            for (String type : audioFileType) {
                if (fileType.equalsIgnoreCase(type)) return true;
            }
            for (String type : videoFileType) {
                if (fileType.toLowerCase().contains(type)) return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
