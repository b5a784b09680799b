/*
 * Stand-in for the app's remote hosts (the artist and wallpaper feeds, Dropbox, the image hosts),
 * which can't be reached here: a small HTTPS file server on 127.0.0.1 that answers GET with the
 * file stubs/data/<host>/<path> (the query is ignored), or 404. The JVM finds it through the hosts
 * file and trust store that the build passes (stubs/hosts, target/stub-server.p12).
 */
package welsarex.stubs;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class FeedServer {
    private static HttpsServer server;

    private FeedServer() {
    }

    /**
     * Starts the server once per JVM; other class loaders of this JVM find it by a system property.
     * While another build on this machine holds the port, waits for it to end.
     */
    public static synchronized void start() throws Exception {
        if (server != null || System.getProperty("stub.server.started") != null) {
            return;
        }
        char[] password = "fensator".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        Path data = Paths.get(System.getProperty("stub.data"));
        long end = System.currentTimeMillis() + 600_000;
        while (server == null) {
            try {
                server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 16);
            } catch (BindException portTaken) {
                if (System.currentTimeMillis() > end) {
                    throw portTaken;
                }
                Thread.sleep(1000);
            }
        }
        System.setProperty("stub.server.started", "true");
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", exchange -> {
            String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
            Path file = data.resolve(host + exchange.getRequestURI().getPath()).normalize();
            try (OutputStream out = exchange.getResponseBody()) {
                if (!file.startsWith(data) || !Files.isRegularFile(file)) {
                    exchange.sendResponseHeaders(404, -1);
                    return;
                }
                byte[] body = Files.readAllBytes(file);
                boolean json = body.length > 0 && (body[0] == '{' || body[0] == '[');
                exchange.getResponseHeaders().set("Content-Type", json ? "application/json" : "image/png");
                exchange.sendResponseHeaders(200, body.length);
                out.write(body);
            }
        });
        server.start();
    }
}
