/*
 * Shows a mixed list of yoga school content, and each row's layout is chosen from the class of its
 * item. getItemViewType maps the item class to a ViewType constant, createItemHolder inflates the
 * matching layout and holder, and onBindViewHolder binds only when the holder class and the item
 * class match. setItems can put a member reminder object at index 0 when reminders are turned on
 * and the user's VIP status is not active, and removeMemberRemindIfNeeded later takes it back out.
 * The tag source and tag click listener are stored on the adapter and handed to the tag row each
 * time it is bound.
 */
package com.rendalor.cn.module.course.yogaschool;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseAdapter;
import com.rendalor.cn.base.BaseViewHolder;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.model.bean.TeacherWithYouBean;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.StartupConfigManager;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.model.ClientConfig;
import com.rendalor.h2.model.TrainingListBean;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.ui.widget.AttributeConstraintLayout;

import java.util.List;

public class YogaSchoolAdapter extends BaseAdapter {

    private OnTagClickListener tagClickListener;
    private boolean showMemberRemind;
    private int tagSource;
    /**
     * Chooses the reminder text in VipRemindHolder (1 means one text, anything else the other) and
     * is also passed to the tag row on bind.
     */
    private int courseType = 0;

    /**
     * showMemberRemind is fixed here and is read both when items are set and when the reminder is
     * removed.
     */
    YogaSchoolAdapter(int courseType, boolean showMemberRemind) {
        this.courseType = courseType;
        this.showMemberRemind = showMemberRemind;
    }

    private boolean tagEnabled = false;

