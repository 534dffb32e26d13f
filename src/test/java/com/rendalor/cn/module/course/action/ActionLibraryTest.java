package com.rendalor.cn.module.course.action;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.host.Finger;
import com.rendalor.cn.module.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The action library: its pose list as the server sends it, and its search by keyword. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ActionLibraryTest {

    private Backend backend;

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    private void serve() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("action_library/action/list", Backend.ok(
                "{\"page_num\":1,\"list\":[{\"action_id\":\"12\",\"title\":\"Tree Pose\"}]}"));
        answers.put("action_library/action/search", Backend.ok(
                "{\"page_num\":1,\"list\":[{\"action_id\":\"31\",\"title\":\"Warrior Two\"}]}"));
        answers.put("action_library/tags", Backend.ok(
                "{\"action_tag\":[{\"id\":1,\"name\":\"Difficulty\",\"list\":[{\"id\":3,\"name\":\"Beginner\"},"
                        + "{\"id\":4,\"name\":\"Advanced\"}]}],\"series_tag\":[{\"id\":2,\"name\":\"Body part\","
                        + "\"list\":[{\"id\":5,\"name\":\"Back\"}]}]}"));
        backend = new Backend(answers);
    }

    @Test
    public void listsThePosesThatTheServerSends() throws Exception {
        serve();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.startActivity(ActionMainActivity.newIntent(host, 0));
        AppHost.follow(host);
        List<String> texts = Backend.textsOnceShown("Tree Pose");
        assertTrue(texts.toString(), texts.contains("Tree Pose"));
    }

    @Test
    public void filterButtonOpensTheTagsThatTheServerSends() throws Exception {
        serve();
        Robolectric.buildActivity(ActionMainActivity.class, ActionMainActivity.newIntent(
                AppHost.application(), 0)).setup();
        for (int i = 0; i < 100 && backend.request("action_library/tags") == null; i++) {
            Thread.sleep(50);
            AppHost.idle();
        }
        Thread.sleep(500);
        AppHost.idle();
        Finger.tap(AppHost.find("tv_filter"));
        List<String> texts = Backend.textsOnceShown("Difficulty");
        assertTrue(texts.toString(), texts.contains("Difficulty"));
    }

    @Test
    public void searchFindsPosesByKeyword() throws Exception {
        serve();
        Activity library = Robolectric.buildActivity(ActionMainActivity.class, ActionMainActivity.newIntent(
                AppHost.application(), 0)).setup().get();
        AppHost.find("btn_search").performClick();
        Activity search = AppHost.follow(library);
        assertTrue(search instanceof SearchActionActivity);
        ((EditText) AppHost.find("et_input")).setText("warrior");
        AppHost.find("iv_search").performClick();
        List<String> texts = Backend.textsOnceShown("Warrior Two");
        assertTrue(texts.toString(), texts.contains("Warrior Two"));
        assertTrue(backend.request("action_library/action/search").query().contains("keyword=warrior"));
    }
}
