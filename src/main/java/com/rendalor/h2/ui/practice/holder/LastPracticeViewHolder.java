/*
 * Shows a "last practice" card for a logged-in user, filled first from a local cache and then from
 * the server. The constructor reads the cached bean and binds it, and only after that read
 * completes does it request user/practice/lastPractice; that result is cached and bound again, so
 * stale content can show briefly before the fresh copy replaces it. refreshView dispatches on the
 * bean's resourceType to one bind method per kind of content. Each bind pairs with a click handler
 * that jumps, opens a practice dialog or shows a toast, and reports analytics. The lastPractice,
 * isDownloading and mFirstExposure fields are shared by every bind and click path.
 */
package com.rendalor.h2.ui.practice.holder;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalor.cn.R;
import com.rendalor.cn.jump.JumpManager;
import com.rendalor.cn.common.CommonJumpUtil;
import com.rendalor.cn.model.bean.ABTestBean;
import com.rendalor.cn.model.bean.NewUserVipInfo;
import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.model.bean.YogaPlanDetailData;
import com.rendalor.cn.module.course.session.SessionHelper;
import com.rendalor.cn.module.course.yogaschool.TrainingPlanDetailActivity;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.DataCache;
import com.rendalor.cn.utils.DisplayUtil;
import com.rendalor.cn.widget.ClickHelper;
import com.rendalor.h2.components.observer.BaseHttpObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.LastPracticeBean;
import com.rendalor.h2.model.PracticeIntelligenceForm;
import com.rendalor.h2.model.TrainLastPracticeBean;
import com.rendalor.h2.model.UserScheduleLastPracticeBean;
import com.rendalor.h2.ui.practice.PracticeContext;
import com.rendalor.h2.ui.practice.listener.PracticeListener;
import com.rendalor.h2.util.AudioUtil;
import com.rendalor.h2.util.SourceTypeUtil;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.Locale;

/**
 * Holder for the single last-practice card; all views come from itemView, and context-dependent
 * calls go through the PracticeContext handed to the superclass.
 */
public class LastPracticeViewHolder extends BaseHolder {
    /**
     * The views below are injected by ButterKnife.bind in the constructor, so they are null until
     * that call has run.
     */
    @BindView(R.id.cl_last_practice)
    ConstraintLayout mClLastPractice;
    @BindView(R.id.iv_last_practice_icon)
    ImageView mIvIcon;
    @BindView(R.id.tv_last_practice_name)
    TextView mTvName;
    @BindView(R.id.tv_desc_1)
    TextView mTvDesc1;
    @BindView(R.id.tv_desc_2)
    TextView mTvDesc2;
    @BindView(R.id.tv_desc_3)
    TextView mTvDesc3;
    /**
     * Main action button; its current text doubles as the analytics label on click, and the
     * download dialogs rewrite it with progress text.
     */
    @BindView(R.id.tv_last_practice_btn)
    TextView mTvBtn;
    /**
     * Shown only by the kol bind when the user has joined but cannot use the next item;
     * refreshView hides it again before every bind.
     */
    @BindView(R.id.tv_last_practice_buy_btn)
    TextView mTvBuyBtn;
    /**
     * Alternate button shown in place of mTvBtn by the elective, train, intelligence and schedule
     * binds, depending on joined or status state.
     */
    @BindView(R.id.tv_last_practice_hide_btn)
    TextView mTvLastPracticeHideBtn;

    /**
     * Passed through to the practice dialogs and PlanStartHelper; the constructor does not check
     * it for null.
     */
    private PracticeListener mListener;

    /**
     * Bean currently on screen; first set from the cache, then replaced by the server result; null
     * hides the card.
     */
    private LastPracticeBean lastPractice;
    /**
     * True between a dialog callback with state 0 and one with state -1 or 1; while set, the
     * session and kol binds leave mTvBtn's text alone so a refresh does not wipe the progress
     * text.
     */
    private boolean isDownloading;
    /**
     * Makes trackExposure fire once per holder; since both the cached and the fresh bean pass
     * through refreshView, only the first bind that reaches trackExposure is reported.
     */
    private boolean mFirstExposure = true;

    /**
     * itemView must contain every bound id; loading starts right away, so the card may be filled
     * before the caller does anything else.
     */
    LastPracticeViewHolder(@NonNull View itemView, @NonNull PracticeContext context, PracticeListener listener) {
        super(context);
        ButterKnife.bind(this, itemView);
        mListener = listener;
        // Views are bound first because the load path ends in refreshView, which touches them.
        subscribeCachedLastPractice();
    }

