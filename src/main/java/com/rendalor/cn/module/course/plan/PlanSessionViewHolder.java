package com.rendalor.cn.module.course.plan;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.model.bean.YogaPlanDetailData;
import com.rendalor.cn.module.course.session.SessionActionCallback;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.h2.components.download.DownloadListener2;
import com.rendalor.h2.components.download.DownloadManager;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.DownloadWrapper;
import com.rendalor.h2.util.NetworkUtil;
import com.rendalor.h2.widget.CircleProgressView;

/**
 * One session row of the plan detail list: its number, name, duration, done cup and download state,
 * and on the first row the plan's progress.
 */
public class PlanSessionViewHolder extends RecyclerView.ViewHolder implements DownloadListener2 {
    ImageView mIvItemSessionStatus;
    TextView mTvItemSessionNumber;
    TextView mTvItemSessionTitle;
    TextView mTvItemSessionTime;
    View mBottomLine;
    TextView mTvPlanProgress;
    TextView mTvProgressCurrent;
    TextView mTvProgressCount;
    TextView mTvRecommend;
    ConstraintLayout mClSchedule;
    View mViewProgress;
    CircleProgressView mCircleProgressView;

    private SessionActionCallback callback;
    private RecyclerView.Adapter<?> adapter;
    private DownloadWrapper downloadWrapper;

    public PlanSessionViewHolder(View itemView, SessionActionCallback callback, RecyclerView.Adapter<?> adapter) {
        super(itemView);
        this.callback = callback;
        this.adapter = adapter;
        new PlanSessionViewHolder_ViewBinding(this, itemView);
    }

    public void bind(YogaPlanDetailData session, YogaPlanData planData) {
        if (session == null || planData == null) return;
        downloadWrapper = session.getDownloadWrapper();
        mTvItemSessionNumber.setText(String.valueOf(session.position + 1));
        mTvItemSessionTitle.setText(session.getTitle());
        mTvItemSessionTime.setText(String.format(itemView.getResources().getString(R.string.item_plan_session_duration), String.valueOf(session.display_duration)));
        mIvItemSessionStatus.setImageResource(session.getPracticedIcon());
        mBottomLine.setVisibility(session.isLast ? View.GONE : View.VISIBLE);
        mTvRecommend.setVisibility(planData.isJoined() && session.position == planData.getSessionIndex() ? View.VISIBLE : View.GONE);

        // the plan's progress heads the first row of a joined plan
        boolean showProgress = session.position == 0 && planData.isJoined();
        mClSchedule.setVisibility(showProgress ? View.VISIBLE : View.GONE);
        mTvPlanProgress.setVisibility(showProgress ? View.VISIBLE : View.GONE);
        mTvProgressCurrent.setVisibility(showProgress ? View.VISIBLE : View.GONE);
        mTvProgressCount.setVisibility(showProgress ? View.VISIBLE : View.GONE);
        mViewProgress.setVisibility(showProgress ? View.VISIBLE : View.GONE);
        if (showProgress) {
            mTvProgressCurrent.setText(String.valueOf(Math.min(planData.getSessionIndex(), planData.getSessions().size())));
            mTvProgressCount.setText("/" + planData.getSessions().size());
        }

        if (downloadWrapper.completed()) {
            mCircleProgressView.showIcon(downloadWrapper.needUpdate() ? R.drawable.icon_download_update : R.drawable.icon_download_complete);
        } else if (downloadWrapper.isPause()) {
            mCircleProgressView.showProgress(downloadWrapper.progress, R.drawable.icon_download_pause);
        } else {
            mCircleProgressView.showIcon(R.drawable.icon_download_download);
        }

        ViewClickHelper.setOnClick(view -> {
            if (callback != null) callback.onSessionItemClick(session, session.position);
        }, itemView);
        ViewClickHelper.setOnClick(view -> {
            if (!planData.isCanUseItem(session)) {
                if (callback != null) callback.showVipPrompt(0, false);
            } else if (downloadWrapper.completed() && !downloadWrapper.needUpdate()) {
                itemView.performClick();
            } else {
                startDownload(downloadWrapper);
            }
        }, mCircleProgressView);
    }

    public void registerDownloadListener() {
        DownloadManager.getInstance().addListener(this);
    }

    public void unregisterDownloadListener() {
        DownloadManager.getInstance().removeListener(this);
    }

    @Override
    public void onProgress(DownloadWrapper item, int progress) {
        if (!DownloadWrapper.equals(item, downloadWrapper)) return;
        mCircleProgressView.updateProgress(progress);
        if (progress == 100) adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(DownloadWrapper item, int errorCode, long identity) {
        if (!DownloadWrapper.equals(item, downloadWrapper)) return;
        mCircleProgressView.showErrorIcon(R.drawable.icon_download_pause);
        if (mCircleProgressView.isShown()) ToastUtil.show(DownloadListener2.getErrorMessage(errorCode));
    }

    // a running download is cancelled; on mobile data the download waits for a confirmation
    private void startDownload(DownloadWrapper download) {
        if (download.isDownloading()) {
            DownloadManager.getInstance().cancelDownload(download);
            adapter.notifyDataSetChanged();
        } else if (!NetworkUtil.isConnected()) {
            ToastUtil.show(R.string.err_net_toast);
        } else if (NetworkUtil.isWifiConnected()) {
            DownloadManager.getInstance().startDownload(download);
        } else {
            new YogaCommonDialog.CommonDialogBuilder(itemView.getContext())
                    .setMessage(YogaApp.getYoga().getString(R.string.cn_plan_download_mobile_text))
                    .setSubmitListener(() -> DownloadManager.getInstance().startDownload(download))
                    .build().show();
        }
    }
}
