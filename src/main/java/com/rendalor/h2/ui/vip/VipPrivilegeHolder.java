/*
 * Shows the privilege section of the VIP page: a title, an optional subtitle, a list of privileges
 * and a "more" link. The constructor picks a 10-column grid when the isSw600 resource is true and
 * a horizontal row otherwise, then installs a VipPrivilegeAdapter once. bind2 refills that adapter
 * from a RecommendPrivilege. Tapping "more" builds a jump from the section's link, adding
 * hide_btn=1 when the user's VIP is paused, and hands it to JumpManager.
 */
package com.rendalor.h2.ui.vip;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalor.cn.R;
import com.rendalor.cn.jump.JumpManager;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.model.bean.VipRecommendBean;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.module.paysvip.VipPrivilegeAdapter;
import com.rendalor.cn.widget.ClickBinder;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.RecommendPrivilege;
import com.rendalor.h2.util.UserManager;

public class VipPrivilegeHolder extends BasicAdapter.BasicViewHolder<VipRecommendBean.VipRecommendSource> {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_sub_title)
    TextView mTvSubtitle;
    @BindView(R.id.tv_more)
    TextView mTvMore;
    @BindView(R.id.recycler_view_privilege)
    RecyclerView mRecyclerView;

    /**
     * Created once per holder; each bind replaces its data list.
     */
    private VipPrivilegeAdapter mPrivilegeAdapter;

    public VipPrivilegeHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        mRecyclerView.setNestedScrollingEnabled(false);
        // isSw600 is a resource boolean, so the layout choice follows the device configuration the
        // resources were loaded for.
        if (itemView.getContext().getResources().getBoolean(R.bool.isSw600)) {
            mRecyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 10));
        } else {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        }
        mPrivilegeAdapter = new VipPrivilegeAdapter();
        mRecyclerView.setAdapter(mPrivilegeAdapter);
    }

    @Override
    public void bind2(VipRecommendBean.VipRecommendSource source, int position) {
        // Payloads that are not RecommendPrivilege leave the row as it was.
        if (!(source.object instanceof RecommendPrivilege)) return;

        RecommendPrivilege recommendPrivilege = (RecommendPrivilege) source.object;
        mTvTitle.setText(recommendPrivilege.app_title);
        if (TextUtils.isEmpty(recommendPrivilege.app_subtitle)) {
            mTvSubtitle.setVisibility(View.GONE);
        } else {
            mTvSubtitle.setVisibility(View.VISIBLE);
            mTvSubtitle.setText(recommendPrivilege.app_subtitle);
        }
        mTvTitle.setText(recommendPrivilege.app_title);
        // has_more alone decides whether the "more" link is visible.
        mTvMore.setVisibility(recommendPrivilege.has_more ? View.VISIBLE : View.GONE);
        mPrivilegeAdapter.setDataList(recommendPrivilege.detail_list);

        ClickBinder.with(mTvMore).onClick(v -> onMoreClick(recommendPrivilege, v));
    }

    private void onMoreClick(RecommendPrivilege recommendPrivilege, View v) throws Exception {
        //跳过去之前判断是否，暂停权益中
        String pageUrl = recommendPrivilege.link.link_content;
        User user = UserManager.getUser();
        if (user != null && user.getVipPause().is_pause) {
            // The flag is joined with & when the URL already has a query and with ? otherwise:
            // "page" becomes "page?hide_btn=1", and "page?a=1" becomes "page?a=1&hide_btn=1".
            if (pageUrl.contains("?")) {
                pageUrl += "&hide_btn=1";
            } else {
                pageUrl += "?hide_btn=1";
            }
        }
        // The same URL, extended or not, is used as both the content id and the link, with an
        // empty title. The link type is copied from the section.
        YogaJumpBean bean = new YogaJumpBean();
        bean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
        bean.mYogaJumpSourceType = recommendPrivilege.link.link_type;
        bean.mYogaJumpContent.mYogaJumpContentId = pageUrl;
        bean.mYogaJumpContent.mYogaJumpContentLink = pageUrl;
        bean.mYogaJumpContent.mYogaJumpConetntTitle = "";
        JumpManager.getInstance().jump(itemView.getContext(), bean, 0, false, false);
    }
}
