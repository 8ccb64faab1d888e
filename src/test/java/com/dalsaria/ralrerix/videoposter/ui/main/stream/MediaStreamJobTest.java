package com.dalsaria.ralrerix.videoposter.ui.main.stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsaria.leradplayer.activity.PlayerActivity;
import com.dalsaria.player.magnet.core.TorrentEngine;
import com.dalsaria.player.magnet.core.TorrentMetaInfo;
import com.dalsaria.ralrerix.videoposter.ProgramDriver;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.service.WebService;
import com.dalsaria.ralrerix.videoposter.ui.main.menu.MenuType;
import com.dalsaria.ralrerix.videoposter.ui.main.setting.FromStart;
import com.dalsaria.ralrerix.videoposter.widget.MagnetSelectDialog;
import com.frostwire.jlibtorrent.Priority;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * The media-stream tab from the program's start: it starts WebService (as the system runs a started
 * service) and shows the address and its QR code; a phone posts to that address over loopback: an
 * http link plays at once (route 107), a .torrent file with two videos and a text file opens
 * MagnetSelectDialog and the chosen file goes to the torrent engine, the only file not ignored.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaStreamJobTest {

    private ServiceController<WebService> service;

    @After
    public void tearDown() {
        // MagnetUtils keeps its loading dialog statically until it is dismissed (which also clears the task)
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                d.dismiss();
            }
        }
        ShadowLooper.idleMainLooper();
        if (service != null) {
            service.destroy();
        }
        FromStart.restore();
    }

    /** Runs each service start the program asked for, as the system would. */
    private void runStartedServices() {
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (service == null) {
                service = Robolectric.buildService(WebService.class, started).create();
            }
            service.withIntent(started).startCommand(0, 1);
        }
    }

    private static HttpURLConnection post(String address, String path, String contentType, byte[] body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + address + path).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", contentType);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body);
        }
        return c;
    }

    /** Waits (looper running, activities not followed) for an activity start. */
    private static Intent awaitStarted(android.app.Activity from) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(25);
        }
        return null;
    }

    private static byte[] torrent(String name, String... files) {
        StringBuilder list = new StringBuilder("l");
        for (String f : files) {
            list.append("d6:lengthi1000000e4:pathl").append(f.length()).append(':').append(f).append("ee");
        }
        list.append('e');
        String info = "d5:files" + list + "4:name" + name.length() + ":" + name
                + "12:piece lengthi262144e6:pieces20:aaaaaaaaaaaaaaaaaaaae";
        return ("d4:info" + info + "e").getBytes(StandardCharsets.ISO_8859_1);
    }

    @Test
    public void addressAndQrThenPhoneUploadsPlay() throws Exception {
        ProgramDriver p = FromStart.mainScreen();
        FromStart.openTab(p, MenuType.MEDIASTREAM);
        runStartedServices();
        TextView address = p.current().findViewById(R.id.fragment_media_stream_ip_tv);
        FromStart.await(p, () -> address.getText().toString().matches(".+:560\\d"));
        String shown = address.getText().toString();
        assertTrue(shown, shown.matches(".+:560\\d"));
        ImageView qr = p.current().findViewById(R.id.fragment_media_stream_qr_iv);
        assertTrue(qr.getDrawable() instanceof BitmapDrawable);
        String port = shown.substring(shown.lastIndexOf(':') + 1);
        String server = "127.0.0.1:" + port;

        // the page that the QR code opens
        HttpURLConnection page = (HttpURLConnection) new URL("http://" + server + "/?request_app_file=1").openConnection();
        assertEquals(200, page.getResponseCode());

        // a link: plays at once
        String link = "http://127.0.0.1:9/movies/trailer.mp4";
        assertEquals(200, post(server, "/magnet", "application/x-www-form-urlencoded",
                ("url=" + URLEncoder.encode(link, "UTF-8")).getBytes(StandardCharsets.UTF_8)).getResponseCode());
        Intent play = awaitStarted(p.current());
        assertNotNull(play);
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(link, play.getDataString());
        assertEquals(107, play.getIntExtra("routerType", 0));

        // a .torrent file with two videos: the phone's form, then the choice on the TV
        String boundary = "----PhoneBoundaryQ8b";
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"fileName\"\r\n\r\nseries.torrent\r\n"
                + "--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"series.torrent\"\r\n"
                + "Content-Type: application/x-bittorrent\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        byte[] series = torrent("Series", "e01.mkv", "e02.mkv", "notes.txt");
        body.write(series);
        body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        assertEquals(200, post(server, "/files", "multipart/form-data; boundary=" + boundary, body.toByteArray()).getResponseCode());

        FromStart.await(p, () -> ShadowDialog.getLatestDialog() instanceof MagnetSelectDialog);
        Dialog choose = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(choose), choose instanceof MagnetSelectDialog && choose.isShowing());
        TextView second = (TextView) FromStart.withText(choose.getWindow().getDecorView(), "Series/e02.mkv");
        assertNotNull(FromStart.withText(choose.getWindow().getDecorView(), "Series/e01.mkv"));
        ((android.view.View) second.getParent()).performClick();
        p.settle(500);
        assertTrue(!choose.isShowing());
        String infoHash = new TorrentMetaInfo(series).sha1Hash;
        FromStart.await(p, () -> TorrentEngine.getInstance().getTask(infoHash) != null);
        assertEquals(Arrays.asList(Priority.IGNORE, Priority.SEVEN, Priority.IGNORE),
                TorrentEngine.getInstance().getTask(infoHash).getTorrent().getFilePriorities());
    }
}
