/*
 * Hosts a newly created CommunityFragment in the frameLayout container of act_recommend_topic,
 * committed with commitAllowingStateLoss so the commit does not throw when state was already
 * saved.
 */
package com.rendalor.cn.module.topic.main;

import android.os.Bundle;

import com.rendalor.cn.R;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.ui.main.CommunityFragment;

public class RecommendTopicActivity extends BasicActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_recommend_topic);
        CommunityFragment topicFragment = CommunityFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, topicFragment).commitAllowingStateLoss();
    }

}
