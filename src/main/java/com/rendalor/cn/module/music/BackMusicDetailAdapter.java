/*
 * Drives a RecyclerView that lists the songs of a background-music album in one of two page modes.
 * In offline mode, row 0 is a header showing the album cover, lock tag, song count and a download
 * control, and it listens to DownloadManager while attached; the other rows are songs offset by
 * one. In online mode every row is a song. Song rows read BackMusicManager's current music and
 * player to choose a play or pause look, and a click hands playback to whichever of the two known
 * activities hosts the adapter. A finished download, a cancel and a delete each refresh the whole
 * list, and a delete also sets a flag that song rows check on their next bind.
 */
package com.rendalor.cn.module.music;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.MusicAlbum;
import com.rendalor.cn.model.bean.NewUserVipInfo;
import com.rendalor.cn.module.course.session.SessionHelper;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.dialog.YogaScaleDialog;
import com.rendalor.h2.components.download.DownloadListener2;
import com.rendalor.h2.components.download.DownloadManager;
import com.rendalor.h2.components.download.DownloadUtil;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.database.YogaDatabase;
import com.rendalor.h2.model.DownloadWrapper;
import com.rendalor.h2.util.AbTestManager;
import com.rendalor.h2.util.FileUtils;
import com.rendalor.h2.util.NetworkUtil;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.widget.CircleProgressView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Holds one shared song list and an optional album. It picks header or content holders by page
 * mode and position. The inner holders read the outer fields directly, so any change to musicList,
 * album, pageMode or deleteState shows up only after a notifyDataSetChanged.
 */
