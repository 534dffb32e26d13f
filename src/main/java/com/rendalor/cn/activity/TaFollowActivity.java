/*
 * Lists the accounts another user follows by reusing MyFollowerActivity with list type 4 and the
 * "userId" extra, which defaults to 1 when absent.
 */
package com.rendalor.cn.activity;

import android.os.Bundle;
import android.view.View;

import com.rendalor.cn.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * @desc TA的关注
 */
public class TaFollowActivity extends MyFollowerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        tpye = 4;
        super.onCreate(savedInstanceState);
        userId = getIntent().getIntExtra("userId",1);
        order_title.setVisibility(View.INVISIBLE);
        titleName.setText(getResources().getString(R.string.ta_follow_title));
    }

    @Override
    public void getFollowData(int userId) {
        // Unlike the fans screen, the passed id is not stored, so refresh and load-more keep using
        // the id from the intent.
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
