package com.dalsaria.ralrerix.videoposter.ui.main.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalsaria.leradplayer.activity.PlayerActivity;
import com.dalsaria.leradplayer.util.PlayerSetting;
import com.dalsaria.ralrerix.videoposter.ProgramDriver;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.event.UpdateRecordEvent;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoMatchItem;
import com.dalsaria.ralrerix.videoposter.ui.main.videos.dialog.MatchVideoDialog;
import com.dalsaria.ralrerix.videoposter.ui.mediascraper.ui.MediaScraperTVActivity;
import com.dalsaria.standin.backend.BackendStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

/**
 * The library tab from the program's start, on a library that an import built: rows and posters,
 * an item plays (route 101), a TV show of two episodes opens its episode list, MENU deletes an
 * item or matches it again through the backend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class VideoLibraryFromStartTest extends LibraryFromStartTest {

    /** The poster tiles (not 'more' tiles) of the library's row at this index. */
    private static List<View> tiles(ProgramDriver p, int row) {
        View rowView = ((android.view.ViewGroup) find(top(p), R.id.fragment_video_rv).get(0)).getChildAt(row);
        return find(rowView, R.id.outside);
    }

    private static String headerTitle(ProgramDriver p) {
        return ((TextView) find(top(p), R.id.fragment_recommend_title_tv).get(0)).getText().toString();
    }

    /** Moves the focus onto the tile of this row whose header shows the title. */
    private static void focusTile(ProgramDriver p, int row, String title) {
        for (View tile : tiles(p, row)) {
            tile.requestFocus();
            p.settle(200);
            if (headerTitle(p).equals(title)) {
                return;
            }
        }
        throw new AssertionError("no tile of row " + row + " shows " + title + "\n" + p.describe());
    }

    @Test
    public void theRowsShowTheImportWithPostersAndATilePlays() throws Exception {
        ProgramDriver p = start();
        importUsbDisk(p, R.id.network_scraper_container, R.id.film_container);

        assertTrue(p.describe(), p.texts().containsAll(java.util.Arrays.asList("Recently added", "Films")));
        assertTrue(reached("/img/102_v.png"));
        focusTile(p, 1, "Sintel");
        p.press("ENTER").settle(1000);

        assertTrue(p.describe(), p.current() instanceof PlayerActivity);
        assertEquals(101, p.current().getIntent().getIntExtra("routerType", 0));
        assertEquals(new File(usb, "Films/Sintel.2010.mkv").getPath(), p.current().getIntent().getData().getPath());
    }

    @Test
    public void aTvShowOfTwoEpisodesOpensItsEpisodes() throws Exception {
        ProgramDriver p = start();
        importUsbDisk(p, R.id.network_scraper_container, R.id.tvshow_container);

        focusTile(p, 1, "Open Movie Stories");
        p.press("ENTER").settle(1000);

        assertTrue(p.describe(), p.current() instanceof MediaScraperTVActivity);
        assertTrue(p.texts().toString(), p.texts().containsAll(java.util.Arrays.asList(
                "1. Open.Movie.Stories.S01E01.mp4", "2. Open.Movie.Stories.S01E02.mp4")));
        find(top(p), R.id.tv_item_title).get(0).requestFocus();
        p.press("ENTER").settle(1000);
        assertTrue(p.describe(), p.current() instanceof PlayerActivity);
        assertEquals(new File(usb, "Shows/Open.Movie.Stories.S01E01.mp4").getPath(), p.current().getIntent().getData().getPath());
    }

    @Test
    public void menuOnATileDeletesItOrMatchesItAgain() throws Exception {
        ProgramDriver p = start();
        importUsbDisk(p, R.id.network_scraper_container, R.id.film_container);

        focusTile(p, 1, "Big Buck Bunny");
        p.press("MENU");
        assertTrue(p.describe(), p.texts().containsAll(java.util.Arrays.asList("Delete", "Match again")));
        // the first option has the focus: OK picks it
        View focused = ProgramDriver.shownDialog().getCurrentFocus();
        assertTrue(p.describe(), focused != null && withText(focused, "Delete") != null);
        p.press("ENTER").settle(1500);
        assertFalse(rowsOfType(1).toString(), rowsOfType(1).toString().contains("Big.Buck.Bunny"));

        int before = BackendStandIn.received().size();
        focusTile(p, 1, "Sintel");
        p.press("MENU");
        click(p, withText(top(p), "Match again"));
        assertTrue(p.describe(), ProgramDriver.shownDialog() instanceof MatchVideoDialog);
        ((EditText) find(top(p), R.id.dialog_match_video_edit).get(0)).setText("Tears of Steel");
        assertTrue(find(top(p), R.id.dialog_match_video_sure_back).get(0).requestFocus());
        p.press("DPAD_CENTER").settle(1000);

        List<BackendStandIn.Received> all = BackendStandIn.received();
        boolean asked = false;
        for (BackendStandIn.Received r : all.subList(before, all.size())) {
            asked |= r.path.equals("/v1/AiScraper/match") && r.params.get("params").contains("Tears of Steel");
        }
        assertTrue(asked);
        assertTrue(p.texts().toString(), p.texts().contains("Tears of Steel"));
        click(p, R.id.btn_select, 0);
        assertTrue(rowsOfType(1).toString(), rowsOfType(1).toString().contains("Sintel.2010 -> Tears of Steel"));
    }

    @Test
    public void aPlayRecordOnAnEmptyLibraryAddsTheRecordRow() throws Exception {
        ProgramDriver p = start();
        VideoMatchItem played = new VideoMatchItem();
        played.setFilePath(new File(usb, "Home/Holiday.mp4").getPath());
        played.setFilename("Holiday");
        PlayerSetting.addVideoMatchItem(played.getFilePath(), played);
        UpdateRecordEvent.postUpdateRecord();
        p.settle(1500);
        RecyclerView rows = p.current().findViewById(R.id.fragment_video_rv);
        assertEquals(1, rows.getAdapter().getItemCount());
    }
}
