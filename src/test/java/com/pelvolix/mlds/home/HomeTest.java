/*
 * Robolectric tests of the student main screen's home tab: banners open a different screen per
 * kind, the link banner handles back in stages, lecture descriptions clip at five lines, and the
 * topic and lecture grids page on pull. Each test starts from a MainActivity set up after
 * Env.student() and waits with Env.waitUntil for server data to be drawn. It then acts on views
 * and builds the next screen from the intent the main screen started. The helpers t, banner, grid,
 * items and drag wrap these waits and gestures so each assertion can read texts and counts
 * directly.
 */
package com.pelvolix.mlds.home;

import static com.pelvolix.mlds.topic.TopicTest.next;
import static com.pelvolix.mlds.topic.TopicTest.pull;
import static com.pelvolix.mlds.topic.TopicTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvolix.mlds.Env;
import com.pelvolix.mlds.business.home.view.BannerContentActivity;
import com.pelvolix.mlds.business.home.view.BannerDetailActivity;
import com.pelvolix.mlds.business.home.view.BannerHtmlContentActivity;
import com.pelvolix.mlds.business.home.view.LectureInfoActivity;
import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.business.topic.view.TopicDetailsActivity;
import com.pelvolix.mlds.common.base.view.gridview.GridViewWithHeaderAndFooter;
import com.pelvolix.mlds.common.myview.textview.CollapImageTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Rebuilt before every test, so each test begins on a freshly set-up main screen.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Runs before the activity is built, so MainActivity is created under the state it sets
        // up.
        Env.student();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Looks the id up anywhere in the activity's window by handing its decor view to TopicTest's
     * text helper.
     */
    private static String t(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Taps the main screen's banner i and opens the screen it starts. */
    private <T extends Activity> T banner(int i, Class<T> cls) {
        ViewGroup banners = main.findViewById(R.id.home_banners);
        // Banners arrive asynchronously; without this wait, getChildAt(i) could return null before
        // all three are added.
        Env.waitUntil(() -> banners.getChildCount() == 3);
        banners.getChildAt(i).performClick();
        // The intent the click started becomes the launch intent, so the new screen gets the same
        // extras the banner supplied.
        return Robolectric.buildActivity(cls, next(main, cls)).setup().get();
    }

    /**
     * Banner 0 shows plain text, banner 1 shows HTML in a WebView, and banner 2 loads a page URL
     * behind a loading dialog.
     */
    @Test
    public void bannersOpenByKind() {
        Activity a = banner(0, BannerContentActivity.class);
        assertEquals("Welcome", t(a, R.id.common_activity_title_textview));
        assertEquals("Welcome to the learning centre.", t(a, R.id.contentView).trim());
        a = banner(1, BannerHtmlContentActivity.class);
        assertEquals("Spring courses", t(a, R.id.action_bar_title));
        // Compares the exact data string handed to loadDataWithBaseURL, style attribute included.
        assertEquals("<p style=\"font-size:26.4px\">New courses this spring.</p>",
                shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data);
        a = banner(2, BannerDetailActivity.class);
        WebView web = a.findViewById(R.id.video_webview);
        // The page URL is the server base plus the banner's id b3 as a query parameter.
        assertEquals(Env.server.base() + "/home/page?my_id=b3", shadowOf(web).getLastLoadedUrl());
        assertEquals("Safety video", t(a, R.id.common_activity_title_textview));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Robolectric's WebView loads nothing, so the test fires onPageFinished itself; the dialog
        // must close on that callback.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertFalse(loading.isShowing());
    }

    @Test
    public void linkBannerBackLeavesFullScreenThenFinishesOnce() {
        BannerDetailActivity a = banner(2, BannerDetailActivity.class);
        // One-element arrays let the lambdas change values, because captured locals must be
        // effectively final.
        int[] finished = {0};
        boolean[] hidden = {false};
        BannerDetailActivity.callBack = () -> finished[0]++;
        View video = a.findViewById(R.id.video_view);
        // Enters full screen through the chrome client; the callback records when the screen asks
        // the page to leave it.
        shadowOf((WebView) a.findViewById(R.id.video_webview)).getWebChromeClient().onShowCustomView(new View(a), () -> hidden[0] = true);
        assertEquals(View.VISIBLE, video.getVisibility());
        // The first back only leaves full screen: the video view hides, the custom-view callback
        // runs and the screen stays open.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, video.getVisibility());
        assertTrue(hidden[0]);
        assertFalse(a.isFinishing());
        // other keys (volume) are left to the system
        assertFalse(a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // back on the loading dialog (key down, then up) closes the screen once
        Dialog loading = ShadowDialog.getLatestDialog();
        loading.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        loading.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        BannerDetailActivity.callBack = null;
        assertTrue(a.isFinishing());
        // Two key events reach the dialog, yet the finish callback runs exactly once.
        assertEquals(1, finished[0]);
    }

    /**
     * Takes the GridView inside the page's pull-to-refresh container and waits until count items
     * are loaded.
     */
    private GridView grid(int id, int count) {
        GridView g = (GridView) ((PullToRefreshBase<?>) main.findViewById(id).findViewById(R.id.pull_refresh_grid)).getRefreshableView();
        Env.waitUntil(() -> items(g) == count);
        return g;
    }

    /**
     * Positions with a null item are skipped, so 4 loaded topics plus a footer still count as 4.
     */
    private static int items(GridView g) {
        int n = 0;
        for (int i = 0; i < g.getCount(); i++) if (g.getItemAtPosition(i) != null) n++;
        return n;
    }

    /** Scrolls the grid to its end (or start) and pulls. */
    private static void drag(GridView g, boolean up) {
        // up scrolls to the last position and pulls to load more; down scrolls to the first and
        // pulls to refresh.
        int to = up ? g.getCount() - 1 : 0;
        g.setSelection(to);
        // Waits for the scroll to land and for the pull view to return to RESET, so each pull
        // starts from idle.
        Env.waitUntil(() -> (up ? g.getLastVisiblePosition() : g.getFirstVisiblePosition()) == to
                && ((PullToRefreshBase<?>) g.getParent().getParent()).getState() == PullToRefreshBase.State.RESET);
        pull((PullToRefreshBase<?>) g.getParent().getParent(), up);
    }

    @Test
    public void lectureDescriptionExpandsAndCollapses() {
        GridView lectures = grid(R.id.home_lectures, 4);
        lectures.performItemClick(lectures.getChildAt(0), 0, 0);
        Activity a = Robolectric.buildActivity(LectureInfoActivity.class, next(main, LectureInfoActivity.class)).setup().get();
        assertEquals("Fire safety drill", t(a, R.id.lecture_title));
        TextView desc = a.findViewById(R.id.desc_tv);
        View arrow = a.findViewById(R.id.upDownImage);
        Env.settle();
        // Collapsed state: five lines at most, with the arrow shown because the text is longer.
        assertEquals(5, desc.getMaxLines());
        assertEquals(View.VISIBLE, arrow.getVisibility());
        arrow.performClick();
        Env.settle();
        assertEquals(Integer.MAX_VALUE, desc.getMaxLines());
        // Expanded, the whole description of the first lecture takes 7 lines.
        assertEquals(7, desc.getLineCount());
        arrow.performClick();
        Env.settle();
        assertEquals(5, desc.getMaxLines());
        assertEquals(View.VISIBLE, arrow.getVisibility());
        // new text set while expanded starts collapsed
        arrow.performClick();
        // The text is read while expanded; adding "\n." makes it longer, and the new text must
        // still come back collapsed.
        String longText = desc.getText().toString();
        ((CollapImageTextView) a.findViewById(R.id.lecture_desc)).setDesc(longText + "\n.", TextView.BufferType.NORMAL);
        Env.settle();
        assertEquals(5, desc.getMaxLines());
        // a short description shows whole, without the arrow
        lectures.performItemClick(lectures.getChildAt(1), 1, 1);
        a = Robolectric.buildActivity(LectureInfoActivity.class, next(main, LectureInfoActivity.class)).setup().get();
        Env.settle();
        assertEquals(View.GONE, a.findViewById(R.id.upDownImage).getVisibility());
        // long text set after it gets the arrow and the clip
        ((CollapImageTextView) a.findViewById(R.id.lecture_desc)).setDesc(longText, TextView.BufferType.NORMAL);
        Env.settle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.upDownImage).getVisibility());
        assertEquals(5, ((TextView) a.findViewById(R.id.desc_tv)).getMaxLines());
    }

    @Test
    public void gridsPageAndFooterGoesOnLastPage() {
        // Topics arrive in pages of 4: 4, then 8 with the footer still there, then 12, where the
        // footer goes because that page is the last.
        GridViewWithHeaderAndFooter topics = (GridViewWithHeaderAndFooter) grid(R.id.home_topics, 4);
        assertEquals(1, topics.getFooterViewCount());
        drag(topics, true);
        Env.waitUntil(() -> items(topics) == 8);
        assertEquals(1, topics.getFooterViewCount());
        drag(topics, true);
        Env.waitUntil(() -> items(topics) == 12);
        assertEquals(0, topics.getFooterViewCount());
        drag(topics, true);
        // With no further page, a pull only shows the prompt toast.
        Env.waitUntil(() -> main.getString(R.string.pull_to_refresh_listview_prompt).equals(ShadowToast.getTextOfLatestToast()));
        // Pulling down reloads the first page, so the count drops back to 4 and the footer
        // returns.
        drag(topics, false);
        Env.waitUntil(() -> items(topics) == 4 && topics.getFooterViewCount() == 1);
        topics.performItemClick(topics.getChildAt(0), 0, 0);
        assertEquals("t1", next(main, TopicDetailsActivity.class).getStringExtra("topic_id"));
        // the lecture grid pages the same way
        GridView lectures = grid(R.id.home_lectures, 4);
        drag(lectures, true);
        // The lecture grid goes from 4 to 6, so its second page holds 2 items.
        Env.waitUntil(() -> items(lectures) == 6);
        // The load-more request asked for pageNumber 2, so page numbers start at 1.
        assertEquals(2, Env.server.lastRequest.get("/mlds/home/lectureList").optInt("pageNumber"));
    }
}
