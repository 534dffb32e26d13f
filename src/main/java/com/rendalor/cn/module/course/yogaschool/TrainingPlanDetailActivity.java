/*
 * Shows the lesson list of one training plan, picked by a session id and a program id from the
 * launching Intent, and routes taps on it to the player screen, a locked-day notice, a membership
 * prompt or a WeChat mini program. initData reads the ids, builds the adapter and presenter and
 * posts one user-action log. onResume asks the presenter for the plan, and the presenter answers
 * through showPlanDetail, onLoadingChanged or onError2. A complete response is kept in planDetail.
 * The adapter callbacks onItemClick, onButtonClick and onVipRequired read it later.
 */
package com.rendalor.cn.module.course.yogaschool;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.SchoolSessionInfo;
import com.rendalor.cn.model.bean.TrainingPlanDetailBean;
import com.rendalor.cn.model.bean.TrainingToPlayBean;
import com.rendalor.cn.model.bean.YogaPlanDetailData;
import com.rendalor.cn.model.bean.YogaSchoolDetailResultBean;
import com.rendalor.cn.module.course.yogaschool.trainingplan.TrainingPlanPresenter;
import com.rendalor.cn.module.course.yogaschool.trainingplan.TrainingPlanView;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.dialog.YogaScaleDialog;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.model.HttpParams;

/**
 * 小饭卡课表
 */
public class TrainingPlanDetailActivity extends TitleBarActivity implements YogaSchoolPlanDetailAdapter.PlanDetailCallback, TrainingPlanView {

    private RecyclerView recyclerView;
    private LoadingHelper loadingLayout;
    /**
     * Both ids come from Intent extras and stay null when an extra is absent; every load and log
     * request below sends them as they are.
     */
    private String sessionId;
    private String programId;
    /**
     * Holds the last response that passed the checks in showPlanDetail; a later incomplete
     * response does not replace it.
     */
    private TrainingPlanDetailBean planDetail;
    private YogaSchoolPlanDetailAdapter adapter;
    private TrainingPlanPresenter presenter;

    /**
     * The extra keys written here must match the ones read in initData, or the screen loads with
     * null ids.
     */
    public static Intent newIntent(Context context, String sessionId, String o2ProgramId) {
        Intent intent = new Intent(context, TrainingPlanDetailActivity.class);
        intent.putExtra("o2_session_id", sessionId);
        intent.putExtra("program_id", o2ProgramId);
        return intent;
    }

    @Override
    public int getContentLayout() {
        return R.layout.act_training_plan_detail;
    }

    @Override
    public void initViews() {
        recyclerView = findViewById(R.id.rv_plan_detail);
        // When the base helper reports a logged-in user and both ids are non-empty, this override
        // shows the loading state and reloads the plan; it returns true in every case. It uses
        // presenter, which is only assigned in initData.
        loadingLayout = new LoadingHelper(this,R.id.rl_root_layout) {
            @Override
            public boolean isUserLoggedIn() {
                if (loadingLayout != null && super.isUserLoggedIn()) {
                    if (!TextUtils.isEmpty(sessionId) && !TextUtils.isEmpty(programId)) {
                        loadingLayout.showLoading();
                        presenter.loadPlanDetail(sessionId, programId);
                    }
                }
                return true;
            }
        };
    }

    @Override
    protected void initData() {
        // The ids are read before the adapter is built, because the adapter receives the program
        // id converted to an int.
        if (getIntent() != null) {
            sessionId = getIntent().getStringExtra("o2_session_id");
            programId = getIntent().getStringExtra("program_id");
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new YogaSchoolPlanDetailAdapter(CommonUtil.parseIntSafe(programId), this);
        recyclerView.setAdapter(adapter);
        presenter = new TrainingPlanPresenter(this,getLifecycleTransformer(),lifecycle());
        getPageSource();
    }

    /**
     * Posts a user-action log with the plan's session id as the object id. It runs once per
     * initData, not on every resume.
     */
    private void getPageSource() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("type", 105);
        httpParams.put("objId", sessionId);
        YogaHttpCommonRequest.postUserActionLog(httpParams);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from the player or the VIP center shows fresh
        // unlock and progress data.
        presenter.loadPlanDetail(sessionId, programId);
        AnalyticsUtil.trackPageViewLegacy("321", "");
    }

    /**
     * Needs a validated planDetail: it reads the nested session name for the title, then hands the
     * whole bean to the adapter.
     */
    private void getSearchGroups() {
        setMiddleTitle(planDetail.partner_info.o2_session_info.session_name);
        adapter.setPlanDetail(planDetail);
    }

    @Override
    public void onItemClick(Object item, int position) {
        // The adapter must pass a YogaPlanDetailData as item, since handlePlanItemClick casts it
        // without checking.
        if (planDetail != null && adapter.getItemCount() > 0) {
            handlePlanItemClick((YogaPlanDetailData)item);
        }
    }

