/*
 * Binds a dismissible promotional banner built from a MemberFreeRemindBean. bind2 loads the image,
 * shows the close button only when can_close is 1, and wires two clicks. The close click marks the
 * item closed and then notifies the listener with the item and its bound position. The banner
 * click, after a login check, converts the item to a YogaJumpBean and hands it to YogaJumpHelper.
 */
package com.rendalor.h2.ui.practice.holder;

import android.view.View;
import android.widget.ImageView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.UserMemberFreeTipResultBean;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.user.YogaJumpHelper;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.ui.practice.PracticeView;
import com.rendalor.h2.util.UserUtil;
import com.facebook.drawee.view.SimpleDraweeView;

public class UnJoinedChallengeViewHolderV9 extends BasicAdapter.BasicViewHolder<Object> {
    private SimpleDraweeView bannerView;
    private ImageView closeView;
    private PracticeView.PracticeListView listener;

    public UnJoinedChallengeViewHolderV9(View itemView,  PracticeView.PracticeListView listener) {
        super(itemView);
        this.listener = listener;
        bannerView = itemView.findViewById(R.id.sdv_banner);
        closeView = itemView.findViewById(R.id.iv_banner_close);
    }

    @Override
    public void bind2(Object data, int position) {
        // The cast assumes the adapter gives this holder only MemberFreeRemindBean data; any other
        // type throws ClassCastException.
        UserMemberFreeTipResultBean.MemberFreeRemindBean item = (UserMemberFreeTipResultBean.MemberFreeRemindBean) data;
        FrescoImageLoader2.setImageUri(bannerView, item.image);
        closeView.setVisibility(item.can_close == 1 ?
                View.VISIBLE : View.GONE);
        ViewClickHelper.with(closeView).click(v->onCloseClick(item,position,v));
        ViewClickHelper.with(itemView).click(v->onBannerClick(item,v));
    }

    private void onCloseClick(UserMemberFreeTipResultBean.MemberFreeRemindBean item,int position, View v) throws Exception {
        // close() runs before the listener is notified, so the listener sees the item already
        // marked closed.
        item.close();
        if (listener != null){
            listener.onItemClick(item,position);
        }
    }

    private void onBannerClick( UserMemberFreeTipResultBean.MemberFreeRemindBean item,View v) throws Exception {
        // A false result from requireLogin ends the click without jumping.
        if (!UserUtil.requireLogin(itemView.getContext())) {
            return;
        }
        YogaJumpBean bean = item.transformYogaJumpBean();
        YogaJumpHelper.getInstance().jump(getContext2(),bean,0,false);
    }
}
