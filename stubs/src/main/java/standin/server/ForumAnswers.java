// Stand-in for the forum's servers (outside code): the forum of each game, the account's user info for the forum (which
// opens a forum session by cookie) and its forum user name, image uploads (taken over TLS only) and new topics, kept in
// memory and listed back on the forum's pages.
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All routes share these static maps and lists, and every handler that touches them is static
 * synchronized, so the class lock serializes requests; forum, session, attachment and topic ids
 * are the collection size right after insertion, so they stay unique and 1-based only while
 * nothing is removed.
 */
public final class ForumAnswers {
    private static final String BOARD = "http://board.example/forum.php";
    /**
     * The upload handler finds the file's end by the closing delimiter CRLF + BOUNDARY + "--", so
     * a body built with any other boundary is refused.
     */
    private static final String BOUNDARY = "--7cd4a6d158c";
    /** app key to forum id */
    private static final Map<String, Integer> forums = new HashMap<>();
    /** forum session id to the account (its qid) */
    private static final Map<String, String> sessions = new HashMap<>();
    /** account to its forum user name */
    private static final Map<String, String> names = new HashMap<>();
    /**
     * Uploaded file bytes, where an upload's aid is its index plus one.
     */
    private static final List<byte[]> attachments = new ArrayList<>();
    /** each topic: forum id, author, subject, message, attachment id or "" */
    private static final List<String[]> topics = new ArrayList<>();

    private ForumAnswers() {
    }

    /**
     * Binds each handler to a host and path on StandInServer; requests reach these handlers only
     * after this has run.
     */
    static void register() {
        StandInServer.route("api.platform.example", "/mobile/forum.json", ForumAnswers::forum);
        StandInServer.route("sso.platform.example", "/", ForumAnswers::account);
        StandInServer.route("board.example", "/misc.php", ForumAnswers::upload);
        StandInServer.route("board.example", "/forum.php", ForumAnswers::board);
        StandInServer.route("board.example", "/attachment/", ForumAnswers::attachment);
    }

    /** Test only: the account with this qid already uses this forum name. */
    public static synchronized void takeName(String account, String name) {
        names.put(account, name);
    }

    /** Test only: the topics stored so far, each {forum id, author, subject, message, attachment id or ""}. */
    public static synchronized List<String[]> topics() {
        // Gives a copied list, so later posts don't change it, but the String arrays inside are
        // the stored ones.
        return new ArrayList<>(topics);
    }

    private static synchronized void forum(HttpExchange exchange) throws IOException {
        String appKey = StandInServer.params(exchange).get("app_key");
        // An app key not seen before gets the next id, so the first key gets 1 and the second gets
        // 2, and asking again with the same key returns the same id.
        int fid = forums.computeIfAbsent(appKey, key -> forums.size() + 1);
        StandInServer.reply(exchange, 200, "{\"forum_id\":\"" + fid + "\",\"forum_url\":\"" + BOARD
                + "?mod=forumdisplay&fid=" + fid + "\"}");
    }

    private static synchronized void account(HttpExchange exchange) throws IOException {
        Map<String, String> params = StandInServer.params(exchange);
        // LoginAnswers.qid gives the account signed in on this request, or null when there is
        // none.
        String account = LoginAnswers.qid(exchange);
        if (account == null) {
            StandInServer.reply(exchange, 200, "{\"errno\":1,\"errmsg\":\"not signed in\"}");
        } else if ("info".equals(params.get("m"))) {
            // Each info call opens a new session id (count + 1, so "1" and then "2"), and earlier
            // sessions stay valid.
            String session = String.valueOf(sessions.size() + 1);
            sessions.put(session, account);
            exchange.getResponseHeaders().add("Set-Cookie", "bbs_sid=" + session + "; path=/");
            StandInServer.reply(exchange, 200, "{\"errno\":0,\"data\":{\"username\":\""
                    + names.getOrDefault(account, "") + "\"}}");
        } else if ("set_name".equals(params.get("m"))) {
            String name = params.get("name");
            // A name is accepted when the account already holds it or when no account holds it.
            if (name.equals(names.get(account)) || !names.containsValue(name)) {
                names.put(account, name);
                StandInServer.reply(exchange, 200, "{\"errno\":0}");
                return;
            }
            List<String> free = new ArrayList<>();
            // Suggests the first three unused numbered names; for example, with "bob" and "bob1"
            // taken it suggests bob2, bob3 and bob4, and List.toString prints the quoted entries
            // as a JSON array.
            for (int i = 1; free.size() < 3; i++) {
                if (!names.containsValue(name + i)) {
                    free.add('"' + name + i + '"');
                }
            }
            StandInServer.reply(exchange, 200, "{\"errno\":2,\"errmsg\":\"name taken\",\"data\":" + free + "}");
        } else {
            StandInServer.reply(exchange, 404, "");
        }
    }

