/*
 * Plain holder for a movie match result nested as code, data and message. Its data.data carries a
 * filename and a Match with title, cast, score, categories, tags and description fields.
 */
package com.dalsaria.leradplayer.bean;

import java.util.List;

public class MovieInfo {

    public int code;
    public Data1 data;
    public String message;

    public static class Data1 {
        public Data2 data;

        public static class Data2 {
            public String filename;
            public Match match;

            public static class Match {
                public String title;
                public String actor;
                public String director;
                public String stitle;
                public String score;
                public String imgh;
                public String imgv;
                public String cate;
                public String area;
                public int year;
                public String script_cate;
                /**
                 * Each HotDes pairs a description with a keyword and a color value, all kept as
                 * strings.
                 */
                public List<HotDes> hotDes;
                public String desc;
                public String tags;
                public String pinyin;
                public String manual_cate;
                /**
                 * Each Actor has only a picture and a title.
                 */
                public List<Actor> actors;

                public static class HotDes {
                    public String des;
                    public String keyword;
                    public String color;
                }

                public static class Actor {
                    public String pic;
                    public String title;
                }
            }
        }
    }
}