    /**
     * When not logged in this returns without any request and without hiding the card; it is
     * loadLastPractice that hides it for logged-out users.
     */
    private void subscribeCachedLastPractice() {
        if (!AudioUtil.isLogin()) {
            return;
        }
        // The emitter sends the cached bean if there is one and then completes, so onComplete
        // below runs whether or not a cache entry exists, and the network load follows the cached
        // display.
        Observable.create(e -> emitCachedLastPractice(e))
            .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
            .subscribe(new BaseHttpObserver() {
                @Override public void onNext(Object o) {
                    onLoaded((LastPracticeBean) o);
                }

                // Not an override; onNext casts the item and forwards it here.
                public void onLoaded(LastPracticeBean lastPracticeBean) {
                    lastPractice = lastPracticeBean;
                    refreshView();
                }

                // Starting the request only on completion keeps the order cache-then-network, so
                // the older cached bean can never be bound after the server reply. If reading the
                // cache throws, the stream ends in an error instead and this request is not made.
                @Override public void onComplete() {
                    loadLastPractice();
                }
            });
    }

    /**
     * Reads the entry keyed by this class's name, the same key cacheLastPractice writes. An empty
     * cache emits nothing but still completes.
     */
    private static void emitCachedLastPractice(ObservableEmitter e) throws Exception {
        LastPracticeBean lastPracticeBean = (LastPracticeBean) DataCache.getInstance().get(LastPracticeViewHolder.class.getName(), LastPracticeBean.class);

        if (lastPracticeBean != null) {
            e.onNext(lastPracticeBean);
        }
        // Completing is what triggers loadLastPractice in the subscriber.
        e.onComplete();
    }

    /**
     * Public so the host can refresh the card; it is also called after the cached read. Logged-out
     * users get the card hidden instead of a request.
     */
    public void loadLastPractice() {
        if (!AudioUtil.isLogin()) {
            mClLastPractice.setVisibility(View.GONE);
            return;
        }

        // The reply is written to the cache in doOnNext, ahead of the scheduler composition, so
        // each successful reply becomes the value shown first on the next construction; nothing is
        // written when the request emits no item.
        YogaHttp.get("user/practice/lastPractice")
            .generateObservable(LastPracticeBean.class)
            .doOnNext(lastPracticeBean -> cacheLastPractice(lastPracticeBean))
            .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
            .subscribe(new BaseHttpObserver() {
                @Override public void onNext(Object o) {
                    onLoaded((LastPracticeBean) o);
                }

                public void onLoaded(LastPracticeBean lastPracticeBean) {
                    lastPractice = lastPracticeBean;
                    refreshView();
                }
            });
    }

    /**
     * Overwrites the single cache entry under the class name; the key is shared with
     * emitCachedLastPractice, so changing one means changing both.
     */
    private static void cacheLastPractice(LastPracticeBean detail) throws Exception {
        DataCache.getInstance().put(LastPracticeViewHolder.class.getName(), detail);
    }

    /**
     * Resets shared visibility before dispatching because the bind methods only hide what they do
     * not use, and the same views are reused for the cached and the fresh bind.
     */
    private void refreshView() {
        // Guards against a call before the views are bound.
        if (mClLastPractice == null) {
            return;
        }
        if (lastPractice == null) {
            mClLastPractice.setVisibility(View.GONE);
            return;
        } else {
            mClLastPractice.setVisibility(View.VISIBLE);
        }
        // Restores the three description lines and hides the buy button so a previous bind's state
        // does not carry over; for example, a kol bind that showed the buy button followed by a
        // session bind would otherwise leave it visible.
        mTvDesc1.setVisibility(View.VISIBLE);
        mTvDesc2.setVisibility(View.VISIBLE);
        mTvDesc3.setVisibility(View.VISIBLE);
        mTvBuyBtn.setVisibility(View.GONE);
        // Each case reads lastPractice.detail as a different bean type, so detail must match
        // resourceType or the cast in the bind method throws.
        switch (lastPractice.resourceType) {
            case 1:
                bindSessionView();
                break;
            case 2:
                bindYogaPlanView();
                break;
            case 3:
                bindKolView();
                break;
            case 4:
                bindTrainView();
                break;
            case 5:
                bindElectiveView();
                break;
            case 6:
                bindIntelligenceView();
                break;
            case 7:
                bindScheduleView();
                break;
            // Any unknown type hides the card that was made visible above.
            default:
                mClLastPractice.setVisibility(View.GONE);
                break;
        }
    }

