package com.dalsaria.ralrerix.videoposter;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import com.zenderex.logupdate.NumericOnlyInetAddressesShadow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.StorageVolumeBuilder;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * The README's start command (not part of the test run):
 * mvn -q test -Dtest=StartProgram [-Dstart.activity=CLASS] [-Dstart.extras=k=v,k=int:1,...] [-Dstart.keys=DPAD_DOWN,ENTER,...]
 *     [-Dstart.update=off] [-Dstart.agreed=true] [-Dstart.disk=FOLDER]
 * Starts the stand-ins, launches the launcher activity (or start.activity with its extras), runs the
 * looper until the screen settles, then sends each key; after each step it prints the activity on
 * screen and its texts and writes a PNG under target/screens/. The program's services run and its
 * permission requests are allowed (ProgramDriver.asDevice). A key step WAIT:N runs the looper in
 * real time for N seconds (a phone can reach the program's servers meanwhile). start.disk=FOLDER
 * plugs that folder in as a removable disk once the program is up (the volume and Android's
 * MEDIA_MOUNTED broadcast).
 * start.update=off points the update hosts at two closed ports, so that no update offer comes between
 * the keys. start.agreed=true starts as after an earlier start whose privacy terms were agreed: the
 * stored agreement, and what the Application then starts (analytics, crash reports, the ad SDK, so
 * that the splash ad shows).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi", shadows = NumericOnlyInetAddressesShadow.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    @Test
    public void run() throws Exception {
        ProgramDriver.startStandIns();
        if ("off".equals(System.getProperty("start.update"))) {
            System.setProperty("videoposter.host.update", "127.0.0.1:9");
            System.setProperty("videoposter.host.update_fallback", "127.0.0.1:7");
        }
        if (Boolean.getBoolean("start.agreed")) {
            com.dalsaria.leradplayer.util.PlayerSetting.setPrivacyPolicyAgreed(true);
            com.dalsaria.ralrerix.videoposter.provider.dal.util.DeviceUtil.isAvailable = true;
            com.dalsaria.ralrerix.videoposter.provider.bll.application.ProviderApplication.getInstance().initAlps();
            com.dalsaria.ralrerix.videoposter.application.VideoPosterApplication.instance.initBugly();
            com.dalsaria.ralrerix.videoposter.application.VideoPosterApplication.instance.initAd();
            com.dalsaria.ralrerix.videoposter.provider.bll.alps.DataAnalyzeHelper.getInstance()
                    .initSDK(com.dalsaria.ralrerix.videoposter.application.VideoPosterApplication.instance);
        }
        ProgramDriver p = new ProgramDriver();
        p.asDevice = true;
        String activity = System.getProperty("start.activity", "");
        if (activity.isEmpty()) {
            p.launch();
        } else {
            p.start(intentFor(activity, System.getProperty("start.extras", "")));
        }
        long settle = Long.getLong("start.settle", 8000);
        p.settle(settle);
        int step = 0;
        show(p, step, "start");
        String disk = System.getProperty("start.disk", "");
        if (!disk.isEmpty()) {
            plugIn(new File(disk).getAbsoluteFile());
            p.settle(1000);
        }
        for (String key : System.getProperty("start.keys", "").split(",")) {
            if (key.trim().isEmpty()) {
                continue;
            }
            if (key.trim().startsWith("WAIT:")) {
                long end = System.currentTimeMillis() + 1000 * Long.parseLong(key.trim().substring(5));
                while (System.currentTimeMillis() < end) {
                    long t = System.currentTimeMillis();
                    p.settle(100);
                    Thread.sleep(Math.max(0, 100 - (System.currentTimeMillis() - t)));
                }
            } else {
                p.press(key.trim()).settle(2000);
            }
            show(p, ++step, key.trim());
        }
    }

    /**
     * A removable disk plugged in: its storage volume, then the broadcast that Android sends for it.
     * Robolectric's media player decodes nothing: it plays each file of the disk as a one-minute video.
     */
    private static void plugIn(File folder) throws Exception {
        try (java.util.stream.Stream<Path> files = Files.walk(folder.toPath())) {
            files.filter(Files::isRegularFile).forEach(f -> ShadowMediaPlayer.addMediaInfo(
                    DataSource.toDataSource(f.toString()), new ShadowMediaPlayer.MediaInfo(60_000, 0)));
        }
        Context app = RuntimeEnvironment.getApplication();
        StorageVolume volume = new StorageVolumeBuilder(folder.getName(), folder, folder.getName(),
                UserHandle.getUserHandleForUid(0), Environment.MEDIA_MOUNTED).setIsRemovable(true).build();
        shadowOf((StorageManager) app.getSystemService(Context.STORAGE_SERVICE)).addStorageVolume(volume);
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(folder)).putExtra(StorageVolume.EXTRA_STORAGE_VOLUME, volume));
        System.out.println("disk: " + folder + " mounted");
    }

    static Intent intentFor(String activity, String extras) {
        if (activity.startsWith(".")) {
            activity = RuntimeEnvironment.getApplication().getPackageName() + activity;
        } else if (!classExists(activity)) {
            // relative to the app's package, e.g. ui.main.MainActivity
            activity = RuntimeEnvironment.getApplication().getPackageName() + "." + activity;
        }
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), activity);
        for (String kv : extras.split(",")) {
            int eq = kv.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String k = kv.substring(0, eq).trim(), v = kv.substring(eq + 1).trim();
            if (v.startsWith("int:")) {
                intent.putExtra(k, Integer.parseInt(v.substring(4)));
            } else if (v.startsWith("long:")) {
                intent.putExtra(k, Long.parseLong(v.substring(5)));
            } else if (v.startsWith("bool:")) {
                intent.putExtra(k, Boolean.parseBoolean(v.substring(5)));
            } else {
                intent.putExtra(k, v);
            }
        }
        return intent;
    }

    private static boolean classExists(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    private static void show(ProgramDriver p, int step, String what) throws Exception {
        System.out.println("== step " + step + " (" + what + ")");
        System.out.println(p.describe());
        String name = p.current() == null ? "none" : p.current().getClass().getSimpleName();
        File png = p.draw(new File("target/screens/" + String.format("%02d", step) + "-" + name + ".png"));
        System.out.println("png: " + (png == null ? "(no screen)" : png.getPath()));
    }
}
