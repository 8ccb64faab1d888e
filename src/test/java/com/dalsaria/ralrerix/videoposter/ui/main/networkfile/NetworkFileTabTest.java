package com.dalsaria.ralrerix.videoposter.ui.main.networkfile;

import com.dalsaria.ralrerix.videoposter.ProgramDriver;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.ui.alibaba.login.AliNetDiskLoginActivity;
import com.dalsaria.ralrerix.videoposter.ui.main.networkfile.dialog.NetDiskNotifyDialog;

import android.content.Intent;

import com.dalsaria.leradplayer.netdisk.alinetdisk.AliNetDiskUtil;
import com.dalsaria.leradplayer.netdisk.alinetdisk.model.AliNetDiskLoginData;
import com.dalsaria.ralrerix.videoposter.provider.bll.application.ProviderApplication;
import com.dalsaria.ralrerix.videoposter.provider.dal.prefs.PrefsHelper;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.ChannelUtil;
import com.dalsaria.ralrerix.videoposter.ui.main.MainActivity;
import com.dalsaria.ralrerix.videoposter.ui.main.localfile.view.MainDiskListView;
import com.dalsaria.ralrerix.videoposter.ui.main.networkfile.dialog.LogoutAliNetDiskDialog;
import com.dalsaria.ralrerix.videoposter.ui.main.networkfile.dialog.NetDiskListDialog;
import com.dalsaria.ralrerix.videoposter.ui.scan.disk.vm.DiskBeanVm;
import com.ralrerix.ralrerix_base_viewer.base.option.AutoLocationListOptionDialog;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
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
    public void tearDown() throws Exception {
        CloudUi.tearDown();
        setChannel(null);
    }

    /** ChannelUtil keeps the channel it read from the manifest; a test sets another one. */
    private static void setChannel(String channel) throws Exception {
        java.lang.reflect.Field f = ChannelUtil.class.getDeclaredField("channel");
        f.setAccessible(true);
        f.set(null, channel);
    }

    private static PrefsHelper prefs() {
        return ProviderApplication.getInstance().providerApplicationComponent.providerGlobalPrefsHelper();
    }

    private static ProgramDriver openMainAtNetworkTab() {
        ProgramDriver p = new ProgramDriver().start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        return CloudUi.openNetworkTab(p);
    }

    private static List<String> tileTypes(ProgramDriver p) {
        List<String> types = new ArrayList<>();
        for (DiskBeanVm vm : ((MainDiskListView) p.current().findViewById(R.id.fragment_net_disk_recycler)).getDiskList()) {
            types.add(vm.getType());
        }
        return types;
    }

    @Test
    public void tilesFollowTheServersPanListAndTheChannel() throws Exception {
        prefs().putString("PREFS_PAN_LIST", "[{\"name\":\"aliYun\",\"value\":\"0\"},{\"name\":\"webdav\",\"value\":\"2\"}]").commit();
        prefs().putString("PREFS_CORE_GLOBAL", "{\"pan_text\":\"Aliyun Drive has left the app.\"}").commit();
        ProgramDriver p = openMainAtNetworkTab();
        assertEquals(Arrays.asList("samba", "115_disk", "baidu_net_disk", "tianyi_cloud_disk", "ftp", "nfs"), tileTypes(p));
        // a value "0" (taken away by the server) tells why, with the server's text
        CloudUi.waitFor(p, "the notice of removed disks", () -> ProgramDriver.shownDialog() instanceof NetDiskListDialog);
        assertTrue(p.texts().contains("Aliyun Drive has left the app."));

        // a channel without cloud disks: the shares only
        setChannel("dalsaria_nonetdisk");
        assertEquals(Arrays.asList("samba", "ftp", "nfs"), tileTypes(openMainAtNetworkTab()));
    }

    @Test
    public void menuOnALoggedInTileSignsOut() {
        AliNetDiskLoginData login = new AliNetDiskLoginData();
        login.accessToken = "t";
        login.refreshToken = "r";
        login.expiresIn = "7200";
        login.previousTime = System.currentTimeMillis();
        AliNetDiskUtil.setAliNetDiskLoginData(RuntimeEnvironment.getApplication(), login);
        ProgramDriver p = openMainAtNetworkTab();

        // not logged in: MENU does nothing
        CloudUi.press(p, "115 Cloud", "MENU");
        p.settle(300);
        assertFalse(ProgramDriver.shownDialog() instanceof AutoLocationListOptionDialog);

        CloudUi.press(p, "Aliyun Drive", "MENU");
        CloudUi.waitFor(p, "the option list", () -> ProgramDriver.shownDialog() instanceof AutoLocationListOptionDialog);
        android.view.View option = CloudUi.find(ProgramDriver.shownDialog().getWindow().getDecorView(), "Sign out");
        while (!option.hasOnClickListeners()) {
            option = (android.view.View) option.getParent();
        }
        option.performClick();
        p.settle(300);
        assertTrue(p.describe(), ProgramDriver.shownDialog() instanceof LogoutAliNetDiskDialog);
        // ENTER on the focused "sign out" button
        ProgramDriver.shownDialog().findViewById(R.id.logout_tianyi_sure_back).requestFocus();
        CloudUi.key(p, android.view.KeyEvent.KEYCODE_ENTER);
        p.settle(300);
        assertFalse(AliNetDiskUtil.isLogin(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void aCloudTileShowsItsNoticeOnceThenOpensItsLogin() {
        ProgramDriver p = CloudUi.startAtNetworkTab();
        assertTrue(p.describe(), p.texts().containsAll(java.util.Arrays.asList("Samba", "115 Cloud", "Baidu Netdisk", "Tianyi Cloud", "Aliyun Drive")));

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
