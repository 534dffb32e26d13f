package com.rendalor.cn.module.course.session;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.model.bean.PracticeRecommendForm;
import com.rendalor.cn.module.Backend;
import com.rendalor.h2.model.UnifyUploadBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.HashMap;
import java.util.List;

/** The result page after a practice, as the upload bean opens it: its recommendations replace the loading dots. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SessionCompletedTest {

    private Backend backend;

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    @Test
    public void anUploadedPracticeShowsItsRecommendations() throws Exception {
        backend = new Backend(new HashMap<>());
        PracticeRecommendForm form = new PracticeRecommendForm();
        PracticeRecommendForm.RecommendList list = new PracticeRecommendForm.RecommendList();
        list.recommend_type = 4;
        list.title = "Evening picks";
        form.getRecommendList().add(list);
        PracticeRecommendForm.save(form);

        UnifyUploadBean upload = new UnifyUploadBean();
        upload.mJumpType = 1;
        upload.session_id = 42;
        upload.mIsUpload = true;
        Activity practice = Robolectric.buildActivity(Activity.class).setup().get();
        practice.startActivity(upload.createIntent(practice, ""));
        Activity result = AppHost.follow(practice);
        assertTrue(result instanceof SessionCompletedActivity);

        List<String> texts = Backend.textsOnceShown("Evening picks");
        assertTrue(texts.toString(), texts.contains("Evening picks"));
        assertNull(AppHost.find("prlv_loading"));
    }
}
