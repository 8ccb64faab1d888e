package com.dalsaria.ralrerix.videoposter.ui.mediascraper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dalsaria.ralrerix.videoposter.ProgramDriver;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.webapi.WebApiConstants;
import com.dalsaria.ralrerix.videoposter.ui.main.setting.SettingManager;
import com.dalsaria.ralrerix.videoposter.ui.main.videos.LibraryFromStartTest;
import com.dalsaria.ralrerix.videoposter.ui.main.videos.dialog.ImportFinishDialog;
import com.dalsaria.standin.backend.BackendStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Scraping during an import started from the program's start: online through the scraping
 * websocket and the backend's batchMatch/batchReporting, locally from the NFO file beside a video,
 * and in secret mode 1 by the chosen type only, without asking the backend. A failing report is
 * asked again only after a pause.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class ScrapingDuringImportTest extends LibraryFromStartTest {

    @After
    public void secretModeOff() {
        SettingManager.getSettingManager().requestSaveSettingSync(4, 2);
    }

    private static List<String> scraperRequestsSince(int from) {
        List<String> out = new ArrayList<>();
        List<BackendStandIn.Received> all = BackendStandIn.received();
        for (BackendStandIn.Received r : all.subList(from, all.size())) {
            if (r.path.startsWith("/v1/AiScraper/")) {
                out.add(r.path + (r.params.containsKey("uuid") ? "?uuid" : "") + (r.params.containsKey("ws_id") ? "?ws_id" : ""));
            }
        }
        return out;
    }

    @Test
    public void onlineTheBackendMatchesFirstByNameThenThroughTheWebsocket() throws Exception {
        ProgramDriver p = start();
        int before = BackendStandIn.received().size();
        importUsbDisk(p, R.id.network_scraper_container, R.id.film_container);

        List<String> asked = scraperRequestsSince(before);
        // first step by file names, the unmatched reported with the scan's websocket id, then the
        // rows under the match id that the backend pushed through the websocket
        assertTrue(asked.toString(), asked.indexOf("/v1/AiScraper/batchMatch") == 0
                && asked.contains("/v1/AiScraper/batchReporting?ws_id")
                && asked.contains("/v1/AiScraper/batchMatch?uuid"));
        List<String> films = rowsOfType(1);
        assertEquals(films.toString(), 1, films.size());
        assertTrue(films.get(0), films.get(0).contains("Sintel.2010 -> Sintel")
                && films.get(0).contains("Big.Buck.Bunny -> Big Buck Bunny")
                && films.get(0).contains("Open.Movie.Stories.S01E01 -> Open Movie Stories"));
    }

    @Test
    public void aFailingReportIsAskedAgainOnlyAfterAPause() throws Exception {
        ProgramDriver p = start();
        int before = BackendStandIn.received().size();
        String report = "/v1/AiScraper/batchReporting?ws_id";
        BackendStandIn.FAILING.add("/v1/AiScraper/batchReporting");
        try {
            openDiskScreen(p);
            click(p, R.id.view_disk_left_fl, 1);
            click(p, R.id.disk_sure_import_back, 0);
            click(p, R.id.network_scraper_container, 0);
            click(p, R.id.film_container, 0);
            click(p, R.id.btn_agree, 0);
            for (int i = 0; i < 150 && !scraperRequestsSince(before).contains(report); i++) {
                p.settle(200);
            }
            Thread.sleep(500);
            int failed = Collections.frequency(scraperRequestsSince(before), report);
            assertTrue(failed > 0);
            // while the main looper does not run, no time passes for the program: no retry is due
            Thread.sleep(1000);
            assertEquals(failed, Collections.frequency(scraperRequestsSince(before), report));
        } finally {
            BackendStandIn.FAILING.clear();
            // the failures moved the app to the standby host
            WebApiConstants.setIsUseStandByHost(false);
        }
        // the scan ends at the timeout's pull after the backend's close message
        for (int i = 0; i < 300 && !(ProgramDriver.shownDialog() instanceof ImportFinishDialog); i++) {
            p.settle(1000);
        }
        click(p, R.id.dialog_import_finish_sure, 0);
        assertEquals(rowsOfType(1).toString(), 1, rowsOfType(1).size());
    }

    @Test
    public void locallyTheNfoFileBesideTheVideoGivesItsTitle() throws Exception {
        ProgramDriver p = start();
        int before = BackendStandIn.received().size();
        openDiskScreen(p);
        click(p, R.id.view_disk_right_fl, 1);
        View homeRow = (View) withText(top(p), "Home").getParent().getParent().getParent();
        click(p, homeRow.findViewById(R.id.view_folder_left_fl));
        click(p, R.id.folder_sure_import_back, 0);
        chooseAndStart(p, R.id.local_scraper_container, R.id.film_container);

        assertEquals("[1: Holiday -> Our Holiday]", rowsOfType(1).toString());
        assertEquals("[]", scraperRequestsSince(before).toString());
    }

    @Test
    public void secretModeOneFilesEverythingUnderTheChosenTypeOnly() throws Exception {
        SettingManager.getSettingManager().requestSaveSettingSync(4, 1);
        ProgramDriver p = start();
        int before = BackendStandIn.received().size();
        importUsbDisk(p, R.id.network_scraper_container, R.id.tvshow_container);

        assertEquals("[]", scraperRequestsSince(before).toString());
        List<String> tv = rowsOfType(3);
        assertEquals(tv.toString(), 1, tv.size());
        // no match but the file's own name
        for (String file : new String[]{"Sintel.2010 -> Sintel.2010.mkv", "Big.Buck.Bunny -> Big.Buck.Bunny.mp4",
                "Holiday -> Holiday.mp4", "Open.Movie.Stories.S01E01 -> Open.Movie.Stories.S01E01.mp4",
                "Open.Movie.Stories.S01E02 -> Open.Movie.Stories.S01E02.mp4"}) {
            assertTrue(tv.get(0), tv.get(0).contains(file));
        }
        assertEquals("[]", rowsOfType(1).toString());
    }
}
