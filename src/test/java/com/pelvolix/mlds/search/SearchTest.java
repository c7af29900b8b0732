/*
 * Tests the global search screen reached from the main hub. A word is sent to the search list
 * endpoint, and the results fill course, document, ask and community sections, each with its own
 * ListView and "more" button. The public helpers are reusable: search() opens the screen and runs
 * a query, rows() joins the names shown in a section, and tap() clicks a result and leaves its
 * intent recorded. The tests cover section contents, document paging, a blank word, a word with no
 * match, and the detail screen each result type opens.
 */
package com.pelvolix.mlds.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvolix.mlds.Env;
import com.pelvolix.mlds.business.ask.bean.AskBean;
import com.pelvolix.mlds.business.ask.view.AskQuestionDetailsActivity;
import com.pelvolix.mlds.business.course.view.CourseDetailActivity;
import com.pelvolix.mlds.business.doc.bean.DocDetailBean;
import com.pelvolix.mlds.business.doc.view.DocDetailActivity;
import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.business.search.view.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Before
    public void login() throws Exception {
        Env.student();
    }

    /** Opens the search screen from the hub's entry, types the word and taps search. */
    public static SearchActivity search(String word) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup entries = main.findViewById(R.id.main_entries);
        // The hub's search entry is found by its label, not by an id: each Button child whose text
        // equals search_title is clicked.
        for (int i = 0; i < entries.getChildCount(); i++) {
            View b = entries.getChildAt(i);
            if (b instanceof Button && main.getString(R.string.search_title).equals(((Button) b).getText().toString())) b.performClick();
        }
        // The peek only checks the class. getNextStartedActivity then consumes the intent, so
        // later peeks on main see only new starts.
        assertEquals(SearchActivity.class.getName(), shadowOf(main).peekNextStartedActivity().getComponent().getClassName());
        Intent next = shadowOf(main).getNextStartedActivity();
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class, next).setup().get();
        ((EditText) a.findViewById(R.id.search_edt)).setText(word);
        a.findViewById(R.id.search_btn).performClick();
        // The wait is skipped for a blank word, because the test with a blank word expects no
        // request to be sent and the sections stay hidden.
        if (!word.trim().isEmpty()) Env.waitUntil(() -> a.findViewById(R.id.layout_community).getVisibility() == View.VISIBLE);
        return a;
    }

    /** The names shown in a section's rows. */
    public static String rows(Activity a, int lv) {
        ListView list = a.findViewById(lv);
        StringBuilder b = new StringBuilder();
        // Passing a null convertView inflates a fresh row for every adapter position, so rows off
        // screen are read too. Each name ends with ';', so an empty section gives "" and three
        // rows split into three parts.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            b.append(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.more_live_tv_name)).getText()).append(';');
        return b.toString();
    }

    /** Taps a row and returns the screen it starts (left in place for the caller to consume). */
    public static Intent tap(Activity a, int lv, int position) {
        shadowOf((ListView) a.findViewById(lv)).performItemClick(position);
        // The intent is left in place, so the caller must consume it before the next tap;
        // otherwise this wait ends on the old intent.
        Env.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).peekNextStartedActivity();
    }

    @Test
    public void wordFindsEachTypeInItsSection() {
        SearchActivity a = search("safe");
        assertEquals("Workplace Safety Basics;", rows(a, R.id.lv_sourse));
        assertEquals("Safety manual;", rows(a, R.id.lv_doc));
        // No ask entry matches "safe", so that section is empty.
        assertEquals("", rows(a, R.id.lv_ask));
        assertEquals("Safety circle;", rows(a, R.id.lv_community));
        assertEquals("safe", Env.server.lastRequest.get("/mlds/search/list").optString("keyword"));

        // "e" is in every type; documents come a page of 3 at a time, "more" adds the rest
        ((EditText) a.findViewById(R.id.search_edt)).setText("e");
        a.findViewById(R.id.search_btn).performClick();
        // Only the document wait is needed: once the first page of three documents is shown, the
        // other sections of the same answer are filled as well.
        Env.waitUntil(() -> rows(a, R.id.lv_doc).split(";").length == 3);
        assertEquals("How do I reset my course progress?;Where are offline downloads stored?;", rows(a, R.id.lv_ask));
        assertEquals(3, rows(a, R.id.lv_sourse).split(";").length);
        // Three courses are shown, but the course section shows no "more" button.
        assertEquals(View.GONE, a.findViewById(R.id.more_course).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.more_doc).getVisibility());
        // "more" loads the remaining two documents, 3 + 2 = 5. The button then hides, and the
        // request it sent carries type "3".
        a.findViewById(R.id.more_doc).performClick();
        Env.waitUntil(() -> rows(a, R.id.lv_doc).split(";").length == 5);
        assertEquals(View.GONE, a.findViewById(R.id.more_doc).getVisibility());
        assertEquals("3", Env.server.lastRequest.get("/mlds/search/list").optString("type"));
    }

    @Test
    public void emptyWordRefusedAndNoMatchShowsEmptySections() {
        SearchActivity a = search("  ");
        Env.settle();
        assertEquals(a.getString(R.string.search_word_null), ShadowToast.getTextOfLatestToast());
        // A blank word shows the toast and records no request for the search path, and the course
        // section stays hidden.
        assertNull(Env.server.lastRequest.get("/mlds/search/list"));
        assertEquals(View.GONE, a.findViewById(R.id.layout_course).getVisibility());

        // A second search builds a new hub and a new search screen. "zzz" leaves all four sections
        // empty, and their "more" buttons hidden.
        a = search("zzz");
        for (int lv : new int[]{R.id.lv_sourse, R.id.lv_doc, R.id.lv_ask, R.id.lv_community})
            assertEquals("", rows(a, lv));
        assertEquals(View.GONE, a.findViewById(R.id.more_community).getVisibility());
    }

    @Test
    public void eachResultOpensItsScreenWithTheItem() {
        SearchActivity a = search("e");
        // course -> course detail with that course
        Intent next = tap(a, R.id.lv_sourse, 0);
        assertEquals(CourseDetailActivity.class.getName(), next.getComponent().getClassName());
        // The course tap sets the static categoryBean on CourseDetailActivity and requests the
        // scorm category list for c1 before starting the screen.
        assertEquals("Workplace Safety Basics", CourseDetailActivity.categoryBean.getName());
        assertEquals("c1", Env.server.lastRequest.get("/mlds/course/scorm/scormCategoryList").optString("course_id"));
        // The course intent is consumed so that the next peek can only see starts caused by later
        // taps.
        shadowOf(a).getNextStartedActivity();
        // a PC-only course (client_type 1) is not opened here, only told
        shadowOf((ListView) a.findViewById(R.id.lv_sourse)).performItemClick(2);
        Env.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().equals(a.getString(R.string.can_view_course_detail))
                || ShadowToast.getTextOfLatestToast().equals(a.getString(R.string.can_not_view_course_detail_by_overdue)));
        assertNull(shadowOf(a).peekNextStartedActivity());

        next = tap(a, R.id.lv_doc, 0);
        assertEquals(DocDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Safety manual", ((DocDetailBean) next.getSerializableExtra("serializeEntity")).getName());
        shadowOf(a).getNextStartedActivity();

        // ask -> the question with its two answers on screen
        next = tap(a, R.id.lv_ask, 0);
        assertEquals(AskQuestionDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("q1", ((AskBean) next.getSerializableExtra("serializeEntity")).getMy_id());
        // The ask intent alone is enough to build the question detail, which shows the question
        // title and its two stored answers.
        AskQuestionDetailsActivity ask = Robolectric.buildActivity(AskQuestionDetailsActivity.class, next).setup().get();
        assertEquals("How do I reset my course progress?", ((TextView) ask.findViewById(R.id.ask_title)).getText().toString());
        assertEquals(2, ((ListView) ask.findViewById(R.id.ask_answer_list)).getAdapter().getCount());
    }
}
