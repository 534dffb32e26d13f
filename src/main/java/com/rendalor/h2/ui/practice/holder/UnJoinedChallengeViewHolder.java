/*
 * Binds a member-free reminder banner, casting the list item to MemberFreeRemindBean.
 * cardShowBottom decides whether the bottom corners are rounded. The shared cornerRadii array is
 * written to the card background (when it is a GradientDrawable) and also supplies the image's
 * bottom radius, while the image's bottom margin switches between 0 and 5dp. Close calls
 * bean.close and then the listener; a banner tap requires login and then jumps.
 */
package com.rendalor.h2.ui.practice.holder;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoLoader;
import com.rendalor.cn.user.YogaJumpHelper;
import com.rendalor.cn.model.bean.UserMemberFreeTipResultBean;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.widget.ClickBinder;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.ui.practice.PracticeView;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.ui.widget.AttributeFrameLayout;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 练习页，挑战营banner的ViewHolder
 */
public class UnJoinedChallengeViewHolder extends BasicAdapter.BasicViewHolder<Object> {

    private AttributeFrameLayout cardView;
    private SimpleDraweeView bannerImage;
    private ImageView closeButton;

    private PracticeView.PracticeListView listener;
    /**
     * In GradientDrawable order (top-left, top-right, bottom-right, bottom-left, each as an x,y
     * pair), only indices 4–7 are ever written, so the top corners stay 0. Because the array is
     * reused across binds, both branches must overwrite all four entries.
     */
    private float[] cornerRadii = new float[8];
    private float cornerRadius;

    public UnJoinedChallengeViewHolder(@NonNull View itemView, PracticeView.PracticeListView listener) {
        super(itemView);
        this.listener = listener;

        cardView = itemView.findViewById(R.id.card_view);
        bannerImage = itemView.findViewById(R.id.sdv_banner);
        closeButton = itemView.findViewById(R.id.iv_banner_close);

        cornerRadius = getResources2().getDimension(R.dimen.dp_8);
    }

    @Override
    public void bind2(Object object, int position) {
        final UserMemberFreeTipResultBean.MemberFreeRemindBean bean = (UserMemberFreeTipResultBean.MemberFreeRemindBean) object;

        //更新图片显示
        //当显示圆角时，图片下边距设0的，不显示圆角时，下边距设置到时同原底部padding相同
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bannerImage.getLayoutParams();
        Drawable drawable = cardView.getBackground();
        if (bean.cardShowBottom) {
            cornerRadii[4] = cornerRadius;
            cornerRadii[5] = cornerRadius;
            cornerRadii[6] = cornerRadius;
            cornerRadii[7] = cornerRadius;
            layoutParams.setMargins(0, 0, 0, 0);
        } else {
            cornerRadii[4] = 0;
            cornerRadii[5] = 0;
            cornerRadii[6] = 0;
            cornerRadii[7] = 0;
            layoutParams.setMargins(0, 0, 0, getResources2().getDimensionPixelSize(R.dimen.dp_5));
        }

        if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setCornerRadii(cornerRadii);
        }
        bannerImage.setLayoutParams(layoutParams);
        // The image's rounding reuses the bottom radius just chosen, so image and card corners
        // stay matched.
        FrescoLoader.loadRounded(bannerImage, bean.image, true,
                0, 0, cornerRadii[4], cornerRadii[5]);

        //close button
        closeButton.setEnabled(bean.can_close == 1);
        ClickBinder.with(closeButton).onClick(v -> onCloseClick(bean,position,v));

        ClickBinder.with(itemView).onClick(v -> onBannerClick(bean,v));
    }

    /**
     * Marks the bean closed and then reports the bean and its bound position to the listener, if
     * one exists.
     */
    private void onCloseClick(UserMemberFreeTipResultBean.MemberFreeRemindBean bean, int position, View v) throws Exception {
        bean.close();
        if (listener != null) {
            listener.onItemClick(bean,position);
        }
    }

    /**
     * Nothing happens unless requireLogin returns true.
     */
    private void onBannerClick(UserMemberFreeTipResultBean.MemberFreeRemindBean bean, View v) throws Exception {
        if (!UserUtil.requireLogin(itemView.getContext())) {
            return;
        }
        YogaJumpBean yogaJumpBean = bean.transformYogaJumpBean();
        YogaJumpHelper.getInstance().jump(getContext2(),yogaJumpBean,0,false);
    }
}
