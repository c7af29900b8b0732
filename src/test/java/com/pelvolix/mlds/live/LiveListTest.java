/*
 * Tests the three live list screens: the tab screen with its live and history pages, the mobile
 * list of lives the user presents, and the my-lives screen with joined and unjoined pages. Each
 * test first checks the rows loaded from the server. It then destroys the screen, stops the server
 * and reopens the screen, so only cached data can fill it. Rows are compared as "name|status"
 * strings built by LiveScreens.rows, and waitRows polls until a list matches exactly and in order.
 * Settle-then-assert checks after reopening show that the cached lists keep their row counts.
 */
package com.pelvolix.mlds.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvolix.mlds.Env;
import com.pelvolix.mlds.business.live.bean.LiveBean;
import com.pelvolix.mlds.business.live.view.LiveDetailActivity;
import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.live.view.LiveHistoryPagerFragment;
import com.pelvolix.mlds.business.live.view.LiveMyActivity;
import com.pelvolix.mlds.business.live.view.LivePagerFragment;
import com.pelvolix.mlds.business.live.view.LiveTabActivity;
import com.pelvolix.mlds.business.live.view.LiveUnJoinFragment;
import com.pelvolix.mlds.business.live.view.MobileLiveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LiveListTest extends LiveScreens {
    /**
     * Returns the list of the first attached fragment of class c and fails the test when none is
     * attached.
     */
    static ListView page(FragmentActivity a, Class<? extends Fragment> c) {
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (c.isInstance(f)) return list(f.getView());
        throw new AssertionError("no " + c.getSimpleName());
    }

    /** Destroys the screen (the lists cache what they show), stops the stand-in and opens it again. */
    <T extends Activity> T reopenOffline(Class<T> cls) {
        // build inserts at index 0, so remove(0) takes the newest screen; removing it also keeps
        // tearDown from destroying it twice.
        opened.remove(0).pause().stop().destroy();
        // With the server stopped, the reopened screen can only show what it cached.
        Env.server.stop();
        return build(cls, null);
    }

    @Test
    public void liveTabShowsLivesAndHistoryThenCacheOffline() {
        LiveTabActivity a = build(LiveTabActivity.class, null);
        ListView live = page(a, LivePagerFragment.class);
        waitRows(live, "Java 入门直播|直播未开始", "产品经理训练营|直播中", "手机直播：门店巡检|直播未开始");
        ((ViewPager) a.findViewById(R.id.tab_view_pager)).setCurrentItem(1);
        waitRows(page(a, LiveHistoryPagerFragment.class), "安全生产培训|直播已结束");

        LiveTabActivity off = reopenOffline(LiveTabActivity.class);
        ListView cached = page(off, LivePagerFragment.class);
        waitRows(cached, "Java 入门直播|直播未开始", "产品经理训练营|直播中", "手机直播：门店巡检|直播未开始");
        ((ViewPager) off.findViewById(R.id.tab_view_pager)).setCurrentItem(1);
        // Settle, then an exact check: offline, the history page must show only its one cached
        // row.
        Env.settle();
        assertEquals(Arrays.asList("安全生产培训|直播已结束"), rows(page(off, LiveHistoryPagerFragment.class)));
        // Loading the history tab left the live page with its 3 cached rows.
        assertEquals(3, rows(cached).size());
    }

    @Test
    public void mobileListShowsMyPresentedLivesThenCacheOffline() {
        waitRows(list(build(MobileLiveActivity.class, null).findViewById(R.id.tab_view_pager)), "手机直播：门店巡检|直播未开始");

        MobileLiveActivity off = reopenOffline(MobileLiveActivity.class);
        ListView cached = list(off.findViewById(R.id.tab_view_pager));
        waitRows(cached, "手机直播：门店巡检|直播未开始");
        // After settling offline, the cached mobile list still has its single row.
        Env.settle();
        assertEquals(1, rows(cached).size());
    }

    @Test
    public void myLivesShowJoinedAndUnjoinedThenCacheOffline() {
        LiveMyActivity a = build(LiveMyActivity.class, null);
        // Searching from the content root finds the joined list, which is the first
        // pull-to-refresh list in it.
        waitRows(list(a.findViewById(android.R.id.content)),
                "Java 入门直播|直播未开始", "手机直播：门店巡检|直播未开始", "安全生产培训|直播已结束");
        waitRows(page(a, LiveUnJoinFragment.class), "产品经理训练营|直播中");
        // As in LiveRoomTest.tap, list positions run one ahead of row order, so position 3 is the
        // third joined live, whose bean id is L4.
        list(a.findViewById(android.R.id.content)).performItemClick(null, 3, 0);
        Env.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent detail = shadowOf(a).peekNextStartedActivity();
        assertEquals(LiveDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("L4", ((LiveBean) detail.getSerializableExtra("bean")).getMy_id());

        LiveMyActivity off = reopenOffline(LiveMyActivity.class);
        waitRows(list(off.findViewById(android.R.id.content)),
                "Java 入门直播|直播未开始", "手机直播：门店巡检|直播未开始", "安全生产培训|直播已结束");
        Env.settle();
        assertEquals(3, rows(list(off.findViewById(android.R.id.content))).size());
        assertEquals(Arrays.asList("产品经理训练营|直播中"), rows(page(off, LiveUnJoinFragment.class)));
        // Offline, the detail screen built from the saved intent still shows the ended status.
        assertEquals("直播已结束", ((TextView) build(LiveDetailActivity.class, detail).findViewById(R.id.tv_desc)).getText().toString());
    }
}
