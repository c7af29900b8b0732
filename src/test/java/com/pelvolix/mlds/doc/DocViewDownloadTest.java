/*
 * Robolectric tests of viewing and downloading documents from the detail screen, run against a
 * stub server. Helpers capture the started viewer intent, read user u1's points and fetch a
 * document's server record. Viewing opens a PDF or EPUB viewer without charging points.
 * Downloading is free for one document and costs 5 points after a confirm popup for another, with
 * no second charge once the local copy is deleted. Two more documents are refused, one at the
 * confirm step and one before any request.
 */
package com.pelvolix.mlds.doc;

import static com.pelvolix.mlds.doc.DocBrowseTest.open;
import static com.pelvolix.mlds.doc.DocBrowseTest.popup;
import static com.pelvolix.mlds.doc.DocBrowseTest.popupSays;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.pelvolix.mlds.Env;
import com.pelvolix.mlds.business.doc.view.DocDetailActivity;
import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.common.base.model.media.MediaPlayBean;
import com.pelvolix.mlds.common.base.model.media.PDFActivity;
import com.pelvolix.mlds.component.third.epub.EpubMainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import mlds.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DocViewDownloadTest {
    @Before
    public void setUp() throws Exception {
        Env.student();
    }

    /** The viewer the document screen opened. */
    private static Intent viewer(DocDetailActivity d, Class<?> cls) {
        // Waits for a start, then consumes it with getNextStartedActivity so a later call sees
        // only newer starts, and asserts the target class.
        Env.waitUntil(() -> shadowOf(d).peekNextStartedActivity() != null);
        Intent i = shadowOf(d).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    private static int points() {
        // optInt falls back to 10 when u1 has no integral field, so an untouched user reads as 10,
        // the starting value the tests expect.
        return StubServer.find(Env.server.data("login").getJSONArray("users"), "my_id", "u1").optInt("integral", 10);
    }

    private static JSONObject doc(String id) {
        return StubServer.find(Env.server.data("doc").getJSONArray("docs"), "my_id", id);
    }

    @Test
    public void playOpensTheViewerOfTheTypeWithTheFile() throws Exception {
        DocDetailActivity d = open("Safety manual");
        d.findViewById(R.id.playViewImg).performClick();
        String pdf = ((MediaPlayBean) viewer(d, PDFActivity.class).getSerializableExtra("serializeEntity")).getMideaUrl();
        // The viewer gets a local file path in getMideaUrl; decoding as ISO-8859-1 maps each byte
        // to one char, so the PDF header and the title can be matched in the raw bytes.
        String text = new String(Files.readAllBytes(new File(pdf).toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(text.startsWith("%PDF") && text.contains("(Safety manual)"));

        d = open("Sales handbook");
        d.findViewById(R.id.playViewImg).performClick();
        // The EPUB viewer is built from the captured intent to check that it shows the book's
        // title.
        EpubMainActivity epub = Robolectric.buildActivity(EpubMainActivity.class, viewer(d, EpubMainActivity.class)).setup().get();
        assertEquals("Sales handbook", ((TextView) epub.findViewById(R.id.title_txt)).getText().toString());
        // viewing is not downloading: nothing is charged
        assertEquals(10, points());

        // Play on Price list only shows the look_unfit toast; Env.settle lets pending work run
        // before the check that nothing started.
        d = open("Price list");
        d.findViewById(R.id.playViewImg).performClick();
        Env.settle();
        assertEquals(d.getString(R.string.doc_detail_head_look_unfit), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(d).peekNextStartedActivity());
    }

    @Test
    public void downloadIsFreeOrCostsPointsAfterConfirm() throws Exception {
        DocDetailActivity d = open("Safety manual");
        d.findViewById(R.id.txt_course_detail_download).performClick();
        String pdf = ((MediaPlayBean) viewer(d, PDFActivity.class).getSerializableExtra("serializeEntity")).getMideaUrl();
        // The free download lands under /doc/d1.pdf and records u1 as the first entry of d1's
        // downs.
        assertTrue(pdf, pdf.endsWith("/doc/d1.pdf"));
        assertEquals("u1", doc("d1").getJSONArray("downs").getString(0));

        DocDetailActivity h = open("Sales handbook");
        h.findViewById(R.id.txt_course_detail_download).performClick();
        // The paid download asks to confirm 5 points; after confirming, u1 drops from 10 to 5 and
        // the download request carries integral "5".
        assertTrue(popupSays("下载需要5积分，是否继续？"));
        popup().getRightBtn().performClick();
        File epub = new File(viewer(h, EpubMainActivity.class).getStringExtra("path"));
        assertEquals(5, points());
        assertEquals("5", Env.server.lastRequest.get("/mlds/doc/download").optString("integral"));
        // downloaded: only a hint
        h.findViewById(R.id.txt_course_detail_download).performClick();
        assertEquals(h.getString(R.string.doc_detail_download_hint), ShadowToast.getTextOfLatestToast());
        // the local copy is gone: the server knows it was bought and asks before downloading again, free
        assertTrue(epub.delete());
        h.findViewById(R.id.txt_course_detail_download).performClick();
        popup().getRightBtn().performClick();
        Env.waitUntil(() -> popupSays(h.getString(R.string.doc_detail_download_hasdownload_hint)));
        popup().getRightBtn().performClick();
        viewer(h, EpubMainActivity.class);
        assertTrue(epub.exists());
        assertEquals(5, points());
    }

    @Test
    public void tooFewPointsOrPrivateDocIsRefused() {
        DocDetailActivity d = open("Product video");
        // Confirming the Product video download ends in the scoreless toast, and points, d4's
        // downs and started activities all stay unchanged.
        d.findViewById(R.id.txt_course_detail_download).performClick();
        popup().getRightBtn().performClick();
        Env.waitUntil(() -> d.getString(R.string.doc_detail_download_scoreless_hint).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10, points());
        assertEquals(0, doc("d4").getJSONArray("downs").length());
        assertNull(shadowOf(d).peekNextStartedActivity());

        // lastRequest is cleared so a missing entry for the download path proves no download
        // request was sent for Board minutes.
        Env.server.lastRequest.clear();
        DocDetailActivity p = open("Board minutes");
        p.findViewById(R.id.txt_course_detail_download).performClick();
        Env.settle();
        assertFalse(popup().isShowing());
        assertNull(Env.server.lastRequest.get("/mlds/doc/download"));
        assertNull(shadowOf(p).peekNextStartedActivity());
    }
}
