/*
 * Stand-in routes of the topics (the paged topic list with item counts, and a topic's items: the
 * courses and documents of data.json's "course" and "doc" keys, which opening counts as a browse),
 * over data.json's "topic" key. Part of the backend stand-in.
 */
package mlds.server;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopicRoutes implements StubServer.Routes {
    @Override
    public void register(StubServer s) {
        JSONArray topics = s.data("topic").getJSONArray("topics");
        s.on("topic/list", r -> {
            r.user();
            JSONArray out = new JSONArray();
            for (int i = 0; i < topics.length(); i++) {
                JSONObject t = topics.getJSONObject(i);
                JSONArray items = t.getJSONArray("items");
                int courses = 0;
                for (int j = 0; j < items.length(); j++) if ("0".equals(items.getJSONObject(j).optString("reference_type"))) courses++;
                JSONObject o = new JSONObject(t, new String[]{"my_id", "title", "description", "cover", "browse_count"});
                out.put(o.put("course_count", courses).put("doc_count", items.length() - courses));
            }
            return StubServer.page(out, r);
        });
        s.on("topic/detail", r -> {
            r.user();
            JSONObject t = StubServer.find(topics, "my_id", r.p("topic_id"));
            if (t == null) throw new StubServer.Fail("专题不存在");
            // opening the topic (its first page) counts as a browse
            if ("1".equals(r.p("pageNumber"))) t.put("browse_count", t.optInt("browse_count") + 1);
            JSONArray items = t.getJSONArray("items"), out = new JSONArray();
            for (int i = 0; i < items.length(); i++) {
                JSONObject it = new JSONObject(items.getJSONObject(i).toString());
                boolean course = "0".equals(it.optString("reference_type"));
                JSONObject src = StubServer.find(s.data(course ? "course" : "doc").getJSONArray(course ? "courses" : "docs"),
                        "my_id", it.optString("reference_id"));
                if (src != null) it.put("name", src.optString("name")).put("description", src.optString("description"))
                        .put("cover", src.optString("cover")).put("type", src.optString("type")).put("time", src.optString("create_time"));
                out.put(it);
            }
            return StubServer.page(out, r);
        });
    }
}
