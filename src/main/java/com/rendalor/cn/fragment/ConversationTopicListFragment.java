package com.rendalor.cn.fragment;

import android.os.Bundle;

/**
 * The newest posts of a topic, all of them (the essence tab beside it shows the picked ones only).
 */
public class ConversationTopicListFragment extends TopicEssenceFragment {

    public static ConversationTopicListFragment newInstance() {
        ConversationTopicListFragment fragment = new ConversationTopicListFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected int getSortType() {
        return 1;
    }

    @Override
    protected int getDigestType() {
        return 0;
    }
}
