/*
 * Stand-in routes of the question module (Q&A list, detail, followers, ask, the "+" menu's expert
 * state, expert detail, share switch, propose a topic, apply / re-apply as expert), over
 * data.json's "question" key. Part of the backend stand-in.
 */
package mlds.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QuestionRoutes implements StubServer.Routes {

    @Override
    public void register(StubServer s) {
        JSONObject d = s.data("question");
        JSONArray experts = d.getJSONArray("experts");
        s.on("question/myFindmore", r -> {
            JSONObject e = StubServer.find(experts, "user_id", uid(r.user()));
            return new JSONObject().put("check_expert", e == null ? "0" : e.optString("check_expert"))
                    .put("expert_id", e == null ? "" : e.optString("my_id"));
        });
        s.on("question/expertDetail", r -> {
            r.user();
            return need(StubServer.find(experts, "my_id", r.p("expert_id")), "专家不存在");
        });
        s.on("question/operatePro", r -> {
            JSONObject e = StubServer.find(experts, "my_id", r.p("business_id"));
            if (e == null || !uid(r.user()).equals(e.optString("user_id")) || !"1".equals(e.optString("check_expert")))
                throw new StubServer.Fail("不是专家");
            e.put("share", r.p("type"));
            return new JSONObject().put("result", "1");
        });
        s.on("question/topicList", r -> new JSONObject().put("list", d.getJSONArray("topics")));
        s.on("question/operateTopic", r -> {
            JSONObject files = multipart(r);
            JSONObject u = r.user();
            if (r.p("topicName").isEmpty() || r.p("description").isEmpty() || r.p("reason").isEmpty() || !files.has("photo0"))
                throw new StubServer.Fail("话题信息不完整");
            JSONArray p = d.getJSONArray("proposals");
            p.put(new JSONObject().put("my_id", "p" + (p.length() + 1)).put("user_id", uid(u)).put("topicName", r.p("topicName"))
                    .put("description", r.p("description")).put("reason", r.p("reason")).put("photo", files.get("photo0")));
            return done("提交成功，等待审核");
        });
        s.on("question/applyExpert", r -> {
            JSONObject files = multipart(r);
            JSONObject u = r.user();
            JSONObject e = StubServer.find(experts, "user_id", uid(u));
            if (e != null && !"3".equals(e.optString("check_expert"))) throw new StubServer.Fail("已申请，等待审核");
            if (r.p("description").isEmpty() || r.p("topic_ids").isEmpty() || !files.has("photo0"))
                throw new StubServer.Fail("申请信息不完整");
            StringBuilder names = new StringBuilder();
            for (String id : r.p("topic_ids").split(",")) {
                JSONObject t = need(StubServer.find(d.getJSONArray("topics"), "my_id", id), "话题不存在");
                names.append(names.length() == 0 ? "" : "、").append(t.optString("name"));
            }
            if (e == null) experts.put(e = new JSONObject().put("my_id", "e" + (experts.length() + 1)).put("user_id", uid(u)));
            e.put("check_expert", "2").put("name", u.optString("name")).put("cover", "").put("photo", files.get("photo0"))
                    .put("description", r.p("description")).put("topic_names", names.toString()).put("answer_count", "0");
            return done("申请已提交，等待审核");
        });
        s.on("question/operateActiveExpert", r -> {
            JSONObject e = StubServer.find(experts, "user_id", uid(r.user()));
            if (e == null || !e.optString("check_expert").matches("[46]")) throw new StubServer.Fail("无需重新申请");
            if (r.p("description").trim().isEmpty()) throw new StubServer.Fail("描述不能为空");
            e.put("description", r.p("description")).put("check_expert", "5");
            return done("申请已提交，等待审核");
        });
        s.on("question/questionList", r -> {
            r.user();
            JSONArray questions = d.getJSONArray("questions"), out = new JSONArray();
            for (int i = 0; i < questions.length(); i++) {
                JSONObject q = questions.getJSONObject(i);
                if ((q.optString("title") + q.optString("content")).contains(r.p("keyword")))
                    out.put(new JSONObject().put("my_id", q.get("my_id")).put("title", q.get("title")).put("content", q.get("content")));
            }
            return StubServer.page(out, r);
        });
        s.on("question/questionDetail", r -> {
            r.user();
            JSONObject q = new JSONObject(question(d, r).toString());
            q.put("attention_count", String.valueOf(q.getJSONArray("attention").length())).remove("attention");
            return q;
        });
        s.on("question/attentionList", r -> {
            r.user();
            return StubServer.page(question(d, r).getJSONArray("attention"), r);
        });
        s.on("question/askQuestion", r -> {
            JSONObject u = r.user();
            JSONArray questions = d.getJSONArray("questions");
            if (r.p("title").trim().isEmpty() || r.p("content").trim().isEmpty()) throw new StubServer.Fail("问题信息不完整");
            JSONObject q = new JSONObject().put("my_id", "q" + (questions.length() + 1)).put("title", r.p("title"))
                    .put("content", r.p("content")).put("user_name", u.optString("name")).put("expert_share", r.p("is_expert_share"))
                    .put("create_time", java.time.LocalDate.now().toString()).put("answer_count", "0").put("attention", new JSONArray());
            JSONArray n = new JSONArray().put(q); // newest first
            for (int i = 0; i < questions.length(); i++) n.put(questions.get(i));
            d.put("questions", n);
            return done("提问成功");
        });
    }

    static String uid(JSONObject u) {
        return u.optString("my_id", u.optString("user_id", u.optString("id")));
    }

    private static JSONObject need(JSONObject o, String msg) {
        if (o == null) throw new StubServer.Fail(msg);
        return o;
    }

    private static JSONObject question(JSONObject d, StubServer.Req r) {
        return need(StubServer.find(d.getJSONArray("questions"), "my_id", r.p("question_id")), "问题不存在");
    }

    private static JSONObject done(String msg) {
        return new JSONObject().put("code", "success").put("msg", msg);
    }

    /** Reads a multipart/form-data body: text parts go into r.form, file parts are returned as name -> "filename:size". */
    static JSONObject multipart(StubServer.Req r) {
        JSONObject files = new JSONObject();
        String type = r.ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.contains("boundary=")) return files;
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?");
        for (String part : body.split(Pattern.quote("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "")))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher m = name.matcher(h < 0 ? "" : part.substring(0, h));
            if (!m.find()) continue;
            String v = part.substring(h + 4, Math.max(h + 4, part.length() - 2));
            if (m.group(2) != null) files.put(m.group(1), m.group(2) + ":" + v.length());
            else r.form.put(m.group(1), new String(v.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return files;
    }
}
