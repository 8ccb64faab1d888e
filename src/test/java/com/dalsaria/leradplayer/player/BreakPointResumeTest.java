package com.dalsaria.leradplayer.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.TextView;

import com.dalsaria.leradplayer.R;
import com.dalsaria.leradplayer.activity.PlayerLauncher;
import com.dalsaria.leradplayer.util.PlayerSetting;
import com.dalsaria.leradplayer.widget.BreakPointDialog;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

/**
 * Resume from the break point saved when leaving: under 95 % watched the player asks
 * (BreakPointDialog), at 95 % or more it starts again from the beginning.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w1920dp-h1080dp-land-mdpi")
public class BreakPointResumeTest {

    @After
    public void closePlayers() {
        PlayerLauncher.closeAll();
    }

    private File video;

    @Before
    public void setUp() throws Exception {
        PlayerLauncher.prepareApp();
        video = new File(Files.createTempDirectory("movies").toFile(), "Trip.mp4");
        Files.write(video.toPath(), new byte[16]);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(20_000, 0));
    }

    /** Plays for the given time (of 20 s) and leaves with BACK, which saves the break point. */
    private void watchAndLeave(long millis) {
        PlayerLauncher p = PlayerLauncher.launch(video.getAbsolutePath(), 102);
        p.run(millis);
        p.press(KeyEvent.KEYCODE_BACK).press(KeyEvent.KEYCODE_BACK);
        p.controller.pause().stop().destroy();
    }

    @Test
    public void underNinetyFivePercentAsksAndResumesThere() {
        watchAndLeave(8_000);
        int saved = PlayerSetting.getBreakPoint(video.getAbsolutePath());
        assertTrue("saved " + saved, saved >= 6_000 && saved <= 9_000);

        PlayerLauncher p = PlayerLauncher.launch(video.getAbsolutePath(), 102);
        p.waitFor(() -> ShadowDialog.getLatestDialog() instanceof BreakPointDialog, 100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BreakPointDialog);
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.from_resume_play)).getText().toString().contains("10s"));

        dialog.findViewById(R.id.from_resume_play).performClick();
        p.run(1500);
        p.waitFor(() -> ((PlayerView) p.activity().findViewById(R.id.player_view)).getCurrentPosition() >= saved, 100);
        PlayerView view = p.activity().findViewById(R.id.player_view);
        assertTrue("at " + view.getCurrentPosition(), view.getCurrentPosition() >= saved);
    }

    @Test
    public void atNinetyFivePercentStartsOverWithoutAsking() {
        watchAndLeave(19_500);
        ShadowDialog.reset();

        PlayerLauncher p = PlayerLauncher.launch(video.getAbsolutePath(), 102);
        p.waitFor(() -> PlayerSetting.getBreakPoint(video.getAbsolutePath()) == 0, 100);
        p.run(1500);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, PlayerSetting.getBreakPoint(video.getAbsolutePath()).intValue());
        PlayerView view = p.activity().findViewById(R.id.player_view);
        assertTrue("at " + view.getCurrentPosition(), view.getCurrentPosition() < 5_000);
    }
}
