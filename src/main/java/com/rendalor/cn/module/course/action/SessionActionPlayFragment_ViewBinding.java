/*
 * Binds the video playback screen of SessionActionPlayFragment: the player surface, cover image,
 * download-failure panel, progress indicator and title bar. It also binds the bottom control strip
 * with its play button, seek bar, time text and zoom button. The constructor fills twenty-one
 * fields from source in order, and unbind() sets the same twenty-one to null once, throwing on any
 * repeat. After unbind() the fragment's view fields are null, so no fragment code may use them.
 */
package com.rendalor.cn.module.course.action;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.SectorProgressBar;
import com.rendalor.h2.player.PLVideoTextureView;
import com.facebook.drawee.view.SimpleDraweeView;

public class SessionActionPlayFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind(); null afterwards serves as the already-cleared flag.
     */
    private SessionActionPlayFragment target;

    @UiThread
    public SessionActionPlayFragment_ViewBinding(SessionActionPlayFragment target, View source) {
        this.target = target;

        target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        // PLVideoTextureView comes from com.rendalor.h2.player, so the layout must declare that
        // class at R.id.plVideo or this lookup throws.
        target.mPlVideo = Utils.findRequiredViewAsType(source, R.id.plVideo, "field 'mPlVideo'", PLVideoTextureView.class);
        target.mTvDownloadAgain = Utils.findRequiredViewAsType(source, R.id.tv_download_again, "field 'mTvDownloadAgain'", TextView.class);
        target.mLlDownloadFail = Utils.findRequiredViewAsType(source, R.id.ll_download_fail, "field 'mLlDownloadFail'", LinearLayout.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", SectorProgressBar.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvToDetail = Utils.findRequiredViewAsType(source, R.id.tv_to_detail, "field 'mTvToDetail'", TextView.class);
        // mViewHide, mViewBg, mViewTitle and mViewBtmBg use the untyped lookup, so any View class
        // satisfies them and only a missing id fails.
        target.mViewHide = Utils.findRequiredView(source, R.id.view_hide, "field 'mViewHide'");
        target.mViewBg = Utils.findRequiredView(source, R.id.view_bg, "field 'mViewBg'");
        target.mSdvCover = Utils.findRequiredViewAsType(source, R.id.sdv_cover, "field 'mSdvCover'", SimpleDraweeView.class);
        // mFlContent and mFlVideo must be ConstraintLayout instances at R.id.fl_content and
        // R.id.fl_video; any other layout class there throws.
        target.mFlContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'mFlContent'", ConstraintLayout.class);
        // mViewTitle is read from the id R.id.view, so renaming that id in the layout breaks this
        // lookup even though the field name stays the same.
        target.mViewTitle = Utils.findRequiredView(source, R.id.view, "field 'mViewTitle'");
        target.mVideoContainer = Utils.findRequiredViewAsType(source, R.id.video_container, "field 'mVideoContainer'", FrameLayout.class);
        target.mFlVideo = Utils.findRequiredViewAsType(source, R.id.fl_video, "field 'mFlVideo'", ConstraintLayout.class);
        target.mClMatch = Utils.findRequiredViewAsType(source, R.id.cl_match, "field 'mClMatch'", ConstraintLayout.class);
        target.mViewBtmBg = Utils.findRequiredView(source, R.id.view_bottom_bg, "field 'mViewBtmBg'");
        target.mIvPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'mIvPlay'", ImageView.class);
        // If any lookup here fails, the fields above it, from mIvBack onward, are already assigned
        // and the rest stay untouched.
        target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.sb_progress, "field 'mSeekBar'", SeekBar.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        target.mIvZoom = Utils.findRequiredViewAsType(source, R.id.iv_zoom, "field 'mIvZoom'", ImageView.class);
        target.mLlTopBar = Utils.findRequiredViewAsType(source, R.id.ll_top_bar, "field 'mLlTopBar'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SessionActionPlayFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so a second unbind() hits the guard rather than nulling twice.
        this.target = null;

        target.mIvBack = null;
        target.mPlVideo = null;
        target.mTvDownloadAgain = null;
        target.mLlDownloadFail = null;
        target.mProgressBar = null;
        target.mTvTitle = null;
        target.mTvToDetail = null;
        target.mViewHide = null;
        target.mViewBg = null;
        target.mSdvCover = null;
        target.mFlContent = null;
        target.mViewTitle = null;
        target.mVideoContainer = null;
        target.mFlVideo = null;
        target.mClMatch = null;
        target.mViewBtmBg = null;
        target.mIvPlay = null;
        target.mSeekBar = null;
        target.mTvTime = null;
        target.mIvZoom = null;
        target.mLlTopBar = null;
    }
}
