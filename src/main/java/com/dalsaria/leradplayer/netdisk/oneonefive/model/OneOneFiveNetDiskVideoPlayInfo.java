/*
 * Mirrors a play-info response as plain public fields. A top-level state flag, message and code
 * sit beside a map from string keys to Data entries. Each entry gives a file name, size, pick code
 * and sha1, and holds its link inside a nested Url object.
 */
package com.dalsaria.leradplayer.netdisk.oneonefive.model;

import java.util.Map;

/**
 * 播放信息实体类
 */
public class OneOneFiveNetDiskVideoPlayInfo {

    public boolean state;
    public String message;
    public int code;
    /**
     * Keyed by string, so one response can hold several entries; empty or null when the server
     * sends none.
     */
    public Map<String, Data> data;

    @Override
    public String toString() {
        return "OneOneFiveNetDiskVideoPlayInfo{" +
                "state=" + state +
                ", message='" + message + '\'' +
                ", code=" + code +
                ", data=" + data +
                '}';
    }

    public static class Data {
        public Url url;
        public String file_name;
        /**
         * The file size is kept as a String, not a number, so it must be parsed before any
         * arithmetic.
         */
        public String file_size;
        public String pick_code;
        public String sha1;

        /**
         * Leaves out url, so a printed entry shows no link even when one is present.
         */
        @Override
        public String toString() {
            return "Data{" +
                    "file_name='" + file_name + '\'' +
                    ", file_size='" + file_size + '\'' +
                    ", pick_code='" + pick_code + '\'' +
                    ", sha1='" + sha1 + '\'' +
                    '}';
        }


        public static class Url {

            public String url;


            @Override
            public String toString() {
                return "Url{" +
                        "url='" + url + '\'' +
                        '}';
            }
        }
    }
}
