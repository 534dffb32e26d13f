/*
 * Bound service that drives background music through the shared BMmanager and mirrors its state in
 * an ongoing notification with previous, play/pause, next and close buttons. Clients bind to get a
 * MyBinder, hand it the adapter and music list to refresh, and call play or pause. Notification
 * buttons fire broadcasts carrying a button id. MusicButtonReceiver, registered in onCreate and
 * unregistered in onDestroy, handles them by moving playback, redrawing the notification and
 * sending a page-update broadcast. Every notify and cancel uses id 200, so they all address the
 * same entry.
 */
package com.rendalor.cn.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import androidx.core.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.rendalor.h2.ui.FrameworkActivity;
import com.rendalor.cn.R;
import com.rendalor.cn.adapter.MusicPlayAdapter;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.inter.MusicCompletListener;
import com.rendalor.cn.manager.BMmanager;
import com.rendalor.cn.model.bean.MusicModel;

import java.io.File;
import java.util.ArrayList;

public class BackMusicService extends Service{
    private static final String TAG = "BackMusicService";
    /**
     * Button ids travel as the ButtonId extra and double as PendingIntent request codes, so each
     * must stay distinct.
     */
    private static final int BUTTON_PREV_ID = 1;
    private static final int BUTTON_PALY_ID = 2;
    private static final int BUTTON_NEXT_ID = 3;
    private static final int BUTTON_CLOSE_ID = 4;
    private static final String INTENT_BUTTONID_TAG = "ButtonId";
    /**
     * Custom action shared by the notification button intents and the receiver's filter; both must
     * match for clicks to arrive.
     */
    private static final String ACTION_BUTTON = "com.notifications.intent.action.ButtonClick";
    /**
     * Action of the broadcast sent after each handled button press; it carries no extras, so
     * receivers only learn that playback state changed.
     */
    private static final String BROADCAST_ACTION="receiver";
    /**
     * Adapter and list are supplied by the bound client, and both must be non-null before the
     * service refreshes the adapter.
     */
    private MusicPlayAdapter mMusicPlayAdapter;
    private ArrayList<MusicModel> mMusicModelList;
    
    /**
     * Kept across notifications so a play/pause toggle can change the icon and re-post the last
     * built notification without rebuilding it.
     */
    private RemoteViews mRemoteViews;
    private NotificationManager mNotificationManager;
    private Notification mNotification;
    private MusicButtonReceiver mMusicButtonReceiver;
    @Override
    public void onCreate() {
    	super.onCreate();
    	// Registered here, before any notification exists, so button broadcasts can be handled as
    	// soon as the first notification is posted.
    	initMusicButtonReceiver();
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
 
    @Override
    public IBinder onBind(Intent intent) {
        // A new binder on each bind, but every binder acts on the same service fields.
        return new MyBinder();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
        	if(mNotificationManager!=null) {
        		// Removes the ongoing notification so no buttons remain after the service stops.
        		mNotificationManager.cancel(200);
        	}
        	if(mMusicButtonReceiver!=null) {
        		// Unregisters the receiver added in onCreate; any failure here is only logged.
        		unregisterReceiver(mMusicButtonReceiver);
        		mMusicButtonReceiver=null;
        	}
        }catch (Exception e) {
			e.printStackTrace();
		}
    }
    // 定义一个Binder类，继承自Binder，实现IMusicService接口
    public class MyBinder extends Binder implements IMusicService {

		@Override
		public void updateMusicModelList(ArrayList<MusicModel> mMusicModelList) {
			// Stores the reference only; the list is passed to the adapter on the next playback
			// change.
			updateServiceMusicModelList(mMusicModelList);
		}

		@Override
		public void updateMusicPlayAdapter(MusicPlayAdapter mMusicPlayAdapter) {
			updateServieMusicPlayAdapter(mMusicPlayAdapter);
		}

		@Override
		public void playBackMusic() {
			playServiceBackMusic();
			
		}

		@Override
		public void pauseBackMusic() {
			pauseServiceBackMusic();
			
		}


    }
	 
	private void updateServieMusicPlayAdapter(MusicPlayAdapter mMusicPlayAdapter) {
		 	this.mMusicPlayAdapter=mMusicPlayAdapter;
	}
	
	private void updateServiceMusicModelList(ArrayList<MusicModel> mMusicModelList) {
			this.mMusicModelList=mMusicModelList;
	}
	
