/*
 * Drives the practice home list: getItemViewType maps each row object to a numeric view type by
 * its class and, for some classes, by a field, and createBasicViewHolder builds the layout and
 * holder for that number. Exposure analytics run each time a holder attaches to the window, and
 * FirstShowFilter.markFirstShown decides whether a block on page 20001 is reported again. An
 * optional UserCalendarForm sits at index 0; setCalendarForm and clearCalendarForm manage it, and
 * setData carries it into each new list. The three constructor listeners are handed to holders,
 * and the inner holders handle the divider header, divider footer, bottom button and more-practice
 * rows.
 */
package com.rendalor.h2.ui.practice;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.CommonNavigator;
import com.rendalor.cn.components.analytics.FirstShowFilter;
import com.rendalor.cn.databinding.ItemUserCalendarRootBinding;
import com.rendalor.cn.model.bean.Challenge;
import com.rendalor.cn.model.bean.SchoolSession;
import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.model.bean.UserMemberFreeTipResultBean;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.model.bean.YogaSchoolDetailResultBean;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.ClickBinder;
import com.rendalor.cn.widget.dialog.MoreClickDialog;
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
import com.rendalor.h2.ui.active.ActiveCenterData;
import com.rendalor.h2.ui.course.manage.PracticeManagerActivity;
import com.rendalor.h2.ui.dailyaudio.PracticeDailyVideoHolderV9;
import com.rendalor.h2.ui.main.GuideStateManager;
import com.rendalor.h2.ui.practice.holder.ActiveCenterViewHolderV9;
import com.rendalor.h2.ui.practice.holder.PlanSessionListener;
import com.rendalor.h2.ui.practice.holder.ChallengeViewHolderV9;
import com.rendalor.h2.ui.practice.holder.ElectiveViewHolderV9;
import com.rendalor.h2.ui.practice.holder.JoinedViewHolderV9;
import com.rendalor.h2.ui.practice.holder.KolViewHolderV9;
import com.rendalor.h2.ui.practice.holder.O2PartnerViewHolder;
import com.rendalor.h2.ui.practice.holder.PlanViewHolderV9;
import com.rendalor.h2.ui.practice.holder.PracticeRecommendListViewHolderV9;
import com.rendalor.h2.ui.practice.holder.RecentlyPracticeViewHolderV9;
import com.rendalor.h2.ui.practice.holder.RytViewHolderV9;
import com.rendalor.h2.ui.practice.holder.SessionViewHolderV9;
import com.rendalor.h2.ui.practice.holder.UnJoinedChallengeViewHolderV9;
import com.rendalor.h2.ui.practice.holder.UserCalendarRootViewHolder;
import com.rendalor.h2.ui.practice.holder.UserScheduleViewHolderV9;
import com.rendalor.h2.util.AppUtil;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.util.PreferenceHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 课表首页adapter
 */
public class PracticeAdapterV9 extends BasicAdapter {
    /**
     * Handed only to the daily video holder built for view type 121.
     */
    private PracticeView practiceListener;
    public boolean showCalendar = false;
    /**
     * Passed to most content holders and read by the inner holders' click handlers; it is only set
     * in the constructor, and the divider header and footer handlers check it for null before use.
     */
    private PracticeView.PracticeListView itemActionListener;
    /**
     * Handed only to the calendar holder built for view type 122.
     */
    private PlanSessionListener calendarCallback;
    /**
     * Static, so one value is shared by every instance of this adapter.
     */
    public static String pageSource = "";

    /**
     * Type 105 is the view type getItemViewType returns for SchoolSession rows, which
     * createBasicViewHolder builds as O2PartnerViewHolder.
     */
    public static boolean isO2PartnerType(int type) {
        return type == 105;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // viewType comes from getItemViewType, so a number added there needs a matching case in
        // createBasicViewHolder, or the row gets the empty default holder.
        return createBasicViewHolder(viewGroup, viewType);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // The cast holds for every holder this adapter creates, since each createBasicViewHolder
        // branch assigns a BasicViewHolder; attaching, not binding, is what triggers exposure
        // reporting.
        onHolderAttached((BasicViewHolder) holder);
    }


