package com.dalsaria.player.streamserver.smb1.smb;

import java.net.MalformedURLException;

/**
 * A file on an SMB1 server, through jcifs 1.x (relocated here as
 * com.dalsaria.player.streamserver.smb1.*).
 */
public class SmbFile1 extends SmbFile {

    public SmbFile1(String url) throws MalformedURLException {
        super(url);
    }

    public SmbFile1(String url, NtlmPasswordAuthentication auth) throws MalformedURLException {
        super(url, auth);
    }
}
