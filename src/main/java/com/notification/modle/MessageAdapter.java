/*
 * Binds the messages of one chat conversation to a list, one row per message, reading the count
 * and items straight from the EMConversation, so the list follows its current contents. Each row
 * holds a left half for received and a right half for sent messages; getView shows one half with
 * avatar, badge, time and HTML-parsed text, then lets handleTextMessage show the send status or
 * start a send. Send results come back through EMCallBack into updateSendedView, which refreshes
 * the list on the UI thread so the next bind shows the new status. Binding a message that is not
 * yet acknowledged also reports it to the sender as read.
 */
package com.notification.modle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.imageloader.ImageLoaderOptions;
import com.rendalor.cn.login.MemberManager;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.personal.fragment.MyPersonalActivity;
import com.personal.fragment.TaPersonalActvity;
import com.rendalor.cn.utils.CommonUtil;

/**
 * 显示聊天内容的adapter
 *
 */
public class MessageAdapter extends BaseAdapter {

    /**
     * Values returned by getItemViewType; each must stay below getViewTypeCount.
     */
    private final static int MESSAGE_TYPE_RECV_TXT = 0;
    private final static int MESSAGE_TYPE_SENT_TXT = 1;
    DisplayImageOptions roudOptions;
    private Activity activity;
    public ImageLoader imageLoader;
    /**
     * Avatar URL of the other user, shown on received rows.
     */
    private String _logourl;
    private EMConversation conversation;

    /**
     * Reassigned on every getView call; the holder passed on to handleTextMessage is the one for
     * the row being bound.
     */
    ViewHolder holder = null;
    /**
     * The other user's badge flag; 1 shows the badge on received rows.
     */
    int UisAuth;
    String myLogo;
    /**
     * Own badge flag as a string; "1" shows the badge on sent rows.
     */
    String MisAuth;
    /**
     * The other user's id, passed as "tauid" when their avatar is tapped.
     */
    String taUid;

