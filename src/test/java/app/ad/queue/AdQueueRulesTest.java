package app.ad.queue;

import android.app.Application;

import com.dalsaria.taltebex.AdTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import org.json.JSONArray;

import java.util.concurrent.Callable;

import app.ad.model.TransmitRequest;
import app.server.stub.AdServerStandIn;

import static org.junit.Assert.assertEquals;

/**
 * The untriggered-report queue sends at most three reports of one package per pass, the rest wait.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdQueueRulesTest {
    /** no initialized SDK is left to the next test class (the real program starts with none) */
    @org.junit.After
    public void resetAdSdk() throws Exception {
        com.dalsaria.taltebex.AdTestSupport.resetSdk();
    }


    @Before
    public void setUp() throws Exception {
        AdTestSupport.initSdk(RuntimeEnvironment.getApplication());
    }

    private static TransmitRequest report(String packageName) {
        TransmitRequest request = new TransmitRequest();
        request.setPackageName(packageName);
        request.setIsTriggered(0);
        return request;
    }

    @Test
    public void aPassSendsUpToThreeReportsOfTheFirstPackage() throws Exception {
        UntriggeredAdQueue queue = new UntriggeredAdQueue();
        TransmitRequest a1 = report("a"), b1 = report("b"), a2 = report("a"), a3 = report("a"), a4 = report("a");
        queue.items.add(a1);
        queue.items.add(b1);
        queue.items.add(a2);
        queue.items.add(a3);
        queue.items.add(a4);

        queue.processNext();

        AdTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !AdServerStandIn.requests("/v1/report/result").isEmpty();
            }
        }, "the batch");
        JSONArray sent = new JSONArray(AdServerStandIn.requests("/v1/report/result").get(0).params.get("results"));
        assertEquals(3, sent.length());
        assertEquals(a1.getUuid(), sent.getJSONObject(0).getString("uuid"));
        assertEquals(a2.getUuid(), sent.getJSONObject(1).getString("uuid"));
        assertEquals(a3.getUuid(), sent.getJSONObject(2).getString("uuid"));
        assertEquals(2, queue.size());
        assertEquals(b1, queue.items.get(0));
        assertEquals(a4, queue.items.get(1));
    }
}
