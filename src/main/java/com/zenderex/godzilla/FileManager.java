package com.zenderex.godzilla;

import android.content.Context;

import com.zenderex.godzilla.manager.DiskInfoManager;
import com.zenderex.godzilla.manager.FileManagerConfiguration;

/**
 * The local file manager: with(context) starts a request (RequestBuilder: transform to the request
 * type, its parameters, into the target that gets the result); init() holds the shared disk
 * information and settings.
 */
public final class FileManager {
    private static final FileManager INSTANCE = new FileManager();

    private final DiskInfoManager diskInfoManager = new DiskInfoManager();
    private final FileManagerConfiguration fileManagerConfiguration = new FileManagerConfiguration();
    private volatile Context context;

    private FileManager() {
    }

    public static FileManager init() {
        return INSTANCE;
    }

    public static RequestBuilder with(Context context) {
        INSTANCE.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return new RequestBuilder(context);
    }

    /** The application context of the last request, null before any. */
    public Context getContext() {
        return context;
    }

    public DiskInfoManager getDiskInfoManager() {
        return diskInfoManager;
    }

    public FileManagerConfiguration getFileManagerConfiguration() {
        return fileManagerConfiguration;
    }
}
