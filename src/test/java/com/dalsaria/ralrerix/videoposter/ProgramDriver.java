package com.dalsaria.ralrerix.videoposter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Runs the program as Android would under Robolectric: starts the stand-in servers, launches the
 * manifest's launcher activity (or a given one), lets the main looper run until the screen settles,
 * follows each activity that is started and each that finishes, sends key presses, and reads or
 * draws what is on screen. A started activity gets a parcelled copy of the intent, and one whose
 * launch mode is singleTask comes to the front (those above it finish) with onNewIntent.
 * With {@link #asDevice} it also runs the services that the program starts, creates the surface of
 * each SurfaceView that shows, draws a frame whenever the window asks for one (animations run on
 * the looper's clock) and answers each permission request "Allow", as Android and the
 * person at the TV do (the tests take those steps themselves).
 */
public class ProgramDriver {

    /** The stand-in servers of stubs/ that the program reaches; each has a static start(). */
    static final String[] STAND_INS = {
            "com.dalsaria.standin.scraperws.ScraperWsStandIn",
            "com.dalsaria.standin.backend.BackendStandIn",
            "app.server.stub.AdServerStandIn",
            "com.dalsaria.update.stub.UpdateStubServer",
            "com.dalsaria.alps.stub.AlpsStubServer",
            "com.zenderex.logupdate.stub.LogStubServer",
            "com.dalsaria.standin.bugly.BuglyStandIn",
            "com.dalsaria.standin.cloud.CloudStandIn",
            "com.dalsaria.standin.cloud.BaiduSocketStandIn",
    };

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private ShadowActivity.PermissionsRequest answered;
    private final Set<SurfaceHolder> surfaces = Collections.newSetFromMap(new IdentityHashMap<>());
    private int startId;
    /** Set by the start: runs started services and allows permission requests. */
    public boolean asDevice;

    public static void startStandIns() {
        for (String name : STAND_INS) {
            try {
                Class.forName(name).getMethod("start").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("stand-in " + name, e);
            }
        }
    }

    /** The launcher intent of the manifest, as the home screen would send it. */
    public static Intent launcherIntent() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("no launcher activity in the manifest");
        }
        return main.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public ProgramDriver launch() {
        return start(launcherIntent());
    }

    @SuppressWarnings("unchecked")
    public ProgramDriver start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            intent = parcelled(intent);
            if (!stack.isEmpty()) {
                top().pause().stop();
            }
            ActivityInfo info = intent.resolveActivityInfo(RuntimeEnvironment.getApplication().getPackageManager(), 0);
            for (int i = 0; i < stack.size() && info != null && info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK; i++) {
                if (stack.get(i).get().getClass() == type) {
                    while (stack.size() > i + 1) {
                        stack.remove(stack.size() - 1).destroy();
                    }
                    top().restart().start().newIntent(intent).resume();
                    return this;
                }
            }
            // A TV starts out of touch mode: focus shows and DPAD keys move it.
            ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().setInTouchMode(false);
            ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent);
            stack.add(c);
            c.setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    /** The intent as the started activity gets it: a copy through a Parcel, as Android hands it on. */
    private static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        copy.setExtrasClassLoader(ProgramDriver.class.getClassLoader());
        return copy;
    }

    private ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    public Activity current() {
        return stack.isEmpty() ? null : top().get();
    }

    /** Runs the main looper for the given virtual time, in steps, following started and finished activities. */
    public ProgramDriver settle(long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (asDevice) {
                runServices();
                allow();
                if (current() != null) {
                    createSurfaces(current().getWindow().getDecorView());
                    frame(current().getWindow().getDecorView());
                }
            }
            follow();
        }
        return this;
    }

    /** Creates and starts each service that the program starts, and destroys each that is stopped, as Android does. */
    @SuppressWarnings("unchecked")
    private void runServices() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            ComponentName name = next.getComponent();
            ServiceController<? extends Service> c = name == null ? null : services.get(name.getClassName());
            if (c == null && name != null) {
                try {
                    c = Robolectric.buildService((Class<? extends Service>) Class.forName(name.getClassName()), next).create();
                    services.put(name.getClassName(), c);
                } catch (ClassNotFoundException e) {
                    continue;
                }
            }
            if (c != null) {
                c.withIntent(next).startCommand(0, ++startId);
            }
        }
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null) {
            ServiceController<? extends Service> c = next.getComponent() == null ? null : services.remove(next.getComponent().getClassName());
            if (c != null) {
                c.destroy();
            }
        }
        for (String name : new ArrayList<>(services.keySet())) {
            if (shadowOf(services.get(name).get()).isStoppedBySelf()) {
                services.remove(name).destroy();
            }
        }
    }

    /** Answers the permission request of the activity on screen "Allow", as the person at the TV does. */
    private void allow() {
        Activity a = current();
        if (a == null) {
            return;
        }
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        if (asked != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(asked.getAction())) {
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            String[] names = asked.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
            shadowOf(a).receiveResult(asked, Activity.RESULT_OK, new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, granted(names.length)));
        }
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        if (request != null && request != answered) {
            answered = request;
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted(request.requestedPermissions.length));
        }
    }

    /** The window manager creating the surface of each SurfaceView that shows (Robolectric makes none). */
    private void createSurfaces(View v) {
        if (v instanceof SurfaceView && v.isShown() && surfaces.add(shadowOf((SurfaceView) v).getFakeSurfaceHolder())) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) v).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
                cb.surfaceCreated(holder);
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                createSurfaces(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /** Draws a frame when the window asks for one, as Android's choreographer does (Robolectric draws none), so that animations begin and run. */
    private static void frame(View decor) {
        if (decor.isDirty() && decor.getWidth() > 0) {
            Picture picture = new Picture();
            drawNow(decor, picture.beginRecording(decor.getWidth(), decor.getHeight()));
            picture.endRecording();
        }
    }

    /** Draws the view at the looper's current time (Robolectric's windows keep a drawing time of 0, before any animation began). */
    private static void drawNow(View view, Canvas canvas) {
        Object attachInfo = ReflectionHelpers.getField(view, "mAttachInfo");
        if (attachInfo != null) {
            ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
        }
        view.draw(canvas);
    }

    private static int[] granted(int n) {
        int[] results = new int[n];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        return results;
    }

    private void follow() {
        if (stack.isEmpty()) {
            return;
        }
        Activity a = current();
        Intent next = shadowOf(a).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (next != null && next.getComponent() != null) {
            boolean finishing = a.isFinishing();
            start(next);
            if (finishing && stack.size() > 1 && stack.get(stack.size() - 2).get() == a) {
                ActivityController<? extends Activity> old = stack.remove(stack.size() - 2);
                old.destroy();
            }
            return;
        }
        if (a.isFinishing()) {
            top().pause().stop().destroy();
            stack.remove(stack.size() - 1);
            if (!stack.isEmpty()) {
                top().restart().start().resume();
            }
        }
    }

    public static Dialog shownDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The dialog that shows over the activity on screen (one over an activity further down stays hidden). */
    private Dialog dialogOnScreen() {
        Dialog d = shownDialog();
        if (d == null || current() == null) {
            return d;
        }
        Context c = d.getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return !(c instanceof Activity) || c == current() ? d : null;
    }

    /** Real time between two presses, as a user's hand leaves it: the library rows take one key per 300 ms. */
    private static final long KEY_GAP_MILLIS = 300;
    private static long lastPress;

    /**
     * Presses a key (DPAD_UP, ENTER, BACK, MENU, ...) on the dialog that shows, or the activity.
     * A DPAD key that the window's views leave unhandled moves the focus, as Android's view root does.
     */
    public ProgramDriver press(String key) {
        long wait = lastPress + KEY_GAP_MILLIS - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        lastPress = System.currentTimeMillis();
        // SHIFT+KEY holds shift for that key, e.g. SHIFT+SEMICOLON types ':'
        int meta = key.startsWith("SHIFT+") ? KeyEvent.META_SHIFT_ON | KeyEvent.META_SHIFT_LEFT_ON : 0;
        key = key.substring(key.indexOf('+') + 1);
        int code = KeyEvent.keyCodeFromString("KEYCODE_" + key);
        if (code == KeyEvent.KEYCODE_UNKNOWN) {
            throw new IllegalArgumentException("unknown key " + key);
        }
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent e = new KeyEvent(0, 0, action, code, 0, meta);
            Dialog d = dialogOnScreen();
            Window window = d != null ? d.getWindow() : current() != null ? current().getWindow() : null;
            // the pre-IME stage first, as the view root does (CView and the DB* lists click there)
            boolean handled = window != null && window.getDecorView().dispatchKeyEventPreIme(e);
            if (!handled && d != null) {
                handled = d.dispatchKeyEvent(e);
            } else if (!handled && current() != null) {
                handled = current().dispatchKeyEvent(e);
            }
            if (!handled && action == KeyEvent.ACTION_DOWN && window != null) {
                moveFocus(window.getDecorView(), code);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        return this;
    }

    /** The view root's focus navigation for an unhandled DPAD key. */
    private static void moveFocus(View root, int code) {
        int direction;
        switch (code) {
            case KeyEvent.KEYCODE_DPAD_LEFT: direction = View.FOCUS_LEFT; break;
            case KeyEvent.KEYCODE_DPAD_RIGHT: direction = View.FOCUS_RIGHT; break;
            case KeyEvent.KEYCODE_DPAD_UP: direction = View.FOCUS_UP; break;
            case KeyEvent.KEYCODE_DPAD_DOWN: direction = View.FOCUS_DOWN; break;
            default: return;
        }
        View focused = root.findFocus();
        if (focused == null) {
            root.restoreDefaultFocus();
            return;
        }
        View next = focused.focusSearch(direction);
        if (next != null && next != focused) {
            Rect rect = new Rect();
            focused.getFocusedRect(rect);
            ((ViewGroup) root).offsetDescendantRectToMyCoords(focused, rect);
            ((ViewGroup) root).offsetRectIntoDescendantCoords(next, rect);
            next.requestFocus(direction, rect);
        }
    }

    /** The texts that show on the screen (not those of hidden or fully transparent views), the dialog's last. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        if (current() != null) {
            collect(current().getWindow().getDecorView(), out);
        }
        Dialog d = dialogOnScreen();
        if (d != null && d.getWindow() != null) {
            collect(d.getWindow().getDecorView(), out);
        }
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown() || v.getAlpha() == 0f) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence s = ((TextView) v).getText();
            if (s != null && s.toString().trim().length() > 0) {
                out.add(s.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window, and a dialog over it, into a PNG. */
    public File draw(File png) throws Exception {
        if (current() == null) {
            return null;
        }
        View decor = current().getWindow().getDecorView();
        int w = Math.max(decor.getWidth(), 1), h = Math.max(decor.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawNow(decor, canvas);
        Dialog d = dialogOnScreen();
        if (d != null && d.getWindow() != null) {
            View dv = d.getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.save();
            canvas.translate((w - dv.getWidth()) / 2f, (h - dv.getHeight()) / 2f);
            drawNow(dv, canvas);
            canvas.restore();
        }
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    public String describe() {
        StringBuilder sb = new StringBuilder();
        sb.append("screen: ").append(current() == null ? "(none)" : current().getClass().getName());
        Dialog d = dialogOnScreen();
        if (d != null) {
            sb.append("\ndialog: ").append(d.getClass().getName());
        }
        Window window = d != null ? d.getWindow() : current() != null ? current().getWindow() : null;
        View focus = window == null ? null : window.getDecorView().findFocus();
        if (focus != null) {
            sb.append("\nfocus: ").append(focus.getClass().getSimpleName())
                    .append(focus.getId() > 0 ? " " + focus.getResources().getResourceEntryName(focus.getId()) : "");
        }
        sb.append("\ntexts: ").append(texts());
        return sb.toString();
    }
}
