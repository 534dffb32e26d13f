/*
 * Drives the practice screen that lists the user's joined challenges, plans and sessions, with a
 * header of stats, promotional banners, a schedule card and an upload-sync bar. onActivityCreated
 * finds the views, creates the presenters and adapter, and starts a background load of local data.
 * onResume and pull-to-refresh call refreshDataList: a logged-in user first fetches the profile
 * through PersonPresenter, whose success and failure callbacks both go on to requestSessionData; a
 * guest goes straight to requestSessionData. The package-level static helpers take the fragment as
 * an argument and apply request results to its shared dataList, header views and adapter.
 * Swipe-menu deletes and onActivityResult round out the flow.
 */
package com.rendalor.cn.module.course.practice;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.module.welcome.LiquidationActivity;
import com.rendalor.cn.activity.YogaSearchActivity;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.components.image.ImageLoader;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.components.request.RequestHelper;
import com.rendalor.cn.components.widget.ClickBinder;
import com.rendalor.cn.components.widget.loading.LoadingHelper;
import com.rendalor.cn.components.widget.swipemenulistview.SwipeMenu;
import com.rendalor.cn.components.widget.swipemenulistview.SwipeMenuListView;
import com.rendalor.cn.activity.PracticeActivity;
import com.rendalor.cn.dao.Dao;
import com.rendalor.cn.jump.JumpManager;
import com.rendalor.cn.manager.ProjectManager;
import com.session.data.SessionManageNew;
import com.rendalor.cn.manager.UserManager;
import com.rendalor.cn.model.bean.Challenge;
import com.rendalor.cn.model.bean.ProjectCacheBean;
import com.session.model.Session;
import com.rendalor.cn.model.bean.SessionNewNoticeResultBean;
import com.rendalor.cn.model.bean.UserMemberFreeTipResultBean;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.model.bean.UserScheduleData;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.module.course.session.UserSelectSessionActivity;
import com.rendalor.cn.module.person.presenter.PersonPresenter;
import com.rendalor.cn.module.person.presenter.PersonView;
import com.rendalor.cn.module.ranking.RankingFriendActivity;
import com.rendalor.cn.module.ranking.RankingPresenter;
import com.rendalor.cn.navigator.ActivityNavigator;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CacheManager;
import com.rendalor.cn.utils.CommonUtils;
import com.rendalor.cn.utils.JsonUtils;
import com.rendalor.cn.module.teaching.PracticeSessionAndPlanAdapter;
import com.rendalor.h2.util.SpUtil;
import com.rendalor.h2.util.UserUtil;
import com.evvavo.http.utils.GsonUtil;
import com.rendalor.cn.widget.MembershipDueView;
import com.rendalor.cn.widget.YogaCommonDialog;
import com.rendalor.cn.widget.avLoading.AVLoadingIndicatorView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tendcloud.tenddata.TCAgent;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.zhouyou.http.EasyHttp;
import com.evvavo.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.Flowable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment for the practice list; it is its own click listener, swipe-menu listener, upload-sync
 * listener, PersonView and refresh listener, so the callbacks below all land on this one instance
 * and share its fields.
 */
@NBSInstrumented
public class MySessionAndPlanFragment extends BaseFragment implements ClickBinder.ClickListener, SwipeMenuListView.OnMenuItemClickListener, ProjectManager.UploadSyncCacheListener, PersonView, com.scwang.smartrefresh.layout.listener.OnRefreshListener {
    /**
     * Request code for the new-content notice list; when that screen returns, onActivityResult
     * switches the host to the teaching tab.
     */
    private static int requestCodeNewList = 15;
    /**
     * Request code for plan or session detail opened from the join icon; on return
     * onActivityResult opens the notice list with requestCodeNewList, which chains to the teaching
     * tab.
     */
    private static int requestCodeJoinSession = 16;

    private View rootView;
    private SwipeMenuListView menuListView;
    private PersonPresenter sessionPresenter;
    private RankingPresenter rankingPresenter;
    /**
     * Slide-up animation for floatingDueView, created on the first due-tip display only and kept
     * so its listener can swap the floating view for the inline one.
     */
    private Animation dueViewAnimation;
    /**
     * Overlay copy of the membership due view that plays the entry animation; once the animation
     * ends it is hidden and the in-header membershipDueView is shown in its place.
     */
    private MembershipDueView floatingDueView;
    private View headerView;
    private View footerView;
    private TextView joinOrRecommendText;
    private LinearLayout personalLayout;
    private TextView practiceMinuteText;
    private TextView signCountText;
    private TextView caloriesText;
    private LinearLayout syncProjectCacheLayout;
    private TextView needUploadCountText;
    private LinearLayout clickSyncCacheLayout;
    private TextView syncCacheText;
    private TextView syncCacheArrowText;
    private AVLoadingIndicatorView syncUploadLoadingView;
    private ImageView practiceJoinIcon;
    private ImageView practiceSearchIcon;
    private ImageView practiceNewIcon;
    private TextView addSessionPracticeText;
    LinearLayout selfControlFundJoinedLayout;
    SimpleDraweeView selfControlFundJoinedImage;
    ImageView selfControlFundJoinedCloseIcon;
    private LinearLayout defaultUserScheduleLayout;
    private ImageView userScheduleCloseIcon;
    private RelativeLayout ownUserScheduleLayout;
    private SimpleDraweeView userScheduleImage;
    private SimpleDraweeView userScheduleOverlayImage;
    private TextView scheduleTitleText;
    private TextView scheduleDayText;
    private TextView schedulePartText;
    private RelativeLayout scheduleEnrolledLayout;
    private ProgressBar scheduleProgressBar;
    private TextView scheduleEnrolledText;
    SimpleDraweeView rank1AvatarImage;
    SimpleDraweeView rank2AvatarImage;
    SimpleDraweeView rank3AvatarImage;
    private LinearLayout rankLayout;
    private MembershipDueView membershipDueView;
    private SimpleDraweeView membershipAdImage;
    private ImageView membershipAdCloseIcon;
    private View headerDivider;
    SmartRefreshLayout refreshLayout;
    LoadingHelper loadingHolder;
    LinearLayout bannerAdLayout;
    SimpleDraweeView bannerAdImage;
    ImageView bannerAdCloseIcon;
    private FrameLayout createScheduleLayout;
    private LinearLayout userScheduleLayout;
    Activity activity;
    TextView addPracticeText;
    LinearLayout addPracticeLayout;
    PracticeSessionAndPlanAdapter listAdapter;
    FrameLayout startSelectSessionLayout;
    SimpleDraweeView startSelectSessionImage;
    SimpleDraweeView selectSessionOverlayImage;
    TextView rankingTipsText;
    TextView practiceRankText;
    LinearLayout selfControlFundLayout;
    SimpleDraweeView selfControlFundImage;
    ImageView selfControlFundCloseIcon;
    /**
     * Mixed list of Challenge, YogaPlanData and Session objects handed to the adapter;
     * renderSessionData rebuilds it and the swipe menu indexes into it by position.
     */
    ArrayList<Object> dataList = new ArrayList<>();
    LinearLayout membershipDueLayout;
    /**
     * Scratch values reused by every banner sizing step; each caller recomputes them from the
     * current display width before use.
     */
    int screenWidth = 0;
    int bannerHeight = 0;

    /**
     * Coordinates from the last known location; they stay 0 when no provider or fix is available,
     * and requestSessionData reports whatever they hold.
     */
    private double longitude = 0;
    private double latitude = 0;
    /**
     * Ensures the geo report in requestSessionData is sent once per fragment instance, however
     * many refreshes follow.
     */
    private boolean geoInfoReported = false;
    /**
     * True when the next text due tip should play the slide-up animation; onResume sets it from
     * dueViewAnimationEnded.
     */
    private boolean firstDueViewShow = true;
    /**
     * False while the due-view animation runs; onResume reads it so an animation interrupted by a
     * pause is not replayed.
     */
    private boolean dueViewAnimationEnded = true;

    /**
     * Static bridge to the private instance parser, returning the map of programList, sessionList
     * and, when present, challenge_list.
     */
    static HashMap parseSessionResponse(MySessionAndPlanFragment fragment, String content) {
        return fragment.parseSessionResponse(content);
    }

    /**
     * Marks a session locally by writing status "2" into both the SessionTables and
     * SessionDetailTable rows keyed by its id; a null session writes nothing.
     */
    static void saveSession(Session session) {
        if (session != null) {
            SessionManageNew.getInstence(Yoga.getInstance()).addValue("SessionTables", "status", "2", "" + session.sessionId);
            SessionManageNew.getInstence(Yoga.getInstance()).addValue("SessionDetailTable", "status", "2", "" + session.sessionId);
        }
    }

    /**
     * Resets a plan's local progress (current index and sub-session index to 0, status 4) and
     * persists it by program id; a null plan is ignored.
     */
    static void savePlan(YogaPlanData data) {
        if (data != null) {
            data.setCrrentIndex(0);
            data.setmSubSessionIndex(0);
            data.setStatus(4);
            int seriesType = data.getmSeriesType();
            // Every series type except 4 gets the current epoch time in seconds; type 4 gets 0.
            // For example a call at 1,700,000,000,123 ms stores 1,700,000,000.
            if (seriesType != 1 && seriesType != 2) {
                if (seriesType == 4) {
                    data.setUpdateTime(0L);
                } else {
                    data.setUpdateTime(System.currentTimeMillis() / 1000L);
                }
            } else {
                data.setUpdateTime(System.currentTimeMillis() / 1000L);
            }
            // The update goes by program id, so it only changes a plan row already stored under
            // that id.
            Dao.getYogaPlanDao().updateById(data.getProgramId(), data);
        }
    }

    /**
     * Builds a YogaJumpBean from the given link fields and hands it to JumpManager; login is not
     * required and the VIP source id is fixed at 0. Nothing happens once the fragment has lost its
     * activity.
     */
    static void openMemberLink(MySessionAndPlanFragment fragment, int mYogaJumpSourceType, String mYogaJumpConetntTitle,
            String mYogaJumpContentLink, String mYogaJumpContentId, int mYogaJumpContentVipSourceType) {
        if (fragment.activity != null) {
            YogaJumpBean bean = new YogaJumpBean();
            bean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
            bean.mYogaJumpSourceType = mYogaJumpSourceType;
            bean.mYogaJumpContent.mYogaJumpContentId = mYogaJumpContentId;
            bean.mYogaJumpContent.mYogaJumpContentLink = mYogaJumpContentLink;
            bean.mYogaJumpContent.mYogaJumpContentNeedLogin = 0;
            bean.mYogaJumpContent.mYogaJumpConetntTitle = mYogaJumpConetntTitle;
            bean.mYogaJumpContent.mYogaJumpContentVipSourceType = mYogaJumpContentVipSourceType;
            bean.mYogaJumpContent.mYogaJumpContentVipSourceId = 0;
            JumpManager.getInstance().jump(fragment.activity, bean, 0, false, false);
        }
    }

