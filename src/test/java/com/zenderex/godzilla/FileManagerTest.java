package com.zenderex.godzilla;

import android.app.Application;

import com.zenderex.godzilla.bean.CopyBean;
import com.zenderex.godzilla.bean.FileManagerDiskInfo;
import com.zenderex.godzilla.bean.FileManagerFileInfo;
import com.zenderex.godzilla.bean.OperatBean;
import com.zenderex.godzilla.load.RequestFactory;
import com.zenderex.godzilla.target.Target;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The local file manager on a temporary folder, used as the screens use it:
 * FileManager.with(context).transform(type)...into(target).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File root;

    @Before
    public void setUp() throws IOException {
        root = tmp.newFolder("disk");
        write(new File(root, "b_movie.mp4"), 10);
        write(new File(root, "A_song.MP3"), 5);
        write(new File(root, "notes.txt"), 3);
        write(new File(root, ".hidden"), 1);
        File sub = new File(root, "Shows");
        assertTrue(sub.mkdir());
        write(new File(sub, "ep1.mkv"), 2);
        write(new File(sub, "ep2.mkv"), 2);
    }

    @Test
    public void listsAFolderSortedWithFoldersFirstAndTyped() {
        final AtomicReference<List<FileManagerFileInfo>> result = new AtomicReference<>();
        FileManager.with(RuntimeEnvironment.getApplication())
                .transform(RequestFactory.GET_FILE_LIST)
                .checkedFilelist(root.getAbsolutePath())
                .into((Target.RequestFileListDiskTargetImpl) result::set);
        List<FileManagerFileInfo> list = await(result);

        assertEquals(4, list.size());
        assertEquals("Shows", list.get(0).getFileName());
        assertEquals("FOLDER", list.get(0).getFileType().accept());
        assertEquals(2, list.get(0).getChildFileNum());
        assertEquals("A_song", list.get(1).getFileName());
        assertEquals("music", list.get(1).getFileType().accept());
        assertEquals("b_movie", list.get(2).getFileName());
        assertEquals("video", list.get(2).getFileType().accept());
        assertEquals(10, list.get(2).getFileSize());
        assertEquals("document", list.get(3).getFileType().accept());
    }

    @Test
    public void aMissingFolderListsEmpty() {
        final AtomicReference<List<FileManagerFileInfo>> result = new AtomicReference<>();
        FileManager.with(RuntimeEnvironment.getApplication())
                .transform(RequestFactory.GET_FILE_LIST)
                .checkedFilelist(new File(root, "gone").getAbsolutePath())
                .into((Target.RequestFileListDiskTargetImpl) result::set);
        assertTrue(await(result).isEmpty());
    }

    @Test
    public void scansADiskIntoCategories() {
        final AtomicReference<List<FileManagerDiskInfo>> result = new AtomicReference<>();
        FileManager.with(RuntimeEnvironment.getApplication())
                .transform(RequestFactory.SCAN_DISK_INFORMATION)
                .checkedDiskPath(Collections.singletonList(root.getAbsolutePath()))
                .into((Target.RequestScanDiskTargetImpl) result::set);
        FileManagerDiskInfo disk = await(result).get(0);

        assertTrue(disk.isExsit && disk.canRead && disk.islocalUsb);
        assertTrue(disk.sizeTotal > 0);
        assertEquals(3, disk.getFileCount());
        assertEquals(4, disk.getNumberOfFilesUnderTheFolder(root.getAbsolutePath()));
        String shows = new File(root, "Shows").getAbsolutePath();
        assertTrue(disk.getStatisticClass("video").containsAll(Arrays.asList(new File(root, "b_movie.mp4").getAbsolutePath(), shows)));
        assertTrue(disk.getStatisticClass("music").contains(new File(root, "A_song.MP3").getAbsolutePath()));
        assertTrue(disk.getStatisticClass("document").contains(new File(root, "notes.txt").getAbsolutePath()));
        assertTrue(FileManager.init().getDiskInfoManager().getDiskProperty(root.getAbsolutePath()) == disk);
    }

    @Test
    public void createsRenamesPastesMovesAndDeletes() {
        // create a folder
        OperatBean created = operate(RequestFactory.CREATE_A_FILE, FileManager.with(RuntimeEnvironment.getApplication())
                .targetPath(root.getAbsolutePath()).newName("Backup"));
        File backup = new File(root, "Backup");
        assertTrue(created.isSuccess && backup.isDirectory());

        // rename a file
        OperatBean renamed = operate(RequestFactory.RENAME_FILE, FileManager.with(RuntimeEnvironment.getApplication())
                .checkedOperateFiles(Collections.singletonList(new File(root, "notes.txt").getAbsolutePath())).newName("readme.txt"));
        assertTrue(renamed.isSuccess);
        assertTrue(new File(root, "readme.txt").isFile());
        assertFalse(new File(root, "notes.txt").exists());

        // paste (copy) a folder with its files
        final AtomicReference<CopyBean> copied = new AtomicReference<>();
        FileManager.with(RuntimeEnvironment.getApplication())
                .transform(RequestFactory.PASTE_FILE)
                .checkedOperateFiles(Collections.singletonList(new File(root, "Shows").getAbsolutePath()))
                .targetPath(backup.getAbsolutePath())
                .into((Target.ReuestCopyImpl) copied::set);
        CopyBean copy = await(copied);
        assertEquals(1, copy.fileCount);
        assertEquals(4, copy.mCopyedSize);
        assertTrue(copy.mCopyThePathOfTheError.isEmpty());
        assertTrue(new File(backup, "Shows/ep2.mkv").isFile());
        assertTrue(new File(root, "Shows/ep2.mkv").isFile());

        // move a file
        OperatBean moved = operate(RequestFactory.MOVE_FILE, FileManager.with(RuntimeEnvironment.getApplication())
                .checkedOperateFiles(Collections.singletonList(new File(root, "b_movie.mp4").getAbsolutePath()))
                .targetPath(backup.getAbsolutePath()));
        assertTrue(moved.isSuccess);
        assertTrue(new File(backup, "b_movie.mp4").isFile());
        assertFalse(new File(root, "b_movie.mp4").exists());

        // delete a folder with its content and a file
        OperatBean deleted = operate(RequestFactory.DELETE_FILES, FileManager.with(RuntimeEnvironment.getApplication())
                .checkedOperateFiles(Arrays.asList(backup.getAbsolutePath(), new File(root, "readme.txt").getAbsolutePath())));
        assertTrue(deleted.isSuccess);
        assertEquals(2, deleted.fileCount);
        assertFalse(backup.exists());
        assertFalse(new File(root, "readme.txt").exists());
    }

    private static OperatBean operate(int type, RequestBuilder builder) {
        final AtomicReference<OperatBean> result = new AtomicReference<>();
        builder.transform(type).into((Target.RequestOperateFileCallBack) result::set);
        return await(result);
    }

    private static <T> T await(AtomicReference<T> ref) {
        long end = System.currentTimeMillis() + 5000;
        while (ref.get() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertNotNull("no result in time", ref.get());
        return ref.get();
    }

    private static void write(File file, int bytes) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
    }
}
