package com.dalsaria.leradplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dalsaria.leradplayer.R;
import com.dalsaria.leradplayer.player.MediaPlayerImpl;
import com.dalsaria.leradplayer.player.PlayerView;
import com.dalsaria.leradplayer.util.PlayerSetting;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Playing from the start command of a screen: PlayerActivity.launcher with the caller's route.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w1920dp-h1080dp-land-mdpi")
public class PlayerActivityTest {

    @After
    public void closePlayers() {
        PlayerLauncher.closeAll();
    }

    static Object playerOf(PlayerView view) throws Exception {
        Field f = PlayerView.class.getDeclaredField("player");
        f.setAccessible(true);
        return f.get(view);
    }

    @Test
    public void localFileWithSubtitleBesidePlaysAndBackLeaves() throws Exception {
        PlayerLauncher.prepareApp();
        File dir = Files.createTempDirectory("movies").toFile();
        File video = new File(dir, "Holiday.mp4");
        Files.write(video.toPath(), new byte[1024]);
        Files.write(new File(dir, "Holiday.srt").toPath(),
                "1\n00:00:01,000 --> 00:00:04,000\nHello <i>there</i>\n\n".getBytes(StandardCharsets.UTF_8));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(60_000, 0));

        PlayerLauncher p = PlayerLauncher.launch(video.getAbsolutePath(), 102).run(1500);
        TextView subtitle = p.activity().findViewById(R.id.tv_subtitle);
        p.waitFor(() -> subtitle.getText().toString().equals("Hello there"), 100);
        PlayerView playerView = p.activity().findViewById(R.id.player_view);

        assertEquals(video.getAbsolutePath(), playerView.getUrl());
        assertTrue(playerOf(playerView) instanceof MediaPlayerImpl);
        assertFalse(playerView.isPaused());
        assertEquals("Holiday.mp4", ((TextView) p.activity().findViewById(R.id.tv_file_name)).getText().toString());
        assertEquals("Hello there", subtitle.getText().toString());

        p.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(playerView.isPaused());
        p.press(KeyEvent.KEYCODE_MENU);
        assertEquals(View.VISIBLE, p.activity().findViewById(R.id.player_menu).getVisibility());
        p.press(KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, p.activity().findViewById(R.id.player_menu).getVisibility());
        p.press(KeyEvent.KEYCODE_BACK).press(KeyEvent.KEYCODE_BACK);
        assertTrue(p.activity().isFinishing());
    }

    @Test
    public void httpUrlPlays() throws Exception {
        Application app = PlayerLauncher.prepareApp();
        String url = "http://127.0.0.1:1/movies/Big%20Trip.mp4";
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", "Lavf/62.3.100");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource((Context) null, Uri.parse(url), headers), new ShadowMediaPlayer.MediaInfo(90_000, 0));

        PlayerLauncher p = PlayerLauncher.launch(url, 107).run(2000);
        PlayerView playerView = p.activity().findViewById(R.id.player_view);

        assertEquals(url, playerView.getUrl());
        assertEquals("Big Trip.mp4", playerView.getFileName());
        assertTrue(playerView.getCurrentPosition() > 0);
        assertEquals(2, PlayerSetting.getDecodeMode());
    }

    @Test
    public void subtitleDownloadedByTheListScreenIsLoaded() throws Exception {
        Application app = PlayerLauncher.prepareApp();
        String url = "ftp://127.0.0.1:2121/videos/Clip.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(120_000, 0));
        PlayerLauncher p = PlayerLauncher.launch(url, 104).run(1500);
        TextView subtitle = p.activity().findViewById(R.id.tv_subtitle);
        assertEquals("", subtitle.getText().toString().trim());

        File dir = Files.createTempDirectory("ftpsubs").toFile();
        Files.write(new File(dir, "Clip.srt").toPath(),
                "1\n00:00:00,500 --> 00:01:00,000\nDownloaded line\n\n".getBytes(StandardCharsets.UTF_8));
        app.sendBroadcast(new android.content.Intent("com.dalsaria.player.download.subtitle")
                .setPackage(app.getPackageName()).putExtra("subtitleFileDir", dir.getAbsolutePath()));
        p.waitFor(() -> !subtitle.getText().toString().trim().isEmpty(), 100);
        assertEquals("Downloaded line", subtitle.getText().toString());
    }
}
