/*
 * Runs the group chat screen for one partner team: it reads o2_session_id and team_id from the
 * launching Intent, fetches the team detail and member list through two network tasks, then binds
 * the Hyphenate (EMClient) group conversation to a YogaSchoolChatAdapter. Text, voice, GIF, image
 * and video messages are built as EMMessage objects carrying an "em_apns_ext" push title and sent
 * to the team's group id. Each send refreshes the list at once, and later status callbacks post
 * message 0 to mHandler so the refresh happens again on the UI thread. A broadcast receiver
 * refreshes the list when a message for this group arrives, and a scroll listener pages older
 * messages out of the local store and tracks unseen @-mentions. Heights of content_layout and
 * head_layout are computed by hand from screen height, status bar height and a stored keyboard
 * height, to make room for the custom emoji panel and the collapsible header.
 */
package com.rendalor.cn.activity;

import com.rendalor.cn.module.image.SelectImagesActivity;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.rendalor.cn.R;
import com.rendalor.cn.adapter.YogaSchoolChatAdapter;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.common.Dispatch;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.dao.Dao;
import com.rendalor.cn.fragment.YoMiFragment;
import com.rendalor.cn.manager.BoxManager;
import com.rendalor.cn.manager.ImageManager;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.manager.ProjectManager;
import com.rendalor.cn.model.bean.PartnerNoticeModel;
import com.rendalor.cn.model.bean.ResultInfo;
import com.rendalor.cn.model.bean.SchoolPartnerInfo;
import com.rendalor.cn.model.bean.SchoolPartnerTeam;
import com.rendalor.cn.model.bean.SchoolSessionInfo;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.model.bean.YogaSchoolChatInfo;
import com.rendalor.cn.model.bean.YogaSchoolTeamMember;
import com.rendalor.cn.netrequest.GetSchoolMemberListTask;
import com.rendalor.cn.netrequest.GetYogaSchoolChatDetailTask;
import com.rendalor.cn.receiver.YogaMessageReceiver;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.EmojiUtil;
import com.rendalor.cn.utils.GsonUtil;
import com.rendalor.cn.utils.ImageUtil;
import com.rendalor.cn.utils.ImageUtils;
import com.rendalor.cn.utils.PreferenceUitl;
import com.rendalor.cn.utils.SchoolVideoDownload;
import com.rendalor.cn.utils.SoftInputUtil;
import com.rendalor.cn.utils.UriUtil;
import com.rendalor.cn.utils.YoMiUtil;
import com.rendalor.cn.module.systemnotice.ChatVideoPlayActivity;
import com.rendalor.cn.widget.MyKeyBoard;
import com.rendalor.cn.widget.YogaSchoolProgressMineDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.ordinal.ProjShortTask;
import com.fensario.net.projtask.ProjTaskHandler;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks on header and input controls, receives GIF picks from the emoji panel through
 * onGif, and acts as the touch listener of the hold-to-talk button send_voice.
 */
public class YogaSchoolChatActivity extends BasicActivity implements View.OnClickListener, YoMiFragment.OnGifListener, View.OnTouchListener {
    private RelativeLayout layout, content_layout;
    private RelativeLayout head_layout;
    private LinearLayout title_layout;
    private ImageView back, title_icon, schedule, info, plan_complete;
    private TextView title, teacher_name, course_schedule, right_btn;
    private ViewFlipper viewFlipper;
    private TextView notice;
    private ListView listView;
    /**
     * Static reference to the latest instance, set in onCreate; the picture chooser dialog, the
     * video compression call and enterPlat use it as their Context.
     */
    public static YogaSchoolChatActivity mActivity;
    private ImageView voice_chat, add_emoji, add_pic;
    private EditText chat_txt;
    private TextView send_voice;
    private Dialog dialog;
    private ImageView window_img;
    private TextView window_txt;
    /**
     * True from the press on send_voice until release or the automatic 60-second stop; while true
     * the header toggle, the emoji panel and the picture chooser ignore taps.
     */
    private boolean talking = false;
    /**
     * Whole seconds recorded so far, incremented on the Timer thread started by timerTask(SHOW);
     * the first increment comes one second after the press, so a tap shorter than that leaves it
     * at 0.
     */
    private int voice_time = 0;
    private MediaRecorder recorder = null;
    private ProgressBar loadmorePB;
    private EMConversation conversation;
    private YogaSchoolChatAdapter adapter;
    private int height, width;
    private RelativeLayout at_layout;
    private TextView at_text;
    private SchoolSessionInfo sessionInfo;
    private SchoolPartnerTeam teamInfo;
    private int source_id;
    private String o2_session_id = "";
    private String team_id = "";
    private String teacher_uid = "";
    private String share_url = "";
    private String group_id = "";
    /**
     * Page size for older-message loading; a page returning fewer than 20 messages ends paging by
     * clearing haveMoreData.
     */
    private final int pagesize = 20;
    /**
     * Cleared when a page load returns a short or empty page; once false, reaching the top of the
     * list no longer triggers a load.
     */
    private boolean haveMoreData = true;
    /**
     * Stays true unless the current user appears in the team list with a team_member_role_id other
     * than 2; when false, a text message containing the all-members mention also carries "atAll"
     * in its mention list.
     */
    private boolean isMember = true;
    /**
     * Maps member uid to that member serialized as JSON; filled from the detail response (or from
     * the session in the receiver) and handed to the adapter.
     */
    private Map<String, String> memberMap = new HashMap<>();
    /**
     * Collects uids appended when a member avatar is long-pressed; emptied in onDestroy.
     */
    private List<String> nameList = new ArrayList<>();
    /**
     * Mention entries from CommonUtil.getAtMsg; onScroll treats each key as a distance from the
     * end of the message list, so size minus key gives the list index of the mentioning message.
     */
    private LinkedHashMap<Integer, Boolean> atMap = new LinkedHashMap<>();
    /**
     * Member list passed to the @-picker screen; replaced only when the member-list request
     * returns status 1, so it stays empty until then.
     */
    private List<YogaSchoolTeamMember> memberList = new ArrayList<>();
    /**
     * List index of the mention that tapping at_layout scrolls to; written by onScroll.
     */
    private int jumpTo = 0;
    /**
     * Set when the text field is touched while the emoji panel is open, so the next full-height
     * layout pass does not shrink the content area back while the soft keyboard is about to open.
     */
    private boolean isClickET = false;
    /**
     * Set when the emoji button is pressed, for the same reason as isClickET; both flags are
     * cleared by the first layout pass whose visible bottom reaches the baseline.
     */
    private boolean isEmoji = false;
    /**
     * Bottom edge of the root layout's visible rect at the first layout pass, used as the
     * no-keyboard baseline; MIN_VALUE means not measured yet.
     */
    private int rootBottom = Integer.MIN_VALUE;
    private YogaSchoolProgressMineDialog mYogaSchoolProgressMineDialog;
    private YogaSchoolChatInfo chatInfo;
    private SchoolPartnerInfo schoolInfo;
    private MyKeyBoard myKeyBoard;
    /**
     * Shared codes: CANCEL and SHOW drive getVoiceWindow and timerTask, SHOW doubles as handler
     * message 0 (refresh list) and as the request code for the team info screen.
     */
    private static final int CANCEL = -1;
    private static final int SHOW = 0;
    /**
     * Detects the soft keyboard closing: the first pass records the baseline; later, a visible
     * bottom at or below the baseline means nothing covers the window, so the content height is
     * restored unless the emoji panel is up or a swap flag is set. Example: baseline 1920,
     * keyboard open gives bottom 1100 and nothing happens; keyboard closed gives 1920, which calls
     * keyBoardHidden.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            layout.getGlobalVisibleRect(r);
            if (rootBottom == Integer.MIN_VALUE) {
                rootBottom = r.bottom;
            }
            else if (r.bottom >= rootBottom) {
                if(myKeyBoard.getVisibility()==View.GONE&&!isEmoji&&!isClickET){
                    keyBoardHidden();
                }
                isEmoji = false;
                isClickET = false;
            }
        }
    };
    /**
     * Runs on the main thread, so Timer threads, SDK callbacks and background tasks post here
     * before touching views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW:
                    updateListView();
                    break;
                // Sent one second after a too-short recording so the error overlay stays visible
                // briefly before it is closed.
                case 2:
                    getVoiceWindow(CANCEL, 0, null);
                    break;
                // Sent after an older page loads: rebinding the adapter resets the list to the
                // top, and arg1 puts the selection on the newest message of the loaded page.
                // Example: 20 messages loaded gives arg1 19, so the message that was first before
                // loading appears just below it.
                case 1:
                    loadmorePB.setVisibility(View.GONE);
                    adapter.setData(conversation.getAllMessages());
                    listView.setAdapter(adapter);
                    listView.setSelection(msg.arg1);
                    isloading = false;
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Request codes for the camera and the video picker; each branch in onActivityResult checks
     * its code together with the result code.
     */
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int VIDEO_REQUEST_CODE = 2;
    /**
     * REQUEST_AT uses a different value, because in onActivityResult the at-member branch is
     * tested first.
     */
    private static final int PHOTO_ALBUM_REQUEST_CODE = 3;
    private static final int REQUEST_AT = 4;
    /**
     * Created in setReceiver only after the team detail loads; onDestroy unregisters it only if it
     * was set.
     */
    private BroadcastReceiver mReceiver;
    /**
     * Guards against starting a second page load while one is running; cleared in handler message
     * 1 or when an empty page comes back.
     */
    private boolean isloading;

    private MemberManager mMemberManager;
    private SimpleDraweeView mIvYogaSchoolChatFloatingLayer;

