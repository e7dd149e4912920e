package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import app.response2.HttpResponse;

import com.dranetro.gsimobilewslib.geo.model.GeoCoordinates;
import com.dranetro.gsimobilewslib.services.requests.BaseHttpRequest;
import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;
import com.dranetro.stub.StubServer;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/** The headers and body RequestSender puts on the wire, seen by a tiny HTTPS listener on 127.0.0.1 (the stub's certificate). */
@RunWith(RobolectricTestRunner.class)
public class RequestHeadersTest {

    private HttpsServer server;
    /**
     * Written by the server's handler thread and read by the test thread, hence volatile. Each new
     * request overwrites them, so an assertion always refers to the latest call.
     */
    private volatile Headers seen;
    private volatile String method, body;

    @Before
    public void listen() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        // The stub.dir system property must name the directory that holds the stub keystore.
        try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("stub.dir"), StubServer.KEYSTORE_FILE))) {
            ks.load(in, StubServer.KEYSTORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, StubServer.KEYSTORE_PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        // Port 0 lets the system choose a free port, which request() reads back. 8 is the backlog
        // of pending connections.
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 8);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", ex -> {
            seen = ex.getRequestHeaders();
            method = ex.getRequestMethod();
            // Decoded as UTF-8 so that the accented name in the post test compares equal.
            body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] out = "{\"ok\":true}".getBytes(StandardCharsets.UTF_8);
            // The content length is the reply's byte count, which is what the response header
            // needs.
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private VosUserConnectionRequest request(String sid, GeoCoordinates at) {
        VosUserConnectionRequest r = new VosUserConnectionRequest();
        // Timeouts are 5000 each. The handler serves every path under /, so the path after the
        // port is not checked.
        r.setBaseHttpRequest(new BaseHttpRequest("https://127.0.0.1:" + server.getAddress().getPort() + "/vosapi/x", 5000, 5000));
        r.setSid(sid);
        r.setUserLatLng(at);
        return r;
    }

    @Test
    public void sessionAndPositionGoInHeaders() {
        HttpResponse reply = RequestSender.sendGetRequest(request("SID-1", new GeoCoordinates(30.25, -97.75)));
        assertEquals(200, reply.getResponseCode());
        assertEquals("{\"ok\":true}", reply.getResponseData());
        assertEquals("SID-1", seen.getFirst("Authorization"));
        assertEquals("30.25,-97.75", seen.getFirst("Location"));
        assertEquals("application/json", seen.getFirst("Content-Type"));

        // A blank sid sends no Authorization header, while a null position is sent as the text
        // null instead of being left out.
        RequestSender.sendGetRequest(request(" ", null));
        assertFalse(seen.containsKey("Authorization"));          // a guest sends no session
        assertEquals("null", seen.getFirst("Location"));
    }

    @Test
    public void jsonTypeOnlyWhenAsked() {
        // The boolean passed to postRequest decides whether the JSON content type is set.
        RequestSender.postRequest(request("SID-1", null), false);
        assertNull(seen.getFirst("Content-Type"));
        RequestSender.postRequest(request("SID-1", null), true);
        assertEquals("application/json", seen.getFirst("Content-Type"));
        assertEquals("SID-1", seen.getFirst("Authorization"));
    }

    @Test
    public void postsCarryTheBodyAndTheSignOnCriteria() {
        VosUserConnectionRequest r = request("SID-1", null);
        r.setCriteria("G-77");
        HttpResponse reply = RequestSender.postData(r, "{\"Name\":\"José\"}");
        assertEquals(200, reply.getResponseCode());
        assertEquals("POST", method);
        assertEquals("{\"Name\":\"José\"}", body);                // sent as UTF-8
        assertEquals("G-77", seen.getFirst("criteria"));

        r.setCriteria("");
        // A null body is sent as an empty body, and an empty criteria value sends no criteria
        // header.
        RequestSender.postData(r, null);
        assertFalse(seen.containsKey("criteria"));
        assertEquals("", body);

        // The request has no BaseHttpRequest, so the 400 comes from RequestSender itself and not
        // from the listener.
        assertEquals(400, RequestSender.postData(new VosUserConnectionRequest(), "{}").getResponseCode());   // no address: nothing sent
    }
}
