/*
 * Robolectric test of the document detail screen's share dialog and back navigation. It shares a
 * document, checks the dialog closes, and reads the send intent wrapped as EXTRA_INTENT in the
 * started intent. It then sets the activity's isShare flag to check that back opens MainActivity.
 * A second document checks that the back key alone only finishes the screen.
 */
package com.pelvolix.mlds.doc;

import static com.pelvolix.mlds.doc.DocBrowseTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.pelvolix.mlds.Env;
import com.pelvolix.mlds.business.doc.view.DocDetailActivity;
import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.main.view.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DocShareTest {
    @Before
    public void setUp() throws Exception {
        Env.student();
    }

    @Test
    public void shareSendsTitleAndLinkAndBackFromShareOpensMain() {
        DocDetailActivity d = open("Safety manual");
        d.findViewById(R.id.common_activity_share).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Safety manual", ((TextView) dialog.findViewById(R.id.share_title)).getText().toString());
        dialog.findViewById(R.id.share_btn).performClick();
        assertFalse(dialog.isShowing());
        // The started intent carries the send intent as EXTRA_INTENT, the shape
        // Intent.createChooser produces; its text joins title, description and a link built from
        // the stub server's base address with type=3 and the document id.
        Intent send = shadowOf(d).peekNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Safety manual", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Safety manual\nRules for working safely on site.\n" + Env.server.base() + "/share?type=3&id=d1",
                send.getStringExtra(Intent.EXTRA_TEXT));
        // opened from a share: back lands on the main screen
        shadowOf(d).clearNextStartedActivities();
        // isShare is set directly, standing for a screen opened from a shared link.
        d.isShare = true;
        d.findViewById(R.id.common_activity_backImage).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(d).peekNextStartedActivity().getComponent().getClassName());
        assertTrue(d.isFinishing());
        // otherwise back only closes the document
        DocDetailActivity h = open("Sales handbook");
        h.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(h.isFinishing());
        // Without isShare, back finishes the screen and starts no activity.
        assertNull(shadowOf(h).peekNextStartedActivity());
    }
}
