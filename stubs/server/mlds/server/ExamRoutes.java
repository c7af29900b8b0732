/*
 * Stand-in routes of the exams over data.json's "exam" key: the exam list, and for each family the
 * app names (exam, exam/simulate, course, path, train/paper) getExamInfo / submitExam /
 * viewExamResult. A submit is graded against the paper's stored key and kept in "results".
 * Part of the backend stand-in.
 */
package mlds.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class ExamRoutes implements StubServer.Routes {
    private JSONObject d;

    @Override
    public void register(StubServer s) {
        d = s.data("exam");
        s.on("exam/list", r -> {
            String me = uid(r);
            JSONArray out = new JSONArray(), exams = d.getJSONArray("exams");
            for (int i = 0; i < exams.length(); i++) {
                JSONObject e = new JSONObject(exams.getJSONObject(i).toString());
                if (e.getString("flag").equals("train")) continue;
                JSONObject last = last(me, e.getString("id"));
                String type = last == null ? "" : last.getString("type");
                e.put("exam_status", type.equals("6") ? "1" : type.equals("8") ? "0" : type.equals("9") ? "2" : "3");
                out.put(e);
            }
            return StubServer.page(out, r);
        });
        String[][] families = {{"exam", "exam"}, {"exam/simulate", "simu"}, {"course", "course"}, {"path", "path"}, {"train/paper", "train"}};
        for (String[] f : families) {
            s.on(f[0] + "/getExamInfo", r -> info(r, f[1]));
            s.on(f[0] + "/submitExam", r -> submit(r, f[1]));
            s.on(f[0] + "/viewExamResult", this::result);
        }
    }

    private static String uid(StubServer.Req r) {
        JSONObject u = r.user();
        return u.optString("user_id", u.optString("my_id", u.optString("id")));
    }

    private JSONObject exam(StubServer.Req r, String flag) {
        JSONObject e = StubServer.find(d.getJSONArray("exams"), "id", r.p("exam_id"));
        return e != null && e.getString("flag").equals(flag) ? e : null;
    }

    private JSONObject last(String me, String examId) {
        JSONObject found = null;
        JSONArray results = d.getJSONArray("results");
        for (int i = 0; i < results.length(); i++) {
            JSONObject o = results.getJSONObject(i);
            if (o.getString("user").equals(me) && o.getString("exam").equals(examId)) found = o;
        }
        return found;
    }

    /** The paper as {"typeMap":{typeId:{"questions":[...]}}}, with or without the key. */
    private String questionJson(JSONObject e, boolean withKey) {
        JSONObject typeMap = new JSONObject();
        JSONArray qs = d.getJSONObject("papers").getJSONArray(e.getString("paper"));
        for (int i = 0; i < qs.length(); i++) {
            JSONObject q = new JSONObject(qs.getJSONObject(i).toString());
            if (!withKey) q.remove("answer");
            String t = q.getString("typeId");
            if (!typeMap.has(t)) typeMap.put(t, new JSONObject().put("questions", new JSONArray()));
            typeMap.getJSONObject(t).getJSONArray("questions").put(q);
        }
        return new JSONObject().put("typeMap", typeMap).toString();
    }

    private Object info(StubServer.Req r, String flag) {
        uid(r);
        JSONObject e = exam(r, flag);
        if (e == null) return new JSONObject().put("code", "0").put("msg", "考试不存在");
        JSONObject dto = new JSONObject().put("id", e.getString("id")).put("name", e.getString("name"))
                .put("testTime", e.getInt("test_time")).put("viewResultStyle", e.getString("view_result_style"))
                .put("showResultRule", e.getString("view_result_rule")).put("endTime", e.getString("end_time"));
        // a simulated exam's paper carries its key: its answers are shown right after the submit
        return new JSONObject().put("code", "1").put("paperType", e.optString("paperType", "0"))
                .put("paperPoolId", e.getString("paper")).put("surplusTime", 0).put("examInfoDto", dto)
                .put("paper", new JSONObject().put("id", e.getString("paper")).put("questionJson", questionJson(e, flag.equals("simu"))));
    }

    private Object submit(StubServer.Req r, String flag) {
        String me = uid(r);
        JSONObject e = exam(r, flag);
        if (e == null) return new JSONObject().put("code", "0").put("msg", "考试不存在");
        JSONObject last = last(me, e.getString("id"));
        if (last != null && (flag.equals("exam") || flag.equals("train")))
            return new JSONObject().put("code", "2").put("msg", "该考试已提交").put("type", last.getString("type"));
        if (e.getString("end_time").compareTo(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())) < 0)
            return new JSONObject().put("code", "0").put("msg", "考试已结束，无法提交试卷");
        JSONObject answers;
        try {
            answers = new JSONObject(r.p("answer"));
        } catch (Exception bad) {
            throw new StubServer.Fail("答案无效");
        }
        int score = 0;
        boolean manual = false;
        JSONArray qs = d.getJSONObject("papers").getJSONArray(e.getString("paper"));
        for (int i = 0; i < qs.length(); i++) {
            JSONObject q = qs.getJSONObject(i);
            if (q.getString("typeId").equals("5")) {
                manual = true;
                continue;
            }
            Set<String> key = new HashSet<>(), mine = new HashSet<>();
            JSONArray idx = q.getJSONArray("answer");
            for (int k = 0; k < idx.length(); k++) key.add(q.getJSONArray("options").getJSONObject(idx.getInt(k)).getString("id"));
            for (String a : answers.optString(q.getString("id")).split(",")) if (!a.isEmpty()) mine.add(a);
            if (key.equals(mine)) score += q.getInt("score");
        }
        String type = manual ? "9" : score >= e.getInt("pass_score") ? "6" : "8";
        JSONArray results = d.getJSONArray("results");
        JSONObject res = new JSONObject().put("id", "r" + (results.length() + 1)).put("user", me).put("exam", e.getString("id"))
                .put("answer", answers.toString()).put("score", score).put("type", type);
        results.put(res);
        return new JSONObject().put("code", "1").put("type", type).put("objectScore", String.valueOf(score))
                .put("viewResultRule", e.getString("view_result_rule")).put("resultId", res.getString("id"));
    }

    /** By a result id, or else the user's latest result of the exam with that id. */
    private Object result(StubServer.Req r) {
        String me = uid(r);
        JSONObject res = StubServer.find(d.getJSONArray("results"), "id", r.p("exam_id"));
        if (res == null || !res.getString("user").equals(me)) res = last(me, r.p("exam_id"));
        if (res == null) throw new StubServer.Fail("该考试暂无成绩");
        JSONObject e = StubServer.find(d.getJSONArray("exams"), "id", res.getString("exam"));
        return new JSONObject().put("code", "1")
                .put("examScoreAnalysisDtoJson", new JSONObject().put("score", String.valueOf(res.getInt("score"))).put("type", res.getString("type")).toString())
                .put("paperJson", new JSONObject().put("id", e.getString("paper")).put("questionJson", questionJson(e, true)).toString())
                .put("resultJson", new JSONObject().put("id", res.getString("id")).put("answerJson", res.getString("answer")).toString());
    }
}
