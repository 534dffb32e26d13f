/*
 * Shows the download page as a single hidden-bar tab that holds DownloadSessionListFragment. The
 * more button turns on the fragment's edit mode and swaps itself for the right title view, and
 * that view turns it back off. isManaging records the mode, so a back press leaves edit mode
 * before leaving the page, and setEditEnabled cannot bring back the more button while editing.
 */
package com.rendalor.cn.module.course.session;

import android.view.View;

import com.rendalor.cn.R;
import com.rendalor.cn.components.titlebar.BaseBarTabActivity;
import com.rendalor.cn.module.my.DownloadSessionListFragment;
import com.rendalor.cn.widget.ViewClickBinder;

import java.util.ArrayList;

/**
 * @description 我的下载页面
 */
public class MySessionActivity extends BaseBarTabActivity implements ViewClickBinder.ClickConsumer<View> {
    /**
     * True only between enterEditMode and exitEditMode.
     */
    private boolean isManaging = false;

    @Override
    protected ArrayList<TabItem> createTabs() {
        ArrayList<TabItem> tabs = new ArrayList<>();
        
        TabItem downloaded = new TabItem();
        downloaded.fragmentClass = DownloadSessionListFragment.class;
        downloaded.title = "已下载";
        tabs.add(downloaded);
        
        return tabs;
    }
    
    @Override
    protected void configureIndicator() {
        // 已下载只有一个TAB，宽度弹性分配
        tabStrip.setShouldExpand(true);
    }

    @Override
    public void setupTitle() {
        super.setupTitle();
        setBarTitle("我的下载");
        // 显示更多按钮用于进入编辑模式
        moreButton.setVisibility(View.VISIBLE);
        rightTitleView.setVisibility(View.GONE);
        // 隐藏 TabBar
        setTabBarVisible(false);
    }

    @Override
    public void bindEditButtons() {
        super.bindEditButtons();
        // Both buttons go to accept, which tells them apart by view id.
        ViewClickBinder.bind(this, moreButton, rightTitleView);
    }

    @Override
    public void accept(View view) throws Exception {
        switch (view.getId()) {
            case R.id.iv_more:
                enterEditMode();
                break;
            case R.id.tv_right_title:
                exitEditMode();
                break;
        }
    }
    
    private void enterEditMode() {
        // If tab 0 does not yet hold a DownloadSessionListFragment, only the buttons and the flag
        // change.
        if (getTabFragment(0) != null && getTabFragment(0) instanceof DownloadSessionListFragment) {
            ((DownloadSessionListFragment) getTabFragment(0)).setEditMode(true);
        }
        moreButton.setVisibility(View.GONE);
        rightTitleView.setVisibility(View.VISIBLE);
        isManaging = true;
    }
    
    private void exitEditMode() {
        if (getTabFragment(0) != null && getTabFragment(0) instanceof DownloadSessionListFragment) {
            ((DownloadSessionListFragment) getTabFragment(0)).setEditMode(false);
        }
        moreButton.setVisibility(View.VISIBLE);
        rightTitleView.setVisibility(View.GONE);
        isManaging = false;
    }
    
    /**
     * With nothing left to edit, the edit entry is hidden.
     */
    public void setEditEnabled(boolean enabled) {
        // For example, enabled true while isManaging is true still hides the button, because the
        // right title view is the exit control during editing.
        moreButton.setVisibility(enabled && !isManaging ? View.VISIBLE : View.GONE);
    }

    public void cancelEditMode() {
        // Lets other code leave edit mode with the same effects as tapping the right title view.
        exitEditMode();
    }
    
    @Override
    public void onBackPressed() {
        // While editing, back only exits edit mode, and a second press leaves the page.
        if (isManaging) {
            exitEditMode();
        } else {
            super.onBackPressed();
        }
    }
}
