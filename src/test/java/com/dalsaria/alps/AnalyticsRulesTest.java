package com.dalsaria.alps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalsaria.alps.stub.AlpsStubServer;
import com.dalsaria.update.HostSettings;
import com.dalsaria.alps.tools.database.dao.impl.EventDaoImpl;
import com.dalsaria.alps.tools.http.webapi.WebApiConstants;
import com.google.gson.JsonParser;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Rules of the analytics upload: events wait until a full batch (the server's maxUpload), a
 * failing domain switches the upload to the stand-by domain.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnalyticsRulesTest {

    private final HostSettings hosts = new HostSettings();

    @Before
    public void setUp() throws Exception {
        hosts.save();
        AlpsTestSupport.initSdk(RuntimeEnvironment.getApplication());
        long end = System.currentTimeMillis() + 10000;
        while (AlpsManager.getInstance().getMaxUploadNum() != 5 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals("server config applied", 5, AlpsManager.getInstance().getMaxUploadNum());
        waitStored(0);
    }

    @After
    public void tearDown() {
        AlpsStubServer.primaryDown = false;
        WebApiConstants.resetHost();
        hosts.restore();
    }

    /** waits until the store holds this many events not uploaded yet */
    private static void waitStored(int count) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (new EventDaoImpl().queryNotUploadEvent(100).size() != count && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(count, new EventDaoImpl().queryNotUploadEvent(100).size());
    }

    @Test
    public void eventsWaitForFullBatch() throws Exception {
        AlpsStubServer.POSTS.clear();
        for (int i = 1; i <= 4; i++) {
            AlpsManager.getInstance().clickRecord("n", String.valueOf(i));
        }
        waitStored(4);
        AlpsManager.getInstance().upload();
        Thread.sleep(2500);
        assertTrue(AlpsStubServer.POSTS.toString(), AlpsStubServer.POSTS.isEmpty());

        AlpsManager.getInstance().clickRecord("n", "5");
        waitStored(5);
        AlpsManager.getInstance().upload();
        assertTrue(AlpsStubServer.POSTS.toString(), AlpsTestSupport.waitFor(AlpsStubServer.POSTS, p -> p.endsWith(" 5"), 10000));
        waitStored(0);
    }

    @Test
    public void emptyExtraValueDoesNotBlockTheUpload() throws Exception {
        AlpsStubServer.POSTS.clear();
        HashMap<String, String> extra = new HashMap<>();
        extra.put("track", "");
        HashMap<String, String> attach = new HashMap<>();
        attach.put("model", "player");
        AlpsManager.getInstance().record(attach, extra, "video");
        for (int i = 1; i <= 4; i++) {
            AlpsManager.getInstance().clickRecord("n", String.valueOf(i));
        }
        waitStored(5);
        AlpsManager.getInstance().upload();
        assertTrue(AlpsStubServer.POSTS.toString(), AlpsTestSupport.waitFor(AlpsStubServer.POSTS, p -> p.endsWith(" 5"), 10000));
        waitStored(0);
    }

    @Test
    public void valueWithQuoteIsStoredAsValidJson() throws Exception {
        AlpsStubServer.EVENTS.clear();
        AlpsManager.getInstance().clickRecord("title", "say \"hi\"");
        for (int i = 1; i <= 4; i++) {
            AlpsManager.getInstance().clickRecord("n", String.valueOf(i));
        }
        waitStored(5);
        AlpsManager.getInstance().upload();
        assertTrue(AlpsStubServer.EVENTS.toString(), AlpsTestSupport.waitFor(AlpsStubServer.EVENTS, e -> e.contains("title"), 10000));
        String event;
        synchronized (AlpsStubServer.EVENTS) {
            event = AlpsStubServer.EVENTS.stream().filter(e -> e.contains("title")).findFirst().get();
        }
        assertEquals("say \"hi\"", JsonParser.parseString(event.substring(event.indexOf('{')))
                .getAsJsonObject().get("title").getAsString());
        waitStored(0);
    }

    @Test
    public void failingDomainSwitchesToStandBy() throws Exception {
        AlpsStubServer.POSTS.clear();
        AlpsStubServer.primaryDown = true;
        AlpsManager.getInstance().clickRecord("n", "switch");
        // the SDK's own events may be stored beside the click
        long end = System.currentTimeMillis() + 10000;
        while (new EventDaoImpl().queryNotUploadEvent(100).isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertFalse(new EventDaoImpl().queryNotUploadEvent(100).isEmpty());
        AlpsManager.getInstance().dispatchNetWorkConnectMessage(true);
        end = System.currentTimeMillis() + 10000;
        while (!WebApiConstants.isUseStandByHost() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue("switched after the failure", WebApiConstants.isUseStandByHost());
        assertFalse(AlpsStubServer.POSTS.toString(), AlpsStubServer.POSTS.toString().contains("primary"));
        // uploads queued before the switch still go to the failing domain; let them end
        Thread.sleep(4000);

        AlpsManager.getInstance().dispatchNetWorkConnectMessage(true);
        assertTrue(AlpsStubServer.POSTS.toString(), AlpsTestSupport.waitFor(AlpsStubServer.POSTS, p -> p.startsWith("standby "), 10000));
        waitStored(0);
    }
}
