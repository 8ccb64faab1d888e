package app.taltebex.sdk.storage;

import com.dalsaria.taltebex.manager.DalsariaAdManager;
import com.dalsaria.taltebex.util.StoragePathUtil;

import java.io.File;

/**
 * Base folder of the SDK's files (logs).
 */
public final class StorageDirs {
    private StorageDirs() {
    }

    public static File getBaseDir() {
        File dir = new File(StoragePathUtil.getStoragePath(DalsariaAdManager.getInstance().getApplicationContext()), "taltebex");
        dir.mkdirs();
        return dir;
    }
}
