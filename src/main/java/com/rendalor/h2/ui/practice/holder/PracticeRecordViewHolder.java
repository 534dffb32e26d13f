/*
 * Shows how many practice records are waiting in the local database and uploads them one after
 * another when the sync button is pressed. refreshCache reads the records through an Observable
 * into cacheList. updateView turns cacheList and isSyncing into the strip's visibility, count text
 * and spinner. startSync chains upload callbacks, dropping each uploaded record from cacheList by
 * primary_key_time until the list empties or an upload fails. isSyncing is shared by the click
 * handler and startSync, so a second press during a chain starts nothing.
 */
package com.rendalor.h2.ui.practice.holder;

import androidx.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.ClickHelper;
import com.rendalor.cn.widget.avLoading.AVLoadingIndicatorView;
import com.rendalor.h2.components.observer.BaseHttpObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.database.YogaDatabase;
import com.rendalor.h2.model.UnifyUploadBean;
import com.rendalor.h2.ui.practice.PracticeContext;
import com.rendalor.h2.inter.UploadCallback;
import com.rendalor.h2.components.monitor.EventReporter;
import com.rendalor.h2.util.UploadUtil;
import com.rendalor.h2.util.AudioUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Description:同步记录
 */

public class PracticeRecordViewHolder extends BaseHolder {
    @BindView(R.id.tv_practice_record_text)
    TextView mTvPracticeRecordText;//同步文字
    @BindView(R.id.tv_practice_record_sync)
    TextView mTvPracticeRecordSync;//立即同步
    @BindView(R.id.av_loading_practice_record)
    AVLoadingIndicatorView mAvLoadingPracticeRecord;
    @BindView(R.id.ll_practice_record)
    LinearLayout mLlPracticeRecord;


    /**
     * Records last read from the database. It is null until the first query delivers, and entries
     * are removed from it as uploads succeed.
     */
    private List<UnifyUploadBean> cacheList;
    /**
     * True from the start of an upload chain until it empties the list or fails. It drives the
     * button text and the spinner.
     */
    private boolean isSyncing;

    /**
     * updateView runs before any query, so with cacheList still null the record strip starts
     * hidden.
     */
    public PracticeRecordViewHolder(@NonNull View itemView, @NonNull PracticeContext practiceContext) {
        super(practiceContext);
        ButterKnife.bind(this, itemView);
        updateView();
        ClickHelper.setOnClick(this::onSyncClick, mTvPracticeRecordSync);
    }

    @SensorsDataInstrumented
    private void onSyncClick(View v) throws Exception {
        if (isSyncing || !AudioUtil.checkLogin(getContext(),mPracticeContext)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        startSync();
        updateView();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Re-reads the pending records; each call starts a new query.
     */
    public void refreshCache() {
        loadCacheRecords();
    }


    private void loadCacheRecords() {
        // The query is bound to the holder's lifecycle transformer and to the schedulers
        // RxScheduler applies.
        Observable.create(PracticeRecordViewHolder::queryRecords)
                .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
                .subscribe(new BaseHttpObserver<List<UnifyUploadBean>>() {
                    @Override
                    public void onNext(List<UnifyUploadBean> unifyUploadBeans) {
                        super.onNext(unifyUploadBeans);
                        // The delivered list replaces the previous one wholesale, so a sync that
                        // is running keeps removing from the new list.
                        cacheList = unifyUploadBeans;
                        updateView();
                    }
                });
    }

    @SuppressWarnings("ConstantConditions")
    private static void queryRecords(ObservableEmitter<List<UnifyUploadBean>> emitter) throws Exception {
        List<UnifyUploadBean> cacheList = YogaDatabase.getInstance().topicDao().getAll();
        if (cacheList == null){
            cacheList = new ArrayList<>();
        }
        emitter.onNext(cacheList);
        emitter.onComplete();
    }


    /**
     * Returns early while the views are unbound. For example, three cached records make the strip
     * visible with 3 formatted into the text, while zero or null hides the whole strip. The
     * spinner state depends only on isSyncing.
     */
    private void updateView() {
        if (mTvPracticeRecordText == null) {
            return;
        }
        if (cacheList!=null && cacheList.size()>0) {
            mLlPracticeRecord.setVisibility(View.VISIBLE);
            mTvPracticeRecordText.setText(String.format(getResources().getString(R.string.cn_sync_project_cache_text),cacheList.size()));
        } else {
            mLlPracticeRecord.setVisibility(View.GONE);
        }

        if (isSyncing){
            mTvPracticeRecordSync.setText(getContext().getString(R.string.cn_sync_cache_doing_text));
            mAvLoadingPracticeRecord.setVisibility(View.VISIBLE);
            mAvLoadingPracticeRecord.show();
        }else{
            mTvPracticeRecordSync.setText(getContext().getString(R.string.cn_sync_click_text));
            mAvLoadingPracticeRecord.setVisibility(View.GONE);
            mAvLoadingPracticeRecord.hide();
        }
    }






    /**
     * On each success, a null cacheList or bean ends the chain at once with the success toast.
     * Otherwise matching records are removed, and the chain either finishes when the list is empty
     * or calls uploadNextPending again with this same callback. Trace for two records A and B: A
     * succeeds, leaving [B]; the next upload of B succeeds, leaving an empty list, so the toast
     * shows and isSyncing turns false. A failure at any step shows the failure toast, reports an
     * event and leaves the remaining records in cacheList.
     */
    private void startSync() {
        if (isSyncing){
            return;
        }
        isSyncing = true;
        UploadUtil.uploadNextPending(new UploadCallback() {
            @Override
            public void onUploadSuccess(UnifyUploadBean bean) {
                if (cacheList == null || bean == null) {
                    isSyncing = false;
                    ToastUtil.showToast(R.string.start_sync_project_cache_success_text);
                    updateView();
                } else {
                    removeUploaded(bean);
                    if (cacheList.isEmpty()) {
                        isSyncing = false;
                        ToastUtil.showToast(R.string.start_sync_project_cache_success_text);
                        updateView();
                    } else {
                        UploadUtil.uploadNextPending(this);
                    }
                }
            }

            @Override
            public void onUploadFailed(UnifyUploadBean bean) {
                ToastUtil.showToast(R.string.start_sync_project_cache_failed_text);
                isSyncing = false;
                updateView();
                EventReporter.report("PracticeUpload");
            }
        });

    }


    /**
     * Removes every record whose primary_key_time equals the uploaded bean's, so duplicates
     * sharing that key all go. Null entries, or a null bean, remove nothing.
     */
    private void removeUploaded(UnifyUploadBean bean) {
        if (cacheList == null) {
            return;
        }
        Iterator<UnifyUploadBean> iterator = cacheList.iterator();
        while (iterator.hasNext()) {
            UnifyUploadBean target = iterator.next();
            if (target != null && bean != null && target.primary_key_time == bean.primary_key_time) {
                iterator.remove();
            }
        }
    }
}
