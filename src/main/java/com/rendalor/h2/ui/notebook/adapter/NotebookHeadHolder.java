/*
 * Binds the profile head card of the notebook detail list: avatar, nickname, total record days and
 * count, and the badge count. A tap on the badge area goes to the adapter's listener as
 * onBaseClick, unless the bean's privacy check blocks it.
 */
package com.rendalor.h2.ui.notebook.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.NotebookBaseBean;
import com.facebook.drawee.view.SimpleDraweeView;

public class NotebookHeadHolder extends BasicAdapter.BasicViewHolder<Object> {
    private SimpleDraweeView avatarView;
    private TextView nicknameView;
    private TextView dayView;
    private TextView countView;
    private TextView badgeView;
    public ConstraintLayout badgeLayout;
    private ImageView moreView;
    private NotebookDetailAdapter.OnItemClickListener listener;
    /**
     * Not cleared on bind, so a non-NotebookBaseBean item keeps the bean from an earlier bind, and
     * the views are rebound from that bean.
     */
    private NotebookBaseBean headBean;

    public NotebookHeadHolder(@NonNull View itemView, NotebookDetailAdapter.OnItemClickListener listener) {
        super(itemView);
        initViews(itemView);
        this.listener = listener;
    }

    @Override
    public void bind2(Object o, int position) {
        if (o instanceof NotebookBaseBean) {
            headBean = (NotebookBaseBean) o;
        }
        if (headBean == null) {
            return;
        }
        // An empty or null avatar falls back to the default user icon.
        if (TextUtils.isEmpty(headBean.avatar)) {
            FrescoImageLoader2.setResImage(avatarView, R.drawable.icon_user_default);
        } else {
            FrescoImageLoader2.setImageUri(avatarView, headBean.avatar);
        }
        nicknameView.setText(headBean.nick_name);
        dayView.setText(headBean.total_record_day_num);
        countView.setText(headBean.total_record_count);
        // Without badge info the count shows "0"; otherwise obtain_badge_num is turned into text
        // by string concatenation.
        badgeView.setText(headBean.badge_category_info == null ? "0" : ("" + headBean.badge_category_info.obtain_badge_num));
        // The more icon is hidden whenever isPrivacy() returns true.
        moreView.setVisibility(headBean.isPrivacy() ? View.GONE : View.VISIBLE);

        // The listener is set again on every bind and reads headBean when tapped, so it always
        // reports the latest bound bean.
        ViewClickHelper.setClickListener(this::onBadgeClick, badgeLayout);
    }


    private void onBadgeClick(View view) throws Exception {
        // Clicks are dropped when mIsMain is false and isPrivacy() is true. When mIsMain is true,
        // the click goes through even if isPrivacy() holds.
        if (!headBean.mIsMain && headBean.isPrivacy()) {
            return;
        }
        if (listener != null) {
            listener.onBaseClick(headBean);
        }
    }


    private void initViews(View itemView) {
        avatarView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_avatar);
        nicknameView = (TextView) itemView.findViewById(R.id.tv_nickname);
        dayView = (TextView) itemView.findViewById(R.id.tv_day);
        countView = (TextView) itemView.findViewById(R.id.tv_count);
        badgeView = (TextView) itemView.findViewById(R.id.tv_badge);
        badgeLayout = (ConstraintLayout) itemView.findViewById(R.id.cl_badge);
        moreView = (ImageView) itemView.findViewById(R.id.iv_more);
    }
}
