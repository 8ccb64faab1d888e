package com.dalsaria.leradplayer.subtitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The parsed content of a subtitle file: its captions keyed by start time in milliseconds.
 */
public class TimedTextObject {

    public String title = "";
    public String fileName = "";
    public Map<String, Style> styling = new HashMap<>();
    public TreeMap<Integer, Caption> captions = new TreeMap<>();
    public List<String> warnings = new ArrayList<>();

    /** Adds a caption; two captions that start at the same millisecond are kept apart by 1 ms. */
    void addCaption(Caption caption) {
        int key = caption.start.getMseconds();
        while (captions.containsKey(key)) {
            key++;
        }
        captions.put(key, caption);
    }
}
