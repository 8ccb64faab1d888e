package com.dalsaria.ralrerix.videoposter.provider.bll.interactor.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.dalsaria.ralrerix.videoposter.provider.bll.application.ProviderApplication;
import com.dalsaria.ralrerix.videoposter.provider.bll.application.configuration.ApplicationConfiguration;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.model.VideoFilm;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.media.GlobalConfigEntity;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.media.PanConfigEntity;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoLibListData;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.webapi.WebApiConstants;
import com.dalsaria.standin.backend.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;
import java.util.List;

/**
 * The backend calls of MainInteractorImpl through the provider's request path (interceptors,
 * DES parameters, host setting) against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainInteractorImplTest {

    private String primary;

    @Before
    public void setUp() {
        primary = BackendStandIn.start();
        WebApiConstants.setIsUseStandByHost(false);
        Application app = RuntimeEnvironment.getApplication();
        ProviderApplication.getInstance().setApplicationConfiguration(new ApplicationConfiguration()
                .setApplication(app).setVersionCode(1543).setVersionName("1.5.4")).initialize();
        ProviderApplication.getInstance().doSwitchUser();
    }

    @After
    public void tearDown() {
        System.setProperty(BackendStandIn.PROP_HOST, primary);
        WebApiConstants.setIsUseStandByHost(false);
    }

    private static BackendStandIn.Received last(String path) {
        List<BackendStandIn.Received> all = BackendStandIn.received();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).path.equals(path)) {
                return all.get(i);
            }
        }
        return null;
    }

    @Test
    public void configAndPanListComeFromTheBackendWithTheDeviceParameters() {
        MainInteractorImpl interactor = new MainInteractorImpl();

        GlobalConfigEntity config = interactor.getGlobalConfig().blockingFirst();
        List<PanConfigEntity> pans = interactor.getPanConfig().blockingFirst();

        assertEquals("Registration No. 0000000-1", config.getRegistration_number());
        assertEquals(5, pans.size());
        assertEquals("baiduYun", pans.get(0).name);
        BackendStandIn.Received request = last("/v1/core/config");
        assertNotNull(request);
        assertFalse(request.standby);
        // The stand-in decodes the DES values: these are the interceptors' plain values.
        assertEquals("dalsaria", request.params.get("channel"));
        assertEquals("1543", request.params.get("vcode"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), request.params.get("packagename"));
    }

    @Test
    public void aNetworkErrorSwitchesToTheStandbyHostAndTwoHoursLaterBack() throws Exception {
        int deadPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            deadPort = socket.getLocalPort();
        }
        System.setProperty(BackendStandIn.PROP_HOST, "http://127.0.0.1:" + deadPort);
        MainInteractorImpl interactor = new MainInteractorImpl();

        try {
            interactor.getGlobalConfig().blockingFirst();
            fail("the primary host is down");
        } catch (RuntimeException expected) {
            // connection refused
        }
        assertTrue(WebApiConstants.isIsUseStandByHost());

        assertNotNull(interactor.getGlobalConfig().blockingFirst());
        assertTrue(last("/v1/core/config").standby);

        // Past two hours on the standby host, the next request switches back to the primary.
        WebApiConstants.setLastChangeHostTime(System.currentTimeMillis() - 7200001L);
        interactor.getPanConfig().blockingFirst();
        assertFalse(WebApiConstants.isIsUseStandByHost());
    }

    @Test
    public void batchMatchedVideosAreStoredInTheLibrary() throws Exception {
        String files = "[{\"filename\":\"Sintel.2010.mkv\",\"md5\":\"m1\",\"filePath\":\"/mnt/usb/Sintel.2010.mkv\"},"
                + "{\"filename\":\"holiday.mp4\",\"md5\":\"m2\",\"filePath\":\"/mnt/usb/holiday.mp4\"}]";

        VideoLibListData data = new MainInteractorImpl().getVideoLibListData(files, "", 1).blockingFirst();

        assertEquals(1, data.getList().size());
        assertEquals(1, data.getList().get(0).getType());
        List<VideoFilm> films = ProviderApplication.getInstance().providerUserInteractorComponent
                .providerVideoFilmDao().queryAllVideoFilm();
        assertEquals(1, films.size());
        assertEquals("/mnt/usb/Sintel.2010.mkv", films.get(0).getFilePath());
        assertTrue(films.get(0).getMatch().contains("Sintel"));
    }
}
