package com.dalsaria.ralrerix.videoposter.ui.secondary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.leradplayer.activity.PlayerActivity;
import com.dalsaria.ralrerix.videoposter.ProgramDriver;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.ui.main.videos.LibraryFromStartTest;
import com.dalsaria.ralrerix.videoposter.ui.search.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * From the program's start to the full list of a library row (its 'more' tile), sorted by name, and
 * on to the search by initials, whose result plays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class SecondaryAndSearchFromStartTest extends LibraryFromStartTest {

    private static java.util.List<String> titles(ProgramDriver p) {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (View v : find(top(p), R.id.view_search_video_focus_title_tv)) {
            out.add(((android.widget.TextView) v).getText().toString());
        }
        return out;
    }

    /** OK on a key of the on-screen keyboard. */
    private static void typeKey(ProgramDriver p, String key) {
        View shadow = null;
        for (View tv : find(top(p), R.id.item_keyboard_tv)) {
            if (key.equals(((android.widget.TextView) tv).getText().toString())) {
                shadow = ((View) tv.getParent()).findViewById(R.id.item_keyboard_shadow);
            }
        }
        assertTrue(key, shadow != null && shadow.requestFocus());
        p.press("ENTER");
        // the library is searched off the main thread: a user types at a human pace
        try {
            Thread.sleep(1500);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        p.settle(500);
    }

    /** The screens that hear the disk changes on the app's bus. */
    private static int diskChangeListeners() throws Exception {
        java.util.List<?> l = (java.util.List<?>) busSubscriptions()
                .get(com.dalsaria.ralrerix.videoposter.ui.scan.disk.rxevent.ReceiverManagerEvent.class.getName());
        return l == null ? 0 : l.size();
    }

    /** From the start, imports the USB disk's films and opens their row's "more" tile. */
    private static ProgramDriver openTheFilmsRow() throws Exception {
        ProgramDriver p = start();
        importUsbDisk(p, R.id.network_scraper_container, R.id.film_container);
        View films = ((ViewGroup) find(top(p), R.id.fragment_video_rv).get(0)).getChildAt(1);
        find(films, R.id.view_fragment_recommend_more_outside).get(0).requestFocus();
        p.settle(1000).press("ENTER").settle(1500);
        return p;
    }

    @Test
    public void leavingTheSearchLeavesNoDiskChangeListenerBehind() throws Exception {
        ProgramDriver p = openTheFilmsRow();
        int before = diskChangeListeners();

        click(p, R.id.activity_secondary_search_shadow, 0);
        assertTrue(p.describe(), p.current() instanceof SearchActivity);
        p.press("BACK").settle(1000);
        assertTrue(p.describe(), p.current() instanceof VideoSecondaryActivity);
        assertEquals(before, diskChangeListeners());
    }

    @Test
    public void moreOpensTheWholeRowThenSearchByInitialsPlaysTheResult() throws Exception {
        ProgramDriver p = openTheFilmsRow();
        assertTrue(p.describe(), p.current() instanceof VideoSecondaryActivity);
        assertTrue(p.texts().containsAll(java.util.Arrays.asList("All films", "Sintel", "Big Buck Bunny", "Name A-Z")));

        // the side menu has the focus: RIGHT enters the grid, UP the sort bar (on its selected
        // item, newest first), RIGHT twice to 'Name Z-A', OK
        for (String key : new String[]{"DPAD_RIGHT", "DPAD_UP", "DPAD_RIGHT", "DPAD_RIGHT"}) {
            p.press(key).settle(500);
        }
        View zToA = ((View) withText(top(p), "Name Z-A").getParent()).findViewById(R.id.secondary_sort_item_back);
        assertTrue(p.describe(), zToA.isFocused());
        p.press("ENTER").settle(1000);
        assertEquals("Sintel", titles(p).get(0));
        assertEquals("Big Buck Bunny", titles(p).get(titles(p).size() - 1));

        click(p, R.id.activity_secondary_search_shadow, 0);
        assertTrue(p.describe(), p.current() instanceof SearchActivity);
        typeKey(p, "B");
        assertTrue(p.describe(), p.texts().containsAll(java.util.Arrays.asList("B", "1 results", "Big.Buck.Bunny")));
        find(top(p), R.id.view_search_video_outside_rl).get(0).requestFocus();
        p.settle(500).press("ENTER").settle(1000);
        assertTrue(p.describe(), p.current() instanceof PlayerActivity);
        assertEquals(new File(usb, "Films/Big.Buck.Bunny.mp4").getPath(), p.current().getIntent().getData().getPath());
    }
}
