package com.dalsaria.player.magnet.stream;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * Reads a file from any position for the stream server. The file may still be growing (a torrent
 * being downloaded in order): at its current end a read waits for more bytes, and gives up (end of
 * stream) once the file has not grown for {@link #GROW_TIMEOUT_MS}.
 */
public class StreamSource extends InputStream {

    static final long GROW_TIMEOUT_MS = 10_000;
    private static final long POLL_MS = 100;

    private final File file;
    private final RandomAccessFile raf;
    private long position;

    public StreamSource(File file) throws IOException {
        this.file = file;
        this.raf = new RandomAccessFile(file, "r");
    }

    /** Puts the read position at pos. */
    public void moveTo(long pos) throws IOException {
        position = pos;
        raf.seek(pos);
    }

    @Override
    public synchronized void reset() throws IOException {
        moveTo(0);
    }

    @Override
    public int read() throws IOException {
        byte[] one = new byte[1];
        int n = read(one, 0, 1);
        return n <= 0 ? -1 : one[0] & 0xff;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (len == 0) {
            return 0;
        }
        long waited = 0;
        long lastLength = file.length();
        while (position >= lastLength) {
            if (waited >= GROW_TIMEOUT_MS) {
                return -1;
            }
            try {
                Thread.sleep(POLL_MS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return -1;
            }
            long now = file.length();
            waited = now > lastLength ? 0 : waited + POLL_MS;
            lastLength = now;
        }
        int n = raf.read(b, off, (int) Math.min(len, lastLength - position));
        if (n > 0) {
            position += n;
        }
        return n;
    }

    @Override
    public int available() {
        return (int) Math.max(0, Math.min(Integer.MAX_VALUE, file.length() - position));
    }

    @Override
    public void close() throws IOException {
        raf.close();
    }
}
