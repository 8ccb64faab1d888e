package com.dalsaria.palaemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dalsaria.palaemon.layout.DBVerticalRecyclerView;
import com.dalsaria.palaemon.leanback.OnChildViewHolderSelectedListener;
import com.dalsaria.palaemon.leanback.VerticalGridView;
import com.dalsaria.palaemon.view.DBView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * D-pad focus rules of the palaemon views that the screens rely on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w960dp-h540dp-land-mdpi")
public class PalaemonFocusTest {

    private Activity activity;
    private FrameLayout root;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean press(View target, int keyCode) {
        return target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    private DBView focusable(int id) {
        DBView view = new DBView(activity);
        view.setId(id);
        view.setFocusable(true);
        return view;
    }

    @Test
    public void dpadMovesFocusToTheViewOrIdSetForThatSide() {
        LinearLayout row = new LinearLayout(activity);
        DBView left = focusable(1);
        DBView middle = focusable(2);
        DBView far = focusable(3);
        row.addView(left, new LinearLayout.LayoutParams(100, 100));
        row.addView(middle, new LinearLayout.LayoutParams(100, 100));
        row.addView(far, new LinearLayout.LayoutParams(100, 100));
        root.addView(row);
        idle();

        // right skips the neighbour and goes to the id given
        left.setFocusRightId(3);
        left.requestFocus();
        assertTrue(press(left, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertTrue(far.hasFocus());

        // a hidden target does not take focus: the key is left to the system
        far.setFocusLeftView(middle);
        middle.setVisibility(View.INVISIBLE);
        assertFalse(press(far, KeyEvent.KEYCODE_DPAD_LEFT));
        assertTrue(far.hasFocus());
        middle.setVisibility(View.VISIBLE);
        assertTrue(press(far, KeyEvent.KEYCODE_DPAD_LEFT));
        assertTrue(middle.hasFocus());

        // keys pressed faster than the interact duration are swallowed
        middle.setInteractKeyDuration(60_000);
        middle.setFocusRightView(far);
        middle.setFocusLeftView(left);
        assertTrue(press(middle, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertTrue(far.hasFocus());
        far.setFocusLeftView(middle);
        assertTrue(press(far, KeyEvent.KEYCODE_DPAD_LEFT));
        assertTrue(middle.hasFocus());
        assertTrue(press(middle, KeyEvent.KEYCODE_DPAD_LEFT));
        assertTrue("the second key within the duration must not move focus", middle.hasFocus());
    }

    @Test
    public void gridTracksTheFocusedItemAndHandsTheLastRowsDownKeyToItsEdgeListener() {
        final DBVerticalRecyclerView grid = new DBVerticalRecyclerView(activity);
        grid.setNumColumns(3);
        grid.setAdapter(new TilesAdapter(7));
        DBView below = focusable(10);
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        column.addView(grid, new LinearLayout.LayoutParams(600, 400));
        column.addView(below, new LinearLayout.LayoutParams(100, 100));
        root.addView(column);
        idle();

        final List<Integer> selected = new ArrayList<>();
        grid.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                selected.add(position);
            }
        });
        grid.setFocusDownView(below);

        // the grid hands focus to its selected item
        grid.setSelectedPosition(4);
        grid.requestFocus();
        idle();
        assertEquals(4, grid.getSelectedPosition());
        assertTrue(grid.getLayoutManager().findViewByPosition(4).hasFocus());
        assertEquals(Integer.valueOf(4), selected.get(selected.size() - 1));

        // down from the middle row stays in the grid: only item 6 lies below 3, so from 4 the key
        // goes on to that last item
        View focusedBefore = grid.getLayoutManager().findViewByPosition(4);
        activity.getWindow().getDecorView().dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        idle();
        assertTrue(grid.getLayoutManager().findViewByPosition(6).hasFocus());
        assertEquals(6, grid.getSelectedPosition());
        assertFalse(focusedBefore.hasFocus());

        // down in the last row leaves the grid for the view set below it
        activity.getWindow().getDecorView().dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        idle();
        assertTrue(below.hasFocus());
        // the grid keeps its selection for the way back
        assertEquals(6, grid.getSelectedPosition());
        grid.requestFocus();
        assertTrue(grid.getLayoutManager().findViewByPosition(6).hasFocus());
    }

    @Test
    public void downScrollsToTheItemBelowTheGridThoughTheSelectionLaysTheGridOutAgain() {
        // items taller than the grid: the second lies wholly below it
        VerticalGridView grid = new VerticalGridView(activity);
        grid.setAdapter(new TilesAdapter(2, 500));
        root.addView(grid, new FrameLayout.LayoutParams(600, 400));
        idle();
        grid.requestFocus();
        idle();
        // as the library's rows grow when selected, a selection lays the grid out again
        grid.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                parent.requestLayout();
            }
        });
        // the view root's move for an unhandled DOWN
        grid.findFocus().focusSearch(View.FOCUS_DOWN).requestFocus(View.FOCUS_DOWN);
        idle();
        assertEquals(1, grid.getSelectedPosition());
        assertTrue(grid.getLayoutManager().findViewByPosition(1).hasFocus());
    }

    static class TilesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int count;
        private final int height;

        TilesAdapter(int count) {
            this(count, 100);
        }

        TilesAdapter(int count, int height) {
            this.count = count;
            this.height = height;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View tile = new View(parent.getContext());
            tile.setFocusable(true);
            tile.setLayoutParams(new RecyclerView.LayoutParams(150, height));
            return new RecyclerView.ViewHolder(tile) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }
}
