/*
 * Binds each thumbs-up notice to an item_thumbs_up row showing the sender, the action and comment,
 * a short time, and the liked post. The post appears as a thumbnail when it has an image,
 * otherwise as text. A long press on a row is forwarded to the NoticeListener, which in
 * ThumbsNoticeActivity offers deletion. A tap on the avatar opens that user's space, and a tap
 * elsewhere on the row opens the post's topic details.
 */
package com.rendalor.cn.module.systemnotice;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.module.topic.TopicDetailsActivity;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.UiStyleUtils;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.NoticeMessageForm;
import com.rendalor.h2.ui.user.OtherSpaceActivity;
import com.rendalor.h2.util.sensor.SourceCache;
import com.facebook.drawee.view.SimpleDraweeView;

public class ThumbsNoticeAdapter extends BasicAdapter {

    /**
     * May be null; a long press is then still consumed but does nothing.
     */
    private NoticeListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Every view type gets the same row layout.
     */
    public BasicAdapter.BasicViewHolder<NoticeMessageForm.NoticeMessage> createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thumbs_up, parent, false);
        return new NoticeViewHolder(v);
    }

    ThumbsNoticeAdapter(NoticeListener listener) {
        this.listener = listener;
    }

    class NoticeViewHolder extends BasicViewHolder<NoticeMessageForm.NoticeMessage> {
        private LinearLayout llItem;
        private SimpleDraweeView userIcon, postIcon;
        private TextView name, postTv, action, comment, time;
        private ImageView userIconPro;

        NoticeViewHolder(View itemView) {
            super(itemView);
            llItem = itemView.findViewById(R.id.ll_item);
            userIcon = itemView.findViewById(R.id.user_icon);
            name = itemView.findViewById(R.id.name);
            postIcon = itemView.findViewById(R.id.post_icon);
            postTv = itemView.findViewById(R.id.post_tv);
            action = itemView.findViewById(R.id.action);
            comment = itemView.findViewById(R.id.comment);
            time = itemView.findViewById(R.id.time);
            userIconPro = itemView.findViewById(R.id.user_icon_pro);
        }

        @Override
        public void bind2(final NoticeMessageForm.NoticeMessage message, int position) {
            // The whole bind is inside one try block, so an exception leaves the later fields with
            // whatever values the recycled row held before.
            try {
                name.setText(message.username);
                // The badge is always shown; its icon is chosen from auth, artist and
                // member_level.
                userIconPro.setVisibility(View.VISIBLE);
                userIconPro.setImageResource(UiStyleUtils.getPersonVipIcon(message.auth,message.artist,message.member_level));

                comment.setText(message.comment);
                // A colon is added only when a comment follows, so the action reads "X:" before a
                // comment and plain "X" without one.
                if (TextUtils.isEmpty(message.comment))
                    action.setText(message.action);
                else
                    action.setText(String.format("%s:", message.action));

                // messagetime is first formatted as "yyyy-MM-dd HH:mm:ss" and then shortened.
                String timeTxt=CommonUtil.formatTimeShort(CommonUtil.formatTimestamp(message.messagetime,"yyyy-MM-dd HH:mm:ss"));
                // A messagetime of 0 formats into 1970, so such rows show no time.
                if (timeTxt.contains("1970")) {
                    time.setText("");
                } else {
                    time.setText(timeTxt);
                }

                userIcon.setImageURI(Uri.parse(message.logo));
                // A post image is loaded at 200×200. Without one, the text falls back from
                // postContent to post_title.
                if (!TextUtils.isEmpty(message.postImage)) {
                    FrescoImageLoader2.setImageUri(postIcon, CommonUtil.resizeImageUrl(message.postImage, 200, 200));
                    postIcon.setVisibility(View.VISIBLE);
                    postTv.setVisibility(View.GONE);
                } else {
                    postIcon.setVisibility(View.GONE);
                    postTv.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(message.postContent)) {
                        postTv.setText(message.postContent);
                    } else {
                        postTv.setText(message.post_title);
                    }
                }

                // Listeners are rebound on every bind so that they capture this row's message,
                // since holders are reused for other rows.
                llItem.setOnLongClickListener(view -> onItemLongClick(message, view));
                ViewClickHelper.bindClick(view -> onUserIconClick(message, view), userIcon);
                ViewClickHelper.bindClick(view -> onPostClick(message, view), llItem);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        private boolean onItemLongClick(NoticeMessageForm.NoticeMessage message, View view) {
            if (listener != null) {
                listener.onNoticeReceived(message);
            }
            // Returning true consumes the long press, so the row's click does not also fire.
            return true;
        }

        private void onUserIconClick(NoticeMessageForm.NoticeMessage message, View view) throws Exception {
            itemView.getContext().startActivity(OtherSpaceActivity.getStartIntent(itemView.getContext(), message.uid));
        }

        private void onPostClick(NoticeMessageForm.NoticeMessage message, View view) throws Exception {
            try {
                SourceCache.getInstance().setSourceCode(17);
                Intent intent=new Intent(itemView.getContext(), TopicDetailsActivity.class);
                // The topic screen receives the post id and cursor along with the fixed extras
                // from and topictype.
                intent.putExtra("postId",message.postId);
                intent.putExtra("cursor",message.cursor);
                intent.putExtra("from",1);
                intent.putExtra("topictype",5);
                itemView.getContext().startActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
