/*
 * Stand-in routes of the training classes (list, detail, sign-up, schedule, class and activity
 * sign-in, the may-I-take-it checks of papers) and of the class surveys (brief, answer), over
 * data.json's "train" key. Part of the backend stand-in.
 */
package mlds.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TrainRoutes implements StubServer.Routes {

    @Override
    public void register(StubServer s) {
        JSONObject d = s.data("train");
        JSONArray classes = d.getJSONArray("classes");
        s.on("train/class/list", r -> {
            JSONArray out = new JSONArray();
            for (int i = 0; i < classes.length(); i++) {
                JSONObject c = new JSONObject(classes.getJSONObject(i).toString());
                c.remove("schedule");
                out.put(c);
            }
            return StubServer.page(out, r);
        });
        s.on("train/class/detail", r -> {
            JSONObject c = new JSONObject(cls(classes, r.p("id")).toString());
            c.remove("schedule");
            return c;
        });
        s.on("train/class/signUp", r -> {
            r.user();
            JSONObject c = cls(classes, r.p("id"));
            String st = c.optString("user_status");
            if (!"2".equals(c.optString("class_status"))) throw new StubServer.Fail("报名已关闭");
            if (!(st.isEmpty() || "0".equals(st) || "1".equals(st) || "5".equals(st))) throw new StubServer.Fail("已报名");
            // open classes and confirmed invitations pass at once, the others wait for review
            c.put("user_status", "1".equals(st) || "1".equals(c.optString("open_flag")) ? "3" : "2");
            if (!"1".equals(st)) c.put("applied_count", c.optInt("applied_count") + 1);
            return new JSONObject().put("status", "1").put("user_status", c.getString("user_status"));
        });
        s.on("train/schedule/list", r -> StubServer.page(cls(classes, r.p("id")).getJSONArray("schedule"), r));
        s.on("train/schedule/scheduleDetail", r -> item(classes, r.p("id"))[1]);
        s.on("train/class/sign", r -> {
            r.user();
            cls(classes, r.p("id")).put("is_signed", "1");
            return new JSONObject().put("status", "1");
        });
        s.on("train/class/activeSign", r -> {
            r.user();
            JSONObject c = StubServer.find(classes, "my_id", r.p("classId"));
            JSONObject it = c == null ? null : StubServer.find(c.getJSONArray("schedule"), "my_id", r.p("classCourseId"));
            if (it == null) return new JSONObject().put("status", "0").put("msg", "该二维码不属于本活动");
            it.put("sign_flag", "1");
            return new JSONObject().put("status", "1");
        });
        s.on("train/paper/canSurvey", r -> can(item(classes, r.p("id"))[1]));
        s.on("train/paper/canAssessment", r -> {
            JSONObject[] ci = item(classes, r.p("id"));
            if (!ci[0].optString("my_id").equals(r.p("class_id"))) throw new StubServer.Fail("不在该培训班中");
            return can(ci[1]);
        });
        s.on("train/paper/canExam", r -> can(item(classes, r.p("id"))[1]));
        s.on("train/paper/page", r -> {
            byte[] b = ("<html><body><h3>" + item(classes, r.p("id"))[1].optString("name") + "</h3></body></html>")
                    .getBytes(StandardCharsets.UTF_8);
            r.ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            r.ex.sendResponseHeaders(200, b.length);
            r.ex.getResponseBody().write(b);
            return null;
        });
        JSONArray surveys = d.getJSONArray("surveys");
        s.on("survey/surveyBrief", r -> {
            JSONObject sv = survey(surveys, r.p("id"));
            JSONObject out = new JSONObject(sv.toString()).put("is_done", sv.getJSONArray("answers").length() > 0 ? "1" : "0");
            out.remove("answers");
            return out;
        });
        s.on("survey/submitSurvey", r -> {
            r.user();
            JSONObject sv = survey(surveys, r.p("id"));
            JSONObject ans = new JSONObject(r.p("answers"));
            JSONArray qs = sv.getJSONArray("questions");
            for (int i = 0; i < qs.length(); i++) {
                if (ans.optString(qs.getJSONObject(i).getString("my_id")).isEmpty()) throw new StubServer.Fail("请回答所有题目");
            }
            sv.getJSONArray("answers").put(ans);
            for (int i = 0; i < classes.length(); i++) {
                JSONArray sc = classes.getJSONObject(i).getJSONArray("schedule");
                for (int j = 0; j < sc.length(); j++) {
                    if (sv.getString("my_id").equals(sc.getJSONObject(j).optString("survey_id"))) sc.getJSONObject(j).put("is_done", "1");
                }
            }
            return new JSONObject().put("status", "1");
        });
    }

    private static JSONObject cls(JSONArray classes, String id) {
        JSONObject c = StubServer.find(classes, "my_id", id);
        if (c == null) throw new StubServer.Fail("培训班不存在");
        return c;
    }

    /** The class and the schedule item (or paper) with that id. */
    private static JSONObject[] item(JSONArray classes, String id) {
        for (int i = 0; i < classes.length(); i++) {
            JSONObject it = StubServer.find(classes.getJSONObject(i).getJSONArray("schedule"), "my_id", id);
            if (it != null) return new JSONObject[]{classes.getJSONObject(i), it};
        }
        throw new StubServer.Fail("日程不存在");
    }

    private static JSONObject survey(JSONArray surveys, String id) {
        JSONObject sv = StubServer.find(surveys, "my_id", id);
        if (sv == null) throw new StubServer.Fail("问卷不存在");
        return sv;
    }

    /** "0" not started, "1" may take it, "2" overdue, by the item's time window. */
    private static JSONObject can(JSONObject it) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        String res = now.compareTo(it.optString("begin_time")) < 0 ? "0" : now.compareTo(it.optString("end_time")) > 0 ? "2" : "1";
        return new JSONObject().put("result", res);
    }
}
