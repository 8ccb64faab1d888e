package com.dalsaria.ralrerix.videoposter.ui.webdav.model;

import java.io.Serializable;
import java.util.Objects;

/**
 * A saved WebDAV server: device name, host URL, path, user name and password.
 */
public class WebDavClientModel implements Serializable {

    private String deviceName;
    private String host;
    private String path;
    private String username;
    private String password;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        WebDavClientModel that = (WebDavClientModel) o;
        return Objects.equals(deviceName, that.deviceName)
                && Objects.equals(host, that.host)
                && Objects.equals(path, that.path)
                && Objects.equals(username, that.username)
                && Objects.equals(password, that.password);
    }

    @Override
    public int hashCode() {
        return Objects.hash(deviceName, host, path, username, password);
    }

}
