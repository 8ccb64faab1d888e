/*
 * Holds a fixed table that maps the integer indices 0 to 7 to labels for app and device info
 * fields, with index 0 using the UUID key constant.
 */
package com.zenderex.logupdate;

import java.util.HashMap;
import java.util.Map;

final class Configuration {

    /** 设备唯一号 */
    protected final static String KEY_UUID = "UUID";


    protected final static Map<Integer, String> mInfo = new HashMap<Integer, String>() {
        {
            put(0, KEY_UUID);
            put(1, "应用版本");
            put(2, "渠道号");
            put(3, "系统版本");
            put(4, "网络状态");
            put(5, "IP地址");
            put(6, "设备信息");
            put(7, "厂商信息");
        }
    };


}
