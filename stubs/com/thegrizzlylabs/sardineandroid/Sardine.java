// Stand-in for sardine-android's Sardine interface (sardine-android is not served): the WebDAV
// calls this app makes.
package com.thegrizzlylabs.sardineandroid;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public interface Sardine {

    void setCredentials(String username, String password);

    /** The resource at url and, for a folder, its children (PROPFIND, depth 1). */
    List<DavResource> list(String url) throws IOException;

    InputStream get(String url) throws IOException;
}
