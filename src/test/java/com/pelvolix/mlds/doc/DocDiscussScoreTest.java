/*
 * Robolectric tests of the document detail screen's discussion tab, favourite toggle and scoring,
 * run against a stub server whose JSON the tests read back after each action. Each test logs in as
 * a student, opens the "Safety manual" document through the shared DocBrowseTest helpers and
 * clicks views. It waits with Env.waitUntil for the asynchronous replies and toasts, then checks
 * both the screen and the server's stored record for document d1.
 */
package com.pelvolix.mlds.doc;

import static com.pelvolix.mlds.doc.DocBrowseTest.open;
import static com.pelvolix.mlds.doc.DocBrowseTest.popup;
import static com.pelvolix.mlds.doc.DocBrowseTest.popupSays;
import static com.pelvolix.mlds.doc.DocBrowseTest.rowTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.pelvolix.mlds.Env;
import com.pelvolix.mlds.business.doc.view.DocDetailActivity;
import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import mlds.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DocDiscussScoreTest {
    @Before
    public void setUp() throws Exception {
        // Runs before every test so each one starts logged in; the score the tests later find
        // under u1 comes from this session.
        Env.student();
    }

    /**
     * Looks up d1 in the stub server's "doc" data by my_id on every call, so repeated calls inside
     * a wait see the record change as requests arrive.
     */
    private static JSONObject d1() {
        return StubServer.find(Env.server.data("doc").getJSONArray("docs"), "my_id", "d1");
    }

    @Test
    public void postedCommentAppearsInTheDiscussion() {
        DocDetailActivity d = open("Safety manual");
        // The second pager page's list is only built and filled once its request returns, so the
        // wait checks for null before reading rows and looks for the seeded comment.
        d.findViewById(R.id.input).performClick();
        View dis = d.findViewById(R.id.tabViewPagerTwo);
        Env.waitUntil(() -> dis.findViewById(R.id.pull_refresh_list) != null && rowTexts(dis.findViewById(R.id.pull_refresh_list)).contains("Read chapter 2 first."));
        dis.findViewById(R.id.dis_add).performClick();
        // The add button must reveal the input panel before send is tried.
        assertTrue(d.findViewById(R.id.inputContentView).isShown());
        d.findViewById(R.id.input_send_btn).performClick();
        // Sending with an empty field is refused with the kit_input_empty toast, and the panel
        // stays in use for the real text that follows.
        assertEquals(d.getString(R.string.kit_input_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) d.findViewById(R.id.input_content_edt)).setText("Where is chapter 2?");
        d.findViewById(R.id.input_send_btn).performClick();
        Env.waitUntil(() -> d.getString(R.string.course_detail_tab_dis_success).equals(ShadowToast.getTextOfLatestToast()));
        // The new comment must come first, ahead of the seeded one, and the server must hold it at
        // index 0 of comments, so newest-first order is checked on both the screen and the server.
        Env.waitUntil(() -> rowTexts(dis.findViewById(R.id.pull_refresh_list)).startsWith("张三\nWhere is chapter 2?"));
        assertTrue(rowTexts(dis.findViewById(R.id.pull_refresh_list)).contains("Li\nRead chapter 2 first."));
        assertEquals("Where is chapter 2?", d1().getJSONArray("comments").getJSONObject(0).getString("content"));
    }

    @Test
    public void favouriteTogglesAndScoreIsSentOnce() {
        DocDetailActivity d = open("Safety manual");
        d.findViewById(R.id.txt_course_detail_collect).performClick();
        // The first click adds one entry to d1's favs and sets is_favourited to "1"; the second
        // click empties favs and flips the bean back to "0".
        Env.waitUntil(() -> d1().getJSONArray("favs").length() == 1);
        Env.waitUntil(() -> d.getString(R.string.course_detail_bottom_collect_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", d.getDetailBean().getIs_favourited());
        d.findViewById(R.id.txt_course_detail_collect).performClick();
        Env.waitUntil(() -> "0".equals(d.getDetailBean().getIs_favourited()));
        assertEquals(0, d1().getJSONArray("favs").length());

        // With no score yet the popup asks for one; the rating of 4 is sent by the right button
        // and stored under u1.
        d.findViewById(R.id.txt_course_detail_score).performClick();
        assertTrue(popupSays(d.getString(R.string.kit_score_hint)));
        CenterPopupWindow p = popup();
        ((RatingBar) p.getContentView().findViewById(R.id.popup_rating)).setRating(4);
        p.getRightBtn().performClick();
        Env.waitUntil(() -> d.getString(R.string.course_detail_bottom_score_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, d1().getJSONObject("scores").getInt("u1"));
        // scored: the popup only shows the score
        Env.server.lastRequest.clear();
        d.findViewById(R.id.txt_course_detail_score).performClick();
        assertTrue(popupSays(d.getString(R.string.kit_score_done).replace("%s", "4")));
        popup().getRightBtn().performClick();
        Env.settle();
        assertTrue(Env.server.lastRequest.isEmpty());
    }
}
