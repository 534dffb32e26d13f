package com.rendalor.h2.ui.course.manage.download;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.rendalor.cn.R;
import com.rendalor.cn.host.AppHost;
import com.rendalor.h2.database.YogaDatabase;
import com.rendalor.h2.model.DownloadWrapper;
import com.rendalor.h2.ui.ScreenBackend;
import com.rendalor.h2.ui.ScreenWait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.nio.file.Files;

/** My downloads: a session whose package is fully unpacked on the device is listed under its server title. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MineDownloadActivityTest {

    private ScreenBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new ScreenBackend()
                .answer("/api/course/download/resource", "[{\"resource_type\":1,\"session_id\":31,"
                        + "\"title\":\"Morning Stretch\"}]")
                .start();
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    @Test
    public void aCompletedSessionDownloadIsListed() throws Exception {
        DownloadWrapper wrapper = new DownloadWrapper();
        wrapper.resourceType = DownloadWrapper.SESSION;
        wrapper.resourceId = "31";
        wrapper.resourceObjId = "31";
        wrapper.pkg = "session_31";
        wrapper.state = 6;
        YogaDatabase.getInstance().modelListDao().insertWrapper(wrapper);
        assertTrue(wrapper.getSessionAssetsDir().mkdirs());
        Files.write(new File(wrapper.getSessionDir(), "sign").toPath(), new byte[] {1});

        Activity downloads = AppHost.start(MineDownloadActivity.class.getName(), null);
        // The courses tab loads its list when it is first shown.
        ScreenWait.viewWithText(downloads.getString(R.string.course_default_text)).performClick();
        AppHost.idle();
        ScreenWait.forText("Morning Stretch");
        assertTrue(AppHost.visibleTexts().toString(), AppHost.visibleTexts().contains("Morning Stretch"));
    }
}
