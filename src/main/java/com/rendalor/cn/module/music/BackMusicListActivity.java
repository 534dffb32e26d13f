/*
 * Shows background-music albums in a two-column grid and hosts a header of playback controls that
 * drive the BackMusicManager singleton. On creation the screen registers a broadcast receiver and
 * starts and binds the music service before it loads any data. Loading reads the local database on
 * an IO thread first and can then ask the presenter for the network list, whose result or error
 * comes back through showMusicList or showError. Clicks on the controls go through accept, and
 * onMusicEvent and list loads re-read the current track, playlist and play mode into the header.
 * The binding and the receiver are released in onDestroy.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.model.bean.MusicAlbum;
import com.rendalor.cn.module.course.session.SessionHelper;
import com.rendalor.cn.module.music.receiver.BackMusicUpdateUIReceiver;
import com.rendalor.cn.module.music.receiver.MusicEventListener;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.database.YogaDatabase;
import com.rendalor.h2.model.DownloadWrapper;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.rendalor.h2.widget.CircleProgressView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click consumer for controls wired through ViewClickHelper, with accept
 * dispatching on view id, and its own pull-to-refresh listener.
 */
public class BackMusicListActivity extends TitleBarActivity implements MusicListView, MusicEventListener, ViewClickHelper.ClickCallback<View>, com.scwang.smartrefresh.layout.listener.OnRefreshListener {

    /**
     * Carries no extras; the screen loads everything it shows by itself.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, BackMusicListActivity.class);
    }

    private ImageView downloadButton;
    private TextView titleText;
    private ImageView previousButton;
    private ImageView playButton;
    private ImageView nextButton;
    private ImageView playModeButton;


    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LoadingHelper loadingLayout;


    private MusicListPresenter presenter;
    private BackMusicListAdapter adapter;
    /**
     * Set when the service connects and null until then; onServiceDisconnected leaves it as it is.
     */
    private BackMusicNotifyCallback musicService;
    private BackMusicServiceConnection serviceConnection;
    private BackMusicUpdateUIReceiver updateReceiver;

    @Override
    public int getContentLayout() {
        return R.layout.act_back_music_list;
    }

    @Override
    public void initViews() {
        titleText = findViewById(R.id.tv_play_back_music);
        previousButton = findViewById(R.id.iv_previous_music);
        playButton = findViewById(R.id.iv_play_music);
        nextButton = findViewById(R.id.iv_next_music);
        playModeButton = findViewById(R.id.iv_play_mode);

        refreshLayout = findViewById(R.id.srl_back_music);
        recyclerView = findViewById(R.id.rv_back_music);
        downloadButton = findViewById(R.id.iv_download);

        // The activity is passed as the view, so network results return through showMusicList and
        // showError.
        presenter = new MusicListPresenter(this, getLifecycleTransformer(), lifecycle());

        // The whole list comes from one request, so only pull-to-refresh is enabled and paging is
        // off.
        refreshLayout.setEnableLoadmore(false);

        // The override always returns true. When the base check passes it shows loading and
        // fetches from the network only. The null check matters because the field is assigned only
        // after this anonymous object is constructed.
        loadingLayout = new LoadingHelper(this, R.id.rl_root_layout) {
            @Override
            public boolean isUserLoggedIn() {
                if (super.isUserLoggedIn()) {
                    if (loadingLayout != null) {
                        loadingLayout.showLoading();
                        loadData(false, true);
                    }
                }
                return true;
            }
        };
    }

