/*
 * Controls the music stream volume and a looping background track, and saves audio settings in the
 * private "Audio" preferences. One shared instance comes from getAudioManageInstenc, and its
 * context and background player are static, so every caller shares them. setContext must come
 * first, since the preference and system-service methods all use that context. Device volume is
 * saved as a fraction of the stream maximum. Background volume, track id and the on/off flag are
 * applied to the player and saved as well.
 */
package com.session.model;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;

public class AudioManage {
	static	AudioManage audioManage;
	static	Context mContext;
	static	MediaPlayer mBackMediaPlayer; 
			/**
			 * Returns the single instance, creating it on the first call.
			 */
			public static	AudioManage getAudioManageInstenc(){
				if(audioManage!=null){
					return audioManage;
				}else{
					audioManage = new AudioManage();
					return audioManage;
				}
			}
			private AudioManage(){
				
			}
			
		public	void	setContext(Context context){
					mContext = context;
			}
		/**
		 * Saves the fraction and sets the music stream to it, rounded to the nearest step. With a
		 * maximum of 15 and 0.5, 15*0.5+0.5 = 8.0 gives 8. Flags 0 means no volume UI is shown.
		 */
		public void setDeviceVolumSize(float volumesize){
			SharedPreferences sp = mContext.getSharedPreferences("Audio", Activity.MODE_PRIVATE);
			sp.edit().putFloat("volum_size", volumesize).commit();
			AudioManager sm = (AudioManager) mContext.getSystemService(Service.AUDIO_SERVICE);
			//获取系统最大音量
			int max = sm.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			//按保存的比例设置系统音量
			int current = (int) (max * volumesize + 0.5);
			sm.setStreamVolume(AudioManager.STREAM_MUSIC, current, 0);
		}
		
