package com.dalsaria.ralrerix.videoposter.ui.tianyi;

import com.dalsaria.leradplayer.activity.PlayerActivity;
import com.dalsaria.leradplayer.player.PlayerView;
import com.dalsaria.ralrerix.videoposter.ProgramDriver;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.ui.main.networkfile.CloudUi;
import com.dalsaria.ralrerix.videoposter.ui.tianyi.file.TianyiFileActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Tianyi Cloud from the program's start: QR login, the root list, the video search over the whole
 * drive, a found video handed to the player (route 109).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class TianyiCloudTest {

    @Before
    public void setUp() {
        CloudUi.setUp();
    }

    @After
    public void tearDown() {
        CloudUi.tearDown();
    }

    @Test
    public void logsInListsSearchesAndPlaysAVideo() {
        ProgramDriver p = CloudUi.startAtNetworkTab();
        CloudUi.press(p, "Tianyi Cloud", "ENTER");
        ProgramDriver.shownDialog().findViewById(R.id.net_disk_notify_sure).performClick();
        CloudUi.waitFor(p, "the file list after the QR login", () -> p.current() instanceof TianyiFileActivity
                && CloudUi.find(p.current().getWindow().getDecorView(), "Elephants.Dream.2006.mp4") != null);
        assertTrue(p.texts().contains("Series"));

        // the Video filter at the top searches the whole drive for videos
        p.current().findViewById(R.id.tianyi_video_file).performClick();
        CloudUi.waitFor(p, "the video search", () -> CloudUi.find(p.current().getWindow().getDecorView(), "Agent.327.S01E01.mkv") != null);

        CloudUi.enterRow(p, "Agent.327.S01E01.mkv");
        CloudUi.waitFor(p, "the player", () -> p.current() instanceof PlayerActivity);
        assertEquals(109, p.current().getIntent().getIntExtra("routerType", 0));
        PlayerView player = (PlayerView) CloudUi.findByClass(p.current().getWindow().getDecorView(), PlayerView.class);
        CloudUi.surfaceCreated(p.current());
        CloudUi.waitFor(p, "the play url", () -> player.getUrl() != null);
        assertTrue(player.getUrl(), player.getUrl().endsWith("/media/189/5201"));
    }
}
