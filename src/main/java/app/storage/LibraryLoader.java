package app.storage;

import android.content.Context;

import java.io.File;

/**
 * Loads native libraries bundled in the app's library folder; a library that is missing or cannot
 * load throws (UnsatisfiedLinkError).
 */
public final class LibraryLoader {
    private LibraryLoader() {
    }

    public static void loadBundledLibraries(Context context, String[] fileNames) {
        String dir = context.getApplicationInfo().nativeLibraryDir;
        for (String fileName : fileNames) {
            System.load(new File(dir, fileName).getAbsolutePath());
        }
    }
}
