package com.dalsaria.player.streamserver.jcifs.ngstream;

import com.dalsaria.player.streamserver.jcifs.smb.SmbFile;
import com.dalsaria.player.streamserver.jcifs.smb.SmbRandomAccessFile;
import com.dalsaria.player.streamserver.smb1.stream.StreamSource;

import java.io.IOException;

/**
 * The bytes of one file on an SMB2/3 server (jcifs-ng) for NGStreamer's responses.
 */
public class NGStreamSource extends StreamSource {

    private final SmbFile file;
    private SmbRandomAccessFile raf;

    public NGStreamSource(SmbFile file) throws IOException {
        super(file.length());
        this.file = file;
    }

    @Override
    protected int readAt(long position, byte[] buffer, int offset, int count) throws IOException {
        if (raf == null) {
            raf = new SmbRandomAccessFile(file, "r");
        }
        raf.seek(position);
        return raf.read(buffer, offset, count);
    }

    @Override
    protected void closeSource() throws IOException {
        if (raf != null) {
            raf.close();
            raf = null;
        }
    }
}
