package com.rendalor.cn.module.course.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.host.Finger;
import com.rendalor.cn.model.bean.PracticeRecommendForm;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.module.Backend;
import com.rendalor.h2.model.UnifyUploadBean;
import com.rendalor.h2.util.UserUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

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
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anUploadedPracticeShowsItsRecommendations() throws Exception {
        backend = new Backend(new HashMap<>());
        PracticeRecommendForm form = new PracticeRecommendForm();
        PracticeRecommendForm.RecommendList list = new PracticeRecommendForm.RecommendList();
        list.recommend_type = 4;
        list.title = "Evening picks";
        form.getRecommendList().add(list);
        // a row of two pictures: each card's title under its picture, side by side
        PracticeRecommendForm.RecommendList pair = new PracticeRecommendForm.RecommendList();
        pair.recommend_type = 2;
        pair.display_title = "Topics for you";
        // and the same cards as teachers' cards, their words over their pictures
        PracticeRecommendForm.RecommendList teachers = new PracticeRecommendForm.RecommendList();
        teachers.recommend_type = 25;
        for (String title : new String[]{"Hip Openers", "Core Flow", "Neck Care"}) {
            PracticeRecommendForm.PracticeRecommend card = new PracticeRecommendForm.PracticeRecommend();
            card.title = title;
            card.image = "http://127.0.0.1/" + title.hashCode() + ".png";
            pair.getList().add(card);
            teachers.getList().add(card);
        }
        form.getRecommendList().add(0, pair);
        form.getRecommendList().add(1, teachers);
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
        View left = shownText(result.getWindow().getDecorView(), "Hip Openers");
        View right = shownText(result.getWindow().getDecorView(), "Core Flow");
        Rect leftBox = new Rect();
        Rect rightBox = new Rect();
        assertTrue(texts.toString(), left.getGlobalVisibleRect(leftBox) && right.getGlobalVisibleRect(rightBox));
        assertTrue(leftBox + " " + rightBox, leftBox.right <= rightBox.left && leftBox.top == rightBox.top);
        assertTrue(texts.toString(), texts.contains("Topics for you") && !texts.contains("Practice circle left"));
        // A teacher's words read over the picture, here the stand-in's blue card (Fresco decodes no image on this host).
        TextView words = (TextView) AppHost.find("tv_left_content");
        ((ImageView) ((View) words.getParent()).findViewById(R.id.iv_left_cover)).setImageDrawable(new ColorDrawable(0xFF3B7DD8));
        assertTrue(words.getText() + "", words.getText().toString().equals("Hip Openers") && Finger.readable(words));
    }

    @Test
    public void theBannerThatComesAfterTheRecommendationsTakesTheTopRow() throws Exception {
        CountDownLatch recommendationsShown = new CountDownLatch(1);
        backend = new Backend(path -> {
            if (!path.contains("user/assess/setPracticeTimeByAssess")) {
                return Backend.FAILURE;
            }
            try {
                recommendationsShown.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return Backend.ok("{\"id\":\"51\",\"image\":\"http://127.0.0.1/banner.png\"}");
        });
        User user = new User();
        user.uid = "1001";
        user.sid = "s1001";
        UserUtil.getInstance().setUser(user);
        PracticeRecommendForm form = new PracticeRecommendForm();
        PracticeRecommendForm.RecommendList list = new PracticeRecommendForm.RecommendList();
        list.recommend_type = 4;
        list.title = "Evening picks";
        form.getRecommendList().add(list);
        PracticeRecommendForm.save(form);

        UnifyUploadBean upload = new UnifyUploadBean();
        upload.mJumpType = 1;
        upload.session_id = 42;
        upload.action_log_play_time = 90000;
        upload.mIsUpload = true;
        Activity practice = Robolectric.buildActivity(Activity.class).setup().get();
        practice.startActivity(upload.createIntent(practice, ""));
        AppHost.follow(practice);
        assertTrue(Backend.textsOnceShown("Evening picks").contains("Evening picks"));
        // the practice time's answer, a banner, comes once the list shows, as a slower request does
        recommendationsShown.countDown();
        for (int i = 0; i < 100 && AppHost.find("sdv") == null; i++) {
            Thread.sleep(50);
            AppHost.idle();
        }
        View banner = AppHost.find("sdv");
        assertNotNull(banner);
        // as wide as the screen less its margins, in the banner's own shape (336:96)
        assertTrue(banner.getWidth() + "x" + banner.getHeight(), banner.getWidth() > 3 * banner.getHeight());
        assertTrue(AppHost.visibleTexts().contains("Evening picks"));
        AppHost.signOut();
    }

    @Test
    public void anUploadedPracticeReportsItsTimeOnce() throws Exception {
        backend = new Backend(path -> Backend.ok("{}"));
        User user = new User();
        user.uid = "1001";
        user.sid = "s1001";
        UserUtil.getInstance().setUser(user);

        UnifyUploadBean upload = new UnifyUploadBean();
        upload.mJumpType = 1;
        upload.session_id = 42;
        upload.action_log_play_time = 90000;
        upload.mIsUpload = true;
        Activity practice = Robolectric.buildActivity(Activity.class).setup().get();
        // as the feedback page opens it once the practice is uploaded
        practice.startActivity(SessionCompletedActivity.newIntent(practice, upload, "", false, false));
        AppHost.follow(practice);
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            AppHost.idle();
        }
        // the practice time and the badge progress go to the server once each
        assertEquals(1, backend.requests.stream().filter(url -> url.encodedPath().contains("setPracticeTimeByAssess")).count());
        assertEquals(1, backend.requests.stream().filter(url -> url.encodedPath().contains("badge/list")).count());
        AppHost.signOut();
    }

    private static View shownText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shownText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
