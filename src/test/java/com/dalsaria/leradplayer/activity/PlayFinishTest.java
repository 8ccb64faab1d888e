package com.dalsaria.leradplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dalsaria.leradplayer.R;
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
import java.nio.file.Files;
import java.util.List;

/**
 * What happens when a file has played to its end, by play mode and route: the next file of the
 * folder plays, or the list screen of the route is told (play-finish broadcast) and the player
 * closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w1920dp-h1080dp-land-mdpi")
public class PlayFinishTest {

    @After
    public void closePlayers() {
        PlayerLauncher.closeAll();
    }

    @Test
    public void inOrderModeTheNextFileOfTheFolderPlays() throws Exception {
        PlayerLauncher.prepareApp();
        PlayerSetting.setPlayMode(PlayerSetting.PLAY_MODE_ORDER);
        File dir = Files.createTempDirectory("episodes").toFile();
        String first = null;
        for (String name : new String[]{"Show.E01.mp4", "Show.E02.mp4"}) {
            File f = new File(dir, name);
            Files.write(f.toPath(), new byte[16]);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(3_000, 0));
            if (first == null) {
                first = f.getAbsolutePath();
            }
        }
        PlayerLauncher p = PlayerLauncher.launch(first, 102).run(1000);
        PlayerView view = p.activity().findViewById(R.id.player_view);
        assertEquals(first, view.getUrl());
        p.run(4000);
        assertEquals(new File(dir, "Show.E02.mp4").getAbsolutePath(), view.getUrl());
        assertEquals("Show.E02.mp4", view.getFileName());
    }

    @Test
    public void ftpRouteTellsTheListScreenAndCloses() throws Exception {
        Application app = PlayerLauncher.prepareApp();
        PlayerSetting.setPlayMode(PlayerSetting.PLAY_MODE_REPEAT_FOLDER);
        String url = "ftp://127.0.0.1:2121/videos/Clip.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(2_000, 0));
        PlayerLauncher p = PlayerLauncher.launch(url, 104).run(4000);

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent finished = null;
        for (Intent i : sent) {
            if ("com.dalsaria.player.playfinish.ftp".equals(i.getAction())) {
                finished = i;
            }
        }
        assertTrue(finished != null);
        assertEquals("Clip.mp4", finished.getStringExtra("fileName"));
        assertEquals(2, finished.getIntExtra("playMode", -1));
        assertTrue(p.activity().isFinishing());
    }
}
