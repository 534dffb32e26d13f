/*
 * Plays a single exercise clip from a downloaded session, either from files under the session
 * folder or from another installed package, and drives its pause overlay, progress bar and
 * background music. Setup runs in a fixed order: intent extras are read, then the player is built
 * with one act, and only when that succeeded does playback start by checking the play checkbox.
 * The checkbox listener is the single place where the player starts or pauses, the ad shows or
 * hides and background music starts or pauses; lifecycle hooks, the volume dialog and touches all
 * act by toggling it or calling the player directly. mCheckedFlag, mIsFirstEntry and the saved
 * progress fields carry state from onStop to onStart so the act resumes where it stopped. An inner
 * adapter lists background music tracks in the volume dialog and switches the selected track.
 */
package com.pelvitix.galbetra.view;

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
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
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
import android.widget.Toast;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.login.MemberManager;
import com.rendalor.cn.receiver.ScreenListener;
import com.rendalor.cn.widget.switchButton.SwitchButton;
import com.rendalor.cn.BasicActivity;
import com.rendalor.view.MogoInsertAdv;
import com.fensario.net.FileUtils;
import com.pelvitix.bm.data.BMmanager;
import com.rendalor.cn.inter.MusicCompletListener;
import com.session.model.AudioManage;
import com.rendalor.cn.download.SessionPlayer;
import com.tools.RendaLorTools;
import com.tools.FomartTool;

import java.util.ArrayList;
import java.util.Random;

/**
 * @desc   	课程播放界面
 *
 * @class	ActPlayActivity
 */

