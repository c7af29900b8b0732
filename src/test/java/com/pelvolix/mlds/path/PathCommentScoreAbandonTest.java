/*
 * Covers comments, scores and abandoning on a path's detail screen for the student that
 * Env.student sets up. It uses PathOpenApplyTest's helpers to open a path by name and read that
 * path's JSON from the server's data, and DocBrowseTest's popup helpers. Team lead path (p2) lists
 * u1 as applied without any tap here, so commenting and scoring work at once but abandoning is
 * refused. New starter path (p1) must be applied to first, after which the more popup can abandon
 * it.
 */
package com.pelvolix.mlds.path;

import static com.pelvolix.mlds.doc.DocBrowseTest.popup;
import static com.pelvolix.mlds.doc.DocBrowseTest.popupSays;
import static com.pelvolix.mlds.doc.DocBrowseTest.rowTexts;
import static com.pelvolix.mlds.path.PathOpenApplyTest.open;
import static com.pelvolix.mlds.path.PathOpenApplyTest.path;
import static com.pelvolix.mlds.path.PathOpenApplyTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.pelvolix.mlds.Env;
import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.path.view.PathDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PathCommentScoreAbandonTest {
    @Before
    public void setUp() throws Exception {
        Env.student();
    }

    @Test
    public void postedCommentAppears() {
        PathDetailActivity p = open("Team lead path");
        // Tapping the input bar shows the discussion tab; its add button exists only once the tab
        // has loaded, hence the wait.
        p.findViewById(R.id.input).performClick();
        View dis = p.findViewById(R.id.tabViewPagerTwo);
        Env.waitUntil(() -> dis.findViewById(R.id.dis_add) != null);
        dis.findViewById(R.id.dis_add).performClick();
        assertTrue(p.findViewById(R.id.inputContentView).isShown());
        ((EditText) p.findViewById(R.id.input_content_edt)).setText("Who else is on this path?");
        p.findViewById(R.id.input_send_btn).performClick();
        // The row text joins name, comment and today's date, each followed by a newline, so it
        // matches only for a post dated on the machine's current day.
        Env.waitUntil(() -> rowTexts(dis.findViewById(R.id.pull_refresh_list)).equals("张三\nWho else is on this path?\n" + java.time.LocalDate.now() + "\n"));
        assertEquals(p.getString(R.string.course_detail_tab_dis_success), ShadowToast.getTextOfLatestToast());
        // The server stores the comment with the user's display name as create_user.
        assertEquals("张三", path("p2").getJSONArray("comments").getJSONObject(0).getString("create_user"));
    }

    @Test
    public void scoreReachesServerAndFixedPathCannotBeAbandoned() {
        PathDetailActivity p = open("Team lead path");
        p.findViewById(R.id.txt_course_detail_score).performClick();
        ((RatingBar) popup().getContentView().findViewById(R.id.popup_rating)).setRating(3);
        popup().getRightBtn().performClick();
        Env.waitUntil(() -> p.getString(R.string.course_detail_bottom_score_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, path("p2").getJSONObject("scores").getInt("u1"));
        // The detail bean then reports the score as the string "3" in is_scored.
        assertEquals("3", p.getDetailBean().getIs_scored());

        // On this path the abandon tap only shows the refusal hint. No abandon request goes out
        // and u1 stays in the applied list.
        assertEquals(p.getString(R.string.path_detail_bottom_unregist_hint), toast(p, R.id.txt_course_detail_abandon));
        assertNull(Env.server.lastRequest.get("/mlds/path/abandonStudy"));
        assertEquals("u1", path("p2").getJSONArray("applied").getString(0));
    }

    @Test
    public void abandonFromMorePopupAfterConfirm() {
        PathDetailActivity p = open("New starter path");
        p.findViewById(R.id.studyView).performClick();
        Env.waitUntil(() -> "1".equals(p.getDetailBean().getApply_status()));
        p.findViewById(R.id.path_sb_detail_more).performClick();
        // The more menu is a PopupWindow, so it is reached through the application's shadow, not
        // through the activity's views.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.path_details_more_abandon).performClick();
        // Abandoning needs a confirm popup; only its right button sends the request, after which
        // the screen finishes and p1's applied list is empty.
        assertTrue(popupSays(p.getString(R.string.path_detail_bottom_unregist_content_hint)));
        popup().getRightBtn().performClick();
        Env.waitUntil(p::isFinishing);
        assertEquals(0, path("p1").getJSONArray("applied").length());
        assertEquals(p.getString(R.string.course_detail_bottom_abandon_success), ShadowToast.getTextOfLatestToast());
    }
}
