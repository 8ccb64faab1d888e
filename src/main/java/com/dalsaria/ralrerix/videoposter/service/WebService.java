/*
 * Runs an embedded HTTP server inside an Android Service that serves pages and static files from
 * the app's assets and accepts file uploads from a browser. start and stop send intents whose
 * actions are handled in onStartCommand; the start action fetches the FileAccessor and calls
 * startServer, which registers the routes and then binds a port on a background thread. Uploads
 * stream into a FileUploadHolder in a temporary directory, are checked for size, and are moved to
 * the FAST_FILE directory. Outcomes such as the bound address, busy ports and finished uploads are
 * posted as RxFastFileEvent objects on RxBus2, which ServerOperateManager relays to listeners.
 */
package com.dalsaria.ralrerix.videoposter.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.dalsaria.ralrerix.videoposter.provider.bll.application.ProviderApplication;
import com.dalsaria.ralrerix.videoposter.provider.dal.file.FileAccessor;
import com.dalsaria.ralrerix.videoposter.provider.dal.file.FileStructure;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.event.RxFastFileEvent;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.NetUtils;
import com.ralrerix.async.AsyncServer;
import com.ralrerix.async.http.NameValuePair;
import com.ralrerix.async.http.body.MultipartFormDataBody;
import com.ralrerix.async.http.body.UrlEncodedFormBody;
import com.ralrerix.async.http.server.AsyncHttpServer;
import com.ralrerix.async.http.server.AsyncHttpServerRequest;
import com.ralrerix.async.http.server.AsyncHttpServerResponse;
import com.ralrerix.async.http.server.HttpServerRequestCallback;
import com.ralrerix.ralrerix_base_support.rxbus.RxBus2;
import com.zenderex.godzilla.utlis.FileUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONArray;

public class WebService extends Service {

    private static final String BINARY_CONTENT_TYPE = "application/octet-stream";
    private static final String JS_CONTENT_TYPE = "application/javascript";
    private static final String CSS_CONTENT_TYPE = "text/css;charset=utf-8";
    private static final String TEXT_CONTENT_TYPE = "text/html;charset=utf-8";
    private static final String MP3_CONTENT_TYPE = "audio/mp3";
    private static final String MP4_CONTENT_TYPE = "video/mpeg4";
    private static final String JPG_CONTENT_TYPE = "image/jpeg";
    private static final String PNG_CONTENT_TYPE = "image/png";
    private static final String SVG_CONTENT_TYPE = "image/svg+xml";
    private static final String WOFF_CONTENT_TYPE = "application/x-font-woff";
    private static final String TTF_CONTENT_TYPE = "application/x-font-truetype";
    private static final String EOT_CONTENT_TYPE = "image/vnd.ms-fontobject";
    private static final String SWF_CONTENT_TYPE = "application/x-shockwave-flash";

    /**
     * Intent actions that tell onStartCommand whether start or stop was requested; being
     * package-private, they can only be referenced from this package.
     */
    static final String ACTION_START_WEB_SERVICE = "com.dalsaria.videoposter.action.START_WEB_SERVICE";
    static final String ACTION_STOP_WEB_SERVICE = "com.dalsaria.videoposter.action.STOP_WEB_SERVICE";

    /**
     * Both are created in the constructor and stopped in onDestroy; mAsyncServer is the one passed
     * to server.listen in startServer.
     */
    private AsyncHttpServer server;
    private AsyncServer mAsyncServer;
    private static final String FILE_ENTRY_PC = "index.html";
    private static final String FILE_ENTRY_APP = "index_app.html";
    private static final String FILE_DIRECTORY = "video/";
    private FileAccessor fileAccessor;// 提供文件管理的功能

    /**
     * If any query parameter name contains this text, the root route serves the app page instead
     * of the PC page.
     */
    public static final String REQUEST_APP_FILE = "request_app_file";

    /**
     * Prefix for the root, files and magnet routes; with "/" they become "/", "/files" and
     * "/magnet".
     */
    private String mRootPath = "/";

    public WebService() {
        server = new AsyncHttpServer();
        mAsyncServer = new AsyncServer();
    }

    /*************************** 静态方法区 **********************************/
    static void start(Context context) {
        Intent intent = new Intent(context, WebService.class);
        intent.setAction(WebService.ACTION_START_WEB_SERVICE);
        context.startService(intent);
    }

    /**
     * Uses startService rather than stopService so the stop action arrives in onStartCommand,
     * which calls stopSelf and so leads to onDestroy.
     */
    static void stop(Context context) {
        Intent intent = new Intent(context, WebService.class);
        intent.setAction(WebService.ACTION_STOP_WEB_SERVICE);
        context.startService(intent);
    }

