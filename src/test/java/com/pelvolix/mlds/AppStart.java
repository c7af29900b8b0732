/*
 * Smoke run of the app start under Robolectric: starts the test server, builds the login screen,
 * lets pending answers arrive, then prints the visible text of its view tree.
 */
package com.pelvolix.mlds;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvolix.mlds.business.main.view.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: the backend stand-in, then the launcher activity; prints what the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Env.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Env.settle();
        System.out.println("Screen: " + login.getClass().getSimpleName());
        print(login.getWindow().getDecorView());
    }

    private static void print(View v) {
        // A hidden view's whole subtree is skipped; each visible TextView prints its text, or its
        // hint in brackets when the text is empty and a hint is set.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText(), hint = ((TextView) v).getHint();
            if (text.length() > 0) System.out.println("  " + text);
            else if (hint != null) System.out.println("  [" + hint + "]");
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
    }
}
