/*
 * Shows the detail page for one action. It reads an id and a source type from the launching
 * Intent, fetches the detail from one of two endpoints chosen by that type, and renders the result
 * into a header video player, text fields, a member link row and an extension list. detailBean
 * holds the last successful response and is shared by showDetail, the click handler and
 * collectAction; it stays null until the first fetch succeeds. toggleFullScreen moves the player
 * between the header frame and a full-screen container, and isFullScreen records where it is.
 * sourceType selects the endpoint, the analytics codes and the collect type.
 */
package com.rendalor.cn.module.course.action;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.analytics.PageActionTracker;
import com.rendalor.cn.components.onekeyshare.OneKeyShareDialog;
import com.rendalor.cn.components.onekeyshare.ShareHelper;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.model.bean.ActionDetailBean;
import com.rendalor.cn.model.bean.SharePlatform;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.module.course.session.SessionHelper;
import com.rendalor.cn.user.YogaJumpHelper;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.dialog.YogaScaleDialog;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.rendalor.h2.widget.AlphaOnOffsetChangedListener;
import com.rendalor.h2.widget.CoachVideoView;
import com.rendalor.h2.widget.Toolbar;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;

import java.util.List;

/**
 * 动作详情页面
 */
public class ActionDetailsActivity extends BasicActivity implements ViewClickHelper.ClickCallback<View> {

    /**
     * Header frame that holds coachVideoView outside full screen; toggleFullScreen re-inserts the
     * player at index 0 so it sits beneath the frame's other children.
     */
    private FrameLayout flHead;
    private CoachVideoView coachVideoView;
    /**
     * Holds the player only while in full screen.
     */
    private FrameLayout videoContainer;
    private ImageView ivBack;
    private TextView tvChannelName;
    private TextView tvSanskritName;
    private TextView tvLevel;
    private TextView tvLevelExtra;
    private TextView tvEffect;
    private TextView tvPlace;
    private RelativeLayout linkContainer;
    private TextView tvLinkName;
    private TextView tvVip;
    private TextView tvCheck;
    private ImageView ivShare;
    private ImageView ivCollect;
    private Toolbar toolbar;
    private ConstraintLayout clMatch;
    private CollapsingToolbarLayout collapsingToolbar;
    private AppBarLayout appBarLayout;
    private RecyclerView recyclerView;
    
    private LoadingHelper loadingHelper;
    private ActionDetailAdapter adapter;
    private String actionId;
    /**
     * True while the player sits in videoContainer; only toggleFullScreen flips it.
     */
    private boolean isFullScreen;
    /**
     * Null until loadDetail's request succeeds, so the share, collect and check paths test it
     * before use.
     */
    private ActionDetailBean detailBean;
    /**
     * 1：动作库、2：动作序列
     */
    private int sourceType = 1;

    /**
     * The extra keys "actionid" and "type" must match the ones loadDetail reads back; type 1
     * selects the library endpoint and any other value selects the series endpoint.
     */
    public static Intent newIntent(Context context, String actionId, int type) {
        Intent intent = new Intent(context, ActionDetailsActivity.class);
        intent.putExtra("actionid", actionId);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: findViews fills the fields, and initViews creates the adapter and
        // loadingHelper that loadDetail dereferences right away.
        setContentView(R.layout.act_action_details);
        findViews();
        initViews();
        loadDetail();
        setClickListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this page records the source again.
        VipSourceUtil.getInstance().recordSource(30041, "");
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // The player is initialised before any cover, path or listener is set on it.
        coachVideoView.initPlayer();
        // The toolbar's alpha follows the collapsing offset, with tinting turned off.
        appBarLayout.addOnOffsetChangedListener(new AlphaOnOffsetChangedListener(toolbar, collapsingToolbar).setTintEnabled(false));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ActionDetailAdapter();
        recyclerView.setAdapter(adapter);
        // Retry hook: when the base login check passes, it shows loading again and refetches the
        // detail, and it always reports true. The field is read inside the override, hence the
        // null check while construction is still in progress.
        loadingHelper = new LoadingHelper(this, R.id.cl_main) {
            @Override
            public boolean isUserLoggedIn() {
                if (super.isUserLoggedIn() && loadingHelper != null) {
                    loadingHelper.showLoading();
                    loadDetail();
                }
                return true;
            }
        };
    }

