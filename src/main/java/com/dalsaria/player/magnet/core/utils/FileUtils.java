package com.dalsaria.player.magnet.core.utils;

import java.io.File;

/**
 * File helpers of the torrent code.
 */
public class FileUtils {

    /** Deletes a folder with everything in it; answers whether it is gone. */
    public static boolean deleteDirectory(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDirectory(child);
                } else {
                    child.delete();
                }
            }
        }
        return dir.delete();
    }
}
