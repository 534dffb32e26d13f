/*
 * Shows one onboarding recommendation in a bottom sheet, either a single session or a plan, with
 * one of two button layouts chosen by abType. The recommendation comes from the arguments or from
 * setRecommendData. It is drawn once the activity exists, and redrawn whenever OnboardingPresenter
 * delivers a new one. Buttons either post fragment results ("RESULT_START_NOW",
 * "RESULT_SHOW_TIME_PICKER") to the parent fragment manager, or follow an unlock link.
 * pendingUnlock carries that jump over to onVisible, which fetches the user and then either starts
 * or reloads with forceVipCheck set. In the abType 3 layout, tapping the card opens the detail
 * screen and finishes the host activity.
 */
package com.rendalor.h2.ui.sign.onboarding.ab2and3;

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

import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.NewUserGuideRecommendBean;
import com.rendalor.cn.model.bean.NewUserGuideTagsBean;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.utils.UiStyleUtils;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.loading.PlaceholderView;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicBottomSheetFragment;
import com.rendalor.h2.components.analytics.ClickAnalytics;
import com.rendalor.h2.components.analytics.PageviewAnalytics;
import com.rendalor.h2.ui.course.plan.YogaPlanActivity;
import com.rendalor.h2.ui.course.session.SessionDetailActivity;
import com.rendalor.h2.ui.sign.onboarding.OnboardingView;
import com.rendalor.h2.ui.sign.onboarding.OnboardingPresenter;
import com.rendalor.h2.ui.user.UserInfoView;
import com.rendalor.h2.ui.user.UserInfoPresenter;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.Locale;

public class RecommendSessionFragment extends BasicBottomSheetFragment implements OnboardingView, UserInfoView {
    private PlaceholderView placeholderView;
    private ConstraintLayout sessionLayout;
    private ConstraintLayout planLayout;
    private SimpleDraweeView sessionCover;
    private SimpleDraweeView planCover;
    private ImageView planVipIcon;
    private ImageView sessionVipIcon;
    private TextView sessionTitle;
    private TextView sessionSubtitle;
    private TextView planTitle;
    private TextView planSubtitle;

    private Group abTwoGroup;
    private Group abThreeGroup;
    private TextView changeSessionView;
    private TextView practiceLaterAb2;
    private TextView startNowAb2;
    private TextView practiceLaterAb3;
    private TextView startNowAb3;

    private OnboardingPresenter recommendPresenter;
    private UserInfoPresenter userPresenter;

    private ArrayList<NewUserGuideTagsBean.TagsBean> tagList;
    private NewUserGuideRecommendBean recommendBean;
    private boolean isNewHand = true;
    /**
     * Both stay -1 until bindRecommend copies them from a bean. They are sent with every
     * loadRecommend call, so each reload carries the item currently shown.
     */
    private int contentId = -1;
    private int contentType = -1;
    /**
     * A value of 3 selects the ab3 button group and enables card taps. Any other value, including
     * the default 2, selects the ab2 group.
     */
    private int abType = 2;
    /**
     * Starts false and becomes true once onUserLoaded sees a non-VIP user. After that, every later
     * loadRecommend call from this instance passes true.
     */
    private boolean forceVipCheck = false;
    /**
     * onCreate overwrites this with the argument, which defaults to false when the key is absent.
     * The true value here survives only when onCreate skips reading the arguments.
     */
    private boolean isFormGuide=true;

    /**
     * Set just before leaving through the unlock link. It is consumed once by onResumeAfterUnlock,
     * so repeated visibility callbacks fetch the user only once per jump.
     */
    private boolean pendingUnlock = false;

