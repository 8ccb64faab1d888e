package com.dalsaria.leradplayer.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dalsaria.leradplayer.R;
import com.dalsaria.leradplayer.util.PlayerSetting;
import com.dalsaria.leradplayer.util.UiUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;

import java.time.Duration;

/**
 * Starts the player as the program's screens do (PlayerActivity.launcher from an application
 * context), with what the application sets up first (player settings, screen scale), lets the
 * platform create the video surface, and runs the main looper.
 */
public final class PlayerLauncher {

    private static final java.util.List<ActivityController<PlayerActivity>> LAUNCHED = new java.util.ArrayList<>();

    public final ActivityController<PlayerActivity> controller;

    private PlayerLauncher(ActivityController<PlayerActivity> controller) {
        this.controller = controller;
    }

    /** What the application does at start for the player. */
    public static Application prepareApp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        resetSingleton(com.dalsaria.leradplayer.playrecord.PlayRecordHelper.class, "sInstance");
        PlayerSetting.load(app);
        UiUtil.getInstance().init(app.getResources().getDisplayMetrics());
        return app;
    }

    /** A process-wide singleton of an earlier test holds that test's application; start afresh. */
    private static void resetSingleton(Class<?> type, String field) {
        try {
            java.lang.reflect.Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static PlayerLauncher launch(String url, int routerType) {
        Application app = RuntimeEnvironment.getApplication();
        PlayerActivity.launcher(app, url, routerType);
        Intent started = shadowOf(app).getNextStartedActivity();
        PlayerLauncher p = new PlayerLauncher(Robolectric.buildActivity(PlayerActivity.class, started).setup());
        LAUNCHED.add(p.controller);
        p.createSurface();
        return p;
    }

    /** Closes the players a test left open, as leaving the screen does. */
    public static void closeAll() {
        for (ActivityController<PlayerActivity> c : LAUNCHED) {
            try {
                if (!c.get().isDestroyed()) {
                    c.pause().stop().destroy();
                }
            } catch (RuntimeException ignored) {
                // already on its way out
            }
        }
        LAUNCHED.clear();
    }

    public PlayerActivity activity() {
        return controller.get();
    }

    /** The platform creating the (current) video surface. */
    public void createSurface() {
        SurfaceView surface = activity().findViewById(R.id.surface_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
            cb.surfaceCreated(holder);
        }
    }

    public PlayerLauncher run(long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return this;
    }

    /**
     * Runs the main looper, moving the clock stepMillis at a time (0: not at all), and gives the
     * background threads (database, downloads, parsers) real time, until the condition holds or
     * five seconds of real time have passed.
     */
    public boolean waitFor(java.util.function.BooleanSupplier condition, long stepMillis) {
        for (int i = 0; i < 250; i++) {
            if (stepMillis > 0) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMillis));
            } else {
                shadowOf(Looper.getMainLooper()).idle();
            }
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    public PlayerLauncher press(int keyCode) {
        activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        return run(300);
    }
}
