// Stand-in for sardine-android's DavResource (sardine-android is not served): one response of a
// WebDAV multistatus answer.
package com.thegrizzlylabs.sardineandroid;

import java.util.Date;

public class DavResource {

    private final String path;
    private final String displayName;
    private final Date modified;
    private final Long contentLength;
    private final boolean directory;

    public DavResource(String path, String displayName, Date modified, Long contentLength, boolean directory) {
        this.path = path;
        this.displayName = displayName;
        this.modified = modified;
        this.contentLength = contentLength;
        this.directory = directory;
    }

    /** The decoded path of the resource on the server; folders end with '/'. */
    public String getPath() {
        return path;
    }

    /** The last segment of the path. */
    public String getName() {
        String p = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        return p.substring(p.lastIndexOf('/') + 1);
    }

    public String getDisplayName() {
        return displayName;
    }

    public Date getModified() {
        return modified;
    }

    public Long getContentLength() {
        return contentLength;
    }

    public boolean isDirectory() {
        return directory;
    }
}
