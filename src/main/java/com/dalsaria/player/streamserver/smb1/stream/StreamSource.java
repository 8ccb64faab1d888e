package com.dalsaria.player.streamserver.smb1.stream;

import com.dalsaria.player.streamserver.smb1.smb.SmbFile;
import com.dalsaria.player.streamserver.smb1.smb.SmbRandomAccessFile;

import java.io.IOException;

/**
 * The bytes of one SMB file for a StreamServer response, read from a position that moveTo sets.
 */
public class StreamSource {

    protected long fp;
    protected long len;
    private SmbFile file;
    private SmbRandomAccessFile raf;

    public StreamSource(SmbFile file) throws IOException {
        this.file = file;
        this.len = file.length();
    }

    /** For sources of other file kinds, which override readAt and closeSource. */
    protected StreamSource(long length) {
        this.len = length;
    }

    public long length() {
        return len;
    }

    public void moveTo(long position) {
        fp = position;
    }

    public void reset() {
        fp = 0;
    }

    /** Reads from the current position; -1 at the end. */
    public int read(byte[] buffer, int offset, int count) throws IOException {
        if (fp >= len) {
            return -1;
        }
        int n = readAt(fp, buffer, offset, (int) Math.min(count, len - fp));
        if (n > 0) {
            fp += n;
        }
        return n;
    }

    protected int readAt(long position, byte[] buffer, int offset, int count) throws IOException {
        if (raf == null) {
            raf = new SmbRandomAccessFile(file, "r");
        }
        raf.seek(position);
        return raf.read(buffer, offset, count);
    }

    public void close() {
        try {
            closeSource();
        } catch (IOException ignored) {
        }
    }

    protected void closeSource() throws IOException {
        if (raf != null) {
            raf.close();
            raf = null;
        }
    }
}
