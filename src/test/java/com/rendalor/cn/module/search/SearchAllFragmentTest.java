package com.rendalor.cn.module.search;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.module.Backend;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The community search: its hot words show, and a keyword asks the backend to search all. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SearchAllFragmentTest {

    private Backend backend;

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    @Test
    public void showsTheHotWordsAndSearchesAKeyword() throws Exception {
        backend = new Backend(Collections.singletonMap("yogacircle/hotwords",
                Backend.ok("{\"count\":2,\"list\":[{\"word\":\"Morning Flow\"},{\"word\":\"Hip Opener\"}]}")));
        AppHost.start(YogaSearchActivity.class.getName(), YogaSearchActivity.newIntent(AppHost.application(), 1));

        List<String> texts = Backend.textsOnceShown("Morning Flow");
        assertTrue(texts.toString(), texts.contains("Hip Opener"));
        EditText input = (EditText) AppHost.find("et_input");
        input.setText("Lotus");
        AppHost.find("iv_search").performClick();
        for (int i = 0; i < 20 && backend.request("yogacircle/search") == null; i++) {
            Thread.sleep(50);
            AppHost.idle();
        }
        assertNotNull(backend.request("yogacircle/search"));
    }
}
