package com.dalsaria.ralrerix.videoposter.provider.dal.file;

import android.content.Context;

import com.dalsaria.ralrerix.videoposter.provider.bll.application.ProviderApplication;

import java.io.File;

/**
 * A storage area named rootName under the app's external files folder, or under its internal
 * files folder when there is no external storage.
 */
public class FileAccessorImpl implements FileAccessor {

    private final String rootName;

    public FileAccessorImpl(String rootName) {
        this.rootName = rootName;
    }

    private File getRoot() {
        Context context = ProviderApplication.getInstance().getApplication();
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        return new File(base, rootName);
    }

    @Override
    public File getDir(String name) {
        return new File(getRoot(), name);
    }
}
