package com.zenderex.gamma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dalsaria.ralrerix_base_viewer.R;
import com.zenderex.gamma.callback.GammaCallback;
import com.zenderex.gamma.callback.SuccessCallback;
import com.zenderex.gamma.core.Gamma;
import com.zenderex.gamma.core.LoadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A registered view is swapped for its state layouts and back, in its own place.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadServiceTest {

    public static class EmptyState extends GammaCallback {
        static int created;

        @Override
        protected int onCreateView() {
            return R.layout.base_viewer_dialog_auto_location_pointer;
        }

        @Override
        public void onViewCreate(android.content.Context context, View rootView) {
            created++;
            rootView.setOnClickListener(v -> onReloadListener.onReload(v));
        }
    }

    @Test
    public void stateLayoutReplacesTheContentInItsPlaceAndReloadsOnClick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout parent = new LinearLayout(activity);
        View header = new View(activity);
        View content = new View(activity);
        parent.addView(header);
        parent.addView(content, new LinearLayout.LayoutParams(300, 200));
        activity.setContentView(parent);
        Gamma.beginBuilder().addCallback(new EmptyState()).commit();
        final List<View> reloads = new ArrayList<>();
        EmptyState.created = 0;

        LoadService service = Gamma.getDefault().register(content, reloads::add);

        // the load layout took the content's place and size; the content shows first
        assertSame(service.getLoadLayout(), parent.getChildAt(1));
        assertEquals(300, service.getLoadLayout().getLayoutParams().width);
        assertEquals(SuccessCallback.class, service.getCurrentCallback());
        assertEquals(View.VISIBLE, content.getVisibility());

        service.showCallback(EmptyState.class);
        assertEquals(EmptyState.class, service.getCurrentCallback());
        assertEquals(View.GONE, content.getVisibility());
        FrameLayout layout = (FrameLayout) service.getLoadLayout();
        View emptyView = layout.getChildAt(1);
        assertEquals(View.VISIBLE, emptyView.getVisibility());

        // the transport works on the same state view, made once
        final List<View> ordered = new ArrayList<>();
        service.setCallBack(EmptyState.class, (context, view) -> ordered.add(view));
        assertSame(emptyView, ordered.get(0));
        assertEquals(1, EmptyState.created);

        emptyView.performClick();
        assertSame(emptyView, reloads.get(0));

        service.showSuccess();
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, emptyView.getVisibility());
    }

    @Test
    public void viewWithoutParentIsWrappedInANewLayout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View fragmentRoot = new View(activity);
        LoadService service = Gamma.getDefault().register(fragmentRoot);
        assertNotNull(service.getLoadLayout());
        assertSame(service.getLoadLayout(), fragmentRoot.getParent());
    }
}
