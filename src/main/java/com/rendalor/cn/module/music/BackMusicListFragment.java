/*
 * Shows the background-music album grid and a playback control bar, filling the grid first from
 * albums stored in the local database and then from the presenter's network load. onCreateView
 * binds views and builds the presenter, registers the UI-update receiver, starts and binds the
 * music service, sets up a two-column adapter and loads data, and attaches listeners last. Album
 * results from either source go through updateAdapter and refreshAlbumUi, which end the refresh
 * and loading states and then redraw the control bar from the shared BackMusicManager singleton.
 * Control clicks, pull-to-refresh and returns from other screens all lead back into
 * BackMusicManager or loadData.
 */
package com.rendalor.cn.module.music;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.MusicAlbum;
import com.rendalor.cn.module.course.session.SessionHelper;
import com.rendalor.cn.module.music.receiver.BackMusicUpdateUIReceiver;
import com.rendalor.cn.module.music.receiver.MusicEventListener;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.basic.BasicFragment;
import com.rendalor.h2.database.YogaDatabase;
import com.rendalor.h2.model.DownloadWrapper;
import com.rendalor.h2.util.AbTestManager;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.rendalor.h2.widget.CircleProgressView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述：背景音乐首页
 * <p>
 */
public class BackMusicListFragment extends BasicFragment implements MusicListView,
        MusicEventListener,
        ViewClickHelper.ClickConsumer<View>, OnRefreshListener {
    private SmartRefreshLayout refreshLayout;
    /**
     * Kept so onDestroy can unregister the same receiver instance that registerUpdateReceiver
     * registered.
     */
    private BackMusicUpdateUIReceiver updateReceiver;
    private ImageView downloadButton;

    private ImageView playModeButton;
    private ImageView previousButton;
    private ImageView playButton;
    private ImageView nextButton;
    private TextView titleView;
    private RecyclerView recyclerView;
    private BackMusicListAdapter adapter;

    private LoadingHelper loadingView;

    /**
     * Held so onDestroy can unbind; it stays null when startMusicService returned early for a
     * missing context, and onDestroy then skips unbinding.
     */
    private MusicServiceConnection serviceConnection;
    /**
     * Set only when the service connects; until then it is null.
     */
    private BackMusicNotifyCallback musicService;

    /**
     * Created in bindViews, before initData runs, because loadData can reach
     * presenter.loadMusicList during the first load.
     */
    private MusicListPresenter presenter;

    @Override
    public void accept(View view) throws Exception {
        onControlClick(view);
    }

    public static Fragment newInstance() {
        return new BackMusicListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_back_music_list, container, false);
        // The order matters: initData uses recyclerView, loadingView and presenter, which
        // bindViews must have set first, and listeners are attached only once the adapter and data
        // load exist.
        bindViews(view);
        initData();
        setListeners();
        return view;
    }

    public void bindViews(View view) {
        titleView = view.findViewById(R.id.tv_play_back_music);
        previousButton = view.findViewById(R.id.iv_previous_music);
        playButton = view.findViewById(R.id.iv_play_music);
        nextButton = view.findViewById(R.id.iv_next_music);
        playModeButton = view.findViewById(R.id.iv_play_mode);
        refreshLayout = view.findViewById(R.id.srl_back_music);
        recyclerView = view.findViewById(R.id.rv_back_music);
        downloadButton = view.findViewById(R.id.iv_download);
        // The presenter is given this fragment as its MusicListView and reports results back
        // through showMusicList and showError.
        presenter = new MusicListPresenter(this, getLifecycleTransformer(), lifecycle());
        // Only pull-to-refresh is used; the grid has no paging.
        refreshLayout.setEnableLoadmore(false);

        // When the base helper reports a logged-in user, this override shows the loading state and
        // asks the presenter for the list again through loadData(false, true); it returns true
        // whatever the base check says.
        loadingView = new LoadingHelper(view, R.id.ll_root_layout) {
            @Override
            public boolean isUserLoggedIn() {
                if (super.isUserLoggedIn()) {
                    if (loadingView != null) {
                        loadingView.showLoading();
                        loadData(false, true);
                    }
                }
                return true;
            }
        };
    }

    public void initData() {
        // initRecyclerView must run before loadData, because updateAdapter silently drops results
        // while adapter is still null.
        registerUpdateReceiver();
        startMusicService();
        initRecyclerView();
        loadData(true, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records a VIP source code each time the fragment becomes visible again.
        VipSourceUtil.getInstance().recordSource(30043, "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs after returning from the download or detail screen, both started with request code
        // 0; request and result codes are ignored, and isRefresh false rereads only the database
        // without a new network request.
        loadData(true, false);
    }

    public void setListeners() {
        ViewClickHelper.setClickListener(this, downloadButton, playModeButton, playButton);
        refreshLayout.setOnRefreshListener(this);
    }

    private void registerUpdateReceiver() {
        if (getContext() == null) {
            return;
        }
        updateReceiver = new BackMusicUpdateUIReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("back_music_update_ui_action");
        // Listens for the update broadcast; the receiver is handed this fragment as its
        // MusicEventListener.
        getContext().registerReceiver(updateReceiver, filter);
    }

    private void startMusicService() {
        if (getContext() == null) {
            return;
        }
        Intent intent = new Intent(getContext(), BackMusicService.class);
        // Starting the service as well as binding it keeps it running after this fragment unbinds
        // in onDestroy.
        getContext().startService(intent);
        serviceConnection = new MusicServiceConnection();
        getContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private class MusicServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast straight to BackMusicNotifyCallback, so the service must return a
            // binder of that type; notifications are then re-enabled on it.
            musicService = (BackMusicNotifyCallback) service;
            if (musicService != null) {
                musicService.resetIsCanSendNotify(true);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }

    private void initRecyclerView() {
        if (getContext() == null) {
            return;
        }
        // Two columns, which is what the even/odd column split in BackMusicViewHolder.bind relies
        // on.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new BackMusicListAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Chooses between the database and the network: (true, true) reads the database then asks the
     * presenter, (true, false) reads the database only, (false, true) goes straight to the
     * presenter, and (false, false) does nothing.
     */
    private void loadData(boolean isInitializing, boolean isRefresh) {
        if (isInitializing) {
            loadAlbums(isRefresh);
        } else {
            if (isRefresh) {
                finishLoading();
            }
        }
    }

    private void loadAlbums(boolean isRefresh) {
        // Reads the database on the io scheduler and handles the result on the main thread; the
        // string passed in only seeds the chain and queryAlbums ignores it.
        Flowable.just("BackMusicListActivity").flatMap((Function<String, Flowable<List>>) input -> queryAlbums(input))
                .subscribeOn(RxScheduler.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<List>) list -> onAlbumsLoaded(isRefresh, list), e -> onAlbumsLoadError(isRefresh, e))
                .isDisposed();
    }

    private static Flowable<List> queryAlbums(String input) throws Exception {
        // A null result from the DAO is replaced with an empty list so onAlbumsLoaded can call
        // isEmpty without a null check.
        List<MusicAlbum> albums = YogaDatabase.getInstance().systemMessageDao().loadAlbums();
        if (albums == null) {
            albums = new ArrayList<>();
        }
        return Flowable.just(albums);
    }

    /**
     * The finish flag is loadData's isRefresh. Stored albums are shown at once, while an empty
     * database keeps the loading state up until the network result arrives.
     */
    private void onAlbumsLoaded(boolean finish, List albums) throws Exception {
        if (!albums.isEmpty()) {
            updateAdapter(albums);
            refreshAlbumUi(true);
        } else {
            loadingView.showLoading();
        }
        if (finish) {
            finishLoading();
        }
    }

    private void onAlbumsLoadError(boolean finish, Throwable e) throws Exception {
        // A failed database read shows nothing, but the network load still runs when finish is
        // true, so the screen does not stay stuck on loading.
        if (finish) {
            finishLoading();
        }
    }

    private void finishLoading() {
        // Every network load goes through here; the presenter later answers with showMusicList or
        // showError.
        presenter.loadMusicList();
    }

    @Override
    public void showMusicList(List<MusicAlbum> albums) {
        // Network results replace whatever the database supplied, because setAlbums clears the
        // list first.
        updateAdapter(albums);
        refreshAlbumUi(false);
    }

    @Override
    public void showError(String errMessage) {
        // Errors are shown only when nothing is listed, so albums already loaded from the database
        // stay visible.
        showLoadError(errMessage);
    }

    @Override
    public void onError2(ApiException e) {
    }

    @Override
    public void setLoading(boolean showLoading) {
    }

    @Override
    public void onLoadingChanged(boolean show) {
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh skips the database and asks the presenter directly.
        loadData(false, true);
    }

    private void updateAdapter(List<MusicAlbum> albums) {
        if (adapter == null) {
            return;
        }
        adapter.setAlbums(albums);
    }

    /**
     * isLocalData tells database results (true) from network results (false), since an empty list
     * means different things for each.
     */
    private void refreshAlbumUi(boolean isLocalData) {
        if (refreshLayout == null) {
            return;
        }
        if (loadingView == null) {
            return;
        }
        if (adapter == null) {
            return;
        }
        // Both refresh and load-more are ended so the header indicator stops whichever triggered
        // the load.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        loadingView.hideLoading();
        // With albums present the control bar is redrawn; with none, database results keep the
        // loading state to wait for the network, while an empty network result shows the
        // empty-state image and text.
        if (adapter.getItemCount() > 0) {
            refreshPlayInfo();
        } else {
            if (isLocalData) {
                loadingView.showLoading();
            } else {
                loadingView.showEmptyNetworkWithImageAndText(R.drawable.img_no_search, getString(R.string.cn_no_back_music_list_text));
                refreshPlayInfo();
            }
        }
    }

    private void showLoadError(String errMessage) {
        if (refreshLayout == null) {
            return;
        }
        if (loadingView == null) {
            return;
        }
        if (adapter == null) {
            return;
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        loadingView.hideLoading();
        // With items already listed, the error message is dropped and the loading overlay is
        // simply hidden.
        if (adapter.getItemCount() == 0) {
            loadingView.showEmptyNetwork(errMessage);
        }
    }

    private void refreshPlayInfo() {
        updatePlayState();
        updatePlayMode();
    }

    /**
     * getCurrentMusic and its album are read without null checks, so BackMusicManager must already
     * hold a current track with an album when this runs, including when the grid is empty after a
     * network load.
     */
    public void updatePlayState() {
        MusicAlbum.Music currentPlay = BackMusicManager.getInstance().getCurrentMusic();
        titleView.setText(String.format("%s - %s", currentPlay.title, currentPlay.getAlbum().title));
        List<MusicAlbum.Music> list = BackMusicManager.getInstance().getPlaylist();
        // A non-empty playlist enables previous and next by subscribing their click handlers; an
        // empty one greys them out and makes them non-clickable.
        if (list != null && list.size() > 0) {
            previousButton.setImageResource(R.drawable.img_previous_music_black);
            nextButton.setImageResource(R.drawable.img_next_music_black);
            ViewClickHelper.with(previousButton).subscribe(this);
            ViewClickHelper.with(nextButton).subscribe(this);
        } else {
            previousButton.setImageResource(R.drawable.img_previous_music_gray);
            nextButton.setImageResource(R.drawable.img_next_music_gray);
            previousButton.setClickable(false);
            nextButton.setClickable(false);
        }
        // The icon shows pause while the player is playing; with no player yet, or a stopped one,
        // it shows play.
        if (BackMusicManager.getInstance().getPlayer() != null && BackMusicManager.getInstance().getPlayer().isPlaying()) {
            playButton.setImageResource(R.drawable.img_music_pause);
        } else {
            playButton.setImageResource(R.drawable.img_music_play);
        }
    }

    private void updatePlayMode() {
        // Mode 0 shows the all-tracks icon, 1 the random icon and 2 the single-track icon; any
        // other value leaves the icon unchanged.
        int playMode = BackMusicManager.getInstance().getPlayMode();
        switch (playMode) {
            case 0:
                playModeButton.setImageResource(R.drawable.img_music_mode_all);
                break;
            case 2:
                playModeButton.setImageResource(R.drawable.img_music_mode_one);
                break;
            case 1:
                playModeButton.setImageResource(R.drawable.img_music_mode_rand);
                break;
            default:
                break;
        }
    }

    /**
     * Every branch except download first requires a logged-in user; when requireLogin returns
     * false the click does nothing.
     */
    public void onControlClick(View view) throws Exception {
        switch (view.getId()) {
            case R.id.iv_play_mode:
                if (UserUtil.requireLogin(getContext())) {
                    int playMode = BackMusicManager.getInstance().getPlayMode();
                    // Each tap moves the mode one step along 0, 1, 2 and back to 0; for example,
                    // mode 2 becomes 0 and the icon switches to the all-tracks image.
                    switch (playMode) {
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
                    updatePlayMode();
                }
                break;
            case R.id.iv_previous_music:
                if (UserUtil.requireLogin(getContext())) {
                    // The direction is stored on BackMusicManager as the play type (0 previous, 1
                    // next), and skipTrack reads it back from there.
                    BackMusicManager.getInstance().setPlayType(0);
                    skipTrack();
                }
                break;
            case R.id.iv_next_music:
                if (UserUtil.requireLogin(getContext())) {
                    BackMusicManager.getInstance().setPlayType(1);
                    skipTrack();
                }
                break;
            case R.id.iv_play_music:
                if (UserUtil.requireLogin(getContext())) {
                    // With no player yet it starts playback from scratch; otherwise it toggles
                    // between pause and resume. Only starting and resuming are tracked in
                    // analytics.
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
                }
                break;
            case R.id.iv_download:
                // Opening the download screen does not require login.
                if (getContext() == null) {
                    return;
                }
                AnalyticsUtil.trackClickGeneral("0", 266, 0, "", 0);
                Intent intent = BackMusicLocalActivity.createIntent(getContext());
                // Started for a result so onActivityResult rereads the stored albums when the user
                // comes back.
                startActivityForResult(intent, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Modes 0 and 2 both step backwards or forwards by the stored play type, while mode 1 picks a
     * random track and ignores the direction.
     */
    private void skipTrack() {
        int playMode = BackMusicManager.getInstance().getPlayMode();
        int type = BackMusicManager.getInstance().getPlayType();
        switch (playMode) {
            case 0:
                if (type == 0) {
                    BackMusicManager.getInstance().playPrevious();
                } else if (type == 1) {
                    BackMusicManager.getInstance().playNext();
                }
                break;
            case 2:
                if (type == 0) {
                    BackMusicManager.getInstance().playPrevious();
                } else if (type == 1) {
                    BackMusicManager.getInstance().playNext();
                }
                break;
            case 1:
                BackMusicManager.getInstance().playRandom();
                break;
            default:
                break;
        }
        // play is called after every branch, including an unknown mode, so playback restarts on
        // whatever track is current.
        BackMusicManager.getInstance().play();
    }

    @Override
    public void onMusicEvent() {
        // Called on update broadcasts, so the title, control icons and play state follow changes
        // made by the service.
        updatePlayState();
    }

    public void onVolumeKey(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
                // Either volume key sets the player volume to 1f rather than stepping it up or
                // down.
                BackMusicManager.getInstance().setVolume(1f);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown failures are only logged; unregisterReceiver throws if the receiver is not
        // registered. Fields are cleared so a second teardown skips these calls.
        try {
            if (serviceConnection != null && getContext() != null) {
                getContext().unbindService(serviceConnection);
                serviceConnection = null;
            }
            if (updateReceiver != null && getContext() != null) {
                getContext().unregisterReceiver(updateReceiver);
                updateReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inner class, so its view holders can start activities and read strings through the fragment.
     */
    public class BackMusicListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<MusicAlbum> albums = new ArrayList<>();

        /**
         * The list is copied into the adapter's own list, so later changes to the caller's list do
         * not change the grid; null empties it.
         */
        public void setAlbums(List<MusicAlbum> albums) {
            if (albums == null) {
                albums = new ArrayList<>();
            }
            this.albums.clear();
            this.albums.addAll(albums);
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_back_music_list, viewGroup, false);
            return new BackMusicViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((BackMusicViewHolder) holder).bind(position);
        }

        @Override
        public int getItemCount() {
            return albums.size();
        }

        public class BackMusicViewHolder extends RecyclerView.ViewHolder {
            private SimpleDraweeView coverView;
            private ImageView vipIcon;
            private ImageView xmIcon;
            private CircleProgressView progressView;
            private TextView titleTextView;
            private TextView countView;
            private View dividerView;
            private View leftSpace;
            private View rightSpace;
            /**
             * The column gap unit, the dp_10 dimension in pixels, read once per holder.
             */
            private final int padding;

            BackMusicViewHolder(View itemView) {
                super(itemView);
                padding = itemView.getResources().getDimensionPixelOffset(R.dimen.dp_10);
                leftSpace = itemView.findViewById(R.id.view_left_space);
                coverView = itemView.findViewById(R.id.sdv_back_music_cover);
                vipIcon = itemView.findViewById(R.id.iv_back_music_vip);
                xmIcon = itemView.findViewById(R.id.iv_back_music_xm);
                progressView = itemView.findViewById(R.id.circleProgressView);
                titleTextView = itemView.findViewById(R.id.tv_back_music_item_title);
                countView = itemView.findViewById(R.id.tv_back_music_count);
                rightSpace = itemView.findViewById(R.id.view_right_space);
                dividerView = itemView.findViewById(R.id.view_divider);
            }

            /**
             * Besides filling the views, each bind writes the album's column into album.range and
             * subscribes a new click handler on the item.
             */
            public void bind(int position) {
                if (albums == null || albums.size() == 0) {
                    return;
                }
                if (position < 0 || position >= albums.size()) {
                    return;
                }
                MusicAlbum album = albums.get(position);
                if (album == null) {
                    return;
                }
                // 11 表示左列，33 表示右列
                if (position % 2 == 0) {
                    album.range = 11;
                } else {
                    album.range = 33;
                }
                // The divider appears under each item in the final row. With 5 albums, position 4
                // is last and shown, while position 3 (odd, right column) is hidden; with 4
                // albums, positions 3 and 2 (even, left column) are both shown.
                if (position == albums.size() - 1) {
                    dividerView.setVisibility(View.VISIBLE);
                } else if (position == albums.size() - 2) {
                    if (album.range == 11) {
                        dividerView.setVisibility(View.VISIBLE);
                    } else if (album.range == 33) {
                        dividerView.setVisibility(View.GONE);
                    } else {
                        dividerView.setVisibility(View.GONE);
                    }
                } else {
                    dividerView.setVisibility(View.GONE);
                }
                // Must follow the range assignment above, because the spacing is chosen from
                // album.range.
                adjustSpacing(album);
                coverView.setAspectRatio(1f);
                FrescoImageLoader2.setImageUri(coverView, album.logo);
                // The VIP badge is visible only for albums whose member_level counts as advanced;
                // its image depends on the A/B test value being "0" or not.
                boolean isMember = SessionHelper.isAdvancedLevel(album.member_level);
                vipIcon.setVisibility(isMember ? View.VISIBLE : View.GONE);
                if (AbTestManager.getInstance().getSessionPayContentDefine().equals("0")) {
                    vipIcon.setImageResource(R.drawable.ic_vip_single_tag);
                } else {
                    vipIcon.setImageResource(R.drawable.img_session_upgrade_vip);
                }
                xmIcon.setVisibility(View.INVISIBLE);

                DownloadWrapper wrapper = album.getDownloadWrapper();

                // A finished download shows the completed icon and an outdated one shows the
                // update icon; otherwise no progress view is shown.
                if (wrapper.completed()) {
                    progressView.setVisibility(View.VISIBLE);
                    progressView.setInnerDrawableResource(R.drawable.icon_download_complete);
                    progressView.setInnerDrawableTint(getResources().getColor(R.color.cn_white_base_color));
                } else if (wrapper.needUpdate()) {
                    progressView.setVisibility(View.VISIBLE);
                    progressView.setInnerDrawableResource(R.drawable.icon_download_update);
                    progressView.setInnerDrawableTint(getResources().getColor(R.color.cn_white_base_color));
                } else {
                    progressView.setVisibility(View.GONE);
                }

                titleTextView.setText(album.title);
                // The track count is shown only when listCount is non-zero and the formatted text
                // is not empty; otherwise the view stays invisible but keeps its space.
                if (album.listCount != 0) {
                    String countText = String.format(getString(R.string.cn_back_music_count_text), album.listCount + "");
                    if (!TextUtils.isEmpty(countText)) {
                        countView.setText(countText);
                        countView.setVisibility(View.VISIBLE);
                    } else {
                        countView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    countView.setVisibility(View.INVISIBLE);
                }
                ViewClickHelper.with(itemView).subscribe(v -> openDetail(album, v));
            }

            private void openDetail(MusicAlbum album, View view) throws Exception {
                Intent intent = BackMusicDetailActivity.createIntent(itemView.getContext(), album);
                // Uses the fragment's startActivityForResult, so returning from the detail screen
                // reaches the fragment's onActivityResult and rereads stored albums.
                startActivityForResult(intent, 0);
            }

            private void adjustSpacing(MusicAlbum album) {
                if (album == null) {
                    return;
                }
                // With a padding P, a left-column item gets 3P on its left and 2P on its right,
                // and a right-column item the reverse, so the outer edges are wider than the gap
                // between columns.
                if (album.range == 11) {
                    leftSpace.getLayoutParams().width = padding * 3;
                    rightSpace.getLayoutParams().width = padding * 2;
                } else if (album.range == 33) {
                    leftSpace.getLayoutParams().width = padding * 2;
                    rightSpace.getLayoutParams().width = padding * 3;
                }
                leftSpace.requestLayout();
                rightSpace.requestLayout();
            }
        }
    }
}
