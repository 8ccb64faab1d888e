// Stand-in for ftp4j's FTPClient (ftp4j is not served): the members this app calls, handing on to
// commons-net's FTPClient (passive mode, binary transfers).
package it.sauronsoftware.ftp4j;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class FTPClient {

    private final org.apache.commons.net.ftp.FTPClient client = new org.apache.commons.net.ftp.FTPClient();
    private String host;
    private int port;
    private String username;
    private String password;

    public FTPClient() {
        client.setConnectTimeout(10000);
        client.setControlEncoding("UTF-8");
    }

    public String[] connect(String host, int port) throws IOException {
        this.host = host;
        this.port = port;
        client.connect(host, port);
        check(client.getReplyCode() < 400);
        return client.getReplyStrings();
    }

    public void login(String username, String password) throws IOException {
        this.username = username;
        this.password = password;
        check(client.login(username, password));
        client.enterLocalPassiveMode();
        check(client.setFileType(org.apache.commons.net.ftp.FTP.BINARY_FILE_TYPE));
    }

    public boolean isConnected() {
        return client.isConnected();
    }

    /** Closes the connection, after a QUIT when sendQuitCommand. */
    public void disconnect(boolean sendQuitCommand) throws IOException {
        try {
            if (sendQuitCommand && client.isConnected()) {
                client.logout();
            }
        } finally {
            client.disconnect();
        }
    }

    public String currentDirectory() throws IOException {
        String dir = client.printWorkingDirectory();
        check(dir != null);
        return dir;
    }

    public void changeDirectory(String path) throws IOException {
        check(client.changeWorkingDirectory(path));
    }

    public void changeDirectoryUp() throws IOException {
        check(client.changeToParentDirectory());
    }

    public FTPFile[] list() throws IOException {
        org.apache.commons.net.ftp.FTPFile[] files = client.listFiles();
        check(files != null && client.getReplyCode() < 400);
        List<FTPFile> list = new ArrayList<>();
        for (org.apache.commons.net.ftp.FTPFile f : files) {
            if (f != null && !".".equals(f.getName()) && !"..".equals(f.getName())) {
                list.add(new FTPFile(f));
            }
        }
        return list.toArray(new FTPFile[0]);
    }

    /** Downloads remoteFileName of the current directory into localFile. */
    public void download(String remoteFileName, File localFile) throws IOException {
        boolean ok;
        try (OutputStream out = new FileOutputStream(localFile)) {
            ok = client.retrieveFile(remoteFileName, out);
        }
        if (!ok) {
            localFile.delete();
        }
        check(ok);
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    private void check(boolean ok) throws IOException {
        if (!ok) {
            throw new IOException("FTP: " + client.getReplyString());
        }
    }
}
