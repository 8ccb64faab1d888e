package com.dalsaria.ralrerix.videoposter.ui.mediascraper;

/**
 * Tags of a TV show's NFO (root element tvshow, usually the folder's tvshow.nfo).
 */
public class ShowTags extends BaseTags {
}
