package com.dalsaria.ralrerix.videoposter.ui.mediascraper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Local scraping rules: what the NFO files and images beside a video give the import. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NfoParserTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static File write(File f, String text) throws IOException {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    private static BaseTags parse(File f) {
        return NfoParser.getTagForFile(Uri.fromFile(f), RuntimeEnvironment.getApplication());
    }

    @Test
    public void movieNfoGivesTitlePlotRatingPosterAndBackdrop() throws IOException {
        File dir = tmp.newFolder("films");
        File nfo = write(new File(dir, "Sintel.2010.nfo"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<movie>"
                + "<title>Sintel</title><plot>A girl looks for her dragon.</plot><outline>Dragon quest</outline>"
                + "<ratings><rating name=\"imdb\"><value>7.4</value></rating></ratings>"
                + "<thumb aspect=\"poster\">http://img.example/sintel.jpg</thumb><thumb aspect=\"banner\">b.jpg</thumb>"
                + "<fanart><thumb>sintel-fanart.jpg</thumb></fanart></movie>");

        BaseTags tags = parse(nfo);

        assertTrue(tags instanceof MovieTags);
        MovieTags movie = (MovieTags) tags;
        assertEquals("Sintel", movie.getTitle());
        assertEquals("A girl looks for her dragon.", movie.getPlot());
        assertEquals("Dragon quest", movie.getDesc());
        assertEquals(7.4f, movie.getRating(), 0.001f);
        assertEquals(1, movie.getPosters().size());
        assertEquals("http://img.example/sintel.jpg", movie.getPosters().get(0).getThumbUrl());
        // a relative name lies beside the NFO
        assertEquals(Uri.fromFile(new File(dir, "sintel-fanart.jpg")).toString(), movie.getBackdrops().get(0).getThumbUrl());
    }

    @Test
    public void episodeNfoJoinsTheShowOfItsFolderOrTheFolderAbove() throws IOException {
        File show = tmp.newFolder("Show");
        write(new File(show, "tvshow.nfo"), "<tvshow><title>Elephants Dream</title><plot>Two men in a machine.</plot>"
                + "<rating>6.5</rating><id>4711</id></tvshow>");
        File episode = write(new File(show, "Season 1/Show.S01E02.nfo"),
                "<episodedetails><title>Part two</title><episode>2</episode></episodedetails>");

        EpisodeTags tags = (EpisodeTags) parse(episode);

        assertEquals("Part two", tags.getTitle());
        assertEquals(2, tags.getEpisode());
        ShowTags showTags = tags.getShowTags();
        assertNotNull(showTags);
        assertEquals("Elephants Dream", showTags.getTitle());
        assertEquals(6.5f, showTags.getRating(), 0.001f);
        assertEquals(4711L, showTags.getVideoId());
    }

    @Test
    public void posterImageBesideTheVideoWhenTheNfoNamesNone() throws IOException {
        File dir = tmp.newFolder("other");
        File nfo = write(new File(dir, "Clip.nfo"), "<movie><title>Clip</title></movie>");
        File folderJpg = write(new File(dir, "folder.jpg"), "x");
        assertEquals(Uri.fromFile(folderJpg).toString(), parse(nfo).getPosters().get(0).getThumbUrl());

        // the video's own poster goes before the folder's
        File own = write(new File(dir, "Clip-poster.png"), "x");
        assertEquals(Uri.fromFile(own), LocalImages.findPoster(Uri.fromFile(nfo)));
        // no NFO at all: LocalImages still finds the poster beside the expected NFO path
        assertEquals(Uri.fromFile(folderJpg), LocalImages.findPoster(Uri.fromFile(new File(dir, "Other.nfo"))));
    }

    @Test
    public void missingBrokenOrForeignNfoGivesNoTags() throws IOException {
        File dir = tmp.newFolder("bad");
        assertNull(parse(new File(dir, "none.nfo")));
        assertNull(parse(write(new File(dir, "broken.nfo"), "<movie><title>x</movie")));
        assertNull(parse(write(new File(dir, "music.nfo"), "<album><title>x</title></album>")));
        assertNull(LocalImages.findPoster(Uri.fromFile(new File(dir, "none.nfo"))));
    }
}
