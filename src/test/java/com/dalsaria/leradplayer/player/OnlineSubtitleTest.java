package com.dalsaria.leradplayer.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.KeyEvent;
import android.widget.TextView;

import com.dalsaria.leradplayer.R;
import com.dalsaria.leradplayer.activity.PlayerLauncher;
import com.dalsaria.standin.backend.BackendStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

/**
 * Online subtitles from the player menu: the search on the backend (/v1/asset/searchsubtitle)
 * lists the subtitles matching the file name, and a chosen one is downloaded and shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w1920dp-h1080dp-land-mdpi")
public class OnlineSubtitleTest {

    @After
    public void closePlayers() {
        PlayerLauncher.closeAll();
    }

    @Test
    public void chosenSearchResultIsDownloadedAndShown() throws Exception {
        BackendStandIn.start();
        PlayerLauncher.prepareApp();
        File video = new File(Files.createTempDirectory("movies").toFile(), "Sintel.2010.mkv");
        Files.write(video.toPath(), new byte[16]);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(600_000, 0));
        PlayerLauncher p = PlayerLauncher.launch(video.getAbsolutePath(), 102).run(1500);
        TextView subtitle = p.activity().findViewById(R.id.tv_subtitle);

        // paused at the first caption's time while the subtitle is chosen
        p.press(KeyEvent.KEYCODE_DPAD_CENTER);
        p.press(KeyEvent.KEYCODE_MENU).press(KeyEvent.KEYCODE_DPAD_DOWN).press(KeyEvent.KEYCODE_DPAD_LEFT)
                .press(KeyEvent.KEYCODE_DPAD_DOWN).press(KeyEvent.KEYCODE_DPAD_DOWN);
        p.waitFor(() -> ((android.support.v7.widget.RecyclerView) p.activity().findViewById(R.id.list_3)).getAdapter().getItemCount() >= 2, 0);
        p.press(KeyEvent.KEYCODE_DPAD_LEFT).press(KeyEvent.KEYCODE_DPAD_DOWN);
        p.press(KeyEvent.KEYCODE_DPAD_CENTER);
        p.waitFor(() -> !subtitle.getText().toString().trim().isEmpty(), 100);
        String shown = subtitle.getText().toString();
        assertEquals("What brings you to the land of the gatekeepers?", shown);
    }
}
