package com.dalsaria.ralrerix.videoposter.ui.main.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.leradplayer.util.PlayerSetting;
import com.dalsaria.ralrerix.videoposter.ProgramDriver;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.event.ClearRecordsEvent;
import com.dalsaria.ralrerix.videoposter.ui.feedback.FeedbackActivity;
import com.dalsaria.ralrerix.videoposter.ui.main.menu.MenuType;
import com.dalsaria.ralrerix.videoposter.ui.main.permission.PermissionDescriptionDialog;
import com.dalsaria.ralrerix.videoposter.ui.main.privacy.WebViewActivity;
import com.dalsaria.ralrerix.videoposter.ui.splash.SplashActivity;
import com.dalsaria.ralrerix.videoposter.util.language.LocalManageUtil;
import com.dalsaria.update.stub.UpdateStubServer;
import com.ralrerix.ralrerix_base_support.rxbus.RxBus2;
import com.ralrerix.ralrerix_base_support.rxbus.RxBusSubscription;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings tab from the program's start: each choice is stored where the player and the
 * library read it, the language restarts the program through the splash, and the other items open
 * what they offer (clear dialog, update check, feedback, agreement, permissions, registration).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsJobTest {

    private ProgramDriver p;
    /** Rx's computation clock here: the main screen's own update check (a 5 s timer) stays out of the way of the settings' check. */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() {
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        // SettingManager is a singleton: start from this run's preferences
        SettingManager.resetSettingFeeds();
        p = FromStart.mainScreen();
        FromStart.openTab(p, MenuType.SETTING);
        FromStart.await(p, () -> feed("Play mode") != null);
    }

    @After
    public void tearDown() {
        RuntimeEnvironment.getApplication().getSharedPreferences("main_home_setting", Context.MODE_PRIVATE).edit().clear().commit();
        SettingManager.resetSettingFeeds();
        FromStart.restore();
        RxJavaPlugins.reset();
    }

    /** The settings list's row of that feed title, scrolled into view. */
    private View feed(String title) {
        ViewGroup list = p.current().findViewById(R.id.fragment_setting_vrc);
        if (list == null) {
            return null;
        }
        for (int position = 0; position < 10; position++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (FromStart.withText(list.getChildAt(i), title) != null) {
                    return list.getChildAt(i);
                }
            }
            ((android.support.v7.widget.RecyclerView) list).scrollToPosition(position);
            p.settle(100);
        }
        return null;
    }

    /** Clicks the item of that title in that feed, as ENTER on it does. */
    private void choose(String feedTitle, String item) {
        View row = feed(feedTitle);
        assertNotNull(feedTitle, row);
        View title = FromStart.withText(row, item);
        assertNotNull(feedTitle + "/" + item, title);
        ((View) title.getParent()).findViewById(R.id.item_fragment_settin_item_bg_iv).performClick();
        p.settle(300);
    }

    private void back() {
        p.press("BACK").settle(500);
        assertTrue(p.describe(), p.current() instanceof com.dalsaria.ralrerix.videoposter.ui.main.MainActivity);
    }

    private static void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static int stored(String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("main_home_setting", Context.MODE_PRIVATE).getInt(key, 0);
    }

    @Test
    public void choicesAreStoredWhereThePlayerAndLibraryReadThem() {
        choose("Play mode", "Loop list");
        FromStart.await(p, () -> PlayerSetting.getPlayMode() == 2 && stored("setting_play_mode_int") == 3);
        assertEquals(2, PlayerSetting.getPlayMode());
        assertEquals(3, stored("setting_play_mode_int"));

        choose("Decode mode", "System decoding");
        FromStart.await(p, () -> PlayerSetting.getDecodeMode() == 2);
        assertEquals(2, PlayerSetting.getDecodeMode());

        choose("Online subtitles", "Off");
        FromStart.await(p, () -> !PlayerSetting.isOnlineSubtitleEnable());
        assertFalse(PlayerSetting.isOnlineSubtitleEnable());

        choose("Private mode", "On");
        FromStart.await(p, () -> stored("setting_secret_mode_int") == 1);
        assertEquals(1, SettingManager.getSettingManager().getSecretMode());
        assertEquals(1, stored("setting_secret_mode_int"));

        // the language restarts the program through the splash, in the chosen language
        View chinese = FromStart.withText(feed("Language"), "中文");
        ((View) chinese.getParent()).findViewById(R.id.item_fragment_settin_item_bg_iv).performClick();
        Intent restart = null;
        for (int i = 0; i < 100 && restart == null; i++) {
            ShadowLooper.idleMainLooper();
            restart = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            sleep();
        }
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(java.util.Locale.CHINA, LocalManageUtil.getSetLanguageLocale(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void itemsOpenWhatTheyOffer() throws Exception {
        List<Object> cleared = new ArrayList<>();
        RxBusSubscription<ClearRecordsEvent> subscription = RxBus2.get().register(ClearRecordsEvent.class);
        subscription.getProcessor().subscribe(cleared::add);
        try {
            choose("Clear data", "Clear play records");
            assertTrue(ProgramDriver.shownDialog() instanceof ClearPlayedRecordsDialog);
            ProgramDriver.shownDialog().findViewById(R.id.dialog_clear_played_confirm_back).performClick();
            p.settle(300);
            assertEquals("Play records cleared", ShadowToast.getTextOfLatestToast());
            assertEquals(1, cleared.size());
            assertFalse(ProgramDriver.shownDialog() instanceof ClearPlayedRecordsDialog);
        } finally {
            RxBus2.get().unregister(ClearRecordsEvent.class, subscription);
        }

        // the update check asks the update server; with no newer release it shows the version
        UpdateStubServer.start();
        UpdateStubServer.REQUESTS.clear();
        String version = RuntimeEnvironment.getApplication().getString(R.string.setting_about_version);
        choose("System info", "Check for updates");
        FromStart.await(p, () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(version));
        assertTrue(UpdateStubServer.REQUESTS.toString().contains("/update/check"));
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(version));

        choose("System info", "Feedback");
        assertTrue(p.describe(), p.current() instanceof FeedbackActivity);
        back();

        choose("System info", "User agreement");
        assertTrue(p.describe(), p.current() instanceof WebViewActivity);
        assertTrue(p.current().getIntent().getExtras().toString().contains("/h5/agreement?index=0"));
        back();

        choose("Permissions", "Permissions");
        assertTrue(ProgramDriver.shownDialog() instanceof PermissionDescriptionDialog);
        ProgramDriver.shownDialog().dismiss();
        p.settle(300);

        choose("Permissions", "Registration info");
        assertTrue(p.describe(), p.current() instanceof RegistrationInfoActivity);
    }
}
