/*
 * Stand-in routes of the live classes (live, past and phone lists, joined / not joined lists,
 * detail, the phone presenter's play flag) over data.json's "live" key. Part of the backend
 * stand-in. Opening a live's detail joins the user to it; the flag a presenter reports is kept.
 */
package mlds.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.function.Predicate;

public class LiveRoutes implements StubServer.Routes {

    @Override
    public void register(StubServer s) {
        JSONArray lives = s.data("live").getJSONArray("lives");
        s.on("gensee/getGenseeList", r -> StubServer.page(filter(lives, l -> !past(l)), r));
        s.on("gensee/getGenseeHistoryList", r -> StubServer.page(filter(lives, LiveRoutes::past), r));
        s.on("gensee/findGenseeListByPhone", r -> {
            String me = uid(r.user());
            return StubServer.page(filter(lives, l -> !past(l) && me.equals(l.optString("presenter"))), r);
        });
        s.on("gensee/isJoinGenseeList", r -> {
            String me = uid(r.user());
            boolean joined = "1".equals(r.p("type"));
            return StubServer.page(filter(lives, l -> joined == member(l, me)), r);
        });
        s.on("gensee/getGenseeDetail", r -> {
            String me = uid(r.user());
            JSONObject l = live(lives, r.p("id"));
            if (!member(l, me)) l.getJSONArray("members").put(me);
            return l;
        });
        s.on("gensee/updateAppPlayFlag", r -> {
            JSONObject l = live(lives, r.p("live_id"));
            if (!uid(r.user()).equals(l.optString("presenter"))) throw new StubServer.Fail("不是该直播的主讲人");
            l.put("app_play_flag", r.p("flag"));
            return new JSONObject().put("status", "1");
        });
    }

    static String uid(JSONObject u) {
        return u.optString("my_id", u.optString("user_id"));
    }

    private static boolean past(JSONObject l) {
        return "history".equals(l.optString("status"));
    }

    private static boolean member(JSONObject l, String me) {
        JSONArray m = l.getJSONArray("members");
        for (int i = 0; i < m.length(); i++)
            if (me.equals(m.optString(i))) return true;
        return false;
    }

    private static JSONArray filter(JSONArray lives, Predicate<JSONObject> keep) {
        JSONArray out = new JSONArray();
        for (int i = 0; i < lives.length(); i++)
            if (keep.test(lives.getJSONObject(i))) out.put(lives.getJSONObject(i));
        return out;
    }

    private static JSONObject live(JSONArray lives, String id) {
        JSONObject l = StubServer.find(lives, "my_id", id);
        if (l == null) throw new StubServer.Fail("直播不存在");
        return l;
    }
}
