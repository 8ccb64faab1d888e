package com.dalsaria.ralrerix.videoposter.ui.oneonefive;

import com.dalsaria.leradplayer.activity.PlayerActivity;
import com.dalsaria.leradplayer.netdisk.oneonefive.OneOneFiveDiskUtil;
import com.dalsaria.leradplayer.netdisk.oneonefive.OneOneFiveNetDiskAccessTokenUtil;
import com.dalsaria.leradplayer.netdisk.oneonefive.model.OneOneFiveNetDiskLoginData;
import com.dalsaria.leradplayer.player.PlayerView;
import com.dalsaria.ralrerix.videoposter.ProgramDriver;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.ui.main.networkfile.CloudUi;
import com.dalsaria.ralrerix.videoposter.ui.oneonefive.file.OneOneFiveNetDiskFileActivity;
import com.dalsaria.standin.cloud.CloudStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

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

    @Test
    public void aNewOrderListsAgainFromTheFirstPage() {
        ProgramDriver p = CloudUi.startAtNetworkTab();
        CloudUi.press(p, "115 Cloud", "ENTER");
        ProgramDriver.shownDialog().findViewById(R.id.net_disk_notify_sure).performClick();
        CloudUi.waitFor(p, "the file list after the QR login", () -> p.current() instanceof OneOneFiveNetDiskFileActivity
                && CloudUi.find(p.current().getWindow().getDecorView(), "Cosmos.Laundromat.2015.mkv") != null);
        int before = CloudStandIn.requests("/open/ufile/files").size();
        p.current().findViewById(R.id.tianyi_order_by_name_reverse).performClick();
        CloudUi.waitFor(p, "the first page in the new order", () -> CloudStandIn.requests("/open/ufile/files").stream()
                .skip(before).anyMatch(r -> r.contains("asc=0") && r.contains("offset=0")));
    }

    @Test
    public void aRefusedTokenRefreshFails() throws Exception {
        // an expired token whose refresh token the server no longer knows: an error reply, no data
        OneOneFiveNetDiskLoginData data = new OneOneFiveNetDiskLoginData();
        data.accessToken = "Bearer old";
        data.refreshToken = "unknown";
        data.expiresIn = 7200;
        data.previousTime = System.currentTimeMillis() - 9000 * 1000L;
        OneOneFiveDiskUtil.setOneOneFiveNetDiskLoginData(RuntimeEnvironment.getApplication(), data);
        String[] result = new String[1];
        OneOneFiveNetDiskAccessTokenUtil.getAccessToken(RuntimeEnvironment.getApplication(), new OneOneFiveNetDiskAccessTokenUtil.Callback() {
            @Override
            public void onFailed() {
                result[0] = "failed";
            }

            @Override
            public void onGetAccessToken(String accessToken) {
                result[0] = accessToken;
            }
        });
        for (int i = 0; i < 200 && result[0] == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("failed", result[0]);
    }
}
