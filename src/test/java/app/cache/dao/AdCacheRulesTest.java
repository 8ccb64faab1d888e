package app.cache.dao;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;

import com.dalsaria.taltebex.AdTestSupport;
import com.dalsaria.taltebex.manager.DalsariaAdManager;
import com.dalsaria.taltebex.provider.bll.entry.AdPosition;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ad.prefetch.AdPreloader;
import app.ad.model.AdContent;
import app.ad.model.AdPlacement;
import app.ad.model.Advertisement;
import app.ad.model.FreqControl;
import app.ad.model.TransmitRequest;
import app.ad.queue.TriggeredAdQueue;
import app.sdk.core.remote.error.exception.AdViewBase;
import app.taltebex.database.ScopeMapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Rules of the SQLite ad cache: which cached placements an ad position may show (time window,
 * frequency, time stamp), the frequency counting, and the expiry of stored reports.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdCacheRulesTest {
    private static final long DAY = 86_400_000L;
    private final long now = System.currentTimeMillis();
    private DaoProvider daos;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AdTestSupport.resetSdk();
        DalsariaAdManager.getInstance().applicationContext = context;
        daos = new DaoProvider();
    }

    /** A splash placement (id = adId * 10) of this app with its ad open from open to close. */
    private void cache(long adId, long open, long close, Long timeStamp, int scope, Integer dailyFreq) throws Throwable {
        AdPlacement placement = new AdPlacement();
        placement.setPlacementId(adId * 10);
        placement.setAdId(adId);
        placement.setFromPackageName(DalsariaAdManager.getInstance().getPackageName());
        placement.setFreqScope(scope);
        placement.setAdKey("key");
        placement.setPTime(now);
        placement.setTimeStamp(timeStamp);
        daos.getPlacement().insertAll(new ArrayList<>(Arrays.asList(placement)));

        Advertisement ad = new Advertisement();
        ad.setAdId(adId);
        ad.setAdPosition(AdPosition.SPLASH.getId());
        ad.setOpenDate(open);
        ad.setCloseDate(close);
        daos.getAd().insertAll(new ArrayList<>(Arrays.asList(ad)));

        FreqControl freq = new FreqControl();
        freq.setAdId(adId);
        freq.setFreqScope(scope);
        freq.setDailyFreq(dailyFreq);
        daos.getFreqControl().insert(freq);
    }

    private List<Long> splashAdIds() throws Throwable {
        List<Long> ids = new ArrayList<>();
        for (AdPlacement placement : daos.getPlacement().findByPosition(AdPosition.SPLASH)) {
            ids.add(placement.getAdId());
        }
        return ids;
    }

    @Test
    public void onlyAdsInsideTheirTimeWindowAndPastTheirTimeStampAreOffered() throws Throwable {
        cache(11, now - DAY, now + DAY, null, ScopeMapper.SCOPE_UNLIMITED_CODE, null);
        cache(12, now - 2 * DAY, now - DAY, null, ScopeMapper.SCOPE_UNLIMITED_CODE, null);
        cache(13, now + DAY, now + 2 * DAY, null, ScopeMapper.SCOPE_UNLIMITED_CODE, null);
        cache(14, now - DAY, now + DAY, now + DAY, ScopeMapper.SCOPE_UNLIMITED_CODE, null);
        cache(15, now - DAY, now + DAY, now - 1000, ScopeMapper.SCOPE_UNLIMITED_CODE, null);

        assertEquals(Arrays.asList(11L, 15L), splashAdIds());
    }

    @Test
    public void aDailyLimitStopsTheAdForTheDay() throws Throwable {
        cache(21, now - DAY, now + DAY, null, ScopeMapper.SCOPE_PACKAGE_CODE, 2);
        assertEquals(Arrays.asList(21L), splashAdIds());

        daos.getFreqControl().removeByKey(210L);
        assertEquals(Arrays.asList(21L), splashAdIds());
        daos.getFreqControl().removeByKey(210L);
        try {
            daos.getFreqControl().removeByKey(210L);
            fail("a third display the same day must be refused");
        } catch (AdViewBase expected) {
            assertTrue(expected.getMessage().contains("Daily Freq"));
        }
        assertTrue(splashAdIds().isEmpty());
    }

    @Test
    public void aTotalLimitLeavesTheDailyCountAlone() throws Throwable {
        cache(31, now - DAY, now + DAY, null, ScopeMapper.SCOPE_PACKAGE_CODE, 3);
        ContentValues totalLimit = new ContentValues();
        totalLimit.put("total_freq", 10);
        daos.getFreqControl().updateWhere(totalLimit, "adid = ?", new String[]{"31"});

        // Three displays fit a daily limit of 3; each counts once in both counters.
        for (int i = 0; i < 3; i++) {
            daos.getFreqControl().removeByKey(310L);
        }
        FreqControl fc = daos.getFreqControl().queryFirst(null, "adid = ?", new String[]{"31"}, null);
        assertEquals(3, fc.getDailyFreqCountOrDefault(0));
        assertEquals(3, fc.getTotalFreqCountOrDefault(0));
    }

    @Test
    public void contentWithoutACloseTimeIsStoredAndKept() throws Throwable {
        AdContent content = new AdContent();
        content.setAdId(41L);
        daos.getAdContent().insertAll(new ArrayList<>(Arrays.asList(content)));
        // The expiry pass of another ad's sync leaves it alone.
        daos.getAdContent().deleteOlderThan(42L);
        assertEquals(1, daos.getAdContent().queryList(null, "adid = ?", new String[]{"41"}, null).size());
    }

    @Test
    public void expiredReportsArePurgedBeforeTheQueueLoadsThem() throws Throwable {
        TransmitRequest live = new TransmitRequest();
        live.setPackageName(DalsariaAdManager.getInstance().getPackageName());
        live.setIsTriggered(1);
        live.setCloseDate(now + DAY);
        TransmitRequest expired = new TransmitRequest();
        expired.setPackageName(live.getPackageName());
        expired.setIsTriggered(1);
        expired.setCloseDate(now - DAY);
        daos.getTransmitRequest().insert(live);
        daos.getTransmitRequest().insert(expired);

        List<?> queued = new TriggeredAdQueue().queryItems();
        assertEquals(1, queued.size());
        assertEquals(live.getUuid(), ((TransmitRequest) queued.get(0)).getUuid());
        assertEquals(1, daos.getTransmitRequest().queryList(null, null, null, null).size());
    }

    private Advertisement cachedAd(long adId) throws Throwable {
        return daos.getAd().queryFirst(null, "adid = ?", new String[]{String.valueOf(adId)}, null);
    }

    /** Syncs the materials of a position (as a boot does) and waits until its ad row changes. */
    private Advertisement sync(AdPosition position, long adId, Long closeBefore) throws Throwable {
        new AdPreloader().onCount(position.getId());
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            Advertisement ad = cachedAd(adId);
            if (ad != null && !ad.getCloseDate().equals(closeBefore) && !daos.getPlacement().findByPosition(position).isEmpty()) {
                return ad;
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        throw new AssertionError("the sync of " + position + " was not stored");
    }

    @Test
    public void aSecondSyncOfAPositionUpdatesItsRows() throws Throwable {
        AdTestSupport.initSdk(RuntimeEnvironment.getApplication());
        daos = DaoProvider.getInstance();
        Advertisement first = sync(AdPosition.VIDEO_PAUSE, 103, null);
        Thread.sleep(5);
        // The stand-in's ad window starts anew with every answer.
        Advertisement second = sync(AdPosition.VIDEO_PAUSE, 103, first.getCloseDate());

        assertTrue(second.getCloseDate() > first.getCloseDate());
        assertEquals(1, daos.getPlacement().findByPosition(AdPosition.VIDEO_PAUSE).size());
        // The next position's sync is stored beside it.
        sync(AdPosition.SCREEN_SAVER, 104, null);
    }
}
