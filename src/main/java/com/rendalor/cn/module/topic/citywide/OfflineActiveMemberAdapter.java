/*
 * Shows a list of activity participants as rows with an avatar, a status icon, a nickname and a
 * level, plus a sign-in label shown only on the current user's row. The member list comes in
 * through the constructor or setMembers and the sign mode through setSignMode; neither setter
 * refreshes the view, so the caller must call notifyDataSetChanged afterwards. The layoutType
 * chosen at construction picks one of two row layouts. Tapping the "sign in" label passes the row
 * position to OnSignListener, and tapping an avatar opens that member's space page.
 */
package com.rendalor.cn.module.topic.citywide;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoLoader;
import com.rendalor.cn.model.bean.OfflineActiveMember;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.UiStyleUtils;
import com.rendalor.h2.ui.user.OtherSpaceActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class OfflineActiveMemberAdapter extends RecyclerView.Adapter<OfflineActiveMemberAdapter.OfflineActiveMemberViewHolder> {
    /**
     * Captured in onCreateViewHolder and read by onBindViewHolder for strings, colours and
     * starting activities, so it stays null until the first holder has been created.
     */
    private Context context;
    /**
     * The adapter's own list: setMembers clears it and copies the caller's elements into it, so
     * later changes to the caller's list are not shown until setMembers is called again.
     */
    private ArrayList<OfflineActiveMember> members = new ArrayList<>();
    private int signMode = 0;//0：不显示签到 1：可操作签到 2：不可操作签到
    private int layoutType = 0;//0：默认布局 1：列表
    private OnSignListener signListener;

    public OfflineActiveMemberAdapter(ArrayList<OfflineActiveMember> members, int signMode, int layoutType) {
        setMembers(members);
        this.signMode = signMode;
        this.layoutType = layoutType;
    }

    /**
     * A null argument leaves the list empty rather than failing.
     */
    public void setMembers(ArrayList<OfflineActiveMember> members) {
        this.members.clear();
        if (members != null) {
            this.members.addAll(members);
        }
    }

    /**
     * Only stores the value; existing rows pick it up at their next bind.
     */
    public void setSignMode(int signMode) {
        this.signMode = signMode;
    }

    @Override
    public int getItemViewType(int position) {
        // Any non-zero layoutType, for example 2, selects view type 1, which is the list row
        // layout.
        if (layoutType == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @NonNull
    @Override
    public OfflineActiveMemberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_offline_active_member, parent, false);
            return new OfflineActiveMemberViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_offline_active_member_list, parent, false);
            return new OfflineActiveMemberViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull OfflineActiveMemberViewHolder holder, final int position) {
        final OfflineActiveMember member = members.get(position);
        if (!TextUtils.isEmpty(member.avatar)) {
            FrescoLoader.load(holder.avatarView, member.avatar);
        } else {
            FrescoLoader.load(holder.avatarView, R.drawable.icon_user_default);
        }
        // Only the value 1 counts as true for auth and artist; any other value is treated as
        // false.
        int statusIcon = UiStyleUtils.getPersonVipIcon(member.auth == 1, member.artist == 1, member.member_level);
        holder.statusIconView.setImageResource(statusIcon);

        holder.nicknameView.setText(member.nickname);
        holder.levelView.setText(String.format(context.getString(R.string.level_number), member.level));
        // Only the row whose uid matches the logged-in user's uid can show the status label; every
        // other row hides it.
        if (member.uid.equals(MemberManager.getInstance().getUid())) {
            // Mode 1 is interactive: an unsigned user gets the accent-coloured "sign in" style,
            // which is what later enables the click listener.
            if (signMode == 1) {
                holder.statusView.setVisibility(View.VISIBLE);
                if (member.is_signin == 1) {
                    holder.statusView.setText(context.getString(R.string.had_signin));
                    holder.statusView.setTextColor(context.getResources().getColor(R.color.cn_textview_remind_color));
                    holder.statusView.setBackgroundResource(R.drawable.shape_rectangle_oval_999999);
                } else {
                    holder.statusView.setText(context.getString(R.string.signin));
                    holder.statusView.setTextColor(context.getResources().getColor(R.color.yoga_base_color));
                    holder.statusView.setBackgroundResource(R.drawable.shape_rectangle_ring_7d9ffc);
                }
            } else if (signMode == 2) {
                holder.statusView.setVisibility(View.VISIBLE);
                if (member.is_signin == 1) {
                    holder.statusView.setText(context.getString(R.string.had_signin));
                    holder.statusView.setTextColor(context.getResources().getColor(R.color.cn_textview_remind_color));
                    holder.statusView.setBackgroundResource(R.drawable.shape_rectangle_oval_999999);
                } else {
                    holder.statusView.setText(context.getString(R.string.no_signin));
                    holder.statusView.setTextColor(context.getResources().getColor(R.color.cn_textview_remind_color));
                    holder.statusView.setBackgroundResource(R.drawable.shape_rectangle_oval_999999);
                }
            } else {
                holder.statusView.setVisibility(View.GONE);
            }
        } else {
            holder.statusView.setVisibility(View.GONE);
        }
        // Whether the label is clickable depends on its current text, so only a mode 1 row for an
        // unsigned current user gets a listener; the listener is cleared otherwise because
        // recycled holders would keep it.
        if (holder.statusView.getText().toString().equals(context.getString(R.string.signin))) {
            holder.statusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (signListener != null) {
                        // Reports the position captured at bind time, which the host uses as an
                        // index into its own list.
                        signListener.onSign(position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        } else {
            holder.statusView.setOnClickListener(null);
        }
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(OtherSpaceActivity.getStartIntent(context, member.uid));
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    /**
     * Both layouts must contain these view IDs, because the same holder class is used for both
     * view types.
     */
    class OfflineActiveMemberViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatarView;
        TextView nicknameView;
        TextView levelView;
        TextView statusView;
        ImageView statusIconView;

        OfflineActiveMemberViewHolder(View itemView) {
            super(itemView);
            this.avatarView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_avatar);
            this.nicknameView = (TextView) itemView.findViewById(R.id.tv_nickname);
            this.levelView = (TextView) itemView.findViewById(R.id.tv_level);
            this.statusView = (TextView) itemView.findViewById(R.id.tv_status);
            this.statusIconView = (ImageView) itemView.findViewById(R.id.iv_status);
        }
    }

    public void setOnSignListener(OnSignListener onSignListener) {
        this.signListener = onSignListener;
    }

    /**
     * The host implements this to run the actual sign-in request for the tapped row.
     */
    public interface OnSignListener {
        void onSign(int pos);
    }
}
