/*
 * Stand-in for the app maker's servers, which can't be had here (README, "Stand-ins"): one small HTTPS server
 * on this machine for the API host (https://api.sample.example:7443, ApiService) and the web host
 * (https://api.webtool.example:9443 and https://api.service-host.example:9443: the sign-in and site-list page
 * that JoinWebFragment posts to, and the e-mail confirm page). A hosts file (-Djdk.net.hosts.file) points
 * those names at this machine (it listens where they point) and the trust store (-Djavax.net.ssl.trustStore)
 * holds this server's certificate: settings, not code changes.
 *
 * It keeps real state: the session ids it hands out, an encKey per session, and the sites each session has
 * registered (siteUrl decrypted with the key, as app.network.SiteUrlCipher encrypts it). Sign-in is a plain
 * stand-in: the page hands out a new session id through mdebugger://login?sessionId=...
 */
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    public static final int API_PORT = 7443;
    public static final int WEB_PORT = 9443;

    /** A signed-in session: its encryption key and the sites it registered, by domain. */
    static final class Session {
        String encKey;
        final Map<String, Map<String, Object>> sites = new LinkedHashMap<>();
    }

    static final Map<String, Session> sessions = new ConcurrentHashMap<>();
    /** Domains the server refuses to debug (resultCode 1003). */
    public static final Set<String> blackList = ConcurrentHashMap.newKeySet();
    /** The newest app version the server announces (/getLastOsVersion). */
    public static volatile String lastOsVersion = System.getProperty("stub.lastOsVersion", "1.0.0");
    /** When set, /site/add answers with this resultCode instead of adding (e.g. "3003"). */
    public static volatile String addSiteResult;

    private static final Gson gson = new Gson();
    private static final SecureRandom random = new SecureRandom();
    private static boolean started;

    private StubServer() {
    }

    /** Starts both hosts once per JVM. */
    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        SSLContext ssl = sslContext();
        HttpsServer api = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("api.sample.example"), API_PORT), 0);
        api.setHttpsConfigurator(new HttpsConfigurator(ssl));
        api.createContext("/", StubServer::api);
        api.start();
        HttpsServer web = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("api.webtool.example"), WEB_PORT), 0);
        web.setHttpsConfigurator(new HttpsConfigurator(ssl));
        web.createContext("/", StubServer::web);
        web.start();
        started = true;
    }

    /** Signs a new session in, as the sign-in page does; returns its id. */
    public static String newSession() {
        String id = UUID.randomUUID().toString();
        sessions.put(id, new Session());
        return id;
    }

    /** Whether the session has registered a site of this domain. */
    public static boolean isRegistered(String session, String domain) {
        Session s = sessions.get(session);
        return s != null && s.sites.containsKey(domain);
    }

    private static SSLContext sslContext() throws Exception {
        String path = System.getProperty("javax.net.ssl.trustStore");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(path)) {
            store.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        return ssl;
    }

    // ---- API host

    private static void api(HttpExchange ex) throws IOException {
        Map<String, Object> body = new LinkedHashMap<>();
        Map<String, String> params = params(ex);
        String path = ex.getRequestURI().getPath();
        Session session = sessions.get(String.valueOf(ex.getRequestHeaders().getFirst("X-UserSession")));
        boolean needsSession = path.startsWith("/site/") || path.equals("/getEncKey");
        if (needsSession && session == null) {
            body.put("resultCode", "1001");
        } else if (path.equals("/getLastOsVersion")) {
            body.put("resultCode", "1000");
            body.put("lastOsVersion", lastOsVersion);
        } else if (path.equals("/script")) {
            body.put("resultCode", "1000");
            body.put("script", resource("webdebug.js"));
        } else if (path.equals("/getEncKey")) {
            byte[] key = new byte[12];
            random.nextBytes(key);
            session.encKey = Base64.getUrlEncoder().withoutPadding().encodeToString(key);
            body.put("resultCode", "1000");
            body.put("encKey", session.encKey);
        } else if (path.equals("/site/list")) {
            body.put("resultCode", "1000");
            body.put("list", session.sites.values().toArray());
        } else if (path.equals("/site/add")) {
            String url = decrypt(params.get("siteUrl"), session.encKey);
            String domain = url == null ? null : host(url);
            if (addSiteResult != null || domain == null) {
                body.put("resultCode", addSiteResult != null ? addSiteResult : "3003");
            } else {
                Map<String, Object> site = new LinkedHashMap<>();
                site.put("siteName", params.getOrDefault("siteName", domain));
                site.put("siteUrl", url);
                site.put("siteDomain", domain);
                session.sites.put(domain, site);
                body.put("resultCode", "1000");
            }
        } else if (path.equals("/site/sync")) {
            String domain = host(params.getOrDefault("siteUrl", ""));
            body.put("resultCode", domain != null && session.sites.containsKey(domain) ? "1000" : "3003");
        } else if (path.equals("/site/check")) {
            // the app sends the page's host alone (DebugFragment's onPageStarted)
            String siteUrl = params.getOrDefault("siteUrl", "");
            String domain = siteUrl.contains("://") ? host(siteUrl) : siteUrl;
            if (domain != null && blackList.contains(domain)) {
                body.put("resultCode", "1003");
                body.put("result", false);
            } else {
                body.put("resultCode", "1000");
                body.put("result", domain != null && session.sites.containsKey(domain));
            }
        } else {
            send(ex, 404, "application/json", "{}");
            return;
        }
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(body));
    }

    /**
     * AES/CBC/PKCS5Padding, key = the encKey's UTF-8 bytes, IV = its first 16 bytes, Base64 text: SiteUrlCipher's scheme.
     * The app writes each '+' of the Base64 as "%2b" before the form encoding, so it arrives as "%2b".
     */
    static String decrypt(String base64, String encKey) {
        if (base64 == null || encKey == null) {
            return null;
        }
        try {
            byte[] key = encKey.getBytes(StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(Arrays.copyOf(key, 16)));
            return new String(cipher.doFinal(Base64.getDecoder().decode(base64.replaceAll("(?i)%2b", "+"))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    static String host(String url) {
        try {
            return new URI(url.trim()).getHost();
        } catch (Exception e) {
            return null;
        }
    }

    // ---- web host: the site-list page, with sign-in, and the e-mail confirm page

    private static void web(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>mDebugger</title></head><body>");
        if (path.startsWith("/emailConfirm")) {
            html.append("<h1>E-mail confirmed</h1><p><a href=\"mdebugger://login?sessionId=")
                    .append(newSession()).append("\">Continue</a></p>");
        } else {
            Session session = sessions.get(String.valueOf(ex.getRequestHeaders().getFirst("x-usersession")));
            if (session == null) {
                html.append("<h1>Sign in</h1><p><a id=\"login\" href=\"mdebugger://login?sessionId=")
                        .append(newSession()).append("\">Sign in</a></p>");
            } else {
                // the app takes the rest of a moveUrl link as the URL as it stands (JoinWebFragment.handleUrl)
                html.append("<h1>Sites</h1><form onsubmit=\"location.href='mdebugger://moveUrl?url='")
                        .append("+this.url.value;return false\">")
                        .append("<input name=\"url\" value=\"https://\"><button>Debug</button></form><ul>");
                for (Map<String, Object> site : session.sites.values()) {
                    html.append("<li><a href=\"mdebugger://moveUrl?url=")
                            .append(site.get("siteUrl")).append("\">")
                            .append(site.get("siteName")).append("</a></li>");
                }
                html.append("</ul>");
            }
        }
        send(ex, 200, "text/html; charset=utf-8", html.append("</body></html>").toString());
    }

    // ---- plumbing

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        String text = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.contains("json")) {
            Map<?, ?> map = gson.fromJson(text, Map.class);
            if (map != null) {
                map.forEach((k, v) -> params.put(String.valueOf(k), String.valueOf(v)));
            }
        } else {
            String query = ex.getRequestURI().getRawQuery();
            for (String form : new String[]{query, text}) {
                if (form == null || form.isEmpty()) {
                    continue;
                }
                for (String pair : form.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                                URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
            }
        }
        return params;
    }

    private static String resource(String name) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream(name)) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
