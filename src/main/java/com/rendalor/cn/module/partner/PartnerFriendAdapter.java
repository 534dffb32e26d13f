/*
 * Shows a list of friends, each row with an avatar, a nickname, a line on how many partner
 * activities the friend has joined, and an invite button. Data comes in through setFriends, which
 * redraws every row. onCreateViewHolder and onBindViewHolder hand off to createFriendViewHolder
 * and bindFriend. Tapping invite on a friend who has not been invited yet passes the row position
 * and the friend's uid to the InviteListener set with setOnInviteListener, and reports the click
 * to Sensors Data analytics.
 */
package com.rendalor.cn.module.partner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.PartnerFriendBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class PartnerFriendAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Stays null until setFriends is called, and getItemCount reports zero while it is null. The
     * list is kept as given, not copied.
     */
    private List<PartnerFriendBean> friends;

    private InviteListener inviteListener;


    public PartnerFriendAdapter(Context context) {
        this.context = context;
    }

    public void setFriends(List<PartnerFriendBean> list) {
        friends = list;
        notifyDataSetChanged();
    }

    public FriendViewHolder createFriendViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_partner_create_success_friend, parent, false);
        FriendViewHolder viewHolder = new FriendViewHolder(itemView);

        return viewHolder;
    }

    public void bindFriend(FriendViewHolder holder, final int position) {
        // The position must be inside friends, and bean.logo must be non-null because its small
        // field is read directly.
        final PartnerFriendBean bean = friends.get(position);
        FrescoImageLoader2.setImageUri(holder.avatar, bean.logo.small);
        holder.nickname.setText(bean.nickname);

        // A count of 3 is formatted into friend_partner_count. Zero or a negative count shows
        // not_join_once_partner instead.
        if (bean.user_activity_count > 0) {
            holder.partnerDesc.setText(String.format(context.getString(R.string.friend_partner_count), bean.user_activity_count));
        } else {
            holder.partnerDesc.setText(context.getString(R.string.not_join_once_partner));
        }
        // Only is_invited == 1 gives the gray "had invite" state, and every other value shows the
        // invite button. Rows are recycled, so both branches set text, color, background and
        // listener. Clearing the listener stops a reused row from sending an invite.
        if (bean.is_invited == 1) {
            holder.inviteButton.setText(context.getString(R.string.had_invite));
            holder.inviteButton.setTextColor(0xff999999);
            holder.inviteButton.setBackgroundResource(R.drawable.shape_rectangle_partner_add_item_gray);
            holder.inviteButton.setOnClickListener(null);
        } else {
            holder.inviteButton.setText(context.getString(R.string.invite));
            holder.inviteButton.setTextColor(0xff7d9ffc);
            holder.inviteButton.setBackgroundResource(R.drawable.shape_rectangle_bg_partner_bottom);
            holder.inviteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is optional, and the click is tracked even when no listener is
                    // set.
                    if (inviteListener != null) {
                        inviteListener.onInvite(position, bean.uid);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever builds a FriendViewHolder.
        bindFriend((FriendViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFriendViewHolder(parent, viewType);
    }


    @Override
    public int getItemCount() {
        return friends == null ? 0 : friends.size();
    }


    /**
     * Holds the views of item_partner_create_success_friend, looked up once when the holder is
     * created.
     */
    class FriendViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatar;
        TextView nickname;
        TextView inviteButton;
        TextView partnerDesc;

        FriendViewHolder(View convertView) {
            super(convertView);
            avatar = convertView.findViewById(R.id.sdv_avatar);
            nickname = convertView.findViewById(R.id.tv_name);
            partnerDesc = convertView.findViewById(R.id.tv_partner_desc);
            inviteButton = convertView.findViewById(R.id.tv_invite);
        }
    }


    public void setOnInviteListener(InviteListener listener) {
        this.inviteListener = listener;
    }

    public interface InviteListener {
        void onInvite(int position, String uid);
    }
}
