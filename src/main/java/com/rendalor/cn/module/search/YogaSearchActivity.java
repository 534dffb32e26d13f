package com.rendalor.cn.module.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseActivity;
import com.rendalor.cn.module.partner.partnersearch.SearchPartnerFragment;

/**
 * The search page: the extra "show_search_type" picks its search, 2 the whole app, 3 topics, 4
 * partner teams, 5 users. The partner search asks this host to show and hide the keyboard.
 */
public class YogaSearchActivity extends BaseActivity {

    public static Intent newIntent(Context context, int searchType) {
        Intent intent = new Intent(context, YogaSearchActivity.class);
        intent.putExtra("show_search_type", searchType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cn_yoga_search_layout);
        if (savedInstanceState != null) {
            return;
        }
        Fragment fragment;
        switch (getIntent().getIntExtra("show_search_type", 2)) {
            case 3:
                fragment = new SearchTopicFragment();
                break;
            case 4:
                fragment = new SearchPartnerFragment();
                break;
            case 5:
                fragment = SearchFriendFragment.newInstance();
                break;
            default:
                fragment = new SearchAllFragment();
                break;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_search_fragment, fragment).commitAllowingStateLoss();
    }
}