    /**
     * Asks the server to set the session's status to 2; SessionLeaveCallback receives the result,
     * and the request is bound to the fragment's DESTROY event so it is dropped after the fragment
     * dies.
     */
    static void removeSession(MySessionAndPlanFragment fragment, Session session) {
        if (session != null) {
            RequestHelper.updateSessionStatus(fragment.bindUntilEvent(FragmentEvent.DESTROY), "" + session.sessionId, 2,
                    new SessionLeaveCallback(fragment, session));
        }
    }

    /**
     * Static bridge to the private showUserSchedule so the schedule card can be drawn from outside
     * the instance.
     */
    static void showUserSchedule(MySessionAndPlanFragment fragment, UserScheduleData data) {
        fragment.showUserSchedule(data);
    }

    /**
     * Sends program_id and status "3" to the program schedule endpoint; a LinkedHashMap keeps the
     * two parameters in insertion order. PlanLeaveCallback handles the reply.
     */
    static void removePlan(MySessionAndPlanFragment fragment, YogaPlanData data) {
        if (data != null) {
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("program_id", "" + data.getProgramId());
            map.put("status", "3");
            YogaHttpCommonRequest.setProgramScheduleRx(fragment.bindUntilEvent(FragmentEvent.DESTROY), map,
                    new PlanLeaveCallback(fragment, data));
        }
    }

