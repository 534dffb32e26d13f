/*
 * Plays a session as an ordered list of actions on a SurfaceView. It reads the session id, package
 * name and size from the intent and builds a SessionPlayer from local files, or else from another
 * package's context. A CheckBox drives play and pause. The player calls back running for progress,
 * onComplate when an action ends, startPrepare/endPrepare around loading and endGif after the
 * intro animation. The activity moves the selection in SessionAdpater, queues a play-time report
 * per action and, after the last one, opens SessionCompleteActivity. onStop saves the index and
 * sets mCheckedFlag so onStart can rebuild the player and resume there; a volume dialog adjusts
 * guide and background-music volume through BMmanager.
 */
package com.session.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.login.MemberManager;
import com.rendalor.cn.moudles.share.SessionCompleteActivity;
import com.rendalor.cn.netrequest.StatisicPlayTimeTask;
import com.rendalor.cn.receiver.ScreenListener;
import com.rendalor.cn.receiver.ScreenListener.ScreenStateListener;
import com.rendalor.cn.stat.Stat;
import com.rendalor.cn.widget.switchButton.SwitchButton;
import com.rendalor.cn.BasicActivity;
import com.rendalor.view.CustomDialog;
import com.rendalor.view.MogoInsertAdv;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fensario.net.FileUtils;
import com.fensario.net.projtask.ProjTaskHandler;
import com.pelvitix.bm.data.BMmanager;
import com.rendalor.cn.inter.MusicCompletListener;
import com.rendalor.cn.model.bean.YogaPlanDetailData;
import com.session.model.AudioManage;
import com.rendalor.cn.download.SessionPlayer;
import com.rendalor.cn.download.SessionPlayer.Act;
import com.rendalor.cn.download.SessionPlayer.OnComplate;
import com.rendalor.cn.download.SessionPlayer.OnEndGifListener;
import com.rendalor.cn.download.SessionPlayer.OnPrepareListner;
import com.rendalor.cn.download.SessionPlayer.OnRunningListner;
import com.rendalor.cn.download.SessionPlayer.PlayState;
import com.tools.RendaLorTools;
import com.tools.FomartTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.Random;
import java.util.Vector;

/**
 * The activity itself is the listener for player callbacks, clicks, touches, animations, checkbox
 * changes, list clicks and dialog dismissal, so every event lands on this single object and its
 * shared fields.
 */
