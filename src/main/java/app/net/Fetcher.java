package app.net;

import app.lib.core.common.net.load.Loader;

/**
 * Reads a whole resource into memory.
 */
public interface Fetcher {
    byte[] load(String url, Loader.LoadCallback callback);
}
