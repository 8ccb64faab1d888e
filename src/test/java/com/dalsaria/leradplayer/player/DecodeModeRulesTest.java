package com.dalsaria.leradplayer.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.KeyEvent;

import com.dalsaria.leradplayer.R;
import com.dalsaria.leradplayer.activity.PlayerLauncher;
import com.dalsaria.leradplayer.util.PlayerSetting;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

/**
 * The decode mode rules: the maker's engine (mode 0/1) cannot load here, so the player falls back
 * to the system player and stores mode 2; local raw streams are forced to mode 2 for their play
 * only; a playback error in hardware mode switches to system decoding and plays again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w1920dp-h1080dp-land-mdpi")
public class DecodeModeRulesTest {

    @After
    public void closePlayers() {
        PlayerLauncher.closeAll();
    }

    private File dir;

    @Before
    public void setUp() throws Exception {
        PlayerLauncher.prepareApp();
        dir = Files.createTempDirectory("movies").toFile();
    }

    private String media(String name, ShadowMediaPlayer.MediaInfo info) throws Exception {
        File f = new File(dir, name);
        Files.write(f.toPath(), new byte[16]);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getAbsolutePath()), info);
        return f.getAbsolutePath();
    }

    private static Object playerOf(PlayerView view) throws Exception {
        Field f = PlayerView.class.getDeclaredField("player");
        f.setAccessible(true);
        return f.get(view);
    }

    @Test
    public void hardwareModeFallsBackToSystemPlayerAndIsStored() throws Exception {
        assertEquals(0, PlayerSetting.getDecodeMode());
        PlayerLauncher p = PlayerLauncher.launch(media("a.mkv", new ShadowMediaPlayer.MediaInfo(30_000, 0)), 102).run(2500);
        PlayerView view = p.activity().findViewById(R.id.player_view);
        assertTrue(playerOf(view) instanceof MediaPlayerImpl);
        assertEquals(2, PlayerSetting.getDecodeMode());
        assertTrue(view.getCurrentPosition() > 0);
    }

    @Test
    public void localRawStreamPlaysInSystemModeThenUserModeComesBack() throws Exception {
        PlayerLauncher p = PlayerLauncher.launch(media("clip.h265", new ShadowMediaPlayer.MediaInfo(30_000, 0)), 102).run(1000);
        PlayerView view = p.activity().findViewById(R.id.player_view);
        assertTrue(playerOf(view) instanceof MediaPlayerImpl);
        assertEquals(2, PlayerSetting.getDecodeMode());

        p.press(KeyEvent.KEYCODE_BACK).press(KeyEvent.KEYCODE_BACK);
        p.controller.pause().stop().destroy();
        assertEquals(0, PlayerSetting.getDecodeMode());
    }

    @Test
    public void errorInHardwareModeSwitchesToSystemDecodingAndReplays() throws Exception {
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(30_000, 0);
        info.scheduleErrorAtOffset(3_000, android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        String url = media("b.mkv", info);
        PlayerLauncher p = PlayerLauncher.launch(url, 102).run(1000);
        PlayerView view = p.activity().findViewById(R.id.player_view);
        PlayerSetting.setDecodeMode(PlayerSetting.DECODE_MODE_RALRERIX_HARDWARE);

        p.run(2500);
        assertEquals(0, PlayerSetting.getDecodeMode());
        p.run(2500);
        assertEquals(2, PlayerSetting.getDecodeMode());
        assertEquals(url, view.getUrl());
        assertTrue("replayed from " + view.getCurrentPosition(), view.getCurrentPosition() < 2_500);
    }
}
