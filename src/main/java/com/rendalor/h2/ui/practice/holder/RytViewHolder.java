/*
 * Binds a yoga school course card to a practice-list row. Whether the card is the last in its
 * group decides if a spacer is shown and if the bottom corners are rounded. The same radii are
 * used for both the card background and the cover image. A tap opens the school course only when
 * the network check passes.
 */
package com.rendalor.h2.ui.practice.holder;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.rendalor.cn.R;
import com.rendalor.cn.common.CommonNavigator;
import com.rendalor.cn.components.fresco.FrescoLoader;
import com.rendalor.cn.model.bean.ABTestBean;
import com.rendalor.cn.model.bean.YogaSchoolDetailResultBean;
import com.rendalor.cn.widget.ClickBinder;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.util.ConnectionUtils;
import com.rendalor.ui.widget.AttributeLinearLayout;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 练习tab 瑜伽学校课程item
 */
public class RytViewHolder extends BasicAdapter.BasicViewHolder<Object> {

    private AttributeLinearLayout cardLayout;
    private View spaceView;
    private SimpleDraweeView coverImage;
    private float cornerRadius;
    /**
     * Eight values, an x and y radius for each corner in GradientDrawable order. Indices 4 to 7
     * are the bottom-right and bottom-left corners. The top corners are never set, so they stay 0.
     */
    private float[] cornerRadii = new float[8];

    public RytViewHolder(View itemView) {
        super(itemView);
        cardLayout = itemView.findViewById(R.id.card_view);
        spaceView = itemView.findViewById(R.id.spaceView);
        coverImage = itemView.findViewById(R.id.sdv_ryt_cover);
        // The radius is read once, in pixels, from the dp_8 dimension.
        cornerRadius = getResources2().getDimension(R.dimen.dp_8);
    }

    @Override
    public void bind2(Object data, int position) {
        YogaSchoolDetailResultBean ryt = (YogaSchoolDetailResultBean) data;
        // 卡片样式 (底部间隔)
        Drawable cardBg = cardLayout.getBackground();
        // The bottom card of a group hides the spacer and rounds its bottom corners. Any other
        // card keeps the spacer and squares its corners again.
        if (ryt.cardShowBottom) {
            spaceView.setVisibility(View.GONE);
            cornerRadii[4] = cornerRadii[5] = cornerRadii[6] = cornerRadii[7] = cornerRadius;
        } else {
            spaceView.setVisibility(View.VISIBLE);
            cornerRadii[4] = cornerRadii[5] = cornerRadii[6] = cornerRadii[7] = 0;
        }
        // mutate() keeps this corner change from reaching other views that share the background
        // state. The clone hands over a snapshot, so later edits to the field do not change it.
        if (cardBg instanceof GradientDrawable) {
            ((GradientDrawable) cardBg.mutate()).setCornerRadii(cornerRadii.clone());
        }

        // 图片处理 (做个底部圆角)
        FrescoLoader.load(coverImage, ryt.after_apply_image,
                true, 0f, 0f, cornerRadii[4], cornerRadii[5]);

        // The row click is bound again on every bind and captures the current item.
        ClickBinder.bind(itemView).subscribe(v -> onCardClick(ryt, v));
    }

    private void onCardClick(YogaSchoolDetailResultBean ryt, View view) throws Exception {
        // Without a network connection the tap is ignored.
        if (!ConnectionUtils.checkNetwork(itemView.getContext())) {
            return;
        }
        CommonNavigator.openSchoolCourse(itemView.getContext(),
                2, ryt.id, ryt.session_name, 0, 0, false, ABTestBean.getInstance(ryt.test_version_id));
    }
}
