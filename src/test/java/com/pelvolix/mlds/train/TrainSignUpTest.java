/*
 * Signs the student up for class tc2 at list position 1. Once the server's class status is set to
 * 3 the click is refused and the button stays as it was. After the status is set back to 2 the
 * sign-up goes through and the button shows the new state, disabled. The server's class record
 * then holds user_status 3 and one more applicant.
 */
package com.pelvolix.mlds.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.pelvolix.mlds.Env;
import com.pelvolix.mlds.business.main.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TrainSignUpTest {
    @Test
    public void signUpShowsTheNewStatus() throws Exception {
        Env.student();
        Button btn = (Button) TrainListTest.enter(1).findViewById(R.id.train_btn_sign_up);
        JSONObject tc2 = TrainListTest.live("tc2", null);
        // sign-up closed meanwhile: refused, the button stays
        tc2.put("class_status", "3");
        btn.performClick();
        Env.waitUntil(() -> "报名已关闭".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("报名", btn.getText().toString());
        assertTrue(btn.isEnabled());
        tc2.put("class_status", "2");
        btn.performClick();
        Env.waitUntil(() -> "已通过".equals(btn.getText().toString()));
        assertFalse(btn.isEnabled());
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        assertEquals("tc2", Env.server.lastRequest.get("/mlds/train/class/signUp").optString("id"));
        assertEquals("3", tc2.getString("user_status"));
        // The list showed 3 applicants for this class, and one sign-up makes it 4.
        assertEquals(4, tc2.getInt("applied_count"));
    }
}
