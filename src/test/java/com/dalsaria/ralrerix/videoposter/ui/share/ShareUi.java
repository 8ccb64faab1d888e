package com.dalsaria.ralrerix.videoposter.ui.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsaria.ralrerix.videoposter.ProgramDriver;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.ui.main.MainActivity;
import com.dalsaria.ralrerix.videoposter.ui.main.menu.MenuType;
import com.dalsaria.ralrerix.videoposter.ui.main.menu.view.MenuRecyclerViews;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test steps shared by the share screens: run the main looper until something holds (the share
 * work runs on real threads), find a list row by its text, take the activity a screen started.
 */
public final class ShareUi {

    private static final String[] UPDATE_HOSTS = {"videoposter.host.update", "videoposter.host.update_fallback"};
    private static final String[] updateHosts = new String[UPDATE_HOSTS.length];
    /** Two different dead ports: the updater tries the fallback only for the primary host, so the same one would retry forever. */
    private static final String[] DEAD_HOSTS = {"127.0.0.1:9", "127.0.0.1:7"};

    private ShareUi() {
    }

    /**
     * The program's way to a share screen: the main screen as the program opens it, DPAD_DOWN on
     * the left menu to the network-file tab, DPAD_RIGHT into its tiles and on to the tile named
     * tile, ENTER. Returns the driver once the tile's screen is on top. No update is on offer
     * meanwhile (an update stand-in left by an earlier test would put its dialog over the tabs);
     * {@link #closeProgram()} restores the update hosts.
     */
    public static ProgramDriver openTile(String tile, Class<? extends Activity> screen) throws Exception {
        ProgramDriver p = openMain();
        MainActivity main = (MainActivity) p.current();
        MenuRecyclerViews menu = main.findViewById(R.id.main_menu_rv);
        for (int i = 0; i < 5 && menu.getMenuType(main.getCurrentPosition()) != MenuType.NETWORKFILE; i++) {
            p.press("DPAD_DOWN").settle(300);
        }
        p.press("DPAD_RIGHT").settle(300);
        for (int i = 0; i < 12 && !focusOn(main, tile); i++) {
            p.press("DPAD_RIGHT").settle(300);
        }
        p.press("ENTER");
        until(p, screen.getSimpleName() + " opened by the " + tile + " tile\n" + p.describe(), () -> screen.isInstance(p.current()));
        return p;
    }

    private static boolean focusOn(Activity activity, String text) {
        View focus = activity.getWindow().getDecorView().findFocus();
        return focus != null && focus.getParent() instanceof View && shows((View) focus.getParent(), text);
    }

    /** The main screen as the program opens it, with no update on offer (see {@link #openTile}) and storage allowed. */
    public static ProgramDriver openMain() {
        for (int i = 0; i < UPDATE_HOSTS.length; i++) {
            updateHosts[i] = System.setProperty(UPDATE_HOSTS[i], DEAD_HOSTS[i]);
        }
        // the user allowed storage when the system asked (the player asks for it)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return new ProgramDriver().start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).settle(500);
    }

    /** Puts back the update hosts that {@link #openTile} replaced. */
    public static void closeProgram() {
        for (int i = 0; i < UPDATE_HOSTS.length; i++) {
            if (updateHosts[i] == null) {
                System.clearProperty(UPDATE_HOSTS[i]);
            } else {
                System.setProperty(UPDATE_HOSTS[i], updateHosts[i]);
            }
        }
        // the local stream servers that a play started hold their fixed ports across test classes
        com.dalsaria.player.streamserver.smb1.stream.Streamer.close();
        com.dalsaria.player.streamserver.jcifs.ngstream.NGStreamer2.close();
    }

    /** Runs the program (the driver follows started and finished screens) until something holds. */
    public static void until(ProgramDriver p, String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            p.settle(100);
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
        }
        fail("timed out waiting for " + what + "\n" + p.describe());
    }

    public static void idleUntil(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            // the clock moves on a little, so that frames (list layouts) and short delays run
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** The row of the list that shows text, or null. */
    public static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (shows(child, text)) {
                return child;
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** MENU on a list row as the remote sends it: the row has the focus, the key goes to the screen. */
    public static void menu(Activity activity, View row) {
        row.requestFocus();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        shadowOf(getMainLooper()).idle();
    }

    /**
     * ENTER on a dialog's button as the remote sends it: the button has the focus and the key goes
     * through the window's pre-IME stage (where the tree's CView buttons click) and the dialog.
     */
    public static void enter(Dialog dialog, View button) {
        button.requestFocus();
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent e = new KeyEvent(action, KeyEvent.KEYCODE_ENTER);
            if (!dialog.getWindow().getDecorView().dispatchKeyEventPreIme(e)) {
                dialog.dispatchKeyEvent(e);
            }
            shadowOf(getMainLooper()).idle();
        }
    }

    /** Waits for the next activity that activity starts. */
    public static Intent started(Activity activity) throws Exception {
        final Intent[] intent = new Intent[1];
        idleUntil("an activity started by " + activity.getClass().getSimpleName(), () -> {
            intent[0] = shadowOf(activity).getNextStartedActivity();
            return intent[0] != null;
        });
        return intent[0];
    }
}
