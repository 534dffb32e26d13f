/*
 * Binds a member reminder card with the same bottom-corner and cover-margin handling as the
 * challenge card, keyed on the item's cardShowBottom. The close button closes the item and passes
 * it with its position to the listener. A card tap, once the user is logged in, jumps through
 * YogaJumpHelper only for use_type 5 or 6.
 */
package com.rendalor.h2.ui.practice.holder;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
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
import com.rendalor.ui.widget.AttributeFrameLayout;
import com.facebook.drawee.view.SimpleDraweeView;

public class JoinedViewHolder extends BasicAdapter.BasicViewHolder<Object> {

    private AttributeFrameLayout cardView;
    private SimpleDraweeView coverView;
    private ImageView closeView;

    /**
     * GradientDrawable corner array; bind2 writes only indices 4 to 7, the bottom-right and
     * bottom-left radius pairs.
     */
    private float[] cornerRadii;
    private float cornerRadius;

    private PracticeView.PracticeListView clickListener;

    /**
     * Passes a null view to the base holder; no view field is assigned here.
     */
    protected JoinedViewHolder() {
        super((View) null);
    }

    @Override
    public void bind2(Object data, int position) {
        UserMemberFreeTipResultBean.MemberFreeRemindBean item =
                (UserMemberFreeTipResultBean.MemberFreeRemindBean) data;

        FrameLayout.LayoutParams lp =
                (FrameLayout.LayoutParams) coverView.getLayoutParams();
        Drawable background = cardView.getBackground();
        // When true, the bottom corners are rounded and the cover has no margin. When false, the
        // bottom corners are square and the cover gets a dp_5 bottom margin.
        if (item.cardShowBottom) {
            cornerRadii[4] = cornerRadius;
            cornerRadii[5] = cornerRadius;
            cornerRadii[6] = cornerRadius;
            cornerRadii[7] = cornerRadius;

            lp.setMargins(0, 0, 0, 0);
        } else {
            cornerRadii[4] = 0;
            cornerRadii[5] = 0;
            cornerRadii[6] = 0;
            cornerRadii[7] = 0;

            lp.setMargins(0, 0, 0, getResources2().getDimensionPixelSize(R.dimen.dp_5));
        }
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setCornerRadii(cornerRadii);
        }

        coverView.setLayoutParams(lp);

        // The image gets 0 for its first two radii and the card's bottom radii for the last two,
        // matching the choice above.
        FrescoImageLoader2.setImageUriRounded(coverView, item.image,
                true, 0f, 0f, cornerRadii[4], cornerRadii[5]);

        // Visibility is left as is; the button only accepts taps when can_close is 1, and any
        // other value disables it.
        closeView.setEnabled(item.can_close == 1);
        ViewClickHelper.of(closeView).onClick(v -> onCloseClick(item, position, v));
        ViewClickHelper.of(itemView).onClick(v -> onCardClick(item, v));
    }

    /**
     * The item is closed before the listener, if set, receives it with its position.
     */
    private void onCloseClick(UserMemberFreeTipResultBean.MemberFreeRemindBean item, int position, View v) throws Exception {
        item.close();
        if (clickListener != null) {
            clickListener.onItemClick(item, position);
        }
    }

    /**
     * Nothing happens without login. use_type 5 or 6 converts the item to a YogaJumpBean, calls
     * prepare and then jumps with 0 and false. Any other use_type makes the tap do nothing.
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
