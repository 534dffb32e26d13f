/*
 * Compound ConstraintLayout that inflates view_now_meditation_download and shows a download
 * percentage both as a progress image and as text.
 */
package com.rendalor.h2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.cn.R;

import java.util.Locale;

public class NowMeditationDownloadView extends ConstraintLayout {

    private ProgressImageView progressImageView;

    private TextView progressText;

    public NowMeditationDownloadView(Context context) {
        this(context, null);
    }

    public NowMeditationDownloadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NowMeditationDownloadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_now_meditation_download, this, true);
        bindViews(view);
    }

    /**
     * Expects a percent: 45 gives setProgress(0.45f) and the text 正在加载 45%, where %% prints a
     * literal percent sign; values outside 0–100 pass through unchanged.
     */
    public void setProgress(int progress) {
        progressImageView.setProgress(progress / 100f);
        progressText.setText(String.format(Locale.CHINA, "正在加载 %d%%", progress));
    }

    /**
     * Both ids must exist in the inflated layout, otherwise setProgress hits a null reference.
     */
    private void bindViews(View view) {
        progressImageView = view.findViewById(R.id.progressImageView);
        progressText = view.findViewById(R.id.tv_progress);
    }
}
