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
import android.widget.ImageView;

import com.rendalor.cn.R;
import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.host.Finger;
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
import java.util.Collections;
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