	private void playServiceBackMusic(){
    	// Enables music through BMmanager. When it reports success, the adapter is refreshed and
    	// the notification is redrawn with the title and icon current at that point.
    	BMmanager.getBMmanagerInstence(getApplicationContext()).setBmEnble(true, getApplicationContext(), new MusicCompletListener(){
			@Override
			public void success() {
				if(mMusicPlayAdapter!=null&&mMusicModelList!=null) {
					mMusicPlayAdapter.updateAdapterData(mMusicModelList);
				}
				sendMusicButtonNotify(BMmanager.getBMmanagerInstence(getApplicationContext()).getMusicTitle(getApplicationContext()), BMmanager.getBMmanagerInstence(getApplicationContext()).getMusicIcon(getApplicationContext()));
			}
    	    
    	});
		// Also posts the notification right away, so it appears without waiting for the success
		// callback.
		sendMusicButtonNotify(BMmanager.getBMmanagerInstence(getApplicationContext()).getMusicTitle(getApplicationContext()), BMmanager.getBMmanagerInstence(getApplicationContext()).getMusicIcon(getApplicationContext()));
    }
	private void pauseServiceBackMusic(){
    	BMmanager.getBMmanagerInstence(getApplicationContext()).pauseMusic();
    	// Redraws the notification after pausing so the play/pause icon reflects the stopped
    	// player.
    	sendMusicButtonNotify(BMmanager.getBMmanagerInstence(getApplicationContext()).getMusicTitle(getApplicationContext()), BMmanager.getBMmanagerInstence(getApplicationContext()).getMusicIcon(getApplicationContext()));
    }
	
	public class MusicButtonReceiver extends BroadcastReceiver {
	 