    /**
     * Checks item classes in a fixed order. Anything unmatched, including TrainingListBean items,
     * falls through to ONLINE_TRAIN.
     */
    @Override
    public int getItemViewType(int position) {
        Object object = items.get(position);
        if (object instanceof ClientConfig.MemberStatusRemindText) {
            return YogaSchoolAdapter.ViewType.VIP_REMIND;
        } else if (object instanceof TeacherWithYouBean.IntroInfo) {
            return YogaSchoolAdapter.ViewType.ONLINE_INTRO;
        } else if (object instanceof TeacherWithYouBean.ExplainCard) {
            return YogaSchoolAdapter.ViewType.ONLINE_TRAIN_ADVANTAGE;
        } else if (object instanceof TeacherWithYouBean.ActivityZone) {
            return YogaSchoolAdapter.ViewType.ACTIVITY_ZONE;
        } else if (object instanceof TeacherWithYouBean.Tag) {
            return ViewType.TAGS;
        } else if (object instanceof TeacherWithYouBean.OnlineHead) {
            return YogaSchoolAdapter.ViewType.ONLINE_TRAIN_HEAD;
        } else {
            return YogaSchoolAdapter.ViewType.ONLINE_TRAIN;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    /**
     * Each type inflates with attachToRoot set to false, because RecyclerView attaches the row
     * itself. The default branch covers ONLINE_TRAIN and any unknown type, so every call returns a
     * holder.
     */
    public BaseViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        BaseViewHolder viewHolder;
        switch (viewType) {
            case YogaSchoolAdapter.ViewType.VIP_REMIND:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_online_trian_vip_remind, parent, false);
                viewHolder = new VipRemindHolder(view);
                break;
            case YogaSchoolAdapter.ViewType.ONLINE_INTRO:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_what_is_train, parent, false);
                viewHolder = new WhatIsTrainHolder(view);
                break;
            case YogaSchoolAdapter.ViewType.ONLINE_TRAIN_HEAD:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_online_train_head, parent, false);
                viewHolder = new OnlineTrainHeadHolder(view);
                break;
            case YogaSchoolAdapter.ViewType.ONLINE_TRAIN_ADVANTAGE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_underline_teach_advantage, parent, false);
                viewHolder = new UnderlineTrainHeadHolder(view);
                break;
            case ViewType.ACTIVITY_ZONE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_underline_activity_zone, parent, false);
                viewHolder = new ActivityZoneHolder(view);
                break;
            case ViewType.TAGS:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_yoga_school_tag_list, parent, false);
                viewHolder = new YogaSchoolTagHolder(view);
                break;
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_train_card, parent, false);
                viewHolder = new YogaSchoolListHolder(view);
                break;

        }
        return viewHolder;
    }

    /**
     * There is no branch for VipRemindHolder because it fills itself in its constructor. A holder
     * paired with an item of the wrong class is left as it was.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object object = items.get(position);
        // The class check on both holder and item guards each cast, so a list entry that fell to
        // the default view type but is not a TrainingListBean is skipped rather than throwing.
        if (holder instanceof OnlineTrainHeadHolder && object instanceof TeacherWithYouBean.OnlineHead) {
            ((OnlineTrainHeadHolder) holder).bindHead((TeacherWithYouBean.OnlineHead) object);
        } else if (holder instanceof UnderlineTrainHeadHolder && object instanceof TeacherWithYouBean.ExplainCard) {
            ((UnderlineTrainHeadHolder) holder).bind((TeacherWithYouBean.ExplainCard) object);
        } else if (holder instanceof ActivityZoneHolder && object instanceof TeacherWithYouBean.ActivityZone) {
            ((ActivityZoneHolder) holder).bindZone((TeacherWithYouBean.ActivityZone) object);
        } else if (holder instanceof YogaSchoolTagHolder && object instanceof TeacherWithYouBean.Tag) {
            ((YogaSchoolTagHolder) holder).bind(((TeacherWithYouBean.Tag) object).tags, this.courseType, tagSource, tagClickListener, tagEnabled);
        } else if (holder instanceof YogaSchoolListHolder && object instanceof TrainingListBean) {
            ((YogaSchoolListHolder) holder).bind((TrainingListBean) object);
        } else if (holder instanceof WhatIsTrainHolder && object instanceof TeacherWithYouBean.IntroInfo) {
            ((WhatIsTrainHolder) holder).bind((TeacherWithYouBean.IntroInfo) object);
        }

    }

    /**
     * The reminder is inserted after super.setItems so that it lands at index 0, which
     * removeMemberRemindIfNeeded relies on. VIP status is read once, at the time of this call.
     */
    @Override
    public void setItems(List items) {
        super.setItems(items);
        if (showMemberRemind && !UserUtil.isVipActive()) {
            ClientConfig.MemberStatusRemindText memberStatusRemindText = StartupConfigManager.getClientConfig().getMemberStatusRemindText();
            getItems().add(0, memberStatusRemindText);
        }
    }

    /**
     * The source must be stored before setItems so that the tag row bound from the new list reads
     * the new value.
     */
    public void setDataWithSource(List items, int sourceType) {
        this.tagSource = sourceType;
        setItems(items);
    }

    /**
     * Only index 0 is inspected, because that is the only place setItems puts a reminder. Example:
     * the reminder was added while VIP was inactive, VIP then turns active, and the next call
     * removes it.
     */
    public void removeMemberRemindIfNeeded() {
        if (getItems().isEmpty()) {
            return;
        }
        Object remindObject = getItems().get(0);
        if (remindObject instanceof ClientConfig.MemberStatusRemindText) {
            //判断会员是否过期
            if (!showMemberRemind || UserUtil.isVipActive()) {
                // 移除该对象
                getItems().remove(remindObject);
                // Removal shifts every later position up by one, so the whole list is refreshed.
                notifyDataSetChanged();
            }
        }
    }

    public void setOnTagClickListener(OnTagClickListener tagClickListener) {
        this.tagClickListener = tagClickListener;
    }

    /**
     * 布局类型
     */
    static class ViewType {
        /**
         * The values are distinct so each item class gets its own recycling pool. Although
         * private, they are readable by the enclosing adapter because they are nested members.
         */
        private static final int VIP_REMIND = 1; //会员提醒
        private static final int ONLINE_INTRO = 2; //线上课程介绍
        private static final int TAGS = 3; //标签介绍
        private static final int ONLINE_TRAIN = 4;  //课程卡片
        private static final int ONLINE_TRAIN_HEAD = 5; //线上课程头部
        private static final int ONLINE_TRAIN_ADVANTAGE = 6; //教学优势说明卡片
        private static final int ACTIVITY_ZONE = 7; //活动专区

    }

    /**
     * All content is set once in the constructor from the startup config rather than from the
     * bound item, so a recycled holder needs no rebinding.
     */
    public  class VipRemindHolder extends BaseViewHolder {
        ImageView backgroundView;
        TextView cardNameView;
        TextView cardStateView;
        TextView timeView;
        TextView openView;

        VipRemindHolder(View view) {
            super(view);
            cardNameView = view.findViewById(R.id.tv_card_name);
            openView = view.findViewById(R.id.tv_open);
            cardStateView = view.findViewById(R.id.tv_card_state);
            timeView = view.findViewById(R.id.tv_time);
            backgroundView = view.findViewById(R.id.iv_background);
            // On sw600 resources, the card name's left margin is replaced with a value computed
            // from the screen width and 6 through CommonUtil, rounded to whole pixels. The other
            // margins are kept.
            if (backgroundView.getContext().getResources().getBoolean(R.bool.isSw600)) {
                ConstraintLayout.LayoutParams layoutParams = ((ConstraintLayout.LayoutParams) cardNameView.getLayoutParams());
                layoutParams.setMargins(Math.round(CommonUtil.divideIntsToFloat(CommonUtil.getScreenWidth(), 6, 2)), layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
                cardNameView.setLayoutParams(layoutParams);
            }
            backgroundView.setBackgroundResource(R.drawable.icon_background_vip_daily_yoga);

            if (YogaSchoolAdapter.this.courseType == 1) {
                cardNameView.setText(StartupConfigManager.getClientConfig().getMemberStatusRemindText().getYogaO2Text());
            } else
                cardNameView.setText(StartupConfigManager.getClientConfig().getMemberStatusRemindText().getRytText());

            // Only the name and open button are used in this row, so the state and time views are
            // hidden.
            cardStateView.setVisibility(View.GONE);
            timeView.setVisibility(View.GONE);

            // If requireLoginWithCallback returns false, the click stops there. Otherwise the VIP
            // center is opened.
            ViewClickHelper.setOnClick(v -> {
                if (!UserUtil.requireLoginWithCallback(view.getContext(), null)) {
                    return;
                }
                ActivityRouter.openVipCenterAfterLogin(view.getContext(), 5, UserUtil.getUserType(), 0, false, 0);
            }, openView);
        }
    }

    public  class WhatIsTrainHolder extends BaseViewHolder {

        AttributeConstraintLayout mainLayout;
        private Context context;

        WhatIsTrainHolder(View view) {
            super(view);
            mainLayout = view.findViewById(R.id.cl_main);
            this.context = view.getContext();
        }

        /**
         * The click listener is reset on every bind so that a recycled holder opens the intro for
         * the item it currently shows.
         */
        public void bind(TeacherWithYouBean.IntroInfo info) {
            ViewClickHelper.setOnClick(v -> onIntroClick(info, v), mainLayout);
        }

        /**
         * Tracks the click first, then starts the intro activity with the bound info passed into
         * createIntent.
         */
        private void onIntroClick(TeacherWithYouBean.IntroInfo info, View v) throws Exception {
            //点击统计
            AnalyticsUtil.trackClickGeneral("111", 191, 0, "底部", 0);
            context.startActivity(KnowOnlineTrainingActivity.createIntent(context, 0, 0, 4, info));
        }
    }

    /**
     * Receives the id of the tapped tag. YogaSchoolHeaderTagAdapter calls it only when the tapped
     * tag differs from the current selection.
     */
    public interface OnTagClickListener {
        void onTagClick(int tagId);
    }

}
