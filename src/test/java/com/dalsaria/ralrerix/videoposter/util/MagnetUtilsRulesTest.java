package com.dalsaria.ralrerix.videoposter.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dalsaria.ralrerix.videoposter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * What MagnetUtils.play does with what a phone sends that it cannot play: a path that is no file
 * and a link of a scheme it does not take (an opaque thunder: link) are refused with the
 * parse-failed notice, and nothing is played.
 */
@RunWith(RobolectricTestRunner.class)
public class MagnetUtilsRulesTest {

    @Test
    public void whatCannotPlayIsRefusedWithANotice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String failed = RuntimeEnvironment.getApplication().getString(R.string.parse_magnet_failed);

        MagnetUtils.play(activity, "/no/such/upload.mp4");
        ShadowLooper.idleMainLooper();
        assertEquals(failed, ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        MagnetUtils.play(activity, "thunder:QUFodHRwOi8vZXhhbXBsZS9hLm1wNFpa");
        ShadowLooper.idleMainLooper();
        assertEquals(failed, ShadowToast.getTextOfLatestToast());

        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
