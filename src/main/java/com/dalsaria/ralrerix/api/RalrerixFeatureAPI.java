package com.dalsaria.ralrerix.api;

import android.support.annotation.IntDef;
import android.support.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Add a specific interface for B1/B2/X7
 */
@Keep
public final class RalrerixFeatureAPI {

    /**
     * AN SHELL
     */
    @Keep
    public static final class SHELL {

        /**
         * Get cpu memory
         */
        public static final String SHELL_CPU_MEMORY = "cat /proc/meminfo";

        /**
         * Get cpu temperature
         */
        public static final String SHELL_CPU_TEMPERATURE = "cat /proc/mstar_dvfs/temperature";

        /**
         * sync
         */
        public static final String SHELL_SYNC = "sync";

    }


    /**
     * 硬件：db Manager
     */
    @Keep
    public static final class DB_SYSTEM_MANAGER {

        /**
         * send data to frame work @interface appListType
         * 应用名单类型，决定应用的主入口显示不显示
         */

        @Keep
        @IntDef(value = {appListType.DBBLACKLIST_FLAG, appListType.DBWHITELIST_FLAG, appListType.DBUNDISPLAYLIST_FLAG})
        @Retention(RetentionPolicy.CLASS)
        public @interface appListType {
            /**
             * 不显示，但能启动
             */
            public int DBBLACKLIST_FLAG = 1 << 1;
            /**
             * 白名单
             */
            public int DBWHITELIST_FLAG = 1 << 2;
            /**
             * 不显示，且不能启动
             */
            public int DBUNDISPLAYLIST_FLAG = 1 << 3;
        }
    }


    /**
     * AN APP
     */
    @Keep
    public static final class APP {
        /**
         * An Intent key {@link android.content.Context} ACTION
         */
        @Keep
        public static final String FILE_MANAGER = "com.tv.filemanager.os";


        /**
         * An Intent key {@link android.content.Context} ACTION
         */
        @Keep
        public static final String IMAGE_BROWSER = "com.dalsaria.mimir.pictureviewer";

        /**
         * An Intent key {@link android.content.Context} ACTION
         */
        @Keep
        public static final String LAUNCHER = "com.dalsaria.leard.leradlauncher.common";

        /**
         * dangbeisettings B1
         */
        @Keep
        public static final String SETTINGS = "com.dalsaria.leard.settings";

        /**
         * Each APP value is compared as an exact string. A change here must match the string the
         * device actually uses, or lookups silently miss.
         */
        @Keep
        public static final String SOGOU = "com.sohu.inputmethod.sogouoem";


        @Keep
        public static final String SCREENSAVER = "com.dalsaria.ralrerix.screensaver";

        /**
         * 遥控器OTA升级
         */
        @Keep
        public static final String REMOTE_CONTROLL_OTA_UPDATE = "com.dalsaria.ralrerix.ota3435";

        /**
         * An Intent key {@link android.content.Context} ACTION
         */
        @Keep
        public static final String DB_MANAGER_OS = "com.dalsaria.zhushou.os";

        @Keep
        public static final String USER_MANUAL = "com.dalsaria.projector.direction.directionapplication";

        @Keep
        public static final String SPEECH_CLIENT = "com.dalsaria.speech";

        /**
         * rokid number
         */
        @Keep
        public static final String ROKID_CLIENT = "com.rokid.dalsaria";

        /**
         * joylink number
         */

        @Keep
        public static final String JOYLINK_CLIENT = "com.dalsaria.joylink";
        /**
         * update manager number
         */
        @Keep
        public static final String SETTINGS_PRO = "com.dalsaria.leardsettings.pro";
        /**
         * mgtv tv number
         */
        @Keep
        public static final String MG_TV = "com.mgtv.tv";

        /**
         * An Intent key
         */
        @Keep
        public static final String LB_AW_NEW = "com.hpplay.happyplay.aw.new";

        /**
         * AISpeech number
         */
        @Keep
        public static final String AISPEECH_TVUI = "com.aispeech.tvui";

        /**
         * Values outside the com.dalsaria namespace follow. The apps that own them set these
         * values, so they cannot be renamed here.
         */
        @Keep
        public static final String TV_SPORTS = "com.pptv.tvsports";

        @Keep
        public static final String RALRERIX_EDUCATION = "com.dalsaria.leard.literacy";

        @Keep
        public static final String FITNESS = "com.dalsaria.health.fitness.os";

        @Keep
        public static final String QQ_MUSIC = "com.tencent.qqmusictv";

        /**
         * Mixed case is part of the value. Package and string comparisons are case-sensitive, so
         * keep "TVvideo" as written.
         */
        @Keep
        public static final String TV_VIDEO_DY = "com.TVvideo.douyin.os";
    }


}