    /**
     * context must be an Activity: it is cast here and later used to inflate rows, start profiles
     * and post to the UI thread. Own avatar and badge are read from MemberManager once here, so
     * later changes show only in a new adapter.
     */
    public MessageAdapter(Context context, String username, String logourl,int auth,
                          EMConversation conversation,ImageLoader imageLoader) {
        this._logourl =logourl;
        this.activity = (Activity) context;
        taUid = username;
        this.conversation = conversation;
        UisAuth = auth;
        MemberManager member = MemberManager.getInstance();
        myLogo = member.getAvatar();
        MisAuth = member.getAuth();
        this.imageLoader = imageLoader;
        // user_defult_icon is used while loading, for empty URIs and on failure; images are cached
        // in memory and on disc, with corners rounded at radius 6.
        roudOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.user_defult_icon)
                .showImageForEmptyUri(R.drawable.user_defult_icon)
                .showImageOnFail(R.drawable.user_defult_icon).cacheInMemory(true)
                .cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(6))
                .build();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The count is read from the conversation on each call, so new messages need only
        // refresh() to appear.
        return conversation.getMsgCount();
    }

    @Override
    public EMMessage getItem(int position) {
        return conversation.getMessage(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id moves to another message when earlier ones are removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Declares 20 types, though getItemViewType yields only 0, 1 or -1; -1 is
        // Adapter.IGNORE_ITEM_VIEW_TYPE, so non-text rows are not recycled.
        return 20;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final EMMessage message = conversation.getMessage(position);
        // New rows look up their child views once and keep them in the tag; recycled rows reuse
        // that tag, so the visibilities below are set for both halves to replace the previous
        // message's state.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(
                    R.layout.chat_room_item, null);
            holder = new ViewHolder();
            holder.left_ll = (LinearLayout) convertView
                    .findViewById(R.id.left_ll);
            holder.right_ll = (LinearLayout) convertView
                    .findViewById(R.id.right_ll);
            holder.left_icon = (ImageView) convertView
                    .findViewById(R.id.left_icon);
            holder.right_icon = (ImageView) convertView
                    .findViewById(R.id.right_icon);
            holder.left_time = (TextView) convertView
                    .findViewById(R.id.left_ime);
            holder.right_time = (TextView) convertView
                    .findViewById(R.id.right_time);
            holder.left_content_tv = (TextView) convertView
                    .findViewById(R.id.left_content_tv);
            holder.right_content_tv = (TextView) convertView
                    .findViewById(R.id.right_content);
            holder.left_auth_icon = (ImageView) convertView
                    .findViewById(R.id.left_user_icon_pro);
            holder.right_auth_icon = (ImageView) convertView
                    .findViewById(R.id.right_user_icon_pro);
            holder.mprogressBar = (ProgressBar) convertView
                    .findViewById(R.id.chat_progress);
            holder.faile_tv = (ImageView) convertView.findViewById(R.id.faile_tv);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Non-text bodies become an empty text body, so the code below can call getMessage without
        // a cast error.
        TextMessageBody textMessageBody = message.getBody() instanceof TextMessageBody
                ? (TextMessageBody) message.getBody() : new TextMessageBody("");

        // The kk pattern counts hours from 1 to 24, so a midnight time formats its hour as 24
        // rather than 00.
        String datetime = DateFormat.format(
                "yyyy-MM-dd kk:mm:ss", message.getMsgTime()).toString();

        if (message.direct == EMMessage.Direct.SEND) {

            holder.left_ll.setVisibility(View.GONE);
            holder.right_ll.setVisibility(View.VISIBLE);
            holder.right_icon.setVisibility(View.VISIBLE);
            holder.left_icon.setVisibility(View.GONE);

            CommonUtil.HtmlParser(holder.right_content_tv,
                    textMessageBody.getMessage(), activity);
            imageLoader.displayImage(myLogo, holder.right_icon,
                    ImageLoaderOptions.getDefaultAvatorOption(10));
            // The current uid is read at tap time and opens the user's own profile.
            holder.right_icon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String myuid = MemberManager.getInstance().getUid();
                    Intent intent = new Intent();
                    intent.putExtra("tauid", "" + myuid);
                    intent.setClass(activity, MyPersonalActivity.class);
                    activity.startActivity(intent);
                }
            });
            // The formatted time is passed through getIntervals; a result containing "1970" blanks
            // the label, and an exception leaves the label text unchanged.
            try {
                datetime = CommonUtil.getIntervals(datetime);
                if (datetime.contains("1970")) {
                    holder.right_time.setText("");
                } else {
                    holder.right_time.setText(datetime);
                }
            } catch (Exception e) {
            }
            // MisAuth must be non-null here, or equals throws.
            if (MisAuth.equals("1")) {
                holder.right_auth_icon.setVisibility(View.VISIBLE);
            } else {
                holder.right_auth_icon.setVisibility(View.GONE);
            }
            holder.left_auth_icon.setVisibility(View.GONE);

        } else {
            holder.right_ll.setVisibility(View.GONE);
            holder.left_ll.setVisibility(View.VISIBLE);

            holder.left_icon.setVisibility(View.VISIBLE);
            holder.right_icon.setVisibility(View.GONE);
            // 显示文本内容

            holder.left_content_tv.setText(textMessageBody.getMessage());
            CommonUtil.HtmlParser(holder.left_content_tv,
                    textMessageBody.getMessage(), activity);
            imageLoader.displayImage(_logourl, holder.left_icon,
                    ImageLoaderOptions.getDefaultAvatorOption(10));
            holder.left_icon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("tauid", "" + taUid);
                    intent.setClass(activity, TaPersonalActvity.class);
                    activity.startActivity(intent);
                }
            });
            if (UisAuth == 1) {
                holder.left_auth_icon.setVisibility(View.VISIBLE);
            } else {
                holder.left_auth_icon.setVisibility(View.GONE);
            }
            holder.right_auth_icon.setVisibility(View.GONE);
            // Received times are shown without the "1970" check applied to sent rows.
            try {
                datetime = CommonUtil.getIntervals(datetime);
                holder.left_time.setText(datetime);
            } catch (Exception e1) {
                e1.printStackTrace();
            }

        }

        // Status handling runs only for messages carrying an int attribute "type" of 0 or more,
        // and a negative value hides progress and the fail icon. A missing attribute makes
        // getIntAttribute throw EaseMobException, which is printed, and the status views keep
        // their current state.
        try {
            int type = message.getIntAttribute("type");
            if (type >= 0) {
                handleTextMessage(message, holder, position,textMessageBody.getMessage());
            } else {
                holder.mprogressBar.setVisibility(View.GONE);
                holder.faile_tv.setVisibility(View.GONE);

            }
        } catch (EaseMobException e) {
            e.printStackTrace();
        }
        // The read receipt is sent once per message object: isAcked is set only after
        // ackMessageRead returns, so a failure leaves it false and the next bind tries again.
        if (!message.isAcked) {
            try {
                EMChatManager.getInstance().ackMessageRead(message.getFrom(),
                        message.getMsgId());
                message.isAcked = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // Text messages map to 0 when received or 1 when sent; every other type maps to -1.
        final EMMessage message = conversation.getMessage(position);
        if (message.getType() == EMMessage.Type.TXT) {
            return message.direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_TXT
                    : MESSAGE_TYPE_SENT_TXT;

        }
        return -1;
    }


    /**
     * Holds the child views of one chat_room_item row.
     */
    public static class ViewHolder {
        public TextView name;
        public TextView number;
        public LinearLayout left_ll;
        public LinearLayout right_ll;
        public ImageView left_icon;
        public ImageView right_icon;
        public TextView left_time;
        public TextView right_time;
        public TextView left_content_tv;
        public TextView right_content_tv;
        public ImageView left_auth_icon;
        public ImageView right_auth_icon;
        public ProgressBar mprogressBar;
        public ImageView faile_tv;
    }

    /**
     * Received messages pass through unchanged. Example: a FAIL message shows the fail icon;
     * tapping it sets the status to CREATE and refreshes, and the rebind reaches the default
     * branch, which sends the message again.
     */
    private void handleTextMessage(final EMMessage message, ViewHolder holder,final int postion ,String content) {
        if (message.direct == EMMessage.Direct.SEND) {
            switch (message.status) {
                case SUCCESS: // 发送成功
                    holder.mprogressBar.setVisibility(View.GONE);
                    holder.faile_tv.setVisibility(View.GONE);
                    break;
                case FAIL: // 发送失败
                    holder.mprogressBar.setVisibility(View.GONE);

                    holder.faile_tv.setVisibility(View.VISIBLE);
                    holder.faile_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is captured at bind time, so the tap acts on whichever
                            // message sits at that position when tapped.
                            EMMessage msg=conversation.getMessage(postion);
                            msg.status=EMMessage.Status.CREATE;
                            notifyDataSetChanged();
                        }
                    });


                    break;
                case INPROGRESS: // 发送中
                    holder.mprogressBar.setVisibility(View.VISIBLE);
                    holder.faile_tv.setVisibility(View.GONE);
                    break;
                default:
                    // Any other status, such as CREATE, starts a send from inside getView, so a
                    // new message is sent the first time its row is bound.
                    sendMsgInBackground(message, holder);
            }
        }
    }


    /**
     * Progress is shown before the send call; success and error both go to updateSendedView, and
     * progress callbacks are ignored.
     */
    public void sendMsgInBackground(final EMMessage message, final ViewHolder holder) {

        // before send, update ui
        holder.faile_tv.setVisibility(View.GONE);
        holder.mprogressBar.setVisibility(View.VISIBLE);
        long start = System.currentTimeMillis();
        // send msg
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

            @Override
            public void onSuccess() {
                updateSendedView(message, holder);
            }

            @Override
            public void onError(int code, String error) {
                updateSendedView(message, holder);
            }

            @Override
            public void onProgress(int progress, String status) {
            }

        });
    }


    /**
     * 更新ui上消息发送状态
     *
     * @param message
     * @param holder
     */
    private void updateSendedView(final EMMessage message, final ViewHolder holder) {
        // runOnUiThread makes notifyDataSetChanged run on the main thread, whichever thread the
        // callback comes from; the rebind then lets handleTextMessage show the status read from
        // message.status.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // send success
                if (message.status == EMMessage.Status.SUCCESS) {
                } else if (message.status == EMMessage.Status.FAIL) {
                }
                notifyDataSetChanged();
            }
        });
    }
}
