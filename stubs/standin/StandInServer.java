/*
 * Shared plumbing of this project's stand-in servers (the outside servers the code talks to are not had here).
 * Each stand-in listens on a free port of this machine; a stand-in for an https:// server uses the run's
 * stand-in key store (system property standin.keystore, CN/SAN localhost), which the run also sets as its trust store.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {

    private StandInServer() {
    }

    /** Starts a server for the handler on a free loopback port, over TLS when tls is set. */
    public static HttpServer start(boolean tls, HttpHandler handler) throws IOException {
        InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), 0);
        HttpServer server;
        if (tls) {
            HttpsServer https = HttpsServer.create(address, 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
            server = https;
        } else {
            server = HttpServer.create(address, 0);
        }
        server.createContext("/", handler);
        server.start();
        return server;
    }

    /** The base URL (scheme, host and port) by which the run reaches the server. */
    public static String baseUrl(HttpServer server) {
        return (server instanceof HttpsServer ? "https" : "http") + "://localhost:" + server.getAddress().getPort();
    }

    public static String readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            body.write(buffer, 0, n);
        }
        return body.toString(StandardCharsets.UTF_8.name());
    }

    public static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static SSLContext tlsContext() throws IOException {
        String path = System.getProperty("standin.keystore");
        if (path == null) {
            throw new IOException("standin.keystore is not set: the run gives the stand-ins' TLS key store");
        }
        try (FileInputStream in = new FileInputStream(path)) {
            char[] password = "changeit".toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, password);
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(factory.getKeyManagers(), null, null);
            return context;
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }
}
