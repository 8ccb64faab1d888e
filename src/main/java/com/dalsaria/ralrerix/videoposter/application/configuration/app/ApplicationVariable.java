/*
 * Keeps mutable static flags, grouped by page, that screens write and read to share UI state with
 * each other.
 */
package com.dalsaria.ralrerix.videoposter.application.configuration.app;

/*
 * 把一些可以枚举的情况,加上静态变量用于标记和跨界面展示.特点是频繁依赖，频繁改变的.
 */
public class ApplicationVariable {

    private ApplicationVariable() {
    }

    /*
     * 主页 变量
     */
    public static class HomePage {

        public static boolean isVerticalScrolling = false;
    }
}
