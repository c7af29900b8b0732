package com.pelvolix.mlds.community;

import static com.pelvolix.mlds.search.SearchTest.search;
import static com.pelvolix.mlds.search.SearchTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelvolix.mlds.Env;
import com.pelvolix.mlds.business.community.bean.CommunityBean;
import com.pelvolix.mlds.business.community.view.CommunityDetailActivity;
import com.pelvolix.mlds.business.community.view.CommunityTalkActivity;
import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.search.view.SearchActivity;
import com.pelvolix.mlds.common.base.model.media.MediaPlayBean;
import com.pelvolix.mlds.common.base.model.media.PDFActivity;
import com.pelvolix.mlds.common.base.model.media.vitamio.VitamioPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
    @Before
    public void login() throws Exception {
        Env.student();
    }

    /** Searches the community by name and taps it; returns the screen it routes to (consumed). */
    private static Intent enter(String word) {
        SearchActivity a = search(word);
        Intent next = tap(a, R.id.lv_community, 0);
        shadowOf(a).getNextStartedActivity();
        return next;
    }

    private static void is(Class<?> cls, String id, Intent next) {
        assertEquals(cls.getName(), next.getComponent().getClassName());
        assertEquals(id, ((CommunityBean) next.getSerializableExtra("obj")).getMy_id());
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void communityRoutedByRoleAndStatus() {
        is(CommunityTalkActivity.class, "cm1", enter("circle"));   // member of an open community
        is(CommunityTalkActivity.class, "cm4", enter("company"));  // company community, not a member
        Intent review = enter("review");                          // member, community under review
        is(CommunityDetailActivity.class, "cm5", review);
        CommunityDetailActivity d = Robolectric.buildActivity(CommunityDetailActivity.class, review).setup().get();
        assertFalse(d.findViewById(R.id.community_join).isEnabled());

        // closed: the popup, no screen
        SearchActivity a = search("archive");
        shadowOf((ListView) a.findViewById(R.id.lv_community)).performItemClick(0);
        Env.waitUntil(() -> popup() != null && popup().isShowing());
        assertEquals(a.getString(R.string.colsed_community),
                ((TextView) popup().getContentView().findViewById(R.id.popup_content)).getText().toString());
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
        Env.waitUntil(() -> !join.isEnabled());
        assertEquals("申请已提交，等待审核", ShadowToast.getTextOfLatestToast());
        assertEquals("u1", Env.server.data("community").getJSONArray("communities").getJSONObject(1).getJSONArray("applies").get(0));
    }

    /** The talk screen of cm1, opened through the search, with its posts loaded. */
    private static CommunityTalkActivity talk() {
        CommunityTalkActivity t = Robolectric.buildActivity(CommunityTalkActivity.class, enter("circle")).setup().get();
        Env.waitUntil(() -> list(t).getAdapter().getCount() == 2);
        return t;
    }

    private static ListView list(Activity t) {
        return t.findViewById(R.id.talk_list);
    }

    /** Row views as on screen (laid out by the list). */
    private static View row(Activity t, int i) {
        shadowOf(list(t)).populateItems();
        return list(t).getChildAt(i);
    }

    @Test
    public void talkListFilteredByTag() {
        CommunityTalkActivity t = talk();
        t.findViewById(R.id.talk_tag).performClick();
        ViewGroup tags = t.findViewById(R.id.id_flowlayout);
        Env.waitUntil(() -> tags.getChildCount() == 3);
        assertEquals(t.getString(R.string.tag_all), ((TextView) tags.getChildAt(0)).getText().toString());
        tags.getChildAt(2).performClick(); // "Questions"
        Env.waitUntil(() -> list(t).getAdapter().getCount() == 1);
        assertEquals("Where do I report a near miss?", ((TextView) row(t, 0).findViewById(R.id.talk_content)).getText().toString());
        assertEquals("tg2", Env.server.lastRequest.get("/mlds/community/talkList").optString("tag_id"));
        assertEquals(View.GONE, t.findViewById(R.id.tabScroll).getVisibility());

        // "all" again lists every post
        t.findViewById(R.id.talk_tag).performClick();
        tags.getChildAt(0).performClick();
        Env.waitUntil(() -> list(t).getAdapter().getCount() == 2);
    }

    @Test
    public void praiseChangesTheCount() {
        CommunityTalkActivity t = talk();
        String counts = t.getString(R.string.community_talk_counts);
        assertEquals(String.format(counts, 0, 0, 1, 0), ((TextView) row(t, 0).findViewById(R.id.talk_counts)).getText().toString());
        row(t, 0).findViewById(R.id.talk_menu).performClick();
        popup().getContentView().findViewById(R.id.praise_layout).performClick();
        Env.waitUntil(() -> String.format(counts, 0, 0, 2, 0).equals(((TextView) row(t, 0).findViewById(R.id.talk_counts)).getText().toString()));
        assertEquals("cp1", Env.server.lastRequest.get("/mlds/community/praise").optString("post_id"));
        // the menu now offers to take the praise back
        row(t, 0).findViewById(R.id.talk_menu).performClick();
        assertEquals(t.getString(R.string.community_praise_cancel),
                ((TextView) popup().getContentView().findViewById(R.id.praise)).getText().toString());
    }

    @Test
    public void attachmentDownloadedThenOpened() throws Exception {
        CommunityTalkActivity t = talk();
        ViewGroup attach = row(t, 0).findViewById(R.id.talk_attach);
        assertEquals(3, attach.getChildCount());
        // pdf: not on Wi-Fi, so confirm first; then downloaded to the cache and opened from there
        attach.getChildAt(0).performClick();
        assertTrue(popup().isShowing());
        popup().getContentView().findViewById(R.id.rightBtn).performClick();
        Env.waitUntil(() -> shadowOf(t).peekNextStartedActivity() != null);
        Intent next = shadowOf(t).getNextStartedActivity();
        assertEquals(PDFActivity.class.getName(), next.getComponent().getClassName());
        File file = new File(((MediaPlayBean) next.getSerializableExtra("serializeEntity")).getMideaUrl());
        assertEquals("cm-rules.pdf", file.getName());
        assertTrue(new String(Files.readAllBytes(file.toPath()), "ISO-8859-1").startsWith("%PDF"));

        // mp4: played from its address
        attach.getChildAt(2).performClick();
        popup().getContentView().findViewById(R.id.rightBtn).performClick();
        next = shadowOf(t).getNextStartedActivity();
        assertEquals(VitamioPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(((MediaPlayBean) next.getSerializableExtra("serializeEntity")).getMideaUrl().endsWith("/community/file/cm-talk.mp4"));
    }
}
