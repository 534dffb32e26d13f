package com.rendalor.cn.module.course.practice;

import static org.junit.Assert.assertNotNull;

import com.rendalor.cn.host.AppHost;
import com.rendalor.h2.ui.ScreenBackend;
import com.rendalor.h2.ui.ScreenWait;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The single sessions' list (session/session/newList): a group for each of the server's list_info entries. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AllCategoryPracticeActivityTest {

    private ScreenBackend backend;

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    @Test
    public void theOnlineCampsGetTheirGroup() throws Exception {
        backend = new ScreenBackend()
                .answer("/620/session/session/newList", "{\"list_info\":["
                        + "{\"list_sort\":1,\"list_name\":\"Online camps\",\"list_key\":\"o2_list\"},"
                        + "{\"list_sort\":2,\"list_name\":\"Sessions\",\"list_key\":\"session_list\"}],"
                        + "\"session_list\":[{\"id\":1,\"title\":\"Morning flow\"},{\"id\":2,\"title\":\"Evening stretch\"}],"
                        + "\"o2_list\":[{\"id\":3,\"title\":\"21-day camp\"},{\"id\":4,\"title\":\"Core camp\"}]}")
                .start();
        AppHost.start(AllCategoryPracticeActivity.class.getName(),
                AllCategoryPracticeActivity.newIntent(AppHost.application(), "All sessions", 0, 4));
        ScreenWait.forText("Online camps");
        assertNotNull(AppHost.visibleTexts().toString(), ScreenWait.viewWithText("Online camps"));
    }
}
