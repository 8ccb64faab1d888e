package com.dalsaria.leradplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsaria.leradplayer.R;
import com.dalsaria.leradplayer.player.MediaPlayerImpl;
import com.dalsaria.leradplayer.player.PlayerView;
import com.dalsaria.leradplayer.util.PlayerSetting;
import com.dalsaria.leradplayer.widget.BreakPointDialog;
import com.dalsaria.ralrerix.videoposter.ProgramDriver;
import com.dalsaria.ralrerix.videoposter.ui.main.foldermanager.FolderDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.StorageVolumeBuilder;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * The player's jobs from the program's start: the launcher, the main screen, the local files tab,
 * a disk (a temp folder mounted as a storage volume), its folder, a video file (route 102).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class PlayFromStartTest {

    private final java.util.Properties hosts = new java.util.Properties();
    private final Set<SurfaceHolder> created = Collections.newSetFromMap(new IdentityHashMap<>());
    private File folder;
    private ProgramDriver p;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File disk = Files.createTempDirectory("usbdisk").toFile();
        folder = new File(disk, "Movies");
        assertTrue(folder.mkdirs());
        StorageManager storage = (StorageManager) app.getSystemService(Context.STORAGE_SERVICE);
        shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("usb", disk, "USB disk",
                UserHandle.getUserHandleForUid(0), Environment.MEDIA_MOUNTED).setIsRemovable(true).build());
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PlayerSetting.setPrivacyPolicyAgreed(true);
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith("videoposter.host.")) {
                hosts.setProperty(name, System.getProperty(name));
            }
        }
        ProgramDriver.startStandIns();
        // no update on offer here (its dialog would cover the main screen)
        System.setProperty("videoposter.host.update", "127.0.0.1:9");
        // another dead port: the updater tries the fallback only for the primary host, the same one would retry forever
        System.setProperty("videoposter.host.update_fallback", "127.0.0.1:7");
    }

    /** The host settings as they were; no play-record helper holding this test's application. */
    @After
    public void tearDown() throws Exception {
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith("videoposter.host.") && !hosts.containsKey(name)) {
                System.clearProperty(name);
            }
        }
        for (String name : hosts.stringPropertyNames()) {
            System.setProperty(name, hosts.getProperty(name));
        }
        java.lang.reflect.Field helper = com.dalsaria.leradplayer.playrecord.PlayRecordHelper.class.getDeclaredField("sInstance");
        helper.setAccessible(true);
        helper.set(null, null);
    }

    private File video(String name, int durationMillis) throws Exception {
        File f = new File(folder, name);
        Files.write(f.toPath(), new byte[1024]);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(durationMillis, 0));
        return f;
    }

    /** Launches the program and opens the main screen's local files tab. */
    private void openLocalFiles() {
        p = new ProgramDriver().launch();
        waitFor(() -> find(root(), "Local files") != null && find(root(), "USB disk") != null, 100);
        click("Local files");
    }

    /** From the local files tab: the disk, its folder, then the file with that title. */
    private PlayerActivity playFromFolder(String title) {
        click("USB disk");
        click("Movies");
        click(title);
        assertTrue(p.describe(), p.current() instanceof PlayerActivity);
        waitFor(() -> playerView().getCurrentPosition() > 0, 100);
        return (PlayerActivity) p.current();
    }

    private View root() {
        return p.current().getWindow().getDecorView();
    }

    private PlayerView playerView() {
        return p.current().findViewById(R.id.player_view);
    }

    /** performClick on the item of the shown list that bears this text, as ENTER on it does. */
    private void click(String text) {
        waitFor(() -> find(root(), text) != null, 100);
        View item = find(root(), text);
        assertNotNull(text + " not in " + p.describe(), item);
        for (View v = item; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            View target = clickable(v);
            if (target != null) {
                target.performClick();
                p.settle(1000);
                return;
            }
        }
        throw new AssertionError("nothing to click at " + text);
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString().trim())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View clickable(View v) {
        if (v.hasOnClickListeners()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = clickable(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The platform creating each new video surface of the player (Robolectric makes none). */
    private void createSurfaces(View v) {
        if (v instanceof SurfaceView && v.isShown()) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) v).getFakeSurfaceHolder();
            if (created.add(holder)) {
                for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
                    cb.surfaceCreated(holder);
                }
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                createSurfaces(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /** Runs the program (virtual time in steps, background threads real time) until the condition holds. */
    private boolean waitFor(BooleanSupplier condition, long stepMillis) {
        for (int i = 0; i < 150; i++) {
            if (p.current() instanceof PlayerActivity) {
                createSurfaces(root());
            }
            if (condition.getAsBoolean()) {
                return true;
            }
            p.settle(stepMillis);
        }
        return condition.getAsBoolean();
    }

    private void press(String key) {
        p.press(key);
        p.settle(300);
        createSurfaces(root());
    }

    @Test
    public void aFileOfTheLocalFilesTabPlaysPausesSeeksAndBackLeavesToTheList() throws Exception {
        File video = video("Holiday.mp4", 600_000);
        openLocalFiles();
        PlayerActivity player = playFromFolder("Holiday");
        PlayerView view = playerView();

        assertEquals(video.getAbsolutePath(), view.getUrl());
        assertTrue(PlayerActivityTest.playerOf(view) instanceof MediaPlayerImpl);
        assertEquals("Holiday.mp4", ((TextView) player.findViewById(R.id.tv_file_name)).getText().toString());
        assertFalse(view.isPaused());
        assertEquals("10:00", ((TextView) player.findViewById(R.id.tv_total_time)).getText().toString());

        // OK pauses and resumes
        press("DPAD_CENTER");
        assertTrue(view.isPaused());
        press("DPAD_CENTER");
        assertFalse(view.isPaused());

        // RIGHT seeks forward, LEFT back
        long before = view.getCurrentPosition();
        press("DPAD_RIGHT");
        waitFor(() -> view.getCurrentPosition() > before + 5_000, 100);
        long after = view.getCurrentPosition();
        assertTrue(before + " -> " + after, after > before + 5_000);
        press("DPAD_LEFT");
        waitFor(() -> view.getCurrentPosition() < after, 100);
        assertTrue(view.getCurrentPosition() < after);

        // BACK twice leaves the player for the folder's list
        press("BACK");
        press("BACK");
        p.settle(1000);
        assertTrue(p.describe(), p.current() instanceof FolderDetailActivity);
        assertTrue(p.texts().contains("Holiday"));
    }

    @Test
    public void inTheSettingsTabsPlayListModeTheFolderPlaysOnInOrder() throws Exception {
        File first = video("Show.E01.mp4", 3_000);
        File second = video("Show.E02.mp4", 600_000);
        p = new ProgramDriver().launch();
        waitFor(() -> find(root(), "Settings") != null, 100);
        click("Settings");
        click("Play list");
        assertEquals(1, PlayerSetting.getPlayMode());
        click("Local files");
        playFromFolder("Show.E01");
        PlayerView view = playerView();
        assertEquals(first.getAbsolutePath(), view.getUrl());

        // DOWN: the files of the same folder
        press("DPAD_DOWN");
        View list = p.current().findViewById(R.id.media_list_view);
        assertEquals(View.VISIBLE, list.getVisibility());
        waitFor(() -> find(list, "Show.E02.mp4") != null, 100);
        assertNotNull(find(list, "Show.E01.mp4"));
        assertNotNull(find(list, "Show.E02.mp4"));
        press("BACK");
        assertEquals(View.GONE, list.getVisibility());

        // at the end of the first, the next of the folder plays
        waitFor(() -> second.getAbsolutePath().equals(view.getUrl()) && view.getCurrentPosition() > 0, 100);
        assertEquals(second.getAbsolutePath(), view.getUrl());
        assertEquals("Show.E02.mp4", ((TextView) p.current().findViewById(R.id.tv_file_name)).getText().toString());
    }

    @Test
    public void leavingPartWayThenPlayingAgainOffersToResume() throws Exception {
        File video = video("Trip.mp4", 20_000);
        openLocalFiles();
        playFromFolder("Trip");
        p.settle(6_000);
        press("BACK");
        press("BACK");
        p.settle(1000);
        assertTrue(p.describe(), p.current() instanceof FolderDetailActivity);
        long saved = PlayerSetting.getBreakPoint(video.getAbsolutePath());
        assertTrue("saved " + saved, saved >= 5_000 && saved <= 9_000);

        click("Trip");
        assertTrue(p.current() instanceof PlayerActivity);
        waitFor(() -> ProgramDriver.shownDialog() instanceof BreakPointDialog, 100);
        assertTrue(p.describe(), ProgramDriver.shownDialog() instanceof BreakPointDialog);
        ProgramDriver.shownDialog().findViewById(R.id.from_resume_play).performClick();
        waitFor(() -> playerView().getCurrentPosition() >= saved, 100);
        assertTrue("at " + playerView().getCurrentPosition(), playerView().getCurrentPosition() >= saved);
    }

    @Test
    public void theDecodeModeChosenInThePlayerMenuIsStoredAndThePlayerReopens() throws Exception {
        File video = video("Film.mkv", 600_000);
        java.util.List<Integer> stored = new java.util.ArrayList<>();
        android.content.SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("KEY_SP_SETTING", Context.MODE_PRIVATE);
        android.content.SharedPreferences.OnSharedPreferenceChangeListener listener = (prefs, key) -> {
            if ("KEY_DECODE_MODE".equals(key)) {
                stored.add(prefs.getInt(key, -1));
            }
        };
        sp.registerOnSharedPreferenceChangeListener(listener);
        openLocalFiles();
        playFromFolder("Film");
        PlayerView view = playerView();
        Object systemPlayer = PlayerActivityTest.playerOf(view);
        // the maker's engine can't load here: the player falls back to the system player (mode 2)
        assertTrue(systemPlayer instanceof MediaPlayerImpl);
        assertEquals(2, PlayerSetting.getDecodeMode());
        p.settle(3_000);
        long position = view.getCurrentPosition();
        stored.clear();

        press("MENU");
        assertEquals(View.VISIBLE, p.current().findViewById(R.id.player_menu).getVisibility());
        press("DPAD_LEFT");
        press("DPAD_UP");
        press("DPAD_UP");
        press("DPAD_CENTER");
        waitFor(() -> stored.size() >= 2, 100);
        waitFor(() -> view.getCurrentPosition() > 0, 100);
        sp.unregisterOnSharedPreferenceChangeListener(listener);

        // hardware decoding stored, then the engine's failure stores system decoding again
        assertEquals(java.util.Arrays.asList(0, 2), stored);
        assertTrue(PlayerActivityTest.playerOf(view) != systemPlayer);
        assertEquals(video.getAbsolutePath(), view.getUrl());
        assertTrue(position + " -> " + view.getCurrentPosition(), view.getCurrentPosition() >= position - 1_000);
    }

    @Test
    public void theSubtitleFileBesideTheVideoShowsAndAnOnlineOneCanBeChosen() throws Exception {
        video("Sintel.2010.mkv", 600_000);
        Files.write(new File(folder, "Sintel.2010.srt").toPath(),
                "1\n00:00:01,000 --> 00:05:00,000\nHello <i>there</i>\n\n".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        openLocalFiles();
        playFromFolder("Sintel.2010");
        TextView subtitle = p.current().findViewById(R.id.tv_subtitle);
        waitFor(() -> subtitle.getText().toString().equals("Hello there"), 100);
        assertEquals("Hello there", subtitle.getText().toString());

        // paused at the first caption's time; MENU -> Subtitles -> Online subtitles: the backend
        // stand-in's search, its first result
        press("DPAD_CENTER");
        assertTrue(playerView().isPaused());
        press("MENU");
        press("DPAD_DOWN");
        press("DPAD_LEFT");
        press("DPAD_DOWN");
        press("DPAD_DOWN");
        waitFor(() -> ((android.support.v7.widget.RecyclerView) p.current().findViewById(R.id.list_3)).getAdapter().getItemCount() >= 2, 100);
        press("DPAD_LEFT");
        press("DPAD_DOWN");
        press("DPAD_CENTER");
        waitFor(() -> subtitle.getText().toString().startsWith("What brings"), 100);
        assertEquals("What brings you to the land of the gatekeepers?", subtitle.getText().toString());
    }
}
