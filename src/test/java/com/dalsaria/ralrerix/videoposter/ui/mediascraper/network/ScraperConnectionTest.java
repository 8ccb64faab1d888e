package com.dalsaria.ralrerix.videoposter.ui.mediascraper.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.media.GlobalConfigEntity;
import com.dalsaria.standin.scraperws.ScraperWsStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The scraping websocket of an online import: the connection id arrives, later match ids and the
 * end of results are handed on, and a refused connection ends the scan through onFailed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScraperConnectionTest {

    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();

    private final ScraperConnection.ConnectionListener listener = new ScraperConnection.ConnectionListener() {
        @Override
        public void onGetWsid(String wsid) {
            events.add("wsid:" + wsid);
        }

        @Override
        public void onGetMatchID(String matchId) {
            events.add("match:" + matchId);
        }

        @Override
        public void onConnectionClose() {
            events.add("close");
        }

        @Override
        public void onFailed() {
            events.add("failed");
        }
    };

    private static GlobalConfigEntity.WS ws(String secret) {
        GlobalConfigEntity.WS ws = new GlobalConfigEntity.WS();
        ws.setWsUrl(ScraperWsStandIn.start());
        ws.setWsAppKey("standin-app-key");
        ws.setWsAppSecret(secret);
        return ws;
    }

    private String next() throws InterruptedException {
        return events.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void wsidThenMatchIdsThenEndOfResults() throws Exception {
        ScraperConnection connection = new ScraperConnection();
        connection.openConnection(1000L, ws("standin-app-secret"), listener);

        String first = next();
        assertNotNull(first);
        assertTrue(first, first.startsWith("wsid:"));
        String wsid = first.substring("wsid:".length());

        assertTrue(ScraperWsStandIn.push(wsid, "match", "uuid-1"));
        assertEquals("match:uuid-1", next());
        assertTrue(ScraperWsStandIn.push(wsid, "eof", ""));
        assertEquals("close", next());
        // the socket's own close after eof is not told twice
        assertNull(events.poll(1, TimeUnit.SECONDS));
        connection.closeConnection();
    }

    @Test
    public void closedByTheAppTellsNothingMore() throws Exception {
        ScraperConnection connection = new ScraperConnection();
        connection.openConnection(1000L, ws("standin-app-secret"), listener);
        String first = next();
        assertTrue(String.valueOf(first), first != null && first.startsWith("wsid:"));

        connection.closeConnection();

        ScraperWsStandIn.push(first.substring(5), "match", "late");
        assertNull(events.poll(1, TimeUnit.SECONDS));
    }

    @Test
    public void wrongSignIsRefusedAndTheScanIsEnded() throws Exception {
        ScraperConnection connection = new ScraperConnection();
        connection.openConnection(1000L, ws("wrong-secret"), listener);

        assertEquals("failed", next());
        assertNull(events.poll(1, TimeUnit.SECONDS));
        connection.closeConnection();
    }

    @Test
    public void noWsAddressEndsTheScan() throws Exception {
        new ScraperConnection().openConnection(1000L, new GlobalConfigEntity.WS(), listener);

        assertEquals("failed", events.poll(1, TimeUnit.SECONDS));
    }
}
