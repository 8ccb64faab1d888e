// Stand-in for the cloud disks' sign-in and file APIs (Aliyun Drive open API, 115 open API,
// Tianyi Cloud open API): one small HTTP server on loopback, keyed by path, answering the
// endpoints that the app's requests call. The app's HttpClient maps each API host through the
// system property videoposter.host.<host>; start() points those properties here. File lists come
// from the data files beside this class (stubs/com/dalsaria/standin/cloud/data); a QR login is
// approved on the second status poll; VIP answers are "not VIP" (only a test may switch them).
package com.dalsaria.standin.cloud;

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
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class CloudStandIn {

    /** The API hosts of the app's cloud requests; each gets videoposter.host.<host>. */
    public static final String[] HOSTS = {
            "open.aliyundrive.com", "openapi.alipan.com",
            "passportapi.115.com", "qrcodeapi.115.com", "proapi.115.com",
            "open.e.189.cn", "api.cloud.189.cn",
    };

    private static final Gson GSON = new Gson();

    private static HttpServer server;
    private static String baseUrl;
    private static File dataDir;

    /** Every request served: "METHOD path body-or-query". */
    public static final List<String> REQUESTS = new CopyOnWriteArrayList<>();
    /** Status polls per QR session id. */
    private static final Map<String, Integer> POLLS = new ConcurrentHashMap<>();
    /** Access tokens issued (valid ones). */
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();

    /** Ali VIP identity that getVipInfo answers: "member" (not VIP) unless a test sets another. */
    public static volatile String aliVipIdentity = "member";
    /** Ali trial state of the 1080p feature: null = as the data file says. */
    public static volatile String aliTrialStatus;
    private static volatile long aliTrialStart;

    private CloudStandIn() {
    }

    /** Starts the server on a free loopback port (once), points the host properties at it, returns its base URL. */
    public static synchronized String start() {
        if (server == null) {
            try {
                dataDir = findDataDir();
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                server.createContext("/", CloudStandIn::handle);
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "cloud-stand-in");
                    t.setDaemon(true);
                    return t;
                }));
                server.start();
                baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
            } catch (IOException e) {
                throw new IllegalStateException("cloud stand-in", e);
            }
        }
        for (String host : HOSTS) {
            System.setProperty("videoposter.host." + host, baseUrl);
        }
        return baseUrl;
    }

    /** Clears the host properties, the recorded requests and what a test switched. */
    public static synchronized void reset() {
        for (String host : HOSTS) {
            System.clearProperty("videoposter.host." + host);
        }
        REQUESTS.clear();
        aliVipIdentity = "member";
        aliTrialStatus = null;
    }

    public static String baseUrl() {
        return baseUrl;
    }

    private static File findDataDir() {
        String rel = "stubs/com/dalsaria/standin/cloud/data";
        File dir = new File(System.getProperty("user.dir"), rel);
        return dir.isDirectory() ? dir : new File(rel);
    }

    private static JsonElement readJson(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- dispatch

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String body = readBody(exchange);
            Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
            REQUESTS.add(exchange.getRequestMethod() + " " + path + " " + (body.isEmpty() ? String.valueOf(query) : body));
            if (path.startsWith("/ali/qr/") || path.startsWith("/115/qr/") || path.startsWith("/189/qr/")) {
                send(exchange, 200, "image/png", qrPng(path));
                return;
            }
            if (path.startsWith("/media/")) {
                send(exchange, 200, "video/mp4", path.getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonElement reply = path.endsWith(".action") || path.endsWith(".do") ? tianyi(exchange, path, parseForm(body), query)
                    : path.startsWith("/open/") || path.startsWith("/get/status") ? oneOneFive(exchange, path, parseForm(body), query) : ali(exchange, path, body);
            if (reply == null) {
                sendJson(exchange, 404, error("NotFound", "no such endpoint " + path));
                return;
            }
            sendJson(exchange, reply instanceof JsonObject && ((JsonObject) reply).has("__status") ? ((JsonObject) reply).remove("__status").getAsInt() : 200, reply);
        } catch (Exception e) {
            sendJson(exchange, 500, error("InternalError", String.valueOf(e)));
        } finally {
            exchange.close();
        }
    }

    // ---------------------------------------------------------------- Ali

    private static JsonElement ali(HttpExchange exchange, String path, String body) throws IOException {
        JsonObject in = body.startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
        switch (path) {
            case "/oauth/authorize/qrcode": {
                String sid = UUID.randomUUID().toString();
                POLLS.put(sid, 0);
                JsonObject o = new JsonObject();
                o.addProperty("qrCodeUrl", baseUrl + "/ali/qr/" + sid + ".png");
                o.addProperty("sid", sid);
                return o;
            }
            case "/oauth/access_token": {
                String grant = str(in, "grant_type");
                if ("refresh_token".equals(grant) ? !TOKENS.containsValue(str(in, "refresh_token")) && !str(in, "refresh_token").startsWith("ali-refresh-") : str(in, "code").isEmpty()) {
                    return status(400, error("InvalidParameter", "bad " + grant));
                }
                String token = "ali-token-" + UUID.randomUUID();
                String refresh = "ali-refresh-" + UUID.randomUUID();
                TOKENS.put(token, refresh);
                JsonObject o = new JsonObject();
                o.addProperty("accessToken", token);
                o.addProperty("refreshToken", refresh);
                o.addProperty("tokenType", "Bearer");
                o.addProperty("expires_in", "7200");
                return o;
            }
            case "/adrive/v1.0/user/getDriveInfo": {
                if (!authorized(exchange)) {
                    return unauthorized();
                }
                JsonObject o = new JsonObject();
                o.addProperty("user_name", "standin");
                o.addProperty("nick_name", "Stand-in user");
                o.addProperty("avatar", "");
                o.addProperty("default_drive_id", "drive-1");
                o.addProperty("resource_drive_id", "drive-2");
                o.addProperty("backup_drive_id", "drive-1");
                return o;
            }
            case "/adrive/v1.0/user/getSpaceInfo": {
                if (!authorized(exchange)) {
                    return unauthorized();
                }
                JsonObject space = new JsonObject();
                space.addProperty("used_size", 36507222016L);
                space.addProperty("total_size", 107374182400L);
                JsonObject o = new JsonObject();
                o.add("personal_space_info", space);
                return o;
            }
            case "/adrive/v1.0/openFile/list": {
                if (!authorized(exchange)) {
                    return unauthorized();
                }
                String parent = str(in, "parent_file_id");
                JsonElement items = readJson("ali_files.json").getAsJsonObject().get(parent.isEmpty() ? "root" : parent);
                JsonArray out = new JsonArray();
                if (items != null) {
                    for (JsonElement e : items.getAsJsonArray()) {
                        JsonObject item = e.getAsJsonObject().deepCopy();
                        item.addProperty("drive_id", str(in, "drive_id"));
                        item.addProperty("parent_file_id", parent);
                        out.add(item);
                    }
                }
                JsonObject o = new JsonObject();
                o.add("items", out);
                o.addProperty("next_marker", "");
                return o;
            }
            case "/adrive/v1.0/openFile/getVideoPreviewPlayInfo": {
                if (!authorized(exchange)) {
                    return unauthorized();
                }
                String fileId = str(in, "file_id");
                JsonArray tasks = new JsonArray();
                for (JsonElement e : readJson("ali_definitions.json").getAsJsonArray()) {
                    JsonObject task = e.getAsJsonObject().deepCopy();
                    task.addProperty("status", "finished");
                    task.addProperty("url", baseUrl + "/media/ali/" + fileId + "/" + str(task, "template_id") + ".m3u8");
                    tasks.add(task);
                }
                JsonObject meta = new JsonObject();
                meta.addProperty("duration", 888.0);
                meta.addProperty("width", 1920);
                meta.addProperty("height", 1080);
                JsonObject info = new JsonObject();
                info.addProperty("category", str(in, "category"));
                info.add("meta", meta);
                info.add("live_transcoding_task_list", tasks);
                info.add("live_transcoding_subtitle_task_list", new JsonArray());
                JsonObject o = new JsonObject();
                o.addProperty("drive_id", str(in, "drive_id"));
                o.addProperty("file_id", fileId);
                o.add("video_preview_play_info", info);
                return o;
            }
            case "/adrive/v1.0/openFile/getDownloadUrl": {
                if (!authorized(exchange)) {
                    return unauthorized();
                }
                JsonObject o = new JsonObject();
                o.addProperty("url", baseUrl + "/media/ali/" + str(in, "file_id"));
                o.addProperty("expiration", "2099-01-01T00:00:00.000Z");
                o.addProperty("method", "GET");
                return o;
            }
            case "/business/v1.0/vip/feature/list": {
                if (!authorized(exchange)) {
                    return unauthorized();
                }
                JsonObject o = new JsonObject();
                o.add("result", aliFeatures());
                return o;
            }
            case "/business/v1.0/vip/feature/trial": {
                if (!authorized(exchange)) {
                    return unauthorized();
                }
                if (!"allowTrial".equals(aliTrialState(features0()))) {
                    return status(400, error("TrialNotAllowed", "trial already used"));
                }
                aliTrialStatus = "onTrial";
                aliTrialStart = System.currentTimeMillis() / 1000;
                JsonObject f = aliFeatures().get(0).getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("trialStatus", str(f, "trialStatus"));
                o.addProperty("trialDuration", f.get("trialDuration").getAsLong());
                o.addProperty("trialStartTime", f.get("trialStartTime").getAsLong());
                return o;
            }
            case "/business/v1.0/user/getVipInfo": {
                if (!authorized(exchange)) {
                    return unauthorized();
                }
                JsonObject o = new JsonObject();
                o.addProperty("identity", aliVipIdentity);
                o.addProperty("thirdPartyVip", false);
                return o;
            }
            default:
                if (path.startsWith("/oauth/qrcode/") && path.endsWith("/status")) {
                    String sid = path.substring("/oauth/qrcode/".length(), path.length() - "/status".length());
                    Integer polls = POLLS.get(sid);
                    JsonObject o = new JsonObject();
                    if (polls == null) {
                        o.addProperty("status", "QRCodeExpired");
                        return o;
                    }
                    POLLS.put(sid, polls + 1);
                    // The phone scans on the first poll and approves on the second.
                    o.addProperty("status", polls == 0 ? "ScanSuccess" : "LoginSuccess");
                    if (polls > 0) {
                        o.addProperty("authCode", "ali-code-" + sid);
                        POLLS.remove(sid);
                    }
                    return o;
                }
                return null;
        }
    }

    // ---------------------------------------------------------------- Tianyi

    /** The QR login of Tianyi in progress (its parameters arrive XXTEA-encrypted): uuid and polls. */
    private static volatile String tianyiUuid;
    private static volatile int tianyiPolls;
    /** Tokens of the QR login (e189); the cloud API takes one as the refresh token of its own. */
    private static final java.util.Set<String> E189_TOKENS = ConcurrentHashMap.newKeySet();

    private static JsonElement tianyi(HttpExchange exchange, String path, Map<String, String> form, Map<String, String> query) throws IOException {
        JsonObject o = new JsonObject();
        switch (path) {
            case "/gw/qrLogin/getUuid.do":
                if (query.getOrDefault("paras", "").isEmpty() || query.getOrDefault("sign", "").isEmpty()) {
                    o.addProperty("result", -1);
                    o.addProperty("msg", "paras and sign required");
                    return o;
                }
                tianyiUuid = UUID.randomUUID().toString();
                tianyiPolls = 0;
                o.addProperty("result", 0);
                o.addProperty("uuid", tianyiUuid);
                o.addProperty("encryuuid", Integer.toHexString(tianyiUuid.hashCode()));
                return o;
            case "/gw/qrLogin/getUuidQrCodeImage.do":
                o.addProperty("result", tianyiUuid == null ? -1 : 0);
                o.addProperty("qrCodeImage", java.util.Base64.getEncoder().encodeToString(qrPng("/189/" + tianyiUuid)));
                return o;
            case "/gw/qrLogin/qrLoginPollingSubmit.do": {
                if (tianyiUuid == null) {
                    o.addProperty("result", -1);
                    o.addProperty("msg", "qr code expired");
                    return o;
                }
                o.addProperty("result", 0);
                // waiting for the scan on the first poll, signed in on the second
                if (tianyiPolls++ == 0) {
                    o.addProperty("status", -106);
                    return o;
                }
                tianyiUuid = null;
                String token = "e189-token-" + UUID.randomUUID();
                String refresh = "e189-refresh-" + UUID.randomUUID();
                E189_TOKENS.add(token);
                JsonObject data = new JsonObject();
                data.addProperty("timeStamp", String.valueOf(System.currentTimeMillis()));
                data.addProperty("accessToken", token);
                data.addProperty("atExpiresIn", 2592000);
                data.addProperty("refreshToken", refresh);
                data.addProperty("rfExpiresIn", 7776000);
                data.addProperty("openId", "189-open-id");
                data.addProperty("loginMode", 1);
                o.addProperty("status", 0);
                o.add("data", data);
                return o;
            }
            case "/open/oauth2/accessToken.action": {
                String refresh = form.getOrDefault("refreshToken", query.getOrDefault("refreshToken", ""));
                if (!TOKENS.containsValue(refresh) && !E189_TOKENS.contains(refresh)) {
                    o.addProperty("code", 40001);
                    o.addProperty("msg", "refreshToken invalid");
                    return o;
                }
                TOKENS.values().remove(refresh);
                String token = "189-token-" + UUID.randomUUID();
                String next = "189-refresh-" + UUID.randomUUID();
                TOKENS.put(token, next);
                JsonObject data = new JsonObject();
                data.addProperty("accessToken", token);
                data.addProperty("expiresIn", 2592000);
                data.addProperty("refreshToken", next);
                o.addProperty("code", 0);
                o.add("data", data);
                return o;
            }
            default:
                break;
        }
        String token = exchange.getRequestHeaders().getFirst("AccessToken");
        if (token == null || !TOKENS.containsKey(token)) {
            o.addProperty("res_code", 11);
            o.addProperty("res_message", "InvalidAccessToken");
            return o;
        }
        JsonObject drive = readJson("189_files.json").getAsJsonObject();
        o.addProperty("res_code", 0);
        o.addProperty("res_message", "");
        switch (path) {
            case "/open/user/getUserInfo.action":
                o.addProperty("loginName", "standin@189.cn");
                o.addProperty("capacity", 32212254720L);
                o.addProperty("available", 30064771072L);
                o.addProperty("orderAmount", 0);
                return o;
            case "/open/user/getUserInfoExt.action":
                o.addProperty("nickName", "Stand-in Tianyi user");
                o.addProperty("headPortraitUrl", "");
                return o;
            case "/open/file/listFiles.action": {
                JsonObject folder = drive.getAsJsonObject(query.getOrDefault("folderId", "-11"));
                JsonArray files = new JsonArray();
                JsonArray folders = folder == null ? new JsonArray() : folder.getAsJsonArray("folders");
                int mediaType = Integer.parseInt(query.getOrDefault("mediaType", "0"));
                if (folder != null) {
                    for (JsonElement f : folder.getAsJsonArray("files")) {
                        if (mediaType == 0 || f.getAsJsonObject().get("mediaType").getAsInt() == mediaType) {
                            files.add(f);
                        }
                    }
                }
                JsonObject list = new JsonObject();
                list.addProperty("count", files.size() + folders.size());
                list.add("fileList", files);
                list.add("folderList", folders);
                o.add("fileListAO", list);
                return o;
            }
            case "/open/file/searchFiles.action": {
                Map<String, String> p = form.isEmpty() ? query : form;
                String name = p.getOrDefault("filename", ".");
                int mediaType = Integer.parseInt(p.getOrDefault("mediaType", "0"));
                JsonArray files = new JsonArray();
                for (Map.Entry<String, JsonElement> folder : drive.entrySet()) {
                    for (JsonElement f : folder.getValue().getAsJsonObject().getAsJsonArray("files")) {
                        JsonObject file = f.getAsJsonObject();
                        if ((mediaType == 0 || file.get("mediaType").getAsInt() == mediaType)
                                && (".".equals(name) || str(file, "name").toLowerCase(java.util.Locale.ROOT).contains(name.toLowerCase(java.util.Locale.ROOT)))) {
                            files.add(file);
                        }
                    }
                }
                o.addProperty("count", files.size());
                o.add("fileList", files);
                return o;
            }
            case "/open/file/getFileDownloadUrl.action":
                o.addProperty("fileDownloadUrl", baseUrl + "/media/189/" + query.getOrDefault("fileId", ""));
                return o;
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- 115

    /** PKCE code challenges by device-code uid, and the uids approved. */
    private static final Map<String, String> CHALLENGES = new ConcurrentHashMap<>();

    private static JsonElement oneOneFive(HttpExchange exchange, String path, Map<String, String> form, Map<String, String> query) throws IOException {
        switch (path) {
            case "/open/authDeviceCode": {
                if (form.getOrDefault("code_challenge", "").isEmpty() || !"sha256".equals(form.get("code_challenge_method"))) {
                    return o115(false, 40140101, "code_challenge required", null);
                }
                String uid = UUID.randomUUID().toString().replace("-", "");
                CHALLENGES.put(uid, form.get("code_challenge"));
                POLLS.put(uid, 0);
                JsonObject data = new JsonObject();
                data.addProperty("uid", uid);
                data.addProperty("time", System.currentTimeMillis() / 1000);
                data.addProperty("qrcode", baseUrl + "/115/scan/" + uid);
                data.addProperty("sign", Integer.toHexString(uid.hashCode()));
                return o115(true, 0, "", data);
            }
            case "/get/status/": {
                String uid = query.getOrDefault("uid", "");
                Integer polls = POLLS.get(uid);
                JsonObject o = new JsonObject();
                JsonObject data = new JsonObject();
                if (polls == null || !Integer.toHexString(uid.hashCode()).equals(query.get("sign"))) {
                    o.addProperty("state", 0);
                    o.addProperty("message", "expired");
                    return o;
                }
                POLLS.put(uid, polls + 1);
                // scanned on the first poll (waiting for the phone to confirm), approved on the second
                data.addProperty("status", polls == 0 ? 1 : 2);
                data.addProperty("msg", polls == 0 ? "Scanned; confirm on the phone" : "Signed in");
                o.addProperty("state", 1);
                o.add("data", data);
                return o;
            }
            case "/open/deviceCodeToToken": {
                String uid = form.getOrDefault("uid", "");
                String challenge = CHALLENGES.get(uid);
                Integer polls = POLLS.get(uid);
                if (challenge == null || polls == null || polls < 2 || !challenge.trim().equals(pkce(form.getOrDefault("code_verifier", "").trim()))) {
                    return o115(false, 40140110, "code_verifier does not match", null);
                }
                CHALLENGES.remove(uid);
                POLLS.remove(uid);
                return tokens115();
            }
            case "/open/refreshToken": {
                if (!TOKENS.containsValue(form.getOrDefault("refresh_token", ""))) {
                    return o115(false, 40140116, "refresh_token invalid", null);
                }
                TOKENS.values().remove(form.get("refresh_token"));
                return tokens115();
            }
            case "/open/user/info": {
                if (!authorized(exchange)) {
                    return asBoolean(o115(false, 40140125, "access_token invalid", null));
                }
                JsonObject data = new JsonObject();
                data.addProperty("user_id", "115001");
                data.addProperty("user_name", "Stand-in 115 user");
                data.addProperty("user_face_m", "");
                JsonObject space = new JsonObject();
                space.add("all_total", size115(2199023255552L));
                space.add("all_remain", size115(2194728288256L));
                space.add("all_use", size115(4294967296L));
                data.add("rt_space_info", space);
                JsonObject vip = new JsonObject();
                vip.addProperty("level_name", "");
                vip.addProperty("expire", "0");
                data.add("vip_info", vip);
                return asBoolean(o115(true, 0, "", data));
            }
            case "/open/ufile/files": {
                if (!authorized(exchange)) {
                    JsonObject o = o115(false, 0, "access_token invalid", null);
                    o.addProperty("code", "40140125");
                    return asBoolean(o);
                }
                String cid = query.getOrDefault("cid", "0");
                JsonElement items = readJson("115_files.json").getAsJsonObject().get(cid);
                JsonArray all = items == null ? new JsonArray() : items.getAsJsonArray();
                int offset = Integer.parseInt(query.getOrDefault("offset", "0"));
                int limit = Integer.parseInt(query.getOrDefault("limit", "100"));
                JsonArray page = new JsonArray();
                for (int i = offset; i < all.size() && i < offset + limit; i++) {
                    JsonObject item = all.get(i).getAsJsonObject().deepCopy();
                    item.addProperty("pid", cid);
                    item.addProperty("aid", "1");
                    page.add(item);
                }
                JsonObject o = o115(true, 0, "", null);
                o.add("data", page);
                o.addProperty("count", all.size());
                o.addProperty("offset", offset);
                o.addProperty("limit", limit);
                o.addProperty("cid", cid);
                return asBoolean(o);
            }
            case "/open/ufile/downurl": {
                if (!authorized(exchange)) {
                    return asBoolean(o115(false, 40140125, "access_token invalid", null));
                }
                String pickCode = form.getOrDefault("pick_code", "");
                JsonObject data = new JsonObject();
                for (Map.Entry<String, JsonElement> folder : readJson("115_files.json").getAsJsonObject().entrySet()) {
                    for (JsonElement e : folder.getValue().getAsJsonArray()) {
                        JsonObject item = e.getAsJsonObject();
                        if (pickCode.equals(str(item, "pc"))) {
                            JsonObject url = new JsonObject();
                            url.addProperty("url", baseUrl + "/media/115/" + str(item, "fid") + "/" + str(item, "fn"));
                            JsonObject file = new JsonObject();
                            file.add("url", url);
                            file.addProperty("file_name", str(item, "fn"));
                            file.addProperty("file_size", str(item, "fs"));
                            file.addProperty("pick_code", pickCode);
                            data.add(str(item, "fid"), file);
                        }
                    }
                }
                return asBoolean(o115(data.size() > 0, data.size() > 0 ? 0 : 50028, data.size() > 0 ? "" : "no such file", data));
            }
            default:
                return null;
        }
    }

    private static String pkce(String verifier) {
        try {
            byte[] digest = java.security.MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
            return java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(digest);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject tokens115() {
        String token = "115-token-" + UUID.randomUUID();
        String refresh = "115-refresh-" + UUID.randomUUID();
        TOKENS.put(token, refresh);
        JsonObject data = new JsonObject();
        data.addProperty("access_token", token);
        data.addProperty("refresh_token", refresh);
        data.addProperty("expires_in", 7200);
        return o115(true, 0, "", data);
    }

    private static JsonObject size115(long size) {
        JsonObject o = new JsonObject();
        o.addProperty("size", size);
        o.addProperty("size_format", String.format(java.util.Locale.ROOT, "%.1fGB", size / 1073741824.0));
        return o;
    }

    /** The file, user and download replies carry state as true/false. */
    private static JsonObject asBoolean(JsonObject o) {
        o.addProperty("state", o.get("state").getAsInt() == 1);
        return o;
    }

    private static JsonObject o115(boolean ok, int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("state", ok ? 1 : 0);
        o.addProperty("code", code);
        o.addProperty("message", message);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    private static JsonObject features0() throws IOException {
        return readJson("ali_features.json").getAsJsonArray().get(0).getAsJsonObject();
    }

    private static String aliTrialState(JsonObject feature) {
        String state = aliTrialStatus != null ? aliTrialStatus : str(feature, "trialStatus");
        if ("onTrial".equals(state) && aliTrialStart > 0
                && System.currentTimeMillis() / 1000 - aliTrialStart >= feature.get("trialDuration").getAsLong() * 60) {
            state = "endTrial";
        }
        return state;
    }

    /** The feature list of the data file, with the trial state kept here. */
    private static JsonArray aliFeatures() throws IOException {
        JsonArray out = new JsonArray();
        for (JsonElement e : readJson("ali_features.json").getAsJsonArray()) {
            JsonObject f = e.getAsJsonObject().deepCopy();
            f.addProperty("trialStatus", aliTrialState(f));
            f.addProperty("trialStartTime", aliTrialStart);
            out.add(f);
        }
        return out;
    }

    private static boolean authorized(HttpExchange exchange) {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth == null) {
            return false;
        }
        return TOKENS.containsKey(auth.startsWith("Bearer ") ? auth.substring(7) : auth);
    }

    private static JsonObject unauthorized() {
        return status(401, error("AccessTokenInvalid", "access token is invalid"));
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject status(int status, JsonObject o) {
        o.addProperty("__status", status);
        return o;
    }

    private static JsonObject error(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    static Map<String, String> parseForm(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                if (eq < 0) {
                    out.put(URLDecoder.decode(pair, "UTF-8"), "");
                } else {
                    out.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return out;
    }

    /** A QR-like picture: a grid of squares computed from the path, in a quiet zone. */
    private static byte[] qrPng(String path) throws IOException {
        int cells = 25, cell = 8, size = (cells + 4) * cell;
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        int seed = path.hashCode();
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int cx = x / cell - 2, cy = y / cell - 2;
                boolean dark = cx >= 0 && cy >= 0 && cx < cells && cy < cells && (((cx * 31 + cy * 17) ^ seed) & 4) != 0;
                image.setRGB(x, y, dark ? Color.BLACK.getRGB() : Color.WHITE.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange exchange, int status, JsonElement body) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The recorded requests whose line contains text. */
    public static List<String> requests(String text) {
        List<String> out = new ArrayList<>();
        for (String r : REQUESTS) {
            if (r.contains(text)) {
                out.add(r);
            }
        }
        return Collections.unmodifiableList(out);
    }
}
