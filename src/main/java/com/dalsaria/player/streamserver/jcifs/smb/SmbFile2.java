package com.dalsaria.player.streamserver.jcifs.smb;

import com.dalsaria.player.streamserver.jcifs.CIFSContext;
import com.dalsaria.player.streamserver.jcifs.CIFSException;
import com.dalsaria.player.streamserver.jcifs.context.SingletonContext;

import java.net.MalformedURLException;

/**
 * A file on an SMB2/3 server, through jcifs-ng (relocated here as
 * com.dalsaria.player.streamserver.jcifs.*).
 */
public class SmbFile2 extends SmbFile {

    /**
     * Without credentials: the shared context's own (anonymous), not jcifs-ng's SmbFile(String),
     * whose GUEST session can't sign the IPC$ connection that lists a server's shares.
     */
    public SmbFile2(String url) throws MalformedURLException {
        super(url, SingletonContext.getInstance());
    }

    public SmbFile2(String url, CIFSContext context) throws MalformedURLException {
        super(url, context);
    }

    /**
     * Closes the connections of this file's context.
     */
    public void disConnect() throws CIFSException {
        getContext().close();
    }
}