    /**
     * 获取详情数据
     */
    private void loadDetail() {
        // The extras are re-read on every call, including retries; a missing type falls back to 1.
        if (getIntent() != null) {
            actionId = getIntent().getStringExtra("actionid");
            sourceType = getIntent().getIntExtra("type", 1);
        }
        adapter.setPageSource(CommonUtil.parseIntSafe(actionId));
        // The page view is tracked before the empty-id check, so a launch without an id still logs
        // a view.
        if (sourceType == 1) {
            AnalyticsUtil.trackPageViewLegacy("183", actionId);
        } else {
            AnalyticsUtil.trackPageViewLegacy("184", actionId);
        }
        // A null or empty id shows the network-empty state and sends no request.
        if (TextUtils.isEmpty(actionId)) {
            loadingHelper.showEmptyNetworkDefault();
            return;
        }
        loadingHelper.showLoading();
        HttpParams httpParams = new HttpParams();
        //动作id
        httpParams.put("action_library_id", actionId);
        // Type 1 uses the action endpoint and any other type uses the series endpoint; both send
        // the id as action_library_id.
        String apiPath = "action_library/action/detail";
        if (sourceType != 1) {
            apiPath = "action_library/action_series/detail";
        }
        YogaHttp.get(apiPath).baseUrl(ApiUrls.getApiUrl())
                .params(httpParams)
                .generateObservable(ActionDetailBean.class)
                .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
                .subscribe(new ApiObserver<ActionDetailBean>() {
                    @Override
                    public void onNext(ActionDetailBean bean) {
                        onDetailLoaded(bean);
                    }

                    // Hides loading first, then stores the bean and renders it, so showDetail
                    // always reads the fresh response.
                    public void onDetailLoaded(ActionDetailBean bean) {
                        if (loadingHelper != null) {
                            loadingHelper.hideLoading();
                        }
                        detailBean = bean;
                        showDetail();
                    }

                    @Override
                    public void onError(YogaApiException throwable) {
                        if (loadingHelper != null) {
                            loadingHelper.showEmptyNetworkDefault();
                        }
                    }
                });

    }

    /**
     * 点击监听
     */
    private void setClickListeners() {
        // Share, collect, check and back taps all arrive in accept(View).
        ViewClickHelper.setClickAction(this, ivShare, ivCollect, tvCheck, ivBack);
        coachVideoView.setOnInteractiveListener(new CoachVideoView.OnInteractiveListener() {
            @Override
            public void onVideoStateChanged(boolean isPlay) {
                if (sourceType == 1) {
                    // Reads detailBean.video_url, so this relies on the detail having loaded
                    // before the play state changes.
                    PageActionTracker.recordAction("", CommonUtil.parseIntSafe(actionId), isPlay, 0, detailBean.video_url);
                } else {
                    PageActionTracker.recordAction("", CommonUtil.parseIntSafe(actionId), isPlay, 0, detailBean.video_url);
                }
            }

            @Override
            public void onFullScreenClick() {
                // The player's full-screen button and the back icon share the same toggle.
                toggleFullScreen();
            }

            @Override
            public void onCoverClick() {
                if (sourceType == 1) {
                    // Cover taps and play taps send different event numbers (228 and 229), each
                    // under 183 or 184 depending on sourceType.
                    AnalyticsUtil.trackClickGeneral("183", 228, CommonUtil.parseIntSafe(actionId), "", 0);
                } else {
                    AnalyticsUtil.trackClickGeneral("184", 228, CommonUtil.parseIntSafe(actionId), "", 0);
                }
            }

            @Override
            public void onPlayClick() {
                if (sourceType == 1) {
                    AnalyticsUtil.trackClickGeneral("183", 229, CommonUtil.parseIntSafe(actionId), "", 0);
                } else {
                    AnalyticsUtil.trackClickGeneral("184", 229, CommonUtil.parseIntSafe(actionId), "", 0);
                }
            }
        });
    }

