/*
 * Shows one recommended item in a bottom sheet, as a single-session card when contentType is 1 and
 * as a plan card otherwise, with a button set chosen by abType (3 or any other value). The
 * recommendation, tags and flags come from arguments unless setRecommendData filled them first.
 * OnboardingPresenter reloads the recommendation for change-session, error retry and the
 * post-unlock non-VIP case, answering through onRecommendLoaded or showRecommendError;
 * UserInfoPresenter fetches the user after a return from the unlock link and answers through
 * onUserLoaded. Outcomes go to the parent fragment manager as RESULT_SHOW_TIME_PICKER or
 * RESULT_START_NOW; in abType 3 the cards instead open a detail activity and finish the host
 * activity.
 */
package com.rendalor.h2.ui.sign;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.rendalor.cn.YogaApp;
import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader;
import com.rendalor.cn.model.bean.NewUserGuideRecommendBean;
import com.rendalor.cn.model.bean.NewUserGuideTagsBean;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.utils.CommonUtils;
import com.rendalor.cn.utils.ContentIconUtils;
import com.rendalor.cn.widget.ClickBinder;
import com.rendalor.cn.widget.loading.PlaceholderView;
import com.rendalor.h2.basic.BasicBottomSheetFragment;
import com.rendalor.h2.components.analytics.AnalyticsEvent;
import com.rendalor.h2.components.analytics.AnalyticsTracker;
import com.rendalor.h2.ui.course.plan.YogaPlanActivity;
import com.rendalor.h2.ui.course.session.SessionDetailActivity;
import com.rendalor.h2.ui.sign.onboarding.OnboardingPresenter;
import com.rendalor.h2.ui.sign.onboarding.OnboardingView;
import com.rendalor.h2.ui.user.UserInfoPresenter;
import com.rendalor.h2.ui.user.UserInfoView;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Locale;

public class RecommendSessionFragment extends BasicBottomSheetFragment implements OnboardingView, UserInfoView {
    private PlaceholderView placeholderView;
    private ConstraintLayout sessionLayout;
    private ConstraintLayout planLayout;

    private SimpleDraweeView sessionCover;
    private TextView sessionTitle;
    private TextView sessionSubtitle;
    private ImageView sessionVipIcon;
    private TextView startNowAb2;
    private TextView startNowAb3;

    private SimpleDraweeView planCover;
    private TextView planTitle;
    private TextView planSubtitle;
    private ImageView planVipIcon;

    private Group optionGroupAb2;
    private Group optionGroupAb3;

    private TextView changeSessionView;
    private TextView practiceLaterAb2;
    private TextView practiceLaterAb3;

    private OnboardingPresenter recommendPresenter;
    private UserInfoPresenter userGuidePresenter;

    private ArrayList<NewUserGuideTagsBean.TagsBean> tags;
    private boolean newHand = true;
    private NewUserGuideRecommendBean recommendBean;
    /**
     * -1 until bindRecommend stores the shown item's id and type; every loadRecommend call sends
     * the current values.
     */
    private int contentId = -1;
    private int contentType = -1;

    /**
     * Only the value 3 selects the ab-3 layout; every other value uses the ab-2 layout.
     */
    private int abType = 2;

    /**
     * 非 VIP 用户时置为 true，随推荐请求一并传给 presenter
     */
    private boolean pendingVipCheck = false;

    /**
     * 是否来自新手引导，跳转详情页时传递
     */
    private boolean isFormGuide = true;

    /**
     * 标记是否正在等待用户从 VIP 付费页返回后检查 VIP 状态
     */
    private boolean awaitingUnlock = false;

    /**
     * Packs all five inputs into the arguments under the keys onCreate reads back; the bean and
     * the tag list are stored as Serializable.
     */
    public static RecommendSessionFragment newInstance(NewUserGuideRecommendBean recommendBean, ArrayList<NewUserGuideTagsBean.TagsBean> tags, boolean newHand, int abType, boolean isFormGuide) {
        RecommendSessionFragment fragment = new RecommendSessionFragment();
        Bundle args = new Bundle();
        args.putSerializable("recommendBean", recommendBean);
        args.putBoolean("newHand", newHand);
        args.putSerializable("tags", tags);
        args.putInt("abType", abType);
        args.putBoolean("is_form_guide", isFormGuide);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.TransBottomSheetDialogStyle);

