/*
 * Keeps audio settings in the "Audio" shared preferences and applies them to the device music
 * stream and to one looping background MediaPlayer. A lazily built singleton shares the context
 * and the player through static fields, so setContext must be called before any other method,
 * because every method reads mContext. The stored values are the device volume fraction (default
 * 0.5), the background volume (default 1.0), the background resource id (default 0), the
 * background enable flag (default true), and play-audio enable and size values, which this class
 * only stores and returns. playBackGound creates the player once; the pause, start and
 * track-change methods reuse it, and release drops it so the next playBackGound builds a fresh
 * one.
 */
package com.rendalor.session.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;

public class AudioManage {
	static AudioManage audioManage;
	static Context mContext;
	static MediaPlayer mBackMediaPlayer;
	/**
	 * Creates the instance on the first call; every later call returns that same object.
	 */
	public static AudioManage getAudioManageInstenc(){
		if(audioManage == null){
			audioManage = new AudioManage();
		}
		return audioManage;
	}
	private AudioManage(){
		
	}
	public void setContext(Context context){
		mContext = context;
	}
	
	/**
	 * fSize is a fraction of the stream maximum, rounded to the nearest step: 0.5 with a maximum
	 * of 15 gives (int)(7.5 + 0.5) = 8. Flag 0 changes the volume without showing any volume UI.
	 */
	public void setDeviceVolumSize(float fSize){
		SharedPreferences pis = mContext.getSharedPreferences("Audio", Context.MODE_PRIVATE);		
		pis.edit().putFloat("volum_size", fSize).commit();
		AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);     
		int maxVolum = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int)(fSize * maxVolum+0.5), 0);
	}
	public void setDeviceVolumNOUi(){
		AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);     
		// Lowers the music stream by one step with a feedback sound, and leaves the stored
		// fraction unchanged.
		audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,AudioManager.FLAG_PLAY_SOUND);
	}
	public void sycnDeviceVolumSize(){
		AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);     
		int maxVolum = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Does the reverse of setDeviceVolumSize: level 8 of 15 is stored as about 0.533, so
		// initDeviceVolumSize can restore it later.
		float fSize = (float)audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)/(float)maxVolum;
		
		SharedPreferences pis = mContext.getSharedPreferences("Audio", Context.MODE_PRIVATE);		
		pis.edit().putFloat("volum_size", fSize).commit();
	}
	public void initDeviceVolumSize(){
		setDeviceVolumSize(getDeviceVolumSize());
	}
	public  float getDeviceVolumSize() {
		SharedPreferences pis = mContext.getSharedPreferences("Audio", Context.MODE_PRIVATE);		
		return pis.getFloat("volum_size", 0.5f);
	}
	//[0.0f-1.0f]
	public void setBackGroundVolumSize(float fSize){
		// Needs an existing player. While background audio is disabled the player is muted, but
		// fSize is still saved below so that re-enabling restores it.
		if(getBackGroundEnble()){
			mBackMediaPlayer.setVolume(fSize, fSize);
		}else{
			mBackMediaPlayer.setVolume(0, 0);
		}
		
		SharedPreferences pis = mContext.getSharedPreferences("Audio", Context.MODE_PRIVATE);		
		pis.edit().putFloat("audio_size", fSize).commit();
	}
	public void setBackGroudAudioId(int id){
		SharedPreferences pis = mContext.getSharedPreferences("Audio", Context.MODE_PRIVATE);		
		pis.edit().putInt("audio_id", id).commit();
		// Without a player, only the id is stored, and the next playBackGound picks it up.
		if(mBackMediaPlayer != null){
			mBackMediaPlayer.release();
			mBackMediaPlayer = MediaPlayer.create(mContext, id);
			mBackMediaPlayer.setLooping(true);
			mBackMediaPlayer.start();
			setDeviceVolumSize(getDeviceVolumSize());
			if(getBackGroundEnble()){
				setBackGroundVolumSize(getBackGroundAudioSize());
			}else{
				mBackMediaPlayer.setVolume(0, 0);
			}
		}
		
	}
	public void  setPlayAudioEnble(boolean bstep){
		SharedPreferences pis = mContext.getSharedPreferences("Audio", Context.MODE_PRIVATE);		
		pis.edit().putBoolean("play_eble", bstep).commit();
	}
	public boolean  getPlayAudioEnble(){
		SharedPreferences pis = mContext.getSharedPreferences("Audio", Context.MODE_PRIVATE);		
		return pis.getBoolean("play_eble", true);
	}
	public void  setPlayAudioSize(float fSize){
		SharedPreferences pis = mContext.getSharedPreferences("Audio", Context.MODE_PRIVATE);		
		pis.edit().putFloat("play_size", fSize).commit();
	}
	public float  getPlayAudioSize(){
		SharedPreferences pis = mContext.getSharedPreferences("Audio", Context.MODE_PRIVATE);		
		return pis.getFloat("play_size", 1.0f);
	}
	public int getBackGroundAudio(){
		SharedPreferences pis = mContext.getSharedPreferences("Audio", Context.MODE_PRIVATE);		
		return pis.getInt("audio_id", 0);
	}
	public float getBackGroundAudioSize(){
		SharedPreferences pis = mContext.getSharedPreferences("Audio", Context.MODE_PRIVATE);		
		return pis.getFloat("audio_size", 1.0f);
	}
	public void playBackGound(){
		// Repeated calls do nothing while a player exists, so only one looping player is created.
		if(mBackMediaPlayer == null){
			mBackMediaPlayer =MediaPlayer.create(mContext, getBackGroundAudio());
			mBackMediaPlayer.setLooping(true);
			mBackMediaPlayer.start();
			setBackGroundVolumSize(getBackGroundAudioSize());
			setDeviceVolumSize(getDeviceVolumSize());
		}
	}
	public void setDeviceVolumSize(){
		setDeviceVolumSize(getDeviceVolumSize());
	}
	public void pauseBackGound(){
		if(mBackMediaPlayer != null){
			// Only a playing player is paused; the volumes are then reapplied from the stored
			// values.
			if(mBackMediaPlayer.isPlaying()){
				mBackMediaPlayer.pause();
				setBackGroundVolumSize(getBackGroundAudioSize());
				setDeviceVolumSize(getDeviceVolumSize());
			}
		}
	}
	
	public void startBackGound(){
		if(mBackMediaPlayer != null){
			if(!mBackMediaPlayer.isPlaying()){
				mBackMediaPlayer.start();
				setBackGroundVolumSize(getBackGroundAudioSize());
				setDeviceVolumSize(getDeviceVolumSize());
			}
		}
	}
	public void setBackGoundEnble(boolean bstep){
		SharedPreferences pis = mContext.getSharedPreferences("Audio", Context.MODE_PRIVATE);		
		pis.edit().putBoolean("enble", bstep).commit();
		
		if(bstep){
			setBackGroundVolumSize(getBackGroundAudioSize());
		}else{
			// Mutes the player without overwriting the stored background level.
			mBackMediaPlayer.setVolume(0, 0);
		}
	}
	public boolean getBackGroundEnble(){
		SharedPreferences pis = mContext.getSharedPreferences("Audio", Context.MODE_PRIVATE);		
		return pis.getBoolean("enble", true);
	}
	public void release(){
		if(mBackMediaPlayer != null){
			mBackMediaPlayer.release();
			mBackMediaPlayer = null;
		}
	}
	
}
