package com.dalsaria.ralrerix.videoposter.ui.samba;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dalsaria.leradplayer.activity.PlayerActivity;
import com.dalsaria.leradplayer.util.RalrerixMediaUtil;
import com.dalsaria.player.streamserver.ShareServers;
import com.dalsaria.player.streamserver.helper.SmbHelper;
import com.dalsaria.ralrerix.videoposter.ProgramDriver;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.provider.bll.application.ProviderApplication;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoMatchItem;
import com.dalsaria.ralrerix.videoposter.provider.dal.prefs.PrefsHelper;
import com.dalsaria.ralrerix.videoposter.ui.mediascraper.ui.MediaScraperActivity;
import com.dalsaria.ralrerix.videoposter.ui.samba.model.SambaFileListModel;
import com.dalsaria.ralrerix.videoposter.ui.samba.model.SambaFileModel;
import com.dalsaria.ralrerix.videoposter.ui.samba.widget.SambaListView;
import com.dalsaria.ralrerix.videoposter.ui.share.SambaUtil;
import com.dalsaria.ralrerix.videoposter.ui.share.ShareListActivity;
import com.dalsaria.ralrerix.videoposter.ui.share.ShareUi;
import com.dalsaria.ralrerix.videoposter.ui.share.model.ShareFileModel;
import com.dalsaria.ralrerix.videoposter.ui.share.widget.ShareListView;
import com.dalsaria.ralrerix.videoposter.util.SQLiteUtils;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Samba from the program's start (main screen, network-file tab, Samba tile): the scan of the
 * device's /24 (a loopback one here) finds the server, the shares are sorted and browsed, MENU on a folder
 * starts its library scan, and a file is handed to the player (route 105), which streams it from
 * the local stream server; MENU on a server deletes it from the list and its cache; a login with
 * the remember box keeps the credentials; after a login over SMB2 the server's shares still list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class SambaShareTest {

    @BeforeClass
    public static void servers() throws Exception {
        ShareServers.ensure();
        SambaClientUtil.initSamba();
    }

    @After
    public void closeProgram() {
        ShareUi.closeProgram();
        // the local stream servers that playing a share started listen on fixed ports of this JVM
        com.dalsaria.player.streamserver.jcifs.ngstream.NGStreamer1.close();
        com.dalsaria.player.streamserver.jcifs.ngstream.NGStreamer2.close();
        // as at a new start, no server's SMB version is known (a login over SMB2 records 2)
        SmbHelper.getInstance().hashMap = null;
    }

    private static int indexOfIp(SambaListView list, String ip) {
        List<SambaFileModel> data = list.getData();
        for (int i = 0; data != null && i < data.size(); i++) {
            if (ip.equals(data.get(i).getIp())) {
                return i;
            }
        }
        return -1;
    }

    private static void assertStreams(String smbUrl, long from) throws Exception {
        String playUrl = SmbHelper.getInstance().getPlayPath(smbUrl);
        assertTrue(playUrl, playUrl.startsWith("http://127.0.0.1:"));
        HttpURLConnection c = (HttpURLConnection) new URL(playUrl).openConnection();
        c.setRequestProperty("Range", "bytes=" + from + "-" + (from + 9));
        assertEquals(206, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            for (long i = from; i < from + 10; i++) {
                assertEquals(ShareServers.sampleByte(i), (byte) in.read());
            }
        }
    }

    @Test
    public void fromTheNetworkTabScanFindsServerThenBrowsesAndPlaysAFile() throws Exception {
        ProgramDriver p = ShareUi.openTile("Samba", SambaClientActivity.class);
        SambaClientActivity home = (SambaClientActivity) p.current();
        SambaListView servers = home.findViewById(R.id.activity_samba_recycler_view);
        ShareUi.until(p, "the scanned server", () -> indexOfIp(servers, ShareServers.SMB_HOST) >= 0);
        ShareUi.until(p, "its row", () -> servers.findViewHolderForAdapterPosition(indexOfIp(servers, ShareServers.SMB_HOST)) != null);
        servers.findViewHolderForAdapterPosition(indexOfIp(servers, ShareServers.SMB_HOST)).itemView.performClick();

        ShareUi.until(p, "the file list", () -> p.current() instanceof SambaFileListActivity);
        assertEquals(Integer.valueOf(1), SmbHelper.getInstance().getSmbType(ShareServers.SMB_HOST));

        SambaFileListActivity files = (SambaFileListActivity) p.current();
        RecyclerView list = files.findViewById(R.id.activity_samba_recycler_view);
        ShareUi.until(p, "the media share", () -> ShareUi.row(list, "media") != null);
        assertNull("administrative shares are hidden", ShareUi.row(list, "IPC$"));
        // Z-A puts the secure share first and is kept for the next list; A-Z puts media first again
        files.findViewById(R.id.activity_samba_name_negative).performClick();
        ShareUi.until(p, "Z-A", () -> list.getChildAt(0) == ShareUi.row(list, "secure"));
        PrefsHelper prefs = ProviderApplication.getInstance().providerApplicationComponent.providerGlobalPrefsHelper();
        assertEquals(7, prefs.getInt("PREFS_LOCAL_FILE_SORT_TYPE_INT"));
        files.findViewById(R.id.activity_samba_name_positive).performClick();
        ShareUi.until(p, "A-Z", () -> list.getChildAt(0) == ShareUi.row(list, "media"));
        ShareUi.row(list, "media").performClick();
        ShareUi.until(p, "the movies folder", () -> ShareUi.row(list, "movies") != null);

        // MENU on a folder: scan it into the library
        ShareUi.row(list, "movies").requestFocus();
        p.press("MENU");
        RecyclerView options = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_auto_location_list_option_rv);
        ShareUi.idleUntil("the scan option", () -> options.getChildCount() > 0);
        options.getChildAt(0).performClick();
        Intent scan = ShareUi.started(files);
        assertEquals(MediaScraperActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals(1, scan.getIntExtra("scan_type", 0));
        assertEquals("smb://127.0.0.2/media/movies/", scan.getStringExtra("scan_folder"));
        SambaFileListModel toScan = (SambaFileListModel) scan.getSerializableExtra("scan_smb_model");
        assertTrue(toScan.getList().size() >= 4);

        ShareUi.row(list, "movies").performClick();
        ShareUi.until(p, "sample.mp4", () -> ShareUi.row(list, "sample.mp4") != null);
        assertNull(ShareUi.row(list, "notes.txt"));
        ShareUi.row(list, "sample.mp4").performClick();

        Intent play = ShareUi.started(files);
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("smb://127.0.0.2/media/movies/sample.mp4", play.getDataString());
        assertEquals(105, play.getIntExtra("routerType", 0));
        assertStreams(play.getDataString(), 4000);
        p.start(play).settle(1000);
        assertTrue(p.describe(), p.current() instanceof PlayerActivity);
    }

    @Test
    public void loginWithRememberKeepsCredentialsForTheServer() throws Exception {
        SambaClientActivity home = Robolectric.buildActivity(SambaClientActivity.class).setup().get();
        SambaListView servers = home.findViewById(R.id.activity_samba_recycler_view);
        String add = home.getString(R.string.network_share_add_by_user);
        ShareUi.idleUntil("the add row", () -> ShareUi.row(servers, add) != null);
        ShareUi.row(servers, add).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        Dialog dialog = ShadowDialog.getLatestDialog();
        // SambaDialog.show returns at once while the dialog has no owner activity
        assertNotNull("the login dialog did not show: it has no owner activity", dialog);
        ((EditText) dialog.findViewById(R.id.samba_dialog_ip)).setText(ShareServers.SMB_HOST);
        ((EditText) dialog.findViewById(R.id.samba_dialog_user_name)).setText(ShareServers.SMB_USER);
        ((EditText) dialog.findViewById(R.id.samba_dialog_user_pass)).setText(ShareServers.SMB_PASSWORD);
        ((CheckBox) dialog.findViewById(R.id.samba_dialog_check_box)).setChecked(true);
        dialog.findViewById(R.id.samba_dialog_button).performClick();

        Intent listIntent = ShareUi.started(home);
        assertEquals(SambaFileListActivity.class.getName(), listIntent.getComponent().getClassName());
        PrefsHelper prefs = ProviderApplication.getInstance().providerApplicationComponent.providerGlobalPrefsHelper();
        assertEquals(ShareServers.SMB_USER, prefs.getString("smb://127.0.0.2/_name"));
        assertEquals(ShareServers.SMB_PASSWORD, prefs.getString("smb://127.0.0.2/_password"));

        // a file below the server finds the stored credentials, and the protected share streams
        String[] found = SmbHelper.getInstance().fetchUsernameAndPassword("smb://127.0.0.2/secure/secret.mp4", false);
        assertEquals(ShareServers.SMB_USER, found[0]);
        assertEquals("127.0.0.2", found[2]);
        assertStreams("smb://127.0.0.2/secure/secret.mp4", 299000);
    }

    @Test
    public void afterALoginOverSmb2TheServersSharesStillListAndBrowse() throws Exception {
        // the login dialog's retry (after a wrong password, say) logs in over SMB2: the server is then SMB2
        assertNotNull(SmbHelper.getInstance().connectSmb2(ShareServers.SMB_HOST, ShareServers.SMB_USER, ShareServers.SMB_PASSWORD));
        SambaFileModel server = new SambaFileModel();
        server.setIp(ShareServers.SMB_HOST);
        server.setUrl("smb://" + ShareServers.SMB_HOST + "/");
        SambaFileListActivity.launcher(RuntimeEnvironment.getApplication(), server);
        ProgramDriver p = new ProgramDriver().start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        RecyclerView list = p.current().findViewById(R.id.activity_samba_recycler_view);
        ShareUi.until(p, "the shares", () -> ShareUi.row(list, "media") != null && ShareUi.row(list, "secure") != null);
        ShareUi.row(list, "media").performClick();
        ShareUi.until(p, "the movies folder", () -> ShareUi.row(list, "movies") != null);
    }

    @Test
    public void fromTheEmptyLibraryImportChooserSelectsAShareAndStartsItsScan() throws Exception {
        // the backend's config has the scraper on: the library tab comes first, empty
        ProviderApplication.getInstance().providerApplicationComponent.providerGlobalPrefsHelper()
                .putString("PREFS_CORE_GLOBAL", "{\"scraper_switch\":\"1\"}").commit();
        ProgramDriver p = ShareUi.openMain();
        ShareUi.until(p, "the empty library", () -> p.current().findViewById(R.id.lib_empty_back) != null);
        p.current().findViewById(R.id.lib_empty_back).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_scan_net_fl).performClick();
        ShareUi.until(p, "the share chooser", () -> p.current() instanceof SambaSelectActivity);

        SambaSelectActivity select = (SambaSelectActivity) p.current();
        RecyclerView servers = select.findViewById(R.id.samba_select_recycler_view);
        ShareUi.until(p, "the scanned server", () -> ShareUi.row(servers, ShareServers.SMB_HOST + "/") != null);
        ShareUi.row(servers, ShareServers.SMB_HOST + "/").findViewById(R.id.share_select_item_net_container).performClick();
        ShareUi.until(p, "the media share", () -> ShareUi.row(servers, "media") != null);
        ShareUi.row(servers, "media").findViewById(R.id.share_select_item_check).performClick();
        ShareUi.until(p, "the selection", () -> String.format(select.getString(R.string.samba_select_item), "media")
                .contentEquals(((android.widget.TextView) select.findViewById(R.id.samba_select_has_select_text)).getText()));

        select.findViewById(R.id.samba_select_shadow).performClick();
        Intent scan = ShareUi.started(select);
        assertEquals(MediaScraperActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals(1, scan.getIntExtra("scan_type", 0));
        assertEquals("smb://127.0.0.2/media/", scan.getStringExtra("scan_folder"));
    }

    @Test
    public void backToTheServersBeforeTheSharesArriveKeepsTheServers() throws Exception {
        SambaSelectActivity select = Robolectric.buildActivity(SambaSelectActivity.class).setup().get();
        RecyclerView servers = select.findViewById(R.id.samba_select_recycler_view);
        ShareUi.idleUntil("the scanned server", () -> ShareUi.row(servers, ShareServers.SMB_HOST + "/") != null);
        ShareUi.row(servers, ShareServers.SMB_HOST + "/").findViewById(R.id.share_select_item_net_container).performClick();
        select.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShareUi.idleUntil("the share listing", () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> "T-ConnectSambaFolder".equals(t.getName())));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull("the late share listing replaced the servers", ShareUi.row(servers, "media"));
    }

    @Test
    public void copiesOfTwoSharedFilesOfTheSameNameAreKeptApart() {
        assertNotNull(SambaUtil.copyToDisk("smb://127.0.0.2/media/movies/sample.srt", null, null));
        String video = SambaUtil.copyToDisk("smb://127.0.0.2/media/movies/sample.mp4", null, null);
        assertEquals("the copy of sample.srt came back for sample.mp4", ShareServers.SAMPLE_LENGTH, new File(video).length());
    }

    @Test
    public void backInTheShareListDropsTheListingOfTheFolderLeft() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareListActivity.class).putExtra("ip", "smb://127.0.0.2/");
        ShareListActivity share = Robolectric.buildActivity(ShareListActivity.class, intent).setup().get();
        ShareListView list = share.findViewById(R.id.activity_share_recycler_view);
        ShareUi.idleUntil("the shares", () -> ShareUi.row(list, "media") != null);
        ShareUi.row(list, "media").performClick();
        // the listing of media arrives, and BACK comes before the screen took it
        while (Thread.getAllStackTraces().keySet().stream().anyMatch(t -> "share_thread_anonymous".equals(t.getName()))) {
            Thread.sleep(20);
        }
        share.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        while (list.getData() == null && !shadowOf(android.os.Looper.getMainLooper()).isIdle()) {
            shadowOf(android.os.Looper.getMainLooper()).runOneTask();
        }
        for (ShareFileModel shown : list.getData() == null ? Collections.<ShareFileModel>emptyList() : list.getData()) {
            assertFalse("the listing of media came back under smb://127.0.0.2/", "movies".equals(shown.getName()));
        }
    }

    @Test
    public void menuOnAServerAndConfirmDeletesItFromTheCache() throws Exception {
        SambaFileModel cached = new SambaFileModel();
        cached.setIp("127.0.1.20");
        cached.setUrl("smb://127.0.1.20/");
        cached.setName("old-server");
        SQLiteUtils.saveModels(RuntimeEnvironment.getApplication(), "samba_servers_v1_0", new ArrayList<>(Collections.singletonList(cached)));

        SambaClientActivity home = Robolectric.buildActivity(SambaClientActivity.class).setup().get();
        SambaListView servers = home.findViewById(R.id.activity_samba_recycler_view);
        ShareUi.idleUntil("the cached server", () -> ShareUi.row(servers, "old-server") != null);
        ShareUi.menu(home, ShareUi.row(servers, "old-server"));
        Dialog delete = ShadowDialog.getLatestDialog();
        ShareUi.enter(delete, delete.findViewById(R.id.samba_delete_sure_back));

        ShareUi.idleUntil("the row to go", () -> ShareUi.row(servers, "old-server") == null);
        List<SambaFileModel> kept = SQLiteUtils.getModeList(home, "samba_servers_v1_0", new TypeToken<List<SambaFileModel>>() {
        });
        for (SambaFileModel server : kept == null ? Collections.<SambaFileModel>emptyList() : kept) {
            assertFalse("127.0.1.20".equals(server.getIp()));
        }
    }

    @Test
    public void playUrlGivesItsCredentials() {
        // from a play url: everything before the last '@' is user:password
        String[] parts = SmbHelper.getInstance().fetchUsernameAndPassword("smb://u:p@ss@h/x.mkv", true);
        assertEquals("u", parts[0]);
        assertEquals("p@ss", parts[1]);
        assertEquals("h", parts[2]);
    }

    @Test
    public void scanCollectsMediaFilesAndCopiesNfoFilesForTheScraper() throws Exception {
        SambaFileModel media = new SambaFileModel();
        media.setIp(ShareServers.SMB_HOST);
        media.setUrl("smb://127.0.0.2/media/");
        media.setName("media");
        Bundle option = new Bundle();
        option.putInt("scraperType", 1);
        SambaClientUtil.sCancelScan = false;

        List<VideoMatchItem> items = SambaClientUtil.scan(Collections.singletonList(media), option);

        assertEquals(1, items.size());
        assertEquals("smb://127.0.0.2/media/movies/sample.mp4", items.get(0).getFilePath());
        assertEquals("sample.mp4", items.get(0).getFilename());
        File nfo = new File(RalrerixMediaUtil.getNFODir(RuntimeEnvironment.getApplication()), "movies/sample.nfo");
        assertTrue(nfo.exists());
    }

    @Test
    public void sortPutsFoldersBeforeFiles() {
        SambaFileModel file = new SambaFileModel();
        file.setName("a.mp4");
        file.setFile(true);
        SambaFileModel folder = new SambaFileModel();
        folder.setName("z");
        List<SambaFileModel> sorted = SambaClientUtil.sort(java.util.Arrays.asList(file, folder));
        assertEquals("z", sorted.get(0).getName());
        assertTrue(SambaClientUtil.isSmbFile("SMB://h/a.mkv"));
    }
}
