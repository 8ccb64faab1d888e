package com.dalsaria.alps;

import static org.junit.Assert.assertTrue;

import com.dalsaria.alps.stub.AlpsStubServer;
import com.dalsaria.update.HostSettings;
import com.dalsaria.ralrerix.videoposter.ProgramDriver;
import com.dalsaria.ralrerix.videoposter.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Analytics job from the program's first start: once the privacy terms are agreed on the privacy
 * screen, the SDK starts (ProviderApplication.initAlps) and its start event and the device telemetry
 * reach the analytics stand-in through the event store and the upload loop (DES fields and
 * sign checked there).
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsJobTest {

    private final HostSettings hosts = new HostSettings();

    @Before
    public void setUp() {
        hosts.save();
    }

    @After
    public void tearDown() throws Exception {
        hosts.restore();
        // agreeing started the ad SDK too: no initialized SDK for the next test class
        com.dalsaria.taltebex.AdTestSupport.resetSdk();
    }

    @Test
    public void agreeingThePrivacyTermsStartsTheUploadOfEvents() throws Exception {
        ProgramDriver.startStandIns();
        AlpsStubServer.EVENTS.clear();
        ProgramDriver p = new ProgramDriver().launch().settle(3000);
        p.current().findViewById(R.id.privacy_agree).performClick();
        p.settle(3000);

        assertTrue(AlpsStubServer.EVENTS.toString(),
                AlpsTestSupport.waitFor(AlpsStubServer.EVENTS, e -> e.matches("\\w+ init .*"), 10000));
        assertTrue(AlpsStubServer.EVENTS.toString(),
                AlpsTestSupport.waitFor(AlpsStubServer.EVENTS, e -> e.matches("\\w+ device_status .*\"function\":\"device_info\".*"), 10000));
    }
}
