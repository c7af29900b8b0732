package com.pelvolix.mlds;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.main.controller.ProjectCofigController;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.component.db.preferences.PreferencesDB;

import java.util.function.BooleanSupplier;

import mlds.server.StubServer;

/** Test helpers: the backend stand-in on a free port, the app pointed at it, and waiting for answers. */
public class Env {
    public static StubServer server;

    /** Starts a fresh stand-in (its data as seeded) and points the app's portal setting at it. */
    public static StubServer start() throws Exception {
        if (server != null) server.stop();
        server = new StubServer(0);
        PreferencesDB.getInstance().setFirstOppen(false);
        ProjectCofigController.updateLocalConfig(ZXYApplication.mContext,
                "{\"portal_url\":\"http://127.0.0.1:" + server.port() + "\"}");
        return server;
    }

    /** Stores the org address and the user as a login through LoginActivity does. */
    public static void loggedIn(String loginName, String sid, String myId, String name) {
        PreferencesDB.getInstance().setMlds(server.base());
        UserBean user = new UserBean();
        user.setLogin_name(loginName);
        user.setSid(sid);
        user.setMy_id(myId);
        user.setName(name);
        user.save();
        ZXYApplication.user_name2 = name;
    }

    /** The seeded student. */
    public static void student() throws Exception {
        start();
        loggedIn("student", "sid-student", "u1", "张三");
    }

    /** Runs the main looper until the condition holds (answers arrive on loopj's threads), at most 10 s. */
    public static void waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            try { Thread.sleep(20); } catch (InterruptedException e) { return; }
        }
        throw new AssertionError("timed out");
    }

    /** Lets pending answers arrive for a while (for checks that nothing changes). */
    public static void settle() {
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { return; }
        }
    }
}