    //单课
    private void bindSessionView() {
        // On null detail it returns with the card visible, the fields reset by refreshView and any
        // text from an earlier bind left in place.
        Session detail = (Session) lastPractice.detail;
        if (detail == null) {
            return;
        }

        mTvName.setText(detail.title);

        // The xm icon takes precedence over the VIP icon when both apply; with neither, the icon
        // is hidden.
        boolean showXmIcon = detail.showXmIcon();
        boolean showVipIcon = SessionHelper.isAdvancedLevel(detail.member_level);
        mIvIcon.setVisibility(showXmIcon || showVipIcon ? View.VISIBLE : View.GONE);
        if (showXmIcon) {
            mIvIcon.setImageResource(R.drawable.img_session_xm);
        } else if (showVipIcon) {
            mIvIcon.setImageResource(R.drawable.img_session_upgrade_vip);
        }

        String level = detail.getLevelTitle();
        // Desc1 is hidden when the level title is empty, overriding the reset done in refreshView.
        mTvDesc1.setVisibility(TextUtils.isEmpty(level) ? View.GONE : View.VISIBLE);
        mTvDesc1.setText(level);
        // Desc2 shows the display duration with a 分钟 suffix; desc3 formats practice_times, turned
        // into a string, into the practice_circle resource, e.g. 3 becomes "3".
        mTvDesc2.setText(String.format("%s分钟", detail.getDisplayDurationUnit(null)));
        mTvDesc3.setText(String.format(getContext().getString(R.string.practice_circle), detail.practice_times + ""));

        mTvBtn.setVisibility(View.VISIBLE);
        mTvLastPracticeHideBtn.setVisibility(View.GONE);
        // While a dialog download is running its progress text is kept; otherwise status 1 gives
        // practice_again and any other status check_out.
        if (!isDownloading) {
            mTvBtn.setText(detail.status == 1 ? getContext().getString(R.string.practice_again) : getContext().getString(R.string.check_out));
        }
        // Sent only if this holder has not sent an exposure yet; 2 is the type this path passes to
        // every tracking call.
        trackExposure(detail.sessionId, 2);

        // The hide button is registered too, though it is hidden here; onSessionClick has no case
        // for its id, so a click on it does nothing.
        ClickHelper.setClickListeners(v -> onSessionClick(detail, v), mTvBtn, mClLastPractice, mTvLastPracticeHideBtn);
    }

    /**
     * Dispatches on the clicked view id; each branch tracks the area first and the label last.
     */
    private void onSessionClick(Session detail, View view) throws Exception {
        switch (view.getId()) {
            case R.id.tv_last_practice_btn:
                trackTextClick("按钮区域", detail.sessionId, 2);
                // Status 1 opens the practice dialog, whose state callback drives
                // updateSessionDownloadState; any other status records the source and jumps to the
                // session by id.
                if (detail.status == 1) {
                    SessionPracticeDialog dialog = new SessionPracticeDialog(getContext(), detail, mListener);
                    dialog.setListener((state, progress) -> updateSessionDownloadState(state, progress));
                    dialog.show();
                } else {
                    SourceTypeUtil.getInstance().record(30102, "");
                    CommonJumpUtil.jump(getContext(), detail.sessionId + "", detail.vc, 0, false, false);
                }
                // The button text is read after the action, so the label tracked is whatever the
                // button shows at that moment.
                trackButtonClick(detail.sessionId, mTvBtn.getText().toString(), 2);
                break;
            // Card taps always jump, regardless of status, and are tracked with the empty-click
            // label rather than the button text.
            case R.id.cl_last_practice:
                trackTextClick("文字区域", detail.sessionId, 2);
                SourceTypeUtil.getInstance().record(30102, "");
                CommonJumpUtil.jump(getContext(), detail.sessionId + "", detail.vc, 0, false, false);
                trackButtonClick(detail.sessionId, getContext().getString(R.string.last_practice_empty_click), 2);
                break;
        }
    }

    /**
     * State 0 marks a download in progress, e.g. progress 45 becomes "45%" formatted into
     * down_loading; state -1 or 1 clears the flag and restores practice_again; any other state
     * changes nothing.
     */
    private void updateSessionDownloadState(int state, int progress) {
        switch (state) {
            case 0:
                isDownloading = true;
                mTvBtn.setText(String.format(getContext().getString(R.string.down_loading), progress + "%"));
                break;
            case -1:
            case 1:
                isDownloading = false;
                mTvBtn.setText(getContext().getString(R.string.practice_again));
                break;
            default:
                break;
        }
    }

