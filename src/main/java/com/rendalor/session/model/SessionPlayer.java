/*
 * Plays a session of acts, each a video asset shown on a SurfaceView together with short audio
 * clips timed against a 100 ms tick. loadRes parses the session XML into Act and Audio objects,
 * decrypting the asset if a plain parse fails. playActIntent then picks an act and runs a chain of
 * delayed Handler messages that loads the video, parks it at position 0 behind a cover view and
 * starts the tick loop. The tick, the video completion callback and each clip's completion
 * callback all call playEnd. playEnd reports completion only once the video repeats, every clip
 * and the timeline have finished.
 */
package com.rendalor.session.model;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Xml;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ResSecurity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SessionPlayer implements SurfaceHolder.Callback,
		MediaPlayer.OnCompletionListener {
	private Context mContext = null;

	private PlayState mPlayState = PlayState.prepare;
	private boolean isPlay;
	private OnPrepareListner mOnPrepareListner;
	private OnRunningListner mRunningListner;

	/**
	 * A message with what 0 is one preparation step, named by the MessgeState in obj. A message
	 * with what 1 is a timeline tick. Each step posts the next one itself, so removing both codes
	 * stops the whole chain.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				MessgeState messgeState = (MessgeState) msg.obj;
				// Steps run in enum order, with these delays: show the cover, wait 100 ms, reset,
				// wait 100 ms, load and start, wait 1000 ms, seek to 0, wait 33 ms, pause, wait
				// 1500 ms, hide the cover, wait 100 ms, then hand off to the tick.
				switch (messgeState) {
				case showFrontCanvers:
					Message nextMsg = new Message();
					nextMsg.what = 0;
					mView.setVisibility(View.VISIBLE);
					nextMsg.obj = MessgeState.resetMediaPlayer;
					mHandler.sendMessageDelayed(nextMsg, 100);
					Log.d("playe", "showFrontCanvers");
					break;
				case resetMediaPlayer:
					Log.d("playe", "resetMediaPlayer");

					nextMsg = new Message();
					nextMsg.what = 0;
					// If reset throws, the player is replaced, and the completion listener must be
					// registered again on the new instance so that repeat counting keeps working.
					try {
						mMediaPlayer.setDisplay(null);
						mMediaPlayer.reset();
					} catch (Exception e) {
						Log.d("playe", "handleMessage");
						mMediaPlayer.release();
						mMediaPlayer = new MediaPlayer();
						mMediaPlayer.setOnCompletionListener(SessionPlayer.this);
					}
					nextMsg.obj = MessgeState.setMediaPlayer;
					mHandler.sendMessageDelayed(nextMsg, 100);
					break;
				case setMediaPlayer:
					Log.d("playe", "setMediaPlayer");

					nextMsg = new Message();
					nextMsg.what = 0;
					// setPlayAct prepares synchronously, so start can be called right after. The
					// later seek and pause leave the video stopped at position 0.
					setPlayAct();
					mMediaPlayer.start();
					nextMsg.obj = MessgeState.seektoMediaplayer;
					mHandler.sendMessageDelayed(nextMsg, 1000);
					break;
				case seektoMediaplayer:
					Log.d("playe", "seektoMediaplayer");
					mMediaPlayer.seekTo(0);
					nextMsg = new Message();
					nextMsg.what = 0;
					nextMsg.obj = MessgeState.pauseMediaPlayer;
					mHandler.sendMessageDelayed(nextMsg, 33);
					break;
				case pauseMediaPlayer:
					Log.d("playe", "pauseMediaPlayer");
					nextMsg = new Message();
					nextMsg.obj = MessgeState.hideFrontCanvers;
					nextMsg.what = 0;
					mMediaPlayer.pause();
					mHandler.sendMessageDelayed(nextMsg, 1500);
					break;
				case hideFrontCanvers:
					Log.d("playe", "hideFrontCanvers");
					nextMsg = new Message();
					nextMsg.obj = MessgeState.startMediaplayer;
					nextMsg.what = 0;
					View parentView = (View) mView.getParent();
					parentView.setBackgroundColor(Color.WHITE);
					parentView.invalidate();
					mView.setVisibility(View.GONE);
					mHandler.sendMessageDelayed(nextMsg, 100);
					break;
				// isPlay holds whatever start() or pause() set while preparation ran, so a start()
				// called before this step is honoured here.
				case startMediaplayer:
					Log.d("playe", "startMediaplayer");
					if (mOnPrepareListner != null) {
						mOnPrepareListner.endPrepare();
					}
					if (isPlay) {
						mMediaPlayer.start();
						mPlayState = PlayState.start;
					} else {
						mPlayState = PlayState.pause;
					}
					mHandler.sendEmptyMessage(1);

					break;
				default:
					break;
				}

			} else if (msg.what == 1 && mRunningListner != null) {

				// 正在播放
				long lastTime = System.currentTimeMillis();
				// Runs only while a running listener is set; otherwise the message is consumed and
				// the tick is not rescheduled. Example with maxPlayTimes 300: the listener gets 0,
				// 100, 200 and 300, with the position advancing after each report. When it reaches
				// 400, which exceeds 300, the position becomes -1 and playEnd runs, and later
				// ticks do nothing.
				if (isPlay) {
					if (mCurrent.currentPosition != -1) {
						mRunningListner.running(mCurrent.maxPlayTimes,
								mCurrent.currentPosition);
						mCurrent.currentPosition += 100;
					}
					if (mCurrent.maxPlayTimes < mCurrent.currentPosition) {
						mCurrent.currentPosition = -1;
						playEnd();
					} else {
						if (mCurrent.currentPosition != -1) {
							// The key is the position as a decimal string, so only startTime
							// values written as exact multiples of 100, such as "1500", ever
							// match. Lookups happen at 100, 200 and so on.
							Audio audio = mCurrent.hashMap
									.get(mCurrent.currentPosition + "");
							if (audio != null) {
								mCurrent.playAudio(audio.id.replace("@", ""));
							}
						}
					}

				}
				Message message = mHandler.obtainMessage();
				message.what = 1;
				// The delay subtracts the time this tick took, clamped at 0, to keep ticks close
				// to 100 ms apart.
				long sleep = 100 - (System.currentTimeMillis() - lastTime);
				if (sleep < 0)
					sleep = 0;
				mHandler.sendMessageDelayed(message, sleep);
			}

		}
	};

	enum MessgeState {
		showFrontCanvers, resetMediaPlayer, setMediaPlayer, seektoMediaplayer, pauseMediaPlayer, hideFrontCanvers, startMediaplayer
	}

	/**
	 * Records whether the audio clip was playing at the last pause, so that start() resumes it.
	 */
	boolean isPlaySyc = false;
	private MediaPlayer mMediaPlayer;
	private SurfaceView mSurfaceView;
	private View mView;
	/**
	 * Set by playActIntent; most playback methods dereference it, so an act must be chosen first.
	 */
	Act mCurrent;
	List<Act> acts;
	boolean isContinuity;
	/**
	 * True from the start of a clip until its completion callback; audioEnd reads it.
	 */
	boolean isPlayAudio = false;
	private MediaPlayer mPlayAudio;
	public OnComplate mComplate;
	int mw;
	int mh;

	/**
	 * Needs a FrameLayout with id frameRootPlay in the surface's root view. A white TextView is
	 * inserted there at index 0, below the other children, and each change to its size resizes the
	 * video area through fixVidoSize.
	 */
	public SessionPlayer(SurfaceView surfaceView, View view, Context context) {
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setOnCompletionListener(this);
		this.mView = view;
		this.mContext = context;
		this.mSurfaceView = surfaceView;
		this.mSurfaceView.setVisibility(View.VISIBLE);
		android.view.SurfaceHolder holder = surfaceView.getHolder();
		holder.addCallback(this);
		holder.setType(android.view.SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		FrameLayout play_plush = (FrameLayout) mSurfaceView.getRootView()
				.findViewById(R.id.frameRootPlay);
		TextView prepareView = new TextView(play_plush.getContext()) {
			@Override
			protected void onSizeChanged(int w, int h, int oldw, int oldh) {
				super.onSizeChanged(w, h, oldw, oldh);
				fixVidoSize(w, h);
			}
		};
		prepareView.setBackgroundColor(Color.WHITE);
		play_plush.addView(prepareView, 0, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		acts = new ArrayList<SessionPlayer.Act>();
		mPlayAudio = new MediaPlayer();

	}

	public PlayState getPlayState() {
		return mPlayState;
	}

	public boolean isPlay() {
		return isPlay;
	}

	public void setPrepareListner(OnPrepareListner onPrepareListner) {
		this.mOnPrepareListner = onPrepareListner;
	}

	public void setOnRuningListner(OnRunningListner onRunningListner) {
		this.mRunningListner = onRunningListner;
	}

	public boolean isPlayAudio() {
		return false;
	}

	public void setActs(List<Act> acts) {
		this.acts = acts;

	}

	public void addAct(Act act) {
		acts.add(act);
	}

	/**
	 * position must be a valid index into acts. Pending messages of both kinds are removed first,
	 * so the previous act's preparation steps and ticks cannot interleave with the new chain.
	 */
	public void playActIntent(int position) {
		Log.d("playe", "playActIntent");

		mPlayState = PlayState.prepare;
		if (mOnPrepareListner != null)
			mOnPrepareListner.startPrepare();
		mCurrent = acts.get(position);
		mCurrent.reset();

		mHandler.removeMessages(0);
		mHandler.removeMessages(1);
		Message message = mHandler.obtainMessage();
		message.what = 0;
		message.obj = MessgeState.showFrontCanvers;
		mHandler.sendMessage(message);
		// If reset throws, the audio player is replaced with a fresh instance.
		try {
			mPlayAudio.reset();
		} catch (Exception e) {
			Log.d("playe", "playActIntent");
			mPlayAudio.release();
			mPlayAudio = new MediaPlayer();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	/**
	 * Grows one side so the video area covers the view at 4:3. For 1280x720 the ratio is 1.78,
	 * which is at least 1.33, so the height becomes 1280/1.33, giving 1280x960. For 600x800 the
	 * width becomes 800*4/3, truncated to 1066.
	 */
	private void fixVidoSize(int width, int height) {
		mh = height;
		mw = width;
		Log.d("fixVidoSize", "height=" + height + " width=" + width);
		float aspectRatio = 4f / 3f;
		// Grow one side so the video area covers the view at 4:3
		if ((float) mw / mh < aspectRatio)
			mw = (int) (mh * aspectRatio);
		else
			mh = (int) (mw / aspectRatio);
		height = mh;
		width = mw;
		Log.d("fixVidoSize", "height=" + height + " width=" + width);
		// The layout change is posted rather than applied directly. The plush_canvers view is
		// hidden 10 ms after the new size is set.
		mSurfaceView.postDelayed(new Runnable() {

			@Override
			public void run() {
				ViewGroup.LayoutParams layoutParams = ((View) mSurfaceView
						.getParent()).getLayoutParams();
				layoutParams.width = mw;
				layoutParams.height = mh;
				((View) mSurfaceView.getParent()).setLayoutParams(layoutParams);
				mSurfaceView.invalidate();
				mSurfaceView.postDelayed(new Runnable() {
					@Override
					public void run() {
						mSurfaceView.getRootView()
								.findViewById(R.id.plush_canvers)
								.setVisibility(View.GONE);
					}
				}, 10);
			}
		}, 1);

	}

	/**
	 * Outside the pause state this only sets isPlay, which the startMediaplayer step reads. From
	 * pause, the video resumes only if it has repeats left, and audio resumes only if it was
	 * playing when paused.
	 */
	public void start() throws Exception {
		if (mPlayState == PlayState.pause) {
			if (mCurrent.mCurrentCount < mCurrent.mMaxCount) {
				mMediaPlayer.start();
			}
			mPlayState = PlayState.start;
			isPlay = true;
			if (isPlaySyc) {
				mPlayAudio.start();
			}
		} else {
			isPlay = true;
		}

	}

	/**
	 * Outside the start state this only clears isPlay, so an act still preparing will stay paused
	 * when preparation ends.
	 */
	public void pause() throws Exception {
		if (mPlayState == PlayState.start) {
			mPlayState = PlayState.pause;
			mMediaPlayer.pause();
			isPlay = false;
			if (mPlayAudio.isPlaying()) {
				isPlaySyc = true;
				mPlayAudio.pause();
			} else {
				isPlaySyc = false;
			}

		} else {
			isPlay = false;
		}

	}

	/**
	 * Opens the asset named by the current act's playFile with "@" removed, attaches the surface
	 * and prepares synchronously. IO failures are only logged, leaving the player unprepared.
	 */
	public void setPlayAct() {
		try {
			mMediaPlayer.reset();
		} catch (Exception e) {
			Log.d("playe", "setPlayAct");
			e.printStackTrace();
			mMediaPlayer.release();
			mMediaPlayer = new MediaPlayer();
		}
		try {

			AssetFileDescriptor fileDescriptor = mContext.getAssets().openFd(
					mCurrent.getPlayFileName());
			mMediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),
					fileDescriptor.getStartOffset(), fileDescriptor.getLength());
		} catch (IOException e) {
			e.printStackTrace();
		}
		mMediaPlayer.setDisplay(mSurfaceView.getHolder());
		try {
			mMediaPlayer.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

	}

	/**
	 * Both players are released and all pending steps and ticks are dropped.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mMediaPlayer.release();
		mPlayAudio.release();
		mHandler.removeMessages(1);
		mHandler.removeMessages(0);
	}

	/**
	 * Example with mMaxCount 3: after the first and second completions the count is 1 and then 2
	 * and the video restarts. After the third it stays stopped, and videoEnd becomes true.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		mCurrent.mCurrentCount++;
		if (mCurrent.mCurrentCount < mCurrent.mMaxCount) {
			mp.start();
		}
		playEnd();
		System.out.println("mCurrent.mCurrentCount=" + mCurrent.mCurrentCount
				+ "mCurrent.mMaxCount=" + mCurrent.mMaxCount);
	}

	/**
	 * The asset is first parsed as plain UTF-8 XML. Any exception causes it to be reopened, read
	 * into memory, decrypted with ResSecurity and parsed again.
	 */
	public void loadRes(String sessionPath)
			throws IOException, IllegalBlockSizeException,
			BadPaddingException, IllegalArgumentException,
			XmlPullParserException, NoSuchFieldException,
			IllegalAccessException {
		Log.d("pkg", mContext.getPackageName());
		InputStream inputStream = mContext.getResources().getAssets()
				.open(sessionPath);
		XmlPullParser pullParser;
		try {
			pullParser = Xml.newPullParser();
			pullParser.setInput(inputStream, "utf-8");
			initActParameter(pullParser);
			inputStream.close();
		} catch (Exception e) {
			// Plain parse failed: the asset is encrypted
			inputStream.close();
			inputStream = mContext.getResources().getAssets()
					.open(sessionPath);
			byte[] bs = new byte[inputStream.available()];
			inputStream.read(bs);
			bs = ResSecurity.decrypt(mSurfaceView.getContext(), bs);
			inputStream.close();
			ByteArrayInputStream bi = new ByteArrayInputStream(bs);
			pullParser = Xml.newPullParser();
			pullParser.setInput(bi, "utf-8");
			initActParameter(pullParser);
			inputStream.close();
			bi.close();
			System.gc();
		}

	}

	/**
	 * Each attribute name must be a declared field of Act or Audio, and its value is assigned as a
	 * String. An unknown name throws NoSuchFieldException. An Audio tag attaches to the most
	 * recent Act, so it must come after one. Audio entries are keyed by their startTime text, so a
	 * duplicate startTime replaces the earlier entry.
	 */
	private void initActParameter(XmlPullParser pullParser)
			throws IllegalArgumentException, XmlPullParserException,
			IOException, NoSuchFieldException, IllegalAccessException {
		Act act = null;
		for (int evenType = pullParser.getEventType(); evenType != XmlPullParser.END_DOCUMENT; evenType = pullParser.next()) {
			switch (evenType) {
			case XmlPullParser.START_TAG:

				if (pullParser.getName().equals("Act")) {
					act = new Act();
					for (int i = 0; i < pullParser.getAttributeCount(); i++) {
						Field field = act.getClass().getDeclaredField(
								pullParser.getAttributeName(i));
						field.set(act, pullParser.getAttributeValue(i));
					}
					acts.add(act);
				} else if (pullParser.getName().equals("Audio")) {
					Audio audio = new Audio();
					for (int i = 0; i < pullParser.getAttributeCount(); i++) {
						Field field = audio.getClass().getDeclaredField(
								pullParser.getAttributeName(i));
						field.set(audio, pullParser.getAttributeValue(i));
					}
					act.hashMap.put(audio.startTime, audio);
				}
				break;
			case XmlPullParser.END_TAG:
				break;
			case XmlPullParser.START_DOCUMENT:

			case XmlPullParser.END_DOCUMENT:
			default:
				break;
			}
		}

	}

	public List<Act> getActList() {
		return acts;
	}

	/**
	 * The String fields are filled from the XML attributes; the numeric fields are playback
	 * counters that reset derives from them.
	 */
	public class Act {
		public int mPlayCount = 0;
		public int mMaxCount = 0;
		public int mCurrentCount = 0;
		public HashMap<String, Audio> hashMap = new HashMap<String, Audio>();
		public long maxPlayTimes;
		public long currentPosition;
		public int playAudioIndex;
		/**
		 * Throws NumberFormatException if playTime or playCount is missing or not numeric.
		 */
		public void reset() {
			maxPlayTimes = getPlayTime();
			mMaxCount = getMaxPlayCount();
			mCurrentCount = 0;
			mPlayCount = 0;
			currentPosition = 0;
			playAudioIndex = 0;
		}

		public String id;
		public String titleString;
		public String icon;
		public String playCount;
		public String playTime;
		public String playFile;
		public String score;
		public String playT;

		public int getMaxPlayCount() {

			return Integer.parseInt(playCount);
		}

		public long getPlayTime() {

			return Long.parseLong(playTime);
		}

		/**
		 * Takes the text after the first "/" in titleString as a string resource name in this
		 * package.
		 */
		public String getTitle() {

			System.out.println(mContext.getPackageName()
					+ titleString.substring(titleString.indexOf("/")));
			return mContext.getResources().getString(
					mContext.getResources().getIdentifier(
							titleString.substring(titleString.indexOf("/") + 1),
							"string", mContext.getPackageName()));
		}

		public Bitmap getIconBitmap() throws IOException {

			InputStream is = mContext.getResources().getAssets()
					.open(icon.replace("@", ""));
			Bitmap tempBitmap = BitmapFactory.decodeStream(is);
			is.close();
			return tempBitmap;
		}

		public String getPlayFileName() {

			return playFile.replace("@", "");
		}

		/**
		 * For a default locale of "en_US" the tag becomes "en", so "ogg/a.ogg" is tried first as
		 * "ogg-en/a.ogg". On an IOException the unchanged name is tried, and a failure there is
		 * ignored. Volume comes from the shared AudioManage settings, or is 0 when audio is
		 * disabled.
		 */
		public void playAudio(String audiofileName) {
			mPlayAudio.reset();
			String languageTag = Locale.getDefault().toString();
			Log.d("languageTag",languageTag);
			
			int inde = languageTag.indexOf("_");
			if(inde!=-1){
				languageTag = languageTag.substring(0, inde);
			}
			
			
			// Prefer the localized audio folder, fall back to the default one
			String fileName = audiofileName.replace("ogg/", "ogg-" + languageTag
					+ "/");
			Log.d("playAudio", "lgName=" + fileName);
			try {
				AssetFileDescriptor fileDescriptor = mContext.getAssets()
						.openFd(fileName);
				mPlayAudio.setDataSource(fileDescriptor.getFileDescriptor(),
						fileDescriptor.getStartOffset(),
						fileDescriptor.getLength());
				mPlayAudio.prepare();
			} catch (IOException e) {
				try {
					AssetFileDescriptor fileDescriptor = mContext.getAssets()
							.openFd(audiofileName);
					mPlayAudio.setDataSource(fileDescriptor.getFileDescriptor(),
							fileDescriptor.getStartOffset(),
							fileDescriptor.getLength());
					mPlayAudio.prepare();
				
				} catch (Exception e2) {
					
				}
			}
			if (getVolumEnble()) {
				mPlayAudio.setVolume(getVolumSize(), getVolumSize());
			} else {
				mPlayAudio.setVolume(0, 0);
			}

			mPlayAudio.start();
			isPlayAudio = true;
			mPlayAudio
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer mp) {
							isPlayAudio = false;
							playEnd();
						}

					});

			// Counts clips started for the current act; audioEnd compares this count with the
			// number of entries in hashMap.
			mCurrent.playAudioIndex++;
		}

	}

	/**
	 * startTime holds the XML text. getStartTime parses it on the first call and caches the
	 * result, using -1 as the not-yet-parsed marker.
	 */
	public static class Audio {
		public String id;
		public String startTime;
		private int mStartTime = -1;

		public int getStartTime() {
			if (mStartTime == -1) {
				mStartTime = Integer.parseInt(startTime);
			}
			return mStartTime;
		}
	}

	public enum PlayState {
		prepare, start, pause, end
	}

	public interface OnRunningListner {
		public void running(long max, long current);
	}

	public interface OnPrepareListner {
		public void startPrepare();

		public void endPrepare();
	}

	/**
	 * True once the video has completed mMaxCount times.
	 */
	private boolean videoEnd() {
		return (mCurrent.mCurrentCount == mCurrent.mMaxCount);
	}

	/**
	 * True when as many clips have started as the act has audio entries and none is still playing.
	 */
	private boolean audioEnd() {
	
		System.out.println("index="+mCurrent.playAudioIndex+" mCurrent.hashMap.size()="+mCurrent.hashMap.size());
		return (mCurrent.playAudioIndex == mCurrent.hashMap.size())
				&& !isPlayAudio;
	}

	/**
	 * True once the tick has run past maxPlayTimes.
	 */
	private boolean runningEnd() {
		return (mCurrent.currentPosition == -1);
	}

	public void setOnComplate(OnComplate complate) {
		this.mComplate = complate;
	}

	/**
	 * Called from several completion paths, so it checks all three conditions each time and
	 * notifies mComplate only when every one holds.
	 */
	public void playEnd() {
		System.out.println("playEnd intent "+" videoEnd="+videoEnd()+" audioEnd()="+audioEnd()+" runningEnd="+runningEnd());
		if (videoEnd() && audioEnd() && runningEnd()) {
			System.out.println("playEnd");
			if (mComplate != null)
				mComplate.onComplate();
		}
	}

	public static interface OnComplate {
		public void onComplate();
	}

	/**
	 * Stores the level in the shared AudioManage instance, so later clips use it, and applies it
	 * at once to the current clip.
	 */
	public void setVolumSize(float size) {
		if (mPlayAudio != null) {
			mPlayAudio.setVolume(size, size);
		}
		AudioManage.getAudioManageInstenc().setPlayAudioSize(size);

	}

	public float getVolumSize() {

		return AudioManage.getAudioManageInstenc().getPlayAudioSize();

	}

	/**
	 * Disabling mutes the current clip by setting its volume to 0. Enabling restores the stored
	 * level.
	 */
	public void setVolumEnble(boolean audioEnble) {
		AudioManage.getAudioManageInstenc().setPlayAudioEnble(audioEnble);
		
		if (audioEnble) {
			if (mPlayAudio != null) {
				mPlayAudio.setVolume(getVolumSize(), getVolumSize());
			}
		} else {
			if (mPlayAudio != null) {
				mPlayAudio.setVolume(0, 0);
			}
		}
	}

	public boolean getVolumEnble() {

		return AudioManage.getAudioManageInstenc().getPlayAudioEnble();

	}

	/**
	 * Reads the string resource named plugName from this package.
	 */
	public String getSessionName() {

		return mContext.getResources().getString(
				mContext.getResources().getIdentifier("plugName", "string",
						mContext.getPackageName()));
	}

}
