package com.dalsaria.ralrerix.videoposter.ui.ftp.model;

import java.io.Serializable;
import java.util.Objects;

/**
 * A saved FTP server: host (may end in :port), user name and password.
 */
public class FTPClientModel implements Serializable {

    private String host;
    private String username;
    private String password;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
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
        FTPClientModel that = (FTPClientModel) o;
        return Objects.equals(host, that.host)
                && Objects.equals(username, that.username)
                && Objects.equals(password, that.password);
    }

    @Override
    public int hashCode() {
        return Objects.hash(host, username, password);
    }

}