    @Override
    public void initData() {
        setMiddleTitle(R.string.cn_back_music_title);
        // The receiver and service are set up before loading, so music events and the service are
        // in place when refreshUi first reads the manager.
        registerUpdateReceiver();
        bindMusicService();
        initRecyclerView();
        // Initial load: cache first, then network.
        loadData(true, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fixed source code is recorded on every resume, not only on first show.
        VipSourceUtil.getInstance().recordSource(30043, "");
    }

    @Override
    public void bindListeners() {
        // Previous and next are not wired here; updateMusicInfo subscribes them only when the
        // playlist has entries.
        ViewClickHelper.setClickListener(this, downloadButton, playModeButton, playButton);
        refreshLayout.setOnRefreshListener(this);
    }

    private void registerUpdateReceiver() {
        updateReceiver = new BackMusicUpdateUIReceiver(this);
        IntentFilter filter = new IntentFilter();
        // Only broadcasts with exactly this action string reach the receiver.
        filter.addAction("back_music_update_ui_action");
        registerReceiver(updateReceiver, filter);
    }

    private void bindMusicService() {
        Intent intent = new Intent(this, BackMusicService.class);
        // Starting the service as well as binding it lets it keep running after onDestroy unbinds;
        // with BIND_AUTO_CREATE alone its life would follow the binding.
        startService(intent);
        serviceConnection = new BackMusicServiceConnection();
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void initRecyclerView() {
        // Two columns; bind uses the parity of the position to tell the left cell from the right.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new BackMusicListAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * (true, true) reads the cache then the network, (false, true) from refresh or login goes to
     * the network only, (true, false) after returning from another screen reads the cache only,
     * and (false, false) does nothing.
     */
    private void loadData(boolean loadCache, boolean loadNetwork) {
        if (loadCache) {
            loadAlbums(loadNetwork);
        } else if (loadNetwork) {
            requestMusicList();
        }
    }


    private void loadAlbums(boolean loadNetwork) {
        // The seed string only starts the chain and queryAlbums ignores it; the database read runs
        // on the IO scheduler and both callbacks run on the main thread.
        Flowable.just("BackMusicListActivity")

                .flatMap((Function<String, Flowable<List>>) s -> queryAlbums(s))

                .subscribeOn(RxScheduler.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((Consumer<List>) albums -> onAlbumsLoaded(loadNetwork, albums), t -> onAlbumsLoadFailed(loadNetwork, t))
                .isDisposed();

    }

    private static Flowable<List> queryAlbums(String s) throws Exception {
        List<MusicAlbum> albums = YogaDatabase.getInstance().systemMessageDao().loadAlbums();
        // A null from the DAO becomes an empty list, so onAlbumsLoaded can call isEmpty without a
        // null check.
        return Flowable.just(albums == null ? new ArrayList<>() : albums);
    }

    /**
     * An empty cache keeps the loading indicator up while a network request follows, rather than
     * showing the empty state; that is left to the network result.
     */
    private void onAlbumsLoaded(boolean loadNetwork, List albums) throws Exception {
        // A non-empty cache is shown at once; a later network result replaces it.
        if (!albums.isEmpty()) {
            setAdapterData(albums);
            updateListState(true);
        } else if (loadNetwork) {
            loadingLayout.showLoading();
        }

        // The network request runs whether or not the cache had rows.
        if (loadNetwork) {
            requestMusicList();
        }
    }

    private void onAlbumsLoadFailed(boolean loadNetwork, Throwable e) throws Exception {
        // A failed cache read still falls through to the network when asked; on the cache-only
        // path the failure is dropped and the list stays as it was.
        if (loadNetwork) {
            requestMusicList();
        }
    }

    private void requestMusicList() {
        //加载网络接口
        presenter.loadMusicList();
    }

    @Override
    public void showMusicList(List<MusicAlbum> albums) {
        // The network result replaces any cached rows, and the false flag lets an empty list show
        // the empty state instead of loading.
        setAdapterData(albums);
        updateListState(false);
    }

    @Override
    public void showError(String error) {
        // A failed request shows its message only when no rows are on screen, so a cached list
        // stays visible.
        showErrorState(error);
    }

    @Override
    public void onLoadingChanged(boolean loading) {
    }

    @Override
    public void setLoading(boolean loading) {
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh skips the cache and asks the network directly.
        loadData(false, true);
    }

    private void setAdapterData(List<MusicAlbum> albums) {
        // Results that arrive before initRecyclerView has built the adapter are dropped.
        if (adapter == null) {
            return;
        }
        adapter.setAlbums(albums);
    }

    private void updateListState(boolean loadCache) {
        // The view fields are null before initViews and initRecyclerView run, so a callback that
        // early does nothing.
        if (refreshLayout == null || loadingLayout == null || adapter == null) {
            return;
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        // Loading is hidden first and may be shown again just below, depending on the row count
        // and the source.
        loadingLayout.hideLoading();
        if (adapter.getItemCount() > 0) {
            // refreshUi fills the header from the manager's current track, so the header is
            // refreshed only after a load ends.
            refreshUi();
        } else {
            // An empty result from the cache keeps the loading view up while the network answer is
            // awaited. An empty network result shows the empty image and text and still refreshes
            // the header.
            if (loadCache) {
                loadingLayout.showLoading();
            } else {
                loadingLayout.showEmptyNetworkWithImageAndText(R.drawable.img_no_search, getString(R.string.cn_no_back_music_list_text));
                refreshUi();
            }
        }
    }

    private void showErrorState(String message) {
        if (refreshLayout == null || loadingLayout == null || adapter == null) {
            return;
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        loadingLayout.hideLoading();
        // With rows on screen the error leaves the list as it is and only ends the refresh
        // animation.
        if (adapter.getItemCount() == 0) {
            loadingLayout.showEmptyNetwork(message);
        }
    }

    private class BackMusicServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast assumes the service's binder implements BackMusicNotifyCallback; any other
            // binder throws ClassCastException here.
            musicService = (BackMusicNotifyCallback) service;
            if (musicService == null) {
                return;
            }
            musicService.resetIsCanSendNotify(true);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }

    public class BackMusicListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * The adapter owns this list; setAlbums copies entries into it rather than keeping the
         * caller's list.
         */
        private List<MusicAlbum> items = new ArrayList<>();

        public void setAlbums(List<MusicAlbum> albums) {
            // Null is treated as an empty list, which clears the grid.
            if (albums == null) {
                albums = new ArrayList<>();
            }
            items.clear();
            items.addAll(albums);
            // Every row is rebound, so each cell's column and divider are worked out again.
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View layout = LayoutInflater.from(BackMusicListActivity.this).inflate(R.layout.item_back_music_list, parent, false);
            return new BackMusicViewHolder(layout);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder creates only this holder type.
            BackMusicViewHolder viewHolder = (BackMusicViewHolder) holder;
            viewHolder.bind(position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class BackMusicViewHolder extends RecyclerView.ViewHolder {

            private SimpleDraweeView coverView;
            private TextView titleView;
            private TextView countView;
            private ImageView vipIcon;
            private ImageView xmIcon;
            private CircleProgressView downloadProgressView;
            private View leftSpaceView;
            private View rightSpaceView;
            private View dividerView;
            /**
             * The pixel size of the dp_10 dimension, used as the unit for the side gaps in
             * updateSpacing.
             */
            private final int spacing;

            BackMusicViewHolder(View itemView) {
                super(itemView);
                spacing = itemView.getResources().getDimensionPixelOffset(R.dimen.dp_10);
                leftSpaceView = itemView.findViewById(R.id.view_left_space);
                coverView = itemView.findViewById(R.id.sdv_back_music_cover);
                vipIcon = itemView.findViewById(R.id.iv_back_music_vip);
                xmIcon = itemView.findViewById(R.id.iv_back_music_xm);
                downloadProgressView = itemView.findViewById(R.id.circleProgressView);
                titleView = itemView.findViewById(R.id.tv_back_music_item_title);
                countView = itemView.findViewById(R.id.tv_back_music_count);
                rightSpaceView = itemView.findViewById(R.id.view_right_space);
                dividerView = itemView.findViewById(R.id.view_divider);
            }

            public void bind(int position) {
                // Positions outside the list, or a null entry, leave the recycled views as they
                // were.
                if (items == null
                        || items.size() == 0
                        || position < 0
                        || position >= items.size()
                ) {
                    return;
                }
                MusicAlbum item = items.get(position);
                if (item == null) {
                    return;
                }

                // 11: left column, 33: right column
                if (position % 2 == 0) {
                    item.range = 11;
                } else {
                    item.range = 33;
                }
                // Dividers go under the bottom row only. With 4 items, position 2 is second to
                // last and in the left column, so both 2 and 3 show one. With 5 items, position 3
                // is second to last but in the right column, so only 4 shows one.
                if (position == items.size() - 1) {
                    dividerView.setVisibility(View.VISIBLE);
                } else if (position == items.size() - 2) {
                    if (item.range == 11) {
                        dividerView.setVisibility(View.VISIBLE);
                    } else if (item.range == 33) {
                        dividerView.setVisibility(View.GONE);
                    } else {
                        dividerView.setVisibility(View.GONE);
                    }
                } else {
                    dividerView.setVisibility(View.GONE);
                }
                // Outer edges get three spacing units and the inner gutter gets two on each side,
                // so both cells keep the same width.
                updateSpacing(item);

                // The cover is kept square whatever width the column gives it.
                coverView.setAspectRatio(1f);
                FrescoImageLoader2.setImageUri(coverView, item.logo);

                // The VIP badge follows the album's member level as judged by SessionHelper.
                boolean isVip = SessionHelper.isAdvancedLevel(item.member_level);
                vipIcon.setVisibility(isVip ? View.VISIBLE : View.GONE);
                // INVISIBLE hides this icon while it keeps its space in the layout.
                xmIcon.setVisibility(View.INVISIBLE);
                DownloadWrapper downloadWrapper = item.getDownloadWrapper();
                // Completed is checked first, so a completed download shows the complete icon even
                // if needUpdate would also hold; with neither, the progress view is hidden.
                if (downloadWrapper.completed()) {
                    downloadProgressView.setVisibility(View.VISIBLE);
                    downloadProgressView.setInnerDrawableResource(R.drawable.icon_download_complete);
                    downloadProgressView.setInnerDrawableTint(getResources().getColor(R.color.cn_white_base_color));
                } else if (downloadWrapper.needUpdate()) {
                    downloadProgressView.setVisibility(View.VISIBLE);
                    downloadProgressView.setInnerDrawableResource(R.drawable.icon_download_update);
                    downloadProgressView.setInnerDrawableTint(getResources().getColor(R.color.cn_white_base_color));
                } else {
                    downloadProgressView.setVisibility(View.GONE);
                }
                titleView.setText(item.title);
                // The count is shown only for a non-zero listCount. For 12 the number is passed as
                // the string "12" into the format resource. INVISIBLE keeps the row height the
                // same across cells.
                if (item.listCount != 0) {
                    String count = String.format(getString(R.string.cn_back_music_count_text), item.listCount + "");
                    if (!TextUtils.isEmpty(count)) {
                        countView.setText(count);
                        countView.setVisibility(View.VISIBLE);
                    } else {
                        countView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    countView.setVisibility(View.INVISIBLE);
                }
                // A new click subscription is made on each bind, capturing this item so the click
                // opens the album bound at that moment.
                ViewClickHelper.of(itemView).subscribe(v -> openDetail(item, v));
            }

            private void openDetail(MusicAlbum item, View v) throws Exception {
                Intent intent = BackMusicDetailActivity.createIntent(BackMusicListActivity.this, item);
                // Whatever this returns, onActivityResult reloads the cache, so changes made on
                // the detail screen show up in the grid.
                startActivityForResult(intent, 0);
            }

            private void updateSpacing(MusicAlbum item) {
                if (item == null) {
                    return;
                }
                // Any range other than 11 or 33 leaves the widths as they were, though bind always
                // sets one of the two.
                if (item.range == 11) {
                    leftSpaceView.getLayoutParams().width = spacing * 3;
                    rightSpaceView.getLayoutParams().width = spacing * 2;
                } else if (item.range == 33) {
                    leftSpaceView.getLayoutParams().width = spacing * 2;
                    rightSpaceView.getLayoutParams().width = spacing * 3;
                }
                // Setting the width on LayoutParams does not re-measure by itself; requestLayout
                // is needed for the new gaps to show.
                leftSpaceView.requestLayout();
                rightSpaceView.requestLayout();
            }
        }
    }

    private void refreshUi() {
        updateMusicInfo();
        updatePlayModeIcon();
    }


    public void updateMusicInfo() {
        MusicAlbum.Music music = BackMusicManager.getInstance().getCurrentMusic();
        // The header reads "track - album" from the manager's current track and its album.
        titleText.setText(String.format("%s - %s", music.title, music.getAlbum().title));
        List<MusicAlbum.Music> list = BackMusicManager.getInstance().getPlaylist();
        // With a playlist, previous and next get black icons and this activity as their click
        // consumer; a new subscription is added on each call. With no playlist they get gray icons
        // and are made not clickable.
        if (list != null && list.size() > 0) {
            previousButton.setImageResource(R.drawable.img_previous_music_black);
            nextButton.setImageResource(R.drawable.img_next_music_black);

            ViewClickHelper.of(previousButton).subscribe(this);

            ViewClickHelper.of(nextButton).subscribe(this);
        } else {
            previousButton.setImageResource(R.drawable.img_previous_music_gray);
            nextButton.setImageResource(R.drawable.img_next_music_gray);

            previousButton.setClickable(false);
            nextButton.setClickable(false);
        }
        // The pause icon is shown only while a player exists and is playing; otherwise, including
        // with no player, the play icon is shown.
        if (BackMusicManager.getInstance().getPlayer() != null && BackMusicManager.getInstance().getPlayer().isPlaying()) {
            playButton.setImageResource(R.drawable.img_music_pause);
        } else {
            playButton.setImageResource(R.drawable.img_music_play);
        }
    }

    // play mode: 0 list loop, 1 random, 2 single loop
    private void updatePlayModeIcon() {
        // An unknown mode leaves the icon unchanged.
        switch (BackMusicManager.getInstance().getPlayMode()) {
            case 0:
                playModeButton.setImageResource(R.drawable.img_music_mode_all);
                break;
            case 1:
                playModeButton.setImageResource(R.drawable.img_music_mode_rand);
                break;
            case 2:
                playModeButton.setImageResource(R.drawable.img_music_mode_one);
                break;
            default:
                break;
        }
    }

    @Override
    public void accept(View view) throws Exception {
        // Every control except download returns early when requireLogin reports the user is not
        // logged in.
        switch (view.getId()) {
            case R.id.iv_previous_music:
                if (!UserUtil.requireLogin(context)) {
                    return;
                }
                // The direction is stored on the manager, and playAfterSkip reads it back from
                // there.
                BackMusicManager.getInstance().setPlayType(0);
                playAfterSkip();
                break;
            case R.id.iv_next_music:
                if (!UserUtil.requireLogin(context)) {
                    return;
                }
                BackMusicManager.getInstance().setPlayType(1);
                playAfterSkip();
                break;
            case R.id.iv_play_music:
                if (!UserUtil.requireLogin(context)) {
                    return;
                }
                // Toggles pause and resume on an existing player; with no player, play starts
                // playback. The click is tracked only when playback starts or resumes.
                if (BackMusicManager.getInstance().getPlayer() != null) {
                    if (BackMusicManager.getInstance().getPlayer().isPlaying()) {
                        BackMusicManager.getInstance().pause();
                    } else {
                        AnalyticsUtil.trackClickGeneral("0", 253, 0, "", 0);
                        BackMusicManager.getInstance().resume();
                    }
                } else {
                    AnalyticsUtil.trackClickGeneral("0", 253, 0, "", 0);
                    BackMusicManager.getInstance().play();
                }
                break;
            case R.id.iv_play_mode:
                if (!UserUtil.requireLogin(context)) {
                    return;
                }
                // Cycles list loop, random, single loop, then back to list loop; an unknown mode
                // stays unchanged but the icon is still refreshed.
                switch (BackMusicManager.getInstance().getPlayMode()) {
                    case 0:
                        BackMusicManager.getInstance().setPlayMode(1);
                        break;
                    case 1:
                        BackMusicManager.getInstance().setPlayMode(2);
                        break;
                    case 2:
                        BackMusicManager.getInstance().setPlayMode(0);
                        break;
                    default:
                        break;
                }
                updatePlayModeIcon();
                break;
            case R.id.iv_download:
                // Opens the downloaded-music screen, and the cache is read again on return.
                AnalyticsUtil.trackClickGeneral("0", 266, 0, "", 0);
                Intent intent = BackMusicLocalActivity.createIntent(this);
                startActivityForResult(intent, 0);
                break;
            default:
                break;
        }
    }

    // play type: 0 previous, 1 next
    private void playAfterSkip() {
        // List loop and single loop both step in the stored direction; random ignores the
        // direction. play() runs afterwards in every mode, including an unknown one.
        int playMode = BackMusicManager.getInstance().getPlayMode();
        int playType = BackMusicManager.getInstance().getPlayType();
        switch (playMode) {
            case 0:
                if (playType == 0) {
                    BackMusicManager.getInstance().playPrevious();
                } else if (playType == 1) {
                    BackMusicManager.getInstance().playNext();
                }
                break;
            case 1:
                BackMusicManager.getInstance().playRandom();
                break;
            case 2:
                if (playType == 0) {
                    BackMusicManager.getInstance().playPrevious();
                } else if (playType == 1) {
                    BackMusicManager.getInstance().playNext();
                }
                break;
            default:
                break;
        }
        BackMusicManager.getInstance().play();
    }

    @Override
    public void onError2(ApiException exception) {
    }


    @Override
    public void onMusicEvent() {
        // Refreshes the track, the skip buttons and the play icon, but not the play-mode icon.
        updateMusicInfo();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // Both volume keys set the player's volume to full, then the event goes on to
                // super for its usual handling.
                BackMusicManager.getInstance().setVolume(1.0f);
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code and result re-reads the cache without a network call.
        loadData(true, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding and unregistering sit in one try, so if the first throws, the rest of the
        // block is skipped and the exception is printed rather than rethrown. The fields are set
        // to null afterwards so neither is released twice.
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
