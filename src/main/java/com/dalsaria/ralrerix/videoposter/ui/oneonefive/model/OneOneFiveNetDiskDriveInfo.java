/*
 * Holds an account information reply as plain public fields: top-level state, message and code,
 * and a Data block with user fields, a space block and a VIP block. The space block splits into
 * total, remaining and used amounts, each with a numeric size and a separate formatted text. Every
 * class in the tree is Serializable, so a whole instance can be written with Java serialization.
 * Each toString prints its own fields and calls into its children, so printing the root prints the
 * whole tree.
 */
package com.dalsaria.ralrerix.videoposter.ui.oneonefive.model;

import java.io.Serializable;

public class OneOneFiveNetDiskDriveInfo implements Serializable {
    public boolean state;
    public String message;
    public String code;
    public Data data;

    @Override
    public String toString() {
        return "OneOneFiveNetDiskDriveInfo{" +
                "state=" + state +
                ", message='" + message + '\'' +
                ", code='" + code + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Fields are not initialised, so any part missing from the reply stays null; toString then
     * prints null for that child instead of failing.
     */
    public static class Data implements Serializable {
        public String user_id;
        public String user_name;
        public String user_face_m;
        public SpaceInfo rt_space_info;
        public VIPInfo vip_info;

        @Override
        public String toString() {
            return "Data{" +
                    "user_id='" + user_id + '\'' +
                    ", user_name='" + user_name + '\'' +
                    ", user_face_m='" + user_face_m + '\'' +
                    ", rt_space_info=" + rt_space_info +
                    ", vip_info=" + vip_info +
                    '}';
        }

        public static class VIPInfo implements Serializable {
            public String level_name;
            public String expire;

            @Override
            public String toString() {
                return "VIPInfo{" +
                        "level_name='" + level_name + '\'' +
                        ", expire='" + expire + '\'' +
                        '}';
            }
        }

        /**
         * Total, remaining and used amounts are separate objects; nothing here keeps size and
         * size_format in step or checks that used plus remaining equals total.
         */
        public static class SpaceInfo implements Serializable {
            public Total all_total;
            public Remain all_remain;
            public Use all_use;

            @Override
            public String toString() {
                return "SpaceInfo{" +
                        "all_total=" + all_total +
                        ", all_remain=" + all_remain +
                        ", all_use=" + all_use +
                        '}';
            }

            /**
             * Use, Remain and Total share the same shape; a field type added to any of them must
             * also be Serializable, or serializing the enclosing object throws
             * NotSerializableException.
             */
            public static class Use implements Serializable {
                /**
                 * Held as a long, so amounts past the int limit of about 2.1 billion fit without
                 * overflow.
                 */
                public long size;
                public String size_format;

                @Override
                public String toString() {
                    return "Use{" +
                            "size=" + size +
                            ", size_format='" + size_format + '\'' +
                            '}';
                }
            }

            public static class Remain implements Serializable {
                public long size;
                public String size_format;

                @Override
                public String toString() {
                    return "Remain{" +
                            "size=" + size +
                            ", size_format='" + size_format + '\'' +
                            '}';
                }
            }

            public static class Total implements Serializable {
                public long size;
                public String size_format;

                @Override
                public String toString() {
                    return "Total{" +
                            "size=" + size +
                            ", size_format='" + size_format + '\'' +
                            '}';
                }
            }
        }

    }
}