    //系列课
    private void bindYogaPlanView() {
        YogaPlanData detail = (YogaPlanData) lastPractice.detail;

        mTvName.setText(detail.title);

        boolean showXmIcon = detail.isShowXmIcon();
        boolean showVipIcon = detail.isShowVip();
        mIvIcon.setVisibility(showXmIcon || showVipIcon ? View.VISIBLE : View.GONE);
        if (showXmIcon) {
            mIvIcon.setImageResource(R.drawable.img_session_xm);
        } else if (showVipIcon) {
            mIvIcon.setImageResource(R.drawable.img_session_upgrade_vip);
        }

        mTvDesc3.setVisibility(View.GONE);

        // next is the item the button starts, current the one shown as last practiced; with no
        // current item the button is hidden and the method returns before exposure and listener
        // setup.
        YogaPlanDetailData nextData = detail.getNextSessionIndexData();
        YogaPlanDetailData currentData = detail.getBeforeSessionIndexData();

        mTvLastPracticeHideBtn.setVisibility(View.GONE);

        if (currentData == null) {
            mTvBtn.setVisibility(View.GONE);
            return;
        }
        // The plan counts as finished when the session index equals the session count: with 10
        // sessions, index 10 shows the end text and restart (check_out if not joined), while index
        // 4 shows the progress string formatted with 4 and practice_next.
        if (detail.getSessionIndex() == detail.getmSessionCount()) {
            mTvDesc1.setText(getContext().getString(R.string.last_practice_progress_end));
            mTvBtn.setText(detail.isJoined() ? getContext().getString(R.string.restart) : getContext().getString(R.string.check_out));
        } else {
            mTvDesc1.setText(String.format(Locale.CHINA, getContext().getString(R.string.last_practice_progress), detail.getSessionIndex()));
            mTvBtn.setText(detail.isJoined() ? getContext().getString(R.string.practice_next) : getContext().getString(R.string.check_out));
        }
        mTvDesc2.setText(currentData.title);
        mTvBtn.setVisibility(View.VISIBLE);

        trackExposure(detail.getProgramId(), 3);

        // Only the button and the card get listeners here; the hide button stays hidden for plans.
        ClickHelper.setClickListeners(v -> onPlanClick(detail, nextData, v), mTvBtn, mClLastPractice);
    }

    /**
     * A joined user starts the next session through PlanStartHelper; anyone else jumps to the plan
     * page with its series type and A/B test bean.
     */
    private void onPlanClick(YogaPlanData detail, YogaPlanDetailData nextData, View view) throws Exception {
        switch (view.getId()) {
            case R.id.tv_last_practice_btn:
                trackTextClick("按钮区域", detail.getProgramId(), 3);
                if (detail.isJoined()) {
                    // nextData gets its position and last flag before PlanStartHelper receives it;
                    // with 10 sessions and a next index of 9, isLast is true. A null nextData is
                    // passed on as it is.
                    if (nextData != null) {
                        nextData.position = detail.getNexSessionIndex();
                        nextData.isLast = detail.getmSessionCount() - 1 == nextData.position;
                    }
                    new PlanStartHelper(getContext(), detail, nextData, mListener).start();
                } else {
                    SourceTypeUtil.getInstance().record(30102, "");
                    CommonJumpUtil.jump(getContext(), detail.getProgramId() + "", detail.series_type, "", 0, false, ABTestBean.getInstance(detail.test_version_id));
                }
                trackButtonClick(detail.getProgramId(), mTvBtn.getText().toString(), 3);
                break;
            case R.id.cl_last_practice:
                trackTextClick("文字区域", detail.getProgramId(), 3);
                SourceTypeUtil.getInstance().record(30102, "");
                CommonJumpUtil.jump(getContext(), detail.getProgramId() + "", detail.series_type, "", 0, false, ABTestBean.getInstance(detail.test_version_id));
                trackButtonClick(detail.getProgramId(), getContext().getString(R.string.last_practice_empty_click), 3);
                break;
        }
    }

    //kol
    private void bindKolView() {
        // Kol items reuse the plan bean but always show the kol tag icon.
        YogaPlanData detail = (YogaPlanData) lastPractice.detail;

        mTvName.setText(detail.title);

        mIvIcon.setVisibility(View.VISIBLE);
        mIvIcon.setImageResource(R.drawable.icon_tag_kol_black);

        mTvDesc3.setVisibility(View.GONE);

        mTvLastPracticeHideBtn.setVisibility(View.GONE);

        YogaPlanDetailData nextData = detail.getNextSessionIndexData();
        YogaPlanDetailData currentData = detail.getBeforeSessionIndexData();

        // Both items are required; if either is missing the method returns before buttons,
        // exposure and listeners are set, so nextData is non-null whenever onKolClick runs.
        if (currentData == null || nextData == null) {
            return;
        }
        // Not joined always shows check_out; joined shows the end or progress text like the plan
        // bind, but leaves the button text alone while downloading.
        if (!detail.isJoined()) {
            mTvBtn.setVisibility(View.VISIBLE);
            mTvBtn.setText(getContext().getString(R.string.check_out));
        } else {
            if (detail.getSessionIndex() == detail.getmSessionCount()) {
                mTvDesc1.setText(getContext().getString(R.string.last_practice_progress_end));
                if (!isDownloading) {
                    mTvBtn.setText(getContext().getString(R.string.restart));
                }
            } else {
                mTvDesc1.setText(String.format(Locale.CHINA, getContext().getString(R.string.last_practice_progress), detail.getSessionIndex()));
                if (!isDownloading) {
                    mTvBtn.setText(getContext().getString(R.string.practice_next));
                }
            }
        }

        // A joined user who cannot use the next item sees the buy button instead of the practice
        // button; every other case shows the practice button.
        if (!detail.isCanUseItem(nextData) && detail.isJoined()) {
            mTvBtn.setVisibility(View.GONE);
            mTvBuyBtn.setVisibility(View.VISIBLE);
        } else {
            mTvBtn.setVisibility(View.VISIBLE);
        }
        mTvDesc2.setText(currentData.title);

        trackExposure(detail.getProgramId(), 30);

        ClickHelper.setClickListeners(v -> onKolClick(detail, nextData, v), mTvBtn, mClLastPractice, mTvBuyBtn, mTvLastPracticeHideBtn);
    }

