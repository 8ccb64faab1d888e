package app.storage;

import java.io.File;

/**
 * Folder checks.
 */
public final class DirectoryUtils {
    private DirectoryUtils() {
    }

    /** The folder exists (or can be made) and is writable. */
    public static boolean canWriteDirectory(String directory) {
        File dir = new File(directory);
        return (dir.isDirectory() || dir.mkdirs()) && dir.canWrite();
    }
}
