/*
 * Tests section downloads of course c1 end to end. setUp opens the course detail, taps its
 * download button and builds DetailDloadActivity from the started intent; each test then taps row
 * 1, section s1-1, to start, pause or resume it. The served content is FILE, 307200 bytes, fetched
 * in five ranged requests that OfflineRoutes.served logs. chunkDelay slows each chunk so that a
 * pause or a connectivity change lands mid-download. finished waits for the stored section to be
 * encrypted and decrypts it for a byte comparison, and running lets each test wait until no
 * download or database thread is left.
 */
package com.pelvolix.mlds.offline;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvolix.mlds.Env;
import com.pelvolix.mlds.business.course.view.AllCourseBFragment;
import com.pelvolix.mlds.business.course.view.CourseDetailActivity;
import com.pelvolix.mlds.business.course.view.DetailDloadActivity;
import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseSectionBean;
import com.pelvolix.mlds.business.offline.controller.OfflineDownloader;
import com.pelvolix.mlds.business.offline.view.OfflineCourseListActivity;
import com.pelvolix.mlds.common.base.model.media.MediaPlayBean;
import com.pelvolix.mlds.common.base.model.media.vitamio.VitamioPlayerActivity;
import com.pelvolix.mlds.common.constant.GlobalConstants;
import com.pelvolix.mlds.common.utils.AESUtils;
import com.pelvolix.mlds.common.utils.FileCoderUtils;
import com.pelvolix.mlds.component.download.back.MultiDownloadInfo;
import com.pelvolix.mlds.course.CourseTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

import mlds.server.OfflineRoutes;

@RunWith(RobolectricTestRunner.class)
public class OfflineTest {
    /**
     * 307200 bytes over five parts gives 61440 bytes per part, the size resumeAfterAPartFinished
     * waits for; only the length and the bytes of FILE matter here.
     */
    static final byte[] FILE = OfflineRoutes.content(307200);
    private DetailDloadActivity dload;
    private ListView rows;

    /** Opens course c1's detail and its download button's screen. */
    @Before
    public void setUp() throws Exception {
        Env.student();
        // OfflineRoutes keeps these as static fields, so the request log and delay are reset
        // before each test; otherwise served.size() would include requests from an earlier test.
        OfflineRoutes.served.clear();
        OfflineRoutes.chunkDelay = 0;
        CourseDetailActivity d = CourseTest.open("c1");
        d.findViewById(R.id.txt_course_detail_download).performClick();
        Intent next = shadowOf(d).peekNextStartedActivity();
        assertEquals(DetailDloadActivity.class.getName(), next.getComponent().getClassName());
        // Joins the course id, register id and name extras so all three are checked in one
        // assertion.
        assertEquals("c1 r-c1 Workplace Safety Basics", next.getStringExtra("course_id") + " " + next.getStringExtra("registerId") + " " + next.getStringExtra("name"));
        // getNextStartedActivity consumes the intent that was only peeked above.
        dload = Robolectric.buildActivity(DetailDloadActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
        rows = dload.findViewById(R.id.dloadList);
    }

    /**
     * Builds a fresh row view from the adapter, so the text reflects the adapter's data at call
     * time rather than whatever view is laid out.
     */
    String state(int row) {
        return ((TextView) rows.getAdapter().getView(row, null, rows).findViewById(R.id.dload_state)).getText().toString();
    }

    static OfflineCourseSectionBean stored(String id) {
        // Looks up the stored section row for a section id through its child_id column.
        return DataSupport.where("child_id = ?", id).findFirst(OfflineCourseSectionBean.class);
    }

    /** Waits until the section is finished and encrypted, and returns the stored file decrypted. */
    byte[] finished() throws Exception {
        // the screen shows the finish message, which is sent before the encryption starts
        Env.waitUntil(() -> "encrypt".equals(stored("s1-1").getCryptState()) && dload.getString(R.string.course_dload_state_finish).equals(state(1)));
        assertEquals("finish", stored("s1-1").getDown_state());
        String path = stored("s1-1").getSavelocalUrl();
        // The save path sits under the downloaded-course directory, in a folder named from the
        // course name encrypted with that key, with each '/' turned into '$' so the name stays one
        // path segment.
        assertTrue(path.startsWith(GlobalConstants.saveDownedCourseDir() + AESUtils.encryptStr("Workplace Safety Basics", "12312123").replace("/", "$") + "/"));
        // doDecrypt takes the stored encrypted path and returns a path whose bytes are read and
        // compared with FILE.
        return Files.readAllBytes(Paths.get(FileCoderUtils.getInstance().doDecrypt(dload, path)));
    }

    /** A download thread or its database looper is still alive. */
    static boolean running() {
        // Download threads are matched by class and the database thread by its class name suffix.
        // Tests wait for this to turn false so no thread carries over into the next test.
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t instanceof OfflineDownloader.MyThread
                || t.getClass().getName().endsWith("$UpdataSQLThread"));
    }

