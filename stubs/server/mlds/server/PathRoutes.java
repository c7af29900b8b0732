/*
 * Stand-in routes of the learning paths (list, detail, courses, apply, comments, score, abandon),
 * over data.json's "path" key. The path exam paths are ExamRoutes'. Part of the backend stand-in.
 */
package mlds.server;

import org.json.JSONArray;
import org.json.JSONObject;

public class PathRoutes implements StubServer.Routes {
    @Override
    public void register(StubServer s) {
        JSONObject d = s.data("path");
        JSONArray paths = d.getJSONArray("paths");
        s.on("path/list", r -> {
            String me = DocRoutes.uid(r.user());
            JSONArray out = new JSONArray();
            for (int i = 0; i < paths.length(); i++) out.put(view(paths.getJSONObject(i), me));
            return StubServer.page(out, r);
        });
        s.on("path/detail", r -> view(path(d, r), DocRoutes.uid(r.user())));
        s.on("path/courses", r -> new JSONObject().put("list", path(d, r).getJSONArray("courses")));
        s.on("path/apply", r -> {
            String me = DocRoutes.uid(r.user());
            JSONObject p = path(d, r);
            if (!applied(p, me)) p.getJSONArray("applied").put(me);
            return new JSONObject().put("status", "1");
        });
        s.on("path/comment/list", r -> StubServer.page(path(d, r).getJSONArray("comments"), r));
        s.on("path/comment/publish", r -> {
            JSONObject u = r.user();
            JSONObject p = path(d, r);
            if (!applied(p, DocRoutes.uid(u))) throw new StubServer.Fail("请先申请该学习路径");
            if (r.p("content").trim().isEmpty()) throw new StubServer.Fail("评论内容不能为空");
            JSONArray c = p.getJSONArray("comments");
            JSONArray n = new JSONArray().put(new JSONObject().put("my_id", "pm" + (c.length() + 1)).put("content", r.p("content"))
                    .put("create_user", u.optString("name")).put("create_time", java.time.LocalDate.now().toString()));
            for (int i = 0; i < c.length(); i++) n.put(c.get(i));
            p.put("comments", n);
            return new JSONObject().put("result", "1");
        });
        s.on("path/score", r -> {
            String me = DocRoutes.uid(r.user());
            JSONObject p = path(d, r);
            int score = Integer.parseInt(r.p("score"));
            if (!applied(p, me)) throw new StubServer.Fail("请先申请该学习路径");
            if (score < 1 || score > 5) throw new StubServer.Fail("评分须为1到5");
            p.getJSONObject("scores").put(me, score);
            return new JSONObject().put("status", 1);
        });
        s.on("path/abandonStudy", r -> {
            String me = DocRoutes.uid(r.user());
            JSONObject p = path(d, r);
            if (!applied(p, me)) throw new StubServer.Fail("请先申请该学习路径");
            if (!"1".equals(p.optString("can_abandon"))) throw new StubServer.Fail("该学习路径不能放弃");
            JSONArray a = p.getJSONArray("applied");
            for (int i = a.length() - 1; i >= 0; i--) if (me.equals(a.optString(i))) a.remove(i);
            return new JSONObject().put("status", 1);
        });
    }

    private static JSONObject path(JSONObject d, StubServer.Req r) {
        JSONObject p = StubServer.find(d.getJSONArray("paths"), "path_id", r.p("path_id"));
        if (p == null) throw new StubServer.Fail("学习路径不存在");
        return p;
    }

    private static boolean applied(JSONObject p, String me) {
        JSONArray a = p.getJSONArray("applied");
        for (int i = 0; i < a.length(); i++) if (me.equals(a.optString(i))) return true;
        return false;
    }

    /** The path as the app reads it, with this user's apply status and score. */
    private static JSONObject view(JSONObject p, String me) {
        JSONObject v = new JSONObject(p.toString());
        v.remove("applied");
        v.remove("scores");
        v.remove("comments");
        v.put("course_count", v.remove("courses") == null ? 0 : p.getJSONArray("courses").length());
        v.put("apply_status", applied(p, me) ? "1" : "0");
        JSONObject sc = p.getJSONObject("scores");
        v.put("is_scored", sc.has(me) ? String.valueOf(sc.getInt(me)) : "0");
        return v;
    }
}
