package com.dalsaria.ralrerix.videoposter.ui.mediascraper;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads a Kodi-style NFO file (XML with root movie, tvshow or episodedetails) into MovieTags,
 * ShowTags or EpisodeTags. Posters are the root's thumb elements (aspect "poster" or none; a
 * relative name lies beside the NFO), else a poster image beside the NFO; backdrops are the
 * thumbs under fanart. An episode's show comes from the tvshow.nfo of its folder or the folder
 * above.
 */
public class NfoParser {

    private static final String SHOW_NFO = "tvshow.nfo";

    /**
     * @return the tags, or null when the file is missing, is no XML or has another root
     */
    public static BaseTags getTagForFile(Uri uri, Context context) {
        Element root = readRoot(uri, context);
        if (root == null) {
            return null;
        }
        File dir = uri.getPath() == null ? null : new File(uri.getPath()).getParentFile();
        BaseTags tags;
        switch (root.getTagName()) {
            case "movie":
                MovieTags movieTags = new MovieTags();
                movieTags.setOutline(text(root, "outline"));
                for (Element fanart : children(root, "fanart")) {
                    for (Element thumb : children(fanart, "thumb")) {
                        addImage(movieTags.getBackdrops(), thumb, dir);
                    }
                }
                tags = movieTags;
                break;
            case "tvshow":
                tags = new ShowTags();
                break;
            case "episodedetails":
                EpisodeTags episodeTags = new EpisodeTags();
                episodeTags.setEpisode(toInt(text(root, "episode")));
                episodeTags.setShowTags(findShow(dir, context));
                tags = episodeTags;
                break;
            default:
                return null;
        }
        tags.setTitle(text(root, "title"));
        tags.setPlot(text(root, "plot"));
        tags.setRating(rating(root));
        tags.setVideoId(toLong(text(root, "id")));
        for (Element thumb : children(root, "thumb")) {
            String aspect = thumb.getAttribute("aspect");
            if (TextUtils.isEmpty(aspect) || "poster".equals(aspect)) {
                addImage(tags.getPosters(), thumb, dir);
            }
        }
        if (tags.getPosters().isEmpty()) {
            Uri poster = LocalImages.findPoster(uri);
            if (poster != null) {
                tags.getPosters().add(new ScraperImage(poster.toString()));
            }
        }
        return tags;
    }

    private static ShowTags findShow(File dir, Context context) {
        File[] dirs = {dir, dir == null ? null : dir.getParentFile()};
        for (File d : dirs) {
            File show = d == null ? null : new File(d, SHOW_NFO);
            if (show != null && show.isFile()) {
                BaseTags tags = getTagForFile(Uri.fromFile(show), context);
                return tags instanceof ShowTags ? (ShowTags) tags : null;
            }
        }
        return null;
    }

    private static Element readRoot(Uri uri, Context context) {
        if (uri == null) {
            return null;
        }
        InputStream in = null;
        try {
            if ("file".equals(uri.getScheme())) {
                File f = new File(uri.getPath());
                if (!f.isFile()) {
                    return null;
                }
                in = new FileInputStream(f);
            } else {
                in = context.getContentResolver().openInputStream(uri);
            }
            if (in == null) {
                return null;
            }
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
            return doc.getDocumentElement();
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    private static java.util.List<Element> children(Element parent, String name) {
        java.util.List<Element> list = new java.util.ArrayList<>();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node n = nodes.item(i);
            if (n instanceof Element && name.equals(((Element) n).getTagName())) {
                list.add((Element) n);
            }
        }
        return list;
    }

    private static String text(Element parent, String name) {
        java.util.List<Element> list = children(parent, name);
        if (list.isEmpty()) {
            return null;
        }
        String t = list.get(0).getTextContent();
        return t == null ? null : t.trim();
    }

    /** rating as plain text, or the first rating's value under ratings (newer Kodi files). */
    private static float rating(Element root) {
        float r = toFloat(text(root, "rating"));
        if (r > 0) {
            return r;
        }
        for (Element ratings : children(root, "ratings")) {
            for (Element rating : children(ratings, "rating")) {
                r = toFloat(text(rating, "value"));
                if (r > 0) {
                    return r;
                }
            }
        }
        return 0;
    }

    private static void addImage(java.util.List<ScraperImage> list, Element thumb, File dir) {
        String url = thumb.getTextContent() == null ? "" : thumb.getTextContent().trim();
        if (url.isEmpty()) {
            return;
        }
        if (!url.contains("://") && dir != null) {
            File f = url.startsWith("/") ? new File(url) : new File(dir, url);
            url = Uri.fromFile(f).toString();
        }
        list.add(new ScraperImage(url));
    }

    private static int toInt(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long toLong(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static float toFloat(String s) {
        try {
            return s == null ? 0 : Float.parseFloat(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
