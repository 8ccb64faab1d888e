package com.dalsaria.ralrerix.videoposter.ui.webdav;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.dalsaria.leradplayer.activity.PlayerActivity;
import com.dalsaria.leradplayer.util.RalrerixMediaUtil;
import com.dalsaria.player.streamserver.ShareServers;
import com.dalsaria.ralrerix.videoposter.ProgramDriver;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.ui.share.ShareUi;
import com.dalsaria.ralrerix.videoposter.ui.webdav.model.WebDAVFileModel;
import com.dalsaria.ralrerix.videoposter.ui.webdav.model.WebDavClientModel;
import com.dalsaria.ralrerix.videoposter.ui.webdav.util.WebDAVUtil;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * WebDAV from the program's start (main screen, network-file tab, WebDAV tile): add a server with
 * a path, list it (PROPFIND), play a file with
 * the Authorization header (route 111), subtitles fetched beside; the server is saved with its
 * credentials.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class WebDavShareTest {

    @BeforeClass
    public static void servers() throws Exception {
        ShareServers.ensure();
    }

    @After
    public void closeProgram() {
        ShareUi.closeProgram();
    }

    @Test
    public void fromTheNetworkTabAddsServerListsAndPlaysAFileWithAuthorization() throws Exception {
        ProgramDriver p = ShareUi.openTile("WebDAV", WebDavClientActivity.class);
        WebDavClientActivity clients = (WebDavClientActivity) p.current();
        RecyclerView clientList = clients.findViewById(R.id.ftp_recycler_view);
        String add = clients.getString(R.string.network_share_add_by_user);
        ShareUi.until(p, "the add row", () -> ShareUi.row(clientList, add) != null);
        ShareUi.row(clientList, add).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_ftp_host)).setText(ShareServers.DAV_URL);
        ((EditText) dialog.findViewById(R.id.et_ftp_username)).setText(ShareServers.DAV_USER);
        ((EditText) dialog.findViewById(R.id.et_ftp_password)).setText(ShareServers.DAV_PASSWORD);
        ((EditText) dialog.findViewById(R.id.et_webdav_path)).setText("movies");
        dialog.findViewById(R.id.btn_ftp_connect).performClick();

        ShareUi.until(p, "the file list", () -> p.current() instanceof WebDavFileListActivity);
        assertEquals("/movies/", p.current().getIntent().getStringExtra("parentDirName"));
        List<WebDavClientModel> saved = WebDAVUtil.getSavedClientList(clients);
        assertEquals(1, saved.size());
        assertEquals(ShareServers.DAV_URL, saved.get(0).getHost());
        assertEquals("movies", saved.get(0).getPath());
        assertEquals(ShareServers.DAV_PASSWORD, saved.get(0).getPassword());

        WebDavFileListActivity files = (WebDavFileListActivity) p.current();
        RecyclerView fileList = files.findViewById(R.id.ftp_recycler_view);
        ShareUi.until(p, "sample.mp4", () -> ShareUi.row(fileList, "sample.mp4") != null);
        assertTrue(ShareUi.row(fileList, "notes.txt") == null);
        // once a row has the focus, the sort bar can take it too (UP reaches it)
        p.settle(300);
        assertTrue(p.describe(), files.findViewById(R.id.ftp_order_by_time).isFocusable());
        ShareUi.row(fileList, "sample.mp4").performClick();

        Intent play = ShareUi.started(files);
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(ShareServers.DAV_URL + "/movies/sample.mp4", play.getDataString());
        assertEquals(111, play.getIntExtra("routerType", 0));
        Bundle extra = play.getBundleExtra("extra");
        assertEquals("Basic ZGF2dXNlcjpkYXZwYXNz", extra.getString("auth"));

        File subtitle = new File(RalrerixMediaUtil.getSubtitleDir(files), "movies/sample.srt");
        ShareUi.idleUntil("the subtitle download", () -> subtitle.length() == 38);
        p.start(play).settle(1000);
        assertTrue(p.describe(), p.current() instanceof PlayerActivity);
    }

    @Test
    public void listingWithoutCredentialsFails() {
        WebDAVUtil.init();
        WebDAVUtil.connect(null, null);
        try {
            WebDAVUtil.list(ShareServers.DAV_URL + "/movies", null, null);
            fail("listed without credentials");
        } catch (IOException e) {
            assertNotNull(e.getMessage());
        } finally {
            WebDAVUtil.destroy();
        }
    }

    @Test
    public void listingKeepsAFileThatHasNoModifiedTime() throws Exception {
        // a server that leaves out the optional getlastmodified property
        byte[] answer = ("<?xml version=\"1.0\"?><D:multistatus xmlns:D=\"DAV:\"><D:response>"
                + "<D:href>/movies/sample.mp4</D:href><D:propstat><D:prop><D:getcontentlength>300000"
                + "</D:getcontentlength></D:prop></D:propstat></D:response></D:multistatus>").getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(207, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        WebDAVUtil.init();
        try {
            List<WebDAVFileModel> files = WebDAVUtil.list("http://127.0.0.1:" + server.getAddress().getPort() + "/movies/", null, null);
            assertEquals(1, files.size());
            assertEquals("/movies/sample.mp4", files.get(0).getPath());
        } finally {
            WebDAVUtil.destroy();
            server.stop(0);
        }
    }

    @Test
    public void menuOnASavedServerAndConfirmDeletesIt() throws Exception {
        WebDavClientModel client = new WebDavClientModel();
        client.setHost(ShareServers.DAV_URL);
        client.setUsername(ShareServers.DAV_USER);
        client.setPassword(ShareServers.DAV_PASSWORD);
        WebDAVUtil.saveWebDavClient(RuntimeEnvironment.getApplication(), client);

        // the list screen removes a copy read back from the saved list
        WebDavClientActivity clients = Robolectric.buildActivity(WebDavClientActivity.class).setup().get();
        RecyclerView clientList = clients.findViewById(R.id.ftp_recycler_view);
        ShareUi.idleUntil("the saved server", () -> ShareUi.row(clientList, ShareServers.DAV_URL) != null);
        ShareUi.menu(clients, ShareUi.row(clientList, ShareServers.DAV_URL));
        Dialog delete = ShadowDialog.getLatestDialog();
        ShareUi.enter(delete, delete.findViewById(R.id.ftp_delete_sure_back));

        ShareUi.idleUntil("the row to go", () -> ShareUi.row(clientList, ShareServers.DAV_URL) == null);
        assertTrue(WebDAVUtil.getSavedClientList(RuntimeEnvironment.getApplication()).isEmpty());
    }
}
