/*
 * Stand-in routes of the search (courses, documents, questions and communities found by name, one
 * section per type, paged) and of a question's detail with its answers. Reads the course, doc,
 * question and community modules' data as they seeded it; the answers live in data.json's "search"
 * key. Part of the backend stand-in.
 */
package mlds.server;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchRoutes implements StubServer.Routes {
    /** Type code, module, list key, the key matched and shown as name, the key shown as description. */
    private static final String[][] TYPES = {{"1", "course", "courses", "name", "description"},
            {"3", "doc", "docs", "name", "description"}, {"4", "question", "questions", "title", "content"},
            {"5", "community", "communities", "name", "description"}};

    @Override
    public void register(StubServer s) {
        s.on("search/list", r -> {
            r.user();
            String word = r.p("keyword").trim().toLowerCase();
            if (word.isEmpty()) throw new StubServer.Fail("搜索关键字不能为空");
            JSONArray out = new JSONArray();
            for (String[] t : TYPES) {
                if (!r.p("type").isEmpty() && !r.p("type").equals(t[0])) continue;
                JSONArray all = s.data(t[1]).optJSONArray(t[2]), rows = new JSONArray();
                for (int i = 0; all != null && i < all.length(); i++) {
                    JSONObject o = all.getJSONObject(i);
                    if (o.optString(t[3]).toLowerCase().contains(word))
                        rows.put(new JSONObject().put("my_id", o.opt("my_id")).put(t[3], o.opt(t[3]))
                                .put("description", o.opt(t[4])).put("cover", o.optString("cover")));
                }
                out.put(StubServer.page(rows, r).put("type", t[0]));
            }
            return out;
        });
        s.on("ask/questionDetail", r -> {
            r.user();
            JSONObject q = StubServer.find(s.data("question").getJSONArray("questions"), "my_id", r.p("question_id"));
            if (q == null) throw new StubServer.Fail("问题不存在");
            JSONArray all = s.data("search").getJSONArray("answers"), answers = new JSONArray();
            for (int i = 0; i < all.length(); i++)
                if (q.optString("my_id").equals(all.getJSONObject(i).optString("question_id"))) answers.put(all.get(i));
            return new JSONObject(q.toString()).put("list", answers);
        });
    }
}
