/*
 * Tests the document library under Robolectric. It opens DocActivity, waits until the list on the
 * pager's current page holds five documents, then checks their order, opening a document's detail,
 * and filtering by category. The public static helpers read screens as drawn. shownList() finds
 * the current page's list, rows() and shown() read row titles, and texts() and rowTexts() gather
 * visible text. tap() clicks a row by name and builds the activity that click starts, and popup()
 * and popupSays() read the latest centre popup.
 */
package com.pelvolix.mlds.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvolix.mlds.Env;
import com.pelvolix.mlds.business.doc.view.DocActivity;
import com.pelvolix.mlds.business.doc.view.DocDetailActivity;
import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.common.base.model.tabfragment.SimpleFragmentPagerAdapter;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DocBrowseTest {
    @Before
    public void setUp() throws Exception {
        Env.student();
    }

    /** The list of the library page the pager shows. */
    public static ListView shownList(FragmentActivity a) {
        // The library fragment sits in the doc_content container. The list returned is the one on
        // the pager's current page, so changing the pager's item changes the result.
        View root = a.getSupportFragmentManager().findFragmentById(R.id.doc_content).getView();
        ViewPager pager = (ViewPager) root.findViewById(R.id.tab_view_pager);
        View page = ((SimpleFragmentPagerAdapter) pager.getAdapter()).getFragments()[pager.getCurrentItem()].getView();
        return ((PullToRefreshListView) page.findViewById(R.id.pull_refresh_list)).getRefreshableView();
    }

    /** The title of each row as drawn (null for the refresh header and footer). */
    public static List<String> rows(ListView l) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            // Null adapter items, which are the refresh header and footer, keep a null entry. Each
            // index in the result then equals its adapter position, which tap() passes straight to
            // performItemClick.
            View row = l.getAdapter().getItem(i) == null ? null : l.getAdapter().getView(i, null, l);
            out.add(row == null ? null : ((TextView) row.findViewById(R.id.more_live_tv_name)).getText().toString());
        }
        return out;
    }

    /** All texts of the rows as drawn, in order. */
    public static String rowTexts(View list) {
        // Accepts either a plain ListView or the pull-to-refresh wrapper, unwrapping the latter;
        // positions whose item is null are skipped.
        ListView l = list instanceof ListView ? (ListView) list : ((PullToRefreshListView) list).getRefreshableView();
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < l.getAdapter().getCount(); i++)
            if (l.getAdapter().getItem(i) != null) b.append(texts(l.getAdapter().getView(i, null, l)));
        return b.toString();
    }

    public static List<String> shown(ListView l) {
        List<String> out = rows(l);
        // Drops the header and footer entries, leaving only document titles in list order.
        out.removeIf(s -> s == null);
        return out;
    }

    /** Taps the named row and follows the screen it opens. */
    public static <T extends Activity> T tap(Activity a, ListView l, String name, Class<T> next) {
        while (shadowOf(a).getNextStartedActivity() != null) ;
        // The loop above empties the started-activity queue, so the intent checked next can only
        // come from this click. A name missing from rows gives indexOf -1 as the clicked position.
        l.performItemClick(null, rows(l).indexOf(name), 0);
        Env.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(next.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(next, i).setup().get();
    }

    /** The library as the hub's doc entry opens it, its documents loaded. */
    static DocActivity library() {
        DocActivity a = Robolectric.buildActivity(DocActivity.class).setup().get();
        // The library counts as ready once the shown page lists five documents, not counting
        // header and footer.
        Env.waitUntil(() -> shown(shownList(a)).size() == 5);
        return a;
    }

    /** Opens a document from the library, as the user does. */
    public static DocDetailActivity open(String name) {
        DocActivity a = library();
        return tap(a, shownList(a), name, DocDetailActivity.class);
    }

    /** All texts shown under a view. */
    public static String texts(View v) {
        // A view that is not VISIBLE is skipped together with its whole subtree, and an empty
        // TextView adds nothing. Every other text is followed by a newline, so a group holding
        // TextViews "A" and "" yields "A\n".
        if (v == null || v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).length() > 0 ? ((TextView) v).getText() + "\n" : "";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /** The latest popup (a centre popup: confirm or score). */
    public static CenterPopupWindow popup() {
        return (CenterPopupWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Whether a popup with this text shows. */
    public static boolean popupSays(String text) {
        // Returns false when there is no popup or it is not showing. contentEquals compares the
        // shown text's characters, whatever CharSequence type holds them.
        return popup() != null && popup().isShowing() && text.contentEquals(popup().getContent().getText());
    }

    @Test
    public void libraryListsNewestFirstAndOpensDetail() {
        DocActivity a = library();
        assertEquals(Arrays.asList("Safety manual", "Sales handbook", "Board minutes", "Product video", "Price list"), shown(shownList(a)));
        DocDetailActivity d = tap(a, shownList(a), "Sales handbook", DocDetailActivity.class);
        // Opening sends the tapped row's id, d2, to the detail endpoint. The detail pager's texts
        // must then include the title, category, uploader, upload time, download points and
        // description.
        assertEquals("d2", Env.server.lastRequest.get("/mlds/doc/docDetail").optString("doc_id"));
        String brief = texts(d.findViewById(R.id.tabViewPager));
        for (String s : new String[]{"Sales handbook", "sales", "上传者：Li", "上传时间：2024-05-20", "下载所需积分：5", "How the sales desk works."})
            assertTrue(brief, brief.contains(s));
    }

    @Test
    public void categoryPanelFiltersTheList() {
        DocActivity a = library();
        View root = a.getSupportFragmentManager().findFragmentById(R.id.doc_content).getView();
        ((ViewPager) root.findViewById(R.id.tab_view_pager)).setCurrentItem(0);
        View dir = root.findViewById(R.id.dirLayout);
        Env.waitUntil(() -> texts(dir).contains("Policies"));
        ArrayList<View> items = new ArrayList<>();
        dir.findViewsWithText(items, "Policies", View.FIND_VIEWS_WITH_TEXT);
        // Tapping the category hides the panel and reloads the list with category_id dc2. Three of
        // the five documents remain in their earlier order, and the tab strip shows the category
        // name.
        items.get(0).performClick();
        assertEquals(View.GONE, dir.getVisibility());
        Env.waitUntil(() -> shown(shownList(a)).size() == 3);
        assertEquals(Arrays.asList("Board minutes", "Product video", "Price list"), shown(shownList(a)));
        assertEquals("dc2", Env.server.lastRequest.get("/mlds/doc/list").optString("category_id"));
        assertTrue(texts(root.findViewById(R.id.tab_strip)).contains("Policies"));
    }
}
