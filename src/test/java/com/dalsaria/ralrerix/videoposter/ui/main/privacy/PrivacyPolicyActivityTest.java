package com.dalsaria.ralrerix.videoposter.ui.main.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.dalsaria.leradplayer.util.PlayerSetting;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The privacy screen as the splash opens it on a first start (with its locator bundle).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class PrivacyPolicyActivityTest {
    /** agreeing starts the ad SDK: none is left initialized for the next test class */
    @org.junit.After
    public void resetAdSdk() throws Exception {
        com.dalsaria.taltebex.AdTestSupport.resetSdk();
    }


    private static PrivacyPolicyActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle locator = new Bundle();
        locator.putString("locator_uri", "videoposter://open/library");
        Intent intent = new Intent(app, PrivacyPolicyActivity.class).putExtra("open_locator", locator);
        return Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();
    }

    @Test
    public void agreeRecordsItAndOpensTheMainScreenWithTheLocator() {
        PrivacyPolicyActivity activity = open();
        activity.findViewById(R.id.privacy_agree).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("videoposter://open/library", next.getStringExtra("locator_uri"));
        assertTrue(activity.isFinishing());
        // Stored: the next start reads it back.
        PlayerSetting.load(activity);
        assertTrue(PlayerSetting.isPrivacyPolicyAgreed());
    }

    @Test
    public void disagreeLeavesWithoutRecording() {
        PrivacyPolicyActivity activity = open();
        activity.findViewById(R.id.privacy_disagree).performClick();

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
        PlayerSetting.load(activity);
        assertFalse(PlayerSetting.isPrivacyPolicyAgreed());
    }
}
