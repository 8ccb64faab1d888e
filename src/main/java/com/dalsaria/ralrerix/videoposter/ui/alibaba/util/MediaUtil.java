/*
 * Decides from a file name's extension whether it names a media file. isMediaFile takes the text
 * from the last dot onward; unless videoOnly is set, it first looks for an exact, case-insensitive
 * audio extension, then checks whether the lowercased suffix contains any video entry.
 */
package com.dalsaria.ralrerix.videoposter.ui.alibaba.util;

import android.text.TextUtils;

public class MediaUtil {

    private static String[] audioFileType = new String[]{".mp3", ".wma", ".aac", ".ogg", ".m4a", ".ac3", ".ec3",
            ".dtshd", ".ra", ".wav", ".cd", ".amr", ".mp2", ".ape", ".dts", ".flac", ".midi",
            ".mid"};
    private static String[] videoFileType = new String[]{".avi", ".asf", ".wmv", ".m2t", ".mts", ".ts", ".mpg",
            ".m2p", ".mp4", ".flv", ".swf", ".vob", ".mkv", ".divx", ".xvid", ".mov", ".rmvb",
            ".rv", ".3gp", ".3g2", ".dat", ".pmp", ".tp", ".trp", ".rm", ".webm", ".m2ts",
            ".ssif", ".mpeg", ".mpe", "m3u8", ".bdmv", ".m4v", ".m2v", ".mka", ".mplt",
            ".mp4", "f4v","iso"};
    private static String[] subtitleFileType=new String[]{".ass",".scc",".srt",".stl"};

    public static boolean isMediaFile(String filename, boolean videoOnly) {
        // Empty names and names starting with a dot, such as ".mp4", are rejected before any
        // extension check.
        if (TextUtils.isEmpty(filename) || filename.startsWith(".")) {
            return false;
        }
        try {
            // A name with no dot makes lastIndexOf return -1, so substring throws and the catch
            // below turns that into false.
            String fileType = filename.substring(filename.lastIndexOf("."));
            if (!videoOnly) {
                for (String anAudioFileType : audioFileType) {
                    // This compares everything from the last dot with the whole extension, ignoring
                    // case, so "a.mp3x" does not match ".mp3".
                    if (fileType.equalsIgnoreCase(anAudioFileType)) {
                        return true;
                    }
                }
            }
            for (String aVideoFileType : videoFileType) {
                // Containment rather than equality decides here: "Movie.MKV" gives ".MKV",
                // lowercased to ".mkv", which contains the ".mkv" entry and matches.
                if (fileType.toLowerCase().contains(aVideoFileType)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
