/*
 * Stand-in routes of the document library (list, categories, detail, comments, favourite, score,
 * download with points, the files), over data.json's "doc" key. Part of the backend stand-in.
 */
package mlds.server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class DocRoutes implements StubServer.Routes {
    private static final String[] HIDDEN = {"favs", "downs", "scores", "comments", "file", "hot", "category_id"};

    @Override
    public void register(StubServer s) {
        JSONObject d = s.data("doc");
        JSONArray docs = d.getJSONArray("docs");
        s.on("doc/category", r -> new JSONObject().put("list", d.getJSONArray("categories")));
        s.on("doc/list", r -> {
            List<JSONObject> all = new ArrayList<>();
            for (int i = 0; i < docs.length(); i++) {
                JSONObject o = docs.getJSONObject(i);
                if (r.p("category_id").isEmpty() || r.p("category_id").equals(o.optString("category_id"))) all.add(o);
            }
            boolean hot = "hot".equals(r.p("order"));
            all.sort((a, b) -> hot ? b.optInt("hot") - a.optInt("hot") : b.optString("create_time").compareTo(a.optString("create_time")));
            JSONArray out = new JSONArray();
            for (JSONObject o : all) out.put(view(s, o, null));
            return StubServer.page(out, r);
        });
        s.on("doc/docDetail", r -> view(s, doc(d, r), uid(r.user())));
        s.on("doc/comment/list", r -> StubServer.page(doc(d, r).getJSONArray("comments"), r));
        s.on("doc/comment/publish", r -> {
            JSONObject u = r.user();
            if (r.p("content").trim().isEmpty()) throw new StubServer.Fail("评论内容不能为空");
            JSONArray c = doc(d, r).getJSONArray("comments");
            JSONObject m = new JSONObject().put("my_id", "dm" + (c.length() + 1)).put("content", r.p("content"))
                    .put("create_user", u.optString("name")).put("create_time", java.time.LocalDate.now().toString());
            // newest first
            JSONArray n = new JSONArray().put(m);
            for (int i = 0; i < c.length(); i++) n.put(c.get(i));
            doc(d, r).put("comments", n);
            return new JSONObject().put("result", "1");
        });
        s.on("doc/favourite", r -> {
            String me = uid(r.user());
            JSONObject o = doc(d, r);
            JSONArray favs = o.getJSONArray("favs");
            remove(favs, me);
            if ("1".equals(r.p("is_favourite"))) favs.put(me);
            return new JSONObject().put("result", 1);
        });
        s.on("doc/score", r -> {
            int score = Integer.parseInt(r.p("score"));
            if (score < 1 || score > 5) throw new StubServer.Fail("评分须为1到5");
            doc(d, r).getJSONObject("scores").put(uid(r.user()), score);
            return new JSONObject().put("result", 1);
        });
        s.on("doc/download", r -> {
            JSONObject u = r.user();
            String me = uid(u);
            JSONObject o = doc(d, r);
            JSONObject out = new JSONObject().put("isdownload", "0");
            if ("1".equals(o.optString("is_private")) || o.optInt("has_permission") != 1) return out.put("result", 0);
            if (has(o.getJSONArray("downs"), me)) return out.put("result", 1).put("isdownload", "1");
            int cost = me.equals(o.optString("create_user_id")) ? 0 : (int) Float.parseFloat(o.optString("integral", "0"));
            int points = u.optInt("integral", d.optInt("defaultIntegral"));
            if (points < cost) return out.put("result", 2).put("integral", points);
            u.put("integral", points - cost);
            o.getJSONArray("downs").put(me);
            o.put("hot", o.optInt("hot") + 1);
            return out.put("result", 1).put("integral", points - cost);
        });
        for (int i = 0; i < docs.length(); i++) {
            JSONObject o = docs.getJSONObject(i);
            s.on("doc/file/" + o.getString("file"), r -> { serve(r.ex, content(o)); return null; });
        }
    }

    /** The user's id, as the login data names it. */
    static String uid(JSONObject u) {
        return u.optString("my_id");
    }

    private static JSONObject doc(JSONObject d, StubServer.Req r) {
        JSONObject o = StubServer.find(d.getJSONArray("docs"), "my_id", r.p("doc_id"));
        if (o == null) throw new StubServer.Fail("文档不存在");
        return o;
    }

    /** The document as the app reads it; with a user, that user's favourite, score and the file's address too. */
    private static JSONObject view(StubServer s, JSONObject o, String me) {
        JSONObject v = new JSONObject(o.toString());
        for (String k : HIDDEN) v.remove(k);
        JSONObject sc = o.getJSONObject("scores");
        double sum = 0;
        for (java.util.Iterator<String> k = sc.keys(); k.hasNext(); ) sum += sc.getInt(k.next());
        v.put("score", sc.length() == 0 ? "0" : String.valueOf(sum / sc.length()));
        v.put("url", s.base() + "/doc/file/" + o.getString("file"));
        if (me != null) {
            v.put("is_favourited", has(o.getJSONArray("favs"), me) ? "1" : "0");
            v.put("is_scored", sc.has(me) ? String.valueOf(sc.getInt(me)) : "0");
        }
        return v;
    }

    private static boolean has(JSONArray a, String v) {
        for (int i = 0; i < a.length(); i++) if (v.equals(a.optString(i))) return true;
        return false;
    }

    private static void remove(JSONArray a, String v) {
        for (int i = a.length() - 1; i >= 0; i--) if (v.equals(a.optString(i))) a.remove(i);
    }

    /** A small file of the document's type: a one-page PDF, a one-chapter epub, or plain bytes. */
    static byte[] content(JSONObject o) throws Exception {
        String name = o.getString("name"), type = o.getString("type");
        if ("pdf".equals(type)) {
            String text = "BT /F1 18 Tf 40 100 Td (" + name + ") Tj ET";
            String[] objs = {"<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
                    "<</Type/Page/Parent 2 0 R/MediaBox[0 0 300 200]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>",
                    "<</Length " + text.length() + ">>stream\n" + text + "\nendstream", "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>"};
            StringBuilder b = new StringBuilder("%PDF-1.4\n");
            int[] at = new int[objs.length];
            for (int i = 0; i < objs.length; i++) {
                at[i] = b.length();
                b.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
            }
            int x = b.length();
            b.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
            for (int a : at) b.append(String.format("%010d 00000 n \n", a));
            b.append("trailer\n<</Size ").append(objs.length + 1).append("/Root 1 0 R>>\nstartxref\n").append(x).append("\n%%EOF\n");
            return b.toString().getBytes(StandardCharsets.ISO_8859_1);
        }
        if ("epub".equals(type)) {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            try (ZipOutputStream z = new ZipOutputStream(bo)) {
                String[][] files = {{"mimetype", "application/epub+zip"},
                        {"META-INF/container.xml", "<?xml version=\"1.0\"?><container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\"><rootfiles><rootfile full-path=\"content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles></container>"},
                        {"content.opf", "<?xml version=\"1.0\"?><package xmlns=\"http://www.idpf.org/2007/opf\" version=\"2.0\"><metadata><dc:title xmlns:dc=\"http://purl.org/dc/elements/1.1/\">" + name + "</dc:title></metadata><manifest><item id=\"c1\" href=\"c1.xhtml\" media-type=\"application/xhtml+xml\"/></manifest><spine><itemref idref=\"c1\"/></spine></package>"},
                        {"c1.xhtml", "<html xmlns=\"http://www.w3.org/1999/xhtml\"><body><h1>" + name + "</h1><p>" + o.optString("description") + "</p></body></html>"}};
                for (String[] f : files) {
                    z.putNextEntry(new ZipEntry(f[0]));
                    z.write(f[1].getBytes(StandardCharsets.UTF_8));
                }
            }
            return bo.toByteArray();
        }
        return (name + " (" + type + ")\n").getBytes(StandardCharsets.UTF_8);
    }

    /** Sends a file, honouring a "Range: bytes=N-" header with a 206 answer. */
    static void serve(HttpExchange ex, byte[] b) throws Exception {
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = 0;
        if (range != null && range.startsWith("bytes=")) from = Math.min(b.length, Integer.parseInt(range.substring(6).split("-")[0].trim()));
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (from > 0) ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (b.length - 1) + "/" + b.length);
        ex.sendResponseHeaders(from > 0 ? 206 : 200, b.length - from);
        try (OutputStream o = ex.getResponseBody()) { o.write(b, from, b.length - from); }
    }
}
