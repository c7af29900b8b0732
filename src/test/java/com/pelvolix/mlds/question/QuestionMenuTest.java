/*
 * Tests the "+" popup menu of the question home and the expert application screens it leads to,
 * for the student and teacher accounts set up through Env. The static helpers are reused by other
 * tests: next() polls the started intents, open() builds the matching activity, plus() and
 * menuRow() open the popup and tap a row, submit() returns the toast from a submit, and
 * photoButton() and tap() drive the picture grid. Between taps, tests change the stub server's
 * stored expert records. plus() waits for a freshly built popup on every tap, so each tap routes
 * by the current stored state.
 */
package com.pelvolix.mlds.question;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.*;

import com.pelvolix.mlds.Env;
import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.question.view.expert.QExpertDetailActivity;
import com.pelvolix.mlds.business.question.view.main.QuestionMainActivity;
import com.pelvolix.mlds.business.question.view.main.QuestionTitleView;
import com.pelvolix.mlds.business.question.view.question.*;
import com.pelvolix.mlds.business.question.view.search.*;
import com.pelvolix.mlds.common.picture.view.PhotoAlbumActivity;
import com.pelvolix.mlds.common.picture.view.PhotoWallActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class QuestionMenuTest {

    @Before
    public void setUp() throws Exception {
        Env.student();
    }

    /** Waits until the last started activity is cls; its intent. */
    static Intent next(Activity from, Class<?> cls) {
        // The peek does not consume the intent, so the caller can still read it. A started intent
        // of another class keeps the wait going instead of failing.
        Env.waitUntil(() -> {
            Intent i = shadowOf(from).peekNextStartedActivity();
            return i != null && cls.getName().equals(i.getComponent().getClassName());
        });
        return shadowOf(from).peekNextStartedActivity();
    }

    static <T extends Activity> T open(Activity from, Class<T> cls) {
        // setup() takes the activity through create, start and resume with the intent that was
        // found, so the returned screen has already sent its first requests.
        return Robolectric.buildActivity(cls, next(from, cls)).setup().get();
    }

    /** Taps "+" on the question home and waits for the popup. */
    static QuestionTitleView plus(QuestionMainActivity main) {
        ListView list = (ListView) main.findViewById(R.id.question_list);
        // Waiting for both questions makes sure the home has finished loading before "+" is
        // tapped.
        Env.waitUntil(() -> list.getAdapter().getCount() == 2);
        QuestionTitleView title = (QuestionTitleView) main.findViewById(R.id.titleView);
        // Both popup fields are nulled so the wait below can only end on a popup built by this
        // tap; a popup left from an earlier tap would end it at once.
        title.commonPopu = title.expertPopu = null;
        title.askAddImg.performClick();
        Env.waitUntil(() -> title.commonPopu != null || title.expertPopu != null);
        return title;
    }

    /** Taps "+", then a row of the popup. */
    static View menuRow(QuestionMainActivity main, int row) {
        QuestionTitleView title = plus(main);
        // The row is looked up in whichever popup the tap built: expertPopu when it exists,
        // commonPopu otherwise.
        View v = (title.expertPopu != null ? title.expertPopu : title.commonPopu).getContentView().findViewById(row);
        v.performClick();
        return v;
    }

    static String submit(Activity a) {
        a.findViewById(R.id.submitBtn).performClick();
        // Env.settle runs the pending work first, so the toast read next comes from this submit's
        // checks.
        Env.settle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Writes a small picture file. */
    static void picture(File f) throws Exception {
        // The parent folders are created first, because FileOutputStream does not create missing
        // directories.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The result is an 8×8 PNG; for PNG the quality argument 100 has no effect because the
            // format is lossless.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Taps the picture grid's first cell, then a button of the photo popup. */
    static void photoButton(Activity a, int button) {
        tap((AbsListView) a.findViewById(R.id.choose_iamge_gridview), 0, R.id.item_grida_image);
        // The photo popup is reached as the application's latest PopupWindow, since the screen
        // under test exposes no field for it.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
    }

    /** Taps a laid-out row (or the view id in it). */
    static void tap(AbsListView list, int position, int id) {
        // Idling before the tap lays out pending rows so getChildAt(position) finds one. Idling
        // after runs whatever the click posted. An id of 0 means the row itself is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(position);
        (id == 0 ? row : row.findViewById(id)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void plainUserMenuOpensItsScreens() {
        QuestionMainActivity main = Robolectric.buildActivity(QuestionMainActivity.class).setup().get();
        QuestionTitleView title = plus(main);
        // Opening the menu sends the student's session id to myFindmore, and for a student only
        // the plain popup is built.
        assertEquals("sid-student", Env.server.lastRequest.get("/mlds/question/myFindmore").optString("sid"));
        assertNull(title.expertPopu);
        assertTrue(title.commonPopu.isShowing());
        View menu = title.commonPopu.getContentView();
        menu.findViewById(R.id.question_pup_one).performClick();
        next(main, QAskActivity.class);
        // Tapping a row must also dismiss the popup.
        assertFalse(title.commonPopu.isShowing());
        menu.findViewById(R.id.question_pup_four).performClick();
        next(main, QJoinAskActivity.class);
        title.searchImg.performClick();
        next(main, QSearchActivity.class);
    }

    @Test
    public void expertMenuShowsProfileAndShares() throws Exception {
        Env.loggedIn("teacher", "sid-teacher", "u2", "李老师");
        QuestionMainActivity main = Robolectric.buildActivity(QuestionMainActivity.class).setup().get();
        // The tapped profile row's parent is the menu layout. It is kept so that sibling rows can
        // be checked and tapped later without reopening the popup.
        View profile = menuRow(main, R.id.question_pup_there), menu = (View) profile.getParent();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.question_pup_two).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.question_pup_there2).getVisibility());
        QExpertDetailActivity expert = open(main, QExpertDetailActivity.class);
        // The teacher's expert id e1 comes from the first stored expert record, which expert(0)
        // reads.
        assertEquals("e1", Env.server.lastRequest.get("/mlds/question/expertDetail").optString("expert_id"));
        assertEquals("李老师", ((TextView) expert.findViewById(R.id.name)).getText().toString());
        // share: switched on at the server, then the ask screen as the expert
        menu.findViewById(R.id.question_pup_two).performClick();
        assertTrue(next(main, QAskActivity.class).getBooleanExtra("isExpertShare", false));
        // The share tap both marks the stored expert with share "1" and starts the ask screen with
        // isExpertShare set.
        assertEquals("1", expert(0).optString("share"));
    }

    private static JSONObject expert(int i) {
        return Env.server.data("question").getJSONArray("experts").getJSONObject(i);
    }

    @Test
    public void plainUserAppliesWithHeadPictureAndTopics() throws Exception {
        // The picture lives in DCIM/Me, so the album lists it as the folder "Me(1)", a folder
        // holding one picture.
        File head = new File(Environment.getExternalStorageDirectory(), "DCIM/Me/head.png");
        picture(head);
        QuestionMainActivity main = Robolectric.buildActivity(QuestionMainActivity.class).setup().get();
        menuRow(main, R.id.question_pup_there);
        ActivityController<QJoinspecialistActivity> c = Robolectric.buildActivity(QJoinspecialistActivity.class, next(main, QJoinspecialistActivity.class)).setup();
        QJoinspecialistActivity apply = c.get();
        // Submitting with everything empty yields the description message. Once a description is
        // typed, the head-picture message appears, so the description is checked first.
        assertEquals(apply.getString(R.string.question_specialist_desc_hit_null), submit(apply));
        ((EditText) apply.findViewById(R.id.contentEdt)).setText("Five years in sales");
        assertEquals(apply.getString(R.string.question_specialist_header_null), submit(apply));
        // the head picture from the album comes back on resume
        photoButton(apply, R.id.btn_photo_album);
        PhotoWallActivity wall = PhotoPickTest.pickFolder(next(apply, PhotoAlbumActivity.class), "Me(1)");
        // The apply screen asks the photo wall for exactly one picture.
        assertEquals(1, wall.getIntent().getIntExtra("selectCount", 0));
        tap((GridView) wall.findViewById(R.id.photo_wall_grid), 0, 0);
        wall.findViewById(R.id.topbar_right_btn).performClick();
        // The chosen path appears in the apply grid only after the screen resumes, so the
        // pause/resume cycle is required.
        c.pause().resume();
        assertEquals(head.getPath(), ((GridView) apply.findViewById(R.id.choose_iamge_gridview)).getAdapter().getItem(0));
        // next: choose topics, submit
        apply.findViewById(R.id.submitBtn).performClick();
        IntentForResult forResult = shadowOf(apply).peekNextStartedActivityForResult();
        // receiveResult below sends the chooser's result back through this same recorded intent.
        assertEquals(8009, forResult.requestCode);
        QChooseTopicTwoActivity choose = Robolectric.buildActivity(QChooseTopicTwoActivity.class, forResult.intent).setup().get();
        ListView topics = (ListView) choose.findViewById(R.id.topic_list);
        Env.waitUntil(() -> topics.getAdapter().getCount() == 3);
        // Submitting with no topic checked gives the topic-empty message and starts nothing.
        assertEquals(choose.getString(R.string.q_choose_topic_null), submit(choose));
        // Checking rows 0 and 2 yields the stored topic_names "Sales、Management", the chosen names
        // joined by "、".
        topics.setItemChecked(0, true);
        topics.setItemChecked(2, true);
        choose.findViewById(R.id.submitBtn).performClick();
        next(choose, QJoinCheckTwoActivity.class);
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        // The application is appended as a second expert record, after the teacher's at index 0.
        // It carries the student's id u1, check_expert "2", the typed description and a photo
        // entry whose name begins with photo0.JPEG.
        JSONObject me = expert(1);
        assertEquals("u1|2|Five years in sales|Sales、Management",
                me.get("user_id") + "|" + me.get("check_expert") + "|" + me.get("description") + "|" + me.get("topic_names"));
        assertTrue(me.getString("photo").startsWith("photo0.JPEG:"));
        // Handing the chooser's OK result back to the apply screen must make it finish.
        shadowOf(apply).receiveResult(forResult.intent, Activity.RESULT_OK, null);
        assertTrue(apply.isFinishing());
        // the menu now leads to the application under review
        menuRow(main, R.id.question_pup_there);
        next(main, QJoinCheckActivity.class);
        // refused: the plain menu leads to the refusal
        me.put("check_expert", "3");
        menuRow(main, R.id.question_pup_there);
        next(main, QJoinRefuseActivity.class);
    }

    @Test
    public void cameraPhotoKeptWhenTheScreenIsRecreated() {
        // the system recreates the ask and apply screens while the camera is in front
        for (Class<? extends Activity> cls : Arrays.asList(QJoinAskActivity.class, QJoinspecialistActivity.class)) {
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls).setup();
            photoButton(c.get(), R.id.btn_photograph);
            Intent camera = shadowOf(c.get()).peekNextStartedActivityForResult().intent;
            c.recreate();
            shadowOf(c.get()).receiveResult(camera, Activity.RESULT_OK, null);
            assertEquals(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(),
                    ((GridView) c.get().findViewById(R.id.choose_iamge_gridview)).getAdapter().getItem(0));
        }
    }

    @Test
    public void expertReappliesAfterLeavingOrRefusal() throws Exception {
        Env.loggedIn("teacher", "sid-teacher", "u2", "李老师");
        // Stored check_expert "4" makes the teacher's menu show the pup_there2 row instead of the
        // plain apply row.
        expert(0).put("check_expert", "4"); // left
        QuestionMainActivity main = Robolectric.buildActivity(QuestionMainActivity.class).setup().get();
        assertEquals(View.VISIBLE, menuRow(main, R.id.question_pup_there2).getVisibility());
        QJoinspecialistTwoActivity again = open(main, QJoinspecialistTwoActivity.class);
        assertEquals("李老师", ((TextView) again.findViewById(R.id.name)).getText().toString());
        // An empty description is refused before any request is sent.
        assertEquals(again.getString(R.string.question_specialist_desc_hit_null), submit(again));
        ((EditText) again.findViewById(R.id.contentEdt)).setText("Back from leave");
        again.findViewById(R.id.submitBtn).performClick();
        next(again, QJoinCheckActivity.class);
        // Reapplying stores check_expert "5" together with the new description on the teacher's
        // own record.
        assertEquals("5|Back from leave", expert(0).get("check_expert") + "|" + expert(0).get("description"));
        // under review: the row opens the check screen
        shadowOf(main).clearNextStartedActivities();
        menuRow(main, R.id.question_pup_there2);
        next(main, QJoinCheckActivity.class);
        expert(0).put("check_expert", "6"); // refused
        menuRow(main, R.id.question_pup_there2);
        QJoinRefuseTwoActivity refused = open(main, QJoinRefuseTwoActivity.class);
        // the detail fails: the message shows and the screen stays for another try
        QJoinRefuseTwoActivity.expert_id = "e9";
        refused.findViewById(R.id.question_refuse_start).performClick();
        Env.waitUntil(() -> "专家不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(refused.isFinishing());
        // With e1 the expert detail loads, so the reapply screen opens and the refusal screen
        // finishes.
        QJoinRefuseTwoActivity.expert_id = "e1";
        refused.findViewById(R.id.question_refuse_start).performClick();
        next(refused, QJoinspecialistTwoActivity.class);
        assertTrue(refused.isFinishing());
        assertEquals("e1", Env.server.lastRequest.get("/mlds/question/expertDetail").getString("expert_id"));
    }
}
