/*
 * Holds fixed Chinese display labels for home-screen sections; the private constructor keeps the
 * outer holder from being instantiated.
 */
package com.dalsaria.ralrerix.videoposter.provider.bll.application.configuration.constant;

public class Constant {

    private Constant() {
    }

    public class HOME {
        public static final String HOME_APP_RECENT = "观看记录";
        public static final String HOME_APP_COLLECTION = "将应用添加到桌面";
        public static final String HOME_APP_MINE = "我的应用";

    }
}
