/*
 * Shows the screen that follows a practice session: a result card that differs for a finished
 * session and an exited one, the upload state with the share and sign buttons, a list of
 * recommendations, and an action bar that fades in as the card scrolls away. The host context must
 * implement SessionCompleteListener. onAttach reads the upload subject, the upload bean and the
 * recommendation list from it, and onActivityCreated builds the screen only when a bean was
 * supplied. Upload updates go through uploadState and updateUploadView. Scrolling shares
 * resultHeight, scrollY, lastScrollY and isScrolledDown across onScrollChanged, onTouch,
 * onSwitchClick and scrollHandler, which together snap the scroll view to the top or bottom of the
 * result card once a fling stops.
 */
package com.rendalor.cn.module.course.session;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.rendalor.cn.model.bean.SessionReccomendResultBean;
import com.rendalor.cn.utils.AppUtil;
import com.rendalor.cn.utils.CacheStore;
import com.rendalor.cn.widget.ClickBinder;
import com.rendalor.cn.widget.GradationScrollView;
import com.rendalor.cn.widget.MyListView;
import com.rendalor.cn.widget.avLoading.AVLoadingIndicatorView;
import com.rendalor.cn.widget.victory.ChipView;
import com.rendalor.h2.model.UnifyUploadBean;
import com.evvavo.http.scheduler.RxScheduler;

import java.util.ArrayList;

/**
 * Registers itself as both the touch listener and the scroll listener of mGsCompleted in
 * initListeners, so one instance drives the title fade and the snap.
 */
