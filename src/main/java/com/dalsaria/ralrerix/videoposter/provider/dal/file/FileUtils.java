package com.dalsaria.ralrerix.videoposter.provider.dal.file;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Path and file helpers. Paths use '/' and may be local paths or URLs.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * The last path segment: "/a/b/c.mkv" gives "c.mkv".
     */
    public static String getName(String path) {
        if (path == null) {
            return null;
        }
        String p = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        return p.substring(p.lastIndexOf('/') + 1);
    }

    /**
     * The name without its last extension: "c.part1.mkv" gives "c.part1"; a name without a dot is
     * returned as it is.
     */
    public static String stripExtensionFromName(String name) {
        if (name == null) {
            return null;
        }
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * The extension after the last dot, without the dot; "" when there is none.
     */
    public static String getExtension(String name) {
        if (name == null) {
            return null;
        }
        int dot = name.lastIndexOf('.');
        int slash = name.lastIndexOf('/');
        return dot > slash && dot >= 0 ? name.substring(dot + 1) : "";
    }

    /**
     * The path of the parent: "/a/b/c.mkv" gives "/a/b".
     */
    public static String getParentUrl(String path) {
        if (path == null) {
            return null;
        }
        String p = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        int slash = p.lastIndexOf('/');
        return slash > 0 ? p.substring(0, slash) : (slash == 0 ? "/" : "");
    }

    /**
     * The name of the parent folder: "/a/b/c.mkv" gives "b".
     */
    public static String getParentName(String path) {
        return getName(getParentUrl(path));
    }

    /**
     * True for a file path or a file: URI (no scheme counts as a file path).
     */
    public static boolean isLocal(Uri uri) {
        if (uri == null) {
            return false;
        }
        String scheme = uri.getScheme();
        return scheme == null || "file".equalsIgnoreCase(scheme);
    }

    /**
     * Copies the asset to the path; false when the asset is missing or the copy fails.
     */
    public static boolean copyFileFromAssets(Context context, String assetName, String path) {
        File target = new File(path);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = context.getAssets().open(assetName);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (Exception e) {
            target.delete();
            return false;
        }
    }
}
