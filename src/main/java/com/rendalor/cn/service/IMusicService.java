package com.rendalor.cn.service;

import com.rendalor.cn.adapter.MusicPlayAdapter;
import com.rendalor.cn.model.bean.MusicModel;

import java.util.ArrayList;

/**
 * 功能描述：音乐service执行器
 */
	public interface IMusicService {
		/*
		 * 播放音乐
		 */
		public void playBackMusic();
		/*
		 * 暂停音乐
		 */
		public void pauseBackMusic();
		/*
		 * 更新播放音乐列表
		 */
		public void updateMusicModelList(ArrayList<MusicModel> mMusicModelList);
		/*
		 * 更新音乐播放适配器
		 */
		public void updateMusicPlayAdapter(MusicPlayAdapter mMusicPlayAdapter);
	}
