package com.tellario.client.ssl;

import java.net.URI;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Imports the certificate chain of an https platform server into the trust store that the JVM's other https
 * connections use, so that they trust a platform with a self-signed certificate.
 */
public class SSLCertificateImportHelper {

    /** What the JVM trusts: its own certificates and those imported so far. */
    private static KeyStore trustStore;

    /**
     * Fetches the chain of the server at an https URL and trusts it from then on; an http URL is left alone.
     */
    public void importSslForDomain(String url) throws Exception {
        URI uri = new URI(url);
        if (!"https".equalsIgnoreCase(uri.getScheme())) {
            return;
        }
        // URI gives -1 when the URL names no port, and https then means 443.
        int port = uri.getPort() == -1 ? 443 : uri.getPort();
        // The chain is fetched before the lock is taken, so a slow server does not hold up imports
        // for other hosts.
        Certificate[] chain = fetchCertificateChain(uri.getHost(), port);
        synchronized (SSLCertificateImportHelper.class) {
            // The store is built once and seeded with the JVM's own certificates. A trust manager
            // made from the server chain alone would make every other https server fail.
            if (trustStore == null) {
                trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // Loading with null creates an empty store. A KeyStore must be loaded before
                // entries can be set.
                trustStore.load(null, null);
                X509Certificate[] jvmCertificates = defaultTrustManager().getAcceptedIssuers();
                for (int i = 0; i < jvmCertificates.length; i++) {
                    trustStore.setCertificateEntry("jvm-" + i, jvmCertificates[i]);
                }
            }
            for (int i = 0; i < chain.length; i++) {
                // Aliases are host:port-index, such as host:8443-0. Importing the same server
                // again replaces its entries rather than adding more.
                trustStore.setCertificateEntry(uri.getHost() + ":" + port + "-" + i, chain[i]);
            }
            // A trust manager takes the store as it stands at init, so a new context is built
            // after every import.
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(trustStore);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
            // Both defaults are set, because HttpsURLConnection keeps its own default socket
            // factory apart from SSLContext's.
            SSLContext.setDefault(sslContext);
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
        }
    }

    /**
     * This connects once, only to read the server's chain; the socket is closed when the handshake
     * is done.
     */
    private static Certificate[] fetchCertificateChain(String host, int port) throws Exception {
        // The chain is not trusted yet: accept it for this one handshake, which only reads it
        TrustManager acceptAll = new X509TrustManager() {

            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, new TrustManager[] { acceptAll }, null);
        try (SSLSocket socket = (SSLSocket) sslContext.getSocketFactory().createSocket(host, port)) {
            socket.startHandshake();
            return socket.getSession().getPeerCertificates();
        }
    }

    private static X509TrustManager defaultTrustManager() throws Exception {
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null store gives the JVM's default trusted certificates.
        trustManagerFactory.init((KeyStore) null);
        for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
            if (trustManager instanceof X509TrustManager x509TrustManager) {
                return x509TrustManager;
            }
        }
        throw new IllegalStateException("The JVM has no X.509 trust manager");
    }
}
