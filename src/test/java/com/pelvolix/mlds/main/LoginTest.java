/*
 * Drives the login screen under Robolectric against the server held in Env.server. Each test
 * builds LoginActivity and waits for its organisation lookup to leave one history row in the
 * LitePal table. The login helper then types organisation, account and password and taps the login
 * button. Results are read back from the intent the screen started, the latest toast, the stored
 * UserBean rows and the request bodies the server recorded.
 */
package com.pelvolix.mlds.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvolix.mlds.Env;
import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.main.bean.HistoryOrgBean;
import com.pelvolix.mlds.business.main.controller.ProjectCofigController;
import com.pelvolix.mlds.business.main.view.LoginActivity;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.common.base.bean.UserBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private LoginActivity activity;

    @Before
    public void open() throws Exception {
        Env.start();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // the org lookup on open fills the history list
        Env.waitUntil(() -> DataSupport.count(HistoryOrgBean.class) == 1);
    }

    /**
     * Only fills the three fields by id and clicks, with no waiting. Each caller then waits on the
     * effect it expects: a started activity, a toast, or the screen finishing.
     */
    private void login(String org, String account, String password) {
        ((EditText) activity.findViewById(R.id.user_org_edit)).setText(org);
        ((EditText) activity.findViewById(R.id.user_account_edit)).setText(account);
        ((EditText) activity.findViewById(R.id.user_password_edit)).setText(password);
        activity.findViewById(R.id.loginBtn).performClick();
    }

    @Test
    public void orgLookupFillsHistoryList() {
        assertEquals(1, ((ListView) activity.findViewById(R.id.auto_org_listview)).getAdapter().getCount());
        // The same lookup also stores the server's base address in PreferencesDB as the mlds
        // value.
        assertEquals(Env.server.base(), com.pelvolix.mlds.component.db.preferences.PreferencesDB.getInstance().getMlds());
    }

    @Test
    public void loginOpensMainAndStoresUser() {
        login("演示学院", "student", "123456");
        Env.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).peekNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        UserBean user = DataSupport.findLast(UserBean.class);
        assertEquals("sid-student", user.getSid());
        assertEquals("张三", user.getName());
        // The server's record of the last /mlds/login body shows the password went out exactly as
        // typed.
        assertEquals("123456", Env.server.lastRequest.get("/mlds/login").optString("password"));
    }

    @Test
    public void wrongPasswordOrEmptyFieldStays() {
        login("演示学院", "student", "bad");
        Env.waitUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // An empty password is refused on the device with the app's own string, so settle is used
        // instead of waiting for a reply.
        login("演示学院", "student", "");
        Env.settle();
        assertEquals(activity.getString(R.string.main_login_password_empty), ShadowToast.getTextOfLatestToast());
        // Neither attempt closes the screen or stores a user row.
        assertFalse(activity.isFinishing());
        assertNull(DataSupport.findLast(UserBean.class));
    }

    @Test
    public void projectConfigHidesOrgField() {
        login("北方分院", "north", "654321");
        Env.waitUntil(() -> activity.isFinishing());
        // After logging in to the second organisation closes the screen, reopening it with
        // isReLogin set hides the organisation row.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("isReLogin", true)).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.user_org_layout).getVisibility());
        assertTrue(DataSupport.findLast(UserBean.class).getName().length() > 0);
        // the screen's own org lookup ends here, so that its answer isn't stored in the next test
        Env.waitUntil(() -> !LoginActivity.isFirstQuestConfig);
    }

    @Test
    public void versionInfoWithoutAlignmentShows() {
        // Saves a project config whose one version entry has only a name and a type, then reopens
        // the screen. That name has to become the text of the first child of the auto layout.
        ProjectCofigController.priseAndSaveProjectCofig("{\"project_config\":{\"loginPage_config\":{\"siteName_config\":{},"
                + "\"versionInfo_config\":[{\"name\":\"信息中心\",\"type\":\"0\"}]},\"aboutPage_config\":{},\"getPasswordPage_config\":{\"siteName_config\":{}}}}");
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("isReLogin", true)).setup().get();
        assertEquals("信息中心", ((TextView) ((ViewGroup) again.findViewById(R.id.projectAutoLayout)).getChildAt(0)).getText().toString());
        Env.waitUntil(() -> !LoginActivity.isFirstQuestConfig);
    }
}
