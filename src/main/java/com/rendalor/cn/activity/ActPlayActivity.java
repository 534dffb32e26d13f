package com.rendalor.cn.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.download.NormalSessionPlayer;
import com.rendalor.cn.inter.MusicCompletListener;
import com.rendalor.cn.manager.BMmanager;
import com.rendalor.cn.receiver.ScreenListener;
import com.rendalor.cn.utils.RendaLorTools;
import com.rendalor.cn.view.FomartTool;
import com.rendalor.cn.widget.YogaCommonDialog;
import com.rendalor.cn.widget.switchButton.SwitchButton;
import com.fensario.net.FileUtils;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import java.util.ArrayList;
import java.util.Random;

/**
 * Basic Act Play Page with Each Actions
 */
public class ActPlayActivity extends BasicActivity implements Animation.AnimationListener, NormalSessionPlayer.OnRunningListner, NormalSessionPlayer.OnComplate, View.OnTouchListener, NormalSessionPlayer.OnPrepareListner, CompoundButton.OnCheckedChangeListener,View.OnClickListener {

    //Animation Delay Time
    private static final int ANIMATION_DELAY_TIME = 500;
    //Activity State Falg
    private boolean mIsSessionErrorFlag = false;

    //UI
    //Full Screen Background
    private FrameLayout mFLRootSessionPlay;
    //Open Player Silence Time
    private LinearLayout mLLPlayCover;

    //UI Main Control
    //Cumulative Time to Calculate the Entire Class
    private int mItemTotalTime = 0;
    private int mItemCurrentTime = 0;

    //Main Control Panel
    private RelativeLayout mRLPlayControl;
    //Intent String
    private String mSessionId;
    private String mTitleString;
    private String mPlayFile;
    private String mPlayTime;
    private String mPlayCount;
    private String mPlayAudio;
    //Local Path of the Session Assets
    private String mSessionPath;
    //Remaining Time
    private TextView mTvRemainTime;
    // Some Text for the Activity And Every Moiton Also Let the Programme Use
    private TextView mTvActName;
    private TextView mTvNowActName;
    private TextView mTvNextActName;
    private TextView mTvNextActTime;
    private TextView mTvQuotation;
    //Quotations
    private String[] mQuotationArray;
    //Radio Button
    private CheckBox mCBPlay;
    // Progress Bar Main is for Displaying the Position Of The Complete Percent Instead Of Some Input
    private ProgressBar mPbActProgress;

    //Playback Back Button
    private ImageView mIvBack;

    //Music Playback Background
    private ImageView mIvPlayMusic;

    //Animation
    private AlphaAnimation mInAlphaAnimation;
    private AlphaAnimation mOutAlphaAnimation;

    //Layer Processing
    private Dialog mVolumeDialog;
    //Volume And Music Picture List Off
    private ImageView mIvVolumeClose;
    private ListView mLvMusic;
    //Guide Volume and the Background Music Volume
    private SeekBar mSbVoiceGuide;
    private SeekBar mSbBackgroundMusic;
    //Open Background Music
    private SwitchButton mSwbBackground;
    private boolean mIsSwitchButtonChecked = true;
    private MusicAdapter mMusicAdapter;

    //Services
    private BMmanager mBMmanager;

    //Special Player Class
    private NormalSessionPlayer mNormalSessionPlayer;
    private NormalSessionPlayer.Act mCurrentAct;

    //For Other Processing Whether It Is Automatically Playing The Action Is Repeatedly Called Prohibit The Start Entered the Start Method
    private boolean mCheckedFlag = false;
    //Is the First Entry Activity
    private boolean mIsFirstEntry = true;
    //Aspect Ratio
    private int mWidth = 4;
    private int mHeight = 3;

    //Prompt Interface
    private YogaCommonDialog mPlayCustomDialog;
    //Large Class Play End or Dismissed Determine
    private boolean mIsCurrentActivityFinished = false;
    //Start Hide The Protective Layer
    private boolean mIsStartHiddenWhiteView = false;

