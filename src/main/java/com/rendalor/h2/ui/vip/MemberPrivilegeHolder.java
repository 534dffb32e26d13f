/*
 * Binds one member-privilege section in a list: its title, a more link shown only when hasMore is
 * set, and a horizontal list of the section's privileges. That list uses a VipPrivilegeAdapter
 * built with the callback given to the constructor. Tapping more opens the section's link through
 * YogaJumpHelper, marked to hide its button when the current user's VIP is paused.
 */
package com.rendalor.h2.ui.vip;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.module.paysvip.VipPrivilegeAdapter;
import com.rendalor.cn.user.YogaJumpHelper;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.MembersData;
import com.rendalor.h2.util.UserUtil;

/**
 * vip专属特权
 */
public class MemberPrivilegeHolder extends BasicAdapter.BasicViewHolder<MembersData> {
    private TextView titleView;
    private TextView moreView;
    private RecyclerView privilegeList;
    private VipPrivilegeAdapter privilegeAdapter;

    public MemberPrivilegeHolder(View itemView, VipCenterCallback vipCenterCallback) {
        super(itemView);
        bindViews(itemView);

        // With nested scrolling off, the horizontal list does not take part in the outer list's
        // nested scrolling.
        privilegeList.setNestedScrollingEnabled(false);
        privilegeList.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
        privilegeAdapter = new VipPrivilegeAdapter(vipCenterCallback);
        privilegeList.setAdapter(privilegeAdapter);
    }

    @Override
    public void bind2(MembersData membersData, int position) {
        titleView.setText(membersData.appTitle);
        moreView.setVisibility(membersData.hasMore ? View.VISIBLE : View.GONE);
        privilegeAdapter.setItems(membersData.getDetailList());

        // The click handler is set again on each bind, so a recycled holder opens the link of the
        // item it now shows.
        ViewClickHelper.clicks(moreView).onClick(v -> openLink(membersData, v));
    }

    private void openLink(final MembersData membersData, View v) throws Exception {
        String link_content = membersData.link.link_content;
        User user = UserUtil.getCurrentUser();
        // For a paused VIP, hide_btn=1 is added with the right separator. For example, "page"
        // becomes "page?hide_btn=1" and "page?a=1" becomes "page?a=1&hide_btn=1".
        if (user != null && user.getVipPause().is_pause) {
            if (link_content.contains("?")) {
                link_content = link_content + "&hide_btn=1";
            } else {
                link_content = link_content + "?hide_btn=1";
            }
        }
        YogaJumpBean yogaJumpBean = new YogaJumpBean();
        yogaJumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
        yogaJumpBean.mYogaJumpSourceType = membersData.link.link_type;
        // The same link string serves as both content id and link, with an empty title.
        yogaJumpBean.mYogaJumpContent.mYogaJumpContentId = link_content;
        yogaJumpBean.mYogaJumpContent.mYogaJumpContentLink = link_content;
        yogaJumpBean.mYogaJumpContent.mYogaJumpConetntTitle = "";
        // The helper is cleared right before each jump from this holder.
        YogaJumpHelper.clear();
        YogaJumpHelper.jump(itemView.getContext(), yogaJumpBean, 0, false);
    }

    private void bindViews(View itemView) {
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        moreView = (TextView) itemView.findViewById(R.id.tv_more);
        privilegeList = (RecyclerView) itemView.findViewById(R.id.recycler_view_privilege);
    }
}
