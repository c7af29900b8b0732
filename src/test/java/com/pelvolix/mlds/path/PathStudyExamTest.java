/*
 * Covers starting courses and the exam from a path's detail screen, reusing open and toast from
 * PathOpenApplyTest. applied taps the study button and waits until the detail bean reports apply
 * status "1", which lets the catalog, the play image and the exam button act. A course screen
 * opened this way is identified by the course name in its first tab.
 */
package com.pelvolix.mlds.path;

import static com.pelvolix.mlds.path.PathOpenApplyTest.open;
import static com.pelvolix.mlds.path.PathOpenApplyTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvolix.mlds.Env;
import com.pelvolix.mlds.business.course.view.CourseDetailActivity;
import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.path.view.PathDetailActivity;
import com.pelvolix.mlds.common.base.model.exam.ExamPagerActivity;
import com.pelvolix.mlds.doc.DocBrowseTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PathStudyExamTest {
    @Before
    public void setUp() throws Exception {
        Env.student();
    }

    private static PathDetailActivity applied(PathDetailActivity p) {
        p.findViewById(R.id.studyView).performClick();
        Env.waitUntil(() -> "1".equals(p.getDetailBean().getApply_status()));
        return p;
    }

    private static String courseShown(CourseDetailActivity c) {
        // Reads the course name from the base view of the course detail pager's first tab.
        return ((TextView) c.getTabViewPager().getTabView(0).getBaseView().findViewById(R.id.course_name)).getText().toString();
    }

    @Test
    public void appliedUserStartsACourseFromCatalogOrPlayImage() {
        PathDetailActivity p = open("New starter path");
        // Before applying, a catalog tap only toasts the not-started template filled with the
        // study word and starts no activity.
        String before = p.getString(R.string.path_detail_head_study_nostart).replace("%s", p.getString(R.string.path_detail_study));
        ((ListView) p.findViewById(R.id.path_dir_list)).performItemClick(null, 1, 0);
        Env.settle();
        assertEquals(before, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(p).peekNextStartedActivity());

        applied(p);
        CourseDetailActivity c = DocBrowseTest.tap(p, p.findViewById(R.id.path_dir_list), "Leading a Team", CourseDetailActivity.class);
        // The Leading a Team entry is course c2, whose category list is requested with that id.
        assertEquals("c2", Env.server.lastRequest.get("/mlds/course/scorm/scormCategoryList").optString("course_id"));
        assertEquals("Leading a Team", courseShown(c));
        // the play image starts the first course
        p.findViewById(R.id.playViewImg).performClick();
        // The play image starts its activity only after a request, so the test waits, then builds
        // the course from the consumed intent; it shows the first catalog course.
        Env.waitUntil(() -> shadowOf(p).peekNextStartedActivity() != null);
        c = Robolectric.buildActivity(CourseDetailActivity.class, shadowOf(p).getNextStartedActivity()).setup().get();
        assertEquals("Workplace Safety Basics", courseShown(c));
    }

    @Test
    public void pathExamOpensTheExamPager() {
        PathDetailActivity none = open("Team lead path");
        // Team lead path has no exam, so its exam button only toasts and starts nothing.
        assertEquals(none.getString(R.string.path_detail_no_exam), toast(none, R.id.examView));
        assertNull(shadowOf(none).peekNextStartedActivity());

        PathDetailActivity p = applied(open("New starter path"));
        p.findViewById(R.id.examView).performClick();
        Env.waitUntil(() -> shadowOf(p).peekNextStartedActivity() != null);
        Intent i = shadowOf(p).peekNextStartedActivity();
        assertEquals(ExamPagerActivity.class.getName(), i.getComponent().getClassName());
        // The exam intent is typed path_exam, and opening it requested exam info for pe1.
        assertEquals("path_exam", i.getStringExtra("exam_type"));
        assertEquals("pe1", Env.server.lastRequest.get("/mlds/path/getExamInfo").optString("exam_id"));
        ExamPagerActivity e = Robolectric.buildActivity(ExamPagerActivity.class, i).setup().get();
        assertEquals("Path stage exam", ((TextView) e.findViewById(R.id.titleTxt)).getText().toString());
        // The exam's pager holds two pages.
        assertEquals(2, e.getExamView().getExamViewPager().getAdapter().getCount());
    }
}
