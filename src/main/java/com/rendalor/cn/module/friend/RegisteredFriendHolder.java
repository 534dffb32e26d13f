package com.rendalor.cn.module.friend;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.RecommendRegistered;
import com.rendalor.cn.model.bean.RecommentBean;
import com.rendalor.cn.widget.ViewClickHelper;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Binds one registered contact row: avatar, app nickname, the name from the contact book, and a
 * follow button whose state comes from is_follow.
 */
public class RegisteredFriendHolder extends RecyclerView.ViewHolder {
    private SimpleDraweeView avatar;
    private TextView nameView;
    private TextView extraNameView;
    private TextView attentionButton;

    private FriendActionListener listener;

    public RegisteredFriendHolder(View itemView, FriendActionListener listener) {
        super(itemView);
        this.listener = listener;
        avatar = itemView.findViewById(R.id.sdv_avatar);
        nameView = itemView.findViewById(R.id.tv_name);
        extraNameView = itemView.findViewById(R.id.tv_extra_name);
        attentionButton = itemView.findViewById(R.id.text_attention);
    }

    /**
     * Assumes getUserinfo(), its logo and getContact_book_info() are all non-null; any of them
     * missing throws here.
     */
    public void bind(final RecommendRegistered item) {
        if (!TextUtils.isEmpty(item.getUserinfo().getLogo().getSmall())) {
            FrescoImageLoader2.setImageUri(avatar, item.getUserinfo().getLogo().getSmall());
        } else {
            FrescoImageLoader2.setResImage(avatar, R.drawable.icon_user_default);
        }
        nameView.setText(item.getUserinfo().nickname);
        extraNameView.setText(item.getContact_book_info().name);
        // Only is_follow == 2 counts as not followed; every other value shows the disabled
        // "recommended" look, so a new state value falls into that branch.
        if (item.is_follow == 2) {
            /*未关注*/
            attentionButton.setBackgroundResource(R.drawable.shape_bg_follow);
            attentionButton.setTextColor(itemView.getResources().getColor(R.color.yoga_base_color));
            attentionButton.setText(itemView.getResources().getString(R.string.follow));
            attentionButton.setEnabled(true);
        } else {
            attentionButton.setBackgroundResource(R.drawable.shape_bg_gry);
            attentionButton.setTextColor(itemView.getResources().getColor(R.color.cn_textview_low_remind_color));
            attentionButton.setText(itemView.getResources().getString(R.string.text_recommented));
            attentionButton.setEnabled(false);
        }
        // Click subscriptions are added on every bind, and the item captured is the one passed to
        // this bind call.
        ViewClickHelper.clicks(avatar).subscribe(new ViewClickHelper.ClickConsumer() {
            @Override
            public void accept(Object o) throws Exception {
                onClick((View) o);
            }

            public void onClick(View view) throws Exception {
                RecommentBean bean = new RecommentBean();
                bean.setUid(item.getUserinfo().uid);
                listener.onProfileClick(bean);
            }
        });
        // The current is_follow is passed along so the listener can tell follow from unfollow; the
        // button is disabled unless it was 2.
        ViewClickHelper.clicks(attentionButton).subscribe(new ViewClickHelper.ClickConsumer() {
            @Override
            public void accept(Object o) throws Exception {
                onClick((View) o);
            }

            public void onClick(View view) throws Exception {
                RecommentBean bean = new RecommentBean();
                bean.setUid(item.getUserinfo().uid);
                bean.setIs_follow(item.is_follow);
                listener.onFollowClick(bean);
            }
        });
        // A tap anywhere on the row opens the profile, the same as tapping the avatar.
        ViewClickHelper.clicks(itemView).subscribe(new ViewClickHelper.ClickConsumer() {
            @Override
            public void accept(Object o) throws Exception {
                onClick((View) o);
            }

            public void onClick(View view) throws Exception {
                RecommentBean bean = new RecommentBean();
                bean.setUid(item.getUserinfo().uid);
                listener.onProfileClick(bean);
            }
        });
    }
}
