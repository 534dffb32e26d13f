package com.rendalor.h2.ui.practice.holder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.image.ImageLoader;
import com.rendalor.cn.manager.UserManager;
import com.rendalor.cn.model.bean.Partner;
import com.rendalor.cn.module.partner.partnertask.PartnerTaskDetailsActivity;
import com.rendalor.cn.utils.AppUtil;
import com.rendalor.cn.utils.EmojiUtil;
import com.rendalor.h2.basic.BasicAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

/**
 * Partner team card of the activity tab: team, captain, members, unread chat count and status;
 * a tap opens the team's task after the login check.
 */
public class PartnerViewHolder extends BasicAdapter.BasicViewHolder<Object> {

    private SimpleDraweeView teamIconView;
    private TextView teamNameView;
    private TextView captainNameView;
    private TextView peopleCountView;
    private TextView unreadCountView;
    private TextView teamContentView;
    private ImageView statusIcon;

    private Partner partner;

    public PartnerViewHolder(View itemView) {
        super(itemView);
        teamIconView = itemView.findViewById(R.id.sdv_team_icon);
        teamNameView = itemView.findViewById(R.id.tv_team_name);
        captainNameView = itemView.findViewById(R.id.tv_captain_name);
        peopleCountView = itemView.findViewById(R.id.tv_people_count);
        unreadCountView = itemView.findViewById(R.id.tv_unread_count);
        teamContentView = itemView.findViewById(R.id.tv_team_content);
        statusIcon = itemView.findViewById(R.id.iv_partner_status);
    }

    @Override
    public void bind2(Object data, int position) {
        partner = (Partner) data;
        Partner.ActivityInfo activityInfo = partner.partner_activity_info;
        Partner.TeamInfo teamInfo = partner.partner_team_info;
        if (activityInfo == null || teamInfo == null) {
            return;
        }
        ImageLoader.loadUrl(teamIconView, teamInfo.team_image);
        teamNameView.setText(AppUtil.formatTeamName(EmojiUtil.decode(teamInfo.team_name)));
        captainNameView.setText(teamInfo.partner_captain == null ? "" : EmojiUtil.decode(teamInfo.partner_captain.nickname));
        peopleCountView.setText(teamInfo.member_num + "/" + teamInfo.member_max);
        EMConversation conversation = TextUtils.isEmpty(teamInfo.groupid) ? null : EMClient.getInstance().chatManager().getConversation(teamInfo.groupid);
        int unread = conversation == null ? 0 : conversation.getUnreadMsgCount();
        unreadCountView.setVisibility(unread == 0 ? View.GONE : View.VISIBLE);
        unreadCountView.setText(String.valueOf(Math.min(unread, 999)));
        teamContentView.setVisibility(activityInfo.team_type == 1 ? View.VISIBLE : View.GONE);
        teamContentView.setText(activityInfo.activity_content);
        int status = activityInfo.activity_status_id;
        if (status == 1) {
            boolean full = !TextUtils.isEmpty(teamInfo.member_num) && teamInfo.member_num.equals(teamInfo.member_max);
            statusIcon.setImageResource(full ? R.drawable.icon_my_partner_underway : R.drawable.icon_my_partner_recruit);
        } else if (status == 2 || status == 99) {
            statusIcon.setImageResource(R.drawable.icon_my_partner_underway);
        } else if (status >= 3 && status <= 5) {
            statusIcon.setImageResource(R.drawable.icon_my_partner_rest);
        }
        itemView.setOnClickListener(v -> {
            Activity activity = (Activity) v.getContext();
            if (UserManager.getInstance().checkLogin(activity)) {
                activity.startActivity(PartnerTaskDetailsActivity.createIntent(activity, activityInfo.id));
            }
        });
    }

    public Partner getPartner() {
        return partner;
    }
}
