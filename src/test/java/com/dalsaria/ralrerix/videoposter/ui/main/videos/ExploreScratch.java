package com.dalsaria.ralrerix.videoposter.ui.main.videos;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.UserHandle;
import android.os.storage.StorageManager;

import com.dalsaria.leradplayer.util.PlayerSetting;
import com.dalsaria.ralrerix.videoposter.ProgramDriver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExploreScratch {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static void w(File f, String s) throws Exception {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), s.getBytes("UTF-8"));
    }

    int n = 0;
    void show(ProgramDriver p, String what) throws Exception {
        System.out.println("== " + what + "\n" + p.describe());
        p.draw(new File("target/screens/x" + String.format("%02d", n++) + ".png"));
    }

    static void dump(android.view.View v, String ind, StringBuilder sb) {
        sb.append(ind).append(v.getClass().getSimpleName()).append(v.getId() > 0 ? " #" + v.getResources().getResourceEntryName(v.getId()) : "")
          .append(v.getVisibility() == 0 ? "" : " vis=" + v.getVisibility()).append(" ").append(v.getWidth()).append("x").append(v.getHeight())
          .append(v.isFocused() ? " FOCUSED" : "").append(v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "").append("\n");
        if (v instanceof android.view.ViewGroup) { android.view.ViewGroup g = (android.view.ViewGroup) v; for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), ind + "  ", sb); }
    }
    static String dump(android.view.View v) { StringBuilder sb = new StringBuilder(); dump(v, "", sb); return sb.toString(); }

    static void find(android.view.View v, String id, String text, java.util.List<android.view.View> out) {
        if (!v.isShown()) return;
        if (id != null && v.getId() > 0 && v.getResources().getResourceEntryName(v.getId()).equals(id)) out.add(v);
        if (text != null && v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().contains(text)) out.add(v);
        if (v instanceof android.view.ViewGroup) { android.view.ViewGroup g = (android.view.ViewGroup) v; for (int i = 0; i < g.getChildCount(); i++) find(g.getChildAt(i), id, text, out); }
    }

    @Test
    public void run() throws Exception {
        File usb = tmp.newFolder("usb");
        w(new File(usb, "Films/Sintel.2010.mkv"), "video");
        w(new File(usb, "Films/Big.Buck.Bunny.mp4"), "video");
        w(new File(usb, "Shows/Open.Movie.Stories.S01E01.mp4"), "video");
        w(new File(usb, "Shows/Open.Movie.Stories.S01E02.mp4"), "video");
        w(new File(usb, "Home/Holiday.mp4"), "video");
        w(new File(usb, "Home/Holiday.nfo"), "<movie><title>Our Holiday</title><plot>By the sea.</plot></movie>");
        StorageManager sm = (StorageManager) RuntimeEnvironment.getApplication().getSystemService(Context.STORAGE_SERVICE);
        shadowOf(sm).addStorageVolume(new StorageVolumeBuilder("usb1", usb, "USB disk", UserHandle.getUserHandleForUid(0), Environment.MEDIA_MOUNTED).setIsRemovable(true).build());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ProgramDriver.startStandIns();
        PlayerSetting.setPrivacyPolicyAgreed(true);
        System.setProperty("videoposter.host.update", "127.0.0.1:9");
        System.setProperty("videoposter.host.update_fallback", "127.0.0.1:9");
        ((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().setInTouchMode(false);
        ProgramDriver p = new ProgramDriver().launch();
        com.dalsaria.ralrerix.videoposter.provider.dal.prefs.PrefsHelper prefs = com.dalsaria.ralrerix.videoposter.provider.bll.application.ProviderApplication.getInstance().providerApplicationComponent.providerGlobalPrefsHelper();
        for (int i = 0; i < 100 && prefs.getString("PREFS_CORE_GLOBAL") == null; i++) Thread.sleep(100);
        p.settle(8000);
        show(p, "start");
        for (String k : System.getProperty("x.keys", "").split(",")) {
            if (k.isEmpty()) continue;
            if (k.equals("state")) {
                for (com.dalsaria.standin.backend.BackendStandIn.Received r : com.dalsaria.standin.backend.BackendStandIn.received()) System.out.println("RECV " + r.path + " " + r.params);
                System.out.println("scanning=" + com.dalsaria.ralrerix.videoposter.global.ScanWatcher.isScanning());
                for (com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoLibItem it : com.dalsaria.ralrerix.videoposter.provider.dal.db.helper.VideoMatchHelper.getInstance().queryAllVideos()) {
                    System.out.print("ROW " + it.getType() + " " + it.getTitle() + ":");
                    for (com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoMatchItem m : it.getMatchList()) System.out.print(" [" + m.getType() + " " + m.getFilename() + " -> " + (m.getMatch() == null ? null : m.getMatch().getTitle()) + " sub=" + (m.getSubTVList() == null ? 0 : m.getSubTVList().size()) + "]");
                    System.out.println();
                }
                continue;
            }
            if (k.equals("dump")) { System.out.println(dump(p.current().getWindow().getDecorView())); continue; }
            if (k.startsWith("click:") || k.startsWith("text:")) {
                android.view.View root = ProgramDriver.shownDialog() != null ? ProgramDriver.shownDialog().getWindow().getDecorView() : p.current().getWindow().getDecorView();
                String[] a = k.split(":");
                java.util.List<android.view.View> found = new java.util.ArrayList<>();
                find(root, a[0].equals("click") ? a[1] : null, a[0].equals("text") ? a[1] : null, found);
                int idx = a.length > 2 ? Integer.parseInt(a[2]) : 0;
                System.out.println("found " + found.size());
                android.view.View v = found.get(idx);
                while (!v.isClickable() && v.getParent() instanceof android.view.View) v = (android.view.View) v.getParent();
                v.performClick();
                android.content.Intent sent = shadowOf(p.current()).peekNextStartedActivity();
                if (sent != null && sent.getExtras() != null) {
                    android.os.Parcel parcel = android.os.Parcel.obtain();
                    parcel.writeBundle(sent.getExtras());
                    parcel.setDataPosition(0);
                    sent.replaceExtras(parcel.readBundle(getClass().getClassLoader()));
                    parcel.recycle();
                }
                p.settle(2000);
                show(p, k);
                continue;
            }
            if (k.startsWith("wait")) { p.settle(Long.parseLong(k.substring(4))); show(p, k); continue; }
            p.press(k).settle(2000);
            show(p, k);
        }
    }
}
