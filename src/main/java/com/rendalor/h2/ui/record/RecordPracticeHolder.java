/*
 * Shows the practice-feedback part of a practice record: a post list, a prompt area for adding a
 * record, and a sync-status area. bind2 takes a PracticeRecordForm.PracticeData, picks which post
 * list fills the FeedbackPostAdapter, decides whether the prompt shows, and subscribes to an
 * external PublishSubject whose values drive onRefreshState. Binding sets the normal view state.
 * Each later emission hides the list and prompt and shows the status area, until a finished
 * emission brings the practice posts back. Tapping the prompt reports to the adapter listener.
 */
package com.rendalor.h2.ui.record;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.FeedBackTagEntity;
import com.rendalor.cn.module.course.session.FeedbackPostAdapter;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.MaxHeightRecyclerView;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.avLoading.AVLoadingIndicatorView;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.PracticeRecordForm;

import java.util.Random;

public class RecordPracticeHolder extends BasicAdapter.BasicViewHolder<Object> {


    private TextView guideView;
    private ConstraintLayout noPostLayout;
    private TextView otherPostsTitle;
    private TextView myPostTitle;
    private MaxHeightRecyclerView recyclerView;
    private boolean isMine;
    private FeedbackPostAdapter feedbackAdapter;
    private TextView refreshText;
    private LinearLayout refreshLayout;
    private AVLoadingIndicatorView loadingView;
    /**
     * May be null; in that case onAddRecordClick only logs the tap.
     */
    private PracticeRecordDetailAdapter.PracticeRecordAdapterListener listener;
    /**
     * Sync states arrive here. It may be null, in which case no subscription is made and the
     * status area stays hidden after bind.
     */
    private io.reactivex.subjects.PublishSubject<Integer> subject;
    private io.reactivex.disposables.Disposable subjectDisposable;
    /**
     * Kept after bind because onRefreshState reads practice_posts from it when a finished state
     * arrives.
     */
    private PracticeRecordForm.PracticeData practiceData;
    /**
     * Drawn once per holder, so rebinding the same holder keeps the same fallback sentence.
     */
    private int guideIndex;

    RecordPracticeHolder(View itemView,
                         boolean isMine,
                         PracticeRecordDetailAdapter.PracticeRecordAdapterListener listener,
                         io.reactivex.subjects.PublishSubject<Integer> subject) {
        super(itemView);
        findViews(itemView);
        this.listener = listener;
        this.subject = subject;
        this.isMine = isMine;
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        feedbackAdapter = new FeedbackPostAdapter(itemView.getContext());
        recyclerView.setAdapter(feedbackAdapter);
        // picks the fallback guide text
        guideIndex = new Random().nextInt(2);
    }

