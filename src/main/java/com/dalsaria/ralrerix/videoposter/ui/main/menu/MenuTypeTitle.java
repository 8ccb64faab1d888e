/*
 * String constants for menu titles, held in a SOURCE-retention annotation that is dropped before
 * runtime.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.menu;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface MenuTypeTitle {
    String VIDEOLIB = "视频库";
    String IMPORTVIDEO = "导入视频";
    String SETTING = "设置";
    String FILEMANAGER = "源文件";
    String EMPTY = "";
}
