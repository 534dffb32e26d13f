/*
 * RecyclerView adapter that inflates one reply-notice row per item and binds a NoticeMessage to
 * it. bind2 fills in the name, the VIP badge and the action text. It also sets the comment, with
 * emoticon tags drawn as images, a short timestamp, the avatar, and either a post thumbnail or
 * post text. Tapping a row opens the post detail screen, and tapping the avatar opens the
 * commenter's space. A long press passes the message to the NoticeListener given in the
 * constructor; CommentNoticeActivity passes itself.
 */
package com.rendalor.cn.module.systemnotice;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.module.topic.TopicDetailsActivity;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.ExpressionUtils;
import com.rendalor.cn.utils.UiStyleUtils;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.NoticeMessageForm.NoticeMessage;
import com.rendalor.h2.ui.user.OtherSpaceActivity;
import com.rendalor.h2.util.EmoticonCache;
import com.rendalor.h2.util.sensor.SourceCache;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Map;

public class CommentNoticeAdapter extends BasicAdapter {
    /**
     * This listener receives long-pressed messages. When it is null, long presses are still
     * consumed but do nothing.
     */
    private NoticeListener deleteListener;


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    CommentNoticeAdapter(NoticeListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * Every view type gets the same row layout.
     */
    public BasicViewHolder<NoticeMessage> createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reply_message, parent, false);
        return new CommentViewHolder(view);
    }

    class CommentViewHolder extends BasicViewHolder<NoticeMessage> {

        LinearLayout itemLayout;

        SimpleDraweeView userIcon, postIcon;

        ImageView userIconPro;

        TextView actionText, commentText, postText, timeText, nameText;


        CommentViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.ll_item);
            userIcon = itemView.findViewById(R.id.user_icon);
            nameText = itemView.findViewById(R.id.name);
            postIcon = itemView.findViewById(R.id.post_icon);
            postText = itemView.findViewById(R.id.post_tv);
            actionText = itemView.findViewById(R.id.action);
            commentText = itemView.findViewById(R.id.comment);
            timeText = itemView.findViewById(R.id.time);
            userIconPro = itemView.findViewById(R.id.user_icon_pro);
        }

        /**
         * The whole bind sits inside one try. If a step throws, the exception is printed and the
         * later fields keep whatever a recycled row last showed.
         */
        @Override
        public void bind2(NoticeMessage data, int position) {
            try {
                nameText.setText(data.username);
                userIconPro.setImageResource(UiStyleUtils.getPersonVipIcon(data.auth, data.artist, data.member_level));
                // The colon is added only when a comment follows, so the action reads "x:" before
                // a comment and plain "x" without one.
                if (TextUtils.isEmpty(data.comment)){
                    actionText.setText(data.action);
                }else {
                    actionText.setText(String.format("%s:",data.action));
                }
                // The map holds the positions of "[" and "]" in the comment. Entries with the same
                // index j are treated as one tag.
                Map<String, ArrayList<Integer>> map = ExpressionUtils.findEmoticonBrackets(data.comment);
                if (map.size() != 0) {
                    String plaintext = data.comment;
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(plaintext);
                    ArrayList<Integer> open = map.get("[");
                    ArrayList<Integer> close = map.get("]");
                    if (open != null && close != null) {
                        // replace each "[group:name]" tag with its thumbnail image
                        for (int j = 0; j < open.size(); j++) {
                            // The text between a pair is split at ':'. The first part drops its
                            // first character and the second part drops its last. So a tag read as
                            // "[abc:smile]" loads .../abc/images/thumb_images/smile.png from the
                            // emoticon directory.
                            String name = plaintext.substring(open.get(j), close.get(j));
                            if (name.contains(":")) {
                                String[] topicNames = name.split(":");
                                // Each part must be longer than one character, so something is
                                // left after trimming. With more than one ':', only the first two
                                // parts are used.
                                if (topicNames.length > 1 && topicNames[0].length() > 1 && topicNames[1].length() > 1) {
                                    Bitmap bitmap = ExpressionUtils.decodeScaledBitmap(
                                            EmoticonCache.getExpressionDir().getAbsolutePath() + "/" + topicNames[0].substring(1) + "/" + "images/thumb_images" + "/" + topicNames[1].substring(0, topicNames[1].length() - 1) + ".png",
                                            60, 60);
                                    // When no thumbnail file can be decoded, the tag stays as
                                    // plain text.
                                    if (bitmap != null) {
                                        // The image span covers the tag's range, so it is drawn in
                                        // place of the tag's characters.
                                        spannableStringBuilder.setSpan(new ImageSpan(itemView.getContext(), bitmap), open.get(j), close.get(j), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                    }
                                }
                            }
                        }
                    }
                    commentText.setText(spannableStringBuilder);
                } else {
                    commentText.setText(data.comment);
                }
                String time = CommonUtil.formatTimestamp(data.messagetime, "yyyy-MM-dd HH:mm:ss");
                time = CommonUtil.formatTimeShort(time);
                // When the shortened time still contains 1970, as an unset timestamp near zero
                // would, the time is left blank.
                if (time.contains("1970")) {
                    timeText.setText("");
                } else {
                    timeText.setText(time);
                }

                userIcon.setImageURI(Uri.parse(data.logo));

                // A post image wins over text. Without one, postContent is shown, or post_title
                // when postContent is empty.
                if (!TextUtils.isEmpty(data.postImage)) {
                    FrescoImageLoader2.setImageUri(postIcon, CommonUtil.resizeImageUrl(data.postImage, 200, 200));
                    postIcon.setVisibility(View.VISIBLE);
                    postText.setVisibility(View.GONE);
                } else {
                    postIcon.setVisibility(View.GONE);
                    postText.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(data.postContent)) {
                        postText.setText(data.postContent);
                    } else {
                        postText.setText(data.post_title);
                    }
                }
                // The listeners are set again on each bind, so a recycled row acts on its current
                // message.
                itemLayout.setOnLongClickListener(v -> onItemLongClick(data, v));
                ViewClickHelper.setOnClick(v -> onUserIconClick(data, v), userIcon);
                ViewClickHelper.setOnClick(v -> onContentClick(data, v), itemLayout);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        private boolean onItemLongClick(NoticeMessage data, View v) {
            if (deleteListener != null) {
                deleteListener.onNoticeReceived(data);
            }
            // Returning true consumes the long press, so it does not also count as a click on the
            // row.
            return true;
        }

        private void onUserIconClick(NoticeMessage data, View v) throws Exception {
            itemView.getContext().startActivity(OtherSpaceActivity.getStartIntent(itemView.getContext(), data.uid));
        }

        private void onContentClick(NoticeMessage data, View v) throws Exception {
            // A failed launch is caught here and only printed.
            try {
                SourceCache.getInstance().setSourceCode(17);
                Intent intent = new Intent(itemView.getContext(), TopicDetailsActivity.class);
                intent.putExtra("postId", data.postId);
                intent.putExtra("cursor", data.cursor);
                intent.putExtra("from", 1);
                intent.putExtra("topictype", 5);
                itemView.getContext().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
