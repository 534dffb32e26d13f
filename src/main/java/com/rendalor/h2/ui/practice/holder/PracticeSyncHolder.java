/*
 * Shows how many practice records are waiting to upload and lets the user upload them one after
 * another. setData() takes the pending list, and refreshView() renders the count and the sync
 * button state from unsyncedRecords and syncing. A tap requires login. startSync() then calls
 * UploadUtil.uploadNextPending repeatedly, removing each uploaded record, until the list is empty
 * or an upload fails. While this runs, the syncing flag blocks a second run.
 */
package com.rendalor.h2.ui.practice.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.utils.CrashReportUtils;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.avLoading.AVLoadingIndicatorView;
import com.rendalor.h2.inter.UploadCallback;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.UnifyUploadBean;
import com.rendalor.h2.ui.practice.PracticeView;
import com.rendalor.h2.util.UploadUtil;
import com.rendalor.h2.util.UserUtil;

import java.util.Iterator;
import java.util.List;

public class PracticeSyncHolder {
    private Context context;

    private TextView recordText;
    private TextView syncText;
    private AVLoadingIndicatorView loadingIndicator;
    private View recordLayout;

    /**
     * True from startSync() until the chain ends in success or failure. It drives the button text
     * and the loading indicator.
     */
    private boolean syncing;

    /**
     * Holds the same list object as PendingUploadData.uploadBeans, so the remove and clear calls
     * during a sync change that list too.
     */
    private List<UnifyUploadBean> unsyncedRecords;

    public PracticeSyncHolder(View itemView, Context context, PracticeView listener) {
        this.context = context;
        bindViews(itemView);
        ViewClickHelper.setOnClickListeners(v -> onSyncClick(listener, v),
                syncText);
    }

    private void onSyncClick(PracticeView listener, View v) throws Exception {
        if (syncing) {
            return;
        }

        // 强制登录
        if (!UserUtil.requireLoginWithCallback(context, listener)) {
            return;
        }

        // 开始同步
        startSync();
        // 更新界面
        refreshView();
    }

    public void setData(PracticeView.PendingUploadData data) {
        if (data != null) {
            unsyncedRecords = data.uploadBeans;
            refreshView();
        }
    }

    private void refreshView() {
        if (recordText == null || context == null) {
            return;
        }
        // 待上传保存数据
        if (unsyncedRecords != null && unsyncedRecords.size() > 0) {
            recordLayout.setVisibility(View.VISIBLE);
            // The pending count fills the format argument of the cache text; for example, three
            // records put 3 into that string.
            recordText.setText(String.format(context.getResources().getString(R.string.cn_sync_project_cache_text), unsyncedRecords.size()));
        } else {
            // 无待上传数据
            recordLayout.setVisibility(View.GONE);
        }


        // 同步中
        if (syncing) {
            syncText.setText(context.getString(R.string.cn_sync_cache_doing_text));
            loadingIndicator.setVisibility(View.VISIBLE);
            loadingIndicator.startAnimation();
        } else {
            syncText.setText(context.getString(R.string.cn_sync_click_text));
            loadingIndicator.setVisibility(View.GONE);
            loadingIndicator.stopAnimation();
        }
    }

    private void startSync() {
        if (syncing) {
            return;
        }
        syncing = true;
        /*
         * 上传失败，可以重新开始上传。
         */
        UploadUtil.uploadNextPending(new UploadCallback() {
            @Override
            public void onUploadSuccess(UnifyUploadBean mUnifyUploadBean) {
                // A null record or a null list ends the chain as a success, and clears the list if
                // one exists.
                if (unsyncedRecords == null || mUnifyUploadBean == null) {
                    if (unsyncedRecords != null) {
                        unsyncedRecords.clear();
                    }
                    syncing = false;
                    ToastUtil.showToast(R.string.start_sync_project_cache_success_text);
                    // 更新界面
                    refreshView();
                    return;
                }

                // 按唯一索引移除已上传的记录
                removeUploaded(mUnifyUploadBean);
                if (unsyncedRecords.isEmpty()) {
                    syncing = false;
                    ToastUtil.showToast(R.string.start_sync_project_cache_success_text);
                    // 更新界面
                    refreshView();
                } else {
                    // Passing this reuses the same callback, so each success uploads the next
                    // record until the list empties.
                    UploadUtil.uploadNextPending(this);
                }
            }

            @Override
            public void onUploadFailed(UnifyUploadBean mUnifyUploadBean) {
                ToastUtil.showToast(R.string.start_sync_project_cache_failed_text);
                // A failure stops the chain. Records already removed stay removed, and the next
                // tap starts again with what remains.
                syncing = false;
                // 更新界面
                refreshView();

                CrashReportUtils.reportCatchedMessage("PracticeUpload");
            }
        });
    }

    private void removeUploaded(UnifyUploadBean uploadBean) {
        if (unsyncedRecords == null) {
            return;
        }
        Iterator<UnifyUploadBean> iterator = unsyncedRecords.iterator();
        while (iterator.hasNext()) {
            UnifyUploadBean next = iterator.next();
            if (next != null && uploadBean != null) {
                // Records match on primary_key_time alone, and every entry with that value is
                // removed, not just the first.
                if (next.primary_key_time == uploadBean.primary_key_time) {
                    iterator.remove();
                }
            }
        }
    }

    private void bindViews(View view) {
        recordText = view.findViewById(R.id.tv_practice_record_text);
        syncText = view.findViewById(R.id.tv_practice_record_sync);
        loadingIndicator = view.findViewById(R.id.av_loading_practice_record);
        recordLayout = view.findViewById(R.id.ll_practice_record);
    }
}
