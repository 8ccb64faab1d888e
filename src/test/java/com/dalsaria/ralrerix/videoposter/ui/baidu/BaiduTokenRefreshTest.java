package com.dalsaria.ralrerix.videoposter.ui.baidu;

import android.content.Intent;

import com.dalsaria.ralrerix.videoposter.ProgramDriver;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.baidu.login.BaiduUserHelper;
import com.dalsaria.ralrerix.videoposter.ui.baidu.folder.BaiduFileActivity;
import com.dalsaria.ralrerix.videoposter.ui.main.MainActivity;
import com.dalsaria.ralrerix.videoposter.ui.main.networkfile.CloudUi;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * A stored Baidu token that the disk no longer takes (errno -6): the file screen refreshes it with
 * the refresh token, stores the new one and lists the files.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class BaiduTokenRefreshTest {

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
    public void anExpiredTokenIsRefreshedAndTheListLoads() throws Exception {
        BaiduUserHelper.getInstance().parseBaiduUserInfoAndSave(new JSONObject()
                .put("user_id", 3000001).put("disk_name", "standin-disk").put("name", "Stand-in user").put("vip_type", 0)
                .put("avatar_url", "").put("access_token", "expired-token").put("refresh_token", "standin-refresh-token")
                .put("expire_time", 1L));
        ProgramDriver p = CloudUi.openNetworkTab(new ProgramDriver().start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)));
        CloudUi.press(p, "Baidu Netdisk", "ENTER");
        ProgramDriver.shownDialog().findViewById(R.id.net_disk_notify_sure).performClick();
        CloudUi.waitFor(p, "the files after the refresh", () -> p.current() instanceof BaiduFileActivity
                && CloudUi.find(p.current().getWindow().getDecorView(), "Movies") != null);
        String token = BaiduUserHelper.getInstance().getCurrentBaiduUser().getAccessToken();
        assertNotEquals("expired-token", token);
        assertTrue(token, token.startsWith("token-"));
    }
}
