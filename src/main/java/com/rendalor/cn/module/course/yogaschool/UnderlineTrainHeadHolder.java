/*
 * Binds the explain card of the offline training list: an optional title and up to three
 * equal-size images that each open their own link. bind sizes all three images from the screen
 * width and two integer resources, then walks the card's list and wires the first three entries to
 * the image slots by position. Each click logs an event carrying the slot number 1 to 3 and then
 * jumps to that entry's link.
 */
package com.rendalor.cn.module.course.yogaschool;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseViewHolder;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.TeacherWithYouBean;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.facebook.drawee.view.SimpleDraweeView;

public class UnderlineTrainHeadHolder extends BaseViewHolder {
    private TextView titleView;
    private SimpleDraweeView firstImage;
    private SimpleDraweeView secondImage;
    private SimpleDraweeView thirdImage;

    private Context context;

    public UnderlineTrainHeadHolder(@NonNull View itemView) {
        super(itemView);
        bindViews(itemView);
        context = itemView.getContext();
    }

    public void bind(TeacherWithYouBean.ExplainCard explainCard) {
        titleView.setText(explainCard.title);
        titleView.setVisibility(TextUtils.isEmpty(explainCard.title) ? View.GONE : View.VISIBLE);

        // Three images share the screen width less 40 dp, e.g. a 1080 px screen at density 3 gives
        // (1080 - 120) / 3 = 320 px each; the height keeps the width:height ratio of the two
        // integer resources.
        int imageWidth = (int) (((float) context.getResources().getDisplayMetrics().widthPixels - CommonUtil.dpToPx(context, 40.0F)) / 3.0F);
        float width = context.getResources().getInteger(R.integer.underline_teach_img_width);
        float height = context.getResources().getInteger(R.integer.underline_teach_img_height);
        int imageHeight = (int) (imageWidth * height / width);

        setImageSize(firstImage, imageWidth, imageHeight);
        setImageSize(secondImage, imageWidth, imageHeight);
        setImageSize(thirdImage, imageWidth, imageHeight);

        // Only indices 0 to 2 are bound and extra entries are ignored; with fewer than three
        // entries, this call sets no new image or listener on the remaining slots. getList() is
        // used without a null check.
        for (int i = 0; i < explainCard.getList().size(); i++) {
            TeacherWithYouBean.BtnInfo btnInfo = explainCard.getList().get(i);
            // Link content stays an empty string when the entry has no link, and is copied into a
            // final local for the click lambda.
            String link_content = "";
            if (btnInfo.getLink() != null) {
                link_content = btnInfo.getLink().link_content;
            }
            switch (i) {
                case 0:
                    // An empty image string leaves the slot's current image in place, but the
                    // click listener is still set.
                    if (!TextUtils.isEmpty(btnInfo.image)) {
                        FrescoImageLoader2.setImageUri(firstImage, btnInfo.image);
                    }

                    final String finalLink_content1 = link_content;
                    ViewClickHelper.setOnClickListener(view -> onFirstBtnClick(finalLink_content1, btnInfo, view), firstImage);

                    break;
                case 1:
                    if (!TextUtils.isEmpty(btnInfo.image)) {
                        FrescoImageLoader2.setImageUri(secondImage, btnInfo.image);
                    }

                    final String finalLink_content2 = link_content;
                    ViewClickHelper.setOnClickListener(view -> onSecondBtnClick(finalLink_content2, btnInfo, view), secondImage);
                    break;
                case 2:
                    if (!TextUtils.isEmpty(btnInfo.image)) {
                        FrescoImageLoader2.setImageUri(thirdImage, btnInfo.image);
                    }

                    final String finalLink_content3 = link_content;
                    ViewClickHelper.setOnClickListener(view -> onThirdBtnClick(finalLink_content3, btnInfo, view), thirdImage);
                    break;
            }
        }
    }

    /**
     * The three click handlers differ only in the last tracking argument, the 1-based slot number.
     */
    private void onFirstBtnClick(String link_content, TeacherWithYouBean.BtnInfo btnInfo, View view) throws Exception {
        AnalyticsUtil.trackClickGeneralWithBlockFrame("", 195, 0, link_content , 0, "", "", 1);
        YogaJumpBean.jump(itemView.getContext(), btnInfo.getLink());
    }

    private void onSecondBtnClick(String link_content, TeacherWithYouBean.BtnInfo btnInfo, View view) throws Exception {
        AnalyticsUtil.trackClickGeneralWithBlockFrame("", 195, 0, link_content , 0, "", "", 2);
        YogaJumpBean.jump(itemView.getContext(), btnInfo.getLink());
    }

    private void onThirdBtnClick(String link_content, TeacherWithYouBean.BtnInfo btnInfo, View view) throws Exception {
        AnalyticsUtil.trackClickGeneralWithBlockFrame("", 195, 0, link_content , 0, "", "", 3);
        YogaJumpBean.jump(itemView.getContext(), btnInfo.getLink());
    }

    private void setImageSize(SimpleDraweeView draweeView, int imageWidth, int imageHeight) {
        // The cast requires each image's parent to be a ConstraintLayout.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) draweeView.getLayoutParams();
        layoutParams.width = imageWidth;
        layoutParams.height = imageHeight;
        draweeView.setLayoutParams(layoutParams);
    }

    private void bindViews(View rootView) {
        titleView = rootView.findViewById(R.id.tv_teach_advantage);
        firstImage = rootView.findViewById(R.id.sdv_1);
        secondImage = rootView.findViewById(R.id.sdv_2);
        thirdImage = rootView.findViewById(R.id.sdv_3);
    }
}