public class BackMusicDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private FragmentActivity activity;
    /**
     * Both custom view types differ from the 0 that super.getItemViewType returns, so
     * onCreateViewHolder can tell them apart. Any other value falls to its default branch.
     */
    private final int headerViewType = 111;
    private final int contentViewType = 222;
    /**
     * Fixed by the constructor. It decides whether a header row exists and whether content
     * positions are shifted by one.
     */
    private int pageMode = PAGETYPE.OFFLINE_DOWNLOADED;   //页面类型，默认离线已下载
    /**
     * The adapter owns this list. Both setters clear it and copy elements in, so later changes to
     * the caller's list are not seen here. It is never null, although several methods still check
     * for null.
     */
    private List<MusicAlbum.Music> musicList = new ArrayList<>();
    /**
     * Stays null until setAlbum gets a non-null album. Until then the header's bindData returns
     * early and leaves the header views unbound.
     */
    private MusicAlbum album;
    /**
     * Switched to DELETED by deleteDownload. While it stays DELETED, an offline song row that is
     * the current music but no longer cached clears the player on its next bind. Only
     * setDeleteState sets it back.
     */
    private int deleteState = REFRESHTYPE.DELETESTATE_NORMAL;  //删除信息状态

    public BackMusicDetailAdapter(FragmentActivity activity, int pageMode) {
        this.activity = activity;
        this.pageMode = pageMode;
    }

    /**
     * A null argument becomes an empty list, which hides every row, including the offline header.
     */
    public void setMusicList(List<MusicAlbum.Music> musicList) {
        if (musicList == null) {
            musicList = new ArrayList<>();
        }
        this.musicList.clear();
        this.musicList.addAll(musicList);
        notifyDataSetChanged();
    }

    /**
     * A null album is ignored and the previous album and songs stay. Otherwise the album's own
     * song list replaces musicList.
     */
    public void setAlbum(MusicAlbum album) {
        if (album == null) {
            return;
        }
        this.album = album;
        musicList.clear();
        musicList.addAll(album.getList());
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows even in offline mode, so the header is shown only when at
        // least one song exists.
        if (musicList == null || musicList.size() == 0) return 0;
        int count = 0;
        switch (pageMode) {
            case PAGETYPE.OFFLINE_DOWNLOADED:  //离线已下载backmusic
                // One extra row for the header. For example, 5 songs give 6 rows: header at 0 and
                // songs at positions 1 to 5.
                count = musicList.size() + 1;
                break;
            case PAGETYPE.ONLINE:  //online backmusic
                count = musicList.size();
                break;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Starts from super's default, which is kept only if pageMode matches neither case.
        // onCreateViewHolder then builds a content row for it.
        int viewType = super.getItemViewType(position);
        switch (pageMode) {
            case PAGETYPE.OFFLINE_DOWNLOADED:
                if (position == 0) {
                    viewType = headerViewType;
                } else {
                    viewType = contentViewType;
                }
                break;
            case PAGETYPE.ONLINE:
                viewType = contentViewType;
                break;
        }
        return viewType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        // The header layout is used only for headerViewType. The explicit content case and the
        // default build the same content holder.
        switch (viewType) {
            case headerViewType:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_back_music_detail_header, parent, false);
                viewHolder = new BackMusicHeaderViewHolder(view);
                break;
            case contentViewType:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_back_music_detail_content, parent, false);
                viewHolder = new BackMusicContentViewHolder(view);
                break;
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_back_music_detail_content, parent, false);
                viewHolder = new BackMusicContentViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder class rather than on position. The content holder gets the raw
        // adapter position and applies the header offset itself.
        if (holder instanceof BackMusicHeaderViewHolder) {
            BackMusicHeaderViewHolder backMusicHeaderViewHolder = (BackMusicHeaderViewHolder) holder;
            backMusicHeaderViewHolder.bindData();
        } else if (holder instanceof BackMusicContentViewHolder) {
            BackMusicContentViewHolder backMusicContentViewHolder = (BackMusicContentViewHolder) holder;
            backMusicContentViewHolder.bindData(position);
        }

    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof BackMusicHeaderViewHolder) {
            BackMusicHeaderViewHolder backMusicHeaderViewHolder = (BackMusicHeaderViewHolder) holder;
            backMusicHeaderViewHolder.registerDownloadListener();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof BackMusicHeaderViewHolder) {
            BackMusicHeaderViewHolder backMusicHeaderViewHolder = (BackMusicHeaderViewHolder) holder;
            backMusicHeaderViewHolder.unregisterDownloadListener();
        }
    }

    /**
     * Only stores the value. The caller must refresh the list for rows to react.
     */
    public void setDeleteState(int deleteState) {
        this.deleteState = deleteState;
    }


    /**
     * Header row for offline mode. It also acts as a download listener that filters callbacks down
     * to this album's DownloadWrapper.
     */
    public class BackMusicHeaderViewHolder extends RecyclerView.ViewHolder implements DownloadListener2 {
        private SimpleDraweeView coverView;
        private ImageView vipIcon;
        private ImageView xmIcon;
        private TextView titleView;
        private TextView countView;
        private CircleProgressView progressView;
        /**
         * Taken from the album on each bind. The click handler and the download callbacks compare
         * against it, so it is null until the first successful bindData.
         */
        private DownloadWrapper downloadWrapper;

        public BackMusicHeaderViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.sdv_detail_cover);
            vipIcon = itemView.findViewById(R.id.iv_detail_vip);
            xmIcon = itemView.findViewById(R.id.iv_detail_xm);
            titleView = itemView.findViewById(R.id.tv_detail_title);
            countView = itemView.findViewById(R.id.tv_detail_count);
            progressView = itemView.findViewById(R.id.circleProgressView);
        }

        void registerDownloadListener() {
            DownloadManager.getInstance().addListener(this);
        }

        void unregisterDownloadListener() {
            DownloadManager.getInstance().removeListener(this);
        }

        /**
         * Returns without binding when there is no activity, no song or no album. The first song
         * is only checked for null and is not shown.
         */
        public void bindData() {
            if (activity == null || musicList == null || musicList.size() == 0) {
                return;
            }
            final MusicAlbum.Music music = musicList.get(0);
            if (music == null || album == null) {
                return;
            }

            // The branches are checked in order and the first match sets the icon: completed, then
            // needUpdate, then paused with its saved progress, and otherwise a plain download
            // icon.
            downloadWrapper = album.getDownloadWrapper();
            if (downloadWrapper.completed()) {
                progressView.resetProgress(R.drawable.icon_download_delete);
            } else if (downloadWrapper.needUpdate()) {
                progressView.resetProgress(R.drawable.icon_download_update);
            } else if (downloadWrapper.isPause()) {
                progressView.setProgressWithDrawable(downloadWrapper.progress, R.drawable.icon_download_pause);
            } else {
                progressView.resetProgress(R.drawable.icon_download_download);
            }

            // An aspect ratio of 1 keeps the cover square whatever its source size.
            coverView.setAspectRatio(1);
            FrescoImageLoader2.setImageUri(coverView, album.logo);
            // The lock tag shows only for albums at an advanced member level. Its image depends on
            // the A/B value, where "0" selects the single-tag drawable.
            boolean hasLock = SessionHelper.isAdvancedLevel(album.member_level);
            vipIcon.setVisibility(hasLock ? View.VISIBLE : View.GONE);
            if (AbTestManager.getInstance().getSessionPayContentDefine().equals("0")) {
                vipIcon.setImageResource(R.drawable.ic_vip_single_tag);
            } else {
                vipIcon.setImageResource(R.drawable.img_session_upgrade_vip);
            }
            xmIcon.setVisibility(View.INVISIBLE);
            titleView.setText(album.title);
            // A listCount of 0 hides the count. Otherwise the number, as text, is put into the
            // format string; if the result is empty, the count view is hidden.
            if (album.listCount != 0) {
                String str = String.format(activity.getString(R.string.cn_back_music_count_text), album.listCount + "");
                if (TextUtils.isEmpty(str)) {
                    countView.setVisibility(View.INVISIBLE);
                } else {
                    countView.setText(str);
                    countView.setVisibility(View.VISIBLE);
                }
            } else {
                countView.setVisibility(View.INVISIBLE);
            }

            // The click is bound again on every bind, and it always reads the wrapper that was
            // fetched most recently.
            ViewClickHelper.bindClick(this::onDownloadClicked, progressView);
        }

        /**
         * A finished download that needs no update opens the delete dialog. Anything else (not
         * downloaded, partial, or needing an update) first checks access at the album's free
         * member level and then either starts or toggles the download, or shows the membership
         * dialog.
         */
        private void onDownloadClicked(View v) throws Exception {
            if (downloadWrapper.completed() && !downloadWrapper.needUpdate()) {
                showDeleteDialog();
            } else {
                if (SessionHelper.hasAccess(album.getMemberLevelFree(), 0)) {
                    startDownload();
                } else {
                    showMemberDialog(album.member_level);
                }
            }
        }

        /**
         * The button wired to deleteDownload is the cancel slot, labelled with the confirm string.
         * The submit slot carries the cancel label and has no listener here.
         */
        private void showDeleteDialog() {
            if (activity == null) {
                return;
            }
            new YogaCommonDialog.CommonDialogBuilder(activity).
                    setMessage(YogaApp.getYoga().getString(R.string.cn_delete_back_music_content_text)).
                    setCancelText(YogaApp.getYoga().getString(R.string.confirm)).
                    setCancelListener(this::deleteDownload, 300).
                    setSubmitText(YogaApp.getYoga().getString(R.string.cancel)).
                    build().show();
        }

        /**
         * Removes the music folder and the database row for the wrapper's package, then marks
         * deleteState. The refresh is posted 200 ms later on the progress view, so song rows
         * rebind after the files are gone and can detect that the current song is no longer
         * cached.
         */
        private void deleteDownload() {
            FileUtils.deleteFile(downloadWrapper.getMusicDir());
            YogaDatabase.getInstance().modelListDao().deleteByPackage(downloadWrapper.pkg);
            deleteState = REFRESHTYPE.DELETESTATE_DELETED;
            //延时刷新列表
            progressView.postDelayed(BackMusicDetailAdapter.this::notifyDataSetChanged, 200);

        }


        /**
         * Acts as a toggle. A running download is cancelled and the list refreshed. Otherwise it
         * needs a connection: Wi-Fi starts at once, and any other connection first asks for
         * confirmation through a dialog whose submit runs downloadAfterConfirm.
         */
        private void startDownload() {
            if (downloadWrapper.isDownloading()) {
                DownloadManager.getInstance().cancelDownload(downloadWrapper);
                notifyDataSetChanged();
            } else {
                if (!NetworkUtil.isConnected()) {
                    ToastUtil.showToast(R.string.err_net_toast);
                    return;
                }
                if (NetworkUtil.isWifiConnected()) {
                    DownloadManager.getInstance().startDownload(downloadWrapper);
                } else {
                    new YogaCommonDialog.CommonDialogBuilder(activity).
                            setMessage(YogaApp.getYoga().getString(R.string.cn_plan_download_mobile_text)).
                            setSubmitListener(this::downloadAfterConfirm).build().show();
                }
            }
        }

        private void downloadAfterConfirm() {
            DownloadManager.getInstance().startDownload(downloadWrapper);
        }


        /**
         * Ignores callbacks for other wrappers or an unbound header. At 100 percent it refreshes
         * every row so cached songs get their play icons, and it asks BackMusicManager to reload
         * its playlist.
         */
        @Override
        public void onProgress(DownloadWrapper wrapper, int percent) {
            if (progressView == null || !DownloadWrapper.equals(wrapper, downloadWrapper)) {
                return;
            }
            progressView.setProgress(percent);
            if (percent == 100) {
                notifyDataSetChanged();
                BackMusicManager.getInstance().reloadPlaylist(true);
            }
        }

        @Override
        public void onError(DownloadWrapper wrapper, int errorCode, long freeSpace) {
            if (progressView == null || !DownloadWrapper.equals(wrapper, downloadWrapper)) {
                return;
            }
            progressView.restartFromProgress(R.drawable.icon_download_pause);

            if (errorCode == 5) {  //空间不足
                showNoSpaceDialog(freeSpace);
            } else {
                String errMsg = DownloadListener2.getErrorMessage(errorCode);
                ToastUtil.showToast(errMsg);
            }
        }

    }

    /**
     * One song row, showing a zero-padded order, title, duration and a play or pause icon. Its
     * click either starts, toggles or switches playback.
     */
    public class BackMusicContentViewHolder extends RecyclerView.ViewHolder {
        private TextView orderText;
        private TextView titleText;
        private TextView timeText;
        private ImageView playIcon;
        private View divider;

        public BackMusicContentViewHolder(View itemView) {
            super(itemView);
            orderText = itemView.findViewById(R.id.tv_content_order);
            titleText = itemView.findViewById(R.id.tv_content_title);
            timeText = itemView.findViewById(R.id.tv_content_time);
            playIcon = itemView.findViewById(R.id.iv_content_play_music);
            divider = itemView.findViewById(R.id.view_divider);
        }

        /**
         * In offline mode the adapter position is lowered by one to skip the header. For example,
         * position 3 becomes index 2 and shows order "03". An index outside the list leaves the
         * row unbound.
         */
        public void bindData(int position) {
            if (activity == null || itemView == null || musicList == null || musicList.size() == 0) {
                return;
            }
            MusicAlbum.Music item = null;
            switch (pageMode) {
                case PAGETYPE.OFFLINE_DOWNLOADED:
                    position--;
                    if (position >= 0 && position < musicList.size()) {
                        item = musicList.get(position);
                    }
                    break;
                case PAGETYPE.ONLINE:  //online backmusic
                    if (position >= 0 && position < musicList.size()) {
                        item = musicList.get(position);
                    }
                    break;
            }
            if (item == null) {
                return;
            }
            final MusicAlbum.Music music = item;
            // Uses the shifted index, so in both modes only the last song shows the divider.
            if (position == musicList.size() - 1) {
                divider.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.GONE);
            }
            // Orders below 10 get a leading zero, so index 6 shows "07" and index 11 shows "12".
            int order = position + 1;
            if (order < 10) {
                orderText.setText("0" + order);
            } else {
                orderText.setText(order + "");
            }
            BackMusicManager manager = BackMusicManager.getInstance();
            final MusicAlbum.Music currenMusic = manager.getCurrentMusic();
            switch (pageMode) {
                case PAGETYPE.OFFLINE_DOWNLOADED:
                    titleText.setText(music.title);
                    break;
                case PAGETYPE.ONLINE: //online backmusic
                    // Online rows may mix albums, so the song's own album title is appended.
                    titleText.setText(music.title + " - " + music.getAlbum().title);
                    break;
            }
            timeText.setText(music.timeline);
            // A cached song looks the same in both modes: selected with a pause icon only when it
            // is the current music and the player exists and is playing, and a play icon
            // otherwise.
            if (DownloadUtil.isAudioCached(music.getAlbum().enTitle, music.enTitle)) {
                playIcon.setVisibility(View.VISIBLE);
                if (music.equals(currenMusic)) {
                    if (BackMusicManager.getInstance().getPlayer() != null) {
                        if (BackMusicManager.getInstance().getPlayer().isPlaying()) {
                            itemView.setSelected(true);
                            playIcon.setImageResource(R.drawable.img_music_pause);
                        } else {
                            itemView.setSelected(false);
                            playIcon.setImageResource(R.drawable.img_music_play);
                        }
                    } else {
                        itemView.setSelected(false);
                        playIcon.setImageResource(R.drawable.img_music_play);
                    }

                } else {
                    itemView.setSelected(false);
                    playIcon.setImageResource(R.drawable.img_music_play);
                }
            } else {
                //未下载情况
                switch (pageMode) {
                    // An uncached offline song has its icon hidden. If it is the current music and
                    // a delete has finished, the host activity resets or releases any existing
                    // player, and the current music is cleared. From then on the row no longer
                    // matches the current music.
                    case PAGETYPE.OFFLINE_DOWNLOADED:
                        itemView.setSelected(false);
                        playIcon.setVisibility(View.INVISIBLE);
                        if (music.equals(currenMusic)) {
                            if (deleteState != REFRESHTYPE.DELETESTATE_NORMAL) {
                                if (deleteState == REFRESHTYPE.DELETESTATE_DELETED) {
                                    //移除正在播放的音乐
                                    if (BackMusicManager.getInstance().getPlayer() != null) {
                                        if (activity instanceof BackMusicDetailActivity) {
                                            ((BackMusicDetailActivity) activity).resetMusicPlayer();
                                        } else if (activity instanceof BackMusicLocalActivity) {
                                            ((BackMusicLocalActivity) activity).release();
                                        }
                                    }
                                    BackMusicManager.getInstance().setCurrentMusic((MusicAlbum.Music) null);
                                }
                            }
                        }
                        break;
                    // Online songs can stream, so an uncached row keeps a visible icon and uses
                    // the same play and pause rules as a cached one.
                    case PAGETYPE.ONLINE:  //online backmusic
                        playIcon.setVisibility(View.VISIBLE);
                        if (music.equals(currenMusic)) {
                            if (BackMusicManager.getInstance().getPlayer() != null) {
                                if (BackMusicManager.getInstance().getPlayer().isPlaying()) {
                                    itemView.setSelected(true);
                                    playIcon.setImageResource(R.drawable.img_music_pause);
                                } else {
                                    itemView.setSelected(false);
                                    playIcon.setImageResource(R.drawable.img_music_play);
                                }
                            } else {
                                itemView.setSelected(false);
                                playIcon.setImageResource(R.drawable.img_music_play);
                            }
                        } else {
                            itemView.setSelected(false);
                            playIcon.setImageResource(R.drawable.img_music_play);
                        }
                        break;
                }
            }

            // Clicks are throttled to one per second. A new subscription is made on each bind, and
            // it captures this bind's music and the current music read at bind time.
            ViewClickHelper.clicks(itemView).throttle(1, TimeUnit.SECONDS).subscribe(view -> {
                // Nothing happens unless login is required and satisfied. Songs whose album is
                // above the user's access open the membership dialog instead.
                if (UserUtil.requireLogin(activity)) {
                    if (!SessionHelper.hasAccess(music.getAlbum().getMemberLevelFree(), 0)) {
                        showMemberDialog(music.getAlbum().member_level);
                        return;
                    }
                    // Offline mode plays only cached files, so an uncached song there shows a
                    // toast and does not play.
                    if (pageMode == PAGETYPE.OFFLINE_DOWNLOADED && !DownloadUtil.isAudioCached(music.getAlbum().enTitle, music.enTitle)) {
                        ToastUtil.showToast(R.string.please_download_back_music_first_text);
                    } else {
                        // Tapping the current song toggles it. With a playing player, the detail
                        // activity gets getSearchGroups and the local activity pause. With a
                        // paused player, the click is tracked, then the detail activity gets
                        // getPageSource and the local activity resume. Without a player, both
                        // activities start playback again.
                        if (music.equals(currenMusic)) {
                            if (BackMusicManager.getInstance().getPlayer() != null) {
                                if (BackMusicManager.getInstance().getPlayer().isPlaying()) {
                                    //播放状态
                                    if (activity instanceof BackMusicDetailActivity) {
                                        ((BackMusicDetailActivity) activity).getSearchGroups();
                                    } else if (activity instanceof BackMusicLocalActivity) {
                                        ((BackMusicLocalActivity) activity).pause();
                                    }

                                } else {
                                    //暂停状态
                                    AnalyticsUtil.trackClickGeneral("0", 254, 0, "", 0);
                                    if (activity instanceof BackMusicDetailActivity) {
                                        ((BackMusicDetailActivity) activity).getPageSource();
                                    } else if (activity instanceof BackMusicLocalActivity) {
                                        ((BackMusicLocalActivity) activity).resume();
                                    }
                                }
                                // Refreshes every row so the selection and icons match the new
                                // player state. The branch without a player does not refresh here.
                                notifyDataSetChanged();
                            } else {
                                //播放器为空,重新播放
                                if (activity instanceof BackMusicDetailActivity) {
                                    ((BackMusicDetailActivity) activity).playMusic();
                                } else if (activity instanceof BackMusicLocalActivity) {
                                    ((BackMusicLocalActivity) activity).play();
                                }
                            }
                        } else {
                            //切换另外一首音乐
                            AnalyticsUtil.trackClickGeneral("0", 254, 0, "", 0);
                            // The current music must be set before the activity's play call so
                            // that playback picks up the new song.
                            BackMusicManager.getInstance().setCurrentMusic(music);
                            if (activity instanceof BackMusicDetailActivity) {
                                ((BackMusicDetailActivity) activity).playMusic();
                            } else if (activity instanceof BackMusicLocalActivity) {
                                ((BackMusicLocalActivity) activity).play();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * A paused membership gets a recovery dialog. Otherwise a scale dialog is shown: type 4
     * opening the plain VIP page for levels other than 2 and 3, or type 5 opening the ordered VIP
     * page for levels 2 and 3.
     */
    private void showMemberDialog(int memberLevel) {
        if (activity == null) {
            return;
        }
        if (MemberManager.getInstance().isPaused()) {
            YogaCommonDialog.newBuilder(activity).
                    setMessage(YogaApp.getYoga().getString(R.string.recover_vip_dialog_msg_2)).
                    setCancelText(YogaApp.getYoga().getString(R.string.cancel)).
                    setSubmitText(YogaApp.getYoga().getString(R.string.recover)).
                    setSubmitListener(this::openVipRecover).build().show();
        } else {
            YogaScaleDialog.Builder builder;
            if (memberLevel != 2 && memberLevel != 3) {
                builder = new YogaScaleDialog.Builder(activity).
                        setType(4).
                        setConfirmListener(this::openVipPage);
            } else {
                builder = new YogaScaleDialog.Builder(activity).
                        setType(5).
                        setConfirmListener(this::openVipWithOrder);
            }
            if (builder != null) {
                // Guide text from getRemindInfo(3) is added only when such info exists; otherwise
                // the dialog keeps its default text.
                NewUserVipInfo.RemindInfo remindInfo = CommonUtil.getRemindInfo(3);
                if (remindInfo != null) {
                    builder.setRemindText(remindInfo.guide_content);
                }
                builder.build().show();
            }
        }
    }

    /**
     * Opens the VIP centre with user type 0 and 0 as the last argument. It differs from
     * openVipPage only in that last argument.
     */
    private void openVipRecover() {
        if (activity == null) {
            return;
        }
        ActivityRouter.openVipCenterAfterLogin(activity, 6, 0, 0, false, 0);
    }

    /**
     * Same route as openVipPage, but it passes the member's user type from MemberManager instead
     * of 0.
     */
    private void openVipWithOrder() {
        if (activity == null) {
            return;
        }
        ActivityRouter.openVipCenterAfterLogin(activity, 6,
                MemberManager.getInstance().getUserType(), 0, false, 1);
    }

    private void openVipPage() {
        if (activity == null) {
            return;
        }
        ActivityRouter.openVipCenterAfterLogin(activity, 6, 0, 0, false, 1);
    }

    /**
     * 空间不够提示
     *
     * @param freeSpace 手机剩余空间
     */
    private void showNoSpaceDialog(long freeSpace) {
        // Shows the free space as freeSpace divided by 1024 twice, using integer division:
        // 157,286,400 gives 150, and anything below 1,048,576 gives 0. The value sits between the
        // header and footer strings.
        if (activity == null || activity.getResources() == null) return;
        String msg = activity.getResources().getString(R.string.cn_device_no_space_header_text) +
                freeSpace / 1024 / 1024 +
                activity.getResources().getString(R.string.cn_device_no_space_footer_text);
        String guideStr = activity.getString(R.string.guide_bt_text);
        // Button mode 1 with a single text gives the dialog one button labelled with the guide
        // string, and no listener is attached here.
        new YogaCommonDialog.CommonDialogBuilder(activity).
                setMessage(msg).
                setButtonMode(1).
                setSingleText(guideStr).
                build().show();
    }

    //页面类型
    @IntDef(value = {PAGETYPE.OFFLINE_DOWNLOADED, PAGETYPE.ONLINE})
    @interface PAGETYPE {
        // Values accepted by the constructor's pageMode. Other ints compile but leave getItemCount
        // at 0.
        int OFFLINE_DOWNLOADED = 0;  //离线已下载页面
        int ONLINE = 1;  //online页面
    }

    //刷新类型
    @IntDef(value = {REFRESHTYPE.DELETESTATE_NORMAL, REFRESHTYPE.DELETESTATE_DELETED})
    @interface REFRESHTYPE {
        // Values for deleteState. DELETED is set by deleteDownload and is read only by offline
        // song rows that are no longer cached.
        int DELETESTATE_NORMAL = 0; //正常
        int DELETESTATE_DELETED = 1;  //删除完成

    }
}
