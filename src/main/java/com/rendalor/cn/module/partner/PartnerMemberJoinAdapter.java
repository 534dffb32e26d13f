/*
 * Lists team members using two row layouts. A row uses the join layout (type 1) only when
 * joinEnabled is set, the member is the signed-in user from MemberManager, and user_status is 0.
 * Every other row uses the member layout (type 2). getItemViewType and onBindViewHolder repeat the
 * same test, so they must stay in step or the holder cast fails. Member rows show a captain label
 * and a joined or remind status. Tapping the remind badge sends HttpParams to the RemindListener,
 * and the join row's button calls the JoinListener. Avatars open OtherSpaceActivity for that
 * member. updateMembers replaces the data and the flag, then redraws.
 */
package com.rendalor.cn.module.partner;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.PartnerTeamInfo;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.h2.ui.user.OtherSpaceActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evvavo.http.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

public class PartnerMemberJoinAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<PartnerTeamInfo.PartnerMember> members = new ArrayList<>();
    /**
     * Starts from isCaptain and can be changed through updateMembers. It controls both the layout
     * choice and whether remind states are shown.
     */
    private boolean joinEnabled;
    private JoinListener joinListener;
    private RemindListener remindListener;
    /**
     * Must be non-null, because binding calls captainUid.equals for every member row.
     */
    private String captainUid;
    /**
     * Only chooses the text of the captain label.
     */
    private boolean official;

    public PartnerMemberJoinAdapter(Context context, List<PartnerTeamInfo.PartnerMember> list, boolean isCaptain, String captainUid, boolean official) {
        this.context = context;
        setMembers(list);
        this.joinEnabled = isCaptain;
        this.captainUid = captainUid;
        this.official = official;
    }

    public void updateMembers(List<PartnerTeamInfo.PartnerMember> list, boolean joinEnabled) {
        setMembers(list);
        this.joinEnabled = joinEnabled;
        notifyDataSetChanged();
    }

    /**
     * Copies the entries into the existing list. A null list gives a fresh empty list.
     */
    private void setMembers(List<PartnerTeamInfo.PartnerMember> list){
        if(list != null) {
            this.members.clear();
            this.members.addAll(list);
        }else{
            this.members = new ArrayList<>();
        }
    }

    @Override
    public int getItemCount() {
        return members == null ? 0 : members.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With joinEnabled true, a member whose uid matches the current user and whose user_status
        // is 0 gives 1. The same member with user_status 1 gives 2. Every member uid must be
        // non-null.
        if(!joinEnabled || !members.get(position).uid.equals(MemberManager.getInstance().getUserId()) || members.get(position).user_status != 0){
            return 2;
        }else{
            return 1;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,int viewType) {
        if(viewType == 2){
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_partner_task_member,parent,false);
            return new MemberViewHolder(itemView);
        }else{
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_partner_task_member_join,parent,false);
            return new JoinViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // 8dp converted to pixels, used as the left and right padding of the remind badge. The top
        // and bottom padding are 2 raw pixels.
        int padding5 = CommonUtil.dpToPx(context,8);
        PartnerTeamInfo.PartnerMember member = members.get(position);
        // The same test as getItemViewType, so the holder cast here matches the layout created for
        // this row.
        if(!joinEnabled || !member.uid.equals(MemberManager.getInstance().getUserId()) || member.user_status != 0){
            MemberViewHolder memberViewHolder = (MemberViewHolder) holder;
            // A missing logo or an empty small URL shows the default avatar.
            if (member.logo != null && !TextUtils.isEmpty(member.logo.small)) {
                FrescoImageLoader2.setImageUri(memberViewHolder.avatar, member.logo.small);
            }else{
                FrescoImageLoader2.setResImage(memberViewHolder.avatar, R.drawable.icon_user_default);
            }

            memberViewHolder.nickname.setText(member.nickname);

            // The label text depends on official, but the label is visible only on the row whose
            // uid equals captainUid.
            if (official) {
                memberViewHolder.captainLabel.setText(context.getString(R.string.partner_team_offical));
            } else {
                memberViewHolder.captainLabel.setText(context.getString(R.string.partner_team_captain));
            }

            if(captainUid.equals(member.uid)){
                memberViewHolder.captainLabel.setVisibility(View.VISIBLE);
            } else {
                memberViewHolder.captainLabel.setVisibility(View.GONE);
            }

            // With joinEnabled, a member who has not joined shows either the reminder count or the
            // blue "need remind" badge. Joined members, and every row when joinEnabled is off, get
            // the joined style.
            if(joinEnabled){
                // 0 未加入 1已加入
                if(member.user_status == 0) {
                    // 是否已经提醒
                    if (member.is_reminded_join == 1) {
                        // Already reminded: join_remind_times is formatted into member_item_remind
                        // (for example 2) in gray text on white.
                        memberViewHolder.statusText.setTextColor(0xff999999);
                        memberViewHolder.statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
                        memberViewHolder.statusText.setText(String.format(context.getString(R.string.member_item_remind), member.join_remind_times));
                        memberViewHolder.statusText.setBackgroundColor(0xffffffff);
                    } else {
                        memberViewHolder.statusText.setTextColor(0xff7d9ffc);
                        memberViewHolder.statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
                        memberViewHolder.statusText.setText(context.getString(R.string.member_item_need_remind));
                        memberViewHolder.statusText.setBackgroundResource(R.drawable.shape_bg_partner_end_btn_blue);
                        memberViewHolder.statusText.setPadding(padding5,2,padding5,2);
                    }
                }else{
                    showJoinedStatus(memberViewHolder);
                }

            }else{
                showJoinedStatus(memberViewHolder);
            }

            // The click is chosen by comparing the displayed text with member_item_need_remind, so
            // only the blue badge is clickable. The listener is cleared otherwise because rows are
            // reused.
            if(memberViewHolder.statusText.getText().equals(context.getString(R.string.member_item_need_remind))){
                memberViewHolder.statusText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (remindListener != null) {
                            // 没有加入成员群提醒加入
                            HttpParams httpParams = new HttpParams();
                            // The request parameters carry partner_type 1, interact_type 1 and the
                            // member's uid. They are handed to the listener together with the row
                            // position.
                            httpParams.put("partner_type",1);
                            httpParams.put("interact_type",1);
                            httpParams.put("user_id",member.uid);
                            remindListener.onRemind(position,httpParams);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }else{
                memberViewHolder.statusText.setOnClickListener(null);
            }

            // In both layouts, tapping the avatar opens the profile of this row's member uid.
            memberViewHolder.avatar.setOnClickListener((View v) -> {
                context.startActivity(OtherSpaceActivity.getStartIntent(context, member.uid));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

        }else{
            // 显示没有加入的成员的样式
            JoinViewHolder joinViewHolder = (JoinViewHolder)holder;

            if (member.logo != null && !TextUtils.isEmpty(member.logo.small)) {
                FrescoImageLoader2.setImageUri(joinViewHolder.avatar, member.logo.small);
            } else {
                FrescoImageLoader2.setResImage(joinViewHolder.avatar, R.drawable.icon_user_default);
            }

            joinViewHolder.nickname.setText(member.nickname);

            // This row belongs to the signed-in user, so the button only calls onJoinPartner and
            // passes no member data.
            joinViewHolder.remindButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(joinListener != null){
                        joinListener.onJoinPartner();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            joinViewHolder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(OtherSpaceActivity.getStartIntent(context, member.uid));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Gray item_add_yes at 13dp on a white background, reused for joined members and for all rows
     * when joinEnabled is off.
     */
    private void showJoinedStatus(MemberViewHolder memberViewHolder) {
        memberViewHolder.statusText.setTextColor(0xff666666);
        memberViewHolder.statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
        memberViewHolder.statusText.setText(context.getString(R.string.item_add_yes));
        memberViewHolder.statusText.setBackgroundColor(0xffffffff);
    }


    /**
     * Views of item_partner_task_member, used for viewType 2.
     */
    class MemberViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatar;
        TextView nickname;
        TextView captainLabel;
        TextView statusText;

        MemberViewHolder(View convertView) {
            super(convertView);
            avatar = convertView.findViewById(R.id.sdv_icon);
            nickname = convertView.findViewById(R.id.tv_nickname);
            captainLabel = convertView.findViewById(R.id.tv_captain);
            statusText = convertView.findViewById(R.id.tv_status);
        }
    }

    /**
     * Views of item_partner_task_member_join, used for viewType 1.
     */
    class JoinViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatar;
        TextView nickname;
        TextView remindButton;

        JoinViewHolder(View convertView) {
            super(convertView);
            avatar = convertView.findViewById(R.id.sdv_icon);
            nickname = convertView.findViewById(R.id.tv_nickname);
            remindButton = convertView.findViewById(R.id.tv_remind);
        }
    }

    public void setOnJoinListener(JoinListener listener){
        this.joinListener = listener;
    }

    public void setOnRemindListener(RemindListener listener) {
        this.remindListener = listener;
    }

    public interface RemindListener {
        void onRemind(int position,HttpParams params);
    }

    public interface JoinListener{
        void onJoinPartner();
    }
}
