package com.dalsaria.ralrerix.videoposter.provider.dal.file;

import java.io.File;

/**
 * A private storage area of the app; its folders are named by {@link FileStructure}.
 */
public interface FileAccessor {

    /**
     * The folder of that name inside this area; it may not exist yet.
     */
    File getDir(String name);
}
