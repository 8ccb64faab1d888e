package com.dalsaria.player.magnet.core;

/**
 * What the torrent engine reports, each about the torrent of the given info hash.
 */
public interface TorrentEngineCallback {

    void onEngineStarted();

    void onTorrentAdded(String infoHash);

    void onTorrentStateChanged(String infoHash);

    void onTorrentRemoved(String infoHash);

    void onTorrentMetadataLoaded(String infoHash, Exception e);

    void onTorrentFinished(String infoHash);

    void onTorrentResumed(String infoHash);

    void onTorrentPaused(String infoHash);

    void onTorrentMoved(String infoHash, boolean success);

    void onRestoreSessionError(String infoHash);

    void onIpFilterParsed(boolean success);

    void onMagnetLoaded(String infoHash, byte[] torrentData);
}