    /**
     * 显示详情
     */
    private void showDetail() {
        toolbar.setTitle(detailBean.title);
        if (detailBean == null) {
            return;
        }
        // The isSw600 boolean resource chooses between the pad cover and the phone cover.
        if (getResources().getBoolean(R.bool.isSw600)) {
            coachVideoView.setCoverUrl(detailBean.image_pad);
        } else {
            coachVideoView.setCoverUrl(detailBean.image_phone);
        }
        // An empty video url disables play, but the path is still handed to the player.
        if (TextUtils.isEmpty(detailBean.video_url)) {
            coachVideoView.disablePlay();
        }
        coachVideoView.setVideoPath(detailBean.video_url);
        //收藏
        if (detailBean.is_collect) {
            ivCollect.setImageResource(R.drawable.icon_menu_collect_select);
        } else {
            ivCollect.setImageResource(R.drawable.icon_menu_collect_black);
        }
        //动作详情
        tvChannelName.setText(detailBean.title);
        //名
        tvSanskritName.setText(detailBean.sanskrit_title);
        //级别
        if (!TextUtils.isEmpty(detailBean.level_title)) {
            tvLevel.setText(detailBean.level_title);
            tvLevelExtra.setText(String.format("", detailBean.level_sub_title));
        } else if (!TextUtils.isEmpty(detailBean.level_sub_title)) {
            tvLevelExtra.setText(detailBean.level_sub_title);
        }
        //功效
        String balance = joinTitles(detailBean.effect_title);
        tvEffect.setText(balance);
        //部位
        String body = joinTitles(detailBean.place_title);
        tvPlace.setText(body);
        //会员更多
        if (detailBean.coach_concise != null && !TextUtils.isEmpty(detailBean.coach_concise.link_title)) {
            tvLinkName.setText(detailBean.coach_concise.link_title);
            linkContainer.setVisibility(View.VISIBLE);
            tvLinkName.setVisibility(View.VISIBLE);
            tvVip.setVisibility(View.VISIBLE);
            tvCheck.setVisibility(View.VISIBLE);
        } else {
            linkContainer.setVisibility(View.GONE);
            tvLinkName.setVisibility(View.GONE);
            tvVip.setVisibility(View.GONE);
            tvCheck.setVisibility(View.GONE);
        }
        //拓展列表
        List<Object> mDataList = ExtendItemBuilder.buildItems(detailBean.extend_desc, sourceType, false);
        if (mDataList != null) {
            if (mDataList.size() > 0) {
                adapter.setItems(mDataList);
            }
        }
    }

    /**
     * 切换全屏
     */
    private void toggleFullScreen() {
        // Leaving full screen: hides the back icon, moves the player back into the header at index
        // 0, requests portrait and notifies the player.
        if (isFullScreen) {
            //恢复
            ivBack.setVisibility(View.GONE);
            videoContainer.removeView(coachVideoView);
            clMatch.setBackgroundResource(R.color.cn_black_0_color);
            flHead.addView(coachVideoView, 0);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            coachVideoView.onExitFullScreen();
        } else {
            //全屏
            ivBack.setVisibility(View.VISIBLE);
            flHead.removeView(coachVideoView);
            clMatch.setBackgroundResource(R.color.cn_black_base_color);
            videoContainer.addView(coachVideoView);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // The flag flips only after the view has moved, and the player is then told the new state.
        isFullScreen = !isFullScreen;
        coachVideoView.setFullScreen(isFullScreen);
    }

    /**
     * Appends each title followed by "/" and then drops the final character. For example,
     * ["Hip","Back"] becomes "Hip/Back/" and then "Hip/Back"; an empty list gives "".
     */
    private String joinTitles(List<String> titles) {
        SpannableStringBuilder temp = new SpannableStringBuilder();
        for (String title : titles) {
            temp.append(title).append("/");
        }
        String result = temp.toString();
        if (!TextUtils.isEmpty(result)) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Window flags follow the orientation: landscape hides the status bar and portrait forces
        // it visible. The opposite flag is cleared first, so only one of the pair is ever set.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                //设置全屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                //取消全屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            default:
                break;
        }
    }

