/*
 * Stand-in routes of the communities (identity check, join request, tags, posts by tag, publishing
 * a post with a picture, forward / comment / praise / collect, the attachment and picture files),
 * over data.json's "community" key. Part of the backend stand-in.
 */
package mlds.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommunityRoutes implements StubServer.Routes {
    private static final String[] HIDDEN = {"admins", "members", "applies", "tags", "posts"};
    private int seq;

    @Override
    public void register(StubServer s) {
        JSONObject d = s.data("community");
        JSONArray communities = d.getJSONArray("communities");
        s.on("community/judgeIdentity", r -> {
            String me = DocRoutes.uid(r.user());
            JSONObject c = community(d, r), v = new JSONObject(c.toString());
            for (String k : HIDDEN) v.remove(k);
            return v.put("identity", has(c, "admins", me) ? "2" : has(c, "members", me) ? "1" : "0");
        });
        s.on("community/join", r -> {
            String me = DocRoutes.uid(r.user());
            JSONObject c = community(d, r);
            if ("0".equals(c.optString("status"))) throw new StubServer.Fail("社区已关闭");
            if (has(c, "admins", me) || has(c, "members", me)) throw new StubServer.Fail("已是社区成员");
            if (has(c, "applies", me)) throw new StubServer.Fail("已申请，等待审核");
            c.getJSONArray("applies").put(me);
            return new JSONObject().put("msg", "申请已提交，等待审核");
        });
        s.on("community/tagList", r -> {
            r.user();
            return community(d, r).getJSONArray("tags");
        });
        s.on("community/talkList", r -> {
            String me = DocRoutes.uid(r.user());
            JSONArray posts = inside(community(d, r), me).getJSONArray("posts"), out = new JSONArray();
            for (int i = 0; i < posts.length(); i++) {
                JSONObject p = posts.getJSONObject(i);
                if (r.p("tag_id").isEmpty() || r.p("tag_id").equals(p.optString("tag_id"))) out.put(view(s, p, me));
            }
            return StubServer.page(out, r);
        });
        s.on("community/forward", r -> {
            String me = DocRoutes.uid(r.user());
            JSONObject p = post(communities, r);
            return view(s, p.put("forward", p.optInt("forward") + 1), me);
        });
        s.on("community/comment", r -> {
            JSONObject u = r.user();
            JSONObject p = post(communities, r);
            if (r.p("content").trim().isEmpty()) throw new StubServer.Fail("评论内容不能为空");
            p.getJSONArray("comments").put(new JSONObject().put("user_name", u.optString("name")).put("content", r.p("content")));
            return view(s, p, DocRoutes.uid(u));
        });
        s.on("community/praise", r -> toggle(s, r, communities, "praises"));
        s.on("community/collect", r -> toggle(s, r, communities, "collects"));
        s.on("community/publish", r -> {
            Map<String, byte[]> files = multipart(r);
            JSONObject u = r.user();
            JSONObject c = inside(community(d, r), DocRoutes.uid(u));
            byte[] img = files.get("photo0");
            if (r.p("content").trim().isEmpty() && img == null) throw new StubServer.Fail("发布内容不能为空");
            JSONObject p = new JSONObject().put("my_id", "cpn" + (++seq)).put("tag_id", r.p("tag_id"))
                    .put("user_name", u.optString("name")).put("content", r.p("content")).put("image", "")
                    .put("create_time", java.time.LocalDate.now().toString()).put("forward", 0)
                    .put("comments", new JSONArray()).put("praises", new JSONArray()).put("collects", new JSONArray());
            if (img != null) {
                p.put("image", p.getString("my_id") + ".jpg");
                s.on("community/file/" + p.getString("image"), f -> { DocRoutes.serve(f.ex, img); return null; });
            }
            JSONArray n = new JSONArray().put(p); // newest first
            for (int i = 0; i < c.getJSONArray("posts").length(); i++) n.put(c.getJSONArray("posts").get(i));
            c.put("posts", n);
            return new JSONObject().put("msg", "发布成功");
        });
        for (int i = 0; i < communities.length(); i++) {
            JSONArray posts = communities.getJSONObject(i).getJSONArray("posts");
            for (int j = 0; j < posts.length(); j++) {
                JSONArray attach = posts.getJSONObject(j).optJSONArray("attach");
                for (int k = 0; attach != null && k < attach.length(); k++) {
                    JSONObject a = attach.getJSONObject(k);
                    s.on("community/file/" + a.getString("file"), f -> { DocRoutes.serve(f.ex, DocRoutes.content(a)); return null; });
                }
            }
        }
    }

    private static JSONObject community(JSONObject d, StubServer.Req r) {
        JSONObject c = StubServer.find(d.getJSONArray("communities"), "my_id", r.p("community_id"));
        if (c == null) throw new StubServer.Fail("社区不存在");
        return c;
    }

    /** The community, when the user may talk in it: a member, an admin, or anyone in a company community. */
    private static JSONObject inside(JSONObject c, String me) {
        if ("0".equals(c.optString("status"))) throw new StubServer.Fail("社区已关闭");
        if (!has(c, "admins", me) && !has(c, "members", me) && !"0".equals(c.optString("is_company")))
            throw new StubServer.Fail("不是社区成员");
        return c;
    }

    private static JSONObject post(JSONArray communities, StubServer.Req r) {
        for (int i = 0; i < communities.length(); i++) {
            JSONObject p = StubServer.find(communities.getJSONObject(i).getJSONArray("posts"), "my_id", r.p("post_id"));
            if (p != null) return p;
        }
        throw new StubServer.Fail("帖子不存在");
    }

    /** Praise or collect: adds the user, or takes them off when already there. */
    private static JSONObject toggle(StubServer s, StubServer.Req r, JSONArray communities, String key) {
        String me = DocRoutes.uid(r.user());
        JSONObject p = post(communities, r);
        JSONArray a = p.getJSONArray(key);
        int at = -1;
        for (int i = 0; i < a.length(); i++) if (me.equals(a.optString(i))) at = i;
        if (at < 0) a.put(me); else a.remove(at);
        return view(s, p, me);
    }

    private static boolean has(JSONObject o, String key, String v) {
        JSONArray a = o.getJSONArray(key);
        for (int i = 0; i < a.length(); i++) if (v.equals(a.optString(i))) return true;
        return false;
    }

    /** A post as the app reads it: counts, the user's praise and collect, file addresses. */
    private static JSONObject view(StubServer s, JSONObject p, String me) {
        String files = s.base() + "/community/file/";
        JSONObject v = new JSONObject().put("my_id", p.get("my_id")).put("user_name", p.opt("user_name"))
                .put("content", p.opt("content")).put("create_time", p.opt("create_time"))
                .put("image", p.optString("image").isEmpty() ? "" : files + p.getString("image"))
                .put("forward_count", p.optInt("forward")).put("comment_count", p.getJSONArray("comments").length())
                .put("praise_count", p.getJSONArray("praises").length()).put("collect_count", p.getJSONArray("collects").length())
                .put("is_praise", has(p, "praises", me) ? "1" : "0").put("is_collect", has(p, "collects", me) ? "1" : "0");
        JSONArray attach = p.optJSONArray("attach"), list = new JSONArray();
        for (int i = 0; attach != null && i < attach.length(); i++)
            list.put(new JSONObject().put("name", attach.getJSONObject(i).opt("name")).put("url", files + attach.getJSONObject(i).getString("file")));
        return v.put("attach_list", list);
    }

    /** The file parts of a multipart body, name -> bytes; its text parts go into r.form. */
    static Map<String, byte[]> multipart(StubServer.Req r) {
        Map<String, byte[]> files = new HashMap<>();
        String type = r.ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.contains("boundary=")) return files;
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        Matcher m = Pattern.compile("name=\"([^\"]*)\"(; filename=)?").matcher("");
        for (String part : body.split(Pattern.quote("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "")))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0 || !m.reset(part.substring(0, h)).find()) continue;
            byte[] v = part.substring(h + 4, Math.max(h + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
            if (m.group(2) != null) files.put(m.group(1), v);
            else r.form.put(m.group(1), new String(v, StandardCharsets.UTF_8));
        }
        return files;
    }
}
