/*
 * Shows a list of notices in a RecyclerView, one row per NoticeDetailsBean, with the sender's
 * avatar, name, badge, action, comment, time and a preview of the related post. onCreateViewHolder
 * inflates a row and ThumbsNoticeViewHolder caches its views, and onBindViewHolder fills them from
 * the bean at that position and attaches click handlers. The list comes from the public notices
 * field, which callers assign. Deletion is not done here: a long press pushes the notice's two ids
 * into the BehaviorSubject given to the constructor, and the subscriber of that subject handles
 * it.
 */
package com.rendalor.cn.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.activity.TopicDetailsActivity;
import com.rendalor.cn.components.ImageLoader;
import com.rendalor.cn.model.bean.NoticeDetailsBean;
import com.rendalor.h2.ui.user.OtherSpaceActivity;
import com.rendalor.cn.utils.CommonUtils;
import com.rendalor.cn.widget.ActionDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ThumbsNoticeAdapter extends RecyclerView.Adapter {
  Context context;
  public List<NoticeDetailsBean> notices;
  /**
   * Receives one two-element list per delete request: the numeric id as a string, then the _id
   * value.
   */
  io.reactivex.subjects.BehaviorSubject<ArrayList<String>> deleteSubject;

  public ThumbsNoticeAdapter(Context context,
      io.reactivex.subjects.BehaviorSubject<ArrayList<String>> deleteSubject) {

    this.context = context;
    this.deleteSubject = deleteSubject;
  }

  @Override
  public int getItemCount() {
    // The notices list is not set by the constructor, so a null list counts as an empty list.
    return notices == null ? 0 : notices.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
    // Any exception thrown while binding is caught at the end and printed, leaving the rest of the
    // row as it was.
    final ThumbsNoticeViewHolder tempHolder = (ThumbsNoticeViewHolder) holder;
    final NoticeDetailsBean noticeBean = notices.get(pos);
    try {
      tempHolder.nameView.setText(noticeBean.username);
      // Visibility is decided first and the image second, so a member_level above 5 first shows
      // the badge and then hides it in the switch default.
      if (noticeBean.auth == 1 || noticeBean.artist == 1 || noticeBean.member_level > 1) {
        tempHolder.userIconPro.setVisibility(View.VISIBLE);
      } else {
        tempHolder.userIconPro.setVisibility(View.GONE);
      }
      // The order gives priority: auth beats artist, and artist beats membership level. For
      // example, auth 0, artist 1 and member_level 4 shows the famous badge, not the svip one.
      if (noticeBean.auth == 1) {
        tempHolder.userIconPro.setImageResource(R.drawable.cn_person_auth);
      } else if (noticeBean.artist == 1) {
        tempHolder.userIconPro.setImageResource(R.drawable.cn_person_famous);
      } else if (noticeBean.member_level > 1) {
        switch (noticeBean.member_level) {
          case 2:
            tempHolder.userIconPro.setImageResource(R.drawable.cn_person_vip);
            break;
          case 3:
            tempHolder.userIconPro.setImageResource(R.drawable.cn_person_vip_year);
            break;
          case 4:
            tempHolder.userIconPro.setImageResource(R.drawable.cn_person_svip);
            break;
          case 5:
            tempHolder.userIconPro.setImageResource(R.drawable.cn_person_svip_year);
            break;
          default:
            tempHolder.userIconPro.setVisibility(View.GONE);
            break;
        }
      }

      // A colon goes after the action only when a comment follows it on the row.
      if (TextUtils.isEmpty(noticeBean.comment)) {
        tempHolder.actionView.setText(noticeBean.action);
      } else {
        tempHolder.actionView.setText(noticeBean.action + ":");
      }
      tempHolder.commentView.setText(noticeBean.comment);

      SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
      // messagetime is treated as seconds and turned into milliseconds for Date. For example,
      // 1600000000 becomes 1600000000000.
      long after = noticeBean.messagetime * 1000L;
      Date date = new Date(after);
      String dateText = formater.format(date);
      dateText = CommonUtils.formatTime(dateText);
      // If the formatted text still holds 1970, as with a time near the epoch such as a zero
      // timestamp, the time view is left blank.
      if (dateText.contains("1970")) {
        tempHolder.timeView.setText("");
      } else {
        tempHolder.timeView.setText(dateText);
      }

      tempHolder.userIcon.setImageURI(noticeBean.logo == null ? null : Uri.parse(noticeBean.logo));

      tempHolder.userIcon.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          Intent intent = new Intent();
          intent.putExtra("other_uid", "" + noticeBean.uid);
          intent.setClass(context, OtherSpaceActivity.class);
          context.startActivity(intent);
        }
      });

      // The post preview is either a 200x200 compressed image or text, never both. The text uses
      // postContent first and post_title when the content is empty.
      if (!TextUtils.isEmpty(noticeBean.postImage)) {
        // 参数是原图的链接
        String urlCompressed = CommonUtils
            .getCompressedImageUrl(noticeBean.postImage, 200, 200);
        ImageLoader.INSTANCE.loadImage(tempHolder.postIcon, urlCompressed);
        tempHolder.postIcon.setVisibility(View.VISIBLE);
        tempHolder.postTextView.setVisibility(View.GONE);
      } else {
        tempHolder.postIcon.setVisibility(View.GONE);
        tempHolder.postTextView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(noticeBean.postContent)) {
          tempHolder.postTextView.setText(noticeBean.postContent);
        } else {
          tempHolder.postTextView.setText(noticeBean.post_title);
        }

      }
      tempHolder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View arg0) {

          final String title = context.getString(R.string.warning);
          final String noticeId = "" + noticeBean.id;
          final String noticeObjectId = noticeBean._id;
          // The dialog layout has four option rows. Only the first one is kept, relabelled as
          // delete, and the other three are hidden.
          final ActionDialog dialog = new ActionDialog(context, (byte) 0);
          dialog.setContentView(R.layout.my_dialog_layout);
          dialog.setCanceledOnTouchOutside(true);
          dialog.show();
          RelativeLayout Layout1 = (RelativeLayout) dialog.findViewById(R.id.gender_1);
          RelativeLayout Layout2 = (RelativeLayout) dialog.findViewById(R.id.gender_2);
          RelativeLayout Layout3 = (RelativeLayout) dialog.findViewById(R.id.gender_3);
          RelativeLayout Layout4 = (RelativeLayout) dialog.findViewById(R.id.gender_4);
          Layout2.setVisibility(View.GONE);
          Layout3.setVisibility(View.GONE);
          Layout4.setVisibility(View.GONE);
          TextView titleView = (TextView) dialog.findViewById(R.id.dialog_title);
          titleView.setText(title);
          TextView TxtView1 = (TextView) dialog.findViewById(R.id.text_1);

          TxtView1.setText(context.getString(R.string.post_option_delete));
          Layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // The order matters to the subscriber: the id goes first, then the object id.
              ArrayList<String> params = new ArrayList<String>();
              params.add(noticeId);
              params.add(noticeObjectId);
              deleteSubject.onNext(params);
              dialog.cancel();
            }
          });
          dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {

            }
          });
          // Returning true uses up the long press, so the item's normal click does not also open
          // the topic.
          return true;

        }
      });
      tempHolder.itemLayout.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {

          try {
            // Opens the post's detail screen, passing the post id, the cursor and two fixed values
            // for from and topictype.
            Intent intent = new Intent(context, TopicDetailsActivity.class);
            intent.putExtra("postId", noticeBean.postId);
            intent.putExtra("cursor", noticeBean.curosr);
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
    View view = LayoutInflater.from(context).inflate(R.layout.thumbs_up_item, parent, false);
    ThumbsNoticeViewHolder viewHolder = new ThumbsNoticeViewHolder(view);
    return viewHolder;
  }

  /**
   * Looks up each child view once, when the row is inflated, so that binding only sets values on
   * views it already has.
   */
  final class ThumbsNoticeViewHolder extends RecyclerView.ViewHolder {

    private LinearLayout itemLayout;
    private SimpleDraweeView userIcon;
    private TextView nameView;
    private SimpleDraweeView postIcon;
    private TextView actionView;
    private TextView commentView;
    private TextView timeView;
    private ImageView userIconPro;
    private TextView postTextView;

    ThumbsNoticeViewHolder(View v) {
      super(v);
      itemLayout = (LinearLayout) v.findViewById(R.id.ll_item);
      userIcon = (SimpleDraweeView) v.findViewById(R.id.user_icon);
      nameView = (TextView) v.findViewById(R.id.name);
      postIcon = (SimpleDraweeView) v.findViewById(R.id.post_icon);
      postTextView= (TextView) v.findViewById(R.id.post_tv);
      actionView = (TextView) v.findViewById(R.id.action);
      commentView = (TextView) v.findViewById(R.id.comment);
      timeView = (TextView) v.findViewById(R.id.time);
      userIconPro = (ImageView) v.findViewById(R.id.user_icon_pro);
    }
  }

}