    @Override
    public void accept(View view) throws Exception {
        switch (view.getId()) {
            case R.id.iv_share:
                // Share is ignored until the detail has loaded. The share url gets tracking params
                // with 5, and onShareStart logs the chosen platform under 183 or 184.
                if (detailBean == null) {
                    return;
                }
                new OneKeyShareDialog(this, detailBean.title,
                        "经典瑜伽动作解析，练瑜伽，就来晨光健身@@@@", detailBean.image_phone,
                        ApiUrls.appendTrackParams(detailBean.share_url, 5), false) {
                    @Override
                    public void onShareStart(String typeCode) {
                        if (sourceType == 1) {
                            AnalyticsUtil.trackShare("183", actionId, typeCode);
                        } else {
                            AnalyticsUtil.trackShare("184", actionId, typeCode);
                        }
                    }
                }.showDialog();
                break;
            case R.id.iv_collect:
                // The collect tap is tracked before the login check, so taps from logged-out users
                // are counted too; the request is sent only when requireLoginWithCallback returns
                // true and the detail has loaded.
                if (sourceType == 1) {
                    AnalyticsUtil.trackClickGeneral("183", 224, CommonUtil.parseIntSafe(actionId), "", 0);
                } else {
                    AnalyticsUtil.trackClickGeneral("184", 224, CommonUtil.parseIntSafe(actionId), "", 0);
                }
                if (UserUtil.requireLoginWithCallback(context, null)) {
                    if (detailBean == null) {
                        return;
                    }
                    collectAction();
                }
                break;
            case R.id.tv_check:
                // Needs coach_concise. member_level_array decides whether the user jumps to the
                // link target or sees a type-8 dialog whose confirm opens the VIP center through
                // openLogin.
                if (detailBean == null || detailBean.coach_concise == null) {
                    return;
                }
                //判断当前用户等级是否满足要求
                boolean isUserVip = SessionHelper.isUserTypeIn(detailBean.coach_concise.member_level_array);
                if (isUserVip) {
                    // The jump target is copied field by field from coach_concise, and
                    // YogaJumpHelper.init runs before the jump.
                    YogaJumpBean jumpBean = new YogaJumpBean();
                    jumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
                    jumpBean.mYogaJumpContent.mYogaJumpContentId = detailBean.coach_concise.link_id;
                    jumpBean.mYogaJumpContent.mYogaJumpContentLink = detailBean.coach_concise.link_content;
                    jumpBean.mYogaJumpContent.mYogaJumpConetntTitle = detailBean.coach_concise.link_title;
                    jumpBean.mYogaJumpSourceType = detailBean.coach_concise.link_type;
                    YogaJumpHelper.init();
                    YogaJumpHelper.jumpToYogaTarget(getContext(), jumpBean, 0, false);
                } else {
                    YogaScaleDialog.create(this)
                            .setType(8)
                            .setConfirmListener(this::openLogin)
                            .build()
                            .show();
                }
                break;
            case R.id.iv_back:
                toggleFullScreen();
                break;
            default:
                break;
        }
    }

    private void openLogin() {
        ActivityRouter.openVipCenterIfLoggedIn(this, 1);
    }

