/*
 * Binds the messages of one group conversation to list rows, each inflated from a single layout
 * that holds a left half for other members, a right half for the current user and a centred line
 * for notices sent from the "service" account. getView picks a branch by chat type, direction,
 * sender and message type, then hides or shows the row's child views and attaches click handlers
 * for voice, image, video and avatar actions. Sender profiles are read from memberMap as JSON per
 * uid, and a missing profile is fetched over the network, stored there and followed by
 * notifyDataSetChanged so the row redraws. All voice rows share one MediaPlayer and one Handler
 * that animates the speaker icon while playback runs, controlled by flag and isRight. setMemberMap
 * must be called before any row is bound, because getView and getNameMap read memberMap without a
 * null check.
 */
package com.rendalor.cn.adapter;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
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
import com.rendalor.cn.activity.YogaSchoolChatActivity;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.model.bean.LogoBean;
import com.rendalor.cn.model.bean.OtherUserInfo;
import com.rendalor.cn.model.bean.ResultInfo;
import com.rendalor.cn.model.bean.YogaSchoolTeamMember;
import com.rendalor.cn.netrequest.GetUserNameTask;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.EmojiUtil;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * A BaseAdapter, so the list asks getCount and getView for rows; every row uses the same layout
 * and visibility decides what a row shows.
 */
public class YogaSchoolChatAdapter extends BaseAdapter {

    /**
     * Host callback that receives a video path, either after a received video finishes downloading
     * or straight away for a sent one.
     */
    private OnVideoClickListener onVideoClickListener;
    /**
     * Host callback for a long press on another member's avatar; it gets that member's stored JSON
     * and nickname.
     */
    private OnIconLongClickListener onIconLongClickListener;
    /**
     * Created on the first voice tap and then reused for every later voice message through reset,
     * setDataSource and prepareAsync.
     */
    private MediaPlayer mPlayer = null;
    private Context context;
    /**
     * Keys are user ids and values are YogaSchoolTeamMember JSON. Fetched profiles are added here,
     * so the caller's map grows as well when it passed a non-null map.
     */
    private Map<String, String> memberMap;
    private MemberManager manager;
    /**
     * Reused by getNameMap, which clears it instead of building a new map.
     */
    private Map<String, String> map;
    /**
     * Frame counter for the left speaker animation, running 0 to 3 and reset to 0 when it goes
     * past 3 or when flag is false.
     */
    private int micFrame = 0;
    /**
     * Created on the thread that constructs the adapter; it runs the 500 ms animation steps, and
     * releasePlayer removes everything still queued on it.
     */
    private Handler mHandler = new Handler();
    /**
     * Keeps the left speaker animation looping while true. A left tap clears it, onPrepared sets
     * it, and completion or releasePlayer clear it again.
     */
    private boolean flag = true;
    /**
     * Frame counter for the right speaker animation, handled the same way as micFrame.
     */
    private int rightMicFrame = 0;
    /**
     * Keeps the right speaker animation looping while true. It is set when right playback is
     * prepared and cleared on completion, on a left tap or by releasePlayer.
     */
    private boolean isRight = true;

    /**
     * Rows in display order. Each position maps directly to one message, and the image viewer also
     * walks this list to collect every image URL.
     */
    private List<EMMessage> data;

    /**
     * With a null conversation, data stays null until setData runs, so getCount reports zero rows.
     */
    public YogaSchoolChatAdapter(Context context, EMConversation conversation) {
        this.context = context;
        manager = MemberManager.getInstance();
        if (conversation != null) {
            data = conversation.getAllMessages();
        }
    }

    /**
     * A null argument is replaced with an empty map so later lookups return null instead of
     * throwing. A non-null map is stored as the same object the caller holds.
     */
    public void setMemberMap(Map<String, String> memberMap) {
        if (memberMap != null) {
            this.memberMap = memberMap;
        } else {
            this.memberMap = new HashMap<>();
        }
    }

    //获取团员"@昵称"与用户id的map
    public Map<String, String> getNameMap() {
        // Returns the same map object on every call, refilled with "@" plus nickname mapped to
        // user id. For example, a member "12" whose nickname is Ann gives "@Ann" -> "12". When two
        // members share a nickname, only one id survives, and which one depends on HashMap
        // iteration order.
        if (map == null) {
            map = new HashMap<>();
        } else {
            map.clear();
        }
        for (String key : memberMap.keySet()) {
            // Each value is parsed as a team member, and its user_info is dereferenced directly,
            // so every stored entry must carry user_info.
            YogaSchoolTeamMember other = GsonUtil.parseJsonWithGson(memberMap.get(key), new TypeToken<YogaSchoolTeamMember>() {
            }.getType());
            map.put("@" + other.user_info.nickname, key);
        }

        return map;
    }

