package com.dalsaria.leradplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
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
 * a disk (a temp folder mounted as a storage volume), its folder, a video file (route 102); and the
 * media stream tab, where a phone sends a link (route 107). Everything is reached with the
 * remote's keys (DPAD, ENTER, BACK, MENU).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class PlayFromStartTest {

    private final java.util.Properties hosts = new java.util.Properties();
    private final Set<SurfaceHolder> created = Collections.newSetFromMap(new IdentityHashMap<>());
    private File folder;
    private ProgramDriver p;
    private org.robolectric.android.controller.ServiceController<com.dalsaria.ralrerix.videoposter.service.WebService> service;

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
        if (service != null) {
            service.destroy();
        }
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

    /** Launches the program and waits for the main screen's tabs (focus on the first). */
    private void launch() {
        p = new ProgramDriver().launch();
        waitFor(() -> find(root(), "Local files") != null && find(root(), "USB disk") != null
                && root().findFocus() != null, 100);
    }

    /** Launches the program and moves to the main screen's local files tab. */
    private void openLocalFiles() {
        launch();
        moveTo("DPAD_DOWN", "Local files");
    }

    /** From the local files tab: RIGHT into the disks, the disk, its folder, then the file with that title. */
    private PlayerActivity playFromFolder(String title) {
        press("DPAD_RIGHT");
        moveTo("DPAD_RIGHT", "USB disk");
        press("ENTER");
        moveTo("DPAD_DOWN", "Movies");
        press("ENTER");
        moveTo("DPAD_DOWN", title);
        press("ENTER");
        assertTrue(p.describe(), p.current() instanceof PlayerActivity);
        waitFor(() -> playerView().getCurrentPosition() > 0, 100);
        return (PlayerActivity) p.current();
    }

    /** The texts of the focused item (the focused view's parent holds its title). */
    private java.util.List<String> focusedTexts() {
        java.util.List<String> out = new java.util.ArrayList<>();
        View focus = root().findFocus();
        if (focus != null) {
            texts(focus.getParent() instanceof View ? (View) focus.getParent() : focus, out);
        }
        return out;
    }

    private static void texts(View v, java.util.List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString().trim());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Presses the key until the focused item bears the text. */
    private void moveTo(String key, String text) {
        for (int i = 0; i < 10 && !focusedTexts().contains(text); i++) {
            press(key);
        }
        assertTrue(text + " not focused: " + focusedTexts() + " " + p.describe(), focusedTexts().contains(text));
    }

    private View root() {
        return p.current().getWindow().getDecorView();
    }

    private PlayerView playerView() {
        return p.current().findViewById(R.id.player_view);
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
        launch();
        moveTo("DPAD_DOWN", "Settings");
        press("DPAD_RIGHT");
        moveTo("DPAD_RIGHT", "Play list");
        press("ENTER");
        assertEquals(1, PlayerSetting.getPlayMode());
        press("BACK");
        moveTo("DPAD_UP", "Local files");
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
        // the list marks the file with its play record (PlayRecordHelper)
        waitFor(() -> p.texts().stream().anyMatch(t -> t.matches("已看\\d+%")), 100);
        assertTrue(p.texts().toString(), p.texts().stream().anyMatch(t -> t.matches("已看(2\\d|3\\d|4\\d)%")));

        moveTo("DPAD_DOWN", "Trip");
        press("ENTER");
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

    @Test
    public void aLinkSentFromAPhoneToTheMediaStreamTabPlays() throws Exception {
        String url = "http://127.0.0.1:1/movies/Big%20Trip.mp4";
        java.util.Map<String, String> headers = new java.util.HashMap<>();
        headers.put("User-Agent", "Lavf/62.3.100");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource((Context) null, android.net.Uri.parse(url), headers),
                new ShadowMediaPlayer.MediaInfo(90_000, 0));
        launch();
        moveTo("DPAD_DOWN", "Media stream");
        // the platform running the web service that the tab starts (Robolectric runs no service by itself)
        Intent started;
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertNotNull("the web service not started", started);
        } while (!started.getComponent().getClassName().endsWith(".WebService"));
        service = org.robolectric.Robolectric.buildService(com.dalsaria.ralrerix.videoposter.service.WebService.class, started)
                .create().startCommand(0, 1);
        TextView address = p.current().findViewById(com.dalsaria.ralrerix.videoposter.R.id.fragment_media_stream_ip_tv);
        waitFor(() -> address.getText().toString().matches(".*:\\d+"), 100);
        String shown = address.getText().toString();
        int port = Integer.parseInt(shown.substring(shown.lastIndexOf(':') + 1));

        // the phone's page posts the link to the TV's web service
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + port + "/magnet").openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (java.io.OutputStream out = c.getOutputStream()) {
            out.write(("url=" + java.net.URLEncoder.encode(url, "UTF-8")).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());

        waitFor(() -> p.current() instanceof PlayerActivity && playerView().getCurrentPosition() > 0, 100);
        assertTrue(p.describe(), p.current() instanceof PlayerActivity);
        assertEquals(url, playerView().getUrl());
        assertEquals("Big Trip.mp4", ((TextView) p.current().findViewById(R.id.tv_file_name)).getText().toString());
        assertTrue(playerView().getCurrentPosition() > 0);
        press("BACK");
        press("BACK");
    }

    @Test
    public void aFilmOfTheLibraryTabPlaysAndItsListOffersTheOtherFilms() throws Exception {
        // the library holds two films (as an import with matching stores them); the backend's
        // config (stored by an earlier start) has the scraper on
        java.util.List<com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoMatchItem> films = new java.util.ArrayList<>();
        int id = 501;
        for (String name : new String[]{"Holiday.mp4", "Trip.mp4"}) {
            com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoMatchItem item =
                    new com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoMatchItem();
            item.setFilename(name);
            item.setFilePath(video(name, 600_000).getAbsolutePath());
            item.setMd5("md5-" + id);
            item.setType(1);
            item.setLastModify(System.currentTimeMillis());
            com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoInfoData match =
                    new com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoInfoData();
            match.setId(id++);
            match.setTitle(name.replace(".mp4", " film"));
            item.setMatch(match);
            films.add(item);
        }
        com.dalsaria.ralrerix.videoposter.provider.dal.db.helper.VideoMatchHelper.getInstance().insertOrUpdateFilmVideo(films);
        com.dalsaria.ralrerix.videoposter.provider.bll.application.ProviderApplication.getInstance().providerApplicationComponent
                .providerGlobalPrefsHelper().putString("PREFS_CORE_GLOBAL", "{\"scraper_switch\":\"1\"}").commit();

        try {
            launch();
            moveTo("DPAD_UP", "Video library");
            // RIGHT: the films row (its "more" tile first), RIGHT: the first poster, ENTER plays it
            press("DPAD_RIGHT");
            press("DPAD_RIGHT");
            assertEquals(p.describe(), com.dalsaria.ralrerix.videoposter.R.id.outside, root().findFocus().getId());
            press("ENTER");
            assertTrue(p.describe(), p.current() instanceof PlayerActivity);
            waitFor(() -> playerView().getCurrentPosition() > 0, 100);
            String playing = playerView().getUrl();
            assertTrue(playing, playing.equals(films.get(0).getFilePath()) || playing.equals(films.get(1).getFilePath()));

            // DOWN: the library's films (MovieListView); the other one, ENTER plays it
            press("DPAD_DOWN");
            View list = p.current().findViewById(R.id.movie_list_view);
            assertEquals(View.VISIBLE, list.getVisibility());
            assertNotNull(find(list, "Holiday.mp4"));
            assertNotNull(find(list, "Trip.mp4"));
            String other = playing.equals(films.get(0).getFilePath()) ? films.get(1).getFilePath() : films.get(0).getFilePath();
            ViewGroup rows = list.findViewById(R.id.media_list);
            int target = -1;
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (find(rows.getChildAt(i), new File(other).getName()) != null) {
                    target = i;
                }
            }
            String index = ((TextView) list.findViewById(R.id.tv_index)).getText().toString();
            int selected = Integer.parseInt(index.substring(1, index.indexOf('/'))) - 1;
            for (int i = selected; i != target; i += target > selected ? 1 : -1) {
                press(target > selected ? "DPAD_RIGHT" : "DPAD_LEFT");
            }
            assertEquals("(" + (target + 1) + "/2)", ((TextView) list.findViewById(R.id.tv_index)).getText().toString());
            press("ENTER");
            waitFor(() -> other.equals(playerView().getUrl()) && playerView().getCurrentPosition() > 0, 100);
            assertEquals(other, playerView().getUrl());
        } finally {
            // the library's database lives on across tests
            com.dalsaria.ralrerix.videoposter.provider.dal.db.helper.VideoMatchHelper.getInstance().deleteFilmAll();
            com.dalsaria.ralrerix.videoposter.provider.dal.db.helper.VideoMatchHelper.getInstance().deleteRecentlyAll();
        }
    }

    @Test
    public void anEpisodeOfATvShowPlaysWhenAnotherEpisodeHasNoFileName() throws Exception {
        // the library holds two episodes of a show; the one stored first has no file name
        java.util.List<com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoMatchItem> episodes = new java.util.ArrayList<>();
        for (String name : new String[]{null, "Show.S01E02.mp4"}) {
            com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoMatchItem item =
                    new com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoMatchItem();
            item.setFilename(name);
            item.setFilePath(video(name == null ? "Show.S01E01.mp4" : name, 600_000).getAbsolutePath());
            item.setMd5("md5-ep" + episodes.size());
            item.setType(3);
            item.setLastModify(System.currentTimeMillis());
            com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoInfoData match =
                    new com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoInfoData();
            match.setId(601);
            match.setTitle("Show");
            item.setMatch(match);
            episodes.add(item);
        }
        com.dalsaria.ralrerix.videoposter.provider.dal.db.helper.VideoMatchHelper.getInstance().insertOrUpdateTvVideo(episodes);

        try {
            launch();
            // the show's episode list starts the player as its rows do (route 101, type tv, the show's id)
            PlayerActivity.launcher(p.current(), episodes.get(1).getFilePath(), 101, 3, 601, false);
            waitFor(() -> p.current() instanceof PlayerActivity && playerView().getCurrentPosition() > 0, 100);
            assertTrue(p.describe(), p.current() instanceof PlayerActivity);
            assertEquals(episodes.get(1).getFilePath(), playerView().getUrl());
        } finally {
            com.dalsaria.ralrerix.videoposter.provider.dal.db.helper.VideoMatchHelper.getInstance().deleteTvAll();
        }
    }
}
