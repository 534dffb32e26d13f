/*
 * RecyclerView adapter that lists body-fat users from the base adapter's items. Each row shows an
 * avatar, a name and a main-user tag, and swiping reveals a delete button. onCreateViewHolder
 * inflates item_body_fat_user into a MyViewHolder. onBindViewHolder goes through bindItem to
 * MyViewHolder.bind, which reads the BodyFatUserInfo at that position. Row taps and delete taps
 * are forwarded to the OnItemActionListener set through setListener, if one is set.
 */
package com.rendalor.cn.module.health;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseAdapter;
import com.rendalor.cn.base.BaseViewHolder;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.BodyFatUserInfo;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.swipemenu.SwipeHorizontalMenuLayout;
import com.facebook.drawee.view.SimpleDraweeView;

public class BodyFatUserAdapter extends BaseAdapter {

    /**
     * May be null. Both click handlers check it first, so rows still work when no listener is set.
     */
    private OnItemActionListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
        bindItem(baseViewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // createHolder returns a MyViewHolder for every viewType.
        return createHolder(parent, viewType);
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_body_fat_user, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        holder.bind(position);
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * onItemClick is called for row taps, and onDelete is called after the swipe menu has been
     * closed.
     */
    public interface OnItemActionListener {
        void onItemClick(BodyFatUserInfo info);

        void onDelete(BodyFatUserInfo item);
    }

    public class MyViewHolder extends BaseViewHolder {

        private SwipeHorizontalMenuLayout menuLayout;
        private SimpleDraweeView avatar;
        private TextView nameText;
        private TextView discardText;
        private TextView mainTag;

        public MyViewHolder(View v) {
            super(v);
            menuLayout = v.findViewById(R.id.menu_layout);
            avatar = v.findViewById(R.id.sdv_avatar);
            nameText = v.findViewById(R.id.tv_name);
            discardText = v.findViewById(R.id.tv_discard);
            mainTag = v.findViewById(R.id.tv_is_main);
            discardText.setText(v.getContext().getString(R.string.post_option_delete));
        }

        @Override
        public void bind(int position) {
            // Every item must be a BodyFatUserInfo, otherwise this cast throws.
            BodyFatUserInfo info = (BodyFatUserInfo) getItems().get(position);


            // The main user (is_main == 1) cannot be swiped, so it offers no delete. Both branches
            // set the state because recycled holders would otherwise keep the previous row's
            // settings.
            if (info.is_main == 1) {
                menuLayout.setSwipeEnable(false);
                mainTag.setVisibility(View.VISIBLE);
            } else {
                menuLayout.setSwipeEnable(true);
                mainTag.setVisibility(View.GONE);
            }

            // For a missing or empty image_url the placeholder drawable is set, so a recycled row
            // does not keep an earlier avatar.
            if (!TextUtils.isEmpty(info.image_url)) {
                FrescoImageLoader2.setImageUri(avatar, info.image_url);
            } else {
                //占位图
                avatar.setTag("");
                FrescoImageLoader2.setResImage(avatar, R.drawable.icon_user_default);

            }
            nameText.setText(info.account_name);
            // Consumers are set again on every bind so they capture this position's info. Delete
            // closes the menu before reporting.
            ViewClickHelper.from(discardText).setConsumer(new ViewClickHelper.ClickConsumer() {
                @Override
                public void accept(Object o) throws Exception {
                    onClick((View) o);
                }

                public void onClick(View v) throws Exception {
                    menuLayout.closeMenu();
                    if (listener != null) {
                        listener.onDelete(info);
                    }
                }
            });
            ViewClickHelper.from(menuLayout).setConsumer(new ViewClickHelper.ClickConsumer() {
                @Override
                public void accept(Object o) throws Exception {
                    onClick((View) o);
                }

                public void onClick(View v) throws Exception {
                    if (listener != null) {
                        listener.onItemClick(info);
                    }
                }
            });
        }
    }
}
