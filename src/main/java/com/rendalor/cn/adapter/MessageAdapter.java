/*
 * Binds each message of one chat conversation to a list row, showing the right-hand bubble for
 * messages this user sent and the left-hand bubble for received ones. Within a bubble, only the
 * sub-views for the message type stay visible: text with inline expression images, image, voice, a
 * file carrying animated-emotion info, or video. getView reads the conversation's message list on
 * every call, so new messages appear after setData followed by refresh. All rows share one
 * MediaPlayer and one Handler: tapping a voice bubble reuses the player, and the flag and isRight
 * booleans keep the 500 ms speaker-icon animation loops alive until stopPlayer or releasePlayer
 * ends them. Failed sends are retried through the chat client and redrawn when the message status
 * callback fires. Video taps pass a file path to the OnVideoClickListener the host registers.
 */
package com.rendalor.cn.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.module.image.ShowPicturesActivity;
import com.rendalor.cn.activity.TaPersonalActvity;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.model.bean.OtherUserInfo;
import com.rendalor.cn.model.bean.ResultInfo;
import com.rendalor.cn.netrequest.GetUserNameTask;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.GsonUtil;
import com.rendalor.cn.utils.ImageUtil;
import com.rendalor.cn.utils.SchoolVideoDownload;
import com.rendalor.cn.utils.YoMiUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MessageAdapter extends BaseAdapter {

    /**
     * Single player shared by every voice bubble in both directions. It is created lazily on the
     * first voice tap and then reused through reset(), so starting one clip cuts off whatever clip
     * was playing.
     */
    private MediaPlayer mPlayer = null;
    /**
     * The constructor's context cast to Activity. It is used to inflate rows, start profile and
     * picture screens, build resource URIs and post UI work with runOnUiThread.
     */
    private Activity activity;

    /**
     * Frame counter for the received-voice speaker animation, cycled by updateLeftMicStatus. It
     * goes back to 0 whenever flag is false.
     */
    private int micFrame = 0;
    /**
     * Created on the thread that builds the adapter and used only to schedule animation frames.
     * releasePlayer clears every pending frame with removeCallbacksAndMessages(null).
     */
    private Handler mHandler = new Handler();
    /**
     * While true, updateLeftMicStatus keeps rescheduling itself. A left voice tap sets it false
     * before preparing (which stops any running loop), onPrepared sets it true, and onCompletion
     * sets it false again.
     */
    private boolean flag = true;
    /**
     * Frame counter for the sent-voice animation, the right-hand counterpart of micFrame.
     */
    private int rightMicFrame = 0;
    /**
     * While true, updateRightMicStatus keeps rescheduling. onPrepared of a right voice tap sets it
     * true, completion sets it false, and a left tap sets it false so the two animations never run
     * together.
     */
    private boolean isRight = true;
    private String _logourl;
    /**
     * The other party's user id, passed in as username. setFriendIcon sends it to GetUserNameTask
     * to fetch that user's badge data.
     */
    String taUid;
    /**
     * The rows come straight from this conversation's message list, read again on every getCount,
     * getItem and getView. It may be null only as far as getCount and getItem are concerned.
     */
    private EMConversation conversation;
    /**
     * Member state captured once in the constructor. setMyIcon reads the auth, artist and
     * user-type values, so a change to the member after construction does not affect the badge
     * until a new adapter is built.
     */
    String myLogo;
    String MisAuth;
    int MisArtist;
    int userType;
    /**
     * Receives a playable video path from the left play button after download, or from the right
     * play button. It is set through setOnVideoClickListener.
     */
    public OnVideoClickListener onVideoClickListener;

    /**
     * The context must be an Activity, or the cast throws ClassCastException. The MemberManager
     * singleton is read here a single time to take the snapshot used for the sender badge.
     */
    public MessageAdapter(Context context, String username, String logourl, EMConversation conversation) {

        this._logourl = logourl;
        this.activity = (Activity) context;
        this.taUid = username;
        this.conversation = conversation;
        MemberManager member = MemberManager.getInstance();
        myLogo = member.getAvatar();
        MisAuth = member.getAuth();
        MisArtist = member.getArtist();
        userType = member.getUserType();
    }

    /**
     * Only swaps the conversation reference. The list is not redrawn until refresh() or
     * notifyDataSetChanged is called.
     */
    public void setData(EMConversation conversation) {
        this.conversation = conversation;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Returns 0 when there is no conversation or it has no message list, which keeps the list
     * empty instead of failing.
     */
    public int getCount() {
        return (conversation == null || conversation.getAllMessages() == null ? 0 : conversation.getAllMessages().size());
    }

    /**
     * Returns null when there is no conversation or no message list. Otherwise it indexes the
     * list, so an out-of-range position throws as List.get does.
     */
    public EMMessage getItem(int position) {
        return conversation == null || conversation.getAllMessages() == null ? null : conversation.getAllMessages().get(position);
    }

    /**
     * The row position serves as the id, so ids are not stable when messages are inserted ahead of
     * existing ones.
     */
    public long getItemId(int position) {
        return position;
    }


    /**
     * Declares twenty view types to the list. getItemViewType is not overridden here, so every row
     * reports the BaseAdapter default and all rows recycle the same chat_room_item layout, which
     * is why getView hides and shows sub-views on every bind.
     */
    @Override
    public int getViewTypeCount() {
        return 20;
    }


    /**
     * Picks the badge beside this user's own avatar. Priority is auth "1", then artist 1, then
     * user types 2 to 5; any other type above 1 hides the badge. Example: auth "0", artist 1, user
     * type 4 shows the famous badge and ignores the membership level. MisAuth must be non-null
     * because equals is called on it.
     */
    private void setMyIcon(ViewHolder holder) {
        // The badge is hidden only when none of the three conditions holds, that is auth is not
        // "1", artist is not 1 and user type is 0 or 1.
        if (!MisAuth.equals("1") && MisArtist != 1 && userType <= 1) {
            holder.right_auth_icon.setVisibility(View.GONE);
        } else {
            holder.right_auth_icon.setVisibility(View.VISIBLE);
            if (MisAuth.equals("1")) {
                holder.right_auth_icon.setImageResource(R.drawable.cn_person_auth);
            } else if (MisArtist == 1) {
                holder.right_auth_icon.setImageResource(R.drawable.cn_person_famous);
            } else if (userType > 1) {
                switch (userType) {
                    case 2://月VIP
                        holder.right_auth_icon.setImageResource(R.drawable.cn_person_vip);
                        break;
                    case 3://年VIP
                        holder.right_auth_icon.setImageResource(R.drawable.cn_person_vip_year);
                        break;
                    case 4://月SVIP
                        holder.right_auth_icon.setImageResource(R.drawable.cn_person_svip);
                        break;
                    case 5://年SVIP
                        holder.right_auth_icon.setImageResource(R.drawable.cn_person_svip_year);
                        break;
                    default:
                        holder.right_auth_icon.setVisibility(View.GONE);
                        break;
                }
            }
        }
        // A sent row never shows the left badge. Clearing it here matters because the recycled row
        // may have shown one for a received message.
        holder.left_auth_icon.setVisibility(View.GONE);
    }

    /**
     * Makes the left badge visible at once, then queues an asynchronous lookup of taUid on
     * ProjTaskHandler. When the response arrives, the same priority as setMyIcon is applied using
     * the first user in the result. Until then the badge keeps whatever image the recycled view
     * already had, and it also keeps that image on a connection error or a status other than 1.
     * Each bind of a received row queues a new lookup.
     */
    private void setFriendIcon(ViewHolder holder) {
        holder.left_auth_icon.setVisibility(View.VISIBLE);
        GetUserNameTask task = new GetUserNameTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(final ProjProtocolTask task, final String str, long id) {
                // Applies the response through runOnUiThread so the ImageView is touched on the UI
                // thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(str)) {
                            // Parses the body as a ResultInfo wrapping a list of OtherUserInfo.
                            // Nothing is parsed for an empty body.
                            ResultInfo<List<OtherUserInfo>> respones = GsonUtil.parseJsonWithGson(str, new TypeToken<ResultInfo<List<OtherUserInfo>>>() {
                            }.getType());
                            // Only status 1 is handled, and result.get(0) then requires the list
                            // to hold at least one user.
                            if (respones.status == 1) {
                                int member_level = respones.result.get(0).member_level;
                                // auth and artist are turned into strings with String.valueOf, so
                                // the comparison with "1" matches a numeric 1.
                                String auth = String.valueOf(respones.result.get(0).auth);
                                String artist = String.valueOf(respones.result.get(0).artist);
                                if (auth.equals("1")) {
                                    holder.left_auth_icon.setImageResource(R.drawable.cn_person_auth);
                                } else if (artist.equals("1")) {
                                    holder.left_auth_icon.setImageResource(R.drawable.cn_person_famous);
                                } else if (member_level > 1) {
                                    switch (member_level) {
                                        case 2://月VIP
                                            holder.left_auth_icon.setImageResource(R.drawable.cn_person_vip);
                                            break;
                                        case 3://年VIP
                                            holder.left_auth_icon.setImageResource(R.drawable.cn_person_vip_year);
                                            break;
                                        case 4://月SVIP
                                            holder.left_auth_icon.setImageResource(R.drawable.cn_person_svip);
                                            break;
                                        case 5://年SVIP
                                            holder.left_auth_icon.setImageResource(R.drawable.cn_person_svip_year);
                                            break;
                                        default:
                                            holder.left_auth_icon.setVisibility(View.GONE);
                                            break;
                                    }
                                } else {
                                    holder.left_auth_icon.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void onConnectionError(ProjProtocolTask projProtocolTask, Exception e) {
                e.printStackTrace();
            }
        }, taUid);
        ProjTaskHandler.getInstance().addTask(task);
    }

    /**
     * Reuses the ViewHolder stored as the row's tag, or inflates and caches a new one. Only
     * single-chat messages get content: the direction picks the side and the message type picks
     * which sub-views show. Every click listener is then attached on every bind, each closing over
     * this row's message, and the listener itself checks the type where it matters.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with parent and attachToRoot false gives the row the parent's layout
            // params without adding it to the parent, which the list does itself.
            convertView = LayoutInflater.from(activity).inflate(R.layout.chat_room_item, parent, false);
            holder.left_ll = (RelativeLayout) convertView.findViewById(R.id.left_ll);
            holder.right_ll = (RelativeLayout) convertView.findViewById(R.id.right_ll);
            holder.left_icon = (SimpleDraweeView) convertView.findViewById(R.id.left_icon);
            holder.right_icon = (SimpleDraweeView) convertView.findViewById(R.id.right_icon);
            holder.left_time = (TextView) convertView.findViewById(R.id.left_ime);
            holder.right_time = (TextView) convertView.findViewById(R.id.right_time);
            holder.left_content_tv = (EditText) convertView.findViewById(R.id.left_content_tv);
            holder.right_content_tv = (EditText) convertView.findViewById(R.id.right_content);
            holder.nick_name = (TextView) convertView.findViewById(R.id.nick_name);
            holder.team_icon = (ImageView) convertView.findViewById(R.id.team_icon);
            holder.left_auth_icon = (ImageView) convertView.findViewById(R.id.left_user_icon_pro);
            holder.right_auth_icon = (ImageView) convertView.findViewById(R.id.right_user_icon_pro);
            holder.mprogressBar = (ProgressBar) convertView.findViewById(R.id.chat_progress);
            holder.faile_tv = (ImageView) convertView.findViewById(R.id.faile_tv);
            holder.right_imgView = (SimpleDraweeView) convertView.findViewById(R.id.right_imgView);
            holder.right_git = (SimpleDraweeView) convertView.findViewById(R.id.right_git);
            holder.left_imgView = (SimpleDraweeView) convertView.findViewById(R.id.left_imgView);
            holder.left_git = (SimpleDraweeView) convertView.findViewById(R.id.left_git);
            holder.msg_layout = (LinearLayout) convertView.findViewById(R.id.msg_layout);
            holder.voice_layout = (RelativeLayout) convertView.findViewById(R.id.voice_layout);
            holder.unread = (TextView) convertView.findViewById(R.id.unread);
            holder.left_msg_length = (TextView) convertView.findViewById(R.id.left_msg_length);
            holder.right_msg_length = (TextView) convertView.findViewById(R.id.right_msg_length);
            holder.left_voice_img = (ImageView) convertView.findViewById(R.id.left_voice_img);
            holder.right_voice_img = (ImageView) convertView.findViewById(R.id.right_voice_img);
            holder.left_chat_layout = (LinearLayout) convertView.findViewById(R.id.left_chat_layout);
            holder.right_chat_layout = (LinearLayout) convertView.findViewById(R.id.right_chat_layout);
            holder.left_video_layout = (RelativeLayout) convertView.findViewById(R.id.left_video_layout);
            holder.left_media_preview = (SimpleDraweeView) convertView.findViewById(R.id.left_media_preview);
            holder.left_play = (ImageView) convertView.findViewById(R.id.left_play);
            holder.right_video_layout = (RelativeLayout) convertView.findViewById(R.id.right_video_layout);
            holder.right_media_preview = (SimpleDraweeView) convertView.findViewById(R.id.right_media_preview);
            holder.right_play = (ImageView) convertView.findViewById(R.id.right_play);
            holder.left_bar = (ProgressBar) convertView.findViewById(R.id.left_bar);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Reads the conversation directly, so unlike getCount this needs a non-null conversation
        // with messages.
        final EMMessage message = conversation.getAllMessages().get(position);
        // Formats the message time (milliseconds) as a "yyyy-MM-dd kk:mm:ss" string, which setTime
        // turns into display text.
        String datetime = DateFormat.format("yyyy-MM-dd kk:mm:ss", message.getMsgTime()).toString();
        // Hidden by default so a message whose chat type is not Chat renders as an empty row.
        holder.msg_layout.setVisibility(View.GONE);
        if (message.getChatType() == EMMessage.ChatType.Chat) {
            if (message.direct() == EMMessage.Direct.SEND) {
                holder.left_ll.setVisibility(View.GONE);
                holder.left_icon.setVisibility(View.GONE);
                holder.left_auth_icon.setVisibility(View.GONE);

                holder.msg_layout.setVisibility(View.VISIBLE);
                holder.right_ll.setVisibility(View.VISIBLE);
                holder.right_icon.setVisibility(View.VISIBLE);
                // Shows the avatar currently held by MemberManager, read again on every bind.
                holder.right_icon.setImageURI(Uri.parse(MemberManager.getInstance().getAvatar()));
                setMyIcon(holder);
                setTime(holder.right_time, datetime);
                setMsgState(message, holder);
                // Tapping one's own avatar opens the profile screen with this user's uid under the
                // "tauid" extra.
                holder.right_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String myuid = MemberManager.getInstance().getUid();
                        Intent intent = new Intent();
                        intent.putExtra("tauid", "" + myuid);
                        intent.setClass(activity, TaPersonalActvity.class);
                        activity.startActivity(intent);
                    }
                });
                // Each type branch hides the other types' views before showing its own. A recycled
                // row may still display views from a message of a different type.
                if (message.getType() == EMMessage.Type.TXT) {
                    EMTextMessageBody textMessageBody = (EMTextMessageBody) message.getBody();
                    holder.right_imgView.setVisibility(View.GONE);
                    holder.right_git.setVisibility(View.GONE);
                    holder.right_msg_length.setVisibility(View.GONE);
                    holder.right_voice_img.setVisibility(View.GONE);
                    holder.right_video_layout.setVisibility(View.GONE);
                    holder.right_content_tv.setVisibility(View.VISIBLE);
                    holder.right_chat_layout.setVisibility(View.VISIBLE);

                    // The helper returns positions keyed "[" and "]". A non-empty map means the
                    // text holds expression markers that may become images.
                    Map<String, ArrayList<Integer>> map = YoMiUtil.getIndex(textMessageBody.getMessage());

                    if (map.size() != 0) {
                        ImageSpan imageSpan = null;
                        String msg = textMessageBody.getMessage();
                        SpannableStringBuilder ssb = new SpannableStringBuilder(msg);
                        ArrayList<Integer> beforeList = map.get("[");
                        ArrayList<Integer> lastList = map.get("]");

                        // Pairs the i-th "[" position with the i-th "]" position and takes the
                        // text between them, with the end position excluded. Example: if yoMi is
                        // "[pack:face]", the path becomes
                        // ROOT_PATH/YoMiExpression/pack/images/thumb_images/face.png, which drops
                        // the leading character of the first part and the trailing character of
                        // the second.
                        for (int i = 0; i < beforeList.size(); i++) {
                            String yoMi = msg.substring(beforeList.get(i), lastList.get(i));
                            if (yoMi.contains(":")) {
                                String[] address = yoMi.split(":");
                                // Skips any marker that has no second part after the colon, or
                                // whose parts are one character or shorter, because trimming a
                                // character would leave an empty folder or file name.
                                if (address.length <= 1 || address[0].length() <= 1 || address[1].length() <= 1) continue;
                                String path = ConstServer.ROOT_PATH + "/YoMiExpression/" + address[0].substring(1, address[0].length()) + "/images/thumb_images/"
                                        + address[1].substring(0, address[1].length() - 1) + ".png";
                                // Decodes the thumbnail at 25 dp square. When it returns null (for
                                // example, no such file), the marker stays as plain text.
                                if (YoMiUtil.convertToBitmap(path, ImageUtil.dp2px(activity, 25), ImageUtil.dp2px(activity, 25)) != null) {
                                    imageSpan = new ImageSpan(activity, YoMiUtil.convertToBitmap(path, ImageUtil.dp2px(activity, 25), ImageUtil.dp2px(activity, 25)));
                                    // The image span covers the marker's range, so the marker
                                    // characters are drawn as the picture. Inclusive-exclusive
                                    // means text inserted at the start of the range would join the
                                    // span.
                                    ssb.setSpan(imageSpan, beforeList.get(i), lastList.get(i), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                }
                            }
                        }
                        // The builder is set even when no marker produced an image, in which case
                        // the text shows unchanged.
                        holder.right_content_tv.setText(ssb);
                    } else {
                        holder.right_content_tv.setText(textMessageBody.getMessage());
                    }

                } else if (message.getType() == EMMessage.Type.IMAGE) {
                    holder.right_msg_length.setVisibility(View.GONE);
                    holder.right_content_tv.setVisibility(View.GONE);
                    holder.right_voice_img.setVisibility(View.GONE);
                    holder.right_chat_layout.setVisibility(View.GONE);
                    holder.right_video_layout.setVisibility(View.GONE);
                    holder.right_git.setVisibility(View.GONE);
                    holder.right_imgView.setVisibility(View.VISIBLE);
                    String str = ((EMImageMessageBody) message.getBody()).getRemoteUrl();
                    if (!TextUtils.isEmpty(str)) {
                        holder.right_imgView.setImageURI(Uri.parse(str));
                    } else {
                        String path = "res://com.rendalor.cn/2130838299";
                        holder.right_imgView.setImageURI(Uri.parse(path));
                    }
                } else if (message.getType() == EMMessage.Type.VOICE) {
                    EMVoiceMessageBody voiceMessageBody = (EMVoiceMessageBody) message.getBody();
                    voiceMessageBody.getLength();
                    holder.right_content_tv.setVisibility(View.GONE);
                    holder.right_imgView.setVisibility(View.GONE);
                    holder.right_git.setVisibility(View.GONE);
                    holder.right_video_layout.setVisibility(View.GONE);
                    holder.right_chat_layout.setVisibility(View.VISIBLE);
                    holder.right_msg_length.setVisibility(View.VISIBLE);
                    holder.right_voice_img.setVisibility(View.VISIBLE);
                    // The voice length is shown with an apostrophe appended, so a length of 5
                    // displays as "5'".
                    String lengthText = voiceMessageBody.getLength() + "'";
                    holder.right_msg_length.setText(lengthText);
                } else if (message.getType() == EMMessage.Type.FILE) {
                    //判断是否是动图 是就显示
                    JSONObject jb = null;
                    try {
                        jb = message.getJSONObjectAttribute("em_emotion_info");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (jb != null) {
                        holder.right_msg_length.setVisibility(View.GONE);
                        holder.right_content_tv.setVisibility(View.GONE);
                        holder.right_voice_img.setVisibility(View.GONE);
                        holder.right_video_layout.setVisibility(View.GONE);
                        holder.right_chat_layout.setVisibility(View.GONE);
                        holder.right_imgView.setVisibility(View.GONE);
                        holder.right_git.setVisibility(View.VISIBLE);
                        String str = ((EMFileMessageBody) message.getBody()).getRemoteUrl();
                        if (!TextUtils.isEmpty(str)) {
                            // The animated emotion is loaded through a Fresco controller from
                            // FrescoUtil rather than setImageURI. An empty URL falls back to the
                            // fixed resource URI.
                            holder.right_git.setController(FrescoUtil.getInstance().getDeafultDraweeController(holder.right_git, str));
                        } else {
                            String path = "res://com.rendalor.cn/2130838299";
                            holder.right_git.setImageURI(Uri.parse(path));
                        }

                    }
                } else if (message.getType() == EMMessage.Type.VIDEO) {
                    holder.right_msg_length.setVisibility(View.GONE);
                    holder.right_content_tv.setVisibility(View.GONE);
                    holder.right_voice_img.setVisibility(View.GONE);
                    holder.right_chat_layout.setVisibility(View.GONE);
                    holder.right_git.setVisibility(View.GONE);
                    holder.right_imgView.setVisibility(View.GONE);
                    holder.right_video_layout.setVisibility(View.VISIBLE);
                    // Sent videos show their thumbnail URL in the preview, or the fixed resource
                    // URI when it is empty.
                    String str = ((EMVideoMessageBody)message.getBody()).getThumbnailUrl();
                    if (!TextUtils.isEmpty(str)) {
                        holder.right_media_preview.setImageURI(Uri.parse(str));
                    } else {
                        String path = "res://com.rendalor.cn/2130838299";
                        holder.right_media_preview.setImageURI(Uri.parse(path));
                    }
                }
            } else {
                // Received messages use the left-hand side, so every right-hand view that a
                // recycled row may still show is hidden first.
                holder.right_ll.setVisibility(View.GONE);
                holder.right_icon.setVisibility(View.GONE);
                holder.right_auth_icon.setVisibility(View.GONE);

                holder.msg_layout.setVisibility(View.VISIBLE);
                holder.left_ll.setVisibility(View.VISIBLE);
                holder.left_icon.setVisibility(View.VISIBLE);
                setTime(holder.left_time, datetime);
                // Tapping the other party's avatar opens the profile of the message's sender.
                holder.left_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("tauid", "" + message.getFrom());
                        intent.setClass(activity, TaPersonalActvity.class);
                        activity.startActivity(intent);
                    }
                });
                // The badge is fetched asynchronously; see setFriendIcon.
                setFriendIcon(holder);
                if (message.getType() == EMMessage.Type.TXT) {

                    holder.left_imgView.setVisibility(View.GONE);
                    holder.left_git.setVisibility(View.GONE);
                    holder.left_msg_length.setVisibility(View.GONE);
                    holder.left_voice_img.setVisibility(View.GONE);
                    holder.voice_layout.setVisibility(View.GONE);
                    holder.left_video_layout.setVisibility(View.GONE);

                    holder.left_content_tv.setVisibility(View.VISIBLE);
                    holder.left_chat_layout.setVisibility(View.VISIBLE);
                    EMTextMessageBody textMessageBody = (EMTextMessageBody) message.getBody();

                    Map<String, ArrayList<Integer>> map = YoMiUtil.getIndex(textMessageBody.getMessage());
                    if (map.size() != 0) {
                        ImageSpan imageSpan = null;
                        String msg = textMessageBody.getMessage();
                        SpannableStringBuilder ssb = new SpannableStringBuilder(msg);
                        ArrayList<Integer> beforeList = map.get("[");
                        ArrayList<Integer> lastList = map.get("]");

                        for (int i = 0; i < beforeList.size(); i++) {
                            String yoMi = msg.substring(beforeList.get(i), lastList.get(i));
                            if (yoMi.contains(":")) {
                                String[] address = yoMi.split(":");
                                if (address.length > 1 && address[0].length() > 1 && address[1].length() > 1) {
                                    String path = ConstServer.ROOT_PATH + "/YoMiExpression/" + address[0].substring(1, address[0].length()) + "/images/thumb_images/"
                                            + address[1].substring(0, address[1].length() - 1) + ".png";
                                    if (YoMiUtil.convertToBitmap(path, ImageUtil.dp2px(activity, 25), ImageUtil.dp2px(activity, 25)) != null) {
                                        imageSpan = new ImageSpan(activity, YoMiUtil.convertToBitmap(path, ImageUtil.dp2px(activity, 25), ImageUtil.dp2px(activity, 25)));
                                        ssb.setSpan(imageSpan, beforeList.get(i), lastList.get(i), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                    }
                                }
                            }
                        }
                        holder.left_content_tv.setText(ssb);
                    } else {
                        holder.left_content_tv.setText(textMessageBody.getMessage());
                    }

                } else if (message.getType() == EMMessage.Type.IMAGE) {
                    holder.left_content_tv.setVisibility(View.GONE);
                    holder.left_msg_length.setVisibility(View.GONE);
                    holder.left_voice_img.setVisibility(View.GONE);
                    holder.left_chat_layout.setVisibility(View.GONE);
                    holder.voice_layout.setVisibility(View.GONE);
                    holder.left_video_layout.setVisibility(View.GONE);

                    holder.left_git.setVisibility(View.GONE);
                    holder.left_imgView.setVisibility(View.VISIBLE);
                    // Received images show the thumbnail URL rather than the remote one. Uri.parse
                    // throws on a null string, so this branch needs a non-null thumbnail URL.
                    String imgPath = ((EMImageMessageBody) message.getBody()).getThumbnailUrl();
                    holder.left_imgView.setImageURI(Uri.parse(imgPath));
                } else if (message.getType() == EMMessage.Type.VOICE) {

                    holder.left_content_tv.setVisibility(View.GONE);
                    holder.left_imgView.setVisibility(View.GONE);
                    holder.left_git.setVisibility(View.GONE);
                    holder.left_video_layout.setVisibility(View.GONE);
                    holder.voice_layout.setVisibility(View.VISIBLE);
                    holder.left_msg_length.setVisibility(View.VISIBLE);
                    holder.left_voice_img.setVisibility(View.VISIBLE);
                    holder.left_chat_layout.setVisibility(View.VISIBLE);
                    // Resets the speaker icon to its third frame through an android.resource URI
                    // built by getUri, so a recycled row does not keep a half-finished animation
                    // frame.
                    holder.left_voice_img.setImageURI(getUri(R.drawable.icon_chat_voice_left_three));
                    EMVoiceMessageBody voiceMessageBody = (EMVoiceMessageBody) message.getBody();
                    String lengthText = voiceMessageBody.getLength() + "'";
                    holder.left_msg_length.setText(lengthText);

                    // The unread dot follows isListened. The left voice tap marks the message
                    // listened once playback is prepared, so the dot stays hidden on later binds.
                    if (!message.isListened()) {
                        // 听了语音后去掉小红点
                        holder.unread.setVisibility(View.VISIBLE);
                    } else {
                        holder.unread.setVisibility(View.GONE);
                    }
                } else if (message.getType() == EMMessage.Type.FILE) {
                    //判断是否是动图 是就显示
                    JSONObject jb = null;
                    try {
                        jb = message.getJSONObjectAttribute("em_emotion_info");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (jb != null) {
                        holder.left_imgView.setVisibility(View.GONE);
                        holder.left_msg_length.setVisibility(View.GONE);
                        holder.left_voice_img.setVisibility(View.GONE);
                        holder.voice_layout.setVisibility(View.GONE);
                        holder.left_content_tv.setVisibility(View.GONE);
                        holder.left_chat_layout.setVisibility(View.GONE);
                        holder.left_video_layout.setVisibility(View.GONE);


                        holder.left_git.setVisibility(View.VISIBLE);
                        String str = ((EMFileMessageBody) message.getBody()).getRemoteUrl();
                        if (!TextUtils.isEmpty(str)) {
                            holder.left_git.setController(FrescoUtil.getInstance().getDeafultDraweeController(holder.left_git, str));
                        } else {
                            String path = "res://com.rendalor.cn/2130838299";
                            holder.left_git.setImageURI(Uri.parse(path));
                        }

                    }
                } else if (message.getType() == EMMessage.Type.VIDEO) {
                    holder.left_content_tv.setVisibility(View.GONE);
                    holder.left_msg_length.setVisibility(View.GONE);
                    holder.left_voice_img.setVisibility(View.GONE);
                    holder.left_chat_layout.setVisibility(View.GONE);
                    holder.voice_layout.setVisibility(View.GONE);
                    holder.left_git.setVisibility(View.GONE);
                    holder.left_imgView.setVisibility(View.GONE);
                    holder.left_video_layout.setVisibility(View.VISIBLE);
                    // The download spinner is hidden on every bind. It shows only while a
                    // left_play tap is downloading the video.
                    holder.left_bar.setVisibility(View.GONE);
                    String imgPath = ((EMVideoMessageBody) message.getBody()).getThumbnailUrl();
                    // Like received images, this parses the thumbnail URL directly, so a null URL
                    // would throw.
                    holder.left_media_preview.setImageURI(Uri.parse(imgPath));
                }

            }
        }

        // The holder variable is assigned in two branches, so a final copy is needed for the
        // anonymous listeners below to capture it.
        final ViewHolder finalHolder = holder;
        // Set on every row, but only a VOICE message plays anything. Taps on other message types
        // do nothing.
        holder.left_chat_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (message.getType() == EMMessage.Type.VOICE) {
                    // Clearing both flags stops whichever animation loop is running: the next
                    // posted frame sees false, resets its counter and does not reschedule.
                    flag = false;
                    isRight = false;
                    EMVoiceMessageBody voiceMessageBody = (EMVoiceMessageBody) message.getBody();
                    try {
                        // MediaPlayer.create prepares a player for the first clip. It returns null
                        // on failure, in which case the following call throws and the exception is
                        // caught below.
                        if (mPlayer == null) {
                            mPlayer = MediaPlayer.create(activity, Uri.parse(voiceMessageBody.getRemoteUrl()));
                        }
                        // reset() returns the shared player to its idle state, which setDataSource
                        // requires even when a clip is playing or finished.
                        mPlayer.reset();
                        mPlayer.setDataSource(activity, Uri.parse(voiceMessageBody.getRemoteUrl()));
                        // Preparation is asynchronous. Playback starts in onPrepared, which also
                        // starts the animation and clears the unread dot.
                        mPlayer.prepareAsync();
                        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            public void onPrepared(MediaPlayer mediaPlayer) {
                                mPlayer.start();
                                // Marks the message listened so the unread dot stays hidden when
                                // the row is bound again.
                                message.setListened(true);
                                finalHolder.unread.setVisibility(View.GONE);
                                flag = true;
                                updateLeftMicStatus(finalHolder.left_voice_img);
                            }

                        });
                        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // On completion, the player stops, flag becomes false so the next
                                // posted frame ends the loop, and the icon returns to its static
                                // third frame.
                                mPlayer.stop();
                                flag = false;
                                finalHolder.left_voice_img.setImageResource(R.drawable.icon_chat_voice_left_three);
                            }
                        });
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });

        // Plays a sent voice clip through the same shared player, routing audio to the music
        // stream. It animates the right-hand icon through isRight.
        holder.right_chat_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (message.getType() == EMMessage.Type.VOICE) {
                    // Clearing flag stops any received-voice animation still running.
                    flag = false;
                    EMVoiceMessageBody voiceMessageBody = (EMVoiceMessageBody) message.getBody();
                    try {
                        if (mPlayer == null) {
                            mPlayer = MediaPlayer.create(activity, Uri.parse(voiceMessageBody.getRemoteUrl()));
                        }
                        mPlayer.reset();
                        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        mPlayer.setDataSource(activity, Uri.parse(voiceMessageBody.getRemoteUrl()));
                        mPlayer.prepareAsync();
                        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            public void onPrepared(MediaPlayer mediaPlayer) {
                                mPlayer.start();
                                isRight = true;
                                updateRightMicStatus(finalHolder.right_voice_img);

                            }

                        });

                        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                mPlayer.stop();
                                isRight = false;
                                finalHolder.right_voice_img.setImageResource(R.drawable.icon_chat_voice_right_three);

                            }
                        });
                        // Resets the player on error. Returning false tells MediaPlayer the error
                        // was not handled, which makes it call the completion listener as well.
                        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                            @Override
                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                mp.reset();
                                return false;
                            }
                        });
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });

        // Collects the remote URLs of all image messages in conversation order and opens the
        // picture viewer at the tapped one. The position is the last index whose URL equals this
        // message's remote URL, or 0 when none match. Example: images with URLs A, B, A and a tap
        // on A give position 2.
        holder.left_imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, ShowPicturesActivity.class);
                ArrayList<String> urlList = new ArrayList<String>();
                int position = 0;
                final EMImageMessageBody current_body = (EMImageMessageBody) message.getBody();
                for (int i = 0; i < conversation.getAllMessages().size(); i++) {

                    EMMessage emMessage = conversation.getAllMessages().get(i);
                    if (emMessage.getType() == EMMessage.Type.IMAGE) {
                        EMImageMessageBody body = (EMImageMessageBody) emMessage.getBody();
                        urlList.add(body.getRemoteUrl());
                    }
                }
                String[] path = new String[urlList.size()];
                urlList.toArray(path);
                for (int i = 0; i < path.length; i++) {
                    if (TextUtils.equals(path[i], current_body.getRemoteUrl())) {
                        position = i;
                    }
                }
                intent.putExtra("piction_path", path);
                intent.putExtra("position", position);
                activity.startActivity(intent);
            }
        });

        // The same gallery launch for sent images: all image URLs in order under "piction_path",
        // plus the index of the tapped image under "position".
        holder.right_imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, ShowPicturesActivity.class);
                ArrayList<String> urlList = new ArrayList<String>();
                int position = 0;
                final EMImageMessageBody current_body = (EMImageMessageBody) message.getBody();
                for (int i = 0; i < conversation.getAllMessages().size(); i++) {
                    EMMessage emMessage = conversation.getAllMessages().get(i);
                    if (emMessage.getType() == EMMessage.Type.IMAGE) {
                        EMImageMessageBody body = (EMImageMessageBody) emMessage.getBody();
                        urlList.add(body.getRemoteUrl());
                    }
                }
                String[] path = new String[urlList.size()];
                urlList.toArray(path);
                for (int i = 0; i < path.length; i++) {
                    if (TextUtils.equals(path[i], current_body.getRemoteUrl())) {
                        position = i;
                    }
                }
                intent.putExtra("piction_path", path);
                intent.putExtra("position", position);
                activity.startActivity(intent);
            }
        });
        // Swaps the play button for a spinner and downloads the remote video through the
        // SchoolVideoDownload singleton. On success the spinner is swapped back and the downloaded
        // path goes to onVideoClickListener when one is set. On error only the buttons are
        // restored.
        holder.left_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalHolder.left_play.setVisibility(View.GONE);
                finalHolder.left_bar.setVisibility(View.VISIBLE);
                EMVideoMessageBody videoMessageBody = (EMVideoMessageBody) message.getBody();
                if (!TextUtils.isEmpty(videoMessageBody.getRemoteUrl())) {
                    SchoolVideoDownload videoDownload = SchoolVideoDownload.getInstance();
                    videoDownload.down(videoMessageBody.getRemoteUrl());
                    videoDownload.setOnVideoDownloadListener(new SchoolVideoDownload.OnVideoDownloadListener() {
                        @Override
                        public void onSuccess(String path) {
                            finalHolder.left_bar.setVisibility(View.GONE);
                            finalHolder.left_play.setVisibility(View.VISIBLE);
                            if (onVideoClickListener != null) {
                                onVideoClickListener.onClick(path);
                            }
                        }

                        @Override
                        public void onError() {
                            finalHolder.left_play.setVisibility(View.VISIBLE);
                            finalHolder.left_bar.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
        // A sent video plays its local file when the path is non-empty, otherwise its remote URL.
        // The path goes to onVideoClickListener, which must be set before the tap.
        holder.right_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EMVideoMessageBody videoMessageBody = (EMVideoMessageBody) message.getBody();
                if (!TextUtils.isEmpty(videoMessageBody.getLocalUrl())) {
                    onVideoClickListener.onClick(videoMessageBody.getLocalUrl());
                } else {
                    onVideoClickListener.onClick(videoMessageBody.getRemoteUrl());
                }
            }
        });
        return convertView;
    }

    /**
     * Stops playback only when a clip is actually playing. The animation flags are left as they
     * are.
     */
    public void stopPlayer() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.stop();
        }
    }

    /**
     * Clears both flags so any frame already running ends, removes every pending frame and
     * releases the player. Call it when the adapter is no longer in use.
     */
    public void releasePlayer() {
        flag = false;
        isRight = false;
        mHandler.removeCallbacksAndMessages(null);
        if (mPlayer != null) {
            mPlayer.release();
        }
    }

    /**
     * Caches the view lookups of one chat_room_item row and is stored as its tag. Each row holds
     * both the left and right bubble views, and getView toggles their visibility.
     */
    public class ViewHolder {
        RelativeLayout left_ll;
        RelativeLayout right_ll;
        RelativeLayout voice_layout;
        RelativeLayout left_video_layout;
        RelativeLayout right_video_layout;
        SimpleDraweeView left_icon;
        SimpleDraweeView right_icon;
        TextView left_time;
        TextView right_time;
        TextView nick_name;
        EditText right_content_tv;
        EditText left_content_tv;
        ImageView right_auth_icon;
        ImageView left_auth_icon;
        ImageView team_icon;
        ProgressBar mprogressBar;
        ProgressBar left_bar;
        ImageView faile_tv;
        SimpleDraweeView right_imgView;
        SimpleDraweeView right_git;
        SimpleDraweeView left_imgView;
        SimpleDraweeView left_git;
        LinearLayout msg_layout;
        LinearLayout left_chat_layout;
        LinearLayout right_chat_layout;
        public TextView unread, name;
        TextView left_msg_length;
        TextView right_msg_length;
        ImageView left_voice_img;
        ImageView right_voice_img;
        ImageView left_play;
        ImageView right_play;
        SimpleDraweeView left_media_preview;
        SimpleDraweeView right_media_preview;
    }

    /**
     * Maps a sent message's status to the spinner and failure icon. SUCCESS hides both, FAIL shows
     * the icon with a retry tap, and INPROGRESS and any other status show the spinner.
     */
    private void setMsgState(final EMMessage message, final ViewHolder holder) {
        switch (message.status()) {
            case SUCCESS:
                holder.mprogressBar.setVisibility(View.GONE);
                holder.faile_tv.setVisibility(View.GONE);
                break;
            case FAIL:
                holder.mprogressBar.setVisibility(View.GONE);
                holder.faile_tv.setVisibility(View.VISIBLE);
                holder.faile_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendMsgInBackground(message, holder);
                        // Redrawing right after the retry rebinds the row with the message's
                        // current status, so it shows the spinner rather than the failure icon.
                        notifyDataSetChanged();
                    }

                });
                break;
            case INPROGRESS:
                holder.mprogressBar.setVisibility(View.VISIBLE);
                holder.faile_tv.setVisibility(View.GONE);
                break;
            default:
                holder.mprogressBar.setVisibility(View.VISIBLE);
                holder.faile_tv.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Turns the formatted time into display text using CommonUtil.getIntervals. Any result
     * containing "1970" is shown empty. If getIntervals throws, the view keeps whatever text the
     * recycled row already had.
     */
    private void setTime(TextView time, String datetime) {
        try {
            String intervals = CommonUtil.getIntervals(datetime);
            if (intervals.contains("1970")) {
                time.setText("");
            } else {
                time.setText(intervals);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Switches the row to the sending state at once, forces the chat type to Chat, resends through
     * the chat client's chat manager, and registers a status callback. Both success and error
     * trigger a redraw so setMsgState can show the new status; progress is ignored.
     */
    private void sendMsgInBackground(final EMMessage message, final ViewHolder holder) {
        holder.faile_tv.setVisibility(View.GONE);
        holder.mprogressBar.setVisibility(View.VISIBLE);

        message.setChatType(EMMessage.ChatType.Chat);
        EMClient.getInstance().chatManager().sendMessage(message);

        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                updateSendedView();
            }

            @Override
            public void onError(int i, String s) {
                updateSendedView();
            }

            @Override
            public void onProgress(int i, String s) {

            }

        });
    }

    /**
     * notifyDataSetChanged must run on the UI thread, so the status callbacks post it through
     * runOnUiThread.
     */
    private void updateSendedView() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    private Uri getUri(int drawableID) {
        return Uri.parse("android.resource://"
                + activity.getResources().getResourcePackageName(drawableID) + "/"
                + activity.getResources().getResourceTypeName(drawableID) + "/"
                + activity.getResources().getResourceEntryName(drawableID));

    }

    /**
     * Runs the received-voice animation one 500 ms tick at a time while flag is true. Frames 0, 1
     * and 2 show icons one, two and three; frame 3 changes nothing, so the third icon stays for a
     * second tick. At 4 the counter wraps to 0, so a full cycle takes four ticks, or 2000 ms. When
     * flag is false, the counter resets and no further tick is posted.
     */
    private void updateLeftMicStatus(final ImageView imageView) {
        if (!flag) {
            micFrame = 0;
        } else {
            if (micFrame > 3)
                micFrame = 0;
            if (micFrame == 0) {
                imageView.setImageResource(R.drawable.icon_chat_voice_left_one);
            } else if (micFrame == 1) {
                imageView.setImageResource(R.drawable.icon_chat_voice_left_two);

            } else if (micFrame == 2) {
                imageView.setImageResource(R.drawable.icon_chat_voice_left_three);

            }
            micFrame++;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateLeftMicStatus(imageView);
                }
            }, 500);
        }
    }

    /**
     * Runs the sent-voice animation with the same four-tick, 500 ms cycle as updateLeftMicStatus,
     * gated by isRight and counted by rightMicFrame.
     */
    private void updateRightMicStatus(final ImageView imageView) {
        if (!isRight) {
            rightMicFrame = 0;
        } else {
            if (rightMicFrame > 3)
                rightMicFrame = 0;
            if (rightMicFrame == 0) {
                imageView.setImageResource(R.drawable.icon_chat_voice_right_one);
            } else if (rightMicFrame == 1) {
                imageView.setImageResource(R.drawable.icon_chat_voice_right_two);
            } else if (rightMicFrame == 2) {
                imageView.setImageResource(R.drawable.icon_chat_voice_right_three);
            }
            rightMicFrame++;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateRightMicStatus(imageView);
                }
            }, 500);
        }
    }

    /**
     * Registers the callback that receives video paths from both play buttons. It replaces any
     * earlier listener.
     */
    public void setOnVideoClickListener(OnVideoClickListener onVideoClickListener) {
        this.onVideoClickListener = onVideoClickListener;
    }

    /**
     * Implemented by the host screen to play a video from the local or remote path it receives.
     */
    public interface OnVideoClickListener {
        void onClick(String path);
    }
}