public class ActPlayActivity extends BasicActivity implements Animation.AnimationListener, SessionPlayer.OnRunningListner,
															  SessionPlayer.OnComplate,View.OnTouchListener, SessionPlayer.OnPrepareListner, 
															  CompoundButton.OnCheckedChangeListener,View.OnClickListener, 
															  DialogInterface.OnDismissListener {
	
	private static final int ANIMATION_DELAY_TIME = 500;//动画时间
	/**
	 * Read from the intent, with 1 as the fallback when the extra is absent.
	 */
	private int mSessionScaleType = 1;//课程缩放类型，默认为1
	private Context mOtherContext;//其他课程的上下文
	private String mPackageName;//课程包名
	private String mSessionId;//课程ID
	private String mSessionPath;//课程路径
	private SessionPlayer mSessionPlayer;//课程播放器
	private String mTitleString;//当前资源标题
	private String mPlayFile;//当前资源动作
	private String mPlayTime;//当前资源时间
	private String mPlayCount;//当前资源次数
	private String mPlayAudio;//当前资源语音
	/**
	 * Set by initPlayerData when neither the session folder nor the package context is usable;
	 * initData then finishes the activity instead of starting playback.
	 */
	private boolean mIsSessionErrorFlag = false;//课程文件是否出错标志
	/**
	 * Last total and elapsed values reported by running(); setPlayIndexOther uses them to restore
	 * the progress bar and remaining time after the activity comes back from onStop.
	 */
	private int mItemTotalTime = 0;//当前资源总时间
	private int mItemCurrentTime = 0;//当前资源当前时间
	/**
	 * True only between onStop and the next pause; it makes the unchecked branch and
	 * pauseSessionPlay call pauseOther instead of pause, and each of those resets it to false.
	 */
	private boolean mCheckedFlag = false;//选中标志
	/**
	 * True until the first onStop, so onStart skips re-initialising the player on the first
	 * launch, when initData has already done it.
	 */
	private boolean mIsFirstEntry = true;//是否首次进入
	/**
	 * Remembers the background-music switch across volume dialogs, since a new dialog and switch
	 * are built on each open.
	 */
	private boolean mIsSwitchButtonChecked = true;//开关按钮是否选中
	
	private FrameLayout mFLRootSessionPlay;//播放课程总布局
	private SurfaceView mSVPlay;//课程播放界面
	private ImageView mIvBack;//返回
	private TextView mTvActName;//资源名称
	private TextView mTvRemainTime;//剩余时间
	private ImageView mIvPlayMusic;//播放音乐
	private ProgressBar mPbActProgress;//资源进度条
	private RelativeLayout mRLPlayControl;//播放控制
	private TextView mTvQuotation;//语句
	private TextView mTvNowActName;//当前资源
	private CheckBox mCBPlay;//播放控制
	private LinearLayout mLLPlayCover;//黑色遮盖
	private TextView mTvNextActName;//下个资源
	private TextView mTvNextActTime;//下个资源时间
	
	private String[] mQuotationArray;//语录
	private SessionPlayer.Act mCurrentAct;//当前资源
	private MogoInsertAdv mInterAdView;//广告
	private MemberManager mMemberManager;//用户管理
	private BMmanager mBMmanager;//背景音乐管理
	private ScreenListener mScreenListener;//屏幕状态监听
	
	private AlphaAnimation mInAlphaAnimation;//透明度动画
	private AlphaAnimation mOutAlphaAnimation;//透明度动画
	
	private Dialog mVolumeDialog;//音量窗体
	private ImageView mIvVolumeClose;//音量关闭按钮
	private ListView mLvMusic;//音乐列表
	private MusicAdapter mMusicAdapter;//音乐适配器
	private SeekBar mSbVoiceGuide;//语音指导
	private SeekBar mSbBackgroundMusic;//背景音乐
	private SwitchButton mSwbBackground;//背景音乐开关
	
	private AudioManage mAudioManage;//声音管理  焦点
	/**
	 * Default size values passed to SessionPlayer when the intent carries no width or height
	 * extras.
	 */
	private int mWidth = 4;
	private int mHeight = 3;
	/**
	 * True only when the act completed on its own; pauseOwnBackgroundMusic skips pausing while it
	 * is set, and the back button and back key reset it to false.
	 */
	private boolean mIsCurrentActivityFinished = false;//当前Activity  是否结束
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The screen is kept on while the act plays.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		setContentView(R.layout.act_action_play_layout);
		
		// Views must be found before initData, because initData ends in initFirstData, which
		// writes to them and checks the play box.
		initView();
		initData();
		initListener();
	}

	
	/*	
	 * @Desc: 	初始化View
	 */
	
	private void initView() {
		mFLRootSessionPlay = (FrameLayout) findViewById(R.id.fl_root_session_play);
		mSVPlay = (SurfaceView) findViewById(R.id.sv_play);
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
	
	
	/*	
	 * @Desc: 	初始化数据
	 */
	
	private void initData() {
		mMemberManager = MemberManager.getInstance();
		// Both managers are process-wide instances, so the volume and music selection set here
		// persist after this activity closes.
		mBMmanager = BMmanager.getBMmanagerInstence(Yoga.getInstance());
		mAudioManage = AudioManage.getAudioManageInstenc();
		mAudioManage.setContext(this);
		
		// Cancels the notification with id 200 if one is showing; a failure is only logged.
		cancelBackMusicNotification();
		
		initInterAdView();
		initQuotation();
		initAnimation();
		initIntent();
		initSessionPlayer();
		initScreenListener();
		
		// Playback starts only when the player could be built; otherwise the activity closes right
		// after setup.
		if(mIsSessionErrorFlag == false) {
			initFirstData();
		}else {
			finish();
		}
	}

	
	private void initListener() {
		mIvBack.setOnClickListener(this);
		mIvPlayMusic.setOnClickListener(this);
	}
	
	
	/*	
	 * @Desc: 	取消详情界面时，弹出的音乐下载提示
	 */
	
	private void cancelBackMusicNotification() {
		try {
			NotificationManager mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.cancel(200);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/*	
	 * @Desc: 	初始化广告
	 */

	private void initInterAdView() {
		// The interstitial ad is created for every user type except 2; when it is null, the ad
		// calls in the checkbox listener are skipped.
		if(mMemberManager.getUserType()!=2){
			mInterAdView = new MogoInsertAdv(this);
		}
	}
	
	
	/*	
	 * @Desc: 	初始化瑜伽名言
	 */

	private void initQuotation() {
		mQuotationArray = Yoga.getInstance().getResources().getStringArray(R.array.inc_session_play_quotation_array);
	}
	
	
	/*	
	 * @Desc: 	初始化动画
	 */

	private void initAnimation() {
		// One fade-in and one fade-out instance are shared by all animated views, each lasting
		// ANIMATION_DELAY_TIME (500 ms).
		mInAlphaAnimation = new AlphaAnimation(0, 1);
		mInAlphaAnimation.setDuration(ANIMATION_DELAY_TIME);
		mOutAlphaAnimation = new AlphaAnimation(1, 0);
		mOutAlphaAnimation.setDuration(ANIMATION_DELAY_TIME);
		mInAlphaAnimation.setAnimationListener(this);
		mOutAlphaAnimation.setAnimationListener(this);
	}
	
	
	/*	
	 * @Desc: 	初始化Intent
	 */

	private void initIntent() {
		// Any missing string extra stays null; a null audios extra later makes initPlayerData fail
		// inside its own try block, so no act is added.
		try {
			Intent mIntent = getIntent();
			if(mIntent != null) {
				mPackageName = mIntent.getStringExtra("pkg");
				mSessionId = mIntent.getStringExtra("sessionid");
				mSessionScaleType = mIntent.getIntExtra("scale_type", 1);
				mTitleString = mIntent.getStringExtra("titleString");
				mPlayFile = mIntent.getStringExtra("playFile");
				mPlayTime = mIntent.getStringExtra("playTime");
				mPlayCount = mIntent.getStringExtra("playCount");
				mPlayAudio = mIntent.getStringExtra("audios");
				mWidth = mIntent.getIntExtra("width",4);
				mHeight = mIntent.getIntExtra("height",3);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/*	
	 * @Desc: 	初始化课程播放器
	 */

	private void initSessionPlayer() {
		// Listeners are attached only after initPlayerData; if it left mSessionPlayer null, the
		// first call here throws and the remaining listeners are not set, with the exception only
		// logged.
		try {
			initPlayerData();
			mSessionPlayer.setOnRuningListner(this);
			mSessionPlayer.setOnComplate(this);
			mFLRootSessionPlay.setOnTouchListener(this);
			mSessionPlayer.setPrepareListner(this);
			mCBPlay.setOnCheckedChangeListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/*	
	 * @Desc: 	初始化SessionPlayer
	 */

	private void initPlayerData() {
		try {
			// A session downloaded to local storage is expected at
			// SESSION_PATH/<sessionId>/assets.
			mSessionPath = ConstServer.SESSION_PATH + "/" + mSessionId + "/assets";
			try {
				// CONTEXT_INCLUDE_CODE lets the player load resources and classes from the other
				// package; a null or uninstalled package throws here, which leaves mOtherContext
				// null for the check below.
				mOtherContext = createPackageContext(mPackageName, Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The presence of act_library.xml chooses file-based playback, with titles read from
			// string.xml in the same folder; otherwise the package context is required.
			if(FileUtils.exists(mSessionPath + "/act_library.xml")) {//判断是否是私有包   
				mSessionPlayer = new SessionPlayer(this, mSVPlay,mWidth,mHeight, mSessionPath);
				mSessionPlayer.loadTitleRes(mSessionPath + "/string.xml");
			}else {//若不是私有包
				if(mOtherContext == null) {//上下文
					// The toast uses the application context because this activity is about to
					// finish.
					Toast.makeText(Yoga.getInstance(), R.string.cn_play_session_error_text, Toast.LENGTH_LONG).show();
					mIsSessionErrorFlag = true;
					return;
				}
				mSessionPlayer = new SessionPlayer(this, mSVPlay,mWidth ,mHeight, mOtherContext);
			}
			// The act is an inner instance of the player, so it must be created after
			// mSessionPlayer exists.
			mCurrentAct = mSessionPlayer.new Act();
			mCurrentAct.titleString = mTitleString;
			mCurrentAct.playFile = mPlayFile;
			mCurrentAct.playTime = mPlayTime;
			mCurrentAct.playCount = mPlayCount;
			// Audio cues arrive as repeated "id@<id>startTime<time>" segments; for
			// "id@a1startTime5id@b2startTime30" the split gives "", "a1startTime5" and
			// "b2startTime30", the empty first piece is skipped, "a1startTime5" becomes "a1+5",
			// and the cue gets id "a1" and startTime "5".
			String[] audios = mPlayAudio.split("id@");
			for(String string:audios){
				if(string.length()==0)continue;
				string = string.replace("startTime", "+");
				// A segment without the startTime marker yields -1 here, so substring throws and
				// the outer catch ends the method before addAct.
				int index = string.indexOf("+");
				SessionPlayer.Audio audio = new SessionPlayer.Audio();
				audio.id = string.substring(0,index);
				audio.startTime = string.substring(index+1);
				// Cues are keyed by their start time string.
				mCurrentAct.hashMap.put(audio.startTime, audio);
			}
			mSessionPlayer.addAct(mCurrentAct);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/*	
	 * @Desc: 	初始化数据
	 */

	private void initFirstData() {
		// Resets the UI to the start of the act and tells the player to play index 0; checking the
		// box then fires onCheckedChanged(true), which actually starts playback.
		setPlayIndex();
		mIsFirstEntry = true;
		mCBPlay.setChecked(true);
	}

	
	/*	
	 * @Desc: 	首次进入时不做处理
	 */

	@Override
	protected void onStart() {
		Log.e("ActPlayActivity onStart", "ActPlayActivity onStart");
		try {
			// On a return from another screen the player is rebuilt, and playback resumes from the
			// saved position instead of from zero.
			if(mIsSessionErrorFlag == false && mIsFirstEntry == false) {
				// setChecked(false) in onStop only triggers the listener if the box was checked,
				// so the flag can still be set here; in that case the pause is done now and the
				// flag cleared.
				if(mCheckedFlag) {
					mCheckedFlag = false;
					mSessionPlayer.pauseOther();
				}
				initSessionPlayer();
				setPlayIndexOther();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onStart();
	}
	
	
	/*	
	 * @Desc: 	离开界面时暂停播放并记录状态
	 */

	@Override
	protected void onStop() {
		try {
			Log.e("ActPlayActivity onStop", "ActPlayActivity onStop");
			// Dismissing the dialog fires onDismiss, which restarts the player while the box is
			// still checked; the box is unchecked right after, which pauses again.
			if(mVolumeDialog != null) {//若有音量dialog，让dialog消失
				mVolumeDialog.dismiss();
			}
			mIsFirstEntry = false;
			// Set before unchecking so the listener takes the pauseOther branch for this lifecycle
			// pause.
			mCheckedFlag = true;
			mCBPlay.setChecked(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onStop();
	}

	
	/*	
	 * @des:  设置index
	 */

	private void setPlayIndex(){
		if(mCurrentAct != null && mSessionPlayer != null) {
			String mCurrentTitle = mCurrentAct.getTitle();
			// At the start nothing has played, so the remaining time equals the act's full play
			// time and the bar is reset to 0.
			String mRemainTime = FomartTool.formatMMSS(mCurrentAct.getPlayTime());
			mTvActName.setText(mCurrentTitle);
			mTvRemainTime.setText(mRemainTime);
			mPbActProgress.setProgress(0);
			mSessionPlayer.playActIntent(0);
		}
	}
	
	
	/*	
	 * @Desc: 其他界面过来 
	 */
	private void setPlayIndexOther(){
		if(mCurrentAct != null && mSessionPlayer != null) {
			String mCurrentTitle = mCurrentAct.getTitle();
			// Remaining time is the saved total minus the saved elapsed value, so a total of 60
			// and an elapsed of 15 show formatMMSS(45), and the bar is set to 15 of 60.
			String mRemainTime = FomartTool.formatMMSS(mItemTotalTime - mItemCurrentTime);
			mTvActName.setText(mCurrentTitle);
			mTvRemainTime.setText(mRemainTime);
			mPbActProgress.setMax(mItemTotalTime);
			mPbActProgress.setProgress(mItemCurrentTime);
			mSessionPlayer.playActIntentOther(0);
		}
	}
	
	
	/*	
	 * @Desc: 适配
	 */

	@Override
	public void fixOtion() {
	}

	
	/*	
	 * @Desc: 动画开始
	 */

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

	
	/*	
	 * @Desc: 动画结束
	 */
	
	@Override
	public void onAnimationEnd(Animation animation) {
		
	}

	
	/*	
	 * @Desc: 重复动画
	 */
	
	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	
	/*	
	 * @Desc: 正在运行
	 */
	
	@Override
	public void running(long totalTime, long currentTime) {
		// Called by the player as the act advances; the values are cast to int for the progress
		// bar and also saved for setPlayIndexOther.
		mPbActProgress.setMax((int) totalTime);
		mPbActProgress.setProgress((int) currentTime);
		String mRemainTime = FomartTool.formatMMSS(totalTime - currentTime);
		mTvRemainTime.setText(mRemainTime);
		mItemTotalTime = (int) totalTime;
		mItemCurrentTime = (int) currentTime;
	}

	
	/*	
	 * @Desc: 播放完成回调
	 */
	
	@Override
	public void onComplate() {
		if(mSessionPlayer != null) {
			// Marked as a natural completion before finish so that the later uncheck path leaves
			// background music running.
			mSessionPlayer.setActShowFalg(false);
			mIsCurrentActivityFinished = true;
			finish();
		}
	}

	
	/*	
	 * @Desc: 监听视频界面 触碰事件
	 */
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false lets the touch continue to other handlers; the toggle itself only runs
		// under the conditions checked in initPlayController.
		initPlayController(2);
		return false;
	}

	
	/*	
	 * @Desc: 课程播放器 开始准备
	 */
	
	@Override
	public void startPrepare() {
		// While the player prepares, a black cover is shown and the play box cannot be clicked, so
		// the user cannot start or pause a half-loaded act.
		mLLPlayCover.setVisibility(View.VISIBLE);
		setCheckBoxClickable(false);
		initPlayController(1);
		// Only one act is loaded, so the "next" labels show that same act's title and time.
		prepareNextAct();
	}

	
	/*	
	 * @Desc: 课程播放器 结束准备
	 */
	
	@Override
	public void endPrepare() {
		setCheckBoxClickable(true);
		mLLPlayCover.setVisibility(View.GONE);
	}
	
	
	/*	
	 * @Desc:  复选框是否可以点击
	 * @param isClickable 是否点击
	 */
	
	private void setCheckBoxClickable(boolean isClickable) {
		if(mCBPlay != null) {
			if(isClickable) {
				mCBPlay.setClickable(true);
			}else {
				mCBPlay.setClickable(false);
			}
		}
	}

	
	/*	
	 * @Desc:  准备下一个资源
	 */
	
	private void prepareNextAct() {
		if(mCurrentAct != null) {
			mTvNextActName.setText(mCurrentAct.getTitle());
			mTvNextActTime.setText(FomartTool.formatMMSS(mCurrentAct.getPlayTime()));
		}
	}

	
	/*	
	 * @Desc: 	选择按钮滑动监听
	 */
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked) {
			try {
				mSessionPlayer.start();
				initCheckedOperation();
				// Music is started when no volume dialog has been opened yet, or when the dialog's
				// switch is on; with the switch off the act plays without background music.
				if(mVolumeDialog == null || mSwbBackground == null) {
					startOwnBackgroundMusic();
				}else if(mSwbBackground.isChecked()){
					startOwnBackgroundMusic();
				}
				// A running act hides the ad, and every pause path below shows it.
				if(mInterAdView != null) {
					mInterAdView.cancelAdv();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else {
			// A normal user pause uses pause; a pause that comes from onStop uses pauseOther and
			// clears the flag so the next pause is normal again.
			if(mCheckedFlag == false) {
				try {
					mSessionPlayer.pause();
					initUnCheckedOperation();
					pauseOwnBackgroundMusic();
					if(mInterAdView != null) {
						mInterAdView.showAdv();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else { //其他
				try {
					mSessionPlayer.pauseOther();
					mCheckedFlag = false;//其他
					initUnCheckedOperation();
					pauseOwnBackgroundMusic();
					if(mInterAdView != null) {
						mInterAdView.showAdv();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	
	/*	
	 * @Desc:  按钮点击监听
	 */
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back://点击返回
			// Leaving by the back button clears the completion flag, so background music is paused
			// when the box is unchecked on the way out.
			mIsCurrentActivityFinished = false;
			finish();
			break;
		case R.id.iv_play_music://音乐
			// Each click builds a new dialog; the previous instance is replaced in mVolumeDialog.
			initVolumeDialog();
			break;
		// The close button lives in the dialog layout but reuses this listener, registered in
		// inBack.
		case R.id.iv_volume_close://音量关闭
			if(mVolumeDialog != null) {
				mVolumeDialog.dismiss();
			}
			break;
		default:
			break;
		}
	}
	
	
	/*	
	 * @Desc: 	选中后操作
	 */
	
	private void initCheckedOperation() {
		// Playing hides the pause panel and the play box with a fade-out; the views are hidden at
		// once and the animation only shows the fade.
		mRLPlayControl.setVisibility(View.GONE);//设置隐藏
		mRLPlayControl.startAnimation(mOutAlphaAnimation);//及渐变动画
		mCBPlay.setVisibility(View.INVISIBLE);
		mCBPlay.startAnimation(mOutAlphaAnimation);
	}
	
	
	/*	
	 * @Desc: 		未选中后操作
	 */
	
	private void initUnCheckedOperation() {
		mRLPlayControl.setVisibility(View.VISIBLE);
		mRLPlayControl.startAnimation(mInAlphaAnimation);
		mCBPlay.setVisibility(View.VISIBLE);
		mCBPlay.startAnimation(mInAlphaAnimation);
		// Paused state shows the panel and box, hides the back and music buttons, and picks a
		// random quotation; nextInt needs the quotation array to be non-empty.
		mIvBack.setVisibility(View.INVISIBLE);
		mIvBack.startAnimation(mOutAlphaAnimation);
		mIvPlayMusic.setVisibility(View.INVISIBLE);
		mIvPlayMusic.startAnimation(mOutAlphaAnimation);
		mTvQuotation.setText(mQuotationArray[new Random().nextInt(mQuotationArray.length)]);
		if(mCurrentAct != null) {
			mTvNowActName.setText(mCurrentAct.getTitle());
		}
	}

	
	/*	
	 * @Desc:  dialog消失
	 */
	
	@Override
	public void onDismiss(DialogInterface dialog) { 
		// Only restarts when the box is still checked, which means playback was running before the
		// dialog paused it; a paused act stays paused.
		if(mCBPlay != null && mCBPlay.isChecked()) {
			startSessionPlay();
		}
	}
	
	
	/*	
	 * @Desc: 	初始化播放控制
	 * @param mFromType --> int : 来源，1为准备或打开音量窗体，2为触摸
	 */
	
	private void initPlayController(int mFromType) {
		// Nothing happens while the player is preparing, while the pause panel is visible, or
		// before the box exists; with the panel up, the controls stay as the panel left them.
		if(mSessionPlayer != null && 
		   mSessionPlayer.getPlayState() != SessionPlayer.PlayState.prepare &&
		   mRLPlayControl.getVisibility() != View.VISIBLE &&
		   mCBPlay != null) {
			// Source 1 (preparing or opening the volume dialog) can only hide the controls, while
			// source 2 (a touch) toggles them based on whether the play box is showing.
			if(mFromType == 1) {//如果是准备
				if(mCBPlay.getVisibility() == View.VISIBLE) {//如果当前checbox是可见的
					hidePlayVisibility();
				}
			}else if(mFromType == 2) {//如果是触摸
				if(mCBPlay.getVisibility() == View.VISIBLE) {
					hidePlayVisibility();
				}else {
					showPlayVisibility();
				}
			}
		}
	}
	
	
	/*	
	 * @Desc: 	显示播放控制
	 */
	
	private void showPlayVisibility() {
		mIvBack.setVisibility(View.VISIBLE);
		mIvBack.startAnimation(mInAlphaAnimation);
		mCBPlay.setVisibility(View.VISIBLE);
		mCBPlay.startAnimation(mInAlphaAnimation);
		mIvPlayMusic.setVisibility(View.VISIBLE);
		mIvPlayMusic.startAnimation(mInAlphaAnimation);
	}
	
	
	/*	
	 * @Desc:  隐藏播放控制
	 */
	
	private void hidePlayVisibility() {
		mIvBack.setVisibility(View.INVISIBLE);
		mIvBack.startAnimation(mOutAlphaAnimation);
		mCBPlay.setVisibility(View.INVISIBLE);
		mCBPlay.startAnimation(mOutAlphaAnimation);
		mIvPlayMusic.setVisibility(View.INVISIBLE);
		mIvPlayMusic.startAnimation(mOutAlphaAnimation);
	}
	
	
	/*	
	 * @Desc: 	显示音量
	 */
	
	private void initVolumeDialog() {
		mVolumeDialog = new Dialog(this, R.style.cn_play_volume_dialog);
		// The title feature must be requested before setContentView, or the call throws.
		mVolumeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mVolumeDialog.setContentView(R.layout.cn_volume_manager_layout);
		// Dismissal routes to onDismiss, which decides whether to resume playback.
		mVolumeDialog.setOnDismissListener(this);
		initPlayController(1);
		// Playback is paused directly on the player, not through the checkbox, so the box stays
		// checked and onDismiss can tell that playback should resume.
		pauseSessionPlay();
		initDialogLayout();
		// The switch setup reads mLvMusic, mMusicAdapter and mSbBackgroundMusic, so the list and
		// seek bars must be set up before initSwitchButton.
		inBack();
		initMusicListView();
		initSeekBar();
		initSwitchButton();
		mVolumeDialog.show();
	}
	
	
	/*	
	 * @Desc:  开启动作播放
	 */
	
	private void startSessionPlay() {
		try {
			if(mSessionPlayer != null) {
				mSessionPlayer.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/*	
	 * @Desc: 	暂停课程播放	
	 */
	
	private void pauseSessionPlay() {
		try {
			if(mSessionPlayer != null) {
				if(mCheckedFlag == false) {
					mSessionPlayer.pause();
				}else {
					mSessionPlayer.pauseOther();
					 mCheckedFlag = false;//其他
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/*	
	 * @Desc: 	设置Dialog大小
	 */
	
	private void initDialogLayout() {
		if(mVolumeDialog != null) {
			Window mDialogWindow = mVolumeDialog.getWindow();
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			WindowManager.LayoutParams mWindowLayoutParams = mDialogWindow.getAttributes();
			View mDialogView = mDialogWindow.getDecorView();
			Rect mRect = new Rect();
			mDialogView.getWindowVisibleDisplayFrame(mRect);
			// The height is the screen height less the top of the visible frame, e.g. 1920 pixels
			// with a frame top of 72 gives 1848, and the width is the full screen width.
			mWindowLayoutParams.height = dm.heightPixels - mRect.top;
			mWindowLayoutParams.width = dm.widthPixels;
		}
	}
	
	
	/*	
	 * @Desc:  设置音量窗体关闭按钮
	 */
	
	private void inBack() {
		if(mVolumeDialog != null) {
			mIvVolumeClose = (ImageView) mVolumeDialog.findViewById(R.id.iv_volume_close);
			mIvVolumeClose.setOnClickListener(this);
		}
	}
	
	
	/*	
	 * @Desc: 	初始化ListView
	 */
	
	private void initMusicListView() {
		if(mVolumeDialog != null) {
			mLvMusic = (ListView) mVolumeDialog.findViewById(R.id.lv_music);
			mMusicAdapter = new MusicAdapter(this);
			mLvMusic.setAdapter(mMusicAdapter);
		}
	}
	
	
	/*	
	 * @Desc:  初始化Seekbar
	 */
	
	private void initSeekBar() {
		if(mVolumeDialog != null) {
			mSbVoiceGuide = (SeekBar) mVolumeDialog.findViewById(R.id.sb_voice_guide);
			mSbBackgroundMusic = (SeekBar) mVolumeDialog.findViewById(R.id.sb_background_music);
			if(mSessionPlayer != null && mBMmanager != null) {
				// Volumes are floats scaled to 0–100 on the bars, so 0.35 shows as 35; moving a
				// bar to 60 sets 0.6.
				float mVoiceGuideVolumeSize = mSessionPlayer.getVolumSize();
				float mBgMusicVolumeSize = mBMmanager.getBMVolumSize(this);
				mSbVoiceGuide.setProgress((int) (mVoiceGuideVolumeSize * 100));
				mSbBackgroundMusic.setProgress((int) (mBgMusicVolumeSize * 100));
				mSbVoiceGuide.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						
					}
					
					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
						
					}
					
					@Override
					public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
						// fromUser filters out the programmatic setProgress calls above, so
						// opening the dialog does not write the volumes back.
						if(fromUser && mSessionPlayer != null) {
							mSessionPlayer.setVolumSize(progress / 100f);
						}
					}
				});
				mSbBackgroundMusic.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						
					}
					
					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
						
					}
					
					@Override
					public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
						if(fromUser && mBMmanager != null) {
							mBMmanager.setVolumSize(ActPlayActivity.this,progress / 100f);
						}
					}
				});
			}
		}
	}
	
	
	/*	
	 * @Desc:  设置 开关 按钮
	 */
	
	private void initSwitchButton() {
		if(mVolumeDialog != null) {
			mSwbBackground = (SwitchButton) mVolumeDialog.findViewById(R.id.swb_background);
			mSwbBackground.setThumbDrawableRes(R.drawable.cn_play_seekbar_thumb_selector);
			mSwbBackground.setThumbMargin(0, 0, 0, 0);
			mSwbBackground.setBackColorRes(R.drawable.cn_play_seekbar_background_selector);
			// The corner radius is half the smaller side, e.g. a 40 by 20 back gives 10, which
			// makes the ends round.
			mSwbBackground.setBackRadius(Math.min(mSwbBackground.getBackSizeF().x, mSwbBackground.getBackSizeF().y) / 2);
			// The list and the music bar follow the remembered switch state; setCheckedImmediately
			// applies it without going through the listener below, which is attached only after.
			if(mIsSwitchButtonChecked) {
				mLvMusic.setVisibility(View.VISIBLE);
				mLvMusic.setSelection(mMusicAdapter.getMusicSelectedIndex());
			}else {
				mLvMusic.setVisibility(View.INVISIBLE);
			}
			mSbBackgroundMusic.setEnabled(mIsSwitchButtonChecked);
			mSwbBackground.setCheckedImmediately(mIsSwitchButtonChecked);
			mSwbBackground.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
					// Turning the switch on shows the list scrolled to the selected track and
					// starts music; turning it off hides the list and pauses music.
					if(isChecked) {
						mLvMusic.setVisibility(View.VISIBLE);
						mLvMusic.setSelection(mMusicAdapter.getMusicSelectedIndex());
						startOwnBackgroundMusic();
					}else {
						mLvMusic.setVisibility(View.INVISIBLE);
						pauseOwnBackgroundMusic();
					}
					mSbBackgroundMusic.setEnabled(isChecked);
					mIsSwitchButtonChecked = isChecked;
				}
			});
		}
	}
	
	
	/*	
	 * @Desc: 响应监听 开启背景音播放
	 */
	private void startOwnBackgroundMusic() {
		try {
			if(mBMmanager != null) {
				// Without a player yet, music is started at the stored track and the callback
				// refreshes the open dialog's list so the highlight matches; an existing paused
				// player is just resumed.
				if(mBMmanager.getBmPlayer() == null) {
					mBMmanager.playBackgoundMusic(this,mBMmanager.getMusicSpecialIndex(this), new MusicCompletListener() {
						@Override
						public void success() {
							if(mVolumeDialog != null && mMusicAdapter != null && mMusicAdapter.getCount() > 0) {
								mMusicAdapter.notifyDataSetChanged();
							}
						}
					});
				}else if(!mBMmanager.getBmPlayer().isPlaying()) {
					mBMmanager.playMusic();
				}			
			}		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/*	
	 * @Desc:  暂停背景音乐
	 */
	
	private void pauseOwnBackgroundMusic() {
		try {
			// Skipped after a natural completion so the music keeps playing when the activity
			// finishes.
			if(mBMmanager != null && mIsCurrentActivityFinished == false) {
				mBMmanager.pauseMusic();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/*	
	 * @Desc: 监听屏幕状态，锁屏时暂停背景音乐
	 */
	
	private void initScreenListener() {
		mScreenListener = new ScreenListener(this);
		mScreenListener.begin(new ScreenListener.ScreenStateListener() {
			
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
				// Only background music is paused when the screen turns off; the act player is
				// left as is here.
				if(mBMmanager != null) {
					mBMmanager.pauseMusic();
				}
				Log.e("onScreenOff", "onScreenOff");
			}
		});
	}
	
	
	/*	
	 * @Desc:  返回键点击事件
	 */
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is handled like the back button, and the event is still passed to the
		// superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			mIsCurrentActivityFinished = false;
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	/*	
	 * @Desc: 	 Activity销毁
	 */
	
	@Override
	protected void onDestroy() {
		try {
			if(mInterAdView != null) {
				mInterAdView = null;
			}
			if(mVolumeDialog != null) {
				mVolumeDialog.dismiss();
				mVolumeDialog = null;
			}
			if(mScreenListener != null) {
				// The screen listener registered in initScreenListener is removed here so it does
				// not outlive the activity.
				mScreenListener.unregisterListener();
			}
			// Audio focus is released and background music fades out only when both managers
			// exist.
			if(mBMmanager != null && mAudioManage != null) {
				mAudioManage.release();
				mBMmanager.releaseFadeOut();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
	
	
	/*	
	 * @Desc:  适配器
	 */
	

	
	private class MusicAdapter extends BaseAdapter {
		
		private LayoutInflater mLayoutInflater;//布局转化器
		/**
		 * Position 0 is always the built-in track added in the constructor; entries from installed
		 * music packages follow in cursor order.
		 */
		private ArrayList<MusicItem> mMusicList = new ArrayList<MusicItem>();
		/**
		 * Set from the track's index within its own package row, and used by setSelection when the
		 * list is shown.
		 */
		private int mMusicSelectedIndex = 0;
		
		/**
		 * 构造函数
		 * @param mActivity
		 */

		public MusicAdapter(Activity mActivity) {
			if(mBMmanager != null) {
				// The cursor columns are read by index in the order requested: 0 pkg, 5 item_ids,
				// 6 item_times, 7 item_titles and 8 id.
				Cursor mMusicCursor = mBMmanager.getBMsycDB(Yoga.getInstance()).query("BMTable",
						new String[] { "pkg", "title",
						"sketch", "icon",
						"permission", "item_ids",
						"item_times", "item_titles",
						"id" }, null, null, null, null, null);
				mLayoutInflater = LayoutInflater.from(mActivity);
				mMusicList.clear();
				// This track is added first without any package check, and the loop below skips
				// the same id so it is not listed twice.
				mMusicList.add(new MusicItem("background_sacredpools", "圣湖", "09:19",
						"yogamusic_yogamoment"));
				if (mMusicCursor != null && mMusicCursor.getCount() > 0) {
					while (mMusicCursor.moveToNext()) {
						// item_ids
						String[] mMusicItemIds = mMusicCursor.getString(5).split("%");
						// item_times
						String[] mMusicItemTimes = mMusicCursor.getString(6).split("%");
						// item_titles
						String[] mMusicItemTitles = mMusicCursor.getString(7).split("%");
						// id
						String mMusicItemCategoryId = mMusicCursor.getString(8);
						// 音乐包是否安装
						boolean mIsPackageInstall = RendaLorTools.getPgkVc(Yoga.getInstance(),mMusicCursor.getString(0)) > 0;
						if (mIsPackageInstall) {
							for (int i = 0; i < mMusicItemTitles.length; i++) {
								if(!mMusicItemIds[i].equals("background_sacredpools")) {
									mMusicList.add(new MusicItem(mMusicItemIds[i], mMusicItemTitles[i], mMusicItemTimes[i], mMusicItemCategoryId));
									if(mBMmanager.getMusicSpecialIndex(Yoga.getInstance()).equals(mMusicItemIds[i])) {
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
		
		
		/**
		 * 获得数据项的个数
		 */
		@Override
		public int getCount() {
			// The list is created with the field, so the null checks here and in getItem only
			// guard the fallback values.
			return mMusicList != null ? mMusicList.size() : 0;
		}

		
		/**
		 * 获得数据项
		 */
		@Override
		public Object getItem(int position) {
			return (mMusicList != null && mMusicList.size() > position) ? mMusicList.get(position) : null;
		}

		
		@Override
		public long getItemId(int position) {
			return position;
		}

		
		/**
		 * 获得数据项对应的view
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MusicViewHolder mMusicViewHolder;
			// Row views are reused: the holder keeps the title view so recycled rows skip
			// findViewById.
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.cn_adapter_session_player_music_item, null);
				mMusicViewHolder = new MusicViewHolder();
				mMusicViewHolder.mTvMusicItemTitle = (TextView) convertView.findViewById(R.id.tv_music_item_title);
				convertView.setTag(mMusicViewHolder);
			} else {
				mMusicViewHolder = (MusicViewHolder) convertView.getTag();
			}
			
			final MusicItem mMusicItem = (MusicItem) this.getItem(position);
			mMusicViewHolder.mTvMusicItemTitle.setText(mMusicItem.mMusicItemTitle);
			if(mBMmanager != null) {
				// The track whose id matches the stored selection is drawn in the selected color;
				// all others use the normal color.
				if(mBMmanager.getMusicSpecialIndex(Yoga.getInstance()).equals(mMusicItem.mMusicItemId)) {
					mMusicViewHolder.mTvMusicItemTitle.setTextColor(Yoga.getInstance().getResources().getColor(R.color.tab_select_color));
				}else {
					mMusicViewHolder.mTvMusicItemTitle.setTextColor(Yoga.getInstance().getResources().getColor(R.color.check_more_topic));
				}
			}
			
			//点击事件
			convertView.setOnClickListener(new View.OnClickListener() { 
				
				@Override
				public void onClick(View v) {
					// Clicking the track that is already selected does nothing, so the same track
					// is not restarted.
					if(mBMmanager != null && mMusicItem != null && !mBMmanager.getMusicSpecialIndex(Yoga.getInstance()).equals(mMusicItem.mMusicItemId)) {
						playMusic(mMusicItem.mMusicItemCategoryId, mMusicItem.mMusicItemId);
						notifyDataSetChanged();
					}
				}
			});
			return convertView;
		}
		
		
		/*	
		 * @Desc:  音乐播放
		 */

		private void playMusic(String mMusicItemCategoryId,String mMusicItemId) {

			try {
				if(mBMmanager != null) {
					// The category id and the track id are stored before the music is enabled, so
					// the manager plays the new track and the highlight moves on the next refresh.
					mBMmanager.setMusicSpecialId(Yoga.getInstance(), mMusicItemCategoryId);
					mBMmanager.setMusicSpecialIndex(Yoga.getInstance(), mMusicItemId);
					mBMmanager.setBmEnble(true, Yoga.getInstance(), new MusicCompletListener() {

						@Override
						public void success() {
							// Refreshes again when the manager reports success, after the
							// immediate refresh done by the click handler.
							notifyDataSetChanged();
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	
	/*	
	 * @Desc:  ViewHolder
	 */
	
	private class MusicViewHolder {
		TextView mTvMusicItemTitle;
	}
	
	
	/*	
	 * @Desc:   List对象
	 */
	
	private class MusicItem {
		private String mMusicItemId;//音乐ID
		private String mMusicItemTitle;//音乐Title
		/**
		 * Stored from the database or the built-in entry but not read by the adapter.
		 */
		private String mMusicItemTime;//音乐持续时间
		private String mMusicItemCategoryId;//音乐列表ID
		
		public MusicItem(String mMusicItemId,String mMusicItemTitle,String mMusicItemTime,String mMusicItemCategoryId) {
			this.mMusicItemId = mMusicItemId;
			this.mMusicItemTitle = mMusicItemTitle;
			this.mMusicItemTime = mMusicItemTime;
			this.mMusicItemCategoryId = mMusicItemCategoryId;
		}
	}
}
