package com.ralrerix.ralrerix_base_view.shadow;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A dialog button's shadow shows while the button inside it has focus.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShadowLayoutTest {

    @Test
    public void shadowFollowsTheFocusOfTheWrappedButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout row = new LinearLayout(activity);
        ShadowLayout sureShadow = new ShadowLayout(activity);
        View sure = new View(activity);
        sure.setFocusable(true);
        sureShadow.addView(sure, 200, 80);
        View cancel = new View(activity);
        cancel.setFocusable(true);
        row.addView(sureShadow, 200, 80);
        row.addView(cancel, 200, 80);
        activity.setContentView(row);
        sureShadow.setRect(true);

        // the shadow is the frame's first child, beneath the button
        assertEquals(0, sureShadow.indexOfChild(sureShadow.getShadowView()));
        assertEquals(View.INVISIBLE, sureShadow.getShadowView().getVisibility());

        sure.requestFocus();
        assertEquals(View.VISIBLE, sureShadow.getShadowView().getVisibility());

        cancel.requestFocus();
        assertEquals(View.INVISIBLE, sureShadow.getShadowView().getVisibility());

        // callers may show it themselves
        sureShadow.toggleShow(true);
        assertEquals(View.VISIBLE, sureShadow.getShadowView().getVisibility());
    }
}
