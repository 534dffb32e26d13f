/*
 * Shows a list of background music tracks read from the BMTable database rows, lets the user pick
 * one of three play modes, and plays or pauses tracks through a bound music service.
 * onActivityCreated starts and binds the service, wires the mode views, then builds the track list
 * and its adapter and registers an install/uninstall receiver. Every later refresh runs the same
 * three steps in order: queryMusicData opens a cursor, initMusicModelList rebuilds mMusicModelList
 * from it and closes it, and updateServiceAndAdapter hands the list to the adapter and, once
 * bound, to the service. Track and mode choices are saved through BMmanager.
 */
package com.rendalor.cn.fragment;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.activity.NewLogInActivity;
import com.rendalor.cn.adapter.MusicPlayAdapter;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.manager.BMmanager;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.model.bean.MusicModel;
import com.rendalor.cn.service.BackMusicService;
import com.rendalor.cn.service.IMusicService;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.RendaLorTools;

import java.util.ArrayList;

/**
 * 本地制定背景音乐
 */
public class BmMusicPlayFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	private static final String TAG = "BmMusicPlayFragment";
	/** 将本地音乐列表，显示到listview里 */
	private ListView mMusicListView;
	/** music适配器 */
	private MusicPlayAdapter mMusicPlayAdapter;
	/** 本地音乐列表 */
	private ArrayList<MusicModel> mMusicModelList = new ArrayList<MusicModel>();
	/** 音乐数据 */
	private Cursor mMusicCursor;

	/** 随机播放区域 */
	private LinearLayout mLLModeRand;
	/** 所有播放区域 */
	private LinearLayout mLLModeAll;
	/** 单曲播放区域 */
	private LinearLayout mLLModeOne;
	/** 随机图片 */
	private ImageView mIvModeRand;
	/** 多曲图片 */
	private ImageView mIvModeAll;
	/** 单曲图片 */
	private ImageView mIvModeOne;
	/** 随机文字 */
	private TextView mTvModeRand;
	/** 多曲文字 */
	private TextView mTvModeAll;
	/** 单曲文字 */
	private TextView mTvModeOne;
	/** 服务连接接口 */
	private IMusicService mIMusicService;
	/** 更新音乐 */
	private BroadcastReceiver mUpdateReceiver;
	/** 根视图 */
	private View mRootView;
	/** 服务连接类 */
	private BackMusicServiceConnection mBackMusicServiceConnection;

	/**
	 * 初始化fragment页面
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is kept in mRootView because initView and initListView look up their widgets
		// from it later.
		mRootView = inflater.inflate(R.layout.more_bm_set_music_local, null);
		return mRootView;
	}

	/**
	 * The order matters: initView must run before updateModeView, which sets images and colors on
	 * those views. queryMusicData must run before initMusicModelList, which reads the cursor. The
	 * adapter must exist before initListView attaches it.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		//开启服务
		initStartService();
		initView();
		//更新下模式的显示
		updateModeView();
		queryMusicData();
		initMusicModelList();
		initMusicAdapter();
		initListView();
		//注册广播接受器
		registBroadcastReceiver();
	}

	/**
	 * 开启服务 以及绑定服务
	 */
	private void initStartService()
	{
		// The service is both started and bound, so under Android rules it keeps running after the
		// fragment unbinds in onDestroy.
		Intent mServiceIntent = new Intent(getActivity(), BackMusicService.class);
		getActivity().startService(mServiceIntent);
   		//绑定service
		if (mBackMusicServiceConnection == null) {
			// The null check keeps a second call from binding again with a new connection object.
			mBackMusicServiceConnection = new BackMusicServiceConnection();
			getActivity().bindService(mServiceIntent, mBackMusicServiceConnection, Context.BIND_AUTO_CREATE);
		}

	}
	/**
	 * 初始化其他控件
	 */
	private void initView() {
		//随机播放
		mLLModeRand = (LinearLayout) mRootView.findViewById(R.id.mode_rand_ll);
		mIvModeRand = (ImageView) mRootView.findViewById(R.id.mode_rand_iv);
		mTvModeRand = (TextView) mRootView.findViewById(R.id.mode_rand_tv);
		mLLModeRand.setOnClickListener(this);
		
		//所有播放
		mLLModeAll = (LinearLayout) mRootView.findViewById(R.id.mode_all_ll);
		mIvModeAll = (ImageView) mRootView.findViewById(R.id.mode_all_iv);
		mTvModeAll = (TextView) mRootView.findViewById(R.id.mode_all_tv);
		mLLModeAll.setOnClickListener(this);
		
		//单曲播放
		mLLModeOne = (LinearLayout) mRootView.findViewById(R.id.mode_one_ll);
		mIvModeOne = (ImageView) mRootView.findViewById(R.id.mode_one_iv);
		mTvModeOne = (TextView) mRootView.findViewById(R.id.mode_one_tv);
		mLLModeOne.setOnClickListener(this);
	}

	/**
	 * 更新模式视图显示
	 */
	private void updateModeView() {
		// The mode values match onClick: 0 is random, 1 is all, 2 is single. The chosen mode gets
		// the drawable without the trailing underscore and the base highlight color, and the other
		// two get the underscore drawables and the normal text color. A value outside 0 to 2
		// leaves the views unchanged.
		int mMusicMode = BMmanager.getBMmanagerInstence(getActivity()).getMusicMode(getActivity());
		
		switch (mMusicMode) {
			case 0:
				mIvModeRand.setImageResource(R.drawable.more_bm_mode_rand);
				mIvModeAll.setImageResource(R.drawable.more_bm_mode_all_);
				mIvModeOne.setImageResource(R.drawable.more_bm_mode_one_);
				mTvModeRand.setTextColor(getResources().getColor(R.color.cn_yoga_base_normal_color));
				mTvModeAll.setTextColor(getResources().getColor(R.color.cn_textview_normal_color));
				mTvModeOne.setTextColor(getResources().getColor(R.color.cn_textview_normal_color));
				break;
			case 1:
				mIvModeRand.setImageResource(R.drawable.more_bm_mode_rand_);
				mIvModeAll.setImageResource(R.drawable.more_bm_mode_all);
				mIvModeOne.setImageResource(R.drawable.more_bm_mode_one_);
				mTvModeRand.setTextColor(getResources().getColor(R.color.cn_textview_normal_color));
				mTvModeAll.setTextColor(getResources().getColor(R.color.cn_yoga_base_normal_color));
				mTvModeOne.setTextColor(getResources().getColor(R.color.cn_textview_normal_color));
				break;
			case 2:
				mIvModeRand.setImageResource(R.drawable.more_bm_mode_rand_);
				mIvModeAll.setImageResource(R.drawable.more_bm_mode_all_);
				mIvModeOne.setImageResource(R.drawable.more_bm_mode_one);
				mTvModeRand.setTextColor(getResources().getColor(R.color.cn_textview_normal_color));
				mTvModeAll.setTextColor(getResources().getColor(R.color.cn_textview_normal_color));
				mTvModeOne.setTextColor(getResources().getColor(R.color.cn_yoga_base_normal_color));
				break;
		}
	}
	
	/**
	 * 查询音乐数据表数据
	 */
	private void queryMusicData()
	{
		// initMusicModelList reads these columns by position: 0 pkg, 3 icon, 5 item_ids, 6
		// item_times, 7 item_titles, 8 id. Reordering this array changes which column each index
		// returns.
		mMusicCursor = BMmanager.getBMmanagerInstence(getActivity()).getBMsycDB(getActivity()).query("BMTable",
						new String[] { "pkg", "title", "sketch", "icon",
								"permission", "item_ids", "item_times", "item_titles" ,"id"},
						null, null, null, null, null);
	}

	/**
	 * 初始化音乐列表
	 */
	private void initMusicModelList()	{
		String mMusicItemIcon; //音频图标地址
		String mMusicCategoryId; //音频分类名称
		
		// The list is cleared first and then gets the fixed sacred-pools entry, so that entry is
		// always at index 0. onItemClick relies on this when it lets users who are not logged in
		// play position 0.
		if(mMusicModelList != null){
			mMusicModelList.clear();
			if(mMusicModelList.size() == 0){
				//圣湖 特别处理
				MusicModel mMusicModel = new MusicModel("yogamusic_yogamoment", 
										"background_sacredpools", "\u5723\u6e56", "09:19",
										"http://cdn.music-host.example/ee/af/eeafd49cd348beda5fb0a6b6455ea5a0.jpeg");	
				mMusicModelList.add(mMusicModel);
			}
			if (mMusicCursor != null) {
				// The cursor starts before the first row, so moveToNext visits each row once. Once
				// the cursor is closed below, a new query is needed before the list can be
				// rebuilt.
				while (mMusicCursor.moveToNext()) {
					mMusicItemIcon = mMusicCursor.getString(3);//动态
					// The ids, times and titles are parallel lists separated by "%". For example,
					// "a%b" splits to ["a","b"], and element i of each array describes the same
					// track.
					String[] mMusicIdArray = mMusicCursor.getString(5).split("%");
					String[] mMusicTimeArray = mMusicCursor.getString(6).split("%");
					String[] mMusicTitleArray = mMusicCursor.getString(7).split("%");
					mMusicCategoryId = mMusicCursor.getString(8);//动态
					// A row counts as installed when RendaLorTools.getPgkVc returns a value above
					// 0 for its pkg column. Rows that are not installed add no tracks.
					boolean isInstalled = RendaLorTools.getPgkVc(getActivity(), mMusicCursor.getString(0)) > 0 ? true: false;//动态
					if (isInstalled && mMusicTimeArray != null && mMusicTimeArray.length > 0) {
						// The loop count comes from the times array, so each time entry yields one
						// MusicModel built from the same index in the id and title arrays.
						for (int i = 0; i < mMusicTimeArray.length; i++) {
							MusicModel mMusicModel = new MusicModel(mMusicCategoryId, mMusicIdArray[i] , mMusicTitleArray[i], mMusicTimeArray[i], mMusicItemIcon);
							// Tracks with the fixed first entry's id are skipped so that track
							// does not appear twice.
							if(!mMusicIdArray[i].equals("background_sacredpools")){
								mMusicModelList.add(mMusicModel);
							}
						}
					} 
				}
				// The cursor is closed as soon as it has been read. onDestroy closes mMusicCursor
				// again only if it is still set.
				mMusicCursor.close();
			} 
		}
	}

	/**
	 * 初始化音乐适配器
	 */
	private void initMusicAdapter() {
		mMusicPlayAdapter = new MusicPlayAdapter(getActivity(), mMusicModelList);
	}

	/**
	 * 初始化音乐列表
	 */
	private void initListView() {
		mMusicListView = (ListView) mRootView.findViewById(R.id.music_exlistview);
		if(mMusicPlayAdapter != null){
			mMusicListView.setAdapter(mMusicPlayAdapter);
		}
		mMusicListView.setOnItemClickListener(this);
	}

	/**
	 * 音乐列表点击，传递数据
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// With an empty session id (not logged in), only position 0 plays and any other row opens
		// the login screen. Otherwise, clicking the track already saved as current toggles it:
		// pause if the player is playing, play if it is paused or no player exists yet. A
		// different track is saved and then played.
		if(mMusicPlayAdapter != null && mMusicModelList != null && mMusicModelList.size() > 0){
			//未登录进入特别处理
			if (CommonUtil.isEmpty(MemberManager.getInstance().getSid())) {
				if (position == 0) {
					String mMusicPlayItemId = mMusicModelList.get(position).getMusicItemId();
					// getMusicSpecialIndex holds the child id stored by saveCurrentMusic, so this
					// compares the clicked track with the last one chosen.
					if (BMmanager.getBMmanagerInstence(getActivity()).getMusicSpecialIndex(getActivity()).equals(mMusicPlayItemId)) {
						//判断是否在播放
						if (BMmanager.getBMmanagerInstence(getActivity()).getBmPlayer() != null) {
							if (!BMmanager.getBMmanagerInstence(getActivity()).getBmPlayer().isPlaying()){
								// The selection is saved before playBackMusic, so the current
								// track is already stored when playback starts.
								saveCurrentMusic(
										mMusicModelList.get(position).getmCategryId(), 
										mMusicModelList.get(position).getMusicItemId(),
										mMusicModelList.get(position).getMusicItemTitle(),
										mMusicModelList.get(position).getLogo());
								if(mIMusicService!=null){
									mIMusicService.playBackMusic();
								}
							} else{
								if(mIMusicService!=null){
									mIMusicService.pauseBackMusic();
								}
							}
						} else {
							saveCurrentMusic(
									mMusicModelList.get(position).getmCategryId(), 
									mMusicModelList.get(position).getMusicItemId(),
									mMusicModelList.get(position).getMusicItemTitle(),
									mMusicModelList.get(position).getLogo());
							if(mIMusicService!=null){
								mIMusicService.playBackMusic();
							}
						}
					} else {
						saveCurrentMusic(
								mMusicModelList.get(position).getmCategryId(), 
								mMusicModelList.get(position).getMusicItemId(),
								mMusicModelList.get(position).getMusicItemTitle(),
								mMusicModelList.get(position).getLogo());
						if(mIMusicService!=null){
							mIMusicService.playBackMusic();
						}
					}
				} else {
					// Every row except the fixed first entry needs login, so the click opens
					// NewLogInActivity instead of playing.
					Intent mLoginIntent = new Intent();
					mLoginIntent.setClass(getActivity(), NewLogInActivity.class);
					startActivity(mLoginIntent);
				}
			} else {
				String mMusicPlayItemId = mMusicModelList.get(position).getMusicItemId();
				if (BMmanager.getBMmanagerInstence(getActivity()).getMusicSpecialIndex(getActivity()).equals(mMusicPlayItemId)) {
					//判断是否在播放
					if (BMmanager.getBMmanagerInstence(getActivity()).getBmPlayer() != null) {
						if (!BMmanager.getBMmanagerInstence(getActivity()).getBmPlayer().isPlaying()){
							saveCurrentMusic(
									mMusicModelList.get(position).getmCategryId(), 
									mMusicModelList.get(position).getMusicItemId(),
									mMusicModelList.get(position).getMusicItemTitle(),
									mMusicModelList.get(position).getLogo());
							if(mIMusicService!=null){
								mIMusicService.playBackMusic();
							}
						} else {
							if(mIMusicService!=null){
								mIMusicService.pauseBackMusic();
							}
						}
					} else {
						saveCurrentMusic(
								mMusicModelList.get(position).getmCategryId(), 
								mMusicModelList.get(position).getMusicItemId(),
								mMusicModelList.get(position).getMusicItemTitle(),
								mMusicModelList.get(position).getLogo());
						if(mIMusicService!=null){
							mIMusicService.playBackMusic();
						}
					}
				} else {
					saveCurrentMusic(
							mMusicModelList.get(position).getmCategryId(), 
							mMusicModelList.get(position).getMusicItemId(),
							mMusicModelList.get(position).getMusicItemTitle(),
							mMusicModelList.get(position).getLogo());
					if(mIMusicService!=null){
						mIMusicService.playBackMusic();
					}
				}
			}
			// Runs after every handled click so the adapter and service get the same list again,
			// whichever branch ran.
			updateServiceAndAdapter();
		}
	}
	
	/**
	 * 保存当前的音频
	 * @param categryId 音频分类
	 * @param childId 音频分类项ID
	 * @param musicTitle 音频标题
	 * @param musicIcon 音频图标地址
	 */
	private void saveCurrentMusic(String categryId, String childId, String musicTitle, String musicIcon){
		// A stat event is recorded on every save, even when the fragment is detached and nothing
		// is stored.
		Stat.stat(Yoga.getInstance(), "205");
		if(getActivity() != null){//更新数据到使用的数据库
			// The category id, child id, title and icon are stored together, so all four describe
			// the same track.
			BMmanager.getBMmanagerInstence(getActivity()).setMusicSpecialId(getActivity(), categryId);
			BMmanager.getBMmanagerInstence(getActivity()).setMusicSpecialIndex(getActivity(), childId);
			BMmanager.getBMmanagerInstence(getActivity()).setMusicTitle(getActivity(), musicTitle);
			BMmanager.getBMmanagerInstence(getActivity()).setMusicIcon(getActivity(), musicIcon);
		}
	}

	/**
	 * 点击切换播放模式
	 */
	@Override
	public void onClick(View v) {
		if(getActivity() != null){
			// Each mode area saves its mode number first, then updateModeView reads it back to
			// redraw the highlight.
			switch (v.getId()) {
				case R.id.mode_rand_ll:
					BMmanager.getBMmanagerInstence(getActivity()).setMusicMode(getActivity(), 0);
					updateModeView();
					break;
				case R.id.mode_all_ll:
					BMmanager.getBMmanagerInstence(getActivity()).setMusicMode(getActivity(), 1);
					updateModeView();
					break;
				case R.id.mode_one_ll:
					BMmanager.getBMmanagerInstence(getActivity()).setMusicMode(getActivity(), 2);
					updateModeView();
					break;
			}
		}
	}
	
	/**
	 * 注册广播接受器用来接收 音乐列表安装广播，更新当前界面的数据
	 */
	private void registBroadcastReceiver(){
		// The null check stops the receiver from being registered twice.
		if(getActivity()!=null && mUpdateReceiver == null){
			mUpdateReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// Rebuilds the list after a music package is installed or uninstalled, using
					// the same query, rebuild and push sequence. Any exception is printed and
					// swallowed.
					try {
						queryMusicData();
						initMusicModelList();
						updateServiceAndAdapter();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			
			IntentFilter intentFilter = new IntentFilter();
			// Both actions trigger the same refresh.
			intentFilter.addAction("install_music");
			intentFilter.addAction("uninstall_music");
			getActivity().registerReceiver(mUpdateReceiver, intentFilter);
		}
	}
	
	/**
	 * 反注册广播接受器 释放资源
	 */
	private void unRegistBroadcastReceiver(){
		if(getActivity()!=null){
			if(mUpdateReceiver!=null){
				// Clearing the field lets a later registBroadcastReceiver call pass its null
				// check.
				getActivity().unregisterReceiver(mUpdateReceiver);
				mUpdateReceiver = null;
			}
		}
	}
	
	@Override
	public void onResume() {
		// Pushes the current list again when the fragment returns to the foreground. This does not
		// query the database again.
		super.onResume();
		//更新音乐服务和适配器
		updateServiceAndAdapter();
	}

	/**
	 * 可见时刷新数据
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Only a change to visible triggers a refresh. Becoming hidden does nothing.
		if (isVisibleToUser){
			onUserVisible(isVisibleToUser);
		}
	}

	/**
	 * 用户可见
	 * 
	 * @param isVisibleToUser
	 */
	public void onUserVisible(boolean isVisibleToUser){
		onUserFirstVisible();
	}

	/**
	 * 用户可见时执行
	 */
	public void onUserFirstVisible(){
		// Any exception from the query, rebuild or push is printed and swallowed, so a failed
		// refresh leaves the previous list shown.
		try {
			queryMusicData();
			initMusicModelList();
			//更新音乐服务和适配器
			updateServiceAndAdapter();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 更新服务 以及适配器
	 */
	private void updateServiceAndAdapter(){
		// Before initMusicAdapter runs the adapter is null and this does nothing. While the
		// service is unbound, only the adapter is updated. The service gets the same list instance
		// as the adapter.
		if(mMusicPlayAdapter != null && mMusicModelList != null){
			mMusicPlayAdapter.updateAdapterData(mMusicModelList);
			if(mIMusicService!=null){
				mIMusicService.updateMusicPlayAdapter(mMusicPlayAdapter);
			}
			if(mIMusicService!=null){
				mIMusicService.updateMusicModelList(mMusicModelList);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unbinding, unregistering and closing the cursor each run only while getActivity is
		// non-null. Any exception is printed so the rest of destruction continues.
		try {
			if(getActivity()!=null){
				//释放service服务资源,防止服务所connection+1
				if(mBackMusicServiceConnection!=null){
					// Clearing the connection after unbinding keeps a second unbind from reusing
					// it.
					getActivity().unbindService(mBackMusicServiceConnection);
					mBackMusicServiceConnection = null;
				}
				//反注册广播接受器
				unRegistBroadcastReceiver();
				//释放数据库资源
				if (mMusicCursor != null) {
					mMusicCursor.close();
					mMusicCursor=null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 服务连接类
	 */
	public class BackMusicServiceConnection implements ServiceConnection{

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The binder returned by BackMusicService is cast straight to IMusicService. A binder
			// of another type would throw ClassCastException here.
			mIMusicService = (IMusicService) service;
			// Earlier updateServiceAndAdapter calls skipped the service while it was null, so the
			// current list and adapter are pushed here once the connection exists.
			updateServiceAndAdapter();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
		
	}
}
