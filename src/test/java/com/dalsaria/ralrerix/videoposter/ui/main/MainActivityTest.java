package com.dalsaria.ralrerix.videoposter.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalsaria.ralrerix.videoposter.ProgramDriver;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.global.ScanWatcher;
import com.dalsaria.ralrerix.videoposter.provider.bll.application.ProviderApplication;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.menu.LeftMenuBean;
import com.dalsaria.ralrerix.videoposter.provider.dal.prefs.PrefsHelper;
import com.dalsaria.ralrerix.videoposter.ui.main.menu.MenuType;
import com.dalsaria.ralrerix.videoposter.ui.main.menu.view.MenuRecyclerViews;
import com.dalsaria.ralrerix.videoposter.ui.main.permission.PermissionDescriptionDialog;
import com.dalsaria.ralrerix.videoposter.ui.main.privacy.WebViewActivity;
import com.dalsaria.ralrerix.videoposter.ui.main.videos.dialog.CancelImportDialog;
import com.dalsaria.ralrerix.videoposter.ui.main.videos.dialog.ClearOldDataDialog;
import com.dalsaria.ralrerix.videoposter.ui.main.videos.dialog.ExitAppDialog;
import com.dalsaria.ralrerix.videoposter.ui.scan.disk.dialog.ScanDiskDialog;
import com.dalsaria.ralrerix.videoposter.ui.scan.disk.rxevent.CancelImportEvent;
import com.ralrerix.ralrerix_base_support.rxbus.RxBus2;
import com.ralrerix.ralrerix_base_support.rxbus.RxBusSubscription;

