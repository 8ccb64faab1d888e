/*
 * Int constants naming each left-menu entry, kept only in source; holders and the menu list
 * compare LeftMenuBean.getType() against them.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.menu;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface MenuType {
    // 表示菜单选项
    int VIDEOLIB = 1;
    int LOCALFILE = 2;
    int NETWORKFILE = 3;
    int MEDIASTREAM = 4;
    int SETTING = 5;
    int IMPORTVIDEO = 6;
    int EMPTY = 7;
}
