/*
 * Binds a member reminder banner: its image, a close button, and tap handlers. Closing closes the
 * item and hands it with its position to the listener. A card tap, once the user is logged in,
 * jumps inside the app only for use_type 5 or 6.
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

public class JoinedViewHolderV9 extends BasicAdapter.BasicViewHolder<Object> {

    private SimpleDraweeView coverView;
    private ImageView closeView;

    private PracticeView.PracticeListView clickListener;

    public JoinedViewHolderV9(View itemView, PracticeView.PracticeListView listener) {
        super(itemView);

        // Close events reach the page only through this listener and are dropped when it is null.
        this.clickListener = listener;
        coverView = itemView.findViewById(R.id.sdv_banner);
        closeView = itemView.findViewById(R.id.iv_banner_close);
    }

    @Override
    public void bind2(Object data, int position) {
        UserMemberFreeTipResultBean.MemberFreeRemindBean item =
                (UserMemberFreeTipResultBean.MemberFreeRemindBean) data;

        FrescoImageLoader2.setImageUri(coverView, item.image);

        // can_close decides visibility: 1 shows the button, and any other value removes it from
        // the layout.
        closeView.setVisibility(item.can_close == 1 ? View.VISIBLE : View.GONE);
        ViewClickHelper.of(closeView).onClick(v -> onCloseClick(item, position, v));
        ViewClickHelper.of(itemView).onClick(v -> onCardClick(item, v));
    }

    /**
     * The item is closed first, then passed with its adapter position to the listener if one was
     * given.
     */
    private void onCloseClick(UserMemberFreeTipResultBean.MemberFreeRemindBean item, int position, View v) throws Exception {
        item.close();
        if (clickListener != null) {
            clickListener.onItemClick(item, position);
        }
    }

    /**
     * Returns at once when requireLogin gives false. Only use_type 5 or 6 leads to a jump: the
     * item becomes a YogaJumpBean, prepare runs, then jump is called with 0 and false.
     */
    private void onCardClick(UserMemberFreeTipResultBean.MemberFreeRemindBean item, View v) throws Exception {
        if (!UserUtil.requireLogin(itemView.getContext())) {
            return;
        }

        if (item.use_type == 5 || item.use_type == 6) {//跳转内页
            YogaJumpBean yogaJumpBean = item.transformYogaJumpBean();
            YogaJumpHelper.prepare();
            YogaJumpHelper.jump(getContext2(), yogaJumpBean, 0, false);
        }
    }
}