    /**
     * 收藏
     */
    private void collectAction() {
        // status carries the current state (1 if already collected, 0 if not), type is 6 for the
        // library and 7 for series, and objId is the bean id as a string. The local flag and icon
        // flip only on success; on error a toast shows the error description. The loading dialog
        // is dismissed on both paths.
        showLoadingDialog();
        HttpParams httpParams = new HttpParams();
        httpParams.put("type", sourceType == 1 ? 6 : 7);
        httpParams.put("objId", detailBean.id + "");
        httpParams.put("status", detailBean.is_collect ? 1 : 0);
        YogaHttp.post("user/collect")
                .params(httpParams)
                .generateObservable(String.class)
                .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onNext(String str) {
                        onCollectSuccess(str);
                    }

                    public void onCollectSuccess(String str) {
                        dismissLoadingDialog();
                        detailBean.is_collect = !detailBean.is_collect;
                        if (detailBean.is_collect) {
                            ivCollect.setImageResource(R.drawable.icon_menu_collect_select);
                        } else {
                            ivCollect.setImageResource(R.drawable.icon_menu_collect_black);
                        }
                    }

                    @Override
                    public void onError(YogaApiException throwable) {
                        dismissLoadingDialog();
                        ToastUtil.showToast(throwable.getErrorDesc());
                    }
                });
    }

    /**
     * 分享结果
     */
    public void onShareResult(int resultCode, SharePlatform platform) {
        // Code 1 logs a share result under 183 with the platform code and then shows a toast;
        // codes 0 and 2 only show a toast; any other code is ignored.
        switch (resultCode) {
            case 1:
                AnalyticsUtil.trackShareResult("183", actionId, ShareHelper.getPlatformCode(platform.platform), 1);
                ToastUtil.showToast("");
                break;
            case 0:
                ToastUtil.showToast("");
                break;
            case 2:
                ToastUtil.showToast("");
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // onDestroy sets the player to null, so later calls must check it.
        if (coachVideoView == null) {
            return;
        }
        coachVideoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (coachVideoView != null) {
            // The player is released and its field cleared, so the null checks in onPause and
            // onBackPressed skip it afterwards.
            coachVideoView.release();
            coachVideoView =null;
        }
    }

    @Override
    public void onBackPressed() {
        // In full screen, back is handed to the player instead of finishing the activity.
        if (isFullScreen && coachVideoView != null) {
            coachVideoView.exitFullScreen();
            return;
        }
        finish();
    }

    /**
     * Must run before any other method touches these fields. Some ids differ from the field names:
     * tv_balance is the effect text, tv_body the place text and view_2 the link container.
     */
    private void findViews() {
        flHead = findViewById(R.id.fl_head);
        coachVideoView = findViewById(R.id.pltv);
        videoContainer = findViewById(R.id.video_container);
        tvChannelName = findViewById(R.id.tv_ch_name);
        tvSanskritName = findViewById(R.id.tv_fw_name);
        tvLevel = findViewById(R.id.tv_level);
        tvLevelExtra = findViewById(R.id.tv_level_extra);
        tvEffect = findViewById(R.id.tv_balance);
        tvPlace = findViewById(R.id.tv_body);
        linkContainer = findViewById(R.id.view_2);
        tvLinkName = findViewById(R.id.tv_name);
        tvVip = findViewById(R.id.tv_vip);
        tvCheck = findViewById(R.id.tv_check);
        ivShare = findViewById(R.id.iv_share);
        ivCollect = findViewById(R.id.iv_collect);
        toolbar = findViewById(R.id.toolbar);
        clMatch = findViewById(R.id.cl_match);
        collapsingToolbar = findViewById(R.id.collapsingToolbarLayout);
        appBarLayout = findViewById(R.id.appBarLayout);
        recyclerView = findViewById(R.id.recycler_view);
        ivBack = findViewById(R.id.iv_back);
    }
}
