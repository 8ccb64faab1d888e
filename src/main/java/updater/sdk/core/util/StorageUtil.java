package updater.sdk.core.util;

import java.io.File;

public final class StorageUtil {

    private StorageUtil() {
    }

    /**
     * Bytes free for this app at the folder.
     */
    public static long getAvailableSize(String dir) {
        File file = new File(dir);
        while (file != null && !file.exists()) {
            file = file.getParentFile();
        }
        return file == null ? 0 : file.getUsableSpace();
    }
}
