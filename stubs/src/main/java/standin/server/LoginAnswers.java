// Stand-in for the sign-in servers' login answers (outside code): the passport login (checking the passwords of the
// accounts it keeps, asking for a captcha after three wrong ones), the OAuth authorize step (a 302 to the redirect URI
// with a code and the state for a signed-in session cookie) and the heartbeat server, which takes connections and
// keeps the ids that connected.
package standin.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginAnswers {
    static final String PASSPORT = "passport.example";
    static final String OPENAPI = "openapi.sdkpay.example";

    /** name to {password, qid}. */
    private static final Map<String, String[]> accounts = new HashMap<>();
    private static final Map<String, Integer> wrongTries = new HashMap<>();
    /** session cookie value to qid. */
    private static final Map<String, String> sessions = new HashMap<>();
    /** Shared by the sandboxes (see StandInServer), as is the one heartbeat server. */
    @SuppressWarnings("unchecked")
    private static final List<String> heartbeatIds = (List<String>) System.getProperties()
            .computeIfAbsent("standin.heartbeat.ids", key -> new ArrayList<String>());
    private static int nextQid = 10000;

    private LoginAnswers() {
    }

    static void register() {
        StandInServer.route(PASSPORT, "/api.php", LoginAnswers::passport);
        StandInServer.route(OPENAPI, "/oauth2/authorize.json", LoginAnswers::authorize);
        String server = System.getProperty("heartbeat.server");
        if (server != null && System.getProperties().putIfAbsent("standin.heartbeat.bound", server) == null) {
            new Thread(() -> heartbeat(server), "heartbeat stand-in").start();
        }
    }

    /** Keeps an account with its plain password (a registration, or a test's own account); returns its qid. */
    public static synchronized String addAccount(String name, String password) {
        String qid = String.valueOf(++nextQid);
        accounts.put(name, new String[] {password, qid});
        return qid;
    }

    /** Opens a session for the account, as its sign-in does (tests call it too); returns the session cookie. */
    public static synchronized String signIn(String qid) {
        String session = UUID.randomUUID().toString().replace("-", "");
        sessions.put(session, qid);
        return "Q=" + session;
    }

    /** The account of the request's session cookie Q, or null. */
    static synchronized String qid(HttpExchange exchange) {
        return sessions.get(StandInServer.cookie(exchange, "Q"));
    }

    /** Tests only: the ids that connected to the heartbeat server. */
    public static List<String> heartbeatIds() {
        synchronized (heartbeatIds) {
            return new ArrayList<>(heartbeatIds);
        }
    }

    /** Reached only from the account-center stand-in (the SDK builds no passport URL: its DES key is blank). */
    private static synchronized void passport(HttpExchange exchange) throws IOException {
        Map<String, String> params = StandInServer.params(exchange);
        String name = params.getOrDefault("username", "");
        String[] account = accounts.get(name);
        int tries = wrongTries.getOrDefault(name, 0);
        int errno;
        if (name.isEmpty()) {
            errno = 5006;
        } else if (tries >= 3) {
            errno = 5010;
        } else if (account == null || !md5(account[0]).equals(params.get("password"))) {
            wrongTries.put(name, tries + 1);
            errno = 5009;
        } else {
            wrongTries.remove(name);
            errno = 0;
        }
        try {
            JSONObject answer = new JSONObject().put("errno", errno).put("errmsg", "");
            if (errno == 0) {
                answer.put("user", new JSONObject().put("qid", account[1]).put("username", name)
                        .put("nickname", name).put("loginemail", ""));
                exchange.getResponseHeaders().add("Set-Cookie", signIn(account[1]) + "; path=/");
                exchange.getResponseHeaders().add("Set-Cookie", "T=" + account[1] + "; path=/");
            }
            StandInServer.reply(exchange, 200, answer.toString());
        } catch (JSONException e) {
            StandInServer.reply(exchange, 500, "");
        }
    }

    /** A session cookie Q gives 302 to redirect_uri?code=..&state=..; none gives error 4010201. */
    private static synchronized void authorize(HttpExchange exchange) throws IOException {
        Map<String, String> params = StandInServer.params(exchange);
        if (qid(exchange) == null) {
            StandInServer.reply(exchange, 200, "{\"error_code\":4010201,\"error\":\"not signed in\"}");
            return;
        }
        String code = UUID.randomUUID().toString().replace("-", "");
        exchange.getResponseHeaders().set("Location",
                params.get("redirect_uri") + "?code=" + code + "&state=" + params.get("state"));
        StandInServer.reply(exchange, 302, "");
    }

    /** One frame a second to each client: an int count of messages (none), then the client's int acknowledgement. */
    private static void heartbeat(String server) {
        int colon = server.lastIndexOf(':');
        try (ServerSocket listener = new ServerSocket()) {
            listener.bind(new InetSocketAddress(server.substring(0, colon), Integer.parseInt(server.substring(colon + 1))));
            while (true) {
                Socket socket = listener.accept();
                new Thread(() -> {
                    try (Socket client = socket) {
                        DataInputStream in = new DataInputStream(client.getInputStream());
                        DataOutputStream out = new DataOutputStream(client.getOutputStream());
                        in.readShort();
                        byte[] id = new byte[in.readShort()];
                        in.readFully(id);
                        in.readFully(new byte[in.readShort()]);
                        synchronized (heartbeatIds) {
                            heartbeatIds.add(new String(id, StandardCharsets.UTF_8));
                        }
                        while (true) {
                            out.writeInt(0);
                            out.flush();
                            in.readInt();
                            Thread.sleep(1000);
                        }
                    } catch (Exception e) {
                        // the client went away
                    }
                }).start();
            }
        } catch (IOException e) {
            throw new IllegalStateException("heartbeat stand-in did not start", e);
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
