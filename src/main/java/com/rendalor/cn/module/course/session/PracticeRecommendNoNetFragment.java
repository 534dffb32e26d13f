/*
 * Shows the upload-status screen used while there is no network. It tracks the state of an upload
 * through integer states pushed by the host activity. The host must implement SessionView, which
 * supplies the state subject, fills the summary views and handles cancel and continue. Setup runs
 * in lifecycle order: onAttach gets the subject, onCreateView finds the views, and
 * onActivityCreated reads the argument and wires listeners. If the argument bundle or the bean is
 * missing, no content is shown and no listeners are bound.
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

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.widget.avLoading.AVLoadingIndicatorView;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.model.UnifyUploadBean;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.subjects.Subject;

/**
 * 断网时，显示上传数据页面
 */
public class PracticeRecommendNoNetFragment extends BaseFragment {

    //流程接口
    private SessionView sessionView;
    //上传数据数据接收
    private UnifyUploadBean uploadBean;
    //记录上传的按钮：1上传中、2上传成功、3上传失败
    private int uploadState = 1;

    /**
     * Stream of upload states from the host; it stays null when there is no host context at attach
     * time.
     */
    private Subject<Integer> progressSubject;

    private TextView tvNext;
    private LinearLayout llAct;
    private LinearLayout llCal;
    private TextView tvContent, tvTime, tvAct, tvCal;
    private ImageView ivCancel;
    private ConstraintLayout clNext;

    private AVLoadingIndicatorView loadingView;


    /**
     * Stores the bean in the arguments under "data", so it is read back in onActivityCreated and
     * survives fragment recreation.
     */
    public static PracticeRecommendNoNetFragment newInstance(UnifyUploadBean uploadBean) {
        PracticeRecommendNoNetFragment fragment = new PracticeRecommendNoNetFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("data", uploadBean);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException unless the host context implements SessionView.
        sessionView = (SessionView) getContext();
        if (null != sessionView) {
            progressSubject = sessionView.getRefreshSubject();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_practice_recommend_no_net, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();
        if (null == arguments) {
            return;
        }
        uploadBean = (UnifyUploadBean) arguments.getSerializable("data");
        if (null == uploadBean) {
            return;
        }
        showContent();
        bindListeners();
    }

    private void showContent() {
        if (sessionView != null) {
            // The host fills the summary text and activity/calorie rows; false is passed as the
            // first argument.
            sessionView.updateActionButtons(false, tvContent, tvTime, tvCal, tvAct, llAct, llCal);
        }
    }

    private void bindListeners() {
        ViewClickHelper.setOnClick(this::onCancelClick, ivCancel);
        ViewClickHelper.setOnClick(this::onNextClick, clNext);
        if (progressSubject != null) {
            // The lifecycle transformer ties the subscription to this fragment, and RxScheduler
            // supplies the threads the state updates run on.
            progressSubject
                    .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
                    .subscribe(this::onUploadStateChanged).isDisposed();
        }
    }

    private void onCancelClick(View v) throws Exception {
        if (sessionView != null) {
            sessionView.onRefresh();
        }
    }

    private void onNextClick(View v) throws Exception {
        // Continue works only after state 3; since uploadState starts at 1, taps before any
        // emission or during an upload are ignored.
        if (sessionView != null && uploadState == 3) {
            sessionView.onLoadComplete();
        }
    }

    private void onUploadStateChanged(Integer state) throws Exception {
        // The state is stored before any check, so a value outside 1 to 3 is kept but leaves the
        // button text and indicator unchanged.
        this.uploadState = state;
        if (state == 1) {
            tvNext.setText(R.string.cn_upload_progress_and_completed_text);
            loadingView.setVisibility(View.VISIBLE);
            loadingView.show();
        } else if (state == 2) {
            loadingView.setVisibility(View.GONE);
            loadingView.hide();
            tvNext.setText(R.string.upload_success);
        } else if (state == 3) {
            tvNext.setText(R.string.check_net_please_continue);
            loadingView.setVisibility(View.GONE);
            loadingView.hide();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // loadingView is null if the view was never inflated; otherwise the indicator is stopped
        // along with the view.
        if (loadingView != null) {
            loadingView.hide();
        }
    }

    private void initViews(View view) {
        tvNext = view.findViewById(R.id.tv_next);
        llAct = view.findViewById(R.id.ll_act);
        llCal = view.findViewById(R.id.ll_cal);
        tvContent = view.findViewById(R.id.tv_content);
        ivCancel = view.findViewById(R.id.iv_cancel);
        clNext = view.findViewById(R.id.cl_next);
        tvTime = view.findViewById(R.id.tv_time);
        tvAct = view.findViewById(R.id.tv_act);
        tvCal = view.findViewById(R.id.tv_cal);
        loadingView = view.findViewById(R.id.av_upload_loading);
    }
}
