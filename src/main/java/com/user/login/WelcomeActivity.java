/*
 * Shows a welcome screen whose background is a looping video from the app assets, played by the
 * nested SplashVideoFragment, with three buttons. Start opens FrameworkActivity at once and closes
 * this screen. Login and register open their screens for a result and pause the video; any
 * RESULT_OK then opens FrameworkActivity. All timed work goes through one main-thread handler.
 * RESTART is posted 1.5 s after each onResume and restarts the video if it is not playing, while
 * onPause cancels it. EXIT clears the double-back-press flag 2 s after the first press.
 */
package com.user.login;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.rendalor.h2.ui.FrameworkActivity;
import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.login.MemberManager;
import com.rendalor.cn.BasicActivity;
import com.fensario.net.utils.Logger;
import com.pelvitix.bm.data.BMmanager;

public class WelcomeActivity extends BasicActivity implements
		OnClickListener {
	 /**
	  * Message codes for mHandler; they only need to differ from each other.
	  */
	 private static final int RESTART=1002;
	 private static final int EXIT=1003;
	private Button startButton,loginButton,sigeButton;
	private LinearLayout loginLayout;
	/**
	 * Created once in onCreate; the click paths, onPause and the handler all call into it.
	 */
	private SplashVideoFragment mFragment;
	MemberManager _memberManager;
	private String verSion = "";
	/**
	 * True only during the 2 s window after a first back press; the EXIT message sets it back to
	 * false.
	 */
	private boolean isExit = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		_memberManager =MemberManager.getInstance();
		mFragment=new SplashVideoFragment();
		// A failed transaction is only printed, and the buttons below are still wired.
		try{
			getSupportFragmentManager()
			.beginTransaction()
			.add(R.id.container,
					mFragment).commit();
		}catch (Exception e) {
			e.printStackTrace();
		}
		initView();
	}

	private void initView() {
		startButton = (Button) this.findViewById(R.id.start_Button);
		loginButton = (Button) this.findViewById(R.id.login);
		sigeButton=(Button) this.findViewById(R.id.sige);
		loginLayout=(LinearLayout) this.findViewById(R.id.login_li);
		startButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		sigeButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Each check is separate, but a view has one id, so one click runs at most one branch.
		if (v.getId() == R.id.start_Button) {
			enterFrame();
		}
		if (v.getId() == R.id.login) {
			enterLogin();
		}
		if (v.getId() == R.id.sige) {
			enterRegister();
		}

	}



	/**
	 * Finishing here means back from FrameworkActivity does not return to the welcome screen.
	 */
	private void enterFrame() {
		Intent in = new Intent(this, FrameworkActivity.class);
		startActivity(in);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		finish();

	}

	

	/**
	 * Request code 2 is not checked in onActivityResult, so login and register finish the same
	 * way. Pausing stops the video behind the new screen; onResume schedules the restart on
	 * return.
	 */
	private void enterLogin() {
		Intent in = new Intent(getApplicationContext(),
				NewLogInActivity.class);
		startActivityForResult(in, 2);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		mFragment.pause();
	}

	/**
	 * Request code 1; the video is paused here for the same reason as in enterLogin.
	 */
	private void enterRegister() {
		Intent in = new Intent(getApplicationContext(),
				RegisterActivity.class);
		startActivityForResult(in, 1);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		mFragment.pause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result, such as a cancel on back, keeps this screen, and onResume restarts the
		// video.
		if (resultCode == RESULT_OK) {
			startActivity(new Intent(getApplicationContext(),
					FrameworkActivity.class));
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void showNetErrDialog(boolean isFinish) {
		super.showNetErrDialog(false);
	}
	
	/**
	 * 按返回键退出
	 */

	@Override
	public void onBackPressed() {
		Logger.d("back", "onBackPressed  ");
		exitBy2Click(); // 调用双击退出函数
	}
	
	/**
	 * First press sets the flag, shows a toast and posts EXIT for 2000 ms later; a second press
	 * while the flag is set finishes. Example: presses at 0 s and 1.5 s exit, but presses at 0 s
	 * and 2.5 s each show the toast, because EXIT has cleared the flag in between.
	 */
	private void exitBy2Click() {
		if (!isExit) {
			isExit = true;
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			mHandler.sendMessageDelayed(mHandler.obtainMessage(EXIT),
					2000);
		}else {
			finish();
		}
	}
	/**
	 * Not cancelable, so only a button closes it. Confirm opens system settings and cancel only
	 * dismisses.
	 */
	public void showNetErrDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.no_networks_found)); 
		builder.setMessage(getString(R.string.err_net_toast));
		builder.setPositiveButton(getString(R.string.confirm), 
				new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							Intent intent = null;
					        //判断手机系统的版本  即API大于10 就是3.0或以上版本 
					        if(Integer.valueOf(android.os.Build.VERSION.SDK)>10){
					            intent = new Intent(Settings.ACTION_SETTINGS);
					        }else{
					            intent = new Intent();
					            ComponentName comp = new ComponentName("com.android.settings","com.android.settings.WirelessSettings");
					            intent.setComponent(comp);
					            intent.setAction("android.intent.action.VIEW");
					        }
					        startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		builder.setNegativeButton(getString(R.string.cancal), 
				new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
					
					}
				});
		builder.setCancelable(false); 
		builder.show();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Also drops a RESTART still pending from onResume, so the video is not restarted after
		// leaving the screen.
		mFragment.pause();
		mHandler.removeMessages(RESTART);
	}
	
	
    /**
     * Created on the main thread with the activity, so messages run on the main thread and can
     * touch the fragment's player.
     */
    private Handler mHandler=new Handler(){
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case RESTART:
			// isPause also returns true when the player state check throws, so a broken player
			// gets rebuilt here.
			if (mFragment.isPause()) {
				mFragment.restart();
			}
			break;
		case EXIT:
			isExit=false;
			break;
		default:
			break;
		}
	}
};
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onResume() {
		super.onResume();
		BMmanager.getBMmanagerInstence(mContext).pauseMusic();
		// Removing first keeps repeated resumes from queuing more than one RESTART.
		mHandler.removeMessages(RESTART);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(RESTART), 1500);
	}
	/**
	 * Plays splash.mp4 in a loop on a SurfaceView. The video's first frame is set as the view
	 * background until playback has run for a second, and again on each resume.
	 */
	public static class SplashVideoFragment extends BaseFragment implements SurfaceHolder.Callback{
		public int mPosition ;
		private SurfaceHolder mHolder;
		private SurfaceView mSurfaceView;
		/**
		 * Kept open after setup; restart reuses the same descriptor range for each new player.
		 */
		private AssetFileDescriptor mFd;

		/**
		 * First video frame; onResume puts it back as the placeholder background.
		 */
		private Drawable mDrawable;
		private MediaMetadataRetriever retriever;
		private MediaPlayer mPlayer;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View root=inflater.inflate(R.layout.splash_video, null);
			mSurfaceView = (SurfaceView)root.findViewById(R.id.surface);  
			// Created before the surface callback is added, so surfaceCreated always has a player
			// to attach.
			mPlayer = new MediaPlayer();
			mHolder=mSurfaceView.getHolder();//得到句柄
			mHolder.setKeepScreenOn(true);
			mHolder.addCallback(this);//加入SurfaceHolder.Callback()，用于生命周期  
			mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);//设置Surface类型  
			retriever = new MediaMetadataRetriever();
			try {
				// Any failure from here down is caught at the end, and the layout is still
				// returned, without video.
				mFd=getResources().getAssets().openFd("splash.mp4");
				// An asset descriptor points into the package file, so the start offset and length
				// select the video bytes.
				retriever.setDataSource(mFd.getFileDescriptor(),mFd.getStartOffset(), mFd.getLength());
				// May be null. Then the drawable has no bitmap, and the resize and edge colour
				// below are skipped.
				Bitmap firstbitmap = retriever.getFrameAtTime(0);
				mDrawable = new BitmapDrawable(getResources(), firstbitmap);
				mSurfaceView.setBackgroundDrawable(mDrawable);//取得第一帧作为背景  
				mPlayer.setDataSource(mFd.getFileDescriptor(),mFd.getStartOffset(), mFd.getLength());
				mPlayer.setLooping(true);//设置循环播放
				if (firstbitmap!=null) {
					int width=getResources().getDisplayMetrics().widthPixels;
					int height=getResources().getDisplayMetrics().heightPixels;
					fixVideoSize(width,height); 
					// The pixel at (1,1) fills the root, so space outside the resized surface
					// takes the video's edge colour; this needs a frame at least 2 by 2 pixels.
					int color = firstbitmap.getPixel(1, 1);
					root.setBackgroundDrawable(new ColorDrawable(color));//用于去黑边
				}
				mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);//设置播放类型  
				try {
					// Returns at once. The prepared callback comes through this thread's looper,
					// so the listener set below is in place before it can run.
					mPlayer.prepareAsync();//开始异步准备
				} catch (Exception e) {
					e.printStackTrace();
				}
				mPlayer.setOnPreparedListener(new OnPreparedListener() {  
					public void onPrepared(MediaPlayer mp) {  
						start();  
					}  
				});  
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			return root;
		}
		/**
		 * Fits a 9:16 box inside the screen. On 720x1600, k=0.45 is below 0.5625, so w=720 and
		 * h=1280. On 1200x1600, k=0.75, so h=1600 and w=900. On 1080x1920 the ratios are equal and
		 * the box fills the screen.
		 */
		private void fixVideoSize(int width,int height){
			float k = ((float)width/height);//得到屏幕的宽高比  
			float scale = 9 / (float) 16;
			float w=0,h=0;
			if(k<scale){
				w =  width;
				h = w / scale;
			}else{
				h = height;
				w = h * scale;
			}
			final int realw=(int) w;
			final int realh=(int) h;
			// Posted, so the size is applied after onCreateView has returned.
			mSurfaceView.postDelayed(new Runnable() {  
				@Override  
				public void run() {  
					ViewGroup.LayoutParams layoutParams = mSurfaceView .getLayoutParams();  
					layoutParams.width = realw;  
					layoutParams.height = realh;  
					mSurfaceView .setLayoutParams(layoutParams);  
				}  
			},1); 
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// Runs each time a surface is created, attaching it to whichever player is current,
			// including one built by restart.
			mPlayer.setDisplay(mHolder);//将我们的SurfaceHolder与mPlayer管理起来  
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
		}
		/**
		 * Reports true unless the player says it is playing; an exception from isPlaying also
		 * counts as paused.
		 */
		public boolean isPause() {
			boolean  isntPlay=true;
			try {
				if (mPlayer.isPlaying()) {
					isntPlay=false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return isntPlay;
		}

		public void start() {
			mPlayer.start();
            // After 1000 ms of playback the first-frame background is made transparent, so the
            // video itself shows.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {  
                public void run() {  
                    mSurfaceView.setBackgroundDrawable(new ColorDrawable(0)); 
                }  
            }, 1000);  
		}



		/**
		 * Builds a new player on the same asset range. The display is set at once because the
		 * existing surface raises no new surfaceCreated; a surface created later is attached in
		 * surfaceCreated.
		 */
		public void restart() {
			mPlayer.release();
			mPlayer= new MediaPlayer();
			try {
				mPlayer.setDataSource(mFd.getFileDescriptor(),mFd.getStartOffset(), mFd.getLength());
				mPlayer.setLooping(true);//设置循环播放
				mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);//设置播放类型  
				try {
					mPlayer.prepareAsync();//开始异步准备
					mPlayer.setDisplay(mHolder);//将我们的SurfaceHolder与mPlayer管理起来 
				} catch (Exception e) {
					e.printStackTrace();
				}
				mPlayer.setOnPreparedListener(new OnPreparedListener() {
					public void onPrepared(MediaPlayer mp) {
						start();  
					}  
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		public void pause() {
			mPlayer.pause();
		}
		@Override
		public void onDestroy() {
			mPlayer.release();
			super.onDestroy();
		}
		@Override
		public void onResume() {
			super.onResume();
			// Shows the first frame again until start clears it after the next playback begins.
			mSurfaceView.setBackgroundDrawable(mDrawable);
		}
	}
}
