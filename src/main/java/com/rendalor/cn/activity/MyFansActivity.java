/*
 * Reuses MyFollowerActivity's list with request type 3, hides its order control and renames the
 * title.
 */
package com.rendalor.cn.activity;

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
        // Set before super.onCreate so the type is in place for anything the parent does while
        // creating.
        tpye = 3;//我的粉丝请求参数为3
        super.onCreate(savedInstanceState);
        //我的粉丝页面需隐藏排序按钮
        order_title.setVisibility(View.INVISIBLE);
        titleName.setText(getResources().getString(R.string.follower_title));
    }

    @Override
    public void getFollowData(int userId) {
        getMyFollower(tpye, userId);
    }

    /**
     * 我的粉丝无网络不需要显示二次进入页面
     */
    @Override
    public void showNetErrDialog(boolean isFinish) {
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Refresh restarts from 0; both refresh and load-more request only while isSuccessLoadData
        // is true.
        mStart = 0;
        if (isSuccessLoadData)
            getMyFollower(tpye, userId);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        if (isSuccessLoadData)
            getMyFollower(tpye, userId);
    }
}
