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
import android.widget.FrameLayout;

import com.dalsaria.ralrerix_base_viewer.R;
import com.ralrerix.ralrerix_base_viewer.base.view.CAutoChangedBgImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/**
 * The app's fading dialogs: the background fades in on show, and dismiss closes the window only
 * once the background has faded out. A screen's fading background stops its fade when it leaves.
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

    @Test
    public void aBackgroundHideStoppedByDetachDoesNotShowAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        CAutoChangedBgImageView bg = new CAutoChangedBgImageView(activity);
        root.addView(bg);
        bg.changeBackground(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(255, bg.getImageAlpha());

        // a second change hides the shown background first; the view leaves while it fades
        ShadowChoreographer.setPaused(true);
        bg.changeBackground(null);
        for (int i = 0; i < 6; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        root.removeView(bg);
        int alpha = bg.getImageAlpha();
        assertTrue("the hide had started", alpha < 255);
        ShadowChoreographer.setPaused(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(alpha, bg.getImageAlpha());
    }
}
