/*
 * Shows the background-music list with three play-mode toggles and passes taps to a bound music
 * service. On activity creation it starts and binds the service, builds the list from one built-in
 * default track plus the tracks of every BMTable row whose package counts as installed, and
 * attaches an adapter. The chosen track's category, id, title and icon, and the play mode, are
 * stored through the BMmanager singleton before the service is told to play or pause.
 * updateServiceAndAdapter pushes the current list and adapter to the adapter and the service after
 * each rebuild, tap, resume and service connection. Rebuilds also run on install and uninstall
 * broadcasts and whenever the fragment becomes visible.
 */
package com.pelvitix.bm.fragment;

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
import com.rendalor.cn.adapter.MusicPlayAdapter;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.login.MemberManager;
import com.rendalor.cn.model.MusicModel;
import com.rendalor.cn.service.BackMusicService;
import com.rendalor.cn.service.IMusicService;
import com.rendalor.cn.stat.Stat;
import com.pelvitix.bm.data.BMmanager;
import com.rendalor.cn.utils.CommonUtil;
import com.tools.RendaLorTools;
import com.user.login.NewLogInActivity;

import java.util.ArrayList;

public class BmMusicPlayFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = "BmMusicPlayFragment";
    private View mRootView;
    /**
     * Null until onServiceConnected runs, and binding finishes only after onActivityCreated has
     * returned, so every call through this field is null-guarded.
     */
    private IMusicService mIMusicService;
    private BackMusicServiceConnection mBackMusicServiceConnection;
    /**
     * Replaced by each queryMusicData call and closed by initMusicModelList once its rows are
     * read, so each rebuild needs a fresh query first.
     */
    private Cursor mMusicCursor;

    /**
     * After each build, index 0 holds the built-in default track; onItemClick relies on that
     * position to let logged-out users play it.
     */
    private ArrayList<MusicModel> mMusicModelList = new ArrayList<>();
    private MusicPlayAdapter mMusicPlayAdapter;
    private ListView mMusicListView;

    private LinearLayout mLLModeRand;
    private ImageView mIvModeRand;
    private TextView mTvModeRand;

    private LinearLayout mLLModeAll;
    private ImageView mIvModeAll;
    private TextView mTvModeAll;

    private LinearLayout mLLModeOne;
    private ImageView mIvModeOne;
    private TextView mTvModeOne;

    /**
     * Listens for the install and uninstall actions; null while it is not registered.
     */
    private BroadcastReceiver mUpdateReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.more_bm_set_music_local, null);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initView must fill the mode views before updateModeView colours them,
        // queryMusicData must open the cursor that initMusicModelList reads, and the adapter must
        // exist before initListView, which attaches it only when it is non-null.
        initStartService();
        initView();
        updateModeView();
        queryMusicData();
        initMusicModelList();
        initMusicAdapter();
        initListView();
        registBroadcastReceiver();
    }

    private void initStartService() {
        Intent mServiceIntent = new Intent(getActivity(), BackMusicService.class);
        // Starting the service as well as binding it keeps it running after onDestroy unbinds, so
        // playback can continue once this screen is gone.
        getActivity().startService(mServiceIntent);
        mBackMusicServiceConnection = new BackMusicServiceConnection();
        getActivity().bindService(mServiceIntent, mBackMusicServiceConnection, Context.BIND_AUTO_CREATE);
    }

    private void initView() {
        mLLModeRand = (LinearLayout) mRootView.findViewById(R.id.mode_rand_ll);
        mIvModeRand = (ImageView) mRootView.findViewById(R.id.mode_rand_iv);
        mTvModeRand = (TextView) mRootView.findViewById(R.id.mode_rand_tv);
        mLLModeRand.setOnClickListener(this);

        mLLModeAll = (LinearLayout) mRootView.findViewById(R.id.mode_all_ll);
        mIvModeAll = (ImageView) mRootView.findViewById(R.id.mode_all_iv);
        mTvModeAll = (TextView) mRootView.findViewById(R.id.mode_all_tv);
        mLLModeAll.setOnClickListener(this);

        mLLModeOne = (LinearLayout) mRootView.findViewById(R.id.mode_one_ll);
        mIvModeOne = (ImageView) mRootView.findViewById(R.id.mode_one_iv);
        mTvModeOne = (TextView) mRootView.findViewById(R.id.mode_one_tv);
        mLLModeOne.setOnClickListener(this);
    }

    private void updateModeView() {
        // Highlights the row matching the stored mode and dims the other two; a value outside 0 to
        // 2 matches no case and leaves the views unchanged.
        int mMusicMode = BMmanager.getBMmanagerInstence(getActivity()).getMusicMode(getActivity());
        switch (mMusicMode) {
            case 0:  //随机
                mIvModeRand.setImageResource(R.drawable.more_bm_mode_rand);
                mIvModeAll.setImageResource(R.drawable.more_bm_mode_all_);
                mIvModeOne.setImageResource(R.drawable.more_bm_mode_one_);

                mTvModeRand.setTextColor(getResources().getColor(R.color.tab_select_color));
                mTvModeAll.setTextColor(getResources().getColor(R.color.check_more_topic));
                mTvModeOne.setTextColor(getResources().getColor(R.color.check_more_topic));
                break;
            case 1:  //列表循环
                mIvModeRand.setImageResource(R.drawable.more_bm_mode_rand_);
                mIvModeAll.setImageResource(R.drawable.more_bm_mode_all);
                mIvModeOne.setImageResource(R.drawable.more_bm_mode_one_);

                mTvModeRand.setTextColor(getResources().getColor(R.color.check_more_topic));
                mTvModeAll.setTextColor(getResources().getColor(R.color.tab_select_color));
                mTvModeOne.setTextColor(getResources().getColor(R.color.check_more_topic));
                break;
            case 2:  //单曲循环
                mIvModeRand.setImageResource(R.drawable.more_bm_mode_rand_);
                mIvModeAll.setImageResource(R.drawable.more_bm_mode_all_);
                mIvModeOne.setImageResource(R.drawable.more_bm_mode_one);

                mTvModeRand.setTextColor(getResources().getColor(R.color.check_more_topic));
                mTvModeAll.setTextColor(getResources().getColor(R.color.check_more_topic));
                mTvModeOne.setTextColor(getResources().getColor(R.color.tab_select_color));
                break;
        }
    }

    private void queryMusicData() {
        // Null selection, grouping and order return every row. initMusicModelList reads columns by
        // position, so this column order is a contract: 0 pkg, 3 icon, 5 item_ids, 6 item_times, 7
        // item_titles, 8 id.
        mMusicCursor = BMmanager.getBMmanagerInstence(getActivity()).getBMsycDB(getActivity()).query(
                "BMTable",
                new String[]{
                        "pkg",
                        "title",
                        "sketch",
                        "icon",
                        "permission",
                        "item_ids",
                        "item_times",
                        "item_titles",
                        "id"
                },
                null, null, null, null, null);
    }

    private void initMusicModelList() {
        // Clears the list and puts the default track first, then appends the tracks of each
        // installed row, so repeated rebuilds do not pile up duplicates.
        if (mMusicModelList != null) {
            mMusicModelList.clear();
            // 添加默认配乐
            if (mMusicModelList.size() == 0) {
                MusicModel mMusicModel = new MusicModel(
                        "yogamusic_yogamoment",
                        "background_sacredpools",
                        "圣湖",
                        "09:19",
                        "http://cdn.example/ec/cb/eccb18bb54495e2250dba5f682168652.jpeg");
                mMusicModelList.add(mMusicModel);
            }
            if (mMusicCursor != null) {
                // Each row packs several tracks into %-joined strings. For example item_ids "a%b",
                // item_times "03:00%04:10" and item_titles "X%Y" give two entries, (a, 03:00, X)
                // and (b, 04:10, Y), both with the row's icon and category id. The times array
                // sets how many entries are made.
                while (mMusicCursor.moveToNext()) {
                    //获取配乐图标
                    String mMusicItemIcon = mMusicCursor.getString(3);
                    //获取配乐Id数组
                    String[] mMusicIdArray = mMusicCursor.getString(5).split("%");
                    //获取时间数组
                    String[] mMusicTimeArray = mMusicCursor.getString(6).split("%");
                    //获取配乐标题
                    String[] mMusicTitleArray = mMusicCursor.getString(7).split("%");
                    String mMusicCategoryId = mMusicCursor.getString(8);
                    //判断当前包是否安装
                    boolean isPackage = RendaLorTools.getPgkVc(getActivity(), mMusicCursor.getString(0)) > 0 ? true : false;
                    // A row adds nothing unless getPgkVc returns a positive number for its pkg
                    // column.
                    if (isPackage && mMusicTimeArray != null && mMusicTimeArray.length > 0) {
                        for (int i = 0; i < mMusicTimeArray.length; i++) {
                            MusicModel mMusicModel = new MusicModel(
                                    mMusicCategoryId,
                                    mMusicIdArray[i],
                                    mMusicTitleArray[i],
                                    mMusicTimeArray[i],
                                    mMusicItemIcon);
                            // Leaves out any entry whose id equals the default track's id, because
                            // that track is already at index 0.
                            if (!mMusicIdArray[i].equals("background_sacredpools")) {
                                mMusicModelList.add(mMusicModel);
                            }
                        }
                    }
                }
                // Once closed, the cursor cannot be read again; each rebuild path calls
                // queryMusicData before this method.
                mMusicCursor.close();
            }
        }
    }

    private void initMusicAdapter() {
        // The adapter gets the same list object that later rebuilds clear and refill;
        // updateServiceAndAdapter then hands it over again.
        mMusicPlayAdapter = new MusicPlayAdapter(getActivity(), mMusicModelList);
    }

    private void initListView() {
        mMusicListView = (ListView) mRootView.findViewById(R.id.music_exlistview);
        if (mMusicPlayAdapter != null) {
            mMusicListView.setAdapter(mMusicPlayAdapter);
        }
        mMusicListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A logged-out user may play only position 0, and any other position opens the login
        // screen. For an allowed tap: if the tapped id equals the stored current id and the player
        // exists and is playing, playback is paused. In every other case the selection is saved
        // and then playback starts. For example, with "x" stored and a tap on "y", y's category,
        // id, title and icon are saved, then playBackMusic is called.
        if (mMusicPlayAdapter != null && mMusicModelList != null && mMusicModelList.size() > 0) {
            // An empty session id counts as logged out.
            if (CommonUtil.isEmpty(MemberManager.getInstance().getSid())) {  //未登录
                if (position == 0) {   // 默认配乐可免登录播放
                    //更新播放控制面板
                    //更新播放器信息和UI
                    String mMusicPlayItemId = mMusicModelList.get(position).getMusicItemId();
                    // Compares by item id only, so the same track listed under two categories
                    // would count as the same song.
                    if (BMmanager.getBMmanagerInstence(getActivity()).getMusicSpecialIndex(getActivity()).equals(mMusicPlayItemId)) {
                        //是同一首歌曲
                        if (BMmanager.getBMmanagerInstence(getActivity()).getBmPlayer() != null) {
                            if (!BMmanager.getBMmanagerInstence(getActivity()).getBmPlayer().isPlaying()) {
                                // The selection is always saved before playBackMusic is called, in
                                // every branch.
                                saveCurrentMusic(mMusicModelList.get(position).getmCategryId(),
                                        mMusicModelList.get(position).getMusicItemId(),
                                        mMusicModelList.get(position).getMusicItemTitle(),
                                        mMusicModelList.get(position).getLogo());
                                if (mIMusicService != null) {
                                    mIMusicService.playBackMusic();
                                }
                            } else {
                                if (mIMusicService != null) {
                                    mIMusicService.pauseBackMusic();
                                }
                            }
                        } else {
                            saveCurrentMusic(mMusicModelList.get(position).getmCategryId(),
                                    mMusicModelList.get(position).getMusicItemId(),
                                    mMusicModelList.get(position).getMusicItemTitle(),
                                    mMusicModelList.get(position).getLogo());
                            if (mIMusicService != null) {
                                mIMusicService.playBackMusic();
                            }
                        }
                    } else {  //不是同一首歌曲
                        saveCurrentMusic(mMusicModelList.get(position).getmCategryId(),
                                mMusicModelList.get(position).getMusicItemId(),
                                mMusicModelList.get(position).getMusicItemTitle(),
                                mMusicModelList.get(position).getLogo());
                        if (mIMusicService != null) {
                            mIMusicService.playBackMusic();
                        }
                    }
                } else {  //其他配乐需登录
                    // Nothing is saved or played here, but updateServiceAndAdapter below still
                    // runs.
                    Intent mLoginIntent = new Intent();
                    mLoginIntent.setClass(getActivity(), NewLogInActivity.class);
                    startActivity(mLoginIntent);
                }
            } else {   //已登录
                //更新播放控制面板
                //更新播放器信息和UI
                String mMusicPlayItemId = mMusicModelList.get(position).getMusicItemId();
                if (BMmanager.getBMmanagerInstence(getActivity()).getMusicSpecialIndex(getActivity()).equals(mMusicPlayItemId)) {
                    //是同一首歌曲：1、播放器是空的         2、播放器不为空
                    if (BMmanager.getBMmanagerInstence(getActivity()).getBmPlayer() != null) { //播放器不为空
                        if (!BMmanager.getBMmanagerInstence(getActivity()).getBmPlayer().isPlaying()) {
                            saveCurrentMusic(mMusicModelList.get(position).getmCategryId(),
                                    mMusicModelList.get(position).getMusicItemId(),
                                    mMusicModelList.get(position).getMusicItemTitle(),
                                    mMusicModelList.get(position).getLogo());
                            if (mIMusicService != null) {
                                mIMusicService.playBackMusic();
                            }
                        } else {
                            if (mIMusicService != null) {
                                mIMusicService.pauseBackMusic();
                            }
                        }
                    } else {  //播放器是空的
                        saveCurrentMusic(mMusicModelList.get(position).getmCategryId(),
                                mMusicModelList.get(position).getMusicItemId(),
                                mMusicModelList.get(position).getMusicItemTitle(),
                                mMusicModelList.get(position).getLogo());
                        if (mIMusicService != null) {
                            mIMusicService.playBackMusic();
                        }
                    }
                } else {  //不是同一首歌曲
                    saveCurrentMusic(mMusicModelList.get(position).getmCategryId(),
                            mMusicModelList.get(position).getMusicItemId(),
                            mMusicModelList.get(position).getMusicItemTitle(),
                            mMusicModelList.get(position).getLogo());
                    if (mIMusicService != null) {
                        mIMusicService.playBackMusic();
                    }
                }
            }
            // Runs after every handled tap, including pauses and login redirects.
            updateServiceAndAdapter();
        }
    }

    private void saveCurrentMusic(String categryId, String childId, String musicTitle, String musicIcon) {
        // The stat event is recorded even when the fragment is detached; only the four stored
        // values need an activity.
        Stat.stat(Yoga.getInstance(), "205");
        if (getActivity() != null) {
            //记录分类Id
            BMmanager.getBMmanagerInstence(getActivity()).setMusicSpecialId(getActivity(), categryId);
            //记录选择的播放歌曲的ID
            BMmanager.getBMmanagerInstence(getActivity()).setMusicSpecialIndex(getActivity(), childId);
            //记录当前标题
            BMmanager.getBMmanagerInstence(getActivity()).setMusicTitle(getActivity(), musicTitle);
            BMmanager.getBMmanagerInstence(getActivity()).setMusicIcon(getActivity(), musicIcon);
        }
    }

    @Override
    public void onClick(View v) {
        // BMmanager calls need a context, so clicks that arrive after the fragment has detached
        // are ignored.
        if (getActivity() != null) {
            switch (v.getId()) {
                case R.id.mode_rand_ll:
                    // The values 0, 1 and 2 written here match the cases in updateModeView; saving
                    // and then redrawing keeps the highlight in step with the stored mode.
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

    private void registBroadcastReceiver() {
        if (getActivity() != null) {
            // Rebuilds the list when a music package is installed or removed. Exceptions are
            // caught and printed so that a failed rebuild does not escape onReceive.
            mUpdateReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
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
            intentFilter.addAction("install_music");
            intentFilter.addAction("uninstall_music");
            // Registered on the activity, so it must be removed through unRegistBroadcastReceiver
            // in onDestroy.
            getActivity().registerReceiver(mUpdateReceiver, intentFilter);
        }
    }

    private void unRegistBroadcastReceiver() {
        if (getActivity() != null) {
            if (mUpdateReceiver != null) {
                getActivity().unregisterReceiver(mUpdateReceiver);
                // Clearing the field stops a second call from unregistering the same receiver
                // twice.
                mUpdateReceiver = null;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-pushes the existing list without querying again, so the adapter and service catch up
        // with anything that changed while the fragment was paused.
        updateServiceAndAdapter();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the change to visible triggers a rebuild; becoming hidden does nothing.
        if (isVisibleToUser) {
            onUserVisible(isVisibleToUser);
        }
    }

    /**
     * The flag is ignored, and onUserFirstVisible runs on every change to visible, not only the
     * first.
     */
    public void onUserVisible(boolean isVisible) {
        onUserFirstVisible();
    }

    public void onUserFirstVisible() {
        // Same rebuild sequence as the broadcast receiver: fresh query, list rebuild, then push.
        // Exceptions are caught and printed.
        try {
            queryMusicData();
            initMusicModelList();
            updateServiceAndAdapter();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateServiceAndAdapter() {
        // Both the adapter and the service get the current list, so the service's list order
        // matches what the user sees.
        if (mMusicPlayAdapter != null && mMusicModelList != null) {
            mMusicPlayAdapter.updateAdapterData(mMusicModelList);
            if (mIMusicService != null) {
                mIMusicService.updateMusicPlayAdapter(mMusicPlayAdapter);
            }
            if (mIMusicService != null) {
                mIMusicService.updateMusicModelList(mMusicModelList);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown order is unbind, unregister, then close the cursor. An exception in any step
        // skips the later steps and is only printed.
        try {
            if (getActivity() != null) {
                if (mBackMusicServiceConnection != null) {
                    getActivity().unbindService(mBackMusicServiceConnection);
                    mBackMusicServiceConnection = null;
                }
                unRegistBroadcastReceiver();
                if (mMusicCursor != null) {
                    mMusicCursor.close();
                    mMusicCursor = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Casts the binder straight to IMusicService, which works only when the service returns an
     * object implementing that interface in the same process. Once connected, it pushes the list
     * and adapter, because earlier pushes found the service field still null.
     */
    public class BackMusicServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mIMusicService = (IMusicService) service;
            updateServiceAndAdapter();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }
}
