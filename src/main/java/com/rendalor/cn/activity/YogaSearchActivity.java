/*
 * Hosts one of four search fragments in a single container, chosen by the integer extra
 * show_search_type. onCreate sets the layout, reads the extra, and replaces the container's
 * content with a new fragment of the chosen kind. initView and initListener are empty and only
 * keep the shared init order.
 */
package com.rendalor.cn.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.fragment.SearchExerciseFragment;
import com.rendalor.cn.fragment.SearchFragment;
import com.rendalor.cn.fragment.SearchPartnerFragment;
import com.rendalor.cn.fragment.SearchTopicFragment;

/**
 * 普通的搜索
 */

public class YogaSearchActivity extends BasicActivity {
    private static final String TAG = YogaSearchActivity.class.getSimpleName();
    /**
     * 显示搜索类型
     */
    private int mShowSearchType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cn_yoga_search_layout);
        initView();
        initData();
        initListener();
    }

    private void initView() {

    }

    private void initData() {
        initGetIntent();
        initSelectFragment();
    }


    private void initListener() {

    }

    /**
     * 所要跳转的fragment页面
     */
    private void initGetIntent() {
        Intent mGetIntent = getIntent();
        if (mGetIntent != null) {
            // A missing extra keeps the value 1, so the exercise search opens by default.
            mShowSearchType = mGetIntent.getIntExtra("show_search_type", 1);
        }
    }


    /**
     * 动态fragment数据
     */
    private void initSelectFragment() {
        FragmentManager mFragmentManager = getSupportFragmentManager();
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        // Values other than 1 to 4 add no operation, so an empty transaction is committed and the
        // container shows whatever the layout gives it.
        if (mShowSearchType == 1) {
            //页面搜索
            SearchExerciseFragment mSearchExerciseFragment = new SearchExerciseFragment();
            // replace drops any fragment already in the container, including one restored after
            // recreation, and puts a new instance in its place.
            mFragmentTransaction.replace(R.id.fl_search_fragment, mSearchExerciseFragment);
        } else if (mShowSearchType == 2) {
            //app搜索
            SearchFragment mSearchFragment = new SearchFragment();
            mFragmentTransaction.replace(R.id.fl_search_fragment, mSearchFragment);
        } else if (mShowSearchType == 3) {
            //社区相关话题搜索
            SearchTopicFragment mSearchCommunityTopicFragment = new SearchTopicFragment();
            mFragmentTransaction.replace(R.id.fl_search_fragment, mSearchCommunityTopicFragment);
        } else if (mShowSearchType == 4) {
            //练习营搜索
            SearchPartnerFragment searchPartnerFragment = new SearchPartnerFragment();
            mFragmentTransaction.replace(R.id.fl_search_fragment, searchPartnerFragment);
        }
        // commitAllowingStateLoss lets the commit run even after state has been saved; the change
        // is lost if state is restored.
        mFragmentTransaction.commitAllowingStateLoss();
    }
}