    /**
     * 处理小饭卡课表详情，Item的点击事件
     *
     * @param data
     */
    private void handlePlanItemClick(YogaPlanDetailData data) {
        if (data != null && planDetail != null && adapter != null && adapter.getItemCount() > 0) {
            // isUnlockAll overrides the day limit below, so every lesson becomes playable.
            boolean allowPlay = planDetail.isUnlockAll();
            //允许试用或是付费用户,直接播放,否则提示需要购买
            if (data.position >= planDetail.partner_info.o2_session_info.pass_days && !allowPlay) {
                showNotPracticeDialog();
            } else {
                tryPlayPlan(data);
            }
        }
    }

    private void tryPlayPlan(YogaPlanDetailData data) {
        if (data != null && planDetail != null && adapter != null && adapter.getItemCount() > 0) {
            if (data.isMeditation()) {
                launchTrainingSession(data);
            } else {
                launchTrainingSession(data);
            }
        }
    }


    /**
     * 启动小饭卡训练页面
     *
     * @param planDetailData 课表详情接口返回data
     */
    private void launchTrainingSession(YogaPlanDetailData planDetailData) {
        // Copies plan-wide fields and this lesson's fields into a TrainingToPlayBean. It also
        // builds a YogaSchoolDetailResultBean from the session info, and both go to
        // TrainingSessionDetailActivity.
        if (planDetailData != null && planDetail != null && adapter != null && adapter.getItemCount() > 0) {
            String title = planDetailData.title;
            String highQualityClasses = planDetailData.stream_media_cn;
            TrainingToPlayBean trainingToPlayBean = new TrainingToPlayBean();
            trainingToPlayBean.linkTitle = title;
            trainingToPlayBean.linkContent = highQualityClasses;
            trainingToPlayBean.playType = 5;
            //课表
            trainingToPlayBean.planData = planDetail.detail_info;
            //具体某一节课程的 信息
            trainingToPlayBean.planDetailData = planDetailData;
            trainingToPlayBean.courseType = 4;
            // o2SessionId is the plan's session id parsed from the extra, while sessionId two
            // lines below is the tapped lesson's own id turned into text.
            trainingToPlayBean.o2SessionId = CommonUtil.parseIntSafe(sessionId);
            trainingToPlayBean.miniAppQr = planDetail.partner_info.o2_session_info.share_url;
            trainingToPlayBean.programId = programId;
            trainingToPlayBean.during = planDetailData.display_duration;
            trainingToPlayBean.sessionId = planDetailData.sessionId + "";
            trainingToPlayBean.wx_applet_clock_in = planDetail.wx_applet_clock_in;
            trainingToPlayBean.wx_applet_clock_in_url = planDetail.wx_applet_clock_in_url;
            trainingToPlayBean.wx_applet_rank_url = planDetail.wx_applet_rank_url;
            trainingToPlayBean.title = planDetail.partner_info.o2_session_info.session_name;
            // Tablets get the pad artwork and phones get the phone artwork; only one of the two is
            // passed on.
            if (isTablet()) {
                trainingToPlayBean.img = planDetail.partner_info.o2_session_info.image_pad;
            } else {
                trainingToPlayBean.img = planDetail.partner_info.o2_session_info.image_phone;
            }
            //構造义  YogaSchoolDetailResultBean
            YogaSchoolDetailResultBean infoBean = new YogaSchoolDetailResultBean();
            SchoolSessionInfo schoolSessionInfo = planDetail.partner_info.o2_session_info;
            infoBean.setSession_type(schoolSessionInfo.session_type);
            infoBean.session_start_time = schoolSessionInfo.session_start_time;
            infoBean.user_enroll_status = schoolSessionInfo.user_enroll_status;
            infoBean.rebate_info = schoolSessionInfo.rebate_info;
            infoBean.action_price = schoolSessionInfo.action_price;
            infoBean.coach_name = schoolSessionInfo.coach_name;
            infoBean.action_effect = schoolSessionInfo.action_effect;
            infoBean.action_times = schoolSessionInfo.action_times;
            infoBean.session_name = schoolSessionInfo.session_name;
            infoBean.id = schoolSessionInfo.id;
            infoBean.share_url = schoolSessionInfo.share_url;
            // The pay-share image takes priority when a pay share exists with a non-empty image;
            // otherwise the session's default image is used.
            if (schoolSessionInfo.getPayShare() != null && !TextUtils.isEmpty(schoolSessionInfo.getPayShare().share_image)) {
                infoBean.image = schoolSessionInfo.getPayShare().share_image;
            } else {
                infoBean.image = schoolSessionInfo.image;
            }
            trainingToPlayBean.o2CategoryId = schoolSessionInfo.category_id;
            startActivity(TrainingSessionDetailActivity.newIntent(context, trainingToPlayBean, infoBean));
        }
    }

