/*
 * Stand-in for the ad server of the taltebex ad SDK (app.server.ServerUrls). It listens on
 * loopback and answers the SDK's endpoints in the formats the SDK reads: the SDK switch
 * (status/nexttime), the real-time placement and the material sync (AdConfig format: placements,
 * ads, content), the has-ad status, and the report endpoints (results, app, device, error, SQL
 * error), plus the third-party monitor URLs and the ad materials. The ads come from data/ads.json
 * and the material files beside it; every request it receives is recorded (encrypted parameters
 * decrypted with the app secret as the SDK's ParamEncryptor does).
 * Host settings: videoposter.host.ads and videoposter.host.adscdn; it sets the app's ad keys
 * (videoposter.ad.app_key, videoposter.ad.app_secret) to its test pair.
 */
package app.server.stub;

import com.dalsaria.taltebex.manager.DalsariaAdManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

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
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AdServerStandIn {

    /** One request the stand-in received. */
    public static final class Request {
        public final String path;
        public final Map<String, String> params;

        Request(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }

        @Override
        public String toString() {
            return path + " " + params;
        }
    }

    /** The test key pair that start() sets as the app's ad keys; the secret is 16 bytes, an AES-128 key. */
    public static final String APP_KEY = "test-app-key";
    public static final String APP_SECRET = "0123456789abcdef";

    private static HttpServer server;
    private static String baseUrl;
    private static final List<Request> REQUESTS = Collections.synchronizedList(new ArrayList<Request>());
    /** SDK switch answered to the SDK: 0 on, 1 off. */
    public static volatile int switchStatus = 0;
    /** Ad positions the server has no ad for. */
    private static final List<Integer> EMPTY_POSITIONS = Collections.synchronizedList(new ArrayList<Integer>());

    private AdServerStandIn() {
    }

    public static File dataDir() {
        return new File(System.getProperty("user.dir"), "stubs/app/server/stub/data");
    }

    /** Starts the stand-in on a free loopback port (once), points the SDK's hosts at it, returns its base URL. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", AdServerStandIn::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
            baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        System.setProperty("videoposter.host.ads", baseUrl);
        System.setProperty("videoposter.host.adscdn", baseUrl);
        // The app's ad keys (VideoPosterApplication.initAd): the stand-in's test pair, whose secret
        // decrypts the requests.
        System.setProperty("videoposter.ad.app_key", APP_KEY);
        System.setProperty("videoposter.ad.app_secret", APP_SECRET);
        return baseUrl;
    }

    /** Forgets the recorded requests and goes back to the switch on with every ad. */
    public static void reset() {
        REQUESTS.clear();
        EMPTY_POSITIONS.clear();
        switchStatus = 0;
    }

    public static void setNoAd(int adPosition) {
        EMPTY_POSITIONS.add(adPosition);
    }

    public static List<Request> requests() {
        synchronized (REQUESTS) {
            return new ArrayList<>(REQUESTS);
        }
    }

    /** The recorded requests whose path ends with pathEnd. */
    public static List<Request> requests(String pathEnd) {
        List<Request> found = new ArrayList<>();
        for (Request r : requests()) {
            if (r.path.endsWith(pathEnd) || r.path.startsWith(pathEnd)) {
                found.add(r);
            }
        }
        return found;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
            decryptKey(params);
            REQUESTS.add(new Request(path, params));

            if (path.startsWith("/material/")) {
                File file = new File(dataDir(), path.substring("/material/".length()));
                if (!file.isFile()) {
                    send(exchange, 404, "text/plain", "no such material".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
                }
                return;
            }
            if (path.startsWith("/monitor/")) {
                send(exchange, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.equals("/landing.html")) {
                send(exchange, 200, "text/html", Files.readAllBytes(new File(dataDir(), "landing.html").toPath()));
                return;
            }
            JSONObject answer = new JSONObject().put("code", 0).put("msg", "ok");
            if (path.endsWith("/v1/sdk/switch")) {
                answer.put("status", switchStatus).put("nexttime", System.currentTimeMillis() + 3600_000L);
            } else if (path.endsWith("/v1/ad/placement") || path.endsWith("/v1/ad/materials")) {
                fillAds(answer, position(params));
            } else if (path.endsWith("/v1/ad/status")) {
                answer.put("status", switchStatus == 0 && findAd(position(params)) != null);
            } else if (!path.startsWith("/v1/report/")) {
                send(exchange, 404, "application/json", new JSONObject().put("code", 404).toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static int position(Map<String, String> params) {
        try {
            return Integer.parseInt(params.get("adposition"));
        } catch (Exception e) {
            return -1;
        }
    }

    private static JSONObject findAd(int position) throws Exception {
        if (EMPTY_POSITIONS.contains(position)) {
            return null;
        }
        String text = new String(Files.readAllBytes(new File(dataDir(), "ads.json").toPath()), StandardCharsets.UTF_8)
                .replace("{BASE}", baseUrl);
        JSONArray ads = new JSONArray(text);
        for (int i = 0; i < ads.length(); i++) {
            if (ads.getJSONObject(i).getInt("adposition") == position) {
                return ads.getJSONObject(i);
            }
        }
        return null;
    }

    /** The placement and the advertisement of the position, in the AdConfig format; none while the switch is off. */
    private static void fillAds(JSONObject answer, int position) throws Exception {
        JSONArray placements = new JSONArray();
        JSONArray ads = new JSONArray();
        JSONObject ad = switchStatus == 0 ? findAd(position) : null;
        if (ad != null) {
            long adId = ad.getLong("adid");
            String url = baseUrl + "/material/" + ad.getString("material");
            byte[] material = Files.readAllBytes(new File(dataDir(), ad.getString("material")).toPath());
            String md5 = md5(material);
            // A video ad's cover image is its own file ("cover"); other ads use their material.
            String coverName = ad.optString("cover", ad.getString("material"));
            String coverUrl = baseUrl + "/material/" + coverName;
            String coverMd5 = md5(Files.readAllBytes(new File(dataDir(), coverName).toPath()));
            placements.put(new JSONObject()
                    .put("placementid", adId * 10)
                    .put("adid", adId)
                    .put("freqtype", 0)
                    .put("dailyfreq", 0)
                    .put("totalfreq", 0)
                    .put("adsign", "standin")
                    .put("appiconSwitch", "0")
                    .put("monitors", new JSONArray().put(new JSONObject()
                            .put("viewurl", baseUrl + "/monitor/view?adid=" + adId + "&ts=__TS__")
                            .put("clickurl", baseUrl + "/monitor/click?adid=" + adId + "&ts=__TS__"))));
            long now = System.currentTimeMillis();
            ads.put(new JSONObject()
                    .put("adid", adId)
                    .put("adtype", ad.getInt("adtype"))
                    .put("settlement", "CPM")
                    .put("seconds", ad.getInt("seconds"))
                    .put("opendate", now - 86_400_000L)
                    .put("closedate", now + 30L * 86_400_000L)
                    .put("clickable", ad.getInt("clickable"))
                    .put("clickparams", ad.getString("clickparams"))
                    .put("isfullscreen", 1)
                    .put("isshowad", ad.getInt("isshowad"))
                    .put("skiptime", ad.getInt("skiptime"))
                    .put("url", "")
                    .put("adposition", position)
                    .put("adfrom", 1)
                    .put("content", new JSONArray().put(new JSONObject()
                            .put("originalurl", url)
                            .put("originalmd5", md5)
                            .put("coverurl", coverUrl)
                            .put("covermd5", coverMd5)
                            .put("m3u8url", url)
                            .put("materialbyte", material.length))));
        }
        answer.put("adkey", "standin-key").put("placements", placements).put("ads", ads);
    }

    /** The SDK's encrypted "key" parameter: AES/CBC with the app secret, as ParamEncryptor writes it. */
    private static void decryptKey(Map<String, String> params) {
        String key = params.get("key");
        if (key == null || !key.matches("[0-9A-F]+")) {
            return;
        }
        try {
            byte[] iv = new byte[]{1, 2, 3, 4, 5, 6, 7, 8, 1, 2, 3, 4, 5, 6, 7, 8};
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(DalsariaAdManager.getInstance().getSecret(), "AES"),
                    new IvParameterSpec(iv));
            byte[] raw = new byte[key.length() / 2];
            for (int i = 0; i < raw.length; i++) {
                raw[i] = (byte) Integer.parseInt(key.substring(2 * i, 2 * i + 2), 16);
            }
            JSONObject json = new JSONObject(new String(cipher.doFinal(raw), StandardCharsets.UTF_8));
            for (java.util.Iterator<String> it = json.keys(); it.hasNext(); ) {
                String name = it.next();
                params.put(name, String.valueOf(json.get(name)));
            }
        } catch (Exception ignored) {
            // not encrypted with this app's secret: the raw parameters are kept
        }
    }

    private static void parseForm(String form, Map<String, String> params) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String md5(byte[] bytes) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            sb.append(String.format(Locale.US, "%02x", b));
        }
        return sb.toString();
    }

    private static String contentType(String name) {
        if (name.endsWith(".png")) {
            return "image/png";
        } else if (name.endsWith(".gif")) {
            return "image/gif";
        } else if (name.endsWith(".mp4")) {
            return "video/mp4";
        }
        return "application/octet-stream";
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
