/*
 * Renders the practice screen's single scrolling list, which mixes many kinds of items: sync
 * prompts, a stats and ranking header, several banner kinds, challenges, plans, sessions, partner
 * teams, schedules, dividers and a new-user gift strip. setData flattens grouped lists into one
 * dataList. getItemViewType picks a view type from each item's class and, for banners and plans,
 * from a numeric field. onCreateViewHolder inflates a matching inner holder, and each holder's
 * bindData re-reads dataList at its position. Click handlers open other screens, send analytics,
 * call the server, or ask the host callback to remove items. State shared across holders is the
 * host activity, the callback, the pending-upload flag and scheduleId, which is written during
 * binding and read when a create-program click is handled.
 */
package com.rendalor.cn.module.course.practice;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.common.CourseLauncher;
import com.rendalor.cn.components.image.ImageLoader;
import com.rendalor.cn.components.stat.StatTracker;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.components.yogahttp.HttpCallback;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.dao.DataRepository;
import com.rendalor.cn.download.BasicDownload;
import com.rendalor.cn.download.DownloadUtil;
import com.rendalor.cn.manager.CreateProgramManager;
import com.rendalor.cn.manager.JumpManager;
import com.rendalor.cn.manager.SessionManager;
import com.rendalor.cn.manager.UserManager;
import com.rendalor.cn.model.bean.Banner;
import com.rendalor.cn.model.bean.Challenge;
import com.rendalor.cn.model.bean.ClientConfigForm;
import com.rendalor.cn.model.bean.MyPracticeBean;
import com.rendalor.cn.model.bean.Partner;
import com.rendalor.cn.model.bean.RankingForm;
import com.rendalor.cn.model.bean.SchoolSession;
import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.model.bean.UserMemberFreeTipResultBean;
import com.rendalor.cn.model.bean.UserScheduleData;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.model.bean.YogaSchoolDetailResultBean;
import com.rendalor.cn.model.bean.YogaSchoolTransmitBean;
import com.rendalor.cn.module.course.session.SessionHelper;
import com.rendalor.cn.module.course.yogaschool.TrainingCampPreparingActivity;
import com.rendalor.cn.module.course.yogaschool.TrainingPlanDetailActivity;
import com.rendalor.cn.module.partner.partnertask.PartnerTaskDetailsActivity;
import com.rendalor.cn.module.personal.SelfControlFundActivity;
import com.rendalor.cn.module.ranking.RankingFriendActivity;
import com.rendalor.cn.module.search.SearchPracticeActivity;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.AppUtil;
import com.rendalor.cn.utils.ChatUtil;
import com.rendalor.cn.utils.SpUtil;
import com.rendalor.cn.utils.StringUtil;
import com.rendalor.cn.widget.ClickBinder;
import com.rendalor.cn.widget.avLoading.AVLoadingIndicatorView;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.swipemenu.SwipeHorizontalMenuLayout;
import com.rendalor.h2.cache.CacheUploader;
import com.rendalor.h2.sync.SyncUploadHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMConversation;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.utils.GsonUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import org.reactivestreams.Publisher;

/**
 * Holders are non-static inner classes, so each one reads the adapter's activity, callback,
 * dataList, scheduleId and cacheUploading fields directly rather than receiving them at bind time.
 */
