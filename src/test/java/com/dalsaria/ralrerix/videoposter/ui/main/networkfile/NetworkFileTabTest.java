package com.dalsaria.ralrerix.videoposter.ui.main.networkfile;

import com.dalsaria.ralrerix.videoposter.ProgramDriver;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.ui.alibaba.login.AliNetDiskLoginActivity;
import com.dalsaria.ralrerix.videoposter.ui.main.networkfile.dialog.NetDiskNotifyDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The network-file tab from the program's start: its tiles, the notice on a cloud tile's first
 * use, and MENU on a logged-in tile.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class NetworkFileTabTest {

    @Before
    public void setUp() {
        CloudUi.setUp();
    }

    @After
    public void tearDown() {
        CloudUi.tearDown();
    }

    @Test
    public void aCloudTileShowsItsNoticeOnceThenOpensItsLogin() {
        ProgramDriver p = CloudUi.startAtNetworkTab();
        assertTrue(p.describe(), p.texts().containsAll(java.util.Arrays.asList("Samba", "115 Cloud", "Cloud drives", "Tianyi Cloud", "Aliyun Drive")));

        CloudUi.press(p, "Aliyun Drive", "ENTER");
        assertTrue(p.describe(), ProgramDriver.shownDialog() instanceof NetDiskNotifyDialog);
        ProgramDriver.shownDialog().findViewById(R.id.net_disk_notify_sure).performClick();
        CloudUi.waitFor(p, "the Ali login", () -> p.current() instanceof AliNetDiskLoginActivity);

        p.press("BACK");
        CloudUi.waitFor(p, "the main screen again", () -> CloudUi.tile(p, "Aliyun Drive") != null);
        CloudUi.press(p, "Aliyun Drive", "ENTER");
        assertFalse(ProgramDriver.shownDialog() instanceof NetDiskNotifyDialog);
        CloudUi.waitFor(p, "the Ali login without a notice", () -> p.current() instanceof AliNetDiskLoginActivity);
    }
}
