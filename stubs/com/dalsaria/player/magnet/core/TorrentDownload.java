/*
 * Stand-in for a torrent engine task: jlibtorrent's native session is not served here, so a task
 * never receives data. It answers its torrent's size (from the saved .torrent file and the file
 * priorities) and no progress, speed, seeds or peers; remove() drops it from the engine and, when
 * asked, deletes its download folder.
 */
package com.dalsaria.player.magnet.core;

import com.dalsaria.player.magnet.core.exceptions.DecodeException;
import com.dalsaria.player.magnet.core.utils.FileUtils;
import com.frostwire.jlibtorrent.Priority;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TorrentDownload {

    private final TorrentEngine engine;
    private final Torrent torrent;

    TorrentDownload(TorrentEngine engine, Torrent torrent) {
        this.engine = engine;
        this.torrent = torrent;
    }

    public Torrent getTorrent() {
        return torrent;
    }

    /** Percent done. */
    public int getProgress() {
        return 0;
    }

    public long getTotalReceivedBytes() {
        return 0;
    }

    public long getDownloadSpeed() {
        return 0;
    }

    public int getTotalSeeds() {
        return 0;
    }

    public int getTotalPeers() {
        return 0;
    }

    public List<String> getTrackersUrl() {
        return new ArrayList<>();
    }

    /** Bytes of the files that are not skipped; 0 while the metadata is unknown. */
    public long getSize() {
        String path = torrent.getTorrentFilePath();
        if (path == null || !new File(path).isFile()) {
            return 0;
        }
        try {
            TorrentMetaInfo info = new TorrentMetaInfo(path);
            List<Priority> priorities = torrent.getFilePriorities();
            long size = 0;
            for (BencodeFileItem item : info.fileList) {
                int i = item.getIndex();
                if (i >= priorities.size() || priorities.get(i) != Priority.IGNORE) {
                    size += item.getSize();
                }
            }
            return size;
        } catch (DecodeException e) {
            return 0;
        }
    }

    public void remove(boolean withFiles) {
        if (withFiles && torrent.getDownloadPath() != null) {
            FileUtils.deleteDirectory(new File(torrent.getDownloadPath()));
        }
        engine.onTaskRemoved(torrent.getId());
    }
}
