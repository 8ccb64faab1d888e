package com.dalsaria.ralrerix.videoposter.ui.main.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsaria.leradplayer.util.PlayerSetting;
import com.dalsaria.ralrerix.videoposter.ProgramDriver;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.ui.main.MainActivity;
import com.dalsaria.ralrerix.videoposter.ui.main.menu.view.MenuRecyclerViews;

import java.util.Properties;
import java.util.function.BooleanSupplier;

/**
 * The way the local-files, media-stream and settings tests reach their tab: the program starts
 * from the launcher (terms already agreed, no update on offer), and the tab's row in the left menu
 * is clicked as the program offers it. {@link #restore()} puts the system properties back.
 */
public final class FromStart {

    private static Properties saved;

    private FromStart() {
    }

    public static ProgramDriver mainScreen() {
        saved = (Properties) System.getProperties().clone();
        ProgramDriver.startStandIns();
        System.setProperty("videoposter.host.update", "127.0.0.1:9");
        // another dead port: the updater tries the fallback only for the primary host, the same one would retry forever
        System.setProperty("videoposter.host.update_fallback", "127.0.0.1:7");
        PlayerSetting.setPrivacyPolicyAgreed(true);
        // a TV remote: no touch mode, so views take focus as on the device
        new Instrumentation().setInTouchMode(false);
        ProgramDriver p = new ProgramDriver().launch();
        await(p, () -> p.current() instanceof MainActivity && p.current().getCurrentFocus() != null);
        assertTrue(p.describe(), p.current() instanceof MainActivity);
        return p;
    }

    public static void restore() {
        new Instrumentation().setInTouchMode(true);
        if (saved != null) {
            System.setProperties(saved);
            saved = null;
        }
    }

    /**
     * Goes to the left menu's row of that MenuType (2 local files, 4 media stream, 5 settings) with
     * DPAD_DOWN from the first row, as the remote does, and enters the page with DPAD_RIGHT.
     */
    public static void openTab(ProgramDriver p, int type) {
        MenuRecyclerViews menu = p.current().findViewById(R.id.main_menu_rv);
        int position = -1;
        for (int i = 0; i < menu.getMenuSeizeAdapter().getList().size(); i++) {
            if (menu.getMenuSeizeAdapter().getList().get(i).getType() == type) {
                position = i;
            }
        }
        assertTrue("tab " + type, position >= 0);
        for (int i = 0; i < position; i++) {
            p.press("DPAD_DOWN").settle(300);
        }
        assertEquals(p.describe(), position, ((MainActivity) p.current()).getCurrentPosition());
        p.press("DPAD_RIGHT").settle(500);
    }

    /** A tap on the view (the sort bar's CView items click on a touch or a centre key, not on performClick). */
    public static void tap(ProgramDriver p, View v) {
        long now = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        p.settle(300);
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 300, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        p.settle(300);
    }

    /**
     * Runs the looper (100 ms steps) until done, for at most 30 s of real time: background work
     * (requests, the magnet parse's 2 s wait) runs on the real clock, slower on a loaded machine.
     */
    public static void await(ProgramDriver p, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            p.settle(100);
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The shown view under root whose text is exactly this. */
    public static View withText(View root, String text) {
        if (root.isShown() && root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = withText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static View withText(Activity a, String text) {
        View v = withText(a.getWindow().getDecorView(), text);
        assertNotNull(text + " not shown", v);
        return v;
    }
}