    @Test
    public void downloadStoresWholeFile() throws Exception {
        rows.performItemClick(null, 1, 0);
        assertArrayEquals(FILE, finished());
        // Exactly five requests and a complete size of 307200 show that no range was fetched
        // twice.
        assertEquals(5, OfflineRoutes.served.size());
        assertEquals(307200, stored("s1-1").getCompeleteSize());
        Env.waitUntil(() -> !running());
    }

    @Test
    public void pauseAndResumeFetchesNothingTwice() throws Exception {
        // At 50 ms a chunk, all five part requests are open when the second tap pauses. The wait
        // needs both the threads gone and the row reading paused.
        OfflineRoutes.chunkDelay = 50;
        rows.performItemClick(null, 1, 0);
        Env.waitUntil(() -> OfflineRoutes.served.size() == 5);
        rows.performItemClick(null, 1, 0);
        Env.waitUntil(() -> !running() && state(1).startsWith("已暂停"));
        Env.settle();
        // done comes from the adapter's bean, the value the row text is built from. For example,
        // 61440 bytes done gives 61440*100/307200 = 20, so the row reads 已暂停 20% by integer
        // division.
        int done = ((OfflineCourseSectionBean) rows.getAdapter().getItem(1)).getCompeleteSize();
        assertTrue(state(1), done > 0 && done < FILE.length);
        assertEquals("pause", stored("s1-1").getDown_state());
        assertEquals("已暂停 " + done * 100L / FILE.length + "%", state(1));
        int before = OfflineRoutes.served.size();
        OfflineRoutes.chunkDelay = 0;
        rows.performItemClick(null, 1, 0);
        assertArrayEquals(FILE, finished());
        // Bytes asked for after the resume must equal the missing bytes, so no saved range is
        // requested again.
        assertEquals(FILE.length - done, fetchedSince(before));
    }

    /** A part already whole at the pause asks for nothing more on resume, and the file comes out as served. */
    @Test
    public void resumeAfterAPartFinished() throws Exception {
        OfflineRoutes.chunkDelay = 50;
        rows.performItemClick(null, 1, 0);
        // Waits until a part row reaches 61440 bytes (307200/5), so the pause comes when at least
        // one part is already whole.
        Env.waitUntil(() -> DataSupport.isExist(MultiDownloadInfo.class, "compeleteSize = ?", "" + FILE.length / 5));
        rows.performItemClick(null, 1, 0);
        Env.waitUntil(() -> !running());
        OfflineRoutes.chunkDelay = 0;
        rows.performItemClick(null, 1, 0);
        assertArrayEquals(FILE, finished());
    }

    /** With the server out of reach at the start, no parts are stored and nothing is shown as finished. */
    @Test
    public void unreachableServerStoresNoParts() throws Exception {
        // With the server stopped before the tap, no part rows for s1-1 may exist and no thread
        // may remain. settle is used because no event is awaited.
        Env.server.stop();
        rows.performItemClick(null, 1, 0);
        Env.settle();
        assertFalse(running() || DataSupport.isExist(MultiDownloadInfo.class, "downFile_id = ?", "s1-1"));
        assertNotEquals("finish", stored("s1-1").getDown_state());
    }

