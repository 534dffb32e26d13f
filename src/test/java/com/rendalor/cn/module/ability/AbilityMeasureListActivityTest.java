package com.rendalor.cn.module.ability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.rendalor.cn.R;
import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.module.Backend;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The ability measure list shows the past evaluations that the server holds, each with its score, and starts a new one. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AbilityMeasureListActivityTest {

    private Backend backend;

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    @Test
    public void listsThePastEvaluations() throws Exception {
        backend = new Backend(Collections.singletonMap("user/practice/userNoviceEvaluationHistory",
                Backend.ok("[{\"id\":\"7\",\"score\":\"86\",\"create_time\":1700049600}]")));
        Activity list = AppHost.start(AbilityMeasureListActivity.class.getName(), new Intent());

        List<String> texts = Backend.textsOnceShown("86");
        assertTrue(texts.toString(), texts.contains("86"));
        assertTrue(texts.toString(), texts.contains("2023-11-15"));
        assertEquals(1, ((ListView) list.findViewById(R.id.listView)).getAdapter().getCount());
    }

    @Test
    public void startsANewEvaluation() throws Exception {
        backend = new Backend(Collections.emptyMap());
        Activity list = AppHost.start(AbilityMeasureListActivity.class.getName(), new Intent());

        list.findViewById(R.id.btn_start_ability_measure).performClick();
        AppHost.idle();
        Activity measure = AppHost.follow(list);

        assertTrue(measure instanceof AbilityMeasureActivity);
        assertTrue(AppHost.visibleTexts().toString(), AppHost.visibleTexts().contains("Home"));
    }
}