    private void onKolClick(YogaPlanData detail, YogaPlanDetailData nextData, View view) throws Exception {
        switch (view.getId()) {
            case R.id.tv_last_practice_btn:
                trackTextClick("按钮区域", detail.getProgramId(), 30);
                // Joined users get a practice dialog for the next item with the same position and
                // isLast rules as the plan path; the dialog's state callback drives
                // updatePlanDownloadState.
                if (detail.isJoined()) {
                    nextData.position = detail.getNexSessionIndex();
                    nextData.isLast = detail.getmSessionCount() - 1 == nextData.position;
                    PlanPracticeDialog dialog = new PlanPracticeDialog(getContext(), detail, nextData, mListener);
                    dialog.setListener((state, progress) -> updatePlanDownloadState(state, progress));
                    dialog.show();
                } else {
                    SourceTypeUtil.getInstance().record(30102, "");
                    CommonJumpUtil.jump(getContext(), detail.getProgramId() + "", detail.getmSeriesType(), "", 0, false, ABTestBean.getInstance(detail.test_version_id));
                }
                trackButtonClick(detail.getProgramId(), mTvBtn.getText().toString(), 30);
                break;
            case R.id.cl_last_practice:
                trackTextClick("文字区域", detail.getProgramId(), 30);
                SourceTypeUtil.getInstance().record(30102, "");
                CommonJumpUtil.jump(getContext(), detail.getProgramId() + "", detail.getmSeriesType(), "", 0, false, ABTestBean.getInstance(detail.test_version_id));
                trackButtonClick(detail.getProgramId(), getContext().getString(R.string.last_practice_empty_click), 30);
                break;
            // Fetches remind info with key 7 and jumps through JumpManager; with no info or no
            // link it returns before any jump or button tracking, although the area click was
            // already tracked.
            case R.id.tv_last_practice_buy_btn:
                trackTextClick("按钮区域", detail.getProgramId(), 30);
                NewUserVipInfo.RemindInfo remindInfo = NewUserVipInfo.getUserVipRemindInfo(7);
                if (remindInfo == null || remindInfo.link == null) {
                    return;
                }
                // The link content fills both the id and the link field of the jump content;
                // need-login is 0 and the VIP source type and id are fixed at 8 and 0.
                YogaJumpBean jumpBean = new YogaJumpBean();
                jumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
                jumpBean.mYogaJumpSourceType = remindInfo.link.link_type;
                jumpBean.mYogaJumpContent.mYogaJumpContentId = remindInfo.link.link_content;
                jumpBean.mYogaJumpContent.mYogaJumpContentLink = remindInfo.link.link_content;
                jumpBean.mYogaJumpContent.mYogaJumpContentNeedLogin = 0;
                jumpBean.mYogaJumpContent.mYogaJumpConetntTitle = "";
                jumpBean.mYogaJumpContent.mYogaJumpContentVipSourceType = 8;
                jumpBean.mYogaJumpContent.mYogaJumpContentVipSourceId = 0;
                JumpManager.getInstance().jump(getContext(), jumpBean, 0, false, false);
                // Tracked with the link's type instead of 30.
                trackButtonClick(detail.getProgramId(), mTvBuyBtn.getText().toString(), remindInfo.link.link_type);
                break;
        }
    }

    /**
     * Same state mapping as the session handler: state 0 with progress 80 shows "80%", state -1 or
     * 1 restores practice_again.
     */
    private void updatePlanDownloadState(int state, int progress) {
        switch (state) {
            case 0:
                isDownloading = true;
                mTvBtn.setText(String.format(getContext().getString(R.string.down_loading), progress + "%"));
                break;
            case -1:
            case 1:
                isDownloading = false;
                mTvBtn.setText(getContext().getString(R.string.practice_again));
                break;
            default:
                break;
        }
    }

