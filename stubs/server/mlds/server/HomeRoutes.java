/*
 * Stand-in routes of the home screen (the banners, the page a link banner opens, the paged
 * lectures), over data.json's "home" key. Part of the backend stand-in.
 */
package mlds.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class HomeRoutes implements StubServer.Routes {
    @Override
    public void register(StubServer s) {
        JSONObject d = s.data("home");
        JSONArray banners = d.getJSONArray("banners");
        s.on("home/bannerList", r -> {
            JSONArray out = new JSONArray();
            for (int i = 0; i < banners.length(); i++) {
                JSONObject b = new JSONObject(banners.getJSONObject(i), new String[]{"my_id", "title", "type", "info"});
                // a link banner's page is served here: its address is made from this server's own
                if ("3".equals(b.optString("type"))) b.put("info", s.base() + "/home/page?my_id=" + b.optString("my_id"));
                out.put(b);
            }
            return new JSONObject().put("list", out);
        });
        s.on("home/page", r -> {
            JSONObject b = StubServer.find(banners, "my_id", r.p("my_id"));
            byte[] html = (b == null ? "" : b.optString("page")).getBytes(StandardCharsets.UTF_8);
            r.ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            r.ex.sendResponseHeaders(b == null ? 404 : 200, html.length);
            r.ex.getResponseBody().write(html);
            return null;
        });
        s.on("home/lectureList", r -> {
            r.user();
            return StubServer.page(d.getJSONArray("lectures"), r);
        });
    }
}