    //Video
    private PLVideoTextureView mPLVideoTextureView;
    private AVOptions mAVOptions;
    // Lock Screen and Unlock Listeners
    private ScreenListener mScreenListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //To Prevent Screen Off
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // So there is no Screen Flicker
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.act_action_play_layout);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mFLRootSessionPlay = (FrameLayout) findViewById(R.id.fl_root_session_play);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvActName = (TextView) findViewById(R.id.tv_act_name);
        mTvRemainTime = (TextView) findViewById(R.id.tv_remain_time);
        mIvPlayMusic = (ImageView) findViewById(R.id.iv_play_music);
        mPbActProgress = (ProgressBar) findViewById(R.id.pb_act_progress);
        mRLPlayControl = (RelativeLayout) findViewById(R.id.rl_play_control);
        mTvQuotation = (TextView) findViewById(R.id.tv_quotation);
        mTvNowActName = (TextView) findViewById(R.id.tv_now_act_name);
        mCBPlay = (CheckBox) findViewById(R.id.cb_play);
        mLLPlayCover = (LinearLayout) findViewById(R.id.ll_play_cover);
        mTvNextActName = (TextView) findViewById(R.id.tv_next_act_name);
        mTvNextActTime = (TextView) findViewById(R.id.tv_next_act_time);
    }

    private void initData() {
        //Instantiate the Tone Manager
        mBMmanager = BMmanager.getBMmanagerInstence(Yoga.getInstance());
        //Cancel the Background Music Notification
        cancelBackMusicNotification();
        //Initializing TextureView Custom Video View
        getmPLVideoTextureView();
        //Load the Quotations
        initQuotation();
        //Initialization Animation
        initAnimation();
        //Initialization of The Activity Delivery
        initIntent();
        //Logic to Initialize The Engine Upper Part The Work is Basically Complete After This
        initSessionPlayer();
        //Initialization of Lock Screen And Unlock Listener
        initScreenListener();
        if (!mIsSessionErrorFlag) {
            //Display The Current Status for The First Average First Entry
            initFirstData();
        }
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mIvPlayMusic.setOnClickListener(this);
    }

    private void cancelBackMusicNotification() {
        try {
            NotificationManager mNotification = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            mNotification.cancel(200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initQuotation() {
        mQuotationArray = Yoga.getInstance().getResources().getStringArray(R.array.inc_session_play_quotation_array);
    }

    private void initAnimation() {
        //Entering Leaving Effect Initialization
        mInAlphaAnimation = new AlphaAnimation(0, 1);
        mInAlphaAnimation.setDuration(ANIMATION_DELAY_TIME);
        mOutAlphaAnimation = new AlphaAnimation(1, 0);
        mOutAlphaAnimation.setDuration(ANIMATION_DELAY_TIME);

        mInAlphaAnimation.setAnimationListener(this);
        mOutAlphaAnimation.setAnimationListener(this);
    }

    private void initIntent() {
        try {
            Intent intent = getIntent();
            if(intent != null){
                mSessionId = intent.getStringExtra("sessionid");
                mTitleString = intent.getStringExtra("titleString");
                mPlayFile = intent.getStringExtra("playFile");
                mPlayTime = intent.getStringExtra("playTime");
                mPlayCount = intent.getStringExtra("playCount");
                mPlayAudio = intent.getStringExtra("audios");
                mWidth = intent.getIntExtra("width", 4);
                mHeight = intent.getIntExtra("height", 3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initSessionPlayer() {
        try {
            //Player Logic Initialization
            initPlayerData();
            //Listening For A Large Class Play Time
            mNormalSessionPlayer.setOnRuningListner(this);
            //An Event Listener to Listen For The End of A Large Class Play
            mNormalSessionPlayer.setOnComplate(this);
            //Touch To Display Materials and Hidden Related Display
            mFLRootSessionPlay.setOnTouchListener(this);
            //Large Class Listener for The Prepare Event
            mNormalSessionPlayer.setPrepareListner(this);
            //To Play How the State Change Listeners
            mCBPlay.setOnCheckedChangeListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initPlayerData() {
        try {
            mSessionPath = ConstServer.SESSION_PATH + "/" + mSessionId + "/assets";
            //Configuration File Is Empty Pop-up Reminder Register File File Is Corrupted
            if (FileUtils.exists(mSessionPath + "/act_library.xml") && FileUtils.exists(mSessionPath + "/string.xml")) {
                //Instantiation of The Specific Actions of the Player Encapsulation Class
                mNormalSessionPlayer = new NormalSessionPlayer(this, mPLVideoTextureView, mWidth, mHeight, mSessionPath, false);//是否是公用课程
                //Loading Language Configuration Files
                mNormalSessionPlayer.loadTitleRes(mSessionPath + "/string.xml");
                //Loading Audio Information to Be Loaded
                mCurrentAct = mNormalSessionPlayer.new Act();
                mCurrentAct.titleString = mTitleString;
                mCurrentAct.playFile = mPlayFile;
                mCurrentAct.playTime = mPlayTime;
                mCurrentAct.playCount = mPlayCount;
                //When Audio Split Processing According to Specifications
                String[] audios = mPlayAudio.split("id@");
                for (String string : audios) {
                    if (string.length() != 0) {
                        // "startTime" is folded into a single "+" so one indexOf finds the split
                        // point. For example "a12startTime30" becomes "a12+30", giving id "a12"
                        // and start time "30".
                        string = string.replace("startTime", "+");
                        int index = string.indexOf("+");
                        NormalSessionPlayer.Audio audioItem = mNormalSessionPlayer.new Audio();
                        audioItem.id = string.substring(0, index);
                        audioItem.startTime = string.substring(index + 1);
                        // Audio items are keyed by their start time string, so two items sharing a
                        // start time keep only the last one.
                        mCurrentAct.hashMap.put(audioItem.startTime, audioItem);
                    }
                }
                //Add Loaded Data To Pass It to a Generic Player
                mNormalSessionPlayer.addAct(mCurrentAct);
            } else {
                //At This Point Should Pop-up Reminder Corruption to Delete And then Redownload
                showPlayInterruptDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //The Initialization of the Three Different Interactive
    private void initFirstData() {
        setPlayIndex();
        mIsFirstEntry = true;
        mIsStartHiddenWhiteView = false;
        mCBPlay.setChecked(true);
    }

    @Override
    protected void onStart() {
        try {
            //First Check Whether There\'s is not a First Entry Interface Is not Within Inspection And Start First In The Screen Lock
            if (!mIsSessionErrorFlag && !mIsFirstEntry) {
                // onStop sets mCheckedFlag, so on the first return after a stop the player is
                // paused with pauseOther before playActIntentOther restarts the act from the saved
                // position.
                if (mCheckedFlag) {
                    //To Prevent Unlock Screen After The Replay Icon is Selected Show Start Screen Invalid Problems
                    mCheckedFlag = false;
                    mNormalSessionPlayer.pauseOther();
                }
                setPlayIndexOther();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        try {
            //When the Screen Lock Volume of the Guide Code Close
            if (mVolumeDialog != null) {
                mVolumeDialog.dismiss();
            }
            //Lock Screen Interrupt Begin Certificate HideWhiteView Visibility Len Has Not Sent
            mIsFirstEntry = false;
            mIsStartHiddenWhiteView = true;
            mCheckedFlag = true;
            //Record The Current Launch Indicator When Lock Screen to Display Different Logic Processing When Unlocking The Screen Interface
            mCBPlay.setChecked(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    private void setPlayIndex() {
        if (mCurrentAct != null&&mNormalSessionPlayer!=null) {
            //Focus on The Project Icon and Change The Display Logic
            String mCurrentTitle = mCurrentAct.getTitle();
            String mRemainTime = FomartTool.formatMMSS(mCurrentAct.getPlayTime());
            //Update This Section View
            mTvActName.setText(mCurrentTitle);
            mTvRemainTime.setText(mRemainTime);
            //Progress Bar Set To 0%
            mPbActProgress.setProgress(0);
            //Normal Startup Action Play Action Performs A Call to Other Methods of The Player distinction
            mNormalSessionPlayer.playActIntent(0);
        }
    }

    private void setPlayIndexOther() {
        if (mCurrentAct != null&&mNormalSessionPlayer!=null) {
            //Focus on The Project Icon and Change The Display Logic
            String mCurrentTitle = mCurrentAct.getTitle();
            // This uses the last totals reported by running, so the remaining time shown after a
            // stop matches where playback stopped rather than the full act length.
            String mRemainTime = FomartTool.formatMMSS(mItemTotalTime - mItemCurrentTime);
            //Update View Corresponding Data
            mTvActName.setText(mCurrentTitle);
            mTvRemainTime.setText(mRemainTime);
            mPbActProgress.setMax(mItemTotalTime);
            mPbActProgress.setProgress(mItemCurrentTime);
            //Abnormal Activity Into the Call Other Playback Method
            mNormalSessionPlayer.playActIntentOther(0);
        }
    }

    @Override
    public void fixOtion() {
        //Interface
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void running(long totalTime, long currentTime) {
        //Set the Progress Bar Percentage While Accumulate Time from the Control
        mPbActProgress.setMax((int) totalTime);
        mPbActProgress.setProgress((int) currentTime);
        //Set Remaining Time 00:00 Format
        String mRemainTime = FomartTool.formatMMSS(totalTime - currentTime);
        mTvRemainTime.setText(mRemainTime);
        //After Mapping The Total Time Method Calling Prepare
        mItemTotalTime = (int) totalTime;
        mItemCurrentTime = (int) currentTime;
    }

    @Override
    public void onComplate() {
        //Destroy Action Big Class Play
        if (mNormalSessionPlayer != null) {
            mNormalSessionPlayer.setActShowFalg(false);
            mIsCurrentActivityFinished = true;
            finish();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        initPlayController(2);
        return false;
    }

    @Override
    public void startPrepare() {
        // On the first entry the cover hides the view while the player prepares. After a lock and
        // unlock it is hidden, so the current frame stays visible.
        if (mIsStartHiddenWhiteView) {
            //Let\'s Take The Protection About Silence Time
            mLLPlayCover.setVisibility(View.GONE);
        } else {
            //Lock Screen And Unlock The Screen in the Counting Silence Time
            mLLPlayCover.setVisibility(View.VISIBLE);
        }
        //First About The Second Byte Call the First Method You Can Also the Second Byte Call the Second Method To See Whether to Hide or Display
        setCheckBoxClickable(false);
        initPlayController(1);
        //When The Prepare Event Fires Will Display Information for The Next Action
        prepareNextAct();
    }

    @Override
    public void endPrepare() {
        setCheckBoxClickable(true);
        mLLPlayCover.setVisibility(View.GONE);
    }

    private void setCheckBoxClickable(boolean isClickable) {
        if (mCBPlay != null) {
            if (isClickable) {
                mCBPlay.setClickable(true);
            } else {
                mCBPlay.setClickable(false);
            }
        }
    }

    private void prepareNextAct() {
        if (mCurrentAct != null) {
            mTvNextActName.setText(mCurrentAct.getTitle());
            mTvNextActTime.setText(FomartTool.formatMMSS(mCurrentAct.getPlayTime()));
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            //Detection Elements Change to Choose Playback Actions
            try {
                mNormalSessionPlayer.start();
                initCheckedOperation();
                //Judge Whether the Background Music Is Switched On Before Opening It
                if (mIsSwitchButtonChecked) {
                    startOwnBackgroundMusic();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // mCheckedFlag tells a pause caused by the activity stopping, which uses pauseOther
            // and clears the flag, apart from a pause the user chose.
            if (!mCheckedFlag) {
                //Pause Play for An Auto Start Check
                try {
                    mNormalSessionPlayer.pause();
                    initUnCheckedOperation();
                    pauseOwnBackgroundMusic();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                //Guide Others to Stop Detecting the Status Is Stop Click My Back Jumping Into the Corresponding Processing
                try {
                    mNormalSessionPlayer.pauseOther();
                    mCheckedFlag = false;
                    initUnCheckedOperation();
                    pauseOwnBackgroundMusic();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                // Clearing this flag means pauseOwnBackgroundMusic still pauses the music on the
                // way out. It is only set to true when the session completes.
                mIsCurrentActivityFinished = false;
                finish();
                break;
            case R.id.iv_play_music:
                //Turn on The Volume Guide Interface
                initVolumeDialog();
                break;
            case R.id.iv_volume_close:
                //Out After The Music Guide
                if (mVolumeDialog != null) {
                    mVolumeDialog.dismiss();
                    mVolumeDialog = null;
                    //Resume the Guide Playback
                    startSessionPlay();
                }
                break;
        }
    }
    /**
     * Start Interrupted and the Next Action Carrying Error Showing That the Lead is not Normal Re-download Course
     */
    public void showPlayInterruptDialog() {
        //Interrupt Error Status Indicates That This Flag Is Destroyed on the Back Have Freezes
        mIsSessionErrorFlag = true;
        if (mVolumeDialog != null) {
            mVolumeDialog.dismiss();
            mVolumeDialog = null;
        }
        // Only one interrupt dialog is shown at a time; a second call while one is showing does
        // nothing.
        if (mPlayCustomDialog == null || !mPlayCustomDialog.isShowing()) {
            //Non-Click Skip False Termination to Re Download Through The Interface Is Destroyed During the Download Process to Jump to The Home Class List
            mPlayCustomDialog = new YogaCommonDialog.Builder(this)
                    .setMessage(getString(R.string.cn_session_play_show_text))
                    .setRightText(getString(R.string.cn_session_play_redownload))
                    .setRightListener(new YogaCommonDialog.OnRightClickListener() {
                        @Override
                        public void onClick() {
                            if (mPlayCustomDialog != null) {
                                mPlayCustomDialog.dismiss();
                                mPlayCustomDialog = null;
                            }
                            //The Message Back to the Frame Criterion in Order to The Frame Closing Automatically Jump Packages List During The Download Process
                            mIsCurrentActivityFinished = false;
                            // Result code 100 tells the caller to redownload the session. The
                            // dialog cannot be cancelled, so this button is the only way to leave
                            // it.
                            setResult(100);
                            finish();
                        }
                    })
                    .builder();

            if (mPlayCustomDialog != null) {
                mPlayCustomDialog.setCancelable(false);
                mPlayCustomDialog.setCanceledOnTouchOutside(false);
                mPlayCustomDialog.show();
            }

        }
    }
    /**
     * Detecting Methods of Changing State Represents Resume
     */
    private void initCheckedOperation() {
        if (mRLPlayControl != null && mRLPlayControl.getVisibility() == View.VISIBLE) {
            mRLPlayControl.setVisibility(View.GONE);
            mRLPlayControl.startAnimation(mOutAlphaAnimation);
        }
        if (mCBPlay != null && mCBPlay.getVisibility() == View.VISIBLE) {
            mCBPlay.setVisibility(View.INVISIBLE);
            mCBPlay.startAnimation(mOutAlphaAnimation);
        }
    }

    /**
     * Detection Operation Method for State Changes
     */
    private void initUnCheckedOperation(){
        //Establish The Main Control
        if (mRLPlayControl != null && mRLPlayControl.getVisibility() != View.VISIBLE) {
            mRLPlayControl.setVisibility(View.VISIBLE);
            mRLPlayControl.startAnimation(mInAlphaAnimation);
        }
        if (mCBPlay != null&& mCBPlay.getVisibility() != View.VISIBLE) {
            mCBPlay.setVisibility(View.VISIBLE);
            mCBPlay.startAnimation(mInAlphaAnimation);
        }
        //Add Two Buttons
        if (mIvBack != null && mIvBack.getVisibility() == View.VISIBLE) {
            mIvBack.setVisibility(View.INVISIBLE);
            mIvBack.startAnimation(mOutAlphaAnimation);
        }
        if (mIvPlayMusic != null && mIvPlayMusic.getVisibility() == View.VISIBLE) {
            mIvPlayMusic.setVisibility(View.INVISIBLE);
            mIvPlayMusic.startAnimation(mOutAlphaAnimation);
        }
        // Any quotation may be picked again, including the one already shown. An empty quotation
        // array would make nextInt throw.
        mTvQuotation.setText(mQuotationArray[new Random().nextInt(mQuotationArray.length)]);
        if(mCurrentAct!=null){
            mTvNowActName.setText(mCurrentAct.getTitle());
        }
    }
    //Bottom Module Display Logic
    private void initPlayController(int mFromType){
        // Nothing is toggled while the player is preparing, or while the paused control panel is
        // visible.
        if (mNormalSessionPlayer != null && mNormalSessionPlayer.getPlayState() != NormalSessionPlayer.PlayState.prepare && mRLPlayControl.getVisibility() != View.VISIBLE&&mCBPlay!=null) {
            // Type 1 only hides the buttons, and is used when preparation starts and when the
            // volume dialog opens. Type 2, from a screen touch, toggles them.
            if (mFromType == 1) {
                //Click on The Screen Does not Have a Level Gate More If It is Set to Play Control Invisible to Be Alive And Vice Versa
                if (mCBPlay.getVisibility() == View.VISIBLE) {
                    hidePlayVisibility();
                }
            } else if (mFromType == 2) {
                //Check See The Play Button Each Time You Click Some Effects Will Be
                if (mCBPlay.getVisibility() == View.VISIBLE) {
                    hidePlayVisibility();
                } else {
                    showPlayVisibility();
                }
            }
        }
    }
    private void showPlayVisibility() {
        if (mIvBack != null && mIvBack.getVisibility() != View.VISIBLE) {
            mIvBack.setVisibility(View.VISIBLE);
            mIvBack.startAnimation(mInAlphaAnimation);
        }
        if (mCBPlay != null && mCBPlay.getVisibility() != View.VISIBLE) {
            mCBPlay.setVisibility(View.VISIBLE);
            mCBPlay.startAnimation(mInAlphaAnimation);
        }
        if (mIvPlayMusic != null && mIvPlayMusic.getVisibility() != View.VISIBLE) {
            mIvPlayMusic.setVisibility(View.VISIBLE);
            mIvPlayMusic.startAnimation(mInAlphaAnimation);
        }
    }
    private void hidePlayVisibility() {
        if (mIvBack != null && mIvBack.getVisibility() == View.VISIBLE) {
            mIvBack.setVisibility(View.INVISIBLE);
            mIvBack.startAnimation(mOutAlphaAnimation);
        }
        if (mCBPlay != null && mCBPlay.getVisibility() == View.VISIBLE) {
            mCBPlay.setVisibility(View.INVISIBLE);
            mCBPlay.startAnimation(mOutAlphaAnimation);
        }
        if (mIvPlayMusic != null && mIvPlayMusic.getVisibility() == View.VISIBLE) {
            mIvPlayMusic.setVisibility(View.INVISIBLE);
            mIvPlayMusic.startAnimation(mOutAlphaAnimation);
        }
    }

    /**
     * Volume Guide Setting Interface Initialization
     */
    private void initVolumeDialog() {
        mVolumeDialog = new Dialog(this, R.style.cn_play_volume_dialog);
        mVolumeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mVolumeDialog.setContentView(R.layout.cn_volume_manager_layout);
        mVolumeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mVolumeDialog = null;
                startSessionPlay();
            }
        });
        //Will Be Locked Silence to Be Turned Off And Content Module Is Also Enabled Play Control Module Is Closed
        initPlayController(1);
        //Pause The Broadcast Content Will Be The Next Method If Introductions to Jump to A Screenshot Items To Prepare To Pause It
        pauseSessionPlay();
        //Adjustment Settings Interface Layout
        initDialogLayout();
        //Cancel The Interface
        inBack();
        //Display Music List Initialization
        initMusicListView();
        //Two Volumes Drag Bar Logic Processing of the Initialization Content
        initSeekBar();
        //Get Logic Processing
        initSwitchButton();
        mVolumeDialog.show();
    }
    private void startSessionPlay() {
        try {
            if (mNormalSessionPlayer != null) {
                mNormalSessionPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void pauseSessionPlay() {
        try {
            if (mNormalSessionPlayer != null) {
                // If the activity stopped before the dialog opened, the pause must go through
                // pauseOther and the flag must be cleared, the same as in onCheckedChanged.
                if (!mCheckedFlag) {
                    mNormalSessionPlayer.pause();
                } else {
                    mNormalSessionPlayer.pauseOther();
                    mCheckedFlag = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initDialogLayout() {
        if (mVolumeDialog != null) {
            Window mDialogWindow = mVolumeDialog.getWindow();
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);

            WindowManager.LayoutParams mWindowLayoutParams = mDialogWindow.getAttributes();

            View mDialogView = mDialogWindow.getDecorView();
            Rect mRect = new Rect();
            mDialogView.getWindowVisibleDisplayFrame(mRect);

            // The dialog fills the screen below the top of the visible frame, for example 1920 -
            // 60 = 1860 pixels high when the status bar is 60 pixels. These values are written
            // into the window attributes object but are not applied here with setAttributes.
            mWindowLayoutParams.height = dm.heightPixels - mRect.top;
            mWindowLayoutParams.width = dm.widthPixels;
        }
    }

    private void inBack() {
        if (mVolumeDialog != null) {
            mIvVolumeClose = (ImageView) mVolumeDialog.findViewById(R.id.iv_volume_close);
            mIvVolumeClose.setOnClickListener(this);
        }
    }

    private void initMusicListView() {
        if (mVolumeDialog != null) {
            mLvMusic = (ListView) mVolumeDialog.findViewById(R.id.lv_music);
            mMusicAdapter = new MusicAdapter(this);
            mLvMusic.setAdapter(mMusicAdapter);
        }
    }

    private void initSeekBar() {
        if (mVolumeDialog != null) {
            mSbVoiceGuide = (SeekBar) mVolumeDialog.findViewById(R.id.sb_voice_guide);
            mSbBackgroundMusic = (SeekBar) mVolumeDialog.findViewById(R.id.sb_background_music);
            if (mNormalSessionPlayer != null&&mBMmanager!=null) {
                float mVoiceGuideVolumeSize = mNormalSessionPlayer.getVolumSize();
                float mBgMusicVolumeSize = mBMmanager.getBMVolumSize(this);
                // The player volume and the background music volume are floats from 0 to 1, while
                // the seek bars use 0 to 100. For example 0.35 maps to 35 and back to 0.35.
                mSbVoiceGuide.setProgress((int) (mVoiceGuideVolumeSize * 100));
                mSbBackgroundMusic.setProgress((int) (mBgMusicVolumeSize * 100));
                mSbVoiceGuide.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Only user drags are applied, so setting the initial progress above does
                        // not write the volume back.
                        if(fromUser&&mNormalSessionPlayer!=null)mNormalSessionPlayer.setVolumSize(progress/100.0f);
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
                        if(fromUser&&mBMmanager!=null)mBMmanager.setVolumSize(ActPlayActivity.this,progress/100.0f);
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

    private void initSwitchButton() {
        if (mVolumeDialog != null) {
            mSwbBackground = (SwitchButton) mVolumeDialog.findViewById(R.id.swb_background);
            mSwbBackground.setThumbDrawableRes(R.drawable.cn_play_seekbar_thumb_selector);
            mSwbBackground.setThumbMargin(0, 0, 0, 0);
            mSwbBackground.setBackColorRes(R.drawable.cn_play_seekbar_background_selector);
            // The radius is half the shorter side of the track, which gives fully rounded ends.
            mSwbBackground.setBackRadius(Math.min(mSwbBackground.getBackSizeF().x, mSwbBackground.getBackSizeF().y) / 2f);
            if (mIsSwitchButtonChecked) {
                mLvMusic.setVisibility(View.VISIBLE);
                mLvMusic.setSelection(mMusicAdapter.getMusicSelectedIndex());
            } else {
                mLvMusic.setVisibility(View.INVISIBLE);
            }
            mSbBackgroundMusic.setEnabled(mIsSwitchButtonChecked);
            // The state is set without firing the listener below, so opening the dialog does not
            // start or pause the music.
            mSwbBackground.setCheckedImmediately(mIsSwitchButtonChecked);
            mSwbBackground.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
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

    private void startOwnBackgroundMusic() {
        try {
            if (mBMmanager != null) {
                // With no player yet, music starts from the stored selection, and the list is
                // refreshed once it is ready so the playing item is highlighted. Otherwise only a
                // paused player is resumed.
                if (mBMmanager.getBmPlayer() == null) {
                    mBMmanager.playBackgoundMusic(this, mBMmanager.getMusicSpecialIndex(this), new MusicCompletListener() {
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

    private void pauseOwnBackgroundMusic() {
        try {
            // After the session completes, pausing is skipped, so the music keeps going while the
            // activity finishes.
            if ( mBMmanager != null &&!mIsCurrentActivityFinished) {//Background Music Keeps Playing After the Act Has Finished
                    mBMmanager.pauseMusic();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initScreenListener() {
        mScreenListener = new ScreenListener(this);
        mScreenListener.begin(new ScreenListener.ScreenStateListener() {
            @Override
            public void onUserPresent() {

            }

            @Override
            public void onScreenOn() {

            }

            @Override
            public void onScreenOff() {
                // Music is paused directly on screen off, whatever mIsCurrentActivityFinished is.
                if (mBMmanager != null) {
                    mBMmanager.pauseMusic();
                }

            }
        });
    }

    /**
     * Get The Covers Are Started Hidden State of The White Box
     */
    public boolean getIsStartHiddenWhiteView() {
        return mIsStartHiddenWhiteView;
    }

    /**
     * Setup to Indicate Whether the Guide Will Start Hidden Interface White Cover Interface
     */
    public void setIsStartHiddenWhiteView(boolean mIsStartHiddenWhiteView) {
        this.mIsStartHiddenWhiteView = mIsStartHiddenWhiteView;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen without marking the session complete, the same as the
        // back button.
        if(keyCode== event.KEYCODE_BACK){
            mIsCurrentActivityFinished = false;
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Initialization Control Video Control View Here Is To Play Online Video Used.
     */
    private AVOptions getmAVOptions() {
        if (mAVOptions==null){
            mAVOptions = new AVOptions();
            // 1 -> hw codec enable, 0 -> disable
            mAVOptions.setInteger("mediacodec", 0);
            //Sets Whether to Automatically Start Broadcast
            mAVOptions.setInteger("start-on-prepared", 0);

        }
        return mAVOptions;
    }

    /**
     * Instantiate Video View Control
     */
    public PLVideoTextureView getmPLVideoTextureView() {
        if (mPLVideoTextureView==null){
            mPLVideoTextureView = (PLVideoTextureView) findViewById(R.id.plv_texture_view);
            mPLVideoTextureView.setAVOptions(getmAVOptions());
            mPLVideoTextureView.setMirror(false);
        }
        return mPLVideoTextureView;
    }

    @Override
    protected void onDestroy() {
        try {
            if(mVolumeDialog!=null){
                mVolumeDialog.dismiss();
                mVolumeDialog = null;
            }
            if (mPlayCustomDialog!=null){
                mPlayCustomDialog.dismiss();
                mPlayCustomDialog =null;
            }
            if (mScreenListener!=null){
                mScreenListener.unregisterListener();
            }
            if (mPLVideoTextureView!=null){
                mPLVideoTextureView.stopPlayback();
            }
            if (mBMmanager!=null){
                // Background music is released on every exit, whether finished or cancelled.
                mBMmanager.releaseFadeOut();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * A single background music track shown in the volume dialog list.
     */
    private class MusicItem{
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

    private class MusicViewHolder{
        TextView mTvMusicItemTitle;
    }

    /**
     * Lists the built-in track first, then every track from installed music packages. It records
     * the row of the currently selected track so the list can scroll to it.
     */
    private class MusicAdapter extends BaseAdapter {
        private ArrayList<MusicItem> mMusicList = new ArrayList<>();
        private LayoutInflater mLayoutInflater;
        private int mMusicSelectedIndex = 0;
        public MusicAdapter(Activity mActivity) {
            if(mBMmanager!=null){
                Cursor mMusicCursor =
                mBMmanager.getBMsycDB(Yoga.getInstance()).query("BMTable",
                        new String[]{"pkg", "title", "sketch", "icon", "permission", "item_ids", "item_times",
                                "item_titles", "id"}, null, null, null, null, null);
                mLayoutInflater = LayoutInflater.from(mActivity);
                mMusicList.clear();
                // The built-in track is always row 0, so mMusicSelectedIndex stays 0 when the
                // stored selection matches no installed track.
                mMusicList.add(new MusicItem("background_sacredpools", "圣湖", "09:19", "yogamusic_yogamoment"));
                if(mMusicCursor!=null&&mMusicCursor.getCount()>0){
                    while (mMusicCursor.moveToNext()) {
                        // The ids, times and titles columns are parallel lists separated by "%".
                        // They are indexed by the title count, so a shorter ids or times list
                        // throws here.
                        String[] mMusicItemIds = mMusicCursor.getString(5).split("%");
                        String[] mMusicItemTimes = mMusicCursor.getString(6).split("%");
                        String[] mMusicItemTitles = mMusicCursor.getString(7).split("%");
                        String mMusicItemCategoryId = mMusicCursor.getString(8);
                        // Tracks from a package are listed only when that package is installed,
                        // meaning its version code is above 0.
                        boolean mIsInstallPackage = RendaLorTools.getPgkVc(Yoga.getInstance(), mMusicCursor.getString(0)) > 0;
                        if(mIsInstallPackage){
                            for (int i = 0; i < mMusicItemTitles.length; i++) {
                                //The Built-in Item Is Already in the List
                                if(!mMusicItemIds[i].equals("background_sacredpools")){
                                    mMusicList.add(new MusicItem(mMusicItemIds[i], mMusicItemTitles[i], mMusicItemTimes[i], mMusicItemCategoryId));
                                    if(mBMmanager.getMusicSpecialIndex(Yoga.getInstance()).equals(mMusicItemIds[i])){
                                        mMusicSelectedIndex = mMusicList.size() - 1;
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
            return mMusicList!=null?mMusicList.size():0;
        }

        @Override
        public Object getItem(int position) {
            return mMusicList!=null&&mMusicList.size()>position?mMusicList.get(position):null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MusicViewHolder mMusicViewHolder = null;
            if(convertView==null){
                convertView = mLayoutInflater.inflate(R.layout.cn_adapter_session_player_music_item,null);
                mMusicViewHolder = new MusicViewHolder();
                mMusicViewHolder.mTvMusicItemTitle = (TextView) convertView.findViewById(R.id.tv_music_item_title);
                convertView.setTag(mMusicViewHolder);
            }else{
                mMusicViewHolder = (MusicViewHolder) convertView.getTag();
            }
            final MusicItem mMusicItem = (MusicItem) getItem(position);
            mMusicViewHolder.mTvMusicItemTitle.setText(mMusicItem.mMusicItemTitle);
            if(mBMmanager!=null){
                // The track that is currently selected is drawn in the highlight colour, and every
                // other track in the normal colour.
                if(mBMmanager.getMusicSpecialIndex(Yoga.getInstance()).equals(mMusicItem.mMusicItemId)){
                    mMusicViewHolder.mTvMusicItemTitle.setTextColor(Yoga.getInstance().getResources().getColor(R.color.cn_yoga_base_normal_color));
                }else{
                    mMusicViewHolder.mTvMusicItemTitle.setTextColor(Yoga.getInstance().getResources().getColor(R.color.cn_textview_normal_color));
                }
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the track that is already selected does nothing; only a different
                    // track is switched in.
                    if (mBMmanager!=null&&mMusicItem!=null&&!mBMmanager.getMusicSpecialIndex(Yoga.getInstance()).equals(mMusicItem.mMusicItemId)) {
                        playMusic(mMusicItem.mMusicItemCategoryId,mMusicItem.mMusicItemId);
                        notifyDataSetChanged();
                    }
                }
            });
            return convertView;
        }
        private void playMusic(String mMusicItemCategoryId,String mMusicItemId) {
            try {
                if (mBMmanager != null) {
                    // The category and the track id are stored before music is enabled, so the
                    // music manager plays the newly chosen track.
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
}
