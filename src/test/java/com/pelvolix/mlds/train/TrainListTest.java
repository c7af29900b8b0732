package com.pelvolix.mlds.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvolix.mlds.Env;
import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.business.train.view.TrainDetailTabActivity;
import com.pelvolix.mlds.business.train.view.TrainListActivity;
import com.pelvolix.mlds.business.train.view.TrainSignUpActivity;

import mlds.server.StubServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TrainListTest {
    @Before
    public void login() throws Exception {
        Env.student();
    }

    /** The training list as the hub opens it, its classes loaded. */
    static ListView list() {
        TrainListActivity a = Robolectric.buildActivity(TrainListActivity.class).setup().get();
        Env.waitUntil(() -> list(a).getAdapter().getCount() == 5);
        return list(a);
    }

    static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.list);
    }

    /** The row on screen at a position, the list laid out. */
    static View row(ListView lv, int pos) {
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 480, 4000);
        return lv.getChildAt(pos - lv.getFirstVisiblePosition());
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** A class, or with an item id its schedule item, in the stand-in's live data. */
    static JSONObject live(String classId, String itemId) {
        JSONObject c = StubServer.find(Env.server.data("train").getJSONArray("classes"), "my_id", classId);
        return itemId == null ? c : StubServer.find(c.getJSONArray("schedule"), "my_id", itemId);
    }

    /** Taps a row (once the list has it) of a screen's R.id.list. */
    static void tap(Activity a, int pos) {
        ListView lv = list(a);
        Env.waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > pos);
        while (shadowOf(a).getNextStartedActivity() != null) ;
        lv.performItemClick(row(lv, pos), pos, pos);
    }

    /** The next screen a has started, once it has. */
    static Intent opened(Activity a) {
        Env.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).peekNextStartedActivity();
    }

    static void toast(int res) {
        Env.waitUntil(() -> RuntimeEnvironment.getApplication().getString(res).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps a class of the list and follows the screen it opens. */
    @SuppressWarnings("unchecked")
    static Activity enter(int pos) throws Exception {
        ListView lv = list();
        tap((Activity) lv.getContext(), pos);
        Intent next = opened((Activity) lv.getContext());
        return Robolectric.buildActivity((Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
    }

    @Test
    public void classListShowsRowsAndButtonStates() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup hub = (ViewGroup) main.findViewById(R.id.main_entries);
        for (int i = 0; i < hub.getChildCount(); i++) {
            View b = hub.getChildAt(i);
            if (b instanceof Button && "培训班".equals(((Button) b).getText().toString())) b.performClick();
        }
        assertEquals(TrainListActivity.class.getName(), opened(main).getComponent().getClassName());
        ListView lv = list();
        // name, start, count, its label, badge by class status; button by the class and my status
        String[] want = {
                "Sales onboarding|开始：2024-01-01|12|人参训|进行中|进行中|false",
                "Leadership basics|开始：2029-02-01|3|人报名|报名中|报名|true",
                "Safety refresher|开始：2023-03-01|20|人参训||已结束|false",
                "Negotiation skills|开始：2029-03-01|5|人报名|报名中|审核中|false",
                "Team management|开始：2024-01-01|9|人参训|进行中|进行中|false"};
        for (int i = 0; i < want.length; i++) assertEquals(want[i], shown(row(lv, i)));
        // rows recycled from a class in sign-up: an ended class, and one not started yet
        assertEquals("Safety refresher|开始：2023-03-01|20|人参训||已结束|false",
                shown(lv.getAdapter().getView(2, lv.getAdapter().getView(1, null, lv), lv)));
        live("tc4", null).put("class_status", "1");
        lv = list();
        assertEquals("Negotiation skills|开始：2029-03-01|5|人报名|||false",
                shown(lv.getAdapter().getView(3, lv.getAdapter().getView(1, null, lv), lv)));
    }

    private static String shown(View r) {
        return text(r, R.id.more_live_tv_name) + "|" + text(r, R.id.more_class_tv_start_time) + "|" + text(r, R.id.more_class_tv_member_num)
                + "|" + text(r, R.id.tv_sgin_up_num) + "|" + (r.findViewById(R.id.tv_status).getVisibility() == View.VISIBLE ? text(r, R.id.tv_status) : "")
                + "|" + text(r, R.id.btn_opt) + "|" + r.findViewById(R.id.btn_opt).isEnabled();
    }

    @Test
    public void enteringAClassGoesByRole() throws Exception {
        // a passed student, and a lecturer of an open class: the schedule tabs
        for (int pos : new int[]{0, 4}) {
            TrainDetailTabActivity tab = (TrainDetailTabActivity) enter(pos);
            assertEquals("1", tab.getIntent().getStringExtra("entrance"));
            assertEquals(pos == 0 ? "tc1" : "tc5", tab.getClassDetailBean().getMy_id());
        }
        // not signed up, and under review: the sign-up page with its state
        Activity a = enter(1);
        assertEquals(TrainSignUpActivity.class, a.getClass());
        assertEquals("Leadership basics", text(a.getWindow().getDecorView(), R.id.train_detail_name));
        assertEquals("报名", text(a.getWindow().getDecorView(), R.id.train_btn_sign_up));
        a = enter(3);
        assertEquals(TrainSignUpActivity.class, a.getClass());
        assertEquals("审核中", text(a.getWindow().getDecorView(), R.id.train_btn_sign_up));
        assertFalse(a.findViewById(R.id.train_btn_sign_up).isEnabled());
    }
}
