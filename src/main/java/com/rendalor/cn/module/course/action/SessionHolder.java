package com.rendalor.cn.module.course.action;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseViewHolder;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.SearchForm;
import com.rendalor.cn.module.course.session.SessionHelper;
import com.rendalor.cn.widget.ViewClickHelper;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Binds one session card of an action's related practices (item_practice_group_session), as
 * ProgramHolder binds a program card; a tap opens the session detail.
 */
public class SessionHolder extends BaseViewHolder {
    private TextView titleView;
    private TextView levelView;
    private TextView durationView;
    private SimpleDraweeView coverView;
    private ImageView vipIcon;
    private ImageView xmIcon;
    private TextView practiceCircleView;

    public SessionHolder(View view) {
        super(view);
        titleView = view.findViewById(R.id.tv_title);
        levelView = view.findViewById(R.id.tv_level);
        durationView = view.findViewById(R.id.tv_duration);
        coverView = view.findViewById(R.id.sdv_session_cover);
        vipIcon = view.findViewById(R.id.iv_session_vip);
        xmIcon = view.findViewById(R.id.iv_session_xm);
        practiceCircleView = view.findViewById(R.id.tv_practice_circle);
    }

    public void bindSession(ExtendItemBuilder.SessionItem sessionItem, int position) {
        final SearchForm.SearchPractice practice = sessionItem.practice;
        float width = itemView.getResources().getInteger(R.integer.my_practice_session_list_cover_width_new);
        float height = itemView.getResources().getInteger(R.integer.my_practice_session_list_cover_height_new);
        coverView.setAspectRatio(width / height);
        FrescoImageLoader2.setImageUri(coverView, practice.logo_cover);

        vipIcon.setVisibility(SessionHelper.isAdvancedLevel(practice.member_level) ? View.VISIBLE : View.GONE);
        boolean freeVisible = practice.isSessionLimitFree();
        xmIcon.setVisibility(freeVisible ? View.VISIBLE : View.GONE);
        // The free badge takes the place of the VIP badge, as in ProgramHolder.
        if (freeVisible) {
            vipIcon.setVisibility(View.GONE);
        }

        titleView.setText(practice.title);
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, practice.isNewTag() ? R.drawable.img_session_new_tag : 0, 0);
        String levelText = practice.getLevelTitle(2);
        levelView.setVisibility(TextUtils.isEmpty(levelText) ? View.GONE : View.VISIBLE);
        levelView.setText(levelText);
        durationView.setText(practice.getDisplayDuration());
        if (practice.practice_times > 0) {
            practiceCircleView.setText(String.format(itemView.getContext().getString(R.string.practice_circle), "" + practice.practice_times));
            practiceCircleView.setVisibility(View.VISIBLE);
        } else {
            practiceCircleView.setVisibility(View.GONE);
        }
        ViewClickHelper.of(itemView).setListener(view -> ActivityRouter.openSessionDetail(itemView.getContext(), practice.id + "", 0, 0, false));
    }
}
