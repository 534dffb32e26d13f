/*
 * Shows up to four team member avatars with names, and each avatar opens that member's profile
 * space when tapped. With more than four members, the fourth slot becomes a combined cell: member
 * 3's avatar goes in the secondary view, member 4's in the main view, and a count built from
 * totalCount replaces the name. Every inflated item gets the width passed in by the caller.
 */
package com.rendalor.cn.module.partner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.PartnerTeamInfo;
import com.rendalor.h2.ui.user.OtherSpaceActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class PartnerEndSuccessAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<PartnerTeamInfo.SuccessMember> members;
    /**
     * Used only for the label of the combined cell, so it can differ from the size of the list.
     */
    private int totalCount;
    /**
     * Applied as the layout width of every inflated item.
     */
    private int itemWidth;

    public PartnerEndSuccessAdapter(Context context, List<PartnerTeamInfo.SuccessMember> members, int totalCount, int itemWidth) {
        this.context = context;
        this.members = members;
        this.totalCount = totalCount;
        this.itemWidth = itemWidth;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createMemberViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindMemberViewHolder((MemberViewHolder)holder, position);
    }

    public MemberViewHolder createMemberViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_partner_end_complete_member, parent, false);
        // The parent passed to inflate makes these params non-null even though the view is not
        // attached.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = itemWidth;
        return new MemberViewHolder(view);
    }

    public void bindMemberViewHolder(MemberViewHolder holder, int position) {
        PartnerTeamInfo.SuccessMember member = members.get(position);
        // Combined cell: only at index 3, and only when there are 5 or more members. For example,
        // with 7 members getItemCount is 4, and slot 3 shows members 3 and 4.
        if (position == 3 && members.size() > 4) {
            FrescoImageLoader2.setImageUri(holder.otherAvatarView, member.logo.small);
            holder.otherAvatarView.setVisibility(View.VISIBLE);

            PartnerTeamInfo.SuccessMember otherMember = members.get(4);
            FrescoImageLoader2.setImageUri(holder.avatarView, otherMember.logo.small);

            // The label counts totalCount, not members.size().
            holder.nameView.setText(String.format(context.getString(R.string.partner_end_success_count), totalCount));
            // The main avatar here shows member 4, so tapping it opens member 4's space.
            holder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMemberSpace(members.get(4).uid);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            // Normal cell: the secondary avatar is hidden again, because a recycled holder may
            // come from a combined bind.
            FrescoImageLoader2.setImageUri(holder.avatarView, member.logo.small);
            holder.otherAvatarView.setVisibility(View.GONE);
            holder.nameView.setText(member.nickname);
            holder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMemberSpace(member.uid);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        // Opens the member at this position; in practice it is only tappable in the combined cell,
        // where it shows member 3.
        holder.otherAvatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMemberSpace(member.uid);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list is capped at four slots, because the fourth slot stands in for the rest of the
        // members.
        if (members == null) {
            return 0;
        } else if (members.size() > 4){
            return 4;
        } else {
            return members.size();
        }
    }

    class MemberViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatarView;
        SimpleDraweeView otherAvatarView;
        TextView nameView;

        MemberViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.sdv_member_icon);
            otherAvatarView = itemView.findViewById(R.id.sdv_member_icon_other);
            nameView = itemView.findViewById(R.id.tv_member_name);
        }
    }

    /**
     * Starts the profile screen for the given uid from the adapter's stored context.
     */
    private void openMemberSpace(String uid) {
        context.startActivity(OtherSpaceActivity.getStartIntent(context, uid));
    }
}
