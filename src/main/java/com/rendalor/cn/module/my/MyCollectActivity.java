/*
 * Hosts a two-tab screen of the user's collections: collected actions
 * (MyCollectActionlistFragment) and collected topics (MyCollectTopicFragment). The base tab
 * activity builds the tabs from getSearchGroups. initData sets the title, hides the normal title
 * bar and shows the tab-strip back icon instead. bindListeners makes that icon close the activity.
 */
package com.rendalor.cn.module.my;

import android.view.View;

import com.rendalor.cn.components.titlebar.BaseBarTabActivity;
import com.rendalor.cn.module.topic.MyCollectTopicFragment;
import com.rendalor.cn.widget.ViewClickHelper;

import java.util.ArrayList;

public class MyCollectActivity extends BaseBarTabActivity {
    @Override
    protected ArrayList<TabItem> getSearchGroups() {
        // The order in which items are added is the left-to-right tab order.
        ArrayList<TabItem> items = new ArrayList<>();
        TabItem actionGroup = new TabItem();
        actionGroup.fragmentClass = MyCollectActionlistFragment.class;
        actionGroup.title = "动作库";
        items.add(actionGroup);

        TabItem topic = new TabItem();
        topic.fragmentClass = MyCollectTopicFragment.class;
        topic.title = "帖子";
        items.add(topic);
        return items;
    }

    @Override
    public void initData() {
        super.initData();
        setMiddleTitle("我的收藏");
        hideTitleBar();
        setTabBackVisible(true);
        setRightShadowVisible(false);
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        // Clicks on tabBackIcon reach accept, which casts the clicked object to View and closes
        // the activity.
        ViewClickHelper.bindClick(new ViewClickHelper.ClickConsumer() {
            @Override
            public void accept(Object o) throws Exception {
                onBackClick((View) o);
            }

            public void onBackClick(View v) {
                finish();
            }
        }, tabBackIcon);
    }

    @Override
    protected void getPageSource() {
        // With only two tabs, the tabs are stretched to fill the strip width.
        tabStrip.setShouldExpand(true);
    }
}