public class SessionPlayActivity extends BasicActivity implements OnClickListener,
        AnimationListener, OnRunningListner, OnComplate,
        OnTouchListener, OnPrepareListner,
        OnCheckedChangeListener, OnItemClickListener, DialogInterface.OnDismissListener, OnEndGifListener {
    private ImageView mIvBack;
    private TextView mTvActName;
    private TextView mTvRemainTime;
    private TextView mTvActPosition;
    private ImageView mIvPlayMusic;
    private ProgressBar mPbActProgress;
    private ListView mLvSessionList;
    private RelativeLayout mRLPlayControl;
    private TextView mTvQuotation;
    private TextView mTvNowActName;
    private TextView mTvNowActPosition;
    private LinearLayout mLLPlayCover;
    private TextView mTvNextText;
    private TextView mTvNextActName;
    private TextView mTvNextActTime;
    private LinearLayout mLLNextActImage;
    private ImageView mIvNextActImage;
    private FrameLayout mFLRootSessionPlay;
    private SurfaceView mSVPlay;
    private CheckBox mCBPlay;
    private CustomDialog mCustomDialog;
    private AudioManage mAudioManage;
    private TranslateAnimation mInTranslateAnimation;
    private TranslateAnimation mOutTranslateAnimation;
    private AlphaAnimation mInAlphaAnimation;
    private AlphaAnimation mOutAlphaAnimation;
    /**
     * Duration in milliseconds shared by all four translate and alpha animations built in
     * initAnimation.
     */
    private static final int ANIMATION_DELAY_TIME = 500;
    /**
     * mSessionPath is built in initSessionPlayer as SESSION_PATH/<sessionId>/assets; the other
     * three come from intent extras and stay null when an extra is absent.
     */
    private String mPackageName, mSessionName, mSessionId, mSessionPath;
    private SessionPlayer mSessionPlayer;
    private SessionAdpater mSessionAdpater;
    private BMmanager mBMmanager;
    /**
     * Set only when no local act_library.xml exists and no package context could be created;
     * initData then closes the activity at once and onStart does nothing.
     */
    private boolean mIsSessionErrorFlag = false;
    /**
     * Copied from the latest running callback as ints so setPlayIndexOther can restore the
     * progress bar and remaining time after the activity returns to the foreground.
     */
    private int mItemTotalTime = 0, mItemCurrentTime = 0;
    private Context mOtherContext;
    /**
     * Set true in onStop just before the box is unchecked, so the pause takes the pauseOther
     * branch; that branch clears it, and onStart and pauseSessionPlay also clear it if it is still
     * set.
     */
    private boolean mCheckedFlag = false;
    /**
     * mCurrentIndex is the action being shown; mSaveIndex holds it across onStop so onStart can
     * resume at the same position.
     */
    private int mSaveIndex = 0, mCurrentIndex = 0;
    /**
     * Stays true from initFirstData until endGif runs; while true, onStart skips rebuilding the
     * player, which keeps the first onStart after onCreate from restarting playback.
     */
    private boolean mIsFirstEntry = true;
    private SimpleDraweeView mSdvPlayGif;
    private DraweeController mDraweeController;
    private ScreenListener mScreenListener;
    private ListView mLvMusic;
    private MusicAdapter mMusicAdapter;
    private int mPlanId = 0;
    private long mTotalPlayTime = 0;
    /**
     * Keyed by action index, so an action that is played again overwrites its earlier time instead
     * of being counted twice; displaySessionPlayResult sums the values.
     */
    private HashMap<Integer, Long> mActionAllTimeMap;
    private Dialog mVolumeDialog;
    /**
     * The volume dialog is rebuilt on every open, so the switch state lives here and is restored
     * into each new SwitchButton.
     */
    private boolean mIsSwitchButtonChecked = true;
    /**
     * Defaults are 4 and 3 until initIntent reads the width and height extras; both are passed to
     * each SessionPlayer constructor.
     */
    private int mWidth = 4, mHeight = 3;
    /**
     * While true, pauseOwnBackgroundMusic does nothing; displaySessionPlayResult sets it and the
     * positive exit button clears it.
     */
    private boolean mIsCurrentActivityFinished = false;
    private ImageView mIvVolumeClose;
    private SeekBar mSbVoiceGuide, mSbBackgroundMusic;
    private SwitchButton mSwbBackground;
    private MogoInsertAdv mInterAdView;
    private ProjTaskHandler mProjTaskHandler;
    private MemberManager mMemberManager;
    private YogaPlanDetailData mYogaPlanDetailData;
    /**
     * Set when the last action completes; onStop and onStart read it to cancel the pending result
     * runnable and then show the result directly.
     */
    private boolean mIsSessionPlayFinished = false;
    /**
     * Created while the activity is constructed on the main thread, so the delayed result runnable
     * posted to it runs on the UI thread.
     */
    private Handler mHandler = new Handler();
    private String[] mQuotationArray;

    /**
     * Posted with a 2500 ms delay after the final action so the end animation can play before the
     * result screen opens.
     */
    private Runnable mEndSessionPlayRunnable = new Runnable() {
        @Override
        public void run() {
            displaySessionPlayResult();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on for the whole session, and sets a translucent window pixel format
        // before the content view is inflated.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.act_session_play_layout);
        // initView must run first because initData uses the views it finds, and initListener runs
        // last because it attaches to those views.
        initView();
        initData();
        initListener();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        // Records a statistics event each time the play screen is created.
        Stat.stat(this, "195");
        mFLRootSessionPlay = (FrameLayout) findViewById(R.id.fl_root_session_play);
        mSVPlay = (SurfaceView) findViewById(R.id.sv_play);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvActName = (TextView) findViewById(R.id.tv_act_name);
        mTvRemainTime = (TextView) findViewById(R.id.tv_remain_time);
        mTvActPosition = (TextView) findViewById(R.id.tv_act_position);
        mIvPlayMusic = (ImageView) findViewById(R.id.iv_play_music);
        mPbActProgress = (ProgressBar) findViewById(R.id.pb_act_progress);
        mLvSessionList = (ListView) findViewById(R.id.lv_session_list);
        mRLPlayControl = (RelativeLayout) findViewById(R.id.rl_play_control);
        mTvQuotation = (TextView) findViewById(R.id.tv_quotation);
        mTvNowActName = (TextView) findViewById(R.id.tv_now_act_name);
        mTvNowActPosition = (TextView) findViewById(R.id.tv_now_act_position);
        mCBPlay = (CheckBox) findViewById(R.id.cb_play);
        mLLPlayCover = (LinearLayout) findViewById(R.id.ll_play_cover);
        mTvNextText = (TextView) findViewById(R.id.tv_next_text);
        mTvNextActName = (TextView) findViewById(R.id.tv_next_act_name);
        mTvNextActTime = (TextView) findViewById(R.id.tv_next_act_time);
        mLLNextActImage = (LinearLayout) findViewById(R.id.ll_next_act_image);
        mIvNextActImage = (ImageView) findViewById(R.id.iv_next_act_image);
        mSdvPlayGif = (SimpleDraweeView) findViewById(R.id.sdv_play_gif);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mMemberManager = MemberManager.getInstance();
        // BMmanager is fetched with the application context from Yoga, not the activity, while
        // AudioManage below is handed this activity.
        mBMmanager = BMmanager.getBMmanagerInstence(Yoga.getInstance());
        mActionAllTimeMap = new HashMap<>();
        mProjTaskHandler = ProjTaskHandler.getInstance();
        mAudioManage = AudioManage.getAudioManageInstenc();
        mAudioManage.setContext(this);
        // The intro animation is shown first; endGif hides it and clears mIsFirstEntry.
        initUriAndDraweeController();
        cancelBackMusicNotification();
        initInterAdView();
        initQuotation();
        initAnimation();
        // initIntent must come before initSessionPlayer, which builds the session path and package
        // context from the extras it reads.
        initIntent();
        initSessionPlayer();
        initScreenListener();
        // When setup failed, super.finish skips the overridden finish, so no exit dialog is shown.
        if (!mIsSessionErrorFlag) {
            createSessionList();
            initFirstData();
        } else {
            super.finish();
        }
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        mIvBack.setOnClickListener(this);
        mIvPlayMusic.setOnClickListener(this);
    }

    /**
     * Builds a Fresco controller for a fixed resource URI in this package with auto-play, and
     * makes the animation view visible over the player.
     */
    private void initUriAndDraweeController() {
        Uri mStartUri = Uri.parse("res://" + getPackageName() + "/2130837717");
        mDraweeController = Fresco.newDraweeControllerBuilder()
                .setUri(mStartUri)
                .setAutoPlayAnimations(true)
                .build();
        mSdvPlayGif.setController(mDraweeController);
        mSdvPlayGif.setVisibility(View.VISIBLE);

    }

    /**
     * 播放时清除掉bm背景音乐的通知
     */
    private void cancelBackMusicNotification() {
        // Cancels the notification with id 200; any failure is only logged so playback setup
        // carries on.
        try {
            NotificationManager mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.cancel(200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化插屏广告
     */
    private void initInterAdView() {
        // Only users whose type is not 2 get an interstitial view; for type 2 mInterAdView stays
        // null and every ad call below is skipped.
        if (mMemberManager.getUserType() != 2) {
            mInterAdView = new MogoInsertAdv(this);
        }
    }

    /**
     * 初始化黑板引语
     */
    private void initQuotation() {
        // The quotation array is read from the application's resources; initUnCheckedOperation
        // picks one entry at random on each pause.
        mQuotationArray = Yoga.getInstance().getResources().getStringArray(R.array.inc_session_play_quotation_array);
    }

    /**
     * 初始化动画
     */
    private void initAnimation() {
        // Slides horizontally from one own-width to the right into place; the out animation does
        // the reverse, and the alpha pair fades from 0 to 1 and from 1 to 0.
        mInTranslateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        mInTranslateAnimation.setDuration(ANIMATION_DELAY_TIME);
        mOutTranslateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        mOutTranslateAnimation.setDuration(ANIMATION_DELAY_TIME);
        mInAlphaAnimation = new AlphaAnimation(0, 1.0f);
        mInAlphaAnimation.setDuration(ANIMATION_DELAY_TIME);
        mOutAlphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        mOutAlphaAnimation.setDuration(ANIMATION_DELAY_TIME);
        // All four animations report to this activity, whose animation callbacks are empty, so the
        // visibility is set before each animation starts rather than when it ends.
        mInTranslateAnimation.setAnimationListener(this);
        mOutTranslateAnimation.setAnimationListener(this);
        mInAlphaAnimation.setAnimationListener(this);
        mOutAlphaAnimation.setAnimationListener(this);
    }

    /**
     * 初始化intent
     */
    private void initIntent() {
        // Any exception while reading extras is only logged, leaving the fields with their
        // defaults: plan id 0, width 4, height 3, strings null.
        try {
            Intent intent = getIntent();
            if (intent != null) {
                mPackageName = intent.getStringExtra("plugPackge");
                mSessionName = intent.getStringExtra("sessionName");
                mSessionId = intent.getStringExtra("sessionId");
                mYogaPlanDetailData = (YogaPlanDetailData) getIntent().getSerializableExtra("detailData");
                mPlanId = intent.getIntExtra("planid", 0);
                mWidth = intent.getIntExtra("width", 4);
                mHeight = intent.getIntExtra("height", 3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化sessionPlayer
     */
    private void initSessionPlayer() {
        try {
            // For a session id of 12 this gives SESSION_PATH/12/assets, where the act library, the
            // session file and string.xml are looked for.
            mSessionPath = ConstServer.SESSION_PATH + "/" + mSessionId + "/assets";
            try {
                // Creating the other package's context can fail; the exception is logged and
                // mOtherContext keeps its earlier value, which is null on the first call.
                mOtherContext = createPackageContext(mPackageName, Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Local files win when act_library.xml exists; otherwise resources are loaded from the
            // other package's context.
            if (FileUtils.exists(mSessionPath + "/act_library.xml")) {// 是否从本地获取资源
                mSessionPlayer = new SessionPlayer(this, mSVPlay, mWidth, mHeight, mSessionPath);
                mSessionPlayer.loadSdkRes(mSessionPath + "/" + mSessionName);
                mSessionPlayer.loadTitleRes(mSessionPath + "/string.xml");
            } else {// 远程获取资源
                // With no local files and no package context there is nothing to play, so the
                // error flag is set and the method returns before any listener is attached.
                if (mOtherContext == null) {
                    Toast.makeText(Yoga.getInstance(), R.string.cn_play_session_error_text, Toast.LENGTH_LONG).show();
                    mIsSessionErrorFlag = true;
                    return;
                }
                mSessionPlayer = new SessionPlayer(this, mSVPlay, mWidth, mHeight, mOtherContext);
                mSessionPlayer.loadRemoteRes(mSessionName);
            }
            // A new SessionPlayer is created on every call, including from onStart, so all
            // callbacks must be registered again on it.
            mSessionPlayer.setOnRuningListner(this);
            mSessionPlayer.setOnComplate(this);
            mFLRootSessionPlay.setOnTouchListener(this);
            mSessionPlayer.setPrepareListner(this);
            mSessionPlayer.setOnEndGifListener(this);
            // Registered before initFirstData checks the box, so that first check reaches
            // onCheckedChanged and starts the player.
            mCBPlay.setOnCheckedChangeListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 创建小列表
     */
    private void createSessionList() {
        // With no player, no adapter is set; later code that reads mSessionAdpater relies on it
        // being built here.
        if (mSessionPlayer != null) {
            mSessionAdpater = new SessionAdpater(this, mSessionPlayer.getActList());
            mLvSessionList.setAdapter(mSessionAdpater);
            mLvSessionList.setOnItemClickListener(this);
        }
    }

    /**
     * 初始化第一次数据
     */
    private void initFirstData() {
        // Loads action 0 into the header and player, scrolls the list to it, then checks the box;
        // the check fires onCheckedChanged, which starts playback.
        setPlayIndex(mCurrentIndex);
        mLvSessionList.setSelection(mCurrentIndex);
        mIsFirstEntry = true;// 在endGif中设置为false
        mCBPlay.setChecked(true);
    }

    @Override
    protected void onStart() {
        Log.e("SessionPlayActivity onStart", "SessionPlayActivity onStart");
        try {
            // Three cases: after an error nothing happens; once the session has finished the
            // result screen opens; after an onStop, the player is rebuilt and resumed at the saved
            // index.
            if (!mIsSessionErrorFlag) {
                if (mIsSessionPlayFinished) {
                    displaySessionPlayResult();
                } else {
                    if (!mIsFirstEntry) {
                        // Unchecking in onStop fires no change event if the box was already
                        // unchecked, so the flag can still be set here; the old player is paused
                        // the same way and the flag cleared.
                        if (mCheckedFlag) {
                            mCheckedFlag = false;
                            mSessionPlayer.pauseOther();
                        }
                        // The rebuilt player starts at the saved index through setPlayIndexOther,
                        // which restores the progress saved from the last running callback.
                        initSessionPlayer();
                        setPlayIndexOther(mSaveIndex);
                        mLvSessionList.setSelection(mSaveIndex);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        try {
            Log.e("SessionPlayActivity onStop", "SessionPlayActivity onStop");
            // The volume dialog is closed before leaving the foreground so it does not stay over a
            // stopped activity.
            if (mVolumeDialog != null) {
                mVolumeDialog.dismiss();
            }
            // Hides the intro animation and clears mIsFirstEntry, so the next onStart takes the
            // resume path.
            endGif();
            // A finished session still has the 2500 ms result runnable pending; removing it here
            // leaves onStart to call displaySessionPlayResult directly.
            if (mIsSessionPlayFinished) {
                if (mHandler != null && mEndSessionPlayRunnable != null) {
                    mHandler.removeCallbacks(mEndSessionPlayRunnable);
                }
            }
            // Saves the index and marks the pause as lifecycle-driven before unchecking, so
            // onCheckedChanged calls pauseOther rather than pause.
            mSaveIndex = mCurrentIndex;
            mCheckedFlag = true;
            mCBPlay.setChecked(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back icon goes through the overridden finish, which builds the exit dialog
            // instead of closing.
            case R.id.iv_back:
                Stat.stat(this, "198");
                finish();
                break;
            case R.id.iv_play_music:
                Stat.stat(this, "199");
                // Opening the volume dialog also pauses playback; dismissing it restarts the
                // player through onDismiss.
                initVolumeDialog();
                break;
            case R.id.iv_volume_close:
                if (mVolumeDialog != null) {
                    mVolumeDialog.dismiss();
                }
                break;
            // Confirmed exit: close both dialogs, load the interstitial once, return result code
            // 20 and close through super.finish to avoid the exit dialog again.
            case R.id.positiveButton:
                try {
                    if (mCustomDialog != null) {
                        mCustomDialog.dismiss();
                    }
                    if (mVolumeDialog != null) {
                        mVolumeDialog.dismiss();
                        mVolumeDialog = null;
                    }
                    if (mInterAdView != null) {
                        mInterAdView.loadAd();
                        mInterAdView = null;
                    }
                    // Cleared so that later pause calls still pause the background music.
                    mIsCurrentActivityFinished = false;
                    setResult(20);
                    super.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Declining exit only closes the dialog and leaves the playback state unchanged.
            case R.id.negativeButton:
                try {
                    if (mCustomDialog != null) {
                        mCustomDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 初始化音量设置弹窗
     */
    private void initVolumeDialog() {
        // A fresh dialog is built on each open, so its views and listeners are looked up again
        // every time.
        mVolumeDialog = new Dialog(this, R.style.cn_play_volume_dialog);
        mVolumeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mVolumeDialog.setContentView(R.layout.cn_volume_manager_layout);
        mVolumeDialog.setOnDismissListener(this);
        // Type 1 only hides controls that are showing, so the top buttons do not stay visible
        // behind the dialog.
        initPlayController(1);
        pauseSessionPlay();
        // initMusicListView and initSeekBar must run before initSwitchButton, which uses mLvMusic,
        // mMusicAdapter and mSbBackgroundMusic.
        initDialogLayout();// 设置弹窗尺寸
        inBack();
        initMusicListView();
        initSeekBar();
        initSwitchButton();
        mVolumeDialog.show();
    }

    private void initDialogLayout() {
        if (mVolumeDialog != null) {
            Window mDialogWindow = mVolumeDialog.getWindow();
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);// 获取屏幕宽、高用
            WindowManager.LayoutParams mWindowLayoutParams = mDialogWindow.getAttributes(); // 获取对话框当前的参数值
            View mDialogView = mDialogWindow.getDecorView();
            Rect mRect = new Rect();
            mDialogView.getWindowVisibleDisplayFrame(mRect);
            // Height is the screen height minus the top of the visible frame, e.g. 1920 - 72 =
            // 1848, so the dialog fills the area below that offset; width takes the full screen
            // width.
            mWindowLayoutParams.height = dm.heightPixels - mRect.top;
            mWindowLayoutParams.width = dm.widthPixels;
        }
    }

    /**
     * Wires the dialog's close icon to onClick, whose iv_volume_close case dismisses the dialog.
     */
    private void inBack() {
        if (mVolumeDialog != null) {
            mIvVolumeClose = (ImageView) mVolumeDialog.findViewById(R.id.iv_volume_close);
            mIvVolumeClose.setOnClickListener(this);
        }
    }

    /**
     * 初始化switchbutton
     */
    private void initSwitchButton() {
        if (mVolumeDialog != null) {
            mSwbBackground = (SwitchButton) mVolumeDialog.findViewById(R.id.swb_background);
            mSwbBackground.setThumbDrawableRes(R.drawable.cn_play_seekbar_thumb_selector);
            mSwbBackground.setThumbMargin(0, 0, 0, 0);
            mSwbBackground.setBackColorRes(R.drawable.cn_play_seekbar_background_selector);
            // Radius is half the smaller side of the track, e.g. a 60 by 24 track gives 12, which
            // rounds its ends fully.
            mSwbBackground.setBackRadius(Math.min(mSwbBackground.getBackSizeF().x, mSwbBackground.getBackSizeF().y) / 2f);
            // Restores the last switch state: the music list shows and scrolls to the selected
            // track only when background music is on.
            if (mIsSwitchButtonChecked) {
                mLvMusic.setVisibility(View.VISIBLE);
                mLvMusic.setSelection(mMusicAdapter.getMusicSelectedIndex());
            } else {
                mLvMusic.setVisibility(View.INVISIBLE);
            }
            mSbBackgroundMusic.setEnabled(mIsSwitchButtonChecked);
            // The state is set before the listener is attached, so restoring it does not start or
            // pause the music.
            mSwbBackground.setCheckedImmediately(mIsSwitchButtonChecked);
            mSwbBackground.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Turning the switch on shows the list and starts the background music;
                    // turning it off hides the list, pauses the music and disables the volume bar.
                    if (isChecked) {
                        mLvMusic.setVisibility(View.VISIBLE);
                        mLvMusic.setSelection(mMusicAdapter.getMusicSelectedIndex());
                        startOwnBackgroundMusic();
                    } else {
                        mLvMusic.setVisibility(View.INVISIBLE);
                        pauseOwnBackgroundMusic();
                    }
                    mSbBackgroundMusic.setEnabled(isChecked);
                    mIsSwitchButtonChecked = isChecked;
                }
            });
        }
    }

    /**
     * Both bars map a 0 to 1 volume onto progress by a factor of 100, e.g. 0.35 becomes 35 and
     * progress 35 becomes 0.35f again.
     */
    private void initSeekBar() {
        if (mVolumeDialog != null) {
            mSbVoiceGuide = (SeekBar) mVolumeDialog.findViewById(R.id.sb_voice_guide);
            mSbBackgroundMusic = (SeekBar) mVolumeDialog.findViewById(R.id.sb_background_music);
            // Without a player or music manager the bars keep their layout values and get no
            // listeners.
            if (mSessionPlayer != null && mBMmanager != null) {
                float mVoiceGuideVolumeSize = mSessionPlayer.getVolumSize();
                float mBgMusicVolumeSize = mBMmanager.getBMVolumSize(this);
                mSbVoiceGuide.setProgress((int) (mVoiceGuideVolumeSize * 100));
                mSbBackgroundMusic.setProgress((int) (mBgMusicVolumeSize * 100));
                mSbVoiceGuide.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Only changes made by the user are written back, so the setProgress calls
                        // above do not re-apply the volumes.
                        if (fromUser && mSessionPlayer != null) {
                            mSessionPlayer.setVolumSize(progress / 100f);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
                mSbBackgroundMusic.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if (fromUser && mBMmanager != null) {
                            mBMmanager.setVolumSize(SessionPlayActivity.this, progress / 100f);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
            }
        }
    }

    /**
     * 初始化音频列表
     */
    private void initMusicListView() {
        if (mVolumeDialog != null) {
            mLvMusic = (ListView) mVolumeDialog.findViewById(R.id.lv_music);
            mMusicAdapter = new MusicAdapter(this);
            mLvMusic.setAdapter(mMusicAdapter);
        }
    }

    /**
     * 动画开始
     */
    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * 动画结束
     */
    @Override
    public void onAnimationEnd(Animation animation) {
    }

    /**
     * 动画重复
     */
    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * 当前动画播放情况回调
     *
     * @param totalTime   总时间
     * @param currentTime 当前时间
     */
    @Override
    public void running(long totalTime, long currentTime) {
        // Progress max and value are set on every tick from the player's totals; both are narrowed
        // from long to int.
        mPbActProgress.setMax((int) totalTime);
        mPbActProgress.setProgress((int) currentTime);
        long mRemainTimeLong = totalTime - currentTime;
        String mRemainTimeStr = FomartTool.formatMMSS(mRemainTimeLong);
        mTvRemainTime.setText(mRemainTimeStr);
        mItemTotalTime = (int) totalTime;
        mItemCurrentTime = (int) currentTime;
        // Fires only when a tick lands on exactly 3000 ms remaining, e.g. total 30000 and current
        // 27000; a tick that skips that value shows no preview.
        if (mRemainTimeLong == 3000) {
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Previews the next action only if one exists: with 5 actions, index 3
                        // shows action 4, while index 4, the last, shows nothing.
                        if ((mSessionPlayer.getActList() != null) && (mSessionPlayer.getActList().size() > 0) && (mCurrentIndex < mSessionPlayer.getActList().size() - 1)) {
                            Stat.stat(SessionPlayActivity.this, "202");
                            Act mTempAct = mSessionPlayer.getActList().get(mCurrentIndex + 1);
                            mIvNextActImage.setImageBitmap(mTempAct.getIconBitmap());
                            mLLNextActImage.setVisibility(View.VISIBLE);
                            mLLNextActImage.startAnimation(mInTranslateAnimation);
                            // Tapping the preview jumps straight to the next action through
                            // setPlayIndex.
                            mLLNextActImage.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        Stat.stat(Yoga.getInstance(), "203");
                                        setPlayIndex(mCurrentIndex + 1);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 当前动作播放完成回调
     */
    @Override
    public void onComplate() {
        // Reads the finished action from the adapter's selected index, which setPlayIndex keeps
        // equal to mCurrentIndex.
        if (mSessionAdpater != null && mSessionAdpater.getCount() > 0 && mSessionPlayer.getActList() != null && mSessionPlayer.getActList().size() > 0) {
            int mSelectedindex = mSessionAdpater.getSelectedIndex();
            Act mCurrentAct = mSessionPlayer.getActList().get(mSelectedindex);
            if (mCurrentAct != null) {
                // Stores the action's play time under its index for the total shown on the result
                // screen.
                mActionAllTimeMap.put(mSelectedindex, mCurrentAct.getPlayTime());//统计单个动作播放时间
                // Queues a report of the action id and its play-time string for every completed
                // action.
                reportActionPlaytime(mCurrentAct.id, mCurrentAct.playTime);//体位播放结束后发送体位完成数据,统计动作完成次数
                mSelectedindex++;
                // While actions remain, the next one is selected and played; setSelectedItem
                // returns false when the index is already selected, and then nothing is replayed.
                if (mSessionAdpater.getCount() > mSelectedindex) {
                    if (mSessionAdpater.setSelectedItem(mSelectedindex)) {
                        setPlayIndex(mSelectedindex);
                        mSessionPlayer.setActShowFalg(false);
                        mLvSessionList.setSelection(mSelectedindex);
                    }
                } else {
                    // The last action finished: the end animation is shown and the result screen
                    // opens 2500 ms later.
                    mIsSessionPlayFinished = true;
                    if (mSdvPlayGif != null) {
                        Uri mEndUri = Uri.parse("res://" + getPackageName() + "/2130837713");
                        mDraweeController = Fresco.newDraweeControllerBuilder()
                                .setUri(mEndUri)
                                .setAutoPlayAnimations(true)
                                .build();
                        mSdvPlayGif.setController(mDraweeController);
                        mSdvPlayGif.setVisibility(View.VISIBLE);
                    }
                    if (mHandler != null && mEndSessionPlayRunnable != null) {
                        mHandler.postDelayed(mEndSessionPlayRunnable, 2500);
                    }
                }
            }
        }
    }

    /**
     * Only a non-empty, all-digit string is sent, in whole seconds: "45500" becomes 45. A number
     * too large for an int throws and is only logged.
     */
    private void reportActionPlaytime(String mActId, String mActPlayTime) {
        try {
            if (!TextUtils.isEmpty(mActPlayTime) && TextUtils.isDigitsOnly(mActPlayTime)) {
                int mPlayTimeSec = (Integer.valueOf(mActPlayTime)) / 1000;
                StatisicPlayTimeTask mStatisicPlayTimeTask = new StatisicPlayTimeTask(null, mActId, mSessionId, "" + mPlanId, "" + mPlayTimeSec, mMemberManager.getSid());
                mProjTaskHandler.addTask(mStatisicPlayTimeTask);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void displaySessionPlayResult() {
        // Set first so that pauses triggered while leaving do not pause the background music.
        mIsCurrentActivityFinished = true;
        Intent intent = new Intent(this, SessionCompleteActivity.class);
        if (null != getIntent()) {
            // Passes on all of this activity's intent extras, so the result screen receives the
            // same session data.
            intent.putExtras(getIntent());
        }
        // Sums the per-action times, e.g. {0: 30000, 1: 45000} gives playtime 75000 and
        // action_count 2; with no completed action neither extra is added.
        if ((mActionAllTimeMap != null) && (mActionAllTimeMap.size() > 0)) {
            Iterator<Entry<Integer, Long>> iterator = mActionAllTimeMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Entry<Integer, Long> entry = iterator.next();
                mTotalPlayTime += entry.getValue();
            }
            intent.putExtra("action_count", mActionAllTimeMap.size());
            intent.putExtra("playtime", mTotalPlayTime);
        }
        startActivity(intent);
        if (mInterAdView != null) {
            mInterAdView = null;
        }
        // The caller receives RESULT_OK, plus the plan detail data when it came in; super.finish
        // skips the exit dialog.
        Intent mBackIntent = new Intent();
        if (mYogaPlanDetailData != null) {
            mBackIntent.putExtra("detailData", mYogaPlanDetailData);
        }
        setResult(RESULT_OK, mBackIntent);
        super.finish();
    }

    /**
     * Callback required by the player interface; it has no effect here.
     */
    @Override
    public void fixOtion() {

    }

    /**
     * 当点击屏幕时显示或隐藏顶部按钮
     *
     * @param v
     * @param event
     * @return
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every touch on the root toggles the top controls; returning false leaves the event
        // unconsumed for other handlers.
        Stat.stat(this, "197");
        initPlayController(2);
        return false;
    }

    private void initPlayController(int mFromType) {
        // Controls change only when a player exists, it is not preparing and the pause overlay is
        // hidden; type 1 only hides them, type 2 toggles them.
        if (mSessionPlayer != null && mSessionPlayer.getPlayState() != PlayState.prepare && mRLPlayControl.getVisibility() != View.VISIBLE && mCBPlay != null) {//显示顶部按钮
            if (mFromType == 1) {
                if (mCBPlay.getVisibility() == View.VISIBLE) {
                    hidePlayVisibility();
                }
            } else if (mFromType == 2) {
                if (mCBPlay.getVisibility() == View.VISIBLE) {
                    hidePlayVisibility();
                } else {
                    showPlayVisibility();
                }
            }
        }
    }

    /**
     * 显示顶部按钮和动作列表
     */
    private void showPlayVisibility() {
        // Fades in the back, play and music buttons and slides in the action list, scrolled to the
        // current action.
        mIvBack.setVisibility(View.VISIBLE);
        mIvBack.startAnimation(mInAlphaAnimation);
        mCBPlay.setVisibility(View.VISIBLE);
        mCBPlay.startAnimation(mInAlphaAnimation);
        mIvPlayMusic.setVisibility(View.VISIBLE);
        mIvPlayMusic.startAnimation(mInAlphaAnimation);
        mLvSessionList.setVisibility(View.VISIBLE);
        mLvSessionList.setSelection(mCurrentIndex);
        mLvSessionList.startAnimation(mInTranslateAnimation);
        // The next-action preview slides out so it does not overlap the list.
        if (mLLNextActImage != null && mLLNextActImage.getVisibility() == View.VISIBLE) {
            mLLNextActImage.setVisibility(View.INVISIBLE);
            mLLNextActImage.startAnimation(mOutTranslateAnimation);
        }
    }

    /**
     * 隐藏顶部按钮和动作列表
     */
    private void hidePlayVisibility() {
        // Reverse of showPlayVisibility: buttons fade out and the list slides out, each set
        // invisible before its animation starts.
        mIvBack.setVisibility(View.INVISIBLE);
        mIvBack.startAnimation(mOutAlphaAnimation);
        mCBPlay.setVisibility(View.INVISIBLE);
        mCBPlay.startAnimation(mOutAlphaAnimation);
        mIvPlayMusic.setVisibility(View.INVISIBLE);
        mIvPlayMusic.startAnimation(mOutAlphaAnimation);
        mLvSessionList.setVisibility(View.INVISIBLE);
        mLvSessionList.startAnimation(mOutTranslateAnimation);
    }

    /**
     * 开始预加载图片
     */
    @Override
    public void startPrepare() {
        // Shows the cover that names the upcoming action while the player prepares it, and removes
        // any next-action preview.
        mLLPlayCover.setVisibility(View.VISIBLE);
        if (mLLNextActImage != null && mLLNextActImage.getVisibility() == View.VISIBLE) {
            mLLNextActImage.setVisibility(View.INVISIBLE);
            mLLNextActImage.startAnimation(mOutTranslateAnimation);
        }
        // The "next" label is hidden when the first action is being prepared and shown for every
        // later one.
        if (mCurrentIndex == 0) {
            mTvNextText.setVisibility(View.GONE);
        } else {
            mTvNextText.setVisibility(View.VISIBLE);
        }
        // The play box cannot be clicked until endPrepare, and any shown controls are hidden.
        setCheckBoxClickable(false);
        initPlayController(1);
        prepareNextAct();
    }

    /**
     * 预加载结束
     */
    @Override
    public void endPrepare() {
        // Re-enables the play box and removes the cover once preparation is over.
        setCheckBoxClickable(true);
        mLLPlayCover.setVisibility(View.GONE);
    }

    /**
     * 在预备播放时，禁用播放按钮防止连续点击
     *
     * @param isClickable
     */
    private void setCheckBoxClickable(boolean isClickable) {
        if (mCBPlay != null) {
            if (isClickable) {
                mCBPlay.setClickable(true);
            } else {
                mCBPlay.setClickable(false);
            }
        }
    }

    /**
     * 预加载下一个动作数据
     */
    private void prepareNextAct() {
        // Fills the cover from mCurrentIndex, which setPlayIndex sets before asking the player to
        // play that action.
        if (mSessionPlayer.getActList() != null && mSessionPlayer.getActList().size() > 0) {
            Act mNextAct = mSessionPlayer.getActList().get(mCurrentIndex);
            if (mNextAct != null) {
                mTvNextActName.setText(mNextAct.getTitle());
                mTvNextActTime.setText(FomartTool.formatMMSS(mNextAct.getPlayTime()));
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking starts the player, hides the pause overlay, starts the background music unless
        // the dialog's switch is off, and cancels the interstitial.
        if (isChecked) {
            try {
                mSessionPlayer.start();
                initCheckedOperation();
                // Before the dialog has ever been opened there is no switch, so the music starts
                // by default.
                if (mVolumeDialog == null || mSwbBackground == null || mSwbBackground.isChecked()) {
                    startOwnBackgroundMusic();
                }
                if (mInterAdView != null) {
                    mInterAdView.cancelAdv();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Stat.stat(this, "200");
            // A user pause calls pause; a pause coming from onStop calls pauseOther and clears
            // mCheckedFlag. Both then show the overlay, pause the music and show the interstitial.
            if (!mCheckedFlag) {
                try {
                    mSessionPlayer.pause();
                    initUnCheckedOperation();
                    pauseOwnBackgroundMusic();
                    if (mInterAdView != null) {
                        mInterAdView.showAdv();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    mSessionPlayer.pauseOther();
                    mCheckedFlag = false;
                    initUnCheckedOperation();
                    pauseOwnBackgroundMusic();
                    if (mInterAdView != null) {
                        mInterAdView.showAdv();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 用于按了播放按钮时的操作
     */
    private void initCheckedOperation() {
        // Hides the pause overlay and the play box when playback starts.
        mRLPlayControl.setVisibility(View.GONE);
        mRLPlayControl.startAnimation(mOutAlphaAnimation);
        mCBPlay.setVisibility(View.INVISIBLE);
        mCBPlay.startAnimation(mOutAlphaAnimation);
    }

    /**
     * 用于按了暂停按钮时的操作
     */
    private void initUnCheckedOperation() {
        mRLPlayControl.setVisibility(View.VISIBLE);
        mRLPlayControl.startAnimation(mInAlphaAnimation);
        mCBPlay.setVisibility(View.VISIBLE);
        mCBPlay.startAnimation(mInAlphaAnimation);
        mIvBack.setVisibility(View.INVISIBLE);
        mIvBack.startAnimation(mOutAlphaAnimation);
        mIvPlayMusic.setVisibility(View.INVISIBLE);
        mIvPlayMusic.startAnimation(mOutAlphaAnimation);
        mLvSessionList.setVisibility(View.INVISIBLE);
        mLvSessionList.startAnimation(mOutTranslateAnimation);
        if (mLLNextActImage != null && mLLNextActImage.getVisibility() == View.VISIBLE) {
            mLLNextActImage.setVisibility(View.INVISIBLE);
            mLLNextActImage.startAnimation(mOutTranslateAnimation);
        }
        // Picks a random quotation; nextInt needs a non-empty array, so an empty quotation array
        // would throw here.
        mTvQuotation.setText(mQuotationArray[new Random().nextInt(mQuotationArray.length)]);
        if (mSessionPlayer.getActList() != null && mSessionPlayer.getActList().size() > 0) {
            // The overlay shows the current action's title and its 1-based position, e.g. "3/10".
            Act mNowAct = mSessionPlayer.getActList().get(mCurrentIndex);
            if (mNowAct != null) {
                mTvNowActName.setText(mNowAct.getTitle());
                mTvNowActPosition.setText((mCurrentIndex + 1) + "/" + mSessionPlayer.getActList().size());
            }
        }
    }

    /**
     * 开启自己的背景音乐
     */
    private void startOwnBackgroundMusic() {
        try {
            if (mBMmanager != null) {
                // With no music player yet, one is created with the stored track id; its callback
                // refreshes the track list if the dialog is open. Otherwise the music resumes only
                // if it is not already playing.
                if (mBMmanager.getBmPlayer() == null) {
                    mBMmanager.playBackgoundMusic(SessionPlayActivity.this, mBMmanager.getMusicSpecialIndex(SessionPlayActivity.this), new MusicCompletListener() {
                        @Override
                        public void success() {
                            if (mVolumeDialog != null && mMusicAdapter != null && mMusicAdapter.getCount() > 0) {
                                mMusicAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                } else {
                    if (!mBMmanager.getBmPlayer().isPlaying()) {
                        mBMmanager.playMusic();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 暂停自己的背景音乐
     */
    private void pauseOwnBackgroundMusic() {
        try {
            // Skipped once the activity has moved to the result screen.
            if (mBMmanager != null && !mIsCurrentActivityFinished) {
                mBMmanager.pauseMusic();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 暂停sessionPlay
     */
    private void pauseSessionPlay() {
        // Uses the same pause-or-pauseOther choice as onCheckedChanged, and clears mCheckedFlag
        // when it was set.
        try {
            if (mSessionPlayer != null) {
                if (!mCheckedFlag) {
                    mSessionPlayer.pause();
                } else {
                    mSessionPlayer.pauseOther();
                    mCheckedFlag = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开启sessionPlay
     */
    private void startSessionPlay() {
        // Restarts the player without touching the play box or overlay; exceptions are only
        // logged.
        try {
            if (mSessionPlayer != null) {
                mSessionPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        // Every finish call, including the default back-key handling, builds the exit dialog; only
        // super.finish calls in this class really close the activity.
        showInterruptDialog();
    }

    /**
     * 展示返回弹窗
     */
    private void showInterruptDialog() {
        // Both dialog buttons report to this activity, whose onClick handles the positiveButton
        // and negativeButton ids.
        mCustomDialog = new CustomDialog(this);
        mCustomDialog.setMessage(R.string.cn_session_exit_text);
        mCustomDialog.setLeftButton(getResources().getString(R.string.discard), this);
        mCustomDialog.setRightButton(getResources().getString(R.string.continue_), this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mSessionAdpater != null && mSessionAdpater.getCount() > 0) {
            Stat.stat(this, "201");
            // Plays the tapped action only if the selection changed; tapping the action already
            // selected does nothing.
            if (mSessionAdpater.setSelectedItem(position)) {
                setPlayIndex(position);
            }
        }

    }

    /**
     * 设置播放id
     *
     * @param index
     */
    private void setPlayIndex(int index) {
        // mCurrentIndex is updated before the checks, so it changes even when the item is not an
        // Act.
        mCurrentIndex = index;
        if (mSessionAdpater.getItem(mCurrentIndex) != null && mSessionAdpater.getItem(mCurrentIndex) instanceof Act) {
            if ((mSessionPlayer.getActList() != null) && (mSessionPlayer.getActList().size() > 0)) {
                String mCurrentTitle = ((Act) (mSessionAdpater.getItem(mCurrentIndex))).getTitle();
                // The header shows the action's full play time as remaining, its 1-based position
                // and an empty progress bar, and the player starts that action.
                long mRemainTime = ((Act) (mSessionAdpater.getItem(mCurrentIndex))).getPlayTime();
                mTvActName.setText(mCurrentTitle);
                mTvRemainTime.setText(FomartTool.formatMMSS(mRemainTime));
                mTvActPosition.setText((mCurrentIndex + 1) + "/" + mSessionPlayer.getActList().size());
                mPbActProgress.setProgress(0);
                // Keeps the list highlight in line with the index; it is a no-op when the adapter
                // already selected it.
                mSessionAdpater.setSelectedItem(mCurrentIndex);
                mSessionPlayer.playActIntent(mCurrentIndex);
            }
        }
    }

    /**
     * 设置上次播放的id
     *
     * @param index
     */
    private void setPlayIndexOther(int index) {
        // Same as setPlayIndex, but restores progress from the last running callback, e.g. total
        // 60000 and current 20000 leave 40000 remaining, and calls playActIntentOther instead of
        // playActIntent.
        mCurrentIndex = index;
        if (mSessionAdpater.getItem(mCurrentIndex) != null && mSessionAdpater.getItem(mCurrentIndex) instanceof Act) {
            if ((mSessionPlayer.getActList() != null) && (mSessionPlayer.getActList().size() > 0)) {
                String mCurrentTitle = ((Act) (mSessionAdpater.getItem(mCurrentIndex))).getTitle();
                mTvActName.setText(mCurrentTitle);
                String mRemaintime = FomartTool.formatMMSS(mItemTotalTime - mItemCurrentTime);
                mTvRemainTime.setText(mRemaintime);
                mTvActPosition.setText((mCurrentIndex + 1) + "/" + mSessionPlayer.getActList().size());
                mPbActProgress.setMax(mItemTotalTime);
                mPbActProgress.setProgress(mItemCurrentTime);
                mSessionAdpater.setSelectedItem(mCurrentIndex);
                mSessionPlayer.playActIntentOther(mCurrentIndex);
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Any dismissal of the volume dialog, by the close icon or otherwise, restarts the player.
        startSessionPlay();
    }

    /**
     * gif展示结束后隐藏gif
     */
    @Override
    public void endGif() {
        // Called by the player and by onStop; clearing the flag first means the resume path in
        // onStart runs even if the animation was already hidden.
        mIsFirstEntry = false;
        if (mSdvPlayGif != null && mSdvPlayGif.getVisibility() == View.VISIBLE) {
            mSdvPlayGif.setController(null);
            mSdvPlayGif.setVisibility(View.GONE);
        }
    }

    /**
     * Exposes whether the intro animation is still pending.
     */
    public boolean ismIsFirstEntry() {
        return mIsFirstEntry;
    }

    /** ******************************** 熄屏时暂停背景音乐 *********************************************************/

    private void initScreenListener() {
        // Registers for screen events; unregisterListener in onDestroy removes it.
        mScreenListener = new ScreenListener(SessionPlayActivity.this);
        mScreenListener.begin(new ScreenStateListener() {
            @Override
            public void onUserPresent() {
                Log.e("onUserPresent", "onUserPresent");
            }

            @Override
            public void onScreenOn() {
                Log.e("onScreenOn", "onScreenOn");
            }

            @Override
            public void onScreenOff() {
                // Turning the screen off pauses only the background music; the session player is
                // left as it is.
                if (mBMmanager != null) {
                    mBMmanager.pauseMusic();
                }
                Log.e("onScreenOff", "onScreenOff");
            }
        });
    }

    /** ******************************** 释放资源 *********************************************************/

    @Override
    protected void onDestroy() {
        try {
            // Releases dialogs, the screen listener and audio; audio and music are released only
            // when both managers exist.
            if (mInterAdView != null) {
                mInterAdView = null;
            }
            if (mCustomDialog != null) {
                mCustomDialog.dismiss();
                mCustomDialog = null;
            }
            if (mVolumeDialog != null) {
                mVolumeDialog.dismiss();
                mVolumeDialog = null;
            }
            if (mScreenListener != null) {
                mScreenListener.unregisterListener();
            }
            if (mBMmanager != null && mAudioManage != null) {
                mAudioManage.release();
                mBMmanager.releaseFadeOut();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * One background track: id, display title, duration text and the category id stored with it.
     */
    private class MusicItem {
        private String mMusicItemId;
        private String mMusicItemTitle;
        private String mMusicItemTime;
        private String mMusicItemCategoryId;

        public MusicItem(String mMusicItemId, String mMusicItemTitle, String mMusicItemTime, String mMusicItemCategoryId) {
            this.mMusicItemId = mMusicItemId;
            this.mMusicItemTitle = mMusicItemTitle;
            this.mMusicItemTime = mMusicItemTime;
            this.mMusicItemCategoryId = mMusicItemCategoryId;
        }
    }

    private class MusicAdapter extends BaseAdapter {
        private ArrayList<MusicItem> mMusicList = new ArrayList<>();
        private int mMusicSelectedIndex = 0;
        private LayoutInflater mLayoutInflater;

        /**
         * Builds the track list from a fixed first entry followed by the tracks of each row in
         * BMTable whose package passes the check below.
         */
        public MusicAdapter(Activity mActivity) {
            if (mBMmanager != null) {
                String mPkg, mItemIds, mItemTimes, mItemTitles, mCategoryId;
                String[] mMusicItemIds, mMusicItemTimes, mMusicItemTitles;
                // Column positions follow this projection: 0 is pkg, 5 item_ids, 6 item_times, 7
                // item_titles and 8 id, which becomes each track's category id.
                Cursor mMusicCursor = mBMmanager.getBMsycDB(Yoga.getInstance()).query("BMTable", new String[]{"pkg", "title", "sketch", "icon", "permission", "item_ids", "item_times", "item_titles", "id"}, null, null, null, null, null);
                mLayoutInflater = LayoutInflater.from(mActivity);
                mMusicList.clear();
                mMusicList.add(new MusicItem("background_sacredpools", "圣湖", "09:19", "yogamusic_yogamoment"));
                if (mMusicCursor != null && mMusicCursor.getCount() > 0) {
                    while (mMusicCursor.moveToNext()) {
                        mItemIds = mMusicCursor.getString(5);
                        // Each row holds parallel '%'-separated lists, e.g. ids "a%b" with titles
                        // "T1%T2" give tracks (a, T1) and (b, T2).
                        mMusicItemIds = mItemIds.split("%");
                        mItemTimes = mMusicCursor.getString(6);
                        mMusicItemTimes = mItemTimes.split("%");
                        mItemTitles = mMusicCursor.getString(7);
                        mMusicItemTitles = mItemTitles.split("%");
                        mCategoryId = mMusicCursor.getString(8);
                        mPkg = mMusicCursor.getString(0);

                        // A music package's tracks are listed only when RendaLorTools.getPgkVc
                        // returns a value above 0 for that package.
                        int vc = RendaLorTools.getPgkVc(Yoga.getInstance(), mPkg);
                        boolean mIsMusicLegal = (vc > 0) ? true : false;
                        if (mIsMusicLegal) {
                            // The loop runs over the titles, so the id and time lists need at
                            // least as many entries as the titles list.
                            for (int i = 0; i < mMusicItemTitles.length; i++) {
                                // The fixed first track is skipped if a row lists it too, so it
                                // appears only once.
                                if (!mMusicItemIds[i].equals("background_sacredpools")) {
                                    mMusicList.add(new MusicItem(mMusicItemIds[i], mMusicItemTitles[i], mMusicItemTimes[i], mCategoryId));
                                    // 获取当前音乐的选中项
                                    if (mBMmanager.getMusicSpecialIndex(Yoga.getInstance()).equals(mMusicItemIds[i])) {
                                        // Records i when the stored track id matches; if nothing
                                        // matches, the index stays 0, the fixed first entry.
                                        mMusicSelectedIndex = i;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        public int getMusicSelectedIndex() {
            return mMusicSelectedIndex;
        }

        @Override
        public int getCount() {
            return mMusicList != null ? mMusicList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns null for a position past the end instead of throwing.
            return (mMusicList != null && mMusicList.size() > position) ? mMusicList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MusicViewHolder mMusicViewHolder;
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.cn_adapter_session_player_music_item, null);
                mMusicViewHolder = new MusicViewHolder();
                mMusicViewHolder.mTvMusicItemTitle = (TextView) convertView.findViewById(R.id.tv_music_item_title);
                convertView.setTag(mMusicViewHolder);
            } else {
                mMusicViewHolder = (MusicViewHolder) convertView.getTag();
            }
            final MusicItem mMusicItem = (MusicItem) getItem(position);
            mMusicViewHolder.mTvMusicItemTitle.setText(mMusicItem.mMusicItemTitle);
            if (mBMmanager != null) {
                // The track matching the stored id is drawn in the selected color and all others
                // in the normal color, so notifyDataSetChanged moves the highlight.
                if (mBMmanager.getMusicSpecialIndex(Yoga.getInstance()).equals(mMusicItem.mMusicItemId)) {
                    mMusicViewHolder.mTvMusicItemTitle.setTextColor(Yoga.getInstance().getResources().getColor(R.color.tab_select_color));
                } else {
                    mMusicViewHolder.mTvMusicItemTitle.setTextColor(Yoga.getInstance().getResources().getColor(R.color.check_more_topic));
                }
            }
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the track already stored does nothing; any other track is played and
                    // the list redrawn.
                    if (mBMmanager != null && mMusicItem != null && !mBMmanager.getMusicSpecialIndex(Yoga.getInstance()).equals(mMusicItem.mMusicItemId)) {
                        playMusic(mMusicItem.mMusicItemCategoryId, mMusicItem.mMusicItemId);
                        notifyDataSetChanged();
                    }
                }
            });
            return convertView;
        }

        private void playMusic(String mMusicItemCategoryId, String mMusicItemId) {
            try {
                if (mBMmanager != null) {
                    // Stores the category id and track id before enabling background music, so
                    // setBmEnble plays the newly chosen track; the list is redrawn again once it
                    // reports success.
                    mBMmanager.setMusicSpecialId(Yoga.getInstance(), mMusicItemCategoryId);
                    mBMmanager.setMusicSpecialIndex(Yoga.getInstance(), mMusicItemId);
                    mBMmanager.setBmEnble(true, Yoga.getInstance(), new MusicCompletListener() {
                        @Override
                        public void success() {
                            notifyDataSetChanged();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Caches the title view so recycled rows skip findViewById.
     */
    private class MusicViewHolder {
        TextView mTvMusicItemTitle;
    }

    /** ******************************** 序列列表 *********************************************************/
    private class SessionAdpater extends BaseAdapter {
        /**
         * mSelectedindex and the flag vector describe one selection: one flag per action, with
         * only the selected position set.
         */
        int mSelectedindex = 0;
        Vector<Boolean> mBooleans = new Vector<>();
        List<Act> mSessionPlayActs;
        LayoutInflater mLayoutInflater;

        public SessionAdpater(Activity mActivity, List<Act> mSessionPlayActs) {
            this.mSessionPlayActs = mSessionPlayActs;
            mLayoutInflater = LayoutInflater.from(mActivity);
            initSelected();
        }

        /**
         * Every action starts unselected except the first, matching the initial mSelectedindex of
         * 0.
         */
        private void initSelected() {
            if ((mSessionPlayActs != null) && (mSessionPlayActs.size() > 0)) {
                for (int i = 0; i < mSessionPlayActs.size(); i++) {
                    mBooleans.add(false);
                }
                if (mBooleans.size() > 0) {
                    mBooleans.set(0, true);
                }
            }
        }

        @Override
        public int getCount() {
            // Uses the list directly, so the adapter needs a non-null act list.
            return mSessionPlayActs.size();
        }

        @Override
        public Object getItem(int position) {
            return mSessionPlayActs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.cn_adapter_session_play_item_layout, null);
                mViewHolder = new ViewHolder();
                mViewHolder.mFlRootListView = (FrameLayout) convertView.findViewById(R.id.fl_root_listview);
                mViewHolder.mIvActPrompt = (ImageView) convertView.findViewById(R.id.iv_act_prompt);
                mViewHolder.mIvActIcon = (ImageView) convertView.findViewById(R.id.iv_act_icon);
                mViewHolder.mTvActId = (TextView) convertView.findViewById(R.id.tv_act_id);
                mViewHolder.mTvActTime = (TextView) convertView.findViewById(R.id.tv_act_time);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            try {
                // Icon load errors are only logged, leaving the row with whatever icon it had
                // before.
                if (getItem(position) instanceof Act) {
                    Bitmap bitmap = ((Act) getItem(position)).getIconBitmap();
                    mViewHolder.mIvActIcon.setImageBitmap(bitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (getItem(position) instanceof Act) {
                long playTime = ((Act) getItem(position)).getPlayTime();
                mViewHolder.mTvActTime.setText(FomartTool.formatMMSS(playTime));
            }
            // The selected row gets the highlight color and the marker icon; other rows clear
            // both, which matters for recycled views.
            if (mBooleans.elementAt(position)) {
                mViewHolder.mFlRootListView.setBackgroundColor(getResources().getColor(R.color.cn_session_play_item_background_color));
                mViewHolder.mIvActPrompt.setVisibility(View.VISIBLE);
            } else {
                mViewHolder.mFlRootListView.setBackgroundDrawable(null);
                mViewHolder.mIvActPrompt.setVisibility(View.GONE);
            }
            // Rows are numbered from 1.
            mViewHolder.mTvActId.setText((position + 1) + "");
            return convertView;
        }

        public boolean setSelectedItem(int id) {
            boolean changed = false;
            // Moves the flag from the old index to the new one and redraws; an index outside the
            // list throws from Vector.set.
            if (mSelectedindex != id) {// 每次获取被点击的数据都会改变颜色
                mBooleans.set(mSelectedindex, false);
                mBooleans.set(id, true);
                mSelectedindex = id;
                notifyDataSetChanged();
                changed = true;
            }
            // True only when the selection moved, which callers use to decide whether to play the
            // action.
            return changed;
        }

        public int getSelectedIndex() {
            return mSelectedindex;
        }

        /**
         * Caches the five row views so recycled rows skip findViewById.
         */
        private class ViewHolder {
            FrameLayout mFlRootListView;
            ImageView mIvActPrompt;
            ImageView mIvActIcon;
            TextView mTvActId;
            TextView mTvActTime;
        }
    }
}
