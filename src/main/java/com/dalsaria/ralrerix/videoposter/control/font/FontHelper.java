/*
 * Provides typefaces from bundled font assets and copies the fallback font asset out to a file
 * path given by RalrerixMediaUtil. Each XLazy wraps a lambda that creates its Typeface from the
 * application's assets, so VideoPosterApplication.instance must be set before that lambda runs.
 */
package com.dalsaria.ralrerix.videoposter.control.font;

import android.graphics.Typeface;

import com.dalsaria.ralrerix.videoposter.application.VideoPosterApplication;
import com.dalsaria.leradplayer.util.RalrerixMediaUtil;
import com.dalsaria.xfunc.usage.XLazy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FontHelper {

    public static final XLazy<Typeface> CN_BLOD = new XLazy<>(() -> Typeface.createFromAsset(VideoPosterApplication.instance.getAssets(), "fonts/DroidSansFallback.ttf"));
    /**
     * CN_BLOD and CN_NORMAL read the same asset file.
     */
    public static final XLazy<Typeface> CN_NORMAL = new XLazy<>(() -> Typeface.createFromAsset(VideoPosterApplication.instance.getAssets(), "fonts/DroidSansFallback.ttf"));
    public static final XLazy<Typeface> NUM_NORMAL = new XLazy<>(() -> Typeface.createFromAsset(VideoPosterApplication.instance.getAssets(), "fonts/Roboto-Condensed.ttf"));

    private FontHelper() {
    }

    /**
     * Copies the bundled fallback font to the path from RalrerixMediaUtil.getFontPath, at most once.
     */
    public static void copyFont() throws Exception {
        File fontFile = new File(RalrerixMediaUtil.getFontPath(VideoPosterApplication.instance));
        if (fontFile.exists()) {
            return;
        }

        // The data is written to a .tmp sibling and renamed at the end, so the target path, whose
        // existence ends the copy early, only appears after every byte is written. A .tmp file
        // left from a failed run is reused and overwritten.
        File tmpFile = new File(fontFile.getPath() + ".tmp");
        tmpFile.createNewFile();

        try (InputStream myInput = VideoPosterApplication.instance.getAssets().open("fonts/DroidSansFallback.ttf");
             OutputStream myOutput = new FileOutputStream(tmpFile)) {

        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) != -1) {
            myOutput.write(buffer, 0, length);
        }

        myOutput.flush();
        myOutput.close();
        myInput.close();
        }
        if (!tmpFile.renameTo(fontFile)) {
            tmpFile.delete();
            throw new IOException("Could not move font file into place");
        }
    }
}