    /**
     * These keys must match the ones onCreate reads back. A renamed key silently falls back to
     * that read's default.
     */
    public static RecommendSessionFragment newInstance(NewUserGuideRecommendBean recommendBean, ArrayList<NewUserGuideTagsBean.TagsBean> tagList, boolean isNewHand, int abType,boolean isFormGuide) {
        RecommendSessionFragment fragment = new RecommendSessionFragment();
        Bundle args = new Bundle();
        args.putSerializable("recommendBean", recommendBean);
        args.putBoolean("newHand", isNewHand);
        args.putSerializable("tags", tagList);
        args.putInt("abType", abType);
        args.putBoolean("is_form_guide", isFormGuide);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.TransBottomSheetDialogStyle);
        // Arguments are read only when setRecommendData has not already supplied both values. If
        // either is null, all five fields are reloaded from the bundle. With no bundle, the field
        // defaults stay.
        if (tagList == null || recommendBean == null) {
            Bundle args = getArguments();
            if (args == null) {
                return;
            }
            tagList = (ArrayList<NewUserGuideTagsBean.TagsBean>) args.getSerializable("tags");
            isNewHand = args.getBoolean("newHand");
            recommendBean = (NewUserGuideRecommendBean) args.getSerializable("recommendBean");
            abType = args.getInt("abType", 2);
            isFormGuide = args.getBoolean("is_form_guide", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_recommend_session, container, false);
        bindViews(root);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (bottomSheetLayout == null) {
            return;
        }
        ViewGroup.LayoutParams params = bottomSheetLayout.getLayoutParams();
        // The sheet is 433dp tall on sw600 resources and 333dp otherwise, converted to pixels.
        params.height = CommonUtil.dpToPx(YogaApp.getContext(),
                getResources().getBoolean(R.bool.isSw600) ? 433.0F : 333.0F);
        bottomSheetLayout.setLayoutParams(params);
        // bottomSheetLayout and bottomSheetBehavior are inherited from BasicBottomSheetFragment.
        // The sheet is forced to expanded each time the fragment starts.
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
                // BottomSheetBehavior reports -1 when hidden. At -0.9 or lower the sheet is
                // treated as swiped away. The window animation is cleared so the dismissal doesn't
                // add its own exit animation.
                if (slideOffset <= -0.9F) {
                    setWindowAnimation(0);
                    dismissSheet();
                }
            }
        });
    }

    /**
     * Takes effect on the first draw only if called before onCreate, because bindRecommend first
     * runs from onActivityCreated. A later call changes the fields but does not redraw.
     */
    public void setRecommendData(NewUserGuideRecommendBean recommendBean, ArrayList<NewUserGuideTagsBean.TagsBean> tags, boolean isNewHand) {
        this.recommendBean = recommendBean;
        this.tagList = tags;
        this.isNewHand = isNewHand;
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
        setWindowAnimation(R.style.BottomSheetDialogStyleAnimation);

        // Runs before the presenters exist. That works because bindRecommend only touches views
        // that onCreateView has already bound.
        bindRecommend(recommendBean);

        recommendPresenter = new OnboardingPresenter(this);
        userPresenter = new UserInfoPresenter(this);
        RecommendSessionFragment fragment = this;
        // Retrying from the error placeholder repeats the same reload as the change button, but
        // without the click tracking.
        placeholderView.setOnErrorClickListener(fragment::onChangeSessionClick);
        ViewClickHelper.setOnClickListener(fragment::onOptionClick, changeSessionView, practiceLaterAb2, startNowAb2, practiceLaterAb3, startNowAb3);
    }

    private void onChangeSessionClick(View v) throws Exception {
        recommendPresenter.loadRecommend(contentId, contentType, tagList, isNewHand, forceVipCheck);
    }

    /**
     * One handler serves both layouts. It tells the buttons apart by view id, so each ab2 button
     * and its ab3 counterpart behave the same.
     */
    private void onOptionClick(View v) throws Exception {
        if (v.getId() == R.id.tv_change_session) {
            ClickAnalytics.create(469).setClickSourceUrl("换个课").track();
            recommendPresenter.loadRecommend(contentId, contentType, tagList, isNewHand, forceVipCheck);
        } else if (v.getId() == R.id.tv_practice_later_ab_2 || v.getId() == R.id.tv_practice_later_ab_3) {
            ClickAnalytics.create(469).setClickSourceUrl("稍后再练").track();
            // The parent fragment manager receives an empty bundle. Listeners react only to the
            // result key.
            getParentFragmentManager().setFragmentResult("RESULT_SHOW_TIME_PICKER", new Bundle());
        } else if (v.getId() == R.id.tv_start_now_ab_2 || v.getId() == R.id.tv_start_now_ab_3) {
            if (recommendBean == null) {
                return;
            }
            // A locked item sends the user to its link instead of starting. pendingUnlock is
            // raised first so that the return visit triggers a user refresh.
            boolean needUnlock = recommendBean.needUnlock();
            ClickAnalytics.create(469).setClickSourceUrl(needUnlock ? "免费解锁" : "现在开始").track();
            if (needUnlock) {
                if (getContext() == null) {
                    return;
                }
                pendingUnlock = true;
                VipSourceUtil.getInstance().recordSource(30163, "");
                YogaJumpBean.jump(getContext(), recommendBean.link);
            } else {
                getParentFragmentManager().setFragmentResult("RESULT_START_NOW", new Bundle());
            }
        }
    }

    /**
     * A null user is handled the same as a non-VIP user. That path sets forceVipCheck and reloads,
     * and the new bean arrives through onRecommendLoaded. A VIP user gets "start now" on both
     * buttons and the start result right away.
     */
    @Override
    public void onUserLoaded(User user) {
        // Guards against a callback arriving before onCreateView has bound the buttons.
        if (startNowAb3 == null || startNowAb2 == null) {
            return;
        }
        if (user == null || !user.userIsVip()) {
            forceVipCheck = true;
            recommendPresenter.loadRecommend(contentId, contentType, tagList, isNewHand, forceVipCheck);
        } else {
            startNowAb3.setText(getResources().getString(R.string.start_now));
            startNowAb2.setText(getResources().getString(R.string.start_now));
            getParentFragmentManager().setFragmentResult("RESULT_START_NOW", new Bundle());
        }
    }

    @Override
    public void onVisible() {
        onResumeAfterUnlock();
    }

    /**
     * The page view is tracked on every call. The loading state and the user fetch happen only
     * when an unlock jump is pending.
     */
    public void onResumeAfterUnlock() {
        PageviewAnalytics.create("343").track();
        if (pendingUnlock) {
            pendingUnlock = false;
            setLoading(true);
            userPresenter.fetchUser("2");
        }
    }

    /**
     * The placeholder is null until onCreateView has bound the views, so an early error is
     * dropped.
     */
    @Override
    public void showRecommendError(String message) {
        if (placeholderView == null) {
            return;
        }
        placeholderView.showError(message);
    }

    /**
     * The stored bean is replaced before redrawing, so getRecommendBean and the start buttons use
     * the newest recommendation.
     */
    @Override
    public void onRecommendLoaded(NewUserGuideRecommendBean recommend) {
        this.recommendBean = recommend;
        bindRecommend(recommendBean);
    }


    /**
     * The placeholder is hidden before the null checks, so even a null bean clears a loading or
     * error state. The remaining checks skip drawing if any required view failed to bind.
     */
    private void bindRecommend(NewUserGuideRecommendBean recommendBean) {
        if (placeholderView == null) {
            return;
        }
        placeholderView.hide();
        if (recommendBean == null) {
            return;
        }
        if (sessionLayout == null || planLayout == null || changeSessionView == null
                || sessionCover == null || sessionTitle == null || sessionSubtitle == null
                || planCover == null || planTitle == null || planSubtitle == null) {
            return;
        }
        // Copied from each bean drawn, so the next change-session request describes the item now
        // on screen.
        contentId = recommendBean.contentId;
        contentType = recommendBean.contentType;
        boolean needUnlock = recommendBean.needUnlock();

        if (abType == 3) {
            abTwoGroup.setVisibility(View.GONE);
            abThreeGroup.setVisibility(View.VISIBLE);
            changeSessionView.setVisibility(View.GONE);
            startNowAb3.setText(getResources().getString(needUnlock ? R.string.free_unlock : R.string.start_now));
        } else {
            abTwoGroup.setVisibility(View.VISIBLE);
            abThreeGroup.setVisibility(View.GONE);
            // The change button appears only in the ab2 layout, and only when more than one
            // recommendation exists. For example, a recommendNum of 1 hides it and 2 shows it.
            changeSessionView.setVisibility(recommendBean.recommendNum > 1 ? View.VISIBLE : View.GONE);
            startNowAb2.setText(getResources().getString(needUnlock ? R.string.free_unlock : R.string.start_now));
        }
        // A contentType of 1 draws the session card. Every other value, including -1, draws the
        // plan card.
        if (recommendBean.contentType == 1) {
            // Session
            sessionLayout.setVisibility(View.VISIBLE);
            planLayout.setVisibility(View.GONE);

            sessionTitle.setText(recommendBean.title);
            // For example, num 20 gives "20分钟 " followed by the level title. Locale.CHINA fixes
            // how the digits are formatted.
            sessionSubtitle.setText(String.format(Locale.CHINA, "%d分钟 %s", recommendBean.num, recommendBean.getLevelTitle()));

            // A background id of 0 means none, and d stays null. Otherwise the drawable is sized
            // to its intrinsic bounds before it is handed to the loader with the cover.
            Drawable d = UiStyleUtils.getSessionBackground(recommendBean.contentId) == 0 ? null : getResources().getDrawable(UiStyleUtils.getSessionBackground(recommendBean.contentId));
            if (d != null) {
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            }
            // The cover is requested at the dp_140 by dp_80 dimensions.
            FrescoImageLoader2.setImageUriResized(sessionCover, recommendBean.image,
                    sessionCover.getContext().getResources().getDimension(R.dimen.dp_140),
                    sessionCover.getContext().getResources().getDimension(R.dimen.dp_80), d);
            // The xm badge wins over the VIP badge when both apply. Neither badge shows for free
            // content.
            if (recommendBean.showXmIcon()) {
                sessionVipIcon.setVisibility(View.VISIBLE);
                sessionVipIcon.setImageResource(R.drawable.ic_xm_new);
            } else if (recommendBean.isVip){
                sessionVipIcon.setVisibility(View.VISIBLE);
                sessionVipIcon.setImageResource(R.drawable.ic_vip_new);
            } else {
                sessionVipIcon.setVisibility(View.GONE);
            }

            // Card taps open details only in the ab3 layout. The lambda captures the bean from
            // this bind, so it opens the item drawn here.
            if (abType == 3 && getContext() != null) {
                ViewClickHelper.setOnClickListener(view -> openSessionDetail(recommendBean, view), sessionLayout);
            }
        } else {
            // Plan
            sessionLayout.setVisibility(View.GONE);
            planLayout.setVisibility(View.VISIBLE);

            planTitle.setText(recommendBean.title);
            // For example, num 7 gives "7节 " followed by the level title, counting the plan's
            // sessions.
            planSubtitle.setText(String.format(Locale.CHINA, "%d节 %s", recommendBean.num, recommendBean.getLevelTitle()));
            // An empty or null image URL falls back to the bundled default shape instead of
            // requesting a URI.
            if (TextUtils.isEmpty(recommendBean.image)) {
                FrescoImageLoader2.setResImage(planCover, R.drawable.shape_default);
            } else {
                FrescoImageLoader2.setImageUri(planCover, recommendBean.image);
            }
            if (recommendBean.showXmIcon()) {
                planVipIcon.setVisibility(View.VISIBLE);
                planVipIcon.setImageResource(R.drawable.ic_xm_new);
            } else if (recommendBean.isVip){
                planVipIcon.setVisibility(View.VISIBLE);
                planVipIcon.setImageResource(R.drawable.ic_vip_new);
            } else {
                planVipIcon.setVisibility(View.GONE);
            }

            if (abType == 3 && getContext() != null) {
                ViewClickHelper.setOnClickListener(view -> openYogaPlan(recommendBean, view), planLayout);
            }
        }
    }

    /**
     * The host activity is finished after the detail screen starts, so going back does not return
     * to onboarding.
     */
    private void openSessionDetail(NewUserGuideRecommendBean bean, View v) throws Exception {
        startActivity(SessionDetailActivity.createFormGuideIntent(getContext(),bean.contentId,isFormGuide));
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * The plan screen reads the "id" and "is_form_guide" extras. The host activity is finished
     * afterwards, as with sessions.
     */
    private void openYogaPlan(NewUserGuideRecommendBean bean, View v) throws Exception {
        Intent intent = new Intent(getContext(), YogaPlanActivity.class);
        intent.putExtra("id", bean.contentId);
        intent.putExtra("is_form_guide", isFormGuide);
        startActivity(intent);
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public NewUserGuideRecommendBean getRecommendBean() {
        return recommendBean;
    }

    /**
     * A resId of 0 clears the window animation. Without a dialog or window there is nothing to
     * change.
     */
    private void setWindowAnimation(int resId) {
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.windowAnimations = resId;
    }

    /**
     * Allowing state loss lets the slide callback dismiss the sheet even after the host state has
     * been saved.
     */
    private void dismissSheet() {
        dismissAllowingStateLoss();
    }

    /**
     * All ids come from fragment_recommend_session. If an id is missing, the field stays null and
     * bindRecommend's checks skip drawing.
     */
    private void bindViews(View root) {
        placeholderView = root.findViewById(R.id.placeholderView);
        sessionLayout = root.findViewById(R.id.cl_session);
        planLayout = root.findViewById(R.id.cl_plan);
        sessionCover = root.findViewById(R.id.sdv_session_cover);
        planCover = root.findViewById(R.id.sdv_plan_cover);
        planVipIcon = root.findViewById(R.id.iv_plan_vip);
        sessionVipIcon = root.findViewById(R.id.iv_session_vip);
        sessionTitle = root.findViewById(R.id.tv_session_title);
        sessionSubtitle = root.findViewById(R.id.tv_session_subtitle);
        planTitle = root.findViewById(R.id.tv_plan_title);
        planSubtitle = root.findViewById(R.id.tv_plan_subtitle);

        abTwoGroup = root.findViewById(R.id.group_option_ab_2);
        abThreeGroup = root.findViewById(R.id.group_option_ab_3);

        changeSessionView = root.findViewById(R.id.tv_change_session);
        practiceLaterAb2 = root.findViewById(R.id.tv_practice_later_ab_2);
        startNowAb2 = root.findViewById(R.id.tv_start_now_ab_2);
        practiceLaterAb3 = root.findViewById(R.id.tv_practice_later_ab_3);
        startNowAb3 = root.findViewById(R.id.tv_start_now_ab_3);
    }
}
