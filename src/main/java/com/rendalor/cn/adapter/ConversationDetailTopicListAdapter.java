/*
 * Supplies a tab pager whose tab count and titles come from the topicdetail_title string array and
 * whose pages come from the fragment list passed in. getItem indexes that list by position, so the
 * list needs at least as many fragments as there are titles.
 */
package com.rendalor.cn.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.rendalor.cn.R;
import com.rendalor.cn.activity.TopicDetailActivity;
import com.rendalor.cn.fragment.ConversationTopicListFragment;
import com.rendalor.cn.fragment.TopicEssenceFragment;

import java.util.List;

public class ConversationDetailTopicListAdapter extends FragmentPagerAdapter {
    private String[] titles;

    public ConversationDetailTopicListAdapter(TopicDetailActivity activity, List<TopicEssenceFragment>fragments, FragmentManager fm) {
        super(fm);
        titles = activity.getResources().getStringArray(R.array.topicdetail_title);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // The count follows the titles rather than the fragment list, and a null or empty array
        // gives zero pages.
        return titles != null && titles.length > 0 ? titles.length : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles != null && titles.length > 0 ? titles[position] : super.getPageTitle(position);
    }

    public List<TopicEssenceFragment>fragments;
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /** After the user posted in the topic: the newest-posts tab loads its first page again. */
    public void refreshNewTopicLists() {
        // Only fragments still added to their host are reset: their items are cleared, then page 1
        // is loaded.
        for (TopicEssenceFragment fragment : fragments) {
            if (fragment instanceof ConversationTopicListFragment && fragment.isAdded()) {
                fragment.getItems().clear();
                fragment.loadPage(1);
            }
        }
    }
}
