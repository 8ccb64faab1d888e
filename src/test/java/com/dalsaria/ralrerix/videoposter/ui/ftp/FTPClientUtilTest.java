package com.dalsaria.ralrerix.videoposter.ui.ftp;

import android.app.Application;

import com.dalsaria.player.streamserver.ShareServers;
import com.dalsaria.ralrerix.videoposter.ui.ftp.model.FTPFileModel;
import com.dalsaria.ralrerix.videoposter.ui.ftp.util.FTPClientUtil;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The FTP session rules against the loopback FTP server: login, paths relative to the login
 * folder, going up stops there, the listing keeps folders and media files, the play URL.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FTPClientUtilTest {

    @BeforeClass
    public static void servers() throws Exception {
        ShareServers.ensure();
    }

    @After
    public void disconnect() {
        FTPClientUtil.getInstance().disconnect();
    }

    @Test
    public void wrongPasswordDoesNotLogIn() {
        assertFalse(FTPClientUtil.getInstance().connect(ShareServers.FTP_HOST, ShareServers.FTP_USER, "wrong"));
        assertNull(FTPClientUtil.getInstance().getCurrentPath());
    }

    @Test
    public void browsesBelowTheLoginFolderAndBuildsThePlayUrl() {
        assertTrue(FTPClientUtil.getInstance().connect(ShareServers.FTP_HOST, ShareServers.FTP_USER, ShareServers.FTP_PASSWORD));
        assertFalse(FTPClientUtil.getInstance().canChangeDirectoryUp());
        FTPClientUtil.getInstance().changeDirectory("movies");
        assertEquals("/movies", FTPClientUtil.getInstance().getCurrentPath());
        assertTrue(FTPClientUtil.getInstance().canChangeDirectoryUp());

        List<FTPFileModel> files = FTPClientUtil.getInstance().getMediaFiles();
        assertEquals(1, files.size());
        assertEquals("sample.mp4", files.get(0).getName());
        assertEquals(ShareServers.SAMPLE_LENGTH, files.get(0).getLength());
        assertEquals("ftp://ftpuser:ftppass@127.0.0.1:2121/movies/sample.mp4", FTPClientUtil.getInstance().getPlayUri("sample.mp4"));

        assertTrue(FTPClientUtil.getInstance().changeDirectoryUp());
        assertEquals("/", FTPClientUtil.getInstance().getCurrentPath());
    }
}
