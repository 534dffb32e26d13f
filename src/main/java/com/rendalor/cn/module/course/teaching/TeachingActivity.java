package com.rendalor.cn.module.course.teaching;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseScrollXListViewFragment;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.components.widget.loading.LoadingHelper;
import com.rendalor.cn.model.bean.SessionNewNoticeResultBean;
import com.rendalor.cn.utils.CacheManager;
import com.rendalor.cn.utils.JsonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The teaching page's host: its layout shows TeachingCategoryFragment under a pull-to-refresh
 * layout; the page hands its loaded banners and categories back here (onDataLoaded,
 * onLoadFinished), and the new-session notice dot follows the page's cached notice count.
 */
public class TeachingActivity extends BasicActivity {
    LoadingHelper loadingHelper;
    SmartRefreshLayout refreshLayout;
    final ArrayList<Object> dataList = new ArrayList<>();
    private View noticeDot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_course_teaching);
        refreshLayout = findViewById(R.id.swl_teaching);
        noticeDot = findViewById(R.id.iv_teaching_notice_dot);
        loadingHelper = new ReloadLoadingHelper(this, this);
        refreshLayout.setOnRefreshListener(layout -> loadData());
        refreshNoticeState();
    }

    /** The page loads its categories again; its answer comes back through onDataLoaded. */
    void loadData() {
        for (Fragment page : getSupportFragmentManager().getFragments()) {
            if (page instanceof BaseScrollXListViewFragment) {
                ((BaseScrollXListViewFragment) page).onUpdateFragmentListener();
            }
        }
    }

    /** The page's banners ("teaching_banner_list") and categories ("teaching_category_list"). */
    public void onDataLoaded(HashMap<String, Object> data) {
        dataList.clear();
        if (data != null) {
            dataList.addAll(data.values());
        }
    }

    public void onLoadFinished() {
        refreshLayout.finishRefresh();
        loadingHelper.hideLoading();
    }

    /** The dot shows while the cached new-session notice counts any program or session. */
    public void refreshNoticeState() {
        String json = CacheManager.getInstance().get("session_new_list_notice_store_tag");
        SessionNewNoticeResultBean notice = TextUtils.isEmpty(json) ? null
                : JsonUtils.fromJson(json, SessionNewNoticeResultBean.class);
        noticeDot.setVisibility(notice != null && notice.total_count > 0 ? View.VISIBLE : View.GONE);
    }

    private static final class ReloadLoadingHelper extends LoadingHelper {
        final TeachingActivity teachingActivity;

        ReloadLoadingHelper(TeachingActivity teachingActivity, Activity context) {
            super(context, R.id.swl_teaching);
            this.teachingActivity = teachingActivity;
        }

        @Override
        public final boolean onReload() {
            if (super.onReload() && teachingActivity.loadingHelper != null) {
                teachingActivity.loadingHelper.showLoading();
                teachingActivity.loadData();
            }
            return true;
        }
    }
}