    /** Bytes the downloads asked for since the given number of requests. */
    static int fetchedSince(int before) {
        // Each served entry's second space-separated field is an inclusive start-end range, so an
        // entry holding 61440-122879 adds 122879-61440+1 = 61440 bytes.
        int fetched = 0;
        for (String r : OfflineRoutes.served.subList(before, OfflineRoutes.served.size())) {
            String[] p = r.split(" ")[1].split("-");
            fetched += Integer.parseInt(p[1]) - Integer.parseInt(p[0]) + 1;
        }
        return fetched;
    }

    @Test
    public void networkLossWaitsAndResumes() throws Exception {
        OfflineRoutes.chunkDelay = 50;
        rows.performItemClick(null, 1, 0);
        Env.waitUntil(() -> OfflineRoutes.served.size() == 5);
        ConnectivityManager cm = (ConnectivityManager) dload.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept so it can be restored later through the shadow
        // ConnectivityManager.
        NetworkInfo online = cm.getActiveNetworkInfo();
        CourseTest.offline();
        // After this broadcast while offline, the section must stop with state waitting, and the
        // row shows the same percentage as a pause behind the waiting text.
        dload.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        Env.waitUntil(() -> !running() && "waitting".equals(stored("s1-1").getDown_state()));
        Env.settle();
        int done = ((OfflineCourseSectionBean) rows.getAdapter().getItem(1)).getCompeleteSize();
        assertTrue(state(1), done > 0 && done < FILE.length);
        assertEquals("等待网络 " + done * 100L / FILE.length + "%", state(1));
        int before = OfflineRoutes.served.size();
        OfflineRoutes.chunkDelay = 0;
        // Restoring the saved network and broadcasting again must resume the download with no tap,
        // fetching only the missing bytes.
        shadowOf(cm).setActiveNetworkInfo(online);
        dload.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        assertArrayEquals(FILE, finished());
        assertEquals(FILE.length - done, fetchedSince(before));
    }

    @Test
    public void offlineListShowsFinishedSection() throws Exception {
        rows.performItemClick(null, 1, 0);
        finished();
        dload.findViewById(R.id.dloadOffline).performClick();
        Intent next = shadowOf(dload).getNextStartedActivity();
        assertEquals("c1", next.getStringExtra("course_id"));
        OfflineCourseListActivity list = Robolectric.buildActivity(OfflineCourseListActivity.class, next).setup().get();
        ListView lv = list.findViewById(R.id.offlineList);
        // The offline list for c1 has two rows; row 1 is the finished section, checked by its
        // title and the finish text.
        assertEquals(2, lv.getAdapter().getCount());
        TextView title = lv.getAdapter().getView(1, null, lv).findViewById(R.id.dload_title);
        assertEquals("Welcome " + list.getString(R.string.course_dload_state_finish), title.getText().toString().trim() + " "
                + ((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.dload_state)).getText());
        lv.performItemClick(null, 1, 0);
        Intent play = shadowOf(list).peekNextStartedActivity();
        assertEquals(VitamioPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The player intent carries a MediaPlayBean whose URL names a readable file holding
        // exactly FILE's bytes, so playback gets the decrypted content.
        assertArrayEquals(FILE, Files.readAllBytes(Paths.get(((MediaPlayBean) play.getSerializableExtra("serializeEntity")).getMideaUrl())));
        // the course list, offline, finds the downloaded course
        AllCourseBFragment courses = CourseTest.courses();
        CourseTest.offline();
        CourseTest.tap(courses, "c1");
        // Offline, tapping c1 in the course list opens the offline list with the course id and
        // name, not the course detail.
        next = shadowOf(courses.getActivity()).peekNextStartedActivity();
        assertEquals(OfflineCourseListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("c1 Workplace Safety Basics", next.getStringExtra("course_id") + " " + next.getStringExtra("course_name"));
    }
}
