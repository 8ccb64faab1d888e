package com.dalsaria.alps.util;

import com.google.gson.Gson;

import java.util.HashMap;

public final class ConvertUtil {

    private ConvertUtil() {
    }

    /** the map as a JSON object ("{}" for null) */
    public static String HashMapToJson(HashMap<String, String> map) {
        return new Gson().toJson(map == null ? new HashMap<String, String>() : map);
    }

    /** the text without line breaks, tabs and quotes, so that it fits in one JSON value */
    public static String StringToClean(String s) {
        if (s == null) {
            return "";
        }
        return s.replaceAll("[\\r\\n\\t]+", " ").replace("\"", "'").trim();
    }
}
