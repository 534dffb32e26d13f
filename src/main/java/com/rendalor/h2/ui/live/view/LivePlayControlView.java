/*
 * Top toolbar of the live room: back, title, viewer count, detail link, share and cast buttons.
 * Each button forwards its tap to a LivePlayListener when one is set. bindData reveals the extra
 * controls only for a live session, and the hide methods let the caller remove the viewer count
 * and cast button afterwards.
 */
package com.rendalor.h2.ui.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.model.LivePlayBean;
import com.rendalor.h2.ui.live.view2.LivePlayListener;
import com.rendalor.ui.widget.AttributeTextView;

import java.util.Locale;

/**
 * 直播间播放顶部工具栏
 */
public class LivePlayControlView extends ConstraintLayout {

    private ImageView backButton;
    private TextView titleText;
    private TextView popularityText;
    private AttributeTextView detailText;
    private ImageView shareButton;
    private ImageView smartScreenButton;


    private LivePlayBean livePlay;
    private LivePlayListener listener;

    public LivePlayControlView(Context context) {
        this(context, null);
    }

    public LivePlayControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LivePlayControlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        bindViews(layoutInflater.inflate(R.layout.layout_live_play_control, this, true));
        bindClicks();
    }

    public void setListener(LivePlayListener listener) {
        this.listener = listener;
    }

    /**
     * Called from the constructor after bindViews, so each view already exists when its listener
     * is attached. Every handler does nothing until setListener has supplied a listener.
     */
    private void bindClicks() {
        ViewClickHelper.setOnClickListener(v -> onBackClick(v), backButton);
        ViewClickHelper.setOnClickListener(v -> onDetailClick(v), detailText);
        ViewClickHelper.setOnClickListener(v -> onShareClick(v), shareButton);
        ViewClickHelper.setOnClickListener(v -> onSmartScreenClick(v), smartScreenButton);
    }

    private void onBackClick(View v) throws Exception {
        if (listener != null) {
            listener.onBackClick();
        }
    }

    private void onDetailClick(View v) throws Exception {
        if (listener != null) {
            listener.openLiveDetail();
        }
    }

    private void onShareClick(View v) throws Exception {
        if (listener != null) {
            listener.onShareClick();
        }
    }

    private void onSmartScreenClick(View v) throws Exception {
        if (listener != null) {
            listener.onCastScreen();
        }
    }

    /**
     * A null bean is ignored, leaving the previous title and visibility in place.
     */
    public void bindData(LivePlayBean livePlay) {
        if (livePlay == null) {
            return;
        }

        this.livePlay = livePlay;

        // Only status 1 makes the extra controls visible; for any other status their visibility is
        // left as the layout or earlier calls set it. Locale.CHINA fixes the digits used by %d, so
        // 1234 prints as 观看人数：1234人.
        if (livePlay.liveStatus == 1) {
            popularityText.setVisibility(View.VISIBLE);
            detailText.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.VISIBLE);
            smartScreenButton.setVisibility(View.VISIBLE);

            popularityText.setText(String.format(
                    Locale.CHINA,
                    "观看人数：%d人",
                    livePlay.reservationCount));
        }
        // The title is updated for every status, including non-live ones.
        titleText.setText(livePlay.title);

    }

    public void updatePopularity(int popularity) {
        popularityText.setText(String.format(Locale.CHINA, "观看人数：%d人", popularity));
    }

    /**
     * Hides the viewer count and cast button only; the detail link and share button keep their
     * current visibility.
     */
    public void hideControls() {
        popularityText.setVisibility(View.GONE);
        smartScreenButton.setVisibility(View.GONE);
    }

    public void hideSmartScreen() {
        smartScreenButton.setVisibility(View.GONE);
    }


    private void bindViews(View view) {
        this.backButton = view.findViewById(R.id.iv_back);
        this.titleText = view.findViewById(R.id.tv_title);
        this.popularityText = view.findViewById(R.id.tv_popularity);
        this.detailText = view.findViewById(R.id.tv_detail);
        this.shareButton = view.findViewById(R.id.iv_share);
        this.smartScreenButton = view.findViewById(R.id.iv_play_smart_screen);
    }
}
