// Stand-in for sardine-android's OkHttpSardine (sardine-android is not served): WebDAV over
// OkHttp 3.12 for the calls this app makes (PROPFIND listing, GET, redirect location).
package com.thegrizzlylabs.sardineandroid.impl;

import com.thegrizzlylabs.sardineandroid.DavResource;
import com.thegrizzlylabs.sardineandroid.Sardine;
import com.thegrizzlylabs.sardineandroid.util.Credentials;
import com.thegrizzlylabs.sardineandroid.util.SardineUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilderFactory;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpSardine implements Sardine {

    private static final String DAV = "DAV:";
    private static final String PROPFIND_BODY = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
            + "<D:propfind xmlns:D=\"DAV:\"><D:allprop/></D:propfind>";

    private final OkHttpClient client;
    private String authorization;

    public OkHttpSardine() {
        this(new OkHttpClient());
    }

    public OkHttpSardine(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public void setCredentials(String username, String password) {
        authorization = username == null || username.isEmpty() ? null
                : Credentials.basic(username, password == null ? "" : password, SardineUtil.standardUTF8());
    }

    @Override
    public List<DavResource> list(String url) throws IOException {
        Request request = request(url)
                .header("Depth", "1")
                .method("PROPFIND", RequestBody.create(MediaType.parse("text/xml; charset=utf-8"), PROPFIND_BODY))
                .build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("PROPFIND " + url + ": " + response.code() + " " + response.message());
            }
            return parse(response.body().byteStream());
        }
    }

    @Override
    public InputStream get(String url) throws IOException {
        Response response = client.newCall(request(url).get().build()).execute();
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("GET " + url + ": " + response.code() + " " + response.message());
        }
        return response.body().byteStream();
    }

    /**
     * Where url redirects to (the Location of a 3xx answer), or null when it doesn't redirect.
     */
    public String getLocationUrl(String url) throws IOException {
        OkHttpClient noRedirect = client.newBuilder().followRedirects(false).followSslRedirects(false).build();
        try (Response response = noRedirect.newCall(request(url).get().build()).execute()) {
            if (response.isRedirect()) {
                return response.header("Location");
            }
            if (!response.isSuccessful()) {
                throw new IOException("GET " + url + ": " + response.code() + " " + response.message());
            }
            return null;
        }
    }

    private Request.Builder request(String url) {
        Request.Builder builder = new Request.Builder().url(url);
        if (authorization != null) {
            builder.header("Authorization", authorization);
        }
        return builder;
    }

    private static List<DavResource> parse(InputStream in) throws IOException {
        List<DavResource> resources = new ArrayList<>();
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document doc = factory.newDocumentBuilder().parse(in);
            NodeList responses = doc.getElementsByTagNameNS(DAV, "response");
            for (int i = 0; i < responses.getLength(); i++) {
                Element response = (Element) responses.item(i);
                String href = text(response, "href");
                if (href == null) {
                    continue;
                }
                String path = URI.create(href.trim().replace(" ", "%20")).getPath();
                boolean directory = response.getElementsByTagNameNS(DAV, "collection").getLength() > 0;
                if (directory && !path.endsWith("/")) {
                    path = path + "/";
                }
                String length = text(response, "getcontentlength");
                Long contentLength = null;
                if (length != null && !length.trim().isEmpty()) {
                    contentLength = Long.parseLong(length.trim());
                }
                resources.add(new DavResource(path, text(response, "displayname"),
                        date(text(response, "getlastmodified")), contentLength, directory));
            }
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("Bad WebDAV answer: " + e.getMessage(), e);
        }
        return resources;
    }

    private static String text(Element parent, String name) {
        NodeList list = parent.getElementsByTagNameNS(DAV, name);
        return list.getLength() == 0 ? null : list.item(0).getTextContent();
    }

    private static Date date(String value) {
        if (value == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return format.parse(value.trim());
        } catch (java.text.ParseException e) {
            return null;
        }
    }
}