    /**
     * Elective items show a single description line, the elective item's title, so desc2 and desc3
     * are hidden.
     */
    private void bindElectiveView() {
        YogaPlanData detail = (YogaPlanData) lastPractice.detail;
        mTvDesc2.setVisibility(View.GONE);
        mTvDesc3.setVisibility(View.GONE);

        mTvName.setText(detail.title);

        mIvIcon.setVisibility(View.VISIBLE);
        mIvIcon.setImageResource(R.drawable.icon_tag_elective_black);

        YogaPlanDetailData data = detail.getElectiveDetailData();
        // With no elective item the method returns before buttons, exposure and listeners are set.
        if (data == null) {
            return;
        }
        mTvDesc1.setText(data.title);

        // Joined shows the practice button; not joined swaps it for the hide button reading
        // had_exit.
        if (detail.isJoined()) {
            mTvBtn.setVisibility(View.VISIBLE);
            mTvLastPracticeHideBtn.setVisibility(View.GONE);
            mTvBtn.setText(getContext().getString(R.string.practice_again));
        } else {
            mTvBtn.setVisibility(View.GONE);
            mTvLastPracticeHideBtn.setVisibility(View.VISIBLE);
            mTvLastPracticeHideBtn.setText(getContext().getString(R.string.had_exit));
        }

        if (!isDownloading) {
            mTvBtn.setText(getContext().getString(R.string.practice_again));
        }

        trackExposure(detail.getProgramId(), 55);

        ClickHelper.setClickListeners(v -> onElectiveClick(detail, data, v), mTvBtn, mClLastPractice, mTvLastPracticeHideBtn);
    }

    /**
     * The practice button always opens the dialog; the hide button and the card jump only when
     * joined and otherwise show the elective error toast.
     */
    private void onElectiveClick(YogaPlanData detail, YogaPlanDetailData data, View view) throws Exception {
        switch (view.getId()) {
            case R.id.tv_last_practice_btn:
                trackTextClick("按钮区域", detail.getProgramId(), 55);
                ElectivePracticeDialog dialog = new ElectivePracticeDialog(getContext(), detail, data, mListener);
                dialog.setListener((state, progress) -> updateElectiveDownloadState(state, progress));
                dialog.show();
                trackButtonClick(detail.getProgramId(), mTvBtn.getText().toString(), 55);
                break;
            case R.id.tv_last_practice_hide_btn:
                trackTextClick("按钮区域", detail.getProgramId(), 55);
                if (detail.isJoined()) {
                    SourceTypeUtil.getInstance().record(30102, "");
                    CommonJumpUtil.jump(getContext(), detail.getProgramId() + "", detail.getmSeriesType(), "", 0, false, ABTestBean.getInstance(detail.test_version_id));
                } else {
                    ToastUtil.show(getContext().getString(R.string.last_practice_elective_err));
                }
                trackButtonClick(detail.getProgramId(), mTvLastPracticeHideBtn.getText().toString(), 55);
                break;
            case R.id.cl_last_practice:
                trackTextClick("文字区域", detail.getProgramId(), 55);
                if (detail.isJoined()) {
                    SourceTypeUtil.getInstance().record(30102, "");
                    CommonJumpUtil.jump(getContext(), detail.getProgramId() + "", detail.getmSeriesType(), "", 0, false, ABTestBean.getInstance(detail.test_version_id));
                } else {
                    ToastUtil.show(getContext().getString(R.string.last_practice_elective_err));
                }
                trackButtonClick(detail.getProgramId(), getContext().getString(R.string.last_practice_empty_click), 55);
                break;
        }
    }

    /**
     * Same mapping as the other download handlers: state 0 sets the flag and progress text, -1 or
     * 1 clears it and restores practice_again.
     */
    private void updateElectiveDownloadState(int state, int progress) {
        switch (state) {
            case 0:
                isDownloading = true;
                mTvBtn.setText(String.format(getContext().getString(R.string.down_loading), progress + "%"));
                break;
            case -1:
            case 1:
                isDownloading = false;
                mTvBtn.setText(getContext().getString(R.string.practice_again));
                break;
            default:
                break;
        }
    }

    //训练营
    private void bindTrainView() {
        // Training items take the id for tracking from lastPractice.resourceId through
        // DisplayUtil.parseResourceId, not from the detail bean.
        TrainLastPracticeBean detail = (TrainLastPracticeBean) lastPractice.detail;

        mTvName.setText(detail.title);

        mTvDesc3.setVisibility(View.GONE);

        mIvIcon.setVisibility(View.VISIBLE);
        mIvIcon.setImageResource(R.drawable.icon_tag_train_black);

        // Without a program schedule the method returns before buttons, exposure and listeners are
        // set.
        TrainLastPracticeBean.ProgramSchedule data = detail.programSchedule;
        if (data == null) {
            return;
        }
        // Same finished rule as plans: sessionIndex equal to sessionCount shows the end text,
        // otherwise the progress string with the index.
        if (data.sessionIndex == data.sessionCount) {
            mTvDesc1.setText(getContext().getString(R.string.last_practice_progress_end));
        } else {
            mTvDesc1.setText(String.format(Locale.CHINA, getContext().getString(R.string.last_practice_progress), data.sessionIndex));
        }
        mTvDesc2.setText(detail.sessionName);

        // Status 1 shows check_out on the main button; any other status shows the hide button
        // reading expired.
        if (detail.status == 1) {
            mTvBtn.setVisibility(View.VISIBLE);
            mTvLastPracticeHideBtn.setVisibility(View.GONE);
            mTvBtn.setText(getContext().getString(R.string.check_out));
        } else {
            mTvBtn.setVisibility(View.GONE);
            mTvLastPracticeHideBtn.setVisibility(View.VISIBLE);
            mTvLastPracticeHideBtn.setText(getContext().getString(R.string.expired));
        }

        trackExposure(DisplayUtil.parseResourceId(lastPractice.resourceId), 21);

        ClickHelper.setClickListeners(v -> onTrainClick(detail, data, v), mClLastPractice, mTvBtn, mTvLastPracticeHideBtn);
    }

