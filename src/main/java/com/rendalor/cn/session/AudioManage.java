/*
 * Stores audio settings in the "Audio" SharedPreferences file and drives the music stream volume
 * and one looping background MediaPlayer, all through a single instance. setContext must be called
 * first, because every method reaches preferences or system services through the static context.
 * The player is created by playBackGound, replaced by setBackGroudAudioId and freed by release.
 * Pause, start and track changes each reapply the stored background and device volumes.
 */
package com.rendalor.cn.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;

public class AudioManage {
	
	 static AudioManage audioManage;
	 
	 /**
	  * Single background player shared by every caller; null until playBackGound creates it and
	  * again after release.
	  */
	 static MediaPlayer mBackMediaPlayer;
	
	public static AudioManage getAudioManageInstenc(){
		if(audioManage==null)
			audioManage=new AudioManage();
		return audioManage;
	}

	 static Context mContext;

	private AudioManage(){
		
		
	}
	
	public void setContext(Context context){
		
		mContext=context;
		
	}
	

	/**
	 * Stores the fraction, then maps it to stream steps with rounding: with a maximum of 15, 0.5
	 * gives 7.5+0.5, which is cast to 8. Flag 0 changes the volume without showing any volume UI.
	 */
	public void setDeviceVolumSize(float size){
		
		SharedPreferences sharedPreferences=mContext.getSharedPreferences("Audio", Context.MODE_PRIVATE);
		
		sharedPreferences.edit().putFloat("volum_size", size).commit();
		
        AudioManager  audioManager= (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        int maxSize=audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int sezi=(int) ((maxSize*size)+0.5);
        audioManager.setStreamVolume( AudioManager.STREAM_MUSIC,sezi, 0); 
        
   	}
	
	public void setDeviceVolumNOUi(){
		AudioManager  audioManager= (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		// Direction -1 lowers the music stream by one step and plays the feedback sound.
		audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, -1, AudioManager.FLAG_PLAY_SOUND);
	}
	
	/**
	 * Copies the current stream level back as a fraction using float division, so 6 of 15 is
	 * stored as 0.4.
	 */
	public void sycnDeviceVolumSize(){

        AudioManager  audioManager= (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        int maxSize=audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float size=audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        SharedPreferences sharedPreferences=mContext.getSharedPreferences("Audio", Context.MODE_PRIVATE);
		sharedPreferences.edit().putFloat("volum_size", (size/maxSize)).commit();
   	}
	
	
	/**
	 * Reapplies the stored fraction, which defaults to 0.5 when none has been saved.
	 */
	public void initDeviceVolumSize(){
		
		setDeviceVolumSize(getDeviceVolumSize());
		
	}
	
	
	public float getDeviceVolumSize(){
		
		SharedPreferences sharedPreferences=mContext.getSharedPreferences("Audio", Context.MODE_PRIVATE);
		return sharedPreferences.getFloat("volum_size", 0.5f);
		
	}
	
	/**
	 * The player must already exist, because it is used without a null check. The size is applied
	 * only while background audio is enabled, otherwise the player is muted. The size is saved in
	 * both cases.
	 */
	public void setBackGroundVolumSize(float size){
		
		if(getBackGroundEnble()){
			  mBackMediaPlayer.setVolume(size, size);
		}else{
			
			
		    mBackMediaPlayer.setVolume(0, 0);
		
		}
		
		
		SharedPreferences sharedPreferences=mContext.getSharedPreferences("Audio", Context.MODE_PRIVATE);
		sharedPreferences.edit().putFloat("audio_size", size).commit();
		
	}
	

	/**
	 * The id is always saved, but the track is swapped only when a player already exists. The old
	 * player is released, a new looping player is started and the volumes are reapplied. Without a
	 * player, the id waits for the next playBackGound.
	 */
	public void setBackGroudAudioId(int id){
	
		SharedPreferences sharedPreferences=mContext.getSharedPreferences("Audio", Context.MODE_PRIVATE);
		
		sharedPreferences.edit().putInt("audio_id",id).commit();	
	    if(mBackMediaPlayer!=null){
	    	mBackMediaPlayer.release();
	    	mBackMediaPlayer=MediaPlayer.create(mContext,id);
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
	
	public void setPlayAudioEnble(boolean enble){
		
		SharedPreferences sharedPreferences=mContext.getSharedPreferences("Audio", Context.MODE_PRIVATE);
		sharedPreferences.edit().putBoolean("play_eble", enble).commit();
		
		
	}
	
	public boolean getPlayAudioEnble(){
		
		SharedPreferences sharedPreferences = mContext.getSharedPreferences("Audio", Context.MODE_PRIVATE);
		// Defaults to enabled. This flag and play_size are only stored and read here; nothing here
		// applies them to a player.
		return sharedPreferences.getBoolean("play_eble",true);
		
	}
	
	public void setPlayAudioSize(float size){
		
		SharedPreferences sharedPreferences=mContext.getSharedPreferences("Audio", Context.MODE_PRIVATE);
		sharedPreferences.edit().putFloat("play_size", size).commit();
		
		
	}
	
	public float getPlayAudioSize(){
		
	   SharedPreferences sharedPreferences = mContext.getSharedPreferences("Audio", Context.MODE_PRIVATE);
	   return sharedPreferences.getFloat("play_size",1.0f);

		
	}
	
	public int  getBackGroundAudio(){
		
	   SharedPreferences sharedPreferences = mContext.getSharedPreferences("Audio", Context.MODE_PRIVATE);
	   // 0 is returned when no track was chosen; playBackGound then creates no player.
	   return sharedPreferences.getInt("audio_id", 0);

	}
	
	public float getBackGroundAudioSize(){
		
		SharedPreferences sharedPreferences = mContext.getSharedPreferences("Audio", Context.MODE_PRIVATE);
		return sharedPreferences.getFloat("audio_size",1.0f);

	}
	
	public void playBackGound(){
		
		// Creates the player only once, and only when a track id other than 0 has been stored.
		if(mBackMediaPlayer==null&&getBackGroundAudio()!=0){
			mBackMediaPlayer=MediaPlayer.create(mContext,getBackGroundAudio());
			mBackMediaPlayer.setLooping(true);
			mBackMediaPlayer.start();
			setBackGroundVolumSize(getBackGroundAudioSize());
			setDeviceVolumSize(getDeviceVolumSize());
		}
		
	}
	
	
	public  void  setDeviceVolumSize(){
		
		setDeviceVolumSize(getDeviceVolumSize());
		
	}
	
	
	public void pauseBackGound(){

		
		// The isPlaying guard makes repeated pause calls harmless; the stored volumes are
		// reapplied after pausing.
		if((mBackMediaPlayer!=null)&&mBackMediaPlayer.isPlaying()){
			
			mBackMediaPlayer.pause();
			setBackGroundVolumSize(getBackGroundAudioSize());
			setDeviceVolumSize(getDeviceVolumSize());
		}
		
	}
	
	public void startBackGound(){

		
		if((mBackMediaPlayer!=null)&&!mBackMediaPlayer.isPlaying()){
			
			mBackMediaPlayer.start();
			setBackGroundVolumSize(getBackGroundAudioSize());
			setDeviceVolumSize(getDeviceVolumSize());
			
		}
		
	}
	
	
	
	/**
	 * Enabling restores the stored background size and disabling mutes the player. In both
	 * branches the player must already exist.
	 */
	public void setBackGoundEnble(boolean enble){
		
		SharedPreferences sharedPreferences = mContext.getSharedPreferences("Audio", Context.MODE_PRIVATE);	
		sharedPreferences.edit().putBoolean("enble", enble).commit();
		
		if(enble){ 
			setBackGroundVolumSize(getBackGroundAudioSize());

		}else{
		
			mBackMediaPlayer.setVolume(0, 0);
			
		}
		
		
		
		
	}

	public boolean getBackGroundEnble(){
		
		SharedPreferences sharedPreferences=mContext.getSharedPreferences("Audio", Context.MODE_PRIVATE);
	    return sharedPreferences.getBoolean("enble", true);
		
	}
	
	
	
	public void release(){
		
		// Setting the field back to null lets a later playBackGound build a fresh player.
		if(mBackMediaPlayer!=null){
			mBackMediaPlayer.release();
			mBackMediaPlayer=null;
	
		}
		
	}
	
	
	
}
