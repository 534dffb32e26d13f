/*
 * Shows a paged list of the members of one partner team and lets the user remind or encourage
 * members, open the activity's course source, or join the activity. getLaunchIntent stores a
 * PartnerTaskBean in the extras. initViews reads it back, builds the list, loading overlay,
 * presenter and adapter, then requests the first page. The presenter reports back through the
 * PartnerMembersView callbacks, such as showMembers, showInteractResult and showStatusMessage, and
 * the adapter's operation listener routes taps into onActionClick. Most methods read
 * taskBean.partner_team_info.partner_activity_info directly, so the activity expects a task bean
 * with team and activity info filled in.
 */
package com.rendalor.cn.module.partner.partnertask;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.model.bean.JoinPartnerBean;
import com.rendalor.cn.model.bean.PartnerInteractBean;
import com.rendalor.cn.model.bean.PartnerMembersBean;
import com.rendalor.cn.model.bean.PartnerTaskBean;
import com.rendalor.cn.model.bean.PartnerTeamInfo;
import com.rendalor.cn.module.course.session.SessionHelper;
import com.rendalor.cn.module.partner.PartnerMembersAdapter;
import com.rendalor.cn.module.partner.partnertask.contract.PartnerMembersPresenter;
import com.rendalor.cn.module.partner.partnertask.contract.PartnerMembersView;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.utils.AppPrefs;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.dialog.PartnerApplyDialog;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.dialog.YogaScaleDialog;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.rendalor.plugin.droidassist.PrivacyApiTransform;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Function：搭子任务 成员
 */
public class PartnerTaskMembersActivity extends TitleBarActivity implements PartnerMembersView, OnLoadmoreListener {
    /**
     * Holds every page received so far; showMembers appends to it and passes this same list to the
     * adapter, so the adapter always shows the whole list across pages.
     */
    private ArrayList<PartnerTeamInfo.PartnerMember> members = new ArrayList<>();

    private LoadingHelper loadingLayout;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private PartnerTaskBean taskBean;
    /**
     * Page to request next, starting at 1. It advances only after a non-empty page arrives, so an
     * error or retry asks for the same page again.
     */
    private int pageIndex = 1;
    private final int pageSize = 20;

    private PartnerMembersAdapter adapter;
    private Vibrator vibrator;//震动

    //Presenter
    private PartnerMembersPresenter presenter;

