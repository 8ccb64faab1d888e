package com.dalsaria.phrike;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;

import com.dalsaria.phrike.aidl.PhrikeDownloadManager;
import com.dalsaria.phrike.aidl.entity.DownloadStatus;
import com.dalsaria.phrike.aidl.entity.PhrikeDownloadApkEntity;
import com.dalsaria.phrike.aidl.entity.PhrikeDownloadFileEntity;
import com.dalsaria.phrike.aidlmanager.PhrikeDownloadBindService;
import com.dalsaria.phrike.config.DownloadConfig;
import com.dalsaria.phrike.core.PhrikeApkStrategyManager;
import com.dalsaria.phrike.core.PhrikeDownloadService;
import com.dalsaria.phrike.db.DBController2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

/**
 * Download job: the started download service and the bound one, started and bound as the system
 * does it (the program's Application running), each download a file from a loopback server into
 * the download folder, checked by its MD5.
 */
@RunWith(RobolectricTestRunner.class)
public class PhrikeDownloadJobTest {

    private LoopbackFileServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new LoopbackFileServer(200 * 1024);
        app = RuntimeEnvironment.getApplication();
        // a box with its storage mounted (so downloads go to its Download folder)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        forgetServiceTasks();
    }

    /**
     * PhrikeDownloadService keeps its running tasks and its queue in static maps, one running task
     * per entity class; a task leaves them through a message on the main looper, which is dropped
     * when a test ends before it runs. A test leaves none behind, else every later download of that
     * class in this JVM only waits.
     */
    static void forgetServiceTasks() throws Exception {
        for (String name : new String[]{"DOWNLOADING_TASKS", "WAITING_QUEUE_MAP"}) {
            java.lang.reflect.Field f = PhrikeDownloadService.class.getDeclaredField(name);
            f.setAccessible(true);
            ((java.util.Map<?, ?>) f.get(null)).clear();
        }
    }

    /** plays the system: runs each start request of PhrikeDownloadService until the entity is complete */
    static <T> T runServiceUntilComplete(Application app, Class<T> cls, String id, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            Intent started = shadowOf(app).getNextStartedService();
            if (started != null && PhrikeDownloadService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildService(PhrikeDownloadService.class, started).create().startCommand(0, 1);
            }
            shadowOf(Looper.getMainLooper()).idle();
            T entity = DBController2.getInstance().queryDownloadById(cls, id);
            if (entity != null && ((com.dalsaria.phrike.aidl.entity.DownloadEntityParent) entity).getDownloadStatus() == DownloadStatus.completed) {
                return entity;
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void startedServiceDownloadsApkEntity() throws Exception {
        DownloadConfig.getInstance().init(app);
        PhrikeDownloadApkEntity entity = new PhrikeDownloadApkEntity("apk-1", server.url("/file.bin"), "com.x.app", server.md5(),
                0, null, null, "App", null, "1.0", "1");
        new PhrikeApkStrategyManager().add(entity);

        PhrikeDownloadApkEntity done = runServiceUntilComplete(app, PhrikeDownloadApkEntity.class, "apk-1", 15000);
        assertNotNull("download completed", done);
        assertArrayEquals(server.data, Files.readAllBytes(new File(done.getDownloadFilePath()).toPath()));
    }

    @Test
    public void boundServiceDownloadsFileEntity() throws Exception {
        IBinder binder = Robolectric.buildService(PhrikeDownloadBindService.class).create().get().onBind(new Intent());
        PhrikeDownloadManager manager = PhrikeDownloadManager.Stub.asInterface(binder);
        PhrikeDownloadFileEntity entity = new PhrikeDownloadFileEntity("file-1", server.url("/file.bin"), "com.x.file", server.md5(),
                0, null, null, "File", null, "1.0", "1");
        manager.addFile(entity);

        assertNotNull("download completed", runServiceUntilComplete(app, PhrikeDownloadFileEntity.class, "file-1", 15000));
        PhrikeDownloadFileEntity done = manager.queryDownloadFileEntity("file-1");
        assertEquals(DownloadStatus.completed, done.getDownloadStatus());
        assertArrayEquals(server.data, Files.readAllBytes(new File(done.getDownloadFilePath()).toPath()));
    }
}
