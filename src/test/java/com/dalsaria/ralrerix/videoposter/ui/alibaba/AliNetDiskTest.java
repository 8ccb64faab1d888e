package com.dalsaria.ralrerix.videoposter.ui.alibaba;

import android.view.View;

import com.dalsaria.leradplayer.activity.PlayerActivity;
import com.dalsaria.leradplayer.netdisk.alinetdisk.view.AliNetDiskPayDialog;
import com.dalsaria.leradplayer.player.PlayerView;
import com.dalsaria.ralrerix.videoposter.ui.alibaba.pay.AliNetDiskPayActivity;
import com.dalsaria.ralrerix.videoposter.ProgramDriver;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.ui.alibaba.file.AliNetDiskFileActivity;
import com.dalsaria.ralrerix.videoposter.ui.main.networkfile.CloudUi;
import com.dalsaria.standin.cloud.CloudStandIn;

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
 * Aliyun Drive from the program's start: QR login approved by the stand-in, the file list, a
 * video handed to the player (route 110) at the definition a non-VIP may play, and the pay screen
 * when the ended trial's definition is chosen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class AliNetDiskTest {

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
        CloudStandIn.aliTrialStatus = "endTrial";
        ProgramDriver p = CloudUi.startAtNetworkTab();
        CloudUi.press(p, "Aliyun Drive", "ENTER");
        ProgramDriver.shownDialog().findViewById(R.id.net_disk_notify_sure).performClick();
        CloudUi.waitFor(p, "the file list after the QR login", () -> p.current() instanceof AliNetDiskFileActivity
                && CloudUi.find(p.current().getWindow().getDecorView(), "Sintel.2010.mkv") != null);
        assertTrue(p.texts().contains("Movies"));
        assertFalse(p.texts().contains("notes.txt"));

        // The first list shows the guide over it; a key takes it away.
        p.press("DPAD_DOWN");
        View row = CloudUi.find(p.current().getWindow().getDecorView(), "Sintel.2010.mkv");
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        row.requestFocus();
        p.press("ENTER");
        CloudUi.waitFor(p, "the player", () -> p.current() instanceof PlayerActivity);
        assertEquals(110, p.current().getIntent().getIntExtra("routerType", 0));
        // Not VIP: the 1080p definition is gated, so the player takes 720p and offers VIP.
        PlayerView player = (PlayerView) CloudUi.findByClass(p.current().getWindow().getDecorView(), PlayerView.class);
                CloudUi.surfaceCreated(p.current());
        CloudUi.waitFor(p, "the play url", () -> player.getUrl() != null);
        assertTrue(player.getUrl(), player.getUrl().endsWith("/media/ali/v-sintel/HD.m3u8"));
        assertTrue(p.describe(), ProgramDriver.shownDialog() instanceof AliNetDiskPayDialog);

        // The trial of 1080p has ended: choosing it leads to the pay screen.
        String fhd = player.getUrl().replace("/HD.m3u8", "/FHD.m3u8");
        player.selectDefinition(fhd);
        CloudUi.waitFor(p, "the pay screen", () -> p.current() instanceof AliNetDiskPayActivity);
        assertTrue(player.getUrl().endsWith("/HD.m3u8"));
    }
}
