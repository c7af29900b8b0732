/*
 * A base for the live tests: each test starts with Env.student(), and build sets up a screen and
 * records its controller newest first. tearDown pauses, stops and destroys every recorded screen
 * and clears the votes in room 10001, so no state carries into the next test. list and rows read a
 * list page and describe its live rows as "name|status".
 */
package com.pelvolix.mlds.live;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gensee.player.Player;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvolix.mlds.Env;
import com.pelvolix.mlds.business.live.bean.LiveBean;
import com.pelvolix.mlds.business.main.R;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Shared by the live tests: screens opened are destroyed after each test (rooms and EventBus are static). */
abstract class LiveScreens {
    /**
     * Newest first, because build inserts at 0 and subclasses use remove(0) for the latest screen.
     */
    final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Env.student();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        Player.room("live.local", "10001").votes.clear();
    }

    <T extends Activity> T build(Class<T> cls, Intent i) {
        ActivityController<T> c = Robolectric.buildActivity(cls, i).setup();
        opened.add(0, c);
        return c.get();
    }

    /** The list of a list page (its root or a screen holding it). */
    static ListView list(View root) {
        // root may be the pull-to-refresh list itself or any view containing one.
        return ((PullToRefreshListView) (root instanceof PullToRefreshListView ? root
                : root.findViewById(R.id.pull_refresh_list))).getRefreshableView();
    }

    /** Each drawn live row as "name|status". */
    static List<String> rows(ListView l) {
        List<String> out = new ArrayList<>();
        ListAdapter a = l.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            // Skips positions whose item is not a LiveBean.
            if (!(a.getItem(i) instanceof LiveBean)) continue;
            View row = a.getView(i, null, l);
            out.add(((TextView) row.findViewById(R.id.live_tv_name)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.live_tv_status)).getText());
        }
        return out;
    }

    static void waitRows(ListView l, String... expected) {
        // Waits for an exact, ordered match, so any extra, missing or reordered row keeps the wait
        // going.
        Env.waitUntil(() -> rows(l).equals(Arrays.asList(expected)));
    }
}
