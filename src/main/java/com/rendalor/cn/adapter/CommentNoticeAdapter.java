/*
 * Binds each comment notice into a list row: the commenter's name, a status badge, the action
 * text, the comment with inline expression images, a relative time, the avatar, and a preview of
 * the post as an image or as text. The notices list is read straight from the public field, so the
 * owner assigns it and refreshes the adapter; a null list shows no rows. Tapping a row opens the
 * post's detail screen and tapping the avatar opens the user's space. A long press offers a delete
 * option, and choosing it pushes a two-item list to the shared subject for the owner to act on.
 */
package com.rendalor.cn.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.activity.TopicDetailsActivity;
import com.rendalor.cn.components.image.ImageLoader;
import com.rendalor.cn.config.Config;
import com.rendalor.cn.model.bean.NoticeDetailsBean;
import com.rendalor.h2.ui.user.OtherSpaceActivity;
import com.rendalor.cn.utils.CommonUtils;
import com.rendalor.cn.utils.ExpressionUtils;
import com.rendalor.cn.widget.ActionDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CommentNoticeAdapter extends RecyclerView.Adapter {
    public List<NoticeDetailsBean> notices;
    Context context;
    /**
     * Receives [comment id, post id] each time the delete option is chosen; the adapter only emits
     * to it and never subscribes.
     */
    io.reactivex.subjects.BehaviorSubject<ArrayList<String>> selectionSubject;

    public CommentNoticeAdapter(Context context, io.reactivex.subjects.BehaviorSubject<ArrayList<String>> selectAction) {
        this.context = context;

        this.selectionSubject = selectAction;
    }

    @Override
    public int getItemCount() {
        return notices == null ? 0 : notices.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final CommentViewHolder holder = (CommentViewHolder) viewHolder;
        final NoticeDetailsBean noticesBean = notices.get(position);
        // Any exception while binding is caught and printed, so the remaining steps for this row
        // are skipped instead of crashing the list.
        try {
            holder.nameView.setText(noticesBean.username);
            // 设置vip标识 颜色
            if (noticesBean.auth == 1 || noticesBean.artist == 1 || noticesBean.member_level > 1) {
                holder.userIconPro.setVisibility(View.VISIBLE);
                if (noticesBean.auth ==1) {
                    holder.userIconPro.setImageResource(R.drawable.cn_person_auth);

                } else if (noticesBean.artist == 1) {
                    holder.userIconPro.setImageResource(R.drawable.cn_person_famous);

                }
                else if (noticesBean.member_level > 1) {

                    switch (noticesBean.member_level){
                        case 2:
                            holder.userIconPro.setImageResource(R.drawable.cn_person_vip);
                            break;
                        case 3:
                            holder.userIconPro.setImageResource(R.drawable.cn_person_vip_year);
                            break;
                        case 4:
                            holder.userIconPro.setImageResource(R.drawable.cn_person_svip);
                            break;
                        case 5:
                            holder.userIconPro.setImageResource(R.drawable.cn_person_svip_year);
                            break;
                        default:
                            holder.userIconPro.setVisibility(View.GONE);
                    }
                }

            } else {
                holder.userIconPro.setVisibility(View.GONE);
            }

            // The colon is appended only when a comment follows the action.
            if (!TextUtils.isEmpty(noticesBean.comment)) {
                holder.actionView.setText(noticesBean.action + ":");
            } else {
                holder.actionView.setText(noticesBean.action);
            }
            // The bracket finder returns opening and closing positions under the keys "[" and "]";
            // an empty map means the comment is shown as plain text.
            Map<String, ArrayList<Integer>> map = ExpressionUtils.findBracketPositions(noticesBean.comment);
            if (map.size() != 0) {
                //对评论表情进行处理
                String messageContent = noticesBean.comment;
                SpannableStringBuilder spannableString = new SpannableStringBuilder(messageContent);
                ArrayList<Integer> startNum = map.get("[");
                ArrayList<Integer> endNum = map.get("]");
                // Openings and closings are paired by index, so the i-th "[" position goes with
                // the i-th "]" position.
                for (int i = 0; i < startNum.size(); i++) {
                    // The substring runs from the opening position up to, but not including, the
                    // closing position.
                    String str = messageContent.substring(startNum.get(i), endNum.get(i));

                    //防止出现[][],这种情况下，对表情的解析没有任何的作用
                    if (str.contains(":")){
                        String[] arr = str.split(":");
                        // Each part must be longer than one character because the first part loses
                        // its first character and the second part loses its last one when the path
                        // is built; for parts "xab" and "cdy" the folder is "ab" and the file is
                        // "cd.png".
                        if(arr.length>1&&arr[0].length()>1&&arr[1].length()>1){
                            String strpath = Config.ENVIRONMENT_USER_DIRECTORY_NEW + "/YoMiExpression/" +
                                    arr[0].substring(1,arr[0].length()) + "/images/thumb_images/" + arr[1].substring(0, arr[1].length() - 1) + ".png";
                            // The span is set only when the thumbnail file decodes; otherwise the
                            // bracketed text stays as typed. The image covers the characters from
                            // the opening position up to the closing position.
                            if (null != (ExpressionUtils.loadBitmap(strpath, 60, 60))) {
                                spannableString.setSpan(new ImageSpan(context, ExpressionUtils.loadBitmap(strpath, 60, 60)), startNum.get(i), endNum.get(i), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }

                }
                holder.commentView.setText(spannableString);
            } else {
                holder.commentView.setText(noticesBean.comment);
            }

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                    Locale.CHINESE);
            // messagetime is in seconds, and multiplying by 1000L in long arithmetic gives
            // milliseconds without int overflow. The absolute date string is then passed to the
            // relative formatter.
            String time = CommonUtils.formatRelativeTime(sdf.format(new Date(noticesBean.messagetime * 1000L)));
            // Any result containing 1970 is treated as having no time and is shown blank.
            if (time.contains("1970")) {
                holder.timeView.setText("");
            } else {
                holder.timeView.setText(time);
            }
            holder.userIcon.setImageURI(Uri.parse(noticesBean.logo));
            // The uid is passed as a string extra named other_uid, and the listener captures this
            // row's bean.
            holder.userIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("other_uid", noticesBean.uid + "");
                    intent.setClass(context, OtherSpaceActivity.class);
                    context.startActivity(intent);
                }
            });
            // A post image is loaded as a 200 by 200 thumbnail and hides the text preview. Without
            // an image, the text preview shows the post content, or the title when the content is
            // empty.
            if (!TextUtils.isEmpty(noticesBean.postImage)) {

                ImageLoader.load(holder.postIcon, CommonUtils
                        .getThumbnailUrl(noticesBean.postImage, 200, 200));

                holder.postIcon.setVisibility(View.VISIBLE);
                holder.postTextView.setVisibility(View.GONE);
            } else {
                holder.postIcon.setVisibility(View.GONE);
                holder.postTextView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(noticesBean.postContent)) {
                    holder.postTextView.setText(noticesBean.postContent);
                } else {
                    holder.postTextView.setText(noticesBean.post_title);
                }

            }

            holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    String title = context.getString(R.string.warning);
                    // The ids are captured as final strings so that the option click emits this
                    // row's values.
                    final String comment_id = noticesBean.id + "";
                    final String post_id = noticesBean._id;
                    // 展示一个Dialog
                    final ActionDialog dialog = new ActionDialog(context, (byte) 0);
                    dialog.setContentView(R.layout.my_dialog_layout);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                    // 默认有四个选项，只用到第一个（删除），其他隐藏不显示
                    RelativeLayout gender1 = (RelativeLayout) dialog.findViewById(R.id.gender_1);
                    RelativeLayout gender2 = (RelativeLayout) dialog.findViewById(R.id.gender_2);
                    RelativeLayout gender3 = (RelativeLayout) dialog.findViewById(R.id.gender_3);
                    RelativeLayout gender4 = (RelativeLayout) dialog.findViewById(R.id.gender_4);
                    gender2.setVisibility(View.GONE);
                    gender3.setVisibility(View.GONE);
                    gender4.setVisibility(View.GONE);
                    TextView viewTitle = (TextView) dialog.findViewById(R.id.dialog_title);
                    viewTitle.setText(title);

                    TextView 删除 = (TextView) dialog.findViewById(R.id.text_1);
                    删除.setText(context.getString(R.string.post_option_delete));

                    // Choosing delete emits [comment id, post id] in that order and then cancels
                    // the dialog; any actual deletion is left to subscribers of the subject.
                    gender1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArrayList<String> list = new ArrayList<>();
                            list.add(comment_id);
                            list.add(post_id);
                            selectionSubject.onNext(list);
                            dialog.cancel();
                        }
                    });
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {

                        }
                    });

                    // Returning true consumes the long press, so the row's click listener does not
                    // also fire.
                    return true;
                }
            });

            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Opens the post detail with its id and cursor plus fixed from and
                        // topictype values; a failure to start it is only printed.
                        Intent intent = new Intent(context,
                                TopicDetailsActivity.class);
                        intent.putExtra("postId", noticesBean.postId);
                        intent.putExtra("cursor", noticesBean.curosr);
                        intent.putExtra("from", 1);
                        intent.putExtra("topictype", 5);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with the parent for its layout parameters but is not attached,
        // because RecyclerView attaches rows itself.
        final View view = LayoutInflater.from(context).inflate(R.layout.reply_message_item, parent, false);
        return new CommentViewHolder(view);
    }

    /**
     * Views are looked up once per inflated row, so binding only sets content; the casts must
     * match the view types in reply_message_item.
     */
    final class CommentViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView, actionView, commentView, timeView, postTextView;
        private SimpleDraweeView userIcon, postIcon;
        private LinearLayout itemLayout;
        private ImageView userIconPro;

        CommentViewHolder(View view) {
            super(view);
            itemLayout = (LinearLayout) view
                    .findViewById(R.id.ll_item);
            userIcon = (SimpleDraweeView) view
                    .findViewById(R.id.user_icon);
            nameView = (TextView) view
                    .findViewById(R.id.name);
            postIcon = (SimpleDraweeView) view
                    .findViewById(R.id.post_icon);
            postTextView = (TextView) view.findViewById(R.id.post_tv);
            actionView = (TextView) view
                    .findViewById(R.id.action);
            commentView = (TextView) view
                    .findViewById(R.id.comment);
            timeView = (TextView) view
                    .findViewById(R.id.time);
            userIconPro = (ImageView) view
                    .findViewById(R.id.user_icon_pro);
        }

    }
}
