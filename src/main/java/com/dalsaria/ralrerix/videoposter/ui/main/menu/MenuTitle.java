/*
 * Maps each menu entry to its localized title, which ResUtil resolves once when the enum class is
 * first loaded. convertType finds an entry by that exact text and never returns null.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.menu;

import android.text.TextUtils;

import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.util.ResUtil;

public enum MenuTitle {
    MENU_VIDEOLIB(ResUtil.getString(R.string.menu_video_lib)),
    MENU_FILEMANAGER(ResUtil.getString(R.string.menu_local_file)),
    MENU_NETDISK(ResUtil.getString(R.string.menu_network_file)),
    MENU_MEDIASTREAM(ResUtil.getString(R.string.menu_media_stream)),
    MENU_SETTING(ResUtil.getString(R.string.menu_setting)),
    MENU_IMPORTVIDEO(ResUtil.getString(R.string.main_import));

    String title;

    MenuTitle(String title) {
        this.title = title;
    }

    public static MenuTitle convertType(String title) {
        for (MenuTitle type : values()) {
            if (TextUtils.equals(type.getTitle(), title)) {
                return type;
            }
        }
        // A null title or one that matches no entry yields MENU_VIDEOLIB, so callers always get a
        // usable entry.
        return MENU_VIDEOLIB;
    }

    public final String getTitle() {
        return title;
    }
}
