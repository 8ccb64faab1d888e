package com.dalsaria.ralrerix.videoposter.ui.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.storage.StorageManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dalsaria.ralrerix.videoposter.ProgramDriver;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.global.ScanWatcher;
import com.dalsaria.ralrerix.videoposter.ui.main.MainActivity;
import com.dalsaria.ralrerix.videoposter.ui.main.videos.LibraryFromStartTest;
import com.dalsaria.ralrerix.videoposter.ui.main.videos.dialog.CancelImportDialog;
import com.dalsaria.ralrerix.videoposter.ui.main.videos.dialog.ImportFinishDialog;
import com.dalsaria.ralrerix.videoposter.ui.mediascraper.ui.MediaScraperActivity;
import com.dalsaria.ralrerix.videoposter.ui.scan.disk.ManagerDiskInfoActivity;
import com.dalsaria.ralrerix.videoposter.ui.scan.folder.ManagerFolderInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/**
 * Import from local disks, from the program's start: library tab, import button, the chooser's local
 * disks, the disk list, a folder of the USB disk, the scraper choice, the finish notice; and an
 * import that BACK stops.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class ImportFromDisksTest extends LibraryFromStartTest {

    @Test
    public void aFolderOfTheUsbDiskIsImportedIntoTheLibrary() throws Exception {
        ProgramDriver p = start();
        openDiskScreen(p);
        assertTrue(p.describe(), p.current() instanceof ManagerDiskInfoActivity);
        assertTrue(p.texts().containsAll(Arrays.asList("Internal storage", "USB disk")));

        click(p, R.id.view_disk_right_fl, 1);
        assertTrue(p.describe(), p.current() instanceof ManagerFolderInfoActivity);
        assertTrue(p.texts().toString(), p.texts().containsAll(Arrays.asList("Films", "Home", "Shows")));
        View filmsRow = (View) withText(top(p), "Films").getParent().getParent().getParent();
        click(p, filmsRow.findViewById(R.id.view_folder_left_fl));
        assertTrue(p.texts().toString(), p.texts().contains("1 folders selected"));

        click(p, R.id.folder_sure_import_back, 0);
        assertTrue(p.describe(), p.current() instanceof MediaScraperActivity);
        ImportFinishDialog finish = chooseAndStart(p, R.id.network_scraper_container, R.id.film_container);

        assertEquals("Import finished: 2 videos added to the library",
                ((TextView) finish.findViewById(R.id.dialog_import_finish_tips_tv)).getText().toString());
        List<String> films = rowsOfType(1);
        assertEquals(films.toString(), 1, films.size());
        assertTrue(films.get(0), films.get(0).contains("Sintel.2010 -> Sintel")
                && films.get(0).contains("Big.Buck.Bunny -> Big Buck Bunny"));
    }

    @Test
    public void aSecondImportOfTheSameFolderEndsWithNothingNew() throws Exception {
        ProgramDriver p = start();
        importUsbDisk(p, R.id.network_scraper_container, R.id.film_container);
        List<String> films = rowsOfType(1);

        // Local files, its first disk (the USB disk), MENU on its Films folder, NFO scan, online, films, start
        p.press("DPAD_DOWN").settle(1000);
        p.press("DPAD_RIGHT").settle(1000);
        p.press("ENTER").settle(1500);
        View filmsRow = withText(top(p), "Films");
        while (filmsRow.getId() != R.id.view_folder_fl) {
            filmsRow = (View) filmsRow.getParent();
        }
        filmsRow.requestFocus();
        p.press("MENU").settle(1000);
        p.press("ENTER").settle(1500);
        ImportFinishDialog finish = chooseAndStart(p, R.id.network_scraper_container, R.id.film_container);

        assertEquals("Import finished: no new videos were found",
                ((TextView) finish.findViewById(R.id.dialog_import_finish_tips_tv)).getText().toString());
        assertEquals(films, rowsOfType(1));
    }

    @Test
    public void aSelectedDiskThatIsPulledOutIsNotImported() throws Exception {
        ProgramDriver p = start();
        openDiskScreen(p);
        click(p, R.id.view_disk_left_fl, 1);

        // the USB disk, selected, is pulled out: one disk is left, one path is selected
        StorageManager storage = (StorageManager) RuntimeEnvironment.getApplication().getSystemService(Context.STORAGE_SERVICE);
        shadowOf(storage).resetStorageVolumeList();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED, Uri.fromFile(usb)));
        p.settle(3000);
        assertFalse(p.texts().toString(), p.texts().contains("USB disk"));

        click(p, R.id.disk_sure_import_back, 0);
        assertTrue(p.describe(), p.current() instanceof ManagerDiskInfoActivity);
    }
}
