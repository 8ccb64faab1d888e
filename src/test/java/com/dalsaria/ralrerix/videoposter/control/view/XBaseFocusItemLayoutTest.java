package com.dalsaria.ralrerix.videoposter.control.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A focus item grows by its ratio while it has focus and shrinks back when it loses it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w960dp-h540dp-land-mdpi")
public class XBaseFocusItemLayoutTest {

    @Test
    public void focusScalesTheItemUpAndBlurScalesItBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        XBaseFocusItemLayout item = new XBaseFocusItemLayout(activity, Robolectric.buildAttributeSet()
                .addAttribute(com.dalsaria.ralrerix.videoposter.R.attr.xfocus_horizontal_ratio, "1.1")
                .addAttribute(com.dalsaria.ralrerix.videoposter.R.attr.xfocus_vertical_ratio, "1.3")
                .build());
        View other = new View(activity);
        other.setFocusable(true);
        root.addView(item, new FrameLayout.LayoutParams(200, 100));
        root.addView(other, new FrameLayout.LayoutParams(50, 50));
        activity.setContentView(root);
        final List<Boolean> told = new ArrayList<>();
        item.setOnXBaseItemLayoutFocusChangeListener((view, hasFocus) -> told.add(hasFocus));

        item.requestFocus();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // the larger of the two ratios
        assertEquals(1.3f, item.getScaleX(), 0.001f);
        assertEquals(1.3f, item.getScaleY(), 0.001f);

        other.requestFocus();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(1f, item.getScaleX(), 0.001f);
        assertTrue(told.size() == 2 && told.get(0) && !told.get(1));
    }
}