    /******************************* 生命周期区 ***********************************/
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Only a non-null intent carrying one of the two actions does anything. The FileAccessor is
     * fetched before startServer because the upload handler and FileUploadHolder read it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            if (WebService.ACTION_START_WEB_SERVICE.equals(action)) {
                fileAccessor = ProviderApplication.getInstance().providerApplicationComponent
                    .providerFileAccessor();
                startServer();
            } else if (WebService.ACTION_STOP_WEB_SERVICE.equals(action)) {
                // 调用了退出 将关闭服务器
                stopSelf();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Stops the HTTP server and its AsyncServer so neither keeps running after the service ends.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (server != null) {
            server.stop();
        }
        if (mAsyncServer != null) {
            mAsyncServer.stop();
        }
    }

    /**
     * Routes are registered on the calling thread before the listening thread starts, so they are
     * all in place when the port opens.
     */
    private void startServer() {

        // 匹配/images
        server.get("/images/.*", new HttpServerRequestCallback() {
            @Override
            public void onRequest(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
                sendResources(request, response, WebService.FILE_DIRECTORY);
            }
        });

        // 匹配/scripts
        server.get("/scripts/.*", new HttpServerRequestCallback() {
            @Override
            public void onRequest(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
                sendResources(request, response, WebService.FILE_DIRECTORY);
            }
        });

        // 匹配/css
        server.get("/css/.*", new HttpServerRequestCallback() {
            @Override
            public void onRequest(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
                sendResources(request, response, WebService.FILE_DIRECTORY);
            }
        });

        // 匹配根目录：主界面
        server.get(mRootPath, (request, response) -> {
            // For example, "/?request_app_file=1" matches and returns video/index_app.html from
            // assets; a request with no such parameter gets video/index.html, and a failed asset
            // read answers 500.
            try {
                boolean isRequestApp = false;
                for (NameValuePair nameValuePair : request.getQuery()) {
                    if (nameValuePair.getName().contains(REQUEST_APP_FILE)) {
                        isRequestApp = true;
                        break;
                    }
                }
                if (isRequestApp) {
                    response.send(getIndexContent(FILE_DIRECTORY + FILE_ENTRY_APP));
                } else {
                    response.send(getIndexContent(FILE_DIRECTORY + FILE_ENTRY_PC));
                }
            } catch (IOException e) {
                e.printStackTrace();
                response.code(500).end();
            }
        });

        // Answers with an empty JSON array, "[]", on every request.
        server.get(mRootPath + "files", (request, response) -> {
            response.send(new JSONArray().toString());
        });

        // Reads the url field of the form body and posts it as a success event, built by the same
        // factory a finished upload uses, then answers 200.
        server.post(mRootPath + "magnet", (request, response) -> {
            request.getHeaders();
            UrlEncodedFormBody body = (UrlEncodedFormBody) request.getBody();
            String url = body.get().getString("url");
            RxBus2.get().post(RxFastFileEvent.createSuccessRxFastFileEvent(url));
            response.code(200).end();
        });


        // Handles a multipart upload. setFileName is what opens the output stream, so the name
        // field has to come before the file part; bytes arriving earlier are counted in totalSize
        // but not stored.
        server.post(mRootPath + "files", (request, response) -> {
            FileUploadHolder holder = new FileUploadHolder();
            MultipartFormDataBody body = (MultipartFormDataBody) request.getBody();
            body.setMultipartCallback(part -> {
                // Each chunk of a file part is appended to the holder, and its buffer is then
                // recycled.
                if (part.isFile()) {
                    body.setDataCallback((emitter, bb) -> {
                        holder.write(bb.getAllByteArray());
                        bb.recycle();
                    });
                } else {
                    // A field part installs the name-decoding callback only when no data callback
                    // is set yet, so once the file part's writer is in place it stays for later
                    // parts. Each field chunk is URL-decoded as UTF-8, e.g. "my%20clip.mp4"
                    // becomes "my clip.mp4".
                    if (body.getDataCallback() == null) {
                        body.setDataCallback((emitter, bb) -> {
                            try {
                                String fileName = URLDecoder.decode(new String(bb.getAllByteArray()), "UTF-8");
                                holder.setFileName(fileName);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            bb.recycle();
                        });
                    }
                }
            });
            // Runs when the request ends. reset closes the stream first so buffered bytes reach
            // disk before the length check. An empty path means no name arrived or isInsideDir
            // rejected it, and the request is answered with 500.
            request.setEndCallback(e -> {
                holder.reset();
                String receivedFilePath = holder.getReceivedFilePath();
                long fileSize = holder.totalSize;
                if (TextUtils.isEmpty(receivedFilePath)) {
                    response.code(500).end();
                    return;
                }
                File file = new File(receivedFilePath);
                file.length();
                // Compares the bytes counted by write with the length on disk; e.g. 1048576
                // counted but 1040000 on disk deletes the temp file and answers 500.
                if (!file.exists() || fileSize != file.length()) {
                    file.delete();
                    response.code(500).end();
                    return;
                }
                boolean isUploadSuccess = false;
                // Creates the FAST_FILE directory on demand; if it still does not exist, the temp
                // file is deleted and 500 is returned.
                boolean exists = fileAccessor.getDir(FileStructure.FAST_FILE).exists();
                if (!exists) {
                    exists = fileAccessor.getDir(FileStructure.FAST_FILE).mkdirs();
                }
                if (exists) {
                    // 文件夹存在且创建成功
                    File diskFile = new File(fileAccessor.getDir(FileStructure.FAST_FILE), file.getName());
                    // 移动到指定文件夹下
                    isUploadSuccess = FileUtils.moveFile(file, diskFile);
                    // On a successful move the 200 is sent first, then a success event carrying
                    // the final path inside FAST_FILE is posted; a failed move deletes the temp
                    // file and answers 500.
                    if (isUploadSuccess) {
                        response.code(200).end();
                        RxBus2.get().post(RxFastFileEvent.createSuccessRxFastFileEvent(diskFile.getAbsolutePath()));
                    } else {
                        file.delete();
                        response.code(500).end();
                    }
                } else {
                    file.delete();
                    response.code(500).end();
                }
            });
        });

        // Port probing and listen run on a thread named T-StartServer, so onStartCommand returns
        // without waiting. Probing starts at 5600 and steps up by one for at most ten tries,
        // posting a PORT_OCCUPIED event for each busy port: with 5600 and 5601 in use, two such
        // events are posted and the server listens on 5602.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // try 10 times for find port
                int port = 5600;
                for (int i = 0; i < 10; i++, port++) {
                    if (NetUtils.isLocalPortInUse(port)) {
                        RxBus2.get().post(new RxFastFileEvent(RxFastFileEvent.TYPE_PORT_OCCUPIED));
                        continue;
                    }
                    break;
                }
                // After listen, an event built from the local IP address and the chosen port is
                // posted for listeners.
                server.listen(mAsyncServer, port);
                // ok send data to client
                RxBus2.get().post(new RxFastFileEvent(NetUtils.getLocalIpAddress(), port));
            }
        }, "T-StartServer").start();
    }

    /**
     * Reads a whole asset into memory in 10 KB chunks and decodes it as UTF-8. Read errors are
     * logged and rethrown so the root route can answer 500, and the stream is closed on both
     * paths.
     */
    private String getIndexContent(String indexPage) throws IOException {
        BufferedInputStream mInputStream = null;
        try {
            mInputStream = new BufferedInputStream(getAssets().open(indexPage));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[10 * 1024];
            int len;
            while ((len = mInputStream.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            return new String(out.toByteArray(), "utf-8");
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (mInputStream != null) {
                try {
                    mInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 统一处理返回数据
     */
    private void sendResources(AsyncHttpServerRequest request, AsyncHttpServerResponse response, String directory) {
        try {
            // Example: "/css/main%20v2.css?v=3" becomes "css/main v2.css" once "%20" is replaced,
            // the leading slash dropped and the query cut. It gets text/css and is opened as asset
            // "video/css/main v2.css". Only "%20" is decoded, and any IOException, such as a
            // missing asset, gives 404.
            String path = request.getPath().replace("%20", " ");
            // assets根目录下的文件
            if (path.startsWith("/")) {
                path = path.substring(1);
            }
            int idx = path.indexOf("?");
            // A "?" at index 0 is left in the path.
            if (idx > 0) {
                path = path.substring(0, path.indexOf("?"));
            }
            // A content type is set here only for a known extension.
            if (!TextUtils.isEmpty(getContentTypeByResourceName(path))) {
                response.setContentType(getContentTypeByResourceName(path));
            }
            path = directory + path;
            BufferedInputStream bis = new BufferedInputStream(getAssets().open(path));
            // The length handed to sendStream is taken from available() on the freshly opened
            // asset stream.
            response.sendStream(bis, bis.available());
        } catch (IOException e) {
            e.printStackTrace();
            response.code(404).end();
        }
    }

    /**
     * get MimeType
     */
    private String getContentTypeByResourceName(String pathWellEncoded) {
        // Matches on the file suffix only and is case-sensitive, so "logo.PNG" gets ""; ".jpg" and
        // ".jpeg" both map to image/jpeg. An empty string means the type is unknown.
        if (pathWellEncoded.endsWith(".css"))
            return CSS_CONTENT_TYPE;
        if (pathWellEncoded.endsWith(".js"))
            return JS_CONTENT_TYPE;
        if (pathWellEncoded.endsWith(".swf"))
            return SWF_CONTENT_TYPE;
        if (pathWellEncoded.endsWith(".png"))
            return PNG_CONTENT_TYPE;
        if (pathWellEncoded.endsWith(".jpg") || pathWellEncoded.endsWith(".jpeg"))
            return JPG_CONTENT_TYPE;
        if (pathWellEncoded.endsWith(".woff"))
            return WOFF_CONTENT_TYPE;
        if (pathWellEncoded.endsWith(".ttf"))
            return TTF_CONTENT_TYPE;
        if (pathWellEncoded.endsWith(".svg"))
            return SVG_CONTENT_TYPE;
        if (pathWellEncoded.endsWith(".eot"))
            return EOT_CONTENT_TYPE;
        if (pathWellEncoded.endsWith(".mp3"))
            return MP3_CONTENT_TYPE;
        if (pathWellEncoded.endsWith(".mp4"))
            return MP4_CONTENT_TYPE;
        return "";
    }

    /**
     * Holds the state of one upload: the temp file under FAST_FILE_TEMP, its open stream and the
     * byte count. One holder is created per POST to /files. Data callbacks call write, and the end
     * callback calls reset and then reads the path and count. It is an inner class because it
     * reads the service's fileAccessor.
     */
    public class FileUploadHolder {

        private File receivedFile;
        private String fileName;
        /**
         * Counts every byte passed to write, even when no stream is open; setFileName sets it back
         * to 0.
         */
        private long totalSize;
        private BufferedOutputStream fileOutPutStream;

        /**
         * Returns "" rather than null when no file was accepted, which the end callback treats as
         * failure.
         */
        public String getReceivedFilePath() {
            if (receivedFile == null) {
                return "";
            }
            return receivedFile.getAbsolutePath();
        }

        public BufferedOutputStream getFileOutPutStream() {
            return fileOutPutStream;
        }

        /**
         * Resets the count, makes sure the temp directory exists, and rejects names that resolve
         * outside it: "../../x" canonicalises outside FAST_FILE_TEMP, so receivedFile becomes null
         * and no stream is opened. Any open stream is closed before a new FileOutputStream creates
         * or truncates the file. If opening fails, the stream stays null and later writes are only
         * counted.
         */
        public void setFileName(String fileName) {
            this.fileName = fileName;
            totalSize = 0L;

            if (!fileAccessor.getDir(FileStructure.FAST_FILE_TEMP).exists()) {
                fileAccessor.getDir(FileStructure.FAST_FILE_TEMP).mkdirs();
            }
            File tempDir = fileAccessor.getDir(FileStructure.FAST_FILE_TEMP);
            File target = new File(tempDir, this.fileName);
            if (!isInsideDir(tempDir, target)) {
                reset();
                this.receivedFile = null;
                return;
            }
            this.receivedFile = target;
            receivedFile.getAbsolutePath();
            reset();

            try {
                fileOutPutStream = new BufferedOutputStream(new FileOutputStream(receivedFile));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }


        /**
         * Compares canonical paths, so "." and ".." segments and symlinks are resolved first. The
         * separator is appended to the directory path so a sibling such as "temp2" does not pass
         * as inside "temp". A failure to resolve counts as outside.
         */
        private boolean isInsideDir(File dir, File file) {
            try {
                String dirPath = dir.getCanonicalPath();
                String filePath = file.getCanonicalPath();
                String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
                return filePath.startsWith(prefix);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }

        /**
         * Closing flushes the buffered stream; a second call does nothing because the field is set
         * to null.
         */
        public void reset() {
            if (fileOutPutStream != null) {
                try {
                    fileOutPutStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            fileOutPutStream = null;
        }

        /**
         * Write errors are only logged, so a short file is caught later by the size check in the
         * end callback.
         */
        public void write(byte[] bytes) {
            if (fileOutPutStream != null) {
                try {
                    fileOutPutStream.write(bytes);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            totalSize += bytes.length;
        }
    }

}
