/*
 * A bottom sheet that adjusts foreground and background volume and opens the background music
 * picker. The background_enable argument decides whether the background controls work or appear
 * dimmed. Each volume is stored through BackMusicManager and applied to its player as the user
 * drags the matching seek bar. Opening the picker records whether the foreground player was
 * playing and pauses it. onResume refreshes the album name and resumes the foreground player when
 * that flag is set.
 */
package com.rendalor.h2.ui.now_meditation.music;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.MusicAlbum;
import com.rendalor.cn.module.music.BackMusicManager;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicBottomSheetFragment;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.ui.now_meditation.audio.BackgroundPlayer;
import com.rendalor.h2.ui.now_meditation.audio.ForegroundPlayer;
import com.rendalor.h2.util.AppUtil;
import com.rendalor.ui.widget.AttributeImageView;
import com.rendalor.ui.widget.AttributeTextView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class NowMeditationSettingFragment extends BasicBottomSheetFragment {
    /**
     * Read from the arguments in onCreate; it stays false when no arguments were given.
     */
    private boolean backgroundEnable;
    private View topView;
    private SeekBar foregroundSeekBar;
    private TextView backgroundTitleView;
    private AttributeTextView backgroundAudioView;
    private TextView volumeTitleView;
    private SeekBar backgroundSeekBar;
    private ImageView cancelButton;

    private AttributeImageView leftIconView;
    private AttributeImageView rightIconView;
    /**
     * Set when the picker is opened, and read by refreshMusicName to decide whether to resume the
     * foreground player.
     */
    private boolean wasPlayingBefore;

    public static NowMeditationSettingFragment newInstance(boolean backgroundEnable) {
        NowMeditationSettingFragment fragment = new NowMeditationSettingFragment();
        Bundle args = new Bundle();
        args.putBoolean("background_enable", backgroundEnable);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A DialogFragment style has to be set before the dialog is created, which is why this
        // happens in onCreate.
        setStyle(STYLE_NORMAL, R.style.TransBottomSheetDialogStyle);
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        backgroundEnable = arguments.getBoolean("background_enable");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fr_now_meditation_setting, container, false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setWindowAnimation returns without effect if the dialog or its window is not available
        // yet.
        setWindowAnimation(R.style.BottomSheetDialogStyleAnimation);

        // The top area and the cancel button dismiss the sheet; the background audio row opens the
        // picker.
        ViewClickHelper.setOnClickListener(this::onClick, topView, cancelButton, backgroundAudioView);
        refreshMusicName();
        updateViews();

        float playerVolume = BackMusicManager.getInstance().getPlayerVolume();
        float volume = BackMusicManager.getInstance().getVolume();
        // Stored volumes are floats scaled by 100 for the bars, so 0.35 shows as 35; the cast
        // drops any fraction.
        foregroundSeekBar.setProgress((int) (playerVolume * 100));
        backgroundSeekBar.setProgress((int) (volume * 100));
        foregroundSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user are saved, so the setProgress calls above do not write
                // the volumes back.
                if (fromUser) {
                    // Progress maps back by dividing by 100, so 50 becomes a volume of 0.5.
                    float playerVolume = progress / 100f;
                    BackMusicManager.getInstance().setPlayerVolume(playerVolume);
                    ForegroundPlayer.getInstance().setVolume(playerVolume);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // An analytics click event is sent when the user releases the bar.
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });
        backgroundSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    float volume = progress / 100f;
                    BackMusicManager.getInstance().setVolume(volume);
                    // The background volume is saved and applied to BackgroundPlayer the same way
                    // the foreground bar updates ForegroundPlayer.
                    BackgroundPlayer.getInstance().setVolume(volume);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });
    }

    private void onClick(View view) throws Exception {
        final int id = view.getId();
        if (id == R.id.iv_cancel || id == com.evvavo.http.R.id.top) {
            // dismissAllowingStateLoss closes the sheet even after the host's state has been
            // saved.
            dismissAllowingStateLoss();
        } else if (id == R.id.tv_background_audio) {
            // With background music disabled, the row only shows a toast and the foreground player
            // is not touched.
            if (!backgroundEnable) {
                ToastUtil.show(R.string.now_meditation_setting_toast);
                return;
            }
            startActivity(NowMeditationMusicActivity.newIntent(getContext()));
            // The playing state is recorded before pausing, so refreshMusicName can resume the
            // player when this fragment resumes after the picker.
            wasPlayingBefore = ForegroundPlayer.getInstance().isPlaying();
            ForegroundPlayer.getInstance().pause();
        }
    }

    private void updateViews() {
        final int themeColor = getResources().getColor(R.color.cn_textview_theme_color);
        // Disabled titles use the theme color at 40% alpha.
        backgroundTitleView.setTextColor(backgroundEnable ? themeColor : AppUtil.withAlpha(themeColor, 0.4f));
        backgroundSeekBar.setEnabled(backgroundEnable);
        backgroundSeekBar.setProgressDrawable(getResources().getDrawable(backgroundEnable ? R.drawable.layer_list_meditation_play_seekbar : R.drawable.layer_list_meditation_play_seekbar_unenable));
        volumeTitleView.setTextColor(backgroundEnable ? themeColor : AppUtil.withAlpha(themeColor, 0.4f));
        if (!backgroundEnable) {
            // mutate gives this drawable its own state, so the 60% alpha (255 * 0.6 = 153) does
            // not change other users of the same resource. Icons are replaced only in the disabled
            // state.
            Drawable leftDrawable = getResources().getDrawable(R.drawable.now_meditation_horn_silent).mutate();
            leftDrawable.setAlpha((int) (255 * 0.6f));
            leftIconView.setImageDrawable(leftDrawable);

            Drawable rightDrawable = getResources().getDrawable(R.drawable.now_meditation_horn_sound).mutate();
            rightDrawable.setAlpha((int) (255 * 0.6f));
            rightIconView.setImageDrawable(rightDrawable);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from the picker resumes the fragment, so the name shown reflects the album the
        // picker may have saved.
        refreshMusicName();
    }

    private void refreshMusicName() {
        // The views are bound in onCreateView, so an earlier call returns here.
        if (backgroundAudioView == null) {
            return;
        }
        MusicAlbum musicAlbum = MusicAlbum.getNowMeditationMusicAlbum();
        backgroundAudioView.setText(musicAlbum.title);
        if (wasPlayingBefore) {
            ForegroundPlayer.getInstance().resume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // bottomSheetBehavior comes from the base class and may be null. Making it non-hideable
        // stops the sheet from being dragged down into a hidden state.
        if (bottomSheetBehavior == null) {
            return;
        }
        bottomSheetBehavior.setHideable(false);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    private void setWindowAnimation(int animation) {
        if (getDialog() == null) {
            return;
        }

        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        // The animation style is assigned on the window's layout parameters object.
        params.windowAnimations = animation;
    }

    private void bindViews(View rootView) {
        topView = rootView.findViewById(com.evvavo.http.R.id.top);
        foregroundSeekBar = rootView.findViewById(R.id.sb_foreground);
        backgroundTitleView = rootView.findViewById(R.id.tv_background_title);
        backgroundAudioView = rootView.findViewById(R.id.tv_background_audio);
        volumeTitleView = rootView.findViewById(R.id.tv_background_volume_title);
        backgroundSeekBar = rootView.findViewById(R.id.sb_background);
        leftIconView = rootView.findViewById(R.id.iv_background_left);
        rightIconView = rootView.findViewById(R.id.iv_background_right);
        cancelButton = rootView.findViewById(R.id.iv_cancel);
    }
}
