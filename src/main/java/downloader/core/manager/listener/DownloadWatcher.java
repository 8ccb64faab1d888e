package downloader.core.manager.listener;

import com.dalsaria.downloader.entities.DownloadEntry;

/**
 * Told every time a download entry's state or progress is stored.
 */
public abstract class DownloadWatcher {

    public abstract void onEntryChanged(DownloadEntry entry);
}
