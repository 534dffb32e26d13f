/*
 * Renders music albums in grids whose cells download, play and pause background music. The outer
 * holder shows one titled section of a music index with a nested, non-scrolling grid sized to its
 * rows. MusicAdapter holds the albums plus their index, and it adds or removes each cell as a
 * listener on the DownloadManager and BackgroundPlayer singletons as cells attach to or detach
 * from the window. A cell binds one album; a tap either toggles the player or cancels another
 * download, stops playback and then plays or downloads this album. Download and player callbacks,
 * filtered to the cell's own file, update its progress ring and selected look.
 */
package com.rendalor.h2.ui.now_meditation.music;

import android.animation.ObjectAnimator;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader;
import com.rendalor.cn.model.bean.MusicAlbum;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.components.download.DownloadListener2;
import com.rendalor.h2.components.download.DownloadManager;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.DownloadWrapper;
import com.rendalor.h2.model.NowMeditationIndex;
import com.rendalor.h2.ui.now_meditation.audio.Audio;
import com.rendalor.h2.ui.now_meditation.audio.AudioListener;
import com.rendalor.h2.ui.now_meditation.audio.BackgroundPlayer;
import com.rendalor.h2.util.NetworkUtil;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.widget.CircleProgressView;
import com.rendalor.h2.widget.RateView;
import com.rendalor.ui.widget.AttributeView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class NowMeditationMusicHolder extends BasicAdapter.BasicViewHolder<Object> {
    private TextView titleView;
    private RecyclerView recyclerView;
    private MusicAdapter adapter;

    /**
     * The height of one grid row, read from a dimension resource.
     */
    private final float itemHeight;
    private final boolean isTablet;

    public NowMeditationMusicHolder(View itemView) {
        super(itemView);
        bindViews(itemView);
        isTablet = getResources2().getBoolean(R.bool.isSw600);
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext2(), isTablet ? 6 : 3);
        // Nested scrolling is off and bind2 sets the height explicitly, so the grid shows all rows
        // and the outer list does the scrolling.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MusicAdapter(false);
        recyclerView.setAdapter(adapter);
        itemHeight = getResources2().getDimension(R.dimen.dp_183);
    }

    @Override
    public void bind2(Object item, int position) {
        NowMeditationIndex.MusicIndex musicIndex = (NowMeditationIndex.MusicIndex) item;
        titleView.setText(musicIndex.title);
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        // This is the number of rows at 3 per row, rounded up: 7 albums give 7 / 3 + 1 = 3 rows,
        // and 6 albums give 2.
        final int columnCount = musicIndex.getList().size() % 3 == 0 ? musicIndex.getList().size() / 3 : musicIndex.getList().size() / 3 + 1;
        // On tablets the height is a single itemHeight whatever the count; on phones it is rows
        // times itemHeight, for example 3 * dp_183.
        layoutParams.height = (int) (isTablet ? itemHeight : (columnCount * itemHeight));
        recyclerView.setLayoutParams(layoutParams);
        // The index is stored with the items because a cell's analytics page name is taken from
        // its title.
        adapter.setData(musicIndex.getList(), musicIndex);
    }

    private void bindViews(View rootView) {
        titleView = rootView.findViewById(R.id.tv_title);
        recyclerView = rootView.findViewById(R.id.rv_item);
    }

    /**
     * The flag is true for the picker activity and false for home sections. It decides whether a
     * tap saves the album, skips analytics and plays without a notification.
     */
    public static class MusicAdapter extends BasicAdapter<MusicAlbum> {
        private NowMeditationIndex.MusicIndex musicIndex;
        private boolean showBackgroundOnly;

        public MusicAdapter(boolean showBackgroundOnly) {
            this.showBackgroundOnly = showBackgroundOnly;
        }

        public boolean isBackgroundOnly() {
            return showBackgroundOnly;
        }

        public NowMeditationIndex.MusicIndex getMusicIndex() {
            return musicIndex;
        }

        @Override
        public BasicViewHolder<MusicAlbum> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_now_meditation_home_music, parent, false);
            return new MusicInnerHolder(itemView, this);
        }

        public void setData(List<MusicAlbum> items, NowMeditationIndex.MusicIndex musicIndex) {
            super.setItems(items);
            this.musicIndex = musicIndex;
        }

        /**
         * Registration follows attach and detach, so only cells in the window receive download and
         * player callbacks. Each registration is paired with a removal, so scrolled-away cells
         * leave the singletons' listener lists.
         */
        @Override
        public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder viewHolder) {
            super.onViewAttachedToWindow(viewHolder);
            if (viewHolder instanceof MusicInnerHolder) {
                ((MusicInnerHolder) viewHolder).registerListeners();
            }
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder viewHolder) {
            super.onViewDetachedFromWindow(viewHolder);
            if (viewHolder instanceof MusicInnerHolder) {
                ((MusicInnerHolder) viewHolder).unregisterListeners();
            }
        }
    }

    public static class MusicInnerHolder extends BasicAdapter.BasicViewHolder<MusicAlbum> implements DownloadListener2, AudioListener {

        AttributeView basicView;
        AttributeView strokeView;
        ImageView shadowView;
        SimpleDraweeView coverView;

        View progressBgView;
        CircleProgressView progressView;

        View rateBgView;
        RateView rateView;

        TextView titleView;
        private MusicAdapter parentAdapter;

        /**
         * Taken from the album on each bind, these identify this cell in download callbacks (by
         * wrapper) and player callbacks (by file URI).
         */
        private DownloadWrapper downloadWrapper;
        private Uri fileUri;

        private MusicAlbum album;

        MusicInnerHolder(View itemView, MusicAdapter parentAdapter) {
            super(itemView);
            this.parentAdapter = parentAdapter;
            basicView = itemView.findViewById(R.id.basic);
            strokeView = itemView.findViewById(R.id.basic_stroke);
            shadowView = itemView.findViewById(R.id.iv_shadow);
            coverView = itemView.findViewById(R.id.sdv);

            progressBgView = itemView.findViewById(R.id.circleProgressViewBg);
            progressView = itemView.findViewById(R.id.circleProgressView);

            rateBgView = itemView.findViewById(R.id.rateViewBg);
            rateView = itemView.findViewById(R.id.rateView);

            titleView = itemView.findViewById(R.id.tv_title);

        }

        void registerListeners() {
            DownloadManager.getInstance().addListener(this);
            BackgroundPlayer.getInstance().addListener(this);
        }

        void unregisterListeners() {
            DownloadManager.getInstance().removeListener(this);
            BackgroundPlayer.getInstance().removeListener(this);
        }

        @Override
        public void bind2(MusicAlbum item, int position) {
            album = item;
            downloadWrapper = album.getNowMeditationBackgroundMusicDownloadWrapper();
            fileUri = album.getNowMeditationBackgroundMusicFileUri();
            FrescoImageLoader.setImageUri(coverView, item.logo);
            titleView.setText(album.title);

            // isPlaying means the player's current audio is this album's file; isPlaying2 is the
            // player's own playing state, which only drives the rate animation. The progress ring
            // shows only when both downloading and isPlaying are true.
            final boolean isDownloading = downloadWrapper.isDownloading();
            final boolean isPlaying = isPlaying();
            final boolean isPlaying2 = BackgroundPlayer.getInstance().isPlaying();
            progressView.setVisibility(isDownloading && isPlaying ? View.VISIBLE : View.GONE);
            progressBgView.setVisibility(isDownloading && isPlaying ? View.VISIBLE : View.GONE);
            updateControls(isPlaying, isPlaying2);
            ViewClickHelper.setOnClickListener(this::onItemClick, itemView);
        }

        /**
         * Taps require login and are ignored while this album downloads. If the album is already
         * the player's audio, the tap toggles pause and resume. Otherwise it cancels another
         * download, stops playback, saves the album in background-only mode, and then plays or
         * downloads.
         */
        private void onItemClick(View view) throws Exception {
            if (!UserUtil.requireLogin(getContext2())) {
                return;
            }
            if (downloadWrapper.isDownloading()) {
                return;
            }
            if (!parentAdapter.isBackgroundOnly()) {
                // A fixed page name is used when no index has been set through setData.
                String pageName = parentAdapter.getMusicIndex() == null ? "背景音乐" : parentAdapter.getMusicIndex().title;
                AnalyticsUtil.trackClickSourceGeneral(375, CommonUtil.parseIntSafe(album.id), pageName, 0, "");
            }
            if (isPlaying()) {
                final boolean isPlaying = BackgroundPlayer.getInstance().isPlaying();
                if (isPlaying) {
                    BackgroundPlayer.getInstance().pause();
                } else {
                    BackgroundPlayer.getInstance().resume();
                }
            } else {
                // Both steps run before this album starts, so its download or playback does not
                // run alongside the previous one.
                pauseOtherDownloads();
                pausePlayback();
                if (parentAdapter.isBackgroundOnly()) {
                    MusicAlbum.saveNowMeditationMusicAlbum(album);
                }
                if (downloadWrapper.completed()) {
                    playMusic();
                } else {
                    startDownload();
                }
            }
        }

        /**
         * isPlaying selects the highlighted state: the rate views, stroke and shadow are shown,
         * and the cover and rate views slide by dp_12. isAnimating starts or stops the rate
         * animation. The unselected state hides these views and slides them back to 0.
         */
        private void updateControls(boolean isPlaying, boolean isAnimating) {
            if (isPlaying) {
                rateView.setVisibility(View.VISIBLE);
                rateBgView.setVisibility(View.VISIBLE);
                strokeView.setVisibility(View.VISIBLE);
                shadowView.setVisibility(View.VISIBLE);

                final float offset = getResources2().getDimension(R.dimen.dp_12);
                slideView(coverView, -offset);
                slideView(rateView, -offset);
                slideView(rateBgView, -offset);

                if (isAnimating) {
                    rateView.startAnimation();
                } else {
                    rateView.stopAnimation();
                }
            } else {
                rateView.setVisibility(View.GONE);
                rateBgView.setVisibility(View.GONE);
                strokeView.setVisibility(View.GONE);
                shadowView.setVisibility(View.GONE);
                slideView(coverView, 0);
                slideView(rateView, 0);
                slideView(rateBgView, 0);
            }
        }

        /**
         * The animator targets an absolute translation, so repeated calls with the same offset do
         * not accumulate. Each call runs for 300 ms.
         */
        private void slideView(View view, float offset) {
            final ObjectAnimator translationX = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, offset);
            translationX.setDuration(300);
            translationX.start();
        }

        private void playMusic() {
            // Nothing plays until bind2 has set the file URI and album, and a holder was built
            // with a parent adapter.
            if (fileUri == null || album == null || parentAdapter == null) {
                return;
            }
            Audio audio = new Audio();
            audio.uri = fileUri;
            audio.title = album.title;
            audio.imageUrl = album.logo;
            // Background-only playback runs without a notification, and the same flag is passed on
            // to the player.
            audio.showNotification = !parentAdapter.isBackgroundOnly();
            BackgroundPlayer.getInstance().play(audio, parentAdapter.isBackgroundOnly());
        }

        private void startDownload() {
            // The ring is shown before the checks. The download starts only when the context is a
            // FragmentActivity and the network is connected; offline, a toast is shown.
            progressView.setVisibility(View.VISIBLE);
            progressBgView.setVisibility(View.VISIBLE);

            if (!(getContext2() instanceof FragmentActivity)) {
                return;
            }
            if (!NetworkUtil.isConnected()) {
                ToastUtil.show(R.string.err_net_toast);
                return;
            }
            DownloadManager.getInstance().startDownload(downloadWrapper);
        }

        /**
         * Matches the player's current audio against this cell's file through Audio.matchesUri, so
         * it reports which album is loaded in the player, not whether it is sounding.
         */
        private boolean isPlaying() {
            Audio audio = BackgroundPlayer.getInstance().getAudio();
            return Audio.matchesUri(audio, fileUri);
        }

        private void pausePlayback() {
            // stop is called only when the player holds an audio.
            if (BackgroundPlayer.getInstance().getAudio() == null) {
                return;
            }
            BackgroundPlayer.getInstance().stop();
        }

        private void pauseOtherDownloads() {
            // The loop walks the adapter's albums, cancels the first one still downloading, and
            // rebinds that cell so its ring hides. It stops after one match.
            for (int i = 0; i < parentAdapter.getItems().size(); i++) {
                MusicAlbum album = parentAdapter.getItems().get(i);
                DownloadWrapper downloadWrapper = album.getNowMeditationBackgroundMusicDownloadWrapper();
                if (downloadWrapper.isDownloading()) {
                    DownloadManager.getInstance().cancelDownload(downloadWrapper);
                    parentAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }

        @Override
        public void onProgress(DownloadWrapper downloadWrapper, int percent) {
            // Every registered cell receives every download's progress, so the wrapper comparison
            // keeps only this cell's download. At 100 percent the ring hides and playback starts
            // from the downloaded file.
            if (progressView == null || !DownloadWrapper.equals(downloadWrapper, this.downloadWrapper)) {
                return;
            }
            progressView.setProgress(percent);
            if (percent == 100) {
                progressView.setVisibility(View.GONE);
                progressBgView.setVisibility(View.GONE);
                playMusic();
            }
        }

        @Override
        public void onError(DownloadWrapper downloadWrapper, int code, long id) {
            // Filtered the same way, an error code becomes a toast message through
            // DownloadListener2.getErrorMessage.
            if (progressView == null || !DownloadWrapper.equals(downloadWrapper, this.downloadWrapper)) {
                return;
            }
            final String errorMessage = DownloadListener2.getErrorMessage(code);
            ToastUtil.show(errorMessage);
        }

        @Override
        public void onStop(Audio audio) {
            // A stop of this cell's audio returns the cell to the unselected state with the
            // animation off.
            if (!Audio.matchesUri(audio, fileUri)) {
                return;
            }
            updateControls(false, false);
        }

        @Override
        public void onPlayStateChanged(Audio audio, boolean isPlaying) {
            // A play-state change keeps the cell highlighted and lets isPlaying start or stop the
            // rate animation.
            if (!Audio.matchesUri(audio, fileUri)) {
                return;
            }
            updateControls(true, isPlaying);
        }
    }
}
