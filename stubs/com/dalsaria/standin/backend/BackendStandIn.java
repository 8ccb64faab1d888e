// Stand-in for the app's own backend server (WebApiConstants' primary and standby hosts): a small
// HTTP server on loopback that answers the endpoints the app calls, from the data files beside
// this class (stubs/com/dalsaria/standin/backend/data) and from what it computes. Request
// parameter values arrive DES-encoded as the app's RequestSignAndEncryptInterceptor and
// VideoMatchRequest send them; the server decodes them to answer. It also serves the user agreement
// page of the agreement host (setting videoposter.host.agreement).
package com.dalsaria.standin.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public final class BackendStandIn {

    /** System properties that WebApiConstants reads for its primary and standby hosts. */
    public static final String PROP_HOST = "videoposter.host.api";
    public static final String PROP_STANDBY = "videoposter.host.api.standby";

    /** The standby host is this same server under this path prefix. */
    public static final String STANDBY_PREFIX = "/standby";

    /** DES key (and IV) of the app's parameter encoding (provider DesHelper.SECRET). */
    private static final String DES_KEY = "CHANGEME";

    private static final Gson GSON = new Gson();

    private static HttpServer server;
    private static String baseUrl;
    private static File dataDir;

    /** Every request served: which host, path, parameters as sent and decoded. */
    private static final List<Received> RECEIVED = new CopyOnWriteArrayList<>();
    /** Batch-match results by match id (uuid), for the second step of a scan. */
    private static final Map<String, JsonArray> MATCH_RESULTS = new ConcurrentHashMap<>();
    /** Paths answered with 500 for as long as they are in this set, as a failing backend would. */
    public static final Set<String> FAILING = ConcurrentHashMap.newKeySet();
    /** Baidu access tokens issued by refreshaccesstoken, besides the one of the data file. */
    private static final Map<String, String> BAIDU_TOKENS = new ConcurrentHashMap<>();

    private BackendStandIn() {
    }

    /**
     * Starts the server on a free loopback port (once), points both host properties at it and
     * returns its base URL.
     */
    public static synchronized String start() {
        if (server == null) {
            try {
                dataDir = findDataDir();
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                server.createContext("/", BackendStandIn::handle);
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "backend-stand-in");
                    t.setDaemon(true);
                    return t;
                }));
                server.start();
                baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
            } catch (IOException e) {
                throw new IllegalStateException("backend stand-in", e);
            }
        }
        System.setProperty(PROP_HOST, baseUrl);
        System.setProperty(PROP_STANDBY, baseUrl + STANDBY_PREFIX);
        System.setProperty("videoposter.host.agreement", baseUrl);
        return baseUrl;
    }

    public static final class Received {
        public final boolean standby;
        public final String path;
        public final Map<String, String> params;
        public final Map<String, String> raw;

        Received(boolean standby, String path, Map<String, String> params, Map<String, String> raw) {
            this.standby = standby;
            this.path = path;
            this.params = params;
            this.raw = raw;
        }
    }

    /** The requests served so far, oldest first. */
    public static List<Received> received() {
        return Collections.unmodifiableList(new ArrayList<>(RECEIVED));
    }

    private static File findDataDir() {
        String rel = "stubs/com/dalsaria/standin/backend/data";
        File dir = new File(System.getProperty("user.dir"), rel);
        if (!dir.isDirectory()) {
            dir = new File(rel);
        }
        return dir;
    }

    // ---------------------------------------------------------------- dispatch

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            boolean standby = path.startsWith(STANDBY_PREFIX + "/");
            if (standby) {
                path = path.substring(STANDBY_PREFIX.length());
            }
            Map<String, String> raw = readParams(exchange);
            Map<String, String> params = new LinkedHashMap<>();
            for (Map.Entry<String, String> e : raw.entrySet()) {
                params.put(e.getKey(), desDecode(e.getValue()));
            }
            RECEIVED.add(new Received(standby, path, params, raw));
            if (FAILING.contains(path)) {
                sendBytes(exchange, 500, "text/plain", "failing".getBytes(StandardCharsets.UTF_8));
                return;
            }

            if (path.startsWith("/img/")) {
                sendBytes(exchange, 200, "image/png", poster(path.substring("/img/".length())));
                return;
            }
            if (path.equals("/h5/agreement")) {
                // the agreement host (videoposter.host.agreement): the user agreement page
                path = "/pages/agreement.html";
            }
            if (path.startsWith("/files/") || path.startsWith("/pages/")) {
                File file = dataFile(path.startsWith("/files/") ? path.substring("/files/".length()) : path.substring(1));
                if (file == null) {
                    sendBytes(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    sendBytes(exchange, 200, file.getName().endsWith(".html") ? "text/html;charset=utf-8" : "application/octet-stream",
                            Files.readAllBytes(file.toPath()));
                }
                return;
            }
            JsonElement data;
            switch (path) {
                case "/v1/core/config":
                    data = readJson("config.json");
                    break;
                case "/v1/core/getPanList":
                    data = readJson("pan_list.json");
                    break;
                case "/v1/AiScraper/match":
                    data = match(params);
                    break;
                case "/v1/AiScraper/batchMatch":
                    data = batchMatch(params);
                    break;
                case "/v1/AiScraper/batchReporting":
                    data = batchReporting(params);
                    break;
                case "/v1/asset/searchsubtitle":
                    data = searchSubtitle(params);
                    break;
                case "/v1/baidu/loginUrl":
                    data = readJson("baidu_login.json");
                    break;
                case "/v1/baidu/refreshaccesstoken":
                    data = baiduRefresh(params);
                    break;
                case "/v1/baidu/getfiles":
                    data = baiduFiles(params);
                    break;
                case "/v1/baidu/getplaystream":
                    data = baiduPlayStream(params);
                    break;
                case "/v1/baidu/getFileMetas":
                    data = baiduFileMetas(params);
                    break;
                case "/v1/core/deviceTest":
                    data = deviceTest(exchange);
                    break;
                default:
                    sendJson(exchange, 404, reply(404, "no such endpoint: " + path, null));
                    return;
            }
            sendJson(exchange, 200, reply(0, "success", data));
        } catch (ApiError e) {
            sendJson(exchange, 200, reply(e.code, e.getMessage(), null));
        } catch (Exception e) {
            sendJson(exchange, 500, reply(500, String.valueOf(e), null));
        } finally {
            exchange.close();
        }
    }

    /** The device test's clips (DeviceTestResponse.Data): the stand-in's one sample clip under each name. */
    private static JsonElement deviceTest(HttpExchange exchange) {
        String clip = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/files/media/Sintel.2010.mkv";
        JsonObject data = new JsonObject();
        for (String key : new String[]{"url_1080p_h264", "url_1080p_h265", "url_4k_h264", "url_4k_h265", "url_4k_h265_60fps"}) {
            data.addProperty(key, clip);
        }
        return data;
    }

    private static final class ApiError extends Exception {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** The backend's answer: code (0 is success), msg and message, data. */
    private static JsonObject reply(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.addProperty("message", msg);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    // ---------------------------------------------------------------- AiScraper

    /**
     * Candidates for the manual re-match: params is a JSON list of {filename, md5, filePath};
     * each file gets up to num catalog entries that share a word with its name.
     */
    private static JsonElement match(Map<String, String> params) throws IOException {
        JsonArray files = parseArray(params.get("params"));
        int num = parseInt(params.get("num"), 10);
        JsonArray catalog = readJson("catalog.json").getAsJsonArray();
        JsonArray out = new JsonArray();
        for (JsonElement f : files) {
            JsonObject file = f.getAsJsonObject();
            String name = str(file, "filename");
            List<String> words = words(stripExtension(name));
            JsonArray candidates = new JsonArray();
            for (JsonElement c : catalog) {
                JsonObject entry = c.getAsJsonObject();
                List<String> titleWords = words(str(entry, "title"));
                titleWords.retainAll(words);
                if (!titleWords.isEmpty() && candidates.size() < num) {
                    JsonObject m = new JsonObject();
                    m.addProperty("title", str(entry, "title"));
                    m.addProperty("desc", str(entry, "desc"));
                    m.addProperty("area", str(entry, "area"));
                    m.addProperty("year", str(entry, "year"));
                    // the re-match dialog reads the kind by name: "movie" (film) or "tv"
                    int type = entry.get("type").getAsInt();
                    m.addProperty("type", type == 1 ? "movie" : type == 3 ? "tv" : type == 4 ? "anime" : "other");
                    m.addProperty("score", entry.get("score").getAsFloat());
                    m.addProperty("imgv", baseUrl + "/img/" + entry.get("id").getAsInt() + "_v.png");
                    m.addProperty("imgh", baseUrl + "/img/" + entry.get("id").getAsInt() + "_h.png");
                    m.add("genres", entry.get("genres"));
                    candidates.add(m);
                }
            }
            JsonObject d = new JsonObject();
            d.addProperty("filename", name);
            d.addProperty("md5", str(file, "md5"));
            d.add("match", candidates);
            out.add(d);
        }
        return out;
    }

    /**
     * First step of a scan (params: JSON list of scanned files): files whose name contains a
     * catalog title are matched, grouped by type into the library rows. Later (uuid: a match id
     * pushed to the scan's websocket): the rows found under that id.
     */
    private static JsonElement batchMatch(Map<String, String> params) throws IOException {
        String uuid = params.get("uuid");
        JsonObject data = new JsonObject();
        if (params.get("params") == null) {
            JsonArray rows = uuid == null ? null : MATCH_RESULTS.get(uuid);
            data.add("list", rows == null ? new JsonArray() : rows);
            return data;
        }
        JsonArray rows = rows(parseArray(params.get("params")),
                (fileName, entry) -> normalize(stripExtension(fileName)).contains(normalize(str(entry, "title"))));
        data.add("list", rows);
        return data;
    }

    /**
     * Files the scan could not match, reported with the scan's ws_id. The backend looks them up
     * again by shared title words; the rows it finds are kept under a new match id, which it then
     * pushes to that scan's websocket (type "match"), followed by "eof".
     */
    private static JsonElement batchReporting(Map<String, String> params) throws IOException {
        JsonArray files = parseArray(params.get("params"));
        String wsid = params.get("ws_id");
        JsonArray rows = rows(files, BackendStandIn::sharesTitleWords);
        String matchId = null;
        if (rows.size() > 0) {
            matchId = "match-" + UUID.randomUUID();
            MATCH_RESULTS.put(matchId, rows);
        }
        if (wsid != null && !wsid.isEmpty()) {
            final String id = matchId;
            Thread push = new Thread(() -> {
                if (id != null) {
                    pushToScan(wsid, "match", id);
                }
                pushToScan(wsid, "eof", "");
            }, "backend-stand-in-push");
            push.setDaemon(true);
            push.start();
        }
        JsonObject data = new JsonObject();
        data.addProperty("ws_id", wsid);
        data.addProperty("count", files.size());
        return data;
    }

    /** Sends a message to a scan's websocket through the scraper websocket server's push address. */
    private static void pushToScan(String wsid, String type, String data) {
        String http = System.getProperty("videoposter.host.scraperws.http");
        if (http == null || http.isEmpty()) {
            return;
        }
        try {
            String url = (http.endsWith("/") ? http : http + "/") + "push?wsid=" + URLEncoder.encode(wsid, "UTF-8")
                    + "&type=" + URLEncoder.encode(type, "UTF-8") + "&data=" + URLEncoder.encode(data, "UTF-8");
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.getResponseCode();
            connection.disconnect();
        } catch (IOException e) {
            // the scan's connection is gone: nothing to deliver
        }
    }

    private static boolean sharesTitleWords(String fileName, JsonObject entry) {
        List<String> titleWords = words(str(entry, "title"));
        titleWords.retainAll(words(stripExtension(fileName)));
        return !titleWords.isEmpty();
    }

    /**
     * The library rows for these scanned files: each file that the rule matches to a catalog entry
     * becomes an item of its entry's type, with the entry as its match.
     */
    private static JsonArray rows(JsonArray files, java.util.function.BiPredicate<String, JsonObject> rule) throws IOException {
        JsonArray catalog = readJson("catalog.json").getAsJsonArray();
        Map<Integer, JsonArray> byType = new LinkedHashMap<>();
        for (JsonElement f : files) {
            if (!f.isJsonObject()) {
                continue;
            }
            JsonObject file = f.getAsJsonObject();
            for (JsonElement c : catalog) {
                JsonObject entry = c.getAsJsonObject();
                if (!rule.test(fileName(file), entry)) {
                    continue;
                }
                int type = entry.get("type").getAsInt();
                JsonObject item = file.deepCopy();
                item.addProperty("type", type);
                if (!item.has("filename")) {
                    item.addProperty("filename", fileName(file));
                }
                JsonObject info = new JsonObject();
                info.addProperty("id", entry.get("id").getAsInt());
                info.addProperty("title", str(entry, "title"));
                info.addProperty("score", String.valueOf(entry.get("score").getAsFloat()));
                info.addProperty("desc", str(entry, "desc"));
                info.addProperty("cate", str(entry, "cate"));
                info.addProperty("imgv", baseUrl + "/img/" + entry.get("id").getAsInt() + "_v.png");
                info.addProperty("imgh", baseUrl + "/img/" + entry.get("id").getAsInt() + "_h.png");
                Matcher episode = Pattern.compile("(?i)e(\\d{1,3})").matcher(fileName(file));
                if (type == 3 && episode.find()) {
                    info.addProperty("episode", Integer.parseInt(episode.group(1)));
                }
                item.add("match", info);
                byType.computeIfAbsent(type, k -> new JsonArray()).add(item);
                break;
            }
        }
        JsonArray rows = new JsonArray();
        for (Map.Entry<Integer, JsonArray> e : byType.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("type", e.getKey());
            row.addProperty("title", typeTitle(e.getKey()));
            row.add("matchList", e.getValue());
            rows.add(row);
        }
        return rows;
    }

    private static String typeTitle(int type) {
        switch (type) {
            case 1:
                return "Film";
            case 3:
                return "TV";
            case 4:
                return "Anime";
            default:
                return "Other";
        }
    }

    // ---------------------------------------------------------------- subtitles

    /** Subtitle files of the data folder whose name shares a word with the video's name. */
    private static JsonElement searchSubtitle(Map<String, String> params) {
        List<String> words = words(stripExtension(params.getOrDefault("filename", "")));
        JsonArray list = new JsonArray();
        File[] files = new File(dataDir, "subtitles").listFiles();
        if (files != null) {
            java.util.Arrays.sort(files);
            for (File f : files) {
                List<String> w = words(stripExtension(f.getName()));
                w.retainAll(words);
                if (!w.isEmpty()) {
                    JsonObject s = new JsonObject();
                    s.addProperty("name", f.getName());
                    s.addProperty("path", baseUrl + "/files/subtitles/" + f.getName());
                    list.add(s);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    // ---------------------------------------------------------------- Baidu

    private static JsonObject baiduUser() throws IOException {
        return readJson("baidu_user.json").getAsJsonObject();
    }

    private static void checkBaiduToken(Map<String, String> params) throws IOException, ApiError {
        if (!baiduTokenValid(params)) {
            throw new ApiError(111, "access token invalid");
        }
    }

    private static boolean baiduTokenValid(Map<String, String> params) throws IOException {
        String token = params.get("access_token");
        return token != null && (token.equals(str(baiduUser(), "access_token")) || BAIDU_TOKENS.containsKey(token));
    }

    /** Baidu's answer to a token it no longer takes (-6: identity check failed), passed on by the backend. */
    private static JsonObject baiduErrno(int errno) {
        JsonObject data = new JsonObject();
        data.addProperty("errno", errno);
        data.addProperty("request_id", System.nanoTime());
        return data;
    }

    /** A new access token for the account whose refresh token is given. */
    private static JsonElement baiduRefresh(Map<String, String> params) throws IOException, ApiError {
        JsonObject user = baiduUser();
        if (!str(user, "refresh_token").equals(params.get("refresh_token"))) {
            throw new ApiError(112, "refresh token invalid");
        }
        String token = "token-" + UUID.randomUUID();
        BAIDU_TOKENS.put(token, params.getOrDefault("bd_id", ""));
        user.addProperty("access_token", token);
        user.addProperty("expire_time", System.currentTimeMillis() / 1000 + 30L * 24 * 3600);
        return user;
    }

    /** The entries of a folder of the account's disk ("/" when no path is given). */
    private static JsonElement baiduFiles(Map<String, String> params) throws IOException, ApiError {
        if (!baiduTokenValid(params)) {
            return baiduErrno(-6);
        }
        String dir = params.getOrDefault("path", "/");
        JsonArray list = new JsonArray();
        for (JsonElement e : readJson("baidu_files.json").getAsJsonArray()) {
            JsonObject f = e.getAsJsonObject();
            String p = str(f, "path");
            String parent = p.substring(0, p.lastIndexOf('/'));
            if ((parent.isEmpty() ? "/" : parent).equals(dir)) {
                JsonObject entry = f.deepCopy();
                entry.remove("content");
                entry.addProperty("server_filename", p.substring(p.lastIndexOf('/') + 1));
                list.add(entry);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("errno", 0);
        data.addProperty("request_id", System.nanoTime());
        data.add("list", list);
        return data;
    }

    private static JsonObject baiduFile(String key, String value) throws IOException, ApiError {
        for (JsonElement e : readJson("baidu_files.json").getAsJsonArray()) {
            JsonObject f = e.getAsJsonObject();
            if (value != null && value.equals(str(f, key))) {
                return f;
            }
        }
        throw new ApiError(113, "no such file: " + value);
    }

    /** The playing address of a file: its content served by this stand-in. */
    private static JsonElement baiduPlayStream(Map<String, String> params) throws IOException, ApiError {
        if (!baiduTokenValid(params)) {
            return baiduErrno(-6);
        }
        JsonObject f = baiduFile("path", params.get("path"));
        JsonObject data = new JsonObject();
        data.addProperty("errno", 0);
        data.addProperty("request_id", System.nanoTime());
        data.addProperty("videoUrl", baseUrl + "/files/" + str(f, "content"));
        return data;
    }

    /** Download entries of a file id. */
    private static JsonElement baiduFileMetas(Map<String, String> params) throws IOException, ApiError {
        checkBaiduToken(params);
        JsonObject f = baiduFile("fs_id", params.get("fs_id"));
        JsonObject info = new JsonObject();
        String p = str(f, "path");
        info.addProperty("filename", p.substring(p.lastIndexOf('/') + 1));
        info.addProperty("category", f.get("category").getAsInt());
        info.addProperty("isdir", f.get("isdir").getAsInt());
        info.addProperty("size", f.get("size").getAsLong());
        // a download link carries its own query, as Baidu's do; the app appends "&access_token=..."
        info.addProperty("dlink", baseUrl + "/files/" + str(f, "content") + "?fid=" + str(f, "fs_id"));
        JsonArray out = new JsonArray();
        out.add(info);
        return out;
    }

    // ---------------------------------------------------------------- images

    /** A poster (name "ID_v.png", 200x300) or backdrop ("ID_h.png", 320x180) in a colour of its id. */
    private static byte[] poster(String name) throws IOException {
        Matcher m = Pattern.compile("(\\d+)_([vh])\\.png").matcher(name);
        int id = m.matches() ? Integer.parseInt(m.group(1)) : 0;
        boolean vertical = !m.matches() || "v".equals(m.group(2));
        BufferedImage image = new BufferedImage(vertical ? 200 : 320, vertical ? 300 : 180, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((id * 0.17f) % 1f, 0.55f, 0.75f));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- helpers

    private static Map<String, String> readParams(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            parseForm(query, params);
        }
        byte[] body = readAll(exchange.getRequestBody());
        if (body.length > 0) {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                    params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            } else {
                parseForm(text, params);
            }
        }
        return params;
    }

    private static void parseForm(String text, Map<String, String> into) throws IOException {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(k, v);
        }
    }

    /** The DES/CBC/PKCS5 + Base64 decoding of the app's parameter values; the value itself when it is not such a text. */
    static String desDecode(String value) {
        try {
            byte[] key = DES_KEY.getBytes(StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DES"), new IvParameterSpec(key));
            return new String(cipher.doFinal(Base64.getDecoder().decode(value)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return value;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * A data file as JSON; "${property:default}" in it is replaced by that system property (or
     * the default), and "${base}" by this server's base URL.
     */
    private static JsonElement readJson(String name) throws IOException {
        String text = new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("\\$\\{([^}:]+)(?::([^}]*))?}").matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String value = "base".equals(m.group(1)) ? baseUrl
                    : System.getProperty(m.group(1), m.group(2) == null ? "" : m.group(2));
            m.appendReplacement(sb, Matcher.quoteReplacement(value));
        }
        m.appendTail(sb);
        return JsonParser.parseString(sb.toString());
    }

    /** A file under the data folder, or null when the path leaves it or the file is missing. */
    private static File dataFile(String relative) throws IOException {
        File file = new File(dataDir, relative).getCanonicalFile();
        if (!file.getPath().startsWith(dataDir.getCanonicalPath() + File.separator) || !file.isFile()) {
            return null;
        }
        return file;
    }

    private static JsonArray parseArray(String json) {
        if (json == null || json.trim().isEmpty()) {
            return new JsonArray();
        }
        JsonElement e = JsonParser.parseString(json);
        return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String fileName(JsonObject file) {
        String name = str(file, "filename");
        if (name.isEmpty()) {
            String p = str(file, "filePath");
            name = p.substring(p.lastIndexOf('/') + 1);
        }
        return name;
    }

    private static String stripExtension(String name) {
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    private static String normalize(String s) {
        return s.toLowerCase(Locale.ROOT).replaceAll("[^\\p{L}\\p{N}]+", "");
    }

    private static List<String> words(String s) {
        List<String> out = new ArrayList<>();
        for (String w : s.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
            if (w.length() > 1 && !w.matches("\\d+")) {
                out.add(w);
            }
        }
        return out;
    }

    private static void sendJson(HttpExchange exchange, int status, JsonObject body) throws IOException {
        sendBytes(exchange, status, "application/json;charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
