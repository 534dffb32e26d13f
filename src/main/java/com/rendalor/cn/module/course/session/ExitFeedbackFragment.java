/*
 * Runs the exit feedback screen: it lists the reasons from a string array, fills a title and a
 * training summary, and shows a "next" bar that follows an upload state. The hosting Context must
 * implement FeedbackHost. In onAttach the fragment takes the host's BehaviorSubject, and each
 * value it emits goes to onUploadStateChanged, which stores it in uploadState. Picking a reason
 * goes through showFeedbackResult, which reports it to the host and sets feedbackSent. The screen
 * then closes 500 ms later, either at once if the upload is done or when state 2 arrives later.
 * onCreateView must run before onActivityCreated, because bindViews loads the views and
 * reasonItems that bindData uses.
 */
package com.rendalor.cn.module.course.session;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.widget.MaxHeightRecyclerView;
import com.rendalor.cn.widget.avLoading.AVLoadingIndicatorView;
import com.rendalor.cn.widget.dialog.ReasonDialogBuilder;
import com.rendalor.cn.widget.ViewClickBinder;
import com.rendalor.h2.components.analytics.AnalyticsEvent;
import com.rendalor.h2.components.observer.ResponseObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.UnifyUploadBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ExitFeedbackFragment extends BaseFragment {
    private String[] reasonItems;
    private FeedbackHost host;
    private ExitFeedbackAdapter adapter;
    private UnifyUploadBean bean;
    private TextView titleView;
    private TextView timeView;
    /**
     * Set only by showFeedbackResult. It decides whether a later upload-complete state closes the
     * screen or only hides the next bar.
     */
    private boolean feedbackSent;
    /**
     * Starts at 1 until the subject emits, so a Next tap does nothing before a failure state (3)
     * arrives.
     */
    private int uploadState = 1;
    private TextView actView;
    private TextView calView;
    private AVLoadingIndicatorView uploadLoading;
    private ConstraintLayout nextLayout;
    private TextView nextText;
    private MaxHeightRecyclerView recyclerView;
    /**
     * A BehaviorSubject replays its latest value to a new subscriber, so the state is applied at
     * once in bindListeners if the host has already emitted one.
     */
    private io.reactivex.subjects.BehaviorSubject<Integer> progressSubject;
    private ImageView cancelView;
    private LinearLayout actLayout;
    private LinearLayout calLayout;

    /**
     * The bean is stored as a Serializable under "data", the same key onActivityCreated reads it
     * back from.
     */
    public static ExitFeedbackFragment newInstance(UnifyUploadBean uploadBean) {
        ExitFeedbackFragment fragment = new ExitFeedbackFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", uploadBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = (FeedbackHost) getContext();
        if (host != null) {
            // The subject is fetched once, here. If the host returns null, no state is ever
            // observed and uploadState stays 1.
            progressSubject = host.getUploadStateSubject();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fr_exit_feedback, container, false);
        // bindViews must run first, because initRecycler uses recyclerView and bindData later
        // needs reasonItems.
        bindViews(rootView);
        initRecycler();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments or a bean, neither data nor listeners are bound, so close, next and
        // reason taps have no effect.
        if (arguments == null) {
            return;
        }
        bean = (UnifyUploadBean) arguments.getSerializable("data");
        if (bean == null) {
            return;
        }
        bindData();
        bindListeners();
    }

    private void initRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ExitFeedbackAdapter();
        recyclerView.setAdapter(adapter);
    }

    private void bindData() {
        // Each group of jump types sends its own analytics event. A type not listed here, for
        // example 8, sends none.
        switch (bean.mJumpType) {
            case 1:
            case 5:
            case 9:
            case 10:
                AnalyticsEvent.create("155").send();
                break;
            case 2:
            case 11:
                AnalyticsEvent.create("156").send();
                break;
            case 3:
            case 4:
            case 6:
            case 7:
                AnalyticsEvent.create("157").send();
                break;
        }
        titleView.setText(String.format(getString(R.string.session_exit_title), bean.mSubTitle));
        if (host != null) {
            host.bindTrainingSummary(timeView, calView, actView, actLayout, calLayout);
        }
        // reasonItems comes from the string array loaded in bindViews.
        if (reasonItems == null) {
            return;
        }

        List<String> itemList = new ArrayList<>();
        Collections.addAll(itemList, reasonItems);
        adapter.setItems(itemList);
    }

    private void bindListeners() {
        ViewClickBinder.bind(this::onCloseClick, cancelView);
        ViewClickBinder.bind(this::onNextClick, nextLayout);
        adapter.setItemClickListener(this::onReasonSelected);

        if (progressSubject != null) {
            progressSubject
                    .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
                    .subscribe(this::onUploadStateChanged).isDisposed();
        }
    }

    private void onCloseClick(View view) throws Exception {
        if (host != null) {
            host.dismissFeedback();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onNextClick(View view) throws Exception {
        if (host != null) {
            // The bar acts as a button only after a failed upload (state 3). In states 1 and 2 it
            // only shows status.
            if (uploadState == 3) {
                host.continueAfterUploadFail();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onReasonSelected(String item) {
        // Only the item equal to this literal opens the text dialog. Its typed text is posted
        // through submitFeedback, and confirming shows the literal itself as the result. Any other
        // item is shown at once.
        if ("其他原因".equals(item)) {
            ReasonDialogBuilder.with(getContext())
                    .setTitle(getString(R.string.feedback_exit_reason))
                    .setNegativeText(getString(R.string.cancel))
                    .setPositiveText(getString(R.string.submit))
                    .setInputListener(this::submitFeedback)
                    .setConfirmListener(() -> onReasonConfirmed(item))
                    .build()
                    .show();
        } else {
            showFeedbackResult(item);
        }
        // On the dialog path a confirmed choice is tracked twice, once here and again in
        // onReasonConfirmed.
        SensorsDataAutoTrackHelper.trackTabHost(item);
    }

    private void onReasonConfirmed(String reason) {
        showFeedbackResult(reason);
        SensorsDataAutoTrackHelper.trackTabHost(reason);
    }

    private void onUploadStateChanged(Integer uploadState) throws Exception {
        // The value is stored before branching, so showFeedbackResult and onNextClick see the
        // latest state.
        this.uploadState = uploadState;
        //1正在上传 2上传完成 3上传失败
        if (uploadState == 1) {
            nextText.setText(R.string.cn_upload_progress_and_completed_text);
            uploadLoading.setVisibility(View.VISIBLE);
            uploadLoading.startLoading();
        } else if (uploadState == 2) {
            // If a reason was already given, completion closes the screen 500 ms later. If not,
            // only the bar is hidden, and a reason picked afterwards closes the screen through
            // showFeedbackResult, since the state is now 2.
            if (feedbackSent) {
                uploadLoading.setVisibility(View.GONE);
                uploadLoading.stopLoading();
                nextText.setText(R.string.upload_success);
                AndroidSchedulers.mainThread().createWorker().schedule(this::dismissAfterUpload, 500, TimeUnit.MILLISECONDS);
            } else {
                uploadLoading.setVisibility(View.GONE);
                uploadLoading.stopLoading();
                nextLayout.setVisibility(View.GONE);
            }
        } else if (uploadState == 3) {
            nextText.setText(R.string.upload_fail_please_continue);
            uploadLoading.setVisibility(View.GONE);
            uploadLoading.stopLoading();
        }
        // A size of 2 means showFeedbackResult has collapsed the list. The cancel view shown there
        // stays only while the upload has failed, and any later emission other than 3 hides it
        // again.
        if (adapter != null && adapter.getItems() != null && adapter.getItems().size() == 2 && this.uploadState == 3) {
            cancelView.setVisibility(View.VISIBLE);
        } else {
            cancelView.setVisibility(View.GONE);
        }
    }

    private void dismissAfterUpload() {
        // This runs 500 ms after being scheduled, so the fragment may be detached by then. A null
        // context skips the dismiss.
        if (host == null || getContext() == null) {
            return;
        }
        host.dismissFeedback();
    }

    /**
     * The content and the two fixed type fields are always sent. The source fields depend on the
     * jump type. For example, type 2 with title "A" and subtitle "B" sends source_name "A_B" and
     * the program id as source_id. Types other than 1, 2, 3, 5 and 9 send no source fields.
     */
    private void submitFeedback(String s) {
        HttpParams params = new HttpParams();
        params.put("content", s);
        params.put("feedback_type", 1);
        params.put("action_type", 2);
        switch (bean.mJumpType) {
            case 1: {
                params.put("source_name", bean.mSubTitle);
                params.put("source_type", 1);
                params.put("source_id", bean.getSessionId());
                params.put("action_id", bean.getSessionId());
            }
            break;
            case 2: {
                params.put("source_name", bean.mTitle + "_" + bean.mSubTitle);
                params.put("source_type", 2);
                params.put("source_id", bean.getProgramId());
                params.put("action_id", bean.getSessionId());
            }
            break;
            case 3: {
                params.put("source_name", bean.mTitle + "_" + bean.mSubTitle);
                params.put("source_type", 3);
                params.put("source_id", bean.getProgramId());
                params.put("action_id", bean.getSessionId());
            }
            break;
            case 5: {
                params.put("source_name", bean.mSubTitle);
                params.put("source_type", 5);
                params.put("source_id", bean.getUserScheduleId());
                params.put("action_id", bean.getSessionId());
            }
            break;
            case 9: {
                params.put("source_name", bean.mSubTitle);
                params.put("source_type", 0);
                params.put("source_id", bean.getIntelligenceId());
                params.put("action_id", bean.getSessionId());
            }
            break;
        }

        YogaHttp.post("base/feedback/feedback")
                .params(params)
                .generateObservable()
                .compose(RxScheduler.applySchedulers())
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onNext(Object data) {
                        // The response body is cast to String and handed to an empty handler, so
                        // the result has no effect on the screen.
                        onResponse((String) data);
                    }

                    // 返回结果不做处理
                    public void onResponse(String data) {

                    }
                });
    }

    private void showFeedbackResult(String result) {
        // If this returns early, feedbackSent stays false and the host is not told of the reason.
        if (reasonItems == null || adapter == null) {
            return;
        }
        if (host != null) {
            host.onFeedbackReason(result);
        }
        feedbackSent = true;
        ToastUtil.show(R.string.thx_your_feedback);
        // If the upload is already complete (state 2), the screen closes after 500 ms. Otherwise
        // it stays, and the list shrinks to reasonItems[0] plus the choice. That is two items, the
        // size onUploadStateChanged checks for.
        if (uploadState == 2) {
            nextLayout.setVisibility(View.GONE);
            AndroidSchedulers.mainThread().createWorker().schedule(this::dismissHost, 500, TimeUnit.MILLISECONDS);
        } else {
            cancelView.setVisibility(View.VISIBLE);
            nextLayout.setVisibility(View.VISIBLE);
            List<String> itemList = new ArrayList<>();
            itemList.add(reasonItems[0]);
            itemList.add(result);
            adapter.setItems(itemList);
        }
    }

    private void dismissHost() {
        // Same guard as dismissAfterUpload, for the same delayed call.
        if (host == null || getContext() == null) {
            return;
        }
        host.dismissFeedback();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (uploadLoading != null) {
            // Stops the indicator started by state 1, so it does not keep animating once the view
            // is gone.
            uploadLoading.stopLoading();
        }
    }

    private void bindViews(View rootView) {
        titleView = rootView.findViewById(R.id.tv_content);
        timeView = rootView.findViewById(R.id.tv_time);
        actView = rootView.findViewById(R.id.tv_act);
        calView = rootView.findViewById(R.id.tv_cal);

        cancelView = rootView.findViewById(R.id.iv_cancel);
        nextLayout = rootView.findViewById(R.id.cl_next);
        actLayout = rootView.findViewById(R.id.ll_act);
        calLayout = rootView.findViewById(R.id.ll_cal);
        nextText = rootView.findViewById(R.id.tv_next);

        recyclerView = rootView.findViewById(R.id.recycler_view);
        uploadLoading = rootView.findViewById(R.id.av_upload_loading);
        // The array is loaded here, during onCreateView, so it is ready for bindData and
        // showFeedbackResult.
        reasonItems = getResources().getStringArray(R.array.exit_feedback);
    }

}
