/*
 * Maps an inflated control layout to thirteen typed children: a FrameLayout, a
 * HoloCircularProgressBar, three ImageViews, a LinearLayout, a SeekBar and six TextViews. bind
 * resolves each id in a fixed sequence and stops at the first one not found, throwing
 * NullPointerException with that resource's name; only when all thirteen are present does it call
 * the private constructor. The root is kept as a plain View and passed through without a cast, so
 * bind puts no type requirement on it.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.HoloCircularProgressBar;

public final class ViewMeditationSessionControlBinding implements ViewBinding {
    /**
     * Stored uncast as View, so getRoot returns exactly the view passed to bind.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final FrameLayout progressLayout;

    @NonNull
    public final HoloCircularProgressBar progressBar;

    @NonNull
    public final ImageView closeIcon;

    @NonNull
    public final ImageView meditationBackground;

    @NonNull
    public final ImageView playIcon;

    @NonNull
    public final LinearLayout infoLayout;

    @NonNull
    public final SeekBar volumeSeekBar;

    @NonNull
    public final TextView authorText;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView remainedTimeText;

    @NonNull
    public final TextView switchLanguageText;

    @NonNull
    public final TextView downloadProgressText;

    @NonNull
    public final TextView playTypeText;

    private ViewMeditationSessionControlBinding(@NonNull View rootView,
            @NonNull FrameLayout progressLayout, @NonNull HoloCircularProgressBar progressBar,
            @NonNull ImageView closeIcon, @NonNull ImageView meditationBackground,
            @NonNull ImageView playIcon, @NonNull LinearLayout infoLayout,
            @NonNull SeekBar volumeSeekBar, @NonNull TextView authorText,
            @NonNull TextView nameText, @NonNull TextView remainedTimeText,
            @NonNull TextView switchLanguageText, @NonNull TextView downloadProgressText,
            @NonNull TextView playTypeText) {
        this.rootView = rootView;
        this.progressLayout = progressLayout;
        this.progressBar = progressBar;
        this.closeIcon = closeIcon;
        this.meditationBackground = meditationBackground;
        this.playIcon = playIcon;
        this.infoLayout = infoLayout;
        this.volumeSeekBar = volumeSeekBar;
        this.authorText = authorText;
        this.nameText = nameText;
        this.remainedTimeText = remainedTimeText;
        this.switchLanguageText = switchLanguageText;
        this.downloadProgressText = downloadProgressText;
        this.playTypeText = playTypeText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewMeditationSessionControlBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing view can be reported by name.
        int id;
        // Every failed lookup breaks out of this labeled block, skipping all later lookups and the
        // return, so id always holds the first missing view when the error code runs.
        missingId:
        {
            // findViewById is generic, so if the view with this id is not a FrameLayout, the
            // assignment throws ClassCastException before the null check is reached.
            id = R.id.cl_progress;
            FrameLayout progressLayout = rootView.findViewById(id);
            if (progressLayout == null) {
                break missingId;
            }

            id = R.id.hcp_meditation_progress;
            HoloCircularProgressBar progressBar = rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.iv_close;
            ImageView closeIcon = rootView.findViewById(id);
            if (closeIcon == null) {
                break missingId;
            }

            id = R.id.iv_meditation_bg;
            ImageView meditationBackground = rootView.findViewById(id);
            if (meditationBackground == null) {
                break missingId;
            }

            id = R.id.iv_play;
            ImageView playIcon = rootView.findViewById(id);
            if (playIcon == null) {
                break missingId;
            }

            id = R.id.ll_meditation_info;
            LinearLayout infoLayout = rootView.findViewById(id);
            if (infoLayout == null) {
                break missingId;
            }

            // The SeekBar is bound like any other child; no range or listener is set here, so
            // callers configure it after bind.
            id = R.id.sb_meditation_volume;
            SeekBar volumeSeekBar = rootView.findViewById(id);
            if (volumeSeekBar == null) {
                break missingId;
            }

            id = R.id.tv_meditation_author;
            TextView authorText = rootView.findViewById(id);
            if (authorText == null) {
                break missingId;
            }

            id = R.id.tv_meditation_name;
            TextView nameText = rootView.findViewById(id);
            if (nameText == null) {
                break missingId;
            }

            id = R.id.tv_remained_time;
            TextView remainedTimeText = rootView.findViewById(id);
            if (remainedTimeText == null) {
                break missingId;
            }

            id = R.id.tv_switch_language;
            TextView switchLanguageText = rootView.findViewById(id);
            if (switchLanguageText == null) {
                break missingId;
            }

            // Checked as required like the rest, so a layout without this id makes bind throw just
            // as it would for any other missing child.
            id = R.id.tv_test_download_progress;
            TextView downloadProgressText = rootView.findViewById(id);
            if (downloadProgressText == null) {
                break missingId;
            }

            id = R.id.tv_test_play_type;
            TextView playTypeText = rootView.findViewById(id);
            if (playTypeText == null) {
                break missingId;
            }

            // Arguments follow the constructor's parameter order, which matches the lookup order
            // above; swapping two TextView arguments would still compile but would bind the wrong
            // fields.
            return new ViewMeditationSessionControlBinding(rootView, progressLayout, progressBar,
                    closeIcon, meditationBackground, playIcon, infoLayout, volumeSeekBar,
                    authorText, nameText, remainedTimeText, switchLanguageText,
                    downloadProgressText, playTypeText);
        }
        // Example: if every lookup through tv_remained_time succeeds and tv_switch_language fails,
        // id equals R.id.tv_switch_language, the last two lookups never run, and that name is
        // appended to the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
