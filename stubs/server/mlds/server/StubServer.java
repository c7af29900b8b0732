/*
 * Stand-in for the app's backend (the org lookup and every <mlds>/<path> the app calls), which
 * can't be had. The JDK's HTTP server on 127.0.0.1, its data seeded from data.json beside it.
 * Each module's paths live in a <Module>Routes class of this package.
 */
package mlds.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class StubServer {
    /** One module's paths. */
    public interface Routes { void register(StubServer s); }
    /** Answers one path: a JSONObject, JSONArray or String is sent as the body; null means the handler wrote the answer itself. */
    public interface Handler { Object handle(Req r) throws Exception; }
    /** A refusal: answered with HTTP 400 and {"msg": ...}, which the app shows. */
    public static class Fail extends RuntimeException { public Fail(String msg) { super(msg); } }

    public final JSONObject data;
    private final Map<String, Handler> routes = new HashMap<>();
    private final HttpServer http;
    /** What the app sent, path by path, for the tests to check. */
    public final Map<String, JSONObject> lastRequest = new HashMap<>();

    public StubServer(int port) throws Exception {
        try (InputStream in = StubServer.class.getResourceAsStream("data.json")) {
            data = new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
        }
        for (Routes m : new Routes[]{new LoginRoutes(), new CourseRoutes(), new OfflineRoutes(), new ExamRoutes(),
                new DocRoutes(), new PathRoutes(), new SearchRoutes(), new CommunityRoutes(), new QuestionRoutes(),
                new TrainRoutes(), new LiveRoutes(), new TopicRoutes(), new HomeRoutes()}) {
            m.register(this);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    public int port() { return http.getAddress().getPort(); }

    /** The base address the org lookup hands the app. */
    public String base() { return "http://127.0.0.1:" + port() + "/mlds"; }

    public void stop() { http.stop(0); }

    /** Registers a path below /mlds/ (e.g. "course/detail"), or an absolute one starting with "/". */
    public void on(String path, Handler h) { routes.put(path.startsWith("/") ? path : "/mlds/" + path, h); }

    /** The module's part of data.json. */
    public JSONObject data(String module) { return data.getJSONObject(module); }

    private synchronized void serve(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            Handler h = routes.get(path);
            if (h == null) { send(ex, 404, "{\"msg\":\"接口不存在\"}"); return; }
            Req r = new Req(ex);
            lastRequest.put(path, r.json);
            Object out;
            try {
                out = h.handle(r);
            } catch (Fail f) {
                send(ex, 400, new JSONObject().put("msg", f.getMessage()).toString());
                return;
            }
            if (out != null) send(ex, 200, out.toString());
        } catch (Exception e) {
            e.printStackTrace();
            try { send(ex, 500, "{\"msg\":\"服务器错误\"}"); } catch (Exception ignore) { }
        } finally {
            ex.close();
        }
    }

    public static void send(HttpExchange ex, int code, String body) throws Exception {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(b); }
    }

    static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) o.write(buf, 0, n);
        return o.toByteArray();
    }

    /** One request: the query and url-encoded form fields, and the "json" field the app sends, parsed. */
    public class Req {
        public final HttpExchange ex;
        public final Map<String, String> form = new HashMap<>();
        public final JSONObject json;
        public final byte[] body;

        Req(HttpExchange ex) throws Exception {
            this.ex = ex;
            body = readAll(ex.getRequestBody());
            String q = ex.getRequestURI().getRawQuery();
            parse(q);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type == null || type.contains("urlencoded")) parse(new String(body, StandardCharsets.UTF_8));
            String j = form.get("json");
            json = j == null || j.isEmpty() ? new JSONObject() : new JSONObject(j);
        }

        private void parse(String q) throws Exception {
            if (q == null || q.isEmpty()) return;
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) form.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }

        /** A parameter from the json field, else from the form; "" when absent. */
        public String p(String key) {
            if (json.has(key)) return json.optString(key);
            String v = form.get(key);
            return v == null ? "" : v;
        }

        /** The logged-in user that the request's sid names; refused when none. */
        public JSONObject user() {
            JSONArray users = data("login").getJSONArray("users");
            for (int i = 0; i < users.length(); i++) {
                JSONObject u = users.getJSONObject(i);
                if (!p("sid").isEmpty() && p("sid").equals(u.optString("sid"))) return u;
            }
            throw new Fail("未登录");
        }
    }

    /** One page of a list by the request's pageNumber/pageSize (defaults 1 and the whole list), as {"list","totalPage","totalCount","pageNumber"}. */
    public static JSONObject page(JSONArray all, Req r) {
        int no = r.p("pageNumber").isEmpty() ? 1 : Integer.parseInt(r.p("pageNumber"));
        int size = r.p("pageSize").isEmpty() ? Math.max(1, all.length()) : Integer.parseInt(r.p("pageSize"));
        JSONArray list = new JSONArray();
        for (int i = (no - 1) * size; i < Math.min(all.length(), no * size); i++) list.put(all.get(i));
        int total = Math.max(1, (all.length() + size - 1) / size);
        return new JSONObject().put("list", list).put("totalPage", total).put("totalCount", all.length()).put("pageNumber", no);
    }

    /** The item of a list whose key equals the value, or null. */
    public static JSONObject find(JSONArray list, String key, String value) {
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.getJSONObject(i);
            if (value != null && value.equals(o.optString(key))) return o;
        }
        return null;
    }
}
