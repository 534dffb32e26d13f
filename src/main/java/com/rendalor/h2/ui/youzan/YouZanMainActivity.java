/*
 * Shows the YouZan home page in a toolbar screen: onCreate inflates the view binding, sets the
 * toolbar subtitle from a string resource, and places a YouZanSpecialFragment built from
 * ApiUrls.getYouzanHomeUrl() into fl_container.
 */
package com.rendalor.h2.ui.youzan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.rendalor.cn.R;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.databinding.ActivityYouZanMainBinding;
import com.rendalor.cn.module.youzan.YouZanSpecialFragment;
import com.rendalor.h2.basic.BasicActivity;

/**
 * 有赞主页
 */
public class YouZanMainActivity extends BasicActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, YouZanMainActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityYouZanMainBinding binding = ActivityYouZanMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.toolbar.setSubtitle(getString(R.string.cn_my_you_zan_order_text));
        YouZanSpecialFragment fragment = YouZanSpecialFragment.newInstance(ApiUrls.getYouzanHomeUrl(), 1);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_container, fragment);
        // Committing while allowing state loss lets the fragment be added even after the activity
        // state was saved, but such a commit can be lost when the activity is restored.
        transaction.commitAllowingStateLoss();
    }
}
