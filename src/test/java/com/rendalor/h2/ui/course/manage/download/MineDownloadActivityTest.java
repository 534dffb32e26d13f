package com.rendalor.h2.ui.course.manage.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.host.Finger;
import com.rendalor.cn.module.Backend;
import com.rendalor.cn.widget.TabStrips;
import com.rendalor.h2.components.download.DownloadManager;
import com.rendalor.h2.database.YogaDatabase;
import com.rendalor.h2.database.dao.DownloadDao;
import com.rendalor.h2.model.DownloadWrapper;
import com.rendalor.h2.ui.ScreenBackend;
import com.rendalor.h2.ui.ScreenWait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

/** My downloads: a session package fetched by the download manager is listed under its server title, under the tabs, and deleted from there. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MineDownloadActivityTest {

    private ScreenBackend backend;
    private final MockWebServer files = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        backend = new ScreenBackend()
                .answer("/api/course/download/resource", "[{\"resource_type\":1,\"session_id\":31,"
                        + "\"title\":\"Morning Stretch\",\"download\":{\"version\":1,\"package_name\":\"session_31\"}}]")
                .start();
        files.start();
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
        files.shutdown();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the tabs' labels measured as drawn
    public void aDownloadedSessionIsListedAndDeleted() throws Exception {
        files.enqueue(new MockResponse().setBody(new Buffer().write(sessionPackage())));
        DownloadWrapper wrapper = new DownloadWrapper();
        wrapper.resourceType = DownloadWrapper.SESSION;
        wrapper.resourceId = "31";
        wrapper.resourceObjId = "31";
        wrapper.pkg = "session_31";
        wrapper.urls = Collections.singletonList(files.url("/session_31.zip").toString());
        // The device has room for the package.
        ShadowStatFs.registerStats(AppHost.application().getCacheDir(), 1000, 1000, 1000);
        DownloadManager.getInstance().startDownload(wrapper);
        DownloadDao dao = YogaDatabase.getInstance().modelListDao();
        for (int i = 0; i < 100 && dao.getStatus("session_31").state != 6; i++) {
            Thread.sleep(50);
        }
        // Done is the state that My downloads reads.
        assertEquals(6, dao.getStatus("session_31").state);
        assertTrue(wrapper.completed());

        Activity downloads = AppHost.start(MineDownloadActivity.class.getName(), null);
        // The tabs lie under the page's title bar.
        Rect title = new Rect();
        Rect tabs = new Rect();
        assertTrue(downloads.findViewById(R.id.toolbar).getGlobalVisibleRect(title));
        assertTrue(downloads.findViewById(R.id.psts_tab).getGlobalVisibleRect(tabs));
        assertTrue(title + " " + tabs, tabs.top >= title.bottom);
        TabStrips.assertLabelsWholeAndApart(downloads.findViewById(R.id.psts_tab));
        // The courses tab loads its list when it is first shown.
        ScreenWait.viewWithText("Sessions").performClick();
        // The pager scrolls to it, frame by frame as the screen draws.
        Finger.drawFrames(downloads.getWindow().getDecorView(), 20, 50);
        ScreenWait.forText("Morning Stretch");
        assertTrue(AppHost.visibleTexts().toString(), AppHost.visibleTexts().contains("Morning Stretch"));

        AppHost.find("iv_delete").performClick();
        AppHost.idle();
        // Deleting shows the selection bar at the foot of the 320x470 screen.
        for (String id : new String[]{"tv_select_all", "tv_delete", "tv_cancel"}) {
            assertTrue(id, AppHost.find(id).getGlobalVisibleRect(new Rect()));
        }
        // Each row shows its check mark, which a finger on it checks: the mark then draws otherwise.
        ImageView check = (ImageView) AppHost.find("iv_check_box");
        Drawable.ConstantState unchecked = check.getDrawable().getCurrent().getConstantState();
        Finger.tap(check);
        assertTrue(check.isSelected());
        assertNotEquals(unchecked, check.getDrawable().getCurrent().getConstantState());
        // A second tap of the row, a second later, unchecks it.
        Thread.sleep(1100);
        Finger.tap(check);
        assertFalse(check.isSelected());
        AppHost.find("tv_select_all").performClick();
        AppHost.find("tv_delete").performClick();
        AppHost.idle();
        ScreenWait.viewWithText(downloads.getString(R.string.confirm)).performClick();
        for (int i = 0; i < 100 && AppHost.visibleTexts().contains("Morning Stretch"); i++) {
            Thread.sleep(50);
            AppHost.idle();
        }
        assertFalse(AppHost.visibleTexts().toString(), AppHost.visibleTexts().contains("Morning Stretch"));
        assertFalse(wrapper.completed());
        // Its download's row is gone too: downloaded again, the session starts from nothing.
        assertNull(dao.getStatus("session_31"));
    }

    @Test
    public void eachKindOfRowIsTickedByItsCheckBoxAndDeleted() throws Exception {
        // The downloaded sessions of a plan (42), a KOL course (43), a smart schedule (44) and a user schedule (45).
        DownloadDao dao = YogaDatabase.getInstance().modelListDao();
        for (int type = DownloadWrapper.PLAN; type <= DownloadWrapper.USER_SCHEDULE; type++) {
            DownloadWrapper wrapper = new DownloadWrapper();
            wrapper.resourceType = type;
            wrapper.resourceId = String.valueOf(40 + type);
            wrapper.resourceObjId = String.valueOf(60 + type);
            wrapper.pkg = "session_" + (40 + type);
            wrapper.state = 6;
            assertTrue(new File(wrapper.getSessionDir(), "assets").mkdirs());
            Files.write(new File(wrapper.getSessionDir(), "sign").toPath(), new byte[]{1});
            dao.insertWrapper(wrapper);
        }
        // The plans' page asks for its resources (type 2), the other page for the rest.
        String plans = "[{\"resource_type\":2,\"program_id\":62,\"title\":\"Core Plan\"," + sessions(42) + "}]";
        String others = "[{\"resource_type\":3,\"program_id\":63,\"title\":\"Kol Course\"," + sessions(43)
                + "},{\"resource_type\":6,\"user_schedule_id\":\"64\",\"session_list\":[{\"sessions\":[" + schedule(44) + "]}]},"
                + "{\"resource_type\":7,\"id\":65,\"name\":\"My Week\",\"user_schedule_template_day\":7,\"underway\":{\"day_index\":1},"
                + "\"sessions\":[[" + schedule(45) + "]]}]";
        Backend resources = new Backend(path -> !path.contains("course/download/resource") ? Backend.FAILURE
                : Backend.ok(URLDecoder.decode(path, StandardCharsets.UTF_8).contains("\"resource_type\":2") ? plans : others));
        try {
            Activity downloads = AppHost.start(MineDownloadActivity.class.getName(), null);
            ScreenWait.forText("Core Plan");
            AppHost.find("iv_delete").performClick();
            AppHost.idle();
            tickEachAndDelete(downloads, 1);
            assertNull(dao.getStatus("session_42"));

            ScreenWait.viewWithText(downloads.getString(R.string.other)).performClick();
            Finger.drawFrames(downloads.getWindow().getDecorView(), 20, 50);
            ScreenWait.forText("My Week");
            // The smart schedule's row says what it is.
            List<String> texts = AppHost.visibleTexts();
            assertTrue(texts.toString(), texts.contains(downloads.getString(R.string.intelligence_schedule)) && !texts.contains("Title"));
            tickEachAndDelete(downloads, 3);
            for (int id = 43; id <= 45; id++) {
                assertNull(dao.getStatus("session_" + id));
            }
        } finally {
            resources.shutdown();
        }
    }

    private static String sessions(int id) {
        return "\"sessions\":[{\"session_id\":" + id + ",\"download\":{\"version\":1,\"package_name\":\"session_" + id + "\"}}]";
    }

    /** A schedule's session, as the schedules name it. */
    private static String schedule(int id) {
        return "{\"sessionId\":" + id + ",\"package\":\"session_" + id + "\"}";
    }

    /** In edit mode, a finger ticks each row of the shown page on its check box; Delete, confirmed, leaves the page empty. */
    private static void tickEachAndDelete(Activity downloads, int rows) throws Exception {
        RecyclerView list = null;
        for (View shown : AppHost.findShown("rv_downloads")) {
            Rect on = new Rect();
            list = shown.getGlobalVisibleRect(on) && on.width() == shown.getWidth() ? (RecyclerView) shown : list;
        }
        assertEquals(rows, list.getAdapter().getItemCount());
        for (int i = 0; i < rows; i++) {
            list.scrollToPosition(i);
            Finger.drawFrames(downloads.getWindow().getDecorView(), 2, 50);
            ImageView check = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.iv_check_box);
            assertNull(AppHost.unreachable(check));
            Finger.tap(check);
            assertTrue("row " + i, check.isSelected());
        }
        // A second tap of Delete within a second would be dropped.
        Thread.sleep(1100);
        AppHost.find("tv_delete").performClick();
        AppHost.idle();
        ScreenWait.viewWithText(downloads.getString(R.string.confirm)).performClick();
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() > 0; i++) {
            Thread.sleep(50);
            AppHost.idle();
        }
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** A session package as the server serves it: the sign file and the assets folder. */
    private static byte[] sessionPackage() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("sign"));
            zip.write(1);
            zip.putNextEntry(new ZipEntry("assets/configs.json"));
            zip.write("{\"version\":1}".getBytes("UTF-8"));
        }
        return bytes.toByteArray();
    }
}
