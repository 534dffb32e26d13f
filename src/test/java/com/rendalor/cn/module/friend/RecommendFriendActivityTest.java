package com.rendalor.cn.module.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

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

/** Official accounts to follow: the server's accounts are listed inside the page's refresh layout, which pages them. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RecommendFriendActivityTest {

    private Backend backend;

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    @Test
    public void theAccountsAreListedInTheRefreshLayout() throws Exception {
        backend = new Backend(Collections.singletonMap("Yogaparadise/index/getRecommendFollowListByType", Backend.ok(
                "{\"list\":[{\"uid\":\"7\",\"nickname\":\"Mia Chen\",\"posts_count\":4,\"logo\":{\"small\":\"\"},\"user_level_info\":{\"user_level\":3}},"
                + "{\"uid\":\"8\",\"nickname\":\"Leo Wang\",\"posts_count\":2,\"logo\":{\"small\":\"\"},\"user_level_info\":{\"user_level\":1}}]}")));

        AppHost.start(RecommendFriendActivity.class.getName(),
                RecommendFriendActivity.newIntent(AppHost.application(), R.string.official_account));
        List<String> texts = Backend.textsOnceShown("Mia Chen");

        RecyclerView list = (RecyclerView) AppHost.find("recyclerView");
        assertTrue(texts.toString(), texts.contains("Mia Chen") && list.getAdapter().getItemCount() == 2);
        assertSame(AppHost.find("refreshLayout"), list.getParent());
        assertEquals("1", backend.request("getRecommendFollowListByType").queryParameter("type"));
    }
}
