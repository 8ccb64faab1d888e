package com.dalsaria.ralrerix.videoposter.ui.main.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Environment;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsaria.leradplayer.util.PlayerSetting;
import com.dalsaria.ralrerix.videoposter.ProgramDriver;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.global.ScanWatcher;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.helper.VideoMatchHelper;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoLibItem;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoMatchItem;
import com.dalsaria.ralrerix.videoposter.ui.main.videos.dialog.ImportFinishDialog;
import com.dalsaria.standin.backend.BackendStandIn;
import com.dalsaria.ralrerix.videoposter.ui.samba.model.SambaFileListModel;
import com.dalsaria.ralrerix.videoposter.ui.scan.disk.rxevent.DiskImportVideoEvent;
import com.ralrerix.ralrerix_base_support.rxbus.RxBus2;
import com.ralrerix.ralrerix_base_support.rxbus.RxBusSubscription;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared ground of the library's start-to-job tests: a USB disk (a temp folder mounted as a storage
 * volume) with small fake video files and an NFO file, the stand-ins, and the steps a user takes
 * from the program's start to an imported library.
 */
public abstract class LibraryFromStartTest {

    private static final String[] UPDATE_HOSTS = {"videoposter.host.update", "videoposter.host.update_fallback"};
    private final String[] updateHosts = new String[UPDATE_HOSTS.length];
    /** Two different dead ports: the updater tries the fallback only for the primary host, so the same one would retry forever. */
    private static final String[] DEAD_HOSTS = {"127.0.0.1:9", "127.0.0.1:7"};

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    protected File usb;

    /** The activities that the program opened in this test. */
    private final List<android.app.Activity> opened = new ArrayList<>();
    private final android.app.Application.ActivityLifecycleCallbacks openedWatcher = new android.app.Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(android.app.Activity activity, android.os.Bundle savedInstanceState) {
            opened.add(activity);
        }

        @Override
        public void onActivityStarted(android.app.Activity activity) {
        }

        @Override
        public void onActivityResumed(android.app.Activity activity) {
        }

        @Override
        public void onActivityPaused(android.app.Activity activity) {
        }

