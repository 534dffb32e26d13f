/*
 * Drives a ViewPager through a feedback flow in which each FeedbackBean's pageType picks one of
 * three pages: a three-choice question, a result page, or a reminder-time page. Each position's
 * view is inflated once and kept in an LRU cache keyed by position, with a holder object stored as
 * its tag. instantiateItem reads that tag to decide how to bind the page. Question pages write the
 * chosen answer into the shared beans' select field, and the result page reads it back. The result
 * page also redraws itself from two subjects, one for answers and one for upload state, and
 * reports back through Listener and FeedbackHost.
 */
package com.rendalor.cn.module.course.session;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.LruCache;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewpager.widget.PagerAdapter;

import com.rendalor.cn.YogaApp;
import com.rendalor.cn.R;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtils;
import com.rendalor.cn.widget.avLoading.AVLoadingIndicatorView;
import com.rendalor.cn.widget.ClickBinder;
import com.rendalor.h2.components.work.PracticeReminder;
import com.rendalor.h2.components.work.PracticeReminder.PracticeReminderTime;
import com.rendalor.h2.model.FeedbackBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.evvavo.http.scheduler.RxScheduler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.BehaviorSubject;

public class SessionFeedbackAdapter extends PagerAdapter {

    /**
     * Optional receiver of page events; every call site checks it for null, so events are dropped
     * until setListener is called.
     */
    private Listener listener;
    /**
     * Texts from which refreshLayout picks one at random for the description on a successful
     * upload.
     */
    private String[] options;
    /**
     * Stays null when the constructor gets a null host, and then stateSubject stays null too, so
     * the result page never receives upload-state updates.
     */
    private FeedbackHost host;
    /**
     * Together with ResultViewHolder.hasSelection, this switches the successful result page from
     * the answer summary to the target card.
     */
    private boolean targetMode;
    /**
     * Shared with every holder: ItemViewHolder writes each bean's select, and ResultViewHolder
     * reads those values and shows the first bean's answer.
     */
    private List<FeedbackBean> feedbacks;
    private LifecycleTransformer lifecycle;
    private String hourText;
    private String minuteText;
    private LayoutInflater inflater;
    /**
     * Holds at most 20 views; once more positions are created, the least recently used view is
     * evicted, and a later createView for that position inflates a new view with a new holder.
     */
    private LruCache<Integer, View> viewCache;
    private BehaviorSubject<Integer> answerSubject;
    private BehaviorSubject<Integer> stateSubject;
    private BehaviorSubject<HashMap<String, String>> timeSubject;

    SessionFeedbackAdapter(Context context,
                           List<FeedbackBean> feedbacks,
                           String[] options,
                           FeedbackHost host,
                           BehaviorSubject<Integer> answerSubject,
                           BehaviorSubject<HashMap<String, String>> timeSubject,
                           String hourText,
                           String minuteText,
                           LifecycleTransformer lifecycle,
                           boolean targetMode) {
        this.feedbacks = feedbacks;
        this.options = options;
        this.inflater = LayoutInflater.from(context);
        // The capacity of 20 bounds how many pages keep their inflated views and holder state
        // between pager calls.
        this.viewCache = new LruCache<>(20);
        this.answerSubject = answerSubject;
        this.timeSubject = timeSubject;
        this.lifecycle = lifecycle;
        this.targetMode = targetMode;
        this.hourText = hourText;
        this.minuteText = minuteText;

        // The upload-state subject is taken from the host, so it only exists when a host is
        // supplied.
        if (host != null) {
            this.host = host;
            this.stateSubject = host.getUploadStateSubject();
        }
    }

