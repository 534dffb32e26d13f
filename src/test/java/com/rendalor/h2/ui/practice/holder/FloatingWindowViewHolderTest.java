package com.rendalor.h2.ui.practice.holder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.rendalor.cn.R;
import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.host.Finger;
import com.rendalor.cn.module.Backend;
import com.rendalor.h2.ui.course.session.SessionDetailActivity;
import com.rendalor.h2.ui.practice.PracticeContext;
import com.trello.rxlifecycle2.RxLifecycle;

import io.reactivex.Observable;

import java.lang.reflect.Proxy;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The practice tab's floating bubble, as the server sends it: a tap on its image opens its content. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FloatingWindowViewHolderTest {

    private Backend backend;

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    @Test
    public void aTapOnTheBubbleOpensItsContentById() throws Exception {
        backend = new Backend(Collections.singletonMap("session/practice/getFloatingWindow", Backend.ok(
                "{\"window\":{\"id\":\"5\",\"sourceType\":2,\"image\":\"https://img.example.com/bubble.png\","
                        + "\"content\":{\"id\":\"512\",\"link_type\":2,\"link_content\":\"https://www.example.com/session/9\"}}}")));
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View page = LayoutInflater.from(home).inflate(R.layout.fr_practice, null);
        home.setContentView(page);
        PracticeContext practice = (PracticeContext) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{PracticeContext.class}, (proxy, method, args) -> method.getName().equals("getContext") ? home
                        : method.getName().equals("getLifecycleTransformer") ? RxLifecycle.bind(Observable.never()) : null);
        new FloatingWindowViewHolder(page, practice).refresh();
        for (int i = 0; i < 100 && AppHost.findShown("sdv_operate_img").isEmpty(); i++) {
            Thread.sleep(50);
            AppHost.idle();
        }

        Finger.tap(AppHost.find("sdv_operate_img"));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SessionDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(512, next.getIntExtra(SessionDetailActivity.SESSION_ID, 0));
    }
}
