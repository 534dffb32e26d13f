/*
 * Turns each stored notice into a row with avatar, name, action text, time, VIP badge and a follow
 * button whose look follows isFollow. The adapter holds no follow or delete logic of its own. Long
 * clicks and follow taps are passed to the NoticeListener given at construction. Avatar taps open
 * OtherSpaceActivity for the row's uid.
 */
package com.rendalor.cn.module.systemnotice;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.UiStyleUtils;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.NoticeMessageForm;
import com.rendalor.h2.ui.user.OtherSpaceActivity;
import com.facebook.drawee.view.SimpleDraweeView;

public class FansNoticeAdapter extends BasicAdapter {

    /**
     * May be null; both handlers that use it check for that before calling.
     */
    private NoticeListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    FansNoticeAdapter(NoticeListener listener) {
        this.listener = listener;
    }

    public BasicViewHolder<NoticeMessageForm.NoticeMessage> createItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is still
        // passed so the layout params from item_newfans apply.
        View view = layoutInflater.inflate(R.layout.item_newfans, parent, false);
        return new NoticeViewHolder(view);
    }

    class NoticeViewHolder extends BasicAdapter.BasicViewHolder<NoticeMessageForm.NoticeMessage> {
        private LinearLayout itemLayout;
        private LinearLayout followButton;
        private TextView nameText, bodyText, timeText;
        private ImageView proIcon;

        private SimpleDraweeView userIcon;


        NoticeViewHolder(View itemView) {
            super(itemView);

            itemLayout = itemView.findViewById(R.id.ll_item);
            followButton = itemView.findViewById(R.id.follow_action);

            userIcon = itemView.findViewById(R.id.sdv_fans_user_icon);
            nameText = itemView.findViewById(R.id.name);
            bodyText = itemView.findViewById(R.id.body);
            timeText = itemView.findViewById(R.id.time);
            proIcon = itemView.findViewById(R.id.user_icon_pro);
        }

        @Override
        public void bind2(NoticeMessageForm.NoticeMessage element, int position) {
            // Any exception while binding is printed and swallowed, so a row that fails partway
            // stays partly bound and the list keeps running.
            try {
                NoticeViewHolder holder = this;
                final NoticeMessageForm.NoticeMessage item = element;
                nameText.setText(item.username);
                String time = CommonUtil.formatTimeShort(CommonUtil.formatTimestamp(item.messagetime, "yyyy-MM-dd HH:mm:ss"));
                // Any formatted time containing 1970 is treated as unset and shown blank.
                if (time.contains("1970")) {
                    timeText.setText("");
                } else {
                    timeText.setText(time);
                }
                bodyText.setText(item.action);
                int resid = UiStyleUtils.getPersonVipIcon(item.auth, item.artist, item.member_level);
                proIcon.setImageResource(resid);
                FrescoImageLoader2.setImageUri(userIcon, item.logo);
                // The follow button's first child must be its TextView; if the layout changes
                // there, this cast fails.
                TextView followTextView = (TextView) followButton.getChildAt(0);
                // Followed rows show the grey style with the cancel label; all other rows show the
                // follow style and label.
                if (item.isFollow == 1) {
                    followButton.setBackgroundResource(R.drawable.shape_bg_gry);
                    followTextView.setTextColor(itemView.getContext().getResources().getColor(R.color.cn_textview_low_remind_color));
                    followTextView.setText(itemView.getContext().getString(R.string.cancel));
                } else {
                    followButton.setBackgroundResource(R.drawable.shape_bg_follow);
                    followTextView.setTextColor(itemView.getContext().getResources().getColor(R.color.yoga_base_color));
                    followTextView.setText(itemView.getContext().getString(R.string.follow));
                }

                // Listeners are rebound on every bind, so a recycled holder acts on its current
                // item and not on the one it showed before.
                itemLayout.setOnLongClickListener(view ->  holder.onItemLongClick(item, view));

                ViewClickHelper.bindClick(view ->  holder.onAvatarClick(item, view), userIcon);
                ViewClickHelper.bindClick(view ->  holder.onFollowClick(item, view), followButton);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private boolean onItemLongClick(NoticeMessageForm.NoticeMessage item, View view) {
            if (listener != null) {
                listener.onNoticeReceived(item);
            }
            // Returning true consumes the long click, so no regular click follows it.
            return true;
        }

        private void onAvatarClick(NoticeMessageForm.NoticeMessage element, View view) throws Exception {
            itemView.getContext().startActivity(OtherSpaceActivity.getStartIntent(itemView.getContext(), element.uid));
        }

        private void onFollowClick(NoticeMessageForm.NoticeMessage element, View view) throws Exception {
            if (listener == null) {
                return;
            }
            // The activity decides whether to ask for confirmation before toggling.
            listener.onNoticeRead(element);
        }
    }
}
