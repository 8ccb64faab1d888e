package com.dalsaria.ralrerix.videoposter.ui.mediascraper;

/**
 * Tags of one episode's NFO (root element episodedetails): the episode number and the show it
 * belongs to (read from the tvshow.nfo of its folder or of the folder above), null when none.
 */
public class EpisodeTags extends BaseTags {
    private int episode;
    private ShowTags showTags;

    public int getEpisode() {
        return episode;
    }

    void setEpisode(int episode) {
        this.episode = episode;
    }

    public ShowTags getShowTags() {
        return showTags;
    }

    void setShowTags(ShowTags showTags) {
        this.showTags = showTags;
    }
}
