/*
 * Lists the downloaded background-music tracks and keeps the list in step with playback. initData
 * registers the update receiver and starts and binds the music service, reloads the playlist from
 * BackMusicManager, titles the screen with the track count and hands the tracks to the adapter.
 * Update broadcasts refresh the whole list, and onDestroy undoes the registration and binding.
 */
package com.rendalor.cn.module.music;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.model.bean.MusicAlbum;
import com.rendalor.cn.module.music.receiver.BackMusicUpdateUIReceiver;
import com.rendalor.cn.module.music.receiver.MusicEventListener;

import java.util.List;

/**
 * 文件描述：背景音乐下载界面
 * <p>
 */
public class BackMusicLocalActivity extends TitleBarActivity implements MusicEventListener {

    private RecyclerView recyclerView;

    private BackMusicUpdateUIReceiver updateReceiver;

    private BackMusicDetailAdapter adapter;

    private LocalServiceConnection serviceConnection;

    private BackMusicNotifyCallback musicService;

    public static Intent createIntent(Context context) {
        return new Intent(context, BackMusicLocalActivity.class);
    }

    @Override
    public void initViews() {
        recyclerView = findViewById(R.id.rv_back_music_local);
    }

    @Override
    public void initData() {
        registerUpdateReceiver();
        bindMusicService();
        BackMusicManager.getInstance().reloadPlaylist(true);
        // reloadPlaylist(true) must run first, because the title count and the adapter both use
        // the playlist it leaves in BackMusicManager.
        final List<MusicAlbum.Music> music = BackMusicManager.getInstance().getPlaylist();
        Integer title = R.string.back_music_local_default_title_text;
        // The count title is used only for a non-empty playlist whose formatted text is not empty;
        // in every other case the default title resource is shown.
        if (music != null && music.size() != 0) {
            String titleText = String.format(getString(R.string.back_music_local_title_text), music.size() + "");
            if (!TextUtils.isEmpty(titleText)) {
                setMiddleTitle(titleText);
            } else {
                setMiddleTitleRes(title);
            }
        } else {
            setMiddleTitleRes(title);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Built in mode 1 and given the reloaded playlist, which may be null.
        adapter = new BackMusicDetailAdapter(this, 1);
        recyclerView.setAdapter(adapter);
        adapter.setMusicList(music);
    }

    private void registerUpdateReceiver() {
        updateReceiver = new BackMusicUpdateUIReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("back_music_update_ui_action");
        registerReceiver(updateReceiver, filter);
    }

    private void bindMusicService() {
        Intent intent = new Intent(this, BackMusicService.class);
        startService(intent);
        serviceConnection = new LocalServiceConnection();
        // Started and then bound, so the service outlives this screen's unbinding.
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    private class LocalServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder must be a BackMusicNotifyCallback; on connecting, notifications are
            // re-enabled.
            musicService = (BackMusicNotifyCallback) service;
            if (musicService != null) {
                musicService.resetIsCanSendNotify(true);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.act_back_music_local;
    }

    public void pause() {
        BackMusicManager.getInstance().pause();
    }

    public void resume() {
        BackMusicManager.getInstance().resume();
    }

    public void play() {
        BackMusicManager.getInstance().play();
    }

    public void release() {
        BackMusicManager.getInstance().release();
    }

    @Override
    public void onMusicEvent() {
        if (adapter == null) {
            return;
        }
        // Any update broadcast redraws every row, because the event does not say which track
        // changed.
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
                // Either volume key sets the player volume to 1f, and the key is still passed to
                // super so normal key handling goes on.
                BackMusicManager.getInstance().setVolume(1f);
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Failures while unbinding or unregistering are only logged, and the fields are cleared so
        // a second teardown skips these calls.
        try {
            if (serviceConnection != null) {
                unbindService(serviceConnection);
                serviceConnection = null;
            }
            if (updateReceiver != null) {
                unregisterReceiver(updateReceiver);
                updateReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
