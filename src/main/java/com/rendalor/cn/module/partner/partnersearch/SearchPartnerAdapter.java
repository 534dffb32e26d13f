/*
 * Shows a list of Partner records as rows of a RecyclerView, one row layout per item.
 * onCreateViewHolder inflates the row and caches its child views in a PartnerViewHolder2.
 * onBindViewHolder casts the holder back and fills it from the partner's team info and activity
 * info. The list is held by reference and may be null. Row clicks go to the optional listener
 * together with the position the row was bound at.
 */
package com.rendalor.cn.module.partner.partnersearch;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.listener.OnViewItemClickListener;
import com.rendalor.cn.model.bean.Partner;
import com.rendalor.cn.module.course.session.SessionHelper;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.TextHelper;
import com.rendalor.cn.widget.partnertag.PartnerTagView;
import com.rendalor.ui.widget.AttributeLinearLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The base adapter is raw, so holders are passed around as RecyclerView.ViewHolder;
 * createPartnerViewHolder only ever builds PartnerViewHolder2, which is what keeps the cast in
 * onBindViewHolder valid.
 */
public class SearchPartnerAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<Partner> partners;
    private OnViewItemClickListener listener;

    public SearchPartnerAdapter(Context context, List<Partner> partners, OnViewItemClickListener listener) {
        this.context = context;
        // The list is kept by reference, not copied, and may be null; getItemCount then reports
        // zero rows.
        this.partners = partners;
        this.listener = listener;
    }

    /**
     * Swaps the list without notifying RecyclerView, so the caller has to trigger
     * notifyDataSetChanged itself before the rows change.
     */
    public void setPartners(List<Partner> partners) {
        this.partners = partners;
    }

    public List<Partner> getPartners() {
        // A null list is replaced in place by an empty one, so a caller that adds items to the
        // returned list is adding to the list the adapter itself reads.
        if (partners == null) {
            partners = new ArrayList<>();
        }
        return partners;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createPartnerViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        PartnerViewHolder2 holder = (PartnerViewHolder2) viewHolder;
        bindPartnerViewHolder(holder, position);
    }

    public PartnerViewHolder2 createPartnerViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself; parent is still
        // passed so the row's layout params are resolved.
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_partner_tag, parent, false);
        return new PartnerViewHolder2(view);
    }

    public void bindPartnerViewHolder(PartnerViewHolder2 holder, int position) {
        // Any exception, such as a null teamInfo or an empty activity_source_info list, is caught
        // and printed. Views set before it keep their new values, and later ones keep whatever the
        // recycled holder last showed.
        try {
            Partner.ActivityInfo activityInfo = partners.get(position).partner_activity_info;
            Partner.TeamInfo teamInfo = partners.get(position).partner_team_info;
            // Image, name, captain and member count are only written when team_image is non-empty;
            // otherwise these views keep their previous contents.
            if (!TextUtils.isEmpty(teamInfo.team_image)) {
                holder.teamIcon.setImageURI(Uri.parse(teamInfo.team_image));
                holder.teamName.setText(CommonUtil.removeLineBreaks(TextHelper.decodeUnicodeEscapes(teamInfo.team_name)));
                holder.captainName.setText(TextHelper.decodeUnicodeEscapes(teamInfo.partner_captain.nickname));
                // For example, member_num 3 and member_max 10 display as "3/10".
                holder.peopleCount.setText(teamInfo.member_num + "/" + teamInfo.member_max);
            }

            // Only the first source entry is read here, both for the name and for the series type
            // check below.
            holder.planName.setText(activityInfo.activity_source_info.get(0).source_name);

            // The icon is made visible for every row, but a status id outside 1, 2, 99, 3, 4 and 5
            // changes neither its image nor planInfoLayout's visibility.
            holder.statusIcon.setVisibility(View.VISIBLE);
            if (activityInfo.activity_status_id == 1) {
                //报名
                holder.statusIcon.setImageResource(R.drawable.img_search_recruit);
                holder.planInfoLayout.setVisibility(View.VISIBLE);
            } else if (activityInfo.activity_status_id == 2 || activityInfo.activity_status_id == 99) {
                //挑战期
                holder.statusIcon.setImageResource(R.drawable.img_search_underway);
                holder.planInfoLayout.setVisibility(View.VISIBLE);
            } else if (activityInfo.activity_status_id == 3 || activityInfo.activity_status_id == 4 || activityInfo.activity_status_id == 5) {
                //休息期
                holder.statusIcon.setImageResource(R.drawable.img_search_resting);
                holder.planInfoLayout.setVisibility(View.GONE);
            }

            // team_type 1 shows both the content text and the up icon; every other value hides
            // both.
            if (activityInfo.team_type == 1) {
                holder.contentText.setVisibility(View.VISIBLE);
                holder.contentText.setText(activityInfo.activity_content);
                holder.upIcon.setVisibility(View.VISIBLE);
            } else {
                holder.contentText.setVisibility(View.GONE);
                holder.upIcon.setVisibility(View.GONE);
            }

            // Series type 2 takes precedence over the member level check. When neither applies,
            // INVISIBLE keeps the icon's space in the layout, unlike GONE.
            if (activityInfo.activity_source_info.get(0).source_series_type == 2) {
                holder.planVipIcon.setVisibility(View.VISIBLE);
                holder.planVipIcon.setImageResource(R.drawable.icon_tag_kol);
            } else if (SessionHelper.isAdvancedLevel(activityInfo.member_level)) {
                holder.planVipIcon.setVisibility(View.VISIBLE);
                holder.planVipIcon.setImageResource(R.drawable.img_session_upgrade_vip);
            } else {
                holder.planVipIcon.setVisibility(View.INVISIBLE);
            }
            //课程开始时间
            Long startTime = activityInfo.activity_start_time * 1000L;
            // activity_start_time is in seconds and is scaled by 1000L to milliseconds for Date.
            // The text is formatted in the device time zone, and only the part before the space
            // (yyyy-MM-dd) is kept.
            String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE).format(new Date(startTime));
            String startTimeText = date.split(" ")[0] + "开始";
            holder.planStartTime.setText(startTimeText);
            //判断是否已加入小队
            if (teamInfo.user_team_status_id > 0) {
                //已加入
                holder.addTeamButton.setText(context.getString(R.string.item_add_yes));
                // A user_team_status_id above zero counts as joined; zero or a negative value
                // falls through to the not-joined styling.
                holder.addTeamButton.setTextColor(context.getResources().getColor(R.color.cn_textview_remind_color));
                holder.addTeamButton.setBackgroundResource(R.drawable.shape_rectangle_partner_add_item_gray);
            } else {
                //未加入
                holder.addTeamButton.setText(context.getString(R.string.item_add_no));
                holder.addTeamButton.setTextColor(context.getResources().getColor(R.color.yoga_base_color));
                holder.addTeamButton.setBackgroundResource(R.drawable.shape_rectangle_bg_partner_bottom);
            }

            // The description layout is set explicitly in both branches, so a recycled row never
            // shows a previous team's description.
            if (!TextUtils.isEmpty(teamInfo.team_description)){
                holder.teamAbstractLayout.setVisibility(View.VISIBLE);
                holder.teamAbstractText.setText(teamInfo.team_description);
            }else {
                holder.teamAbstractLayout.setVisibility(View.GONE);
            }
            // The tag view is refilled from this activity's partner_tag_array on every bind.
            holder.tagView.setTagList(activityInfo.partner_tag_array, 1, context);
            // A new listener is created on each bind. It captures the position passed to this
            // bind, not a position looked up at click time.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onViewItemClick(holder.itemLayout, position);
                    }
                    // The click is reported to analytics whether or not a listener is set.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return partners == null ? 0 : partners.size();
    }

    /**
     * Looks up each child view once per inflated row, so binding does not search the view tree
     * again.
     */
    class PartnerViewHolder2 extends RecyclerView.ViewHolder {
        private AttributeLinearLayout itemLayout;
        private SimpleDraweeView teamIcon;
        private TextView teamName;
        private TextView captainName;
        private TextView peopleCount;
        private ImageView statusIcon;
        private TextView addTeamButton;
        private TextView planName;
        private ImageView planVipIcon;
        private TextView planStartTime;
        private TextView contentText;
        private RelativeLayout upIcon;
        private RelativeLayout planInfoLayout;
        private PartnerTagView tagView;
        private LinearLayout teamAbstractLayout;
        private TextView teamAbstractText;

        PartnerViewHolder2(@NonNull View itemView) {
            super(itemView);
            // findViewById returns null for an id absent from item_search_partner_tag. Binding
            // that field would then throw, and the catch in bindPartnerViewHolder absorbs the
            // exception.
            itemLayout = itemView.findViewById(R.id.ll_item);
            teamIcon = itemView.findViewById(R.id.team_icon);
            teamName = itemView.findViewById(R.id.team_name);
            captainName = itemView.findViewById(R.id.captain_name);
            peopleCount = itemView.findViewById(R.id.people_count);
            statusIcon = itemView.findViewById(R.id.status);
            addTeamButton = itemView.findViewById(R.id.add_team);
            planName = itemView.findViewById(R.id.plan_name);
            planVipIcon = itemView.findViewById(R.id.plan_vip);
            planStartTime = itemView.findViewById(R.id.plan_start_time);
            contentText = itemView.findViewById(R.id.content);
            upIcon = itemView.findViewById(R.id.up_icon);
            planInfoLayout = itemView.findViewById(R.id.rl_plan_info);
            teamAbstractLayout = itemView.findViewById(R.id.ll_team_abstract);
            teamAbstractText = itemView.findViewById(R.id.tv_team_abstract);
            tagView = itemView.findViewById(R.id.lv_team_tag);
        }
    }
}