    /**
     * The listeners are stored without null checks, so a null itemActionListener reaches the
     * content holders unchanged.
     */
    public PracticeAdapterV9(PracticeView practiceListener, PracticeView.PracticeListView itemActionListener, PlanSessionListener calendarCallback) {
        this.practiceListener = practiceListener;
        this.itemActionListener = itemActionListener;
        this.calendarCallback = calendarCallback;
    }

    public void clearCalendarForm() {
        // Only an item at index 0 counts as the calendar header; on an empty list, or when index 0
        // holds other data, nothing is removed and no refresh happens.
        if (getDataList().size() > 0 && getDataList().get(0) instanceof UserCalendarForm) {
            getDataList().remove(0);
            notifyDataSetChanged();
        }
    }

    public void setCalendarForm(UserCalendarForm form) {
        // Replacing instead of inserting when a calendar item is already first keeps a single
        // header; calling this twice leaves one form at index 0 holding the second value.
        if (getDataList().size() > 0 && getDataList().get(0) instanceof UserCalendarForm) {
            getDataList().set(0, form);
        } else {
            getDataList().add(0, form);
        }
        // A full refresh is used because the change may be either an insert or a replace at index
        // 0.
        notifyDataSetChanged();
    }

    @Override
    public void setData(List list) {
        // 保留已有的日历头部
        if (getDataList().size() > 0 && getDataList().get(0) instanceof UserCalendarForm) {
            // The header is read from the current list before super.setData replaces it. It is
            // prepended to the caller's own list, so that list is changed in place and must
            // support add. If the new list already starts with a UserCalendarForm, both are kept.
            list.add(0, getDataList().get(0));
        }
        super.setData(list);
    }

    @Override
    public void onHolderAttached(BasicViewHolder holder) {
        super.onHolderAttached(holder);
        // Exposure is reported on each attach, not each bind; FirstShowFilter.markFirstShown is
        // what decides whether a floor already reported is sent again.
        trackExposure(holder);
    }

    /**
     * The instanceof checks run top to bottom, and the first match wins. A MemberFreeRemindBean
     * with use_type 3, 5 or 6 gives 102 when user_join_status is above 1 and 101 otherwise, so
     * use_type 5 with status 2 gets the joined banner. Any other use_type returns 0, which has no
     * case in createBasicViewHolder and renders as an empty view. YogaPlanData splits by
     * getmSeriesType: 2 gives 107, 4 or 5 give 108, and anything else gives 109. Objects matching
     * no check fall through to the base adapter.
     */
    @Override
    public int getItemViewType(int position) {
        Object object = dataList.get(position);
        if (object instanceof UserCalendarForm) {
            return 122;
        } else if (object instanceof RecentlyPracticeBean) {
            return 120;
        } else if (object instanceof DailyAudioForm.DailyAudioGroup) {
            return 121;
        } else if (object instanceof UserMemberFreeTipResultBean.MemberFreeRemindBean) {
            int useType = ((UserMemberFreeTipResultBean.MemberFreeRemindBean) object).use_type;
            if (useType == 3 || useType == 5 || useType == 6) {
                int status = ((UserMemberFreeTipResultBean.MemberFreeRemindBean) object).user_join_status;
                if (status > 1) {
                    return 102;
                } else {
                    return 101;
                }
            }
            return 0;
        } else if (object instanceof UserScheduleData.UserSchedule) {
            return 7;
        } else if (object instanceof Challenge) {
            return 103;
        } else if (object instanceof YogaPlanData) {
            switch (((YogaPlanData) object).getmSeriesType()) {
                case 2:
                    return 107;
                case 4:
                case 5:
                    return 108;
                default:
                    return 109;
            }
        } else if (object instanceof SchoolSession) {
            return 105;
        } else if (object instanceof YogaSchoolDetailResultBean) {
            return 106;
        } else if (object instanceof Session) {
            return 110;
        } else if (object instanceof PracticeIndex) {
            // A PracticeIndex renders as either a divider header or a divider footer, depending on
            // isHeader.
            return ((PracticeIndex) object).isHeader ? 1001 : 1002;
        } else if (object instanceof PracticeView.ScrollTarget) {
            return 9;
        } else if (object instanceof PracticeView.PracticeDivider) {
            return 1004;
        } else if (object instanceof PracticeRecommendListBean) {
            return 118;
        } else if (object instanceof ActiveCenterData) {
            return 119;
        }
        return super.getItemViewType(position);
    }