    /**
     * 显示不能练习弹框
     */
    private void showNotPracticeDialog() {
        YogaCommonDialog dialog = new YogaCommonDialog.CommonDialogBuilder(this)
                .setMessage(getString(R.string.cn_kol_plan_can_not_practice_text))
                .setButtonStyle(1)
                .setSingleButtonText(getString(R.string.guide_bt_text))
                .build();
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void onVipRequired() {
        // A paused membership gets a recover dialog, and anyone else gets the purchase dialog.
        // Both open the VIP center with the program id and differ only in the last argument, 0 or
        // 1.
        if (MemberManager.getInstance().isPaused()) {
            YogaCommonDialog.newBuilder(this)
                    .setMessage(getString(R.string.recover_vip_dialog_msg_2))
                    .setNegativeButtonText(getString(R.string.cancel))
                    .setPositiveButtonText(getString(R.string.recover))
                    .setOnSubmitListener(new YogaCommonDialog.SubmitListener() {
                        @Override
                        public void onClick() {
                            ActivityRouter.openVipCenterAfterLogin(context, 20, CommonUtil.parseIntSafe(programId), 0, false, 0);
                        }
                    })
                    .build().show();
        } else {
            YogaScaleDialog.create(context)
                    .setType(8)
                    .setConfirmListener(new YogaScaleDialog.ConfirmListener() {
                        @Override
                        public void onClick() {
                            ActivityRouter.openVipCenterAfterLogin(context, 20, CommonUtil.parseIntSafe(programId), 0, false, 1);
                        }
                    }).build().show();
        }
    }

    @Override
    public void onButtonClick(String text) {
        // Matches the tapped button's label against string resources, so the adapter's button text
        // must equal these strings exactly.
        if (getString(R.string.session_state_dwn).equals(text)) {
            //跳转最新解锁课程处
            boolean isOpen = planDetail.partner_info.o2_session_info.pass_days > planDetail.partner_info.partner_team.program_session_count;
            if (isOpen) {
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(1, 0);
            } else {
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(planDetail.partner_info.o2_session_info.pass_days, 0);
            }
        } else if (getString(R.string.check_rank).equals(text)) {
            launchMiniProgram(1);
        } else if (getString(R.string.to_wx_applet_sign).equals(text)) {
            launchMiniProgram(0);
        }
    }

    /**
     * Type 0 opens the clock-in page and type 1 opens the ranking page; any other type sends the
     * request with no path set.
     */
    private void launchMiniProgram(int type) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID";
        if (type == 0) {
            //签到
            req.path = planDetail.wx_applet_clock_in_url;
        } else if (type == 1) {
            //排名
            if (!TextUtils.isEmpty(planDetail.wx_applet_rank_url)) {
                req.path = planDetail.wx_applet_rank_url;
            }else{
                // Fallback when the response has no rank URL; for session id 88 the path becomes
                // session/sessionRank/sessionRank?session_id=88.
                req.path = "session/sessionRank/sessionRank?session_id=" + sessionId;//路径
            }
        }
        // Taken from the app so that all mini-program launches target the same build type.
        req.miniprogramType = YogaApp.getYoga().getMiniProgramType();// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    @Override
    public void showPlanDetail(TrainingPlanDetailBean planDetail) {
        // Any missing nested part shows the network empty state and returns without touching
        // planDetail, so click handlers keep working on the previous complete data.
        if (planDetail == null || planDetail.partner_info == null
                || planDetail.partner_info.o2_session_info == null
                || planDetail.partner_info.partner_team == null
                || planDetail.detail_info == null
                || planDetail.detail_info.subSessions == null) {
            loadingLayout.showEmptyNetworkDefault();
            return;
        }
        // planDetail stays null until the first complete response, and the click handlers check it
        // before use. onButtonClick and launchMiniProgram do not check it, so they depend on the
        // adapter only offering actions after setPlanDetail.
        this.planDetail = planDetail;
        getSearchGroups();
    }

    @Override
    public void setLoading(boolean enable) {
        // Toggles the title-bar activity's own loading indicator, which is separate from the
        // LoadingHelper overlay driven by onLoadingChanged.
        setLoadingVisible(enable);
    }

    @Override
    public void onLoadingChanged(boolean enable) {
        if (enable) {
            loadingLayout.showLoading();
        } else {
            loadingLayout.hideLoading();
        }
    }

    @Override
    public void onError2(ApiException exception) {
        // The exception's message is shown in the empty state.
        loadingLayout.showEmptyNetwork(exception.getMessage());
    }
}
