/*
 * Binds one "new user must-read" card and opens its link when tapped. bind2 rounds or squares the
 * card's bottom corners depending on whether it is the last card. It sizes the wide image by a
 * fixed ratio, then shows either the wide or the square layout. It logs a view event on every
 * bind. A tap fills a YogaJumpBean from the reader's link fields, routes through YogaJumpHelper,
 * and logs a click event with the same track id.
 */
package com.rendalor.h2.ui.practice.holder;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoLoader;
import com.rendalor.cn.jump.YogaJumpHelper;
import com.rendalor.cn.model.bean.ABTestBean;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ClickBinder;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.NewUserRead;
import com.rendalor.h2.model.sensor.BlockClick;
import com.rendalor.h2.util.sensor.SourceIndex;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.rendalor.ui.widget.AttributeConstraintLayout;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * @description 新手必读
 **/
public class NewUserReadHolder extends BasicAdapter.BasicViewHolder<Object> {
    private AttributeConstraintLayout cardView;
    private View bottomLine;
    private SimpleDraweeView rectangleImage;
    private TextView rectangleTitle;
    private SimpleDraweeView squareImage;
    private TextView squareTitle;
    /**
     * Eight corner values for GradientDrawable, one x,y pair per corner. Only indexes 4 to 7, the
     * bottom-right and bottom-left pairs, are ever written, so the top corners stay 0 from array
     * creation.
     */
    private float[] radius;
    private float cornerRadius;
    private NewUserRead.Reader reader;

    public NewUserReadHolder(View itemView) {
        super(itemView);
        radius = new float[8];
        bindViews(itemView);
        cornerRadius = getResources2().getDimension(R.dimen.dp_8);
    }

    @Override
    public void bind2(Object data, int position) {
        reader = (NewUserRead.Reader) data;
        //设置卡片圆角
        Drawable background = cardView.getBackground();
        // The last card in the group gets rounded bottom corners and no divider. Any other card
        // has square bottom corners and a visible divider, so the cards below it join on.
        if (reader.cardShowBottom) {
            bottomLine.setVisibility(View.GONE);
            radius[4] = cornerRadius;
            radius[5] = cornerRadius;
            radius[6] = cornerRadius;
            radius[7] = cornerRadius;
        } else {
            bottomLine.setVisibility(View.VISIBLE);
            radius[4] = 0;
            radius[5] = 0;
            radius[6] = 0;
            radius[7] = 0;
        }
        // Backgrounds that are not a GradientDrawable keep their own shape.
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setCornerRadii(radius);
        }
        //按 312:74 的宽高比设置高度
        ViewGroup.LayoutParams layoutParams = rectangleImage.getLayoutParams();
        // Height = (screen width minus the dp_24 margin) / 312 × 74. For example, a 1080 px screen
        // with a 72 px margin gives 1008 / 312 × 74 ≈ 239 px. This is set even when the square
        // layout is shown.
        layoutParams.height = (int) ((getResources2().getDisplayMetrics().widthPixels - getResources2().getDimension(R.dimen.dp_24)) / 312F * 74);
        rectangleImage.setLayoutParams(layoutParams);

        if (reader.isRectangle) {
            rectangleImage.setVisibility(View.VISIBLE);
            rectangleTitle.setVisibility(View.VISIBLE);
            squareImage.setVisibility(View.GONE);
            squareTitle.setVisibility(View.GONE);
            FrescoLoader.load(rectangleImage, reader.image);
            rectangleTitle.setText(reader.title);
        } else {
            rectangleImage.setVisibility(View.GONE);
            rectangleTitle.setVisibility(View.GONE);
            squareImage.setVisibility(View.VISIBLE);
            squareTitle.setVisibility(View.VISIBLE);
            FrescoLoader.load(squareImage, reader.image);
            squareTitle.setText(reader.title);
        }

        // Index 3 gives "-203". The same id is reused for the click event.
        String trackId = "-" + (200 + reader.index);
        // Fires on every bind2, so a card that scrolls off and back is logged again.
        AnalyticsUtil.trackOperation("7", 0, trackId, reader.index, "view_operation_recommend",
                reader.link_content, reader.link_type, "", "首页_新手必读", reader.test_version_id, "-1");

        // The whole item view is the click target, and the card's track id and module name are
        // captured for the click log.
        ClickBinder.bindClick(v -> onCardClick(trackId, "首页_新手必读", v), itemView);
    }

    private void onCardClick(String trackId, String moduleName, View v) throws Exception {
        // Only link types 2 and 3 set the global source index before the jump.
        if (reader.link_type == 2 || reader.link_type == 3) {
            SourceIndex.setSource(14);
        }
        BlockClick.pageBlockFrameIdTypeUrl(10000, 14, reader.index + "",
                CommonUtil.toLong(reader.link_content), reader.link_type, reader.link_content);
        VipSourceUtil.getInstance().setSource(30123, "");
        //新手必读的跳转
        YogaJumpBean yogaJumpBean = new YogaJumpBean();
        yogaJumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
        yogaJumpBean.mYogaJumpSourceType = reader.link_type;
        yogaJumpBean.mYogaJumpContent.mYogaJumpContentId = reader.link_content;
        yogaJumpBean.mYogaJumpContent.mYogaJumpContentLink = reader.link_content;
        yogaJumpBean.mYogaJumpContent.mYogaJumpContentNeedLogin = 0;
        // "-1" marks no A/B test, and in that case no extra is attached.
        if (!"-1".equals(reader.test_version_id)) {
            yogaJumpBean.mYogaJumpContent.mYogaJumpExtra = ABTestBean.getInstance(reader.test_version_id);
        }
        // The helper is initialised right before every jump rather than once.
        YogaJumpHelper.init();
        YogaJumpHelper.jump(itemView.getContext(), yogaJumpBean, 0, false);
        AnalyticsUtil.trackOperation("7", 0, trackId, reader.index, "click_operation_recommend",
                reader.link_content, reader.link_type, "", moduleName, reader.test_version_id, "-1");
    }

    public NewUserRead.Reader getReader() {
        return reader;
    }

    private void bindViews(View parentView) {
        rectangleImage = parentView.findViewById(R.id.sdv_rectangle);
        rectangleTitle = parentView.findViewById(R.id.tv_rectangle);
        squareImage = parentView.findViewById(R.id.sdv_square);
        squareTitle = parentView.findViewById(R.id.tv_square);
        bottomLine = parentView.findViewById(R.id.bottom_line);
        cardView = parentView.findViewById(R.id.card_view);
    }
}