public class PracticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type ids, returned by getItemViewType and switched on in onCreateViewHolder. Some
     * holders pass the same number to callback.removeType when their item is closed: 3, 4, 5 and 9
     * match UNJOINED_BANNER, FEE_REMINDER_BANNER, EXPIRED_BANNER and USER_SCHEDULE.
     */
    private static final int TYPE_SYNC = 1;
    private static final int TYPE_PRIVATE_RANK = 2;
    private static final int TYPE_UNJOINED_BANNER = 3;
    private static final int TYPE_FEE_REMINDER_BANNER = 4;
    private static final int TYPE_EXPIRED_BANNER = 5;
    private static final int TYPE_CHALLENGE = 6;
    private static final int TYPE_JOINED_BANNER = 7;
    private static final int TYPE_SELECT_SESSION = 8;
    private static final int TYPE_USER_SCHEDULE = 9;
    private static final int TYPE_PARTNER = 10;
    private static final int TYPE_O2_PARTNER = 11;
    private static final int TYPE_RYT_ADVANCE = 12;
    private static final int TYPE_YOGA_PLAN = 13;
    private static final int TYPE_ELECTIVE_PLAN = 14;
    private static final int TYPE_YOGA_SCHOOL = 15;
    private static final int TYPE_SESSION = 16;
    private static final int TYPE_DIVIDER_HEADER = 17;
    private static final int TYPE_DIVIDER_FOOTER = 18;
    private static final int TYPE_BOTTOM = 19;
    private static final int TYPE_DEFAULT = 20;
    private static final int TYPE_NEW_USER_GIFT = 21;

    /**
     * Host screen, used to inflate strings, start activities and log stats. Every bind method and
     * click handler checks it for null before using it. Some actions also require it to be a
     * PracticeActivity.
     */
    private Activity activity;
    /**
     * Host-side hooks for removing items, checking edit mode per section and tracking the first ad
     * exposure. Several binds return early when it is null, so those rows stay unbound.
     */
    private PracticeCallback callback;
    /**
     * Search placeholder settings loaded asynchronously in the constructor. It stays null until
     * that load delivers on the main thread, and the ranking header checks it before using it.
     */
    private ClientConfigForm.SearchBaseInfo searchBaseInfo;


    //list data of all type
    private List<Object> dataList = new ArrayList<>();
    /**
     * Id of the user's current schedule. It is cleared by setData and by each user-schedule bind,
     * then set only when bindResult finds a first session with a positive id. jumpCreateProgram
     * reads it: 0 opens the create or intro flow, and any other value opens that schedule's
     * detail.
     */
    private int scheduleId = 0;
    /**
     * True from the moment a sync click starts an upload until the host calls
     * setCacheUploading(false). While it is true, further sync clicks are ignored.
     */
    private boolean cacheUploading = false;
    /**
     * Uploader handed to SyncUploadHelper.upload when the user taps the sync row.
     */
    private CacheUploader cacheUploader;

    /**
     * Stores the host references, then loads the saved search configuration off the main thread.
     * The load is not awaited, so rows bound before it finishes show the layout's default search
     * text.
     */
    public PracticeAdapter(Activity activity, PracticeCallback callback, CacheUploader cacheUploader) {
        this.activity = activity;
        this.callback = callback;
        this.cacheUploader = cacheUploader;
        Flowable
                .just(new Object())
                .flatMap(new Function<Object, Publisher<ClientConfigForm.SearchBaseInfo>>() {
                    @Override
                    public Publisher<ClientConfigForm.SearchBaseInfo> apply(Object o) throws Exception {
                        // Reads the JSON saved under the "practice_search" key of the
                        // "base_config" preferences, with an empty default, and parses it into a
                        // SearchBaseInfo.
                        ClientConfigForm.SearchBaseInfo searchBaseInfo = GsonUtil.parseJson(SpUtil.getString(activity, "base_config", "practice_search", ""), new TypeToken<ClientConfigForm.SearchBaseInfo>() {
                        }.getType());
                        // A missing or unparseable entry yields an empty SearchBaseInfo rather
                        // than null. On success the field therefore ends up non-null, but its
                        // defaultContent may be empty.
                        return Flowable.just(searchBaseInfo == null ? new ClientConfigForm.SearchBaseInfo() : searchBaseInfo);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ClientConfigForm.SearchBaseInfo>() {
                    @Override
                    public void accept(ClientConfigForm.SearchBaseInfo info) throws Exception {
                        searchBaseInfo = info;
                    }
                }, new Consumer<Throwable>() {
                    // Errors from reading or parsing are dropped, and searchBaseInfo stays null
                    // for the adapter's lifetime.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }).isDisposed();
    }

    /**
     * Replaces the whole item list with the concatenation of the given groups, kept in group
     * order. A null argument clears the list.
     */
    public void setData(List<List<Object>> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        // The schedule id is rebuilt by the next user-schedule bind, so a stale id from the
        // previous data cannot drive jumpCreateProgram.
        scheduleId = 0;
        dataList.clear();
        for (int i = 0; i < list.size(); i++) {
            List<Object> sublist = list.get(i);
            // Null and empty groups are skipped. For example, groups [A, B], null, [] and [C]
            // produce the list A, B, C.
            if (sublist != null && sublist.size() != 0) {
                dataList.addAll(sublist);
            }
        }
        // Full refresh, because the new list can differ from the old one in any position and any
        // type.
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own backing list, not a copy. Changes made through it appear in the
     * rows only after the caller notifies the adapter.
     */
    public List<Object> getDataList() {
        return dataList;
    }

    @Override

    public int getItemCount() {
        // One row per flattened item, with no extra header or footer rows.
        return dataList != null ? dataList.size() : 0;
    }

    @Override

    public int getItemViewType(int position) {
        // Out-of-range positions, null items and unknown item classes fall back to RecyclerView's
        // default type 0. onCreateViewHolder maps 0 to the default layout.
        if (dataList == null || dataList.size() <= 0 || position >= dataList.size() || position < 0) {
            return super.getItemViewType(position);
        }
        Object item = dataList.get(position);
        if (item == null) {
            return super.getItemViewType(position);
        }
        // Each item class maps to a single type. Only the banner bean and plan data look at a
        // field to choose among several types.
        if (item instanceof MyPracticeBean.Sync) {
            return TYPE_SYNC;
        } else if (item instanceof RankingForm) {
            return TYPE_PRIVATE_RANK;
        } else if (item instanceof UserMemberFreeTipResultBean.MemberFreeRemindBean) {
            UserMemberFreeTipResultBean.MemberFreeRemindBean bean = (UserMemberFreeTipResultBean.MemberFreeRemindBean) item;
            return getBannerViewType(bean);
        } else if (item instanceof Challenge) {
            return TYPE_CHALLENGE;
        } else if (item instanceof YogaPlanData) {
            YogaPlanData bean = (YogaPlanData) item;
            return getPlanViewType(bean);
        } else if (item instanceof MyPracticeBean.SelectSession) {
            return TYPE_SELECT_SESSION;
        } else if (item instanceof UserScheduleData) {
            return TYPE_USER_SCHEDULE;
        } else if (item instanceof Partner) {
            return TYPE_PARTNER;
        } else if (item instanceof SchoolSession) {
            return TYPE_O2_PARTNER;
        } else if (item instanceof YogaSchoolDetailResultBean) {
            return TYPE_RYT_ADVANCE;
        } else if (item instanceof Session) {
            return TYPE_SESSION;
        } else if (item instanceof MyPracticeBean.DividerHeader) {
            return TYPE_DIVIDER_HEADER;
        } else if (item instanceof MyPracticeBean.DividerFooter) {
            return TYPE_DIVIDER_FOOTER;
        } else if (item instanceof MyPracticeBean.Bottom) {
            return TYPE_BOTTOM;
        } else if (item instanceof MyPracticeBean.Default) {
            return TYPE_DEFAULT;
        } else if (item instanceof UserMemberFreeTipResultBean.NewUserGift) {
            return TYPE_NEW_USER_GIFT;
        }
        return super.getItemViewType(position);
    }

    /**
     * Chooses the banner layout from use_type, with user_join_status as a tie-breaker. For
     * example, use_type 100 gives EXPIRED_BANNER, use_type 2 gives FEE_REMINDER_BANNER, and
     * use_type 3 with user_join_status 2 gives JOINED_BANNER.
     */
    private int getBannerViewType(UserMemberFreeTipResultBean.MemberFreeRemindBean bean) {
        if (bean == null) {
            // Returns 0 rather than a banner type, which lands on the default layout.
            return 0;
        }
        switch (bean.use_type) {
            case 100:
                return TYPE_EXPIRED_BANNER;
            case 1:
            case 2:
            case 4:
                return TYPE_FEE_REMINDER_BANNER;
            case 3:
            case 5:
            case 6:
            default:
                // Every use_type outside 100, 1, 2 and 4 reaches here. Join status 0 or 1 gives
                // the unjoined banner, and 2 or higher gives the joined one.
                if (bean.user_join_status > 1) {
                    return TYPE_JOINED_BANNER;
                }
                return TYPE_UNJOINED_BANNER;
        }
    }

    /**
     * Picks the plan layout from the series type. 2 gives YOGA_PLAN, 4 or 5 gives ELECTIVE_PLAN,
     * and any other value gives YOGA_SCHOOL. PlanViewHolder calls this again to decide which icons
     * and swipe rules to apply.
     */
    private int getPlanViewType(YogaPlanData bean) {
        if (bean == null) {
            // A null plan is treated as a school plan so that it still gets a holder.
            return TYPE_YOGA_SCHOOL;
        }
        switch (bean.getmSeriesType()) {
            case 2:
                return TYPE_YOGA_PLAN;
            case 4:
            case 5:
                return TYPE_ELECTIVE_PLAN;
            case 1:
            case 3:
            default:
                return TYPE_YOGA_SCHOOL;
        }
    }

    /**
     * Inflates one layout per view type without attaching it to the parent. RecyclerView handles
     * attaching it.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        switch (type) {
            case TYPE_SYNC:
                View syncRoot = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_practice_sync, viewGroup, false);
                return new SyncViewHolder(syncRoot);
            case TYPE_PRIVATE_RANK:
                View rankingRoot = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_practice_personal_rank, viewGroup, false);
                return new RankingViewHolder(rankingRoot);
            case TYPE_UNJOINED_BANNER:
                View unjoinedBannerRoot = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_practice_unjoined_banner, viewGroup, false);
                return new UnjoinedBannerViewHolder(unjoinedBannerRoot);
            case TYPE_FEE_REMINDER_BANNER:
                // The fee-reminder and expired banners share one layout but use different holders,
                // so their close and click behaviour differ.
                View feeReminderBannerRoot = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_practice_banner, viewGroup, false);
                return new FeeReminderBannerViewHolder(feeReminderBannerRoot);
            case TYPE_EXPIRED_BANNER:
                // Expired banners use PracticeBannerViewHolder, which also shows the ad marker and
                // reports ad tracking.
                View expiredBannerRoot = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_practice_banner, viewGroup, false);
                return new PracticeBannerViewHolder(expiredBannerRoot);
            case TYPE_CHALLENGE:
                View challengeRoot = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_practice_challenge, viewGroup, false);
                return new ChallengeViewHolder(challengeRoot);
            case TYPE_JOINED_BANNER:
                View joinedBannerRoot = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_practice_joined_banner, viewGroup, false);
                return new JoinedBannerViewHolder(joinedBannerRoot);
            case TYPE_SELECT_SESSION:
                View selectSubSessionRoot = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_practice_select_session, viewGroup, false);
                return new SelectSessionViewHolder(selectSubSessionRoot);
            case TYPE_USER_SCHEDULE:
                View userScheduleRoot = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_practice_user_schedule, viewGroup, false);
                return new UserScheduleViewHolder(userScheduleRoot);
            case TYPE_PARTNER:
                View partnerRoot = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_practice_partner, viewGroup, false);
                return new PartnerViewHolder(partnerRoot);
            case TYPE_O2_PARTNER:
                View schoolRoot = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_practice_o2_partner, viewGroup, false);
                return new O2PartnerViewHolder(schoolRoot);
            case TYPE_RYT_ADVANCE:
                View rytAdvanceRoot = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_practice_ryt, viewGroup, false);
                return new RytViewHolder(rytAdvanceRoot);
            case TYPE_YOGA_PLAN:
            // YOGA_PLAN and YOGA_SCHOOL share both the layout and the holder. PlanViewHolder tells
            // them apart by calling getPlanViewType again.
            case TYPE_YOGA_SCHOOL:
                View planRoot = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_practice_plan, viewGroup, false);
                return new PlanViewHolder(planRoot);
            case TYPE_ELECTIVE_PLAN:
                View electiveRoot = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_practice_elective, viewGroup, false);
                return new ElectivePlanViewHolder(electiveRoot);
            case TYPE_SESSION:
                View sessionRoot = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_practice_session, viewGroup, false);
                return new SessionViewHolder(sessionRoot);
            case TYPE_DIVIDER_HEADER:
                View dividerHeaderRoot = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_practice_divider_header, viewGroup, false);
                return new DividerHeaderViewHolder(dividerHeaderRoot);
            case TYPE_DIVIDER_FOOTER:
                View dividerFooterRoot = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_practice_divider_footer, viewGroup, false);
                return new DividerFooterViewHolder(dividerFooterRoot);
            case TYPE_BOTTOM:
                View bottomRoot = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_practice_bottom, viewGroup, false);
                return new BottomViewHolder(bottomRoot);
            case TYPE_NEW_USER_GIFT:
                View giftRoot = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_practice_new_user_gift, viewGroup, false);
                return new NewUserGiftViewHolder(giftRoot);
            case TYPE_DEFAULT:
            // Type 0 and any unmapped value end here, so every position gets a holder even when
            // its item class is unknown.
            default:
                View defaultRoot = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_practice_default, viewGroup, false);
                return new DefaultViewHolder(defaultRoot);
        }
    }

    /**
     * Dispatches to the holder's own bindData with the position only. Each holder fetches and
     * type-checks the item itself.
     */
    @Override

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The dispatch matches on the holder class, not the view type. A holder whose item at that
        // position has a different class binds nothing and keeps its previous content.
        if (holder instanceof SyncViewHolder) {
            SyncViewHolder sync = (SyncViewHolder) holder;
            sync.bindData(position);
        } else if (holder instanceof RankingViewHolder) {
            RankingViewHolder ranking = (RankingViewHolder) holder;
            ranking.bindData(position);
        } else if (holder instanceof UnjoinedBannerViewHolder) {
            UnjoinedBannerViewHolder unjoinedBanner = (UnjoinedBannerViewHolder) holder;
            unjoinedBanner.bindData(position);
        } else if (holder instanceof FeeReminderBannerViewHolder) {
            FeeReminderBannerViewHolder feeReminderBanner = (FeeReminderBannerViewHolder) holder;
            feeReminderBanner.bindData(position);
        } else if (holder instanceof PracticeBannerViewHolder) {
            PracticeBannerViewHolder expiredBanner = (PracticeBannerViewHolder) holder;
            expiredBanner.bindData(position);
        } else if (holder instanceof ChallengeViewHolder) {
            ChallengeViewHolder challenge = (ChallengeViewHolder) holder;
            challenge.bindData(position);
        } else if (holder instanceof JoinedBannerViewHolder) {
            JoinedBannerViewHolder joinedBanner = (JoinedBannerViewHolder) holder;
            joinedBanner.bindData(position);
        } else if (holder instanceof PlanViewHolder) {
            PlanViewHolder plan = (PlanViewHolder) holder;
            plan.bindData(position);
        } else if (holder instanceof ElectivePlanViewHolder) {
            ElectivePlanViewHolder electivePlan = (ElectivePlanViewHolder) holder;
            electivePlan.bindData(position);
        } else if (holder instanceof SelectSessionViewHolder) {
            SelectSessionViewHolder selectSubSession = (SelectSessionViewHolder) holder;
            selectSubSession.bindData(position);
        } else if (holder instanceof UserScheduleViewHolder) {
            UserScheduleViewHolder userSchedule = (UserScheduleViewHolder) holder;
            userSchedule.bindData(position);
        } else if (holder instanceof PartnerViewHolder) {
            PartnerViewHolder partner = (PartnerViewHolder) holder;
            partner.bindData(position);
        } else if (holder instanceof O2PartnerViewHolder) {
            O2PartnerViewHolder school = (O2PartnerViewHolder) holder;
            school.bindData(position);
        } else if (holder instanceof RytViewHolder) {
            RytViewHolder rytAdvance = (RytViewHolder) holder;
            rytAdvance.bindData(position);
        } else if (holder instanceof SessionViewHolder) {
            SessionViewHolder session = (SessionViewHolder) holder;
            session.bindData(position);
        } else if (holder instanceof DividerHeaderViewHolder) {
            DividerHeaderViewHolder dividerHeader = (DividerHeaderViewHolder) holder;
            dividerHeader.bindData(position);
        } else if (holder instanceof DividerFooterViewHolder) {
            DividerFooterViewHolder dividerFooter = (DividerFooterViewHolder) holder;
            dividerFooter.bindData(position);
        } else if (holder instanceof BottomViewHolder) {
            BottomViewHolder bottom = (BottomViewHolder) holder;
            bottom.bindData(position);
        } else if (holder instanceof NewUserGiftViewHolder) {
            NewUserGiftViewHolder giftViewHolder = (NewUserGiftViewHolder) holder;
            giftViewHolder.bindData(position);
        } else if (holder instanceof DefaultViewHolder) {
            DefaultViewHolder defaultHolder = (DefaultViewHolder) holder;
            defaultHolder.bindData(position);
        }
    }

    /**
     * Opens the schedule flow for a logged-in user. With no current schedule it shows the intro or
     * the create screen; with one it opens that schedule. Entrance 0 comes from the bottom row and
     * 1 from the schedule card, and only those two values log an intro-enter event.
     */
    public void jumpCreateProgram(int entrance) {
        if (activity == null) {
            return;
        }
        if (!UserManager.getInstance().checkLogin(activity)) {
            return;
        }
        // scheduleId is filled only while a user-schedule row is bound with an existing schedule.
        // Until then this branch runs.
        if (scheduleId == 0) {
            if (!UserManager.getInstance().isScheduleIntroShown()) {
                // Logs the button-click value for entrance 0 and the banner-click value for
                // entrance 1. Other entrance values open the intro without logging.
                if (entrance == 0) {
                    StatTracker.onEventValue(activity, "createprogram_intro_enter", "createprogram_button_click");
                } else if (entrance == 1) {
                    StatTracker.onEventValue(activity, "createprogram_intro_enter", "createprogram_banner_click");
                }
                CourseLauncher.toScheduleIntro(activity, 0, false);
            } else {
                // When the intro was seen before, the manager can still request it again once.
                // resetShowIntro is called before navigating so the next tap goes straight to
                // schedule creation.
                if (CreateProgramManager.getInstance().shouldShowIntro()) {
                    if (entrance == 0) {
                        StatTracker.onEventValue(activity, "createprogram_intro_enter", "createprogram_button_click");
                    } else if (entrance == 1) {
                        StatTracker.onEventValue(activity, "createprogram_intro_enter", "createprogram_banner_click");
                    }
                    CreateProgramManager.getInstance().resetShowIntro();
                    CourseLauncher.toScheduleIntro(activity, 0, false);
                } else {
                    // The intro has been seen and no re-show is pending, so the create screen
                    // opens directly.
                    CourseLauncher.toCreateSchedule(activity, 1, 0, 0, false);
                }
            }
        } else {
            // A schedule exists, so its detail screen opens with the stored id.
            StatTracker.onEvent(activity, "myexercise_myschedule_click");
            CourseLauncher.toScheduleDetail(activity, 0, null, 0, scheduleId, 0, false);
        }
    }

    /**
     * Builds a jump request from a banner's link fields and hands it to the app's jump dispatcher.
     * fromType is written into the VIP source type, so callers use it to tag where the jump
     * started.
     */
    public void jumpToLink(int typeLink, String title, String url, String content, int fromType) {
        if (activity == null) {
            return;
        }
        YogaJumpBean jumpBean = new YogaJumpBean();
        jumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
        jumpBean.mYogaJumpSourceType = typeLink;
        jumpBean.mYogaJumpContent.mYogaJumpContentId = content;
        jumpBean.mYogaJumpContent.mYogaJumpContentLink = url;
        // The jump request itself never demands login or carries a VIP source id. Callers that
        // need login call checkLogin before calling this.
        jumpBean.mYogaJumpContent.mYogaJumpContentNeedLogin = 0;
        jumpBean.mYogaJumpContent.mYogaJumpConetntTitle = title;
        jumpBean.mYogaJumpContent.mYogaJumpContentVipSourceType = fromType;
        jumpBean.mYogaJumpContent.mYogaJumpContentVipSourceId = 0;
        JumpManager.getInstance().jump(activity, jumpBean, 0, false, false);
    }

    /**
     * Row that shows how many practice records are waiting to upload and starts the upload when
     * tapped.
     */
    private class SyncViewHolder extends RecyclerView.ViewHolder {

        private TextView needUploadCountView;
        private LinearLayout syncLayout;
        private TextView syncView;
        private TextView syncArrowView;
        private AVLoadingIndicatorView loadingView;

        public SyncViewHolder(View itemView) {
            super(itemView);
            needUploadCountView = (TextView) itemView.findViewById(R.id.tv_need_upload_count);
            syncLayout = (LinearLayout) itemView.findViewById(R.id.ll_click_sync_cache);
            syncView = (TextView) itemView.findViewById(R.id.tv_sync_cache);
            syncArrowView = (TextView) itemView.findViewById(R.id.tv_sync_cache_arrow);
            loadingView = (AVLoadingIndicatorView) itemView.findViewById(R.id.av_sync_upload_loading);
        }

        /**
         * Rebinding always restores the idle look: count text, action text and arrow shown,
         * spinner hidden. The uploading look exists only between a tap and the next bind.
         */
        private void bindData(int position) {

            if (activity == null || dataList == null || dataList.size() == 0 || position >= dataList.size()) {
                return;
            }
            Object item = dataList.get(position);
            if (item != null && item instanceof MyPracticeBean.Sync) {
                MyPracticeBean.Sync syncBean = (MyPracticeBean.Sync) item;
                StatTracker.onEvent(activity, "myexericse_dataunupload_show");
                needUploadCountView.setVisibility(View.VISIBLE);
                // The count comes from the Sync item and is inserted into a localized format
                // string.
                needUploadCountView.setText(String.format(activity.getString(R.string.cn_sync_project_cache_text), syncBean.mCount));
                syncView.setVisibility(View.VISIBLE);
                syncView.setText(activity.getString(R.string.cn_sync_click_text));
                syncArrowView.setVisibility(View.VISIBLE);
                // Both calls are needed: visibility controls layout, while hide() stops the
                // indicator's animation.
                loadingView.setVisibility(View.GONE);
                loadingView.hide();
                ClickBinder.of(syncLayout).click(new ClickBinder.ClickConsumer<View>() {
                    @Override

                    public void accept(View view) throws Exception {
                        if (activity == null) return;
                        // Runs only when the user is logged in and no upload is running.
                        if (UserManager.getInstance().checkLogin(activity) && !cacheUploading) {
                            StatTracker.onEvent(activity, "myexericse_dataunupload_upload");
                            syncView.setVisibility(View.VISIBLE);
                            syncView.setText(activity.getString(R.string.cn_sync_cache_doing_text));
                            syncArrowView.setVisibility(View.GONE);
                            loadingView.setVisibility(View.VISIBLE);
                            loadingView.show();
                            // Disabling the row and setting the flag together keep a second tap
                            // from starting another upload.
                            syncLayout.setClickable(false);
                            // Cleared only through setCacheUploading. The holder itself never
                            // resets it.
                            cacheUploading = true;
                            SyncUploadHelper.upload(cacheUploader);
                        }
                    }
                });
            }
        }
    }

    /**
     * Header row with the search entry, the user's practice totals, friend-ranking avatars and
     * their rank.
     */
    private class RankingViewHolder extends RecyclerView.ViewHolder {

        private TextView welcomeView;
        private View searchButton;
        private TextView searchTextView;
        private ImageView rankingBgView;
        private TextView hourView;
        private TextView hourUnitView;
        private TextView minuteView;
        private TextView minuteUnitView;
        private LinearLayout signCountLayout;
        private TextView signCountView;
        private LinearLayout caloriesLayout;
        private TextView caloriesView;
        private LinearLayout rankingLayout;
        private TextView rankView;
        private SimpleDraweeView rank1Avatar;
        private SimpleDraweeView rank2Avatar;
        private SimpleDraweeView rank3Avatar;

        public RankingViewHolder(View itemView) {
            super(itemView);
            welcomeView = (TextView) itemView.findViewById(R.id.tv_welcome);
            searchButton = itemView.findViewById(R.id.btn_search);
            searchTextView = (TextView) itemView.findViewById(R.id.tv_search_text);
            rankingBgView = (ImageView) itemView.findViewById(R.id.iv_ranking_bg);
            hourView = (TextView) itemView.findViewById(R.id.tv_practice_hour);
            hourUnitView = (TextView) itemView.findViewById(R.id.tv_practice_hour_unit);
            minuteView = (TextView) itemView.findViewById(R.id.tv_practice_minute);
            minuteUnitView = (TextView) itemView.findViewById(R.id.tv_practice_minute_unit);
            signCountLayout = (LinearLayout) itemView.findViewById(R.id.ll_sign_count);
            signCountView = (TextView) itemView.findViewById(R.id.tv_sign_count);
            caloriesLayout = (LinearLayout) itemView.findViewById(R.id.ll_calories);
            caloriesView = (TextView) itemView.findViewById(R.id.tv_calories);
            rankingLayout = (LinearLayout) itemView.findViewById(R.id.ll_ranking);
            rankView = (TextView) itemView.findViewById(R.id.tv_practice_rank);
            rank1Avatar = (SimpleDraweeView) itemView.findViewById(R.id.sdv_rank1_avatar);
            rank2Avatar = (SimpleDraweeView) itemView.findViewById(R.id.sdv_rank2_avatar);
            rank3Avatar = (SimpleDraweeView) itemView.findViewById(R.id.sdv_rank3_avatar);
        }

        /**
         * Practice time, sign count and calories come from UserManager. The RankingForm item
         * supplies the top list and the user's rank, so the header shows local totals even when
         * ranking data is thin.
         */
        private void bindData(int position) {

            if (activity == null || dataList == null || dataList.size() == 0 || position >= dataList.size()) {
                return;
            }
            Object item = dataList.get(position);
            if (item != null && item instanceof RankingForm) {
                RankingForm rankingForm = (RankingForm) item;

                // Practice time appears to be in minutes, given the hour and minute split further
                // down.
                int practiceTime = UserManager.getInstance().getPracticeData("play_time");
                int signCount = UserManager.getInstance().getSignCount(false);
                int practiceCaloriesCount = UserManager.getInstance().getPracticeData("calories");
                // Overrides the layout's search hint only when the loaded configuration has
                // non-empty text.
                if (searchBaseInfo != null && !TextUtils.isEmpty(searchBaseInfo.defaultContent)) {
                    searchTextView.setText(searchBaseInfo.defaultContent);
                }
                signCountView.setText(signCount + "");
                caloriesView.setText(practiceCaloriesCount + "");
                List<RankingForm.Ranking> top_list = rankingForm.getTop_list();
                // All three avatars are hidden first so that a recycled row does not keep faces
                // from an earlier, longer list.
                rank1Avatar.setVisibility(View.GONE);
                rank2Avatar.setVisibility(View.GONE);
                rank3Avatar.setVisibility(View.GONE);
                // Avatars fill from the rank3 slot backwards. One entry goes to rank3; two entries
                // put [0] in rank2 and [1] in rank3; three entries fill rank1 to rank3 in order. A
                // list longer than three matches no case and leaves all three hidden.
                switch (top_list.size()) {
                    // With no ranking entries, the rank3 slot shows the logged-in user's own
                    // avatar, or the default icon when no one is logged in.
                    case 0:
                        rank3Avatar.setVisibility(View.VISIBLE);
                        if (UserManager.getInstance().isLogin()) {
                            ImageLoader.loadUrl(rank3Avatar, UserManager.getInstance().getAvatar());
                        } else {
                            ImageLoader.loadRes(rank3Avatar, R.drawable.icon_user_default);
                        }
                        break;
                    case 1:
                        rank3Avatar.setVisibility(View.VISIBLE);
                        ImageLoader.loadUrl(rank3Avatar, top_list.get(0).getUserinfo().logo);
                        break;
                    case 2:
                        rank3Avatar.setVisibility(View.VISIBLE);
                        rank2Avatar.setVisibility(View.VISIBLE);
                        ImageLoader.loadUrl(rank3Avatar, top_list.get(1).getUserinfo().logo);
                        ImageLoader.loadUrl(rank2Avatar, top_list.get(0).getUserinfo().logo);
                        break;
                    case 3:
                        rank3Avatar.setVisibility(View.VISIBLE);
                        rank2Avatar.setVisibility(View.VISIBLE);
                        rank1Avatar.setVisibility(View.VISIBLE);
                        ImageLoader.loadUrl(rank3Avatar, top_list.get(2).getUserinfo().logo);
                        ImageLoader.loadUrl(rank2Avatar, top_list.get(1).getUserinfo().logo);
                        ImageLoader.loadUrl(rank1Avatar, top_list.get(0).getUserinfo().logo);
                        break;
                }

                // The search button's top margin changes with the mode below. The params are
                // changed in place and then reapplied after the branch.
                ConstraintLayout.LayoutParams rankingParams = (ConstraintLayout.LayoutParams) searchButton.getLayoutParams();
                // Welcome mode applies only to a logged-in user with no practice time. A
                // logged-out user always sees the stats layout, even at zero minutes.
                if (practiceTime <= 0 && UserManager.getInstance().isLogin()) {
                    rankingParams.topMargin = itemView.getResources().getDimensionPixelOffset(R.dimen.dp_8);
                    welcomeView.setVisibility(View.VISIBLE);
                    rankingBgView.setVisibility(View.GONE);
                    hourView.setVisibility(View.GONE);
                    hourUnitView.setVisibility(View.GONE);
                    minuteView.setVisibility(View.GONE);
                    minuteUnitView.setVisibility(View.GONE);
                    signCountLayout.setVisibility(View.GONE);
                    caloriesLayout.setVisibility(View.GONE);
                    rankingLayout.setVisibility(View.GONE);
                } else {
                    rankingParams.topMargin = 0;
                    welcomeView.setVisibility(View.GONE);
                    rankingBgView.setVisibility(View.VISIBLE);
                    hourView.setVisibility(View.VISIBLE);
                    hourUnitView.setVisibility(View.VISIBLE);
                    minuteView.setVisibility(View.VISIBLE);
                    minuteUnitView.setVisibility(View.VISIBLE);
                    signCountLayout.setVisibility(View.VISIBLE);
                    caloriesLayout.setVisibility(View.VISIBLE);
                    rankingLayout.setVisibility(View.VISIBLE);
                    // Above 60 minutes the value is split. For example, 125 gives hour 2 and
                    // minute 5, and 121 gives 2 and 1.
                    if (practiceTime > 60) {
                        hourView.setVisibility(View.VISIBLE);
                        hourUnitView.setVisibility(View.VISIBLE);
                        minuteView.setVisibility(View.VISIBLE);
                        minuteUnitView.setVisibility(View.VISIBLE);
                        int hour = practiceTime / 60;
                        int minute = practiceTime % 60;
                        hourView.setText(hour + "");
                        minuteView.setText(minute + "");
                    } else {
                        // Up to and including 60 the hour part is hidden. 60 shows as "60"
                        // minutes, and 45 shows as "45".
                        hourView.setVisibility(View.GONE);
                        hourUnitView.setVisibility(View.GONE);
                        minuteView.setVisibility(View.VISIBLE);
                        minuteUnitView.setVisibility(View.VISIBLE);
                        minuteView.setText(practiceTime + "");
                    }
                }
                // Applies the changed top margin; editing the params object alone does not
                // relayout the button.
                searchButton.setLayoutParams(rankingParams);

                RankingForm.UserTopInfo userTopInfo = rankingForm.getUser_top_info();
                // Without the user's rank info the bind stops here, so the search, ranking and row
                // click handlers below are not set during this bind.
                if (userTopInfo == null) {
                    return;
                }
                // Rank 0 is shown as "--". Any other value is shown as "NO." followed by the
                // number, for example "NO.12".
                rankView.setText(userTopInfo.ranking == 0 ? "--" : String.format("NO.%s", userTopInfo.ranking));
                // 0 means no drawable. ranking_change 1 picks the rise icon, 2 the drop icon, and
                // any other value leaves the rank text without an icon.
                int left = 0;
                left = userTopInfo.ranking_change == 1 ? (R.drawable.icon_rank_rise) : left;
                left = userTopInfo.ranking_change == 2 ? (R.drawable.icon_rank_drop) : left;
                rankView.setCompoundDrawablesWithIntrinsicBounds(0, 0, left, 0);
                ClickBinder.of(searchButton).click(new ClickBinder.ClickConsumer<View>() {
                    @Override

                    public void accept(View view) throws Exception {
                        // Search opens without a login check, unlike the ranking and record taps
                        // below.
                        AnalyticsUtil.trackClick("7", 17, 0, "", 0);
                        StatTracker.onEvent(activity, "practice_search_click");
                        Intent intent = SearchPracticeActivity.createIntent(activity);
                        activity.startActivity(intent);
                    }
                });
                // Opens the friend ranking screen, passing 2, after login is confirmed.
                ClickBinder.of(rankingLayout).click(new ClickBinder.ClickConsumer<View>() {
                    @Override

                    public void accept(View view) throws Exception {
                        if (activity == null) return;
                        if (!UserManager.getInstance().checkLogin(activity)) {
                            return;
                        }
                        AnalyticsUtil.trackClick("7", 57, 0, "", 0);
                        Intent intent = RankingFriendActivity.createIntent(activity, 2);
                        activity.startActivity(intent);
                    }
                });
                ClickBinder.of(itemView).click(new ClickBinder.ClickConsumer<View>() {
                    @Override

                    public void accept(View view) throws Exception {
                        // In welcome mode there is no record to open, so taps on the row outside
                        // the search button do nothing.
                        if (welcomeView.isShown()) {
                            return;
                        }
                        if (activity == null) return;
                        if (!UserManager.getInstance().checkLogin(activity)) {
                            return;
                        }
                        StatTracker.onEvent(activity, "212");
                        // Opens the practice record page in the in-app browser.
                        CourseLauncher.toWebBrowser(activity, ApiUrls.getPracticeRecordUrl(),
                                true, "", 0,
                                true, 0, false, false);
                    }
                });
            }
        }
    }

    /**
     * Banner for a user who has not joined yet. It can be closed and it opens its configured link.
     */
    private class UnjoinedBannerViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView coverView;
        private ImageView closeIcon;

        public UnjoinedBannerViewHolder(View itemView) {
            super(itemView);
            coverView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_banner);
            closeIcon = (ImageView) itemView.findViewById(R.id.iv_banner_close);
        }

        private void bindData(int position) {

            if (activity == null || dataList == null || dataList.size() == 0 || position >= dataList.size()) {
                return;
            }
            Object item = dataList.get(position);
            if (item != null && item instanceof UserMemberFreeTipResultBean.MemberFreeRemindBean) {
                UserMemberFreeTipResultBean.MemberFreeRemindBean bean = (UserMemberFreeTipResultBean.MemberFreeRemindBean) item;
                StatTracker.onEventValue(activity, "selfcontrol_banner_appear", bean.pass_days + "");
                // Cover size comes from two integer resources, converted to float so the ratio
                // keeps its fraction. Several holders repeat this same calculation.
                float width = activity.getResources().getInteger(R.integer.my_practice_default_cover_width);
                float height = activity.getResources().getInteger(R.integer.my_practice_default_cover_height);
                coverView.setAspectRatio(width / height);
                ImageLoader.loadUrl(coverView, bean.image);
                // can_close 1 installs the close handler. 2 only marks the icon as not clickable.
                // Other values leave the icon as the layout defines it.
                switch (bean.can_close) {
                    case 1:
                        ClickBinder.of(closeIcon).click(new ClickBinder.ClickConsumer<View>() {
                            @Override

                            public void accept(View view) throws Exception {
                                if (activity == null || callback == null) {
                                    return;
                                }
                                UserManager.getInstance().closeSelfControlBanner(bean.use_type, bean.product_id, false);
                                // Records the closed banner through UserManager, then asks the
                                // host to drop rows of type 3, this holder's own view type.
                                callback.removeType(3);
                            }
                        });
                        break;
                    case 2:
                        closeIcon.setClickable(false);
                        break;
                    default:
                        break;
                }
                ClickBinder.of(itemView).click(new ClickBinder.ClickConsumer<View>() {
                    @Override

                    public void accept(View view) throws Exception {
                        if (activity == null) return;
                        if (!UserManager.getInstance().checkLogin(activity)) {
                            return;
                        }
                        // link_content is passed both as the URL and as the content id. fromType 0
                        // marks a jump with no special source.
                        jumpToLink(bean.link_type, bean.link_title, bean.link_content, bean.link_content, 0);
                    }
                });
            }
        }
    }

    /**
     * Fee reminder banner for use_type 1, 2 or 4. Each use_type has its own close bookkeeping and
     * its own stats events.
     */
    private class FeeReminderBannerViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView coverView;
        private ImageView closeIcon;

        public FeeReminderBannerViewHolder(View itemView) {
            super(itemView);
            coverView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_banner);
            closeIcon = (ImageView) itemView.findViewById(R.id.iv_banner_close);
        }

        private void bindData(int position) {

            if (activity == null || dataList == null || dataList.size() == 0 || position >= dataList.size()) {
                return;
            }
            Object item = dataList.get(position);
            if (item != null && item instanceof UserMemberFreeTipResultBean.MemberFreeRemindBean) {
                UserMemberFreeTipResultBean.MemberFreeRemindBean bean = (UserMemberFreeTipResultBean.MemberFreeRemindBean) item;
                float width = activity.getResources().getInteger(R.integer.my_practice_default_cover_width);
                float height = activity.getResources().getInteger(R.integer.my_practice_default_cover_height);
                coverView.setAspectRatio(width / height);
                ImageLoader.loadUrl(coverView, bean.image);
                // An operation-banner view event fires on every bind, so scrolling the row back
                // into view logs it again.
                StatTracker.onOperationEvent(activity, "7", 0, bean.id + "", 0, "view_operation_banner");
                switch (bean.can_close) {
                    case 1:
                        ClickBinder.of(closeIcon).click(new ClickBinder.ClickConsumer<View>() {
                            @Override

                            public void accept(View view) throws Exception {
                                if (activity == null || callback == null) {
                                    return;
                                }
                                StatTracker.onOperationEvent(activity, "7", 0, bean.id + "", 0, "close_operation_banner");
                                // Each use_type has its own close method and event name. A
                                // use_type outside 1, 4 and 2 still removes the rows but records
                                // nothing in UserManager.
                                switch (bean.use_type) {
                                    case 1:
                                        StatTracker.onEventValue(activity, "myexercise_feereminder_popup_close"
                                                , bean.pass_days + "");
                                        UserManager.getInstance().closeFeeReminderBanner(bean.use_type, bean.id, false);
                                        break;
                                    case 4:
                                        StatTracker.onEventValue(activity, "myexercise_advancedfeereminder_popup_close"
                                                , bean.pass_days + "");
                                        UserManager.getInstance().closeAdvancedFeeReminderBanner(bean.use_type, bean.id, false);
                                        break;
                                    case 2:
                                        StatTracker.onEventValue(activity, "newuser_feereminder_popup_close"
                                                , bean.pass_days + "");
                                        UserManager.getInstance().closeNewUserFeeReminderBanner(bean.use_type, bean.id, false);
                                        break;
                                }
                                // Removes rows of type 4, matching FEE_REMINDER_BANNER.
                                callback.removeType(4);
                            }
                        });
                        break;
                    case 2:
                        closeIcon.setClickable(false);
                        break;
                    default:
                        break;
                }
                ClickBinder.of(itemView).click(new ClickBinder.ClickConsumer<View>() {
                    @Override

                    public void accept(View view) throws Exception {
                        if (activity == null) return;
                        if (!UserManager.getInstance().checkLogin(activity)) {
                            return;
                        }
                        // Logs a buy event for use_type 1 and 4. Use_type 2 instead logs the
                        // operation-banner click to both analytics sinks.
                        switch (bean.use_type) {
                            case 1:
                                StatTracker.onEventValue(activity, "myexercise_feereminder_popup_buy"
                                        , bean.pass_days + "");
                                break;
                            case 4:
                                StatTracker.onEventValue(activity, "myexercise_advancedfeereminder_popup_buy"
                                        , bean.pass_days + "");
                                break;
                            case 2:
                                AnalyticsUtil.trackBannerClick("7", 0, bean.id + "", 0, "click_operation_banner");
                                StatTracker.onOperationEvent(activity, "7", 0, bean.id + "", 0, "click_operation_banner");
                                break;
                        }
                        // Use_type 2 jumps with source tag 14. Every other use_type jumps with 42.
                        if (bean.use_type == 2) {
                            jumpToLink(bean.link_type, bean.link_title, bean.link_content, bean.link_content, 14);
                        } else {
                            jumpToLink(bean.link_type, bean.link_title, bean.link_content, bean.link_content, 42);
                        }
                    }
                });
                // Show events are logged for use_type 1 and 4 only. Use_type 2 logs nothing extra
                // at this point.
                switch (bean.use_type) {
                    case 1:
                        StatTracker.onEventValue(activity, "myexercise_feereminder_popup_show"
                                , bean.pass_days + "");
                        break;
                    case 4:
                        StatTracker.onEventValue(activity, "myexercise_advancedfeereminder_popup_show"
                                , bean.pass_days + "");
                        break;
                    case 2:
                        break;
                }
            }
        }
    }

    /**
     * Banner for EXPIRED_BANNER items, the use_type 100 case. It can show an ad marker and reports
     * third-party exposure and click tracking.
     */
    private class PracticeBannerViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView coverView;
        private ImageView closeIcon;
        private ImageView advertIcon;

        public PracticeBannerViewHolder(View itemView) {
            super(itemView);
            this.coverView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_banner);
            this.closeIcon = (ImageView) itemView.findViewById(R.id.iv_banner_close);
            this.advertIcon = (ImageView) itemView.findViewById(R.id.iv_advert);
        }

        private void bindData(int position) {

            if (activity == null || dataList == null || dataList.size() == 0 || position >= dataList.size()) {
                return;
            }
            Object item = dataList.get(position);
            if (item != null && item instanceof UserMemberFreeTipResultBean.MemberFreeRemindBean) {
                UserMemberFreeTipResultBean.MemberFreeRemindBean bean = (UserMemberFreeTipResultBean.MemberFreeRemindBean) item;
                StatTracker.onEvent(activity, "practice_banner_show");
                float width = activity.getResources().getInteger(R.integer.my_practice_default_cover_width);
                float height = activity.getResources().getInteger(R.integer.my_practice_default_cover_height);
                coverView.setAspectRatio(width / height);
                ImageLoader.loadUrl(coverView, bean.image);
                // The ad marker is shown only when extension_type is 1.
                advertIcon.setVisibility(bean.extension_type == 1 ? View.VISIBLE : View.GONE);
                // Exposure tracking runs on bind. reportAdTracking reports at most once while the
                // callback's first-exposure flag stays false.
                reportAdTracking(bean, 1);
                StatTracker.onOperationEvent(activity, "7", 0, bean.id + "", 0, "view_operation_banner");

                switch (bean.can_close) {
                    case 1:
                        ClickBinder.of(closeIcon).click(new ClickBinder.ClickConsumer<View>() {
                            @Override

                            public void accept(View view) throws Exception {
                                // The close event is logged before the null check, so it is sent
                                // even when the host is gone and nothing is removed.
                                StatTracker.onOperationEvent(activity, "7", 0, bean.id + "", 0, "close_operation_banner");
                                if (activity == null || callback == null) {
                                    return;
                                }
                                StatTracker.onEvent(activity, "practice_banner_close");
                                UserManager.getInstance().closeOperationBanner(bean.use_type, bean.id, false);
                                // Removes rows of type 5, matching EXPIRED_BANNER.
                                callback.removeType(5);
                            }
                        });
                        break;
                    case 2:
                        closeIcon.setClickable(false);
                        break;
                    default:
                        break;
                }
                ClickBinder.of(itemView).click(new ClickBinder.ClickConsumer<View>() {
                    @Override

                    public void accept(View view) throws Exception {
                        if (activity == null) {
                            return;
                        }
                        AnalyticsUtil.trackBannerClick("7", 0, bean.id + "", 0, "click_operation_banner");
                        StatTracker.onOperationEvent(activity, "7", 0, bean.id + "", 0, "click_operation_banner");
                        StatTracker.onEvent(activity, "practice_banner_click");
                        // Click tracking sends the third-party click URLs, which an earlier
                        // exposure may have replaced with the server's list.
                        reportAdTracking(bean, 2);
                        // Link types 13, 28 and 21 jump with source tag 11, and every other link
                        // type with 0.
                        if (bean.link_type == 13 || bean.link_type == 28) {
                            jumpToLink(bean.link_type, bean.link_title, bean.link_content, bean.link_content, 11);
                        } else if (bean.link_type == 21) {
                            jumpToLink(bean.link_type, bean.link_title, bean.link_content, bean.link_content, 11);
                        } else {
                            jumpToLink(bean.link_type, bean.link_title, bean.link_content, bean.link_content, 0);
                        }
                    }
                });
            }
        }

        // trackType 1: exposure tracking, 2: click tracking
        private void reportAdTracking(UserMemberFreeTipResultBean.MemberFreeRemindBean bean, int trackType) {
            // Without a callback there is no first-exposure flag to consult, so nothing is
            // reported even for clicks.
            if (bean == null || callback == null) {
                return;
            }
            UserMemberFreeTipResultBean.AdContentBean adContentBean = bean.ad_content;
            if (adContentBean == null) {
                return;
            }
            List<String> tracking = adContentBean.imgtracking;
            List<String> thclTracking = adContentBean.thclurls;
            // Exposure runs only when the bean carries a non-empty image-tracking list. That list
            // only gates the report; the URLs actually sent come from the server response.
            if (trackType == 1
                    && tracking != null && !tracking.isEmpty()) {
                //只在第一次曝光的时候上报
                if (!callback.isFirstExposure()) {
                    return;
                }
                // The flag is cleared before the per-bean check, so a bean that refuses to report
                // still uses up the single exposure.
                callback.setFirstExposure(false);
                // The bean keeps its own reported state. unavailableReport stops a repeat, and
                // report() records this attempt before the request goes out.
                if (bean.unavailableReport()) return;
                bean.report();
                // Fetches the banner list for this banner id, passing 10, to get fresh tracking
                // URLs. Failures are ignored, so no exposure is reported when the request fails.
                YogaHttpCommonRequest.requestBanner(null, "" + bean.id, 10, new HttpCallback() {
                    @Override

                    public void doOnSubscribe(@NonNull Disposable disposable) {
                    }

                    @Override
                    public void onSuccess(Object o) {
                        String json = (String) o;
                        try {
                            // The response string is parsed as a JSON array, and the 1 is passed
                            // through to the banner parser.
                            List<Banner> list = Banner.parseBannerDatas(NBSJSONArrayInstrumentation.init(json), 1);
                            if (list == null || list.isEmpty()) {
                                return;
                            }
                            for (Banner serverBean : list) {
                                // Only the entry whose id equals the bound bean's id is used. Its
                                // click URLs replace the bean's cached list for later click
                                // tracking.
                                if (serverBean != null && serverBean.getmBannerId() == bean.id) {
                                    //缓存点击
                                    adContentBean.thclurls = serverBean.getThclurls();

                                    //上报信息
                                    List<String> tracking = serverBean.getImgtrackings();
                                    if (tracking != null && !tracking.isEmpty()) {
                                        for (String url : tracking) {
                                            // Each image-tracking URL from the server is reported
                                            // separately, one request per URL.
                                            YogaHttpCommonRequest.reportTracking(url);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Any parse or cast error is printed and swallowed. In that case
                            // neither the exposure URLs nor the updated click URLs are applied.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {
                    }
                });
            } else if (trackType == 2
                    && thclTracking != null && !thclTracking.isEmpty()) {
                // Click tracking sends every URL currently on the bean, whether from the original
                // payload or from a replacement made during exposure.
                for (String url : thclTracking) {
                    YogaHttpCommonRequest.reportTracking(url);
                }
            }
        }
    }

    /**
     * Challenge card that opens its content page. In edit mode it offers a close action for
     * challenges whose fund status is 3 or higher.
     */
    private class ChallengeViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView coverView;
        private ImageView closeIcon;

        public ChallengeViewHolder(View itemView) {
            super(itemView);
            coverView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_challenge);
            closeIcon = (ImageView) itemView.findViewById(R.id.iv_challenge_close);
        }

        private void bindData(int position) {

            if (activity == null || dataList == null || dataList.size() == 0 || position >= dataList.size()) {
                return;
            }
            if (callback == null) {
                return;
            }
            Object item = dataList.get(position);
            if (item != null && item instanceof Challenge) {
                Challenge bean = (Challenge) item;
                float width = activity.getResources().getInteger(R.integer.my_practice_default_cover_width);
                float height = activity.getResources().getInteger(R.integer.my_practice_default_cover_height);
                coverView.setAspectRatio(width / height);
                ImageLoader.loadUrl(coverView, bean.banner);
                // Hidden by default so that a recycled row does not keep a close icon from an
                // earlier editable bind.
                closeIcon.setVisibility(View.GONE);

                // Edit mode for section 0 is decided by the host. Outside edit mode the close icon
                // stays hidden.
                if (callback.isEditable(0)) {
                    closeIcon.setVisibility(bean.self_control_fund_status >= 3 ? View.VISIBLE : View.GONE);
                    ClickBinder.of(closeIcon).click(new ClickBinder.ClickConsumer<View>() {
                        @Override

                        public void accept(View view) throws Exception {
                            if (activity == null || callback == null) {
                                return;
                            }
                            // A rebind or data refresh may have removed this challenge already.
                            // The check keeps a stale icon from writing it again.
                            if (dataList == null || !dataList.contains(bean)) {
                                return;
                            }
                            // The closed flag is saved to the challenge store before the host
                            // removes the row, so it stays closed after a reload.
                            bean.isClosed = true;
                            DataRepository.getChallengeDao().updateChallenge(bean);
                            callback.removeChallenge(bean);
                        }
                    });
                }
                ClickBinder.of(itemView).click(new ClickBinder.ClickConsumer<View>() {
                    @Override

                    public void accept(View view) throws Exception {
                        if (activity == null) return;
                        if (!UserManager.getInstance().checkLogin(activity)) {
                            return;
                        }
                        // Challenge content is treated as a URL and opened in the in-app browser
                        // after login is confirmed.
                        CourseLauncher.toWebBrowser(activity, bean.content, true,
                                "", 0, true
                                , 0, false, false);
                    }
                });
            }
        }
    }

    /**
     * Banner for a user who has already joined, with user_join_status above 1. Its tap target
     * depends on use_type.
     */
    private class JoinedBannerViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView coverView;
        private ImageView closeIcon;

        public JoinedBannerViewHolder(View itemView) {
            super(itemView);
            coverView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_banner);
            closeIcon = (ImageView) itemView.findViewById(R.id.iv_banner_close);
        }

        private void bindData(int position) {

            if (activity == null || dataList == null || dataList.size() == 0 || position >= dataList.size()) {
                return;
            }
            if (callback == null) {
                return;
            }
            Object item = dataList.get(position);
            if (item != null && item instanceof UserMemberFreeTipResultBean.MemberFreeRemindBean) {
                UserMemberFreeTipResultBean.MemberFreeRemindBean bean = (UserMemberFreeTipResultBean.MemberFreeRemindBean) item;
                StatTracker.onEventValue(activity, "selfcontrol_banner_appear", bean.pass_days + "");
                float width = activity.getResources().getInteger(R.integer.my_practice_default_cover_width);
                float height = activity.getResources().getInteger(R.integer.my_practice_default_cover_height);
                coverView.setAspectRatio(width / height);
                ImageLoader.loadUrl(coverView, bean.image);
                // Close handling is set up only in edit mode for section 0, and the row is removed
                // by object, not by type.
                if (callback.isEditable(0)) {
                    switch (bean.can_close) {
                        case 1:
                            ClickBinder.of(closeIcon).click(new ClickBinder.ClickConsumer<View>() {
                                @Override

                                public void accept(View view) throws Exception {
                                    if (activity == null || callback == null) {
                                        return;
                                    }
                                    if (dataList == null || !dataList.contains(bean)) {
                                        return;
                                    }
                                    // Records the closed banner by use_type and product id, then
                                    // asks the host to drop exactly this bean.
                                    UserManager.getInstance().closeSelfControlBanner(bean.use_type, bean.product_id, false);
                                    callback.removeBanner(bean);
                                }
                            });
                            break;
                        case 2:
                            closeIcon.setClickable(false);
                            break;
                        default:
                            break;
                    }
                }
                ClickBinder.of(itemView).click(new ClickBinder.ClickConsumer<View>() {
                    @Override

                    public void accept(View view) throws Exception {
                        if (activity == null) {
                            return;
                        }
                        if (!UserManager.getInstance().checkLogin(activity)) {
                            return;
                        }
                        // Use_type 3 opens the fund screen with the product id and pass days. 5
                        // and 6 follow the banner link. Any other use_type does nothing after the
                        // login check.
                        if (bean.use_type == 3) {
                            StatTracker.onEventValue(activity, "selfcontrol_banner_click", bean.pass_days + "");
                            Intent intent = new Intent(activity, SelfControlFundActivity.class);
                            intent.putExtra("product_id", bean.product_id);
                            intent.putExtra("show_self_control_fund_introduce", false);
                            intent.putExtra("pass_days", bean.pass_days + "");
                            activity.startActivity(intent);
                        } else if (bean.use_type == 5) {
                            jumpToLink(bean.link_type, bean.link_title, bean.link_content, bean.link_content, 0);
                        } else if (bean.use_type == 6) {
                            jumpToLink(bean.link_type, bean.link_title, bean.link_content, bean.link_content, 0);
                        }
                    }
                });
            }
        }
    }

    /**
     * Row for a plan of series type 2 or a school plan. It can be swiped to reveal a discard
     * action when the host allows editing and the plan is in progress.
     */
    private class PlanViewHolder extends RecyclerView.ViewHolder {

        private SwipeHorizontalMenuLayout swipeMenuLayout;
        private TextView discardView;
        private SimpleDraweeView coverView;
        private ImageView vipIcon;
        private ImageView xmIcon;
        private ImageView controlIcon;
        private ImageView partnerIcon;
        private ImageView meditationIcon;
        private TextView titleView;
        private ImageView tagIcon;
        private RelativeLayout enrolledLayout;
        private ProgressBar enrolledProgress;
        private TextView enrolledView;
        private ImageView downloadingIcon;

        public PlanViewHolder(View itemView) {
            super(itemView);
            swipeMenuLayout = (SwipeHorizontalMenuLayout) itemView.findViewById(R.id.sml_root);
            discardView = (TextView) itemView.findViewById(R.id.tv_discard);
            coverView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_plan_cover);
            vipIcon = (ImageView) itemView.findViewById(R.id.iv_plan_vip);
            xmIcon = (ImageView) itemView.findViewById(R.id.iv_plan_xm);
            controlIcon = (ImageView) itemView.findViewById(R.id.iv_course_control);
            partnerIcon = (ImageView) itemView.findViewById(R.id.iv_course_partner);
            meditationIcon = (ImageView) itemView.findViewById(R.id.iv_plan_meditation);
            titleView = (TextView) itemView.findViewById(R.id.tv_plan_title);
            tagIcon = (ImageView) itemView.findViewById(R.id.iv_plan_tag);
            enrolledLayout = (RelativeLayout) itemView.findViewById(R.id.rl_plan_enrolled);
            enrolledProgress = (ProgressBar) itemView.findViewById(R.id.pb_plan_enrolled);
            enrolledView = (TextView) itemView.findViewById(R.id.tv_plan_enrolled);
            downloadingIcon = (ImageView) itemView.findViewById(R.id.iv_plan_downloading);
        }

        /**
         * Sets cover, status icons, progress and download marker, then applies per-type rules for
         * swipe, VIP, limited-free and title.
         */
        private void bindData(int position) {

            if (activity == null || dataList == null || dataList.size() == 0 || position >= dataList.size()) {
                return;
            }
            if (callback == null) {
                return;
            }
            Object item = dataList.get(position);
            if (item != null && item instanceof YogaPlanData) {
                YogaPlanData bean = (YogaPlanData) item;
                // Swipe is turned off first and switched on only when the type rules below allow
                // it, so recycled rows start from a known state.
                swipeMenuLayout.setSwipeEnable(false);
                float width = activity.getResources().getInteger(R.integer.my_practice_plan_list_cover_width);
                float height = activity.getResources().getInteger(R.integer.my_practice_plan_list_cover_height);

                coverView.setAspectRatio(width / height);
                String cover = bean.getLogo_cover();
                // The URL is asked for at the ratio's integer width and height, and the result is
                // loaded into the cover.
                cover = AppUtil.getResizedUrl(cover, (int) width, (int) height);
                ImageLoader.loadUrl(coverView, cover);
                //control
                controlIcon.setVisibility(bean.getIsControl() == 1 ? View.VISIBLE : View.GONE);
                //partner
                partnerIcon.setVisibility(bean.getmActivityStatusId() == 2 ? View.VISIBLE : View.GONE);
                //meditation
                if (bean.getmContentType() == 2) {
                    meditationIcon.setVisibility(View.VISIBLE);
                } else {
                    meditationIcon.setVisibility(View.GONE);
                }

                //progress
                int crrentIndex = bean.getCrrentIndex();
                // Progress is shown only when the session count is positive, which also keeps the
                // division below from dividing by zero.
                int sessionCount = bean.getmSessionCount();

                // Recommended plans never show progress. For example, index 3 of 12 sessions gives
                // 25, and 7 of 12 gives 58 because of integer division.
                if (sessionCount > 0 && !bean.mIsFromRecommend) {
                    enrolledLayout.setVisibility(View.VISIBLE);
                    enrolledProgress.setProgress(crrentIndex * 100 / sessionCount);
                    enrolledView.setText(crrentIndex + "/" + sessionCount + " " + activity.getString(R.string.p_finish_session_v));
                } else {
                    enrolledLayout.setVisibility(View.GONE);
                }

                //download
                if (BasicDownload.getSqlite(Yoga.getInstance()).isPlanDownloading(bean.getPackageName())) {
                    downloadingIcon.setVisibility(View.VISIBLE);
                } else {
                    downloadingIcon.setVisibility(View.GONE);
                }

                //vip and xm
                int status = bean.getStatus();
                // True when the plan belongs to partner activity status 2 or is a controlled plan.
                // Such school plans cannot be discarded by swiping.
                boolean state = bean.getmActivityStatusId() == 2 || bean.getIsControl() == 1;
                int type = getPlanViewType(bean);
                switch (type) {
                    case TYPE_YOGA_PLAN:
                        // Series-type 2 plans are swipeable in section 2 edit mode when their
                        // status is 1 or 5.
                        if (callback.isEditable(2) && (status == 1
                                || status == 5)) {
                            swipeMenuLayout.setSwipeEnable(true);
                        }
                        vipIcon.setVisibility(View.GONE);
                        // These rows use the limited-free check from purchase permission and
                        // remaining count. The title and tag are hidden for them.
                        boolean isXm = SessionHelper.isLimitFree(bean.getLimit_free_type(), bean.getPurchase_permission(), bean.getRemain_num());
                        xmIcon.setVisibility(isXm ? View.VISIBLE : View.GONE);
                        titleView.setVisibility(View.GONE);
                        tagIcon.setVisibility(View.GONE);
                        break;
                    case TYPE_YOGA_SCHOOL:
                        // School plans use section 4 edit mode and, in addition, must not be
                        // partner or controlled plans.
                        if (callback.isEditable(4) && (status == 1
                                || status == 5) && !state) {
                            swipeMenuLayout.setSwipeEnable(true);
                        }
                        boolean isVip1 = SessionHelper.isAdvancedLevel(bean.getmMemberLevel());
                        vipIcon.setVisibility(isVip1 ? View.VISIBLE : View.GONE);
                        boolean isXM1 = SessionHelper.isMemberLimitFree(bean.getLimit_free_type(), bean.getMemberLevelArrayStr(), bean.getRemain_num());
                        xmIcon.setVisibility(isXM1 ? View.VISIBLE : View.GONE);

                        // Limited-free wins over VIP, so at most one of the two badges is visible.
                        if (isXM1) {
                            vipIcon.setVisibility(View.GONE);
                        }

                        titleView.setVisibility(View.VISIBLE);
                        titleView.setText(bean.getTitle());
                        // A substring test on the tag string decides whether the tag icon appears.
                        if (!AppUtil.isEmpty(bean.getTags()) && bean.getTags().contains("2")) {
                            tagIcon.setVisibility(View.VISIBLE);
                        } else {
                            tagIcon.setVisibility(View.GONE);
                        }
                        break;
                }

                // Discard is offered from the swipe menu and asks for confirmation before any
                // request is sent.
                ClickBinder.of(discardView).click(new ClickBinder.ClickConsumer<View>() {
                    @Override

                    public void accept(View view) throws Exception {
                        // The menu closes first so the row settles even when the discard stops at
                        // the checks below.
                        swipeMenuLayout.closeMenu();
                        if (activity == null || dataList == null) return;
                        if (!dataList.contains(bean)) {
                            return;
                        }
                        showExitDialog(bean);
                    }
                });
                ClickBinder.of(itemView).click(new ClickBinder.ClickConsumer<View>() {
                    @Override

                    public void accept(View view) throws Exception {
                        if (activity == null) return;
                        if (bean == null) {
                            return;
                        }

                        // Logs enrolled state for status 1 or 5 and a VIP or free class for member
                        // level above 1, then opens the plan detail.
                        if (bean.getStatus() == 1
                                || bean.getStatus() == 5) {
                            StatTracker.onEventParams(Yoga.getInstance(), "105", "plan_state", "enrolled");
                        } else {
                            StatTracker.onEventParams(Yoga.getInstance(), "105", "plan_state", "unenrolled");
                        }

                        if (bean.getmMemberLevel() > 1) {
                            StatTracker.onEventParams(Yoga.getInstance(), "105", "plan_class", "vip");
                        } else {
                            StatTracker.onEventParams(Yoga.getInstance(), "105", "plan_class", "free");
                        }
                        AnalyticsUtil.trackClick("7", 18, bean.getProgramId(), "", 3);
                        // Opens the plan detail with the program id as a string and the series
                        // type.
                        CourseLauncher.toPlanDetail(activity, bean.getProgramId() + "", bean.getmSeriesType(),
                                "", 0, false, false);
                    }
                });
            }
        }

        /**
         * Confirmation dialog. Only the confirm button leads to discardPlan; cancel just closes
         * it.
         */
        private void showExitDialog(YogaPlanData data) {
            if (activity == null || data == null) {
                return;
            }
            String title = activity.getString(R.string.cn_plan_exit_text);
            String discard = activity.getString(R.string.cancel);
            String reserve = activity.getString(R.string.confirm);

            YogaCommonDialog dialog = new YogaCommonDialog.Builder(activity)
                    .setMessage(title)
                    .setCancelText(discard)
                    .setConfirmText(reserve)
                    .setOnConfirmListener(new YogaCommonDialog.OnConfirmListener() {
                        @Override

                        public void onClick() {
                            discardPlan(data);
                        }
                    }).create();
            if (dialog != null) {
                dialog.show();
            }
        }

        /**
         * Sends the discard request through the host's request lifecycle, which is why it needs a
         * PracticeActivity. Loading is shown on subscribe and hidden on success or failure.
         */
        private void discardPlan(YogaPlanData data) {
            if (activity == null) {
                return;
            }
            if (!(activity instanceof PracticeActivity)) {
                return;
            }
            if (data == null) {
                return;
            }
            // The server receives the program id and status "3", while the local copy is set to
            // status 4 in updatePlanStatus.
            LinkedHashMap map = new LinkedHashMap<>();
            map.put("program_id", data.getProgramId() + "");
            map.put("status", "3");
            YogaHttpCommonRequest.updatePractiseStatus(((PracticeActivity) activity).getRequestLifecycle(),
                    map, new HttpCallback() {
                        @Override

                        public void doOnSubscribe(@NonNull Disposable disposable) {
                            // Shows the host's loading state while the request is in flight.
                            if (activity == null || !(activity instanceof PracticeActivity)) {
                                return;
                            }
                            ((PracticeActivity) activity).setLoading(true);
                        }

                        @Override
                        public void onSave(Object o) {
                            String json = (String) o;
                            // Resets the stored plan before passing the response to the base
                            // handler.
                            updatePlanStatus(data);
                            super.onSave(json);
                        }

                        @Override
                        public void onSuccess(Object o) {
                            String json = (String) o;
                            if (activity == null || !(activity instanceof PracticeActivity)) {
                                return;
                            }
                            ((PracticeActivity) activity).setLoading(false);
                            // The row is removed only on success. On failure the plan stays in the
                            // list and a toast shows the server message.
                            removePlan(data);
                        }

                        @Override
                        public void onFail(ApiException e) {
                            if (activity == null || !(activity instanceof PracticeActivity)) {
                                return;
                            }
                            ((PracticeActivity) activity).setLoading(false);
                            // Shows the error message returned by the request failure.
                            AppUtil.showToast(e.getMessage());
                        }
                    });
        }

        /**
         * Removes through the host only while this object is still in the list, so a second
         * success after a refresh is ignored.
         */
        private void removePlan(YogaPlanData data) {
            if (activity == null) {
                return;
            }
            if (data == null) {
                return;
            }
            if (callback == null) {
                return;
            }
            if (dataList == null || !dataList.contains(data)) {
                return;
            }
            callback.removePlan(data);
        }

        /**
         * Resets progress, sets status 4 and saves the plan so that a later reload shows it as
         * left.
         */
        private void updatePlanStatus(YogaPlanData data) {
            if (data == null) {
                return;
            }
            data.setCrrentIndex(0);
            data.setmSubSessionIndex(0);
            data.setStatus(4);
            // Converted from milliseconds to seconds before it is stored.
            data.setUpdateTime(System.currentTimeMillis() / 1000);
            DataRepository.getPlanDao().updatePlan(data);
        }
    }

    /**
     * Row for elective plans, series types 4 and 5. Discard works as in PlanViewHolder, but uses
     * its own dialog texts and a section 3 edit check.
     */
    private class ElectivePlanViewHolder extends RecyclerView.ViewHolder {

        private SwipeHorizontalMenuLayout swipeMenuLayout;
        private SimpleDraweeView coverView;
        private TextView titleView;
        private TextView descView;
        private TextView discardView;

        public ElectivePlanViewHolder(View itemView) {
            super(itemView);
            swipeMenuLayout = (SwipeHorizontalMenuLayout) itemView.findViewById(R.id.sml_root);
            coverView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_plan_cover);
            titleView = (TextView) itemView.findViewById(R.id.tv_plan_title);
            descView = (TextView) itemView.findViewById(R.id.tv_plan_desc);
            discardView = (TextView) itemView.findViewById(R.id.tv_discard);
        }

        private void bindData(int position) {
            if (activity == null || dataList == null || dataList.size() == 0 || position >= dataList.size()) {
                return;
            }
            if (callback == null) {
                return;
            }
            Object item = dataList.get(position);
            if (item != null && item instanceof YogaPlanData) {
                YogaPlanData bean = (YogaPlanData) item;
                swipeMenuLayout.setSwipeEnable(false);
                int status = bean.getStatus();
                // Swipe is allowed in section 3 edit mode when status is 1 or 5, with no partner
                // or control exceptions.
                if (callback.isEditable(3) && (status == 1
                        || status == 5)) {
                    swipeMenuLayout.setSwipeEnable(true);
                }
                titleView.setText(bean.getTitle());
                descView.setText(bean.getName());
                // Uses the o2-partner cover ratio, not the plan-list ratio used by PlanViewHolder.
                float width = activity.getResources().getInteger(R.integer.my_practice_o2_partner_cover_width);
                float height = activity.getResources().getInteger(R.integer.my_practice_o2_partner_cover_height);
                coverView.setAspectRatio(width / height);
                ImageLoader.loadUrl(coverView, bean.getLogo_cover());
                ClickBinder.of(discardView).click(new ClickBinder.ClickConsumer<View>() {
                    @Override

                    public void accept(View view) throws Exception {
                        swipeMenuLayout.closeMenu();
                        if (activity == null || dataList == null) {
                            return;
                        }
                        if (!dataList.contains(bean)) {
                            return;
                        }
                        showExitDialog(bean);
                    }
                });
                ClickBinder.of(itemView).click(new ClickBinder.ClickConsumer<View>() {
                    @Override

                    public void accept(View view) throws Exception {
                        if (activity == null) return;
                        if (bean == null) {
                            return;
                        }

                        if (bean.getStatus() == 1
                                || bean.getStatus() == 5) {
                            StatTracker.onEventParams(Yoga.getInstance(), "105", "plan_state", "enrolled");
                        } else {
                            StatTracker.onEventParams(Yoga.getInstance(), "105", "plan_state", "unenrolled");
                        }

                        if (bean.getmMemberLevel() > 1) {
                            StatTracker.onEventParams(Yoga.getInstance(), "105", "plan_class", "vip");
                        } else {
                            StatTracker.onEventParams(Yoga.getInstance(), "105", "plan_class", "free");
                        }

                        AnalyticsUtil.trackClick("7", 18, bean.getProgramId(), "", 3);
                        CourseLauncher.toPlanDetail(activity, bean.getProgramId() + "", bean.getmSeriesType(),
                                "", 0, false, false);
                    }
                });
            }
        }

        /**
         * Same confirm-then-discard flow as the plan row, with elective-specific message and
         * button labels.
         */
        private void showExitDialog(YogaPlanData data) {
            if (activity == null || data == null) {
                return;
            }
            String title = activity.getString(R.string.elective_plan_exit_text);
            String discard = activity.getString(R.string.plan_exit_cancel_text);
            String reserve = activity.getString(R.string.plan_exit_ok_text);

            YogaCommonDialog dialog = new YogaCommonDialog.Builder(activity)
                    .setMessage(title)
                    .setCancelText(discard)
                    .setConfirmText(reserve)
                    .setOnConfirmListener(new YogaCommonDialog.OnConfirmListener() {
                        @Override

                        public void onClick() {
                            discardPlan(data);
                        }
                    }).create();
            if (dialog != null) {
                dialog.show();
            }
        }

        /**
         * Same request and loading handling as PlanViewHolder.discardPlan: status "3" is sent and
         * the row is removed on success.
         */
        private void discardPlan(YogaPlanData data) {
            if (activity == null) {
                return;
            }
            if (!(activity instanceof PracticeActivity)) {
                return;
            }
            if (data == null) {
                return;
            }
            LinkedHashMap map = new LinkedHashMap<>();
            map.put("program_id", data.getProgramId() + "");
            map.put("status", "3");
            YogaHttpCommonRequest.updatePractiseStatus(((PracticeActivity) activity).getRequestLifecycle(),
                    map, new HttpCallback() {
                        @Override

                        public void doOnSubscribe(@NonNull Disposable disposable) {
                            if (activity == null || !(activity instanceof PracticeActivity)) {
                                return;
                            }
                            ((PracticeActivity) activity).setLoading(true);
                        }

                        @Override
                        public void onSave(Object o) {
                            String json = (String) o;
                            updatePlanStatus(data);
                            super.onSave(json);
                        }

                        @Override
                        public void onSuccess(Object o) {
                            String json = (String) o;
                            if (activity == null || !(activity instanceof PracticeActivity)) {
                                return;
                            }
                            ((PracticeActivity) activity).setLoading(false);
                            removePlan(data);
                        }

                        @Override
                        public void onFail(ApiException e) {
                            if (activity == null || !(activity instanceof PracticeActivity)) {
                                return;
                            }
                            ((PracticeActivity) activity).setLoading(false);
                            AppUtil.showToast(e.getMessage());
                        }
                    });
        }

        private void removePlan(YogaPlanData data) {
            if (activity == null) {
                return;
            }
            if (data == null) {
                return;
            }
            if (callback == null) {
                return;
            }
            if (dataList == null || !dataList.contains(data)) {
                return;
            }
            callback.removePlan(data);
        }

        /**
         * Like the plan version, but the update time is written as 0 instead of the current time
         * in seconds.
         */
        private void updatePlanStatus(YogaPlanData data) {
            if (data == null) {
                return;
            }
            data.setCrrentIndex(0);
            data.setmSubSessionIndex(0);
            data.setStatus(4);
            data.setUpdateTime(0);
            DataRepository.getPlanDao().updatePlan(data);
        }
    }

    /**
     * Row for a joined school session. Its text and tap target depend on session_link_type, and it
     * shows unread chat messages for the team group.
     */
    private class O2PartnerViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView coverView;
        private TextView startTimeView;
        private TextView unreadCountView;
        private ImageView statusIcon;

        public O2PartnerViewHolder(View itemView) {
            super(itemView);
            coverView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_practice_cover);
            startTimeView = (TextView) itemView.findViewById(R.id.tv_start_time);
            unreadCountView = (TextView) itemView.findViewById(R.id.tv_unread_count);
            statusIcon = (ImageView) itemView.findViewById(R.id.iv_partner_status);
        }

        private void bindData(int position) {
            if (activity == null || dataList == null || dataList.size() == 0 || position >= dataList.size()) {
                return;
            }
            Object item = dataList.get(position);
            if (item != null && item instanceof SchoolSession) {
                SchoolSession bean = (SchoolSession) item;
                // Both the session info and the partner info are needed. If either is missing the
                // row is left as it was before this bind.
                SchoolSession.SchoolSessionInfo sessionInfo = bean.o2_session_info;
                SchoolSession.SchoolInfo partnerInfo = bean.partner_info;
                if (sessionInfo == null || partnerInfo == null) {
                    return;
                }

                float width = activity.getResources().getInteger(R.integer.my_practice_o2_partner_cover_width);
                float height = activity.getResources().getInteger(R.integer.my_practice_o2_partner_cover_height);
                coverView.setAspectRatio(width / height);
                ImageLoader.loadUrl(coverView, sessionInfo.after_apply_image);
                SchoolSession.SchoolPartnerTeam team = partnerInfo.partner_team;
                // Unread count comes from the chat conversation for the team's group id. It is
                // hidden when there is no team, no group id, no conversation or zero unread
                // messages.
                if (team == null || TextUtils.isEmpty(team.groupid)) {
                    unreadCountView.setVisibility(View.GONE);
                } else {
                    EMConversation conversation = ChatUtil.getConversation(team.groupid);
                    if (conversation == null || conversation.getUnreadMsgCount() == 0) {
                        unreadCountView.setVisibility(View.GONE);
                    } else {
                        unreadCountView.setVisibility(View.VISIBLE);
                        // Counts above 999 are capped. For example, 1500 shows as "999" and 42
                        // shows as "42".
                        if (conversation.getUnreadMsgCount() > 999) {
                            unreadCountView.setText("999");
                        } else {
                            unreadCountView.setText(conversation.getUnreadMsgCount() + "");
                        }
                    }
                }
                // Link type 3 shows day progress. 2 and 21 show the start time. Other types leave
                // the text and status icon unchanged.
                switch (sessionInfo.session_link_type) {
                    case 3:
                        String text = activity.getString(R.string.data_error);
                        // Falls back to the data-error text when the team or pass_days is missing.
                        // Otherwise pass_days and team.days fill the format string.
                        if (team != null && !TextUtils.isEmpty(sessionInfo.pass_days)) {
                            text = String.format(activity.getString(R.string.cn_yoga_school_my), sessionInfo.pass_days + "/" + team.days);
                        }
                        SpannableStringBuilder builder = new SpannableStringBuilder(text);
                        if (!text.equals(activity.getString(R.string.data_error)) &&
                                !TextUtils.isEmpty(sessionInfo.pass_days)) {
                            ForegroundColorSpan span = new ForegroundColorSpan(activity.getResources().getColor(R.color.color_FA862A));
                            // Colors the characters from index 3 for the length of pass_days. For
                            // example, pass_days "12" colors indices 3 and 4.
                            builder.setSpan(span, 3, 3 + sessionInfo.pass_days.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                        startTimeView.setText(builder);
                        statusIcon.setImageResource(R.drawable.img_my_school_practice_underway);
                        break;
                    case 2:
                    case 21:
                        // The raw start time is parsed first and then formatted for display after
                        // a localized prefix.
                        String time = AppUtil.formatDate(AppUtil.parseStartTime(sessionInfo.session_start_time));
                        startTimeView.setText(activity.getString(R.string.cn_yoga_school_start_time_text) + time);
                        statusIcon.setImageResource(R.drawable.img_my_school_practice_waite);
                        break;
                    default:
                        break;
                }

                ClickBinder.of(itemView).click(new ClickBinder.ClickConsumer<View>() {
                    @Override

                    public void accept(View view) throws Exception {
                        if (activity == null) return;
                        if (!UserManager.getInstance().checkLogin(activity)) {
                            return;
                        }
                        // On tap, link type 2 opens the preparation screen with a transmit bean. 3
                        // and 21 open the plan detail when a team exists. Any other type does
                        // nothing.
                        switch (sessionInfo.session_link_type) {
                            case 2:
                                YogaSchoolTransmitBean sessionTransmitBean = new YogaSchoolTransmitBean();
                                sessionTransmitBean.session_name = sessionInfo.session_name;
                                sessionTransmitBean.id = sessionInfo.id + "";
                                sessionTransmitBean.count_down = AppUtil.parseCountDown(sessionInfo.count_down);
                                sessionTransmitBean.session_start_time = AppUtil.parseStartTime(sessionInfo.session_start_time);
                                sessionTransmitBean.image = sessionInfo.image;
                                sessionTransmitBean.session_type = 1;
                                if (sessionInfo.equipment_info != null) {
                                    sessionTransmitBean.mEquipmentImage = sessionInfo.equipment_info.image;
                                    sessionTransmitBean.mEquimentUrl = sessionInfo.equipment_info.link_url;
                                }
                                sessionTransmitBean.user_report = sessionInfo.user_report;
                                sessionTransmitBean.user_report_qr = sessionInfo.user_report_qr;
                                sessionTransmitBean.session_notice_obj = sessionInfo.session_notice_obj;
                                Intent sessionIntent = TrainingCampPreparingActivity.createIntent(activity, sessionTransmitBean, false);
                                activity.startActivity(sessionIntent);
                                break;
                            case 3:
                            case 21:
                                // The display branch groups 21 with 2, but the tap branch groups
                                // it with 3 and requires a team.
                                if (team == null) return;
                                Intent teamIntent = TrainingPlanDetailActivity.newIntent(activity, sessionInfo.id + "", sessionInfo.source_id);
                                activity.startActivity(teamIntent);
                                break;
                            default:
                                return;
                        }
                    }
                });
            }
        }
    }

    /**
     * Row for a partner team, showing team info, unread chat count, a status icon and, unless the
     * team status is 3, the plan name, badge and start date.
     */
    private class PartnerViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView teamIconView;
        private TextView teamNameView;
        private TextView captainNameView;
        private TextView peopleCountView;
        private TextView unreadCountView;

        private TextView planNameView;
        private ImageView planVipIcon;
        private TextView planStartTimeView;
        private TextView teamContentView;
        private ImageView statusIcon;
        private RelativeLayout planLayout;
        private RelativeLayout upIconLayout;


        public PartnerViewHolder(View itemView) {
            super(itemView);
            teamIconView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_team_icon);
            teamNameView = (TextView) itemView.findViewById(R.id.tv_team_name);
            captainNameView = (TextView) itemView.findViewById(R.id.tv_captain_name);
            peopleCountView = (TextView) itemView.findViewById(R.id.tv_people_count);
            unreadCountView = (TextView) itemView.findViewById(R.id.tv_unread_count);

            planNameView = (TextView) itemView.findViewById(R.id.tv_plan_name);
            planVipIcon = (ImageView) itemView.findViewById(R.id.iv_plan_vip);
            planStartTimeView = (TextView) itemView.findViewById(R.id.tv_plan_start_time);
            teamContentView = (TextView) itemView.findViewById(R.id.tv_team_content);
            statusIcon = (ImageView) itemView.findViewById(R.id.iv_partner_status);
            planLayout = (RelativeLayout) itemView.findViewById(R.id.rl_plan);
            upIconLayout = (RelativeLayout) itemView.findViewById(R.id.rl_up_icon);

            // Chat is set up each time a holder is created, before any bind reads conversations.
            ChatUtil.init(itemView.getContext());
        }

        private void bindData(int position) {

            if (activity == null || dataList == null || dataList.size() == 0 || position >= dataList.size()) {
                return;
            }
            Object item = dataList.get(position);
            if (item != null && item instanceof Partner) {
                Partner bean = (Partner) item;
                Partner.ActivityInfo partnerActivityInfo = bean.partner_activity_info;
                Partner.TeamInfo teamInfo = bean.partner_team_info;
                if (partnerActivityInfo == null || teamInfo == null) {
                    return;
                }

                ImageLoader.loadUrl(teamIconView, teamInfo.team_image);
                // Team and captain names go through StringUtil.decode before display. The team
                // name is also formatted by AppUtil.
                teamNameView.setText(AppUtil.formatTeamName(StringUtil.decode(teamInfo.team_name)));
                Partner.PartnerCaptain teamCaptain = teamInfo.partner_captain;
                if (teamCaptain != null) {
                    captainNameView.setText(StringUtil.decode(teamCaptain.nickname));
                } else {
                    captainNameView.setText("");
                }
                // Shows members over maximum as plain strings. For example, "3" and "5" give
                // "3/5".
                peopleCountView.setText(teamInfo.member_num + "/" + teamInfo.member_max);
                if (!TextUtils.isEmpty(teamInfo.groupid)) {
                    EMConversation conversation = ChatUtil.getConversation(teamInfo.groupid);
                    if (conversation == null || conversation.getUnreadMsgCount() == 0) {
                        unreadCountView.setVisibility(View.GONE);
                    } else {
                        unreadCountView.setVisibility(View.VISIBLE);
                        if (conversation.getUnreadMsgCount() > 999) {
                            unreadCountView.setText("999");
                        } else {
                            unreadCountView.setText(conversation.getUnreadMsgCount() + "");
                        }
                    }
                } else {
                    unreadCountView.setVisibility(View.GONE);
                }
                // Team type 1 shows the activity content and the up-icon block. Other types hide
                // both.
                if (partnerActivityInfo.team_type == 1) {
                    teamContentView.setVisibility(View.VISIBLE);
                    teamContentView.setText(partnerActivityInfo.activity_content);
                    upIconLayout.setVisibility(View.VISIBLE);
                } else {
                    teamContentView.setVisibility(View.GONE);
                    upIconLayout.setVisibility(View.GONE);
                }
                // Activity status 1 shows underway when full and recruiting otherwise. 2 and 99
                // show underway. 3, 4 and 5 show rest. Any other status keeps the previous icon.
                if (partnerActivityInfo.activity_status_id == 1) {
                    // "Full" means member_num is non-empty and equals member_max as a string, so
                    // "5" and "5" count as full.
                    if (!TextUtils.isEmpty(teamInfo.member_num) && teamInfo.member_max.equals(teamInfo.member_num)) {
                        statusIcon.setImageResource(R.drawable.icon_my_partner_underway);
                    } else {
                        statusIcon.setImageResource(R.drawable.icon_my_partner_recruit);
                    }
                } else if (partnerActivityInfo.activity_status_id == 2 || partnerActivityInfo.activity_status_id == 99) {
                    statusIcon.setImageResource(R.drawable.icon_my_partner_underway);
                } else if (partnerActivityInfo.activity_status_id == 3 || partnerActivityInfo.activity_status_id == 4 || partnerActivityInfo.activity_status_id == 5) {
                    statusIcon.setImageResource(R.drawable.icon_my_partner_rest);
                }
                // Team status 3 hides the whole plan block. Any other status shows it.
                if (teamInfo.team_status_id == 3) {
                    planLayout.setVisibility(View.GONE);
                } else {
                    planLayout.setVisibility(View.VISIBLE);
                    List<Partner.SourceInfo> sourceInfoList = partnerActivityInfo.activity_source_info;
                    Partner.SourceInfo sourceInfo = null;
                    // Only the first source entry names the plan. A missing list or a null first
                    // entry gives an empty name.
                    if (sourceInfoList != null && sourceInfoList.size() > 0) {
                        sourceInfo = sourceInfoList.get(0);
                        if (sourceInfo != null) {
                            planNameView.setText(sourceInfo.source_name);
                        } else {
                            planNameView.setText("");
                        }
                    } else {
                        planNameView.setText("");
                    }
                    // Source series type 2 gets the first badge. Otherwise an advanced member
                    // level gets the VIP badge. Otherwise the badge is INVISIBLE, so it still
                    // takes up its space.
                    if (sourceInfo != null && sourceInfo.source_series_type == 2) {
                        planVipIcon.setVisibility(View.VISIBLE);
                        planVipIcon.setImageResource(R.drawable.icon_partner_kol);
                    } else if (SessionHelper.isAdvancedLevel(partnerActivityInfo.member_level)) {
                        planVipIcon.setVisibility(View.VISIBLE);
                        planVipIcon.setImageResource(R.drawable.icon_partner_vip);
                    } else {
                        planVipIcon.setVisibility(View.INVISIBLE);
                    }
                    // The start time is multiplied by 1000, formatted in the device's zone, and
                    // cut at the space so only the yyyy-MM-dd part is kept.
                    long time = partnerActivityInfo.activity_start_time * 1000L;
                    String result = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
                    String start_time_str = result.split(" ")[0];
                    String start_str = activity.getString(R.string.start);
                    planStartTimeView.setText(start_time_str + start_str);
                }
                ClickBinder.of(itemView).click(new ClickBinder.ClickConsumer<View>() {
                    @Override

                    public void accept(View view) throws Exception {
                        if (activity == null) return;
                        if (!UserManager.getInstance().checkLogin(activity)) {
                            return;
                        }
                        Intent intent = PartnerTaskDetailsActivity.createIntent(activity, partnerActivityInfo.id);
                        activity.startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Placeholder card that sends the user to choose a session when the host is the practice
     * screen.
     */
    private class SelectSessionViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView coverView;
        private SimpleDraweeView overlayView;

        public SelectSessionViewHolder(View itemView) {
            super(itemView);
            coverView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_select_session);
            overlayView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_select_session_overlay_image);
        }

        private void bindData(int position) {

            if (activity == null || dataList == null || dataList.size() == 0 || position >= dataList.size()) {
                return;
            }
            Object item = dataList.get(position);
            if (item != null && item instanceof MyPracticeBean.SelectSession) {
                float width = activity.getResources().getInteger(R.integer.my_practice_default_cover_width);
                float height = activity.getResources().getInteger(R.integer.my_practice_default_cover_height);
                coverView.setAspectRatio(width / height);
                overlayView.setAspectRatio(width / height);
                ImageLoader.loadRes(coverView, R.drawable.bg_no_recommend_session);
                ImageLoader.loadRes(overlayView, R.drawable.img_select_session_bg);
                ClickBinder.of(itemView).click(new ClickBinder.ClickConsumer<View>() {
                    @Override

                    public void accept(View view) throws Exception {
                        if (activity == null) return;
                        // Session selection is a method of the practice screen, so taps in any
                        // other host do nothing.
                        if (!(activity instanceof PracticeActivity)) {
                            return;
                        }
                        ((PracticeActivity) activity).selectSession();
                    }
                });
            }
        }
    }

    /**
     * Card for the user's custom schedule. It shows either the default create prompt or the
     * current schedule's progress, and both lead to jumpCreateProgram with entrance 1.
     */
    private class UserScheduleViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView coverView;
        private SimpleDraweeView overlayView;

        private FrameLayout defaultLayout;
        private ImageView closeIcon;
        private RelativeLayout ownLayout;
        private TextView titleView;
        private TextView dayView;
        private TextView partView;
        private RelativeLayout enrolledLayout;
        private ProgressBar enrolledProgress;
        private TextView enrolledView;

        public UserScheduleViewHolder(View itemView) {
            super(itemView);
            coverView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_user_schedule);
            overlayView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_user_schedule_overlay_image);

            defaultLayout = (FrameLayout) itemView.findViewById(R.id.fl_default_user_schedule);
            closeIcon = (ImageView) itemView.findViewById(R.id.iv_user_schedule_close);
            ownLayout = (RelativeLayout) itemView.findViewById(R.id.rl_own_user_schedule);
            titleView = (TextView) itemView.findViewById(R.id.tv_schedule_title);
            dayView = (TextView) itemView.findViewById(R.id.tv_schedule_day);
            partView = (TextView) itemView.findViewById(R.id.tv_schedule_part);
            enrolledLayout = (RelativeLayout) itemView.findViewById(R.id.rl_schedule_enrolled);
            enrolledProgress = (ProgressBar) itemView.findViewById(R.id.pb_schedule_enrolled);
            enrolledView = (TextView) itemView.findViewById(R.id.tv_schedule_enrolled);
        }

        private void bindData(int position) {
            if (activity == null || dataList == null || dataList.size() == 0 || position >= dataList.size()) {
                return;
            }
            Object item = dataList.get(position);
            if (item != null && item instanceof UserScheduleData) {
                // Cleared before binding so that a schedule that has ended no longer drives
                // jumpCreateProgram. bindResult sets it again when a schedule exists.
                scheduleId = 0;
                UserScheduleData userSchedule = (UserScheduleData) item;
                UserScheduleData.UserScheduleDataResult result = userSchedule.result;
                if (result != null) {
                    bindResult(result, 1);
                } else {
                    bindDefault(1);
                }
            }
        }

        /**
         * history_schedule 1 means a schedule to show. 0 and every other value fall back to the
         * default prompt.
         */
        private void bindResult(UserScheduleData.UserScheduleDataResult result, int entrance) {
            if (activity == null || result == null) {
                return;
            }
            switch (result.history_schedule) {
                case 0:
                default:
                    bindDefault(entrance);
                    break;
                case 1:
                    List<UserScheduleData.UserScheduleSession> list = result.sessions;
                    // A schedule flag with no sessions returns without changing any view or click,
                    // and scheduleId stays 0.
                    if (list == null || list.size() == 0) {
                        return;
                    }
                    UserScheduleData.UserScheduleSession userScheduleSession = list.get(0);
                    // Only a first session with a positive id counts. Its id becomes scheduleId,
                    // and the own-schedule layout replaces the default one.
                    if (userScheduleSession != null && userScheduleSession.id > 0) {
                        scheduleId = userScheduleSession.id;
                        defaultLayout.setVisibility(View.GONE);
                        ownLayout.setVisibility(View.VISIBLE);
                        float width = activity.getResources().getInteger(R.integer.my_practice_default_cover_width);
                        float height = activity.getResources().getInteger(R.integer.my_practice_default_cover_height);
                        coverView.setAspectRatio(width / height);
                        overlayView.setAspectRatio(width / height);
                        ImageLoader.loadUrl(coverView, userScheduleSession.banner_image);
                        ImageLoader.loadRes(overlayView, R.drawable.img_user_schedule_bg);
                        if (!TextUtils.isEmpty(userScheduleSession.name)) {
                            titleView.setText(userScheduleSession.name);
                        } else {
                            titleView.setText("");
                        }
                        if (userScheduleSession.session_count > 0) {
                            partView.setVisibility(View.VISIBLE);
                            partView.setText(userScheduleSession.session_count + activity.getString(R.string.cn_plan_session_count_text));
                        } else {
                            partView.setVisibility(View.GONE);
                        }
                        // A positive template length shows the day count and progress. A length of
                        // 0 hides both, which also avoids dividing by zero below.
                        if (userScheduleSession.user_schedule_template_day > 0) {
                            enrolledLayout.setVisibility(View.VISIBLE);
                            dayView.setVisibility(View.VISIBLE);
                            dayView.setText(userScheduleSession.user_schedule_template_day + activity.getString(R.string.signin_day));
                            int crrentIndex = 0;
                            String progress = "0" + "/" + userScheduleSession.user_schedule_template_day + activity.getString(R.string.signin_day);
                            UserScheduleData.UserScheduleUnderWay underWay = userScheduleSession.underway;
                            if (underWay != null) {
                                crrentIndex = underWay.day_index;
                                progress = underWay.day_index + "/" + userScheduleSession.user_schedule_template_day + activity.getString(R.string.signin_day);
                            }
                            // Without underway data the index is 0. For example, day_index 3 of a
                            // 10-day template gives progress 30 and the text "3/10" followed by
                            // the day label.
                            enrolledProgress.setProgress(crrentIndex * 100 / userScheduleSession.user_schedule_template_day);
                            enrolledView.setText(progress);
                        } else {
                            enrolledLayout.setVisibility(View.GONE);
                            dayView.setVisibility(View.GONE);
                        }
                        ClickBinder.of(itemView).click(new ClickBinder.ClickConsumer<View>() {
                            @Override

                            public void accept(View view) throws Exception {
                                // The tap goes through jumpCreateProgram, which sees the
                                // scheduleId just stored and opens the schedule detail.
                                jumpCreateProgram(entrance);
                            }
                        });
                    }
                    break;
            }
        }

        /**
         * Shows the create-schedule prompt with a close button. Because scheduleId is 0 here, a
         * tap starts the intro or create flow.
         */
        private void bindDefault(int entrance) {
            if (activity == null) {
                return;
            }
            defaultLayout.setVisibility(View.VISIBLE);
            ownLayout.setVisibility(View.GONE);
            float width = activity.getResources().getInteger(R.integer.my_practice_default_cover_width);
            float height = activity.getResources().getInteger(R.integer.my_practice_default_cover_height);
            coverView.setAspectRatio(width / height);
            overlayView.setAspectRatio(width / height);
            ImageLoader.loadRes(coverView, R.drawable.bg_schedule_forth);
            ImageLoader.loadRes(overlayView, R.drawable.img_user_schedule_bg);
            ClickBinder.of(closeIcon).click(new ClickBinder.ClickConsumer<View>() {

                @Override

                public void accept(View view) throws Exception {
                    if (activity == null || callback == null) {
                        return;
                    }
                    StatTracker.onEvent(activity, "createprogrambanner_close_click");
                    CreateProgramManager.getInstance().closeBanner();
                    // Closes the prompt in CreateProgramManager, then asks the host to remove rows
                    // of type 9, this card's view type.
                    callback.removeType(9);
                }
            });
            ClickBinder.of(itemView).click(new ClickBinder.ClickConsumer<View>() {
                @Override

                public void accept(View view) throws Exception {
                    jumpCreateProgram(entrance);
                }
            });
        }
    }

    /**
     * Cover card for a school detail item that opens the school detail screen after login.
     */
    private class RytViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView coverView;


        public RytViewHolder(View itemView) {
            super(itemView);
            coverView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_ryt_cover);
        }

        private void bindData(int position) {

            if (activity == null || dataList == null || dataList.size() == 0 || position >= dataList.size()) {
                return;
            }
            Object item = dataList.get(position);
            if (item != null && item instanceof YogaSchoolDetailResultBean) {
                YogaSchoolDetailResultBean bean = (YogaSchoolDetailResultBean) item;
                float width = activity.getResources().getInteger(R.integer.my_practice_plan_list_cover_width);
                float height = activity.getResources().getInteger(R.integer.my_practice_plan_list_cover_height);
                coverView.setAspectRatio(width / height);
                ImageLoader.loadUrl(coverView, bean.after_apply_image);
                ClickBinder.of(itemView).click(new ClickBinder.ClickConsumer<View>() {
                    @Override

                    public void accept(View view) throws Exception {
                        if (activity == null) return;
                        if (!UserManager.getInstance().checkLogin(activity)) {
                            return;
                        }
                        CourseLauncher.toYogaSchoolDetail(activity, bean.id, bean.session_name, 0, 0, false, false);
                    }
                });
            }
        }
    }

    /**
     * Row for a single session. It shows badges, download state, duration, tags and times
     * completed, and can be swiped to quit in edit mode.
     */
    private class SessionViewHolder extends RecyclerView.ViewHolder {

        private SwipeHorizontalMenuLayout swipeMenuLayout;
        private TextView discardView;
        private SimpleDraweeView coverView;
        private ImageView vipIcon;
        private ImageView xmIcon;
        private ImageView controlIcon;
        private ImageView tagIcon;
        private ImageView downloadStatusIcon;
        private TextView descView;
        private TextView durationView;
        private TextView completedCountView;

        public SessionViewHolder(View itemView) {
            super(itemView);
            swipeMenuLayout = (SwipeHorizontalMenuLayout) itemView.findViewById(R.id.sml_root);
            discardView = (TextView) itemView.findViewById(R.id.tv_discard);
            coverView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_session_cover);
            vipIcon = (ImageView) itemView.findViewById(R.id.iv_session_vip);
            xmIcon = (ImageView) itemView.findViewById(R.id.iv_session_xm);
            controlIcon = (ImageView) itemView.findViewById(R.id.iv_course_control);
            downloadStatusIcon = (ImageView) itemView.findViewById(R.id.iv_session_download_status);
            descView = (TextView) itemView.findViewById(R.id.tv_session_desc);
            durationView = (TextView) itemView.findViewById(R.id.tv_session_duration);
            tagIcon = (ImageView) itemView.findViewById(R.id.iv_session_tag);
            completedCountView = (TextView) itemView.findViewById(R.id.tv_session_completed_count);
        }

        private void bindData(int position) {

            if (activity == null || dataList == null || dataList.size() == 0 || position >= dataList.size()) {
                return;
            }
            if (callback == null) {
                return;
            }
            Object item = dataList.get(position);
            if (item != null && item instanceof Session) {
                Session bean = (Session) item;

                // Swipe is allowed only in section 5 edit mode for sessions with status 1. It is
                // set explicitly on each bind.
                if (callback.isEditable(5) && bean.status == 1) {
                    swipeMenuLayout.setSwipeEnable(true);
                } else {
                    swipeMenuLayout.setSwipeEnable(false);
                }

                float width = activity.getResources().getInteger(R.integer.my_practice_session_list_cover_width);
                float height = activity.getResources().getInteger(R.integer.my_practice_session_list_cover_height);
                coverView.setAspectRatio(width / height);
                ImageLoader.loadUrl(coverView, bean.logo);
                //vip
                boolean isVip = SessionHelper.isAdvancedLevel(bean.mMemberLevel);
                vipIcon.setVisibility(isVip ? View.VISIBLE : View.GONE);
                //xm
                boolean isXM = bean.showXmIcon();
                xmIcon.setVisibility(isXM ? View.VISIBLE : View.GONE);
                if (isXM) {
                    vipIcon.setVisibility(View.GONE);
                }
                //control
                controlIcon.setVisibility(bean.isControl == 1 ? View.VISIBLE : View.GONE);
                //download status
                if (BasicDownload.getSqlite(Yoga.getInstance()).isSessionDownloading(bean.session_package)) {
                    downloadStatusIcon.setVisibility(View.VISIBLE);
                    downloadStatusIcon.setImageResource(R.drawable.img_session_downloading);
                } else {
                    // When no download is running, the stored status is checked. Only status 11
                    // shows the downloaded image; any other value hides the icon.
                    int downloadType = DownloadUtil.getDownloadStatus(bean.sessionId, bean.session_package, bean.targetversion);
                    if (downloadType != 11) {
                        downloadStatusIcon.setVisibility(View.GONE);
                    } else {
                        downloadStatusIcon.setVisibility(View.VISIBLE);
                        downloadStatusIcon.setImageResource(R.drawable.img_session_downloaded);
                    }
                }
                //desc
                descView.setText(bean.title);
                //duration
                durationView.setText(Session.getDisplayDuration(bean.intensity));
                //tag
                if (TextUtils.isEmpty(bean.getTags())) {
                    tagIcon.setVisibility(View.GONE);
                } else if (!bean.getTags().contains(2 + "")) {
                    tagIcon.setVisibility(View.GONE);
                } else {
                    tagIcon.setVisibility(View.VISIBLE);
                }
                //completed count
                String countText = String.format(activity.getString(R.string.completed_session_count_text), bean.practice_times + "");
                // The number of completed practices fills a localized format string.
                completedCountView.setText(countText);
                ClickBinder.of(discardView).click(new ClickBinder.ClickConsumer<View>() {
                    @Override

                    public void accept(View view) throws Exception {
                        swipeMenuLayout.closeMenu();
                        if (activity == null || dataList == null) {
                            return;
                        }
                        if (!dataList.contains(bean)) {
                            return;
                        }
                        showExitDialog(bean);
                    }
                });
                ClickBinder.of(itemView).click(new ClickBinder.ClickConsumer<View>() {
                    @Override

                    public void accept(View view) throws Exception {
                        if (activity == null || bean == null) {
                            return;
                        }
                        // Status 11 or 2 logs the "downloaded" event and any other status logs
                        // "download". Then the member-level class is logged and the session detail
                        // opens.
                        if (bean.status == 11
                                || bean.status == 2) {
                            StatTracker.onEventParams(Yoga.getInstance(), "106", "clickwhichclass", "downloaded");
                        } else {
                            StatTracker.onEventParams(Yoga.getInstance(), "106", "clickwhichclass", "download");
                        }
                        if (bean.mMemberLevel > 1) {
                            StatTracker.onEventParams(Yoga.getInstance(), "106", "plan_class", "vip");
                        } else {
                            StatTracker.onEventParams(Yoga.getInstance(), "106", "plan_class", "free");
                        }
                        AnalyticsUtil.trackClick("7", 18, bean.sessionId, "", 2);
                        // Opens the session detail with the id as a string and its target version.
                        CourseLauncher.toSessionDetail(activity, bean.sessionId + "",
                                bean.targetversion, 0, false, false);
                    }
                });
            }
        }

        /**
         * Confirmation dialog for leaving a session. The confirm button logs an event and then
         * starts discardSession.
         */
        private void showExitDialog(Session session) {
            if (activity == null || session == null) {
                return;
            }
            String title = activity.getString(R.string.cn_session_leave_text);
            String discard = activity.getString(R.string.cancel);
            String reserve = activity.getString(R.string.confirm);

            YogaCommonDialog dialog = new YogaCommonDialog.Builder(activity)
                    .setMessage(title)
                    .setCancelText(discard)
                    .setConfirmText(reserve)
                    .setOnConfirmListener(new YogaCommonDialog.OnConfirmListener() {
                        @Override

                        public void onClick() {
                            if (activity == null) {
                                return;
                            }
                            // This event is logged on confirm, before the request's outcome is
                            // known.
                            StatTracker.onEvent(activity, "191");
                            discardSession(session);
                        }
                    }).create();
            if (dialog != null) {
                dialog.show();
            }
        }

        /**
         * Sends the quit request for the session id with 2 through the host's request lifecycle.
         * The row is removed on success and a toast is shown on failure.
         */
        private void discardSession(Session session) {
            if (activity == null) {
                return;
            }
            if (!(activity instanceof PracticeActivity)) {
                return;
            }
            if (session == null) {
                return;
            }
            YogaHttpCommonRequest.quitSession(((PracticeActivity) activity).getRequestLifecycle(),
                    session.sessionId + "", 2, new HttpCallback() {
                        @Override

                        public void doOnSubscribe(@NonNull Disposable disposable) {
                            if (activity == null || !(activity instanceof PracticeActivity)) {
                                return;
                            }
                            ((PracticeActivity) activity).setLoading(true);
                        }

                        @Override
                        public void onSave(Object o) {
                            String json = (String) o;
                            // Marks the session left in both local tables before passing the
                            // response to the base handler.
                            updateSessionStatus(session);
                            super.onSave(json);
                        }

                        @Override
                        public void onSuccess(Object o) {
                            String json = (String) o;
                            if (activity == null || !(activity instanceof PracticeActivity)) {
                                return;
                            }
                            ((PracticeActivity) activity).setLoading(false);
                            // Hides loading, then removes the row if the session is still in the
                            // list.
                            removeSession(session);
                        }

                        @Override
                        public void onFail(ApiException e) {
                            if (activity == null || !(activity instanceof PracticeActivity)) {
                                return;
                            }
                            ((PracticeActivity) activity).setLoading(false);
                            AppUtil.showToast(e.getMessage());
                        }
                    });
        }

        /**
         * Asks the host to remove this exact session, but only while it is still present in
         * dataList.
         */
        private void removeSession(Session session) {
            if (activity == null) {
                return;
            }
            if (session == null) {
                return;
            }
            if (callback == null) {
                return;
            }
            if (dataList == null || !dataList.contains(session)) {
                return;
            }
            callback.removeSession(session);
        }

        /**
         * Writes status "2" for this session id to both the session list table and the session
         * detail table, so the two stay in step.
         */
        private void updateSessionStatus(Session session) {
            if (session == null) {
                return;
            }
            SessionManager.getInstance().updateColumn("SessionTables", "status", "2", "" + session.sessionId);
            SessionManager.getInstance().updateColumn("SessionDetailTable", "status", "2", "" + session.sessionId);
        }
    }

    /**
     * Section header that shows the divider item's title.
     */
    private class DividerHeaderViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        public DividerHeaderViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_divider_title);
        }

        private void bindData(int position) {
            if (activity == null || dataList == null || dataList.size() == 0 || position >= dataList.size()) {
                return;
            }
            Object item = dataList.get(position);
            if (item != null && item instanceof MyPracticeBean.DividerHeader) {
                MyPracticeBean.DividerHeader dividerHeader = (MyPracticeBean.DividerHeader) item;
                titleView.setText(dividerHeader.mTitle);
            }
        }
    }

    /**
     * Section footer whose tap tells the host which footer position was clicked.
     */
    private class DividerFooterViewHolder extends RecyclerView.ViewHolder {

        public DividerFooterViewHolder(View itemView) {
            super(itemView);
        }

        private void bindData(int position) {

            if (activity == null || dataList == null || dataList.size() == 0 || position >= dataList.size()) {
                return;
            }
            Object item = dataList.get(position);
            if (item != null && item instanceof MyPracticeBean.DividerFooter) {
                MyPracticeBean.DividerFooter footer = (MyPracticeBean.DividerFooter) item;
                ClickBinder.of(itemView).click(new ClickBinder.ClickConsumer<View>() {
                    @Override

                    public void accept(View view) throws Exception {
                        if (activity == null || callback == null) return;
                        // The footer's own stored position is passed, not the adapter position, so
                        // the host can tell sections apart.
                        callback.onFooterClick(footer.getFooterPosition());
                    }
                });
            }
        }
    }

    /**
     * Bottom row whose create-schedule area starts the schedule flow with entrance 0.
     */
    private class BottomViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout createScheduleLayout;

        public BottomViewHolder(View itemView) {
            super(itemView);
            createScheduleLayout = (RelativeLayout) itemView.findViewById(R.id.rl_create_user_schedule);
        }

        private void bindData(int position) {

            if (activity == null || dataList == null || dataList.size() == 0 || position >= dataList.size()) {
                return;
            }

            Object item = dataList.get(position);
            if (item != null && item instanceof MyPracticeBean.Bottom) {
                ClickBinder.of(createScheduleLayout).click(new ClickBinder.ClickConsumer<View>() {

                    @Override

                    public void accept(View view) throws Exception {
                        if (activity == null) return;
                        // Logs the click and then enters jumpCreateProgram through the button
                        // path.
                        AnalyticsUtil.trackClick("7", 107, 0, "", 0);
                        jumpCreateProgram(0);
                    }
                });
            }
        }
    }

    /**
     * Holder for Default items and for any view type not mapped to a layout. It binds nothing
     * beyond its inflated layout.
     */
    private class DefaultViewHolder extends RecyclerView.ViewHolder {

        public DefaultViewHolder(View itemView) {
            super(itemView);
        }

        private void bindData(int position) {

            if (activity == null || dataList == null || dataList.size() == 0 || position >= dataList.size()) {
                return;
            }
            Object item = dataList.get(position);
            // A Default item needs no data. The check runs but its body is empty.
            if (item != null && item instanceof MyPracticeBean.Default) {
            }
        }
    }

    /**
     * Strip of new-user gifts shown in a horizontal nested list. The cell width is derived from
     * the screen width, and collapse is handed to the host.
     */
    private class NewUserGiftViewHolder extends RecyclerView.ViewHolder {
        private TextView dismissDayView;
        private TextView collapseView;
        private RecyclerView giftList;
        private PracticeGiftAdapter giftAdapter;

        public NewUserGiftViewHolder(View itemView) {
            super(itemView);
            this.dismissDayView = itemView.findViewById(R.id.tv_dismiss_day);
            this.collapseView = itemView.findViewById(R.id.tv_collapse);
            this.giftList = itemView.findViewById(R.id.recyclerView);
            // Each holder owns its own gift adapter and horizontal layout manager, created once
            // and reused across binds.
            giftAdapter = new PracticeGiftAdapter();
            this.giftList.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            this.giftList.setAdapter(giftAdapter);
        }

        private void bindData(int position) {
            if (activity == null || dataList == null || dataList.size() == 0 || position >= dataList.size()) {
                return;
            }

            Object item = dataList.get(position);
            if (!(item instanceof UserMemberFreeTipResultBean.NewUserGift)) {
                return;
            }
            itemView.setVisibility(View.VISIBLE);
            UserMemberFreeTipResultBean.NewUserGift newUserGift = (UserMemberFreeTipResultBean.NewUserGift) item;
            // One day or less left, including 0 or negative values, shows the expires-today text.
            // Otherwise the day count fills a format string.
            if (newUserGift.left_days <= 1) {
                dismissDayView.setText(R.string.will_expire_soon_today);
            } else {
                dismissDayView.setText(String.format(itemView.getResources().getString(R.string.received_within_days), newUserGift.left_days));
            }
            Resources resources = itemView.getResources();
            int windowWidth = resources.getDisplayMetrics().widthPixels;
            float viewWidth;
            // With more than three gifts the cells are sized so about 2.85 fit across. Otherwise
            // three fit exactly. For example, a 1080 px screen with dp_40 at 120 px gives cells of
            // (1080-120)/3 = 320 px.
            if (newUserGift.getGifts().size() > 3) {
                viewWidth = (windowWidth - resources.getDimension(R.dimen.dp_20)) / 2.85f;//保证一个半完全展开
            } else {
                viewWidth = (windowWidth - resources.getDimension(R.dimen.dp_40)) / 3.0f;//保证平均分
            }

            ViewGroup.LayoutParams params = giftList.getLayoutParams();
            // The list height follows the cell width at a 1.35 ratio. For example, a 320 px cell
            // gives a height of (int)(320/1.35) = 237 px.
            params.height = (int) (viewWidth / 1.35f);
            giftList.setLayoutParams(params);
            // The gift adapter receives the computed width so every cell matches the height set
            // above.
            giftAdapter.setGifts(newUserGift.getGifts(), viewWidth);
            ClickBinder.bindClick(new ClickBinder.ClickConsumer<View>() {
                @Override
                public void accept(View view) throws Exception {
                    // Passes the row view, the position at bind time and the gift item, so the
                    // host can collapse or remove this row.
                    callback.collapseGift(itemView, position, newUserGift);
                }
            }, collapseView);
        }
    }

    /**
     * The host calls this when an upload finishes or fails. Setting it to false lets the sync row
     * start another upload.
     */
    public void setCacheUploading(boolean cacheUploading) {
        this.cacheUploading = cacheUploading;
    }
}
