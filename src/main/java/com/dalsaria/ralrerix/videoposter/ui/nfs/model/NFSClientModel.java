package com.dalsaria.ralrerix.videoposter.ui.nfs.model;

import java.io.Serializable;
import java.util.Objects;

/**
 * A saved NFS server: host and exported path.
 */
public class NFSClientModel implements Serializable {

    private String host;
    private String exportedPath;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getExportedPath() {
        return exportedPath;
    }

    public void setExportedPath(String exportedPath) {
        this.exportedPath = exportedPath;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        NFSClientModel that = (NFSClientModel) o;
        return Objects.equals(host, that.host)
                && Objects.equals(exportedPath, that.exportedPath);
    }

    @Override
    public int hashCode() {
        return Objects.hash(host, exportedPath);
    }

}
