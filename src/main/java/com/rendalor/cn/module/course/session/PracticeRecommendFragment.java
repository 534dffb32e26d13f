package com.rendalor.cn.module.course.session;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.model.bean.Banner;
import com.rendalor.cn.model.bean.LinkModel;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.UnifyUploadBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 练习完成后的推荐页：顶部的 banner 与推荐列表，数据来自宿主 SessionView。
 */
public class PracticeRecommendFragment extends BaseFragment {

    private SessionView listener;
    private SessionCompletedAdapter adapter;
    private final List<Object> items = new ArrayList<>();
    private boolean feedbackSubmitted;

    public static PracticeRecommendFragment newInstance(String sourceCode, String eventKey, String itemId, boolean timeShow, boolean selectBad) {
        PracticeRecommendFragment fragment = new PracticeRecommendFragment();
        Bundle arguments = new Bundle();
        arguments.putString("source_code", sourceCode);
        arguments.putString("event_key", eventKey);
        arguments.putString("item_id", itemId);
        arguments.putBoolean("time_show", timeShow);
        arguments.putBoolean("select_bad", selectBad);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (SessionView) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fr_practice_recommend, container, false);
        Bundle arguments = getArguments() != null ? getArguments() : new Bundle();
        items.clear();
        Banner banner = listener.getBanner();
        if (banner != null) {
            items.add(banner);
        }
        if (listener.getRecommendList() != null) {
            items.addAll(listener.getRecommendList());
        }
        adapter = new SessionCompletedAdapter(items, arguments.getString("event_key"),
                arguments.getString("source_code"), arguments.getString("item_id"));
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        recyclerView.setAdapter(adapter);
        root.addView(recyclerView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    /** The banner arrives after the list; it takes the top row, replacing an earlier one. */
    public void updateBanner(Banner banner) {
        if (adapter == null || banner == null) return;
        List<Object> items = adapter.getItems(); // the adapter's own copy, which its rows show
        if (!items.isEmpty() && items.get(0) instanceof Banner) {
            items.set(0, banner);
            adapter.notifyItemChanged(0);
        } else {
            items.add(0, banner);
            adapter.notifyItemInserted(0);
        }
    }

    public void updateSessionItem(String postId, boolean isThumb, int thumbCount) {
        if (adapter != null) {
            adapter.updateTopicThumb(postId, isThumb, thumbCount);
        }
    }

    public void showRewards(int points, int growth) {
        if (points > 0) {
            ToastUtil.show("+" + points + " " + getString(R.string.point));
        }
        if (growth > 0) {
            ToastUtil.show("+" + growth);
        }
    }

    /** Nothing of this page stands over the list, so the back press goes on to the activity. */
    public boolean handleBackPressed() {
        return false;
    }

    /** Hands the feedback given during the practice on to the host, once, when it is rated. */
    public void submitFeedbackIfReady() {
        if (feedbackSubmitted || listener == null) return;
        UnifyUploadBean uploadBean = listener.getUploadBean();
        LinkModel.PracticeFeedback feedback = uploadBean != null ? uploadBean.mPracticeFeedback : null;
        if (feedback != null && feedback.available()) {
            feedbackSubmitted = true;
            listener.submitFeedback(feedback);
        }
    }
}
