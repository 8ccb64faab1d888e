package com.dalsaria.ralrerix.videoposter.ui.samba.sort;

public class SortConstants {
    //排序结果
    public static final int SORT_NAME_P = 0;//姓名排序 正序
    public static final int SORT_NAME_N = 1;//姓名排序 逆序
    public static final int SORT_TIME_P = 2;//时间排序 正序
    public static final int SORT_TIME_N = 3;//时间排序 逆序
}
