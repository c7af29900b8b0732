/*
 * Drives the question detail screen against the stub server set up through Env. A student opens
 * the question home and taps a row, and the test checks the detail request, the title, the counts
 * and the follower list. It then edits the server's stored question record. A pull-down must
 * reload the followers, and a pause and resume with QQuestionDetailActivity.inTimeRefreshTAG set
 * must reload both the counts and the followers. Finally the second question's detail must show
 * the empty view.
 */
package com.pelvolix.mlds.question;

import static com.pelvolix.mlds.question.QuestionMenuTest.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.pelvolix.mlds.Env;
import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.question.view.main.QuestionMainActivity;
import com.pelvolix.mlds.business.question.view.question.QQuestionDetailActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class QuestionDetailTest {

    /**
     * Reads the text of the TextView with this id under v; a wrong id fails with a
     * NullPointerException or ClassCastException rather than an assertion.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Drags the view down from its top and lets go. */
    private static void pullDown(View v) {
        // Every event shares one down time t. After DOWN at y=10, thirty MOVE events step 40
        // pixels down to y=1200, and UP lands on that last point, so the gesture reads as a long
        // drag rather than a tap.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (int y = 40; y <= 1200; y += 40) v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 1200, 0));
    }

    /** Taps a row of the question home; the detail it opens. */
    private static ActivityController<QQuestionDetailActivity> detail(QuestionMainActivity main, int row) {
        // Clearing the recorded starts matters because next() stops at the first matching intent;
        // a detail intent left from an earlier tap would otherwise end the wait at once and open
        // the wrong question.
        shadowOf(main).clearNextStartedActivities();
        ListView list = (ListView) main.findViewById(R.id.question_list);
        // The row index is passed as both adapter position and item id.
        list.performItemClick(list.getChildAt(row), row, row);
        return Robolectric.buildActivity(QQuestionDetailActivity.class, next(main, QQuestionDetailActivity.class)).setup();
    }

    @Test
    public void detailShowsQuestionAndRefreshesFollowers() throws Exception {
        Env.student();
        QuestionMainActivity main = Robolectric.buildActivity(QuestionMainActivity.class).setup().get();
        ListView list = (ListView) main.findViewById(R.id.question_list);
        // Both questions must be on screen before rows 0 and 1 can be tapped.
        Env.waitUntil(() -> list.getChildCount() == 2);
        ActivityController<QQuestionDetailActivity> c = detail(main, 0);
        QQuestionDetailActivity d = c.get();
        View screen = d.getWindow().getDecorView();
        assertEquals("q1", Env.server.lastRequest.get("/mlds/question/questionDetail").getString("question_id"));
        assertEquals("How do I reset my course progress?", text(screen, R.id.q_title));
        assertEquals("2 个回答 · 3 人关注", text(screen, R.id.q_counts));
        ListView followers = (ListView) d.findViewById(R.id.pullRefreshScrollListView);
        // The followers arrive after the detail itself, so the test waits until the three stored
        // followers are in the adapter.
        Env.waitUntil(() -> followers.getAdapter().getCount() == 3);
        assertEquals("Han Meimei", text(followers.getAdapter().getView(0, null, followers), R.id.att_name));
        // a new follower: the pull reloads the list; a flagged resume reloads the detail and its list
        JSONObject q1 = Env.server.data("question").getJSONArray("questions").getJSONObject(0);
        // Worked counts: three stored followers plus this one make 4, which the pull must show.
        // Removing the first one later leaves 3, so after the resume the counts read three answers
        // and three followers, and Zhang Wei becomes row 0.
        q1.getJSONArray("attention").put(new JSONObject().put("name", "Zhao Lei").put("cover", ""));
        q1.put("answer_count", "3");
        PullToRefreshScrollView pull = (PullToRefreshScrollView) d.findViewById(R.id.pullRefreshScrollView);
        pullDown(pull);
        Env.waitUntil(() -> followers.getAdapter().getCount() == 4 && !pull.isRefreshing());
        q1.getJSONArray("attention").remove(0);
        // The flag is static and is set before the pause/resume cycle, which is what the test
        // expects to trigger the full reload.
        QQuestionDetailActivity.inTimeRefreshTAG = true;
        c.pause().resume();
        Env.waitUntil(() -> text(screen, R.id.q_counts).equals("3 个回答 · 3 人关注") && !pull.isRefreshing());
        assertEquals("Zhang Wei", text(followers.getAdapter().getView(0, null, followers), R.id.att_name));
        // a question nobody follows shows the empty view
        QQuestionDetailActivity none = detail(main, 1).get();
        Env.waitUntil(() -> none.findViewById(R.id.questionEmptyView).getVisibility() == View.VISIBLE);
    }
}
