/*
 * Drives the course screens end to end under Robolectric, against the test server that Env holds.
 * Each test first calls Env.student(), then walks from the main hub to the course list and on to a
 * course's detail screen. It then checks both what the widgets show and what the server data or
 * last request holds. The static helpers build that path in order: courses() opens the list, tap()
 * clicks a row and open() follows to CourseDetailActivity. dir(), mine(), toast() and popup() then
 * read the results back. Some tests set static flags on screen classes, so setUp clears the ones
 * these tests depend on.
 */
package com.pelvolix.mlds.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvolix.mlds.Env;
import com.pelvolix.mlds.business.course.bean.CourseBean;
import com.pelvolix.mlds.business.course.controller.CourseDirController;
import com.pelvolix.mlds.business.course.view.AllCourseBFragment;
import com.pelvolix.mlds.business.course.view.AllCourseFragment;
import com.pelvolix.mlds.business.course.view.CourseActivity;
import com.pelvolix.mlds.business.course.view.CourseDetailActivity;
import com.pelvolix.mlds.business.course.view.CourseRecordActivity;
import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.business.person.view.PersonCollectActivity;
import com.pelvolix.mlds.common.base.model.media.vitamio.VitamioPlayerLayout;
import com.pelvolix.mlds.common.base.model.tabbottom.SimpleRadioGroup;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CourseTest {
    @Before
    public void setUp() throws Exception {
        Env.student();
        // Static fields outlive a single test in the same JVM. The category filter held in
        // CourseDirController.categoryId and the share flag set in shareFiresShareIntent are
        // therefore cleared here, or a later test could start with a filtered list or share-mode
        // back behaviour.
        CourseDirController.categoryId = "";
        CourseDetailActivity.isShare = false;
    }

    /** Opens the hub's course entry and returns its "latest" list once loaded. */
    public static AllCourseBFragment courses() {
        // Setting up MainActivity can queue started activities of its own. The empty loop below
        // pops them all, so the next started intent after the click is the one the course entry
        // fires.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        // Entries are matched by their tag, which holds the class name of the screen each one
        // opens, not by position.
        LinearLayout entries = main.findViewById(R.id.main_entries);
        for (int i = 0; i < entries.getChildCount(); i++)
            if (CourseActivity.class.getName().equals(entries.getChildAt(i).getTag())) entries.getChildAt(i).performClick();
        CourseActivity a = Robolectric.buildActivity(CourseActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The first fragment of the radio group is the all-courses page. The object returned by
        // setAdapter() holds its pager fragments, and the second of these is the list used here.
        AllCourseFragment all = (AllCourseFragment) ((SimpleRadioGroup) a.findViewById(R.id.rgCourse)).getFragments()[0];
        AllCourseBFragment list = (AllCourseBFragment) all.setAdapter().getFragments()[1];
        // The list counts as loaded once it holds all four courses the test data serves; callers
        // rely on it being complete.
        Env.waitUntil(() -> list.getList().size() == 4);
        return list;
    }

    static ListView listView(AllCourseBFragment f) {
        return ((PullToRefreshListView) f.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
    }

    static List<String> rows(AllCourseBFragment f) {
        ListView lv = listView(f);
        List<String> names = new ArrayList<>();
        // Adapter positions run one ahead of list indexes because position 0 is the
        // pull-to-refresh header. Positions 1 through size() therefore map to items 0 through
        // size()-1. Each row is inflated fresh with a null convertView and its name text is read.
        for (int i = 1; i <= f.getList().size(); i++)
            names.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.more_live_tv_name)).getText().toString());
        return names;
    }

    /** Taps the course's row (position 0 is the pull-to-refresh header). */
    public static void tap(AllCourseBFragment f, String id) {
        // Matches on the bean's id and clicks at i + 1, using the same header offset as rows().
        // For an id that is not in the list, no click happens.
        for (int i = 0; i < f.getList().size(); i++)
            if (((CourseBean) f.getList().get(i)).getMy_id().equals(id)) listView(f).performItemClick(null, i + 1, 0);
    }

    /** Opens the course from the list and follows to its detail screen. */
    public static CourseDetailActivity open(String id) {
        AllCourseBFragment f = courses();
        tap(f, id);
        Activity a = f.getActivity();
        // The wait allows the started intent to arrive after background work.
        // peekNextStartedActivity leaves it queued for the class assertion, and
        // getNextStartedActivity then takes it off the queue to build the detail screen.
        Env.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(CourseDetailActivity.class.getName(), shadowOf(a).peekNextStartedActivity().getComponent().getClassName());
        return Robolectric.buildActivity(CourseDetailActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
    }

    static ExpandableListView dir(CourseDetailActivity d) {
        // The directory list sits in the base view of the detail pager's first tab.
        return d.getTabViewPager().getTabView(0).getBaseView().findViewById(R.id.dirListView);
    }

    static JSONObject mine(String course) {
        // Reads entry u1 under users of the course in the server data, taking the array index from
        // the id's second character. For example "c1" gives '1' - '1' = 0 and "c2" gives 1. This
        // only works for ids of a c plus a single digit, stored in array order.
        return Env.server.data("course").getJSONArray("courses").getJSONObject(course.charAt(1) - '1').getJSONObject("users").getJSONObject("u1");
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    public static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network, connectivity checks see no connection; openRefusals uses
        // this to reach the network-error toast.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    static CenterPopupWindow popup() {
        // Returns the most recent popup window shown in the application, cast to
        // CenterPopupWindow; the cast throws if the latest popup is of another kind.
        return (CenterPopupWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void browseShowsServerCoursesAndFiltersByCategory() {
        AllCourseBFragment f = courses();
        // Rows appear in the order the server returns them for this tab, four in all.
        assertEquals("[Leading a Team, Workplace Safety Basics, Sales Desk (PC only), Data Privacy 2019]", rows(f).toString());
        View root = f.getParentFragment().getView();
        ViewGroup tabs = root.findViewById(R.id.tab_strip);
        // Clicking the first tab of the strip fills dir_flow with three category buttons. That
        // same tab later shows the chosen category's name.
        tabs.getChildAt(0).performClick();
        ViewGroup cats = root.findViewById(R.id.dir_flow);
        Env.waitUntil(() -> cats.getChildCount() == 3);
        // Choosing the third category, whose name the tab then shows as Management, reloads the
        // list with two courses.
        cats.getChildAt(2).performClick();
        assertEquals("Management", ((TextView) tabs.getChildAt(0)).getText().toString());
        Env.waitUntil(() -> f.getList().size() == 2);
        assertEquals("[Leading a Team, Sales Desk (PC only)]", rows(f).toString());
    }

    @Test
    public void openShowsDetail() {
        CourseDetailActivity d = open("c1");
        View dirView = d.getTabViewPager().getTabView(0).getBaseView();
        assertEquals("Workplace Safety Basics", ((TextView) dirView.findViewById(R.id.course_name)).getText().toString());
        ExpandableListView lv = dir(d);
        // There are two chapter groups. Child 1 of group 0 is the "Safety talk" section, and it
        // carries a time record, so its record flag is visible.
        assertEquals(2, lv.getExpandableListAdapter().getGroupCount());
        View row = lv.getExpandableListAdapter().getChildView(0, 1, false, null, lv);
        assertEquals("Safety talk", ((TextView) row.findViewById(R.id.course_sub_dir_title)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.time_record_flag).getVisibility());
        // The study button stays hidden for c1, whose apply_status in the test data is already 4.
        assertEquals(View.GONE, d.getStudyView().getVisibility());
    }

    @Test
    public void openRefusals() {
        AllCourseBFragment f = courses();
        tap(f, "c3");
        // Each refusal is only a toast: c3 gets the can_view_course_detail message and c4 the
        // overdue one.
        Env.waitUntil(() -> str(R.string.can_view_course_detail).equals(toast()));
        tap(f, "c4");
        Env.waitUntil(() -> str(R.string.can_not_view_course_detail_by_overdue).equals(toast()));
        offline();
        // With no network, the toast is set during the click itself, so it is asserted without
        // waiting. settle then lets pending work finish before checking that none of the three
        // taps queued a start on the course activity.
        tap(f, "c1");
        assertEquals(str(R.string.common_network_wrong), toast());
        Env.settle();
        assertNull(shadowOf(f.getActivity()).peekNextStartedActivity());
    }

    @Test
    public void studyRecordsProgressAndPlaysOn() {
        CourseDetailActivity d = open("c1");
        ExpandableListView lv = dir(d);
        // Flat position 1 of the directory is the row that plays c1-1.mp4 and sets the player's
        // static playing flag.
        lv.performItemClick(null, 1, 0);
        VideoView video = d.getVedioView().findViewById(R.id.videoView);
        assertTrue(VitamioPlayerLayout.isPlayVedioNow);
        assertTrue(shadowOf(video).getVideoPath().endsWith("/course/file/c1-1.mp4"));
        // Calling the completion listener simulates the end of playback. The app then saves s1-1
        // as completed on the server and moves on to the next section, c1-2.mp3.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        Env.waitUntil(() -> shadowOf(video).getVideoPath().endsWith("/course/file/c1-2.mp3"));
        JSONObject done = Env.server.data("course").getJSONArray("records").getJSONObject(0);
        assertEquals("s1-1 completed", done.getString("item_id") + " " + done.getString("lesson_status"));
        assertEquals("completed", mine("c1").getJSONObject("items").getJSONObject("s1-1").getString("lesson_status"));
        // After settling, the records array must still hold exactly one entry, so completion is
        // saved only once.
        Env.settle();
        assertEquals(1, Env.server.data("course").getJSONArray("records").length());
        assertEquals("完成度：33%", ((TextView) d.getTabViewPager().getTabView(0).getBaseView().findViewById(R.id.course_rate)).getText().toString());
        // tapping the finished section plays it again, saving the one that was playing
        lv.performItemClick(null, 1, 0);
        // Switching sections saves the one that was playing, so a second record arrives and marks
        // s1-2 as incomplete.
        assertTrue(shadowOf(video).getVideoPath().endsWith("/course/file/c1-1.mp4"));
        Env.waitUntil(() -> Env.server.data("course").getJSONArray("records").length() == 2);
        assertEquals("incomplete", mine("c1").getJSONObject("items").getJSONObject("s1-2").getString("lesson_status"));
        // Leaving through the back image saves progress again. s1-1 keeps its completed status and
        // becomes the user's last_scorm_item_id.
        d.findViewById(R.id.common_activity_backImage).performClick();
        Env.waitUntil(d::isFinishing);
        assertEquals("completed", mine("c1").getJSONObject("items").getJSONObject("s1-1").getString("lesson_status"));
        assertEquals("s1-1", mine("c1").getString("last_scorm_item_id"));
    }

    @Test
    public void historyOpensRecords() throws Exception {
        CourseDetailActivity d = open("c1");
        ExpandableListView lv = dir(d);
        // The record icon on child 0 of group 0 belongs to section s1-1. With no history on the
        // server, the first tap only shows the no_data toast.
        lv.getExpandableListAdapter().getChildView(0, 0, false, null, lv).findViewById(R.id.time_record_icon).performClick();
        Env.waitUntil(() -> str(R.string.no_data).equals(toast()));
        // Appending a record directly into the server data lets the second tap find one entry. It
        // then opens CourseRecordActivity, and its request carries item_id s1-1.
        Env.server.data("course").getJSONArray("records").put(new JSONObject().put("course_id", "c1").put("item_id", "s1-1")
                .put("user_id", "u1").put("last_access_time", "2024-06-01 10:00:00").put("session_time", "00:04:10").put("lesson_status", "incomplete"));
        lv.getExpandableListAdapter().getChildView(0, 0, false, null, lv).findViewById(R.id.time_record_icon).performClick();
        Env.waitUntil(() -> shadowOf(d).peekNextStartedActivity() != null);
        Intent next = shadowOf(d).peekNextStartedActivity();
        assertEquals("s1-1", Env.server.lastRequest.get("/mlds/course/scorm/scormItemHistoryList").getString("item_id"));
        CourseRecordActivity r = Robolectric.buildActivity(CourseRecordActivity.class, next).setup().get();
        ListView records = r.findViewById(R.id.record_data);
        View row = records.getAdapter().getView(0, null, records);
        // The row shows access time and duration as stored, and the server's "incomplete" status
        // appears as the course_incomplete string.
        assertEquals("2024-06-01 10:00:00 00:04:10 " + str(R.string.course_incomplete),
                ((TextView) row.findViewById(R.id.record_time)).getText() + " " + ((TextView) row.findViewById(R.id.record_study_duration)).getText()
                        + " " + ((TextView) row.findViewById(R.id.record_rate)).getText());
    }

    @Test
    public void bottomBarChangesServerData() throws Exception {
        CourseDetailActivity d = open("c1");
        // The flag is cleared first so that the assertion below proves the favourite click set it.
        PersonCollectActivity.isRefsh = false;
        d.findViewById(R.id.txt_course_detail_collect).performClick();
        Env.waitUntil(() -> str(R.string.course_detail_bottom_collect_success).equals(toast()));
        assertEquals("1", mine("c1").getString("is_favourited"));
        assertEquals("1", d.getDetailBean().getIs_favourited());
        assertTrue(PersonCollectActivity.isRefsh);
        // After collecting, the collect button's background is the favourite-true drawable.
        assertEquals(R.drawable.icon_tab_favorite_true, shadowOf(d.findViewById(R.id.txt_course_detail_collect).getBackground()).getCreatedFromResId());

        d.findViewById(R.id.txt_course_detail_score).performClick();
        ((RatingBar) popup().getContentView().findViewById(R.id.popup_rating)).setRating(4);
        popup().getRightBtn().performClick();
        Env.waitUntil(() -> str(R.string.course_detail_bottom_score_success).equals(toast()));
        assertEquals("4", mine("c1").getString("is_scored"));

        // The input view shows the discussion pager. dis_add there opens the input box, whose send
        // button posts the comment.
        d.findViewById(R.id.input).performClick();
        assertEquals(View.VISIBLE, d.getDisView().getVisibility());
        d.getDisView().getTabView(0).getBaseView().findViewById(R.id.dis_add).performClick();
        ((EditText) d.findViewById(R.id.input_content_edt)).setText("Helmets on!");
        d.findViewById(R.id.input_send_btn).performClick();
        ListView comments = ((PullToRefreshListView) d.getDisView().getTabView(0).getBaseView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // After sending, the comment list has three adapter positions with the new comment drawn
        // at position 1. The comment is also stored first in course c1's comments on the server.
        Env.waitUntil(() -> comments.getAdapter().getCount() == 3);
        assertEquals("Helmets on!", ((TextView) comments.getAdapter().getView(1, null, comments).findViewById(R.id.tv_description)).getText().toString());
        assertEquals("Helmets on!", Env.server.data("course").getJSONArray("courses").getJSONObject(0)
                .getJSONArray("comments").getJSONObject(0).getString("content"));

        // Confirming abandon finishes the screen and sets apply_status to 1 on the server.
        d.findViewById(R.id.txt_course_detail_abandon).performClick();
        popup().getRightBtn().performClick();
        Env.waitUntil(d::isFinishing);
        assertEquals(1, mine("c1").getInt("apply_status"));

        // Reopening shows the favourite kept and the study button visible again. Collecting is now
        // refused with the course_detail_tab_dir_click_study2 toast.
        CourseDetailActivity again = open("c1");
        assertEquals("1", again.getDetailBean().getIs_favourited());
        assertEquals(View.VISIBLE, again.getStudyView().getVisibility());
        again.findViewById(R.id.txt_course_detail_collect).performClick();
        assertEquals(str(R.string.course_detail_tab_dir_click_study2), toast());
    }

    @Test
    public void abandonRefusedByCanAbandon() throws Exception {
        CourseDetailActivity d = open("c2");
        // Before applying, abandoning c2 is refused on the screen with the same toast.
        d.findViewById(R.id.txt_course_detail_abandon).performClick();
        assertEquals(str(R.string.course_detail_tab_dir_click_study2), toast());
        // Tapping study applies; the wait on the bean reaching apply_status 4 covers the server
        // round trip.
        d.getStudyView().performClick();
        Env.waitUntil(() -> d.getDetailBean().getApply_status() == 4);
        assertEquals(4, mine("c2").getInt("apply_status"));
        // Once applied, abandon is still refused, now with unregist_hint, and no abandonStudy
        // request is sent.
        d.findViewById(R.id.txt_course_detail_abandon).performClick();
        assertEquals(str(R.string.course_detail_bottom_unregist_hint), toast());
        assertNull(Env.server.lastRequest.get("/mlds/course/abandonStudy"));
        // the server refuses what the screen allowed
        CourseDetailActivity c1 = open("c1");
        // can_abandon changes on the server after c1's screen has loaded, so the screen still
        // shows the confirm popup. The refusal comes back from the server as abandon_fail2, the
        // screen stays open and apply_status remains 4.
        Env.server.data("course").getJSONArray("courses").getJSONObject(0).put("can_abandon", "0");
        c1.findViewById(R.id.txt_course_detail_abandon).performClick();
        popup().getRightBtn().performClick();
        Env.waitUntil(() -> str(R.string.course_detail_bottom_abandon_fail2).equals(toast()));
        assertFalse(c1.isFinishing());
        assertEquals(4, mine("c1").getInt("apply_status"));
    }

    @Test
    public void shareFiresShareIntent() {
        CourseDetailActivity d = open("c1");
        d.findViewById(R.id.common_activity_share).performClick();
        // The share dialog's button starts a chooser whose EXTRA_INTENT is the ACTION_SEND intent.
        // Its text ends with the server's share link, type 1 plus the course id.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_btn).performClick();
        Intent chooser = shadowOf(d).peekNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Workplace Safety Basics", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(Env.server.base() + "/share?type=1&id=c1"));
        // With both flags set, the reopened screen hides the share button, and back starts
        // MainActivity while finishing the detail screen.
        ZXYApplication.isHideShare = true;
        CourseDetailActivity.isShare = true;
        CourseDetailActivity hidden = open("c1");
        assertEquals(View.GONE, hidden.findViewById(R.id.common_activity_share).getVisibility());
        hidden.findViewById(R.id.common_activity_backImage).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(hidden).peekNextStartedActivity().getComponent().getClassName());
        assertTrue(hidden.isFinishing());
    }
}