    /**
     * The action depends only on status, not on which view was tapped: status 1 opens the training
     * plan detail with o2SessionId and programId as strings, otherwise the error toast shows. The
     * switch after it only chooses the tracking area and label.
     */
    private void onTrainClick(TrainLastPracticeBean detail, TrainLastPracticeBean.ProgramSchedule data, View view) throws Exception {
        if (detail.status == 1) {
            SourceTypeUtil.getInstance().record(30102, "");
            startActivity(TrainingPlanDetailActivity.newIntent(getContext(), detail.o2SessionId + "", data.programId + ""));
        } else {
            ToastUtil.show(getContext().getString(R.string.last_practice_train_err));
        }
        switch (view.getId()) {
            case R.id.tv_last_practice_btn:
                trackTextClick("按钮区域", DisplayUtil.parseResourceId(lastPractice.resourceId), 21);
                trackButtonClick(DisplayUtil.parseResourceId(lastPractice.resourceId), mTvBtn.getText().toString(), 21);
                break;
            case R.id.cl_last_practice:
                trackTextClick("文字区域", DisplayUtil.parseResourceId(lastPractice.resourceId), 21);
                trackButtonClick(DisplayUtil.parseResourceId(lastPractice.resourceId), getContext().getString(R.string.last_practice_empty_click), 21);
                break;
            case R.id.tv_last_practice_hide_btn:
                trackTextClick("按钮区域", DisplayUtil.parseResourceId(lastPractice.resourceId), 21);
                trackButtonClick(DisplayUtil.parseResourceId(lastPractice.resourceId), mTvLastPracticeHideBtn.getText().toString(), 21);
                break;
        }
    }

    private void bindIntelligenceView() {
        PracticeIntelligenceForm detail = (PracticeIntelligenceForm) lastPractice.detail;

        // The title is a fixed string resource rather than a bean field, and no icon is shown.
        mTvName.setText(getContext().getString(R.string.intelligence_schedule));

        mTvDesc3.setVisibility(View.GONE);

        mIvIcon.setVisibility(View.GONE);
        // Desc1 is formatted with dayOrderIndex before the session null check, so it is set even
        // when the method returns early.
        mTvDesc1.setText(String.format(Locale.CHINA, getContext().getString(R.string.last_practice_intelligence), detail.dayOrderIndex));

        Session data = detail.getPracticeSession();
        if (data == null) {
            return;
        }
        mTvDesc2.setText(data.title);

        // Status decides which of the two buttons shows; both read practice_again.
        if (detail.status == 1) {
            mTvBtn.setVisibility(View.VISIBLE);
            mTvLastPracticeHideBtn.setVisibility(View.GONE);
        } else {
            mTvBtn.setVisibility(View.GONE);
            mTvLastPracticeHideBtn.setVisibility(View.VISIBLE);
        }

        mTvBtn.setText(getContext().getString(R.string.practice_again));
        mTvLastPracticeHideBtn.setText(getContext().getString(R.string.practice_again));

        // Copies schedule fields onto the session so the dialog opened on click receives the
        // index, date and first-train flag; this writes into the session object held by the bean.
        data.session_index = detail.sessionIndex;
        data.practice_date = detail.getPracticeDate();
        data.is_first_train = detail.is_first_train;

        trackExposure(DisplayUtil.parseResourceId(lastPractice.resourceId), 0);

        ClickHelper.setClickListeners(v -> onIntelligenceClick(data, detail, v), mTvBtn, mClLastPractice, mTvLastPracticeHideBtn);
    }

