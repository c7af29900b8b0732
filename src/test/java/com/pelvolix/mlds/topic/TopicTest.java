/*
 * Tests the topic grid opened from the main hub and each topic's list of courses and documents. A
 * fresh MainActivity is built before each test. openTopics() clicks the hub entry tagged with
 * TopicActivity's class name and returns the grid. openTopic() taps a cell and waits for that
 * topic's items. pull() fakes a finger drag on a pull-to-refresh view; combined with scrollTo, it
 * loads the next page from the end or reloads page 1 from the start. The tests cover paging that
 * stops after page 2, a refused session with its retry prompt, cached topics on a later visit, and
 * item rows opening course or document detail.
 */
package com.pelvolix.mlds.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvolix.mlds.Env;
import com.pelvolix.mlds.business.course.view.CourseDetailActivity;
import com.pelvolix.mlds.business.doc.bean.DocDetailBean;
import com.pelvolix.mlds.business.doc.view.DocDetailActivity;
import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.business.topic.view.TopicActivity;
import com.pelvolix.mlds.business.topic.view.TopicDetailsActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import mlds.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TopicTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Env.student();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** A finger pull on a pull-to-refresh view: up (from the end) or down (from the start). */
    public static void pull(PullToRefreshBase<?> v, boolean up) {
        long t = SystemClock.uptimeMillis();
        // The drag starts at mid-height. Step i sits 40·min(i,15) pixels up or down from there:
        // DOWN at i=0, MOVE for 1 to 15, and UP at i=16 on the last move's point, 600 pixels away.
        float y = v.getHeight() / 2f, d = up ? -40 : 40;
        for (int i = 0; i <= 16; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 16 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 20, y + d * Math.min(i, 15), 0));
        }
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The next started activity (checked to be of cls), consumed so the next one can be peeked. */
    public static Intent next(android.app.Activity a, Class<?> cls) {
        // Unlike the helper in QuestionMenuTest, this one asserts the class and consumes the
        // intent, so every later call sees only newer starts.
        Env.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent in = shadowOf(a).peekNextStartedActivity();
        assertEquals(cls.getName(), in.getComponent().getClassName());
        shadowOf(a).getNextStartedActivity();
        return in;
    }

    /** The hub's topic entry opens the topic grid. */
    private AbsListView openTopics() {
        View entries = main.findViewById(R.id.main_entries);
        // The entry is found by its tag, the class name of the screen it opens, not by an id.
        entries.findViewWithTag(TopicActivity.class.getName()).performClick();
        TopicActivity a = Robolectric.buildActivity(TopicActivity.class, next(main, TopicActivity.class)).setup().get();
        return a.findViewById(R.id.pull_refresh_grid);
    }

    @Test
    public void gridShowsTopicsAndPullsPages() {
        AbsListView grid = openTopics();
        // The first page fills ten cells. A pull up from the scrolled end loads page 2, which adds
        // two cells for twelve, with pageNumber 2 in the request.
        Env.waitUntil(() -> grid.getChildCount() == 10);
        View row = grid.getChildAt(0);
        assertEquals("Safety first", text(row, R.id.more_live_tv_name));
        assertEquals("1 2 3", text(row, R.id.tv_course_num) + " " + text(row, R.id.tv_doc_num) + " " + text(row, R.id.tv_browse_num));
        PullToRefreshBase<?> ptr = grid.getRootView().findViewById(R.id.pullRefreshScrollView);
        ((ScrollView) ptr.getRefreshableView()).scrollTo(0, 100000);
        pull(ptr, true);
        Env.waitUntil(() -> grid.getChildCount() == 12);
        assertEquals("Compliance", text(grid.getChildAt(11), R.id.more_live_tv_name));
        JSONObject last = Env.server.lastRequest.get("/mlds/topic/list");
        assertEquals(2, last.optInt("pageNumber"));
        // on the last page a pull asks nothing more
        Env.waitUntil(() -> ptr.getState() == PullToRefreshBase.State.RESET);
        pull(ptr, true);
        Env.settle();
        assertSame(last, Env.server.lastRequest.get("/mlds/topic/list"));
        // pulling down reloads page 1 in place of the list
        ((ScrollView) ptr.getRefreshableView()).scrollTo(0, 0);
        // A pull down from the top reloads page 1 in place of the list, so the count drops back
        // from 12 to 10.
        Env.waitUntil(() -> ptr.getState() == PullToRefreshBase.State.RESET);
        pull(ptr, false);
        Env.waitUntil(() -> grid.getChildCount() == 10);
        assertEquals("Safety first", text(grid.getChildAt(0), R.id.more_live_tv_name));
    }

    @Test
    public void refusalShowsRetryPromptThenCacheServes() {
        JSONObject me = StubServer.find(Env.server.data("login").getJSONArray("users"), "sid", "sid-student");
        // Changing the student's stored sid makes the server refuse the topic request, which shows
        // the service-error prompt.
        me.put("sid", "expired");
        AbsListView grid = openTopics();
        View prompt = grid.getRootView().findViewById(R.id.prompt_layout);
        Env.waitUntil(() -> grid.getContext().getString(R.string.kit_prompt_service_error).equals(text(prompt, R.id.prompt_txt)));
        assertTrue(prompt.isShown());
        // a pull up is refused too; the prompt's retry then loads the topics as page 1 once the server answers
        PullToRefreshBase<?> first = grid.getRootView().findViewById(R.id.pullRefreshScrollView);
        JSONObject refused = Env.server.lastRequest.get("/mlds/topic/list");
        pull(first, true);
        // The refused pull still sends a request, so the wait is for a new recorded request object
        // and for the view to return to RESET.
        Env.waitUntil(() -> Env.server.lastRequest.get("/mlds/topic/list") != refused && first.getState() == PullToRefreshBase.State.RESET);
        me.put("sid", "sid-student");
        // With the sid restored, tapping the prompt retries and loads page 1.
        prompt.performClick();
        Env.waitUntil(() -> grid.getChildCount() == 10);
        assertFalse(prompt.isShown());
        // its page count is kept: page 2 is the last
        ((ScrollView) first.getRefreshableView()).scrollTo(0, 100000);
        // One pull up gives the twelve cells of page 2. A second pull sends nothing, so the page
        // count from the retried load is kept.
        pull(first, true);
        Env.waitUntil(() -> grid.getChildCount() == 12 && first.getState() == PullToRefreshBase.State.RESET);
        JSONObject last = Env.server.lastRequest.get("/mlds/topic/list");
        ((ScrollView) first.getRefreshableView()).scrollTo(0, 100000);
        pull(first, true);
        Env.settle();
        assertSame(last, Env.server.lastRequest.get("/mlds/topic/list"));
        // a later visit shows the cached topics though the server refuses
        me.put("sid", "expired");
        // On the second visit the server refuses again, yet the twelve topics from the earlier
        // load are shown, with their first name unchanged.
        AbsListView again = openTopics();
        PullToRefreshBase<?> ptr = again.getRootView().findViewById(R.id.pullRefreshScrollView);
        Env.waitUntil(() -> again.getChildCount() == 12 && ptr.getState() == PullToRefreshBase.State.RESET);
        assertEquals("Safety first", text(again.getChildAt(0), R.id.more_live_tv_name));
    }

    /** Taps the topic at pos and waits for its items. */
    private ListView openTopic(AbsListView grid, int pos, int items) {
        grid.performItemClick(grid.getChildAt(pos), pos, pos);
        Intent in = next(main, TopicDetailsActivity.class);
        // The topic id is "t" plus the cell position plus one, so cell 0 gives t1 and cell 2 gives
        // t3.
        assertEquals("t" + (pos + 1), in.getStringExtra("topic_id"));
        TopicDetailsActivity d = Robolectric.buildActivity(TopicDetailsActivity.class, in).setup().get();
        ListView list = ((PullToRefreshListView) d.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // The adapter count includes header and footer views. Requiring more laid-out children
        // than items makes sure getChildAt can reach every item row, headers included.
        Env.waitUntil(() -> list.getCount() == list.getHeaderViewsCount() + items + list.getFooterViewsCount()
                && list.getChildCount() > items);
        return list;
    }

    private static void tap(ListView list, int item) {
        // Item 0 sits after the header views, so the list position is the header count plus the
        // item index.
        int pos = list.getHeaderViewsCount() + item;
        list.performItemClick(list.getChildAt(pos), pos, pos);
    }

    @Test
    public void topicListsItemsAndOpensThem() {
        AbsListView grid = openTopics();
        Env.waitUntil(() -> grid.getChildCount() == 10);
        ListView list = openTopic(grid, 0, 3);
        View course = list.getChildAt(list.getHeaderViewsCount()), doc = list.getChildAt(list.getHeaderViewsCount() + 1);
        assertEquals("Workplace Safety Basics 课程 课时：2 学分：2", text(course, R.id.more_live_tv_name) + " "
                + text(course, R.id.tv_status) + " " + text(course, R.id.tv_course_hour) + " " + text(course, R.id.tv_course_score));
        assertEquals("Safety manual 文档 上传时间：2024-06-01", text(doc, R.id.more_live_tv_name) + " "
                + text(doc, R.id.tv_status) + " " + text(doc, R.id.tv_course_hour));
        // course and document tags keep their own colours
        assertEquals(R.drawable.common_lab_blue, shadowOf(course.findViewById(R.id.tv_status).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.common_lab_yellow, shadowOf(doc.findViewById(R.id.tv_status).getBackground()).getCreatedFromResId());
        // Opening topic t1 raises its stored browse count from the 3 shown in the grid to 4.
        assertEquals(4, Env.server.data("topic").getJSONArray("topics").getJSONObject(0).getInt("browse_count"));

        tap(list, 0);
        next(main, CourseDetailActivity.class);
        // The course tap stores a categoryBean whose last scorm item is s1-2 before the course
        // detail starts.
        assertEquals("s1-2", CourseDetailActivity.categoryBean.getLast_scorm_item_id());
        tap(list, 1);
        Intent in = next(main, DocDetailActivity.class);
        assertEquals("Safety manual", ((DocDetailBean) in.getSerializableExtra("serializeEntity")).getName());

        // a course for the PC client only is refused with a toast
        ListView pcOnly = openTopic(grid, 2, 2);
        tap(pcOnly, 0);
        Env.waitUntil(() -> "该课程仅支持在电脑端学习".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(main).peekNextStartedActivity());
    }
}
