package com.dalsaria.ralrerix.videoposter.ui.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalsaria.ralrerix.videoposter.ProgramDriver;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.ui.main.setting.FromStart;
import com.dalsaria.standin.backend.BackendStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The device test (no caller in the tree: it runs when its result screen is started): Start opens
 * DeviceTestActivity, which lists its clips from the backend (stand-in) and opens the first one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class DeviceTestJobTest {

    @After
    public void tearDown() {
        FromStart.restore();
    }

    @Test
    public void startListsTheClipsAndOpensTheFirst() {
        ProgramDriver p = FromStart.mainScreen();
        p.start(new Intent(RuntimeEnvironment.getApplication(), DeviceTestResultActivity.class)).settle(300);
        p.current().findViewById(R.id.btn_start).performClick();
        p.settle(300);
        assertTrue(p.describe(), p.current() instanceof DeviceTestActivity);

        // the clips come from the backend; the first one is opened with its label. The maker's
        // engine (libleradmedia) can't load here and RalrerixPlayerView has no other engine, so
        // the test goes no further than opening (no rating dialog)
        String opening = RuntimeEnvironment.getApplication().getString(R.string.setting_device_test_opening);
        FromStart.await(p, () -> p.texts().contains(opening));
        boolean listed = false;
        for (BackendStandIn.Received r : BackendStandIn.received()) {
            listed |= r.path.endsWith("/v1/core/deviceTest");
        }
        assertTrue(listed);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.setting_device_test_1080p_hardware),
                ((TextView) p.current().findViewById(R.id.tv_test)).getText().toString());
        assertTrue(p.describe(), p.texts().contains(opening));
    }

    @Test
    public void withoutBackendTheClipListFailsVisiblyInsteadOfLoadingOn() {
        ProgramDriver p = FromStart.mainScreen();
        System.setProperty(BackendStandIn.PROP_HOST, "http://127.0.0.1:9");
        p.start(new Intent(RuntimeEnvironment.getApplication(), DeviceTestResultActivity.class)).settle(300);
        p.current().findViewById(R.id.btn_start).performClick();
        p.settle(300);
        assertTrue(p.describe(), p.current() instanceof DeviceTestActivity);

        String failed = RuntimeEnvironment.getApplication().getString(R.string.setting_device_test_open_failed);
        FromStart.await(p, () -> p.texts().contains(failed));
        assertTrue(p.describe(), p.texts().contains(failed));
        assertEquals(View.GONE, p.current().findViewById(R.id.img_loading).getVisibility());
    }
}
