package com.dalsaria.ralrerix.videoposter.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import com.dalsaria.leradbase.user_data.entity.User;
import com.dalsaria.ralrerix.videoposter.application.crash.CrashHunter;
import com.dalsaria.ralrerix.videoposter.provider.bll.application.ProviderApplication;
import com.dalsaria.ralrerix.videoposter.provider.bll.rxbus.HomeKeyEvent;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.DeviceUtil;
import com.dalsaria.ralrerix.videoposter.ui.scan.disk.rxevent.ReceiverManagerEvent;
import com.ralrerix.ralrerix_base_provider.database.helper.DatabaseFactory;
import com.ralrerix.ralrerix_base_support.rxbus.RxBus2;
import com.ralrerix.ralrerix_base_support.rxbus.RxBusSubscription;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The application start as Android runs it (the manifest's VideoPosterApplication): components,
 * provider layer, privacy gate, receivers and what they post, and the crash filter.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPosterApplicationTest {

    @Test
    public void startBuildsTheComponentsAndRegistersTheReceivers() {
        VideoPosterApplication app = (VideoPosterApplication) RuntimeEnvironment.getApplication();

        assertSame(app, VideoPosterApplication.instance);
        assertNotNull(app.appComponent);
        assertNotNull(app.userComponent.providerMainInteractor());
        assertNotNull(ProviderApplication.getInstance().providerUserInteractorComponent.providerVideoFilmDao());
        // First start: the privacy terms are not agreed, so analytics, crash report and ads stay off.
        assertFalse(DeviceUtil.isAvailable);

        List<String> actions = new ArrayList<>();
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            IntentFilter filter = wrapper.getIntentFilter();
            for (int i = 0; i < filter.countActions(); i++) {
                actions.add(filter.getAction(i));
            }
        }
        assertTrue(actions.contains("android.intent.action.HDMI_PLUGGED"));
        assertTrue(actions.contains(Intent.ACTION_MEDIA_MOUNTED));
        assertTrue(actions.contains(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    @Test
    public void aSignedInUserIsStoredInItsOwnDatabaseAndBecomesTheCurrentUser() throws Exception {
        VideoPosterApplication app = (VideoPosterApplication) RuntimeEnvironment.getApplication();
        User user = new User();
        user.setUserId(42L);

        app.doSwitchUser(user);

        ProviderApplication provider = ProviderApplication.getInstance();
        assertEquals("42debug.db", DatabaseFactory.getInstance(app).getDatabaseName());
        assertEquals(Long.valueOf(42L), provider.providerUserInteractorComponent.providerUserDao().queryUser(42L).getUserId());
        assertEquals(Long.valueOf(42L), provider.providerUserInteractorComponent.providerCurrentLoginCache().getCurrentUser().getUserId());

        app.loginOutSync();
        assertFalse(provider.providerUserInteractorComponent.providerCurrentLoginCache().isLogin());
    }

    @Test
    public void homeKeyAndDiskBroadcastsArePostedOnTheBus() {
        VideoPosterApplication app = (VideoPosterApplication) RuntimeEnvironment.getApplication();
        List<HomeKeyEvent> homeEvents = new CopyOnWriteArrayList<>();
        List<ReceiverManagerEvent> diskEvents = new CopyOnWriteArrayList<>();
        RxBusSubscription<HomeKeyEvent> home = RxBus2.get().register(HomeKeyEvent.class);
        home.subscribe(homeEvents::add);
        RxBusSubscription<ReceiverManagerEvent> disk = RxBus2.get().register(ReceiverManagerEvent.class);
        disk.subscribe(diskEvents::add);

        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///mnt/usb/disk1")));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, homeEvents.size());
        assertEquals(HomeKeyEvent.HOME_SHORT, homeEvents.get(0).getType());
        assertEquals(1, diskEvents.size());
        assertEquals(1, diskEvents.get(0).getType());
        assertEquals(Intent.ACTION_MEDIA_MOUNTED, diskEvents.get(0).getAction());
        assertTrue(((Set<?>) diskEvents.get(0).getObject()).contains("/mnt/usb/disk1"));
        RxBus2.get().unregister(HomeKeyEvent.class, home);
        RxBus2.get().unregister(ReceiverManagerEvent.class, disk);
    }

    @Test
    public void crashHunterDropsOnlyTheKnownHarmlessCrashes() {
        List<Throwable> passedOn = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
        try {
            CrashHunter.init();
            Thread.UncaughtExceptionHandler hunter = Thread.getDefaultUncaughtExceptionHandler();

            hunter.uncaughtException(new Thread("OkHttp Dispatcher"), new ClassCastException());
            RuntimeException real = new RuntimeException("real");
            hunter.uncaughtException(new Thread("OkHttp Dispatcher"), real);
            IllegalStateException other = new IllegalStateException();
            hunter.uncaughtException(new Thread("main"), other);

            assertEquals(2, passedOn.size());
            assertSame(real, passedOn.get(0));
            assertSame(other, passedOn.get(1));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void hdmiPlugRefreshesThePassThroughCapabilitiesOnceSettled() {
        VideoPosterApplication app = (VideoPosterApplication) RuntimeEnvironment.getApplication();
        Set<String> before = com.dalsaria.media.utils.DeviceUtil.availablePassThrough;
        Set<String> stale = Collections.singleton("stale");
        com.dalsaria.media.utils.DeviceUtil.availablePassThrough = stale;
        try {
            app.sendBroadcast(new Intent("android.intent.action.HDMI_PLUGGED").putExtra("state", true));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            assertSame(stale, com.dalsaria.media.utils.DeviceUtil.availablePassThrough);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertNotSame(stale, com.dalsaria.media.utils.DeviceUtil.availablePassThrough);

            // the same state again is a repeat of the broadcast: nothing to refresh
            com.dalsaria.media.utils.DeviceUtil.availablePassThrough = stale;
            app.sendBroadcast(new Intent("android.intent.action.HDMI_PLUGGED").putExtra("state", true));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            assertSame(stale, com.dalsaria.media.utils.DeviceUtil.availablePassThrough);
        } finally {
            com.dalsaria.media.utils.DeviceUtil.availablePassThrough = before;
        }
    }
}
