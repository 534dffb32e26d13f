/*
 * Shows the end-of-practice screen for a session that has no recommended courses and keeps its
 * upload row in step with the upload state. The host activity must implement SessionCallback:
 * onAttach takes the upload-state subject and the UnifyUploadBean from it. onActivityCreated then
 * lays out the title, prompt and sign entry from the bean and hands the stat views to the
 * callback. It then either draws the completed state at once or subscribes so that each emitted
 * state redraws the upload row. Clicks are forwarded to the callback, and the getters read the
 * stat texts back.
 */
package com.rendalor.cn.module.course.session;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.components.stat.StatTracker;
import com.rendalor.cn.model.bean.ClientConfigForm;
import com.rendalor.cn.utils.AppUtil;
import com.rendalor.cn.utils.CacheStore;
import com.rendalor.cn.widget.ClickBinder;
import com.rendalor.cn.widget.avLoading.AVLoadingIndicatorView;
import com.rendalor.cn.widget.victory.ChipView;
import com.rendalor.h2.model.UnifyUploadBean;
import com.evvavo.http.scheduler.RxScheduler;

/**
 * Description:无推荐课程练习完成后的View
 */
public class NoRecommendCompleteFragment extends BaseFragment {
    /**
     * Host activity cast in onAttach; click forwarding, stat view binding, the shake animation and
     * the upload-done notice all go through it, and each of those steps is skipped when it is
     * null.
     */
    private SessionCallback callback;
    /**
     * A BehaviorSubject replays its latest value to a new subscriber, so a state emitted before
     * initListeners subscribes is still drawn.
     */
    private io.reactivex.subjects.BehaviorSubject<Integer> progressSubject;
    @BindView(R.id.tv_wx_applet_sign)
    TextView mTvWxAppletSign;
    @BindView(R.id.iv_upload_failed)
    ImageView mIvUploadFailed;
    @BindView(R.id.tv_upload_success)
    TextView mTvUploadSuccess;
    @BindView(R.id.tv_completed_share)
    TextView mTvCompletedShare;
    @BindView(R.id.av_upload_loading)
    AVLoadingIndicatorView mLoadingIndicator;
    @BindView(R.id.ll_completed_share)
    LinearLayout mLlCompletedShare;
    @BindView(R.id.iv_practice_completed_cup)
    ImageView mIvPracticeCompletedCup;
    @BindView(R.id.tv_prompt)
    TextView mTvPrompt;
    @BindView(R.id.tv_completed_name)
    TextView mTvCompletedName;
    @BindView(R.id.tv_practice_time)
    TextView mTvPracticeTime;
    @BindView(R.id.tv_practice_pose)
    TextView mTvPracticePose;
    @BindView(R.id.tv_practice_calories)
    TextView mTvPracticeCalories;
    @BindView(R.id.tv_practice_time_unit)
    TextView mTvPracticeTimeUnit;
    @BindView(R.id.chip_view)
    ChipView mChipView;
    @BindView(R.id.iv_close)
    ImageView mIvClose;
    @BindView(R.id.ll_practice_pose)
    LinearLayout mLlPracticePose;
    @BindView(R.id.ll_practice_calories)
    LinearLayout mLlPracticeCalories;
    private Unbinder unbinder;
    /**
     * Read by updateUploadStatusViews: 1 draws the loading row, 2 the completed row and 3 the
     * failed row. It starts at 1 so that the loading row is the default.
     */
    private int uploadState = 1;
    /**
     * When it is null, onActivityCreated returns before any setup, so the views keep their layout
     * defaults and no subscription or click handler is made.
     */
    private UnifyUploadBean unifyUploadBean;

    public static NoRecommendCompleteFragment newInstance() {
        return new NoRecommendCompleteFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement SessionCallback makes this cast throw ClassCastException.
        callback = (SessionCallback) context;
        if (callback != null) {
            progressSubject = callback.getUploadStateSubject();
            unifyUploadBean = callback.getUnifyUploadBean();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_no_recommend_complete, container, false);
        // The fields stay null until bound, so setLarge must come after this; the unbinder is kept
        // so onDestroyView can release the views.
        unbinder = ButterKnife.bind(this, view);
        mChipView.setLarge(true);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (unifyUploadBean == null) return;
        initPracticeViews();
        initListeners();
    }

