/*
 * Tests the live detail and room screens. Opening an unstarted live from the tab list shows its
 * details and chapters, while a live already broadcast from a phone goes straight into the room as
 * a viewer. Chat and Q&A messages reach a second detail screen opened as another user after
 * Env.loggedIn. A forced survey published into a room must be submitted before leaving and later
 * shows published counts. Presenting from the mobile list sets the live's play flag on the server
 * and clears it when the room closes. Player.room(host, number) returns the room a screen joins,
 * and the tests publish votes into it as the presenter would.
 */
package com.pelvolix.mlds.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gensee.player.Player;
import com.gensee.vote.VotePlayerAnswer;
import com.gensee.vote.VotePlayerGroup;
import com.gensee.vote.VotePlayerQuestion;
import com.pelvolix.mlds.Env;
import com.pelvolix.mlds.business.live.view.LiveDetailActivity;
import com.pelvolix.mlds.business.live.view.LiveSurveyActivity;
import com.pelvolix.mlds.business.live.view.LiveTabActivity;
import com.pelvolix.mlds.business.live.view.MobileLiveActivity;
import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.valrebex.libgensee.GenseeLiveActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest extends LiveScreens {
    /** Taps the named live in the list and follows the screen it opens. */
    private <T extends Activity> T tap(Activity a, String name, Class<T> next) {
        // The live list is the one inside the tab pager.
        ListView l = list(a.findViewById(R.id.tab_view_pager));
        Env.waitUntil(() -> rows(l).size() > 0);
        List<String> names = new ArrayList<>();
        // Keeps the name part of each "name|status" row for matching.
        for (String r : rows(l)) names.add(r.split("\\|")[0]);
        // Adds one to turn a row index into a list position, since rows leaves out the first
        // position.
        l.performItemClick(null, names.indexOf(name) + 1, 0);
        Env.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent i = shadowOf(a).peekNextStartedActivity();
        assertEquals(next.getName(), i.getComponent().getClassName());
        // peek checks the started class; getNextStartedActivity then takes that intent off the
        // queue, so a later peek sees only newer starts.
        return build(next, shadowOf(a).getNextStartedActivity());
    }

    private LiveDetailActivity open(String name) {
        return tap(build(LiveTabActivity.class, null), name, LiveDetailActivity.class);
    }

    /**
     * Accepts an activity or a view as the root to search.
     */
    private static String text(Object root, int id) {
        return ((TextView) (root instanceof Activity ? ((Activity) root).findViewById(id)
                : ((View) root).findViewById(id))).getText().toString();
    }

    /** Each row of a chat or Q&A list as "name|content|R" (own, on the right) or "...|L". */
    private static List<String> talk(ListView l) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            LinearLayout row = (LinearLayout) l.getAdapter().getView(i, null, l);
            // Every row must show a time as two-digit hours, minutes and seconds.
            assertTrue(text(row, R.id.time).matches("\\d\\d:\\d\\d:\\d\\d"));
            out.add(text(row, R.id.name) + "|" + text(row, R.id.content) + "|"
                    + ((row.getGravity() & Gravity.RIGHT) == Gravity.RIGHT ? "R" : "L"));
        }
        return out;
    }

    private static void send(LiveDetailActivity d, int tab, String s) {
        // Selects the chat or Q&A tab first, so the shared send box posts to that tab.
        d.findViewById(tab).performClick();
        ((EditText) d.findViewById(R.id.live_send_edit)).setText(s);
        d.findViewById(R.id.live_send_btn).performClick();
    }

    @Test
    public void openLiveShowsRoomTabsOrJoinsAtOnce() {
        LiveDetailActivity d = open("Java 入门直播");
        // Opening the live fetched its details with id L1.
        assertEquals("L1", Env.server.lastRequest.get("/mlds/gensee/getGenseeDetail").optString("id"));
        assertEquals("Java 入门直播", text(d, R.id.tv_title));
        assertEquals("开始日期：2030-06-01", text(d, R.id.more_live_tv_date));
        assertEquals("开始时间：09:00", text(d, R.id.more_live_tv_time));
        assertEquals("从零开始学习 Java 语法。", text(d, R.id.expand_text_view).trim());
        assertEquals(View.VISIBLE, d.findViewById(R.id.not_start).getVisibility());
        assertEquals("直播未开始", text(d, R.id.tv_desc));
        d.findViewById(R.id.live_tab_chapters).performClick();
        ListView chapters = (ListView) d.findViewById(R.id.chapters_list);
        assertEquals(View.VISIBLE, chapters.getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.live_page_desc).getVisibility());
        // Live L1 has 2 chapters, and the second is titled 语法基础.
        assertEquals(2, chapters.getAdapter().getCount());
        assertEquals("语法基础", text(chapters.getAdapter().getView(1, null, chapters), android.R.id.text1));

        // a live the phone presenter is broadcasting: straight into the room as a viewer
        GenseeLiveActivity g = tap(build(LiveTabActivity.class, null), "产品经理训练营", GenseeLiveActivity.class);
        // The room button offers to leave, which marks the user as a viewer, not the presenter.
        assertEquals("离开直播间", text(g, R.id.live_room_end));
    }

    @Test
    public void chatAndQuestionComeBackToEveryoneInTheRoom() {
        LiveDetailActivity d = open("Java 入门直播");
        // The second screen is built after the switch to u2, so it belongs to 李老师 while d stays
        // with the first user.
        Env.loggedIn("teacher", "sid-teacher", "u2", "李老师");
        LiveDetailActivity other = build(LiveDetailActivity.class, d.getIntent());
        ListView chat = (ListView) d.findViewById(R.id.list), chat2 = (ListView) other.findViewById(R.id.list);

        send(d, R.id.live_tab_chat, "大家好");
        // Waits on the other screen, because the message reaches it through the room.
        Env.waitUntil(() -> chat2.getAdapter().getCount() == 1);
        // The same message sits on the right for its sender and on the left for everyone else.
        assertEquals(Arrays.asList("张三|大家好|R"), talk(chat));
        assertEquals(Arrays.asList("张三|大家好|L"), talk(chat2));
        // The send box is cleared after a send.
        assertEquals("", text(d, R.id.live_send_edit));
        send(other, R.id.live_tab_chat, "欢迎");
        Env.waitUntil(() -> chat.getAdapter().getCount() == 2);
        assertEquals("李老师|欢迎|L", talk(chat).get(1));

        send(d, R.id.live_tab_discuss, "什么是JVM？");
        ListView qa = (ListView) d.findViewById(R.id.discuss_list);
        Env.waitUntil(() -> qa.getAdapter().getCount() == 1);
        assertEquals(Arrays.asList("张三|什么是JVM？|R"), talk(qa));
        assertEquals(Arrays.asList("张三|什么是JVM？|L"), talk((ListView) other.findViewById(R.id.discuss_list)));
        assertEquals("", text(d, R.id.live_send_edit));
        assertEquals(View.VISIBLE, qa.getVisibility());

        // A message of only spaces is refused with a toast, and the Q&A count stays 1.
        send(d, R.id.live_tab_discuss, "  ");
        Env.settle();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertEquals(1, qa.getAdapter().getCount());
    }

    @Test
    public void forcedSurveyAsksBeforeLeavingAndIsSubmitted() {
        LiveDetailActivity d = open("Java 入门直播");
        TextView count = (TextView) d.findViewById(R.id.surveryTxt);
        count.performClick();
        // With no vote published, tapping the survey count only toasts.
        assertEquals("暂无问卷", ShadowToast.getTextOfLatestToast());
        // Builds group S1 with one question, Q1, offering answers A and B.
        VotePlayerGroup g = new VotePlayerGroup("S1", "课程反馈", true, Arrays.asList(new VotePlayerQuestion("Q1",
                "难度如何？", false, Arrays.asList(new VotePlayerAnswer("A", "简单"), new VotePlayerAnswer("B", "适中")))));
        // The same room whose votes tearDown clears.
        Player.Room room = Player.room("live.local", "10001");
        room.publishVote(g);
        Env.waitUntil(() -> "问卷(1)".equals(count.getText().toString()));
        count.performClick();
        assertEquals(View.VISIBLE, d.findViewById(R.id.surveyLayout).getVisibility());
        ListView surveys = (ListView) d.findViewById(R.id.survery_list);
        surveys.performItemClick(null, 0, 0);
        LiveSurveyActivity s = build(LiveSurveyActivity.class, shadowOf(d).peekNextStartedActivity());
        assertEquals("课程反馈", text(s, R.id.action_bar_title));
        ViewGroup form = (ViewGroup) s.findViewById(R.id.surveryLayout);
        ArrayList<View> found = new ArrayList<>();
        form.findViewsWithText(found, "适中", View.FIND_VIEWS_WITH_TEXT);
        ((CompoundButton) found.get(0)).performClick();

        // back (the key or the title's) on a forced survey asks first: "cancel" stays, "submit" sends and closes
        s.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        s.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        CenterPopupWindow popup = (CenterPopupWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("该问卷需要提交后才能离开，现在提交吗？", popup.getContent().getText().toString());
        // The left button is cancel, so the survey stays open.
        popup.getLeftBtn().performClick();
        assertFalse(s.isFinishing());
        s.findViewById(R.id.back).performClick();
        ((CenterPopupWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()).getRightBtn().performClick();
        assertTrue(s.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        // The last submission ends with the group id and the chosen answer.
        assertTrue(room.submits.get(0).endsWith(":S1:B"));
        Env.waitUntil(() -> "问卷已提交".equals(ShadowToast.getTextOfLatestToast()));
        // Once RESULT_OK reaches the detail screen, the count drops to 0 and the survey panel
        // hides.
        shadowOf(d).receiveResult(shadowOf(d).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertEquals("问卷(0)", count.getText().toString());
        assertEquals(View.GONE, d.findViewById(R.id.surveyLayout).getVisibility());

        // a second member's form opens blank; its vote counts beside the first
        Env.loggedIn("teacher", "sid-teacher", "u2", "李老师");
        LiveDetailActivity other = build(LiveDetailActivity.class, d.getIntent());
        ListView surveys2 = (ListView) other.findViewById(R.id.survery_list);
        Env.waitUntil(() -> surveys2.getAdapter().getCount() == 1);
        surveys2.performItemClick(null, 0, 0);
        LiveSurveyActivity s2 = build(LiveSurveyActivity.class, shadowOf(other).peekNextStartedActivity());
        found.clear();
        ((ViewGroup) s2.findViewById(R.id.surveryLayout)).findViewsWithText(found, "适中", View.FIND_VIEWS_WITH_TEXT);
        // Answers are not carried over from the first member's form.
        assertFalse(((CompoundButton) found.get(0)).isChecked());
        found.clear();
        ((ViewGroup) s2.findViewById(R.id.surveryLayout)).findViewsWithText(found, "简单", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        // The second member submits answer A.
        s2.findViewById(R.id.btn_sgin).performClick();

        // the presenter publishes the results: the survey is back, showing the counts only
        room.publishVoteResult(g);
        Env.waitUntil(() -> "问卷(1)".equals(count.getText().toString()));
        // After results are published, the list entry is titled with a published-results suffix.
        assertEquals("课程反馈（已公布结果）", text(surveys.getAdapter().getView(0, null, surveys), android.R.id.text1));
        surveys.performItemClick(null, 0, 0);
        LiveSurveyActivity r = build(LiveSurveyActivity.class, shadowOf(d).peekNextStartedActivity());
        found.clear();
        ((ViewGroup) r.findViewById(R.id.surveryLayout)).findViewsWithText(found,
                "1票（50%）", View.FIND_VIEWS_WITH_TEXT);
        // Each of the two answers got 1 of the 2 votes, so "1票（50%）" appears twice.
        assertEquals(2, found.size());
        // The submit button is hidden in the results view.
        assertEquals(View.INVISIBLE, r.findViewById(R.id.btn_sgin).getVisibility());
        r.findViewById(R.id.back).performClick();
        assertTrue(r.isFinishing());
    }

    @Test
    public void presentingRecordsThePlayFlag() throws Exception {
        MobileLiveActivity m = build(MobileLiveActivity.class, null);
        GenseeLiveActivity g = tap(m, "手机直播：门店巡检", GenseeLiveActivity.class);
        // The third live in the server data is L3; presenting it sets its app_play_flag to "1".
        JSONObject l3 = Env.server.data("live").getJSONArray("lives").getJSONObject(2);
        Env.waitUntil(() -> "1".equals(l3.optString("app_play_flag")));
        assertEquals("L3", Env.server.lastRequest.get("/mlds/gensee/updateAppPlayFlag").optString("live_id"));
        // As presenter, the room button offers to end the live instead of leaving it.
        assertEquals("结束直播", text(g, R.id.live_room_end));
        assertTrue(Player.room("live.local", "10003").isBroadcasting());

        g.findViewById(R.id.live_room_end).performClick();
        // Destroys the room screen after the end tap, then waits for the flag to return to "0" and
        // the broadcast to stop.
        opened.remove(0).pause().stop().destroy();
        Env.waitUntil(() -> "0".equals(l3.optString("app_play_flag")));
        assertFalse(Player.room("live.local", "10003").isBroadcasting());
    }
}
