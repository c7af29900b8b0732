/*
 * Drives the community screens end to end under Robolectric against the test server that Env
 * seeds: routing from search by membership and status, the join request, paging, tag filtering,
 * post actions, attachments and posting with an album picture. Each test reaches a community
 * through SearchActivity, builds the next screen from the Intent that would be started, and uses
 * Env.waitUntil to wait on the main looper for answers. Checks read both the views and the
 * server's JSON data or its last request per path, so each action is confirmed on screen and at
 * the server.
 */
package com.pelvolix.mlds.community;

import static com.pelvolix.mlds.search.SearchTest.search;
import static com.pelvolix.mlds.search.SearchTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.EditText;
import android.widget.GridView;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvolix.mlds.Env;
import com.pelvolix.mlds.business.community.bean.CommunityBean;
import com.pelvolix.mlds.business.community.bean.CommunityTalkBean;
import com.pelvolix.mlds.business.community.view.CommunityDetailActivity;
import com.pelvolix.mlds.business.community.view.CommunityTalkActivity;
import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.search.view.SearchActivity;
import com.pelvolix.mlds.common.base.model.media.MediaPlayBean;
import com.pelvolix.mlds.common.base.model.media.PDFActivity;
import com.pelvolix.mlds.common.base.model.media.vitamio.VitamioPlayerActivity;
import com.pelvolix.mlds.common.picture.view.PhotoAlbumActivity;
import com.pelvolix.mlds.common.picture.view.PhotoWallActivity;
import com.pelvolix.mlds.topic.TopicTest;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
    /**
     * Runs before each test, so every test gets a new server with its data as seeded and the
     * student (my_id u1) stored as the logged-in user; one test's changes don't carry into the
     * next.
     */
    @Before
    public void login() throws Exception {
        Env.student();
    }

    /** Searches the community by name and taps it; returns the screen it routes to (consumed). */
    private static Intent enter(String word) {
        SearchActivity a = search(word);
        Intent next = tap(a, R.id.lv_community, 0);
        // Pops the started Intent from Robolectric's queue, so later peek or get calls see only
        // screens started after this one.
        shadowOf(a).getNextStartedActivity();
        return next;
    }

    private static void is(Class<?> cls, String id, Intent next) {
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // The community travels as the serializable extra "obj"; its my_id shows which search row
        // was routed.
        assertEquals(id, ((CommunityBean) next.getSerializableExtra("obj")).getMy_id());
    }

    private static PopupWindow popup() {
        // Robolectric records the latest popup at application level, so this finds the popup of
        // whichever screen opened one last.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void communityRoutedByRoleAndStatus() {
        is(CommunityTalkActivity.class, "cm1", enter("circle"));   // member of an open community
        is(CommunityTalkActivity.class, "cm4", enter("company"));  // company community, not a member
        Intent review = enter("review");                          // member, community under review
        is(CommunityDetailActivity.class, "cm5", review);
        // The detail screen is built from the routed Intent; for a community under review its join
        // button is expected to be disabled.
        CommunityDetailActivity d = Robolectric.buildActivity(CommunityDetailActivity.class, review).setup().get();
        assertFalse(d.findViewById(R.id.community_join).isEnabled());

        // closed: the popup, no screen
        SearchActivity a = search("archive");
        shadowOf((ListView) a.findViewById(R.id.lv_community)).performItemClick(0);
        // The popup is waited for rather than checked at once, since it may come only after the
        // server answers.
        Env.waitUntil(() -> popup() != null && popup().isShowing());
        assertEquals(a.getString(R.string.colsed_community),
                ((TextView) popup().getContentView().findViewById(R.id.popup_content)).getText().toString());
        // peek leaves the queue as it is; null means the closed community started no screen.
        assertNull(shadowOf(a).peekNextStartedActivity());
    }

    @Test
    public void nonMemberSeesDetailAndAsksToJoin() {
        Intent next = enter("sales club");
        is(CommunityDetailActivity.class, "cm2", next);
        CommunityDetailActivity d = Robolectric.buildActivity(CommunityDetailActivity.class, next).setup().get();
        assertEquals("Deals, leads and sales tips.", ((TextView) d.findViewById(R.id.community_desc)).getText().toString());
        Button join = d.findViewById(R.id.community_join);
        join.performClick();
        // The button turning disabled marks that the join answer came back; the server then lists
        // u1 among the applicants of the second seeded community.
        Env.waitUntil(() -> !join.isEnabled());
        assertEquals("申请已提交，等待审核", ShadowToast.getTextOfLatestToast());
        assertEquals("u1", Env.server.data("community").getJSONArray("communities").getJSONObject(1).getJSONArray("applies").get(0));
    }

    /** The talk screen of cm1, opened through the search, with its posts loaded. */
    private static CommunityTalkActivity talk() {
        CommunityTalkActivity t = Robolectric.buildActivity(CommunityTalkActivity.class, enter("circle")).setup().get();
        // Seeded cm1 is expected to list two posts, so waiting on that count ensures the first
        // page has loaded.
        Env.waitUntil(() -> posts(t) == 2);
        return t;
    }

    private static ListView list(Activity t) {
        // The pull-to-refresh wrapper holds the real ListView, and adapter and rows are read from
        // that inner view.
        return ((PullToRefreshListView) t.findViewById(R.id.pull_refresh_list)).getRefreshableView();
    }

    /** Posts listed (the list's rows less the pull header and footer). */
    private static int posts(Activity t) {
        // The adapter also counts the pull header and footer, so 12 rows mean 10 posts.
        return list(t).getAdapter().getCount() - 2;
    }

    /** Row views as on screen (laid out by the list, after its pull header). */
    private static View row(Activity t, int i) {
        // Rows exist as children only after the list lays them out; child 0 is the header, so post
        // i is child i + 1.
        shadowOf(list(t)).populateItems();
        return list(t).getChildAt(i + 1);
    }

    @Test
    public void talkListPagesOnPullUpAndReloadsOnPullDown() throws Exception {
        JSONArray all = Env.server.data("community").getJSONArray("communities").getJSONObject(0).getJSONArray("posts");
        // Clones the second seeded post nine times with new ids, giving 11 posts: a first page of
        // 10 and one more on page 2.
        for (int i = 1; i <= 9; i++) all.put(new JSONObject(all.getJSONObject(1).toString()).put("my_id", "cpx" + i).put("content", "Post " + i));
        CommunityTalkActivity t = Robolectric.buildActivity(CommunityTalkActivity.class, enter("circle")).setup().get();
        Env.waitUntil(() -> posts(t) == 10);
        PullToRefreshListView ptr = t.findViewById(R.id.pull_refresh_list);
        // The list is scrolled to the last post and left to settle, so the pull-up starts from the
        // end of the list.
        list(t).setSelection(10); // scrolled to the last post
        Env.settle();
        TopicTest.pull(ptr, true);
        Env.waitUntil(() -> posts(t) == 11);
        assertEquals(2, Env.server.lastRequest.get("/mlds/community/talkList").optInt("pageNumber"));
        // Adapter position 11 comes after the header and the 10 first-page posts, so it holds page
        // 2's only post, the ninth clone, Post 9.
        assertEquals("Post 9", ((TextView) list(t).getAdapter().getView(11, null, list(t)).findViewById(R.id.talk_content)).getText().toString());
        // pulling down lists page 1 again
        list(t).setSelection(0);
        // The next pull waits until the previous refresh has put the view back in RESET.
        Env.waitUntil(() -> ptr.getState() == PullToRefreshBase.State.RESET);
        TopicTest.pull(ptr, false);
        // A pull-down fetches page 1 again and replaces the list, so the count drops from 11 back
        // to 10.
        Env.waitUntil(() -> posts(t) == 10);
    }

    @Test
    public void talkListFilteredByTag() {
        CommunityTalkActivity t = talk();
        t.findViewById(R.id.talk_tag).performClick();
        ViewGroup tags = t.findViewById(R.id.id_flowlayout);
        // The flow layout holds "all" first and then the two seeded tags; child 2 is the one sent
        // as tg2.
        Env.waitUntil(() -> tags.getChildCount() == 3);
        assertEquals(t.getString(R.string.tag_all), ((TextView) tags.getChildAt(0)).getText().toString());
        tags.getChildAt(2).performClick(); // "Questions"
        Env.waitUntil(() -> posts(t) == 1);
        assertEquals("Where do I report a near miss?", ((TextView) row(t, 0).findViewById(R.id.talk_content)).getText().toString());
        assertEquals("tg2", Env.server.lastRequest.get("/mlds/community/talkList").optString("tag_id"));
        // After a tag is picked, the tab strip is expected to be hidden.
        assertEquals(View.GONE, t.findViewById(R.id.tabScroll).getVisibility());

        // "all" again lists every post
        t.findViewById(R.id.talk_tag).performClick();
        tags.getChildAt(0).performClick();
        Env.waitUntil(() -> posts(t) == 2);
    }

    @Test
    public void praiseChangesTheCount() {
        CommunityTalkActivity t = talk();
        String counts = t.getString(R.string.community_talk_counts);
        // Four counts; by the shows() checks further down they are forwards, comments, praises and
        // collects, so cp1 starts with one praise.
        assertEquals(String.format(counts, 0, 0, 1, 0), ((TextView) row(t, 0).findViewById(R.id.talk_counts)).getText().toString());
        row(t, 0).findViewById(R.id.talk_menu).performClick();
        popup().getContentView().findViewById(R.id.praise_layout).performClick();
        // Once the answer arrives, praising raises the third count from 1 to 2.
        Env.waitUntil(() -> String.format(counts, 0, 0, 2, 0).equals(((TextView) row(t, 0).findViewById(R.id.talk_counts)).getText().toString()));
        assertEquals("cp1", Env.server.lastRequest.get("/mlds/community/praise").optString("post_id"));
        // the menu now offers to take the praise back
        row(t, 0).findViewById(R.id.talk_menu).performClick();
        // After a praise, the menu's praise entry is expected to offer a cancel.
        assertEquals(t.getString(R.string.community_praise_cancel),
                ((TextView) popup().getContentView().findViewById(R.id.praise)).getText().toString());
    }

    @Test
    public void attachmentDownloadedThenOpened() throws Exception {
        CommunityTalkActivity t = talk();
        ViewGroup attach = row(t, 0).findViewById(R.id.talk_attach);
        // The first post is expected to carry three attachments; the test opens the first (pdf)
        // and the third (mp4).
        assertEquals(3, attach.getChildCount());
        // pdf: not on Wi-Fi, so confirm first; then downloaded to the cache and opened from there
        attach.getChildAt(0).performClick();
        assertTrue(popup().isShowing());
        popup().getContentView().findViewById(R.id.rightBtn).performClick();
        // The PDF screen starts only after the download ends, so the test waits for a started
        // Intent.
        Env.waitUntil(() -> shadowOf(t).peekNextStartedActivity() != null);
        Intent next = shadowOf(t).getNextStartedActivity();
        assertEquals(PDFActivity.class.getName(), next.getComponent().getClassName());
        File file = new File(((MediaPlayBean) next.getSerializableExtra("serializeEntity")).getMideaUrl());
        assertEquals("cm-rules.pdf", file.getName());
        // ISO-8859-1 maps each byte to one char, so the file's first bytes can be compared with
        // the PDF header text.
        assertTrue(new String(Files.readAllBytes(file.toPath()), "ISO-8859-1").startsWith("%PDF"));

        // mp4: played from its address
        attach.getChildAt(2).performClick();
        popup().getContentView().findViewById(R.id.rightBtn).performClick();
        // No wait here: after the confirmation the video screen starts at once, without a
        // download.
        next = shadowOf(t).getNextStartedActivity();
        assertEquals(VitamioPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(((MediaPlayBean) next.getSerializableExtra("serializeEntity")).getMideaUrl().endsWith("/community/file/cm-talk.mp4"));
    }

    private static void menu(Activity t, int item) {
        row(t, 0).findViewById(R.id.talk_menu).performClick();
        // Opens the first row's menu and taps the given entry; the entry ids name forward,
        // comment, praise and collect.
        popup().getContentView().findViewById(item).performClick();
    }

    private static boolean shows(Activity t, Object... counts) {
        // Compares the first row's counts line with the text the given numbers format to.
        return String.format(t.getString(R.string.community_talk_counts), counts)
                .equals(((TextView) row(t, 0).findViewById(R.id.talk_counts)).getText().toString());
    }

    @Test
    public void albumPicturePostedThenForwardCommentCollect() throws Exception {
        File pic = new File(Environment.getExternalStorageDirectory(), "DCIM/Site/helmet.png");
        // An 8x8 PNG in a DCIM subfolder gives the album picker a folder named Site that holds one
        // picture.
        pic.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(pic)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ActivityController<CommunityTalkActivity> c = Robolectric.buildActivity(CommunityTalkActivity.class, enter("circle")).setup();
        CommunityTalkActivity t = c.get();
        Env.waitUntil(() -> posts(t) == 2);
        // Sending with no text and no picture is refused with a toast.
        t.findViewById(R.id.talk_send).performClick(); // nothing to post: refused
        assertEquals(t.getString(R.string.community_talk_null), ShadowToast.getTextOfLatestToast());

        // picture button -> popup's album -> folder "Site" (after "all") -> the picture -> done
        t.findViewById(R.id.talk_pic).performClick();
        popup().getContentView().findViewById(R.id.photo_album).performClick();
        Intent next = shadowOf(t).getNextStartedActivity();
        assertEquals(PhotoAlbumActivity.class.getName(), next.getComponent().getClassName());
        PhotoAlbumActivity album = Robolectric.buildActivity(PhotoAlbumActivity.class, next).setup().get();
        ListView folders = album.findViewById(R.id.select_img_listView);
        // performItemClick needs the row view, its position and its id, both 1 here.
        folders.performItemClick(folders.getChildAt(1), 1, 1);
        PhotoWallActivity wall = Robolectric.buildActivity(PhotoWallActivity.class, shadowOf(album).getNextStartedActivity()).setup().get();
        ((GridView) wall.findViewById(R.id.photo_wall_grid)).getChildAt(0).performClick();
        wall.findViewById(R.id.topbar_right_btn).performClick();
        // Takes the talk screen through pause and resume, as coming back from the picker would,
        // before the post is sent.
        c.pause().resume();
        ((EditText) t.findViewById(R.id.talk_edt)).setText("New rail on stair B");
        t.findViewById(R.id.talk_send).performClick();
        Env.waitUntil(() -> posts(t) == 3);
        assertEquals("New rail on stair B", ((TextView) row(t, 0).findViewById(R.id.talk_content)).getText().toString());
        assertEquals(View.VISIBLE, row(t, 0).findViewById(R.id.talk_img).getVisibility());
        // Adapter item 1 is the first post after the header, the new one; its image address is
        // fetched, and the \A delimiter makes Scanner return the whole stream, which is compared
        // byte for byte with the PNG written above.
        String url = ((CommunityTalkBean) list(t).getAdapter().getItem(1)).getImage();
        assertEquals(new String(Files.readAllBytes(pic.toPath()), "ISO-8859-1"),
                new Scanner(new URL(url).openStream(), "ISO-8859-1").useDelimiter("\\A").next());
        // The new post is expected first in the server's post list; its counters are read after
        // the actions below.
        JSONObject post = Env.server.data("community").getJSONArray("communities").getJSONObject(0).getJSONArray("posts").getJSONObject(0);

        // forward, comment (an empty one refused), collect: each reaches the stand-in, counts shown
        menu(t, R.id.forwarding_layout);
        // A forward raises only the first count: 1, 0, 0, 0.
        Env.waitUntil(() -> shows(t, 1, 0, 0, 0));
        menu(t, R.id.comments_layout);
        // Confirming the comment dialog with nothing typed is refused with a toast.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Env.waitUntil(() -> t.getString(R.string.community_comment_null).equals(ShadowToast.getTextOfLatestToast()));
        menu(t, R.id.comments_layout);
        // The dialog's custom view is the EditText that takes the comment text.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(d).getView()).setText("Good catch");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Env.waitUntil(() -> shows(t, 1, 1, 0, 0));
        menu(t, R.id.collect_layout);
        Env.waitUntil(() -> shows(t, 1, 1, 0, 1));
        // The server's record of the new post shows all three actions: one forward, the comment
        // text, and u1 among the collectors.
        assertEquals(1, post.getInt("forward"));
        assertEquals("Good catch", post.getJSONArray("comments").getJSONObject(0).getString("content"));
        assertEquals("u1", post.getJSONArray("collects").get(0));
    }
}
