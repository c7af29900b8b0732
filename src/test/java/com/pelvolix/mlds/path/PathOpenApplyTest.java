/*
 * Covers opening a learning path from the path list and applying to it, and holds helpers that the
 * other path tests import. open taps a path by name and waits for its catalog. path reads a path's
 * JSON from the server's data, which reflects what requests have changed. toast taps a view and
 * returns the toast it raised. Before applying, the detail screen refuses each action with a
 * templated message and sends nothing. A good apply reply hides the study button and marks the
 * bean applied, while an unreadable one leaves the button in place.
 */
package com.pelvolix.mlds.path;

import static com.pelvolix.mlds.doc.DocBrowseTest.shown;
import static com.pelvolix.mlds.doc.DocBrowseTest.rowTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvolix.mlds.Env;
import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.path.view.PathDetailActivity;
import com.pelvolix.mlds.business.path.view.PathListActivity;
import com.pelvolix.mlds.doc.DocBrowseTest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import mlds.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PathOpenApplyTest {
    @Before
    public void setUp() throws Exception {
        Env.student();
    }

    /** Opens a path from the path list, as the user does; its catalog loaded. */
    public static PathDetailActivity open(String name) {
        PathListActivity a = Robolectric.buildActivity(PathListActivity.class).setup().get();
        ListView l = ((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // The list is ready once two titles show. The detail is ready only when its catalog list
        // exists and lists Leading a Team, which both paths opened in these tests contain.
        Env.waitUntil(() -> shown(l).size() == 2);
        PathDetailActivity p = DocBrowseTest.tap(a, l, name, PathDetailActivity.class);
        Env.waitUntil(() -> p.findViewById(R.id.path_dir_list) != null && rowTexts(p.findViewById(R.id.path_dir_list)).contains("Leading a Team"));
        return p;
    }

    public static JSONObject path(String id) {
        // Finds, in the paths array of the server's path data, the entry whose path_id matches;
        // after an apply, for example, its applied array holds u1.
        return StubServer.find(Env.server.data("path").getJSONArray("paths"), "path_id", id);
    }

    /** Taps and returns the toast it brings. */
    public static String toast(PathDetailActivity p, int id) {
        // Resetting first means a null result shows this tap raised no toast, rather than
        // returning a stale one from earlier.
        ShadowToast.reset();
        p.findViewById(id).performClick();
        Env.settle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void pathListOpensPathWithItsCourses() {
        PathListActivity a = Robolectric.buildActivity(PathListActivity.class).setup().get();
        ListView l = ((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        Env.waitUntil(() -> shown(l).size() == 2);
        assertEquals(Arrays.asList("New starter path", "Team lead path"), shown(l));
        // A row's text joins the title with its course-count line.
        assertTrue(rowTexts(l).contains("New starter path\n2门课程"));
        PathDetailActivity p = open("New starter path");
        // The detail request carries the tapped path's id, p1.
        assertEquals("p1", Env.server.lastRequest.get("/mlds/path/detail").optString("path_id"));
        assertEquals("New starter path", ((TextView) p.findViewById(R.id.title_txt)).getText().toString());
        assertEquals("Workplace Safety Basics\nLeading a Team\n", rowTexts(p.findViewById(R.id.path_dir_list)));
        // Before applying, the study button shows the not-applied text.
        assertEquals(p.getString(R.string.course_detail_bottom_study_status_noapply), ((TextView) p.findViewById(R.id.studyView)).getText().toString());
    }

    @Test
    public void applyHidesTheButton() {
        PathDetailActivity p = open("New starter path");
        p.findViewById(R.id.studyView).performClick();
        Env.waitUntil(() -> p.findViewById(R.id.studyView).getVisibility() == View.GONE);
        assertEquals(p.getString(R.string.course_detail_head_study_success), ShadowToast.getTextOfLatestToast());
        assertEquals("u1", path("p1").getJSONArray("applied").getString(0));
        assertEquals("1", p.getDetailBean().getApply_status());
        assertEquals(View.VISIBLE, p.findViewById(R.id.playViewImg).getVisibility());
        // applied: the bar's actions pass
        p.findViewById(R.id.input).performClick();
        assertEquals(View.VISIBLE, p.findViewById(R.id.tabViewPagerTwo).getVisibility());
    }

    @Test
    public void unreadableApplyReplyShowsFailure() {
        // An empty apply reply cannot be parsed, so the screen shows the failure toast and keeps
        // the study button visible.
        Env.server.on("path/apply", r -> "");
        PathDetailActivity p = open("New starter path");
        assertEquals(p.getString(R.string.course_detail_head_study_fail), toast(p, R.id.studyView));
        assertEquals(View.VISIBLE, p.findViewById(R.id.studyView).getVisibility());
    }

    @Test
    public void actionsAreRefusedBeforeApplying() {
        PathDetailActivity p = open("New starter path");
        // The refusal text is a template whose %s is filled with the action's name; each expected
        // text is built the same way.
        String before = p.getString(R.string.path_detail_head_study_nostart);
        assertEquals(before.replace("%s", "评论"), toast(p, R.id.input));
        assertEquals(View.GONE, p.findViewById(R.id.tabViewPagerTwo).getVisibility());
        assertEquals(before.replace("%s", "评分"), toast(p, R.id.txt_course_detail_score));
        assertEquals(before.replace("%s", "放弃"), toast(p, R.id.txt_course_detail_abandon));
        assertEquals(before.replace("%s", "参加考试"), toast(p, R.id.examView));
        // None of the refused taps reaches the server or changes p1's applied list.
        assertNull(Env.server.lastRequest.get("/mlds/path/score"));
        assertNull(Env.server.lastRequest.get("/mlds/path/abandonStudy"));
        assertEquals(0, path("p1").getJSONArray("applied").length());
    }
}