public class HasRecommendCompleteFragment extends BaseFragment implements View.OnTouchListener, GradationScrollView.ScrollViewListener {
    @BindView(R.id.view_fail)
    View mFailView;
    @BindView(R.id.tv_prompt)
    TextView mTvPrompt;
    @BindView(R.id.tv_completed_name)
    TextView mTvCompletedName;
    @BindView(R.id.iv_practice_completed_cup)
    ImageView mIvPracticeCompletedCup;
    @BindView(R.id.tv_practice_time)
    TextView mTvPracticeTime;
    @BindView(R.id.tv_practice_time_unit)
    TextView mTvPracticeTimeUnit;
    @BindView(R.id.tv_practice_pose)
    TextView mTvPracticePose;
    @BindView(R.id.tv_practice_calories)
    TextView mTvPracticeCalories;
    @BindView(R.id.tv_wx_applet_sign)
    TextView mTvWxAppletSign;
    @BindView(R.id.iv_upload_failed)
    ImageView mIvUploadFailed;
    @BindView(R.id.tv_completed_share)
    TextView mTvCompletedShare;
    @BindView(R.id.av_upload_loading)
    AVLoadingIndicatorView mLoadingIndicator;
    @BindView(R.id.ll_completed_share)
    LinearLayout mLlCompletedShare;
    @BindView(R.id.tv_upload_success)
    TextView mTvUploadSuccess;
    @BindView(R.id.cl_practice_result)
    ConstraintLayout mClPracticeResult;
    @BindView(R.id.lv_reccomend)
    MyListView mLvRecommend;
    @BindView(R.id.gs_completed)
    GradationScrollView mGsCompleted;
    @BindView(R.id.cl_share)
    ConstraintLayout mClShare;
    @BindView(R.id.cv_content)
    ChipView mChipView;
    @BindView(R.id.iv_switch)
    ImageView mIvSwitch;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_close)
    ImageView mIvClose;
    @BindView(R.id.ll_action_bar)
    LinearLayout mLlActionBar;
    @BindView(R.id.ll_practice_pose)
    LinearLayout mLlPracticePose;
    @BindView(R.id.ll_practice_calories)
    LinearLayout mLlPracticeCalories;
    private Unbinder unbinder;
    private SessionCompleteListener listener;
    private UnifyUploadBean uploadBean;
    private ArrayList<SessionReccomendResultBean.SessionReccomendSpecialBean> specialList;
    /**
     * Height of the result card, read again after each content or upload update. It is the fade
     * distance and the snap target. A view that has not been laid out reports 0, and then any
     * positive scroll falls straight into the fully opaque band of onScrollChanged.
     */
    private int resultHeight = 0;
    /**
     * Scroll offset where the last settle or snap ended; the direction of the next drag is
     * measured against it.
     */
    private int lastScrollY = 0;
    /**
     * Last sampled scroll offset while scrollHandler polls for the scroll to stop, and the snap
     * target once it does.
     */
    private int scrollY = 0;
    /**
     * True after a snap down to resultHeight. Each snap flips it, and so does the switch button,
     * so it tells the handler which way a snap may go next.
     */
    private boolean isScrolledDown = false;
    /**
     * Defaults stand until onActivityCreated copies the arguments from newInstance. Both values go
     * to RecommendAdapter.
     */
    private String pageName = "91";
    private String referId = "";

    /**
     * 上传状态
     */
    private int uploadState = 1;
    /**
     * 1-正在上传
     * 2-上传成功
     * 3-上传失败
     */
    private io.reactivex.subjects.BehaviorSubject<Integer> uploadSubject;

    /**
     * Stores both values under the keys that onActivityCreated reads back.
     */
    public static HasRecommendCompleteFragment newInstance(String pageName, String referId) {
        HasRecommendCompleteFragment fragment = new HasRecommendCompleteFragment();
        Bundle bundle = new Bundle();
        bundle.putString("page_name", pageName);
        bundle.putString("refer_id", referId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host does not implement
        // SessionCompleteListener. The subject, bean and list are read only once, so later changes
        // the host makes to these references do not reach this fragment.
        this.listener = (SessionCompleteListener) context;
        if (listener != null) {
            uploadSubject = listener.getUploadStateSubject();
            uploadBean = listener.getUploadBean();
            specialList = listener.getRecommendList();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        View view = inflater.inflate(R.layout.fr_has_recommend_complete, container, false);
        // Kept so that onDestroyView can release the bound fields.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are read before anything that uses pageName or referId, since
        // initRecommendList passes them on.
        if (getArguments() != null) {
            pageName = getArguments().getString("page_name");
            referId = getArguments().getString("refer_id");
        }
        // Without a bean the layout stays at its XML defaults: no result text, no subscription and
        // no click or scroll listeners.
        if (uploadBean == null) {
            return;
        }
        // Order matters: initData may set uploadState to 2, and initListeners relies on that to
        // skip the subscription.
        initViews();
        initData();
        initListeners();
    }

    private void initViews() {
        mChipView.setLarge(true);
        //初始获得焦点
        mLlActionBar.setFocusable(true);
        mLlActionBar.setFocusableInTouchMode(true);
        mLlActionBar.requestFocus();
    }

    private void initData() {
        // These jump types start out in the success state instead of the default uploading state
        // (1), and their upload views are drawn from it below rather than from the subject.
        switch (uploadBean.mJumpType) {
            case 1:
            case 2:
            case 3:
            case 5:
                uploadState = 2;
                break;
            default:
                break;
        }
        //更换结果界面内容
        updateResultContent();
        //初始化推荐
        initRecommendList();

        // The host fills in the time, pose and calorie views. The getPractice* getters later read
        // back what it wrote.
        if (listener != null) {
            listener.bindPracticeData(mTvPracticeTime, mTvPracticeCalories, mTvPracticePose, mTvPracticeTimeUnit, mLlPracticePose, mLlPracticeCalories);
        }
        // The preset success state is drawn here because initListeners will not subscribe for it.
        if (uploadState == 2) {
            updateUploadView();
        }
    }

    private void initListeners() {
        // A BehaviorSubject hands its latest value to a new subscriber at once, so the views match
        // the current upload state as soon as this runs. The stream is tied to the fragment
        // lifecycle through bindToLifecycle().
        if (uploadSubject != null && uploadState != 2) {
            uploadSubject.compose(RxScheduler.applyGlobalSchedulers(bindToLifecycle())).subscribe(this::onUploadStateChanged).isDisposed();
        }
        ClickBinder.bind(this::onSignClick, new View[]{mTvWxAppletSign});
        ClickBinder.bind(this::onShareClick, new View[]{mLlCompletedShare});
        ClickBinder.bind(this::onSwitchClick, new View[]{mIvSwitch});
        ClickBinder.bind(this::onCloseClick, new View[]{mIvClose});
        // onTouch returns false, so the scroll view still scrolls normally. The fragment only
        // watches for the finger lifting.
        mGsCompleted.setScrollViewListener(this);
        mGsCompleted.setOnTouchListener(this);
    }

    /**
     * Values 1, 2 and 3 redraw the upload area. Any other value changes nothing but resultHeight.
     */
    private void onUploadStateChanged(Integer it) throws Exception {
        uploadState = it;
        updateUploadView();
    }

    private void onSignClick(View v) throws Exception {
        if (listener != null) {
            listener.onWxAppletSign();
        }
    }

    private void onShareClick(View v) throws Exception {
        if (listener != null) {
            // The stat event is sent only when a listener exists to handle the share.
            StatTracker.onEvent(getContext(), "135");
            listener.onShare();
        }
    }

    /**
     * Scrolls back to the top and resets the tracking to 0 so the next drag is measured from
     * there. The flag is flipped because the button is visible only past the card, where the view
     * is in its scrolled-down state. For example, isScrolledDown true becomes false, which lets
     * the next downward drag snap down again.
     */
    private void onSwitchClick(View v) throws Exception {
        scrollY = 0;
        lastScrollY = scrollY;
        isScrolledDown = !isScrolledDown;
        mGsCompleted.smoothScrollToWithDuration(0, 0, 500);
    }

    private void onCloseClick(View v) throws Exception {
        if (listener != null) {
            listener.onClose();
        }
    }

    /**
     * 更换结果界面内容
     */
    private void updateResultContent() {
        //签到分享
        if (uploadBean.mJumpType == 4) {
            //小程序签到
            boolean isClockIn = (uploadBean.mTrainingToPlayBean != null
                    && uploadBean.mTrainingToPlayBean.wx_applet_clock_in
                    && !TextUtils.isEmpty(uploadBean.mTrainingToPlayBean.wx_applet_clock_in_url)
                    && AppUtil.isWxAppletSupported(getContext()));
            // The sign button appears only for jump type 4 when clock-in is enabled, has a URL,
            // and the device supports the applet. Every other type hides it.
            mTvWxAppletSign.setVisibility(isClockIn ? View.VISIBLE : View.GONE);
        } else {
            mTvWxAppletSign.setVisibility(View.GONE);
        }

        // An exited session swaps the cup for the fail view and uses the exit background. A
        // finished one does the reverse.
        if (uploadBean.mIsExit) {
            mTvPrompt.setText(R.string.practice_complete);
            mIvPracticeCompletedCup.setVisibility(View.GONE);
            mFailView.setVisibility(View.VISIBLE);
            mClPracticeResult.setBackgroundResource(R.drawable.bg_session_exit_complete);
        } else {
            mTvPrompt.setText(R.string.congratulations_for_you);
            mFailView.setVisibility(View.GONE);
            mIvPracticeCompletedCup.setVisibility(View.VISIBLE);
            mClPracticeResult.setBackgroundResource(R.drawable.bg_normal_feedback);
            mIvPracticeCompletedCup.setImageResource(R.drawable.img_practice_completed_cup);
        }

        // Only types 4, 6 and 7 set the title and chip. Other types keep the layout's default text
        // and chip visibility.
        switch (uploadBean.mJumpType) {
            case 6:
            case 7:
                if (uploadBean.mIsExit) {
                    mChipView.setVisibility(View.GONE);
                    mTvCompletedName.setText(String.format(getString(R.string.session_exit_title), uploadBean.mSubTitle));
                } else {
                    mChipView.setVisibility(View.GONE);
                    mTvCompletedName.setText(String.format(getString(R.string.session_complete_title), uploadBean.mSubTitle));
                }
                break;
            case 4:
                //签到分享
                if (uploadBean.mIsExit) {
                    mChipView.setVisibility(View.GONE);
                    mTvCompletedName.setText(String.format(getString(R.string.session_exit_title), uploadBean.mSubTitle));
                } else {
                    // For the last session of a plan, the chip is shown and the plan title
                    // (mTitle) is used in place of the session subtitle.
                    if (uploadBean.mIsPlanLastSession == 1) {
                        mChipView.setVisibility(View.VISIBLE);
                        mTvCompletedName.setText(String.format(getString(R.string.session_complete_title), uploadBean.mTitle));
                    } else {
                        mChipView.setVisibility(View.GONE);
                        mTvCompletedName.setText(String.format(getString(R.string.session_complete_title), uploadBean.mSubTitle));
                    }
                }
                break;
        }
        // Read here and again in updateUploadView, because the card may not be laid out yet on the
        // first pass.
        resultHeight = mClPracticeResult.getHeight();
    }

    /**
     * Redraws the share area for uploadState 1 (spinner), 2 (done) or 3 (failed).
     */
    private void updateUploadView() {
        if (uploadState == 1) {
            //上传中
            mTvCompletedShare.setText(R.string.cn_upload_progress_and_completed_text);
            mLoadingIndicator.setVisibility(View.VISIBLE);
            mLoadingIndicator.show();//开始动画
            mIvUploadFailed.setVisibility(View.GONE);
            mTvUploadSuccess.setVisibility(View.GONE);
        } else if (uploadState == 2) {
            //上传成功
            StatTracker.onEvent(getContext(), "finishworkout_finishbutton_show");
            mTvCompletedShare.setText(R.string.cn_session_completed_share_text);
            mLoadingIndicator.setVisibility(View.GONE);
            mLoadingIndicator.hide();//停止动画
            mIvUploadFailed.setVisibility(View.GONE);
            mTvUploadSuccess.setVisibility(View.VISIBLE);
            mTvUploadSuccess.setText(R.string.cn_session_upload_completed_text);

            // This is the negation of the clock-in test: the button shakes unless this is a type 4
            // clock-in.
            boolean showShake = (uploadBean.mJumpType != 4
                    || uploadBean.mTrainingToPlayBean == null
                    || !uploadBean.mTrainingToPlayBean.wx_applet_clock_in
                    || TextUtils.isEmpty(uploadBean.mTrainingToPlayBean.wx_applet_clock_in_url)
                    || !AppUtil.isWxAppletSupported(getContext()));
            if (showShake) {//非小程序签到，开启浮动动画
                if (listener != null) {
                    listener.showShakeByPropertyAnim(mLlCompletedShare);
                }
            }
            //更改分享按钮文字配置
            ClientConfigForm.ShareConfig shareConfig = (ClientConfigForm.ShareConfig) CacheStore.getInstance().get("com.rendalor.cn.utils.ConfigUtil.SHARE_CONFIG", ClientConfigForm.ShareConfig.class);
            // Share text is taken in order: the default string, then the cached config text (not
            // for type 4), then share_plan for any clock-in or sign_share for type 4 without it.
            // The last one set wins.
            if (shareConfig != null && !TextUtils.isEmpty(shareConfig.btn_text) && uploadBean.mJumpType != 4) {
                mTvCompletedShare.setText(shareConfig.btn_text);
            }
            //小程序签到
            if (uploadBean.mTrainingToPlayBean != null
                    && uploadBean.mTrainingToPlayBean.wx_applet_clock_in
                    && !TextUtils.isEmpty(uploadBean.mTrainingToPlayBean.wx_applet_clock_in_url)
                    && AppUtil.isWxAppletSupported(getContext())) {
                mTvCompletedShare.setText(R.string.share_plan);
            } else if (uploadBean.mJumpType == 4) {
                mTvCompletedShare.setText(R.string.sign_share);
            }
            if (listener != null) {
                // Runs on every entry into state 2, so each success emission from the subject
                // notifies the host again.
                listener.onUploadSuccess();
            }
        } else if (uploadState == 3) {
            //上传失败
            StatTracker.onEvent(getContext(), "finishworkout_uploadfailure_show");
            // Failure reuses the success text view for its message, and mIvUploadFailed stays
            // hidden.
            mTvCompletedShare.setText(R.string.upload_plan_record);
            mLoadingIndicator.setVisibility(View.GONE);
            mLoadingIndicator.hide();//停止动画
            mIvUploadFailed.setVisibility(View.GONE);
            mTvUploadSuccess.setVisibility(View.VISIBLE);
            mTvUploadSuccess.setText(R.string.upload_plan_record_fail);
        }
        // The share area's content can change the card height, so the snap and fade threshold is
        // refreshed.
        resultHeight = mClPracticeResult.getHeight();
    }

    private void initRecommendList() {
        // The adapter receives the host's list as given in onAttach, together with the page name
        // and refer id from the arguments.
        RecommendAdapter recomendAdapter = new RecommendAdapter(getActivity(), specialList, pageName, referId);
        mLvRecommend.setAdapter(recomendAdapter);
    }

    /**
     * 课程分享成功，更改UI文字
     */
    public void showShareSuccess() {
        // Called by the host after a successful share. It hides the share area, cup, chip and
        // upload text, and the prompt shows the share result.
        mTvPrompt.setText(R.string.share_suc);
        mIvPracticeCompletedCup.setVisibility(View.GONE);
        mClShare.setVisibility(View.GONE);
        mTvUploadSuccess.setVisibility(View.GONE);
        mChipView.setVisibility(View.GONE);
    }

    public String getPracticePose() {
        // Returns the trimmed text the host wrote in bindPracticeData. This needs the view to be
        // bound: after onDestroyView these fields are null.
        return mTvPracticePose.getText().toString().trim();
    }

    public String getPracticeTime() {
        return mTvPracticeTime.getText().toString().trim();
    }

    public String getPracticeCalories() {
        return mTvPracticeCalories.getText().toString().trim();
    }

    @Override
    public void onScrollChanged(GradationScrollView scrollView, int x, int y, int oldx, int oldy) {
        try {
            if (y <= 0) {
                //滑回去改变状态
                mLlActionBar.setBackgroundColor(getResources().getColor(R.color.cn_black_0_color));
                mTvTitle.setTextColor(Color.argb(0, 51, 51, 51));
                // Visibility is changed only when it differs, since this runs on every scroll
                // step.
                if (mTvTitle.getVisibility() != View.INVISIBLE) {
                    mTvTitle.setVisibility(View.INVISIBLE);
                }
                if (mIvSwitch.getVisibility() != View.INVISIBLE) {
                    mIvSwitch.setVisibility(View.INVISIBLE);
                }
                if (mIvClose.getVisibility() != View.VISIBLE) {
                    mIvClose.setVisibility(View.VISIBLE);
                }
            } else if (y < resultHeight) {
                mLlActionBar.setBackgroundColor(getResources().getColor(R.color.cn_black_0_color));
                // Example: with resultHeight 400 and y 100, percentage is 0.25, alpha 63.75, and
                // the title is drawn with alpha 63.
                float percentage = y / (float) resultHeight;
                float alpha = percentage * 255;
                mTvTitle.setTextColor(Color.argb((int) alpha, 51, 51, 51));

                if (mTvTitle.getVisibility() != View.VISIBLE) {
                    mTvTitle.setVisibility(View.VISIBLE);
                }
                if (mIvSwitch.getVisibility() != View.INVISIBLE) {
                    mIvSwitch.setVisibility(View.INVISIBLE);
                }
                if (mIvClose.getVisibility() != View.VISIBLE) {
                    mIvClose.setVisibility(View.VISIBLE);
                }
            } else {
                //滑过结果区域后设置普通颜色
                mLlActionBar.setBackgroundColor(getResources().getColor(R.color.cn_white_base_color));
                mTvTitle.setTextColor(Color.argb(255, 51, 51, 51));
                if (mTvTitle.getVisibility() != View.VISIBLE) {
                    mTvTitle.setVisibility(View.VISIBLE);
                }
                if (mIvSwitch.getVisibility() != View.VISIBLE) {
                    mIvSwitch.setVisibility(View.VISIBLE);
                }
                if (mIvClose.getVisibility() != View.INVISIBLE) {
                    mIvClose.setVisibility(View.INVISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //手指松开
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only lifting the finger starts the settle check. Fling motion continues after the finger
        // is up, so the handler keeps polling instead of snapping at once.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (scrollHandler != null && mGsCompleted != null) {
                // Passes the current snap direction to the scroll view before the settle check
                // begins.
                mGsCompleted.setmIsUpgradeSpeed(isScrolledDown);
                //发消息
                scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(1, v), 20);
            }
        }
        return false;
    }

    /**
     * Runs on the main thread because it reads and scrolls views. Messages with what 1 poll the
     * scroll offset until two samples match, then snap.
     */
    private Handler scrollHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                try {
                    if (msg.obj instanceof View) {
                        if (scrollHandler != null) {
                            final View scrollView = (View) msg.obj;
                            switch (msg.what) {
                                case 1:
                                    // 滚动停止后，根据滑动方向自动吸附到结果区域的顶部或底部
                                    if (scrollY == scrollView.getScrollY()) {
                                        // Example with resultHeight 400. From lastScrollY 0,
                                        // stopping at 150 gives delta 150 and snaps down to 400.
                                        // From 400, stopping at 300 gives delta -100 and snaps
                                        // back to 0. Stopping at 500 after being at 600 does not
                                        // snap, because 500 is past the card.
                                        final int delta = scrollY - lastScrollY;
                                        if (delta > 0 && !isScrolledDown) {
                                            scrollY = resultHeight;
                                            isScrolledDown = !isScrolledDown;
                                            mGsCompleted.smoothScrollToWithDuration(0, resultHeight, 500);

                                        } else if (delta < 0 && isScrolledDown && scrollY <= resultHeight) {
                                            scrollY = 0;
                                            isScrolledDown = !isScrolledDown;
                                            mGsCompleted.smoothScrollToWithDuration(0, 0, 500);
                                        }
                                        // Stored as the baseline for the next drag, whether or not
                                        // a snap happened.
                                        lastScrollY = scrollY;
                                        // Drops any check still queued, such as one from a second
                                        // ACTION_UP, so the settled state is not checked again.
                                        scrollHandler.removeMessages(1);
                                    } else {
                                        scrollY = scrollView.getScrollY();
                                        scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(1, scrollView), 5);
                                    }
                                    break;
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public void onDestroyView() {
        // Unbinding nulls every bound view, so anything that runs after this must not touch them.
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
