/*
 * Stand-in for the torrent engine: the project's TorrentEngine drives jlibtorrent's session, whose
 * native library is not served for this machine, so no peer is ever contacted here. It keeps the
 * engine's bookkeeping for real (settings, the callback, magnet links in fetch, tasks by info hash,
 * loaded metadata) and reports tasks as added; no bytes arrive.
 */
package com.dalsaria.player.magnet.core;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TorrentEngine {

    /** Session settings. */
    public static class Settings {
        public int cacheSize;
        public int activeDownloads;
        public int activeSeeds;
    }

    private static TorrentEngine instance;

    private Context context;
    private TorrentEngineCallback callback;
    private Settings settings = new Settings();
    private boolean started;
    private final Map<String, String> fetchingMagnets = new ConcurrentHashMap<>();
    private final Map<String, byte[]> loadedMagnets = new ConcurrentHashMap<>();
    private final Map<String, TorrentDownload> tasks = new ConcurrentHashMap<>();

    public static synchronized TorrentEngine getInstance() {
        if (instance == null) {
            instance = new TorrentEngine();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setCallback(TorrentEngineCallback callback) {
        this.callback = callback;
    }

    public void setSettings(Settings settings) {
        this.settings = settings;
    }

    public Settings getSettings() {
        return settings;
    }

    /** Marks the engine started; the native session that would join the swarm is not there. */
    public void start() {
        if (!started) {
            started = true;
            if (callback != null) {
                callback.onEngineStarted();
            }
        }
    }

    public boolean isStarted() {
        return started;
    }

    /** Takes a magnet link into fetch and answers its info hash (lower-case hex or base32 as given). */
    public String fetchMagnet(String uri) throws UnsupportedEncodingException {
        // a magnet: link is an opaque URI, so its parameters are read off the part after '?'
        String xt = null;
        for (String param : uri.substring(uri.indexOf('?') + 1).split("&")) {
            if (param.startsWith("xt=")) {
                xt = URLDecoder.decode(param.substring(3), "UTF-8");
            }
        }
        if (xt == null || !xt.toLowerCase(Locale.ROOT).startsWith("urn:btih:")) {
            throw new IllegalArgumentException("Not a magnet link: " + uri);
        }
        String hash = xt.substring("urn:btih:".length()).toLowerCase(Locale.ROOT);
        fetchingMagnets.put(hash, uri);
        return hash;
    }

    public void cancelFetchMagnet(String infoHash) {
        fetchingMagnets.remove(infoHash);
    }

    public byte[] getLoadedMagnet(String infoHash) {
        return loadedMagnets.get(infoHash);
    }

    public void removeLoadedMagnet(String infoHash) {
        loadedMagnets.remove(infoHash);
    }

    public TorrentDownload getTask(String infoHash) {
        return infoHash == null ? null : tasks.get(infoHash);
    }

    /** Adds the torrent as a task. */
    public void download(Torrent torrent) {
        TorrentDownload task = new TorrentDownload(this, torrent);
        tasks.put(torrent.getId(), task);
        if (callback != null) {
            callback.onTorrentAdded(torrent.getId());
        }
    }

    void onTaskRemoved(String infoHash) {
        tasks.remove(infoHash);
        if (callback != null) {
            callback.onTorrentRemoved(infoHash);
        }
    }
}
