/*
 * Lists another user's fans by reusing MyFollowerActivity with list type 5 and the "userId" extra.
 * Refresh restarts from offset 0 and load-more continues, but both fetch only after the previous
 * load succeeded.
 */
package com.rendalor.cn.activity;

import android.os.Bundle;
import android.view.View;

import com.rendalor.cn.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * @desc TA的粉丝
 */
public class TaFansActivity extends MyFollowerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the parent's setup already sees type 5.
        tpye = 5;
        super.onCreate(savedInstanceState);
        userId = getIntent().getIntExtra("userId",1);
        order_title.setVisibility(View.INVISIBLE);
        titleName.setText(getResources().getString(R.string.ta_fans_title));
    }

    @Override
    public void getFollowData(int userId) {
        // Stores the id so that later refresh and load-more calls query the same user.
        this.userId = userId;
        getMyFollower(tpye, userId);
    }

    @Override
    public void showNetErrDialog(boolean isFinish) {

    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        mStart = 0;
        if (isSuccessLoadData) {
            getMyFollower(tpye, userId);
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        if (isSuccessLoadData) {
            getMyFollower(tpye, userId);
        }
    }
}
