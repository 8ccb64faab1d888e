package com.dalsaria.player.streamserver.smb1.stream;

import com.dalsaria.player.streamserver.smb1.smb.SmbFile;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.List;
import java.util.Properties;

public class Streamer extends StreamServer {

    /**
     * Built lazily by getInstance and cleared by close.
     */
    private static Streamer instance;
    private static int PORT = 61234;
    /**
     * Computed once from PORT at class load, so checkPortState rebuilds it whenever it changes
     * PORT.
     */
    public static String URL = "http://127.0.0.1:" + PORT;
    private SmbFile file;
    protected List<SmbFile> extras;

    protected Streamer(int port) throws IOException {
        super(port, new File("."));
    }

    /**
     * Returns null if construction throws, leaving instance null so the next call tries again;
     * PORT is read only here, so a changed port takes effect only after close.
     */
    public static Streamer getInstance() {
        if (instance == null) {
            try {
                instance = new Streamer(PORT);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    // 连接失败时端口号加一并返回 false
    public static boolean checkPortState() {
        try {
            InetAddress inetAddress = InetAddress.getByName("127.0.0.1");
            // Succeeds only if something already accepts connections on PORT; the socket is closed
            // at once because only the attempt matters.
            Socket socket = new Socket(inetAddress, PORT);
            try {
                socket.close();
            } catch (IOException ignore) {
            }
        } catch (Throwable error) {
            error.printStackTrace();
            PORT ++;
            URL = "http://127.0.0.1:" + PORT;
            return false;
        }
        return true;
    }

    /**
     * serve reads both references on every request, so replacing them changes what later requests
     * can reach; extras may be null.
     */
    public void setStreamSrc(SmbFile file, List<SmbFile> extras) {
        this.file = file;
        this.extras = extras;
    }

    @Override
    public Response serve(String uri, String method, Properties header, Properties parms, Properties files) {
        SmbFile f = null;
        Response r = null;

        // 获取文件名
        // Null for "/" or anything shorter, which then matches no file and gives 404.
        String name = getNameFromPath(uri);

        try {
            // 查找文件
            if (file != null && file.getName().equals(name)) {
                f = file;
            } else if (extras != null) {
                for(SmbFile ex : extras) {
                    if(ex != null && ex.getName().equals(name)) {
                        f = ex;
                        break;
                    }
                }
            }

            // 找不到返回 404 提示
            if(f == null) {
                r = new Response("404 Not Found", "text/plain", null);
            } else {
                // 处理 RANGE 请求 
                long start = 0;
                long end = -1;
                String range = header.getProperty("range");
                if(range != null) {
                    if(range.startsWith("bytes=")) {
                        range = range.substring("bytes=".length());
                        // Both numbers are parsed only when a digit precedes '-'. "bytes=100-"
                        // keeps start 100 and leaves end at -1. A suffix form like "bytes=-500"
                        // gives start -500, counted back from the file's length below.
                        int minus = range.indexOf('-');
                        try {
                            if(minus > 0) {
                                start = Long.parseLong(range.substring(0, minus));
                                end = Long.parseLong(range.substring(minus+1));
                            } else if(minus == 0) {
                                start = -Long.parseLong(range.substring(1));
                            }
                        } catch (NumberFormatException ignore) {
                            ignore.printStackTrace();
                        }
                    }
                }
                StreamSource source = new StreamSource(f);

                // 文件 Tag
                long fileLength = source.length();
                // Example: "bytes=-500" on a 1000-byte file gives start 500; end stays -1 and
                // becomes 999 below, so 500 bytes go out as "bytes 500-999/1000".
                if(start < 0)
                    start = Math.max(0, fileLength + start);
                // The tag depends only on the request URI and the length, so it changes only when
                // one of them does.
                String etag = Integer.toHexString((uri+","+fileLength).hashCode());
                
                boolean ifRange = true;
                String sif = header.getProperty("if-range");
                // An If-Range value that differs from the tag drops the range, so the whole file
                // is sent unless If-None-Match matches.
                if(sif != null) {
                    if(!etag.equals(sif)) 
                        ifRange = false;
                }
                
                boolean ifNoneMatch = false;
                sif = header.getProperty("if-none-match");
                if(sif != null) 
                    ifNoneMatch = sif.equals("*") || sif.equals(etag);
                
                // A Range header without the "bytes=" prefix keeps start 0 and end -1, so it
                // yields a 206 over the whole file.
                if(ifRange && range != null && start>=0 && start<fileLength) {
                    if(ifNoneMatch) {
                        r = new Response("304 Not Modified", "text/plain", null);
                    } else {
                        // A missing end (below zero), or one past the last byte, runs to the last
                        // byte.
                        if(end<0 || end >= fileLength)
                            end = fileLength - 1;
                        long newLen = end - start + 1;
                        // A reversed range such as "bytes=500-100" gives 100 - 500 + 1 = -399,
                        // which is clamped to 0.
                        if (newLen < 0) newLen = 0;
                        
                        // Positioned before the response is built so the body begins at the first
                        // requested byte.
                        source.moveTo(start);

                        r = new Response("206 Partial Content", "application/octet-stream", source);
                        r.addHeader("Content-Length", ""+newLen);
                        r.addHeader("Content-Range", "bytes "+start+"-"+end+"/"+fileLength);
                    }
                } else if(ifRange && range!=null && start>=fileLength) {
                    r = new Response("416 Requested Range Not Satisfiable", "text/plain", null);
                    r.addHeader("Content-Range", "bytes */"+fileLength);
                } else if(range == null && ifNoneMatch) {
                    r = new Response("304 Not Modified", "text/plain", null);
                } else if(!ifRange && ifNoneMatch) {
                    r = new Response("304 Not Modified", "text/plain", null);
                } else {
                    source.reset();
                    r = new Response("200 OK", "application/octet-stream", source);
                    r.addHeader("Content-Length", ""+fileLength);
                }

                r.addHeader("ETag", etag);
            }
        } catch(IOException ioe) {
            ioe.printStackTrace();
            // Any IOException thrown inside the try becomes a 403 with no body.
            r =  new Response("403 Forbidden", "text/plain", null);
        }
        
        // Added to every response, including 404 and 403.
        r.addHeader("Connection", "Keep-Alive");
        r.addHeader("Accept-Ranges", "bytes");

        return r;
    }

    /**
     * Example: "/dir/movie.mkv" gives "movie.mkv"; a path with no slash is returned whole.
     */
    private static String getNameFromPath(String path) {
        if(path == null || path.length() < 2)  
            return null;
        
        int slash = path.lastIndexOf('/');
        if(slash == -1)
            return path;

        return path.substring(slash+1);
    }

    public static void close() {
        if (instance != null) {
            instance.stop();
            // Nulling instance makes getInstance build a new server on the current PORT.
            instance = null;
        }
    }
}