    /**
     * Stores the task bean under "partner_task_bean", the key readIntentData reads back.
     */
    public static Intent getLaunchIntent(Context context, PartnerTaskBean taskBean) {
        Intent intent = new Intent(context, PartnerTaskMembersActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("partner_task_bean", taskBean);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public int getContentLayout() {
        return R.layout.act_partner_today_complete;
    }

    /**
     * The order matters: readIntentData must fill taskBean before setupRecyclerView reads it, the
     * adapter must exist before bindAdapterListener, and loadMembers needs the presenter created
     * in setupRecyclerView.
     */
    @Override
    public void initViews() {
        readIntentData();
        setupRecyclerView();
        bindAdapterListener();
        loadMembers();
    }

    /**
     * taskBean stays null when the intent has no extras.
     */
    private void readIntentData() {
        if (getIntent().getExtras() != null) {
            taskBean = (PartnerTaskBean) getIntent().getExtras().getSerializable("partner_task_bean");
        }
    }

    private void setupRecyclerView() {
        recyclerView = findViewById(R.id.recycler_view);
        refreshLayout = findViewById(R.id.smart_refresh_layout);
        // Pull-to-refresh is turned off, so only scrolling to the bottom (onLoadmore) fetches more
        // rows.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadmoreListener(this);
        // Whenever the base check reports a logged-in user, this override shows the loading state
        // and reloads the current page; it returns true either way.
        loadingLayout = new LoadingHelper(this, R.id.rl_root_layout) {

            @Override
            public boolean isUserLoggedIn() {
                if (super.isUserLoggedIn() && loadingLayout != null) {
                    loadingLayout.showLoading();
                    loadMembers();
                }
                return true;
            }
        };

        presenter = new PartnerMembersPresenter(this, this.getLifecycleTransformer(), this.lifecycle());

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The captain's uid goes to the adapter. It is "" when the task, team or captain is
        // missing, and the title is set only when the captain is present.
        String uid;
        if (taskBean != null && taskBean.partner_team_info != null && taskBean.partner_team_info.partner_captain != null) {
            uid = taskBean.partner_team_info.partner_captain.uid;
            setMiddleTitle(taskBean.partner_team_info.team_name);
        } else {
            uid = "";
        }
        // isCaptain is true only when the activity's team_type equals 1; the adapter takes it as
        // its third argument.
        boolean isCaptain = false;
        if (taskBean != null && taskBean.partner_team_info != null && taskBean.partner_team_info.partner_activity_info != null && taskBean.partner_team_info.partner_activity_info.team_type == 1) {
            isCaptain = true;
        }
        recyclerView.setAdapter(adapter = new PartnerMembersAdapter(context, uid, isCaptain));
        // The Vibrator comes from PrivacyApiTransform.getSystemService together with a call-site
        // string; it may be null, which is why onActionClick checks it.
        vibrator = (Vibrator) PrivacyApiTransform.getSystemService("com.rendalor.cn.module.partner.partnertask.PartnerTaskMembersActivity.initView()",
                this, "vibrator");
    }

    private void bindAdapterListener() {
        adapter.setOperationListener(this::onActionClick);
    }

    /**
     * 操作成员
     */
    private void onActionClick(int user_id, int type, HttpParams params) {
        // Every adapter action first vibrates for 200 ms when the device has a vibrator.
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(200);
        }
        switch (type) {
            // Type -2 opens the source detail only when the source id and activity id are
            // non-empty and the first source entry has series type 1 or 2; otherwise the tap does
            // nothing.
            case -2:
                if (!TextUtils.isEmpty(taskBean.partner_team_info.partner_activity_info.activity_source_id)
                        && !TextUtils.isEmpty(taskBean.partner_team_info.partner_activity_info.id)
                        && taskBean.partner_team_info.partner_activity_info.activity_source_info != null
                        && taskBean.partner_team_info.partner_activity_info.activity_source_info.size() > 0
                        && (taskBean.partner_team_info.partner_activity_info.activity_source_info.get(0).source_series_type == 1
                        || taskBean.partner_team_info.partner_activity_info.activity_source_info.get(0).source_series_type == 2)) {
                    ActivityRouter.openSourceDetail(context, taskBean.partner_team_info.partner_activity_info.activity_source_id,
                            taskBean.partner_team_info.partner_activity_info.activity_source_info.get(0).source_series_type,
                            taskBean.partner_team_info.partner_activity_info.id, 0, false, null);
                }
                break;
            case -1://去参加
                // checkJoinPermission shows its own dialog and returns false when the user may not
                // join, so the presenter is called only when every check passes.
                if (checkJoinPermission()) {
                    presenter.sendPartnerMessage(taskBean.partner_team_info.partner_activity_info.id, true);
                }
                break;
            // Types 1 to 3 add activity_id and team_id to the params the adapter supplied before
            // sending; showInteractResult uses the same type codes.
            case 1:
            case 2:
            case 3:
                params.put("activity_id", taskBean.partner_team_info.partner_activity_info.id);
                params.put("team_id", taskBean.partner_team_info.id);
                presenter.sendInteract(user_id, params);
                break;
        }
    }

    /**
     * Always requests the current pageIndex with a fixed size of 20. The first load, load-more,
     * the login retry and the empty-view button all come through here.
     */
    private void loadMembers() {
        presenter.loadMembers(taskBean.partner_team_info.partner_activity_info.id, pageIndex, pageSize);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        loadMembers();
    }

    @Override
    public void showMembers(PartnerMembersBean bean) {
        // For example, a first page of 20 rows shows them and moves pageIndex to 2. If the next
        // page is empty, load-more is closed but no empty view appears, because pageIndex is no
        // longer 1. If the very first page is empty, the empty view shows and load-more is closed.
        List<PartnerTeamInfo.PartnerMember> lists = bean.member_list;
        // Stops the load-more spinner before any branching, so it stops whether or not rows came
        // back.
        refreshLayout.finishLoadmore();
        if (lists.size() > 0) {
            members.addAll(lists);
            adapter.setMembers(members);
            adapter.notifyDataSetChanged();

        } else {
            if (pageIndex == 1) {
                showEmptyView();
            }
        }

        if (lists.size() == 0) {
            refreshLayout.setLoadmoreFinished(true);
        } else {
            pageIndex++;

        }
    }

    @Override
    public void showMembersError(ApiException e) {
        // Only stops the spinner and shows the message; pageIndex is left as is, so the next
        // load-more retries the same page.
        refreshLayout.finishLoadmore();
        ToastUtil.show(e.getMessage());

    }

    @Override
    public void showInteractResult(int position, PartnerInteractBean bean) {
        // position indexes the adapter's list and is checked against its size. The returned type
        // chooses which flag is set to 1, and the matching counter is replaced by the server's
        // num. Any other type leaves the row as it was, but the list is still redrawn.
        setLoading(false);
        List<PartnerTeamInfo.PartnerMember> lists = adapter.getMembers();
        if (lists.size() > position) {
            switch (bean.user_interact_data.type) {
                case 1://提醒加入
                    lists.get(position).is_reminded_join = 1;
                    lists.get(position).join_remind_times = bean.user_interact_data.num;
                    break;
                case 2://鼓励
                    lists.get(position).is_encouraged_today = 1;
                    lists.get(position).encourage_times_today = bean.user_interact_data.num;
                    break;
                case 3://提醒练习
                    lists.get(position).is_reminded_practice_today = 1;
                    lists.get(position).practice_remind_times_today = bean.user_interact_data.num;
                    break;
            }
            adapter.notifyDataSetChanged();
        } else {
            ToastUtil.show(R.string.data_error);
        }
    }

    @Override
    public void showInteractError(ApiException e) {
        ToastUtil.show(e.getMessage());
    }

    @Override
    public void setLoading(boolean loading) {
        // Hands the flag to the title-bar base class's setLoadingVisible.
        setLoadingVisible(loading);
    }

    @Override
    public void showStatusMessage(String memberTicket, boolean isTrial) {
        // Chooses one of three dialogs. If the user is not yet in the team (status 0) and the
        // activity needs an application, it shows an application dialog. Otherwise it shows a
        // trial confirmation when isTrial is set, or a scale dialog of type 10. Any exception,
        // such as a missing field or an empty source list, is only printed, and then no dialog
        // appears.
        try {
            if (taskBean.partner_team_info.user_team_status_id == 0 && taskBean.partner_team_info.partner_activity_info.need_apply == 1) {//有申请入群
                PartnerApplyDialog exitDialog = new PartnerApplyDialog.Builder(context)
                        .setTitle(getString(R.string.cn_partner_notice_fragment_apply_dialog_apply_title))
                        .setCancelText(getString(R.string.cancel))
                        .setConfirmText(getString(R.string.cn_partner_notice_fragment_apply_dialog_apply))
                        .setConfirmListener(new PartnerApplyDialog.ConfirmListener() {
                            @Override
                            public void onClick(String content) {
                                // The application sends partner_team_id, partner_activity_id and
                                // the text the user entered to applyToJoin; showMessage or
                                // showApplyError reports the outcome.
                                HttpParams httpParams = new HttpParams();
                                httpParams.put("partner_team_id", taskBean.partner_team_info.id);
                                httpParams.put("partner_activity_id", taskBean.partner_team_info.partner_activity_info.id);
                                httpParams.put("apply_content", content);
                                presenter.applyToJoin(httpParams);
                            }

                        }).build();
                // The window can be null, so the animation is applied only when one exists. The
                // dialog cannot be dismissed by an outside touch or by the back key.
                if (exitDialog.getWindow() != null) {
                    exitDialog.getWindow().setWindowAnimations(R.style.Animation_Dialog_Primary);
                }
                exitDialog.setCanceledOnTouchOutside(false);
                exitDialog.setCancelable(false);
                exitDialog.show();
            } else {
                if (isTrial) {
                    // The trial message is filled from the first source entry's name, the
                    // activity's day count, and the start time formatted as month and day by
                    // CommonUtil.
                    String activity_source_name = taskBean.partner_team_info.partner_activity_info.activity_source_info.get(0).source_name;
                    String activity_number = taskBean.partner_team_info.partner_activity_info.activity_day;
                    String activity_start_time = CommonUtil.formatDateToMonthDay(taskBean.partner_team_info.partner_activity_info.activity_start_time);
                    YogaCommonDialog.newBuilder(context)
                            .setMessage(String.format(getString(R.string.partner_next_join), activity_source_name, activity_number, activity_start_time))
                            .setCancelText(getString(R.string.cancel))
                            .setSubmitText(getString(R.string.confirm))
                            .setSubmitListener(new YogaCommonDialog.SubmitListener() {
                                @Override
                                public void onClick() {
                                    presenter.joinPartner(taskBean.partner_team_info.partner_activity_info.id);
                                }
                            }).build().show();

                } else {
                    YogaScaleDialog.create(context)
                            .setType(10).setConfirmListener(new YogaScaleDialog.ConfirmListener() {
                        @Override
                        public void onClick() {
                            presenter.joinPartner(taskBean.partner_team_info.partner_activity_info.id);
                        }
                    }).build().show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showErrors(ApiException e, ArrayList<CharSequence> tips) {
        // Without tips the error shows as a toast; with tips they are listed in a scale dialog of
        // type 12.
        if (tips == null) {
            ToastUtil.show(e.getMessage());
        } else {
            YogaScaleDialog.create(context).setType(12).setContentList(tips).build().show();

        }
    }

    @Override
    public void showMessage(String message) {
        // The message argument is ignored, and the fixed apply-success string is always shown.
        ToastUtil.show(R.string.cn_partner_team_info_apply_success);
    }

    @Override
    public void showApplyError(ApiException e) {
        ToastUtil.show(e.getMessage());
    }

    @Override
    public void showJoinResult(JoinPartnerBean bean) {
        try {
            // Only when the team's team_type is 1, it writes true through
            // AppPrefs.putBooleanInFile with "go_with" and the team's groupid. Nothing else on
            // screen changes after joining.
            if (taskBean.partner_team_info.team_type == 1) {//结伴者
                AppPrefs.putBooleanInFile(context, "go_with", taskBean.partner_team_info.groupid, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showJoinError(ApiException e) {
        ToastUtil.show(e.getMessage());

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        // Shows or hides the overlay owned by loadingLayout.
        if (isLoading) {
            loadingLayout.showLoading();
        } else {
            loadingLayout.hideLoading();
        }
    }

    @Override
    public void onError2(ApiException e) {
        // error_type 0 leads to the same empty view as an empty first page; any other type shows
        // the network-empty state with the error message.
        if (e.getError_type() == 0) {
            showEmptyView();
        } else {
            loadingLayout.showEmptyNetwork(e.getMessage());
        }
    }

    /**
     * 权限检测
     */
    private boolean checkJoinPermission() {
        //检查权限
        String privilegeDialogMessage = CommonUtil.getPrivilegeDialogMessage(context, 4);
        // A non-empty privilege message for code 4 blocks joining. The dialog offers the
        // growth-value page, with android_is_out=0 appended to its URL, and the method returns
        // false.
        if (!TextUtils.isEmpty(privilegeDialogMessage)) {
            YogaCommonDialog.newBuilder(context)
                    .setMessage(privilegeDialogMessage)
                    .setCancelText(getString(R.string.cancel))
                    .setSubmitText(getString(R.string.cn_look_grow_strategy_txt)).setSubmitListener(new YogaCommonDialog.SubmitListener() {
                @Override
                public void onClick() {
                    String path = CommonUtil.appendUrlParams(ApiUrls.getGrowthValueUrl(), 1) + "&android_is_out=0";
                    ActivityRouter.openWebBrowser(context, path, false, getString(R.string.cn_my_level), 0, 0, false);
                }
            }).build().show();
            return false;
        } else {
            // For a series-type-2 source, joining is blocked only when the user has no KOL
            // duration and the source's purchase_permission is not 1; the dialog opens that
            // source's purchase page. When this check passes, the member-level check below is
            // skipped.
            if (taskBean.partner_team_info.partner_activity_info.activity_source_info != null
                    && taskBean.partner_team_info.partner_activity_info.activity_source_info.size() > 0
                    && taskBean.partner_team_info.partner_activity_info.activity_source_info.get(0).source_series_type == 2) {
                if (!UserUtil.hasKolDuration() && taskBean.partner_team_info.partner_activity_info.activity_source_info.get(0).purchase_permission != 1) {

                    YogaCommonDialog dialog = YogaCommonDialog.newBuilder(context)
                            .setTitle(getString(R.string.not_buy_course))
                            .setMessage(getString(R.string.not_buy_course_msg))
                            .setCancelText(getString(R.string.cancel))
                            .setSubmitText(getString(R.string.to_buy))
                            .setSubmitListener(new YogaCommonDialog.SubmitListener() {
                                @Override
                                public void onClick() {
                                    String sourceId = taskBean.partner_team_info.partner_activity_info.activity_source_info.get(0).source_id;
                                    ActivityRouter.openSourceDetail(context,
                                            sourceId, 2,
                                            "", 0, false, null);
                                }
                            }).build();
                    dialog.show();
                    return false;
                }
            } else if (!SessionHelper.isCurrentIdInList(taskBean.partner_team_info.partner_activity_info.member_level_array)) {
                if (MemberManager.getInstance().isPaused()) {
                    YogaCommonDialog.newBuilder(context).setMessage(getString(R.string.recover_vip_dialog_msg_2)).setCancelText(getString(R.string.cancel)).setSubmitText(getString(R.string.recover)).setSubmitListener(new YogaCommonDialog.SubmitListener() {
                        @Override
                        public void onClick() {
                            ActivityRouter.openVipCenterAfterLogin(context, 9, 0, 0, false, 0);
                        }
                    }).build().show();
                } else {
                    String msg = (MemberManager.getInstance().isVip() && !MemberManager.getInstance().isSuperVip())
                            ? getString(R.string.cn_partner_create_svip_plan) : getString(R.string.cn_partner_create_vip_plan);

                    YogaCommonDialog dialog = YogaCommonDialog.newBuilder(context).setMessage(msg).setSubmitText(getString(R.string.partner_team_info_txt11)).setSubmitListener(new YogaCommonDialog.SubmitListener() {
                        @Override
                        public void onClick() {
                            VipSourceUtil.getInstance().recordSource(30042, "");
                            ActivityRouter.openVipCenterAfterLogin(context, 9, 0, 0, false, 1);
                        }
                    }).build();
                    dialog.show();
                }
                return false;
            }
        }

        // Reached only when no blocking dialog was shown.
        return true;
    }

    private void showEmptyView() {
        // The extra button retries loadMembers with the current pageIndex.
        loadingLayout.showEmptyNetworkFull(R.drawable.img_no_user, getString(R.string.service_error), "", getString(R.string.create_team), new LoadingHelper.ExtraClickListener() {
            @Override
            public void onExtraClick() {
                loadMembers();
            }
        });
    }

}
