/*
 * Stand-in paths of the login module: the org lookup at the portal, login, and password reset.
 * Data: data.json "login" = {"orgs": [{"name", "project_config"?}], "users": [{"org", "login_name",
 * "password", "sid", "my_id", "name"}]}.
 */
package mlds.server;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginRoutes implements StubServer.Routes {

    @Override
    public void register(StubServer s) {
        JSONObject login = s.data("login");
        // 门户：按单位名称查单位服务器地址
        s.on("/portal/orgInfo", r -> {
            JSONObject org = org(login, r.p("org_name"));
            return new JSONObject().put("name", org.getString("name")).put("base", s.base());
        });
        s.on("login", r -> {
            JSONObject org = org(login, r.p("org_name"));
            JSONObject u = user(login, org, r.p("login_name"));
            if (!u.getString("password").equals(r.p("password"))) throw new StubServer.Fail("账号或密码错误");
            JSONObject out = new JSONObject().put("login_name", u.getString("login_name")).put("sid", u.getString("sid"))
                    .put("my_id", u.getString("my_id")).put("name", u.getString("name"));
            if (org.has("project_config")) out.put("project_config", org.getJSONObject("project_config"));
            return out;
        });
        // 门户：找回密码，设置新密码
        s.on("/portal/resetPassword", r -> {
            JSONObject u = user(login, org(login, r.p("org_name")), r.p("login_name"));
            if (r.p("password").isEmpty()) throw new StubServer.Fail("新密码不能为空");
            u.put("password", r.p("password"));
            return new JSONObject().put("msg", "ok");
        });
    }

    static JSONObject org(JSONObject login, String name) {
        JSONObject org = StubServer.find(login.getJSONArray("orgs"), "name", name);
        if (org == null) throw new StubServer.Fail("单位不存在");
        return org;
    }

    static JSONObject user(JSONObject login, JSONObject org, String loginName) {
        JSONArray users = login.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject u = users.getJSONObject(i);
            if (u.getString("login_name").equals(loginName) && u.getString("org").equals(org.getString("name"))) return u;
        }
        throw new StubServer.Fail("账号或密码错误");
    }
}
