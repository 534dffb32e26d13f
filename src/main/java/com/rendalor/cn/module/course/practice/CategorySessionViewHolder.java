/*
 * Binds one session entry of a teaching category into a list row and opens that session's detail
 * screen when the row is tapped. bindSession sizes the cover from resources and shows a VIP or
 * limited-free badge, with limited-free taking precedence. It then sets the title and the practice
 * count and attaches an anonymous click consumer that forwards to openSession with the holder's
 * context. Unlike the plan row, a tap sends no analytics event here.
 */
package com.rendalor.cn.module.course.practice;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseViewHolder;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.YogaTeachingResultBean;
import com.rendalor.cn.module.course.session.SessionHelper;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.facebook.drawee.view.SimpleDraweeView;

public class CategorySessionViewHolder extends BaseViewHolder {

    private SimpleDraweeView coverImage;
    private ImageView vipIcon;
    private ImageView limitFreeIcon;
    private TextView descText;
    private TextView practiceCircleText;

    public CategorySessionViewHolder(View view) {
        super(view);
        coverImage = view.findViewById(R.id.sdv_item_selected_session);
        vipIcon = view.findViewById(R.id.iv_session_new_product_vip);
        limitFreeIcon = view.findViewById(R.id.iv_session_new_product_xm);
        descText = view.findViewById(R.id.tv_session_desc_text);
        practiceCircleText = view.findViewById(R.id.tv_practice_circle);
    }

    public void bindSession(YogaTeachingResultBean.TeachingCategorySessionBean bean) {
        // The width and height resources give both the aspect ratio, as floats, and the pixel
        // size, truncated to int, requested for the cover URL.
        float width = itemView.getResources().getInteger(R.integer.session_list_cover_width);
        float height = itemView.getResources().getInteger(R.integer.session_list_cover_height);
        coverImage.setAspectRatio(width / height);
        FrescoImageLoader2.setImageUri(coverImage, CommonUtil.resizeImageUrl(bean.logo_cover, (int) width, (int) height));

        // Both badges are recomputed on every bind because the row is recycled. A session that is
        // both advanced-level and limited-free shows only the limited-free badge.
        boolean isVip = SessionHelper.isAdvancedLevel(bean.member_level);
        vipIcon.setVisibility(isVip ? View.VISIBLE : View.GONE);
        boolean isLimitFree = bean.isLimitFree();
        limitFreeIcon.setVisibility(isLimitFree ? View.VISIBLE : View.GONE);
        if (isLimitFree) {
            vipIcon.setVisibility(View.GONE);
        }
        descText.setText(bean.title);
        // The practice badge shows only for a positive count, which is filled into the
        // practice_circle format as a string.
        if (bean.practice_times > 0) {
            String practiceText = "" + bean.practice_times;
            String practiceCircleFormat = itemView.getContext().getString(R.string.practice_circle);
            practiceText = String.format(practiceCircleFormat, practiceText);
            practiceCircleText.setText(practiceText);
            practiceCircleText.setVisibility(View.VISIBLE);
        } else {
            practiceCircleText.setVisibility(View.GONE);
        }
        // The consumer receives the clicked view as an Object and casts it back before opening the
        // session.
        ViewClickHelper.attach(itemView).onClick(new ViewClickHelper.ClickConsumer() {
            @Override
            public void accept(Object o) throws Exception {
                onClick((View) o);
            }

            public void onClick(View view) throws Exception {
                // The context is read at click time from the holder's current itemView, not
                // captured during bind.
                openSession(CategorySessionViewHolder.this.itemView.getContext(), bean);
            }
        });
    }

    private static void openSession(Context activity, YogaTeachingResultBean.TeachingCategorySessionBean session) {
        // Returns without routing when either the context or the session is missing.
        if (activity == null || session == null) {
            return;
        }
        // sessionId is turned into a string by concatenation, and vc is passed unchanged.
        ActivityRouter.openSessionDetail(activity, "" + session.sessionId, session.vc, 0, false);
    }

}
