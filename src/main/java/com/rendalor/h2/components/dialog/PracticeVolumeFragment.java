/*
 * Shows a full-screen dialog that the back key and outside taps cannot close. It sets the guide
 * voice volume and controls background music through the BackMusicManager singleton. onCreate
 * reads the arguments from newInstance and onCreateView binds the views. onActivityCreated then
 * wires the click and seek-bar listeners, and bindListeners ends with the first updateUi. updateUi
 * redraws every control from the fragment's guideVolume and backMusicEnabled fields and from the
 * manager's volume, current track, playlist and play mode. It runs again on resume, after each
 * switch toggle and after returning from the music list. Guide-volume drags go to the listener,
 * while background-volume drags go straight to the manager.
 */
package com.rendalor.h2.components.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.MusicAlbum;
import com.rendalor.cn.module.music.BackMusicListActivity;
import com.rendalor.cn.module.music.BackMusicManager;
import com.rendalor.cn.utils.UiStyleUtils;
import com.rendalor.cn.widget.ClickHelper;
import com.rendalor.h2.basic.BasicDialogFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class PracticeVolumeFragment extends BasicDialogFragment {
    private ImageView closeButton;
    private SeekBar guideVolumeSeekBar;
    private ImageView backMusicSwitch;
    private LinearLayout musicVolumeLayout;
    private ImageView previousMusicButton;
    private TextView backMusicItemTitle;
    private ImageView nextMusicButton;
    private SeekBar backMusicSeekBar;
    private LinearLayout backMusicLayout;
    private TextView backMusicTitle;
    private TextView playModeText;
    private TextView addBackMusicButton;
    private PracticeVolumeListener listener;
    /**
     * Progress of the guide seek bar. It is seeded from the "guide_volume" argument and then
     * overwritten by user drags, so updateUi redraws the latest value.
     */
    private int guideVolume;

    private boolean showMusicVolume;
    /**
     * Every instance starts with this false, and nothing here reads it back from the arguments or
     * saved state, so the dialog opens with background music switched off.
     */
    private boolean backMusicEnabled = false;

    /**
     * Cleared while the music list activity is open and set back in onActivityResult;
     * controlPlayback pauses the music only while this is true.
     */
    private boolean shouldResume = true;
    /**
     * Passed to startActivityForResult in onAddClicked and matched in onActivityResult to
     * recognise the music list's return.
     */
    private static int backMusicRequestCode = 4;

    /**
     * Puts both values in the arguments bundle so that they survive fragment recreation; onCreate
     * reads them back under the same keys.
     */
    public static PracticeVolumeFragment newInstance(boolean showMusicVolume, int guideVolume) {
        PracticeVolumeFragment fragment = new PracticeVolumeFragment();
        Bundle args = new Bundle();
        args.putBoolean("show_music_volume", showMusicVolume);
        args.putInt("guide_volume", guideVolume);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns this for chaining. The listener is a plain field and not an argument, so a recreated
     * fragment has none until it is set again, and every use null-checks it.
     */
    public PracticeVolumeFragment setListener(PracticeVolumeListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog style has to be set here, before the dialog is created, to take effect.
        setStyle(STYLE_NORMAL, R.style.FullScreenTransparentDialogStyle);
        Bundle args = getArguments();
        // A fragment built without newInstance has no arguments, so showMusicVolume stays false
        // and guideVolume stays 0.
        if (args != null) {
            showMusicVolume = args.getBoolean("show_music_volume");
            guideVolume = args.getInt("guide_volume");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog() is null when the fragment is shown embedded rather than as a dialog, and
        // immersive mode is applied only when a dialog window exists.
        if (getDialog() != null) UiStyleUtils.setImmersiveMode(getDialog().getWindow());

        View view = inflater.inflate(R.layout.dialog_session_play_back_music, container, false);

        bindViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog ignores the back key and outside taps, so the close button is the way out
        // that it offers.
        setCancelable(false);
        musicVolumeLayout.setVisibility(showMusicVolume ? View.VISIBLE : View.GONE);
        ClickHelper.bindClick(this::onCloseClicked, closeButton);
        ClickHelper.of(previousMusicButton).onClick(this::onPreviousClicked);
        ClickHelper.of(nextMusicButton).onClick(this::onNextClicked);
        ClickHelper.of(addBackMusicButton).onClick(this::onAddClicked);
        bindListeners();
    }

    /**
     * controlPlayback(true) resumes or starts the music when the switch is on and releases the
     * player when it is off. Only after that is the dialog dismissed and the listener told.
     */
    private void onCloseClicked(View view) throws Exception {
        controlPlayback(true);
        dismissAllowingStateLoss();
        if (listener != null) listener.onClose();
    }

    /**
     * The direction is stored in the manager first because advanceTrack reads it back from there
     * to choose between the previous and the next track.
     */
    private void onPreviousClicked(View view) throws Exception {
        // 0: 上一首
        BackMusicManager.getInstance().setPlayType(0);
        advanceTrack();
    }

    private void onNextClicked(View view) throws Exception {
        // 1: 下一首
        BackMusicManager.getInstance().setPlayType(1);
        advanceTrack();
    }

    /**
     * startActivityForResult is called on the fragment so that the result comes back to this
     * fragment's onActivityResult. If there is no context, nothing is launched and shouldResume
     * stays false.
     */
    private void onAddClicked(View view) throws Exception {
       shouldResume = false;
       if (getContext() != null)startActivityForResult(BackMusicListActivity.createIntent(getContext()), backMusicRequestCode);
    }

    /**
     * Redraws on every resume so that changes made elsewhere, such as in the music list, show up.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateUi();
    }

    private void bindListeners() {
        ClickHelper.of(backMusicSwitch).onClick(this::onSwitchClicked);
        guideVolumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags count: the programmatic setProgress in updateUi arrives with
                // fromUser false, so it never echoes back to guideVolume or the listener.
                if (fromUser) guideVolume = progress;
                if (fromUser && listener != null) listener.onVolumeChanged(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Reports the finished drag to the analytics SDK as a click on the seek bar.
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });
        backMusicSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps progress to a 0–1 float, so progress 35 becomes volume 0.35. updateUi
                // converts it back the other way.
                if (fromUser) BackMusicManager.getInstance().setVolume(progress / 100f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });
        // The listeners are attached before this first redraw, and its setProgress calls carry
        // fromUser false, so they trigger no volume changes.
        updateUi();
    }

    private void onSwitchClicked(View view) throws Exception {
        // The controls are redrawn for the new state before playback is started or released.
        backMusicEnabled = !backMusicEnabled;
        updateUi();
        controlPlayback(backMusicEnabled);
    }

    /**
     * Rebuilds the whole UI from state rather than applying changes, which makes it safe to call
     * repeatedly from any of its call sites.
     */
    private void updateUi() {
        float volume = BackMusicManager.getInstance().getVolume();
        guideVolumeSeekBar.setProgress(guideVolume);
        // The cast truncates: a manager volume of 0.357 becomes progress 35.
        backMusicSeekBar.setProgress((int) (volume * 100));
        backMusicSwitch.setSelected(backMusicEnabled);
        backMusicSeekBar.setEnabled(backMusicEnabled);
        //正在播放的歌曲名
        backMusicItemTitle.setText(BackMusicManager.getInstance().getCurrentMusic().title);
        if (backMusicEnabled) {// 开启
            //播放列表
            List<MusicAlbum.Music> playlist = BackMusicManager.getInstance().getPlaylist();
            // A null playlist counts as empty, so previous and next are active only when the
            // switch is on and the playlist has at least one track.
            if (playlist != null && playlist.size() > 0) {
                previousMusicButton.setImageResource(R.drawable.img_previous_music_black);
                nextMusicButton.setImageResource(R.drawable.img_next_music_black);
                previousMusicButton.setClickable(true);
                nextMusicButton.setClickable(true);
            } else {
                previousMusicButton.setImageResource(R.drawable.img_previous_music_gray);
                nextMusicButton.setImageResource(R.drawable.img_next_music_gray);
                // These buttons stay unclickable while the playlist is empty, and become
                // clickable again once it fills.
                previousMusicButton.setClickable(false);
                nextMusicButton.setClickable(false);
            }
            // The track title uses the normal colour while music is on and the remind colour while
            // it is off.
            backMusicItemTitle.setTextColor(getResources().getColor(R.color.cn_textview_normal_color));
            backMusicLayout.setVisibility(View.VISIBLE);
            //正在播放的专辑
            backMusicTitle.setText(BackMusicManager.getInstance().getCurrentMusic().getAlbum().title);
            // 播放模式：0 全部循环，1 随机，2 单曲
            switch (BackMusicManager.getInstance().getPlayMode()) {
                case 0:
                    playModeText.setText("（" + getString(R.string.cn_back_music_all_play_text) + "）");
                    break;
                case 2:
                    playModeText.setText("（" + getString(R.string.cn_back_music_one_play_text) + "）");
                    break;
                case 1:
                    playModeText.setText("（" + getString(R.string.cn_back_music_random_play_text) + "）");
                    break;
            }
        } else { // 关闭
            previousMusicButton.setImageResource(R.drawable.img_previous_music_gray);
            nextMusicButton.setImageResource(R.drawable.img_next_music_gray);
            previousMusicButton.setClickable(false);
            nextMusicButton.setClickable(false);
            backMusicItemTitle.setTextColor(getResources().getColor(R.color.cn_textview_remind_color));
            // INVISIBLE rather than GONE keeps the row's space in the layout while it is hidden.
            backMusicLayout.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * With the switch on, true plays the music and false pauses it unless the music list is open.
     * With the switch off, the player is released whatever the argument is.
     */
    private void controlPlayback(boolean shouldPlay) {
        if (backMusicEnabled) {
            if (shouldPlay) {
                // An existing player that is not playing is resumed, while a missing player makes
                // play() start from the beginning.
                if (BackMusicManager.getInstance().getPlayer() != null) {
                    if (!BackMusicManager.getInstance().getPlayer().isPlaying()) {
                        BackMusicManager.getInstance().resume();
                    }
                } else {
                    BackMusicManager.getInstance().play();
                }
            } else {
                if (shouldResume)  BackMusicManager.getInstance().pause();

            }
        } else {
            BackMusicManager.getInstance().release();
        }
    }

    /**
     * Modes 0 and 2 step to the previous or the next track according to the stored direction, and
     * mode 1 picks a random track whatever the direction. Any other mode moves nothing, and play()
     * then starts whichever track is current.
     */
    private void advanceTrack() {
        int playMode = BackMusicManager.getInstance().getPlayMode();
        int playType = BackMusicManager.getInstance().getPlayType();
        switch (playMode) {
            case 0:
                if (playType == 0)
                    BackMusicManager.getInstance().playPrevious();
                else if (playType == 1)
                    BackMusicManager.getInstance().playNext();
                break;
            case 1:
                BackMusicManager.getInstance().playRandom();
                break;
            case 2:
                if (playType == 0)
                    BackMusicManager.getInstance().playPrevious();
                else if (playType == 1)
                    BackMusicManager.getInstance().playNext();
                break;
        }
        BackMusicManager.getInstance().play();
    }

    /**
     * Reacts to any return from the music list, whatever the result code, by restoring
     * shouldResume and redrawing from the manager's possibly changed playlist and track.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == backMusicRequestCode){
            BackMusicManager.getInstance().setNotifyEnabled(false);
            shouldResume = true;
            updateUi();
        }
    }

    /**
     * Has to run before anything touches the view fields; onCreateView calls it before
     * onActivityCreated and onResume use them.
     */
    private void bindViews(View view) {
        closeButton = view.findViewById(R.id.iv_volume_close);
        guideVolumeSeekBar = view.findViewById(R.id.sb_voice_guide);
        backMusicSwitch = view.findViewById(R.id.swb_back_music);
        previousMusicButton = view.findViewById(R.id.iv_previous_music);
        backMusicItemTitle = view.findViewById(R.id.tv_back_music_item_title);
        nextMusicButton = view.findViewById(R.id.iv_next_music);
        backMusicSeekBar = view.findViewById(R.id.sb_back_music);
        backMusicTitle = view.findViewById(R.id.tv_back_music_title);
        playModeText = view.findViewById(R.id.tv_back_music_play_mode);
        addBackMusicButton = view.findViewById(R.id.tv_back_music_add);
        backMusicLayout = view.findViewById(R.id.ll_back_music_show);
        musicVolumeLayout = view.findViewById(R.id.ll_music_volume);
    }

    /**
     * Both methods have empty defaults, so a caller overrides only the callback it needs.
     */
    public interface PracticeVolumeListener {
        default void onClose() {}

        default void onVolumeChanged(int value) {}
    }
}