    /**
     * Only the main button opens a dialog; the card and the hide button show the error toast when
     * status is not 1 and otherwise only track.
     */
    private void onIntelligenceClick(Session data, PracticeIntelligenceForm detail, View view) throws Exception {
        switch (view.getId()) {
            case R.id.tv_last_practice_btn:
                trackTextClick("按钮区域", DisplayUtil.parseResourceId(lastPractice.resourceId), 0);
                new IntelligencePracticeDialog(getContext(), data, mListener).show();
                trackButtonClick(DisplayUtil.parseResourceId(lastPractice.resourceId), mTvBtn.getText().toString(), 0);
                break;
            case R.id.cl_last_practice:
                trackTextClick("文字区域", DisplayUtil.parseResourceId(lastPractice.resourceId), 0);
                if (detail.status != 1) {
                    ToastUtil.show(getContext().getString(R.string.last_practice_intelligence_err));
                }
                trackButtonClick(DisplayUtil.parseResourceId(lastPractice.resourceId), getContext().getString(R.string.last_practice_empty_click), 0);
                break;
            case R.id.tv_last_practice_hide_btn:
                trackTextClick("按钮区域", DisplayUtil.parseResourceId(lastPractice.resourceId), 0);
                if (detail.status != 1) {
                    ToastUtil.show(getContext().getString(R.string.last_practice_intelligence_err));
                }
                trackButtonClick(DisplayUtil.parseResourceId(lastPractice.resourceId), mTvLastPracticeHideBtn.getText().toString(), 0);
                break;
        }
    }

    private void bindScheduleView() {
        UserScheduleLastPracticeBean detail = (UserScheduleLastPracticeBean) lastPractice.detail;
        mTvName.setText(detail.scheduleName);

        mTvDesc3.setVisibility(View.GONE);

        mIvIcon.setVisibility(View.GONE);

        // Status 1 shows check_out on the main button; otherwise the same text appears on the hide
        // button.
        if (detail.status == 1) {
            mTvBtn.setVisibility(View.VISIBLE);
            mTvLastPracticeHideBtn.setVisibility(View.GONE);
            mTvBtn.setText(getContext().getString(R.string.check_out));
        } else {
            mTvBtn.setVisibility(View.GONE);
            mTvLastPracticeHideBtn.setVisibility(View.VISIBLE);
            mTvLastPracticeHideBtn.setText(getContext().getString(R.string.check_out));
        }

        // Desc1 reuses the intelligence format, filled with the schedule's sessionIndex.
        mTvDesc1.setText(String.format(Locale.CHINA, getContext().getString(R.string.last_practice_intelligence), detail.sessionIndex));
        mTvDesc2.setText(detail.sessionName);

        trackExposure(DisplayUtil.parseResourceId(lastPractice.resourceId), 32);

        ClickHelper.setClickListeners(v -> onScheduleClick(detail, v), mClLastPractice, mTvBtn, mTvLastPracticeHideBtn);
    }

    /**
     * Tracking runs first for the tapped view; then every view takes the same action: status 1
     * records the source and jumps by scheduleId, any other status shows the schedule error toast.
     */
    private void onScheduleClick(UserScheduleLastPracticeBean detail, View view) throws Exception {
        switch (view.getId()) {
            case R.id.tv_last_practice_btn:
                trackTextClick("按钮区域", DisplayUtil.parseResourceId(lastPractice.resourceId), 32);
                trackButtonClick(DisplayUtil.parseResourceId(lastPractice.resourceId), mTvBtn.getText().toString(), 32);
                break;
            case R.id.cl_last_practice:
                trackTextClick("文字区域", DisplayUtil.parseResourceId(lastPractice.resourceId), 32);
                trackButtonClick(DisplayUtil.parseResourceId(lastPractice.resourceId), getContext().getString(R.string.last_practice_empty_click), 32);
                break;
            case R.id.tv_last_practice_hide_btn:
                trackTextClick("按钮区域", DisplayUtil.parseResourceId(lastPractice.resourceId), 32);
                trackButtonClick(DisplayUtil.parseResourceId(lastPractice.resourceId), mTvLastPracticeHideBtn.getText().toString(), 32);
                break;
        }
        if (detail.status == 1) {
            SourceTypeUtil.getInstance().record(30102, "");
            CommonJumpUtil.jump(getContext(), 0, null, 0, detail.scheduleId, 0, false);
        } else {
            ToastUtil.show(getContext().getString(R.string.last_practice_schedule_err));
        }
    }

    /**
     * 模块点击事件
     */
    private void trackButtonClick(int id, String typeResId, int type) {
        // Sends the click event with the content id, the tapped label text and the type code the
        // calling handler uses.
        AnalyticsUtil.track("7", 378, id, typeResId, type);
    }

    /**
     * 模块区域点击事件
     */
    private void trackTextClick(String area, int id, int type) {
        // area is 按钮区域 for buttons or 文字区域 for the card body, as the click handlers pass it.
        AnalyticsUtil.track(10000, 5, area, id, type, "");
    }

    /**
     * 模块曝光
     */
    private void trackExposure(int id, int type) {
        // Only the first call on this holder is sent; later binds, including the fresh server bean
        // after a cached one, are not reported even when the id or type differs.
        if (mFirstExposure) {
            mFirstExposure = false;
            AnalyticsUtil.track(10000, 5, id, type, "");
        }
    }
}
