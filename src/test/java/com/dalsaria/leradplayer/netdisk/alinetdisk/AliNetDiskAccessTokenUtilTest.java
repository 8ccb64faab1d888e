package com.dalsaria.leradplayer.netdisk.alinetdisk;

import android.app.Application;

import com.dalsaria.leradplayer.netdisk.alinetdisk.model.AliNetDiskLoginData;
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
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The Ali access token: used as stored while it is younger than its expires_in, refreshed with the
 * refresh token (and stored anew) once it is older; a refresh the server refuses fails.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AliNetDiskAccessTokenUtilTest {

    private final String[] result = new String[1];

    @Before
    public void setUp() {
        CloudStandIn.start();
        CloudStandIn.REQUESTS.clear();
    }

    @After
    public void tearDown() {
        CloudStandIn.reset();
    }

    private static void store(String access, String refresh, long ageSeconds) {
        AliNetDiskLoginData data = new AliNetDiskLoginData();
        data.accessToken = access;
        data.refreshToken = refresh;
        data.expiresIn = "7200";
        data.previousTime = System.currentTimeMillis() - ageSeconds * 1000;
        AliNetDiskUtil.setAliNetDiskLoginData(RuntimeEnvironment.getApplication(), data);
    }

    private String get() throws InterruptedException {
        result[0] = null;
        AliNetDiskAccessTokenUtil.getAccessToken(RuntimeEnvironment.getApplication(), new AliNetDiskAccessTokenUtil.Callback() {
            @Override
            public void onGetAccessToken(String accessToken) {
                result[0] = accessToken;
            }

            @Override
            public void onFailed() {
                result[0] = "failed";
            }
        });
        for (int i = 0; i < 200 && result[0] == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return result[0];
    }

    @Test
    public void aFreshTokenIsUsedAsStored() throws Exception {
        store("stored-token", "ali-refresh-x", 7100);
        assertEquals("stored-token", get());
        assertTrue(CloudStandIn.requests("/oauth/access_token").isEmpty());
    }

    @Test
    public void anExpiredTokenIsRefreshedAndStored() throws Exception {
        store("old-token", "ali-refresh-x", 7200);
        String token = get();
        assertNotEquals("old-token", token);
        assertTrue(token, token.startsWith("ali-token-"));
        assertTrue(CloudStandIn.requests("/oauth/access_token").get(0).contains("\"refresh_token\":\"ali-refresh-x\""));
        assertEquals(token, AliNetDiskUtil.getAliNetDiskLoginData(RuntimeEnvironment.getApplication()).accessToken);
        // the new token is fresh now
        assertEquals(token, get());
    }

    @Test
    public void aRefusedRefreshFails() throws Exception {
        store("old-token", "unknown", 9000);
        assertEquals("failed", get());
    }
}
