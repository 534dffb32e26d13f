/*
 * Turns the messages of one group conversation into chat rows: the current user's messages go on
 * the right, other members' on the left, and messages from "service" become a centred system line.
 * getView reuses one ViewHolder per row. For each message type (text with emoticon image spans,
 * image, voice, emoticon file, video) it shows the needed widgets, hides the rest and attaches
 * click handlers. Sender profiles come from the teamMembers map of uid to member JSON; an unknown
 * sender is looked up over HTTP, stored in that map and the list is redrawn. Voice clips share one
 * MediaPlayer and an audio-focus manager, and a finished incoming clip passes to the next unheard
 * incoming voice through MediaActionListener.playVoiceAt; call setTeamMembers before rows from
 * others are bound.
 */
package com.rendalor.cn.module.partner;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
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
import com.rendalor.cn.base.BaseActivity;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.LogoBean;
import com.rendalor.cn.model.bean.OtherUserInfo;
import com.rendalor.cn.model.bean.PartnerTeamMemberBean;
import com.rendalor.cn.model.bean.YogaSchoolTeamMember;
import com.rendalor.cn.module.image.ShowPicturesActivity;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.utils.ChatMessageHelper;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.ExpressionUtils;
import com.rendalor.cn.utils.ImageUtils;
import com.rendalor.cn.utils.TextHelper;
import com.rendalor.cn.utils.UiStyleUtils;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.ui.user.OtherSpaceActivity;
import com.rendalor.h2.util.EmoticonCache;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.util.YogaAudioFocusManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.utils.GsonUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Implements the audio-focus listener so that audioPause can stop the shared player when focus is
 * lost; the adapter registers itself each time a voice clip starts.
 */
public class PartnerChatAdapter extends BaseAdapter implements YogaAudioFocusManager.AudioFocusListener {

    /**
     * Backing list, taken from the conversation in the constructor or replaced by setMessages;
     * getCount and getMessage treat null as empty, but getView and the click handlers index it
     * directly.
     */
    private List<EMMessage> messages;
    private BaseActivity activity;
    private MemberManager memberManager;
    /**
     * The holder last bound at each position, filled in getView and read through getViewHolder; a
     * recycled holder is stored again under whichever position it was bound to last.
     */
    private SparseArray<ViewHolder> viewHolders;
    private UserClickListener userClickListener;
    /**
     * Map from sender uid to that member's bean serialized as JSON; it is read when rows are
     * bound, by getNicknameMentions and on long-press, and extended when a user-name lookup
     * returns.
     */
    private Map<String, String> teamMembers;
    /**
     * A single player for all voice clips, created on first use and reset before each new clip, so
     * starting any clip ends the one that was playing.
     */
    private MediaPlayer mediaPlayer = null;
    /**
     * Receives video URLs to play and the position of the next voice clip to chain to; it is null
     * until setPlaybackListener is called, and every use checks for that.
     */
    public MediaActionListener mediaActionListener;
    private YogaAudioFocusManager audioFocusManager;

    /**
     * Frame counter for the left voice animation; values 0 to 2 pick an image, 3 sets none so the
     * third image stays up one more tick, and 4 wraps back to 0.
     */
    private int leftVoiceFrame = 0;
    /**
     * Created when the adapter is built, so it posts the 500 ms animation ticks to that thread's
     * looper.
     */
    private Handler handler = new Handler();
    private int rightVoiceFrame = 0;
    /**
     * Drives the right-side animation; it is set true when a right clip is prepared and false when
     * it completes, and each tick checks it again.
     */
    private boolean rightVoicePlaying = true;
    /**
     * Marks which left-side positions are playing; every new playback clears it first, so a left
     * animation that is still running stops at its next tick.
     */
    private SparseBooleanArray voicePlayingStates;
    /**
     * Kept between calls and cleared each time, so a map returned earlier changes when
     * getNicknameMentions runs again.
     */
    private Map<String, String> nicknameMentions;


    /**
     * Called on a long-press of a left avatar with the sender's raw member JSON and the nickname
     * parsed from it.
     */
    public interface UserClickListener {
        void onClick(String json, String nickname);
    }

    public void setUserClickListener(UserClickListener listener) {
        userClickListener = listener;
    }

    /**
     * Delegates to getMessage, so it returns null while no message list is set.
     */
    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    /**
     * With a null conversation the list stays null and the adapter shows no rows until setMessages
     * supplies one.
     */
    public PartnerChatAdapter(BaseActivity context, EMConversation conversation) {
        activity = context;
        memberManager = MemberManager.getInstance();
        viewHolders = new SparseArray<>();
        voicePlayingStates = new SparseBooleanArray();
        if (conversation != null)
            messages = conversation.getAllMessages();
    }

    /**
     * A null argument becomes an empty map so later lookups have a map to read; a map that is
     * passed in is kept by reference, so users fetched later are written into the caller's map
     * too.
     */
    public void setTeamMembers(Map<String, String> teamMembers) {
        if (teamMembers != null)
            this.teamMembers = teamMembers;
        else
            this.teamMembers = new HashMap<>();
    }

    /**
     * Returns null for a position that was never bound; otherwise returns the holder last bound
     * there.
     */
    public ViewHolder getViewHolder(int index) {
        return viewHolders.get(index);
    }

