/*
 * RecyclerView adapter that lists a schedule's plan day by day, one row per session. Rest days,
 * which have no title or no intensity, are drawn without a duration or download control. Practice
 * days get a circular download control. setUserSchedule copies the sessions and the underway
 * day_index, which marks earlier rows as done. Each holder registers with the shared
 * DownloadManager on attach and unregisters on detach, and it ignores callbacks for other
 * downloads. Tapping the control plays, starts, cancels or reports a locked item, depending on
 * planData.isCanUse() and the download state.
 */
package com.rendalor.cn.module.course.userschedule;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.module.course.session.SessionHelper;
import com.rendalor.cn.module.course.session.SessionItemListener;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.h2.components.download.DownloadListener2;
import com.rendalor.h2.components.download.DownloadManager;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.DownloadWrapper;
import com.rendalor.h2.model.UserScheduleData.UnderWay;
import com.rendalor.h2.model.UserScheduleData.UserSchedule;
import com.rendalor.h2.model.UserScheduleData.UserScheduleSession;
import com.rendalor.h2.util.NetworkUtil;
import com.rendalor.h2.widget.CircleProgressView;

import java.util.ArrayList;
import java.util.List;

public class UserSchedulePlanDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;

    private List<UserScheduleSession> sessionList = new ArrayList<>();

    /**
     * Rows at positions below this index are drawn as done; for example, day_index 2 marks
     * positions 0 and 1.
     */
    private int currentDayIndex = 0;

    private long reportedTime = 0;

    private SessionItemListener listener;

    /**
     * Built locally in the constructor from SessionHelper defaults; this adapter uses it only for
     * isCanUse() and for writing remain_num.
     */
    private YogaPlanData planData = new YogaPlanData();

    private UserSchedule userSchedule;

    public UserSchedulePlanDetailAdapter(Activity activity, SessionItemListener l) {
        this.activity = activity;
        this.listener = l;
        planData.member_level_free = SessionHelper.getDefaultTypeList();
        planData.member_level = SessionHelper.getMaxSessionCount();
    }

    /**
     * The argument must not be null, since its session list is read directly; the underway fields
     * are updated before the list is replaced and redrawn.
     */
    public void setUserSchedule(UserSchedule userSchedule) {
        this.userSchedule = userSchedule;
        updateUnderway();
        sessionList.clear();
        sessionList.addAll(userSchedule.getSessionList());
        notifyDataSetChanged();
    }

    private void updateUnderway(){
        // When the schedule has no positive id or no underway data, the previous day index and
        // reported time are kept rather than reset.
        if (userSchedule == null || userSchedule.id <= 0){
            return;
        }
        UnderWay underWay = userSchedule.underway;
        if (underWay == null){
            return;
        }
        currentDayIndex = underWay.day_index;
        reportedTime = underWay.reported_time;
    }

    public List<UserScheduleSession> getSessionList() {
        return sessionList;
    }

    public int getCurrentDayIndex() {
        return currentDayIndex;
    }

    public long getReportedTime() {
        return reportedTime;
    }

    /**
     * Returns null when pos is at or past the end, which bindData treats as nothing to draw.
     */
    public UserScheduleSession getSession(int pos) {
        return (sessionList == null || pos >= sessionList.size()) ? null : sessionList.get(pos);
    }

    @Override
    public int getItemCount() {
        return sessionList != null ? sessionList.size() : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new FinalUserSchedulePlanDetailViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_user_schedule_final_plan_detail,viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FinalUserSchedulePlanDetailViewHolder itemHolder = (FinalUserSchedulePlanDetailViewHolder) holder;
        itemHolder.bindData(position);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Holders listen for downloads only while attached, so rows scrolled off screen get no
        // progress callbacks.
        if (holder instanceof FinalUserSchedulePlanDetailViewHolder) {
            ((FinalUserSchedulePlanDetailViewHolder) holder).registerDownload();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof FinalUserSchedulePlanDetailViewHolder) {
            ((FinalUserSchedulePlanDetailViewHolder) holder).unregisterDownload();
        }
    }

    public void setRemainNum(int remainNum) {
        // Writes into planData's permission so later taps on the download control see the updated
        // count.
        if (planData != null) planData.getPermission().remain_num = remainNum;
    }

    public  class FinalUserSchedulePlanDetailViewHolder extends RecyclerView.ViewHolder implements DownloadListener2 {

        private LinearLayout dayOrderLayout;
        private TextView dayOrderText;
        private ImageView statusImage;
        private TextView titleText;
        private TextView timeText;
        private CircleProgressView progressView;
        private DownloadWrapper downloadWrapper;

        public FinalUserSchedulePlanDetailViewHolder(@NonNull View itemView) {
            super(itemView);
            dayOrderLayout = itemView.findViewById(R.id.ll_day_order);
            dayOrderText = itemView.findViewById(R.id.tv_day_order);
            statusImage = itemView.findViewById(R.id.iv_item_session_status);
            titleText = itemView.findViewById(R.id.tv_item_session_title);
            timeText = itemView.findViewById(R.id.tv_item_session_time);
            progressView = itemView.findViewById(R.id.circleProgressView);
        }

        public void bindData(int position) {
            if (activity == null || sessionList == null || position >= sessionList.size()) return;
            UserScheduleSession session = getSession(position);
            if (session == null) return;
            downloadWrapper = session.getDownloadWrapper();
            dayOrderLayout.setVisibility(View.VISIBLE);
            ViewClickHelper.of(dayOrderLayout).subscribe(new ViewClickHelper.ClickConsumer<View>(){
                @Override
                public void accept(View view) throws Exception {
                    // 仅拦截点击，不做处理
                }
            });
            // Positions are zero-based, so position 0 is shown as day 1.
            int tempPosition = position + 1;
            dayOrderText.setText(tempPosition + "");
            // A session with an empty title or no intensity entries counts as a rest day; its
            // status image also uses the day index.
            if (TextUtils.isEmpty(session.title) || session.getIntensity().isEmpty()) {
                titleText.setText(activity.getString(R.string.cn_user_schedule_rest_default_text));
                timeText.setVisibility(View.GONE);
                if (currentDayIndex > position){
                    statusImage.setImageResource(R.drawable.img_rest_selected);
                }else{
                    statusImage.setImageResource(R.drawable.img_rest_unselected);
                }
                progressView.setVisibility(View.GONE);
            }else{
                titleText.setText("第" + tempPosition + "天 " + session.title);
                timeText.setVisibility(View.VISIBLE);
                // The first intensity's name is shown as the practice duration.
                timeText.setText("练习时长：" + session.getIntensity().get(0).name);
                if (currentDayIndex > position){
                    statusImage.setImageResource(R.drawable.img_plan_cup_normal);
                }else{
                    statusImage.setImageResource(R.drawable.img_plan_cup_default);
                }
                progressView.setVisibility(View.VISIBLE);
                // Icon choice: a completed download needing an update shows update; a completed
                // one shows play for past days and complete for the rest; a paused one shows its
                // progress with a pause icon; anything else shows the download icon.
                if (downloadWrapper.completed()) {
                    if (downloadWrapper.needUpdate()) {
                        progressView.showIcon(R.drawable.icon_download_update);
                    }else{
                        if (currentDayIndex > position) {
                            progressView.showIcon(R.drawable.icon_download_play);
                        }else{
                            progressView.showIcon(R.drawable.icon_download_complete);
                        }
                    }
                } else if (downloadWrapper.isPause()) {
                    progressView.showProgress(downloadWrapper.progress, R.drawable.icon_download_pause);
                } else {
                    progressView.showIcon(R.drawable.icon_download_download);
                }
            }
            // Click handlers are attached again on every bind because recycled holders get a new
            // session and position each time.
            ViewClickHelper.of(itemView).subscribe(view -> {
                if (listener == null) return;
                listener.onItemClick(session, position);
            });
            ViewClickHelper.setClickListener(view -> {
                if (planData.isCanUse()) {
                    if (session.downloadCompleted()) {
                        // performClick routes through the row subscription above, so playing a
                        // downloaded session uses the same onItemClick path.
                        this.itemView.performClick();
                    } else {
                        startDownload(downloadWrapper);
                    }
                } else {
                    // When the plan cannot be used, the tap is reported to the listener as
                    // onItemToggled(0, false) instead of downloading.
                    if (listener != null) listener.onItemToggled(0, false);
                }
            },progressView);
        }

        void registerDownload() {
            DownloadManager.getInstance().addListener(this);
        }

        void unregisterDownload() {
            DownloadManager.getInstance().removeListener(this);
        }

        @Override
        public void onProgress(DownloadWrapper item, int progress) {
            // Every registered holder receives every download's callbacks, so this comparison
            // keeps only the ones for this row's download.
            if (progressView == null || !DownloadWrapper.equals(item, downloadWrapper)) return;
            progressView.updateProgress(progress);
            // A finished download rebinds all rows so the completed or play icon replaces the
            // progress ring.
            if (progress == 100) {
                UserSchedulePlanDetailAdapter.this.notifyDataSetChanged();
            }
        }

        @Override
        public void onError(DownloadWrapper item, int errorCode, long identity) {
            if (progressView == null || !DownloadWrapper.equals(item, downloadWrapper)) return;
            progressView.showErrorIcon(R.drawable.icon_download_pause);
            // Error code 5 hands the identity to the listener; other errors show a toast only when
            // the control is visible.
            if (errorCode == 5) {
                listener.onItemIdChanged(identity);
            } else if (progressView.isShown()) {
                ToastUtil.show(DownloadListener2.getErrorMessage(errorCode));
            }
        }

        private void startDownload(DownloadWrapper download) {
            // Completed, up-to-date downloads are left alone, while completed ones needing an
            // update are downloaded again.
            if (download.completed() && !download.needUpdate()) {
                return;
            }
            // Tapping during an active download cancels it, and the rebind redraws the icon.
            if (download.isDownloading()) {
                DownloadManager.getInstance().cancelDownload(download);
                UserSchedulePlanDetailAdapter.this.notifyDataSetChanged();
            } else {
                if (!NetworkUtil.isConnected()) {
                    ToastUtil.show(R.string.err_net_toast);
                } else {
                    // On Wi-Fi the download starts at once; on other connections a confirmation
                    // dialog comes first, and its submit button starts the download.
                    if (NetworkUtil.isWifiConnected()) {
                        DownloadManager.getInstance().startDownload(download);
                    } else {
                        String message = YogaApp.getYoga().getString(R.string.cn_plan_download_mobile_text);
                        new YogaCommonDialog.CommonDialogBuilder(activity)
                                .setMessage(message)
                                .setSubmitListener(() -> {
                                    startDownloadNow(download);
                                })
                                .build().show();
                    }
                }
            }
        }

        private void startDownloadNow(DownloadWrapper download) {
            DownloadManager.getInstance().startDownload(download);
        }
    }
}
