// Stand-in for the SDK's servers (outside code): one in-process HTTP (port 80) and HTTPS (port 443) server on the
// address of the setting standin.address, answering for every host name of the code by Host header and path.
// Each area registers its answers in its own standin.server.<Area>Answers class.
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {
    /**
     * Robolectric loads this class once per sandbox (one per graphics mode, say); the JDK's own objects are shared, so
     * the routes and the one bound server live in the system properties, and the routes of the last sandbox that
     * registered answer: a start from another sandbox registers its own.
     */
    @SuppressWarnings("unchecked")
    private static final Map<String, HttpHandler> routes = (Map<String, HttpHandler>) System.getProperties()
            .computeIfAbsent("standin.server.routes", key -> new ConcurrentHashMap<String, HttpHandler>());

    private StandInServer() {
    }

    public static synchronized void start() {
        if (System.getProperties().put("standin.server.sandbox", StandInServer.class) == StandInServer.class) {
            return;
        }
        // each area's answers, one line each:
        RegisterAnswers.register();
        LoginAnswers.register();
        ForumAnswers.register();
        ServiceAnswers.register();
        PayAnswers.register();
        if (System.getProperties().putIfAbsent("standin.server.bound", routes) != null) {
            return;
        }
        try {
            String address = System.getProperty("standin.address", "127.0.0.1");
            HttpServer http = HttpServer.create(new InetSocketAddress(address, 80), 0);
            http.createContext("/", StandInServer::dispatch);
            http.start();
            HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            https.createContext("/", StandInServer::dispatch);
            https.start();
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    /** The key store that the build makes is both the server's key and the client's trust store. */
    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "standin").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    /** path is an exact path, or a prefix ending in "/". */
    public static void route(String host, String path, HttpHandler handler) {
        routes.put(host + path, handler);
    }

    private static void dispatch(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.replaceFirst(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        HttpHandler handler = routes.get(host + path);
        for (int i = path.lastIndexOf('/'); handler == null && i >= 0; i = path.lastIndexOf('/', i - 1)) {
            handler = routes.get(host + path.substring(0, i + 1));
        }
        try {
            if (handler == null) {
                reply(exchange, 404, "");
            } else {
                handler.handle(exchange);
            }
        } finally {
            exchange.close();
        }
    }

    /** The query and url-encoded form parameters of a request. */
    /** The value of the request's cookie of this name, or null. */
    static String cookie(HttpExchange exchange, String name) {
        String cookies = exchange.getRequestHeaders().getFirst("Cookie");
        for (String part : cookies == null ? new String[0] : cookies.split(";")) {
            if (part.trim().startsWith(name + "=")) {
                return part.trim().substring(name.length() + 1);
            }
        }
        return null;
    }

    public static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private static void parse(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    public static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
