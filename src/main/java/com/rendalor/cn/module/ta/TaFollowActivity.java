/*
 * Reuses the follower-list screen to show the users another user follows. It sets sortType 4 and
 * the target userId before super.onCreate, then hides the more button and sets its own title.
 * Initial load, refresh and load-more all call loadFollowList with those two values.
 */
package com.rendalor.cn.module.ta;

import android.os.Bundle;
import android.view.View;

import com.rendalor.cn.R;
import com.rendalor.cn.module.my.MyFollowerActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class TaFollowActivity extends MyFollowerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        sortType = 4;
        // Falls back to user id 1 when the intent has no "userId" extra.
        userId = getIntent().getIntExtra("userId", 1);
        super.onCreate(savedInstanceState);
        moreButton.setVisibility(View.GONE);
        setMiddleTitle(R.string.ta_follow_title);
    }

    @Override
    public void loadData() {
        loadFollowList(sortType, userId);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refresh restarts from page 0. Load-more leaves page untouched, so moving to the next
        // page is up to loadFollowList.
        page = 0;
        loadFollowList(sortType, userId);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        loadFollowList(sortType, userId);
    }
}
