/*
 * Feeds the practice page's RecyclerView by mapping each item, by its class and for some classes
 * by a field, to a numeric view type, building the matching holder in createItemViewHolder, and
 * reporting a one-time exposure for page 20001 from bindAnalytics when a holder is attached to the
 * window. A UserCalendarForm, when present, sits at position 0, and removeCalendarForm,
 * updateCalendarForm and setItems all keep that slot. The three listeners given to the constructor
 * are passed to holders that need them or called back from clicks in the inner holders. Those
 * inner holders read this adapter's actionListener and call its notifyDataSetChanged, so they are
 * inner classes tied to one adapter instance.
 */
package com.rendalor.h2.ui.practice;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.analytics.FirstShowFilter;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.databinding.ItemUserCalendarRootBinding;
import com.rendalor.cn.model.bean.Challenge;
import com.rendalor.cn.model.bean.SchoolSession;
import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.model.bean.UserMemberFreeTipResultBean;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.model.bean.YogaSchoolDetailResultBean;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.dialog.ActionSheetDialog;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.basic.DefaultViewHolder;
import com.rendalor.h2.model.DailyAudioForm;
import com.rendalor.h2.model.PracticeIndex;
import com.rendalor.h2.model.PracticeRecommendListBean;
import com.rendalor.h2.model.RecentlyPracticeBean;
import com.rendalor.h2.model.UserCalendarForm;
import com.rendalor.h2.model.UserScheduleData;
import com.rendalor.h2.model.sensor.BlockClick;
import com.rendalor.h2.model.sensor.BlockView;
import com.rendalor.h2.ui.active.ActiveCenterItem;
import com.rendalor.h2.ui.course.manage.PracticeManagerActivity;
import com.rendalor.h2.ui.dailyaudio.PracticeDailyVideoHolderV9;
import com.rendalor.h2.ui.main.GuideStateManager;
import com.rendalor.h2.ui.practice.holder.ActiveCenterViewHolderV9;
import com.rendalor.h2.ui.practice.holder.ChallengeViewHolderV9;
import com.rendalor.h2.ui.practice.holder.ElectiveViewHolder;
import com.rendalor.h2.ui.practice.holder.JoinedViewHolderV9;
import com.rendalor.h2.ui.practice.holder.KolViewHolderV9;
import com.rendalor.h2.ui.practice.holder.O2PartnerViewHolder;
import com.rendalor.h2.ui.practice.holder.PlanSessionListener;
import com.rendalor.h2.ui.practice.holder.PlanViewHolder;
import com.rendalor.h2.ui.practice.holder.PracticeRecommendListViewHolderV9;
import com.rendalor.h2.ui.practice.holder.RecentlyPracticeViewHolderV9;
import com.rendalor.h2.ui.practice.holder.RytViewHolderV9;
import com.rendalor.h2.ui.practice.holder.SessionViewHolder;
import com.rendalor.h2.ui.practice.holder.UnJoinedChallengeViewHolderV9;
import com.rendalor.h2.ui.practice.holder.UserCalendarRootViewHolder;
import com.rendalor.h2.ui.practice.holder.UserScheduleViewHolderV9;
import com.rendalor.h2.util.PersistenceUtils;
import com.rendalor.h2.util.UserUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class PracticeAdapter extends BasicAdapter {

    /**
     * Passed to the challenge, plan, session and elective holders and used by the inner holders
     * for login callbacks, header toggling, index clicks and the session and plan lists; the inner
     * holders check it for null before use.
     */
    private PracticeView.PracticeListView actionListener;
    /**
     * Given only to the daily video holder (view type 121).
     */
    private PracticeView practiceListener;
    public boolean showHeader = false;
    /**
     * Given only to the calendar holder (view type 122).
     */
    private PlanSessionListener calendarListener;

    public PracticeAdapter(PracticeView practiceListener, PracticeView.PracticeListView actionListener,PlanSessionListener calendarListener) {
        super();
        this.practiceListener = practiceListener;
        this.actionListener = actionListener;
        this.calendarListener = calendarListener;
    }

    /**
     * Removes the calendar row only when it is at position 0; on an empty list or when position 0
     * holds any other item, nothing changes and no refresh is sent.
     */
    public void removeCalendarForm() {
        if (getItems().size() > 0) {
            if (getItems().get(0) instanceof UserCalendarForm) {
                getItems().remove(0);
                this.notifyDataSetChanged();
            }
        }
    }

    /**
     * Replaces the calendar row in place when position 0 already holds one, otherwise inserts it
     * at the front, so there is never more than one calendar row from these calls. The whole list
     * is refreshed in every case.
     */
    public void updateCalendarForm(UserCalendarForm calendarForm) {
        if (getItems().size() > 0) {
            if (getItems().get(0) instanceof UserCalendarForm) {
                getItems().set(0, calendarForm);
            } else {
                getItems().add(0, calendarForm);
            }
        } else {
            getItems().add(0, calendarForm);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public void setItems(List items) {
        // Carries the current calendar row over into the new list by inserting it at index 0 of
        // the list passed in, so the caller's list is changed and must be modifiable. If the
        // current list has no calendar row at the front, the new list is used as given.
        if (getItems().size() > 0) {
            if (getItems().get(0) instanceof UserCalendarForm) {
                items.add(0, getItems().get(0));
            }
        }
        super.setItems(items);
    }

    @Override
    public void onViewAttached(BasicViewHolder viewHolder) {
        super.onViewAttached(viewHolder);
        // Runs after the base attach handling, so the analytics below see a holder that has
        // already been bound.
        bindAnalytics(viewHolder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Every holder created by createItemViewHolder is a BasicViewHolder, including the default
        // one, so this cast holds for holders made by this adapter.
        onViewAttached((BasicViewHolder) holder);
    }

    /**
     * Each number returned here must match a case in createItemViewHolder. Any other value falls to
     * the default case and is drawn as an empty View.
     */
    @Override
    public int getItemViewType(int position) {
        // Reads the items field directly rather than getItems(); the order of the instanceof
        // checks decides the type when an item matches more than one class.
        final Object item = items.get(position);
        if (item instanceof UserCalendarForm) {
            return 122;
        } else if (item instanceof RecentlyPracticeBean) {
            return 120;
        } else if (item instanceof DailyAudioForm.DailyAudioGroup) {
            return 121;
        } else if (item instanceof UserMemberFreeTipResultBean.MemberFreeRemindBean) {
            UserMemberFreeTipResultBean.MemberFreeRemindBean data = (UserMemberFreeTipResultBean.MemberFreeRemindBean) item;
            // Only use_type 3, 5 and 6 get a banner. A user_join_status above 1 uses the joined
            // layout (102), and 0 or 1 uses the unjoined one (101). Every other use_type returns
            // 0, which createItemViewHolder has no case for, so the row stays blank.
            if (data.use_type == 3 || data.use_type == 5 || data.use_type == 6) {
                return data.user_join_status > 1 ? 102 : 101;
            } else {
                return 0;
            }
        } else if (item instanceof UserScheduleData.UserSchedule) {
            return 7;
        } else if (item instanceof Challenge) {
            return 103;
        } else if (item instanceof YogaPlanData) {
            YogaPlanData planData = (YogaPlanData) item;
            // Plan series type picks the holder: 2 goes to the KOL holder (107), 4 and 5 to the
            // elective holder (108), and every other value, for example 1, to the plain plan
            // holder (109).
            switch (planData.getmSeriesType()) {
                case 2:
                    return 107;
                case 4:
                case 5:
                    return 108;
                default:
                    return 109;
            }
        } else if (item instanceof SchoolSession) {
            return 105;
        } else if (item instanceof YogaSchoolDetailResultBean) {
            return 106;
        } else if (item instanceof Session) {
            return 110;
        } else if (item instanceof PracticeIndex) {
            // The same PracticeIndex class serves as both section header (1001) and section footer
            // (1002), chosen by isHeader.
            return ((PracticeIndex) item).isHeader ? 1001 : 1002;
        } else if (item instanceof PracticeView.ScrollTarget) {
            return 9;
        } else if (item instanceof PracticeView.PracticeDivider) {
            return 1004;
        } else if (item instanceof PracticeRecommendListBean) {
            return 118;
        } else if (item instanceof ActiveCenterItem) {
            return 119;
        } else {
            // Unmatched items fall back to the base adapter's view type; if that value has no case
            // below, the row is drawn as an empty View.
            return super.getItemViewType(position);
        }
    }

    /**
     * Builds the holder for a view type from getItemViewType, inflating each layout with
     * attachToRoot false so RecyclerView can attach it. Holders that report analytics are given
     * page 20001 and, for some, the block id that bindAnalytics also uses for them.
     */
    public BasicViewHolder<Object> createItemViewHolder(ViewGroup parent, int viewType) {
        BasicViewHolder itemViewHolder;
        switch (viewType) {
            case 122:
                //日历区
                ItemUserCalendarRootBinding binding = ItemUserCalendarRootBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                itemViewHolder = new UserCalendarRootViewHolder(binding, parent.getContext(), calendarListener);
                break;
            case 120:
                //最近练习
                itemViewHolder = new RecentlyPracticeViewHolderV9(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_recently_practice_v9, parent, false));
                break;
            case 121:
                //每日练习
                itemViewHolder = new PracticeDailyVideoHolderV9(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.include_practice_daily_video_v9, parent, false), practiceListener);
                break;
            case 101:
                itemViewHolder = new UnJoinedChallengeViewHolderV9(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_my_practice_unjoined_banner_v9, parent, false), actionListener);
                break;
            case 102:
                itemViewHolder = new JoinedViewHolderV9(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_my_practice_joined_banner_v9, parent, false), actionListener);
                break;
            case 103:
                itemViewHolder = new ChallengeViewHolderV9(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_my_practice_challenge_v9, parent, false), actionListener);
                break;
            case 7:
                itemViewHolder = new UserScheduleViewHolderV9(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_my_practice_user_schedule_v9, parent, false));
                break;
            case 107:
                // Receives this adapter as well as actionListener, as do the plan and session
                // holders below.
                KolViewHolderV9 kolViewHolder = new KolViewHolderV9(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_my_practice_kol, parent, false), this, actionListener);
                kolViewHolder.setPageId(20001);
                kolViewHolder.setVariant(true);
                itemViewHolder = kolViewHolder;
                break;
            case 105:
                O2PartnerViewHolder partnerViewHolder = new O2PartnerViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_my_practice_o2_partner_v9, parent, false));
                partnerViewHolder.setPageId(20001);
                partnerViewHolder.setBlockId(120);
                itemViewHolder = partnerViewHolder;
                break;
            case 106:
                itemViewHolder = new RytViewHolderV9(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_my_practice_ryt_v9, parent, false));
                break;
            case 109:
                PlanViewHolder planViewHolder = new PlanViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_my_practice_plan, parent, false), this, actionListener);
                planViewHolder.setPageId(20001);
                planViewHolder.setAltMode(true);
                itemViewHolder = planViewHolder;
                break;
            case 108:
                ElectiveViewHolder electiveViewHolder = new ElectiveViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_my_practice_elective, parent, false), actionListener);
                electiveViewHolder.setPageId(20001);
                electiveViewHolder.setBlockId(112);
                itemViewHolder = electiveViewHolder;
                break;
            case 110:
                SessionViewHolder sessionViewHolder = new SessionViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_my_practice_session, parent, false), this, actionListener);
                sessionViewHolder.setPageId(20001);
                sessionViewHolder.setBlockId(111);
                itemViewHolder = sessionViewHolder;
                break;
            case 9:
                itemViewHolder = new BottomButtonViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_my_practice_bottom_button_v9, parent, false));
                break;
            case 1001:
                itemViewHolder = new DividerHeaderViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_my_practice_divider_header_v9, parent, false));
                break;
            case 1002:
                itemViewHolder = new DividerFooterViewHolderV9(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_my_practice_divider_footer_v9, parent, false));
                break;
            case 1004:
                itemViewHolder = new MorePracticeViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_more_practice_v9, parent, false));
                break;
            case 118:
                itemViewHolder = new PracticeRecommendListViewHolderV9(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_practice_recommend_list_v9, parent, false));
                break;
            case 119:
                itemViewHolder = new ActiveCenterViewHolderV9(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_active_center_v9, parent, false));
                break;
            default:
                // Covers any type not listed, including the 0 returned for banners with an
                // unsupported use_type; the row is a bare View with no content.
                itemViewHolder = new DefaultViewHolder(new View(parent.getContext()));
        }
        return itemViewHolder;
    }

    /**
     * Reports each visible block at most once per key: every branch calls
     * FirstShowFilter.markFirstShown with page 20001 and a key, and sends the BlockView event only
     * when that call returns true. Keys for single items join the block id and the item id, for
     * example a joined plan with series_type 2 and programId 7 gives the key "109_7" and block
     * 109. Holders whose data is still null return early without marking anything, so a later
     * attach can still report them.
     */
    private void bindAnalytics(BasicViewHolder<Object> vh) {
        if (vh instanceof PlanViewHolder) {
            PlanViewHolder holder = (PlanViewHolder) vh;
            if (holder.getPlanData() == null) return;
            // Joined plans report by series_type: 1 to block 110, 2 to block 109, 5 to block 112;
            // any other series_type reports nothing. Plans not joined always report block 113.
            if (holder.getPlanData().isJoined()) {
                //已加入
                switch (holder.getPlanData().series_type) {
                    case 1:
                        if (FirstShowFilter.markFirstShown(20001, "110" + "_" + holder.getPlanData().programId)) {
                            BlockView.pageBlockId(20001, 110, holder.getPlanData().programId);
                        }
                        break;
                    case 2:
                        if (FirstShowFilter.markFirstShown(20001, "109" + "_" + holder.getPlanData().programId)) {
                            BlockView.pageBlockId(20001, 109, holder.getPlanData().programId);
                        }
                        break;
                    case 5:
                        if (FirstShowFilter.markFirstShown(20001, "112" + "_" + holder.getPlanData().programId)) {
                            BlockView.pageBlockId(20001, 112, holder.getPlanData().programId);
                        }
                        break;
                }
            } else {
                //未加入
                if (FirstShowFilter.markFirstShown(20001, "113" + "_" + holder.getPlanData().programId)) {
                    BlockView.pageBlockId(20001, 113, holder.getPlanData().programId);
                }
            }
        } else if (vh instanceof KolViewHolderV9) {
            KolViewHolderV9 holder = (KolViewHolderV9) vh;
            if (holder.getPlanData() == null) return;
            if (holder.getPlanData().isJoined()) {
                //已加入
                switch (holder.getPlanData().series_type) {
                    case 1:
                        if (FirstShowFilter.markFirstShown(20001, "110" + "_" + holder.getPlanData().programId)) {
                            BlockView.pageBlockId(20001, 110, holder.getPlanData().programId);
                        }
                        break;
                    case 2:
                        if (FirstShowFilter.markFirstShown(20001, "109" + "_" + holder.getPlanData().programId)) {
                            BlockView.pageBlockId(20001, 109, holder.getPlanData().programId);
                        }
                        break;
                    case 5:
                        if (FirstShowFilter.markFirstShown(20001, "112" + "_" + holder.getPlanData().programId)) {
                            BlockView.pageBlockId(20001, 112, holder.getPlanData().programId);
                        }
                        break;
                }
            } else {
                //未加入
                if (FirstShowFilter.markFirstShown(20001, "113" + "_" + holder.getPlanData().programId)) {
                    BlockView.pageBlockId(20001, 113, holder.getPlanData().programId);
                }
            }
        } else if (vh instanceof SessionViewHolder) {
            SessionViewHolder holder = (SessionViewHolder) vh;
            if (holder.getSession() == null) return;
            // Joined sessions report block 111, sessions not joined share block 113 with unjoined
            // plans, keyed by sessionId.
            if (holder.getSession().isJoined()) {
                //已加入
                if (FirstShowFilter.markFirstShown(20001, "111" + "_" + holder.getSession().sessionId)) {
                    BlockView.pageBlockId(20001, 111, holder.getSession().sessionId);
                }
            } else {
                //未加入
                if (FirstShowFilter.markFirstShown(20001, "113" + "_" + holder.getSession().sessionId)) {
                    BlockView.pageBlockId(20001, 113, holder.getSession().sessionId);
                }

            }
        } else if (vh instanceof ElectiveViewHolder) {
            ElectiveViewHolder holder = (ElectiveViewHolder) vh;
            if (holder.getPlan() == null) return;
            // Elective plans always report block 112, whether joined or not.
            if (FirstShowFilter.markFirstShown(20001, "112" + "_" + holder.getPlan().programId)) {
                BlockView.pageBlockId(20001, 112, holder.getPlan().programId);
            }
        } else if (vh instanceof O2PartnerViewHolder) {
            O2PartnerViewHolder holder = (O2PartnerViewHolder) vh;
            if (holder.getSchoolSession() == null) return;
            if (FirstShowFilter.markFirstShown(20001, "120" + "_" + holder.getSchoolSession().getId())) {
                BlockView.pageBlockId(20001, 120, holder.getSchoolSession().getId());
            }
        } else if (vh instanceof BottomButtonViewHolder) {
            //创建课表
            if (FirstShowFilter.markFirstShown(20001, "118")) {
                BlockView.pageBlock(20001, 118);
            }
        } else if (vh instanceof MorePracticeViewHolder) {
            //底部
            if (FirstShowFilter.markFirstShown(20001, "114")) {
                BlockView.pageBlock(20001, 114);
            }
        } else if (vh instanceof UserScheduleViewHolderV9) {
            //课表
            if (FirstShowFilter.markFirstShown(20001, "115")) {
                BlockView.pageBlock(20001, 115);
            }
        }else if (vh instanceof ChallengeViewHolderV9) {
            ((ChallengeViewHolderV9) vh).trackExposure();
        }else if (vh instanceof PracticeRecommendListViewHolderV9) {
            if (FirstShowFilter.markFirstShown(20001, "126")){
                BlockView.pageBlock(20001,126);
            }
        }else if (vh instanceof ActiveCenterViewHolderV9) {
            if (FirstShowFilter.markFirstShown(20001, "127")){
                BlockView.pageBlock(20001,127);
            }
        }
    }

    /**
     * Row for view type 9 that offers creating a custom schedule; its texts come from string
     * resources and do not depend on the bound item.
     */
    public class BottomButtonViewHolder extends BasicViewHolder<Object> {

        private ImageView iconView;
        private TextView titleText;
        private TextView descText;

        public BottomButtonViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_img);
            titleText = itemView.findViewById(R.id.tv_title);
            descText = itemView.findViewById(R.id.tv_desc);
        }

        @Override
        public void bind2(Object item, int position) {
            titleText.setText(itemView.getContext().getString(R.string.cn_create_user_schedule));
            descText.setText(itemView.getContext().getString(R.string.cn_create_user_schedule_desc_v9));
            ViewClickHelper.of(itemView).setOnClick(this::onCreateScheduleClick);
        }

        /**
         * Returns early without a context, then logs the click for block 118. The route runs only
         * when requireLoginWithCallback returns true. Users who are not super VIP always get the
         * intro screen. A super VIP sees the intro once, on the first tap, while the stored flag
         * defaults to true; the flag is then set to false and later taps open the template screen.
         */
        private void onCreateScheduleClick(View view) throws Exception {
            if (itemView.getContext() == null) {
                return;
            }
            BlockClick.pageBlockDetail(20001, 118, "自定义课表");
            if (UserUtil.requireLoginWithCallback(itemView.getContext(), actionListener)) {
                if (!UserUtil.getCurrentUser().userIsSuperVip()) {
                    ActivityRouter.openUserScheduleIntro(getContext2(), 0, false);
                } else {
                    if (PersistenceUtils.getBoolean("first_create_user_schedule", true)) {
                        PersistenceUtils.putBoolean("first_create_user_schedule", false);
                        ActivityRouter.openUserScheduleIntro(getContext2(), 0, false);
                    } else {
                        ActivityRouter.openUserScheduleTemplate(getContext2(), 1, 0, 0, false);
                    }
                }
            }
        }

    }

    /**
     * Bottom row for view type 1004 (PracticeDivider items) that leads the user to the home tab to
     * add more practice.
     */
    public class MorePracticeViewHolder extends BasicViewHolder<Object> {

        public MorePracticeViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind2(Object bean, int position) {
            // Looks the background view up on each bind; the null check lets layouts without it
            // still bind.
            SimpleDraweeView sdvBg = itemView.findViewById(R.id.sdv_bg);
            if (sdvBg != null) {
                // Picks the tablet background when the isSw600 boolean resource is true and the
                // phone one otherwise.
                FrescoImageLoader2.setResImage(sdvBg, getResources2().getBoolean(R.bool.isSw600) ? R.drawable.bg_add_practice_pad : R.drawable.bg_add_practice);
            }

            ViewClickHelper.of(itemView).setOnClick(this::onMoreClick);
        }

        private void onMoreClick(View view) throws Exception {
            // Logs the click twice, once as block 114 for page 20001 and once through the general
            // click tracker, before opening the home tab.
            BlockClick.pageBlock(20001, 114);
            AnalyticsUtil.trackClickGeneral("7", 160, 0, getResources2().getString(R.string.bottom), 0);
            ActivityRouter.openHomeTab(getContext2());
        }
    }

    /**
     * Section header for PracticeIndex items with isHeader set; the bound index is kept in
     * practiceIndex so the click handlers act on the section this row last showed.
     */
    public class DividerHeaderViewHolder extends BasicViewHolder<Object> {

        private ImageView moreIcon;
        private PracticeIndex practiceIndex;
        private TextView titleText;
        private ConstraintLayout swipeLeftTip;
        private TextView packText;

        public DividerHeaderViewHolder(View itemView) {
            super(itemView);
            moreIcon = itemView.findViewById(R.id.iv_more);
            titleText = itemView.findViewById(R.id.tv_title);
            swipeLeftTip = itemView.findViewById(R.id.cl_session_plan_swipe_left_tip);
            packText = itemView.findViewById(R.id.tv_pack);
        }

        @Override
        public void bind2(Object view, int position) {
            practiceIndex = (PracticeIndex) view;
            if (practiceIndex.showHeaderPack) {
                packText.setVisibility(View.VISIBLE);
                // The collapse text is clickable only when the section asks for a header pack
                // control; otherwise it is hidden.
                ViewClickHelper.setOnClick(this::onPackClick, packText);
            } else {
                packText.setVisibility(View.GONE);
            }
            titleText.setText(practiceIndex.getTitle());
            // The manage icon shows only for section types 5 and 6 and only for a logged-in user.
            moreIcon.setVisibility((practiceIndex.type == 6 || practiceIndex.type == 5) && UserUtil.isLogin() ? View.VISIBLE : View.GONE);
            ViewClickHelper.setOnClick(this::onMoreIconClick, moreIcon);
            // The swipe-left tip shows only for plan sections whose showSwipeLeftPlan flag is
            // still set.
            if (practiceIndex.isPlan && practiceIndex.showSwipeLeftPlan) {
                swipeLeftTip.setVisibility(View.VISIBLE);
            } else {
                swipeLeftTip.setVisibility(View.GONE);
            }
            ViewClickHelper.setOnClick(this::onSwipeTipClick, swipeLeftTip);
        }

        /**
         * Logs the collapse click as block 111 for type 6 and block 110 for type 5, other types
         * log nothing, then asks the listener to toggle this section.
         */
        private void onPackClick(View view) throws Exception {
            if (practiceIndex.type == 6) {
                BlockClick.pageBlockDetail(20001, 111, "收起");
            } else if (practiceIndex.type == 5) {
                BlockClick.pageBlockDetail(20001, 110, "收起");
            }
            if (actionListener != null) {
                actionListener.onHeaderToggle(practiceIndex);
            }
        }

        /**
         * Does nothing without a listener. Otherwise it first clicks the swipe tip, which runs
         * onSwipeTipClick and so dismisses the tip for plan sections, then shows an action sheet
         * holding the single manage entry.
         */
        private void onMoreIconClick(View view) throws Exception {
            if (actionListener == null) return;
            swipeLeftTip.performClick();
            String[] items = new String[]{getResources2().getString(R.string.practice_manager)};
            ActionSheetDialog.newBuilder(getContext2()).setItems(items).setSelectListener(this::onManagerSelected).build().show();
        }

        /**
         * Opens the manager screen only when the sheet reports position 1. showType is 1 for type
         * 6 sections and 0 for all others, and the current session and plan lists come from the
         * listener.
         */
        private void onManagerSelected(int position) {
            if (position == 1) {
                int showType = practiceIndex.type == 6 ? 1 : 0;
                startActivitySafely(PracticeManagerActivity.createIntent(getContext2(), showType, actionListener
                        .getSessionList(), actionListener
                        .getPlanList()));
            }
        }

        /**
         * For plan sections, records that the tip was seen and clears the flag; the full refresh
         * then rebinds this header, which hides the tip. Non-plan sections only get the refresh.
         */
        private void onSwipeTipClick(View view) throws Exception {
            if (practiceIndex.isPlan) {
                GuideStateManager.markSwipeLeftPlanShown();
                practiceIndex.showSwipeLeftPlan = false;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Section footer for PracticeIndex items with isHeader cleared; it either collapses an
     * expanded section or asks for more items.
     */
    public class DividerFooterViewHolderV9 extends BasicViewHolder<Object> {

        TextView footerText;

        public DividerFooterViewHolderV9(View itemView) {
            super(itemView);
            footerText = itemView.findViewById(R.id.text_view);
        }

        @Override
        public void bind2(Object view, int position) {
            PracticeIndex practiceIndex = (PracticeIndex) view;
            // Returns before touching the text view or the click handler when no context is
            // available.
            if (itemView.getContext() == null) return;
            // Shows the collapse text while showFooterPack is set and the expand text otherwise.
            footerText.setText(itemView.getContext().getString(practiceIndex.showFooterPack ? R.string.click_pack : R
                    .string.expand_more));
            // Logs by section type: 6 to block 111 and 5 to block 110, each with a collapse or
            // more label that follows showFooterPack; 3 to block 109 and 4 to block 112, always
            // with the more label. Then, with a listener, a set showFooterPack toggles the section
            // through onHeaderToggle, and a cleared one sends onIndexClick.
            ViewClickHelper.of(itemView).setOnClick(o -> {
                if (practiceIndex.type == 6) {
                    BlockClick.pageBlockDetail(20001, 111, practiceIndex.showFooterPack ? "收起" : "更多");
                } else if (practiceIndex.type == 5) {
                    BlockClick.pageBlockDetail(20001, 110, practiceIndex.showFooterPack ? "收起" : "更多");
                } else if (practiceIndex.type == 3) {
                    BlockClick.pageBlockDetail(20001, 109, "更多");
                } else if (practiceIndex.type == 4) {
                    BlockClick.pageBlockDetail(20001, 112, "更多");
                }
                if (actionListener != null) {
                    if (practiceIndex.showFooterPack) {
                        actionListener.onHeaderToggle(practiceIndex);
                    } else {
                        actionListener.onIndexClick(practiceIndex);
                    }
                }
            });
        }

    }

}