        // Arguments are read only when tags or recommendBean is still null; in that case all five
        // fields, abType and isFormGuide included, are overwritten from the bundle.
        if (tags == null || recommendBean == null) {
            Bundle args = getArguments();
            if (args == null) {
                return;
            }
            tags = (ArrayList<NewUserGuideTagsBean.TagsBean>) args.getSerializable("tags");
            //是否新手
            newHand = args.getBoolean("newHand");
            recommendBean = (NewUserGuideRecommendBean) args.getSerializable("recommendBean");
            abType = args.getInt("abType", 2);
            isFormGuide = args.getBoolean("is_form_guide", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommend_session, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (bottomSheet == null) {
            return;
        }
        // 设置对话框高度为433/333dp
        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
        // Fixed sheet height: 433dp when the isSw600 resource is true, else 333dp, converted to
        // pixels.
        layoutParams.height = CommonUtils.dp2px(YogaApp.getContext(), getResources().getBoolean(R.bool.isSw600) ? 433.0F : 333.0F);
        bottomSheet.setLayoutParams(layoutParams);

        if (bottomSheetBehavior == null) {
            return;
        }
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {

            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                // Near the bottom of the slide range the window animation is cleared to 0 before
                // dismissing, so the style set in onActivityCreated is not used for this exit.
                if (slideOffset <= -0.9F) {
                    setWindowAnimations(0);
                    dismissSheet();
                }
            }
        });
    }

    /**
     * 更新推荐数据
     */
    public void setRecommendData(NewUserGuideRecommendBean recommendBean, ArrayList<NewUserGuideTagsBean.TagsBean> tags, boolean newHand) {
        // Only stores the values without rebinding views; they are used by the bind in
        // onActivityCreated and by later loadRecommend calls.
        this.recommendBean = recommendBean;
        this.tags = tags;
        this.newHand = newHand;
    }

    public int getContentId() {
        return contentId;
    }

    public int getContentType() {
        return contentType;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setWindowAnimations(R.style.BottomSheetDialogStyleAnimation);
        // Binds the initial data before the presenters exist; bindRecommend does not use them, and
        // the click handlers that do are attached only after they are created.
        bindRecommend(recommendBean);

        recommendPresenter = new OnboardingPresenter(this);
        userGuidePresenter = new UserInfoPresenter(this);

        placeholderView.setOnErrorClickListener(this::onErrorRetry);
        ClickBinder.bind(this::onButtonClick, changeSessionView, practiceLaterAb2, startNowAb2, practiceLaterAb3, startNowAb3);
    }

    /**
     * 错误刷新点击事件
     */
    private void onErrorRetry(View v) throws Exception {
        // Retries with the id and type of the item last bound.
        recommendPresenter.loadRecommend(contentId, contentType, tags, newHand, pendingVipCheck);
        // 神策点击统计
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 按钮点击事件处理
     */
    private void onButtonClick(View v) throws Exception {
        // Change-session and practice-later send analytics and then reload or post
        // RESULT_SHOW_TIME_PICKER; both ab-2 and ab-3 buttons share a branch.
        if (v.getId() == R.id.tv_change_session) {
            // 神策埋点
            AnalyticsEvent.create(469)
                    .label("换个课")
                    .send();

            recommendPresenter.loadRecommend(contentId, contentType, tags, newHand, pendingVipCheck);
        } else if (v.getId() == R.id.tv_practice_later_ab_2 || v.getId() == R.id.tv_practice_later_ab_3) {
            // 神策埋点
            AnalyticsEvent.create(469)
                    .label("稍后再练")
                    .send();

            getParentFragmentManager().setFragmentResult("RESULT_SHOW_TIME_PICKER", new Bundle());
        } else if (v.getId() == R.id.tv_start_now_ab_2 || v.getId() == R.id.tv_start_now_ab_3) {
            // With no recommendation bound, a start-now click does nothing beyond click tracking.
            final NewUserGuideRecommendBean recommendBean = this.recommendBean;
            if (recommendBean != null) {
                final boolean needUnlock = recommendBean.needUnlock();
                // 神策埋点
                AnalyticsEvent.create(469)
                        .label(needUnlock ? "免费解锁" : "现在开始")
                        .send();

                // A locked item sets awaitingUnlock, records VIP source 30163 and opens the item's
                // link; onFirstVisible later checks the outcome. An unlocked item posts
                // RESULT_START_NOW at once.
                if (needUnlock) {
                    if (getContext() != null) {
                        awaitingUnlock = true;
                        VipSourceUtil.getInstance().setSource(30163, "");
                        YogaJumpBean.jump(getContext(), this.recommendBean.link);
                    }
                } else {
                    getParentFragmentManager().setFragmentResult("RESULT_START_NOW", new Bundle());
                }
            }
        }

        // 神策点击统计
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 用户信息获取成功
     */
    @Override
    public void onUserLoaded(User user) {
        // Returns if the views are not bound. A VIP user gets both start buttons relabelled to
        // start_now and RESULT_START_NOW posted; any other result, including a null user, marks
        // pendingVipCheck and reloads the recommendation with true.
        if (this.startNowAb3 == null || this.startNowAb2 == null) {
            return;
        }
        if (user != null && user.userIsVip()) {
            // VIP 用户：直接执行现在开始逻辑
            startNowAb3.setText(getResources().getString(R.string.start_now));
            startNowAb2.setText(getResources().getString(R.string.start_now));
            getParentFragmentManager().setFragmentResult("RESULT_START_NOW", new Bundle());
        } else {
            // 非 VIP：重新请求推荐数据
            pendingVipCheck = true;
            recommendPresenter.loadRecommend(contentId, contentType, tags, newHand, true);
        }
    }

    @Override
    public void onVisible() {
        onFirstVisible();
    }

    /**
     * onVisible calls this each time the sheet becomes visible, so it also runs when the user
     * returns from the unlock page.
     */
    @Override
    public void onFirstVisible() {
        // 神策埋点
        AnalyticsTracker.create("343")
                .send();

        // 用户从 VIP 付费页返回时，检查用户是否付费成功
        if (awaitingUnlock) {
            // Cleared before the fetch so that later visible callbacks do not fetch again.
            awaitingUnlock = false;
            // 重新获取用户信息
            showLoading(true);
            userGuidePresenter.fetchUser("2");
        }
    }

    @Override
    public void showRecommendError(String throwableMsg) {
        // Ignored when the view is not bound.
        if (placeholderView == null) {
            return;
        }
        placeholderView.showError(throwableMsg);
    }

    @Override
    public void onRecommendLoaded(NewUserGuideRecommendBean recommendBean) {
        // Stores the new bean first so the start-now click, getRecommendBean and later reloads use
        // it.
        this.recommendBean = recommendBean;
        bindRecommend(recommendBean);
    }

    /**
     * 绑定推荐课程数据
     **/
    private void bindRecommend(NewUserGuideRecommendBean recommendBean) {
        // Switches the placeholder to content before the null checks, so even a null bean clears a
        // shown error; it then returns early if a required view is missing.
        if (placeholderView == null) {
            return;
        }
        placeholderView.showContent();
        if (recommendBean == null) return;

        if ( sessionLayout == null
                || planLayout == null
                || changeSessionView == null

                || sessionCover == null
                || sessionTitle == null
                || sessionSubtitle == null

                || planCover == null
                || planTitle == null
                || planSubtitle == null
        ) return;

        // These become the ids sent with later reload requests.
        contentId = recommendBean.contentId;
        contentType = recommendBean.contentType;

        final boolean needUnlock = recommendBean.needUnlock();
        // abType 3 hides change-session and uses the ab-3 group; otherwise change-session shows
        // only when recommendNum is above 1, e.g. 1 hides it and 2 shows it. The start label is
        // free_unlock for a locked item, else start_now.
        if (abType == 3) {
            optionGroupAb2.setVisibility(View.GONE);
            optionGroupAb3.setVisibility(View.VISIBLE);
            changeSessionView.setVisibility(View.GONE);
            startNowAb3.setText(getResources().getString(needUnlock ? R.string.free_unlock : R.string.start_now));
        } else {
            optionGroupAb2.setVisibility(View.VISIBLE);
            optionGroupAb3.setVisibility(View.GONE);
            changeSessionView.setVisibility(recommendBean.recommendNum > 1 ? View.VISIBLE : View.GONE);
            startNowAb2.setText(getResources().getString(needUnlock ? R.string.free_unlock : R.string.start_now));
        }

        // contentType 1 shows the session card; every other value, including -1, shows the plan
        // card.
        if (recommendBean.contentType == 1) {
            sessionLayout.setVisibility(View.VISIBLE);
            planLayout.setVisibility(View.GONE);

            sessionTitle.setText(recommendBean.title);
            // Example: num 15 gives "15分钟 " followed by the level title; the plan card uses "%d节"
            // the same way.
            sessionSubtitle.setText(String.format(
                    Locale.CHINA, "%d分钟 %s"
                    , recommendBean.num
                    , recommendBean.getLevelTitle()));

            Drawable icon;
            // A resource id of 0 means no icon; a found icon gets bounds set to its intrinsic size
            // and is passed to FrescoImageLoader.load along with the dp_140 and dp_80 dimensions.
            if (ContentIconUtils.getIconRes(recommendBean.contentId) == 0)
                icon = null;
            else
                icon = getResources().getDrawable(ContentIconUtils.getIconRes(recommendBean.contentId));
            if (icon != null) {
                icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            }

            FrescoImageLoader.load(sessionCover, recommendBean.image,
                    sessionCover.getContext().getResources().getDimension(R.dimen.dp_140),
                    sessionCover.getContext().getResources().getDimension(R.dimen.dp_80),
                    icon);

            // showXmIcon takes precedence over isVip; with neither, the badge is hidden.
            if (recommendBean.showXmIcon()) {
                sessionVipIcon.setVisibility(View.VISIBLE);
                sessionVipIcon.setImageResource(R.drawable.ic_xm_new);
            } else if (recommendBean.isVip) {
                sessionVipIcon.setVisibility(View.VISIBLE);
                sessionVipIcon.setImageResource(R.drawable.ic_vip_new);
            } else {
                sessionVipIcon.setVisibility(View.GONE);
            }

            // abType == 3 时，点击卡片直接进入 SessionDetailActivity
            if (abType == 3 && getContext() != null) {
                // The lambda captures the bean passed to this bind, so a reload binds the card
                // again with the new bean.
                ClickBinder.bind(view -> onSessionCardClick(recommendBean, view), sessionLayout);
            }
        } else {
            sessionLayout.setVisibility(View.GONE);
            planLayout.setVisibility(View.VISIBLE);

            planTitle.setText(recommendBean.title);
            planSubtitle.setText(String.format(Locale.CHINA,
                    "%d节 %s"
                    , recommendBean.num
                    , recommendBean.getLevelTitle()));
            // An empty image URL loads the shape_default drawable instead.
            if (TextUtils.isEmpty(recommendBean.image)) {
                FrescoImageLoader.load(planCover, R.drawable.shape_default);
            } else {
                FrescoImageLoader.load(planCover, recommendBean.image);
            }

            if (recommendBean.showXmIcon()) {
                planVipIcon.setVisibility(View.VISIBLE);
                planVipIcon.setImageResource(R.drawable.ic_xm_new);
            } else if (recommendBean.isVip) {
                planVipIcon.setVisibility(View.VISIBLE);
                planVipIcon.setImageResource(R.drawable.ic_vip_new);
            } else {
                planVipIcon.setVisibility(View.GONE);
            }

            // abType == 3 时，点击卡片直接进入 YogaPlanActivity
            if (abType == 3 && getContext() != null) {
                ClickBinder.bind(view -> onPlanCardClick(recommendBean, view), planLayout);
            }
        }
    }

    /**
     * abType == 3 时，点击单课卡片直接进入 SessionDetailActivity
     */
    private void onSessionCardClick(NewUserGuideRecommendBean recommendBean, View v) throws Exception {
        // 跳转到单节课详情页
        startActivity(SessionDetailActivity.createIntent(getContext(), recommendBean.contentId, isFormGuide));
        // Starts the session detail with the guide flag, then finishes the host activity.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * abType == 3 时，点击系列课卡片直接进入 YogaPlanActivity
     */
    private void onPlanCardClick(NewUserGuideRecommendBean recommendBean, View v) throws Exception {
        // Passes the content id under "id" and the guide flag under "is_form_guide", then finishes
        // the host activity.
        Intent intent = new Intent(getContext(), YogaPlanActivity.class);
        intent.putExtra("id", recommendBean.contentId);
        intent.putExtra("is_form_guide", isFormGuide);
        startActivity(intent);
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * 获取当前显示的推荐课程数据
     */
    public NewUserGuideRecommendBean getRecommendBean() {
        // Returns the bean last stored, which onRecommendLoaded replaces after each reload.
        return recommendBean;
    }

    private void setWindowAnimations(int style) {
        final Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        final Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        final WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.windowAnimations = style;
    }

    private void dismissSheet() {
        // Allowing state loss lets the slide callback dismiss the sheet even after the host state
        // has been saved.
        dismissAllowingStateLoss();
    }

    private void bindViews(View view) {
        // Each view is looked up once here; bindRecommend and onUserLoaded check the ones they
        // need for null before use.
        placeholderView = view.findViewById(R.id.placeholderView);

        sessionLayout = view.findViewById(R.id.cl_session);
        planLayout = view.findViewById(R.id.cl_plan);

        sessionCover = view.findViewById(R.id.sdv_session_cover);
        planCover = view.findViewById(R.id.sdv_plan_cover);
        planVipIcon = view.findViewById(R.id.iv_plan_vip);
        sessionVipIcon = view.findViewById(R.id.iv_session_vip);
        sessionTitle = view.findViewById(R.id.tv_session_title);
        sessionSubtitle = view.findViewById(R.id.tv_session_subtitle);
        planTitle = view.findViewById(R.id.tv_plan_title);
        planSubtitle = view.findViewById(R.id.tv_plan_subtitle);

        optionGroupAb2 = view.findViewById(R.id.group_option_ab_2);
        optionGroupAb3 = view.findViewById(R.id.group_option_ab_3);

        changeSessionView = view.findViewById(R.id.tv_change_session);
        practiceLaterAb2 = view.findViewById(R.id.tv_practice_later_ab_2);
        startNowAb2 = view.findViewById(R.id.tv_start_now_ab_2);

        practiceLaterAb3 = view.findViewById(R.id.tv_practice_later_ab_3);
        startNowAb3 = view.findViewById(R.id.tv_start_now_ab_3);
    }
}
