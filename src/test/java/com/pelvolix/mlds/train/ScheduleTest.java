/*
 * Checks how tapping a class's schedule rows routes by item type and state. Activities open their
 * detail, courses the course detail and surveys the survey screen. Each gate refuses with a
 * string-resource toast and starts nothing. Cases are set up by editing the server's live class
 * and item data, or its replies, before a class is entered.
 */
package com.pelvolix.mlds.train;

import static com.pelvolix.mlds.train.TrainListTest.enter;
import static com.pelvolix.mlds.train.TrainListTest.list;
import static com.pelvolix.mlds.train.TrainListTest.live;
import static com.pelvolix.mlds.train.TrainListTest.opened;
import static com.pelvolix.mlds.train.TrainListTest.row;
import static com.pelvolix.mlds.train.TrainListTest.tap;
import static com.pelvolix.mlds.train.TrainListTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pelvolix.mlds.Env;
import com.pelvolix.mlds.business.course.view.CourseDetailActivity;
import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.survey.bean.SurveyDetailBean;
import com.pelvolix.mlds.business.survey.view.SurveyDetailTwoActivity;
import com.pelvolix.mlds.business.train.view.ScheduleActivity;
import com.pelvolix.mlds.business.train.view.ScheduleDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {
    @Before
    public void login() throws Exception {
        Env.student();
    }

    /**
     * Clearing toasts first keeps a matching toast from an earlier refusal from satisfying
     * TrainListTest.toast's wait.
     */
    private static void refused(Activity a, int pos, int res) {
        ShadowToast.reset();
        tap(a, pos);
        TrainListTest.toast(res);
        assertNull(shadowOf(a).peekNextStartedActivity());
    }

    @Test
    public void eachItemTypeOpensItsScreen() throws Exception {
        // Class tc1's live schedule, edited before the class is entered.
        JSONArray items = live("tc1", null).getJSONArray("schedule");
        // Adds four copies of item 2, deep-copied through its JSON text so renaming never touches
        // the original. With them, 4 more rows make the count of 11 awaited below.
        for (int i = 1; i <= 4; i++) items.put(new JSONObject(items.getJSONObject(2).toString()).put("name", "Extra " + i));
        Activity tab = enter(0);
        // 1/2 an activity signed in: its detail
        tap(tab, 1);
        Intent next = opened(tab);
        // The detail screen is built from the intent so the address and lecturer labels it fills
        // can be read.
        View detail = Robolectric.buildActivity(ScheduleDetailActivity.class, next).setup().get().getWindow().getDecorView();
        assertEquals("地点：Lab 2", text(detail, R.id.train_detail_address));
        assertEquals("讲师：Ana Ruiz (Senior trainer) ", text(detail, R.id.train_detail_lecturer));
        // 3 a course: the course detail
        tap(tab, 2);
        assertEquals(CourseDetailActivity.class.getName(), opened(tab).getComponent().getClassName());
        // The course row makes the course detail load its category list for course c1.
        assertEquals("c1", Env.server.lastRequest.get("/mlds/course/scorm/scormCategoryList").optString("course_id"));
        // 4 a survey: the survey screen with its brief
        tap(tab, 3);
        next = opened(tab);
        assertEquals(SurveyDetailTwoActivity.class.getName(), next.getComponent().getClassName());
        // The survey travels in the intent as a serialized bean under serializeEntity.
        assertEquals("Mid-term survey", ((SurveyDetailBean) next.getSerializableExtra("serializeEntity")).getName());
        // the whole schedule is listed, an eleventh item too
        Env.waitUntil(() -> list(tab).getAdapter().getCount() == 11);
        // row() lays the list out 4000 pixels tall, which is what puts row 10 among its children.
        assertEquals("Extra 4", text(row(list(tab), 10), R.id.train_item_name));
    }

    @Test
    public void unreadableDetailOrCourseShowsNoData() throws Exception {
        // Empty replies from both endpoints make the detail and course taps end in the no-data
        // toast.
        Env.server.on("train/schedule/scheduleDetail", r -> "");
        Env.server.on("course/scorm/scormCategoryList", r -> "");
        Activity tab = enter(0);
        refused(tab, 1, R.string.trian_not_data);
        refused(tab, 2, R.string.trian_not_data);
    }

    @Test
    public void gatesRefuseWithTheirReason() throws Exception {
        // Row 0 of an unchanged class tc1 is already refused.
        refused(enter(0), 0, R.string.activite_no_sgin);
        // is_signed 2 on tc1 refuses both the activity in row 1 and the survey in row 4.
        live("tc1", null).put("is_signed", "2");
        refused(enter(0), 1, R.string.no_sgin);
        refused(enter(0), 4, R.string.no_sgin); // a survey (type 5) too
        // Class tc3 at list position 2, with item ts9 not done.
        live("tc3", "ts9").put("is_done", "0");
        refused(enter(2), 1, R.string.trian_end_not_can_activity);
        // a class in sign-up, its schedule seen from the sign-up page
        Activity signUp = enter(1);
        // From the sign-up page the schedule opens with entrance 2, and there even row 0 is
        // refused.
        signUp.findViewById(R.id.train_btn_schedule).performClick();
        Intent next = opened(signUp);
        assertEquals("2", next.getStringExtra("entrance"));
        Activity schedule = Robolectric.buildActivity(ScheduleActivity.class, next).setup().get();
        refused(schedule, 0, R.string.trian_not_can_activity);
    }
}
