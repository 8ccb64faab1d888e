package com.dalsaria.player.streamserver.server;

import com.emc.ecs.nfsclient.nfs.io.Nfs3File;
import com.emc.ecs.nfsclient.nfs.io.NfsFileInputStream;
import com.emc.ecs.nfsclient.nfs.nfs3.Nfs3;

import java.io.IOException;
import java.io.InputStream;

import fi.iki.elonen.NanoHTTPD;

/**
 * Serves the files of one NFS export over http://127.0.0.1:port (the request path is the path
 * in the export), with byte ranges, so that the player can play them.
 */
public class NFSStreamServer extends NanoHTTPD {

    private final Nfs3 nfs3;

    public NFSStreamServer(int port, Nfs3 nfs3) {
        super("127.0.0.1", port);
        this.nfs3 = nfs3;
    }

    @Override
    public Response serve(IHTTPSession session) {
        String path = session.getUri().replaceAll("/+", "/");
        try {
            Nfs3File file = new Nfs3File(nfs3, path);
            if (!file.isFile()) {
                return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not Found");
            }
            long length = file.length();
            long start = 0;
            long end = length - 1;
            String range = session.getHeaders().get("range");
            boolean partial = false;
            if (range != null && range.startsWith("bytes=")) {
                String spec = range.substring("bytes=".length());
                int minus = spec.indexOf('-');
                try {
                    if (minus > 0) {
                        start = Long.parseLong(spec.substring(0, minus));
                        if (minus < spec.length() - 1) {
                            end = Math.min(Long.parseLong(spec.substring(minus + 1)), length - 1);
                        }
                        partial = true;
                    } else if (minus == 0) {
                        start = Math.max(0, length - Long.parseLong(spec.substring(1)));
                        partial = true;
                    }
                } catch (NumberFormatException ignore) {
                }
            }
            if (partial && start >= length) {
                Response r = newFixedLengthResponse(Response.Status.RANGE_NOT_SATISFIABLE, MIME_PLAINTEXT, "");
                r.addHeader("Content-Range", "bytes */" + length);
                return r;
            }
            InputStream in = new NfsFileInputStream(file, start, 64 * 1024);
            long count = Math.max(0, end - start + 1);
            Response r = newFixedLengthResponse(partial ? Response.Status.PARTIAL_CONTENT : Response.Status.OK,
                    "application/octet-stream", in, count);
            if (partial) {
                r.addHeader("Content-Range", "bytes " + start + "-" + end + "/" + length);
            }
            r.addHeader("Accept-Ranges", "bytes");
            return r;
        } catch (IOException e) {
            e.printStackTrace();
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, e.getMessage());
        }
    }
}
