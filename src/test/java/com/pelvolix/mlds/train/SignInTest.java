/*
 * Covers QR sign-in for one schedule activity and for a whole class. scan() clicks a sign button
 * and encodes the given text as a real 160×160 QR code with zxing. It loads those pixels as the
 * camera's current frame, builds the capture screen so it decodes the frame and finishes, and
 * passes its result back to the host. A wrong code must give an error toast and send no sign
 * request. A matching code must update the live data and the button.
 */
package com.pelvolix.mlds.train;

import static com.pelvolix.mlds.train.TrainListTest.enter;
import static com.pelvolix.mlds.train.TrainListTest.list;
import static com.pelvolix.mlds.train.TrainListTest.row;
import static com.pelvolix.mlds.train.TrainListTest.tap;
import static com.pelvolix.mlds.train.TrainListTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pelvolix.mlds.Env;
import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.train.view.ScheduleDetailActivity;
import com.pelvolix.mlds.component.qr.MipcaActivityCapture;
import com.pelvolix.mlds.component.qr.camera.CameraManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Before
    public void login() throws Exception {
        Env.student();
    }

    /** Taps a sign-in button; the scanner sees a QR code of text and hands its result back. */
    private static void scan(Activity host, View button, String text) throws Exception {
        while (shadowOf(host).getNextStartedActivity() != null) ;
        // Intents were drained just before, so opened() returns the scanner this click starts.
        button.performClick();
        Intent scanner = TrainListTest.opened(host);
        assertEquals(MipcaActivityCapture.class.getName(), scanner.getComponent().getClassName());
        // Entry i is column i % 160 of row i / 160, matching setFrame's row-by-row order. Set
        // modules become opaque black and the rest opaque white.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 160, 160);
        int[] px = new int[160 * 160];
        for (int i = 0; i < px.length; i++) px[i] = m.get(i % 160, i / 160) ? 0xFF000000 : 0xFFFFFFFF;
        CameraManager.setFrame(160, 160, px);
        Activity capture = Robolectric.buildActivity(MipcaActivityCapture.class, scanner).setup().get();
        // The capture screen must already have decoded the frame and finished during setup.
        assertTrue(capture.isFinishing());
        // Delivers the capture's result code and intent to the host as a returning activity result
        // would.
        shadowOf(host).receiveResult(scanner, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
    }

    private static View signButton(Activity tab) {
        // Looked up again on every call rather than kept.
        return row(list(tab), 0).findViewById(R.id.train_item_sign);
    }

    @Test
    public void activitySignInByQr() throws Exception {
        Activity tab = enter(0);
        tap(tab, 0);
        assertEquals("签到", TrainListTest.text(row(list(tab), 0), R.id.train_item_sign));
        // A code naming item ts2 while row 0 is ts1 is rejected with error_qr, before any
        // activeSign request.
        scan(tab, signButton(tab), "classId=tc1&classCourseId=ts2");
        toast(R.string.error_qr);
        assertNull(Env.server.lastRequest.get("/mlds/train/class/activeSign"));
        // A code with the matching class and item ids signs in. sign_flag becomes 1 and the button
        // is disabled.
        scan(tab, signButton(tab), "classId=tc1&classCourseId=ts1");
        toast(R.string.sign_success);
        assertEquals("1", TrainListTest.live("tc1", "ts1").getString("sign_flag"));
        Env.waitUntil(() -> !signButton(tab).isEnabled());
        // signed in, the activity now opens
        tap(tab, 0);
        assertEquals(ScheduleDetailActivity.class.getName(), TrainListTest.opened(tab).getComponent().getClassName());
    }

    @Test
    public void classSignInByQr() throws Exception {
        // List position 4 is class tc5, whose tabs show the class sign button.
        Activity tab = enter(4);
        View sign = tab.findViewById(R.id.train_btn_class_sign);
        assertEquals(View.VISIBLE, sign.getVisibility());
        // A code naming class tc1 fails on tc5's screen, and no sign request is sent.
        scan(tab, sign, "tc1");
        toast(R.string.registration_failure);
        assertNull(Env.server.lastRequest.get("/mlds/train/class/sign"));
        scan(tab, sign, "tc5");
        toast(R.string.sign_success);
        assertEquals("1", TrainListTest.live("tc5", null).getString("is_signed"));
        assertEquals(View.GONE, sign.getVisibility());
    }
}