    /** The signed-in account of a forum request, from its forum session cookie, or null. */
    private static String author(HttpExchange exchange) {
        // A missing or unknown bbs_sid cookie gives null.
        return sessions.get(StandInServer.cookie(exchange, "bbs_sid"));
    }

    private static synchronized void upload(HttpExchange exchange) throws IOException {
        // ISO-8859-1 maps each byte to one char and back, so binary file bytes come through
        // substring and getBytes unchanged.
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        int part = body.indexOf("name=\"Filedata\"");
        int end = body.lastIndexOf("\r\n" + BOUNDARY + "--");
        // An upload is stored only when it comes over TLS, carries a forum session, and has both a
        // Filedata part and the closing boundary.
        if (!(exchange instanceof HttpsExchange) || author(exchange) == null || part < 0 || end < 0) {
            StandInServer.reply(exchange, 200, "{\"error\":\"upload refused\"}");
            return;
        }
        // The file runs from just after the blank line that ends the Filedata part's headers up to
        // the CRLF before the closing boundary.
        attachments.add(body.substring(body.indexOf("\r\n\r\n", part) + 4, end).getBytes(StandardCharsets.ISO_8859_1));
        StandInServer.reply(exchange, 200, "{\"aid\":\"" + attachments.size() + "\"}");
    }

    private static synchronized void attachment(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        // The last path segment is the aid, so "/attachment/2" reads index 1.
        byte[] image = attachments.get(Integer.parseInt(path.substring(path.lastIndexOf('/') + 1)) - 1);
        exchange.sendResponseHeaders(200, image.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(image);
        }
    }

    private static synchronized void board(HttpExchange exchange) throws IOException {
        Map<String, String> params = StandInServer.params(exchange);
        String mode = params.get("mod");
        if ("post".equals(mode)) {
            String author = author(exchange);
            String subject = params.get("subject");
            // A post needs a forum session and a non-empty subject.
            if (author == null || subject == null || subject.isEmpty()) {
                StandInServer.reply(exchange, 200, "{\"error\":\"post refused\"}");
                return;
            }
            String attachment = "";
            // A key such as attachnew[3][description] gives attachment id "3"; when there are
            // several such keys, the one the map yields last wins.
            for (String key : params.keySet()) {
                if (key.startsWith("attachnew[")) {
                    attachment = key.substring("attachnew[".length(), key.indexOf(']'));
                }
            }
            topics.add(new String[] {params.get("fid"), author, subject, params.get("message"), attachment});
            StandInServer.reply(exchange, 200, "{\"tid\":\"" + topics.size() + "\"}");
        } else if ("viewthread".equals(mode)) {
            String[] topic = topics.get(Integer.parseInt(params.get("tid")) - 1);
            // The image link is added only when the topic has an attachment id, and it points at
            // the attachment route.
            StandInServer.reply(exchange, 200, "<html><body><h1>" + topic[2] + "</h1><p>" + topic[3] + "</p>"
                    + (topic[4].isEmpty() ? "" : "<img src=\"/attachment/" + topic[4] + "\">") + "</body></html>");
        } else {
            // Any other mod, or none, lists the topics of the given fid in posting order, each
            // linked by its 1-based tid.
            StringBuilder page = new StringBuilder("<html><body><ul>");
            for (int i = 0; i < topics.size(); i++) {
                if (topics.get(i)[0].equals(params.get("fid"))) {
                    page.append("<li><a href=\"?mod=viewthread&tid=").append(i + 1).append("\">")
                            .append(topics.get(i)[2]).append("</a></li>");
                }
            }
            StandInServer.reply(exchange, 200, page.append("</ul></body></html>").toString());
        }
    }
}
