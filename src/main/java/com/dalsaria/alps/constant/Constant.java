/*
 * Holds the SDK's fixed strings: the preference file name and keys, default action names, and file
 * paths under external storage.
 */
package com.dalsaria.alps.constant;

import android.os.Environment;

/**
 * @description 常量类
 */

public class Constant {

    public static class SP {

        public static final String ALPS_SP = "alps_sp"; // sp
        public static final String KEY_RUN_TIME_RECORD_TIMESTAMP = "key_run_time_record_timestamp"; // 上次记录运行时间的时间戳（ms）
        public static final String KEY_RUN_TIME_SUM = "key_run_time_sum"; // 总运行时间（ms）
        public static final String KEY_UUID = "key_uuid"; // uuid
    }

    public static class ACTION {
        public static final String NOT_INSERT = "not_insert"; // 未指定事件时使用的默认action
        public static final String NOT_RECORD_IN_DB = "not_record_in_db";
    }


    public static class File {

        /**
         * These paths are built once, when this nested class is first loaded, from the external
         * storage directory Android reports at that time. Inside this file the class name shadows
         * java.io.File.
         */
        public static final String TOTAL_TIME_SUM_PATH = Environment.getExternalStorageDirectory() + "/time_sum"; // 总运行时间

        public static final String KEY_UUID = Environment.getExternalStorageDirectory() + "/.uuid"; // uuid
    }

}
