package com.tellario.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tellario.core.exception.ServerAuthenticationException;
import com.tellario.core.exception.ServerException;
import com.tellario.core.exception.ServerUnavailableException;
import com.tellario.platform.IkonPlatformStandIn;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLHandshakeException;

import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * The rules and error paths that the jobs rest on: refusals, retries, the certificate import and the proxy.
 */
class IkonServiceClientRulesTest extends PlatformTestSupport {

    @Test
    void refusalsBecomeTheirExceptions() {
        assertThrows(ServerAuthenticationException.class, () -> client.login("admin", "wrong"));
        // An unknown ticket gets 401 from the platform, the same refusal as a wrong password.
        assertThrows(ServerAuthenticationException.class, () -> client.getAllSoftwares("no-such-ticket"));
        // A null date makes the platform fail with status 500, and the client puts that status at
        // the start of its message.
        ServerException refused = assertThrows(ServerException.class, () -> client.ifModifiedSince(ticket, "svc", null));
        assertTrue(refused.getMessage().startsWith("Status 500"));
        assertThrows(ServerException.class, () -> client.downloadResource(ticket, "no-such-resource", "none.txt", "text/plain"));
    }

    @Test
    void probeCallsWaitForThePlatformOrGiveUp() throws Exception {
        String probeId = client.createProbe(ticket, "retry-probe", "operator", null, null, false);
        String probe = client.probeLogin(probeId);
        platform.stop();
        try {
            // one retry, then the log is discarded without an error
            client.log(probe, List.of(Map.of("message", "lost")), 1);
        } finally {
            // The restart runs on its own thread after three seconds, so the heartbeat below must
            // wait and retry until the platform is back. start() reuses the port it had, so the
            // client's URL still holds.
            Thread restart = new Thread(() -> {
                try {
                    Thread.sleep(3000);
                    platform.start();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
            restart.start();
        }
        assertEquals(probeId, client.heartbeat(probe));
        client.dataReceived(probe, Map.of("message", "kept"));
        // Only calls that change something leave a record. The lost log never arrived, and probe
        // login and heartbeat are reads, so two records remain.
        assertEquals(List.of("createProbe", "dataReceived"), operations(client.getLogHistory1(ticket, probeId, new Date(0), new Date())));
    }

    @Test
    void uploadGivesUpAfterTenTries() throws Exception {
        AtomicInteger tries = new AtomicInteger();
        // Port 0 takes a free port.
        HttpServer unavailable = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        unavailable.createContext("/", exchange -> {
            tries.incrementAndGet();
            // A 404 counts as unavailable for an upload. Every attempt is counted, so the total
            // below is the number of tries.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        unavailable.start();
        String url = "http://localhost:" + unavailable.getAddress().getPort();
        try (AnnotationConfigApplicationContext own = startClient(url, Map.of())) {
            File file = File.createTempFile("upload", ".txt");
            file.deleteOnExit();
            IkonServiceClient uploader = own.getBean(IkonServiceClient.class);
            assertThrows(ServerUnavailableException.class, () -> uploader.uploadResource("ticket", "resource", file, 1));
        } finally {
            unavailable.stop(0);
        }
        assertEquals(10, tries.get());
    }

    @Test
    void startImportsTheCertificateOfAnHttpsPlatform() throws Exception {
        IkonPlatformStandIn https = new IkonPlatformStandIn(0, "stubs/localhost.p12");
        https.start();
        URL rest = new URL(https.getUrl() + "/rest");
        try {
            // Before any client starts, the JVM's default trust does not accept this keystore's
            // certificate.
            assertThrows(SSLHandshakeException.class, () -> ((HttpsURLConnection) rest.openConnection()).getResponseCode());
            try (AnnotationConfigApplicationContext own = startClient(https.getUrl(), Map.of())) {
                // After the client starts, a plain connection passes the handshake too, so the
                // import changed trust for the whole JVM. An empty form names no operation, hence
                // 500.
                assertEquals(500, ((HttpsURLConnection) rest.openConnection()).getResponseCode());
                IkonServiceClient secure = own.getBean(IkonServiceClient.class);
                assertEquals("Ada Lovelace", secure.echoService(secure.login("admin", "admin123"), "Ada", "Lovelace"));
            }
            // the client checks the platform's host name, and trusts no other certificate shown at its address later
            try (AnnotationConfigApplicationContext byAddress = startClient(https.getUrl().replace("localhost", "127.0.0.1"), Map.of());
                AnnotationConfigApplicationContext started = startClient(https.getUrl(), Map.of())) {
                assertThrows(ServerUnavailableException.class, () -> byAddress.getBean(IkonServiceClient.class).login("admin", "admin123"));
                https.stop();
                // This uses the same port with another certificate, so the client already started
                // meets it at the URL it knows.
                https = new IkonPlatformStandIn(https.getPort(), "src/test/resources/untrusted-localhost.p12");
                https.start();
                assertThrows(ServerUnavailableException.class, () -> started.getBean(IkonServiceClient.class).login("admin", "admin123"));
            }
        } finally {
            https.stop();
        }
    }

    @Test
    void callsGoThroughTheProxyWithItsCredentials() throws Exception {
        AtomicInteger forwarded = new AtomicInteger();
        String credentials = "Basic " + Base64.getEncoder().encodeToString("proxy-user:proxy-pass".getBytes(StandardCharsets.UTF_8));
        HttpServer proxy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        proxy.createContext("/", exchange -> {
            // Without the expected credentials the proxy answers 407 and forwards nothing.
            if (!credentials.equals(exchange.getRequestHeaders().getFirst("Proxy-Authorization"))) {
                exchange.getResponseHeaders().set("Proxy-Authenticate", "Basic realm=\"proxy\"");
                exchange.sendResponseHeaders(407, -1);
                exchange.close();
                return;
            }
            forwarded.incrementAndGet();
            // Through a proxy the request line carries the absolute URL, so this is the platform's
            // own address.
            HttpURLConnection target = (HttpURLConnection) exchange.getRequestURI().toURL().openConnection();
            target.setRequestMethod(exchange.getRequestMethod());
            target.setRequestProperty("Content-Type", exchange.getRequestHeaders().getFirst("Content-Type"));
            target.setDoOutput(true);
            target.getOutputStream().write(exchange.getRequestBody().readAllBytes());
            // A status of 400 or more has its body on the error stream.
            byte[] body = (target.getResponseCode() < 400 ? target.getInputStream() : target.getErrorStream()).readAllBytes();
            exchange.sendResponseHeaders(target.getResponseCode(), body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        proxy.start();
        Map<String, Object> viaProxy = Map.of("ikon.proxy.useProxy", "true", "ikon.proxy.host", "localhost", "ikon.proxy.port",
            String.valueOf(proxy.getAddress().getPort()));
        Map<String, Object> withCredentials = new HashMap<>(viaProxy);
        withCredentials.putAll(Map.of("ikon.proxy.authenticated", "true", "ikon.proxy.user", "proxy-user", "ikon.proxy.password", "proxy-pass"));
        try (AnnotationConfigApplicationContext withoutThem = startClient(platform.getUrl(), viaProxy);
            AnnotationConfigApplicationContext withThem = startClient(platform.getUrl(), withCredentials)) {
            ServerException refused = assertThrows(ServerException.class, () -> withoutThem.getBean(IkonServiceClient.class).login("admin", "admin123"));
            assertTrue(refused.getMessage().startsWith("Status 407"));
            assertEquals(0, forwarded.get());
            IkonServiceClient proxied = withThem.getBean(IkonServiceClient.class);
            String own = proxied.login("admin", "admin123");
            assertEquals("admin", proxied.getLoggedInUserProfile(own).get("userLogin"));
            // Two calls were forwarded: the login and the profile read.
            assertEquals(2, forwarded.get());
        } finally {
            proxy.stop(0);
        }
    }
}
