/*
 * Stand-in for the app's backend host: the HTTPS front of the "vosapi" JSON web service (under
 * BASE_PATH, the value of the app's LOCAL_SERVER_URL string) and the backend's "vosnet" web pages
 * that the app opens in WebViews (registration, weekly certification, job contacts, reemployment,
 * the single-sign-on login and dashboard with its SID cookie, privacy policy, MobilePassthrough),
 * the state-application PDF preview and the scan-card ProcessScan call. Runs on 127.0.0.1 with the
 * self-signed certificate kept in stubs/stub-keystore.p12. The JSON calls are answered by Api.
 */
package com.dranetro.stub;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    public static final int DEFAULT_PORT = 8443;
    /** Path part of LOCAL_SERVER_URL; the app appends "/jobs", "/authentication", ... to it. */
    public static final String BASE_PATH = "/vosapi/local";
    public static final String KEYSTORE_FILE = "stub-keystore.p12";
    public static final String KEYSTORE_PASSWORD = "stubpass";

    /** Maintenance switch: while on, every call is answered 503 "Service Unavailable". */
    private static volatile boolean maintenance = false;

    public static void setMaintenance(boolean on) { maintenance = on; }
    public static boolean isMaintenance() { return maintenance; }

    private final HttpsServer server;
    private final ExecutorService pool;
    private final Store store;
    private final Api api;

    private StubServer(HttpsServer server, ExecutorService pool, Store store) {
        this.server = server;
        this.pool = pool;
        this.store = store;
        this.api = new Api(store);
    }

    /** Starts the stub on 127.0.0.1; port 0 picks any free port. */
    public static StubServer start(int port) throws IOException {
        Path dir = stubDir();
        Store store = new Store(dir.resolve("seed"));
        HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 64);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext(dir.resolve(KEYSTORE_FILE))));
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        https.setExecutor(pool);
        StubServer stub = new StubServer(https, pool, store);
        https.createContext("/", stub::handle);
        https.start();
        return stub;
    }

    public int port() { return server.getAddress().getPort(); }

    public String baseUrl() { return "https://127.0.0.1:" + port() + BASE_PATH; }

    public Store store() { return store; }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        int port = (args.length > 0) ? Integer.parseInt(args[0].trim()) : DEFAULT_PORT;
        StubServer stub = start(port);
        System.out.println("Stub backend listening at " + stub.baseUrl());
        Runtime.getRuntime().addShutdownHook(new Thread(stub::stop));
        Thread.currentThread().join();
    }

    /** The stubs/ folder: -Dstub.dir, else ./stubs, else searched upwards from the class location. */
    static Path stubDir() {
        String prop = System.getProperty("stub.dir");
        if (prop != null && !prop.trim().isEmpty()) return Paths.get(prop.trim());
        for (Path p : new Path[]{Paths.get("stubs"), Paths.get(".")}) {
            if (Files.exists(p.resolve(KEYSTORE_FILE))) return p;
        }
        try {
            Path p = Paths.get(StubServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; p != null; p = p.getParent()) {
                if (Files.exists(p.resolve(KEYSTORE_FILE))) return p;
                if (Files.exists(p.resolve("stubs").resolve(KEYSTORE_FILE))) return p.resolve("stubs");
            }
        } catch (Exception ignored) {
        }
        throw new IllegalStateException("stubs/ folder not found; set -Dstub.dir");
    }

    private static SSLContext sslContext(Path keystore) throws IOException {
        try (InputStream in = Files.newInputStream(keystore)) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, KEYSTORE_PASSWORD.toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, KEYSTORE_PASSWORD.toCharArray());
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            return ctx;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("cannot load " + keystore, e);
        }
    }

    // ------------------------------------------------------------------------------------------
    // HTTP plumbing

    /** One request as the handlers see it; the path has "//" collapsed and no trailing "/". */
    static final class Req {
        String method;
        String path;
        String lower;
        Map<String, String> query = new LinkedHashMap<>();
        Headers headers;
        String body;
        String host;

        String header(String name) {
            String v = headers.getFirst(name);
            return (v == null) ? "" : v.trim();
        }

        String cookie(String name) {
            for (String c : header("Cookie").split(";")) {
                int eq = c.indexOf('=');
                if (eq > 0 && c.substring(0, eq).trim().equalsIgnoreCase(name)) return c.substring(eq + 1).trim();
            }
            return "";
        }
    }

    static final class Resp {
        int status;
        String type;
        byte[] body;
        Map<String, String> headers = new LinkedHashMap<>();

        Resp(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Resp json(String json) { return new Resp(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8)); }
        static Resp html(String html) { return new Resp(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8)); }
        static Resp status(int code) { return new Resp(code, "text/plain; charset=utf-8", new byte[0]); }

        Resp with(String name, String value) { headers.put(name, value); return this; }
    }

    private void handle(HttpExchange ex) throws IOException {
        Resp resp;
        try {
            Req r = read(ex);
            if (maintenance) {
                resp = Resp.status(503);                 // reason phrase: "Service Unavailable"
            } else if (r.lower.equals(BASE_PATH) || r.lower.startsWith(BASE_PATH + "/")) {
                r.path = r.path.substring(BASE_PATH.length());
                r.lower = r.path.toLowerCase(Locale.US);
                resp = api.handle(r);
            } else if (r.lower.endsWith("/voscan.asmx/processscan")) {
                resp = api.processScan(r);
            } else if (r.lower.startsWith("/sosa/")) {
                resp = api.sosaPdf(r);
            } else if (r.lower.contains("/vosnet/") || r.lower.startsWith("/vosnet") || r.lower.startsWith("/core/") || r.lower.startsWith("/citizen/")) {
                resp = Pages.page(store, api, r);
            } else if (r.lower.isEmpty()) {
                resp = Resp.html(Pages.wrap("Local backend", "<p>Local stand-in for the job service. API under " + BASE_PATH + ".</p>"));
            } else {
                resp = Resp.status(404);
            }
        } catch (Api.HttpError e) {
            resp = Resp.status(e.code);
        } catch (Exception e) {
            e.printStackTrace();
            resp = Resp.status(500);
        }
        for (Map.Entry<String, String> h : resp.headers.entrySet()) ex.getResponseHeaders().add(h.getKey(), h.getValue());
        ex.getResponseHeaders().set("Content-Type", resp.type);
        boolean noBody = resp.body.length == 0 || "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(resp.status, noBody ? -1 : resp.body.length);
        if (!noBody) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(resp.body);
            }
        }
        ex.close();
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod().toUpperCase(Locale.US);
        r.headers = ex.getRequestHeaders();
        String raw = ex.getRequestURI().getRawPath();
        String path = URLDecoder.decode(raw.replace("+", "%2B"), StandardCharsets.UTF_8).replaceAll("/{2,}", "/");
        while (path.endsWith("/")) path = path.substring(0, path.length() - 1);
        r.path = path;
        r.lower = path.toLowerCase(Locale.US);
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String part : q.split("&")) {
                if (part.isEmpty()) continue;
                int eq = part.indexOf('=');
                String k = (eq < 0) ? part : part.substring(0, eq);
                String v = (eq < 0) ? "" : part.substring(eq + 1);
                r.query.put(URLDecoder.decode(k, StandardCharsets.UTF_8).toLowerCase(Locale.US), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            in.transferTo(bos);
            r.body = bos.toString(StandardCharsets.UTF_8);
        }
        String host = r.header("Host");
        r.host = "https://" + (host.isEmpty() ? "127.0.0.1:" + ex.getLocalAddress().getPort() : host);
        return r;
    }
}