	    @Override
	    public void onReceive(Context context, Intent intent) {
	    	try {
	    		String action = intent.getAction();
	    		if(!TextUtils.isEmpty(action)) {
	    			if (action.equals(ACTION_BUTTON)) {
	    				// Only the button action is handled. Unknown ids, including the default 0
	    				// when the extra is missing, fall through the switch with no effect.
	    				int buttonId = intent.getIntExtra(INTENT_BUTTONID_TAG, 0);
	    				switch (buttonId) {
	    				case BUTTON_PREV_ID:
	    					// Records 1001 as the direction so initBackMusicPlay picks the
	    					// previous track in list-loop mode.
	    					BMmanager.getBMmanagerInstence(getApplicationContext()).setMusicType(getApplicationContext(), 1001);
	    					initBackMusicPlay();
	    					if(mMusicPlayAdapter!=null&&mMusicModelList!=null) {
	    						mMusicPlayAdapter.updateAdapterData(mMusicModelList);
	    					}
	    					sendPersonalMusicReceiver();
	    					break;
	    				case BUTTON_PALY_ID:
	    					// Without a player nothing happens here, not even the page broadcast.
	    					if(BMmanager.getBMmanagerInstence(getApplicationContext()).getBmPlayer()!=null) {
	    						// Toggles the player, sets the icon for the new state, then
	    						// re-posts the stored notification instead of rebuilding it.
	    						if (BMmanager.getBMmanagerInstence(getApplicationContext()).getBmPlayer().isPlaying()) {
	    							BMmanager.getBMmanagerInstence(getApplicationContext()).pauseMusic();
	    							if(mRemoteViews!=null) {
	    								mRemoteViews.setImageViewResource(R.id.iv_noti_play_controll, R.drawable.cn_music_pause_control);
	    							}
	    						} else {
	    							BMmanager.getBMmanagerInstence(getApplicationContext()).playMusic();
	    							if(mRemoteViews!=null) {
	    								mRemoteViews.setImageViewResource(R.id.iv_noti_play_controll, R.drawable.cn_music_play_control);
	    							}
	    						}
	    						if(mNotificationManager!=null&&mNotification!=null) {
	    							mNotificationManager.notify(200, mNotification);
	    						}
	    						if(mMusicPlayAdapter!=null&&mMusicModelList!=null) {
	    	    					mMusicPlayAdapter.updateAdapterData(mMusicModelList);
	    	    				}
	    						sendPersonalMusicReceiver();
	    					}
	    					break;
	    				case BUTTON_NEXT_ID:
	    					// Records 1002 so list-loop mode picks the next track.
	    					BMmanager.getBMmanagerInstence(getApplicationContext()).setMusicType(getApplicationContext(), 1002);
	    					initBackMusicPlay();
	    					if(mMusicPlayAdapter!=null&&mMusicModelList!=null) {
	    						mMusicPlayAdapter.updateAdapterData(mMusicModelList);
	    					}
	    					sendPersonalMusicReceiver();
	    					break;
	    				case BUTTON_CLOSE_ID:
	    					// Releases the player and removes the notification; the service itself
	    					// is not stopped here.
	    					BMmanager.getBMmanagerInstence(getApplicationContext()).release();
	    					if(mNotificationManager!=null) {
	    						mNotificationManager.cancel(200);
	    					}
	    					if(mMusicPlayAdapter!=null&&mMusicModelList!=null) {
	    						mMusicPlayAdapter.updateAdapterData(mMusicModelList);
	    					}
	    					sendPersonalMusicReceiver();
	    					break;
	    				}
	    			}
	    		}
	    		
	    	}catch (Exception e) {
				// Any failure while handling a press is logged and swallowed, so the receiver does
				// not crash.
				e.printStackTrace();
			}
	    }
	 
	}
	private void initMusicButtonReceiver() {
		mMusicButtonReceiver=new MusicButtonReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_BUTTON);// 最后通过注册上这个MusicReceiver 来监听用户点击
		registerReceiver(mMusicButtonReceiver, intentFilter);
	}
	private void initBackMusicPlay(){
		String mMusicSpecialIndex="";
		// Chooses the track index from the play mode. Mode 1 follows the stored direction, mode 2
		// replays the current index and mode 0 draws a random one. Any other mode does nothing.
		int mPlayMode=BMmanager.getBMmanagerInstence(getApplicationContext()).getMusicMode(getApplicationContext());
		switch (mPlayMode) {
		case 1://列表列表循环
			int mMusicType = BMmanager.getBMmanagerInstence(getApplicationContext()).getMusicType(getApplicationContext());
			if(mMusicType==1001){//上一首
				mMusicSpecialIndex=BMmanager.getBMmanagerInstence(getApplicationContext()).getfrontMusicSpecialIndex(getApplicationContext());
			}else if(mMusicType==1002) {//下一首
				mMusicSpecialIndex=BMmanager.getBMmanagerInstence(getApplicationContext()).getNextMusicSpecialIndex(getApplicationContext());
			}
			// In mode 1 with a stored type other than 1001 or 1002 the index stays empty, so
			// initPlayMusic does nothing.
			initPlayMusic(mMusicSpecialIndex);
			break;
		case 2://单曲循环
			mMusicSpecialIndex=BMmanager.getBMmanagerInstence(getApplicationContext()).getMusicSpecialIndex(getApplicationContext());
			initPlayMusic(mMusicSpecialIndex);
			break;
		case 0://随机播放
			mMusicSpecialIndex=BMmanager.getBMmanagerInstence(getApplicationContext()).getRandMusicSpecialIndex(getApplicationContext());
			initPlayMusic(mMusicSpecialIndex);
			break;
		}
	}
	private void initPlayMusic(final String mMusicSpecialIndex) {
		// An empty index means no track was chosen, so nothing plays and no notification is
		// posted.
		if(!TextUtils.isEmpty(mMusicSpecialIndex)) {
			// Follows the same pattern as play: the adapter is refreshed and the notification
			// redrawn on success, and the notification is also drawn once immediately below.
			BMmanager.getBMmanagerInstence(getApplicationContext()).playBackgoundMusic(getApplicationContext(), mMusicSpecialIndex,new MusicCompletListener(){
				@Override
				public void success() {
					if(mMusicPlayAdapter!=null&&mMusicModelList!=null) {
						mMusicPlayAdapter.updateAdapterData(mMusicModelList);
					}
					sendMusicButtonNotify(BMmanager.getBMmanagerInstence(getApplicationContext()).getMusicTitle(getApplicationContext()), BMmanager.getBMmanagerInstence(getApplicationContext()).getMusicIcon(getApplicationContext()));
				}
			});
			sendMusicButtonNotify(BMmanager.getBMmanagerInstence(getApplicationContext()).getMusicTitle(getApplicationContext()), BMmanager.getBMmanagerInstence(getApplicationContext()).getMusicIcon(getApplicationContext()));
		}
	}
	/**
	    * 发送通知栏
	    */
	   private void sendMusicButtonNotify(String musicTitle,String mMusicIcon) {
		   try {
			   // A new builder each time, while the manager and RemoteViews are created once and
			   // reused.
			   NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
			   if(mNotificationManager==null){
				   mNotificationManager=(NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
			   }
			   if(mRemoteViews==null) {
				   mRemoteViews = new RemoteViews(getPackageName(), R.layout.music_notification);
			   }
			   //获取RemoteView,因为是在其他进程实现的，所以要主动获得其他进程的资源
			   //设置歌曲名
			   mRemoteViews.setTextViewText(R.id.tv_noti_music_name, musicTitle);
			   //根据是否正在播放语句来决定是否显示暂停按钮图片
			   if(BMmanager.getBMmanagerInstence(getApplicationContext()).getBmPlayer().isPlaying()) {
				   mRemoteViews.setImageViewResource(R.id.iv_noti_play_controll, R.drawable.cn_music_play_control);
			   }else{
				   mRemoteViews.setImageViewResource(R.id.iv_noti_play_controll, R.drawable.cn_music_pause_control);
			   }
			   
			   // 为整个布局设置跳转
			   Intent mFrameWorkIntent=new Intent(BackMusicService.this, FrameworkActivity.class);
			   // Tapping the notification body opens FrameworkActivity; Android 12 and later
			   // require a mutability flag such as FLAG_IMMUTABLE here.
			   PendingIntent mPendingIntent=PendingIntent.getActivity(BackMusicService.this, 0, mFrameWorkIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			   mRemoteViews.setOnClickPendingIntent(R.id.ll_root_music_notifi, mPendingIntent);
			   
			   
			   // 为按钮绑定事件
			   // 上一曲
			   Intent mMusicButtonIntent=new Intent(ACTION_BUTTON);
			   mMusicButtonIntent.putExtra(INTENT_BUTTONID_TAG, BUTTON_PREV_ID);
			   // One Intent object is reused for all four buttons, and PendingIntents with the
			   // same action are told apart by request code, not extras. Distinct codes therefore
			   // keep each button's id; with a shared code, FLAG_UPDATE_CURRENT would overwrite
			   // the extra and every button would send 4.
			   PendingIntent mPrevPendingIntent=PendingIntent.getBroadcast(BackMusicService.this, BUTTON_PREV_ID, mMusicButtonIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			   mRemoteViews.setOnClickPendingIntent(R.id.iv_noti_last_controll, mPrevPendingIntent);
	            //播放/暂停 响应
			   mMusicButtonIntent.putExtra(INTENT_BUTTONID_TAG, BUTTON_PALY_ID);
			   PendingIntent mPlayOrPausePendingIntent=PendingIntent.getBroadcast(BackMusicService.this, BUTTON_PALY_ID, mMusicButtonIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			   mRemoteViews.setOnClickPendingIntent(R.id.iv_noti_play_controll, mPlayOrPausePendingIntent);
	            //下一首 响应
			   mMusicButtonIntent.putExtra(INTENT_BUTTONID_TAG, BUTTON_NEXT_ID);
			   PendingIntent mNextPendingIntent=PendingIntent.getBroadcast(BackMusicService.this, BUTTON_NEXT_ID, mMusicButtonIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			   mRemoteViews.setOnClickPendingIntent(R.id.iv_noti_next_controll, mNextPendingIntent);
			   //关闭 响应
			   mMusicButtonIntent.putExtra(INTENT_BUTTONID_TAG, BUTTON_CLOSE_ID);
			   PendingIntent mClosePendingIntent=PendingIntent.getBroadcast(BackMusicService.this, BUTTON_CLOSE_ID, mMusicButtonIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			   mRemoteViews.setOnClickPendingIntent(R.id.iv_noti_close_controll, mClosePendingIntent);
			   mBuilder
               .setContent(mRemoteViews)
               .setWhen(System.currentTimeMillis())
               .setTicker("正在播放")
               .setPriority(NotificationCompat.PRIORITY_DEFAULT)
               .setOngoing(true)
               .setSmallIcon(R.drawable.logo);
			   // 放置在"正在运行"栏目中
			   mNotification = mBuilder.build();
			   // The assignment replaces every flag the builder set with the ongoing flag alone.
			   mNotification.flags = Notification.FLAG_ONGOING_EVENT;
               
               // Uses the cover only if Fresco already holds it in its disk cache. Otherwise a
               // fixed fallback image is tried from the same cache, and if neither exists the logo
               // view keeps whatever it showed before.
               File mImageCacheFile=FrescoUtil.getInstance().getImageOrVideoFileFromLocalCache(mMusicIcon, 1);
               if(mImageCacheFile!=null&&mImageCacheFile.exists()){
            	   mRemoteViews.setImageViewUri(R.id.iv_noti_music_logo, Uri.fromFile(mImageCacheFile));
               }else{
            	   mImageCacheFile=FrescoUtil.getInstance().getImageOrVideoFileFromLocalCache("http://cdn.example/ee/af/eeafd49cd348beda5fb0a6b6455ea5a0.jpeg", 1);
            	   if(mImageCacheFile!=null&&mImageCacheFile.exists()){
            		   mRemoteViews.setImageViewUri(R.id.iv_noti_music_logo, Uri.fromFile(mImageCacheFile));
            	   }
               }
			   // Posting under id 200 replaces the previous notification instead of adding
			   // another.
			   mNotificationManager.notify(200, mNotification);
			   
			   
		   }catch (Exception e) {
			e.printStackTrace();
		}
	   }
	   /**
	    * 发送个人音乐页面更新广播
	    */
	   private void sendPersonalMusicReceiver(){
		   try {

		        Intent mPersonalMusicIntent = new Intent();
		        mPersonalMusicIntent.setAction(BROADCAST_ACTION);
		        sendBroadcast(mPersonalMusicIntent); // 发送广播
		        
		    }catch (Exception e) {
				e.printStackTrace();
			}
	   }
}
