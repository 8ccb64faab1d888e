/*
 * Integer codes for the four share-file sort modes: by name or by time, each forward or reverse.
 */
package com.dalsaria.ralrerix.videoposter.ui.share.sort;

public class SortConstants {
    public static final int SORT_NAME_P = 0;// 名字正向
    public static final int SORT_NAME_N = 1;// 名字逆向
    public static final int SORT_TIME_P = 2;// 时间正向
    public static final int SORT_TIME_N = 3;// 时间逆向
}