    /**
     * Each branch inflates its layout against the parent without attaching it, so the parent's
     * layout params apply, and then wraps the layout in the holder for that type. Several holders
     * get page id 20001 and a block id that matches one that trackExposure reports for them, such
     * as 111 for sessions and 120 for school sessions.
     */
    public BasicViewHolder<Object> createBasicViewHolder(ViewGroup viewGroup, int viewType) {
        BasicViewHolder holder;
        View layout;
        switch (viewType) {
            case 1001:
                layout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_practice_divider_header_v9, viewGroup, false);
                holder = new DividerHeaderViewHolder(layout);
                break;
            case 1002:
                layout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_practice_divider_footer_v9, viewGroup, false);
                holder = new DividerFooterViewHolderV9(layout);
                break;
            case 7:
                layout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_practice_user_schedule_v9, viewGroup, false);
                holder = new UserScheduleViewHolderV9(layout);
                break;
            case 118:
                layout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_practice_recommend_list_v9, viewGroup, false);
                holder = new PracticeRecommendListViewHolderV9(layout);
                break;
            case 9:
                layout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_practice_bottom_button_v9, viewGroup, false);
                holder = new BottomButtonViewHolder(layout);
                break;
            case 1004:
                layout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_more_practice_v9, viewGroup, false);
                holder = new MorePracticeViewHolder(layout);
                break;
            case 106:
                layout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_practice_ryt_v9, viewGroup, false);
                holder = new RytViewHolderV9(layout);
                break;
            case 105:
                layout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_practice_o2_partner_v9, viewGroup, false);
                O2PartnerViewHolder o2PartnerViewHolderV9 = new O2PartnerViewHolder(layout);
                // Page 20001 with block 120 is the same pair that trackExposure reports for this
                // holder's school session.
                o2PartnerViewHolderV9.setPageId(20001);
                o2PartnerViewHolderV9.setBlockId(120);
                holder = o2PartnerViewHolderV9;
                break;
            case 107:
                layout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_practice_kol_v9, viewGroup, false);
                // The Kol holder also receives this adapter alongside the item listener.
                KolViewHolderV9 kolViewHolderV9 = new KolViewHolderV9(layout, this, itemActionListener);
                kolViewHolderV9.setPageId(20001);
                kolViewHolderV9.setVariant(true);
                holder = kolViewHolderV9;
                break;
            case 108:
                layout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_practice_elective_v9, viewGroup, false);
                ElectiveViewHolderV9 viewHolderV9 = new ElectiveViewHolderV9(layout, itemActionListener);
                viewHolderV9.setPageId(20001);
                // Block 112 here is the block that the elective exposure in trackExposure uses.
                viewHolderV9.setBlockId(112);
                holder = viewHolderV9;
                break;
            case 109:
                layout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_practice_plan_v9, viewGroup, false);
                PlanViewHolderV9 viewHolderV9plan = new PlanViewHolderV9(layout, this, itemActionListener);
                viewHolderV9plan.setPageId(20001);
                viewHolderV9plan.setUseAlternateBlock(true);
                holder = viewHolderV9plan;
                break;
            case 110:
                layout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_practice_session_v9, viewGroup, false);

                SessionViewHolderV9 sessionViewHolderV9 = new SessionViewHolderV9(layout, this, itemActionListener);
                sessionViewHolderV9.setPageId(20001);
                // Block 111 matches the exposure sent for joined sessions; unjoined sessions
                // report under 113 instead.
                sessionViewHolderV9.setBlockId(111);
                holder = sessionViewHolderV9;
                break;
            case 103:
                layout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_practice_challenge_v9, viewGroup, false);
                holder = new ChallengeViewHolderV9(layout, itemActionListener);
                break;

            case 101:
                layout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_practice_unjoined_banner_v9, viewGroup, false);
                holder = new UnJoinedChallengeViewHolderV9(layout, itemActionListener);
                break;
            case 102:
                layout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_practice_joined_banner_v9, viewGroup, false);
                holder = new JoinedViewHolderV9(layout, itemActionListener);
                break;
            case 121:
                layout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.include_practice_daily_video_v9, viewGroup, false);
                holder = new PracticeDailyVideoHolderV9(layout, practiceListener);
                break;
            case 120:
                layout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recently_practice_v9, viewGroup, false);
                holder = new RecentlyPracticeViewHolderV9(layout);
                break;
            case 122:
                // Unlike the other branches, this binding is inflated without the parent view, so
                // its root's layout attributes are not resolved against the RecyclerView.
                ItemUserCalendarRootBinding binding = ItemUserCalendarRootBinding.inflate(LayoutInflater.from(viewGroup.getContext()));
                holder = new UserCalendarRootViewHolder(binding, viewGroup.getContext(), calendarCallback);
                break;
            case 119:
                layout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_active_center_v9, viewGroup, false);
                holder = new ActiveCenterViewHolderV9(layout);
                break;
            default:
                // Unknown types, including 0 from unmatched member reminders, get a bare View with
                // no content; it is still a BasicViewHolder, so the cast in onViewAttachedToWindow
                // holds.
                holder = new DefaultViewHolder(new View(viewGroup.getContext()));
                break;
        }

        return holder;
    }

    /**
     * 上报各楼层的曝光
     */
    private void trackExposure(BasicViewHolder<Object> holder) {
        // Plan and Kol rows use the same mapping. When joined, series_type 1 reports block 110, 2
        // reports 109, 5 reports 112, and any other series type reports nothing; when not joined,
        // the row reports 113. The filter key joins block and id, so a joined series 2 plan with
        // programId 42 uses key "109_42" and calls pageBlockId(20001, 109, 42) only when the
        // filter lets it through.
        if (holder instanceof PlanViewHolderV9) {
            PlanViewHolderV9 planViewHolderV9 = (PlanViewHolderV9) holder;
            // A holder that has no plan data reports nothing on this attach.
            if (planViewHolderV9.getPlanData() == null) {
                return;
            }
            if (planViewHolderV9.getPlanData().isJoined()) {
                switch (planViewHolderV9.getPlanData().series_type) {
                    case 1:
                        if (FirstShowFilter.markFirstShown(20001, "110_" + planViewHolderV9.getPlanData().programId)) {
                            BlockView.pageBlockId(20001, 110, planViewHolderV9.getPlanData().programId);
                        }
                        break;
                    case 2:
                        if (FirstShowFilter.markFirstShown(20001, "109_" + planViewHolderV9.getPlanData().programId)) {
                            BlockView.pageBlockId(20001, 109, planViewHolderV9.getPlanData().programId);
                        }
                        break;
                    case 5:
                        if (FirstShowFilter.markFirstShown(20001, "112_" + planViewHolderV9.getPlanData().programId)) {
                            BlockView.pageBlockId(20001, 112, planViewHolderV9.getPlanData().programId);
                        }
                        break;
                    default:
                        break;
                }
            } else {
                if (FirstShowFilter.markFirstShown(20001, "113_" + planViewHolderV9.getPlanData().programId)) {
                    BlockView.pageBlockId(20001, 113, planViewHolderV9.getPlanData().programId);
                }
            }
        } else if (holder instanceof KolViewHolderV9) {
            KolViewHolderV9 kolViewHolderV9 = (KolViewHolderV9) holder;
            if (kolViewHolderV9.getPlanData() == null) {
                return;
            }
            if (kolViewHolderV9.getPlanData().isJoined()) {
                switch (kolViewHolderV9.getPlanData().series_type) {
                    case 1:
                        if (FirstShowFilter.markFirstShown(20001, "110_" + kolViewHolderV9.getPlanData().programId)) {
                            BlockView.pageBlockId(20001, 110, kolViewHolderV9.getPlanData().programId);
                        }
                        break;
                    case 2:
                        if (FirstShowFilter.markFirstShown(20001, "109_" + kolViewHolderV9.getPlanData().programId)) {
                            BlockView.pageBlockId(20001, 109, kolViewHolderV9.getPlanData().programId);
                        }
                        break;
                    case 5:
                        if (FirstShowFilter.markFirstShown(20001, "112_" + kolViewHolderV9.getPlanData().programId)) {
                            BlockView.pageBlockId(20001, 112, kolViewHolderV9.getPlanData().programId);
                        }
                        break;
                    default:
                        break;
                }
            } else {
                if (FirstShowFilter.markFirstShown(20001, "113_" + kolViewHolderV9.getPlanData().programId)) {
                    BlockView.pageBlockId(20001, 113, kolViewHolderV9.getPlanData().programId);
                }
            }
        } else if (holder instanceof SessionViewHolderV9) {
            SessionViewHolderV9 sessionViewHolderV9 = (SessionViewHolderV9) holder;
            if (sessionViewHolderV9.getSession() == null) {
                return;
            }
            // Sessions report 111 when joined and 113 when not, keyed by sessionId.
            if (sessionViewHolderV9.getSession().isJoined()) {
                if (FirstShowFilter.markFirstShown(20001, "111_" + sessionViewHolderV9.getSession().sessionId)) {
                    BlockView.pageBlockId(20001, 111, sessionViewHolderV9.getSession().sessionId);
                }
            } else {
                if (FirstShowFilter.markFirstShown(20001, "113_" + sessionViewHolderV9.getSession().sessionId)) {
                    BlockView.pageBlockId(20001, 113, sessionViewHolderV9.getSession().sessionId);
                }
            }
        } else if (holder instanceof ElectiveViewHolderV9) {
            ElectiveViewHolderV9 electiveViewHolderV9 = (ElectiveViewHolderV9) holder;
            if (electiveViewHolderV9.getPlan() == null) {
                return;
            }
            // Elective rows always report 112, whatever their joined state.
            if (FirstShowFilter.markFirstShown(20001, "112_" + electiveViewHolderV9.getPlan().programId)) {
                BlockView.pageBlockId(20001, 112, electiveViewHolderV9.getPlan().programId);
            }
        } else if (holder instanceof O2PartnerViewHolder) {
            O2PartnerViewHolder partnerViewHolderV9 = (O2PartnerViewHolder) holder;
            if (partnerViewHolderV9.getSchoolSession() == null) {
                return;
            }
            // School session rows are keyed by getId() under block 120.
            if (FirstShowFilter.markFirstShown(20001, "120_" + partnerViewHolderV9.getSchoolSession().getId())) {
                BlockView.pageBlockId(20001, 120, partnerViewHolderV9.getSchoolSession().getId());
            }
        } else if (holder instanceof BottomButtonViewHolder) {
            // Fixed-block rows use a key without an id and call pageBlock without an id, so all
            // rows of one kind share a single filter entry.
            if (FirstShowFilter.markFirstShown(20001, "118")) {
                BlockView.pageBlock(20001, 118);
            }
        } else if (holder instanceof MorePracticeViewHolder) {
            if (FirstShowFilter.markFirstShown(20001, "114")) {
                BlockView.pageBlock(20001, 114);
            }
        } else if (holder instanceof UserScheduleViewHolderV9) {
            if (FirstShowFilter.markFirstShown(20001, "115")) {
                BlockView.pageBlock(20001, 115);
            }
        } else if (holder instanceof ChallengeViewHolderV9) {
            ((ChallengeViewHolderV9) holder).trackExposure();
        } else if (holder instanceof PracticeRecommendListViewHolderV9) {
            if (FirstShowFilter.markFirstShown(20001, "126")) {
                BlockView.pageBlock(20001, 126);
            }
        } else if (holder instanceof ActiveCenterViewHolderV9) {
            if (FirstShowFilter.markFirstShown(20001, "127")) {
                BlockView.pageBlock(20001, 127);
            }
        }
    }

    /**
     * 课表分隔符标题
     */
    public class DividerHeaderViewHolder extends BasicViewHolder<Object> {

        private TextView titleText;
        private ImageView moreIcon;
        private ConstraintLayout swipeTipLayout;

        /**
         * Holds the item from the latest bindData; the click handlers read it, so they act on
         * whatever item this recycled holder was last bound to.
         */
        private PracticeIndex currentIndex;

        public DividerHeaderViewHolder(View itemView) {
            super(itemView);
            moreIcon = itemView.findViewById(R.id.iv_more);
            titleText = itemView.findViewById(R.id.tv_title);
            swipeTipLayout = itemView.findViewById(R.id.cl_session_plan_swipe_left_tip);
        }

        @Override
        public void bindData(Object data, int position) {
            currentIndex = (PracticeIndex) data;
            titleText.setText(currentIndex.getTitle());

            // The manage icon shows only for index types 5 and 6, and only while logged in; a type
            // 3 header or a logged-out user gets it hidden.
            moreIcon.setVisibility((currentIndex.type == 6 ||
                    currentIndex.type == 5) && UserUtil.isLogin() ? View.VISIBLE : View.GONE);

            // Click handlers are rebound on every bind, so they refer to this holder and its
            // current item.
            ClickBinder.bind((v) ->
                    onManagerClick(v), moreIcon);
            // The swipe-left tip appears only for plan headers whose showSwipeLeftPlan flag is
            // still set; onSwipeTipClick clears that flag.
            if (currentIndex.isPlan && currentIndex.showSwipeLeftPlan) {
                swipeTipLayout.setVisibility(View.VISIBLE);

            } else {
                swipeTipLayout.setVisibility(View.GONE);
            }
            ClickBinder.bind((v) ->
                    onSwipeTipClick(v), swipeTipLayout);
        }

        /**
         * Without an item listener, only the click is tracked, which also keeps
         * onManagerDialogSelected from reaching a null listener. Otherwise the swipe tip's bound
         * handler runs first, so opening the menu also dismisses a pending plan tip, and then a
         * one-entry menu is shown. The click is tracked on both paths.
         */
        private void onManagerClick(View view) throws Exception {
            if (itemActionListener == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            swipeTipLayout.performClick();
            String[] menus = {getResources().getString(R.string.practice_manager)};
            MoreClickDialog.with(getContext())
                    .setItems(menus)
                    .setOnItemClickListener(which -> onManagerDialogSelected(which))
                    .build()
                    .show();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

        private void onManagerDialogSelected(int which) {
            if (which == 1) { //课表管理
                // Header type 6 opens the manager with type 1, and every other header type opens
                // it with 0; the plan and session lists come from the item listener at click time.
                int type = 0;
                if (currentIndex.type == 6) {
                    type = 1;
                }
                startActivity(PracticeManagerActivity.createIntent(getContext(), type,
                        itemActionListener.getPlanList(), itemActionListener.getSessionList()));
            }
        }

        private void onSwipeTipClick(View view) throws Exception {
            // Only plan headers record the dismissal through GuideStateManager and clear their
            // flag; for other headers nothing changes, but the whole list is still refreshed.
            if (currentIndex.isPlan) {
                GuideStateManager.markSwipeLeftPlanShown();
                currentIndex.showSwipeLeftPlan = false;
            }
            // The full refresh rebinds this header, which then hides the tip because
            // showSwipeLeftPlan is now false.
            PracticeAdapterV9.this.notifyDataSetChanged();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }


    /**
     * 课表分隔符底部
     */
    public class DividerFooterViewHolderV9 extends BasicViewHolder<Object> {
        TextView titleView;

        public DividerFooterViewHolderV9(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.textView);
        }

        @Override
        public void bindData(Object data, int position) {
            PracticeIndex practiceIndex = (PracticeIndex) data;
            // The lambda captures the item bound now, so a click acts on the row shown at that
            // time instead of reading a shared field.
            ClickBinder.with(itemView).setOnClick((View v) -> onMoreClick(practiceIndex, v));
        }

        private void onMoreClick(PracticeIndex practiceIndex, View view) throws Exception {
            // Index type 6 reports block 111, type 5 reports 110, type 3 reports 109 and type 4
            // reports 112; any other type reports no click but is still forwarded to onIndexClick
            // when a listener exists.
            if (practiceIndex.type == 6) {
                BlockClick.pageBlockDetail(20001, 111, "更多");
            } else if (practiceIndex.type == 5) {
                BlockClick.pageBlockDetail(20001, 110, "更多");
            } else if (practiceIndex.type == 3) {
                BlockClick.pageBlockDetail(20001, 109, "更多");
            } else if (practiceIndex.type == 4) {
                BlockClick.pageBlockDetail(20001, 112, "更多");
            }
            if (itemActionListener != null) {
                itemActionListener.onIndexClick(practiceIndex);
            }
        }
    }

    /**
     * 创建自定义课表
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
        public void bindData(Object data, int position) {
            // The row's data is ignored; its texts are fixed strings.
            titleText.setText(itemView.getContext().getString(R.string.cn_create_user_schedule));
            descText.setText(itemView.getContext().getString(R.string.cn_create_user_schedule_desc_v9));

            ClickBinder.with(itemView).setOnClick((v) -> onCreateScheduleClick(v));
        }

        private void onCreateScheduleClick(View view) throws Exception {
            // With no context, only the click is tracked.
            if (itemView.getContext() == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // The block 118 click is reported before the login check, so it is sent even when the
            // user is not logged in.
            BlockClick.pageBlockDetail(20001, 118, "自定义课表");
            if (AppUtil.checkLogin(itemView.getContext(), itemActionListener)) {
                // After the login check passes, users who are not super VIPs go to the create
                // page. Super VIPs go there only while the "first_create_user_schedule" preference
                // is still true, and it is set to false before navigating, so later taps open
                // startUserSchedule while it stays false.
                if (!UserUtil.getCurrentUser().userIsSuperVip()) {
                    CommonNavigator.startCreateUserSchedule(getContext(), 0, false);
                } else {
                    if (PreferenceHelper.getBoolean("first_create_user_schedule", true)) {
                        PreferenceHelper.putBoolean("first_create_user_schedule", false);
                        CommonNavigator.startCreateUserSchedule(getContext(), 0, false);
                    } else {
                        CommonNavigator.startUserSchedule(getContext(), 1, 0, 0, false);
                    }
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

    /**
     * 查看更多
     */
    public class MorePracticeViewHolder extends BasicViewHolder<Object> {
        public MorePracticeViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(Object data, int position) {
            // The row ignores its data; any click opens the more-practice page.
            ClickBinder.with(itemView).setOnClick((v) -> onMoreClick(v));
        }

        private void onMoreClick(View view) throws Exception {
            // Block 114 here matches this row's exposure block; a second report goes through
            // AnalyticsUtil before the more-practice page is opened with fixed arguments.
            BlockClick.pageBlock(20001, 114);
            AnalyticsUtil.reportClick("7", 160, 0, getResources().getString(R.string.bottom), 0);
            CommonNavigator.startMorePractice(itemView.getContext(), 0, false);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }
}
