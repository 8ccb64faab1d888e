package com.dalsaria.ralrerix.videoposter.ui.baidu;

import com.dalsaria.leradplayer.activity.PlayerActivity;
import com.dalsaria.leradplayer.player.PlayerView;
import com.dalsaria.ralrerix.videoposter.ProgramDriver;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.baidu.login.BaiduUserHelper;
import com.dalsaria.ralrerix.videoposter.ui.baidu.folder.BaiduFileActivity;
import com.dalsaria.ralrerix.videoposter.ui.baidu.login.HtmlActivity;
import com.dalsaria.ralrerix.videoposter.ui.main.networkfile.CloudUi;
import com.dalsaria.standin.cloud.BaiduSocketStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Baidu Netdisk from the program's start: the login page of the backend's login URL, the token
 * arriving over the sign-in socket (JOIN, PING, DES as the app does it), the folders, a video
 * handed to the player (route 108) with the backend's play stream, the folder's subtitle fetched.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class BaiduNetDiskTest {

    @Before
    public void setUp() {
        CloudUi.setUp();
    }

    @After
    public void tearDown() {
        CloudUi.tearDown();
        BaiduUserHelper.getInstance().clearCurrentBaiduUser();
    }

    @Test
    public void signsInOverTheSocketBrowsesAndPlaysAVideo() {
        ProgramDriver p = CloudUi.startAtNetworkTab();
        CloudUi.press(p, "Baidu Netdisk", "ENTER");
        ProgramDriver.shownDialog().findViewById(R.id.net_disk_notify_sure).performClick();
        CloudUi.waitFor(p, "the login page", () -> p.current() instanceof HtmlActivity);
        CloudUi.waitFor(p, "the files after the socket's token", () -> p.current() instanceof BaiduFileActivity
                && CloudUi.find(p.current().getWindow().getDecorView(), "Movies") != null);
        assertTrue(BaiduSocketStandIn.RECEIVED.toString(), BaiduSocketStandIn.RECEIVED.get(0).startsWith("JOIN device"));
        assertTrue(BaiduUserHelper.getInstance().isBaiduUserLogin());

        CloudUi.enterRow(p, "Movies");
        CloudUi.waitFor(p, "the folder", () -> CloudUi.find(p.current().getWindow().getDecorView(), "Sintel.2010.mkv") != null);
        CloudUi.enterRow(p, "Sintel.2010.mkv");
        CloudUi.waitFor(p, "the player", () -> p.current() instanceof PlayerActivity);
        assertEquals(108, p.current().getIntent().getIntExtra("routerType", 0));
        PlayerView player = (PlayerView) CloudUi.findByClass(p.current().getWindow().getDecorView(), PlayerView.class);
        CloudUi.surfaceCreated(p.current());
        CloudUi.waitFor(p, "the play url", () -> player.getUrl() != null);
        assertTrue(player.getUrl(), player.getUrl().startsWith(System.getProperty("videoposter.host.api")));
        // the folder's subtitle comes along (file metas, then its download link)
        java.io.File subtitle = new java.io.File(com.dalsaria.leradplayer.util.RalrerixMediaUtil.getSubtitleDir(p.current()), "Sintel.2010.en.srt");
        CloudUi.waitFor(p, "the subtitle", () -> subtitle.length() > 0);
    }

    @Test
    public void aSignInWithoutAvatarOrVipTypeIsStored() throws Exception {
        BaiduUserHelper.getInstance().parseBaiduUserInfoAndSave(new org.json.JSONObject()
                .put("user_id", 3000001).put("name", "Stand-in user").put("access_token", "new-token")
                .put("refresh_token", "standin-refresh-token").put("expire_time", 1L));
        assertEquals("new-token", BaiduUserHelper.getInstance().getCurrentBaiduUser().getAccessToken());
    }
}
