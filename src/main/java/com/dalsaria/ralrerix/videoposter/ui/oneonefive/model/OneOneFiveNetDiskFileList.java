/*
 * Holds one page of a folder listing: status fields, the list of entries, the paging values count,
 * offset and limit, the ids aid and cid, and a path list. The toString methods print the lists
 * through List.toString, which calls each element's own toString. Data.isFolder is the only method
 * with logic beyond printing.
 */
package com.dalsaria.ralrerix.videoposter.ui.oneonefive.model;

import android.text.TextUtils;

import java.util.List;

public class OneOneFiveNetDiskFileList {
    public boolean state;
    public String message;
    public String code;
    /**
     * Not initialised, so it stays null unless the reply filled it; a caller must check before
     * iterating.
     */
    public List<Data> data;
    public int count;
    public int offset;
    public int limit;
    public String aid;
    public String cid;
    /**
     * Also left null when absent; its elements print through Path.toString.
     */
    public List<Path> path;

    @Override
    public String toString() {
        return "OneOneFiveNetDiskFileList{" +
                "state=" + state +
                ", message='" + message + '\'' +
                ", code='" + code + '\'' +
                ", data=" + data +
                ", count=" + count +
                ", offset=" + offset +
                ", limit=" + limit +
                ", aid='" + aid + '\'' +
                ", cid='" + cid + '\'' +
                ", path=" + path +
                '}';
    }

    public static class Data {
        public String fid;
        public String aid;
        public String pid;
        public String fc;
        public String fn;
        public String fco;
        public String pc;
        public long upt;
        public long uet;
        public long uppt;
        public long fs;
        public int isv;
        public long modifyTime;

        /**
         * True only when fc is exactly "0"; TextUtils.equals handles null, so a missing fc gives
         * false, and values such as "1" or " 0" also give false, so those entries are treated as
         * files.
         */
        public boolean isFolder() {
            return TextUtils.equals(fc, "0");
        }

        @Override
        public String toString() {
            return "Data{" +
                    "fid='" + fid + '\'' +
                    ", aid='" + aid + '\'' +
                    ", pid='" + pid + '\'' +
                    ", fc='" + fc + '\'' +
                    ", fn='" + fn + '\'' +
                    ", fco='" + fco + '\'' +
                    ", pc='" + pc + '\'' +
                    ", upt=" + upt +
                    ", uet=" + uet +
                    ", uppt=" + uppt +
                    ", fs=" + fs +
                    ", isv=" + isv +
                    ", modifyTime=" + modifyTime +
                    '}';
        }
    }

    public static class Path {
        public String name;
        public String aid;
        public String cid;
        public String pid;
        public String p_cid;

        @Override
        public String toString() {
            return "Path{" +
                    "name='" + name + '\'' +
                    ", aid='" + aid + '\'' +
                    ", cid='" + cid + '\'' +
                    ", pid='" + pid + '\'' +
                    ", p_cid='" + p_cid + '\'' +
                    '}';
        }
    }
}
