package com.dalsaria.ralrerix.videoposter.util;

import android.text.TextUtils;

import com.dalsaria.leradplayer.util.RalrerixMediaUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Directory listing that the player's Blu-ray navigation asks for (BDMV folders on local disks).
 */
public class BlurayDirUtil {

    /**
     * Lists the names of the entries of a local folder. When ext is given, only names ending in it
     * (case-insensitive) are returned. A missing or unreadable folder gives null.
     */
    public static RalrerixMediaUtil.DirListListener createDirListener() {
        return (path, ext) -> {
            if (TextUtils.isEmpty(path)) {
                return null;
            }
            File dir = new File(path);
            String[] names = dir.list();
            if (names == null) {
                return null;
            }
            if (TextUtils.isEmpty(ext)) {
                return names;
            }
            String suffix = ext.toLowerCase(Locale.ROOT);
            List<String> result = new ArrayList<>();
            for (String name : names) {
                if (name.toLowerCase(Locale.ROOT).endsWith(suffix)) {
                    result.add(name);
                }
            }
            return result.toArray(new String[0]);
        };
    }
}
