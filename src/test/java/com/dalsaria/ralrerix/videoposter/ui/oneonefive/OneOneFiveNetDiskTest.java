package com.dalsaria.ralrerix.videoposter.ui.oneonefive;

import com.dalsaria.leradplayer.activity.PlayerActivity;
import com.dalsaria.leradplayer.player.PlayerView;
import com.dalsaria.ralrerix.videoposter.ProgramDriver;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.ui.main.networkfile.CloudUi;
import com.dalsaria.ralrerix.videoposter.ui.oneonefive.file.OneOneFiveNetDiskFileActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * 115 from the program's start: device-code QR login with PKCE (the stand-in checks the verifier
 * against the challenge), the file list, a video handed to the player (route 112).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class OneOneFiveNetDiskTest {

    @Before
    public void setUp() {
        CloudUi.setUp();
    }

    @After
    public void tearDown() {
        CloudUi.tearDown();
    }

    @Test
    public void logsInListsAndPlaysAVideo() {
        ProgramDriver p = CloudUi.startAtNetworkTab();
        CloudUi.press(p, "115 Cloud", "ENTER");
        ProgramDriver.shownDialog().findViewById(R.id.net_disk_notify_sure).performClick();
        CloudUi.waitFor(p, "the file list after the QR login", () -> p.current() instanceof OneOneFiveNetDiskFileActivity
                && CloudUi.find(p.current().getWindow().getDecorView(), "Cosmos.Laundromat.2015.mkv") != null);
        assertTrue(p.texts().contains("Films"));
        assertFalse(p.texts().contains("readme.txt"));

        CloudUi.enterRow(p, "Cosmos.Laundromat.2015.mkv");
        CloudUi.waitFor(p, "the player", () -> p.current() instanceof PlayerActivity);
        assertEquals(112, p.current().getIntent().getIntExtra("routerType", 0));
        PlayerView player = (PlayerView) CloudUi.findByClass(p.current().getWindow().getDecorView(), PlayerView.class);
        CloudUi.surfaceCreated(p.current());
        CloudUi.waitFor(p, "the play url", () -> player.getUrl() != null);
        assertTrue(player.getUrl(), player.getUrl().endsWith("/media/115/3002/Cosmos.Laundromat.2015.mkv"));
    }
}
