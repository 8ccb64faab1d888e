package com.dalsaria.ralrerix.videoposter.ui.mediascraper;

import java.util.ArrayList;
import java.util.List;

/**
 * What an NFO file tells about a video: title, plot, rating, id and its posters. MovieTags,
 * ShowTags and EpisodeTags add what their kind of NFO holds.
 */
public abstract class BaseTags {
    private String title;
    private String plot;
    private float rating;
    private long videoId;
    private final List<ScraperImage> posters = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    void setTitle(String title) {
        this.title = title;
    }

    public String getPlot() {
        return plot;
    }

    void setPlot(String plot) {
        this.plot = plot;
    }

    public float getRating() {
        return rating;
    }

    void setRating(float rating) {
        this.rating = rating;
    }

    public long getVideoId() {
        return videoId;
    }

    void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public List<ScraperImage> getPosters() {
        return posters;
    }
}
