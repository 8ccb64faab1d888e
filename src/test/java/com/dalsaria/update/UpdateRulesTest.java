package com.dalsaria.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dalsaria.ralrerix.videoposter.util.DalsariaUpdateUtil;
import com.dalsaria.update.stub.UpdateStubServer;
import com.dalsaria.update.view.UpdateDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/**
 * Rules of the update check: a skipped version, a forced update, the fallback host.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateRulesTest {

    private Activity main;
    private final HostSettings settings = new HostSettings();

    @Before
    public void setUp() throws Exception {
        settings.save();
        UpdateStubServer.start();
        System.setProperty(UpdateStubServer.RELEASE, UpdateStubServer.release("release-9.9.9.json").getPath());
        main = Robolectric.buildActivity(Activity.class).setup().get();
        main.getSharedPreferences("isSkip", Context.MODE_PRIVATE).edit().putString("skip", ",999").commit();
    }

    @After
    public void tearDown() {
        UpdateStubServer.primaryDown = false;
        settings.restore();
    }

    private Boolean check(boolean manual) throws InterruptedException {
        final Boolean[] result = new Boolean[1];
        Update.getInstance().check(main, DalsariaUpdateUtil.APP_KEY, "dalsaria", manual, b -> result[0] = b);
        long end = System.currentTimeMillis() + 10000;
        while (result[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return result[0];
    }

    @Test
    public void skippedVersionIsOfferedOnlyWhenForcedOrAskedFor() throws Exception {
        assertEquals(Boolean.FALSE, check(false));
        assertNull(shadowOf(main).getNextStartedActivity());

        assertEquals(Boolean.TRUE, check(true));
        assertNotNull(shadowOf(main).getNextStartedActivity());

        File forcedRelease = File.createTempFile("release-forced", ".json");
        forcedRelease.deleteOnExit();
        Files.write(forcedRelease.toPath(), new String(Files.readAllBytes(UpdateStubServer.release("release-9.9.9.json").toPath()), StandardCharsets.UTF_8)
                .replace("\"update_mdl\": \"0\"", "\"update_mdl\": \"1\"").getBytes(StandardCharsets.UTF_8));
        System.setProperty(UpdateStubServer.RELEASE, forcedRelease.getPath());
        assertEquals(Boolean.TRUE, check(false));
        Intent forced = shadowOf(main).getNextStartedActivity();
        UpdateDialog dialog = Robolectric.buildActivity(UpdateDialog.class, forced).setup().get();
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_gone).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_cancel).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_ts).getVisibility());
    }

    @Test
    public void failingPrimaryHostFallsBackToSecondHost() throws Exception {
        UpdateStubServer.primaryDown = true;
        UpdateStubServer.REQUESTS.clear();
        assertEquals(Boolean.TRUE, check(true));
        boolean sawFallback = false;
        synchronized (UpdateStubServer.REQUESTS) {
            for (String r : UpdateStubServer.REQUESTS) {
                sawFallback |= r.startsWith("fallback GET /update/check");
            }
        }
        assertTrue(sawFallback);
    }

    @Test
    public void skipChoiceIsStoredWhenDialogCloses() throws Exception {
        main.getSharedPreferences("isSkip", Context.MODE_PRIVATE).edit().clear().commit();
        assertEquals(Boolean.TRUE, check(false));
        UpdateDialog dialog = Robolectric.buildActivity(UpdateDialog.class, shadowOf(main).getNextStartedActivity()).setup().get();
        dialog.findViewById(R.id.btn_gone).performClick();
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertEquals(",999", main.getSharedPreferences("isSkip", Context.MODE_PRIVATE).getString("skip", ""));
        assertEquals(Boolean.FALSE, check(false));
    }
}