    /**
     * Walks the reminder list in order and routes each item by use_type to the full-width fund
     * banner (3, 5), the membership due tip (1, 2, 4) or the ad banner (100); other types are
     * skipped. Order matters because the ad banner checks whether the fund and due layouts are
     * already visible.
     */
    static void showMemberFreeTips(MySessionAndPlanFragment fragment, ArrayList list) {
        for (int i = 0; list != null && i < list.size(); i++) {
            UserMemberFreeTipResultBean.MemberFreeRemindBean bean = (UserMemberFreeTipResultBean.MemberFreeRemindBean) list.get(i);
            // A null entry ends the whole loop, not just this item, so entries after it are never
            // shown.
            if (bean == null) {
                break;
            }
            // Types 1, 2 and 4 differ only in which UserManager check decides whether the tip may
            // appear; showMemberFreeTip then draws all three the same way.
            switch (bean.use_type) {
                case 1: {
                    boolean isShow = UserManager.getInstance().isFreeTipShown(bean.use_type, bean.id);
                    fragment.showMemberFreeTip(bean, bean.use_type, isShow);
                    break;
                }
                case 2: {
                    boolean isShow = UserManager.getInstance().isNewUserTipShown(bean.use_type, bean.id);
                    fragment.showMemberFreeTip(bean, bean.use_type, isShow);
                    break;
                }
                // Self-control fund banner: one image is loaded into both the open and joined
                // variants, and user_join_status picks which one is visible.
                case 3:
                case 5: {
                    int useType = bean.use_type;
                    if (fragment.activity != null && bean != null) {
                        if (UserManager.getInstance().isSelfControlFundShown(bean.use_type, bean.product_id)) {
                            TCAgent.onEvent(fragment.activity, "selfcontrol_banner_appear", "" + bean.pass_days);
                            // A join status above 1 shows the joined variant; 0 or 1 shows the
                            // sign-up variant.
                            if (bean.user_join_status > 1) {
                                fragment.selfControlFundLayout.setVisibility(View.GONE);
                                fragment.selfControlFundJoinedLayout.setVisibility(View.VISIBLE);
                            } else {
                                fragment.selfControlFundLayout.setVisibility(View.VISIBLE);
                                fragment.selfControlFundJoinedLayout.setVisibility(View.GONE);
                            }
                            fragment.screenWidth = fragment.activity.getResources().getDisplayMetrics().widthPixels;
                            // Banner height keeps the design ratio: a 1080 px wide phone gives
                            // 1080 * 270 / 1125 = 259 px, and a 1536 px wide sw600 tablet gives
                            // 1536 * 360 / 1536 = 360 px.
                            fragment.bannerHeight = fragment.screenWidth * 270 / 1125;
                            if (fragment.activity.getResources().getBoolean(R.bool.isSw600)) {
                                fragment.bannerHeight = fragment.screenWidth * 360 / 1536;
                            }
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) fragment.selfControlFundImage.getLayoutParams();
                            params.height = fragment.bannerHeight;
                            fragment.selfControlFundImage.setLayoutParams(params);
                            FrameLayout.LayoutParams joinedParams = (FrameLayout.LayoutParams) fragment.selfControlFundJoinedImage.getLayoutParams();
                            joinedParams.height = fragment.bannerHeight;
                            fragment.selfControlFundJoinedImage.setLayoutParams(joinedParams);
                            ImageLoader.load(fragment.selfControlFundImage, bean.image);
                            ImageLoader.load(fragment.selfControlFundJoinedImage, bean.image);
                            // can_close 1 wires the close icons; 2 makes them unclickable; any
                            // other value leaves them as they were.
                            switch (bean.can_close) {
                                case 1:
                                    ClickBinder.bind(fragment.selfControlFundCloseIcon).listen(new MemberFreeTipConfirmListener(fragment, bean));
                                    ClickBinder.bind(fragment.selfControlFundJoinedCloseIcon).listen(new MemberFreeTipJoinedCloseListener(fragment, bean));
                                    break;
                                case 2:
                                    fragment.selfControlFundCloseIcon.setClickable(false);
                                    fragment.selfControlFundJoinedCloseIcon.setClickable(false);
                                    break;
                                default:
                                    break;
                            }
                            // Each variant gets its own click listener; both receive useType so
                            // the jump can tell type 3 from type 5.
                            ClickBinder.bind(fragment.selfControlFundImage).listen(new MemberBannerJumpListener(fragment, bean, useType));
                            ClickBinder.bind(fragment.selfControlFundJoinedImage).listen(new MemberFreeTipJumpListener(fragment, bean, useType));
                        } else {
                            fragment.selfControlFundLayout.setVisibility(View.GONE);
                            fragment.selfControlFundJoinedLayout.setVisibility(View.GONE);
                        }
                        // The fund banner's visibility feeds the divider rule, so the divider is
                        // recomputed after it changes.
                        fragment.updateHeaderDivider();
                    }
                    break;
                }
                case 4: {
                    boolean isShow = UserManager.getInstance().isAdvancedTipShown(bean.use_type, bean.id);
                    fragment.showMemberFreeTip(bean, bean.use_type, isShow);
                    break;
                }
                // Ad banner, shown only when neither the fund banner nor the due tip is visible
                // and UserManager allows it; an empty image still shows the layout but skips
                // sizing, loading and the show event.
                case 100:
                    if (fragment.activity != null && bean != null) {
                        boolean isShow = UserManager.getInstance().isBannerAdShown(bean.use_type, bean.id);
                        if (fragment.selfControlFundLayout.getVisibility() == View.GONE
                                && fragment.membershipDueLayout.getVisibility() == View.GONE && isShow) {
                            fragment.bannerAdLayout.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(bean.image)) {
                                fragment.screenWidth = fragment.activity.getResources().getDisplayMetrics().widthPixels;
                                fragment.bannerHeight = fragment.screenWidth * 270 / 1125;
                                if (fragment.activity.getResources().getBoolean(R.bool.isSw600)) {
                                    fragment.bannerHeight = fragment.screenWidth * 360 / 1536;
                                }
                                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) fragment.bannerAdImage.getLayoutParams();
                                params.height = fragment.bannerHeight;
                                fragment.bannerAdImage.setLayoutParams(params);
                                ImageLoader.load(fragment.bannerAdImage, bean.image);
                                TCAgent.onEvent(fragment.activity, "practice_banner_show");
                            }
                            switch (bean.can_close) {
                                case 1:
                                    ClickBinder.bind(fragment.bannerAdCloseIcon).listen(new BannerCloseListener(fragment, bean));
                                    break;
                                case 2:
                                    fragment.bannerAdCloseIcon.setClickable(false);
                                    break;
                                default:
                                    break;
                            }
                            ClickBinder.bind(fragment.bannerAdImage).listen(new BannerClickListener(fragment, bean));
                            // This break leaves the switch, skipping the line below that hides the
                            // layout when the display conditions fail.
                            break;
                        }
                        fragment.bannerAdLayout.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Rebuilds dataList in a fixed order: open challenges first, then plans, then sessions.
     * updateHeaderDivider relies on a challenge being first. Nothing changes once the activity is
     * gone; an empty or null map leaves the list empty.
     */
    static void renderSessionData(MySessionAndPlanFragment fragment, HashMap map) {
        if (fragment.activity != null) {
            if (fragment.dataList == null) {
                fragment.dataList = new ArrayList<>();
            }
            // The list is cleared before refilling, so a failed or empty response leaves no stale
            // rows.
            fragment.dataList.clear();
            if (map != null && map.size() > 0) {
                // Challenges closed in the local challenge table are dropped, so a challenge the
                // user dismissed stays hidden after a refresh.
                if (map.containsKey("challenge_list")) {
                    List<Challenge> challenges = (List<Challenge>) map.get("challenge_list");
                    if (challenges != null && challenges.size() > 0) {
                        for (Challenge challenge : challenges) {
                            if (challenge != null && !Dao.getChallengeDao().isClosed(challenge)) {
                                fragment.dataList.add(challenge);
                            }
                        }
                    }
                }
                // Plans and sessions are added in bulk with no filtering; null or empty lists add
                // nothing.
                if (map.containsKey("programList")) {
                    ArrayList<?> planList = (ArrayList<?>) map.get("programList");
                    if (planList != null && planList.size() > 0) {
                        fragment.dataList.addAll(planList);
                    }
                }
                if (map.containsKey("sessionList")) {
                    ArrayList<?> sessionList = (ArrayList<?>) map.get("sessionList");
                    if (sessionList != null && sessionList.size() > 0) {
                        fragment.dataList.addAll(sessionList);
                    }
                }
            }
        }
    }

    /**
     * Ends the refresh and picks the list chrome: a joined user (status 2) sees rows or, when
     * empty, the add-practice layout and optionally the empty state; anyone else gets an emptied
     * list and the select-session banner.
     */
    static void onRefreshStateChanged(MySessionAndPlanFragment fragment, boolean showEmpty) {
        if (fragment.activity != null && fragment.listAdapter != null && fragment.dataList != null) {
            fragment.refreshLayout.finishRefresh();
            fragment.loadingHolder.showLoadSuccess();
            // Only join status 2 keeps the fetched rows; other statuses clear dataList below
            // before the adapter is updated.
            if (UserManager.getInstance().getJoinStatus() == 2) {
                if (fragment.dataList.size() > 0) {
                    fragment.addPracticeText.setVisibility(View.VISIBLE);
                    fragment.addPracticeLayout.setVisibility(View.GONE);
                    fragment.startSelectSessionLayout.setVisibility(View.GONE);
                } else {
                    if (showEmpty) {
                        fragment.loadingHolder.showEmpty();
                    }
                    fragment.addPracticeText.setVisibility(View.GONE);
                    fragment.addPracticeLayout.setVisibility(View.VISIBLE);
                    fragment.startSelectSessionLayout.setVisibility(View.GONE);
                }
            } else {
                // Clearing here means a user who has not joined never sees list rows, even if the
                // server returned some.
                fragment.dataList.clear();
                fragment.addPracticeText.setVisibility(View.VISIBLE);
                fragment.addPracticeLayout.setVisibility(View.GONE);
                fragment.startSelectSessionLayout.setVisibility(View.VISIBLE);
                // 4.1666665 equals the phone banner ratio 1125 / 270, and 4.266667 equals the
                // tablet ratio 1536 / 360, so this banner matches the others in height.
                fragment.startSelectSessionImage.setAspectRatio(4.1666665F);
                fragment.selectSessionOverlayImage.setAspectRatio(4.1666665F);
                if (fragment.activity.getResources().getBoolean(R.bool.isSw600)) {
                    fragment.startSelectSessionImage.setAspectRatio(4.266667F);
                    fragment.selectSessionOverlayImage.setAspectRatio(4.266667F);
                }
                ImageLoader.loadResource(fragment.startSelectSessionImage, R.drawable.img_no_recommend_session);
            }
            fragment.updateHeaderDivider();
            fragment.listAdapter.updateAdapter(fragment.dataList);
        }
    }

    /**
     * Removes a session that was left from the list and refreshes the adapter; when that was the
     * last row, the footer text is swapped for the add-practice layout. Nothing happens if the
     * session is not in the list.
     */
    static void onSessionSaved(MySessionAndPlanFragment fragment, Session session) {
        if (fragment.activity != null && session != null && fragment.dataList != null && fragment.dataList.size() > 0
                && fragment.dataList.contains(session) && fragment.listAdapter != null) {
            fragment.dataList.remove(session);
            fragment.listAdapter.updateAdapter(fragment.dataList);
            if (fragment.dataList.size() == 0) {
                fragment.addPracticeText.setVisibility(View.GONE);
                fragment.addPracticeLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same removal flow as onSessionSaved, for a plan that was left.
     */
    static void onPlanSaved(MySessionAndPlanFragment fragment, YogaPlanData data) {
        if (fragment.activity != null && data != null && fragment.dataList != null && fragment.dataList.size() > 0
                && fragment.dataList.contains(data) && fragment.listAdapter != null) {
            fragment.dataList.remove(data);
            fragment.listAdapter.updateAdapter(fragment.dataList);
            if (fragment.dataList.size() == 0) {
                fragment.addPracticeText.setVisibility(View.GONE);
                fragment.addPracticeLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Stops the refresh spinner; the error state is shown only when there is nothing to display,
     * so a failed refresh keeps existing rows on screen.
     */
    static void onSessionLoadFailed(MySessionAndPlanFragment fragment) {
        if (fragment.activity != null && fragment.refreshLayout != null && fragment.loadingHolder != null) {
            fragment.refreshLayout.finishRefresh();
            fragment.loadingHolder.showLoadSuccess();
            if (fragment.dataList == null || fragment.dataList.size() == 0) {
                fragment.loadingHolder.showError("", 0);
            }
        }
    }

    /**
     * Draws the schedule card from the copy stored in the user-schedule table.
     */
    static void showStoredUserSchedule(MySessionAndPlanFragment fragment) {
        fragment.showUserSchedule(Dao.getmUserScheduleDao().getUserScheduleData());
    }

    /**
     * The loading helpers below differ only in the flag they pass to setLoadingVisible: the show
     * variants pass true, the others false.
     */
    static void hidePlanLoadingOnError(MySessionAndPlanFragment fragment) {
        fragment.setLoadingVisible(false);
    }

    static void hidePlanLoading(MySessionAndPlanFragment fragment) {
        fragment.setLoadingVisible(false);
    }

    static void showPlanLoading(MySessionAndPlanFragment fragment) {
        fragment.setLoadingVisible(true);
    }

    static void hideSessionLoadingOnError(MySessionAndPlanFragment fragment) {
        fragment.setLoadingVisible(false);
    }

    static void hideSessionLoading(MySessionAndPlanFragment fragment) {
        fragment.setLoadingVisible(false);
    }

    static void showSessionLoading(MySessionAndPlanFragment fragment) {
        fragment.setLoadingVisible(true);
    }

    static void finishLoading(MySessionAndPlanFragment fragment) {
        fragment.setLoadingVisible(false);
    }

    /**
     * Dispatches header and footer clicks by view id; nothing runs once the fragment has lost its
     * activity.
     */
    @Override
    public final void onClick(Object object) throws Exception {
        View view = (View) object;
        if (activity == null) {
            return;
        }
        // Several branches check login first; checkLogin returns false when the user is not logged
        // in, and the action is then skipped.
        switch (view.getId()) {
            case R.id.tv_add_practice:
                AnalyticsUtil.trackClick("practice_activity", 19, 0, "", 0);
                TCAgent.onEvent(activity, "210");
                TCAgent.onEvent(activity, "practicevideo_tab_click", "practice_addmore");
                TCAgent.onEvent(activity, "practice_addmore_click");
                if (activity instanceof PracticeActivity) {
                    ((PracticeActivity) activity).switchToTeachingTab();
                }
                break;
            // The footer button passes type 0 so openCreateUserSchedule records a button click
            // rather than a banner click.
            case R.id.fl_create_user_schedule:
                openCreateUserSchedule(0);
                break;
            // Puts the sync bar into its in-progress state and disables further taps before
            // starting the upload; uploadSuccess or uploadFailed later call updateSyncCacheView,
            // which re-enables the bar by binding it again.
            case R.id.ll_click_sync_cache: {
                TCAgent.onEvent(activity, "myexericse_dataunupload_upload");
                if (UserManager.getInstance().checkLogin(activity)) {
                    syncCacheText.setVisibility(View.VISIBLE);
                    syncCacheText.setText(getString(R.string.cn_sync_cache_doing_text));
                    syncCacheArrowText.setVisibility(View.GONE);
                    syncUploadLoadingView.setVisibility(View.VISIBLE);
                    syncUploadLoadingView.show();
                    // Disabling the bar prevents a second upload from starting while one is
                    // running.
                    clickSyncCacheLayout.setClickable(false);
                    ProjectManager.getInstance().uploadOrCacheProjectData(0, null, 1);
                }
                break;
            }
            case R.id.ll_personal: {
                TCAgent.onEvent(activity, "212");
                if (UserManager.getInstance().checkLogin(activity)) {
                    ActivityNavigator.openWebView(getContext(),
                            ApiUrls.getPracticeDataUrl(), true, "", 0,
                            0, false, false);
                }
                break;
            }
            case R.id.ll_rank: {
                AnalyticsUtil.trackClick("practice_activity", 57, 0, "", 0);
                if (UserManager.getInstance().checkLogin(activity)) {
                    startActivity(RankingFriendActivity.createIntent(activity, 2));
                }
                break;
            }
            case R.id.iv_practice_search: {
                AnalyticsUtil.trackClick("practice_activity", 17, 0, "", 0);
                TCAgent.onEvent(activity, "practice_search_click");
                Intent intent = new Intent(activity, YogaSearchActivity.class);
                intent.putExtra("show_search_type", 1);
                activity.startActivity(intent);
                break;
            }
            // The join icon opens different screens depending on whether the new-content dot is
            // showing and what the cached notice holds; without the dot it simply switches to the
            // teaching tab.
            case R.id.iv_practice_join:
                TCAgent.onEvent(activity, "practice_add_click");
                if (practiceNewIcon.getVisibility() == View.VISIBLE) {
                    practiceNewIcon.setVisibility(View.GONE);
                    ProjectManager.getInstance().setIsShowSessionNotice(false);
                    // Reads the notice cached under session_new_list_notice_store_tag; the dot is
                    // cleared and its timestamp recorded so the same notice does not light the dot
                    // again.
                    SessionNewNoticeResultBean noticeBean = (SessionNewNoticeResultBean) CacheManager.getInstance()
                            .getObject("session_new_list_notice_store_tag", SessionNewNoticeResultBean.class);
                    if (noticeBean != null) {
                        ProjectManager.getInstance().setSessionNewNoticeLastTimeStamp(noticeBean.latest_request_time);
                        if (activity != null && noticeBean != null) {
                            int totalCount = noticeBean.total_count;
                            // total_count decides the target: 0 switches tabs, more than 1 opens
                            // the notice list, and exactly 1 opens the single plan or session. A
                            // negative count reaches the break below and does nothing else.
                            if (totalCount == 0) {
                                if (activity instanceof PracticeActivity) {
                                    AnalyticsUtil.trackClick("practice_activity", 16, 0, "", 0);
                                    ((PracticeActivity) activity).switchToTeachingTab();
                                }
                                break;
                            }
                            // Opening with requestCodeNewList makes onActivityResult switch to the
                            // teaching tab when the list closes.
                            if (totalCount > 1) {
                                AnalyticsUtil.trackClick("practice_activity", 16, 0, "", 0);
                                ActivityNavigator.openNoticeList(activity, 0,
                                        activity.getResources().getString(R.string.cn_session_new_list_text), 4,
                                        requestCodeNewList, true, false);
                                break;
                            }
                            // With one new item the program count is checked first; if it is 1,
                            // the session branch is not reached even when the program list turns
                            // out empty.
                            if (totalCount == 1) {
                                if (noticeBean.total_count_program == 1) {
                                    ArrayList<SessionNewNoticeResultBean.SessionNewNoticeSpecialBean> programList = noticeBean.program_list;
                                    if (programList != null && programList.size() > 0) {
                                        SessionNewNoticeResultBean.SessionNewNoticeSpecialBean specialBean = programList.get(0);
                                        if (specialBean != null) {
                                            AnalyticsUtil.trackClick("practice_activity", 16, specialBean.id, "", 3);
                                            ActivityNavigator.openPlanDetail(activity, "" + specialBean.id,
                                                    specialBean.series_type, "", requestCodeJoinSession, true, false);
                                        }
                                    }
                                    break;
                                }
                                if (noticeBean.total_count_session == 1) {
                                    ArrayList<SessionNewNoticeResultBean.SessionNewNoticeSpecialBean> sessionList = noticeBean.session_list;
                                    if (sessionList != null && sessionList.size() > 0) {
                                        SessionNewNoticeResultBean.SessionNewNoticeSpecialBean specialBean = sessionList.get(0);
                                        if (specialBean != null) {
                                            AnalyticsUtil.trackClick("practice_activity", 16, specialBean.id, "", 2);
                                            ActivityNavigator.openSessionDetail(activity, "" + specialBean.id, 0,
                                                    requestCodeJoinSession, true, false);
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    }
                    // A missing cached notice falls back to the teaching tab.
                    if (activity instanceof PracticeActivity) {
                        AnalyticsUtil.trackClick("practice_activity", 16, 0, "", 0);
                        ((PracticeActivity) activity).switchToTeachingTab();
                    }
                    break;
                }
                // Reached only when the new-content dot was hidden.
                if (activity instanceof PracticeActivity) {
                    AnalyticsUtil.trackClick("practice_activity", 16, 0, "", 0);
                    TCAgent.onEvent(activity, "practice_add");
                    ((PracticeActivity) activity).switchToTeachingTab();
                }
                break;
            // Tapping the schedule card opens the user's current schedule when one exists, and
            // otherwise starts schedule creation.
            case R.id.ll_user_schedule: {
                UserScheduleData data = Dao.getmUserScheduleDao().getUserScheduleData();
                if (activity != null) {
                    if (UserManager.getInstance().checkLogin(activity)) {
                        UserScheduleData.UserScheduleDataResult result = data != null ? data.result : null;
                        if (result != null) {
                            int historySchedule = result.history_schedule;
                            // history_schedule 1 with a valid first session opens its detail;
                            // other non-zero values do nothing; 0 or a missing result falls
                            // through to creation.
                            if (historySchedule != 0) {
                                if (historySchedule == 1) {
                                    ArrayList<UserScheduleData.UserScheduleSession> sessions = result.sessions;
                                    if (sessions != null && sessions.size() != 0 && sessions.size() > 0) {
                                        UserScheduleData.UserScheduleSession userSession = sessions.get(0);
                                        if (userSession != null && userSession.id > 0) {
                                            TCAgent.onEvent(activity, "myexercise_myschedule_click");
                                            ActivityNavigator.openScheduleDetail(activity, 0, null, 0, userSession.id, 0, false);
                                        }
                                    }
                                }
                                break;
                            }
                        }
                        // Type 1 marks this as a banner click for analytics.
                        openCreateUserSchedule(1);
                    }
                }
                break;
            }
            // Closing the default schedule banner stores a per-user flag that
            // showDefaultUserSchedule reads, then hides the card and recomputes the divider.
            case R.id.iv_user_schedule_close: {
                TCAgent.onEvent(activity, "createprogrambanner_close_click");
                String userKey = UserManager.getInstance().getUserKey();
                ProjectManager.getInstance().setIsShowUserSchedule(userKey);
                userScheduleLayout.setVisibility(View.GONE);
                updateHeaderDivider();
                break;
            }
            // The select-session banner is shown only to users who have not joined; it opens the
            // session picker.
            case R.id.fl_start_select_session: {
                Intent intent = new Intent(activity, UserSelectSessionActivity.class);
                activity.startActivity(intent);
                break;
            }
            case R.id.tv_add_session_practice:
                AnalyticsUtil.trackClick("practice_activity", 19, 0, "", 0);
                TCAgent.onEvent(activity, "210");
                if (activity instanceof PracticeActivity) {
                    ((PracticeActivity) activity).switchToTeachingTab();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only inflates the layout; view lookup waits for onActivityCreated, where the activity is
     * available.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fr_my_session_and_plan_layout, parent, false);
        return rootView;
    }

    /**
     * Wires the whole screen: views, presenters, location, adapter, swipe menu, a background
     * local-data load and click bindings. All of it is skipped when the root view or activity is
     * missing.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        if (rootView != null && activity != null) {
            refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.srl_sesion_plan);
            // Pull-to-refresh is used; load-more is turned off because the list is fetched whole.
            refreshLayout.setEnableLoadmore(false);
            menuListView = (SwipeMenuListView) rootView.findViewById(R.id.smlv_practice);
            floatingDueView = (MembershipDueView) rootView.findViewById(R.id.membership_due_view);
            floatingDueView.initView(activity);
            // The loading helper wraps rootView and is kept in loadingHolder, which the static
            // helpers use to show success, empty and error states.
            loadingHolder = new SessionPlanLoadingHelper(this, rootView);
            LayoutInflater inflater = LayoutInflater.from(activity);
            if (inflater != null) {
                // Most controls live in the list header and footer, so they scroll with the list;
                // the footer holds the add-practice text and the create-schedule button.
                headerView = inflater.inflate(R.layout.header_my_session_and_plan_layout, null);
                footerView = inflater.inflate(R.layout.footer_my_session_and_plan_layout, null);
                menuListView.addHeaderView(headerView);
                menuListView.addFooterView(footerView);
                personalLayout = (LinearLayout) headerView.findViewById(R.id.ll_personal);
                signCountText = (TextView) headerView.findViewById(R.id.tv_sign_count);
                practiceMinuteText = (TextView) headerView.findViewById(R.id.tv_practice_minute);
                caloriesText = (TextView) headerView.findViewById(R.id.tv_calories);
                syncProjectCacheLayout = (LinearLayout) headerView.findViewById(R.id.ll_sync_project_cache);
                needUploadCountText = (TextView) headerView.findViewById(R.id.tv_need_upload_count);
                clickSyncCacheLayout = (LinearLayout) headerView.findViewById(R.id.ll_click_sync_cache);
                syncCacheText = (TextView) headerView.findViewById(R.id.tv_sync_cache);
                syncCacheArrowText = (TextView) headerView.findViewById(R.id.tv_sync_cache_arrow);
                syncUploadLoadingView = (AVLoadingIndicatorView) headerView.findViewById(R.id.av_sync_upload_loading);
                addPracticeText = (TextView) footerView.findViewById(R.id.tv_add_practice);
                createScheduleLayout = (FrameLayout) footerView.findViewById(R.id.fl_create_user_schedule);
                selfControlFundLayout = (LinearLayout) headerView.findViewById(R.id.ll_self_control_fund);
                selfControlFundImage = (SimpleDraweeView) headerView.findViewById(R.id.sdv_self_control_fund);
                selfControlFundCloseIcon = (ImageView) headerView.findViewById(R.id.iv_self_control_fund_close);
                selfControlFundJoinedLayout = (LinearLayout) headerView.findViewById(R.id.ll_self_control_fund_joined);
                selfControlFundJoinedImage = (SimpleDraweeView) headerView.findViewById(R.id.sdv_self_control_fund_joined);
                selfControlFundJoinedCloseIcon = (ImageView) headerView.findViewById(R.id.iv_self_control_fund_close_joined);
                membershipDueLayout = (LinearLayout) headerView.findViewById(R.id.ll_membership_due);
                membershipAdImage = (SimpleDraweeView) headerView.findViewById(R.id.membership_ad);
                membershipAdCloseIcon = (ImageView) headerView.findViewById(R.id.membership_ad_close);
                membershipDueView = (MembershipDueView) headerView.findViewById(R.id.membership_due_view);
                bannerAdLayout = (LinearLayout) headerView.findViewById(R.id.ll_banner_ad);
                bannerAdImage = (SimpleDraweeView) headerView.findViewById(R.id.banner_ad);
                bannerAdCloseIcon = (ImageView) headerView.findViewById(R.id.iv_banner_close);
                membershipDueView.initView(activity);
                joinOrRecommendText = (TextView) headerView.findViewById(R.id.tv_join_or_recommend);
                practiceJoinIcon = (ImageView) headerView.findViewById(R.id.iv_practice_join);
                practiceSearchIcon = (ImageView) headerView.findViewById(R.id.iv_practice_search);
                practiceNewIcon = (ImageView) headerView.findViewById(R.id.iv_practice_new);
                userScheduleLayout = (LinearLayout) headerView.findViewById(R.id.ll_user_schedule);
                userScheduleImage = (SimpleDraweeView) headerView.findViewById(R.id.sdv_user_schedule);
                userScheduleOverlayImage = (SimpleDraweeView) headerView.findViewById(R.id.sdv_user_schedule_overlay_image);
                defaultUserScheduleLayout = (LinearLayout) headerView.findViewById(R.id.ll_default_user_schedule);
                userScheduleCloseIcon = (ImageView) headerView.findViewById(R.id.iv_user_schedule_close);
                ownUserScheduleLayout = (RelativeLayout) headerView.findViewById(R.id.rl_own_user_schedule);
                scheduleTitleText = (TextView) headerView.findViewById(R.id.tv_schedule_title);
                scheduleDayText = (TextView) headerView.findViewById(R.id.tv_schedule_day);
                schedulePartText = (TextView) headerView.findViewById(R.id.tv_schedule_part);
                scheduleEnrolledLayout = (RelativeLayout) headerView.findViewById(R.id.rl_schedule_enrolled);
                scheduleProgressBar = (ProgressBar) headerView.findViewById(R.id.pb_schedule_enrolled);
                scheduleEnrolledText = (TextView) headerView.findViewById(R.id.tv_schedule_enrolled);
                headerDivider = headerView.findViewById(R.id.view_header_divider);
                addPracticeLayout = (LinearLayout) headerView.findViewById(R.id.ll_add_practice);
                addSessionPracticeText = (TextView) headerView.findViewById(R.id.tv_add_session_practice);
                startSelectSessionLayout = (FrameLayout) headerView.findViewById(R.id.fl_start_select_session);
                startSelectSessionImage = (SimpleDraweeView) headerView.findViewById(R.id.sdv_start_select_session);
                selectSessionOverlayImage = (SimpleDraweeView) headerView.findViewById(R.id.sdv_select_session_overlay_image);
                rankLayout = (LinearLayout) headerView.findViewById(R.id.ll_rank);
                rankingTipsText = (TextView) headerView.findViewById(R.id.tv_ranking_tips);
                practiceRankText = (TextView) headerView.findViewById(R.id.tv_practice_rank);
                rank1AvatarImage = (SimpleDraweeView) headerView.findViewById(R.id.sdv_rank1_avatar);
                rank2AvatarImage = (SimpleDraweeView) headerView.findViewById(R.id.sdv_rank2_avatar);
                rank3AvatarImage = (SimpleDraweeView) headerView.findViewById(R.id.sdv_rank3_avatar);
            }
        }
        if (activity != null) {
            // Both presenters are bound to DESTROY; the ranking presenter's transformer also
            // carries the weekly ranking request in requestSessionData.
            sessionPresenter = new PersonPresenter(this, bindUntilEvent(FragmentEvent.DESTROY), lifecycle());
            rankingPresenter = new RankingPresenter(null, bindUntilEvent(FragmentEvent.DESTROY), null);
            // last known location, reported once later with the session request
            try {
                if (activity != null) {
                    // Criteria values follow the Android constants: accuracy 2 is ACCURACY_COARSE
                    // and power 1 is POWER_LOW, with cost allowed. Only enabled providers are
                    // considered.
                    LocationManager locationManager = (LocationManager) activity.getSystemService("location");
                    Criteria criteria = new Criteria();
                    if (locationManager != null) {
                        criteria.setAccuracy(2);
                        criteria.setAltitudeRequired(false);
                        criteria.setBearingRequired(false);
                        criteria.setCostAllowed(true);
                        criteria.setPowerRequirement(1);
                        String bestProvider = locationManager.getBestProvider(criteria, true);
                        if (!CommonUtils.isEmpty(bestProvider)) {
                            // getLastKnownLocation throws SecurityException without location
                            // permission; the catch below absorbs it and the coordinates stay 0.
                            Location lastKnownLocation = locationManager.getLastKnownLocation(bestProvider);
                            if (lastKnownLocation != null) {
                                longitude = lastKnownLocation.getLongitude();
                                latitude = lastKnownLocation.getLatitude();
                            } else {
                                longitude = 0.0;
                                latitude = 0.0;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (activity != null) {
                // The adapter receives the same dataList instance that the static helpers fill,
                // and updateAdapter is called after each change.
                listAdapter = new PracticeSessionAndPlanAdapter(activity, dataList);
                menuListView.setAdapter(listAdapter);
            }
            DiscardMenuCreator menuCreator = new DiscardMenuCreator(this);
            menuListView.setMenuCreator(menuCreator);
            // Runs LocalDataLoader on the io scheduler and delivers to LocalDataConsumer or
            // LocalDataErrorConsumer on the main thread, so stored data can be loaded off the UI
            // thread.
            Flowable.just("MySessionAndPlanFragment").flatMap(new LocalDataLoader(this)).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new LocalDataConsumer(this), new LocalDataErrorConsumer(this));
        }
        if (activity != null) {
            // Click bindings come last, after the header views have been found; the sync bar is
            // bound separately in updateSyncCacheView.
            ClickBinder.bind(personalLayout).listen(this);
            ClickBinder.bind(addPracticeText).listen(this);
            ClickBinder.bind(addSessionPracticeText).listen(this);
            ClickBinder.bind(practiceJoinIcon).listen(this);
            ClickBinder.bind(practiceSearchIcon).listen(this);
            ClickBinder.bind(userScheduleCloseIcon).listen(this);
            ClickBinder.bind(userScheduleLayout).listen(this);
            ClickBinder.bind(createScheduleLayout).listen(this);
            ClickBinder.bind(startSelectSessionLayout).listen(this);
            ClickBinder.bind(rankLayout).listen(this);
            menuListView.setOnMenuItemClickListener(this);
            refreshLayout.setOnRefreshListener(this);
        }
    }

    /**
     * Parses the session index response into a map and updates local stores on the way: recommend
     * status, each session row and the challenge table. Any exception is logged and the map built
     * so far is returned, so a parse error can leave some keys missing.
     */
    private HashMap<String, Object> parseSessionResponse(String content) {
        HashMap<String, Object> allData = new HashMap<>();
        try {
            if (!TextUtils.isEmpty(content)) {
                ArrayList<Session> sessionList = new ArrayList<>();
                JSONObject obj = NBSJSONObjectInstrumentation.init(content);
                JSONObject statusObject = obj.optJSONObject("status");
                // recommend defaults to 2 only when status is absent; a present status object
                // without recommend gives optInt's 0.
                int recommend = 2;
                if (statusObject != null) {
                    recommend = statusObject.optInt("recommend");
                }
                UserManager.getInstance().saveRecommendStatus(recommend);
                // Plans are parsed by YogaPlanData from whatever programList holds, including
                // null.
                allData.put("programList", YogaPlanData.parseYogaPlanDataDatas(obj.opt("programList")));
                // 分析SessionList
                JSONArray sessionArray = obj.optJSONArray("sessionList");
                JSONObject item;
                for (int i = 0; sessionArray != null && i < sessionArray.length(); i++) {
                    item = sessionArray.optJSONObject(i);
                    if (item != null) {
                        Session session = new Session();
                        session.sessionId = item.optInt("sessionId");
                        session.logo = item.optString("logo_cover");
                        session.title = item.optString("title");
                        session.level = item.optString("level");
                        session.isBuy = item.optInt("isBuy");
                        session.isVip = item.optInt("isVip");
                        session.tag = item.optInt("tag");
                        session.fans = item.optInt("fans");
                        session.downloads = item.optInt("downloads");
                        session.session_package = item.optString("package");
                        session.targetversion = item.optInt("vc");
                        session.categary = item.optString("categary");
                        session.goal = item.optInt("Goal");
                        session.sessionType = 0;
                        session.actionId = "";
                        session.session_status = item.optInt("status");
                        session.mLevelId = item.optInt("level_id");
                        // mGoal wraps Goal in commas, e.g. "3" becomes ",3,", so a single goal can
                        // be matched as a delimited token.
                        session.mGoal = "," + item.optString("Goal") + ",";
                        session.mContentType = item.optInt("content_type");
                        JSONArray playIdArray = item.optJSONArray("play_time_id");
                        String playId = "";
                        // Joins play_time_id with commas and drops the trailing one: [3, 5] builds
                        // "3,5," and becomes "3,5". An empty or missing array leaves "".
                        for (int j = 0; playIdArray != null && j < playIdArray.length(); j++) {
                            playId += playIdArray.optInt(j) + ",";
                        }
                        // lastIndexOf finds the trailing comma just added, so substring removes
                        // exactly that one character.
                        if (playId.length() > 0) {
                            playId = playId.substring(0, playId.lastIndexOf(","));
                        }
                        session.playtimeid = playId;
                        JSONArray intensityArray = item.optJSONArray("intensity");
                        StringBuilder intensity = new StringBuilder();
                        StringBuilder intensityDesc = new StringBuilder();

                        // Builds matching comma lists of durations and names from the intensity
                        // objects, skipping null items; e.g. two entries give "10,20" and
                        // "warm,core" once the trailing commas are removed.
                        for (int j = 0; intensityArray != null && j < intensityArray.length(); j++) {
                            JSONObject intensityItem = intensityArray.optJSONObject(j);
                            if (intensityItem != null) {
                                int duration = intensityItem.optInt("duration");
                                String name = intensityItem.optString("name");
                                intensity.append(duration + ",");
                                intensityDesc.append(name + ",");
                            }

                        }
                        if (intensity.length() > 0) {
                            intensity = intensity.deleteCharAt(intensity.length() - 1);
                        }

                        String playInfo = intensity.toString();
                        if (intensityDesc.length() > 0) {
                            intensityDesc = intensityDesc.deleteCharAt(intensityDesc.length() - 1);
                        }

                        String playName = intensityDesc.toString();

                        session.intensitys = playInfo;
                        session.sessionPlayDesc = playName;
                        JSONArray tagsArray = item.optJSONArray("tags");
                        String tagString = "";
                        // Tags are concatenated with no separator, so ["a", "b"] becomes "ab".
                        for (int j = 0; tagsArray != null && j < tagsArray.length(); j++) {
                            tagString += tagsArray.optString(j);
                        }
                        session.setTags(tagString);
                        session.mMemberLevel = item.optInt("member_level");
                        session.mMemberLevelLow = item.optInt("member_level_low");
                        session.practice_times = item.optInt("practice_times");
                        // join_position is 1-based, in server order.
                        session.join_position = i + 1;
                        sessionList.add(session);
                        // Each parsed session is also written to the local session store, so
                        // details remain available offline.
                        SessionManageNew.getInstence(Yoga.getInstance()).insertOrUpdateSession(session);
                    }
                }
                allData.put("sessionList", sessionList);

                // 处理Challenge数据
                List<Challenge> challenges = null;
                JSONArray challengeArray = obj.optJSONArray("challengeList");
                // A present challengeList is parsed with Gson's TypeToken into List<Challenge>,
                // stored, and put under challenge_list.
                if (challengeArray != null) {
                    String challengeJson = NBSJSONArrayInstrumentation.toString(challengeArray);

                    Type type = new TypeToken<List<Challenge>>() {
                    }.getType();
                    challenges = (List<Challenge>) JsonUtils.fromJson(challengeJson, type);
                    Dao.getChallengeDao().insertChallengeList(challenges);
                    allData.put("challenge_list", challenges);
                }
                // A missing or empty challenge list clears the stored challenges, so old ones do
                // not reappear.
                if (challenges == null || challenges.isEmpty()) {
                    Dao.getChallengeDao().deleteChallengeList();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return allData;
    }

    /**
     * Shows a membership reminder for use types 1, 2 and 4 as either an image banner or a text due
     * bar. isInitalized carries the caller's per-type shown check; false, a null reminder or a
     * missing activity returns at once.
     */
    final void showMemberFreeTip(final UserMemberFreeTipResultBean.MemberFreeRemindBean memberFreeRemind, final int showPageType, boolean isInitalized) {
        if (activity == null || memberFreeRemind == null || !isInitalized) {
            return;
        }
        boolean showInCurrentUser = UserManager.getInstance().isFreeTipShown(memberFreeRemind.use_type, memberFreeRemind.id);
        // The due tip appears only when the fund banner is hidden, so the two never show together;
        // otherwise its layout is hidden.
        if (selfControlFundLayout.getVisibility() == View.GONE && showInCurrentUser) {

            membershipDueLayout.setVisibility(View.VISIBLE);
            // show_type 2 with an image uses the image banner; everything else uses the text due
            // bar with its animation.
            if (memberFreeRemind.show_type == 2 && !TextUtils.isEmpty(memberFreeRemind.image)) {

                // banner height follows the 1125x270 (phone) or 1536x360 (tablet) design ratio
                screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
                bannerHeight = (screenWidth * 270) / 1125;
                if (activity.getResources().getBoolean(R.bool.isSw600)) {
                    bannerHeight = (screenWidth * 360) / 1536;
                }

                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) membershipAdImage.getLayoutParams();
                params.height = bannerHeight;
                membershipAdImage.setLayoutParams(params);
                ImageLoader.load(membershipAdImage, memberFreeRemind.image);
                membershipAdImage.setVisibility(View.VISIBLE);
                membershipDueView.setVisibility(View.GONE);
                AnalyticsUtil.track("practice_activity", "home", "banner", 0, memberFreeRemind.link_type, memberFreeRemind.id + "", 0, 0);
                // can_close 1 makes the close icon hide the tip and record it as closed; 2
                // disables the icon.
                switch (memberFreeRemind.can_close) {
                    case 1:
                        ClickBinder.bind(membershipAdCloseIcon).listen(new ClickBinder.ClickListener() {
                            @Override
                            public void onClick(Object object) throws Exception {
                                AnalyticsUtil.track("practice_activity", "home", "banner", 0, memberFreeRemind.link_type, memberFreeRemind.id + "", 0, 2);
                                if (activity == null || memberFreeRemind == null) {
                                    return;
                                }
                                membershipDueLayout.setVisibility(View.GONE);
                                UserManager.getInstance().markFreeTipClosed(memberFreeRemind.use_type, memberFreeRemind.id);
                            }
                        });
                        break;
                    case 2:
                        membershipAdCloseIcon.setClickable(false);
                        break;
                }
            } else {
                // The inline bar starts INVISIBLE so it keeps its place while the floating copy
                // animates over it.
                membershipAdImage.setVisibility(View.GONE);
                membershipDueView.setVisibility(View.INVISIBLE);
                membershipDueView.setContent(memberFreeRemind.link_title, memberFreeRemind.can_close);
                // Only the first display plays the slide-up; onAnimationEnd then shows the inline
                // bar and hides the floating copy. Later displays show the inline bar directly.
                if (firstDueViewShow) {
                    firstDueViewShow = false;
                    dueViewAnimation = AnimationUtils.loadAnimation(activity, R.anim.anim_translate_membership_due_view_up);
                    floatingDueView.setContent(memberFreeRemind.link_title, memberFreeRemind.can_close);
                    floatingDueView.setAnimation(dueViewAnimation);
                    // The listener keeps dueViewAnimationEnded in step with the animation so
                    // onResume can tell whether it finished.
                    dueViewAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            floatingDueView.setVisibility(View.VISIBLE);
                            dueViewAnimationEnded = false;
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            membershipDueView.setVisibility(View.VISIBLE);
                            floatingDueView.setVisibility(View.GONE);
                            dueViewAnimationEnded = true;
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    dueViewAnimation.start();
                } else {
                    membershipDueView.setVisibility(View.VISIBLE);
                }
                // Closing the bar hides it and records the close under the matching UserManager
                // key for page types 1, 2 and 4; other types only hide it.
                membershipDueView.setCancelDueListener(new MembershipDueView.CancelDueListener() {
                    @Override
                    public void onCancel() {
                        if (activity == null || memberFreeRemind == null) {
                            return;
                        }
                        membershipDueLayout.setVisibility(View.GONE);
                        // showPageType is the use_type passed by showMemberFreeTips, so the close
                        // is recorded in the same store that decided whether the tip could appear.
                        switch (showPageType) {
                            case 1:
                                TCAgent.onEvent(activity, "myexercise_feereminder_popup_close", memberFreeRemind.pass_days + "");
                                UserManager.getInstance().markFreeTipClosed(memberFreeRemind.use_type, memberFreeRemind.id);
                                break;
                            case 2:
                                TCAgent.onEvent(activity, "newuser_feereminder_popup_close", memberFreeRemind.pass_days + "");
                                UserManager.getInstance().markNewUserTipClosed(memberFreeRemind.use_type, memberFreeRemind.id);
                                break;
                            case 4:
                                TCAgent.onEvent(activity, "myexercise_advancedfeereminder_popup_close", memberFreeRemind.pass_days + "");
                                UserManager.getInstance().markAdvancedTipClosed(memberFreeRemind.use_type, memberFreeRemind.id);
                                break;
                        }

                    }
                });
            }
            // Tapping the tip opens the reminder's link through JumpManager; page type 2 uses VIP
            // source type 14 and every other type uses 42, for both the image and text forms.
            ClickBinder.bind(membershipDueLayout).listen(new ClickBinder.ClickListener() {
                @Override
                public void onClick(Object object) throws Exception {
                    if (activity == null || memberFreeRemind == null) {
                        return;
                    }
                    // The text form logs a buy event for types 1 and 4; the image form logs a
                    // banner click only for type 2.
                    if (TextUtils.isEmpty(memberFreeRemind.image)) {
                        switch (showPageType) {
                            case 1:
                                TCAgent.onEvent(activity, "myexercise_feereminder_popup_buy", memberFreeRemind.pass_days + "");
                                break;

                            case 2:
                                break;

                            case 4:
                                TCAgent.onEvent(activity, "myexercise_advancedfeereminder_popup_buy", memberFreeRemind.pass_days + "");
                                break;
                        }
                        // Both branches build the same bean from link_type, link_content and
                        // link_title and differ only in the VIP source type.
                        if (showPageType == 2) {
                            if (activity != null) {
                                YogaJumpBean mYogaJumpBeanNewuser = new YogaJumpBean();
                                mYogaJumpBeanNewuser.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
                                mYogaJumpBeanNewuser.mYogaJumpSourceType = memberFreeRemind.link_type;
                                mYogaJumpBeanNewuser.mYogaJumpContent.mYogaJumpContentId = memberFreeRemind.link_content;
                                mYogaJumpBeanNewuser.mYogaJumpContent.mYogaJumpContentLink = memberFreeRemind.link_content;
                                mYogaJumpBeanNewuser.mYogaJumpContent.mYogaJumpContentNeedLogin = 0;
                                mYogaJumpBeanNewuser.mYogaJumpContent.mYogaJumpConetntTitle = memberFreeRemind.link_title;
                                mYogaJumpBeanNewuser.mYogaJumpContent.mYogaJumpContentVipSourceType = 14;
                                mYogaJumpBeanNewuser.mYogaJumpContent.mYogaJumpContentVipSourceId = 0;
                                JumpManager.getInstance().jump(activity, mYogaJumpBeanNewuser, 0, false, false);
                            }
                        } else {
                            if (activity != null) {
                                YogaJumpBean mYogaJumpBeanNewuser = new YogaJumpBean();
                                mYogaJumpBeanNewuser.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
                                mYogaJumpBeanNewuser.mYogaJumpSourceType = memberFreeRemind.link_type;
                                mYogaJumpBeanNewuser.mYogaJumpContent.mYogaJumpContentId = memberFreeRemind.link_content;
                                mYogaJumpBeanNewuser.mYogaJumpContent.mYogaJumpContentLink = memberFreeRemind.link_content;
                                mYogaJumpBeanNewuser.mYogaJumpContent.mYogaJumpContentNeedLogin = 0;
                                mYogaJumpBeanNewuser.mYogaJumpContent.mYogaJumpConetntTitle = memberFreeRemind.link_title;
                                mYogaJumpBeanNewuser.mYogaJumpContent.mYogaJumpContentVipSourceType = 42;
                                mYogaJumpBeanNewuser.mYogaJumpContent.mYogaJumpContentVipSourceId = 0;
                                JumpManager.getInstance().jump(activity, mYogaJumpBeanNewuser, 0, false, false);
                            }
                        }
                    } else {
                        if (showPageType == 2) {
                            AnalyticsUtil.track("practice_activity", "home", "banner", 0, memberFreeRemind.link_type, memberFreeRemind.id + "", 0, 1);
                            if (activity != null) {
                                YogaJumpBean mYogaJumpBeanNewuser = new YogaJumpBean();
                                mYogaJumpBeanNewuser.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
                                mYogaJumpBeanNewuser.mYogaJumpSourceType = memberFreeRemind.link_type;
                                mYogaJumpBeanNewuser.mYogaJumpContent.mYogaJumpContentId = memberFreeRemind.link_content;
                                mYogaJumpBeanNewuser.mYogaJumpContent.mYogaJumpContentLink = memberFreeRemind.link_content;
                                mYogaJumpBeanNewuser.mYogaJumpContent.mYogaJumpContentNeedLogin = 0;
                                mYogaJumpBeanNewuser.mYogaJumpContent.mYogaJumpConetntTitle = memberFreeRemind.link_title;
                                mYogaJumpBeanNewuser.mYogaJumpContent.mYogaJumpContentVipSourceType = 14;
                                mYogaJumpBeanNewuser.mYogaJumpContent.mYogaJumpContentVipSourceId = 0;
                                JumpManager.getInstance().jump(activity, mYogaJumpBeanNewuser, 0, false, false);
                            }
                        } else {
                            if (activity != null) {
                                YogaJumpBean mYogaJumpBeanNewuser = new YogaJumpBean();
                                mYogaJumpBeanNewuser.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
                                mYogaJumpBeanNewuser.mYogaJumpSourceType = memberFreeRemind.link_type;
                                mYogaJumpBeanNewuser.mYogaJumpContent.mYogaJumpContentId = memberFreeRemind.link_content;
                                mYogaJumpBeanNewuser.mYogaJumpContent.mYogaJumpContentLink = memberFreeRemind.link_content;
                                mYogaJumpBeanNewuser.mYogaJumpContent.mYogaJumpContentNeedLogin = 0;
                                mYogaJumpBeanNewuser.mYogaJumpContent.mYogaJumpConetntTitle = memberFreeRemind.link_title;
                                mYogaJumpBeanNewuser.mYogaJumpContent.mYogaJumpContentVipSourceType = 42;
                                mYogaJumpBeanNewuser.mYogaJumpContent.mYogaJumpContentVipSourceId = 0;
                                JumpManager.getInstance().jump(activity, mYogaJumpBeanNewuser, 0, false, false);
                            }
                        }
                    }

                }
            });
            // The show event is logged for types 1 and 4 only.
            switch (showPageType) {
                case 1:
                    TCAgent.onEvent(activity, "myexercise_feereminder_popup_show", memberFreeRemind.pass_days + "");
                    break;
                case 4:
                    TCAgent.onEvent(activity, "myexercise_advancedfeereminder_popup_show", memberFreeRemind.pass_days + "");
                    break;
            }
        } else {
            membershipDueLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the divider when the first list row is a challenge; otherwise shows it when the joined
     * fund banner, the schedule card or the select-session banner is visible. An empty list uses
     * the same visibility rule, and a null list leaves the divider unchanged.
     */
    final void updateHeaderDivider() {
        if (dataList != null) {
            if (dataList.size() == 0) {
                if ((selfControlFundJoinedLayout.getVisibility() == View.VISIBLE)
                        || userScheduleLayout.getVisibility() == View.VISIBLE
                        || startSelectSessionLayout.getVisibility() == View.VISIBLE) {
                    headerDivider.setVisibility(View.VISIBLE);
                } else {
                    headerDivider.setVisibility(View.GONE);
                }
            } else {
                // Only the first row matters, and renderSessionData puts challenges first.
                Object dataItem = dataList.get(0);
                if (dataItem instanceof Challenge) {
                    headerDivider.setVisibility(View.GONE);
                } else {
                    if ((selfControlFundJoinedLayout.getVisibility() == View.VISIBLE)
                            || userScheduleLayout.getVisibility() == View.VISIBLE
                            || startSelectSessionLayout.getVisibility() == View.VISIBLE) {
                        headerDivider.setVisibility(View.VISIBLE);
                    } else {
                        headerDivider.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Sends the screen's requests in parallel, all bound to the fragment lifecycle: session index
     * (parsed by hand), reminders, program list, banner list, weekly ranking, and once per
     * instance the geo report. Each callback updates its own part of the screen.
     */
    private void requestSessionData() {
        EasyHttp.get("session/session/index").manualParse(true)
                .execute(bindUntilEvent(FragmentEvent.DESTROY), new SessionListCallback(this));
        // The argument 2 is passed through to the reminder request; MemberFreeTipRequestCallback
        // receives the list.
        YogaHttpCommonRequest.getMemberFreeTip(bindUntilEvent(FragmentEvent.DESTROY), 2,
                new MemberFreeTipRequestCallback(this));
        RequestHelper.requestProgramList(bindUntilEvent(FragmentEvent.DESTROY), new ProgramListCallback(this));
        RequestHelper.requestBannerList(bindUntilEvent(FragmentEvent.DESTROY), new SessionNoticeCallback(this));

        // 抓取排行榜数据
        if (this.rankingPresenter != null) {
            RankingPresenter rankingPresenter = this.rankingPresenter;
            WeeklyRankingCallback rankingCallback = new WeeklyRankingCallback(this);
            // Ranking parameters are sent as strings; the request uses the ranking presenter's
            // lifecycle transformer instead of this fragment's.
            HttpParams params = new HttpParams();
            params.put("duration_type", "2");
            params.put("part_type", "2");
            params.put("category_type", "1");
            EasyHttp.get("user/top_list/UserTopInfo").baseUrl(ApiUrls.getApiUrl())
                    .params(params).execute(rankingPresenter.getLifecycleTransformer(), rankingCallback);
        }

        // The flag is set before sending, so a failed report is not retried on later refreshes.
        if (!geoInfoReported) {
            geoInfoReported = true;
            HttpParams params = new HttpParams();
            params.put("lng", longitude + "");
            params.put("lat", latitude + "");
            EasyHttp.post("userextra/reportgeoinfo").params(params)
                    .execute(bindUntilEvent(FragmentEvent.DESTROY), new GeoReportCallback(this));
        }
    }

    /**
     * Fills the header stats from UserManager and picks the list title from join status: 2 shows
     * the joined-practice text, anything else the recommendation text.
     */
    final void updateStatsView() {
        int totalTimes = UserManager.getInstance().getStatValue("play_time");
        int signCount = UserManager.getInstance().getSignCount(false);
        int totalCalories = UserManager.getInstance().getStatValue("calories");
        int joinStatus = UserManager.getInstance().getJoinStatus();
        practiceMinuteText.setText(String.valueOf(totalTimes));
        signCountText.setText(String.valueOf(signCount));
        caloriesText.setText(String.valueOf(totalCalories));
        // The same status 2 check in onRefreshStateChanged decides whether list rows are kept, so
        // title and list agree.
        if (joinStatus == 2) {
            joinOrRecommendText.setText(activity.getString(R.string.cn_my_join_practice_text));
        } else {
            joinOrRecommendText.setText(activity.getString(R.string.cn_session_plan_reccommend_text));
        }
    }

    /**
     * Resets the due-tip view, then refreshes the list, the sync bar and the new-content dot each
     * time the fragment comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        // If the due tip was in use, it is hidden; firstDueViewShow then takes the value of
        // dueViewAnimationEnded, so a finished animation plays again on the next display and an
        // interrupted one does not.
        if (membershipDueView.getVisibility() == View.VISIBLE || membershipDueView.getVisibility() == View.INVISIBLE) {
            membershipDueView.setVisibility(View.INVISIBLE);
            if (dueViewAnimationEnded) {
                firstDueViewShow = true;
            } else {
                firstDueViewShow = false;
            }
        }
        // The list and header data are reloaded on every resume, so changes made on other screens
        // show up.
        refreshDataList();
        updateSyncCacheView(0);
        updateNewNoticeIcon();
    }

    /**
     * Pull-to-refresh runs the same load as onResume.
     */
    @Override
    public final void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        refreshDataList();
    }

    /**
     * Shows or hides the sync bar by the number of cached uploads; syncCacheType is 0 for a plain
     * redraw, 1 after success and 2 after failure. When caches remain, the bar is reset to its
     * tappable state and this fragment listens for upload results; when none remain, the listener
     * is removed.
     */
    private void updateSyncCacheView(int syncCacheType) {
        if (activity != null) {
            ArrayList<ProjectCacheBean> projectCaches = ProjectManager.getInstance().getIsHasProjectCache();
            // A success that still leaves caches shows the remaining count and no success toast;
            // the failure toast appears only on this path.
            if (projectCaches != null && projectCaches.size() > 0) {
                TCAgent.onEvent(activity, "myexericse_dataunupload_show");
                syncProjectCacheLayout.setVisibility(View.VISIBLE);
                needUploadCountText.setVisibility(View.VISIBLE);
                needUploadCountText.setText(String.format(getString(R.string.cn_sync_project_cache_text), projectCaches.size()));
                syncCacheText.setVisibility(View.VISIBLE);
                syncCacheText.setText(getString(R.string.cn_sync_click_text));
                syncCacheArrowText.setVisibility(View.VISIBLE);
                syncUploadLoadingView.setVisibility(View.GONE);
                syncUploadLoadingView.hide();
                ClickBinder.bind(clickSyncCacheLayout).listen(this);
                ProjectManager.getInstance().setmUploadSyncCacheListener(this);
                // Cases 0 and 1 do nothing here; only type 2 toasts.
                switch (syncCacheType) {
                    case 0:
                        break;
                    case 1:
                        break;
                    case 2:
                        CommonUtils.showToast(activity, "同步失败");
                        break;
                }
            } else {
                // With no caches left, the success toast and event fire only for type 1.
                syncProjectCacheLayout.setVisibility(View.GONE);
                ProjectManager.getInstance().setmUploadSyncCacheListener(null);
                switch (syncCacheType) {
                    case 0:
                        break;
                    case 1:
                        TCAgent.onEvent(activity, "myexercise_dataunupload_uploadsuccess");
                        CommonUtils.showToast(activity, "同步成功");
                        break;
                    case 2:
                        break;
                }
            }
        }

    }

    /**
     * Decides between the intro and the creation screen; type 0 logs a button click and type 1 a
     * banner click. Users who have created fewer than 4 programs see the intro every time.
     */
    private void openCreateUserSchedule(int type) {
        if (activity != null && UserManager.getInstance().checkLogin(activity)) {
            int createCount = UserManager.getInstance().getCreateProgramCount();
            // At 4 or more, the intro shows once per user and the flag is then set, after which
            // creation opens directly.
            if (createCount < 4) {
                if (type == 0) {
                    TCAgent.onEvent(activity, "createprogram_intro_enter", "createprogram_button_click");
                } else if (type == 1) {
                    TCAgent.onEvent(activity, "createprogram_intro_enter", "createprogram_banner_click");
                }
                ActivityNavigator.openCreateScheduleIntro(activity);
            } else {
                // showUserSchedule also sets this first-create flag when the user has a schedule,
                // so such a user skips the intro.
                String userId = UserManager.getInstance().getUserKey();
                boolean firstCreate = ProjectManager.getInstance().getIsFirstCreateUserSchedule(userId);
                if (firstCreate) {
                    if (type == 0) {
                        TCAgent.onEvent(activity, "createprogram_intro_enter", "createprogram_button_click");
                    } else if (type == 1) {
                        TCAgent.onEvent(activity, "createprogram_intro_enter", "createprogram_banner_click");
                    }
                    ProjectManager.getInstance().setIsFirstCreateUserSchedule(userId);
                    ActivityNavigator.openCreateScheduleIntro(activity);
                } else {

                    ActivityNavigator.openCreateSchedule(activity, 1, 0, 0, false);
                }
            }

        }
    }

    /**
     * Entry point for a reload; a logged-in user goes through the presenter first, whose
     * onRequestSuccess and onRequestFailed both call requestSessionData.
     */
    final void refreshDataList() {
        if (UserManager.getInstance().isLoggedIn()) {
            sessionPresenter.loadData();
        } else {
            requestSessionData();
        }
    }

    /**
     * Draws the schedule card from stored or fetched data: history_schedule 1 with a valid first
     * session shows the user's own schedule; 1 without one shows the create button; 0, unknown
     * values or missing data fall back to the default banner.
     */
    private void showUserSchedule(UserScheduleData data) {
        if (data == null) {
            showDefaultUserSchedule();
            return;
        }
        if (activity == null || data == null) {
            return;
        }
        userScheduleLayout.setVisibility(View.GONE);
        createScheduleLayout.setVisibility(View.GONE);
        UserScheduleData.UserScheduleDataResult result = data.result;
        if (result == null) {
            showDefaultUserSchedule();
        } else {
            // Unknown flags go to the default banner, like 0.
            int scheduleFlag = result.history_schedule;
            switch (scheduleFlag) {
                case 0:
                default:
                    showDefaultUserSchedule();
                    break;
                case 1:
                    // Having a schedule sets the first-create flag, which makes
                    // openCreateUserSchedule skip the intro.
                    String userKey = UserManager.getInstance().getUserKey();
                    ProjectManager.getInstance().setIsFirstCreateUserSchedule(userKey);
                    ArrayList<UserScheduleData.UserScheduleSession> userSessionList = result.sessions;
                    if (userSessionList != null && userSessionList.size() != 0) {
                        if (userSessionList.size() > 0) {
                            UserScheduleData.UserScheduleSession userSession = userSessionList.get(0);

                            if (userSession != null && userSession.id > 0) {
                                userScheduleLayout.setVisibility(View.VISIBLE);
                                defaultUserScheduleLayout.setVisibility(View.GONE);
                                userScheduleCloseIcon.setVisibility(View.GONE);
                                ownUserScheduleLayout.setVisibility(View.VISIBLE);

                                // Same sizing as the other banners; overlay and image get equal
                                // heights so the overlay covers the image exactly.
                                int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
                                int imageHeight = (screenWidth * 270) / 1125;
                                if (activity.getResources().getBoolean(R.bool.isSw600)) {
                                    imageHeight = (screenWidth * 360) / 1536;
                                }
                                FrameLayout.LayoutParams scheduleOverlayParams = (FrameLayout.LayoutParams) userScheduleOverlayImage.getLayoutParams();
                                scheduleOverlayParams.height = imageHeight;
                                userScheduleOverlayImage.setLayoutParams(scheduleOverlayParams);
                                FrameLayout.LayoutParams scheduleImageParams = (FrameLayout.LayoutParams) userScheduleImage.getLayoutParams();
                                scheduleImageParams.height = imageHeight;
                                userScheduleImage.setLayoutParams(scheduleImageParams);
                                ImageLoader.load(userScheduleImage, userSession.banner_image);

                                if (!TextUtils.isEmpty(userSession.name)) {
                                    scheduleTitleText.setText(userSession.name);
                                } else {
                                    scheduleTitleText.setText("");
                                }
                                if (userSession.session_count > 0) {
                                    schedulePartText.setVisibility(View.VISIBLE);
                                    schedulePartText.setText(userSession.session_count + activity.getResources().getString(R.string.cn_plan_session_count_text));
                                } else {
                                    schedulePartText.setVisibility(View.GONE);
                                }

                                // Day count and progress show only for a positive template length,
                                // which also keeps the division below from dividing by zero.
                                if (userSession.user_schedule_template_day > 0) {
                                    scheduleEnrolledLayout.setVisibility(View.VISIBLE);
                                    scheduleDayText.setVisibility(View.VISIBLE);
                                    scheduleDayText.setText(userSession.user_schedule_template_day + activity.getResources().getString(R.string.signin_day));
                                    int dayIndex = 0;
                                    String progressText = "";
                                    if (userSession.underway != null) {
                                        dayIndex = userSession.underway.day_index;
                                        progressText = userSession.underway.day_index + "/" + userSession.user_schedule_template_day + activity.getResources().getString(R.string.signin_day);
                                    } else {
                                        progressText = "0/" + userSession.user_schedule_template_day + activity.getResources().getString(R.string.signin_day);
                                    }
                                    // Integer percent of days done: day_index 3 of 21 gives 300 /
                                    // 21 = 14. A missing underway record gives 0.
                                    scheduleProgressBar.setProgress((dayIndex * 100) / userSession.user_schedule_template_day);
                                    scheduleEnrolledText.setText(progressText);
                                } else {
                                    scheduleEnrolledLayout.setVisibility(View.GONE);
                                    scheduleDayText.setVisibility(View.GONE);
                                }
                            } else {
                                // A first session with no positive id is treated as having no
                                // schedule and shows the create button.
                                createScheduleLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        createScheduleLayout.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
        updateHeaderDivider();

    }

    /**
     * The create button is always shown here; the promotional card shows only while the per-user
     * flag, written by the close icon in onClick, allows it.
     */
    private void showDefaultUserSchedule() {
        if (activity == null) {
            return;
        }
        String userKey = UserManager.getInstance().getUserKey();
        boolean showUserSchedule = ProjectManager.getInstance().getIsShowUserSchedule(userKey);

        // Setting the button first means it stays visible even when the card is hidden.
        createScheduleLayout.setVisibility(View.VISIBLE);
        if (showUserSchedule) {
            userScheduleLayout.setVisibility(View.VISIBLE);
            defaultUserScheduleLayout.setVisibility(View.VISIBLE);
            userScheduleCloseIcon.setVisibility(View.VISIBLE);
            ownUserScheduleLayout.setVisibility(View.GONE);
            int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
            int imageHeight = (screenWidth * 270) / 1125;
            if (activity.getResources().getBoolean(R.bool.isSw600)) {
                imageHeight = (screenWidth * 360) / 1536;
            }
            FrameLayout.LayoutParams scheduleOverlayParams = (FrameLayout.LayoutParams) userScheduleOverlayImage.getLayoutParams();
            scheduleOverlayParams.height = imageHeight;
            userScheduleOverlayImage.setLayoutParams(scheduleOverlayParams);
            FrameLayout.LayoutParams scheduleImageParams = (FrameLayout.LayoutParams) userScheduleImage.getLayoutParams();
            scheduleImageParams.height = imageHeight;
            userScheduleImage.setLayoutParams(scheduleImageParams);
            ImageLoader.loadResource(userScheduleImage, R.drawable.cn_img_schedule_forth);
        } else {
            userScheduleLayout.setVisibility(View.GONE);
        }
        updateHeaderDivider();
    }

    /**
     * Upload callbacks redraw the sync bar with type 1 or 2, which also decides the toast.
     */
    @Override
    public final void uploadSuccess(ProjectCacheBean projectCacheResultBean) {
        updateSyncCacheView(1);
    }

    @Override
    public final void uploadFailed(ProjectCacheBean failedCacheBean) {
        updateSyncCacheView(2);
    }

    /**
     * Logs login success (flag 0) or failure (flag 1) by login type: "1" phone, "3" qq, "4" weibo,
     * "5" wechat. Other types, other flags or an empty type log nothing.
     */
    private static void trackLoginEvent(int eventFlag, String loginType) {
        if (!TextUtils.isEmpty(loginType)) {
            if (loginType.equals("1")) {
                if (eventFlag == 0) {
                    TCAgent.onEvent(Yoga.getAppContext(), "login_success", "phone");
                } else if (eventFlag == 1) {
                    TCAgent.onEvent(Yoga.getAppContext(), "login_failure", "phone");
                }
            } else if (loginType.equals("3")) {
                if (eventFlag == 0) {
                    TCAgent.onEvent(Yoga.getAppContext(), "login_success", "qq");
                } else if (eventFlag == 1) {
                    TCAgent.onEvent(Yoga.getAppContext(), "login_failure", "qq");
                }
            } else if (loginType.equals("4")) {
                if (eventFlag == 0) {
                    TCAgent.onEvent(Yoga.getAppContext(), "login_success", "weibo");
                } else if (eventFlag == 1) {
                    TCAgent.onEvent(Yoga.getAppContext(), "login_failure", "weibo");
                }
            } else if (loginType.equals("5")) {
                if (eventFlag == 0) {
                    TCAgent.onEvent(Yoga.getAppContext(), "login_success", "wechat");
                } else if (eventFlag == 1) {
                    TCAgent.onEvent(Yoga.getAppContext(), "login_failure", "wechat");
                }
            }
        }
    }

    /**
     * Opens a confirmation dialog to leave the swiped session or plan; the leave itself runs in
     * the dialog action. It returns false on every path.
     */
    @Override
    public final boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        // position indexes dataList directly and is range-checked against it before use.
        if (activity == null || dataList == null || dataList.size() < 1 || position >= dataList.size() || listAdapter == null) {
            return false;
        }
        if (!UserManager.getInstance().checkLogin(activity)) {
            return false;
        }
        final Object object = dataList.get(position);
        if (object == null) {
            return false;
        }
        // Challenges and other row types get no dialog.
        if (object instanceof Session) {
            final Session session = (Session) object;
            if (activity == null || session == null) {
                return false;
            }
            // The OK label goes into the cancel slot together with the leave action, and the
            // submit slot carries the cancel label.
            YogaCommonDialog.Builder builder = new YogaCommonDialog.Builder(activity);
            builder.message = activity.getString(R.string.cn_session_leave_text);
            builder.submitText = activity.getString(R.string.hint_cancel);
            builder.cancelText = activity.getString(R.string.ok);
            builder.cancelAction = new SessionLeaveAction(this, session);
            YogaCommonDialog dialog = builder.build();
            dialog.show();
        } else if (object instanceof YogaPlanData) {
            final YogaPlanData data = (YogaPlanData) object;
            if (activity == null || data == null) {
                return false;
            }
            String exitTitle = "";
            String cancelText = "";
            String okText = "";
            // Series type 4 gets its own wording for title and buttons; 1, 2 and every other type
            // share the default plan texts.
            int planType = data.getmSeriesType();
            switch (planType) {
                case 1:
                    exitTitle = activity.getString(R.string.cn_plan_exit_text);
                    cancelText = activity.getString(R.string.hint_cancel);
                    okText = activity.getString(R.string.ok);
                    break;
                case 2:
                    exitTitle = activity.getString(R.string.cn_plan_exit_text);
                    cancelText = activity.getString(R.string.hint_cancel);
                    okText = activity.getString(R.string.ok);
                    break;
                case 4:
                    exitTitle = activity.getString(R.string.third_party_plan_exit_text);
                    cancelText = activity.getString(R.string.third_party_plan_exit_cancel_text);
                    okText = activity.getString(R.string.third_party_plan_exit_ok_text);
                    break;
                default:
                    exitTitle = activity.getString(R.string.cn_plan_exit_text);
                    cancelText = activity.getString(R.string.hint_cancel);
                    okText = activity.getString(R.string.ok);
                    break;
            }
            YogaCommonDialog.Builder builder = new YogaCommonDialog.Builder(activity);
            builder.message = exitTitle;
            builder.submitText = cancelText;
            builder.cancelText = okText;
            builder.cancelAction = new PlanLeaveAction(this, data);
            YogaCommonDialog dialog = builder.build();
            dialog.show();

        }
        // Returning false is the value handed back to the swipe menu after the dialog is shown.
        return false;
    }

    /**
     * Mirrors ProjectManager's notice flag on the join icon's dot; the onClick join branch clears
     * the flag when the dot is tapped.
     */
    final void updateNewNoticeIcon() {
        if (ProjectManager.getInstance().getIsShowSessionNotice()) {
            practiceNewIcon.setVisibility(View.VISIBLE);
        } else {
            practiceNewIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the profile response: content_type 2 logs the user out and shows a device dialog;
     * then stats are redrawn, the user is stored and the one-time liquidation screen may open. The
     * session requests follow whether or not parsing succeeded.
     */
    @Override
    public final void onRequestSuccess(String result, HttpParams params) {

        try {
            if (!TextUtils.isEmpty(result) && activity != null) {
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(result);

                int content_type = jsonObject.optInt("content_type");
                // The logout runs before the dialog, so the user is logged out even if building
                // the dialog fails.
                if (content_type == 2) {
                    try {
                        UserUtil.logout(1);
                        JSONObject content_info = jsonObject.optJSONObject("content_info");
                        if (content_info != null) {
                            String content = content_info.optString("content");
                            if (TextUtils.isEmpty(content)) {
                                content = getString(R.string.cn_phone_logout);
                            }

                            JSONObject user_info = jsonObject.optJSONObject("user_info");
                            if (user_info != null) {
                                String nickanme = user_info.optString("nickname");
                                int memberLevel = user_info.optInt("member_level");
                                // The span colours the three-character prefix plus the nickname;
                                // with nickname "amy" it covers characters 0 to 6.
                                SpannableStringBuilder style = new SpannableStringBuilder("帐号:" + nickanme + content);
                                style.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.cn_yoga_base_normal_color)), 0, 3 + nickanme.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                                YogaCommonDialog dialog;
                                // member_level below 4 gets two buttons, login again and buy; 4 or
                                // above gets a single login-again button.
                                if (memberLevel < 4) {
                                    YogaCommonDialog.Builder builder = new YogaCommonDialog.Builder(activity);
                                    builder.showClose = true;
                                    builder.messageCharSequence = style;
                                    builder.cancelText = getString(R.string.cn_login_again);
                                    builder.cancelAction = new NonVipDeviceDialogLoginAction(this);
                                    builder.submitText = getString(R.string.buy_super_vip);
                                    builder.submitAction = new NonVipDeviceDialogBuyAction(this);
                                    builder.closeAction = new NonVipDeviceDialogCloseAction(this);
                                    dialog = builder.build();
                                } else {
                                    YogaCommonDialog.Builder builder = new YogaCommonDialog.Builder(activity);
                                    builder.showClose = true;
                                    builder.buttonMode = 1;
                                    builder.singleText = getString(R.string.cn_login_again);
                                    builder.singleAction = new AdvancedVipDeviceDialogLoginAction(this);
                                    builder.closeAction = new AdvancedVipDeviceDialogCloseAction(this);
                                    builder.messageCharSequence = style;
                                    dialog = builder.build();
                                }
                                dialog.show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // Stats are drawn from UserManager before setUser stores the parsed user.
                updateStatsView();
                UserManager.setUser(GsonUtil.parseJson(result, User.class));

                // 清算流程
                if (UserManager.getInstance().shouldShowLiquidation()) {
                    // The is_show_liquidation preference makes the liquidation screen open at most
                    // once while it stays true.
                    boolean liquidationStatus = SpUtil.getBoolean("is_show_liquidation", false);
                    if (!liquidationStatus) {
                        SpUtil.putBoolean("is_show_liquidation", true);
                        startActivity(new Intent(activity, LiquidationActivity.class));
                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the try block, so the session data still loads if anything above throws.
        requestSessionData();
        trackLoginEvent(0, UserManager.getInstance().getLoginType() + "");
    }

    /**
     * A failed profile request still loads session data and logs a failed login for the current
     * login type.
     */
    @Override
    public final void onRequestFailed(ApiException e, HttpParams params) {
        requestSessionData();
        trackLoginEvent(1, UserManager.getInstance().getLoginType() + "");
    }

    @Override
    public final void onLoginStateChanged(boolean loginState) {
    }

    @Override
    public final void onRefreshStateChanged(boolean isSuccess) {
    }

    @Override
    public final void onTextReceived(String text) {
    }

    /**
     * Chains the join-icon screens: closing a detail opened with requestCodeJoinSession opens the
     * notice list, and closing that list switches to the teaching tab. The result code is not
     * checked.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (activity == null) {
            return;
        }
        // Any return from the notice list, whether opened from the join icon or from this chain,
        // switches the tab.
        if (requestCode == requestCodeNewList) {
            if (activity instanceof PracticeActivity) {
                ((PracticeActivity) activity).switchToTeachingTab();
            }
        } else if (requestCode == requestCodeJoinSession) {
            // The notice list is opened with requestCodeNewList so its return goes through the
            // branch above.
            Resources resources = activity.getResources();
            ActivityNavigator.openNoticeList(activity, 0, resources.getString(R.string.cn_session_new_list_text), 4, requestCodeNewList, true, false);
        }
    }
}
