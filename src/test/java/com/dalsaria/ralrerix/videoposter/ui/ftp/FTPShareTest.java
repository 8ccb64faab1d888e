package com.dalsaria.ralrerix.videoposter.ui.ftp;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.dalsaria.leradplayer.activity.PlayerActivity;
import com.dalsaria.leradplayer.util.RalrerixMediaUtil;
import com.dalsaria.player.streamserver.ShareServers;
import com.dalsaria.ralrerix.videoposter.ProgramDriver;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.ui.ftp.model.FTPClientModel;
import com.dalsaria.ralrerix.videoposter.ui.ftp.util.FTPClientUtil;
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
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * FTP from the program's start (main screen, network-file tab, FTP tile): add a server, browse it,
 * play a file (route 104) with its subtitle downloaded; the remote's DPAD_DOWN and ENTER open the
 * second row; the saved server keeps its credentials; MENU on a saved server deletes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class FTPShareTest {

    @BeforeClass
    public static void servers() throws Exception {
        ShareServers.ensure();
    }

    @After
    public void disconnect() {
        FTPClientUtil.getInstance().disconnect();
        ShareUi.closeProgram();
    }

    @Test
    public void fromTheNetworkTabAddsServerBrowsesAndPlaysAFile() throws Exception {
        ProgramDriver p = ShareUi.openTile("FTP", FTPClientActivity.class);
        FTPClientActivity clients = (FTPClientActivity) p.current();
        RecyclerView clientList = clients.findViewById(R.id.ftp_recycler_view);
        String add = clients.getString(R.string.network_share_add_by_user);
        ShareUi.until(p, "the add row", () -> ShareUi.row(clientList, add) != null);
        ShareUi.row(clientList, add).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_ftp_host)).setText(ShareServers.FTP_HOST);
        ((EditText) dialog.findViewById(R.id.et_ftp_username)).setText(ShareServers.FTP_USER);
        ((EditText) dialog.findViewById(R.id.et_ftp_password)).setText(ShareServers.FTP_PASSWORD);
        dialog.findViewById(R.id.btn_ftp_connect).performClick();

        ShareUi.until(p, "the file list", () -> p.current() instanceof FTPFileListActivity);
        List<FTPClientModel> saved = FTPClientUtil.getInstance().getCachedFtpClient();
        assertEquals(1, saved.size());
        assertEquals(ShareServers.FTP_USER, saved.get(0).getUsername());
        assertEquals(ShareServers.FTP_PASSWORD, saved.get(0).getPassword());

        FTPFileListActivity files = (FTPFileListActivity) p.current();
        RecyclerView fileList = files.findViewById(R.id.ftp_recycler_view);
        ShareUi.until(p, "the movies folder", () -> ShareUi.row(fileList, "movies") != null);
        ShareUi.row(fileList, "movies").performClick();
        ShareUi.until(p, "sample.mp4", () -> ShareUi.row(fileList, "sample.mp4") != null);
        // media files only: the subtitle and the text file are not listed
        assertTrue(ShareUi.row(fileList, "notes.txt") == null && ShareUi.row(fileList, "sample.srt") == null);

        ShareUi.row(fileList, "sample.mp4").performClick();
        Intent play = ShareUi.started(files);
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("ftp://ftpuser:ftppass@127.0.0.1:2121/movies/sample.mp4", play.getDataString());
        assertEquals(104, play.getIntExtra("routerType", 0));

        File subtitle = new File(RalrerixMediaUtil.getSubtitleDir(files), "sample.srt");
        ShareUi.idleUntil("the subtitle download", () -> subtitle.length() == 38);
        p.start(play).settle(1000);
        assertTrue(p.describe(), p.current() instanceof PlayerActivity);
    }

    @Test
    public void dpadDownAndEnterOpenTheSecondRow() throws Exception {
        assertTrue(FTPClientUtil.getInstance().connect(ShareServers.FTP_HOST, ShareServers.FTP_USER, ShareServers.FTP_PASSWORD));
        ProgramDriver p = new ProgramDriver().start(new Intent(RuntimeEnvironment.getApplication(), FTPFileListActivity.class));
        RecyclerView fileList = p.current().findViewById(R.id.ftp_recycler_view);
        ShareUi.until(p, "movies, then tv", () -> ShareUi.row(fileList, "tv") != null && ShareUi.row(fileList, "movies").hasFocus());
        p.press("DPAD_DOWN").settle(500).press("ENTER");
        TextView title = p.current().findViewById(R.id.tv_ftp_title);
        ShareUi.until(p, "the tv folder", () -> "/tv".contentEquals(title.getText()));
    }

    @Test
    public void menuOnASavedServerAndConfirmDeletesIt() throws Exception {
        FTPClientUtil.getInstance().loadCachedFTPClient(RuntimeEnvironment.getApplication());
        FTPClientModel client = new FTPClientModel();
        client.setHost(ShareServers.FTP_HOST);
        client.setUsername(ShareServers.FTP_USER);
        client.setPassword(ShareServers.FTP_PASSWORD);
        FTPClientUtil.getInstance().saveFTPClient(client);

        FTPClientActivity clients = Robolectric.buildActivity(FTPClientActivity.class).setup().get();
        RecyclerView clientList = clients.findViewById(R.id.ftp_recycler_view);
        ShareUi.idleUntil("the saved server", () -> ShareUi.row(clientList, ShareServers.FTP_HOST) != null);
        ShareUi.menu(clients, ShareUi.row(clientList, ShareServers.FTP_HOST));
        Dialog delete = ShadowDialog.getLatestDialog();
        ShareUi.enter(delete, delete.findViewById(R.id.ftp_delete_sure_back));

        ShareUi.idleUntil("the row to go", () -> ShareUi.row(clientList, ShareServers.FTP_HOST) == null);
        assertTrue(FTPClientUtil.getInstance().getCachedFtpClient().isEmpty());
    }
}
