package com.dalsaria.gonzalez;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalsaria.gonzalez.view.GonTextView;
import com.dalsaria.gonzalez.view.GonView;
import com.dalsaria.ralrerix.videoposter.control.view.XLottieAnimationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Gon views take sizes of the 1920x1080 design; on a 960x540 screen every value is halved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w960dp-h540dp-land-mdpi")
public class GonScalingTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private AttributeSet gonAttrs() {
        return Robolectric.buildAttributeSet()
                .addAttribute(R.attr.gon_layout_width, "300")
                .addAttribute(R.attr.gon_layout_height, "100")
                .addAttribute(R.attr.gon_layout_marginLeft, "40")
                .addAttribute(R.attr.gon_paddingTop, "20")
                .build();
    }

    @Test
    public void inflatedTreeViewGetsItsGonSizeScaledWhenAddedToALayout() {
        // XLottieAnimationView hands its layout params to GonViewDelegate: the scaled size has to
        // land in the params that the parent lays it out with.
        XLottieAnimationView view = new XLottieAnimationView(context, gonAttrs());
        FrameLayout parent = new FrameLayout(context);
        parent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        assertEquals(150, params.width);
        assertEquals(50, params.height);
        assertEquals(20, params.leftMargin);
        assertEquals(10, view.getPaddingTop());
        assertEquals(300, view.getGonWidth());

        parent.measure(0, 0);
        parent.layout(0, 0, 960, 540);
        assertEquals(150, view.getWidth());
        assertEquals(50, view.getHeight());

        // a size that a caller sets later (an animation, a computed width) is kept as given
        params.height = 77;
        view.setLayoutParams(params);
        assertEquals(77, view.getLayoutParams().height);
        assertEquals(150, view.getLayoutParams().width);
    }

    @Test
    public void laterGonSizeChangesRescaleOnlyTheValuesGiven() {
        GonView view = new GonView(context);
        view.setFocusable(true);
        FrameLayout parent = new FrameLayout(context);
        parent.addView(view, new FrameLayout.LayoutParams(10, 10));

        view.setGonSize(400, 200);

        assertEquals(200, view.getLayoutParams().width);
        assertEquals(100, view.getLayoutParams().height);
        assertTrue(view.isFocusable());
        // a later height change keeps the width
        view.setGonHeight(60);
        assertEquals(200, view.getLayoutParams().width);
        assertEquals(30, view.getLayoutParams().height);
    }

    @Test
    public void gonTextSizeIsScaledToPixels() {
        GonTextView textView = new GonTextView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.gon_textSize, "40").build());
        assertEquals(20f, textView.getTextSize(), 0.01f);
        textView.setGonTextSize(60);
        assertEquals(30f, textView.getTextSize(), 0.01f);
    }
}
