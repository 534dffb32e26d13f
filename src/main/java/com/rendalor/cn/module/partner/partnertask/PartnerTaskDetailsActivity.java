package com.rendalor.cn.module.partner.partnertask;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.rendalor.cn.R;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.listener.PartnerTaskHolder;
import com.rendalor.cn.model.bean.PartnerTaskBean;
import com.rendalor.cn.model.bean.PartnerTeamInfo;
import com.rendalor.cn.module.partner.partnertask.contract.PartnerTaskPresenter;
import com.rendalor.cn.module.partner.partnertask.contract.PartnerTaskView;
import com.rendalor.h2.components.toast.ToastUtil;
import com.evvavo.http.exception.ApiException;

/**
 * One partner team's task, loaded by its activity id: the recruiting page while the team recruits
 * (activity status 1), else the page of the team under way. A page that changes the task (a join,
 * an apply, a reminder) asks for a reload, and the page is built again on the new task.
 */
public class PartnerTaskDetailsActivity extends TitleBarActivity implements PartnerTaskHolder, PartnerTaskView {

    private String activityId;
    private PartnerTaskBean partnerTask;
    private PartnerTaskPresenter presenter;

    public static Intent createIntent(Context context, String activityId) {
        Intent intent = new Intent(context, PartnerTaskDetailsActivity.class);
        intent.putExtra("partner_activity_id", activityId);
        return intent;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.act_partner_task_details;
    }

    @Override
    protected void initData() {
        activityId = getIntent().getStringExtra("partner_activity_id");
        presenter = new PartnerTaskPresenter(this, getLifecycleTransformer(), lifecycle());
        presenter.loadTask(activityId);
    }

    @Override
    public PartnerTaskBean getPartnerTask() {
        return partnerTask;
    }

    @Override
    public void onPartnerTaskChanged(int mPartnerState) {
        presenter.loadTaskAt(activityId, mPartnerState);
    }

    @Override
    public void showTask(PartnerTaskBean bean) {
        showTaskPage(bean);
    }

    @Override
    public void showTaskAt(PartnerTaskBean bean, int position) {
        showTaskPage(bean);
    }

    @Override
    public void showTaskError(ApiException exception) {
        ToastUtil.show(exception.getMessage());
    }

    @Override
    public void showTaskErrorAt(ApiException exception) {
        ToastUtil.show(exception.getMessage());
    }

    @Override
    public void onLoadingChanged(boolean loading) {
        setLoading(loading);
    }

    private void showTaskPage(PartnerTaskBean bean) {
        if (bean == null || bean.partner_team_info == null || bean.partner_team_info.partner_activity_info == null) {
            ToastUtil.show(R.string.data_error);
            finish();
            return;
        }
        partnerTask = bean;
        PartnerTeamInfo teamInfo = bean.partner_team_info;
        setMiddleTitle(teamInfo.team_name);
        Fragment page = teamInfo.partner_activity_info.activity_status_id == 1
                ? new PartnerRecruitFragment() : new PartnerUnderwayFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_partner_task, page).commitAllowingStateLoss();
    }
}
