package com.dalsaria.ralrerix.videoposter.ui.main.localfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dalsaria.leradplayer.activity.PlayerActivity;
import com.dalsaria.ralrerix.videoposter.ProgramDriver;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.control.view.CView;
import com.dalsaria.ralrerix.videoposter.ui.main.MainActivity;
import com.dalsaria.ralrerix.videoposter.ui.main.foldermanager.FolderDetailActivity;
import com.dalsaria.ralrerix.videoposter.ui.main.foldermanager.view.FolderDetailListView;
import com.dalsaria.ralrerix.videoposter.ui.main.menu.MenuType;
import com.dalsaria.ralrerix.videoposter.ui.main.setting.FromStart;
import com.dalsaria.ralrerix.videoposter.ui.mediascraper.ui.MediaScraperActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Local files from the program's start: the local-files tab lists a mounted USB disk (a storage
 * volume backed by a temp folder), the disk opens FolderDetailActivity, a folder opens the next
 * one, the sort bar reorders it, a file plays (route 102), a BDMV folder plays as a disc, and MENU on
 * a folder offers the NFO scan, which opens MediaScraperActivity on that folder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocalFileJobTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File usb;

    @Before
    public void setUp() throws Exception {
        usb = tmp.newFolder("usb1");
        File movies = new File(usb, "Movies");
        new File(usb, "Disc/BDMV").mkdirs();
        new File(usb, "Disc/BDMV/index.bdmv").createNewFile();
        movies.mkdirs();
        File a = new File(movies, "a clip.mp4"), b = new File(movies, "b clip.mkv");
        a.createNewFile();
        b.createNewFile();
        a.setLastModified(2_000_000_000L);
        b.setLastModified(1_000_000_000L);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StorageManager storage = (StorageManager) RuntimeEnvironment.getApplication().getSystemService(Context.STORAGE_SERVICE);
        shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("usb1", usb, "USB disk",
                UserHandle.getUserHandleForUid(0), Environment.MEDIA_MOUNTED).build());
    }

    @After
    public void tearDown() {
        FromStart.restore();
    }

    private static List<String> rows(Activity folderScreen) {
        FolderDetailListView list = folderScreen.findViewById(R.id.folder_detail_info_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.view_folder_title)).getText().toString());
        }
        return names;
    }

    private static View row(Activity folderScreen, String name) {
        FolderDetailListView list = folderScreen.findViewById(R.id.folder_detail_info_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            if (name.equals(((TextView) item.findViewById(R.id.view_folder_title)).getText().toString())) {
                return item.findViewById(R.id.view_folder_fl);
            }
        }
        throw new AssertionError(name + " not in " + rows(folderScreen));
    }

    @Test
    public void diskFolderSortPlayDiscAndNfoScan() {
        ProgramDriver p = FromStart.mainScreen();
        // the tab's page is built beside the first one: its disks are listed before it is entered
        FromStart.await(p, () -> FromStart.withText(p.current().getWindow().getDecorView(), "USB disk") != null);
        FromStart.openTab(p, MenuType.LOCALFILE);

        // focus is on the first disk (the USB disk; the device's own storage comes last): ENTER opens it
        View disk = FromStart.withText(p.current(), "USB disk");
        assertTrue(p.describe(), ((View) disk.getParent()).findViewById(R.id.main_view_disk_item_back).isFocused());
        p.press("ENTER").settle(300);
        assertTrue(p.describe(), p.current() instanceof FolderDetailActivity);
        FromStart.await(p, () -> rows(p.current()).size() == 2);
        assertEquals(Arrays.asList("Disc", "Movies"), rows(p.current()));
        assertTrue(p.texts().contains("USB disk"));

        // a folder opens the next screen, sorted by name A-Z first
        row(p.current(), "Movies").performClick();
        p.settle(300);
        Activity movies = p.current();
        FromStart.await(p, () -> rows(movies).size() == 2);
        assertEquals(Arrays.asList("a clip", "b clip"), rows(movies));

        // the sort bar: name Z-A, then oldest first, then newest first
        sortBy(p, movies, "Name Z-A", Arrays.asList("b clip", "a clip"));
        sortBy(p, movies, "Oldest first", Arrays.asList("b clip", "a clip"));
        sortBy(p, movies, "Newest first", Arrays.asList("a clip", "b clip"));
        sortBy(p, movies, "Name A-Z", Arrays.asList("a clip", "b clip"));

        // a file plays through route 102
        row(movies, "a clip").performClick();
        Intent play = shadowOf(movies).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(new File(usb, "Movies/a clip.mp4").getAbsolutePath(), play.getDataString());
        assertEquals(102, play.getIntExtra("routerType", 0));

        // back on the disk's screen: the BDMV folder plays as a disc
        movies.finish();
        p.settle(300);
        Activity root = p.current();
        FromStart.await(p, () -> rows(root).size() == 2);
        row(root, "Disc").performClick();
        p.settle(300);
        Activity disc = p.current();
        FromStart.await(p, () -> rows(disc).size() == 1);
        row(disc, "BDMV").performClick();
        play = shadowOf(disc).getNextStartedActivity();
        assertEquals(new File(usb, "Disc/BDMV").getAbsolutePath() + "/index.bdmv", play.getDataString());
        assertEquals(102, play.getIntExtra("routerType", 0));

        // MENU on a folder: the NFO scan opens the scraper on it
        assertTrue(row(disc, "BDMV").requestFocus());
        p.press("MENU").settle(300);
        assertNotNull(ProgramDriver.shownDialog());
        View option = FromStart.withText(ProgramDriver.shownDialog().getWindow().getDecorView(), "NFO scan");
        assertNotNull(option);
        clickable(option).performClick();
        p.settle(300);
        assertTrue(p.describe(), p.current() instanceof MediaScraperActivity);
        assertEquals(new File(usb, "Disc/BDMV").getAbsolutePath(), p.current().getIntent().getStringExtra("scan_folder"));
    }

    @Test
    public void rightPastTheLastDiskKeepsThePageAndTheFocus() {
        ProgramDriver p = FromStart.mainScreen();
        FromStart.await(p, () -> FromStart.withText(p.current().getWindow().getDecorView(), "USB disk") != null);
        FromStart.openTab(p, MenuType.LOCALFILE);
        int page = ((MainActivity) p.current()).getCurrentPosition();

        // USB disk -> Local disk, then RIGHT finds nothing further: no page turn, the focus stays
        p.press("DPAD_RIGHT").settle(300).press("DPAD_RIGHT").settle(300);
        assertEquals(p.describe(), page, ((MainActivity) p.current()).getCurrentPosition());
        View local = FromStart.withText(p.current(), p.current().getString(R.string.local_disk_name));
        assertTrue(p.describe(), ((View) local.getParent()).findViewById(R.id.main_view_disk_item_back).isFocused());
    }

    /** Clicks the sort bar's item of that title and waits for the list's new order. */
    private static void sortBy(ProgramDriver p, Activity folderScreen, String title, List<String> expected) {
        CView item = ((View) FromStart.withText(folderScreen, title).getParent()).findViewById(R.id.secondary_sort_item_back);
        FromStart.tap(p, item);
        FromStart.await(p, () -> rows(folderScreen).equals(expected));
        assertEquals(title, expected, rows(folderScreen));
    }

    private static View clickable(View v) {
        while (v != null && !v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        assertNotNull(v);
        return v;
    }
}
