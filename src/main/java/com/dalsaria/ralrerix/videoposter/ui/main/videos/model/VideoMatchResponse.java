/*
 * Shape of the match endpoint's reply: a status code and message, then one entry per file. Each
 * entry echoes the filename and md5 and holds a list of candidate matches. A match carries a
 * title, description, two image URLs, area, year, type, score and genres.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.videos.model;

import com.dalsaria.ralrerix.videoposter.provider.http.HttpResponse;

import java.util.List;

public class VideoMatchResponse extends HttpResponse {

    public int code;
    public String message;
    public List<Data> data;


    public static class Data {
        public String filename;
        public String md5;
        public List<Match> match;

        public static class Match{

            public String desc;
            public String imgv;
            public String title;
            public String area;
            public String year;
            public String imgh;
            public String type;
            public float score;
            public String[] genres;
        }
    }
}
