/*
 * Renders a list of partner teams. Each row shows the team icon, name, captain, member count,
 * first activity source, start date, join state, description and tags. The adapter keeps its own
 * list in partners, and the constructor and setPartners replace its contents. Setting the keyword
 * to "search" turns on a status badge for each row. Row taps go through ViewClickHelper to the
 * ItemClickListener, which receives the position and the Partner.
 */
package com.rendalor.cn.module.partner;

import android.content.Context;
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
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.Partner;
import com.rendalor.cn.module.course.session.SessionHelper;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.TextHelper;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.partnertag.PartnerTagView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 球队列表
 */
public class PartnerListAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * getPartners returns this same list, so changes made through it affect the rows shown.
     */
    private List<Partner> partners = new ArrayList<>();
    private ItemClickListener listener;
    /**
     * Only the value "search" is checked in bindPartner, and the empty default hides the status
     * badge. It must not be null, because bindPartner calls keyword.equals.
     */
    private String keyword = "";

    public PartnerListAdapter(Context context,List<Partner> list) {
        this.context = context;
        // A null list gives a fresh empty list. Otherwise the entries are copied into the existing
        // list.
        if (list == null) {
            partners = new ArrayList<>();
        }else{
            partners.clear();
            partners.addAll(list);
        }
    }

    /**
     * Replaces the data only and does not notify the adapter, so rows redraw only when the caller
     * notifies it.
     */
    public void setPartners(List<Partner> list) {
        if (list == null) {
            partners = new ArrayList<>();
        }else{
            partners.clear();
            partners.addAll(list);
        }
    }

    public void setKeyword(String keyword){
        this.keyword = keyword;
    }

    public List<Partner> getPartners() {
        return partners;
    }

    public void setOnItemClickListener(ItemClickListener listener){
        this.listener = listener;
    }

    public PartnerViewHolder2 createPartnerViewHolder(ViewGroup parent, int viewType){
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_partner_list,parent,false);
        return new PartnerViewHolder2(itemView);
    }

    public void bindPartner(PartnerViewHolder2 holder, int position) {
        // Both info objects must be non-null for every partner. activity_source_info needs at
        // least one entry, because its first element is read for the plan name and the series
        // type.
        Partner.ActivityInfo partner_activity_info = partners.get(position).partner_activity_info;
        Partner.TeamInfo partner_team_info = partners.get(position).partner_team_info;
        // A null or empty team_image falls back to the default team logo resource.
        if (!TextUtils.isEmpty(partner_team_info.team_image)){
            FrescoImageLoader2.setImageUri(holder.teamIcon, partner_team_info.team_image);
        } else {
            FrescoImageLoader2.setResImage(holder.teamIcon, R.drawable.icon_partner_create_team_logo_default);
        }
        holder.teamName.setText(CommonUtil.removeLineBreaks(TextHelper.decodeUnicodeEscapes(partner_team_info.team_name)));

        // When there is no captain, the captain label is not written.
        if (partner_team_info.partner_captain != null) {
            holder.captainName.setText(TextHelper.decodeUnicodeEscapes(partner_team_info.partner_captain.nickname));
        }
        // A member_num of 5 and a member_max of 10 give "5/10".
        holder.peopleCount.setText(String.format("%s/%s",partner_team_info.member_num,partner_team_info.member_max));
        holder.planName.setText(partner_activity_info.activity_source_info.get(0).source_name);

        // In search mode, status 1 shows the recruit badge with plan info. Status 2 or 99 shows
        // underway with plan info. Status 3, 4 or 5 shows resting and hides plan info. Any other
        // id leaves the icon and plan layout unchanged.
        if(keyword.equals("search")){
            holder.statusIcon.setVisibility(View.VISIBLE);
            if(partner_activity_info.activity_status_id == 1){
                holder.statusIcon.setImageResource(R.drawable.img_search_recruit);
                holder.planInfoLayout.setVisibility(View.VISIBLE);
            }else if(partner_activity_info.activity_status_id == 2 || partner_activity_info.activity_status_id == 99){
                holder.statusIcon.setImageResource(R.drawable.img_search_underway);
                holder.planInfoLayout.setVisibility(View.VISIBLE);
            }else if(partner_activity_info.activity_status_id == 3 || partner_activity_info.activity_status_id == 4 || partner_activity_info.activity_status_id == 5){
                holder.statusIcon.setImageResource(R.drawable.img_search_resting);
                holder.planInfoLayout.setVisibility(View.GONE);
            }
        }else{
            holder.statusIcon.setVisibility(View.GONE);
        }

        // Only team_type 1 shows the activity content and the up icon, and every other type hides
        // both.
        if(partner_activity_info.team_type == 1){
            holder.content.setVisibility(View.VISIBLE);
            holder.content.setText(partner_activity_info.activity_content);
            holder.upIcon.setVisibility(View.VISIBLE);
        }else{
            holder.content.setVisibility(View.GONE);
            holder.upIcon.setVisibility(View.GONE);
        }
        // A source_series_type of 2 takes precedence and shows the KOL tag. Otherwise an advanced
        // member level shows the VIP badge. Failing both, the icon is INVISIBLE, so it keeps its
        // space in the layout.
        if (partner_activity_info.activity_source_info.get(0).source_series_type == 2) {
            holder.planVipIcon.setVisibility(View.VISIBLE);
            holder.planVipIcon.setImageResource(R.drawable.icon_tag_kol);
        }else if (SessionHelper.isAdvancedLevel(partner_activity_info.member_level)) {
            holder.planVipIcon.setVisibility(View.VISIBLE);
            holder.planVipIcon.setImageResource(R.drawable.img_session_upgrade_vip);
        } else {
            holder.planVipIcon.setVisibility(View.INVISIBLE);
        }

        // activity_start_time is in seconds and is multiplied by 1000 for Date. For example, 60
        // becomes 60000 ms. Only the part before the space, the yyyy-MM-dd date, is kept,
        // formatted in the device's default time zone.
        Long startTime=partner_activity_info.activity_start_time*1000;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
        String start = format.format(new Date(startTime)).split(" ")[0];
        holder.planStartTime.setText(String.format("%s开始",start));
        // Any positive user_team_status_id counts as joined and gives the gray item_add_yes style.
        // Zero or a negative value shows item_add_no in the base color.
        if(partner_team_info.user_team_status_id > 0){
            holder.addTeamButton.setText(context.getString(R.string.item_add_yes));
            holder.addTeamButton.setTextColor(context.getResources().getColor(R.color.cn_textview_remind_color));
            holder.addTeamButton.setBackgroundResource(R.drawable.shape_rectangle_partner_add_item_gray);
        }else{
            holder.addTeamButton.setText(context.getString(R.string.item_add_no));
            holder.addTeamButton.setTextColor(context.getResources().getColor(R.color.yoga_base_color));
            holder.addTeamButton.setBackgroundResource(R.drawable.shape_rectangle_bg_partner_bottom);
        }

        // The description block is hidden when team_description is null or empty.
        if (!TextUtils.isEmpty(partner_team_info.team_description)) {
            holder.teamAbstractLayout.setVisibility(View.VISIBLE);
            holder.teamAbstract.setText(partner_team_info.team_description);
        }else{
            holder.teamAbstractLayout.setVisibility(View.GONE);
        }
        holder.teamTagView.setTagList(partner_activity_info.partner_tag_array,1,context);


        // 点击事件
        ViewClickHelper.setClickAction(new ViewClickHelper.ClickCallback() {
            @Override
            public void accept(Object o) throws Exception {handleItemClick((View)o);}

            // The click uses the position captured when the row was bound and looks the partner up
            // again in partners. Nothing happens if no listener is set.
            public void handleItemClick(View view) throws Exception {
                if(listener != null){
                    listener.onItemClick(position, partners.get(position));
                }
            }
        },holder.itemView);
    }

    @Override
    public int getItemCount() {
        // partners is never null, because the constructor and setPartners always leave a list in
        // place.
        return partners.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only builds PartnerViewHolder2.
        bindPartner((PartnerViewHolder2)holder,position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createPartnerViewHolder(parent,viewType);
    }

    /**
     * Holds the views of item_partner_list, found once at creation so binding does not search the
     * hierarchy. Its itemView field refers to the same view as the base class's itemView.
     */
    class PartnerViewHolder2 extends RecyclerView.ViewHolder {
        private View itemView;
        private SimpleDraweeView teamIcon;
        private TextView teamName;
        private TextView captainName;
        private TextView peopleCount;
        private ImageView statusIcon;
        private TextView addTeamButton;
        private TextView planName;
        private ImageView planVipIcon;
        private TextView planStartTime;
        private TextView content;
        private RelativeLayout upIcon;
        private RelativeLayout planInfoLayout;

        private LinearLayout teamAbstractLayout;//球队简介内容
        private TextView teamAbstract;//球队简介
        private PartnerTagView teamTagView;//球队标签

        public PartnerViewHolder2(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            teamIcon = itemView.findViewById(R.id.team_icon);
            teamName = itemView.findViewById(R.id.team_name);
            captainName = itemView.findViewById(R.id.captain_name);
            peopleCount = itemView.findViewById(R.id.people_count);
            statusIcon = itemView.findViewById(R.id.status);
            addTeamButton = itemView.findViewById(R.id.add_team);
            planName = itemView.findViewById(R.id.plan_name);
            planVipIcon = itemView.findViewById(R.id.plan_vip);
            planStartTime = itemView.findViewById(R.id.plan_start_time);
            content = itemView.findViewById(R.id.content);
            upIcon = itemView.findViewById(R.id.up_icon);
            planInfoLayout = itemView.findViewById(R.id.rl_plan_info);

            teamAbstractLayout = itemView.findViewById(R.id.ll_team_abstract);
            teamAbstract = itemView.findViewById(R.id.tv_team_abstract);
            teamTagView = itemView.findViewById(R.id.lv_team_tag);
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position, Partner partner);
    }
}
