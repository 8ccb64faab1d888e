package com.dalsaria.ralrerix.videoposter.ui.mediascraper;

import android.net.Uri;

import java.io.File;

/**
 * Finds the poster image that lies beside a video's NFO file: first one named after the video
 * ("Name-poster.jpg", "Name.jpg", ...), then the folder's own ("poster.jpg", "folder.jpg",
 * "cover.jpg"), each as jpg, jpeg or png.
 */
public class LocalImages {

    private static final String[] EXTENSIONS = {".jpg", ".jpeg", ".png"};
    private static final String[] FOLDER_NAMES = {"poster", "folder", "cover"};

    /**
     * @param nfoUri file address of the NFO file (it need not exist)
     * @return file address of the poster, null when there is none
     */
    public static Uri findPoster(Uri nfoUri) {
        if (nfoUri == null || nfoUri.getPath() == null) {
            return null;
        }
        File nfo = new File(nfoUri.getPath());
        File dir = nfo.getParentFile();
        if (dir == null) {
            return null;
        }
        String base = nfo.getName();
        int dot = base.lastIndexOf('.');
        if (dot > 0) {
            base = base.substring(0, dot);
        }
        for (String name : new String[]{base + "-poster", base}) {
            File f = find(dir, name);
            if (f != null) {
                return Uri.fromFile(f);
            }
        }
        for (String name : FOLDER_NAMES) {
            File f = find(dir, name);
            if (f != null) {
                return Uri.fromFile(f);
            }
        }
        return null;
    }

    private static File find(File dir, String name) {
        for (String ext : EXTENSIONS) {
            File f = new File(dir, name + ext);
            if (f.isFile()) {
                return f;
            }
        }
        return null;
    }
}