    /**
     * Replaces the list reference only; the caller must call notifyDataSetChanged for the list to
     * redraw.
     */
    public void setData(List<EMMessage> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is never asked for a position.
        return data != null ? data.size() : 0;
    }

    @Override
    public EMMessage getItem(int position) {
        return data != null ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids move whenever messages are inserted above a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // The first bind of a row inflates the layout and caches every child view in a ViewHolder
        // stored as the tag. Recycled rows reuse that holder, so every branch below has to set the
        // visibility of each view it depends on.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.yoga_school_group_chat_room_item, parent, false);
            holder.left_ll = (RelativeLayout) convertView.findViewById(R.id.left_ll);
            holder.right_ll = (RelativeLayout) convertView.findViewById(R.id.right_ll);
            holder.left_icon = (SimpleDraweeView) convertView.findViewById(R.id.left_icon);
            holder.right_icon = (SimpleDraweeView) convertView.findViewById(R.id.right_icon);
            holder.left_time = (TextView) convertView.findViewById(R.id.left_ime);
            holder.right_time = (TextView) convertView.findViewById(R.id.right_time);
            holder.left_content_tv = (EditText) convertView.findViewById(R.id.left_content_tv);
            holder.right_content_tv = (EditText) convertView.findViewById(R.id.right_content);
            holder.nick_name = (TextView) convertView.findViewById(R.id.nick_name);
            holder.member_flag = (TextView) convertView.findViewById(R.id.member_flag);
            holder.team_icon = (ImageView) convertView.findViewById(R.id.team_icon);
            holder.left_auth_icon = (ImageView) convertView.findViewById(R.id.left_user_icon_pro);
            holder.right_auth_icon = (ImageView) convertView.findViewById(R.id.right_user_icon_pro);
            holder.mprogressBar = (ProgressBar) convertView.findViewById(R.id.chat_progress);
            holder.faile_tv = (ImageView) convertView.findViewById(R.id.faile_tv);
            holder.right_imgView = (SimpleDraweeView) convertView.findViewById(R.id.right_imgView);
            holder.right_git = (SimpleDraweeView) convertView.findViewById(R.id.right_git);
            holder.left_imgView = (SimpleDraweeView) convertView.findViewById(R.id.left_imgView);
            holder.left_git = (SimpleDraweeView) convertView.findViewById(R.id.left_git);
            holder.sys_txt = (TextView) convertView.findViewById(R.id.sys_txt);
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

        // Positions come from getCount, so data is not null here.
        final EMMessage message = data.get(position);

        // The send time is turned into a fixed date-time text, which setTime passes to
        // CommonUtil.getIntervals for the relative label.
        String datetime = DateFormat.format("yyyy-MM-dd kk:mm:ss", message.getMsgTime()).toString();

        // Hidden first so a recycled row does not keep an earlier message's area. Each branch that
        // shows a message turns it back on, while a message of any other chat type leaves it
        // hidden.
        holder.msg_layout.setVisibility(View.GONE);

        if (message.getChatType() == EMMessage.ChatType.GroupChat) {//群聊消息
            // Messages the current user sent go on the right, using the user's own avatar and
            // badge from MemberManager rather than memberMap.
            if (message.direct() == EMMessage.Direct.SEND) {
                holder.sys_txt.setVisibility(View.GONE);
                holder.left_ll.setVisibility(View.GONE);
                holder.left_icon.setVisibility(View.GONE);
                holder.left_auth_icon.setVisibility(View.GONE);
                holder.msg_layout.setVisibility(View.VISIBLE);
                holder.right_ll.setVisibility(View.VISIBLE);
                holder.right_icon.setVisibility(View.VISIBLE);
                holder.right_icon.setImageURI(Uri.parse(MemberManager.getInstance().getAvatar()));
                // The current user's auth, artist flag and user type choose the badge, in the same
                // order setAuth applies to other members.
                setAuth(holder.right_auth_icon, manager.getAuth(), manager.getArtist(), manager.getUserType());
                setTime(holder.right_time, datetime);
                // Only outgoing rows show the sending spinner or the retry icon.
                setMsgState(message, holder);
                // Tapping one's own avatar opens the profile screen with one's own uid under the
                // "tauid" extra.
                holder.right_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String myuid = MemberManager.getInstance().getUid();
                        Intent intent = new Intent();
                        intent.putExtra("tauid", "" + myuid);
                        intent.setClass(context, TaPersonalActvity.class);
                        context.startActivity(intent);
                    }
                });
//UI 文本消息 图片 语音 动画 视频
                if (message.getType() == EMMessage.Type.TXT) {
                    // Text may contain bracketed sticker markers. YoMiUtil.getIndex returns the
                    // start positions under "[" and the end positions under "]" as parallel lists,
                    // and pair i marks one marker.
                    EMTextMessageBody textMessageBody = (EMTextMessageBody) message.getBody();
                    holder.right_imgView.setVisibility(View.GONE);
                    holder.right_git.setVisibility(View.GONE);
                    holder.right_msg_length.setVisibility(View.GONE);
                    holder.right_voice_img.setVisibility(View.GONE);
                    holder.right_video_layout.setVisibility(View.GONE);
                    holder.right_content_tv.setVisibility(View.VISIBLE);
                    holder.right_chat_layout.setVisibility(View.VISIBLE);
                    Map<String, ArrayList<Integer>> map = YoMiUtil.getIndex(textMessageBody.getMessage());
                    // An empty index map means there are no markers, so the plain text is set
                    // without spans.
                    if (map.size() != 0) {
                        String msg = textMessageBody.getMessage();
                        SpannableStringBuilder ssb = new SpannableStringBuilder(msg);
                        ArrayList<Integer> beforeList = map.get("[");
                        ArrayList<Integer> lastList = map.get("]");
                        for (int i = 0; i < beforeList.size(); i++) {
                            // The marker text runs from the start index up to, but not including,
                            // the end index.
                            String yoMi = msg.substring(beforeList.get(i), lastList.get(i));
                            // The marker must hold a colon, and both parts around it must be
                            // longer than one character so that trimming one bracket character
                            // from each still leaves a name.
                            if (yoMi.contains(":") && yoMi.split(":").length > 1 && yoMi.split(":")[0].length() > 1 && yoMi.split(":")[1].length() > 1) {
                                String[] address = yoMi.split(":");
                                // For marker text "[abc:xyz]", the split gives "[abc" and "xyz]",
                                // the trims give "abc" and "xyz", and the path becomes
                                // ROOT_PATH/YoMiExpression/abc/images/thumb_images/xyz.png.
                                String path = ConstServer.ROOT_PATH + "/" + "YoMiExpression" + "/" + address[0].substring(1, address[0].length()) + "/" + "images" + "/" + "thumb_images" + "/" + address[1].substring(0, address[1].length() - 1) + ".png";
                                // The bitmap is decoded once to test that the file exists and
                                // again to build the span, both at 25 dp square. When decoding
                                // returns null, the marker stays visible as plain text.
                                if (YoMiUtil.convertToBitmap(path, ImageUtil.dp2px(context, 25), ImageUtil.dp2px(context, 25)) != null) {
                                    ImageSpan imageSpan = new ImageSpan(context, YoMiUtil.convertToBitmap(path, ImageUtil.dp2px(context, 25), ImageUtil.dp2px(context, 25)));
                                    // The image replaces the characters from the start index to
                                    // the end index, and the span is inclusive at its start and
                                    // exclusive at its end.
                                    ssb.setSpan(imageSpan, beforeList.get(i), lastList.get(i), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                }
                            }
                        }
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
                    // The body's length is shown with an apostrophe after it; a length of 7
                    // displays as 7'.
                    String length =  voiceMessageBody.getLength() + "'";
                    holder.right_msg_length.setText(length);
                } else if (message.getType() == EMMessage.Type.FILE) {
                    // File messages are shown only when they carry an "em_emotion_info" JSON
                    // attribute. A missing attribute throws, the exception is logged, jb stays
                    // null, and this branch then changes no child visibility.
                    JSONObject jb = null;
                    try {
                        jb = message.getJSONObjectAttribute("em_emotion_info");
                    } catch (Exception e1) {
                        e1.printStackTrace();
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
                    // Only the thumbnail is loaded here; the video itself is opened by the
                    // right_play handler.
                    String str = ((EMVideoMessageBody) message.getBody()).getThumbnailUrl();
                    if (!TextUtils.isEmpty(str)) {
                        holder.right_media_preview.setImageURI(Uri.parse(str));
                    } else {
                        String path = "res://com.rendalor.cn/2130838299";
                        holder.right_media_preview.setImageURI(Uri.parse(path));
                    }
                }

            } else {
                // Incoming messages from the "service" account are shown as a centred notice in
                // sys_txt, and their body is cast to a text body.
                if (message.getFrom().equals("service")) {
                    holder.msg_layout.setVisibility(View.GONE);
                    holder.sys_txt.setVisibility(View.VISIBLE);
                    EMTextMessageBody body = (EMTextMessageBody) message.getBody();
                    SpannableStringBuilder style = new SpannableStringBuilder(EmojiUtil.decode(body.getMessage()));
                    // The pattern is greedy, so one match runs from the first "@" to the last
                    // space on that line. For "@Ann @Bob joined", the whole "@Ann @Bob " is
                    // coloured as a single span.
                    Pattern pattern = Pattern.compile("@(.*) ");
                    // Matching runs over the decoded SpannableStringBuilder itself, so match
                    // offsets line up with the span offsets.
                    Matcher m = pattern.matcher(style);
                    while (m.find()) {
                        style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.cn_yoga_base_normal_color)), m.start(), m
                            .end(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                    holder.sys_txt.setText(style);
                } else {
                    // Messages from any other member go on the left, with their avatar, badge,
                    // nickname and role label taken from memberMap.
                    holder.sys_txt.setVisibility(View.GONE);
                    holder.right_ll.setVisibility(View.GONE);
                    holder.right_icon.setVisibility(View.GONE);
                    holder.right_auth_icon.setVisibility(View.GONE);
                    holder.msg_layout.setVisibility(View.VISIBLE);
                    holder.left_ll.setVisibility(View.VISIBLE);
                    holder.left_icon.setVisibility(View.VISIBLE);
                    setTime(holder.left_time, datetime);
                    // Tapping the avatar opens the sender's profile, with the sender id from
                    // getFrom passed as "tauid".
                    holder.left_icon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.putExtra("tauid", "" + message.getFrom());
                            intent.setClass(context, TaPersonalActvity.class);
                            context.startActivity(intent);
                        }
                    });
                    // A cached profile is used when memberMap holds non-empty JSON for the sender.
                    if (!TextUtils.isEmpty(memberMap.get(message.getFrom()))) {
                        YogaSchoolTeamMember other = GsonUtil.parseJsonWithGson(memberMap.get(message.getFrom()), new TypeToken<YogaSchoolTeamMember>() {
                        }.getType());
                        if (other.user_info != null) {
                            // When user_info is present, logo.big is read directly, so a stored
                            // profile must include a logo.
                            holder.left_icon.setImageURI(Uri.parse(other.user_info.logo.big));
                            // The numeric auth is turned into a String because setAuth compares
                            // against "1".
                            setAuth(holder.left_auth_icon, String.valueOf(other.user_info.auth), other.user_info.artist, other.user_info.member_level);
                            holder.nick_name.setText(EmojiUtil.decode(other.user_info.nickname));
                        }
                        // Role id 1 shows the first label (squad leader) with the team icon. Ids 3
                        // and 4 show the second label (instructor) without the icon. Any other id,
                        // including the 2 given to fetched profiles, hides both.
                        if (other.team_member_role_id == 1) {
                            holder.member_flag.setVisibility(View.VISIBLE);
                            holder.member_flag.setText("小队长");
                            holder.member_flag.setTextColor(context.getResources().getColor(R.color.cn_yoga_common_vip_normal_color));
                            holder.member_flag.setBackgroundResource(R.drawable.item_member_add_bg);
                            holder.team_icon.setVisibility(View.VISIBLE);
                        } else if (other.team_member_role_id == 3 || other.team_member_role_id == 4) {
                            holder.member_flag.setVisibility(View.VISIBLE);
                            holder.member_flag.setText("指导老师");
                            holder.member_flag.setTextColor(context.getResources().getColor(R.color.cn_yoga_base_normal_color));
                            holder.member_flag.setBackgroundResource(R.drawable.item_member_teacher_bg);
                            holder.team_icon.setVisibility(View.GONE);
                        } else {
                            holder.member_flag.setVisibility(View.GONE);
                            holder.team_icon.setVisibility(View.GONE);
                        }
                    } else {
                        // The sender is not cached, so their profile is requested. The request
                        // starts on every bind while the sender is still missing from memberMap,
                        // and the left views keep whatever text and images the recycled row last
                        // had until the response arrives.
                        String uid = message.getFrom();
                        GetUserNameTask task = new GetUserNameTask(new ProjJSONNetTaskListener() {
                            @Override
                            public void onConnectionRecieveData(ProjProtocolTask task, final String response, long value) {
                                ((BasicActivity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!TextUtils.isEmpty(response)) {
                                            ResultInfo<List<OtherUserInfo>> respones = GsonUtil.parseJsonWithGson(response, new
                                                    TypeToken<ResultInfo<List<OtherUserInfo>>>() {
                                                    }.getType());
                                            // Status 1 counts as success, and only the first user
                                            // in result is used. The profile gets role 2, so no
                                            // role label is shown, and the single logo URL fills
                                            // all three sizes.
                                            if (respones.status == 1) {
                                                YogaSchoolTeamMember bean = new YogaSchoolTeamMember();
                                                bean.team_member_role_id = 2;
                                                bean.uid = respones.result.get(0).userId;
                                                YogaSchoolTeamMember.MemberInfo memberInfo = new YogaSchoolTeamMember().new MemberInfo();
                                                memberInfo.nickname = respones.result.get(0).username;
                                                memberInfo.auth = respones.result.get(0).auth;
                                                memberInfo.artist = respones.result.get(0).artist;
                                                memberInfo.is_vip = respones.result.get(0).isVip;
                                                LogoBean log = new LogoBean();
                                                log.big = respones.result.get(0).logo;
                                                log.small = respones.result.get(0).logo;
                                                log.middle = respones.result.get(0).logo;
                                                memberInfo.logo = log;
                                                bean.user_info = memberInfo;
                                                // The profile is stored under the uid from the
                                                // response, and the refresh that follows rebinds the
                                                // row through the cached branch.
                                                memberMap.put(bean.uid, GsonUtil.toJson(bean));
                                                notifyDataSetChanged();
                                            }
                                        }
                                    }
                                });
                            }

                            // Errors are ignored; the sender stays uncached and the next bind
                            // requests the profile again.
                            @Override
                            public void onConnectionError(ProjProtocolTask task,
                                                          Exception e) {
                            }
                        }, uid);
                        ProjTaskHandler.getInstance().addTask(task);
                    }
                    // Incoming text uses the same sticker-marker handling as outgoing text, with
                    // the same three length checks written as nested ifs.
                    if (message.getType() == EMMessage.Type.TXT) {
                        holder.left_imgView.setVisibility(View.GONE);
                        holder.left_git.setVisibility(View.GONE);
                        holder.left_msg_length.setVisibility(View.GONE);
                        holder.left_voice_img.setVisibility(View.GONE);
                        holder.voice_layout.setVisibility(View.GONE);
                        holder.left_video_layout.setVisibility(View.GONE);
                        holder.left_content_tv.setVisibility(View.VISIBLE);
                        holder.left_chat_layout.setVisibility(View.VISIBLE);
                        // Bracket pairs come from YoMiUtil.getIndex. A marker whose file does not
                        // decode keeps its raw characters.
                        EMTextMessageBody textMessageBody = (EMTextMessageBody) message.getBody();
                        Map<String, ArrayList<Integer>> map = YoMiUtil.getIndex(textMessageBody.getMessage());
                        if (map.size() != 0) {
                            String msg = textMessageBody.getMessage();
                            SpannableStringBuilder ssb = new SpannableStringBuilder(msg);
                            ArrayList<Integer> beforeList = map.get("[");
                            ArrayList<Integer> lastList = map.get("]");
                            for (int i = 0; i < beforeList.size(); i++) {
                                String yoMi = msg.substring(beforeList.get(i), lastList.get(i));
                                if(yoMi.contains(":")){
                                    String[] address = yoMi.split(":");
                                    if(address.length>1){
                                        if(address[0].length()>1){

                                            if(address[1].length()>1){
                                                String path = ConstServer.ROOT_PATH + "/" + "YoMiExpression" + "/" + address[0].substring(1, address[0].length()) + "/" + "images" + "/" + "thumb_images" + "/" + address[1].substring(0, address[1].length() - 1) + ".png";
                                                if (YoMiUtil.convertToBitmap(path, ImageUtil.dp2px(context, 25), ImageUtil.dp2px(context, 25)) != null) {
                                                    ImageSpan imageSpan = new ImageSpan(context, YoMiUtil.convertToBitmap(path, ImageUtil.dp2px(context, 25), ImageUtil.dp2px(context, 25)));
                                                    ssb.setSpan(imageSpan, beforeList.get(i), lastList.get(i), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                                }
                                            }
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
                        // Received images load the thumbnail URL, while the tap handler below
                        // sends the full remote URLs to the viewer.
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
                        // The speaker icon is reset to its still frame through an android.resource
                        // URI from getUri, so a recycled row does not keep a frame from an earlier
                        // animation.
                        holder.left_voice_img.setImageURI(getUri(R.drawable.icon_chat_voice_left_three));
                        EMVoiceMessageBody voiceMessageBody = (EMVoiceMessageBody) message.getBody();
                        String length =  voiceMessageBody.getLength() + "'";
                        holder.left_msg_length.setText(length);

                        // The unread dot stays until playback of this message has been prepared,
                        // and then onPrepared marks the message as listened.
                        if (!message.isListened()) {
                            holder.unread.setVisibility(View.VISIBLE);
                        } else {
                            holder.unread.setVisibility(View.GONE);
                        }

                    } else if (message.getType() == EMMessage.Type.FILE) {
                        JSONObject jb = null;
                        try {
                            jb = message.getJSONObjectAttribute("em_emotion_info");
                        } catch (Exception e1) {
                            e1.printStackTrace();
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
                        // The download bar is hidden on every bind; only the left_play handler
                        // shows it.
                        holder.left_bar.setVisibility(View.GONE);
                        String imgPath = ((EMVideoMessageBody) message.getBody()).getThumbnailUrl();
                        holder.left_media_preview.setImageURI(Uri.parse(imgPath));
                    }
                }
            }
        }

        // Every handler below refers to this holder and to this message. Because rows are
        // recycled, a callback that fires after the row is rebound changes views that may now show
        // another message.
        final ViewHolder holder1 = holder;

        // Attached on every bind whatever the message type, so the type is checked again when the
        // tap happens. Clearing flag makes a left animation that is already running stop at its
        // next step.
        holder.left_chat_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (message.getType() == EMMessage.Type.VOICE) {
                    flag = false;
                    isRight = false;
                    EMVoiceMessageBody voiceMessageBody = (EMVoiceMessageBody) message.getBody();
                    try {
                        if (mPlayer == null) {
                            // The first tap creates the player, but reset then returns it to the
                            // idle state, so every tap sets the data source itself and prepares
                            // asynchronously.
                            mPlayer = MediaPlayer.create(context, Uri.parse(voiceMessageBody.getRemoteUrl()));
                        }
                        mPlayer.reset();
                        mPlayer.setDataSource(context, Uri.parse(voiceMessageBody.getRemoteUrl()));
                        mPlayer.prepareAsync();
                        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                // Playback starts only once preparation finishes; then the message
                                // is marked listened, the dot is hidden and flag turns the
                                // animation loop back on.
                                mPlayer.start();
                                message.setListened(true);
                                holder1.unread.setVisibility(View.GONE);
                                flag = true;
                                updateLeftMicStatus(holder1.left_voice_img);
                            }
                        });
                        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // When playback ends, clearing flag makes the next animation step
                                // reset micFrame and stop posting, and the still icon is restored.
                                mPlayer.stop();
                                flag = false;
                                holder1.left_voice_img.setImageResource(R.drawable.icon_chat_voice_left_three);
                            }
                        });
                    } catch (Exception e) {
                        // Failures in reset, setDataSource or prepareAsync are only logged; the
                        // icon and the unread dot stay unchanged.
                        e.printStackTrace();
                    }
                }
            }
        });

        // Clearing flag stops any left animation. isRight is set only once this message is
        // prepared, so a right animation that is already running keeps going until then.
        holder.right_chat_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (message.getType() == EMMessage.Type.VOICE) {
                    flag = false;
                    EMVoiceMessageBody voiceMessageBody = (EMVoiceMessageBody) message.getBody();
                    try {
                        if (mPlayer == null) {
                            mPlayer = MediaPlayer.create(context, Uri.parse(voiceMessageBody.getRemoteUrl()));
                        }
                        mPlayer.reset();
                        // Right-side playback is routed to the music stream before the source is
                        // set.
                        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        mPlayer.setDataSource(context, Uri.parse(voiceMessageBody.getRemoteUrl()));
                        mPlayer.prepareAsync();
                        //注册一个监听器  当初始化被完成时调用
                        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                mPlayer.start();
                                isRight = true;
                                updateRightMicStatus(holder1.right_voice_img);
                            }
                        });
                        //注册一个监听器  当播放到末尾时调用
                        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                mPlayer.stop();
                                isRight = false;
                                holder1.right_voice_img.setImageResource(R.drawable.icon_chat_voice_right_three);
                            }
                        });
                        // After an error the player is reset, and returning false lets MediaPlayer
                        // go on to call the completion listener, which clears isRight and restores
                        // the icon.
                        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                mp.reset();
                                return false;
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // The remote URL of every image message is collected in list order, and the tapped
        // message's URL picks the start index. For [text, image A, voice, image B], tapping B
        // gives paths [A, B] and position 1. With duplicate URLs the last match wins; with no
        // match the index stays 0.
        holder.left_imgView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ShowPicturesActivity.class);
                ArrayList<String> urlList = new ArrayList<String>();
                EMImageMessageBody body;
                EMImageMessageBody current_body = (EMImageMessageBody) message.getBody();
                int position = 0;
                for (int i = 0; i < data.size(); i++) {
                    EMMessage emMessage = data.get(i);
                    if (emMessage.getType() == EMMessage.Type.IMAGE) {
                        body = (EMImageMessageBody) emMessage.getBody();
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
                // The viewer receives the paths under "piction_path" and the start index under
                // "position".
                intent.putExtra("piction_path", path);
                intent.putExtra("position", position);
                context.startActivity(intent);
            }
        });

        // Same as the left handler, so both halves open the viewer on the same list of images.
        holder.right_imgView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ShowPicturesActivity.class);
                ArrayList<String> urlList = new ArrayList<String>();
                EMImageMessageBody body;
                EMImageMessageBody current_body = (EMImageMessageBody) message.getBody();
                int position = 0;
                for (int i = 0; i < data.size(); i++) {
                    EMMessage emMessage = data.get(i);
                    if (emMessage.getType() == EMMessage.Type.IMAGE) {
                        body = (EMImageMessageBody) emMessage.getBody();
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
                context.startActivity(intent);
            }
        });

        // The play button is swapped for the progress bar, and the video is downloaded through the
        // SchoolVideoDownload singleton. Its listener is set after down is called and replaces any
        // listener from an earlier tap.
        holder.left_play.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                holder1.left_play.setVisibility(View.GONE);
                holder1.left_bar.setVisibility(View.VISIBLE);
                EMVideoMessageBody videoMessageBody = (EMVideoMessageBody) message.getBody();
                if (!TextUtils.isEmpty(videoMessageBody.getRemoteUrl())) {
                    SchoolVideoDownload videoDownload = SchoolVideoDownload.getInstance();
                    videoDownload.down(videoMessageBody.getRemoteUrl());
                    videoDownload.setOnVideoDownloadListener(new SchoolVideoDownload.OnVideoDownloadListener() {
                        @Override
                        public void onSuccess(String path) {
                            // On success the play button comes back, and the downloaded path goes
                            // to onVideoClickListener if one is set.
                            holder1.left_bar.setVisibility(View.GONE);
                            holder1.left_play.setVisibility(View.VISIBLE);
                            if (onVideoClickListener != null) {
                                onVideoClickListener.onClick(path);
                            }

                        }

                        @Override
                        public void onError() {
                            // On a download error the play button returns without any message.
                            holder1.left_play.setVisibility(View.VISIBLE);
                            holder1.left_bar.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });


        // For sent videos no download is done: the local file path is used when present, otherwise
        // the remote URL. onVideoClickListener is not null-checked here, so it must be set before
        // a sent video is tapped.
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

        //长按左边图像显示@
        holder.left_icon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onIconLongClickListener != null) {
                    YogaSchoolTeamMember other = GsonUtil.parseJsonWithGson(memberMap.get(message.getFrom()), new TypeToken<YogaSchoolTeamMember>() {
                    }.getType());
                    if (other != null && other.user_info != null) {
                        onIconLongClickListener.onClick(memberMap.get(message.getFrom()), other.user_info.nickname);
                    }
                }
                return true;
            }
        });
        return convertView;
    }

    /**
     * Stops only a player that is currently playing; the player stays allocated, and the animation
     * flags are left as they are.
     */
    public void stopPlayer() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.stop();
        }
    }

    /**
     * Clearing both flags and removing every queued Handler runnable, via a null token, ends both
     * speaker animations before the player is released.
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
     * Child views of one row, filled once at inflation and reused through the row's tag.
     */
    public class ViewHolder {
        public TextView name;
        RelativeLayout left_ll;
        RelativeLayout right_ll;
        SimpleDraweeView left_icon;
        SimpleDraweeView right_icon;
        TextView left_time;
        TextView right_time;
        EditText left_content_tv;
        EditText right_content_tv;
        TextView nick_name;
        TextView member_flag;
        ImageView team_icon;
        ImageView left_auth_icon;
        ImageView right_auth_icon;
        ProgressBar mprogressBar;
        ImageView faile_tv;
        SimpleDraweeView right_imgView;
        SimpleDraweeView right_git;
        SimpleDraweeView left_imgView;
        SimpleDraweeView left_git;
        TextView sys_txt;
        LinearLayout msg_layout;
        RelativeLayout voice_layout;
        public TextView unread;
        TextView left_msg_length;
        TextView right_msg_length;
        ImageView left_voice_img;
        ImageView right_voice_img;
        LinearLayout left_chat_layout;
        LinearLayout right_chat_layout;
        RelativeLayout left_video_layout;
        SimpleDraweeView left_media_preview;
        ImageView left_play;
        RelativeLayout right_video_layout;
        SimpleDraweeView right_media_preview;
        ImageView right_play;
        ProgressBar left_bar;

    }


    // 设置用户认证信息
    private void setAuth(ImageView view, String auth, int artist, int userType) {
        if (auth.equals("1") || artist == 1 || userType > 1) {
            view.setVisibility(View.VISIBLE);

            if (auth.equals("1")) {
                view.setImageResource(R.drawable.cn_person_auth);
            } else {
                if (artist == 1) {
                    view.setImageResource(R.drawable.cn_person_famous);
                } else {
                    switch (userType) {
                        case 2:
                            view.setImageResource(R.drawable.cn_person_vip);
                            break;
                        case 3:
                            view.setImageResource(R.drawable.cn_person_vip_year);
                            break;
                        case 4:
                            view.setImageResource(R.drawable.cn_person_svip);
                            break;
                        case 5:
                            view.setImageResource(R.drawable.cn_person_svip_year);
                            break;
                        default:
                            view.setVisibility(View.GONE);
                            break;
                    }
                }
            }

        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the send status onto the spinner and the retry icon. Only FAIL installs a click
     * handler, and that handler resends the message and refreshes the list.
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
                        notifyDataSetChanged();
                    }
                });
                break;
            case INPROGRESS:
                holder.mprogressBar.setVisibility(View.VISIBLE);
                holder.faile_tv.setVisibility(View.GONE);
                break;
            default:
                // Any status not listed, such as a message that is still only created, shows the
                // spinner like INPROGRESS.
                holder.mprogressBar.setVisibility(View.VISIBLE);
                holder.faile_tv.setVisibility(View.GONE);
                break;

        }
    }

    // 设置消息时间
    private void setTime(TextView time, String datetime) {
        // An interval text containing "1970" is treated as a missing timestamp and shown blank.
        // Parse failures are only logged, and the text view then keeps its earlier text.
        try {
            String intervals = CommonUtil.getIntervals(datetime);
            if (intervals.contains("1970")) {
                time.setText("");
            } else {
                time.setText(intervals);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 发送消息到群聊到服务器
    private void sendMsgInBackground(EMMessage message, ViewHolder holder) {
        // The spinner is shown before sending so the retry tap shows feedback at once. The chat
        // type is forced to group chat for the resend.
        holder.faile_tv.setVisibility(View.GONE);
        holder.mprogressBar.setVisibility(View.VISIBLE);
        // send message
        message.setChatType(EMMessage.ChatType.GroupChat);
        EMClient.getInstance().chatManager().sendMessage(message);
        // The status callback is attached after sendMessage. Both success and error only trigger a
        // refresh, and setMsgState then reads the new status on the next bind.
        message.setMessageStatusCallback(new EMCallBack() {

            @Override
            public void onSuccess() {
                updateSendedView();
            }

            @Override
            public void onError(int code, String error) {
                updateSendedView();
            }

            @Override
            public void onProgress(int progress, String status) {

            }

        });
    }

    // 刷新ui
    private void updateSendedView() {
        ((YogaSchoolChatActivity) context).runOnUiThread(new Runnable() {
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    private Uri getUri(int id) {
        Uri path;

        path = Uri.parse("android.resource://" + context.getResources().getResourcePackageName(id) + "/" + context.getResources()
            .getResourceTypeName(id) + "/" + context.getResources().getResourceEntryName(id));

        return path;
    }

    /**
     * Each step with flag true shows frame 0, 1 or 2, then increments micFrame and posts itself
     * again 500 ms later. At value 3 no image changes, so the third frame holds for an extra step,
     * and the next step wraps to 0. Once flag is false the step resets micFrame and posts nothing
     * more.
     */
    private void updateLeftMicStatus(final ImageView imageView) {
        if (!flag) {
            micFrame = 0;
        } else {
            if (micFrame > 3) {
                micFrame = 0;
            }

            if (micFrame == 0) {
                imageView.setImageResource(R.drawable.icon_chat_voice_left_one);
            } else if (micFrame == 1) {
                imageView.setImageResource(R.drawable.icon_chat_voice_left_two);
            } else if (micFrame == 2) {
                imageView.setImageResource(R.drawable.icon_chat_voice_left_three);
            }
            micFrame++;
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    updateLeftMicStatus(imageView);
                }
            }, 500);
        }
    }

    /**
     * Same loop as updateLeftMicStatus, but for the right icon, using rightMicFrame and isRight
     * with the right-facing frames.
     */
    private void updateRightMicStatus(final ImageView imageView) {
        if (!isRight) {
            rightMicFrame = 0;
        } else {
            if (rightMicFrame > 3) {
                rightMicFrame = 0;
            }

            if (rightMicFrame == 0) {
                imageView.setImageResource(R.drawable.icon_chat_voice_right_one);
            } else if (rightMicFrame == 1) {
                imageView.setImageResource(R.drawable.icon_chat_voice_right_two);
            } else if (rightMicFrame == 2) {
                imageView.setImageResource(R.drawable.icon_chat_voice_right_three);
            }
            rightMicFrame++;
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    updateRightMicStatus(imageView);
                }
            }, 500);
        }
    }

    /**
     * Must be set before a sent video is tapped, because the right play handler calls it without a
     * null check.
     */
    public void setOnVideoClickListener(OnVideoClickListener onVideoClickListener) {
        this.onVideoClickListener = onVideoClickListener;
    }

    //视频点击事件接口
    public interface OnVideoClickListener {
        /**
         * Receives either a local file path or a remote URL, depending on which play button was
         * tapped.
         */
        public void onClick(String path);
    }

    //用户图标长按事件
    public void setOnIconLongClickListener(OnIconLongClickListener onIconLongClickListener) {
        this.onIconLongClickListener = onIconLongClickListener;
    }

    //用户图标长按事件接口
    public interface OnIconLongClickListener {
        /**
         * memberJson is the raw stored profile of the long-pressed sender, and nickname is parsed
         * from it.
         */
        public void onClick(String memberJson, String nickname);
    }

}