		/**
		 * Lowers the music stream by one step and plays the feedback sound, without showing the
		 * volume UI.
		 */
		public void setDeviceVolumNOUi(){
			AudioManager sm = (AudioManager) mContext.getSystemService(Service.AUDIO_SERVICE);
			sm.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_LOWER , AudioManager.FLAG_PLAY_SOUND);
		}
		
		/**
		 * Saves the current music volume as a fraction of its maximum, e.g. 9 of 15 stores 0.6.
		 * rate is a float, so the division is not truncated.
		 */
		public void sycnDeviceVolumSize(){
			AudioManager sm = (AudioManager) mContext.getSystemService(Service.AUDIO_SERVICE);
			int max = sm.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		     float rate = sm.getStreamVolume(AudioManager.STREAM_MUSIC);
		     SharedPreferences sp = mContext.getSharedPreferences("Audio", Activity.MODE_PRIVATE);
		    float re = rate/max;
			sp.edit().putFloat("volum_size", re).commit();
		}
		/**
		 * Reapplies the saved fraction, or 0.5 if none was saved, to the system volume.
		 */
		public void initDeviceVolumSize(){
			setDeviceVolumSize(getDeviceVolumSize());
		}
		
		public float getDeviceVolumSize(){
			SharedPreferences sp = mContext.getSharedPreferences("Audio", Activity.MODE_PRIVATE);
			return sp.getFloat("volum_size", 0.5F);
			
		}
		/**
		 * The player must already exist. When background music is disabled the player is muted,
		 * but the requested volume is still saved, so enabling music later restores that level.
		 */
		public	void setBackGroundVolumSize(float volumesize){
			if(getBackGroundEnble()){//如果背景音樂是開的就調整
					mBackMediaPlayer.setVolume(volumesize, volumesize);
			}else{
					mBackMediaPlayer.setVolume(0, 0);
			}
			
			SharedPreferences sp = mContext.getSharedPreferences("Audio", Activity.MODE_PRIVATE);
			sp.edit().putFloat("audio_size", volumesize).commit();
		}
	/**
	 * The id is always saved. A track already playing is replaced at once; otherwise the next
	 * playBackGound picks up the saved id. Both device and background volumes are then reapplied
	 * for the new player.
	 */
	public void	setBackGroudAudioId(int audioId){
		SharedPreferences sp = mContext.getSharedPreferences("Audio", Activity.MODE_PRIVATE);
		sp.edit().putInt("audio_id", audioId).commit();
		//正在使用背景音樂時換成新的音樂
		if(mBackMediaPlayer!=null){
			//音樂重置
			mBackMediaPlayer.release();
			mBackMediaPlayer = MediaPlayer.create(mContext, audioId);
			//音樂無限循環
			mBackMediaPlayer.setLooping(true);
			//音樂开始播放
			mBackMediaPlayer.start();
			setDeviceVolumSize(getDeviceVolumSize());
			if(getBackGroundEnble()){
				
				setBackGroundVolumSize(getBackGroundAudioSize());
			}else{
				mBackMediaPlayer.setVolume(0, 0);
			}
		}
	}
	
	/**
	 * play_eble and play_size are only stored and read by this class, with defaults true and 1.
	 */
	public void	setPlayAudioEnble(boolean enble){
			SharedPreferences sp = mContext.getSharedPreferences("Audio", Activity.MODE_PRIVATE);
			sp.edit().putBoolean("play_eble", enble).commit();
	}
	public	boolean getPlayAudioEnble(){
			SharedPreferences sp = mContext.getSharedPreferences("Audio", Activity.MODE_PRIVATE);
			return sp.getBoolean("play_eble",true);
	}
	public	void	setPlayAudioSize(float volumesize){
		SharedPreferences sp = mContext.getSharedPreferences("Audio", Activity.MODE_PRIVATE);
		sp.edit().putFloat("play_size", volumesize).commit();
	}
	
	public	float getPlayAudioSize(){
		SharedPreferences sp = mContext.getSharedPreferences("Audio", Activity.MODE_PRIVATE);
		return sp.getFloat("play_size", 1f);
	}
	
	
	
	
	/**
	 * 0 is returned when no track was chosen; playBackGound then creates no player.
	 */
	public	int getBackGroundAudio(){
				SharedPreferences sp = mContext.getSharedPreferences("Audio", Activity.MODE_PRIVATE);
				return sp.getInt("audio_id", 0);
		}
		
	public	float getBackGroundAudioSize(){
			SharedPreferences sp = mContext.getSharedPreferences("Audio", Activity.MODE_PRIVATE);
			return sp.getFloat("audio_size", 1f);
	}
	
	
	
	 /**
	  * Creates and starts the looping player only when none exists, so repeated calls do not stack
	  * players. Volumes are applied after start, and the background volume step mutes the player
	  * if music is disabled.
	  */
	 public void playBackGound(){
		 if(mBackMediaPlayer==null&&getBackGroundAudio()!=0){
			//配置播放背景音樂
			 
			mBackMediaPlayer = MediaPlayer.create(mContext, getBackGroundAudio());
			//音樂重複無限次
			mBackMediaPlayer.setLooping(true);
			mBackMediaPlayer.start();
			setBackGroundVolumSize(getBackGroundAudioSize());
			setDeviceVolumSize(getDeviceVolumSize());
			
		 }
		 
	 }
	 public void setDeviceVolumSize(){
		 setDeviceVolumSize(getDeviceVolumSize());
	 }
	 
	 /**
	  * Acts only on a player that is playing, and reapplies the saved volumes after pausing.
	  */
	 public void pauseBackGound(){
		 if(mBackMediaPlayer!=null){
			 if(mBackMediaPlayer.isPlaying()){
				 
				 mBackMediaPlayer.pause();
				 	setBackGroundVolumSize(getBackGroundAudioSize());
					setDeviceVolumSize(getDeviceVolumSize());
				 
			 }
		 }
		
	 }
	 
	 
	 /**
	  * Resumes only a player that exists and is not playing, then reapplies the saved volumes.
	  */
	 public void startBackGound(){
		 if(mBackMediaPlayer!=null){
			 if(!mBackMediaPlayer.isPlaying()){	 
				 mBackMediaPlayer.start();
				 setBackGroundVolumSize(getBackGroundAudioSize());
				setDeviceVolumSize(getDeviceVolumSize());
			 }
		 }
		 
	 }
	 
	 /**
	  * Saves the flag, then restores the saved background volume or mutes the player; the player
	  * must already exist.
	  */
	 public void setBackGoundEnble(boolean enble){
		 SharedPreferences sp = mContext.getSharedPreferences("Audio", Activity.MODE_PRIVATE);
		 sp.edit().putBoolean("enble", enble).commit();
		 if(enble){
			 setBackGroundVolumSize(getBackGroundAudioSize());
		 }else{
			 mBackMediaPlayer.setVolume(0, 0);
		 }
		 	
	 }
	 /**
	  * Defaults to true, so music counts as enabled until a flag is saved.
	  */
	 public boolean getBackGroundEnble(){
		 SharedPreferences sp = mContext.getSharedPreferences("Audio", Activity.MODE_PRIVATE);
		 return sp.getBoolean("enble", true);
	 }
	 
	 
	 
	 /**
	  * Clearing the field after release lets a later playBackGound create a new player.
	  */
	 public void release(){
		 if(mBackMediaPlayer!=null){
			 mBackMediaPlayer.release();
			 mBackMediaPlayer=null;
		 }
	 }
	
	 
	 
	
}
