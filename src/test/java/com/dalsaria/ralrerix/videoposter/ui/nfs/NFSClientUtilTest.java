package com.dalsaria.ralrerix.videoposter.ui.nfs;

import android.app.Application;

import com.dalsaria.player.streamserver.ShareServers;
import com.dalsaria.ralrerix.videoposter.ui.nfs.model.NFSFileModel;
import com.dalsaria.ralrerix.videoposter.ui.nfs.util.NFSClientUtil;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The NFS session rules against the loopback NFS server: mounting, folders and media files only,
 * going up stops at the export root.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NFSClientUtilTest {

    @BeforeClass
    public static void servers() throws Exception {
        ShareServers.ensure();
    }

    @After
    public void stop() {
        NFSClientUtil.getInstance().stopStreamServer();
    }

    @Test
    public void connectFailsForAPathThatIsNotExported() {
        assertFalse(NFSClientUtil.getInstance().connect(ShareServers.NFS_HOST, "/not/exported"));
    }

    @Test
    public void listsFoldersAndMediaFilesAndStopsAtTheExportRoot() {
        assertTrue(NFSClientUtil.getInstance().connect(ShareServers.NFS_HOST, ShareServers.NFS_EXPORT));
        assertEquals("/", NFSClientUtil.getInstance().getCurrentPath());
        assertFalse(NFSClientUtil.getInstance().canChangeDirectoryUp());

        NFSClientUtil.getInstance().changeDirectory("/movies");
        List<NFSFileModel> files = NFSClientUtil.getInstance().getMediaFiles();
        assertEquals(1, files.size());
        assertEquals("/movies/sample.mp4", files.get(0).getPath());
        assertTrue(files.get(0).isFile());
        assertEquals(ShareServers.SAMPLE_LENGTH, files.get(0).getLength());

        assertTrue(NFSClientUtil.getInstance().canChangeDirectoryUp());
        assertTrue(NFSClientUtil.getInstance().changeDirectoryUp());
        assertEquals("/", NFSClientUtil.getInstance().getCurrentPath());
    }
}