    private void initPracticeViews() {
        //跳转类型1、2、3、5直接按上传完成状态显示
        switch (unifyUploadBean.mJumpType) {
            case 1:
            case 2:
            case 3:
                uploadState = 2;
                break;
            case 4:
                break;
            case 5:
                uploadState = 2;
                break;
            default:
                break;
        }
        // This only lays out the title, prompt and sign entry. The upload views are drawn below
        // from the state forced above, or otherwise when the subject emits.
        updateCompleteViews();
        if (callback != null) {
            callback.bindPracticeViews(mTvPracticeTime, mTvPracticeCalories, mTvPracticePose,
                    mTvPracticeTimeUnit, mLlPracticePose, mLlPracticeCalories);
        }
        // Only the forced completed state is drawn here; state 1 relies on initListeners
        // subscribing.
        if (uploadState == 2) {
            updateUploadStatusViews();
        }
    }

    private void initListeners() {
        // The subscription is skipped once state 2 is forced, so a replayed subject value cannot
        // redraw the row. The result of isDisposed is not used.
        if (progressSubject != null && uploadState != 2) {
            progressSubject.compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer())).subscribe((Integer integer) -> onUploadStateChanged(integer)).isDisposed();
        }
        ClickBinder.bind(this::onWxAppletSignClick, mTvWxAppletSign);
        ClickBinder.bind(this::onCompletedShareClick, mLlCompletedShare);
        ClickBinder.bind(this::onCloseClick, mIvClose);
    }

    /**
     * Any emitted value is stored. Values other than 1, 2 or 3 leave the views as they were.
     */
    private void onUploadStateChanged(Integer integer) throws Exception {
        this.uploadState = integer;
        updateUploadStatusViews();
    }

    private void onWxAppletSignClick(View view) throws Exception {
        if (callback != null) {
            callback.onWxAppletSignClick();
        }
    }

    private void onCompletedShareClick(View view) throws Exception {
        if (callback != null) {
            // The share event is logged only when a callback exists, together with the forwarded
            // click.
            StatTracker.trackEvent(getContext(), "133");
            callback.onShareClick();
        }
    }

    private void onCloseClick(View view) throws Exception {
        if (callback != null) {
            callback.onCloseClick();
        }
    }

    private void updateCompleteViews() {
        //更新微小程签到
        if (unifyUploadBean.mJumpType == 4) {
            // The sign entry is shown only for jump type 4 when the bean's training data asks for
            // the applet clock-in, its URL is non-empty and AppUtil reports that the applet can be
            // opened. The same four checks appear again in updateUploadStatusViews.
            if (unifyUploadBean.mTrainingToPlayBean != null &&
                    unifyUploadBean.mTrainingToPlayBean.wx_applet_clock_in &&
                    !TextUtils.isEmpty(unifyUploadBean.mTrainingToPlayBean.wx_applet_clock_in_url) &&
                    AppUtil.canOpenWxApplet(getContext())) {
                mTvWxAppletSign.setVisibility(View.VISIBLE);
            } else {
                mTvWxAppletSign.setVisibility(View.GONE);
            }
        } else {
            mTvWxAppletSign.setVisibility(View.GONE);
        }
        //更新提示语
        if (unifyUploadBean.mIsExit) {
            mTvPrompt.setText(R.string.practice_complete);
            mIvPracticeCompletedCup.setImageResource(R.drawable.img_practice_exit_cup);
        } else {
            mTvPrompt.setText(R.string.congratulations_for_you);
            mIvPracticeCompletedCup.setImageResource(R.drawable.img_practice_completed_cup);
        }
        //更新标题文案
        switch (unifyUploadBean.mJumpType) {
            case 1:
                if (unifyUploadBean.mIsExit) {
                    mChipView.setVisibility(View.GONE);
                    String title = String.format(getString(R.string.session_exit_title), unifyUploadBean.mSubTitle);
                    mTvCompletedName.setText(title);
                } else {
                    mChipView.setVisibility(View.GONE);
                    String title = String.format(getString(R.string.session_complete_title), unifyUploadBean.mSubTitle);
                    mTvCompletedName.setText(title);
                }
                break;
            case 2:
            case 3:
            case 4:
            case 5:
                if (unifyUploadBean.mIsExit) {
                    mChipView.setVisibility(View.GONE);
                    String title = String.format(getString(R.string.session_exit_title), unifyUploadBean.mSubTitle);
                    mTvCompletedName.setText(title);
                } else {
                    //是否是计划最后一节课
                    if (unifyUploadBean.mIsPlanLastSession == 1) {
                        mChipView.setVisibility(View.VISIBLE);
                        String title = String.format(getString(R.string.session_complete_title), unifyUploadBean.mTitle);
                        mTvCompletedName.setText(title);
                    } else {
                        mChipView.setVisibility(View.GONE);
                        String title = String.format(getString(R.string.session_complete_title), unifyUploadBean.mSubTitle);
                        mTvCompletedName.setText(title);
                    }
                }
                break;
            case 6:
            case 7:
                if (unifyUploadBean.mIsExit) {
                    mChipView.setVisibility(View.GONE);
                    String title = String.format(getString(R.string.session_exit_title), unifyUploadBean.mSubTitle);
                    mTvCompletedName.setText(title);
                } else {
                    mChipView.setVisibility(View.GONE);
                    String title = String.format(getString(R.string.session_complete_title), unifyUploadBean.mSubTitle);
                    mTvCompletedName.setText(title);
                }
                break;
            default:
                break;
        }
    }

    private void updateUploadStatusViews() {
        // Loading: the spinner runs, and both the failure icon and the result text are hidden.
        if (uploadState == 1) {
            mTvCompletedShare.setText(R.string.cn_upload_progress_and_completed_text);
            mLoadingIndicator.setVisibility(View.VISIBLE);
            mLoadingIndicator.show();
            mIvUploadFailed.setVisibility(View.GONE);
            mTvUploadSuccess.setVisibility(View.GONE);
        } else if (uploadState == 2) {
            // Completed: the share text set here is the default, and the blocks below may replace
            // it.
            StatTracker.trackEvent(getContext(), "finishworkout_finishbutton_show");
            mTvCompletedShare.setText(R.string.cn_session_completed_share_text);
            mLoadingIndicator.setVisibility(View.GONE);
            mLoadingIndicator.hide();
            mIvUploadFailed.setVisibility(View.GONE);
            mTvUploadSuccess.setVisibility(View.VISIBLE);
            mTvUploadSuccess.setText(R.string.cn_session_upload_completed_text);
            //是否显示分享引导动画
            boolean shouldShowGuideShake = !(unifyUploadBean.mJumpType == 4 && unifyUploadBean.mTrainingToPlayBean != null
                    && unifyUploadBean.mTrainingToPlayBean.wx_applet_clock_in
                    && !TextUtils.isEmpty(unifyUploadBean.mTrainingToPlayBean.wx_applet_clock_in_url)
                    && AppUtil.canOpenWxApplet(getContext()));
            if (shouldShowGuideShake && callback != null) {
                callback.showShakeByPropertyAnim(mLlCompletedShare);
            }
            //分享按钮文案
            ClientConfigForm.ShareConfig shareConfig = CacheStore.getInstance()
                    .getObject("com.rendalor.cn.utils.ConfigUtil.SHARE_CONFIG", ClientConfigForm.ShareConfig.class);
            if (shareConfig != null && !TextUtils.isEmpty(shareConfig.btn_text) && unifyUploadBean.mJumpType != 4) {
                mTvCompletedShare.setText(shareConfig.btn_text);
            }
            //签到邀请文案
            if (unifyUploadBean.mTrainingToPlayBean != null
                    && unifyUploadBean.mTrainingToPlayBean.wx_applet_clock_in
                    && !TextUtils.isEmpty(unifyUploadBean.mTrainingToPlayBean.wx_applet_clock_in_url)
                    && AppUtil.canOpenWxApplet(getContext())) {
                mTvCompletedShare.setText(R.string.share_plan);
            }
            //分享引导
            else if (unifyUploadBean.mJumpType == 4) {
                mTvCompletedShare.setText(R.string.sign_share);
            }
            // This runs each time state 2 is drawn, so it runs again for each repeated emission of
            // 2.
            if (callback != null) {
                callback.onUploadCompleted();
            }
        } else if (uploadState == 3) {
            // Failed: the failure message goes into mTvUploadSuccess, and mIvUploadFailed stays
            // hidden.
            StatTracker.trackEvent(getContext(), "finishworkout_uploadfailure_show");
            mTvCompletedShare.setText(R.string.upload_plan_record);
            mLoadingIndicator.setVisibility(View.GONE);
            mLoadingIndicator.hide();
            mIvUploadFailed.setVisibility(View.GONE);
            mTvUploadSuccess.setVisibility(View.VISIBLE);
            mTvUploadSuccess.setText(R.string.upload_plan_record_fail);
        }
    }

    /**
     * This reads the bound view, so it is only valid between onCreateView and onDestroyView; after
     * unbind the field is null.
     */
    public String getPracticePose() {
        return mTvPracticePose.getText().toString().trim();
    }

    public String getPracticeTime() {
        return mTvPracticeTime.getText().toString().trim();
    }

    public String getPracticeCalories() {
        return mTvPracticeCalories.getText().toString().trim();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The unbinder is null if onCreateView never ran; unbind nulls every bound field.
        if (unbinder != null) unbinder.unbind();
    }
}