        @Override
        public void onActivityStopped(android.app.Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(android.app.Activity activity, android.os.Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(android.app.Activity activity) {
            opened.remove(activity);
        }
    };

    /** The library database and the play records outlive a test in this JVM: each test starts and ends with none. */
    private static void clearLibrary() {
        VideoMatchHelper.getInstance().deleteAll();
        PlayerSetting.clearVideoMatchItem();
        PlayerSetting.clearPlayHistory();
    }

    /** The app bus's subscription lists, by the event class's name. */
    protected static java.util.Map<?, ?> busSubscriptions() throws Exception {
        java.lang.reflect.Field f = RxBus2.class.getDeclaredField("flowableProcessorMapper");
        f.setAccessible(true);
        return (java.util.Map<?, ?>) f.get(RxBus2.get());
    }

    /**
     * Main screens that earlier tests of this JVM left open (never destroyed) keep their library tab
     * subscribed to the import events on the static RxBus2: each would run this test's import as
     * well (its own count, dialog and scan flag). Only this test's screens hear them.
     */
    private static void dropEarlierImportListeners() throws Exception {
        java.util.Map<?, ?> byEvent = busSubscriptions();
        for (Class<?> event : new Class<?>[]{DiskImportVideoEvent.class, SambaFileListModel.class}) {
            java.util.List<?> subscriptions = (java.util.List<?>) byEvent.remove(event.getName());
            for (Object s : subscriptions == null ? java.util.Collections.emptyList() : subscriptions) {
                ((RxBusSubscription<?>) s).cancel();
            }
        }
    }

    @Before
    public void setUpDisk() throws Exception {
        dropEarlierImportListeners();
        clearLibrary();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(openedWatcher);
        usb = tmp.newFolder("usb");
        write(new File(usb, "Films/Sintel.2010.mkv"), "video");
        write(new File(usb, "Films/Big.Buck.Bunny.mp4"), "video");
        write(new File(usb, "Shows/Open.Movie.Stories.S01E01.mp4"), "video");
        write(new File(usb, "Shows/Open.Movie.Stories.S01E02.mp4"), "video");
        write(new File(usb, "Home/Holiday.mp4"), "video");
        write(new File(usb, "Home/Holiday.nfo"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<movie><title>Our Holiday</title><plot>A week by the sea.</plot></movie>");
        StorageManager storage = (StorageManager) RuntimeEnvironment.getApplication().getSystemService(Context.STORAGE_SERVICE);
        shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("usb1", usb, "USB disk",
                UserHandle.getUserHandleForUid(0), Environment.MEDIA_MOUNTED).setIsRemovable(true).build());
        // the user granted the storage permission that the disk screen asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        ProgramDriver.startStandIns();
        PlayerSetting.setPrivacyPolicyAgreed(true);
        // no update on offer here: its dialog would stand over the main screen
        for (int i = 0; i < UPDATE_HOSTS.length; i++) {
            updateHosts[i] = System.setProperty(UPDATE_HOSTS[i], DEAD_HOSTS[i]);
        }
    }

    @After
    public void tearDownStart() {
        for (int i = 0; i < UPDATE_HOSTS.length; i++) {
            if (updateHosts[i] == null) {
                System.clearProperty(UPDATE_HOSTS[i]);
            } else {
                System.setProperty(UPDATE_HOSTS[i], updateHosts[i]);
            }
        }
        // The pages of the screens left open (the library page among them) leave the app's bus,
        // so that no later test's import reaches them.
        for (android.app.Activity activity : new ArrayList<>(opened)) {
            if (activity instanceof android.support.v4.app.FragmentActivity) {
                android.support.v4.app.FragmentManager fm = ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager();
                try {
                    android.support.v4.app.FragmentTransaction t = fm.beginTransaction();
                    for (android.support.v4.app.Fragment f : fm.getFragments()) {
                        t.remove(f);
                    }
                    t.commitNowAllowingStateLoss();
                } catch (RuntimeException e) {
                    // a screen already torn down
                }
            }
        }
        RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(openedWatcher);
        ScanWatcher.setScanning(false);
        clearLibrary();
    }

    protected static void write(File f, String text) throws Exception {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** Starts the program; the splash's config request (scraper switch on) is answered before the main screen. */
    protected static ProgramDriver start() throws InterruptedException {
        int asked = configRequests();
        ProgramDriver p = new ProgramDriver().launch();
        for (int i = 0; i < 100 && configRequests() == asked; i++) {
            Thread.sleep(100);
        }
        // the answer is stored off the main thread, where the main screen reads it
        for (int i = 0; i < 100 && config() == null; i++) {
            Thread.sleep(100);
        }
        return p.settle(8000);
    }

    private static String config() {
        return com.dalsaria.ralrerix.videoposter.provider.bll.application.ProviderApplication.getInstance()
                .providerApplicationComponent.providerGlobalPrefsHelper().getString("PREFS_CORE_GLOBAL");
    }

    private static int configRequests() {
        int n = 0;
        for (BackendStandIn.Received r : BackendStandIn.received()) {
            n += r.path.equals("/v1/core/config") ? 1 : 0;
        }
        return n;
    }

    /** The root of what shows on top: the dialog's window, else the activity's. */
    protected static View top(ProgramDriver p) {
        return ProgramDriver.shownDialog() != null ? ProgramDriver.shownDialog().getWindow().getDecorView()
                : p.current().getWindow().getDecorView();
    }

    protected static List<View> find(View root, int id) {
        List<View> out = new ArrayList<>();
        find(root, id, null, out);
        return out;
    }

    protected static View withText(View root, String text) {
        List<View> out = new ArrayList<>();
        find(root, 0, text, out);
        assertFalse("no view shows " + text, out.isEmpty());
        return out.get(0);
    }

    private static void find(View v, int id, String text, List<View> out) {
        if (!v.isShown()) {
            return;
        }
        if ((id != 0 && v.getId() == id)
                || (text != null && v instanceof TextView && text.equals(((TextView) v).getText().toString()))) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), id, text, out);
            }
        }
    }

    /**
     * Clicks the view (or its nearest clickable parent) as the remote's OK does. An activity that it
     * starts gets its extras as Android hands them on (ProgramDriver.start parcels them).
     */
    protected static void click(ProgramDriver p, View v) {
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        p.settle(1500);
    }

    protected static void click(ProgramDriver p, int id, int index) {
        List<View> views = find(top(p), id);
        assertTrue(p.describe(), views.size() > index);
        click(p, views.get(index));
    }

    /** The rows of the library database: "type title: file -> match title, ...". */
    protected static List<String> libraryRows() {
        List<String> rows = new ArrayList<>();
        for (VideoLibItem row : VideoMatchHelper.getInstance().queryAllVideos()) {
            StringBuilder sb = new StringBuilder().append(row.getType()).append(':');
            for (VideoMatchItem item : row.getMatchList()) {
                sb.append(' ').append(item.getFilename()).append(" -> ")
                        .append(item.getMatch() == null ? null : item.getMatch().getTitle());
            }
            rows.add(sb.toString());
        }
        return rows;
    }

    /** The library database's rows of one type. */
    protected static List<String> rowsOfType(int type) {
        List<String> out = new ArrayList<>();
        for (String row : libraryRows()) {
            if (row.startsWith(type + ":")) {
                out.add(row);
            }
        }
        return out;
    }

    protected static boolean reached(String path) {
        for (BackendStandIn.Received r : BackendStandIn.received()) {
            if (r.path.equals(path)) {
                return true;
            }
        }
        return false;
    }

    /** From the main screen: the library tab, its import button, the chooser's local disks. */
    protected static void openDiskScreen(ProgramDriver p) {
        assertTrue(p.describe() + "\nconfig: " + config(), p.texts().contains("Video library"));
        // the menu's first row (the library) has the focus: RIGHT enters the empty page, OK imports
        p.press("DPAD_RIGHT").settle(1000);
        p.press("ENTER").settle(1500);
        click(p, R.id.dialog_scan_selected_fl, 0);
    }

    /** On the scraper choice: source (network/local container) and type (film/TV container), then start. */
    protected static ImportFinishDialog chooseAndStart(ProgramDriver p, int sourceId, int typeId) {
        click(p, sourceId, 0);
        click(p, typeId, 0);
        click(p, R.id.btn_agree, 0);
        for (int i = 0; i < 150 && !(ProgramDriver.shownDialog() instanceof ImportFinishDialog); i++) {
            p.settle(200);
        }
        assertTrue(p.describe(), ProgramDriver.shownDialog() instanceof ImportFinishDialog);
        return (ImportFinishDialog) ProgramDriver.shownDialog();
    }

    /** Imports the whole USB disk from the disk screen, then closes the finish notice. */
    protected static void importUsbDisk(ProgramDriver p, int sourceId, int typeId) {
        openDiskScreen(p);
        click(p, R.id.view_disk_left_fl, 1);
        click(p, R.id.disk_sure_import_back, 0);
        chooseAndStart(p, sourceId, typeId);
        click(p, R.id.dialog_import_finish_sure, 0);
        assertNotNull(p.current());
    }
}
