package com.dalsaria.alps.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class FileUtil {

    private FileUtil() {
    }

    /** the file's text, or null when it can't be read */
    public static String getStringFromFile(String path) {
        try {
            File f = new File(path);
            if (!f.isFile()) {
                return null;
            }
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).trim();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    public static boolean writetoFile(String path, String content, boolean append) {
        try (FileWriter w = new FileWriter(path, append)) {
            w.write(content);
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }
}