    void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return feedbacks.size();
    }

    /**
     * Binding runs every time the pager instantiates a position, including when a cached view is
     * returned rather than a newly inflated one. The tag type set in createView selects which bind
     * step runs.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = createView(container, position);
        container.addView(itemView);

        if (itemView.getTag() instanceof ItemViewHolder) {
            ItemViewHolder holder = (ItemViewHolder) itemView.getTag();
            if (holder != null) {
                holder.bind(feedbacks.get(position));
            }
        } else if (itemView.getTag() instanceof ResultViewHolder) {
            ResultViewHolder holder = (ResultViewHolder) itemView.getTag();
            if (holder != null) {
                holder.bindEvents();
            }
        } else if (itemView.getTag() instanceof TimeViewHolder) {
            TimeViewHolder holder = (TimeViewHolder) itemView.getTag();
            if (holder != null) {
                holder.bind();
            }
        }

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // createView returns the cached view for this position, which is the same object added in
        // instantiateItem as long as the cache has not evicted it.
        container.removeView(createView(container, position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so identity comparison
        // is enough.
        return view == object;
    }

    /**
     * Looks up the position in the cache and inflates only on a miss. pageType 1 gives the result
     * layout and pageType 2 the time layout; any other value, such as 0, gives the question
     * layout. The matching holder is stored as the view tag.
     */
    public View createView(ViewGroup container, int position) {
        View view = viewCache.get(position);
        if (view == null) {
            FeedbackBean feedback = feedbacks.get(position);
            if (feedback.pageType == 1) {
                view = inflater.inflate(R.layout.item_feedback_result, container, false);
                view.setTag(new ResultViewHolder(view));
            } else if (feedback.pageType == 2) {
                view = inflater.inflate(R.layout.item_feedback_time, container, false);
                view.setTag(new TimeViewHolder(view));
            } else {
                view = inflater.inflate(R.layout.item_feedback, container, false);
                view.setTag(new ItemViewHolder(view));
            }

            viewCache.put(position, view);
        }

        return view;
    }

    /**
     * Holds the views of one question page and turns clicks into an answer index stored on the
     * bean and reported to the listener.
     */
    public class ItemViewHolder {
        TextView questionView;
        ImageView badIcon;
        ImageView middleIcon;
        ImageView goodIcon;
        TextView badText;
        TextView midText;
        TextView goodText;
        TextView skipView;

        ItemViewHolder(View rootView) {
            questionView = rootView.findViewById(R.id.tv_question);
            badIcon = rootView.findViewById(R.id.iv_bad);
            middleIcon = rootView.findViewById(R.id.iv_middle);
            goodIcon = rootView.findViewById(R.id.iv_good);
            badText = rootView.findViewById(R.id.tv_ans_bad);
            midText = rootView.findViewById(R.id.tv_ans_mid);
            goodText = rootView.findViewById(R.id.tv_ans_good);
            skipView = rootView.findViewById(R.id.tv_skip);
        }

        public void bind(FeedbackBean feedback) {
            questionView.setText(feedback.question);
            badText.setText(feedback.bad);
            midText.setText(feedback.mid);
            goodText.setText(feedback.good);
            skipView.setVisibility(View.VISIBLE);

            // One handler serves all four views, and onOptionClick tells them apart by view id.
            ClickBinder.bind(view -> onOptionClick(feedback, view),
                    new View[]{badIcon, middleIcon, goodIcon, skipView});
        }

        /**
         * Maps the clicked view to an answer index: bad is 0, middle is 1, good is 2 and skip is
         * -1. The index is written into feedback.select, which ResultViewHolder filters on and
         * reads later, and it is passed on with the option's visible text; a skip sends "-1" as
         * its text.
         */
        private void onOptionClick(FeedbackBean feedback, View view) throws Exception {
            switch (view.getId()) {
                case R.id.iv_bad:
                    // Only the tapped icon is switched to its selected drawable; this method does
                    // not touch the other icons.
                    badIcon.setImageResource(R.drawable.icon_feedback_bad_select);
                    feedback.select = 0;
                    if (listener != null) {
                        listener.onAnswerSelected(0, badText.getText().toString());
                    }
                    break;

                case R.id.iv_middle:
                    middleIcon.setImageResource(R.drawable.icon_feedback_middle_select);
                    feedback.select = 1;
                    if (listener != null) {
                        listener.onAnswerSelected(1, midText.getText().toString());
                    }
                    break;

                case R.id.iv_good:
                    goodIcon.setImageResource(R.drawable.icon_feedback_good_select);
                    feedback.select = 2;
                    if (listener != null) {
                        listener.onAnswerSelected(2, goodText.getText().toString());
                    }
                    break;

                case R.id.tv_skip:
                    feedback.select = -1;
                    if (listener != null) {
                        listener.onAnswerSelected(-1, "-1");
                    }
                    break;
            }
        }
    }

    /**
     * Controls the result page. Its visible sections depend on the upload state, the latest answer
     * index from answerSubject, targetMode and the first bean's answer. refreshLayout redraws the
     * sections from those fields whenever either subject emits.
     */
    public class ResultViewHolder {
        // 1 uploading, 2 success, 3 failed
        private int uploadState = 1;
        /**
         * Remains -1 until answerSubject emits; refreshLayout then shows the quotation instead of
         * the selected answer.
         */
        private int selectState = -1;
        /**
         * Picked at random in the range 0 to 2 at construction, and advanced cyclically by the
         * update-target button.
         */
        private int targetIndex;

        // true when the first answer is not "bad"
        private boolean hasSelection;
        /**
         * Set once the user cycles the target, so the delayed showAnim no longer reveals the
         * animation group.
         */
        private boolean targetUpdated;

        Group animGroup;
        TextView nextView;
        TextView shareView;
        TextView targetView;
        TextView jumpView;
        TextView descView;
        TextView answerView;
        TextView questionView;
        ImageView iconView;
        ImageView updateTargetIcon;
        ImageView uploadFailedIcon;
        ConstraintLayout feedbackLayout;
        ConstraintLayout firstLayout;
        ConstraintLayout selectLayout;
        ConstraintLayout nextLayout;
        RelativeLayout quotationLayout;
        /**
         * Indexed by targetIndex, which ranges from 0 to 2, so the feedback_target array needs at
         * least three entries.
         */
        String[] targetArray;
        private String target;
        /**
         * Snapshot taken when this holder is built: the question pages (pageType 0) whose select
         * is not -1 at that time. For example, question selects of 2, -1 and 0 give a list of size
         * 2. Later answers do not change it.
         */
        List<FeedbackBean> feedbackList = new ArrayList<>();
        AVLoadingIndicatorView uploadLoading;

        ResultViewHolder(View rootView) {
            questionView = rootView.findViewById(R.id.tv_fir_que);
            answerView = rootView.findViewById(R.id.tv_fir_ans);
            iconView = rootView.findViewById(R.id.iv_fir_icon);
            feedbackLayout = rootView.findViewById(R.id.cl_feedback);
            selectLayout = rootView.findViewById(R.id.cl_select_answer);
            quotationLayout = rootView.findViewById(R.id.rl_quotation);
            descView = rootView.findViewById(R.id.tv_desc);
            nextLayout = rootView.findViewById(R.id.cl_next);
            nextView = rootView.findViewById(R.id.tv_next);
            uploadFailedIcon = rootView.findViewById(R.id.iv_upload_failed);
            uploadLoading = rootView.findViewById(R.id.av_upload_loading);
            firstLayout = rootView.findViewById(R.id.cl_first);
            targetView = rootView.findViewById(R.id.tv_target);
            updateTargetIcon = rootView.findViewById(R.id.iv_update_target);
            shareView = rootView.findViewById(R.id.tv_share);
            jumpView = rootView.findViewById(R.id.tv_jump);
            animGroup = rootView.findViewById(R.id.group_anim);
            targetArray = rootView.getResources().getStringArray(R.array.feedback_target);

            if (feedbacks == null) {
                return;
            }

            feedbackList.clear();

            for (FeedbackBean feedback : feedbacks) {
                if (feedback.select != -1 && feedback.pageType == 0) {
                    feedbackList.add(feedback);
                }
            }

            targetIndex = new Random().nextInt(3);
        }

        public void bindEvents() {
            if (answerSubject != null) {
                // answerSubject is a BehaviorSubject, so subscribing delivers its latest value at
                // once, if it has one, and the page is laid out immediately.
                answerSubject.subscribe(integer -> onSelectStateChanged(integer)).isDisposed();
            }

            if (stateSubject != null) {
                // The upload state is delivered through the global schedulers with the page's
                // lifecycle transformer, and each value goes to onUploadChanged.
                stateSubject.compose(RxScheduler.applyGlobalSchedulers(lifecycle))
                        .subscribe(this::onUploadChanged)
                        .isDisposed();
            }

            ClickBinder.bind(view -> onNextClick(view),
                    new View[]{nextLayout});
            ClickBinder.bind(view -> onClick(view),
                    new View[]{shareView, updateTargetIcon, jumpView});
        }

        /**
         * Recomputes hasSelection from the first bean on every emission; if the list is empty, the
         * previous value is kept. In target mode with a non-bad first answer, only the target
         * layout path runs. Otherwise the answer summary is shown directly only when exactly one
         * question was answered and the upload has already succeeded. For example, targetMode
         * false, an emission of 2, a snapshot of size 1 and uploadState 2 show the first
         * question's answer.
         */
        private void onSelectStateChanged(Integer integer) throws Exception {
            selectState = integer;
            if (feedbacks.size() > 0) {
                hasSelection = feedbacks.get(0).select != 0;
            }

            if (targetMode && hasSelection) {
                selectLayout.setVisibility(View.GONE);
                refreshLayout();
            } else {
                firstLayout.setVisibility(View.GONE);
                if (integer == -1) {
                    selectLayout.setVisibility(View.GONE);
                    refreshLayout();
                } else {
                    if (feedbackList.size() == 1 && uploadState == 2) {
                        selectLayout.setVisibility(View.VISIBLE);
                        quotationLayout.setVisibility(View.GONE);
                        showSelectedAnswer(0);
                    } else {
                        selectLayout.setVisibility(View.GONE);
                        refreshLayout();
                    }
                }
            }
        }

        /**
         * Stores the new state before calling refreshLayout, because refreshLayout branches on
         * uploadState. The next-button text and the loader are then set for uploading, success or
         * failure, and the listener hears every value, including ones outside 1 to 3.
         */
        private void onUploadChanged(Integer integer) throws Exception {
            uploadState = integer;
            if (integer == 1) {
                refreshLayout();

                nextView.setText(R.string.cn_upload_progress_and_completed_text);
                uploadLoading.setVisibility(View.VISIBLE);
                uploadLoading.startAnimation();
            } else if (integer == 2) {
                refreshLayout();

                // In target mode with a non-bad first answer, the text and loader are left as they
                // were; refreshLayout has already hidden nextLayout on that path.
                if (!targetMode || !hasSelection) {
                    nextView.setText(R.string.feedback_to_create_topic);
                    uploadLoading.setVisibility(View.GONE);
                    uploadLoading.stopAnimation();
                }
            } else if (integer == 3) {
                refreshLayout();

                nextView.setText(R.string.upload_fail_please_continue);
                uploadLoading.setVisibility(View.GONE);
                uploadLoading.stopAnimation();
            }

            if (listener != null) {
                listener.onUploadStateChanged(integer);
            }
        }

        /**
         * What the next button does depends on the upload state. On success it confirms with the
         * answer text currently shown, and on failure it asks the host to retry. While uploading
         * (state 1) only the click tracking runs.
         */
        private void onNextClick(View view) throws Exception {
            if (uploadState == 2) {
                if (listener != null) {
                    listener.onAnswerConfirmed(answerView.getText().toString());
                }
            } else if (uploadState == 3) {
                if (host != null) {
                    host.retryUpload();
                }
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

        /**
         * Share sends the current target, which is only set by refreshLayout's target branch or by
         * the update button; before either has run it is null. Update advances the index 0→1→2→0
         * and hides the animation group for good.
         */
        private void onClick(View view) throws Exception {
            switch (view.getId()) {
                case R.id.tv_share:
                    AnalyticsUtil.trackClick("196", 244, 0, targetView.getText().toString(), 0);
                    if (host != null) {
                        host.shareTarget(target);
                    }
                    break;

                case R.id.iv_update_target:
                    targetUpdated = true;
                    animGroup.setVisibility(View.GONE);
                    targetIndex = targetIndex + 1;
                    if (targetIndex >= 3) {
                        targetIndex = 0;
                    }

                    target = targetArray[targetIndex];
                    targetView.setText(String.format("\u201c%s\u201d", target));
                    break;

                case R.id.tv_jump:
                    AnalyticsUtil.trackClick("196", 245, 0, "", 0);
                    if (listener != null) {
                        listener.onJumpClicked();
                    }
                    break;
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

        /**
         * Shows the sections for the current uploadState. A success in target mode with a non-bad
         * first answer shows the target card and schedules showAnim. Any other success shows the
         * feedback section with either the quotation or the selected answer, depending on
         * selectState. Failure shows the failed icon, and uploading hides the result sections. Any
         * exception is printed, and the views keep whatever was set before it.
         */
        private void refreshLayout() {
            try {
                if (uploadState == 2) {
                    if (targetMode && hasSelection) {
                        quotationLayout.setVisibility(View.GONE);
                        nextLayout.setVisibility(View.GONE);
                        uploadFailedIcon.setVisibility(View.GONE);
                        feedbackLayout.setVisibility(View.GONE);
                        firstLayout.setVisibility(View.VISIBLE);

                        target = targetArray[targetIndex];
                        targetView.setText(String.format("\u201c%s\u201d", target));
                        // Runs showAnim on the main thread two seconds later; by then the user may
                        // have tapped update, in which case showAnim does nothing.
                        AndroidSchedulers.mainThread().createWorker().schedule(this::showAnim, 2, TimeUnit.SECONDS);
                    } else {
                        firstLayout.setVisibility(View.GONE);
                        feedbackLayout.setVisibility(View.VISIBLE);
                        nextLayout.setVisibility(View.VISIBLE);
                        if (selectState == -1) {
                            this.selectLayout.setVisibility(View.GONE);
                            quotationLayout.setVisibility(View.VISIBLE);
                        } else {
                            this.selectLayout.setVisibility(View.VISIBLE);
                            quotationLayout.setVisibility(View.GONE);
                            showSelectedAnswer(0);
                        }

                        uploadFailedIcon.setVisibility(View.GONE);
                        Random random = new Random();
                        // Random.nextInt throws IllegalArgumentException when options is empty,
                        // which the surrounding catch prints.
                        int index = random.nextInt(options.length);
                        descView.setText(options[index]);
                    }
                } else if (uploadState == 3) {
                    feedbackLayout.setVisibility(View.VISIBLE);
                    firstLayout.setVisibility(View.GONE);
                    quotationLayout.setVisibility(View.GONE);
                    this.selectLayout.setVisibility(View.GONE);
                    uploadFailedIcon.setVisibility(View.VISIBLE);
                } else if (uploadState == 1) {
                    feedbackLayout.setVisibility(View.VISIBLE);
                    firstLayout.setVisibility(View.GONE);
                    quotationLayout.setVisibility(View.GONE);
                    uploadFailedIcon.setVisibility(View.GONE);
                    this.selectLayout.setVisibility(View.GONE);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        /**
         * Only index 0 is handled, and it is always the first bean in the adapter list, whatever
         * its pageType. A select of 0, 1 or 2 sets the answer text, icon and description; any
         * other value, such as -1, leaves the views unchanged.
         */
        private void showSelectedAnswer(int index) {
            FeedbackBean feedback = feedbacks.get(index);
            if (index == 0) {
                switch (feedback.select) {
                    case 0:
                        answerView.setText(feedback.bad);
                        iconView.setImageResource(R.drawable.icon_feedback_bad_select);
                        questionView.setText(YogaApp.getContext().getString(R.string.feedback_bad_desc));
                        break;

                    case 1:
                        answerView.setText(feedback.mid);
                        iconView.setImageResource(R.drawable.icon_feedback_middle_select);
                        questionView.setText(YogaApp.getContext().getString(R.string.feedback_mid_desc));
                        break;

                    case 2:
                        answerView.setText(feedback.good);
                        iconView.setImageResource(R.drawable.icon_feedback_good_select);
                        questionView.setText(YogaApp.getContext().getString(R.string.feedback_good_desc));
                        break;
                }
            }
        }

        /**
         * Runs from the delayed worker scheduled in refreshLayout; it respects targetUpdated so
         * that a user's change of target is not undone.
         */
        private void showAnim() {
            if (!targetUpdated) {
                animGroup.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows the suggested reminder time and keeps its numeric hour and minute, which are saved to
     * PracticeReminder when the user confirms.
     */
    public class TimeViewHolder {
        ImageView timeIcon;
        TextView timeView;
        TextView setTimeView;
        TextView jumpView;

        private int hour;
        private int minute;

        TimeViewHolder(View rootView) {
            jumpView = rootView.findViewById(R.id.tv_jump);
            setTimeView = rootView.findViewById(R.id.tv_set_time);
            timeView = rootView.findViewById(R.id.tv_time);
            timeIcon = rootView.findViewById(R.id.iv_time);
        }

        public void bind() {
            // The displayed text keeps the raw strings, while the fields below hold their numeric
            // values.
            timeView.setText(String.format("%s:%s", hourText, minuteText));

            // A single leading zero is stripped before parsing, so "08" becomes 8; "00" becomes
            // "0".
            if (hourText != null && hourText.startsWith("0")) {
                hour = CommonUtils.toInt(hourText.substring(1));
            } else {
                hour = CommonUtils.toInt(hourText);
            }

            // The minute drops its leading zero the same way, so "05" becomes 5.
            if (minuteText != null && minuteText.startsWith("0")) {
                minute = CommonUtils.toInt(minuteText.substring(1));
            } else {
                minute = CommonUtils.toInt(minuteText);
            }

            // timeSubject is a BehaviorSubject, so if a time was already emitted, updateTime runs
            // at once and replaces the values parsed from hourText and minuteText.
            if (timeSubject != null) {
                timeSubject.subscribe(this::updateTime)
                        .isDisposed();
            }

            ClickBinder.bind(view -> onClick(view),
                    new View[]{jumpView, setTimeView, timeView, timeIcon});
        }

        /**
         * Reads the "hour" and "min" entries as strings. If a value is not a String, the cast
         * throws and the catch prints it, leaving the previous time in place. For example, "07"
         * and "05" are shown as "07:05" and stored as 7 and 5.
         */
        private void updateTime(HashMap map) throws Exception {
            if (map != null) {
                try {
                    String hourStr = (String) map.get("hour");
                    String minStr = (String) map.get("min");

                    // The same rules as bind apply here: one leading zero is stripped from the
                    // hour and from the minute.
                    if (hourStr != null && hourStr.startsWith("0")) {
                        hour = CommonUtils.toInt(hourStr.substring(1));
                    } else {
                        hour = CommonUtils.toInt(hourStr);
                    }

                    if (minStr != null && minStr.startsWith("0")) {
                        minute = CommonUtils.toInt(minStr.substring(1));
                    } else {
                        minute = CommonUtils.toInt(minStr);
                    }

                    timeView.setText(String.format("%s:%s", hourStr, minStr));
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        }

        /**
         * Skip asks the host to skip the reminder. Set-time saves the parsed hour and minute into
         * the stored reminder time and then notifies the host. Tapping the time text or its icon
         * asks the listener to open a time choice.
         */
        private void onClick(View view) throws Exception {
            switch (view.getId()) {
                case R.id.tv_jump:
                    AnalyticsUtil.trackClick("198", 247, 0, "", 0);

                    if (host != null) {
                        host.onSkipReminder();
                    }
                    break;

                case R.id.tv_set_time:
                    AnalyticsUtil.trackClick("198", 246, 0, timeView.getText().toString(), 0);

                    // The current reminder is read first, so any other fields it carries are kept
                    // while hour and minute are overwritten.
                    PracticeReminderTime time = PracticeReminder.getReminderTime();
                    time.hour = hour;
                    time.minute = minute;

                    PracticeReminder.setReminderTime(time, view.getContext());
                    if (host != null) {
                        host.onReminderTimeSet();
                    }
                    break;

                case R.id.iv_time:
                case R.id.tv_time:
                    if (listener != null) {
                        listener.onTimeClicked();
                    }
                    break;
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

    /**
     * Callbacks from the pages to the screen that owns the pager. The two default methods let
     * implementers skip the jump and time events.
     */
    public interface Listener {
        void onUploadStateChanged(int state);

        /**
         * select is the answer index from 0 to 2, or -1 for a skip, in which case answer is "-1".
         */
        void onAnswerSelected(int select, String answer);

        void onAnswerConfirmed(String answer);

        default void onJumpClicked() {
        }

        default void onTimeClicked() {
        }
    }

}
