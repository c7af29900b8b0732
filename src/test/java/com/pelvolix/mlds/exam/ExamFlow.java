package com.pelvolix.mlds.exam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvolix.mlds.Env;
import com.pelvolix.mlds.business.exam.bean.ExamDetailBean;
import com.pelvolix.mlds.business.exam.view.ExamListActivity;
import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.common.base.model.exam.ExamPagerActivity;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Test helper: walks the exam screens as the user does (list row, detail, start, pages, dialogs). */
class ExamFlow {
    /** The hub's exam list, then the row of exam id: its detail screen. */
    static Activity detail(String id) throws Exception {
        return row(Robolectric.buildActivity(ExamListActivity.class).setup().get(), id);
    }

    static Activity row(Activity list, String id) throws Exception {
        ListView rows = list.findViewById(R.id.listView);
        Env.waitUntil(() -> rows.getAdapter().getCount() > 0);
        for (int i = 0; i < rows.getAdapter().getCount(); i++)
            if (id.equals(((ExamDetailBean) rows.getAdapter().getItem(i)).getMy_id())) rows.performItemClick(null, i, i);
        Intent next = shadowOf(list).peekNextStartedActivity();
        return follow(next);
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Intent i) throws Exception {
        return Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup().get();
    }

    /** Taps the detail's start button; the exam page's intent once the exam info has arrived. */
    static Intent start(Activity detail) {
        shadowOf(detail).clearNextStartedActivities();
        detail.findViewById(R.id.startBtn).performClick();
        Env.waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        return shadowOf(detail).peekNextStartedActivity();
    }

    static ExamPagerActivity open(String id) throws Exception {
        return follow(start(detail(id)));
    }

    /** Goes to a page: the view there showing text. */
    static TextView show(ExamPagerActivity p, int page, String text) {
        p.getExamView().getExamViewPager().setCurrentItem(page, false);
        idle(0);
        return find(p.getExamView().getExamViewPager(), text);
    }

    /** Goes to a page and taps the option row showing text. */
    static TextView tap(ExamPagerActivity p, int page, String text) {
        TextView t = show(p, page, text);
        ((View) t.getParent()).performClick();
        return t;
    }

    static TextView find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        return null;
    }

    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static CenterPopupWindow popup() {
        return (CenterPopupWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Waits for a shown dialog with this text. */
    static CenterPopupWindow dialog(String text) {
        Env.waitUntil(() -> popup() != null && popup().isShowing() && text.equals(popup().getContent().getText().toString()));
        return popup();
    }
}
