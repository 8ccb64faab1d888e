package com.dalsaria.ralrerix.videoposter.ui.main.networkfile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsaria.leradplayer.util.PlayerSetting;
import com.dalsaria.ralrerix.videoposter.ProgramDriver;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.ui.main.MainActivity;
import com.dalsaria.standin.cloud.CloudStandIn;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Steps of the cloud tests: the program from its start to the network-file tab, a tile found by
 * its name and a key pressed on it, waiting for what the stand-ins' answers bring; and the clean-up
 * of what the tests set (host settings of the update stand-in, the cloud stand-in's switches).
 */
public final class CloudUi {

    private static final String[] UPDATE_HOSTS = {"videoposter.host.update", "videoposter.host.update_fallback"};
    private static final String[] saved = new String[UPDATE_HOSTS.length];
    /** Two different dead ports: the updater tries the fallback only for the primary host, so the same one would retry forever. */
    private static final String[] DEAD_HOSTS = {"127.0.0.1:9", "127.0.0.1:7"};

    private CloudUi() {
    }

    /** The stand-ins, no update on offer (its dialog would cover the tabs), the privacy terms agreed. */
    public static void setUp() {
        ProgramDriver.startStandIns();
        for (int i = 0; i < UPDATE_HOSTS.length; i++) {
            saved[i] = System.setProperty(UPDATE_HOSTS[i], DEAD_HOSTS[i]);
        }
        PlayerSetting.setPrivacyPolicyAgreed(true);
        // the user allowed storage when the system asked (the player asks for it)
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void tearDown() {
        for (int i = 0; i < UPDATE_HOSTS.length; i++) {
            if (saved[i] == null) {
                System.clearProperty(UPDATE_HOSTS[i]);
            } else {
                System.setProperty(UPDATE_HOSTS[i], saved[i]);
            }
        }
        CloudStandIn.reset();
        com.dalsaria.standin.cloud.BaiduSocketStandIn.reset();
        // BaiduUserHelper is a process-wide singleton over the prefs of the first test's
        // application: its user and its notice flag would outlive this test
        try {
            com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.baidu.login.BaiduUserHelper helper =
                    com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.baidu.login.BaiduUserHelper.getInstance();
            helper.clearCurrentBaiduUser();
            java.lang.reflect.Field prefs = helper.getClass().getDeclaredField("prefsHelper");
            prefs.setAccessible(true);
            java.lang.reflect.Field key = helper.getClass().getDeclaredField("HAS_NOTIFY");
            key.setAccessible(true);
            ((com.dalsaria.ralrerix.videoposter.provider.dal.prefs.PrefsHelper) prefs.get(helper)).putBoolean((String) key.get(null), false).commit();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** From the launcher to the main screen, then into the network-file tab through its menu entry. */
    public static ProgramDriver startAtNetworkTab() {
        ProgramDriver p = new ProgramDriver().launch();
        waitFor(p, "the main screen", () -> p.current() instanceof MainActivity);
        return openNetworkTab(p);
    }

    public static ProgramDriver openNetworkTab(ProgramDriver p) {
        waitFor(p, "the menu", () -> find(p.current().findViewById(R.id.main_menu_rv), "Network files") != null);
        View entry = find(p.current().findViewById(R.id.main_menu_rv), "Network files");
        while (!(entry.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            entry = (View) entry.getParent();
        }
        entry.requestFocus();
        p.press("DPAD_RIGHT").settle(300);
        waitFor(p, "the cloud tiles", () -> tile(p, "Samba") != null);
        return p;
    }

    /** The focusable face of the tile that shows name, or null. */
    public static View tile(ProgramDriver p, String name) {
        View list = p.current().findViewById(R.id.fragment_net_disk_recycler);
        View label = list == null ? null : find(list, name);
        if (label == null) {
            return null;
        }
        View item = label;
        while (!(item.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            item = (View) item.getParent();
        }
        return item.findViewById(R.id.main_view_disk_item_back);
    }

    /** Focuses the tile and presses key on it. */
    public static void press(ProgramDriver p, String name, String key) {
        View face = tile(p, name);
        assertNotNull(name + " in " + p.describe(), face);
        assertTrue(face.requestFocus());
        p.press(key).settle(300);
    }

    public static View find(View root, String text) {
        if (root == null || !root.isShown()) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static View findByClass(View root, Class<?> type) {
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findByClass(g.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Focuses the list row that shows text and presses ENTER on it. */
    public static void enterRow(ProgramDriver p, String text) {
        View row = find(p.current().getWindow().getDecorView(), text);
        assertNotNull(text + " in " + p.describe(), row);
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        row.requestFocus();
        key(p, android.view.KeyEvent.KEYCODE_ENTER);
    }

    /**
     * A key press as Android's view root delivers it to the focused window (a dialog's, else the
     * activity's): first the pre-IME stage (where CView and the DB* lists handle ENTER), then the
     * window's dispatch.
     */
    public static void key(ProgramDriver p, int code) {
        for (int action : new int[]{android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.ACTION_UP}) {
            android.view.KeyEvent e = new android.view.KeyEvent(action, code);
            android.app.Dialog dialog = ProgramDriver.shownDialog();
            android.view.Window window = dialog != null ? dialog.getWindow() : p.current().getWindow();
            if (!window.getDecorView().dispatchKeyEventPreIme(e)) {
                if (dialog != null) {
                    dialog.dispatchKeyEvent(e);
                } else {
                    p.current().dispatchKeyEvent(e);
                }
            }
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
    }

    /** What the display does for the player: its surface is created. */
    public static void surfaceCreated(android.app.Activity player) {
        android.view.SurfaceView surface = player.findViewById(R.id.surface_view);
        org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder = org.robolectric.Shadows.shadowOf(surface).getFakeSurfaceHolder();
        for (android.view.SurfaceHolder.Callback cb : new java.util.ArrayList<>(holder.getCallbacks())) {
            cb.surfaceCreated(holder);
        }
    }

    /** Runs the program (looper and real threads) until condition holds, at most 20 s. */
    public static void waitFor(ProgramDriver p, String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            if (condition.getAsBoolean()) {
                return;
            }
            p.settle(100);
        }
        fail("timed out waiting for " + what + "\n" + p.describe() + "\nstand-in: " + com.dalsaria.standin.cloud.CloudStandIn.REQUESTS);
    }
}