import com.dalsaria.update.stub.UpdateStubServer;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The main screen as the program opens it: the tabs that MainPresenter lets through, BACK (exit or
 * stop the import), the clear-old-data notice, the tab_id extra.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class MainActivityTest {

    private static final String[] UPDATE_HOSTS = {"videoposter.host.update", "videoposter.host.update_fallback"};
    private final String[] updateHosts = new String[UPDATE_HOSTS.length];

    /** no update on offer here (an update stand-in left by an earlier test would put its dialog over the tabs) */
    /** Rx's computation clock of every test here: no real timer (the update check's) outlives a test. */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() {
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        clearStored();
        // two closed ports (the same host twice would send each failed check to the fallback again)
        updateHosts[0] = System.setProperty(UPDATE_HOSTS[0], "127.0.0.1:9");
        updateHosts[1] = System.setProperty(UPDATE_HOSTS[1], "127.0.0.1:7");
    }

    @After
    public void tearDown() {
        for (int i = 0; i < UPDATE_HOSTS.length; i++) {
            if (updateHosts[i] == null) {
                System.clearProperty(UPDATE_HOSTS[i]);
            } else {
                System.setProperty(UPDATE_HOSTS[i], updateHosts[i]);
            }
        }
        ScanWatcher.setScanning(false);
        RxJavaPlugins.reset();
        clearStored();
    }

    /** The stored config and library list live on in the provider's prefs from test to test. */
    private static void clearStored() {
        prefs().remove("PREFS_CORE_GLOBAL").remove("PREFS_SAVE_MATCH_VIDEOS").commit();
    }

    private static PrefsHelper prefs() {
        return ProviderApplication.getInstance().providerApplicationComponent.providerGlobalPrefsHelper();
    }

    private static ProgramDriver openMain(Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return new ProgramDriver().start(intent).settle(500);
    }

    private static List<Integer> tabTypes(ProgramDriver p) {
        MenuRecyclerViews menu = p.current().findViewById(R.id.main_menu_rv);
        org.junit.Assert.assertNotNull(p.describe(), menu);
        List<Integer> types = new ArrayList<>();
        for (LeftMenuBean bean : menu.getMenuSeizeAdapter().getList()) {
            types.add(bean.getType());
        }
        return types;
    }

    @Test
    public void tabsFollowTheScraperSwitchTheDeviceAndTheChannel() {
        // No config fetched yet: the scraper counts as off, so no library tab.
        ProgramDriver p = openMain(null);
        assertEquals(java.util.Arrays.asList(2, 3, 4, 5), tabTypes(p));
        assertTrue(p.texts().containsAll(java.util.Arrays.asList("Local files", "Network files", "Media stream", "Settings")));

        prefs().putString("PREFS_CORE_GLOBAL", "{\"scraper_switch\":\"1\"}").commit();
        assertEquals(java.util.Arrays.asList(1, 2, 3, 4, 5), tabTypes(openMain(null)));

        // Samsung devices have no network-file tab.
        ShadowBuild.setManufacturer("samsung");
        assertEquals(java.util.Arrays.asList(1, 2, 4, 5), tabTypes(openMain(null)));
    }

    @Test
    public void tabIdExtraOpensThatTab() {
        Intent extras = new Intent().putExtra(MainActivity.EXTRA_TAB_ID, MenuType.SETTING);
        ProgramDriver p = openMain(extras);
        assertEquals(p.describe(), 3, ((MainActivity) p.current()).getCurrentPosition());
    }

    @Test
    public void backOnTheMenuAsksToExitAndExitFinishes() {
        ProgramDriver p = openMain(null);
        p.press("BACK");
        assertTrue(ProgramDriver.shownDialog() instanceof ExitAppDialog);

        ProgramDriver.shownDialog().findViewById(R.id.dialog_exit_cancel_back).performClick();
        p.settle(1000);
        assertNull(ProgramDriver.shownDialog());
        assertFalse(p.current().isFinishing());

        android.app.Activity main = p.current();
        p.press("BACK");
        ProgramDriver.shownDialog().findViewById(R.id.dialog_exit_sure_back).performClick();
        p.settle(1000);
        assertTrue(main.isFinishing());
    }

    @Test
    public void backDuringAnImportAsksToStopIt() {
        List<Object> posted = new ArrayList<>();
        RxBusSubscription<CancelImportEvent> subscription = RxBus2.get().register(CancelImportEvent.class);
        subscription.getProcessor().subscribe(posted::add);
        ProgramDriver p = openMain(null);
        ScanWatcher.setScanning(true);

        p.press("BACK");
        assertTrue(ProgramDriver.shownDialog() instanceof CancelImportDialog);
        ProgramDriver.shownDialog().findViewById(R.id.cancel_import_sure_back).performClick();

        assertFalse(ScanWatcher.isScanning());
        assertEquals(1, posted.size());
        assertFalse(p.current().isFinishing());
        RxBus2.get().unregister(CancelImportEvent.class, subscription);
    }

    @Test
    public void oldLibraryDataIsClearedWithANotice() {
        prefs().putString("PREFS_SAVE_MATCH_VIDEOS", "[{}]").commit();
        openMain(null);

        assertTrue(ProgramDriver.shownDialog() instanceof ClearOldDataDialog);
        assertNull(prefs().getString("PREFS_SAVE_MATCH_VIDEOS"));
    }

    @Test
    public void noOldLibraryDataNoNotice() {
        openMain(null);
        assertFalse(ProgramDriver.shownDialog() instanceof ClearOldDataDialog);
    }

    private static boolean updateChecked() {
        synchronized (UpdateStubServer.REQUESTS) {
            for (String request : UpdateStubServer.REQUESTS) {
                if (request.contains("/update/check")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void theUpdateCheckStartsFiveSecondsAfterTheMainScreenOpens() throws Exception {
        UpdateStubServer.start();
        UpdateStubServer.REQUESTS.clear();
        ProgramDriver p = openMain(null);

        clock.advanceTimeBy(4, TimeUnit.SECONDS);
        p.settle(200);
        assertFalse(updateChecked());

        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        for (int i = 0; i < 50 && !updateChecked(); i++) {
            p.settle(100);
        }
        assertTrue(updateChecked());
    }

    @Test
    public void dpadMovesThroughTheTabsIntoAPageAndBack() {
        // No config yet: Local files, Network files, Media stream, Settings.
        ProgramDriver p = openMain(null);
        MainActivity main = (MainActivity) p.current();
        View menu = main.findViewById(R.id.main_menu_rv);
        assertTrue(p.describe(), menu.hasFocus());

        p.press("DPAD_DOWN").settle(300);
        assertEquals(1, main.getCurrentPosition());
        p.press("DPAD_RIGHT").settle(500);
        View focus = main.getWindow().getDecorView().findFocus();
        assertFalse(p.describe(), menu.hasFocus());
        assertEquals(p.describe(), R.id.main_view_disk_item_back, focus.getId());

        // BACK in a page hands focus back to its tab; on the menu it asks to leave.
        p.press("BACK").settle(300);
        assertTrue(p.describe(), menu.hasFocus());
        assertEquals(1, main.getCurrentPosition());
        assertNull(ProgramDriver.shownDialog());
        p.press("DPAD_DOWN").press("DPAD_DOWN").press("DPAD_DOWN").settle(300);
        assertEquals(3, main.getCurrentPosition());
        assertTrue(menu.hasFocus());
        p.press("BACK");
        assertTrue(ProgramDriver.shownDialog() instanceof ExitAppDialog);
    }

    private static View viewWithText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the settings button that shows the text (its background view takes the clicks). */
    private static void clickSetting(ProgramDriver p, String text) {
        View title = viewWithText(p.current().getWindow().getDecorView(), text);
        org.junit.Assert.assertNotNull(p.describe(), title);
        ((View) title.getParent()).findViewById(R.id.item_fragment_settin_item_bg_iv).performClick();
        p.settle(500);
    }

    @Test
    public void settingsOpenTheAgreementPageAndThePermissionNotice() {
        ProgramDriver p = openMain(null);
        p.press("DPAD_DOWN").press("DPAD_DOWN").press("DPAD_DOWN").press("DPAD_RIGHT").settle(500);

        clickSetting(p, "User agreement");
        assertTrue(p.describe(), p.current() instanceof WebViewActivity);
        WebView web = p.current().findViewById(R.id.web_view);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/h5/agreement?index=0"));
        p.press("BACK").settle(500);
        assertTrue(p.describe(), p.current() instanceof MainActivity);

        clickSetting(p, "Permissions");
        assertTrue(ProgramDriver.shownDialog() instanceof PermissionDescriptionDialog);
        p.press("ENTER");
        assertFalse(ProgramDriver.shownDialog() instanceof PermissionDescriptionDialog);
    }

    @Test
    public void theLibraryTabsImportEntryOpensTheImportChooserOnceAtATime() {
        // with the scraper on, the library tab leads; its empty page offers the import
        prefs().putString("PREFS_CORE_GLOBAL", "{\"scraper_switch\":\"1\"}").commit();
        ProgramDriver p = openMain(null);
        MainActivity main = (MainActivity) p.current();
        p.press("DPAD_RIGHT").settle(300);
        p.press("ENTER").settle(300);
        android.app.Dialog chooser = ProgramDriver.shownDialog();
        assertTrue(p.describe(), chooser instanceof ScanDiskDialog);

        main.showDialogAndSetListener();
        assertTrue(chooser == ProgramDriver.shownDialog());
        p.press("BACK").settle(300);
        assertFalse(chooser.isShowing());
        main.showDialogAndSetListener();
        assertTrue(ProgramDriver.shownDialog() instanceof ScanDiskDialog);
        assertFalse(chooser == ProgramDriver.shownDialog());
    }
}
