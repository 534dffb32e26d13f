package com.rendalor.cn.module.music;

import static org.junit.Assert.assertTrue;

import com.rendalor.cn.host.AppHost;
import com.rendalor.h2.ui.ScreenBackend;
import com.rendalor.h2.ui.ScreenWait;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The background music list, as the players' volume sheets open it: the server's albums show with their song counts. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class BackMusicListActivityTest {

    private ScreenBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new ScreenBackend()
                .answer("/620/user/yogaMusicList", "["
                        + "{\"id\":\"31\",\"title\":\"Forest Rain\",\"enTitle\":\"forest_rain\",\"logo\":\"\",\"listCount\":2,"
                        + "\"list\":[{\"id\":\"311\",\"title\":\"Drops\",\"enTitle\":\"drops\",\"timeline\":\"03:10\"},"
                        + "{\"id\":\"312\",\"title\":\"Moss\",\"enTitle\":\"moss\",\"timeline\":\"04:05\"}]},"
                        + "{\"id\":\"32\",\"title\":\"Ocean Waves\",\"enTitle\":\"ocean_waves\",\"logo\":\"\",\"listCount\":1,"
                        + "\"list\":[{\"id\":\"321\",\"title\":\"Tide\",\"enTitle\":\"tide\",\"timeline\":\"05:00\"}]}]")
                .start();
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    @Test
    public void theServersAlbumsShow() throws Exception {
        AppHost.start(BackMusicListActivity.class.getName(), null);
        ScreenWait.forText("Forest Rain");
        List<String> texts = AppHost.visibleTexts();
        assertTrue(texts.toString(), texts.contains("Background music"));
        assertTrue(texts.toString(), texts.contains("Ocean Waves"));
        assertTrue(texts.toString(), texts.contains("2 songs"));
    }
}
