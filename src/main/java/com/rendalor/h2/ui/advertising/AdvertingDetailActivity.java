package com.rendalor.h2.ui.advertising;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.rendalor.cn.databinding.ActivityAdvertingDetailBinding;
import com.rendalor.cn.model.bean.UserMemberFreeTipResultBean;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.utils.AudioUtils;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.h2.basic.BasicActivity;

/**
 * An ad's detail page: its video on top, played on from where the practice card left it, with
 * the player controls, and the ad's page below. Without the video flag only the page shows.
 */
public class AdvertingDetailActivity extends BasicActivity implements AdvertingMediaController.InteractiveListener {

    private ActivityAdvertingDetailBinding binding;
    private UserMemberFreeTipResultBean.Advertising advertising;
    private AdvertingMediaController controller;
    private boolean completed;

    public static Intent a(Context context, UserMemberFreeTipResultBean.Advertising advertising, boolean playVideo, int position) {
        Intent intent = new Intent(context, AdvertingDetailActivity.class);
        intent.putExtra("advertising", advertising);
        intent.putExtra("play_video", playVideo);
        intent.putExtra("position", position);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAdvertingDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        advertising = (UserMemberFreeTipResultBean.Advertising) getIntent().getSerializableExtra("advertising");
        if (advertising == null) {
            finish();
            return;
        }
        binding.toolbar.setTitle(advertising.brandName);
        binding.toolbar.setNavigationOnClickListener(v -> finish());
        if (!TextUtils.isEmpty(advertising.getLink().link_content)) {
            binding.webView.loadUrl(advertising.getLink().link_content);
        }
        binding.completionView.setAdvertising(advertising, this::onReplayClick, this::onBrandClick);
        binding.completionView.setVisibility(View.GONE);

        if (!getIntent().getBooleanExtra("play_video", false) || TextUtils.isEmpty(advertising.videoSrc)) {
            binding.videoContainer.setVisibility(View.GONE);
            return;
        }
        if (advertising.width > 0) {
            ViewGroup.LayoutParams params = binding.videoContainer.getLayoutParams();
            params.height = getResources().getDisplayMetrics().widthPixels * advertising.height / advertising.width;
            binding.videoContainer.setLayoutParams(params);
        }
        controller = new AdvertingMediaController(this);
        controller.setAnchorView(binding.videoContainer);
        controller.setMediaPlayer(binding.videoView);
        controller.setOnInteractiveListener(this);
        binding.videoView.setOnClickListener(v -> controller.show());
        binding.videoView.setOnCompletionListener(player -> onCompletion());
        binding.videoView.setVideoURI(Uri.parse(advertising.videoSrc), CommonUtil.getRequestHeaders());
        binding.videoView.seekTo(getIntent().getIntExtra("position", 0));
        play();
    }

    private void play() {
        completed = false;
        binding.completionView.setVisibility(View.GONE);
        binding.videoView.start();
        AudioUtils.setAudioFocus(this, true);
        controller.show();
    }

    private void onCompletion() {
        completed = true;
        AudioUtils.setAudioFocus(this, false);
        controller.hide();
        binding.completionView.setVisibility(View.VISIBLE);
    }

    private void onReplayClick(View v) {
        binding.videoView.setVideoURI(Uri.parse(advertising.videoSrc), CommonUtil.getRequestHeaders());
        play();
    }

    private void onBrandClick(View v) {
        YogaJumpBean.jump(this, advertising.getLink());
    }

    @Override
    public boolean canShow() {
        return !completed;
    }

    @Override
    public void onHide() {
        controller.hide();
    }

    @Override
    public void onPlay() {
        AudioUtils.setAudioFocus(this, true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (controller != null && binding.videoView.isPlaying()) {
            binding.videoView.pause();
            AudioUtils.setAudioFocus(this, false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (controller != null) {
            binding.videoView.stopPlayback();
        }
    }
}
