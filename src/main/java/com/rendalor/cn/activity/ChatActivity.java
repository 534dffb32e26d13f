/*
 * One-to-one chat screen built on the Hyphenate chat SDK, for the peer whose id arrives in the
 * "mes_uid" extra. Text, voice, image, video and GIF-emotion messages are each built as an
 * EMMessage, sent through the chat manager, and then shown by updateListView. Each send-status
 * callback posts SHOW to mHandler, so the list is refreshed on the main thread. Three broadcast
 * receivers registered in onCreate keep the list current and are unregistered in onDestroy. Voice
 * recording is driven by touch events on the hold-to-talk view, a once-per-second Timer and an
 * amplitude poll. The content area's height switches between full screen and screen minus a stored
 * keyboard height as the emoji panel opens and closes.
 */
package com.rendalor.cn.activity;

import com.rendalor.cn.module.image.SelectImagesActivity;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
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
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.rendalor.cn.R;
import com.rendalor.cn.adapter.MessageAdapter;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.common.JsonVolleyRequest;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.fragment.YoMiFragment;
import com.rendalor.cn.inter.RightDialogListener;
import com.rendalor.cn.inter.VolleyPostListner;
import com.rendalor.cn.manager.ImageManager;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.netrequest.IsPermission;
import com.rendalor.cn.receiver.YogaMessageReceiver;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.MyDialogUtil;
import com.rendalor.cn.utils.PreferenceUitl;
import com.rendalor.cn.utils.SchoolVideoDownload;
import com.rendalor.cn.utils.SoftInputUtil;
import com.rendalor.cn.utils.UriUtil;
import com.rendalor.cn.utils.YoMiUtil;
import com.rendalor.cn.module.systemnotice.ChatVideoPlayActivity;
import com.rendalor.cn.widget.MyKeyBoard;
import com.rendalor.cn.widget.YogaCommonDialog;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.ordinal.ProjShortTask;
import com.fensario.net.projtask.ProjTaskHandler;
import com.fensario.net.utils.Logger;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivity extends BasicActivity implements View.OnClickListener, View.OnTouchListener, YoMiFragment.OnGifListener {
    /**
     * Assigned to the instance being created in onCreate, so it refers to the most recently
     * created chat screen.
     */
    public static ChatActivity mActivity;
    /**
     * Number of older messages requested per page when the list is scrolled to the top; the first
     * load in updateListView asks for pagesize - 1 = 19 messages before the last one, so the first
     * screen holds up to 20.
     */
    private final int pagesize = 20;
    private ListView listView;
    /**
     * Integer.MIN_VALUE marks that no layout pass has been measured yet; the first pass stores its
     * visible bottom here as the baseline.
     */
    private int rootBottom = Integer.MIN_VALUE;
    private EMConversation conversation;
    /**
     * Peer id, used both as the conversation key and as the recipient of every outgoing message.
     */
    private String uerUid = "";
    private String logo_key = "";
    private String username = "";
    private MessageAdapter adapter;
    /**
     * Set on ACTION_DOWN of the hold-to-talk view and cleared when recording ends; while true, the
     * back button and the picture menu do nothing.
     */
    private boolean talking = false;  //是否正在发语音
    private ImageView voice_chat;
    private TextView send_voice;
    private EditText chat_txt;
    private ImageView add_pic;
    private ImageView add_emoji;
    private BroadcastReceiver mReceiver;

    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Whole seconds since recording started, incremented on the Timer thread and read by the touch
     * handler to apply the 50 and 60 second limits.
     */
    private int voice_time = 0;
    private Dialog dialog;
    private MediaRecorder recorder = null;
    private ImageView window_img;
    private TextView window_txt;
    /**
     * True while the finger has moved outside the hold-to-talk view, meaning that releasing
     * cancels instead of sending; it also stops updateMicStatus from overwriting the cancel image.
     */
    private boolean isChange;
    private MyKeyBoard myKeyBoard;

    /**
     * Screen height in pixels, read once in onCreate; keyBoardHidden and keyBoardVisible compute
     * the content height from it.
     */
    private int height;

    /**
     * Guards paging: set when an older page is requested and cleared once it is bound or fails, so
     * one scroll cannot start two loads.
     */
    private boolean isloading;
    /**
     * Set to false once a page returns fewer than pagesize messages, which stops further paging.
     */
    private boolean haveMoreData = true;// 是否有多余数据
    private ProgressBar loadmorePB;
    private RelativeLayout content_layout;

    private MemberManager _memberManager;

    private RelativeLayout root_view;

    /**
     * Starts true and is changed only by a successful checkRelationship reply; while false, the
     * text, emoji, voice and picture inputs show a toast instead of acting.
     */
    private boolean isPermission = true;//是否有权限给对方聊天

    /**
     * Set when the input is tapped while the emoji panel is open, so that the next layout pass
     * does not shrink the content back to full height while the soft keyboard is appearing.
     */
    private boolean isClickET = false;
    /**
     * Set when the emoji button is pressed, so that the layout pass triggered by hiding the soft
     * keyboard does not undo keyBoardVisible.
     */
    private boolean isEmoji = false;

    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int VIDEO_REQUEST_CODE = 2;
    private static final int PHOTO_ALBUM_REQUEST_CODE = 3; //相册

    /**
     * Amplitude divisor for the decibel estimate; with 1, the raw MediaRecorder amplitude is used
     * directly.
     */
    private int BASE = 1;
    /**
     * Delay in milliseconds between microphone amplitude polls.
     */
    private int SPACE = 100;// 间隔取样时间

    /**
     * SHOW (0) and CANCEL (-1) serve as the mHandler message code for refreshing the list and as
     * the mode argument of getVoiceWindow and timerTask.
     */
    private static final int SHOW = 0; //显示录音弹窗
    private static final int CANCEL = -1; //取消录音
    /**
     * Keeps the amplitude poll running; getVoiceWindow clears it when the recording popup is
     * closed, which ends the repost loop in updateMicStatus.
     */
    private boolean isVoice = true;//是否正在录音

    /**
     * Detects the soft keyboard closing by comparing the root view's visible bottom with the
     * baseline from the first layout pass.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        public void onGlobalLayout() {
            Rect r = new Rect();
            root_view.getGlobalVisibleRect(r);
            // The first call only records the baseline; no height change is made.
            if (rootBottom == Integer.MIN_VALUE) {
                rootBottom = r.bottom;
            } else {
                // A bottom at or below the baseline means the visible area is full height again.
                // If the emoji panel is also hidden and the pass was not caused by the emoji
                // button or an input tap, the content is restored to full height. Both flags are
                // cleared so each one covers only a single such pass.
                if (r.bottom >= rootBottom) {
                    if (myKeyBoard.getVisibility() == View.GONE && !isEmoji && !isClickET) {
                        keyBoardHidden();
                    }
                    isEmoji = false;
                    isClickET = false;
                }
            }
        }
    };

    /**
     * Created during construction on the main thread, so every message it handles runs there.
     * Background callbacks and timers post to it instead of touching views themselves.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Code 0 is posted by every send-status callback and refreshes the list.
                case SHOW:
                    updateListView();
                    break;
                // Posted by the paging task after older messages have been loaded into the
                // conversation; rebinding the adapter makes the list show them, and clearing
                // isloading allows another page.
                case 1:
                    loadmorePB.setVisibility(View.GONE);
                    adapter.setData(conversation);
                    listView.setAdapter(adapter);
                    listView.setSelection(msg.arg1);
                    isloading = false;
                    break;
                // Posted one second after a recording that was too short, to close the popup on
                // the main thread rather than on the Timer thread.
                case 2:
                    getVoiceWindow(CANCEL, 0, null);
                    break;
            }

        }

        ;
    };
    /**
     * Parameters for the AudioRecord probe in isHasPermission only: microphone source, 44100 Hz,
     * stereo, 16-bit PCM. The MediaRecorder used for real recording is configured separately in
     * startTranscribe.
     */
    int bufferSizeInBytes = 0, audioSource = MediaRecorder.AudioSource.MIC, sampleRateInHz = 44100, channelConfig = AudioFormat.CHANNEL_IN_STEREO, audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * Reposted by updateMicStatus every SPACE milliseconds, which forms the amplitude polling
     * loop.
     */
    private Runnable mUpdateMicStatusTimer = new Runnable() {
        public void run() {
            updateMicStatus();
        }
    };
    private BroadcastReceiver ackMessageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Expects a Bundle under "bundle" holding a parcelable "msg"; a non-chat or null
            // message is not marked, but the list is still refreshed and scrolled to the newest
            // item.
            Bundle bundle = intent.getBundleExtra("bundle");
            EMMessage message = bundle.getParcelable("msg");

            if (message != null && message.getChatType() == EMMessage.ChatType.Chat) {
                message.setAcked(true);
            }

            adapter.notifyDataSetChanged();
            listView.setSelection(listView.getCount() - 1);
        }
    };
    /**
     * Same handling as ackMessageReceiver for delivery receipts. abortBroadcast first stops an
     * ordered broadcast from reaching lower-priority receivers.
     */
    private BroadcastReceiver deliveryAckMessageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            abortBroadcast();

            Bundle bundle = intent.getBundleExtra("bundle");
            EMMessage message = bundle.getParcelable("msg");

            if (message != null && message.getChatType() == EMMessage.ChatType.Chat) {
                message.setAcked(true);
            }

            adapter.notifyDataSetChanged();

            listView.setSelection(listView.getCount() - 1);
        }
    };

    /**
     * Lazily creates the recorder; stopTranscribe releases it and sets the field to null, so each
     * recording gets a new instance.
     */
    private MediaRecorder getMediaInstance() {
        if (recorder == null) {
            recorder = new MediaRecorder();
        }
        return recorder;
    }

    /**
     * Order matters here: initActionBar reads the "username" extra and wires the title, initView
     * must find the views before initListener attaches to them, and the adapter must exist before
     * any broadcast or permission reply can refresh it. The intent must carry extras, since
     * getExtras is dereferenced directly.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_room_no_img);

        initActionBar();

        mActivity = this;
        _memberManager = MemberManager.getInstance();

        uerUid = getIntent().getExtras().getString("mes_uid");
        // 接收用户头像
        logo_key = getIntent().getExtras().getString("logo_url");
        // The full display height is captured once and later reduced by the status bar and, when
        // the emoji panel is open, by the stored keyboard height.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        height = dm.heightPixels;
        initView();
        initListener();
        reg();

        // 注册一个ack回执消息的BroadcastReceiver
        IntentFilter ackMessageIntentFilter = new IntentFilter();
        ackMessageIntentFilter.addAction("action_hx_ack_msg");
        registerReceiver(ackMessageReceiver, ackMessageIntentFilter);

        IntentFilter deliveryAckMessageIntentFilter = new IntentFilter();
        deliveryAckMessageIntentFilter.addAction("action_hx_delivery_ack");
        registerReceiver(deliveryAckMessageReceiver, deliveryAckMessageIntentFilter);
        // The code allows for no conversation being found yet; both the null check here and
        // MessageAdapter receive that case.
        conversation = EMClient.getInstance().chatManager().getConversation(uerUid);
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
        }
        adapter = new MessageAdapter(this, uerUid, logo_key, conversation);
        listView.setAdapter(adapter);
        // Scrolls to the newest message; with an empty adapter this asks for position -1.
        listView.setSelection(adapter.getCount() - 1);
        // Runs asynchronously, so input is allowed (isPermission is true) until the reply arrives.
        checkRelationship(uerUid);

        // A tapped video message opens the player screen with the URL under "videoPath".
        adapter.setOnVideoClickListener(new MessageAdapter.OnVideoClickListener() {
            @Override
            public void onClick(String url) {
                Intent intent = new Intent(ChatActivity.this, ChatVideoPlayActivity.class);
                intent.putExtra("videoPath", url);
                startActivity(intent);
            }
        });

    }

    private void initView() {
        root_view = (RelativeLayout) findViewById(R.id.root_view);

        loadmorePB = (ProgressBar) findViewById(R.id.pb_load_more);
        content_layout = (RelativeLayout) findViewById(R.id.content_layout);
        voice_chat = (ImageView) findViewById(R.id.voice_chat);
        add_pic = (ImageView) findViewById(R.id.add_pic);
        add_emoji = (ImageView) findViewById(R.id.add_emoji);
        chat_txt = (EditText) findViewById(R.id.chat_txt);
        send_voice = (TextView) findViewById(R.id.send_voice);
        listView = (ListView) findViewById(R.id.listView);
        myKeyBoard = (MyKeyBoard) findViewById(R.id.myKeyBoard);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) myKeyBoard.getLayoutParams();
        // The emoji panel's height comes from the stored "keyboard_height" preference, with 0 when
        // nothing has been stored yet.
        lp.height = PreferenceUitl.getSharedPreInt(this, "keyboard_height", 0);
        myKeyBoard.setLayoutParams(lp);
        // Selected GIFs come back through this activity's onGif.
        myKeyBoard.setup(this, chat_txt, this::onGif, 3);
    }

    private void initListener() {
        // Installs the keyboard-closing detector described at mOnGlobalLayoutListener.
        root_view.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
        voice_chat.setOnClickListener(this);
        add_pic.setOnClickListener(this);
        add_emoji.setOnClickListener(this);
        send_voice.setOnTouchListener(this);

        listView.setOnScrollListener(new ListScrollListener());

        // Gaining focus refreshes the list, then scrolls to the end. The scroll is posted 300 ms
        // later instead of run at once, so it happens after the refresh and any layout change have
        // been applied.
        chat_txt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean has) {
                if (has) {
                    adapter.notifyDataSetChanged();
                    if (has) {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                listView.smoothScrollToPosition(Integer.MAX_VALUE);
                            }
                        }, 300);
                    }
                }
            }
        });

        chat_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Send action collapses the content to full height and sends;
                // returning false does not consume the action.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    keyBoardHidden();
                    sendMessage();
                }
                return false;
            }
        });
        chat_txt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Without chat permission the touch is consumed (true), so the field does not
                // react to the tap; with permission the emoji panel closes and the soft keyboard
                // opens.
                boolean flag = false;
                if (isPermission) {
                    if (myKeyBoard.getVisibility() == View.VISIBLE) {
                        // Records that the panel was open, so the layout pass caused by hiding it
                        // is not read as the keyboard closing.
                        isClickET = true;
                    }
                    myKeyBoard.setVisibility(View.GONE);
                    showSoft(chat_txt);
                    add_emoji.setImageResource(R.drawable.icon_emoji);
                } else {
                    ShowToast(getString(R.string.cn_private_permission));
                    flag = true;
                }
                return flag;
            }
        });

        // Releasing a touch on the list closes both the soft keyboard and the emoji panel and
        // restores full height; returning false leaves scrolling and item clicks working.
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
    }

    // 注册广播
    public void reg() {
        // Receives incoming chat messages under YogaMessageReceiver.PUSHREECIVER and expects the
        // message as a parcelable "msg" in the extras. The conversation is looked up again if it
        // was missing, because the first incoming message can be the one that creates it.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                EMMessage message = intent.getExtras().getParcelable("msg");
                if (message != null && message.getChatType() == EMMessage.ChatType.Chat) {
                    if (conversation == null) {
                        conversation = EMClient.getInstance().chatManager().getConversation(uerUid);
                    }
                    if (conversation != null) {
                        conversation.markAllMessagesAsRead();
                    }

                    // A conversation with exactly one message was empty until now, so a fresh
                    // adapter is bound. Otherwise the existing adapter is refreshed and scrolled
                    // to the newest item. If the conversation is still not found, nothing is
                    // refreshed.
                    if (conversation == null) {
                        return;
                    }
                    if (conversation.getAllMessages().size() == 1) {
                        adapter = new MessageAdapter(ChatActivity.this, uerUid, logo_key, conversation);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.setData(conversation);
                        adapter.notifyDataSetChanged();
                        listView.setSelection(adapter.getCount() - 1);
                    }
                }
            }
        };
        // Unregistered in onDestroy.
        registerReceiver(mReceiver, new IntentFilter(YogaMessageReceiver.PUSHREECIVER));
    }

    public EditText getEditText() {
        return chat_txt;
    }

    /**
     * 发送信息
     */
    public void sendMessage() {
        // Nothing is sent when the peer id or the typed text is empty.
        String content = chat_txt.getText().toString();
        if (TextUtils.isEmpty(uerUid) || TextUtils.isEmpty(content)) {
            return;
        }
        String msg = chat_txt.getText().toString();
        // For user types below 2, the text actually sent is whatever YoMiUtil.containYoMi returns,
        // and an empty result stops the send with a toast.
        if (MemberManager.getInstance().getUserType() < 2) {
            msg = YoMiUtil.containYoMi(chat_txt.getText());
        }
        if (TextUtils.isEmpty(msg)) {
            ShowToast("内容不能为空");
            return;
        }
        final EMMessage message = EMMessage.createTxtSendMessage(msg, uerUid);
        message.setChatType(EMMessage.ChatType.Chat);
        // hyphenate推送内容
        JSONObject jsonObject = new JSONObject();
        try {
            // The push title is the sender's first name plus the raw editor text, which can differ
            // from the msg that is sent.
            jsonObject.put("em_push_title", _memberManager.getFirstName() + ":" + chat_txt.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        message.setAttribute("em_apns_ext", jsonObject);
        // The message is handed to the SDK, shown at once with its pending status, and only then
        // is the editor cleared; the status callback is attached afterwards and refreshes the list
        // on every progress, success or error event.
        EMClient.getInstance().chatManager().sendMessage(message);
        updateListView();
        //clear edit
        chat_txt.setText("");

        // SDK status events are posted to mHandler as SHOW, so each refresh runs on the main
        // thread.
        message.setMessageStatusCallback(new EMCallBack() {
            public void onSuccess() {
                Message msg = new Message();
                msg.what = SHOW;
                mHandler.sendMessage(msg);
            }

            public void onError(int code, String error) {
                Message msg = new Message();
                msg.what = SHOW;
                mHandler.sendMessage(msg);
            }

            public void onProgress(int progress, String status) {
                Message msg = new Message();
                msg.what = SHOW;
                mHandler.sendMessage(msg);
            }
        });
    }

    private void initActionBar() {
        findViewById(R.id.back).setOnClickListener(this);

        // The peer's display name, shown in the title and also used in the blacklist prompt and
        // GIF push titles.
        username = getIntent().getExtras().getString("username");
        TextView user = (TextView) findViewById(R.id.titleName);
        user.setText(username);
        user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The entries of this array feed the popup menu; their positions are the cases handled in
        // updateOderFragment.
        final String[] orders = getResources().getStringArray(R.array.privatemessage_list_order);

        ImageView order_title = (ImageView) findViewById(R.id.order_title);
        order_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateOderFragment(v, orders);
            }
        });

    }

    /**
     * Popup menu actions by position: 0 asks to clear the chat history, 1 asks to blacklist the
     * peer, 2 opens the peer's profile with "tauid", 3 only clears focus from the input. The two
     * destructive actions use dialogs that cannot be dismissed by back or an outside tap.
     */
    public void updateOderFragment(View view, String[] orders) {
        MyDialogUtil myDialogUtil = new MyDialogUtil(ChatActivity.this);
        myDialogUtil.ShowDialogPopRight(orders, new RightDialogListener() {
            @Override
            public void onItem(AdapterView<?> parent, View itemView, int position, long id) {
                if (position == 0) {//清空聊天记录
                    YogaCommonDialog dialog = new YogaCommonDialog.Builder(ChatActivity.this)
                            .setMessage(getString(R.string.cn_clear_chat_msg))
                            .setRightListener(new YogaCommonDialog.OnRightClickListener() {
                                @Override
                                public void onClick() {
                                    clearConversation();
                                }
                            }).builder();
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();

                } else if (position == 1) {//加入黑名单
                    String content = "确定要将" + username + "移至黑名单吗？";
                    SpannableStringBuilder builder = new SpannableStringBuilder(content);
                    // Colours only the user name: the prompt starts with a four-character prefix,
                    // so for the name "Ann" the span covers indices 4 to 7.
                    builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.cn_yoga_base_normal_color)), 4, username.length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    YogaCommonDialog dialog = new YogaCommonDialog.Builder(ChatActivity.this)
                            .setMessage(builder)
                            .setRightListener(new YogaCommonDialog.OnRightClickListener() {
                                @Override
                                public void onClick() {
                                    addUserToBlackList();
                                }
                            }).builder();
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                } else if (position == 2) {
                    //用户主页
                    Intent intent = new Intent();
                    intent.putExtra("tauid",  uerUid + "");
                    intent.setClass(mContext, TaPersonalActvity.class);
                    startActivity(intent);
                } else if (position == 3){
                    chat_txt.clearFocus();
                }

            }
        });
    }

    public void clearConversation() {
        try {
            // Deletes this peer's conversation through the SDK, with true passed as the second
            // argument, then refreshes the list; any exception is swallowed and leaves the screen
            // unchanged.
            EMClient.getInstance().chatManager().deleteConversation(uerUid, true);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    /**
     * 加入黑名单的请求参数
     */
    public LinkedHashMap<String, String> addToBlackListLinkParams() {
        // Insertion order matters: the LinkedHashMap keeps sid, time, timezone and uid in order,
        // the signature is computed from exactly those four, and "sign" is added last so it is not
        // part of its own input.
        LinkedHashMap<String, String> linkPHashMap = new LinkedHashMap<String, String>();
        // sid
        MemberManager manager = MemberManager.getInstance();
        String sid = manager.getSid();
        linkPHashMap.put("sid", sid);

        //time
        int time = (int) (System.currentTimeMillis() / 1000);
        linkPHashMap.put("time", time + "");

        //timezone
        linkPHashMap.put("timezone", "8");

        linkPHashMap.put("uid", uerUid);

        String sign = CommonUtil.post4linkedHashMap2String(linkPHashMap);
        linkPHashMap.put("sign", sign);
        return linkPHashMap;
    }

    public void addUserToBlackList() {
        LinkedHashMap<String, String> linkPHashMap = addToBlackListLinkParams();
        // Posts the signed parameters to the base URL plus "/user/addBlackList" with tag 1 and the
        // request name "addUserToBlackList".
        JsonVolleyRequest.requestPost(getApplicationContext(), linkPHashMap, ConstServer.getBaseAppUrl() + "/user/addBlackList", 1, new VolleyPostListner() {

            @Override
            public void volleyPostSuccess(int tag, JSONObject response) {
                try {
                    int status = response.getInt("status");
                    if (status == 1) {
                        JSONObject resultJson = new JSONObject(response.getString("result"));
                        String result = resultJson.getString("result");
                        if (result.equals("success")) {
                        }
                    }
                    // The "error_desc" field is shown as a toast whatever the status is; when the
                    // field is absent, getString throws and the catch below means nothing is
                    // shown.
                    String error_desc = response.getString("error_desc");
                    CommonUtil.showToast(mContext, error_desc);
                } catch (Exception e) {
                }

            }

            @Override
            public void volleyPostError(int tag, VolleyError error) {
                error.printStackTrace();
            }

        }, null,
                "addUserToBlackList");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // While a recording is in progress, back is ignored so the recording cannot be
                // left running.
                if (!talking) {
                    hideSoft(chat_txt);
                    finish();
                }
                break;
            case R.id.add_emoji://表情

                if (isPermission) {
                    // isEmoji is set before keyBoardVisible shrinks the content, so the layout
                    // pass from hiding the soft keyboard keeps the smaller height. While
                    // recording, only this shrink happens.
                    isEmoji = true;
                    keyBoardVisible();
                    if (!talking) {
                        chat_txt.setVisibility(View.VISIBLE);
                        send_voice.setVisibility(View.GONE);
                        voice_chat.setImageResource(R.drawable.icon_voice_chat);

                        int mKeyBoardHeight = PreferenceUitl.getSharedPreInt(this, "keyboard_height", 0);
                        // The panel opens only when a keyboard height has been stored and the
                        // panel is closed; otherwise the button switches back to the soft
                        // keyboard.
                        if (mKeyBoardHeight != 0 && myKeyBoard.getVisibility() != View.VISIBLE) {
                            hideSoft(chat_txt);
                            Stat.stat(this, "together_chatroom_emoticon_click");
                            add_emoji.setImageResource(R.drawable.icon_keyboard);
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) myKeyBoard.getLayoutParams();
                            lp.height = mKeyBoardHeight;
                            myKeyBoard.setLayoutParams(lp);
                            // The panel is shown 100 ms later via runOnUiThread rather than
                            // immediately, so the soft keyboard hide requested just above starts
                            // before the panel appears.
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
                        } else {
                            add_emoji.setImageResource(R.drawable.icon_emoji);
                            myKeyBoard.setVisibility(View.GONE);
                            showSoft(chat_txt);
                        }
                    }
                } else {
                    ShowToast(getString(R.string.cn_private_permission));
                }
                break;
            case R.id.voice_chat://切换键盘、语音
                if (!isPermission) {
                    ShowToast(getString(R.string.cn_private_permission));
                    return;
                }
                // The voice button toggles between two modes. If the text field is hidden, it
                // returns to text input with the soft keyboard. If the text field is visible and
                // the hold-to-talk view is hidden, it switches to voice mode and runs the
                // microphone probe.
                keyBoardHidden();
                if (chat_txt.getVisibility() == View.GONE) {
                    chat_txt.setVisibility(View.VISIBLE);
                    send_voice.setVisibility(View.GONE);
                    voice_chat.setImageResource(R.drawable.icon_voice_chat);

                    showSoft(chat_txt);
                    myKeyBoard.setVisibility(View.GONE);
                } else {
                    if (send_voice.getVisibility() == View.GONE) {
                        myKeyBoard.setVisibility(View.GONE);
                        send_voice.setVisibility(View.VISIBLE);
                        chat_txt.setVisibility(View.GONE);
                        voice_chat.setImageResource(R.drawable.icon_chat_keyboard);

                        hideSoft(chat_txt);
                        add_emoji.setImageResource(R.drawable.icon_emoji);
                        isHasPermission();
                    }
                }
                break;
            case R.id.add_pic://图片、视频
                if (isPermission) {
                    if (!talking) {
                        // Menu indices: 0 camera, 1 album with up to 9 images, 2 video picker, 3
                        // cancel. Each result returns to onActivityResult under its request code.
                        new AlertDialog.Builder(this).setItems(new String[]{"拍照", "相册", "视频", "取消"}, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0://拍照
                                        // The photo is written to ImageManager.getImageUri(), and
                                        // onActivityResult reads the same URI back, so both must
                                        // refer to the same file.
                                        if (ImageManager.isSdcardExisting()) {
                                            Intent camera_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                            camera_intent.putExtra(MediaStore.EXTRA_OUTPUT, ImageManager.getImageUri());
                                            camera_intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                                            startActivityForResult(camera_intent, CAMERA_REQUEST_CODE);
                                        } else {
                                            ShowToast(getString(R.string.insert_sdcard));
                                        }
                                        break;
                                    case 1://相册
                                        startActivityForResult(SelectImagesActivity.createIntent(ChatActivity.this, 9), PHOTO_ALBUM_REQUEST_CODE);
                                        break;
                                    case 2://视频
                                        Intent videoIntent = new Intent("android.intent.action.PICK", MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                                        videoIntent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                                        startActivityForResult(videoIntent, VIDEO_REQUEST_CODE);
                                        break;
                                    case 3://取消
                                        dialog.cancel();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }).show();
                    }
                } else {
                    ShowToast(getString(R.string.cn_private_permission));
                }

                break;
            default:
                break;
        }
    }

    /**
     * Drives the hold-to-talk view. ACTION_DOWN opens the popup, starts the seconds counter and
     * starts recording. ACTION_MOVE updates the popup depending on whether the finger is inside
     * the view. ACTION_UP sends or cancels.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            talking = true;
            getVoiceWindow(SHOW, R.drawable.icon_partner_chat_talking_one, getString(R.string.partner_chart_txt9));
            timerTask(SHOW);
            startTranscribe();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && talking) {
            // Touch coordinates are relative to the view, so the finger is inside when x lies
            // between 0 and the width and y lies between 0 and the height.
            if (0 < event.getX() && event.getX() < send_voice.getRight() - send_voice.getLeft() && 0 < event.getY() && event.getY() < send_voice.getBottom() - send_voice.getTop()) {
                // From 50 to 59 seconds the popup counts down: at voice_time 55 it shows 60 - 55 =
                // 5 seconds left.
                if (49 < voice_time && voice_time < 60) {
                    String txt = "还可以说 " + (60 - voice_time) + " 秒";
                    window_img.setImageResource(R.drawable.icon_partner_chat_talking_one);
                    window_txt.setText(txt);
                    isChange = false;
                } else if (voice_time < 50) {
                    if (isChange) {
                        window_img.setImageResource(R.drawable.icon_partner_chat_talking_one);
                        window_txt.setText(getString(R.string.partner_chart_txt9));
                        isChange = false;
                    }
                } else {
                    // At 60 seconds or more during a move, recording stops and is sent
                    // automatically; inside the view the counted seconds are used as the length.
                    talking = false;
                    getVoiceWindow(CANCEL, 0, null);
                    timerTask(CANCEL);
                    stopTranscribe();
                    sendVoiceFile(voice_time);
                }
            } else {
                if (49 < voice_time && voice_time < 60) {
                    String txt = "还可以说 " + (60 - voice_time) + " 秒";
                    window_img.setImageResource(R.drawable.icon_partner_chat_back);
                    window_txt.setText(txt);
                    isChange = true;
                } else if (voice_time < 50) {
                    if (!isChange) {
                        window_img.setImageResource(R.drawable.icon_partner_chat_back);
                        window_txt.setText(getString(R.string.partner_chart_txt10));
                        isChange = true;
                    }
                } else {
                    talking = false;
                    getVoiceWindow(CANCEL, 0, null);
                    timerTask(CANCEL);
                    stopTranscribe();
                    // The same 60-second cutoff applies outside the view, except that the length
                    // is fixed at 60 and the voice is still sent even though the finger was in the
                    // cancel area.
                    sendVoiceFile(60);
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            talking = false;
            if (!isChange) {
                // A release before the first counter tick (voice_time 0) shows an error, stops
                // recording without sending, and closes the popup one second later through
                // mHandler code 2.
                if (voice_time < 1) {
                    window_img.setImageResource(R.drawable.icon_partner_chat_error);
                    window_txt.setText(getString(R.string.partner_chart_txt11));
                    timerTask(CANCEL);
                    stopTranscribe();
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // 延时关闭录音弹窗
                            Message msg = new Message();
                            msg.what = 2;
                            mHandler.sendMessage(msg);
                        }
                    }, 1000);
                } else if (voice_time < 60) {
                    // A release from 1 to 59 seconds inside the view sends the recording with its
                    // counted length; at 60 or more the move branch has already stopped it.
                    getVoiceWindow(CANCEL, 0, null);
                    timerTask(CANCEL);
                    stopTranscribe();
                    sendVoiceFile(voice_time);
                }
            } else {
                // Releasing in the cancel area stops recording and discards it.
                if (voice_time < 60) {
                    getVoiceWindow(CANCEL, 0, null);
                    timerTask(CANCEL);
                    stopTranscribe();
                }
            }
        }
        // Every event is consumed so this view receives the whole gesture, including moves outside
        // its bounds.
        return true;
    }

    ;

    private void startTranscribe() {
        // Any previous recorder is released first, and voice.amr in app-private storage is
        // recreated empty. Each recording therefore overwrites the previous file, which
        // sendVoiceFile reads from the same path.
        stopTranscribe();
        File file = new File(getApplicationContext().getFilesDir().getAbsolutePath() + "/voice.amr");
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        recorder = getMediaInstance();
        recorder.reset();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(getApplicationContext().getFilesDir().getAbsolutePath() + "/voice.amr");
        // Recording is capped at 60,000 ms, matching the 60-second limit enforced by the touch
        // handler.
        recorder.setMaxDuration(1 * 60 * 1000);
        // A failure in prepare or start is only logged; the amplitude poll below still begins.
        try {
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        isVoice = true;
        updateMicStatus();
    }

    private void updateMicStatus() {
        if (isVoice && recorder != null) {
            // Loudness in decibels is 20 * log10(amplitude / BASE); for example, an amplitude of
            // 1000 gives 60 dB and picks the third image, 100 gives 40 dB and the second, and 0 or
            // 1 stays at 0 dB and the first.
            double ratio = (double) recorder.getMaxAmplitude() / BASE;
            double db = 0;// 分贝
            if (ratio > 1) db = 20 * Math.log10(ratio);
            if (!isChange) { // 如果不是取消.就显示
                // Bands: below 23 dB image one, up to below 46 image two, up to below 69 image
                // three, and 69 or more image four.
                if (db < 23) {
                    window_img.setImageResource(R.drawable.icon_partner_chat_talking_one);
                } else if (db > 22 && db < 46) {
                    window_img.setImageResource(R.drawable.icon_partner_chat_talking_two);
                } else if (db > 45 && db < 69) {
                    window_img.setImageResource(R.drawable.icon_partner_chat_talking_three);
                } else {
                    window_img.setImageResource(R.drawable.icon_partner_chat_talking_four);
                }
            }
            // Reposts itself while isVoice is true and a recorder exists, giving a poll every
            // SPACE (100) ms.
            mHandler.postDelayed(mUpdateMicStatusTimer, SPACE);
        }
    }


    private void stopTranscribe() {
        if (recorder != null) {
            // MediaRecorder.stop throws if the recorder was never started successfully, for
            // example after a failed prepare in startTranscribe; the recorder is still released.
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            // Releasing and clearing the field ensures the next startTranscribe gets a fresh
            // MediaRecorder from getMediaInstance.
            recorder.release();
            recorder = null;
        }
    }

    private void sendVoiceFile(int time) {
        // Sends voice.amr with the given length in seconds; the path is the one startTranscribe
        // recorded to.
        final EMMessage message = EMMessage.createVoiceSendMessage(getApplicationContext().getFilesDir().getAbsolutePath() + "/voice.amr", time, uerUid);
        message.setChatType(EMMessage.ChatType.Chat);
        // hyphenate推送内容
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("em_push_title", _memberManager.getFirstName() + ":[语音]");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        message.setAttribute("em_apns_ext", jsonObject);
        EMClient.getInstance().chatManager().sendMessage(message);
        updateListView();


        message.setMessageStatusCallback(new EMCallBack() {
            public void onSuccess() {
                Message msg = new Message();
                msg.what = SHOW;
                mHandler.sendMessage(msg);
            }

            public void onError(int code, String error) {
                Message msg = new Message();
                msg.what = SHOW;
                mHandler.sendMessage(msg);
            }

            public void onProgress(int progress, String status) {
                Message msg = new Message();
                msg.what = SHOW;
                mHandler.sendMessage(msg);
            }
        });

    }

    private void getVoiceWindow(int isShow, int txt_id, String txt) {
        // One Dialog is created and reused for all recordings.
        if (dialog == null) {
            dialog = new Dialog(this, R.style.voice_dialog);
        }
        if (isShow == SHOW) {
            // Each SHOW inflates a new view and rebinds window_img and window_txt, which the touch
            // handler and updateMicStatus then update.
            View window_view = LayoutInflater.from(this).inflate(R.layout.window_partner_chat_voice, null);
            window_img = (ImageView) window_view.findViewById(R.id.window_img);
            window_txt = (TextView) window_view.findViewById(R.id.window_txt);

            window_img.setImageResource(txt_id);
            window_txt.setText(txt);

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            lp.format = PixelFormat.TRANSLUCENT;
            dialog.getWindow().setAttributes(lp);
            dialog.setContentView(window_view, new ViewGroup.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT));
            dialog.show();
        } else {
            // Closing the popup also clears isVoice, which ends the amplitude poll.
            isVoice = false;
            dialog.cancel();
        }
    }

    private void timerTask(int type) {
        switch (type) {
            case SHOW:
                // The first increment comes one second after starting and then one per second, so
                // voice_time counts whole elapsed seconds.
                voice_time = 0;
                mTimer = new Timer();
                mTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        voice_time = voice_time + 1;
                    }
                };
                mTimer.schedule(mTimerTask, 1000, 1000);
                break;
            case CANCEL:
                // CANCEL requires an earlier SHOW, since it cancels the task and timer that SHOW
                // created.
                mTimerTask.cancel();
                mTimer.cancel();
                break;
            default:
                break;
        }
    }

    @Override
    public void onGif(String content_url, String apk_info_url, String key) {
        // A local thumbnail path is turned into the full GIF path: ".../thumb_images/smile.png"
        // becomes ".../images/smile.gif"; URLs containing "http" are left as they are.
        if (!content_url.contains("http")) {
            content_url = content_url.replace("thumb_images", "images").replace(".png", ".gif");
        }
        final EMMessage message = EMMessage.createFileSendMessage(content_url, uerUid);
        message.setChatType(EMMessage.ChatType.Chat);

        JSONObject jsonObject = new JSONObject();
        JSONObject apkInfo = new JSONObject();
        try {
            // The name is the text between the last "/" and the last ".", so
            // ".../images/smile.gif" gives "smile".
            String gifName = content_url.substring(content_url.lastIndexOf("/") + 1, content_url.lastIndexOf("."));
            // The push title is built from username, the name read from the intent extras.
            jsonObject.put("em_push_title", username + ":[" + gifName + "]");
            // The emotion info travels with the message as "package", "version" and "key" in the
            // "em_emotion_info" attribute.
            apkInfo.put("package", apk_info_url);
            apkInfo.put("version", key);
            apkInfo.put("key", gifName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        message.setAttribute("em_apns_ext", jsonObject);
        message.setAttribute("em_emotion_info", apkInfo);

        EMClient.getInstance().chatManager().sendMessage(message);
        updateListView();


        message.setMessageStatusCallback(new EMCallBack() {
            public void onSuccess() {
                Message msg = new Message();
                msg.what = SHOW;
                mHandler.sendMessage(msg);
            }

            public void onError(int code, String error) {
                Message msg = new Message();
                msg.what = SHOW;
                mHandler.sendMessage(msg);
            }

            public void onProgress(int progress, String status) {
                Message msg = new Message();
                msg.what = SHOW;
                mHandler.sendMessage(msg);
            }
        });

    }

    private void checkRelationship(String targetid) {
        // Asks the server whether this user may message the target. Only a reply with status 1
        // changes isPermission, set to true when result.permission is 1 and false otherwise; other
        // statuses, empty text and errors leave the current value.
        IsPermission task = new IsPermission(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(final ProjProtocolTask task, final String text, long accurate) {
                if (!TextUtils.isEmpty(text)) {
                    try {
                        JSONObject json = new JSONObject(text);
                        int status = json.optInt("status");
                        if (status == 1) {
                            JSONObject result = json.optJSONObject("result");
                            int is_follow = result.optInt("permission");
                            if (is_follow == 1) {
                                isPermission = true;
                            } else {
                                isPermission = false;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onConnectionError(ProjProtocolTask task, Exception error) {
                error.printStackTrace();

            }
        }, MemberManager.getInstance().getUid(), targetid);
        // The task runs through ProjTaskHandler, so the reply arrives after onCreate has returned.
        ProjTaskHandler.getInstance().addTask(task);

    }

    private void keyBoardHidden() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) content_layout.getLayoutParams();
        // Full content height is screen height minus status bar; for example, 1920 - 63 = 1857
        // pixels.
        lp.height = height - getStatusBarHeight();
        content_layout.setLayoutParams(lp);
    }

    private void keyBoardVisible() {
        int mKeyBoardHeight = PreferenceUitl.getSharedPreInt(this, "keyboard_height", 0);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) content_layout.getLayoutParams();
        // With the emoji panel open, the stored keyboard height is also subtracted: 1920 - 800 -
        // 63 = 1057 pixels; with nothing stored (0), this equals the full height.
        lp.height = height - mKeyBoardHeight - getStatusBarHeight();
        content_layout.setLayoutParams(lp);
    }

    // 状态栏高度
    private int getStatusBarHeight() {
        // The status bar height is read by reflection from the platform's internal dimension
        // resource; any failure is logged and 0 is returned.
        int result = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            result = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private void updateListView() {
        // The conversation is looked up again when missing, because the first message sent or
        // received can be the one that creates it.
        if (conversation == null && !TextUtils.isEmpty(uerUid)) {
            conversation = EMClient.getInstance().chatManager().getConversation(uerUid);
        }

        if (conversation != null) {
            if (adapter == null) {
                // On the first bind, the 19 messages before the last one are loaded into the
                // conversation, so up to pagesize messages are shown, and the list is scrolled to
                // the newest.
                conversation.loadMoreMsgFromDB(conversation.getLastMessage().getMsgId(), pagesize - 1);
                adapter = new MessageAdapter(this, username, logo_key, conversation);
                listView.setAdapter(adapter);
                listView.setSelection(adapter.getCount() - 1);
            } else {
                // With an existing adapter, the data is refreshed from the conversation and the
                // list is scrolled to the newest item.
                adapter.setData(conversation);
                adapter.notifyDataSetChanged();
                listView.setSelection(adapter.getCount() - 1);
            }
        }
    }

    private boolean isHasPermission() {

        // Probes microphone access by starting a short AudioRecord with the field parameters and
        // using the buffer size from getMinBufferSize.
        bufferSizeInBytes = 0;

        bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
        AudioRecord audioRecord = new AudioRecord(audioSource, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes);

        // 开始录制音频
        try {
            audioRecord.startRecording();
        } catch (IllegalStateException e) {

            e.printStackTrace();
        }
        /**
         * 根据开始录音判断是否有录音权限
         */
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            return false;
        }
        audioRecord.stop();
        audioRecord.release();
        audioRecord = null;

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 is VIDEO_REQUEST_CODE. Only files ending in .mp4 or .MP4 are accepted; a
        // frame is taken as the thumbnail and MediaPlayer supplies the duration in milliseconds.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {//视频
            final Uri uri = data.getData();
            final String path = UriUtil.getPath(ChatActivity.this, uri);
            final Bitmap bitmap;
            if (!TextUtils.isEmpty(path) && (path.endsWith(".mp4") || path.endsWith(".MP4"))) {
                bitmap = getBitmapFromFile(path);

                MediaPlayer mediaPlayer = new MediaPlayer();
                try {
                    mediaPlayer.setDataSource(mContext, data.getData());
                    mediaPlayer.prepare();
                    int duration = mediaPlayer.getDuration();
                    mediaPlayer.release();

                    FileInputStream user_fis = new FileInputStream(new File(path));
                    // available() on a freshly opened file stream is used as the file size in
                    // bytes.
                    int size = user_fis.available();
                    user_fis.close();
                    // Limits before compression: over 600,000 ms (10 minutes) or over 150,000,000
                    // bytes is rejected with a toast; otherwise the file is compressed.
                    if (duration > 600 * 1000) {
                        CommonUtil.showToast(mContext, getString(R.string.cn_yoga_school_video_long));
                    } else if (size > 150000000) {
                        CommonUtil.showToast(mContext, getString(R.string.cn_yoga_school_video_size));
                    } else {
                        final SchoolVideoDownload videoDownload = SchoolVideoDownload.getInstance();
                        videoDownload.setOnVideoCompressListener(new SchoolVideoDownload.OnVideoCompressListener() {
                            @Override
                            public void onSuccess(String local_path) {
                                try {
                                    FileInputStream access_user_fis = new FileInputStream(new File(local_path));
                                    int size = access_user_fis.available();
                                    access_user_fis.close();
                                    // After compression, the output must be under 1000 * 10000 =
                                    // 10,000,000 bytes. The thumbnail is saved to the fixed path
                                    // passed as the message thumbnail, and no message is sent when
                                    // no frame could be taken.
                                    if (size < 1000 * 10000) {
                                        if (bitmap != null) {
                                            saveFile(bitmap);
                                            String thumbnail_path = ConstServer.ROOT_PATH + "/VideoThumbnail//" + "thumbnail.jpg";
                                            final EMMessage message = EMMessage.createVideoSendMessage(local_path, thumbnail_path, duration, uerUid);
                                            message.setChatType(EMMessage.ChatType.Chat);
                                            JSONObject jsonObject = new JSONObject();
                                            jsonObject.put("em_push_title", _memberManager.getFirstName() + ":[视频]");
                                            message.setAttribute("em_apns_ext", jsonObject);
                                            EMClient.getInstance().chatManager().sendMessage(message);
                                            updateListView();


                                            message.setMessageStatusCallback(new EMCallBack() {
                                                public void onSuccess() {
                                                    Log.e("TAG", "onSuccess");
                                                    Message msg = new Message();
                                                    msg.what = SHOW;
                                                    mHandler.sendMessage(msg);
                                                }

                                                public void onError(int code, String error) {
                                                    Log.e("TAG", "onError:" + error);
                                                    Message msg = new Message();
                                                    msg.what = SHOW;
                                                    mHandler.sendMessage(msg);
                                                }

                                                public void onProgress(int progress, String status) {
                                                    Message msg = new Message();
                                                    msg.what = SHOW;
                                                    mHandler.sendMessage(msg);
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
                        videoDownload.compressMedia(path, this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                CommonUtil.showToast(mContext, getString(R.string.cn_yoga_school_video_format));
            }


        } else if (requestCode != 0 && (resultCode == Activity.RESULT_OK || resultCode == 1)) {
            if (requestCode == PHOTO_ALBUM_REQUEST_CODE && resultCode == 1) {//image
                ArrayList<CharSequence> arrayList = data.getCharSequenceArrayListExtra("images");
                for (CharSequence cs : arrayList) {
                    sendImgMsg(cs.toString());
                }
            } else if (requestCode == CAMERA_REQUEST_CODE && resultCode == Activity.RESULT_OK) {//照片
                final String path = ImageManager.getImageUri().getPath();
                sendImgMsg(path);
            }
        } else if (resultCode == Activity.RESULT_OK) {
            finish();
        } else {
            // Cancelled or other results only refresh the list.
            updateListView();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void sendImgMsg(String path) {
        // Empty paths are skipped; otherwise the image is sent like the other types, with an image
        // push title and list refreshes routed through mHandler.
        if (!TextUtils.isEmpty(path)) {
            final EMMessage message = EMMessage.createImageSendMessage(path, false, uerUid);
            message.setChatType(EMMessage.ChatType.Chat);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("em_push_title", _memberManager.getFirstName() + ":[图片]");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            message.setAttribute("em_apns_ext", jsonObject);
            EMClient.getInstance().chatManager().sendMessage(message);
            updateListView();

            message.setMessageStatusCallback(new EMCallBack() {
                public void onSuccess() {
                    Message msg = new Message();
                    msg.what = SHOW;
                    mHandler.sendMessage(msg);
                }

                public void onError(int code, String error) {
                    Message msg = new Message();
                    msg.what = SHOW;
                    mHandler.sendMessage(msg);
                }

                public void onProgress(int progress, String status) {
                    Message msg = new Message();
                    msg.what = SHOW;
                    mHandler.sendMessage(msg);
                }
            });
        }
    }

    private void saveFile(Bitmap bm) {// 创建文件存放传过来的图片
        // The thumbnail always goes to the same file under ConstServer.ROOT_PATH, creating the
        // directory if needed and replacing any earlier thumbnail, so only the latest video's
        // frame is kept there.
        File f = new File(ConstServer.ROOT_PATH + "/VideoThumbnail/");
        if (!f.exists()) {
            f.mkdirs();
        }
        File file = new File(ConstServer.ROOT_PATH + "/VideoThumbnail//" + "thumbnail.jpg");
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream out;
        try {
            out = new FileOutputStream(file);
            if (bm.compress(Bitmap.CompressFormat.PNG, 90, out)) {
                out.flush();
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Bitmap getBitmapFromFile(String filePath) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        try {
            media.setDataSource(filePath);
            // A negative time asks the retriever for any representative frame; the result is null
            // when the path cannot be opened.
            bitmap = media.getFrameAtTime(-1);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } finally {
            try {
                media.release();
            } catch (RuntimeException | java.io.IOException ex) {
                ex.printStackTrace();
            }
        }
        return bitmap;
    }

    @Override
    protected void onPause() {
        if (adapter != null) {
            // Stops any playback in the adapter when the screen leaves the foreground.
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
    protected void onDestroy() {
        if (conversation != null) {
            // Messages that arrived while the screen was open are marked read before it closes.
            conversation.markAllMessagesAsRead();
        }
        if (adapter != null) {
            adapter.releasePlayer();
        }

        // All three receivers were registered in onCreate, so each is unregistered here exactly
        // once.
        if (ackMessageReceiver != null) {
            unregisterReceiver(ackMessageReceiver);
        }
        if (deliveryAckMessageReceiver != null) {
            unregisterReceiver(deliveryAckMessageReceiver);
        }
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        super.onDestroy();
    }

    /**
     * Paging: when scrolling stops with the first row visible, older messages are loaded into the
     * conversation and then rebound.
     */
    private class ListScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }

        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    if (absListView.getFirstVisiblePosition() == 0 && !isloading && haveMoreData) {
                        loadmorePB.setVisibility(View.VISIBLE);
                        isloading = true;
                        List<EMMessage> messages = null;
                        try {
                            // Loads up to pagesize messages older than the first shown one
                            // directly into the conversation. Any exception, including on an empty
                            // list, hides the spinner and clears isloading.
                            messages = conversation.loadMoreMsgFromDB(adapter.getItem(0).getMsgId(), pagesize);

                        } catch (Exception e1) {
                            e1.printStackTrace();
                            Logger.d("who", "chat error " + e1);
                            loadmorePB.setVisibility(View.GONE);
                            isloading = false;
                            return;
                        }
                        final List<EMMessage> finalMessages = messages;
                        ProjTaskHandler.getInstance().addTask(new ProjShortTask() {
                            @Override
                            public void run() {
                                super.run();
                                // The rebind is posted through mHandler code 1 one second after
                                // the load, from the background task; a page shorter than pagesize
                                // marks the end of history.
                                if (finalMessages.size() != 0) {
                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    Message msg = new Message();
                                    msg.what = 1;
                                    mHandler.sendMessage(msg);
                                    if (finalMessages.size() != pagesize) {
                                        haveMoreData = false;
                                    }
                                } else {
                                    // An empty page hides the spinner on the main thread and stops
                                    // further paging.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadmorePB.setVisibility(View.GONE);
                                        }
                                    });
                                    haveMoreData = false;
                                }
                                isloading = false;
                            }
                        });

                    } else {
                        // An idle state away from the top, or with paging blocked, simply hides
                        // the spinner.
                        loadmorePB.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }
}
