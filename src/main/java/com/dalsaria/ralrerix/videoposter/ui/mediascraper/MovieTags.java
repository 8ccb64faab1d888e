package com.dalsaria.ralrerix.videoposter.ui.mediascraper;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags of a film's NFO (root element movie): the base tags plus a short description (outline,
 * else the plot) and the backdrops (fanart).
 */
public class MovieTags extends BaseTags {
    private String outline;
    private final List<ScraperImage> backdrops = new ArrayList<>();

    public String getDesc() {
        return TextUtils.isEmpty(outline) ? getPlot() : outline;
    }

    void setOutline(String outline) {
        this.outline = outline;
    }

    public List<ScraperImage> getBackdrops() {
        return backdrops;
    }
}
