package com.dalsaria.ralrerix.videoposter.ui.mediascraper;

/**
 * One image named by an NFO file (a poster or a backdrop): its address, either as written in the
 * NFO (http or file address) or a local image beside the NFO.
 */
public class ScraperImage {
    private final String thumbUrl;

    public ScraperImage(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }
}
