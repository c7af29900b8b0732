/*
 * Covers proposing a question topic. Each submit with a field still empty shows that field's
 * message and sends nothing, checked in the order title, description, reason and cover. A photo
 * taken with the camera fills the cover. The next submit opens QJoinCheckActivity, finishes the
 * ask screen and leaves one proposal on the server.
 */
package com.pelvolix.mlds.question;

import static com.pelvolix.mlds.question.QuestionMenuTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.pelvolix.mlds.Env;
import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.question.view.question.QJoinAskActivity;
import com.pelvolix.mlds.business.question.view.question.QJoinCheckActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ProposeTopicTest {

    @Test
    public void proposeTopicRefusesGapsThenStoresIt() throws Exception {
        Env.student();
        QJoinAskActivity a = Robolectric.buildActivity(QJoinAskActivity.class).setup().get();
        assertEquals(a.getString(R.string.question_ask_title_null), submit(a));
        ((EditText) a.findViewById(R.id.titleEdt)).setText("Negotiation");
        assertEquals(a.getString(R.string.question_ask_desc_null), submit(a));
        ((EditText) a.findViewById(R.id.contentEdt)).setText("Winning deals");
        assertEquals(a.getString(R.string.question_ask_reason_null), submit(a));
        ((EditText) a.findViewById(R.id.contentDescEdt)).setText("Many ask about it");
        assertEquals(a.getString(R.string.question_ask_cover_null), submit(a));
        assertNull(Env.server.lastRequest.get("/mlds/question/operateTopic"));
        // the camera takes the picture
        photoButton(a, R.id.btn_photograph);
        // The camera intent names its output file through EXTRA_OUTPUT. A picture is written there
        // before the RESULT_OK result is delivered, as the camera would do.
        Intent camera = shadowOf(a).peekNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        GridView grid = (GridView) a.findViewById(R.id.choose_iamge_gridview);
        // The taken photo shows as grid cell 0 with its delete mark visible.
        assertEquals(View.VISIBLE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_grida_delete).getVisibility());
        a.findViewById(R.id.submitBtn).performClick();
        next(a, QJoinCheckActivity.class);
        assertTrue(a.isFinishing());
        JSONArray stored = Env.server.data("question").getJSONArray("proposals");
        assertEquals(1, stored.length());
        JSONObject p = stored.getJSONObject(0);
        assertEquals("Negotiation|Winning deals|Many ask about it|u1",
                p.get("topicName") + "|" + p.get("description") + "|" + p.get("reason") + "|" + p.get("user_id"));
        // The stored photo field starts with the upload's name, photo0.JPEG, followed by a colon.
        assertTrue(p.getString("photo").startsWith("photo0.JPEG:"));
    }
}
