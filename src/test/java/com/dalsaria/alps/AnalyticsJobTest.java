package com.dalsaria.alps;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalsaria.alps.stub.AlpsStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Analytics job: the SDK's start event and a recorded click reach the analytics stand-in through
 * the event store and the upload (DES fields and sign checked there).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnalyticsJobTest {

    @Test
    public void startEventAndClickReachServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AlpsStubServer.EVENTS.clear();
        AlpsTestSupport.initSdk(app);

        assertTrue(AlpsStubServer.EVENTS.toString(),
                AlpsTestSupport.waitFor(AlpsStubServer.EVENTS, e -> e.matches("\\w+ init .*"), 10000));

        AlpsManager.getInstance().clickRecord("button", "update");
        AlpsManager.getInstance().dispatchNetWorkConnectMessage(true);
        assertTrue(AlpsStubServer.EVENTS.toString(),
                AlpsTestSupport.waitFor(AlpsStubServer.EVENTS, e -> e.matches("\\w+ click .*") && e.contains("\"button\":\"update\""), 10000));
    }
}
