/*
 * Appends timestamped text lines to a log file in the StorageDirs base directory. Each log call
 * queues its work on one background thread. That thread resolves the file lazily, recreating it
 * when it is missing and replacing it when it is too large, then opens it in append mode. Failures
 * are swallowed, so a line may be dropped without notice. getInstance returns a single lazily
 * created instance held in a nested holder class.
 */
package app.taltebex.logging;

import android.support.annotation.Nullable;

import app.taltebex.sdk.storage.StorageDirs;
import app.storage.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class LogWriter {
    public static final String LOG_FILE_SUFFIX = ".taltebex.txt";
    /**
     * 9437184 is 9 × 1024 × 1024, so the limit is 9 MiB.
     */
    public static final int MAX_LOG_FILE_SIZE = 9437184;
    public static final String TAG;
    /**
     * A single thread keeps lines in submission order and confines the SimpleDateFormat below,
     * which is not thread-safe, to that one thread.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    @Nullable
    public File logFile;
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ENGLISH);

    static {
        TAG = "synchronized";
    }

    public static LogWriter getInstance() {
        return LogWriter.LogWriterInstanceHolder.INSTANCE;
    }

    public LogWriter() {
    }

    public final void log(String msg) {
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                String line = LogWriter.this.dateFormat.format(new Date()) + "  :" + msg + " \r\n";


                FileOutputStream fos = null;

                try {
                    // If resolveLogFile returns null, this constructor throws. The catch then
                    // drops the line, and the finally block closes whatever was opened.
                    fos = new FileOutputStream(LogWriter.this.resolveLogFile(), true);
                    fos.write(line.getBytes("UTF-8"));
                } catch (Throwable e) {
                } finally {
                    IoUtils.closeQuietly(fos);
                }

            }
        });
    }

    private File resolveLogFile() throws Throwable {
        // A cached file is reused while it exists, so the size limit is checked only when the file
        // has to be resolved again.
        if (this.logFile == null || !this.logFile.exists()) {
            this.logFile = this.ensureLogFile(StorageDirs.getBaseDir().getAbsolutePath(), LOG_FILE_SUFFIX);
        }

        return this.logFile;
    }

    /**
     * Creates the log directory and file if needed; an oversized file is deleted and started anew.
     */
    @Nullable
    private File ensureLogFile(String logDirName, String logFilename) throws Throwable {
        File logDir = new File(logDirName);
        if (!logDir.exists() && !logDir.mkdirs()) {
            return null;
        }

        boolean ready = false;

        File logFile = new File(logDir, logFilename);
        // For a file that does not exist, length() is 0, so deletion happens only for an existing
        // file over 9 MiB.
        if (logFile.length() > MAX_LOG_FILE_SIZE) {
            logFile.delete();
        }

        if (!logFile.exists()) {
            try {
                ready = logFile.createNewFile();
            } catch (Exception e) {
            }
        } else {
            ready = true;
        }

        // Returns null when the file could not be created, for example because createNewFile threw
        // or returned false.
        return !ready ? null : logFile;
    }

    public static class LogWriterInstanceHolder {
        /**
         * The instance is built on the holder's first use, which the JVM's class initialization
         * makes happen only once.
         */
        public static LogWriter INSTANCE = new LogWriter();
    }

}
