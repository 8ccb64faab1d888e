package com.zenderex.logupdate.logwrite.file;

import android.content.Context;

import com.zenderex.logupdate.ALog;
import com.zenderex.logupdate.logload.ILogLoad;
import com.zenderex.logupdate.logwrite.ILogWrite;
import com.zenderex.logupdate.logwrite.ILogWriteStrategy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes log lines to a text file in the app's cache (folder "log_write"), one file per
 * collection; push() zips the file and hands the zip to the uploader, and a zip whose upload
 * failed stays for tryAgainNow(). All file work runs on one worker thread, in order.
 */
public class FileWriteStrategy implements ILogWriteStrategy {

    private final File dir;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final SimpleDateFormat lineTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
    private ILogWrite logWrite;
    private File current;
    private Writer writer;

    public FileWriteStrategy(Context context) {
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        dir = new File(base, "log_write");
    }

    @Override
    public void init(ILogWrite logWrite) {
        this.logWrite = logWrite;
    }

    @Override
    public void write(final String msg) {
        final long now = System.currentTimeMillis();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (writer == null) {
                        open();
                    }
                    writer.write(lineTime.format(new Date(now)) + " " + msg + "\n");
                } catch (IOException e) {
                    ALog.e("FileWriteStrategy:write " + e);
                }
            }
        });
    }

    @Override
    public void start() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (writer == null) {
                        open();
                    }
                } catch (IOException e) {
                    ALog.e("FileWriteStrategy:start " + e);
                }
            }
        });
    }

    private void open() throws IOException {
        dir.mkdirs();
        current = new File(dir, "log_" + System.currentTimeMillis() + ".txt");
        writer = new FileWriter(current, true);
    }

    private void closeCurrent() throws IOException {
        if (writer != null) {
            writer.close();
            writer = null;
        }
    }

    @Override
    public void push() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    closeCurrent();
                    if (current == null || !current.exists()) {
                        return;
                    }
                    File zip = new File(dir, current.getName().replace(".txt", ".zip"));
                    zip(current, zip);
                    current.delete();
                    current = null;
                    upload(zip);
                } catch (IOException e) {
                    ALog.e("FileWriteStrategy:push " + e);
                }
            }
        });
    }

    @Override
    public void tryAgainNow() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                File[] zips = dir.listFiles();
                if (zips == null) {
                    return;
                }
                for (File zip : zips) {
                    if (zip.getName().endsWith(".zip")) {
                        upload(zip);
                    }
                }
            }
        });
    }

    private void upload(final File zip) {
        if (logWrite == null) {
            return;
        }
        logWrite.upload(zip.getAbsolutePath(), new ILogLoad() {
            @Override
            public void success(long time, String netPath, String filePath) {
                new File(filePath).delete();
                logWrite.uploadFinish();
            }

            @Override
            public void error(String filePath) {
                ALog.e("FileWriteStrategy:upload failed, kept " + filePath);
            }

            @Override
            public void onProgress(long currentStep, long totalStep) {
            }
        });
    }

    private static void zip(File source, File target) throws IOException {
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(target));
             InputStream in = new FileInputStream(source)) {
            zos.putNextEntry(new ZipEntry(source.getName()));
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                zos.write(buf, 0, n);
            }
            zos.closeEntry();
        }
    }

    @Override
    public void release() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    closeCurrent();
                } catch (IOException e) {
                    ALog.e("FileWriteStrategy:release " + e);
                }
            }
        });
        executor.shutdown();
    }
}
