// Stand-in for the customer-service server (outside code): frequently asked questions, the users' questions with their
// threads of posts, and the replies of customer service (added by a test's own call), kept in memory. It answers on
// every host name of the hosts file under /feedback/, since the code names the maker's own host there.
package standin.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ServiceAnswers {
    private static final JSONArray faqs = new JSONArray();
    /** every post: id, thread id (its own id for a question), user id, time, content, type (1 user), image or null */
    private static final List<Object[]> posts = new ArrayList<>();
    /** question id to its status: 1 sent, 2 new reply, 3 replied */
    private static final Map<Integer, Integer> status = new java.util.HashMap<>();

    private ServiceAnswers() {
    }

    static void register() {
        try {
            for (String line : Files.readAllLines(Paths.get(System.getProperty("jdk.net.hosts.file")))) {
                String[] names = line.trim().split("\\s+");
                for (int i = 1; i < names.length && !line.startsWith("#"); i++) {
                    StandInServer.route(names[i], "/feedback/", ServiceAnswers::answer);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("no hosts file", e);
        }
    }

    /** Test only: a frequently asked question. */
    public static synchronized void addFaq(String title, String content) throws JSONException {
        faqs.put(new JSONObject().put("title", title).put("content", content));
    }

    /** Test only: customer service replies to the question that holds this post, with an image or none. */
    public static synchronized void reply(int postId, String content, byte[] image) {
        int thread = thread(postId);
        add(thread, null, content, 2, image);
        status.put(thread, 2);
    }

    private static int thread(int postId) {
        for (Object[] post : posts) {
            if ((int) post[0] == postId) {
                return (int) post[1];
            }
        }
        return 0;
    }

    private static int add(int thread, String user, String content, int type, byte[] image) {
        int id = posts.size() + 1;
        posts.add(new Object[] {id, thread == 0 ? id : thread, user,
                new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()), content, type, image});
        return id;
    }

    private static synchronized void answer(HttpExchange exchange) throws IOException {
        Map<String, String> params = StandInServer.params(exchange);
        String path = exchange.getRequestURI().getPath();
        int cursor = Integer.parseInt(params.getOrDefault("id", "0"));
        boolean older = "1".equals(params.get("dir"));
        try {
            JSONObject reply = new JSONObject().put("error_code", 0);
            if (path.endsWith("/faq.json")) {
                reply.put("faqs", faqs);
            } else if (path.endsWith("/add.json")) {
                String question = params.get("question");
                if (question == null || question.isEmpty()) {
                    reply.put("error_code", 1).put("error", "empty question");
                } else {
                    int tid = Integer.parseInt(params.getOrDefault("tid", "0"));
                    int id = add(thread(tid), params.get("user_id"), question, 1, null);
                    status.put(thread(id), 1);
                    reply.put("is_ok", "1").put("id", id);
                }
            } else if (path.endsWith("/my_list.json")) {
                JSONArray threads = new JSONArray();
                for (int i = posts.size() - 1; i >= 0 && threads.length() < 10; i--) {
                    Object[] post = posts.get(i);
                    int id = (int) post[0];
                    if (id == (int) post[1] && String.valueOf(params.get("user_id")).equals(String.valueOf(post[2]))
                            && (older ? id < cursor : id > cursor)) {
                        threads.put(new JSONObject().put("id", id).put("time", post[3]).put("content", post[4])
                                .put("status", status.get(id)));
                    }
                }
                reply.put("threads", threads);
            } else if (path.endsWith("/detail.json")) {
                int thread = Integer.parseInt(params.get("pid"));
                List<Object[]> page = new ArrayList<>();
                int first = 0;
                for (Object[] post : posts) {
                    int id = (int) post[0];
                    if ((int) post[1] == thread && (older ? id < cursor : id > cursor)) {
                        page.add(post);
                    }
                    first = first == 0 && (int) post[1] == thread ? id : first;
                }
                page = older || cursor == 0 ? page.subList(Math.max(0, page.size() - 10), page.size()) : page;
                JSONArray list = new JSONArray();
                for (Object[] post : page) {
                    list.put(new JSONObject().put("id", post[0]).put("time", post[3]).put("content", post[4])
                            .put("type", post[5]).put("atta_url", post[6] == null ? ""
                                    : "https://" + exchange.getRequestHeaders().getFirst("Host") + "/feedback/atta/" + post[0]));
                }
                status.replace(thread, 2, 3);
                reply.put("posts", list).put("last_id", posts.size())
                        .put("more", !page.isEmpty() && (int) page.get(0)[0] > first ? 1 : 0);
            } else if (path.contains("/atta/")) {
                byte[] image = (byte[]) posts.get(Integer.parseInt(path.substring(path.lastIndexOf('/') + 1)) - 1)[6];
                exchange.sendResponseHeaders(200, image.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(image);
                }
                return;
            }
            StandInServer.reply(exchange, 200, reply.toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
