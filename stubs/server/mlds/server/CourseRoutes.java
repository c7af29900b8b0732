/*
 * Stand-in routes of the courses (list, categories, catalog with the user's study state, apply,
 * study records and their history, favourite, score, abandon, comments), over data.json's "course"
 * key. The section files are OfflineRoutes'. Part of the backend stand-in.
 */
package mlds.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class CourseRoutes implements StubServer.Routes {
    /** Keys of a course that the list rows carry. */
    private static final String[] ROW = {"my_id", "name", "cover", "description", "composite_avg_score", "study_person_num"};
    /** Per-user state keys and the course keys they start from. */
    private static final String[] STATE = {"apply_status", "is_favourited", "is_scored", "last_scorm_item_id"};

    @Override
    public void register(StubServer s) {
        JSONObject d = s.data("course");
        JSONArray courses = d.getJSONArray("courses");
        s.on("course/courseList", r -> {
            List<JSONObject> all = new ArrayList<>();
            for (int i = 0; i < courses.length(); i++) {
                JSONObject c = courses.getJSONObject(i);
                if (r.p("category_id").isEmpty() || r.p("category_id").equals(c.optString("category_id"))) all.add(c);
            }
            if ("hot".equals(r.p("sort"))) all.sort(Comparator.comparingInt(c -> -c.optInt("study_person_num")));
            if ("new".equals(r.p("sort"))) all.sort(Comparator.comparing(c -> c.optString("create_time"), Comparator.reverseOrder()));
            JSONArray out = new JSONArray();
            for (JSONObject c : all) {
                JSONObject row = new JSONObject();
                for (String k : ROW) row.put(k, c.opt(k));
                out.put(row);
            }
            return StubServer.page(out, r);
        });
        s.on("course/categoryList", r -> new JSONObject().put("list", d.getJSONArray("categories")));
        s.on("course/scorm/scormCategoryList", r -> view(s, course(d, r), DocRoutes.uid(r.user())));
        s.on("course/apply", r -> {
            JSONObject st = state(course(d, r), DocRoutes.uid(r.user()));
            if (st.getInt("apply_status") == 0) throw new StubServer.Fail("无权学习该课程");
            st.put("apply_status", 4);
            return new JSONObject().put("status", "1");
        });
        s.on("course/scorm/saveStudyRecord", r -> {
            JSONObject u = r.user();
            JSONObject c = course(d, r);
            JSONObject st = state(c, DocRoutes.uid(u));
            if (st.getInt("apply_status") != 4) throw new StubServer.Fail("请先申请该课程");
            String item = r.p("item_id");
            if (section(c, item) == null) throw new StubServer.Fail("章节不存在");
            String status = "completed".equals(r.p("lesson_status")) ? "completed" : "incomplete";
            JSONObject it = st.getJSONObject("items").optJSONObject(item);
            if (it == null || !"completed".equals(it.optString("lesson_status"))) {
                st.getJSONObject("items").put(item, it = new JSONObject().put("lesson_status", status));
            }
            it.put("lesson_location", r.p("lesson_location").isEmpty() ? 0 : Integer.parseInt(r.p("lesson_location")));
            st.put("last_scorm_item_id", item);
            d.getJSONArray("records").put(new JSONObject().put("course_id", c.getString("my_id")).put("item_id", item)
                    .put("user_id", DocRoutes.uid(u)).put("last_access_time", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '))
                    .put("session_time", r.p("session_time")).put("lesson_status", status));
            return new JSONObject().put("status", 1);
        });
        s.on("course/scorm/scormItemHistoryList", r -> {
            String me = DocRoutes.uid(r.user());
            String item = r.p("item_id");
            JSONArray recs = d.getJSONArray("records"), out = new JSONArray();
            for (int i = recs.length() - 1; i >= 0; i--) {
                JSONObject o = recs.getJSONObject(i);
                if (item.equals(o.optString("item_id")) && me.equals(o.optString("user_id"))) out.put(o);
            }
            return new JSONObject().put("list", out);
        });
        s.on("course/favourite", r -> {
            JSONObject st = state(course(d, r), DocRoutes.uid(r.user()));
            st.put("is_favourited", "1".equals(r.p("is_favourite")) ? "1" : "0");
            return new JSONObject().put("status", 1);
        });
        s.on("course/score", r -> {
            JSONObject c = course(d, r);
            JSONObject st = state(c, DocRoutes.uid(r.user()));
            int score = Integer.parseInt(r.p("score"));
            if (st.getInt("apply_status") != 4) throw new StubServer.Fail("请先申请该课程");
            if (score < 1 || score > 5) throw new StubServer.Fail("评分须为1到5");
            st.put("is_scored", String.valueOf(score));
            return new JSONObject().put("status", 1);
        });
        s.on("course/abandonStudy", r -> {
            JSONObject c = course(d, r);
            JSONObject st = state(c, DocRoutes.uid(r.user()));
            if (st.getInt("apply_status") != 4) throw new StubServer.Fail("请先申请该课程");
            if (!"1".equals(c.optString("can_abandon"))) return new JSONObject().put("status", 0).put("msg", "CO_0011");
            st.put("apply_status", 1);
            return new JSONObject().put("status", 1);
        });
        s.on("course/comment/list", r -> StubServer.page(comments(course(d, r)), r));
        s.on("course/comment/publish", r -> {
            JSONObject u = r.user();
            JSONObject c = course(d, r);
            if (state(c, DocRoutes.uid(u)).getInt("apply_status") != 4) throw new StubServer.Fail("请先申请该课程");
            if (r.p("content").trim().isEmpty()) throw new StubServer.Fail("评论内容不能为空");
            JSONArray old = comments(c);
            JSONArray n = new JSONArray().put(new JSONObject().put("my_id", c.getString("my_id") + "-m" + (old.length() + 1))
                    .put("content", r.p("content")).put("create_user", u.optString("name"))
                    .put("create_time", java.time.LocalDate.now().toString()));
            for (int i = 0; i < old.length(); i++) n.put(old.get(i));
            c.put("comments", n);
            return new JSONObject().put("result", "1");
        });
    }

    static JSONObject course(JSONObject d, StubServer.Req r) {
        JSONObject c = StubServer.find(d.getJSONArray("courses"), "my_id", r.p("course_id"));
        if (c == null) throw new StubServer.Fail("课程不存在");
        return c;
    }

    private static JSONArray comments(JSONObject c) {
        if (!c.has("comments")) c.put("comments", new JSONArray());
        return c.getJSONArray("comments");
    }

    private static JSONObject section(JSONObject c, String item) {
        JSONArray ch = c.getJSONArray("chapters");
        for (int i = 0; i < ch.length(); i++) {
            JSONObject o = StubServer.find(ch.getJSONObject(i).getJSONArray("items"), "item_id", item);
            if (o != null) return o;
        }
        return null;
    }

    /** This user's state of the course, made from the course's defaults at first use. */
    private static JSONObject state(JSONObject c, String me) {
        if (!c.has("users")) c.put("users", new JSONObject());
        JSONObject st = c.getJSONObject("users").optJSONObject(me);
        if (st == null) {
            st = new JSONObject().put("items", new JSONObject());
            for (String k : STATE) st.put(k, c.opt(k));
            c.getJSONObject("users").put(me, st);
        }
        return st;
    }

    /** The catalog as the app reads it: the course, this user's state, and the chapters with the section files' addresses. */
    private static JSONObject view(StubServer s, JSONObject c, String me) {
        JSONObject st = state(c, me), v = new JSONObject();
        for (String k : new String[]{"name", "description", "cover_url", "register_id", "exam_id", "exam_status", "can_abandon", "client_type", "is_overdue"})
            v.put(k, c.opt(k));
        for (String k : STATE) v.put(k, st.opt(k));
        v.put("course_id", c.getString("my_id"));
        JSONArray list = new JSONArray(), ch = c.getJSONArray("chapters");
        int all = 0, done = 0;
        for (int i = 0; i < ch.length(); i++) {
            JSONObject o = ch.getJSONObject(i);
            JSONArray items = new JSONArray();
            for (int j = 0; j < o.getJSONArray("items").length(); j++) {
                JSONObject it = new JSONObject(o.getJSONArray("items").getJSONObject(j).toString());
                JSONObject mine = st.getJSONObject("items").optJSONObject(it.getString("item_id"));
                it.put("lesson_status", mine == null ? "not attempted" : mine.getString("lesson_status"));
                it.put("lesson_location", mine == null ? 0 : mine.optInt("lesson_location"));
                it.put("url", s.base() + "/course/file/" + it.remove("file"));
                all++;
                if (mine != null && "completed".equals(mine.getString("lesson_status"))) done++;
                items.put(it);
            }
            list.put(new JSONObject().put("my_id", o.getString("my_id")).put("course_id", c.getString("my_id"))
                    .put("name", o.getString("name")).put("itemlist", items));
        }
        return v.put("completed_rate", all == 0 ? 0 : done * 100 / all).put("list", list);
    }
}
