package com.ralrerix.ralrerix_base_viewer.base.option;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalsaria.palaemon.layout.DBVerticalRecyclerView;
import com.dalsaria.ralrerix_base_viewer.R;
import com.ralrerix.ralrerix_base_viewer.base.BaseAutoLocationOptionDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The option menu beside a tile: one row per option, sized in design units, opening on the side
 * where it fits; choosing a row reports its index.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w960dp-h540dp-land-mdpi")
public class AutoLocationListOptionDialogTest {

    @Test
    public void menuListsTheOptionsBesideTheTargetAndReportsTheChosenRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        View target = new View(activity);
        root.addView(target, new FrameLayout.LayoutParams(100, 100));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();

        final List<Integer> chosen = new ArrayList<>();
        List<AutoLocationListOptionDialog.OptionItem> items = Arrays.asList(
                new AutoLocationListOptionDialog.OptionItem(R.mipmap.icon_option_triangle_blue, R.mipmap.icon_option_triangle_white, "Log out"),
                new AutoLocationListOptionDialog.OptionItem(R.mipmap.icon_option_triangle_blue, R.mipmap.icon_option_triangle_white, "Refresh"));
        AutoLocationListOptionDialog dialog = new AutoLocationListOptionDialog(activity, items, chosen::add);
        dialog.show(target);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(dialog.isShowing());
        // the target sits at the left edge, so the menu opens to its right
        assertEquals(BaseAutoLocationOptionDialog.EmAutoLocationOptionDialogShowType.SHOW_TYPE_RIGHT, dialog.getEmShowType());
        DBVerticalRecyclerView list = dialog.findViewById(R.id.dialog_auto_location_list_option_rv);
        // 420 x (2 rows of 80) design units on a half-size screen
        assertEquals(210, list.getLayoutParams().width);
        assertEquals(80, list.getLayoutParams().height);
        assertEquals(2, list.getAdapter().getItemCount());

        RecyclerView.ViewHolder second = list.findViewHolderForAdapterPosition(1);
        assertEquals("Refresh", ((TextView) second.itemView.findViewById(R.id.item_auto_location_option_tv)).getText().toString());
        second.itemView.performClick();
        assertEquals(Arrays.asList(1), chosen);
    }

    @Test
    public void menuWithoutOptionsIsNotShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View target = new View(activity);
        activity.setContentView(target);
        AutoLocationListOptionDialog dialog = new AutoLocationListOptionDialog(activity, new ArrayList<AutoLocationListOptionDialog.OptionItem>());
        dialog.show(target);
        assertFalse(dialog.isShowing());
    }
}
