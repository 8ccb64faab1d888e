package com.ralrerix.ralrerix_base_viewer.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.dalsaria.ralrerix_base_viewer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The app's fading dialogs: the background fades in on show, and dismiss closes the window only
 * once the background has faded out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w960dp-h540dp-land-mdpi")
public class BaseAlphaDialogTest {

    static class FadingDialog extends BaseAlphaDialog {
        View content;

        FadingDialog(Activity activity) {
            super(activity);
            setBlurBgDisable(true);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.base_viewer_dialog_auto_location_pointer);
            content = ((android.view.ViewGroup) bgView.getParent()).getChildAt(1);
            setAnimationView(content);
        }
    }

    @Test
    public void dismissWaitsForTheBackgroundFadeOut() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FadingDialog dialog = new FadingDialog(activity);
        dialog.setBgDismissDelay(100);

        dialog.show();
        assertNotNull(dialog.bgView);
        // the background covers the whole window, behind the content
        assertEquals(0, ((android.view.ViewGroup) dialog.bgView.getParent()).indexOfChild(dialog.bgView));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1f, dialog.bgView.getAlpha(), 0.001f);
        assertEquals(1f, dialog.content.getAlpha(), 0.001f);

        dialog.dismiss();
        assertTrue("still open while the background fades", dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(dialog.isShowing());
        assertEquals(0f, dialog.bgView.getAlpha(), 0.001f);
    }
}