    @Override
    public void bind2(Object object, int position) {
        // Cleared first, so that an object of another type leaves no data from an earlier bind in
        // place.
        practiceData = null;
        if (object instanceof PracticeRecordForm.PracticeData) {
            practiceData = (PracticeRecordForm.PracticeData) object;
        }
        if (practiceData == null) {
            return;
        }
        // Priority order: practice posts show for anyone; next come the owner's own reference
        // posts, then other users' reference posts, and both of those only when isMine. A viewer
        // who is not the owner and has no practice posts sees no list.
        if (practiceData.hasPracticePosts()) {
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
            // The cap is 100dp per post in pixels. For example, four posts allow four times the
            // 100dp value, so the list needs no inner scrolling.
            recyclerView.setMaxHeight(practiceData.practice_posts.size() * CommonUtil.dpToPx(getContext2(), 100f));
            // Page type 3 marks the owner's view and 4 someone else's; practice mode is on only
            // for practice posts.
            feedbackAdapter.setPageType(isMine ? 3 : 4);
            feedbackAdapter.setPracticeMode(true);
            feedbackAdapter.setItems(practiceData.practice_posts);
            myPostTitle.setVisibility(View.GONE);
            otherPostsTitle.setVisibility(View.GONE);
        } else if (practiceData.hasMainPosts() && isMine) {
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setMaxHeight(practiceData.ref_posts.my_posts.size() * CommonUtil.dpToPx(getContext2(), 100f));
            feedbackAdapter.setPageType(3);
            feedbackAdapter.setPracticeMode(false);
            feedbackAdapter.setItems(practiceData.ref_posts.my_posts);
            myPostTitle.setVisibility(View.VISIBLE);
            otherPostsTitle.setVisibility(View.GONE);
        } else if (practiceData.hasOtherPosts() && isMine) {
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setMaxHeight(practiceData.ref_posts.other_posts.size() * CommonUtil.dpToPx(getContext2(), 100f));
            feedbackAdapter.setPageType(4);
            feedbackAdapter.setPracticeMode(false);
            feedbackAdapter.setItems(practiceData.ref_posts.other_posts);
            myPostTitle.setVisibility(View.GONE);
            otherPostsTitle.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
            myPostTitle.setVisibility(View.GONE);
            otherPostsTitle.setVisibility(View.GONE);
        }
        // The prompt depends only on ownership and on practice posts, so it can show under a list
        // of reference posts.
        if (isMine && !practiceData.hasPracticePosts()) {
            noPostLayout.setVisibility(View.VISIBLE);
            String guide;
            // When feedback data is available, the guide text comes from a string resource chosen
            // by its feel value; otherwise guideIndex picks one of the built-in sentences.
            if (practiceData.data != null && practiceData.data.feedBackAvailable()) {
                guide = itemView.getContext().getString(FeedBackTagEntity.getRecordPracticeGuideRes(practiceData.data.feel));
            } else {
                if (guideIndex == 0) {
                    guide = "瑜伽练习不记录，心得感悟记不住";
                } else if (guideIndex == 1) {
                    guide = "68%的伽人都在坚持练习后记录哦~";
                } else {
                    guide = "坚持记录，期待变化，见证蜕变";
                }
            }
            guideView.setText(guide);
        } else {
            noPostLayout.setVisibility(View.GONE);
        }

        // Each bind starts with the status area hidden; only a later emission shows it.
        refreshLayout.setVisibility(View.GONE);
        if (subject != null) {
            // Every bind replaces the previous subscription, so only one stays live for this
            // holder.
            if (subjectDisposable != null) {
                subjectDisposable.dispose();
            }
            // The callback runs on whichever thread emits on the subject, since no scheduler is
            // applied here.
            subjectDisposable = subject.subscribe(integer -> {
                onRefreshState(integer);
            });
        }

        // Only the prompt area is clickable, and its listener is reattached on every bind.
        ViewClickHelper.setOnClickListener(v -> {
            onAddRecordClick(v);
        }, noPostLayout);
    }

    // 0: syncing, -1: failed, otherwise: sync finished
    private void onRefreshState(Integer state) throws Exception {
        // Every state first hides the list, the titles and the prompt and shows the status area.
        // State 0 then runs the spinner, and -1 shows a message with the spinner stopped.
        noPostLayout.setVisibility(View.GONE);
        myPostTitle.setVisibility(View.GONE);
        otherPostsTitle.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        if (state == 0) {
            refreshText.setText("正在同步你的记录");
            loadingView.setVisibility(View.VISIBLE);
            loadingView.startLoading();
        } else if (state == -1) {
            refreshText.setText("请返回后重新进入查看");
            loadingView.setVisibility(View.GONE);
            loadingView.stopLoading();
        } else {
            // A finished sync restores the list only from practice_posts of the last bound data,
            // using page type 1 and leaving practice mode as the last bind set it. With no
            // practice posts, the status message stays.
            if (practiceData.hasPracticePosts()) {
                loadingView.setVisibility(View.GONE);
                loadingView.stopLoading();
                refreshLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.setHasFixedSize(true);
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.setMaxHeight(practiceData.practice_posts.size() * CommonUtil.dpToPx(getContext2(), 100f));
                feedbackAdapter.setPageType(1);
                feedbackAdapter.setItems(practiceData.practice_posts);
                myPostTitle.setVisibility(View.GONE);
                otherPostsTitle.setVisibility(View.GONE);

            } else {
                refreshText.setText("请返回后重新进入查看");
                loadingView.setVisibility(View.GONE);
                loadingView.stopLoading();
            }
        }

    }

    /**
     * The tap is logged before the listener check, so it is counted even when no listener is set.
     */
    private void onAddRecordClick(View view) throws Exception {
        AnalyticsUtil.trackClickSourceGeneral(346, 0, "新增记录心得", 0, "");
        if (listener == null) {
            return;
        }
        listener.onFeedbackClick();
    }


    private void findViews(View itemView) {
        guideView = itemView.findViewById(R.id.tv_guide);
        noPostLayout = itemView.findViewById(R.id.cl_no_post);
        otherPostsTitle = itemView.findViewById(R.id.tv_other_posts_title);
        myPostTitle = itemView.findViewById(R.id.tv_my_post_title);
        recyclerView = itemView.findViewById(R.id.rv_post);
        refreshLayout = itemView.findViewById(R.id.ll_refresh);
        loadingView = itemView.findViewById(R.id.av_upload_loading);
        refreshText = itemView.findViewById(R.id.tv_refresh);
    }
}
