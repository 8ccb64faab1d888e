package com.dalsaria.ralrerix.videoposter.ui.nfs;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalsaria.leradplayer.activity.PlayerActivity;
import com.dalsaria.leradplayer.util.RalrerixMediaUtil;
import com.dalsaria.player.streamserver.ShareServers;
import com.dalsaria.ralrerix.videoposter.ProgramDriver;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.ui.nfs.model.NFSClientModel;
import com.dalsaria.ralrerix.videoposter.ui.nfs.util.NFSClientUtil;
import com.dalsaria.ralrerix.videoposter.ui.share.ShareUi;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * NFS from the program's start (main screen, network-file tab, NFS tile): add a server with a
 * typed export path (the native export lookup is missing here), browse it, play a file through
 * the local NFS stream server (route 106) with the folder's subtitle copied; the remote's
 * DPAD_DOWN and ENTER open the second row; MENU on a saved server deletes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class NFSShareTest {

    @BeforeClass
    public static void servers() throws Exception {
        ShareServers.ensure();
    }

    @After
    public void stop() {
        NFSClientUtil.getInstance().stopStreamServer();
        ShareUi.closeProgram();
    }

    @Test
    public void fromTheNetworkTabAddsServerBrowsesAndPlaysAFileThroughTheStreamServer() throws Exception {
        ProgramDriver p = ShareUi.openTile("NFS", NFSClientActivity.class);
        NFSClientActivity clients = (NFSClientActivity) p.current();
        RecyclerView clientList = clients.findViewById(R.id.nfs_recycler_view);
        String add = clients.getString(R.string.network_share_add_by_user);
        ShareUi.until(p, "the add row", () -> ShareUi.row(clientList, add) != null);
        ShareUi.row(clientList, add).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_nfs_host)).setText(ShareServers.NFS_HOST);
        dialog.findViewById(R.id.btn_nfs_connect).performClick();
        EditText export = dialog.findViewById(R.id.et_nfs_exported_path);
        ShareUi.until(p, "the export path field", () -> export.getVisibility() == View.VISIBLE);
        export.setText(ShareServers.NFS_EXPORT);
        dialog.findViewById(R.id.btn_nfs_connect).performClick();

        ShareUi.until(p, "the file list", () -> p.current() instanceof NFSFileListActivity);
        List<NFSClientModel> saved = NFSClientUtil.getInstance().getCachedNFSClient();
        assertEquals(ShareServers.NFS_EXPORT, saved.get(0).getExportedPath());

        NFSFileListActivity files = (NFSFileListActivity) p.current();
        RecyclerView fileList = files.findViewById(R.id.nfs_recycler_view);
        ShareUi.until(p, "the movies folder", () -> ShareUi.row(fileList, "movies") != null);
        assertFalse(NFSClientUtil.getInstance().canChangeDirectoryUp());
        ShareUi.row(fileList, "movies").performClick();
        ShareUi.until(p, "sample.mp4", () -> ShareUi.row(fileList, "sample.mp4") != null);
        assertTrue(NFSClientUtil.getInstance().canChangeDirectoryUp());
        ShareUi.row(fileList, "sample.mp4").performClick();

        Intent play = ShareUi.started(files);
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("http://127.0.0.1:61300//movies/sample.mp4", play.getDataString());
        File subtitle = new File(RalrerixMediaUtil.getSubtitleDir(files), "sample.srt");
        ShareUi.idleUntil("the subtitle download", () -> subtitle.length() == 38);
        assertEquals(106, play.getIntExtra("routerType", 0));

        HttpURLConnection c = (HttpURLConnection) new URL(play.getDataString()).openConnection();
        c.setRequestProperty("Range", "bytes=250-259");
        assertEquals(206, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            for (int i = 250; i < 260; i++) {
                assertEquals(ShareServers.sampleByte(i), (byte) in.read());
            }
        }
        p.start(play).settle(1000);
        assertTrue(p.describe(), p.current() instanceof PlayerActivity);
        // DOWN in the player asks for its play list (a share passes none, so none shows)
        p.press("DPAD_DOWN").settle(500);
        assertTrue(p.describe(), p.current() instanceof PlayerActivity);
    }

    @Test
    public void dpadDownAndEnterOpenTheSecondRow() throws Exception {
        assertTrue(NFSClientUtil.getInstance().connect(ShareServers.NFS_HOST, ShareServers.NFS_EXPORT));
        ProgramDriver p = new ProgramDriver().start(new Intent(RuntimeEnvironment.getApplication(), NFSFileListActivity.class));
        RecyclerView fileList = p.current().findViewById(R.id.nfs_recycler_view);
        ShareUi.until(p, "movies, then tv", () -> ShareUi.row(fileList, "tv") != null && ShareUi.row(fileList, "movies").hasFocus());
        p.press("DPAD_DOWN").settle(500).press("ENTER");
        TextView title = p.current().findViewById(R.id.tv_nfs_client_title);
        ShareUi.until(p, "the tv folder", () -> "/tv".contentEquals(title.getText()));
    }

    @Test
    public void menuOnASavedServerAndConfirmDeletesIt() throws Exception {
        saveServer();

        NFSClientActivity clients = Robolectric.buildActivity(NFSClientActivity.class).setup().get();
        RecyclerView clientList = clients.findViewById(R.id.nfs_recycler_view);
        String name = ShareServers.NFS_HOST + ShareServers.NFS_EXPORT;
        ShareUi.idleUntil("the saved server", () -> ShareUi.row(clientList, name) != null);
        ShareUi.menu(clients, ShareUi.row(clientList, name));
        Dialog delete = ShadowDialog.getLatestDialog();
        ShareUi.enter(delete, delete.findViewById(R.id.nfs_delete_sure_back));

        ShareUi.idleUntil("the row to go", () -> ShareUi.row(clientList, name) == null);
        assertTrue(NFSClientUtil.getInstance().getCachedNFSClient().isEmpty());
    }

    @Test
    public void aSavedServerPressedTwiceOpensOneFileList() throws Exception {
        NFSClientModel client = saveServer();

        NFSClientActivity clients = Robolectric.buildActivity(NFSClientActivity.class).setup().get();
        RecyclerView clientList = clients.findViewById(R.id.nfs_recycler_view);
        String name = ShareServers.NFS_HOST + ShareServers.NFS_EXPORT;
        ShareUi.idleUntil("the saved server", () -> ShareUi.row(clientList, name) != null);
        View row = ShareUi.row(clientList, name);
        row.performClick();
        row.performClick();

        assertEquals(NFSFileListActivity.class.getName(), ShareUi.started(clients).getComponent().getClassName());
        for (int i = 0; i < 100; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            assertNull(shadowOf(clients).getNextStartedActivity());
            Thread.sleep(20);
        }
        NFSClientUtil.getInstance().removeNFSClient(client);
    }

    /** Saves the test server as the connect dialog would, so the client list shows it. */
    private static NFSClientModel saveServer() {
        NFSClientUtil.getInstance().loadCachedNFSClient(RuntimeEnvironment.getApplication());
        NFSClientModel client = new NFSClientModel();
        client.setHost(ShareServers.NFS_HOST);
        client.setExportedPath(ShareServers.NFS_EXPORT);
        NFSClientUtil.getInstance().saveNFSClient(client);
        return client;
    }
}
