package com.dalsaria.leradplayer.bean;

import java.util.List;

/**
 * Holds a response of code, message and data, where data.list gives each subtitle's path and name.
 */
public class OnlineSubtitle {

    public int code;
    public String message;

    public Data data;

    public static class Data {

        public List<Subtitle> list;

        public static class Subtitle {
            public String path;
            public String name;
        }
    }
}