    /**
     * 获取所有当前teamMember内成员昵称和uid
     * key为   @昵称   value为uid
     */
    public Map<String, String> getNicknameMentions() {
        // Builds a lookup from "@nickname" to uid for mention handling, reusing one map between
        // calls.
        if (nicknameMentions == null) {
            nicknameMentions = new HashMap<>();
        } else {
            nicknameMentions.clear();
        }
        Set<String> keys = teamMembers.keySet();
        PartnerTeamMemberBean bean;
        for (String key : keys) {
            // Each member's JSON is parsed on every call; for example the entry "42" →
            // {"nickname":"Ann"} yields "@Ann" → "42", and when two members share a nickname the
            // one iterated later wins.
            bean = GsonUtil.parseJson(teamMembers.get(key), new TypeToken<PartnerTeamMemberBean>() {
            }.getType());
            nicknameMentions.put("@" + bean.nickname, key);
        }
        return nicknameMentions;
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for the list to redraw.
     */
    public void setMessages(List<EMMessage> result) {
        messages = result;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        if (messages != null)
            return messages.size();
        else
            return 0;
    }

    public EMMessage getMessage(int position) {
        if (messages != null)
            return messages.get(position);
        else
            return null;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so an id no longer matches the same message after the list
        // changes.
        return position;
    }

    /**
     * Binds one row. It fills or reuses a holder, picks the side from chat type, direction and
     * sender, shows only the widgets for the message type, and finally attaches every click
     * handler whatever the type; the handlers check the type themselves.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Inflated once per new row; the findViewById results are kept in the holder and stored as
        // the view's tag, so recycled rows skip the lookups.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_group_chat_room, parent, false);

            holder.leftLayout = (RelativeLayout) convertView.findViewById(R.id.left_ll);
            holder.rightLayout = (RelativeLayout) convertView.findViewById(R.id.right_ll);
            holder.leftIcon = (SimpleDraweeView) convertView.findViewById(R.id.left_icon);
            holder.rightIcon = (SimpleDraweeView) convertView.findViewById(R.id.right_icon);
            holder.leftTime = (TextView) convertView.findViewById(R.id.left_ime);
            holder.rightTime = (TextView) convertView.findViewById(R.id.right_time);
            holder.leftContent = (EditText) convertView.findViewById(R.id.left_content_tv);
            holder.rightContent = (EditText) convertView.findViewById(R.id.right_content);
            holder.nickName = (TextView) convertView.findViewById(R.id.nick_name);
            holder.teamIcon = (ImageView) convertView.findViewById(R.id.team_icon);
            holder.leftUserIconPro = (ImageView) convertView.findViewById(R.id.left_user_icon_pro);
            holder.rightUserIconPro = (ImageView) convertView.findViewById(R.id.right_user_icon_pro);
            holder.chatProgress = (ProgressBar) convertView.findViewById(R.id.chat_progress);
            holder.failView = (ImageView) convertView.findViewById(R.id.faile_tv);
            holder.rightImage = (SimpleDraweeView) convertView.findViewById(R.id.right_imgView);
            holder.rightGif = (SimpleDraweeView) convertView.findViewById(R.id.right_git);
            holder.leftImage = (SimpleDraweeView) convertView.findViewById(R.id.left_imgView);
            holder.leftGif = (SimpleDraweeView) convertView.findViewById(R.id.left_git);
            holder.sysText = (TextView) convertView.findViewById(R.id.sys_txt);
            holder.msgLayout = (LinearLayout) convertView.findViewById(R.id.msg_layout);
            holder.voiceLayout = (RelativeLayout) convertView.findViewById(R.id.voice_layout);
            holder.unread = (TextView) convertView.findViewById(R.id.unread);
            holder.leftMsgLength = (TextView) convertView.findViewById(R.id.left_msg_length);
            holder.rightMsgLength = (TextView) convertView.findViewById(R.id.right_msg_length);
            holder.leftVoiceImg = convertView.findViewById(R.id.left_voice_img);
            holder.rightVoiceImg = convertView.findViewById(R.id.right_voice_img);
            holder.leftChatLayout = (LinearLayout) convertView.findViewById(R.id.left_chat_layout);
            holder.rightChatLayout = (LinearLayout) convertView.findViewById(R.id.right_chat_layout);
            holder.leftVideoLayout = (RelativeLayout) convertView.findViewById(R.id.left_video_layout);
            holder.leftMediaPreview = convertView.findViewById(R.id.left_media_preview);
            holder.leftPlay = convertView.findViewById(R.id.left_play);
            holder.rightVideoLayout = (RelativeLayout) convertView.findViewById(R.id.right_video_layout);
            holder.rightMediaPreview = convertView.findViewById(R.id.right_media_preview);
            holder.rightPlay = convertView.findViewById(R.id.right_play);
            holder.leftBar = convertView.findViewById(R.id.left_bar);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The holder is recorded under its position so that chained voice playback can reach it
        // later through getViewHolder.
        if (viewHolders != null) {
            viewHolders.put(position, holder);
        }

        EMMessage message = messages.get(position);
        // Hidden first and shown again only by the sender branches; a service line keeps it
        // hidden, and messages that are not group chats get no further binding.
        holder.msgLayout.setVisibility(View.GONE);
        if (message.getChatType() == EMMessage.ChatType.GroupChat) {
            // Messages the current user sent use the right side; their avatar, role badge and
            // profile link come from the signed-in user, not from teamMembers.
            if (message.direct() == EMMessage.Direct.SEND) {
                holder.sysText.setVisibility(View.GONE);
                holder.leftLayout.setVisibility(View.GONE);
                holder.leftIcon.setVisibility(View.GONE);
                holder.leftUserIconPro.setVisibility(View.GONE);
                holder.msgLayout.setVisibility(View.VISIBLE);
                holder.rightLayout.setVisibility(View.VISIBLE);
                holder.rightIcon.setVisibility(View.VISIBLE);
                holder.rightIcon.setImageURI(Uri.parse(MemberManager.getInstance().getAvatar2()));
                updateRoleIcon(holder.rightUserIconPro, memberManager.isAuthenticated(), memberManager.isArtist(), memberManager.getUserType());
                setMessageTime(holder.rightTime, message.getMsgTime());
                // Shows the send progress or the retry icon according to the message status.
                updateSendStatus(message, holder);
                holder.rightIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.startActivity(OtherSpaceActivity.getStartIntent(activity, UserUtil.getUid()));
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                if (message.getType() == EMMessage.Type.TXT) {
                    EMTextMessageBody body = (EMTextMessageBody) message.getBody();
                    holder.rightImage.setVisibility(View.GONE);
                    holder.rightGif.setVisibility(View.GONE);
                    holder.rightMsgLength.setVisibility(View.GONE);
                    holder.rightVoiceImg.setVisibility(View.GONE);
                    holder.rightVideoLayout.setVisibility(View.GONE);
                    holder.rightContent.setVisibility(View.VISIBLE);
                    holder.rightChatLayout.setVisibility(View.VISIBLE);
                    // The helper returns index lists under the keys "[" and "]"; the jth entries
                    // of both lists bound one emoticon token in the text.
                    Map<String, ArrayList<Integer>> elementMap = ExpressionUtils.findEmoticonBrackets(body.getMessage());
                    if (elementMap.size() != 0) {
                        String str = body.getMessage();
                        SpannableStringBuilder spannableStr = new SpannableStringBuilder(str);
                        ArrayList<Integer> kuoleft = elementMap.get("[");
                        ArrayList<Integer> kuoright = elementMap.get("]");
                        for (int j = 0; j < kuoleft.size(); j++) {
                            // The token is split on ":"; the first part without its first
                            // character names the emoticon folder and the second part without its
                            // last character names the file, so "[pk:ok]" gives folder "pk" and
                            // file "ok".
                            String key = str.substring(kuoleft.get(j), kuoright.get(j));
                            if (key.contains(":")) {
                                // 从表情包dir下获取bitmap对象
                                String[] arr = key.split(":");
                                // Tokens with no second part, or with a part of one character or
                                // less, stay as plain text; for example "[:x]" is skipped because
                                // "[" has length 1.
                                if (arr.length <= 1 || arr[1].length() <= 1 || arr[0].length() <= 1) {
                                    continue;
                                }
                                String dirName = arr[0].substring(1);// 表情dir名
                                String fileName = arr[1].substring(0, arr[1].length() - 1);// 表情文件名
                                // For folder "pk" and file "ok" this resolves to <expression
                                // dir>/pk/images/thumb_images/ok.png.
                                String gifFilePath = EmoticonCache.getExpressionDir().getAbsolutePath() + "/" + dirName + "/" + "images" + "/" + "thumb_images" + "/" + fileName + ".png";
                                // Decoded to fit 25 dp in both directions; a null result, such as
                                // for a file that is not there, leaves the token as text.
                                Bitmap bitmap = ExpressionUtils.decodeScaledBitmap(gifFilePath, ImageUtils.dp2px(activity, 25), ImageUtils.dp2px(activity, 25));
                                if (bitmap != null) {
                                    ImageSpan span = new ImageSpan(activity, ExpressionUtils.decodeScaledBitmap(gifFilePath, ImageUtils.dp2px(activity, 25), ImageUtils.dp2px(activity, 25)));
                                    // The image covers the text from the left index up to, but not
                                    // including, the right index.
                                    spannableStr.setSpan(span, kuoleft.get(j), kuoright.get(j), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                }
                            }
                        }
                        holder.rightContent.setText(spannableStr);
                    } else {
                        holder.rightContent.setText(body.getMessage());
                    }
                } else if (message.getType() == EMMessage.Type.IMAGE) {
                    holder.rightMsgLength.setVisibility(View.GONE);
                    holder.rightContent.setVisibility(View.GONE);
                    holder.rightVoiceImg.setVisibility(View.GONE);
                    holder.rightChatLayout.setVisibility(View.GONE);
                    holder.rightVideoLayout.setVisibility(View.GONE);
                    holder.rightGif.setVisibility(View.GONE);
                    holder.rightImage.setVisibility(View.VISIBLE);
                    EMImageMessageBody imageBody = (EMImageMessageBody) message.getBody();
                    String path = imageBody.getRemoteUrl();
                    if (!TextUtils.isEmpty(path)) {
                        holder.rightImage.setImageURI(Uri.parse(path));
                    } else {
                        holder.rightImage.setImageURI(Uri.parse("res://com.rendalor.cn/2131230872"));
                    }
                } else if (message.getType() == EMMessage.Type.VOICE) {
                    // The length is shown with a trailing apostrophe, so a length of 5 shows as
                    // 5'.
                    EMVoiceMessageBody messageBody = (EMVoiceMessageBody) message.getBody();
                    int voiceLength = messageBody.getLength();
                    holder.rightContent.setVisibility(View.GONE);
                    holder.rightImage.setVisibility(View.GONE);
                    holder.rightGif.setVisibility(View.GONE);
                    holder.rightVideoLayout.setVisibility(View.GONE);
                    holder.rightChatLayout.setVisibility(View.VISIBLE);
                    holder.rightMsgLength.setVisibility(View.VISIBLE);
                    holder.rightVoiceImg.setVisibility(View.VISIBLE);
                    holder.rightMsgLength.setText(voiceLength + "'");
                } else if (message.getType() == EMMessage.Type.FILE) {
                    // 带表情属性的文件消息是表情包表情
                    JSONObject emotionObj = null;
                    // A message without this attribute, or with one that cannot be read as JSON,
                    // ends in the catch with emotionObj still null; such file messages change none
                    // of the right-side widgets.
                    try {
                        emotionObj = message.getJSONObjectAttribute("em_emotion_info");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (emotionObj != null) {
                        // 发送的是表情
                        holder.rightMsgLength.setVisibility(View.GONE);
                        holder.rightContent.setVisibility(View.GONE);
                        holder.rightVoiceImg.setVisibility(View.GONE);
                        holder.rightVideoLayout.setVisibility(View.GONE);
                        holder.rightChatLayout.setVisibility(View.GONE);
                        holder.rightImage.setVisibility(View.GONE);
                        holder.rightGif.setVisibility(View.VISIBLE);
                        EMFileMessageBody emotionFileMessageBody = (EMFileMessageBody) message.getBody();
                        String path = emotionFileMessageBody.getRemoteUrl();
                        if (!TextUtils.isEmpty(path)) {
                            // A non-empty remote URL is loaded through the shared image loader; an
                            // empty one gets the same placeholder URI as images.
                            FrescoImageLoader2.setImageUri(holder.rightGif, path);
                        } else {
                            holder.rightGif.setImageURI(Uri.parse("res://com.rendalor.cn/2131230872"));
                        }
                    }
                } else if (message.getType() == EMMessage.Type.VIDEO) {
                    holder.rightMsgLength.setVisibility(View.GONE);
                    holder.rightContent.setVisibility(View.GONE);
                    holder.rightVoiceImg.setVisibility(View.GONE);
                    holder.rightChatLayout.setVisibility(View.GONE);
                    holder.rightGif.setVisibility(View.GONE);
                    holder.rightImage.setVisibility(View.GONE);
                    holder.rightVideoLayout.setVisibility(View.VISIBLE);
                    EMVideoMessageBody imageBody = (EMVideoMessageBody) message.getBody();
                    // Video rows show only the thumbnail here; the play overlay starts playback
                    // through onVideoPlayClick.
                    String path = imageBody.getThumbnailUrl();
                    if (!TextUtils.isEmpty(path)) {
                        holder.rightMediaPreview.setImageURI(Uri.parse(path));
                    } else {
                        holder.rightMediaPreview.setImageURI(Uri.parse("res://com.rendalor.cn/2131230872"));
                    }
                }

            } else {
                // Messages sent by "service" become a centred system line, and their body is read
                // as text.
                if (message.getFrom().equals("service")) {
                    holder.msgLayout.setVisibility(View.GONE);
                    holder.sysText.setVisibility(View.VISIBLE);
                    EMTextMessageBody filet = (EMTextMessageBody) message.getBody();
                    // Unicode escapes in the text are decoded before display.
                    String strt = TextHelper.decodeUnicodeEscapes(filet.getMessage());
                    SpannableStringBuilder spanned = new SpannableStringBuilder(strt);
                    // The greedy pattern colours from the first "@" to the last space on the same
                    // line; "Welcome @Ann to class" colours "@Ann to ", while text with no space
                    // after the "@" gets no colour.
                    String all = "@(.*) ";
                    Pattern pt = Pattern.compile(all);
                    Matcher m = pt.matcher(spanned);
                    while (m.find()) {
                        spanned.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.yoga_base_color)),
                                m.start(), m.end(),
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                    holder.sysText.setText(spanned);
                } else {
                    // Messages from other members use the left side, with the profile link, name
                    // and badges of the sender.
                    holder.sysText.setVisibility(View.GONE);
                    holder.rightLayout.setVisibility(View.GONE);
                    holder.rightIcon.setVisibility(View.GONE);
                    holder.rightUserIconPro.setVisibility(View.GONE);
                    holder.msgLayout.setVisibility(View.VISIBLE);
                    holder.leftLayout.setVisibility(View.VISIBLE);
                    holder.leftIcon.setVisibility(View.VISIBLE);
                    setMessageTime(holder.leftTime, message.getMsgTime());
                    holder.leftIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.startActivity(OtherSpaceActivity.getStartIntent(activity, message.getFrom()));
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    // This lookup needs teamMembers to be set; a known sender is drawn from the
                    // stored JSON, and role id 1 shows the team icon.
                    if (!TextUtils.isEmpty(teamMembers.get(message.getFrom()))) {
                        PartnerTeamMemberBean bean = GsonUtil.parseJson(teamMembers.get(message.getFrom()), new TypeToken<PartnerTeamMemberBean>() {
                        }.getType());
                        holder.leftIcon.setImageURI(Uri.parse(bean.logo.big));
                        updateRoleIcon(holder.leftUserIconPro, bean.auth, bean.artist, bean.member_level);
                        holder.nickName.setText(TextHelper.decodeUnicodeEscapes(bean.nickname));
                        if (bean.team_member_role_id == 1) {
                            holder.teamIcon.setVisibility(View.VISIBLE);
                        } else {
                            holder.teamIcon.setVisibility(View.GONE);
                        }
                    } else {
                        // An unknown sender is first drawn blank, then fetched; until a result is
                        // stored under this uid, each rebind of the row sends another lookup.
                        holder.leftIcon.setImageURI((Uri) null);
                        holder.leftUserIconPro.setVisibility(View.GONE);
                        holder.nickName.setText("");
                        holder.teamIcon.setVisibility(View.GONE);
                        // api根据uid获取用户nickname和头像信息
                        YogaHttpCommonRequest.getUserName(activity.getLifecycleTransformer(), message.getFrom(), new HttpCallBack<List<OtherUserInfo>>() {
                            @Override
                            public void doOnSubscribe(Disposable disposable) {
                            }

                            @Override
                            public void onSuccess(List<OtherUserInfo> data) {
                                bindUserInfo(data);
                            }

                            // Only the first result is used; it is built into a member bean with
                            // role id 2, which hides the team icon, and the single logo URL is
                            // used for every logo size.
                            public void bindUserInfo(List<OtherUserInfo> data) {
                                try {
                                    if (data != null && data.size() > 0) {
                                        PartnerTeamMemberBean bean = new PartnerTeamMemberBean();
                                        bean.team_member_role_id = 2;
                                        bean.nickname = data.get(0).username;
                                        bean.uid = data.get(0).userId;
                                        bean.auth = data.get(0).auth;
                                        bean.artist = data.get(0).artist;
                                        bean.is_vip = data.get(0).isVip;
                                        LogoBean logoBean = new LogoBean();
                                        logoBean.big = data.get(0).logo;
                                        logoBean.small = data.get(0).logo;
                                        logoBean.middle = data.get(0).logo;
                                        bean.logo = logoBean;
                                        // Keyed by the userId the server returns; the redraw that
                                        // follows rebinds the row through the known-sender path
                                        // when that id matches the sender.
                                        teamMembers.put(bean.uid, GsonUtil.toJson(bean)); // 更新信息到全局map集合
                                        notifyDataSetChanged();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // A failed lookup is ignored, so the avatar and name stay empty.
                            @Override
                            public void onFail(ApiException ex) {
                            }
                        });
                    }

                    // The text path matches the right side, but it also hides the voice layout,
                    // which only left rows use.
                    if (message.getType() == EMMessage.Type.TXT) {
                        holder.leftImage.setVisibility(View.GONE);
                        holder.leftGif.setVisibility(View.GONE);
                        holder.leftMsgLength.setVisibility(View.GONE);
                        holder.leftVoiceImg.setVisibility(View.GONE);
                        holder.voiceLayout.setVisibility(View.GONE);
                        holder.leftVideoLayout.setVisibility(View.GONE);
                        holder.leftContent.setVisibility(View.VISIBLE);
                        holder.leftChatLayout.setVisibility(View.VISIBLE);
                        EMTextMessageBody body = (EMTextMessageBody) message.getBody();
                        Map<String, ArrayList<Integer>> elementMap = ExpressionUtils.findEmoticonBrackets(body.getMessage());
                        if (elementMap.size() != 0) {
                            String str = body.getMessage();
                            SpannableStringBuilder spannableStr = new SpannableStringBuilder(str);
                            ArrayList<Integer> kuoleft = elementMap.get("[");
                            ArrayList<Integer> kuoright = elementMap.get("]");
                            for (int j = 0; j < kuoleft.size(); j++) {
                                String key = str.substring(kuoleft.get(j), kuoright.get(j));
                                if (key.contains(":")) {
                                    // 从表情包dir下获取bitmap对象
                                    String[] arr = key.split(":");
                                    if (arr.length <= 1 || arr[1].length() <= 1 || arr[0].length() <= 1) {
                                        continue;
                                    }
                                    String dirName = arr[0].substring(1);// 表情dir名
                                    String fileName = arr[1].substring(0, arr[1].length() - 1);// 表情文件名
                                    String gifFilePath = EmoticonCache.getExpressionDir().getAbsolutePath() + "/" + dirName + "/" + "images" + "/" + "thumb_images" + "/" + fileName + ".png";
                                    Bitmap bitmap = ExpressionUtils.decodeScaledBitmap(gifFilePath, ImageUtils.dp2px(activity, 25), ImageUtils.dp2px(activity, 25));
                                    if (bitmap != null) {
                                        ImageSpan span = new ImageSpan(activity, ExpressionUtils.decodeScaledBitmap(gifFilePath, ImageUtils.dp2px(activity, 25), ImageUtils.dp2px(activity, 25)));
                                        spannableStr.setSpan(span, kuoleft.get(j), kuoright.get(j), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                    }
                                }
                            }
                            holder.leftContent.setText(spannableStr);
                        } else {
                            holder.leftContent.setText(body.getMessage());
                        }
                    } else if (message.getType() == EMMessage.Type.IMAGE) {
                        holder.leftContent.setVisibility(View.GONE);
                        holder.leftMsgLength.setVisibility(View.GONE);
                        holder.leftVoiceImg.setVisibility(View.GONE);
                        holder.leftChatLayout.setVisibility(View.GONE);
                        holder.voiceLayout.setVisibility(View.GONE);
                        holder.leftVideoLayout.setVisibility(View.GONE);
                        holder.leftGif.setVisibility(View.GONE);
                        holder.leftImage.setVisibility(View.VISIBLE);
                        EMImageMessageBody imageBody = (EMImageMessageBody) message.getBody();
                        // Left images use the thumbnail URL, while right images use the remote URL
                        // with a placeholder.
                        String path = imageBody.getThumbnailUrl();
                        holder.leftImage.setImageURI(Uri.parse(path));
                    } else if (message.getType() == EMMessage.Type.VOICE) {
                        holder.leftContent.setVisibility(View.GONE);
                        holder.leftImage.setVisibility(View.GONE);
                        holder.leftGif.setVisibility(View.GONE);
                        holder.leftVideoLayout.setVisibility(View.GONE);
                        holder.voiceLayout.setVisibility(View.VISIBLE);
                        holder.leftMsgLength.setVisibility(View.VISIBLE);
                        holder.leftVoiceImg.setVisibility(View.VISIBLE);
                        holder.leftChatLayout.setVisibility(View.VISIBLE);
                        // The third animation frame serves as the still voice icon; it is given as
                        // an android.resource URI because the view loads images by URI.
                        holder.leftVoiceImg.setImageURI(getResourceUri(R.drawable.icon_chat_voice_left_three));
                        EMVoiceMessageBody messageBody = (EMVoiceMessageBody) message.getBody();
                        int voiceLength = messageBody.getLength();
                        holder.leftMsgLength.setText(voiceLength + "'");

                        // The unread dot stays until the message is marked listened, which happens
                        // when its playback is prepared.
                        if (!message.isListened()) {
                            // 显示语音未播放的小红点
                            holder.unread.setVisibility(View.VISIBLE);
                        } else {
                            holder.unread.setVisibility(View.GONE);
                        }
                    } else if (message.getType() == EMMessage.Type.FILE) {
                        // 带表情属性的文件消息是表情包表情
                        JSONObject emotionObj = null;
                        try {
                            // The same emoticon-file check as on the right; other file messages
                            // change no left-side widgets.
                            emotionObj = message.getJSONObjectAttribute("em_emotion_info");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (emotionObj != null) {
                            // 发送的是表情
                            holder.leftImage.setVisibility(View.GONE);
                            holder.leftMsgLength.setVisibility(View.GONE);
                            holder.leftVoiceImg.setVisibility(View.GONE);
                            holder.voiceLayout.setVisibility(View.GONE);
                            holder.leftContent.setVisibility(View.GONE);
                            holder.leftChatLayout.setVisibility(View.GONE);
                            holder.leftVideoLayout.setVisibility(View.GONE);
                            holder.leftGif.setVisibility(View.VISIBLE);
                            EMFileMessageBody emotionFileMessageBody = (EMFileMessageBody) message.getBody();
                            String path = emotionFileMessageBody.getRemoteUrl();
                            if (!TextUtils.isEmpty(path)) {
                                FrescoImageLoader2.setImageUri(holder.leftGif, path);
                            } else {
                                holder.leftGif.setImageURI(Uri.parse("res://com.rendalor.cn/2131230872"));
                            }
                        }
                    } else if (message.getType() == EMMessage.Type.VIDEO) {
                        holder.leftContent.setVisibility(View.GONE);
                        holder.leftMsgLength.setVisibility(View.GONE);
                        holder.leftVoiceImg.setVisibility(View.GONE);
                        holder.leftChatLayout.setVisibility(View.GONE);
                        holder.voiceLayout.setVisibility(View.GONE);
                        holder.leftGif.setVisibility(View.GONE);
                        holder.leftImage.setVisibility(View.GONE);
                        holder.leftVideoLayout.setVisibility(View.VISIBLE);
                        // The loading bar starts hidden; onVideoClick shows it while a tap is
                        // being handled.
                        holder.leftBar.setVisibility(View.GONE);
                        EMVideoMessageBody imageBody = (EMVideoMessageBody) message.getBody();
                        String path = imageBody.getThumbnailUrl();
                        holder.leftMediaPreview.setImageURI(Uri.parse(path));

                    }
                }
            }
        }

        // Every row gets this handler, but onVoiceClick only plays VOICE messages; the right
        // layout below works the same way.
        holder.leftChatLayout.setOnClickListener(view -> onVoiceClick(message, holder, position, view));
        holder.rightChatLayout.setOnClickListener(view -> onVoiceItemClick(message, position, holder, view));
        // Collects the remote URLs of all image messages in list order and opens the viewer at the
        // tapped one; with images A, B, A, tapping either A opens at index 2, because the last
        // match wins, and no match opens at 0.
        holder.leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ShowPicturesActivity.class);
                ArrayList<String> listImg = new ArrayList<>();
                EMImageMessageBody body = (EMImageMessageBody) message.getBody();

                for (int i = 0; i < messages.size(); i++) {
                    EMMessage messageList = messages.get(i);
                    if (messageList.getType() == EMMessage.Type.IMAGE) {
                        EMImageMessageBody bodyImg = (EMImageMessageBody) messageList.getBody();
                        listImg.add(bodyImg.getRemoteUrl());
                    }
                }
                String[] urls = new String[listImg.size()];
                listImg.toArray(urls);
                int currentPostion = 0;
                for (int i = 0; i < urls.length; i++) {
                    String s = urls[i];
                    if (s.equals(body.getRemoteUrl())) {
                        currentPostion = i;
                    }
                }
                // ShowPicturesActivity receives the URL array as "piction_path" and the start
                // index as "position".
                intent.putExtra("piction_path", urls);
                intent.putExtra("position", currentPostion);
                activity.startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The right image opens the same viewer through showImagePreview, which builds the same
        // list.
        holder.rightImage.setOnClickListener(view -> showImagePreview(message, view));
        holder.leftPlay.setOnClickListener(view -> onVideoClick(holder, message, view));
        holder.rightPlay.setOnClickListener(view -> onVideoPlayClick(message, view));
        // A long-press on a left avatar reports that member to userClickListener.
        holder.leftIcon.setOnLongClickListener(view -> onMemberLongClick(message, view));
        return convertView;
    }

    /**
     * Handles taps on a left chat bubble; only voice messages play, and the click is reported to
     * analytics in every case.
     */
    private void onVoiceClick(EMMessage message, ViewHolder holder, int position, View view) {
        if (message.getType() == EMMessage.Type.VOICE) {
            playVoice(message, holder, position);
        }
		// Every click handler ends by reporting the tap to analytics, whatever else it did.
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Plays the current user's own voice clip and drives the right-side animation through
     * rightVoicePlaying.
     */
    private void onVoiceItemClick(EMMessage message, int position, ViewHolder holder, View view) {
        if (message.getType() == EMMessage.Type.VOICE) {
            // All playing states are cleared so any left-side animation still running stops on
            // its next tick.
            voicePlayingStates.clear();
            EMVoiceMessageBody filet = (EMVoiceMessageBody) message.getBody();
            try {
                // The local path is used when it is non-empty; if that file is missing, the remote
                // URL string is checked as a file path too, and when neither exists a toast from
                // partner_chat_file_already_dated is shown.
                String fileName = !TextUtils.isEmpty(filet.getLocalUrl()) ? filet.getLocalUrl() : filet.getRemoteUrl();
                File file = new File(fileName);
                if (!file.exists() && fileName.equals(filet.getLocalUrl())) {
                    fileName = filet.getRemoteUrl();
                    file = new File(fileName);
                }
                if (file.exists()) {
                    // Focus is requested with this adapter as listener before playback, so a later
                    // loss of focus reaches audioPause.
                    if (audioFocusManager == null) {
                        audioFocusManager = new YogaAudioFocusManager();
                    }
                    audioFocusManager.requestFocus(this);
                    FileInputStream fis = new FileInputStream(file);
                    if (mediaPlayer == null) {
                        mediaPlayer = new MediaPlayer();
                    } else {
                        mediaPlayer.reset();
                    }
                    // The player reads from the open stream's descriptor; closing the stream after
                    // setDataSource returns is allowed for MediaPlayer.
                    mediaPlayer.setDataSource(fis.getFD());
                    mediaPlayer.prepareAsync();
                    // These listeners are set after prepareAsync; MediaPlayer delivers its
                    // callbacks through the looper of the thread that created it, so they are in
                    // place before the prepared event is handled.
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mediaPlayer.start();
                            // The flag must be true before the first tick, because
                            // animateRightVoice checks it and reposts itself every 500 ms.
                            rightVoicePlaying = true;
                            animateRightVoice(holder.rightVoiceImg);
                        }
                    });
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mediaPlayer.stop();
                            // Clearing the flag ends the animation at its next tick, and the still
                            // icon is put back right away.
                            rightVoicePlaying = false;
                            holder.rightVoiceImg.setImageResource(R.drawable.icon_chat_voice_right_three);
                        }
                    });
                    mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            // The player is reset; returning false makes MediaPlayer call the
                            // completion listener as well.
                            mp.reset();
                            return false;
                        }
                    });
                    fis.close();
                } else {
                    ToastUtil.showToast(R.string.partner_chat_file_already_dated);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Builds the same image list as the left-image handler and opens the viewer; with images A, B,
     * A, tapping either A starts at index 2.
     */
    private void showImagePreview(EMMessage message, View view) {
        Intent intent = new Intent(activity, ShowPicturesActivity.class);
        ArrayList<String> listImg = new ArrayList<>();
        EMImageMessageBody body = (EMImageMessageBody) message.getBody();

        for (int i = 0; i < messages.size(); i++) {
            EMMessage messageList = messages.get(i);
            if (messageList.getType() == EMMessage.Type.IMAGE) {
                EMImageMessageBody bodyImg = (EMImageMessageBody) messageList.getBody();
                listImg.add(bodyImg.getRemoteUrl());
            }
        }
        String[] urls = new String[listImg.size()];
        listImg.toArray(urls);
        int currentPostion = 0;
        for (int i = 0; i < urls.length; i++) {
            String s = urls[i];
            if (s.equals(body.getRemoteUrl())) {
                currentPostion = i;
            }
        }
        intent.putExtra("piction_path", urls);
        intent.putExtra("position", currentPostion);
        activity.startActivity(intent);
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The loading bar replaces the play button; when the remote URL is non-empty they swap back at
     * once and the URL goes to the listener, and when it is empty the bar stays up and nothing
     * plays.
     */
    private void onVideoClick(ViewHolder holder, EMMessage message, View view) {
        holder.leftPlay.setVisibility(View.GONE);
        holder.leftBar.setVisibility(View.VISIBLE);
        EMVideoMessageBody body = (EMVideoMessageBody) message.getBody();
        if (!TextUtils.isEmpty(body.getRemoteUrl())) {
            holder.leftBar.setVisibility(View.GONE);
            holder.leftPlay.setVisibility(View.VISIBLE);
            MediaActionListener listener = mediaActionListener;
            if (listener != null) {
                listener.playVideo(body.getRemoteUrl());
            }
        }
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The local path is preferred, then the remote URL; when both are empty nothing is sent to the
     * listener.
     */
    private void onVideoPlayClick(EMMessage message, View view) {
        EMVideoMessageBody body = (EMVideoMessageBody) message.getBody();
        if (body != null) {
            String videoUrl = !TextUtils.isEmpty(body.getLocalUrl()) ? body.getLocalUrl() :
                    !TextUtils.isEmpty(body.getRemoteUrl()) ? body.getRemoteUrl() : "";
            if (!TextUtils.isEmpty(videoUrl)) {
                MediaActionListener listener = mediaActionListener;
                if (listener != null) {
                    listener.playVideo(videoUrl);
                }
            }
        }
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The stored JSON is parsed into YogaSchoolTeamMember for its nickname, and a sender with no
     * entry is not reported; returning true consumes the long-press.
     */
    private boolean onMemberLongClick(EMMessage message, View view) {
        if (userClickListener != null) {
            YogaSchoolTeamMember bean = GsonUtil.parseJson(teamMembers.get(message.getFrom()), new TypeToken<YogaSchoolTeamMember>() {
            }.getType());
            if (bean != null) {
                userClickListener.onClick(teamMembers.get(message.getFrom()), bean.nickname);
            }
        }
        return true;
    }

    /**
     * Plays an incoming voice clip at a position; it is public so a MediaActionListener can chain
     * playback through getViewHolder, and a null holder does nothing.
     */
    public void playVoice(EMMessage message, ViewHolder holder, int position) {
        if (null == holder) {
            return;
        }
        voicePlayingStates.clear();
        EMVoiceMessageBody filet = (EMVoiceMessageBody) message.getBody();
        try {
            // Chooses the path the same way as onVoiceItemClick: the local path first, then the
            // remote URL string checked as a file.
            String fileName = !TextUtils.isEmpty(filet.getLocalUrl()) ? filet.getLocalUrl() : filet.getRemoteUrl();
            File file = new File(fileName);
            if (!file.exists() && fileName.equals(filet.getLocalUrl())) {
                fileName = filet.getRemoteUrl();
                file = new File(fileName);
            }
            if (file.exists()) {
                if (audioFocusManager == null) {
                    audioFocusManager = new YogaAudioFocusManager();
                }
                audioFocusManager.requestFocus(this);
                FileInputStream fis = new FileInputStream(file);
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                } else {
                    mediaPlayer.reset();
                }
                mediaPlayer.setDataSource(fis.getFD());
                mediaPlayer.prepareAsync();
                // Unlike the right-side path, these callbacks carry the position, so preparing and
                // completing can update that row's state and look for the next clip.
                mediaPlayer.setOnPreparedListener(mp -> onVoicePrepared(message, holder, position, mp));
                mediaPlayer.setOnCompletionListener(mp -> onVoiceCompletion(position, holder, message, mp));
                fis.close();
            } else {
                ToastUtil.showToast(R.string.partner_chat_file_already_dated);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts playback, marks the message listened and hides its unread dot, then sets this
     * position's state so the left animation keeps running.
     */
    private void onVoicePrepared(EMMessage message, ViewHolder holder, int position, MediaPlayer mp) {
        mediaPlayer.start();
        message.setListened(true);
        holder.unread.setVisibility(View.GONE);
        voicePlayingStates.put(position, true);
        animateLeftVoice(holder.leftVoiceImg, position);
    }

    /**
     * Clears this position's state to stop its animation, resets the icon and, after 200 ms on the
     * main thread, looks for the next clip.
     */
    private void onVoiceCompletion(int position, ViewHolder holder, EMMessage message, MediaPlayer mp) {
        voicePlayingStates.put(position, false);
        mediaPlayer.stop();
        holder.leftVoiceImg.setImageResource(R.drawable.icon_chat_voice_left_three);
        AndroidSchedulers.mainThread().createWorker().schedule(() -> playNextVoice(position, message), 200L, TimeUnit.MILLISECONDS);
    }

    /**
     * Scans forward and skips the user's own messages and service lines; the first message from
     * another member decides, and only an unheard voice message is passed on. For example, after 3
     * finishes, with 4 the user's own text and 5 an unheard incoming voice, playVoiceAt(5) is
     * called; if 5 were incoming text the chain would end.
     */
    private void playNextVoice(int position, EMMessage message) {
        for (int i = position + 1; i < messages.size(); i++) {
            EMMessage nextMessage = messages.get(i);
            if (nextMessage.direct() == EMMessage.Direct.SEND  || nextMessage.getFrom().equals("service")) {
                continue;
            } else {
                if (!nextMessage.isListened() && nextMessage.getType() == EMMessage.Type.VOICE) {
                    if (mediaActionListener != null) {
                        mediaActionListener.playVoiceAt(i);
                    }
                    break;
                }else{
                    break;
                }
            }
        }
    }

    /**
     * Clears every left-side playing state so those animations stop, and stops the player only
     * when it is playing.
     */
    public void stopVoicePlayback() {
        voicePlayingStates.clear();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    /**
     * Frees the shared player and gives audio focus back.
     */
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        if (audioFocusManager != null) {
            audioFocusManager.abandonFocus();
        }
    }

    /**
     * Flags equal to 1 count as true; a resource id of 0 from the style helper means no badge, so
     * the view is hidden.
     */
    private void updateRoleIcon(ImageView vipImg, int auth, int _artist, int member_level) {
        boolean isAuth = auth == 1;
        boolean _isArtist = _artist == 1;
        int vip_front_res_id = UiStyleUtils.getPersonVipIcon(isAuth, _isArtist, member_level);
        if (vip_front_res_id != 0) {
            vipImg.setVisibility(View.VISIBLE);
            vipImg.setImageResource(vip_front_res_id);
        } else {
            vipImg.setVisibility(View.GONE);
        }
    }

    /**
     * SUCCESS hides both indicators, FAIL shows a retry icon that resends on tap, and INPROGRESS
     * or any other status shows the progress bar.
     */
    private void updateSendStatus(EMMessage message, ViewHolder holder) {
        EMMessage.Status sendStatus = message.status();
        switch (sendStatus) {
            case SUCCESS:
                holder.chatProgress.setVisibility(View.GONE);
                holder.failView.setVisibility(View.GONE);
                break;
            case FAIL:
                holder.chatProgress.setVisibility(View.GONE);
                holder.failView.setVisibility(View.VISIBLE);
                holder.failView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resendMessage(message, holder);
                        notifyDataSetChanged();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                break;
            case INPROGRESS:
                holder.chatProgress.setVisibility(View.VISIBLE);
                holder.failView.setVisibility(View.GONE);
                break;
            default:
                holder.chatProgress.setVisibility(View.VISIBLE);
                holder.failView.setVisibility(View.GONE);
                break;
        }
    }

    private void setMessageTime(TextView textView, long time) {
        try {
            String msgTime = CommonUtil.formatSmartTime(time);
            // A time whose formatted text contains "1970" is shown as empty; a formatting
            // exception is logged and leaves the old text in place.
            if (msgTime.contains("1970")) {
                textView.setText("");
            } else {
                textView.setText(msgTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches the row to progress at once, marks the message as a group chat, sends it through
     * the helper and then registers the status callback.
     */
    private void resendMessage(final EMMessage message, final ViewHolder holder) {
        holder.failView.setVisibility(View.GONE);
        holder.chatProgress.setVisibility(View.VISIBLE);
        message.setChatType(EMMessage.ChatType.GroupChat);
        ChatMessageHelper.sendChatMessage(message);
        // Success and error both redraw the list so updateSendStatus shows the new status; the
        // redraw goes through runOnUiThread because the callback runs on a thread the adapter does
        // not choose.
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                refreshOnUiThread();
            }

            @Override
            public void onError(int code, String error) {
                refreshOnUiThread();
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }

    private void refreshOnUiThread() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    //监听音频焦点回调
    @Override
    public void audioPause() {
        // Loss of audio focus stops the player and clears the left-side playing states.
        stopVoicePlayback();
    }


    /**
     * Keeps one row's views; one layout holds both sides, and each bind shows or hides them.
     */
    public class ViewHolder {
        RelativeLayout leftLayout;
        RelativeLayout rightLayout;
        SimpleDraweeView leftIcon;
        SimpleDraweeView rightIcon;
        TextView nickName;
        ImageView teamIcon;
        EditText leftContent;
        EditText rightContent;
        TextView leftTime;
        /**
         * 右侧Item时间
         */
        TextView rightTime;
        ImageView leftUserIconPro;
        //右侧头像角标
        ImageView rightUserIconPro;
        ImageView rightVoiceImg;
        //左侧语音标志
        ImageView leftVoiceImg;
        ProgressBar chatProgress;
        /**
         * 发送失败按钮
         */
        ImageView failView;

        TextView sysText;
        LinearLayout msgLayout;
        RelativeLayout voiceLayout;
        public TextView unread;
        TextView leftMsgLength;
        TextView rightMsgLength;
        //普通消息图片
        SimpleDraweeView leftImage;
        SimpleDraweeView leftGif;
        SimpleDraweeView rightImage;
        SimpleDraweeView rightGif;

        LinearLayout leftChatLayout;
        LinearLayout rightChatLayout;
        RelativeLayout leftVideoLayout;
        SimpleDraweeView leftMediaPreview;
        ImageView leftPlay;
        RelativeLayout rightVideoLayout;
        SimpleDraweeView rightMediaPreview;
        ImageView rightPlay;
        ProgressBar leftBar;
    }

    private Uri getResourceUri(int id) {
        return Uri.parse("android.resource://" + activity.getResources().getResourcePackageName(id) + "/"
                + activity.getResources().getResourceTypeName(id) + "/" + activity.getResources().getResourceEntryName(id));
    }

    //左边语音播放动画
    private void animateLeftVoice(final ImageView voiceImageView, int position) {
        // Runs only while this position is marked playing; each tick sets the next frame and
        // reposts itself after 500 ms, so frames go one, two, three, three again, taking 2 s per
        // cycle.
        if (voicePlayingStates != null && voicePlayingStates.get(position)) {
            // 在播放语音
            if (leftVoiceFrame > 3) {
                leftVoiceFrame = 0;
            }
            if (leftVoiceFrame == 0) {
                voiceImageView.setImageResource(R.drawable.icon_chat_voice_left_one);
            } else if (leftVoiceFrame == 1) {
                voiceImageView.setImageResource(R.drawable.icon_chat_voice_left_two);
            } else if (leftVoiceFrame == 2) {
                voiceImageView.setImageResource(R.drawable.icon_chat_voice_left_three);
            }
            leftVoiceFrame++;
            handler.postDelayed(() -> {
                animateLeftVoice(voiceImageView, position);
            }, 500);
        } else {
            // Once the state is false the chain ends and the counter resets, so the next clip
            // starts at the first frame.
            leftVoiceFrame = 0;
        }
    }

    //右边语音动画
    private void animateRightVoice(final ImageView voiceImageView) {
        // Same four-tick cycle as the left animation, controlled by one adapter-wide flag instead
        // of per-position states.
        if (rightVoicePlaying) {
            if (rightVoiceFrame > 3) {
                rightVoiceFrame = 0;
            }
            if (rightVoiceFrame == 0) {
                voiceImageView.setImageResource(R.drawable.icon_chat_voice_right_one);
            } else if (rightVoiceFrame == 1) {
                voiceImageView.setImageResource(R.drawable.icon_chat_voice_right_two);
            } else if (rightVoiceFrame == 2) {
                voiceImageView.setImageResource(R.drawable.icon_chat_voice_right_three);
            }
            rightVoiceFrame++;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateRightVoice(voiceImageView);
                }
            }, 500);
        } else {
            rightVoiceFrame = 0;
        }
    }

    /**
     * Implemented by the host; playVideo gets a local path or URL, and playVoiceAt gets the
     * adapter position of the next unheard incoming voice message.
     */
    public interface MediaActionListener {
        void playVideo(String s);

        void playVoiceAt(int position);
    }

    /**
     * Replaces the public mediaActionListener field; null turns off video playback and voice
     * chaining.
     */
    public void setPlaybackListener(MediaActionListener playbackListener) {
        mediaActionListener = playbackListener;
    }
}
