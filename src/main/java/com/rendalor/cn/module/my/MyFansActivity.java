/*
 * Reuses MyFollowerActivity's list screen to show a user's fans, using sortType 3 and the "userId"
 * intent extra. Loading, refresh and load-more all go through loadFollowList. Only refresh resets
 * page to 0.
 */
package com.rendalor.cn.module.my;

import android.os.Bundle;
import android.view.View;

import com.rendalor.cn.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * 我的粉丝
 */
public class MyFansActivity extends MyFollowerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both fields are set before super.onCreate, so they are already in place while the parent
        // creates the screen.
        sortType = 3;
        // Falls back to 1 when the intent has no "userId" extra.
        userId = getIntent().getIntExtra("userId", 1);
        super.onCreate(savedInstanceState);
        moreButton.setVisibility(View.GONE);
        setMiddleTitle(R.string.follower_title);
    }

    @Override
    public void loadData() {
        loadFollowList(sortType, userId);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Only refresh rewinds to the first page; load-more passes page through unchanged here.
        page = 0;
        loadFollowList(sortType, userId);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        loadFollowList(sortType, userId);

    }

}
