// Stand-in for ftp4j's FTPFile (ftp4j is not served): an entry of an FTP listing, made from a
// commons-net FTPFile.
package it.sauronsoftware.ftp4j;

import java.util.Date;

public class FTPFile {

    public static final int TYPE_FILE = 0;
    public static final int TYPE_DIRECTORY = 1;
    public static final int TYPE_LINK = 2;

    private final org.apache.commons.net.ftp.FTPFile file;

    FTPFile(org.apache.commons.net.ftp.FTPFile file) {
        this.file = file;
    }

    public String getName() {
        return file.getName();
    }

    public long getSize() {
        return file.getSize();
    }

    public int getType() {
        if (file.isDirectory()) {
            return TYPE_DIRECTORY;
        }
        return file.isSymbolicLink() ? TYPE_LINK : TYPE_FILE;
    }

    /** The modification time, or null when the listing gives none. */
    public Date getModifiedDate() {
        return file.getTimestamp() == null ? null : file.getTimestamp().getTime();
    }
}
