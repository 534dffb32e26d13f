/*
 * Shows one music album's track list and plays it through the background music service. The album
 * arrives as an intent extra, and initData then runs four steps in order: register the UI-update
 * receiver, start and bind the service, read the album, and attach the adapter. Reading the album
 * must come before setupAdapter, because setupAdapter hands musicAlbum to the adapter. Playback
 * calls go to the BackMusicManager singleton, and broadcasts reach the activity through
 * onMusicEvent, which resets the highlighted row. onDestroy unbinds the service, unregisters the
 * receiver and dismisses the dialog.
 */
package com.rendalor.cn.module.music;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.model.bean.MusicAlbum;
import com.rendalor.cn.model.bean.NewUserVipInfo;
import com.rendalor.cn.module.course.session.SessionHelper;
import com.rendalor.cn.module.music.receiver.BackMusicUpdateUIReceiver;
import com.rendalor.cn.module.music.receiver.MusicEventListener;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.h2.util.sensor.VipSourceUtil;

import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class BackMusicDetailActivity extends TitleBarActivity implements MusicEventListener {
    private MusicAlbum musicAlbum;
    private RecyclerView recyclerView;
    private BackMusicDetailAdapter adapter;
    private BackMusicServiceConnection serviceConnection;
    private BackMusicUpdateUIReceiver updateReceiver;
    private BackMusicNotifyCallback binder;
    private YogaCommonDialog commonDialog;
    private TextView tvRemindVip;
    private TextView tvRemindContent;
    private ImageView ivTriangle;
    private NewUserVipInfo.RemindInfo remindInfo;

    /**
     * The extra key is the MusicAlbum class name, the same key handleIntentAlbum reads, so both
     * must change together; the album has to be Serializable because it is read back with
     * getSerializableExtra.
     */
    public static Intent createIntent(Context context, MusicAlbum musicAlbum){
        Intent intent = new Intent(context,BackMusicDetailActivity.class);
        intent.putExtra(MusicAlbum.class.getName(),musicAlbum);
        return intent;
    }

    @Override
    public int getContentLayout() {
        return R.layout.act_back_music_detail;
    }

    @Override
    public void initViews() {
        recyclerView = findViewById(R.id.rv_back_music_detail);
        tvRemindVip = findViewById(R.id.tv_remind_vip);
        tvRemindContent = findViewById(R.id.tv_remind_content);
        ivTriangle = findViewById(R.id.iv_triangle);
    }

    @Override
    public void initData() {
        registerUpdateReceiver();
        startAndBindService();
        handleIntentAlbum();
        setupAdapter();
    }

    @Override
    protected void bindListeners() {
        ViewClickHelper.setClickListener(this::onRemindClick, tvRemindVip);
    }

    private void onRemindClick(View view) throws Exception {
        ActivityRouter.openVipPage(context, 6, 0, 0, false, 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        VipSourceUtil.getInstance().recordSource(30044, "");
    }

    private void registerUpdateReceiver(){
        // The receiver is given this activity as its MusicEventListener, so broadcasts can lead
        // into onMusicEvent.
        updateReceiver = new BackMusicUpdateUIReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        // Only broadcasts carrying exactly this action string reach the receiver.
        intentFilter.addAction("back_music_update_ui_action");
        registerReceiver(updateReceiver,intentFilter);
    }

    private void startAndBindService(){
        Intent intent = new Intent(this, BackMusicService.class);
        // The service is started before it is bound, so it keeps running after unbindService in
        // onDestroy until something stops it.
        startService(intent);
        serviceConnection = new BackMusicServiceConnection();
        bindService(intent,serviceConnection,BIND_AUTO_CREATE);
    }

    private void handleIntentAlbum(){
        Intent intent = getIntent();
        if(intent == null){
            return;
        }
        // If the extra is missing, musicAlbum stays null, the title is not set, and setupAdapter
        // still passes null to the adapter.
        musicAlbum = (MusicAlbum) intent.getSerializableExtra(MusicAlbum.class.getName());
        if(musicAlbum == null){
            return;
        }
        setTitleText(musicAlbum.title);
        // An empty track list returns after the title is set, so no VIP reminder is shown for such
        // an album.
        if(musicAlbum.getList().isEmpty()){
            return;
        }
        // The reminder is considered only when hasAccess returns false for the album's free member
        // level and 0.
        boolean isMaskUnlock = SessionHelper.hasAccess(musicAlbum.getMemberLevelFree(), 0);
        if (!isMaskUnlock){
            showRemindIfNeeded();
        }
    }

    private void showRemindIfNeeded(){
        remindInfo = CommonUtil.getRemindInfo(3);
        if(remindInfo != null){
            // This guard stops a second call from scheduling another ten-second hide timer while
            // the reminder is already up.
            if(tvRemindVip.getVisibility() == View.VISIBLE){
                return;
            }
            tvRemindVip.setVisibility(View.VISIBLE);
            tvRemindContent.setVisibility(View.VISIBLE);
            ivTriangle.setVisibility(View.VISIBLE);
            tvRemindVip.setText(remindInfo.guide_button);
            tvRemindContent.setText(remindInfo.guide_content);
            // After ten seconds on the main thread, hideRemind hides the content text and the
            // triangle but leaves the button visible.
            AndroidSchedulers.mainThread().createWorker().schedule(this::hideRemind, 10L, TimeUnit.SECONDS);
        } else {
            tvRemindVip.setVisibility(View.GONE);
            tvRemindContent.setVisibility(View.GONE);
            ivTriangle.setVisibility(View.GONE);
        }
    }

    private void hideRemind(){
        // The null check keeps the delayed task from touching views that are not set.
        if(tvRemindContent != null && ivTriangle != null){
            ivTriangle.setVisibility(View.GONE);
            tvRemindContent.setVisibility(View.GONE);
        }
    }

    private void setupAdapter(){
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BackMusicDetailAdapter(this,0);
        recyclerView.setAdapter(adapter);
        adapter.setAlbum(musicAlbum);
    }

    private class BackMusicServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The service's binder must implement BackMusicNotifyCallback, or this cast throws
            // ClassCastException.
            binder = (BackMusicNotifyCallback) service;
            if(binder == null){
                return;
            }
            // Once bound, the service is told it may send notifications again.
            binder.resetIsCanSendNotify(true);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    public void updatePlayingPosition(int position){
        if(adapter == null){
            return;
        }
        // The row state is set by position and then the whole list is redrawn, since
        // notifyDataSetChanged refreshes every row.
        adapter.setDeleteState(position);
        adapter.notifyDataSetChanged();
    }

    public void playMusic(){
        BackMusicManager.getInstance().play();
    }

    public void getPageSource(){
        BackMusicManager.getInstance().resume();
    }

    public void getSearchGroups(){
        BackMusicManager.getInstance().pause();
    }
    public void resetMusicPlayer(){
        BackMusicManager.getInstance().release();
    }

    @Override
    public void onMusicEvent() {
        // Every music event resets the state to position 0, whatever track the event concerns.
        updatePlayingPosition(0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按下音量键时重置播放器音量
        if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP){
            // The player volume goes back to full (1.0) on either volume key, and the key still
            // goes to the superclass for its normal handling.
            BackMusicManager.getInstance().setVolume(1.0F);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // All three releases share one try, so if unbindService throws, the receiver and dialog
        // are left registered and open.
        try {
            if(serviceConnection != null){
                unbindService(serviceConnection);
                // Nulling each field after release keeps a repeated onDestroy from releasing the
                // same object twice.
                serviceConnection = null;
            }
            if(updateReceiver != null){
                unregisterReceiver(updateReceiver);
                updateReceiver = null;
            }
            if(commonDialog != null){
                commonDialog.dismiss();
                commonDialog = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
