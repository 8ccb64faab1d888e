package updater.sdk.core.manager;

import com.dalsaria.downloader.entities.DownloadEntry;

import java.io.File;

/**
 * Told when a download's last try ends with a wrong MD5 or when storage fails.
 */
public interface FallbackListener {

    void onMd5Mismatch(String url, File file);

    void onStorageError(DownloadEntry entry);
}