    /**
     * Order matters: the Intent extras must be read before initData uses them, and initView must
     * run before initMyKeyboard and initListener dereference the views. The loading dialog shown
     * here is hidden by the network callbacks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yoga_school_chat);
        mActivity = this;
        o2_session_id = getIntent().getStringExtra("o2_session_id");
        team_id = getIntent().getStringExtra("team_id");
        // Dialog used as the recording overlay; getVoiceWindow recreates it if null.
        dialog = new Dialog(this, R.style.voice_dialog);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Full screen height in pixels, the base of every manual height computed for
        // content_layout and head_layout.
        height = dm.heightPixels;
        width = dm.widthPixels;
        showOrHideLoadingDialog(true);
        mMemberManager = MemberManager.getInstance();
        initView();
        initMyKeyboard();
        initListener();
        initData();
    }

    private void initView() {
        layout = (RelativeLayout) findViewById(R.id.layout);
        content_layout = (RelativeLayout) findViewById(R.id.content_layout);
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        title_icon = (ImageView) findViewById(R.id.title_icon);
        schedule = (ImageView) findViewById(R.id.schedule);
        info = (ImageView) findViewById(R.id.info);
        teacher_name = (TextView) findViewById(R.id.teacher_name);
        plan_complete = (ImageView) findViewById(R.id.plan_complete);
        course_schedule = (TextView) findViewById(R.id.course_schedule);
        right_btn = (TextView) findViewById(R.id.right_btn);
        viewFlipper = (ViewFlipper) findViewById(R.id.view_flipper);
        notice = (TextView) findViewById(R.id.notice);
        listView = (ListView) findViewById(R.id.listView);
        voice_chat = (ImageView) findViewById(R.id.voice_chat);
        chat_txt = (EditText) findViewById(R.id.chat_txt);
        send_voice = (TextView) findViewById(R.id.send_voice);
        add_emoji = (ImageView) findViewById(R.id.add_emoji);
        add_pic = (ImageView) findViewById(R.id.add_pic);
        myKeyBoard = (MyKeyBoard) findViewById(R.id.myKeyBoard);
        loadmorePB = (ProgressBar) findViewById(R.id.pb_load_more);
        at_layout = (RelativeLayout) findViewById(R.id.at_layout);
        at_text = (TextView) findViewById(R.id.at_text);
        head_layout = (RelativeLayout) findViewById(R.id.head_layout);
        title_layout = (LinearLayout) findViewById(R.id.title_layout);

        // Starts hidden; initYogaSchoolChatFloatingPlayer decides its visibility once the team
        // detail has loaded.
        mIvYogaSchoolChatFloatingLayer= (SimpleDraweeView) findViewById(R.id.iv_yoga_school_chat_floating_layer);
        mIvYogaSchoolChatFloatingLayer.setVisibility(View.GONE);

    }

    private void initMyKeyboard() {
        // Gives the emoji panel the height recorded for the soft keyboard under "keyboard_height"
        // so both occupy the same space; the stored value is 0 until something has saved it.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) myKeyBoard.getLayoutParams();
        lp.height = PreferenceUitl.getSharedPreInt(this,"keyboard_height",0);
        myKeyBoard.setLayoutParams(lp);
        myKeyBoard.setup(this, chat_txt, this::onGif, 2);
    }

    private void initListener() {
        back.setOnClickListener(this);
        schedule.setOnClickListener(this);
        info.setOnClickListener(this);
        teacher_name.setOnClickListener(this);
        voice_chat.setOnClickListener(this);
        send_voice.setOnTouchListener(this);
        add_emoji.setOnClickListener(this);
        add_pic.setOnClickListener(this);
        right_btn.setOnClickListener(this);
        at_layout.setOnClickListener(this);
        plan_complete.setOnClickListener(this);
        title_layout.setOnClickListener(this);
        // Appends "@teacher " to the input unless the current user is the teacher; returning true
        // keeps the long press from also firing the click that opens the profile.
        teacher_name.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (!MemberManager.getInstance().getUid().equals(teacher_uid)) {
                    String str = chat_txt.getText().toString() + "@" + teacher_name.getText().toString() + " ";
                    chat_txt.setText(str);
                    chat_txt.setSelection(str.length());
                }
                return true;
            }
        });
        // Registered here and removed in onDestroy with the API-appropriate method.
        layout.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
        listView.setOnScrollListener(new ListScrollListener());
        // On finger up, closes both the soft keyboard and the emoji panel and restores the full
        // content height; returning false lets the list keep scrolling normally.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    hideSoft(chat_txt);
                    chat_txt.clearFocus();
                    myKeyBoard.setVisibility(View.GONE);
                    add_emoji.setImageResource(R.drawable.icon_emoji);
                    keyBoardHidden();
                }
                return false;
            }
        });
        // If the emoji panel was open, isClickET tells the layout listener not to treat the
        // panel's disappearance as the keyboard closing; returning false lets the EditText still
        // take focus and place the cursor.
        chat_txt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (myKeyBoard.getVisibility() == View.VISIBLE) {
                    isClickET = true;
                }
                myKeyBoard.setVisibility(View.GONE);
                showSoft(chat_txt);
                add_emoji.setImageResource(R.drawable.icon_emoji);
                return false;
            }
        });
        // On the keyboard's send key, restores the content height and sends; returning false
        // leaves the default action handling in place.
        chat_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    keyBoardHidden();
                    sendMessage();
                }
                return false;
            }
        });
        chat_txt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Waits 300 ms so the scroll runs after the window has resized for the
                    // keyboard; Integer.MAX_VALUE is clamped by the list to its last item.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.smoothScrollToPosition(Integer.MAX_VALUE);
                        }
                    }, 300);
                }
            }
        });
        chat_txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // before == 0 means characters were inserted rather than replaced, and the check
                // looks at the last character of the whole text. Example: typing "hi @" opens the
                // @-picker; deleting back from "hi @a" to "hi @" has before 1 and does not.
                if (s.length() > 0 && before == 0) {
                    if (s.toString().substring(s.length() - 1).equals("@")) {
                        Intent intent = new Intent();
                        intent.setClass(YogaSchoolChatActivity.this, SchoolAtMemberActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("member", (Serializable) memberList);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, REQUEST_AT);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * A stored true under "school_partner_chat_room" collapses the header at once with a 1 ms
     * rotation; onAnimationEnd then flips flag from false to true, recording the collapsed state.
     */
    private void initData() {
        boolean isShow = PreferenceUitl.getSharedPreBoolean(this, "school_partner_chat_room", o2_session_id, false);
        if (isShow) {
            setRotateAnimation(0, 180, 1, 1);
            flag = false;
        }
        // Both ids are required; without either, the screen shows a fixed message and closes
        // without making any request.
        if (!TextUtils.isEmpty(o2_session_id) && !TextUtils.isEmpty(team_id)) {
            GetYogaSchoolChatDetailTask task = new GetYogaSchoolChatDetailTask(new ProjJSONNetTaskListener() {
                @Override
                public void onConnectionRecieveData(ProjProtocolTask projTask, String ret, long totallength) {
                    if (!TextUtils.isEmpty(ret)) {
                        // The response body is parsed on the network callback thread; only the
                        // view work is moved to the UI thread.
                        final ResultInfo<YogaSchoolChatInfo> response = (ResultInfo<YogaSchoolChatInfo>) GsonUtil.parseJsonWithGson(ret, new TypeToken<ResultInfo<YogaSchoolChatInfo>>() {
                        }.getType());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // status 1 is the success case; any other status shows error_desc
                                // and closes the screen when it equals the same fixed message used
                                // when ids are missing.
                                if (response.status == 1) {
                                    if (response.result != null) {
                                        chatInfo = response.result;
                                        if (response.result.partner_info != null) {
                                            schoolInfo = response.result.partner_info;
                                            if (response.result.partner_info.partner_team_mamber != null) {
                                                // Fills memberMap for the adapter and checks the
                                                // current user's role; a user absent from the list
                                                // keeps isMember true.
                                                for (YogaSchoolTeamMember member : response.result.partner_info.partner_team_mamber) {
                                                    memberMap.put(member.uid, GsonUtil.toJson(member));
                                                    if (member.uid.equals(MemberManager.getInstance().getUid())) {
                                                        if (member.team_member_role_id != 2) {
                                                            isMember = false;
                                                        }
                                                    }
                                                }
                                            }
                                            // setData must run first because it sets group_id,
                                            // title and teacher fields that sending and the header
                                            // use; initChat then binds the conversation.
                                            setData(response.result.partner_info);
                                            initChat(response.result.partner_info);
                                        }
                                        if (response.result.content != null && response.result.content.size() > 0) {
                                            setBulletinBoard(response.result.content);
                                        }
                                    }
                                    showOrHideLoadingDialog(false);
                                    // The floating layer is decided only after a successful
                                    // response, so it never shows on error.
                                    initYogaSchoolChatFloatingPlayer();
                                } else {
                                    showOrHideLoadingDialog(false);
                                    CommonUtil.showToast(mContext, response.error_desc);
                                    if (response.error_desc.equals("该结伴活动已解散")) {
                                        finish();
                                    }
                                }
                            }
                        });
                    }
                }

                @Override
                public void onConnectionError(ProjProtocolTask aTask, Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showOrHideLoadingDialog(false);
                        }
                    });
                }
            }, o2_session_id, team_id);
            ProjTaskHandler.getInstance().addTask(task);
            // Second, independent request for the @-picker's member list; its failures are ignored
            // and it may finish before or after the detail request.
            GetSchoolMemberListTask memberListTask = new GetSchoolMemberListTask(new ProjJSONNetTaskListener() {
                @Override
                public void onConnectionError(ProjProtocolTask aTask, Exception e) {

                }

                @Override
                public void onConnectionRecieveData(ProjProtocolTask aTask, String ret, long aContentLength) {
                    final ResultInfo<SchoolPartnerInfo> response = (ResultInfo<SchoolPartnerInfo>) GsonUtil.parseJsonWithGson(ret, new TypeToken<ResultInfo<SchoolPartnerInfo>>() {
                    }.getType());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (response.status == 1) {
                                memberList = response.result.partner_team_mamber;
                            }
                        }
                    });
                }
            }, team_id, 1, "2000");
            ProjTaskHandler.getInstance().addTask(memberListTask);
        } else {
            showOrHideLoadingDialog(false);
            CommonUtil.showToast(mContext, "该结伴活动已解散");
            finish();
        }
    }

    /**
     * Copies session and team fields into the activity and sets up the header, the progress button
     * and the progress dialog; every block checks its own nulls, so a missing part leaves the
     * related views as laid out.
     */
    private void setData(SchoolPartnerInfo teamInfo) {
        sessionInfo = teamInfo.o2_session_info;
        this.teamInfo = teamInfo.partner_team;
        if (sessionInfo != null) {
            source_id = sessionInfo.source_id;
            share_url = sessionInfo.share_url;
            int is_online = sessionInfo.is_online;
            // is_online 1 shows the progress button and the schedule icon; any other value hides
            // both.
            if (is_online == 1) {
                right_btn.setVisibility(View.VISIBLE);
                schedule.setVisibility(View.VISIBLE);
            } else {
                right_btn.setVisibility(View.GONE);
                schedule.setVisibility(View.GONE);
            }
        }
        if (this.teamInfo != null&&sessionInfo!=null) {
            title.setText(this.teamInfo.team_name);
            group_id = this.teamInfo.groupid;
            if (this.teamInfo.coach_info != null) {
                teacher_name.setText(this.teamInfo.coach_info.nickname);
                teacher_uid = this.teamInfo.coach_info.uid;
            }
            // The highlight starts at index 7, the length of the fixed prefix, and covers the
            // digits of pass_days. Example: pass_days 12 and days 21 give "本次课程已进行12/21" with
            // characters 7 to 9, "12", colored.
            String schedule = "本次课程已进行" + sessionInfo.pass_days + "/" + this.teamInfo.days;
            SpannableStringBuilder style = new SpannableStringBuilder(schedule);
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cn_yoga_base_normal_color)), 7, String.valueOf(sessionInfo.pass_days).length() + 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            course_schedule.setText(style);
            // Button states: not yet completed with pass_days 0 shows the gray not-started text,
            // which the click handler ignores; otherwise today's practice done or not; a completed
            // plan shows the gift icon and the consolidation text.
            if (sessionInfo.user_has_complete != 1) {
                plan_complete.setVisibility(View.GONE);
                if (sessionInfo.pass_days == 0) {
                    right_btn.setText(getString(R.string.partner_chart_txt21));
                    right_btn.setTextColor(getResources().getColor(R.color.cn_textview_normal_color));
                    right_btn.setBackgroundResource(R.drawable.partner_add_item_gray);
                } else {
                    if (sessionInfo.user_has_complete_today != 1) {
                        right_btn.setText(getString(R.string.partner_chart_txt15));
                        right_btn.setTextColor(getResources().getColor(R.color.cn_white_base_color));
                        right_btn.setBackgroundResource(R.drawable.yoga_school_chat_not_practice);
                    } else {
                        right_btn.setText(getString(R.string.cn_yoga_school_practice_complete));
                        right_btn.setTextColor(getResources().getColor(R.color.cn_yoga_base_normal_color));
                        right_btn.setBackgroundResource(R.drawable.partner_add_item_blue);
                    }
                }
            } else {
                plan_complete.setVisibility(View.VISIBLE);
                right_btn.setText(getString(R.string.cn_yoga_school_consolidation_practice));
                right_btn.setTextColor(getResources().getColor(R.color.cn_yoga_base_normal_color));
                right_btn.setBackgroundResource(R.drawable.partner_add_item_blue);
            }
        }
        // Builds the progress dialog opened by the schedule icon in one of three forms: not
        // started (start date), in progress (passed days), or completed;
        // mYogaSchoolProgressMineDialog stays null when session or team data is missing.
        if (sessionInfo != null && this.teamInfo != null) {
            if (sessionInfo.pass_days == 0) {
                String startTime = String.format(getString(R.string.cn_yoga_school_start),
                        CommonUtil.getDateByUnixTimes(this.teamInfo.session_start_time));
                // Highlights the formatted start date assuming it begins at index 6 of the
                // formatted resource text, with the span as long as the date string.
                SpannableStringBuilder builder = CommonUtil.setString(startTime, 6, 6 + CommonUtil.getDateByUnixTimes(this.teamInfo.session_start_time).length(), getResources().getColor(R.color.cn_yoga_base_normal_color));
                mYogaSchoolProgressMineDialog = new YogaSchoolProgressMineDialog.Builder(this).
                        init(sessionInfo.session_name, builder, String.valueOf(this.teamInfo.user_keep_days), String.valueOf(this.teamInfo.days)).
                        builder();
            } else if (this.teamInfo.user_has_complete != 1) {
                // Same highlighting as above with a 5-character prefix. Example: pass_days 3 gives
                // "课程已进行3/21" with character 5 colored.
                String schedule = "课程已进行" + sessionInfo.pass_days + "/" + this.teamInfo.days;
                SpannableStringBuilder style = new SpannableStringBuilder(schedule);
                style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cn_yoga_base_normal_color)), 5, String.valueOf(sessionInfo.pass_days).length() + 5, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                mYogaSchoolProgressMineDialog = new YogaSchoolProgressMineDialog.Builder(this).
                        init(sessionInfo.session_name, style, String.valueOf(this.teamInfo.user_keep_days), String.valueOf(sessionInfo.program_session_count)).
                        builder();
            } else {
                mYogaSchoolProgressMineDialog = new YogaSchoolProgressMineDialog.Builder(this).
                        init(sessionInfo.session_name, getString(R.string.cn_yoga_school_practice_complete_dialog), String.valueOf(this.teamInfo.user_keep_days), String.valueOf(sessionInfo.program_session_count)).
                        builder();
            }
            // Back presses and outside touches do not dismiss the progress dialog.
            mYogaSchoolProgressMineDialog.setCancelable(false);
            mYogaSchoolProgressMineDialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * More than one entry feeds a ViewFlipper that cycles through them, with entries wider than
     * the screen split into several pages; exactly one entry goes into the static notice view. The
     * caller only calls this with a non-empty list.
     */
    private void setBulletinBoard(List<String> result) {
        if (result.size() > 1) {
            Animation inAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_from_down_in);
            Animation outAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_from_up_out);
            viewFlipper.setInAnimation(inAnimation);
            viewFlipper.setOutAnimation(outAnimation);
            viewFlipper.removeAllViews();
            ArrayList<String> list = new ArrayList<>();
            for (int k = 0; k < result.size(); k++) {
                // Entries are emoji-decoded before measuring so the width matches what is
                // displayed.
                String str = EmojiUtil.decode(result.get(k));
                list.clear();
                TextView textView = new TextView(this);
                textView.setTextSize(13);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setSingleLine();
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                textView.setLayoutParams(lp);
                int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.AT_MOST);
                textView.measure(spec,spec);
                TextPaint newPaint = new TextPaint();
                newPaint.setTextSize(13);
                // Width test: the text is measured with a paint of size 13 and the result
                // converted with dp2px, then compared to the screen width minus 40 dp. Example:
                // density 3 and width 1080 give a limit of 960 px, so text measuring 400 becomes
                // 1200 px and is split.
                float m1 = newPaint.measureText(str);
                if (width - ImageUtil.dp2px(mContext,40) < ImageUtil.dp2px(mContext,m1)){
                    int start = 0;
                    // Grows the window [start, i) one character at a time; when it overflows, the
                    // window without its last character becomes a chunk and the next window starts
                    // at that character; the final window is added when i reaches the end.
                    for (int i = 1 ; i <= str.length() ;i++){
                        float m2 = newPaint.measureText(str.substring(start,i));
                        if (width - ImageUtil.dp2px(mContext,40) < ImageUtil.dp2px(mContext,m2)){
                            list.add(str.substring(start,i-1));
                            start = i -1;
                        }else if (i == str.length()){
                            list.add(str.substring(start,str.length()));
                        }
                    }
                }else {
                    list.add(str);
                }
                // A single chunk gets one page: text containing the practice phrase is blue with
                // matched parts gray, other text uses the reminder color with mentions and
                // bracketed parts blue.
                if (list.size() == 1){
                    SpannableStringBuilder style = new SpannableStringBuilder(str);
                    if (str.contains(getString(R.string.partner_chart_txt15))){
                        textView.setTextColor(Color.rgb(125, 159, 252));
                        // The group is greedy, so "第(.*)天" spans from the first 第 to the last 天 in
                        // the text.
                        Pattern pattern = Pattern.compile("今日练习|第(.*)天");
                        Matcher m = pattern.matcher(style);
                        while (m.find()) {
                            style.setSpan(new ForegroundColorSpan(Color.rgb(153, 153, 153)), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        }
                    }else {
                        textView.setTextColor(getResources().getColor(R.color.cn_textview_remind_color));
                        // Greedy as well: "@(.*) " runs from the first @ to the last space.
                        // Example: "@Ann hi @Bo ok" colors "@Ann hi @Bo " as one span.
                        Pattern pattern = Pattern.compile("@(.*) |\\[(.*)\\]");
                        Matcher m = pattern.matcher(style);
                        while (m.find()) {
                            style.setSpan(new ForegroundColorSpan(Color.rgb(125, 159, 252)), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        }
                    }
                    textView.setText(style);
                    viewFlipper.addView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }else {
                    // Several chunks each get their own page; coloring depends on whether the last
                    // chunk holds at least 5 characters, so a short trailing fragment is shaded
                    // together with the end of the chunk before it.
                    for (int j = 0; j < list.size(); j++) {
                        String sub_str = list.get(j);
                        TextView tv = new TextView(this);
                        tv.setTextSize(13);
                        tv.setGravity(Gravity.CENTER_VERTICAL);
                        tv.setSingleLine();
                        tv.setLayoutParams(lp);
                        SpannableStringBuilder style = new SpannableStringBuilder(sub_str);
                        // Last chunk long enough: the first chunk grays the txt17 match and colors
                        // the rest after it, the last chunk grays the txt18 match, and middle
                        // chunks are entirely blue.
                        if (list.get(list.size() - 1).length() >= 5) {
                            if (j == 0) {
                                textView.setTextColor(Color.rgb(125, 159, 252));
                                Pattern pattern = Pattern.compile(getString(R.string.partner_chart_txt17));
                                Matcher m = pattern.matcher(style);
                                while (m.find()) {
                                    style.setSpan(new ForegroundColorSpan(Color.rgb(153, 153, 153)), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                                    style.setSpan(new ForegroundColorSpan(Color.rgb(125, 159, 252)), Math.min(m.end() + 1, sub_str.length()), sub_str.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                                }
                            } else if (j == list.size() - 1) {
                                tv.setTextColor(Color.rgb(125, 159, 252));
                                Pattern pattern = Pattern.compile(getString(R.string.partner_chart_txt18));
                                Matcher m = pattern.matcher(style);
                                while (m.find()) {
                                    style.setSpan(new ForegroundColorSpan(Color.rgb(153, 153, 153)), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                                }
                            } else {
                                style.setSpan(new ForegroundColorSpan(Color.rgb(125, 159, 252)), 0, sub_str.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            }
                        } else {
                            if (j == list.size() - 1) {
                                style.setSpan(new ForegroundColorSpan(Color.rgb(153, 153, 153)), 0, sub_str.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            } else {
                                if (list.size() == 2) {
                                    tv.setTextColor(Color.rgb(125, 159, 252));
                                    Pattern pattern = Pattern.compile(getString(R.string.partner_chart_txt17));
                                    Matcher m = pattern.matcher(style);
                                    while (m.find()) {
                                        style.setSpan(new ForegroundColorSpan(Color.rgb(153, 153, 153)), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                                    }
                                    // Grays the last 5 minus L characters of this chunk, where L
                                    // is the length of the last chunk, so together with the gray
                                    // last chunk exactly 5 characters are gray. Example: L 2 grays
                                    // this chunk's final 3 characters.
                                    style.setSpan(new ForegroundColorSpan(Color.rgb(153, 153, 153)), sub_str.length() - (5 - list.get(list.size() - 1).length()), sub_str.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                                } else {
                                    if (j == 0) {
                                        tv.setTextColor(Color.rgb(125, 159, 252));
                                        Pattern pattern = Pattern.compile(getString(R.string.partner_chart_txt17));
                                        Matcher m = pattern.matcher(style);
                                        while (m.find()) {
                                            style.setSpan(new ForegroundColorSpan(Color.rgb(153, 153, 153)), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                                        }
                                    } else if (j == list.size() - 2) {
                                        tv.setTextColor(Color.rgb(125, 159, 252));
                                        style.setSpan(new ForegroundColorSpan(Color.rgb(153, 153, 153)), sub_str.length() - (5 - list.get(list.size() - 1).length()), sub_str.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                                    } else {
                                        style.setSpan(new ForegroundColorSpan(Color.rgb(125, 159, 252)), 0, sub_str.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                                    }
                                }
                            }
                        }
                        tv.setText(style);
                        viewFlipper.addView(tv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                }
            }
            // Starts cycling through all pages added above; the flipper's flip interval is not set
            // here.
            viewFlipper.startFlipping();
        } else {
            // Single entry: shown in the static notice view while the flipper is hidden; the text
            // is used as given, without emoji decoding.
            SpannableStringBuilder style = new SpannableStringBuilder(result.get(0));
            if (result.get(0).contains(getString(R.string.partner_chart_txt15))) {
                notice.setTextColor(Color.rgb(125, 159, 252));
                Pattern pattern = Pattern.compile("今日练习|第(.*)天");
                Matcher m = pattern.matcher(style);
                while (m.find()) {
                    style.setSpan(new ForegroundColorSpan(Color.rgb(153, 153, 153)), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }
            else if (result.get(0).contains(getString(R.string.partner_chart_txt19))){
                notice.setTextColor(Color.rgb(125, 159, 252));
                // Second kind of single notice, recognized by txt19: a fixed phrase and any number
                // followed by 天 are grayed.
                Pattern pattern = Pattern.compile("本次结伴|[0-9]+天");
                Matcher m = pattern.matcher(style);
                while (m.find()) {
                    style.setSpan(new ForegroundColorSpan(Color.rgb(153, 153, 153)), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }
            else {
                notice.setTextColor(getResources().getColor(R.color.cn_textview_remind_color));
                Pattern pattern = Pattern.compile("@(.*) |\\[(.*)\\]");
                Matcher m = pattern.matcher(style);
                while (m.find()) {
                    style.setSpan(new ForegroundColorSpan(Color.rgb(125, 159, 252)), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }
            notice.setText(style);
            notice.setVisibility(View.VISIBLE);
            viewFlipper.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing without partner_team. conversation is null when the SDK returns no local
     * conversation for the group; the adapter then gets created later by the receiver or by
     * updateListView.
     */
    private void initChat(final SchoolPartnerInfo session) {
        if (session.partner_team != null) {
            conversation = EMClient.getInstance().chatManager().getConversation(session.partner_team.groupid);
            if (conversation != null) {
                // Mention positions are read before older messages are loaded, from the
                // conversation as held in memory at this point.
                atMap = CommonUtil.getAtMsg(conversation);
                // Writes a record for this group with unread 0 and empty content and time,
                // clearing any unread badge kept in the local database.
                PartnerNoticeModel model = new PartnerNoticeModel();
                model.unread = 0;
                model.content = "";
                model.time = "";
                model.groupId = session.partner_team.groupid;
                Dao.getPnDataBaseHelper().insertOrUpdate(model);
                if (conversation.getLastMessage() != null) {
                    // Loads 19 messages older than the last one, so together with the last message
                    // the first screen holds up to 20, matching pagesize.
                    conversation.loadMoreMsgFromDB(conversation.getLastMessage().getMsgId(), 19);
                }
                if (adapter == null) {
                    adapter = new YogaSchoolChatAdapter(this, conversation);
                    adapter.setMemberMap(memberMap);
                    listView.setAdapter(adapter);
                    // Selecting the last index opens the list at the newest message.
                    listView.setSelection(adapter.getCount() - 1);
                } else {
                    adapter.setData(conversation.getAllMessages());
                    adapter.notifyDataSetChanged();
                }
                adapter.setOnVideoClickListener(new YogaSchoolChatAdapter.OnVideoClickListener() {
                    @Override
                    public void onClick(String path) {
                        Log.e("TAG", "path:" + path);
                        Intent intent = new Intent(YogaSchoolChatActivity.this, ChatVideoPlayActivity.class);
                        intent.putExtra("videoPath", path);
                        startActivity(intent);
                    }
                });
                // Long-pressing an avatar appends "@nickname " to the input and records the uid in
                // nameList.
                adapter.setOnIconLongClickListener(new YogaSchoolChatAdapter.OnIconLongClickListener() {
                    @Override
                    public void onClick(String uid, String nickName) {
                        nameList.add(uid);
                        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(chat_txt.getText().toString());
                        String name = "@" + nickName + " ";
                        stringBuilder.append(name);
                        chat_txt.setText(stringBuilder);
                        chat_txt.setSelection(stringBuilder.length());
                    }
                });
            }
            // Only when head_layout has already been laid out: height = screen height minus 56 dp,
            // 48 dp and the status bar, with matching top and bottom margins. Example: density 3,
            // screen 1920 and status bar 72 give 1920 - 168 - 144 - 72 = 1536.
            if (head_layout.getHeight() != 0) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) head_layout.getLayoutParams();
                lp.height = height - dp2px(56) - dp2px(48) - getStatusBarHeight();
                lp.setMargins(0,dp2px(48),0,dp2px(56));
                head_layout.setLayoutParams(lp);
            }
            // The receiver is registered even when no conversation was found, so it can create one
            // when the first message arrives.
            setReceiver(session);
        }
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel. Example: 25 dp at density 1.5
     * gives 37.5 + 0.5 = 38.
     */
    private int dp2px(int dp){
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Reads the platform's internal status_bar_height dimen by reflection; any failure is printed
     * and 0 is returned, so the layout math then assumes no status bar.
     */
    private int getStatusBarHeight() {
        int statusHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusHeight = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }

    /**
     * The receiver runs on the main thread, as registered receivers do by default, and reacts only
     * to group messages addressed to this team's group.
     */
    public void setReceiver(final SchoolPartnerInfo session) {
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                EMMessage msg = intent.getExtras().getParcelable("msg");
                if (msg != null && msg.getChatType() == EMMessage.ChatType.GroupChat) {
                    // Looks up the conversation again because it may not have existed when
                    // initChat ran.
                    if (conversation == null) {
                        conversation = EMClient.getInstance().chatManager().getConversation(session.partner_team.groupid);
                    }
                    if (conversation != null) {
                        EMMessage message = (EMMessage) intent.getExtras().getParcelable("msg");
                        if (message.getChatType() == EMMessage.ChatType.GroupChat
                                && message.getTo().equals(session.partner_team.groupid)) {
                            // Keeps the stored unread count at 0 while this screen is open.
                            PartnerNoticeModel model = Dao.getPnDataBaseHelper().getMessage(session.partner_team.groupid);
                            model.unread = 0;
                            Dao.getPnDataBaseHelper().insertOrUpdate(model);
                            if (adapter != null) {
                                adapter.setData(conversation.getAllMessages());
                                adapter.notifyDataSetChanged();
                                listView.setSelection(adapter.getCount() - 1);
                            } else {
                                List<YogaSchoolTeamMember> teamMemberBeen = session.partner_team_mamber;
                                for (YogaSchoolTeamMember member : teamMemberBeen) {
                                    memberMap.put(member.uid, GsonUtil.toJson(member));
                                }
                                adapter = new YogaSchoolChatAdapter(YogaSchoolChatActivity.this, conversation);
                                adapter.setMemberMap(memberMap);
                                listView.setAdapter(adapter);
                                listView.setSelection(adapter.getCount() - 1);
                            }
                        }
                    }
                }
            }
        };
        registerReceiver(mReceiver, new IntentFilter(YogaMessageReceiver.PUSHREECIVER));
    }

    /**
     * Looks up the conversation lazily from schoolInfo if needed, then creates or refreshes the
     * adapter; both branches scroll to the last message. Creating the adapter dereferences
     * getLastMessage(), so this path relies on at least one message existing, as it does right
     * after a send.
     */
    private void updateListView() {
        if (conversation == null && schoolInfo != null && schoolInfo.partner_team != null) {
            conversation = EMClient.getInstance().chatManager().getConversation(schoolInfo.partner_team.groupid);
        }
        if (conversation != null) {
            if (adapter == null) {
                conversation.loadMoreMsgFromDB(conversation.getLastMessage().getMsgId(), 19);
                adapter = new YogaSchoolChatAdapter(this, conversation);
                adapter.setMemberMap(memberMap);
                listView.setAdapter(adapter);
                listView.setSelection(adapter.getCount() - 1);
            } else {
                adapter.setData(conversation.getAllMessages());
                adapter.notifyDataSetChanged();
                listView.setSelection(adapter.getCount() - 1);
            }
        }
    }

    /**
     * Walks the entire LinkedHashMap to return its last-inserted entry, in linear time; returns
     * null for an empty map.
     */
    public <K, V> Map.Entry<K, V> getTail(LinkedHashMap<K, V> map) {
        Iterator<Map.Entry<K, V>> iterator = map.entrySet().iterator();
        Map.Entry<K, V> tail = null;
        while (iterator.hasNext()) {
            tail = iterator.next();
        }
        return tail;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            // Ignored while recording or while lock is set; lock is cleared by the rotation's
            // onAnimationEnd, so taps during the animation do nothing. flag false means the header
            // is expanded, so the first branch collapses it.
            case R.id.title_layout:
                if (!talking && lock == 0) {
                    lock = 1;
                    if (!flag) {
                        setRotateAnimation(0, 180, 200, 500);
                        PreferenceUitl.setSharedPreBoolean(this, "partner_chat_room", o2_session_id, true);
                    } else {
                        setRotateAnimation(180, 0, 200, 500);
                        PreferenceUitl.setSharedPreBoolean(this, "partner_chat_room", o2_session_id, false);
                    }
                }
                break;
            case R.id.add_emoji:
                // isEmoji is set before the content is shrunk so the layout listener does not undo
                // the change.
                isEmoji = true;
                keyBoardVisible();
                if (!talking) {
                    chat_txt.setVisibility(View.VISIBLE);
                    send_voice.setVisibility(View.GONE);
                    voice_chat.setImageResource(R.drawable.icon_voice_chat);
                    // Opens the emoji panel only when a keyboard height has been stored and the
                    // panel is hidden; otherwise the tap switches back to the soft keyboard.
                    if (PreferenceUitl.getSharedPreInt(this,"keyboard_height",0)!=0&&myKeyBoard.getVisibility()!=View.VISIBLE){
                        hideSoft(chat_txt);
                        add_emoji.setImageResource(R.drawable.icon_keyboard);
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) myKeyBoard.getLayoutParams();
                        lp.height = PreferenceUitl.getSharedPreInt(this,"keyboard_height",0);
                        myKeyBoard.setLayoutParams(lp);
                        // Shows the panel after a 100 ms sleep on a background thread, posting
                        // back to the UI thread, so the soft keyboard has begun to close before
                        // the panel appears.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(100);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            myKeyBoard.setVisibility(View.VISIBLE);
                                        }
                                    });
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }else {
                        add_emoji.setImageResource(R.drawable.icon_emoji);
                        myKeyBoard.setVisibility(View.GONE);
                        showSoft(chat_txt);
                    }
                }
                break;
            // Toggles between text mode and hold-to-talk mode; entering voice mode probes the
            // microphone with isHasPermission, whose result is not used here.
            case R.id.voice_chat:
                keyBoardHidden();
                if (chat_txt.getVisibility() == View.GONE) {
                    chat_txt.setVisibility(View.VISIBLE);
                    send_voice.setVisibility(View.GONE);
                    voice_chat.setImageResource(R.drawable.icon_voice_chat);
                    showSoft(chat_txt);
                    myKeyBoard.setVisibility(View.GONE);
                } else if (send_voice.getVisibility() == View.GONE) {
                    myKeyBoard.setVisibility(View.GONE);
                    send_voice.setVisibility(View.VISIBLE);
                    chat_txt.setVisibility(View.GONE);
                    voice_chat.setImageResource(R.drawable.icon_chat_keyboard);
                    hideSoft(chat_txt);
                    add_emoji.setImageResource(R.drawable.icon_emoji);
                    isHasPermission();
                }
                break;
            case R.id.add_pic:
                if (!talking) {
                    // Inside this listener, dialog is the chooser's own DialogInterface parameter,
                    // so item 3 closes the chooser rather than the recording overlay.
                    new AlertDialog.Builder(mActivity).setItems(new String[]{"拍照", "相册", "视频", "取消"},
                            new android.content.DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                    switch (which) {
                                        case 0:
                                            if (!ImageManager.isSdcardExisting()) {
                                                ShowToast(getString(R.string.insert_sdcard));
                                            } else {
                                                Intent cameraIntent = new Intent(
                                                        "android.media.action.IMAGE_CAPTURE");
                                                // The photo is written to
                                                // ImageManager.getImageUri(); onActivityResult reads
                                                // the same URI back to find the captured file.
                                                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, ImageManager.getImageUri());
                                                cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,0);
                                                startActivityForResult(cameraIntent,CAMERA_REQUEST_CODE);
                                            }

                                            break;
                                        case 1:
                                            startActivityForResult(SelectImagesActivity.createIntent(YogaSchoolChatActivity.this,9), PHOTO_ALBUM_REQUEST_CODE);
                                            break;
                                        case 2:
                                            Intent videoIntent = new Intent(Intent.ACTION_PICK,MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                                            videoIntent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                                            startActivityForResult(videoIntent, VIDEO_REQUEST_CODE);
                                            break;
                                        case 3:
                                            dialog.cancel();
                                            break;
                                    }

                                }
                            }).show();

                }
                break;
            // teacher_uid is an empty string when no coach info was loaded.
            case R.id.teacher_name:
                Intent intent = new Intent();
                intent.putExtra("tauid", teacher_uid + "");
                intent.setClass(this, TaPersonalActvity.class);
                startActivity(intent);
                break;
            case R.id.plan_complete:
                Stat.stat(this,  "yogastudio_feedbackgifticon_click");
                // Opens the feedback link through enterPlat, passing link_content both as the link
                // and as the content id.
                if (sessionInfo != null && sessionInfo.question_link_info != null) {
                    SchoolSessionInfo.LinkInfo linkInfo = sessionInfo.question_link_info;
                    enterPlat(linkInfo.link_type, linkInfo.link_title, linkInfo.link_content, linkInfo.link_content);
                }
                break;
            case R.id.right_btn:
                // Ignored while the button shows the not-started text set in setData.
                if (!right_btn.getText().toString().equals(getString(R.string.partner_chart_txt21))) {
                    if (sessionInfo != null) {
                        Dispatch.enterYogaSchoolPlanDetail(YogaSchoolChatActivity.this, source_id, o2_session_id, sessionInfo.pass_days, 0,false);
                    }
                }
                break;
            case R.id.at_layout:
                // jumpTo is the list index of the remaining mention found by onScroll.
                listView.setSelection(jumpTo);
                break;
            case R.id.schedule:
                // The dialog is built in setData; until the team detail loads, a network error
                // message is shown instead.
                if (mYogaSchoolProgressMineDialog != null) {
                    mYogaSchoolProgressMineDialog.show();
                } else {
                    CommonUtil.showToast(this, getString(R.string.net_loading_error));
                }
                break;
            case R.id.info:
                // Requires loaded detail and all three ids; opened with request code SHOW (0), so
                // a RESULT_OK from that screen finishes this one in onActivityResult.
                if (chatInfo != null && !TextUtils.isEmpty(o2_session_id) && !TextUtils.isEmpty(team_id) && !TextUtils.isEmpty(share_url)) {
                    Intent infoIntent = new Intent(this, SchoolTeamInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("school_chat_info", chatInfo);
                    bundle.putString("o2_session_id", o2_session_id);
                    bundle.putString("team_id", team_id);
                    bundle.putString("share_url", share_url);
                    infoIntent.putExtras(bundle);
                    startActivityForResult(infoIntent, SHOW);
                }
                break;
            //瑜伽学院圈子介绍布局点击事件
            case R.id.iv_yoga_school_chat_floating_layer:
                // Hides the intro layer and records through ProjectManager for the current uid
                // that it has been seen.
                if (mMemberManager!=null&&mIvYogaSchoolChatFloatingLayer!=null){
                    String mUid= mMemberManager.getUid();
                    mIvYogaSchoolChatFloatingLayer.setVisibility(View.GONE);
                    //更改是否显示标识
                    ProjectManager.getInstance().setIsShowYogaSchoolChatFloatingLayer(mUid);
                }
                break;
        }
    }

    /**
     * Builds a YogaJumpBean with fixed values for login need, VIP source type and VIP source id,
     * and hands it to BoxManager.doJump with mActivity as the host; nothing happens when mActivity
     * is null.
     */
    private void enterPlat(int mSourceType, String mContentTitle, String mContnetLink, String mContentId) {
        if (mActivity != null) {
            YogaJumpBean mBoxYogaJumpBean = new YogaJumpBean();
            mBoxYogaJumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
            mBoxYogaJumpBean.mYogaJumpSourceType = mSourceType;
            mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentId = mContentId;
            mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentLink = mContnetLink;
            mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentNeedLogin = 0;
            mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpConetntTitle = mContentTitle;
            mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceType = 8;
            mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceId = 0;
            BoxManager.getInstance().doJump(mActivity, mBoxYogaJumpBean, 0, false);
        }
    }

    /**
     * Parameters for the microphone probe in isHasPermission only: microphone source, 44100 Hz,
     * stereo, 16-bit PCM; the recording itself uses MediaRecorder with AMR.
     */
    int audioSource = MediaRecorder.AudioSource.MIC;
    int sampleRateInHz = 44100;
    int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
    int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    int bufferSizeInBytes = 0;

    /**
     * Opens an AudioRecord with the minimum buffer size and tries to start it; a recording state
     * of RECORDSTATE_RECORDING counts as microphone access. The record is released in both
     * outcomes so the MediaRecorder can take the microphone later.
     */
    private boolean isHasPermission() {
        bufferSizeInBytes = 0;
        bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
        AudioRecord mAudioRecord = new AudioRecord(audioSource,
                sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes);
        try {
            mAudioRecord.startRecording();
        }catch (IllegalStateException e){
            e.printStackTrace();
        }
        boolean isHavePermission;
        if (mAudioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            mAudioRecord.release();
            isHavePermission = false;
        } else {
            mAudioRecord.stop();
            mAudioRecord.release();
            isHavePermission = true;
        }
        return isHavePermission;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Log.e("TAG","onTouch");
        // Press: marks talking, shows the overlay, starts the seconds counter and starts
        // recording.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            talking = true;
            getVoiceWindow(SHOW, R.drawable.icon_partner_chat_talking_one,
                    getString(R.string.partner_chart_txt9));
            timerTask(0);
            startTranscribe();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && talking) {
            // Inside test in the button's own coordinates: x between 0 and its width and y between
            // 0 and its height.
            if (0 < event.getX()
                    && event.getX() < send_voice.getRight()
                    - send_voice.getLeft() && 0 < event.getY()
                    && event.getY() < send_voice.getBottom()
                    - send_voice.getTop()) {
                // 在范围里
                if (voice_time > 49 && voice_time < 60) {
                    int time = 60 - voice_time;
                    String str = "还可以说 " + time + " 秒";
                    window_img
                            .setImageResource(R.drawable.icon_partner_chat_talking_one);
                    window_txt.setText(str);
                    // isChange false means the finger is inside, so release will send; it is
                    // updated only on a state change to avoid redrawing every move.
                    isChange = false;
                } else {
                    if (voice_time < 50) {
                        if (isChange) {
                            window_img.setImageResource(R.drawable.icon_partner_chat_talking_one);
                            window_txt
                                    .setText(getString(R.string.partner_chart_txt9));
                            isChange = false;
                        }
                    } else {
                        // At 60 seconds the recording stops and is sent automatically with its
                        // measured length, ending the gesture.
                        talking = false;
                        getVoiceWindow(CANCEL, 0, null);
                        timerTask(CANCEL);
                        stopTranscribe();
                        sendVoiceFile(voice_time);
                    }
                }
            } else {
                // Outside the button: the overlay switches to the release-to-cancel image and
                // isChange becomes true so release discards the recording.
                if (voice_time > 49 && voice_time < 60) {
                    int time = 60 - voice_time;
                    String str = "还可以说 " + time + " 秒";
                    window_img.setImageResource(R.drawable.icon_partner_chat_back);
                    window_txt.setText(str);
                    isChange = true;
                } else {
                    if (voice_time < 50) {
                        if (!isChange) {
                            window_img.setImageResource(R.drawable.icon_partner_chat_back);
                            window_txt
                                    .setText(getString(R.string.partner_chart_txt10));
                            isChange = true;
                        }
                    } else {
                        // Reaching 60 seconds while outside still stops and sends, with a fixed
                        // length of 60.
                        talking = false;
                        getVoiceWindow(CANCEL, 0, null);
                        timerTask(CANCEL);
                        stopTranscribe();
                        sendVoiceFile(60);
                    }
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            talking = false;
            if (!isChange) {
                // Released before the first timer tick: shows the too-short error, stops without
                // sending, and closes the overlay one second later through handler message 2,
                // because Timer threads cannot touch views.
                if (voice_time < 1) {
                    window_img.setImageResource(R.drawable.icon_partner_chat_error);
                    window_txt.setText(getString(R.string.partner_chart_txt11));
                    timerTask(CANCEL);
                    stopTranscribe();
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {

                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = 2;
                            mHandler.sendMessage(message);
                        }
                    }, 1000);
                } else {
                    // Normal release under 60 seconds sends the file; at 60 the MOVE branch has
                    // already sent it.
                    if (voice_time < 60) {
                        getVoiceWindow(CANCEL, 0, null);
                        timerTask(CANCEL);
                        stopTranscribe();
                        sendVoiceFile(voice_time);
                    }
                }
            } else {
                // Cancelled release: stops recording and closes the overlay without sending.
                if (voice_time < 60) {
                    getVoiceWindow(CANCEL, 0, null);
                    timerTask(CANCEL);
                    stopTranscribe();
                }
            }
        }
        // Consuming every event keeps MOVE and UP events coming to this listener for the whole
        // gesture.
        return true;
    }

    /**
     * True while the finger is outside the talk button; besides cancelling on release, it stops
     * updateMicStatus from overwriting the cancel image.
     */
    private boolean isChange;
    /**
     * 1 while the header animation runs, 0 when idle.
     */
    private int lock;

    /**
     * SHOW inflates a fresh overlay view each time and repoints window_img and window_txt at it,
     * centered, wrap-content and translucent; any other type clears isVoice, which ends the
     * amplitude polling loop, and closes the dialog.
     */
    private void getVoiceWindow(int type, int img_id, String txt) {
        if (dialog == null) {
            dialog = new Dialog(this, R.style.voice_dialog);
        }
        if (type == SHOW) {
            View window_view = LayoutInflater.from(this).inflate(R.layout.window_partner_chat_voice, null);
            window_img = (ImageView) window_view.findViewById(R.id.window_img);
            window_txt = (TextView) window_view.findViewById(R.id.window_txt);
            window_img.setImageResource(img_id);
            window_txt.setText(txt);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            lp.format = PixelFormat.TRANSLUCENT;
            dialog.getWindow().setAttributes(lp);
            dialog.setContentView(window_view, new ViewGroup.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT));
            dialog.show();
        } else {
            isVoice = false;
            dialog.cancel();
        }
    }

    private Timer mTimer;
    private TimerTask mTimerTask;

    /**
     * SHOW resets voice_time and ticks it every 1000 ms after a first 1000 ms delay; CANCEL stops
     * the timer and its task, so it must follow a SHOW.
     */
    private void timerTask(int type) {
        switch (type) {
            case CANCEL:
                mTimerTask.cancel();
                mTimer.cancel();
                break;
            case SHOW:
                voice_time = 0;
                mTimer = new Timer();
                mTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        voice_time++;
                    }
                };
                mTimer.schedule(mTimerTask, 1000, 1000);
                break;
        }
    }

    /**
     * Releases any previous recorder, then recreates the single voice.amr file in internal
     * storage, so each recording replaces the last one.
     */
    private void startTranscribe() {
        stopTranscribe();
        File dir = new File(getApplicationContext().getFilesDir().getAbsolutePath() + "/voice.amr");
        if (dir.exists()) {
            dir.delete();
        }
        try {
            dir.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        recorder = getMediaInstance();
        recorder.reset();
        // Source, format, encoder and output file are set before prepare and start, the order
        // MediaRecorder requires; the 60000 ms limit matches the 60-second cap in onTouch.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(getApplicationContext().getFilesDir().getAbsolutePath() + "/voice.amr");
        recorder.setMaxDuration(60000);
        try {
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Starts the amplitude polling loop that animates the overlay while recording.
        isVoice = true;
        updateMicStatus();
    }

    private boolean isVoice = true;
    /**
     * BASE divides the amplitude before the decibel conversion; SPACE is the polling interval in
     * milliseconds.
     */
    private int BASE = 1;
    private int SPACE = 100;
    private Runnable mUpdateMicStatusTimer = new Runnable() {
        public void run() {
            updateMicStatus();
        }
    };

    /**
     * Creates a recorder lazily; stopTranscribe nulls the field, so every recording gets a new
     * instance.
     */
    private MediaRecorder getMediaInstance() {
        if (recorder == null) {
            recorder = new MediaRecorder();
        }
        return recorder;
    }

    /**
     * dB = 20 * log10(maxAmplitude / BASE), with getMaxAmplitude reporting the peak since its
     * previous call. Images step at about 23, 46 and 69 dB. Example: amplitude 100 gives 40 dB and
     * the second image; 1000 gives 60 dB and the third; the 16-bit maximum 32767 gives about 90 dB
     * and the fourth.
     */
    private void updateMicStatus() {
        if (isVoice) {
            if (recorder != null) {
                double ratio = (double) recorder.getMaxAmplitude() / BASE;
                double db = 0;
                if (ratio > 1) {
                    db = 20 * Math.log10(ratio);
                }
                if (!isChange) {
                    if (db < 23) {
                        window_img.setImageResource(R.drawable.icon_partner_chat_talking_one);
                    } else {
                        if (db > 22 && db < 46) {
                            window_img.setImageResource(R.drawable.icon_partner_chat_talking_two);
                        } else if (db > 45 && db < 69) {
                            window_img.setImageResource(R.drawable.icon_partner_chat_talking_three);
                        } else {
                            window_img.setImageResource(R.drawable.icon_partner_chat_talking_four);
                        }
                    }
                }
                // Reposts itself every 100 ms until isVoice is cleared or the recorder is
                // released.
                mHandler.postDelayed(mUpdateMicStatusTimer, SPACE);
            }
        }
    }

    private void stopTranscribe() {
        if (recorder != null) {
            // Also called at the start of every recording. stop() throws when nothing was
            // recorded or the recorder never started; that is caught so the recorder is released.
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            // Releasing and nulling makes getMediaInstance build a new recorder next time.
            recorder.release();
            recorder = null;
        }
    }

    /**
     * length is the voice length in seconds; nothing is sent until the team's group id is known.
     */
    private void sendVoiceFile(int length) {
        if (schoolInfo != null && schoolInfo.partner_team != null && !TextUtils.isEmpty(schoolInfo.partner_team.groupid)) {
            EMMessage message = EMMessage.createVoiceSendMessage(getApplicationContext().getFilesDir().getAbsolutePath() + "/voice.amr",
                    length, schoolInfo.partner_team.groupid);
            message.setChatType(EMMessage.ChatType.GroupChat);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("em_push_title" ,title.getText().toString() + ":[语音]");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            message.setAttribute("em_apns_ext", jsonObject);
            // The list is refreshed right after sending so the pending message appears at once;
            // the status callbacks arrive off the UI thread and post message 0 on progress,
            // success or failure so the shown state is refreshed each time.
            EMClient.getInstance().chatManager().sendMessage(message);
            updateListView();
            message.setMessageStatusCallback(new EMCallBack() {
                @Override
                public void onSuccess() {
                    Message message = new Message();
                    message.what = 0;
                    mHandler.sendMessage(message);
                }

                @Override
                public void onError(int i, String s) {
                    Message message = new Message();
                    message.what = 0;
                    mHandler.sendMessage(message);
                }

                @Override
                public void onProgress(int i, String s) {
                    Message message = new Message();
                    message.what = 0;
                    mHandler.sendMessage(message);

                }
            });
        }
    }

    @Override
    public void onGif(String gifPath, String packageName, String versionCode) {
        if (!gifPath.contains("http")){
            gifPath = gifPath.replace("thumb_images", "images")
                    .replace(".png", ".gif");
        }
        if (schoolInfo != null && schoolInfo.partner_team != null && !TextUtils.isEmpty(schoolInfo.partner_team.groupid)) {
            EMMessage message = EMMessage.createFileSendMessage(gifPath, schoolInfo.partner_team.groupid);
            message.setChatType(EMMessage.ChatType.GroupChat);
            JSONObject jsonObject = new JSONObject();
            JSONObject apkInfo = new JSONObject();
            try {
                // The name is the text between the last slash and the last dot, e.g. "smile", used
                // in the push title and as the emotion key.
                String gifName = gifPath.substring(gifPath.lastIndexOf("/") + 1,
                        gifPath.lastIndexOf("."));
                jsonObject.put("em_push_title" ,title.getText().toString() + ":[" + gifName + "]");
                apkInfo.put("package", packageName);
                apkInfo.put("version", versionCode);
                apkInfo.put("key", gifName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            message.setAttribute("em_apns_ext", jsonObject);
            // em_emotion_info carries the emotion package, its version and the key.
            message.setAttribute("em_emotion_info", apkInfo);
            EMClient.getInstance().chatManager().sendMessage(message);
            updateListView();
            message.setMessageStatusCallback(new EMCallBack() {
                @Override
                public void onSuccess() {
                    Message message = new Message();
                    message.what = 0;
                    mHandler.sendMessage(message);
                }

                @Override
                public void onError(int i, String s) {
                    Message message = new Message();
                    message.what = 0;
                    mHandler.sendMessage(message);
                }

                @Override
                public void onProgress(int i, String s) {
                    Message message = new Message();
                    message.what = 0;
                    mHandler.sendMessage(message);
                }
            });
        }

    }

    /**
     * Needs a group id and non-empty text. For user types below 2, YoMiUtil.containYoMi rewrites
     * the text first, and an empty result is rejected with a toast.
     */
    public void sendMessage() {
        if (schoolInfo != null && schoolInfo.partner_team != null && !TextUtils.isEmpty(schoolInfo.partner_team.groupid) && !TextUtils.isEmpty(chat_txt.getText().toString())) {
            String msg = chat_txt.getText().toString();
            if (MemberManager.getInstance().getUserType() < 2) {
                msg = YoMiUtil.containYoMi(chat_txt.getText());
            }
            if (TextUtils.isEmpty(msg)) {
                ShowToast("内容不能为空");
            } else {
                List<String> uidList;
                if (adapter != null) {
                    // Mentioned uids are matched from the adapter's name map against the final
                    // text; without an adapter no mentions are attached.
                    uidList = CommonUtil.containUid(adapter.getNameMap(), msg);
                } else {
                    uidList = new ArrayList<>();
                }
                if (msg.contains("@所有人") && !isMember) {
                    uidList.add("atAll");
                }
                EMMessage message = EMMessage.createTxtSendMessage(msg, schoolInfo.partner_team.groupid);
                message.setChatType(EMMessage.ChatType.GroupChat);
                JSONObject jsonObject = new JSONObject();
                try {
                    // em_at_list is added only when there is at least one mention.
                    if (uidList.size() > 0) {
                        JSONArray atJson = new JSONArray(uidList);
                        jsonObject.put("em_at_list", atJson);
                    }
                    // The push title uses the raw field text, read here before the field is
                    // cleared below.
                    jsonObject.put("em_push_title",title.getText().toString() + ":" + chat_txt.getText().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                message.setAttribute("em_apns_ext", jsonObject);
                EMClient.getInstance().chatManager().sendMessage(message);
                updateListView();
                chat_txt.setText("");
                message.setMessageStatusCallback(new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        Message message = new Message();
                        message.what = 0;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onError(int i, String s) {
                        Message message = new Message();
                        message.what = 0;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onProgress(int i, String s) {
                        Message message = new Message();
                        message.what = 0;
                        mHandler.sendMessage(message);
                    }
                });
            }
        }
    }

    /**
     * Exposes the input field to other classes.
     */
    public EditText getEditText() {
        return chat_txt;
    }

    /**
     * Pages older messages when scrolling stops at the top, and on every scroll updates the
     * jump-to-mention banner.
     */
    private class ListScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    // Loads only when the first row is visible, no load is running and more data
                    // may exist.
                    if (view.getFirstVisiblePosition() == 0 && !isloading && haveMoreData) {
                        isloading = true;
                        loadmorePB.setVisibility(View.VISIBLE);
                        final List<EMMessage> messages;
                        try {
                            // Reads the page older than the first displayed message synchronously
                            // from the local store; a failure hides the spinner and skips this
                            // load.
                            messages = conversation.loadMoreMsgFromDB(adapter.getItem(0).getMsgId(), pagesize);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            loadmorePB.setVisibility(View.GONE);
                            return;
                        }
                        ProjTaskHandler.getInstance().addTask(new ProjShortTask() {
                            @Override
                            public void run() {
                                super.run();
                                try {
                                    // The one-second pause on the background task keeps the
                                    // spinner visible before the list is rebound.
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                if (messages.size() != 0) {
                                    Message msg = new Message();
                                    msg.arg1 = messages.size() - 1;
                                    msg.what = 1;
                                    mHandler.sendMessage(msg);
                                    // A page shorter than pagesize is the last one.
                                    if (messages.size() != pagesize) {
                                        haveMoreData = false;
                                    }
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadmorePB.setVisibility(View.GONE);
                                        }
                                    });

                                    haveMoreData = false;
                                    isloading = false;
                                }
                            }
                        });
                    } else {
                        loadmorePB.setVisibility(View.GONE);
                    }
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Drops mentions at or below the top visible row, which counts them as seen. Example:
            // 100 messages with keys 30 and 10 and first visible row 75: 100 - 30 = 70 stays above
            // the view, 100 - 10 = 90 is removed.
            Iterator<Integer> iter = atMap.keySet().iterator();
            while (iter.hasNext()) {
                Integer key = iter.next();
                if (conversation.getAllMessages().size() - key >= firstVisibleItem) {
                    iter.remove();
                }
            }
            if (atMap.size() > 0) {
                // Targets the last-inserted remaining mention; in the example above, jumpTo
                // becomes 70.
                jumpTo = conversation.getAllMessages().size() - getTail(atMap).getKey();
                EMMessage message = conversation.getAllMessages().get(jumpTo);
                try {
                    // The banner is shown only if that message carries em_apns_ext with
                    // em_push_title; if reading it throws, the banner keeps its current
                    // visibility.
                    message.getJSONObjectAttribute("em_apns_ext").getString("em_push_title");
                    at_text.setText(R.string.cn_yoga_school_chat_at);
                    at_layout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                at_layout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void onDestroy() {
        // Marks the whole conversation read, detaches the receiver, releases the adapter's player
        // and removes the layout listener.
        nameList.clear();
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
        }
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        if (adapter != null) {
            adapter.releasePlayer();
        }
        // API 16 and below use the older removeGlobalOnLayoutListener name; newer versions use
        // removeOnGlobalLayoutListener, which was added in API 16.
        if (android.os.Build.VERSION.SDK_INT <= 16) {
            layout.getViewTreeObserver().removeGlobalOnLayoutListener(mOnGlobalLayoutListener);
        } else {
            layout.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branch order: @-picker, video, other non-zero codes with RESULT_OK or 1, then a
        // RESULT_OK for code 0 from the team info screen, which closes this screen; every other
        // result only refreshes the list.
        if (requestCode == REQUEST_AT && resultCode == Activity.RESULT_OK) {
            // Appends the name returned by the picker after the "@" just typed and moves the
            // cursor to the end.
            String str = chat_txt.getText().toString() + data.getStringExtra("name");
            chat_txt.setText(str);
            chat_txt.setSelection(str.length());
        } else if (requestCode == VIDEO_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            String path = UriUtil.getPath(this, uri);
            // Only paths ending in .mp4 or .MP4 are accepted; other formats get a toast.
            if (!TextUtils.isEmpty(path) && (path.endsWith(".mp4") || path.endsWith(".MP4"))){
                final Bitmap bitmap = getBitmapFromFile(path);
                MediaPlayer player = new MediaPlayer();
                try {
                    player.setDataSource(mActivity, data.getData());
                    player.prepare();
                    // Duration in milliseconds from a prepared MediaPlayer; 600000 ms is a
                    // 10-minute limit.
                    final int duration = player.getDuration();
                    player.release();
                    FileInputStream fis = new FileInputStream(new File(path));
                    // available() on a freshly opened file stream gives its size in bytes, checked
                    // against 150,000,000 before compression.
                    int size = fis.available();
                    fis.close();
                    if (duration > 600000) {
                        CommonUtil.showToast(mContext, getString(R.string.cn_yoga_school_video_long));
                    } else {
                        if (size > 150000000) {
                            CommonUtil.showToast(mContext, getString(R.string.cn_yoga_school_video_size));
                        } else {
                            SchoolVideoDownload videoDownload = SchoolVideoDownload.getInstance();
                            videoDownload.setOnVideoCompressListener(new SchoolVideoDownload.OnVideoCompressListener() {
                                @Override
                                public void onSuccess(String path) {
                                    try {
                                        FileInputStream fis = new FileInputStream(new File(path));
                                        int size = fis.available();
                                        fis.close();
                                        // After compression the file must be under 10,000,000
                                        // bytes to be sent.
                                        if (size < (10 * 1000 * 1000)) {
                                            if (bitmap != null) {
                                                // Writes the frame to the fixed thumbnail path read
                                                // on the next line; no message is sent when no frame
                                                // was extracted.
                                                saveFile(bitmap);
                                                String thumbnailPath = ConstServer.ROOT_PATH + "/VideoThumbnail//thumbnail.jpg";
                                                // The video goes to group_id, which setData fills
                                                // from the loaded team.
                                                EMMessage message = EMMessage.createVideoSendMessage(path, thumbnailPath, duration, group_id);
                                                message.setChatType(EMMessage.ChatType.GroupChat);
                                                JSONObject jsonObject = new JSONObject();
                                                jsonObject.put("em_push_title", title.getText().toString() + ":[视频]");
                                                message.setAttribute("em_apns_ext", jsonObject);
                                                EMClient.getInstance().chatManager().sendMessage(message);
                                                updateListView();
                                                message.setMessageStatusCallback(new EMCallBack() {
                                                    @Override
                                                    public void onSuccess() {
                                                        Log.e("TAG","onSuccess");
                                                        Message message = new Message();
                                                        message.what = 0;
                                                        mHandler.sendMessage(message);
                                                    }

                                                    @Override
                                                    public void onError(int i, String s) {
                                                        Log.e("TAG","onError:"+s);
                                                        Message message = new Message();
                                                        message.what = 0;
                                                        mHandler.sendMessage(message);
                                                    }

                                                    @Override
                                                    public void onProgress(int i, String s) {
                                                        Message message = new Message();
                                                        message.what = 0;
                                                        mHandler.sendMessage(message);
                                                    }
                                                });
                                            }
                                        } else {
                                            CommonUtil.showToast(mContext, getString(R.string.cn_yoga_school_video_size_10));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            videoDownload.compressMedia(path, mActivity);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {
                CommonUtil.showToast(mContext, getString(R.string.cn_yoga_school_video_format));
            }
        } else if (requestCode != 0 && (resultCode == RESULT_OK || resultCode == 1)) {
            if (requestCode == PHOTO_ALBUM_REQUEST_CODE) {
                final ArrayList<CharSequence> imgs = data.getCharSequenceArrayListExtra("images");
                // Each image path returned by the album screen is sent as its own message.
                for (CharSequence cs : imgs) {
                    sendImgMsg(cs.toString());
                }
            } else if (requestCode == CAMERA_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
                // The camera wrote to the same URI given in the capture intent, so its path is the
                // photo.
                String path = ImageManager.getImageUri().getPath();
                sendImgMsg(path);
            }
        }
        else if (resultCode == Activity.RESULT_OK){
            finish();
        }else {
            updateListView();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Empty paths are skipped; the false argument is the SDK's send-original-image option.
     */
    private void sendImgMsg(String path) {
        if (!TextUtils.isEmpty(path)) {
            EMMessage message = EMMessage.createImageSendMessage(path,false,group_id);
            message.setChatType(EMMessage.ChatType.GroupChat);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("em_push_title" ,title.getText().toString() + ":[图片]");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            message.setAttribute("em_apns_ext", jsonObject);
            EMClient.getInstance().chatManager().sendMessage(message);
            updateListView();
            message.setMessageStatusCallback(new EMCallBack() {
                @Override
                public void onSuccess() {
                    Message message = new Message();
                    message.what = 0;
                    mHandler.sendMessage(message);
                }

                @Override
                public void onError(int i, String s) {
                    Message message = new Message();
                    message.what = 0;
                    mHandler.sendMessage(message);
                }

                @Override
                public void onProgress(int i, String s) {
                    Message message = new Message();
                    message.what = 0;
                    mHandler.sendMessage(message);
                }
            });
        }
    }

    /**
     * Recreates the single shared thumbnail file for video messages, creating its folder first;
     * the PNG quality value has no effect because PNG is lossless.
     */
    private void saveFile(Bitmap b) {
        File file = new File(ConstServer.ROOT_PATH + "/VideoThumbnail/");
        if (!file.exists()) {
            file.mkdirs();
        }
        File imgFile = new File(ConstServer.ROOT_PATH + "/VideoThumbnail//thumbnail.jpg");
        if (imgFile.exists()) {
            imgFile.delete();
        }
        FileOutputStream out;
        try {
            out = new FileOutputStream(imgFile);
            if (b.compress(Bitmap.CompressFormat.PNG, 90, out)) {
                out.flush();
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A negative time lets the retriever return any frame it considers representative; null is
     * returned when the source cannot be opened.
     */
    private Bitmap getBitmapFromFile(String filepath) {

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        try {
            retriever.setDataSource(filepath);
            bitmap = retriever.getFrameAtTime(-1);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (RuntimeException | java.io.IOException ex) {
                ex.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Decodes bounds first, then uses height / 320 as the sample size, at least 1. Example: a
     * 3000-pixel-tall image gives 9, which BitmapFactory rounds down to 8. When the file cannot be
     * decoded, the full stream from the URI is tried, and the result is rotated by the file's
     * recorded orientation.
     */
    public final Bitmap lessenUriImage(String path, Uri uri) {
        Bitmap bitmap1;
        File file = new File(path);
        int degree = ImageUtils.readPictureDegree(file.getAbsolutePath());
        BitmapFactory.Options options1 = new BitmapFactory.Options();
        options1.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options1);
        options1.inJustDecodeBounds = false;
        int be = (int) (options1.outHeight / (float) 320);
        if (be <= 0)
            be = 1;
        options1.inSampleSize = be;
        bitmap1 = BitmapFactory.decodeFile(path, options1);
        if (bitmap1 == null && uri != null) {
            try {
                InputStream input = getContentResolver().openInputStream(uri);
                bitmap1 = BitmapFactory.decodeStream(input);
                input.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return ImageUtils.rotaingImageView(degree, bitmap1);
    }

    /**
     * Replaces the file at ConstServer.ROOT_PATH plus path with the bitmap as PNG; errors opening
     * the stream reach the caller as IOException.
     */
    private void saveBitmap(Bitmap b, String path) throws IOException {
        FileOutputStream out;
        File file = new File(ConstServer.ROOT_PATH + path);
        if (file.exists()) {
            file.delete();
        }
        out = new FileOutputStream(file);
        if (b.compress(Bitmap.CompressFormat.PNG, 70, out)) {
            out.flush();
            out.close();
        }

    }

    @Override
    protected void onPause() {
        // Stops any audio the adapter is playing when the screen leaves the foreground.
        if (adapter != null) {
            adapter.stopPlayer();
        }
        SoftInputUtil.hideSoftInput(this, chat_txt);
        super.onPause();
    }

    @Override
    protected void onStop() {
        hideSoft(chat_txt);
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the emoji panel first; only a second press reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && myKeyBoard.getVisibility() == View.VISIBLE) {
            myKeyBoard.setVisibility(View.GONE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * false while the header is expanded; flipped at the end of every header rotation.
     */
    private boolean flag;

    /**
     * Rotates the title arrow from start to end over icon_duration and, at the same time, animates
     * the header offset over energy_duration. start 0 collapses the header, any other value
     * expands it.
     */
    private synchronized void setRotateAnimation(final float start, final float end, final long icon_duration, long energy_duration) {
        RotateAnimation animation = new RotateAnimation(start, end, Animation.RELATIVE_TO_SELF, 0.5f
                , Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setFillAfter(true);
        animation.setDuration(icon_duration);
        title_icon.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                flag = !flag;
                lock = 0;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The range runs from the current translationY to 64 dp less; only its absolute value is
        // used, as the offset in pixels applied to the layout below.
        ValueAnimator anim = ValueAnimator.ofFloat(head_layout.getTranslationY(), head_layout.getTranslationY() - dp2px(64));
        anim.setDuration(energy_duration);
        anim.start();
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Collapsing: height grows and the top margin shrinks by the offset, sliding the
                // header up by up to 64 dp. Example: density 2 gives 128 px, so halfway the top
                // margin is 96 - 64 = 32.
                if (start == 0){
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) head_layout.getLayoutParams();
                    lp.height = height - dp2px(48) - dp2px(56) - getStatusBarHeight() + (int)Math.abs(Float.parseFloat(animation.getAnimatedValue().toString()));
                    lp.setMargins(0,dp2px(48) - (int)Math.abs(Float.parseFloat(animation.getAnimatedValue().toString())),0,dp2px(56));
                    head_layout.setLayoutParams(lp);
                }
                else {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) head_layout.getLayoutParams();
                    lp.height = height - dp2px(48) - dp2px(56) - getStatusBarHeight() + dp2px(64) - (int)Math.abs(Float.parseFloat(animation.getAnimatedValue().toString()));
                    lp.setMargins(0,dp2px(48) - dp2px(64) + (int)Math.abs(Float.parseFloat(animation.getAnimatedValue().toString())),0,dp2px(56));
                    head_layout.setLayoutParams(lp);
                }
            }
        });
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Sets the exact final height and margins so rounding during frames cannot leave
                // the header slightly off.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) head_layout.getLayoutParams();
                if (start == 0){
                    lp.height = height - dp2px(48) - dp2px(56) - getStatusBarHeight() + dp2px(64);
                    lp.setMargins(0,dp2px(48) - dp2px(64),0,dp2px(56));
                }
                else {
                    lp.height = height - dp2px(48) - dp2px(56) - getStatusBarHeight();
                    lp.setMargins(0,dp2px(48),0,dp2px(56));
                }
                head_layout.setLayoutParams(lp);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Full height: screen height minus the status bar.
     */
    private void keyBoardHidden(){
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) content_layout.getLayoutParams();
        lp.height = height - getStatusBarHeight();
        content_layout.setLayoutParams(lp);
    }

    /**
     * Leaves room for the keyboard by subtracting the stored keyboard height; with nothing stored
     * it equals the full height.
     */
    private void keyBoardVisible(){
        int keyboardHeight = PreferenceUitl.getSharedPreInt(this,"keyboard_height",0);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) content_layout.getLayoutParams();
        lp.height = height - keyboardHeight - getStatusBarHeight();
        content_layout.setLayoutParams(lp);
    }

    /**
     * 初始化瑜伽学院圈子浮层
     */
    private void initYogaSchoolChatFloatingPlayer() {
        // Shows the intro layer when ProjectManager reports it should be shown for this uid, and
        // only then makes it clickable; tapping it hides it and records that through onClick.
        if (mMemberManager != null && mIvYogaSchoolChatFloatingLayer != null) {
            String mUid = mMemberManager.getUid();
            boolean mIsShowYogaSchoolChatFloatingLayer = ProjectManager.getInstance().getIsShowYogaSchoolChatFloatingLayer(mUid);
            if(mIsShowYogaSchoolChatFloatingLayer){
                mIvYogaSchoolChatFloatingLayer.setVisibility(View.VISIBLE);
                mIvYogaSchoolChatFloatingLayer.setOnClickListener(this);
            }
            else{
                mIvYogaSchoolChatFloatingLayer.setVisibility(View.GONE);
            }
        }
    }
}
