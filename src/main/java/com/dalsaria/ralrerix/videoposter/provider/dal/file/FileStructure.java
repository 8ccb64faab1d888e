package com.dalsaria.ralrerix.videoposter.provider.dal.file;

/**
 * Folder names inside a {@link FileAccessor} area.
 */
public final class FileStructure {

    /**
     * Files received from a phone through the media-stream page.
     */
    public static final String FAST_FILE = "fast_file";

    /**
     * Uploads still being received.
     */
    public static final String FAST_FILE_TEMP = "fast_file_temp";

    private FileStructure() {
    }
}
