package com.zenderex.godzilla.bean;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** MIME types of common file extensions. */
public final class MimeUtils {
    private static final Map<String, String> EXTENSION_TO_MIME = new HashMap<>();

    static {
        put("video/mp4", "mp4", "m4v");
        put("video/x-matroska", "mkv");
        put("video/avi", "avi");
        put("video/quicktime", "mov");
        put("video/3gpp", "3gp", "3gpp");
        put("video/mpeg", "mpeg", "mpg");
        put("video/mp2ts", "ts", "m2ts");
        put("video/x-ms-wmv", "wmv");
        put("video/x-flv", "flv");
        put("video/webm", "webm");
        put("video/vnd.rn-realvideo", "rmvb", "rm");
        put("audio/mpeg", "mp3");
        put("audio/mp4", "m4a");
        put("audio/x-wav", "wav");
        put("audio/flac", "flac");
        put("audio/ogg", "ogg");
        put("audio/aac", "aac");
        put("audio/x-matroska", "mka");
        put("image/jpeg", "jpg", "jpeg");
        put("image/png", "png");
        put("image/gif", "gif");
        put("image/bmp", "bmp");
        put("image/webp", "webp");
        put("text/plain", "txt", "srt", "ass", "ssa", "lrc", "md");
        put("text/html", "html", "htm");
        put("text/xml", "xml", "nfo");
        put("application/pdf", "pdf");
        put("application/msword", "doc");
        put("application/vnd.openxmlformats-officedocument.wordprocessingml.document", "docx");
        put("application/vnd.ms-excel", "xls");
        put("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "xlsx");
        put("application/vnd.ms-powerpoint", "ppt", "pps");
        put("application/vnd.openxmlformats-officedocument.presentationml.presentation", "pptx");
        put("application/zip", "zip");
        put("application/vnd.android.package-archive", "apk");
    }

    private MimeUtils() {
    }

    private static void put(String mime, String... extensions) {
        for (String extension : extensions) {
            EXTENSION_TO_MIME.put(extension, mime);
        }
    }

    /** The MIME type of the extension (without the dot), null when unknown. */
    public static String guessMimeTypeFromExtension(String extension) {
        if (extension == null || extension.isEmpty()) {
            return null;
        }
        return EXTENSION_TO_MIME.get(extension.toLowerCase(Locale.ROOT));
    }
}
