package com.rendalor.cn.module.topic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.model.bean.SessionFeedbackTopicSpace;
import com.rendalor.cn.model.bean.Topic;
import com.rendalor.cn.module.course.plan.PlanTopicCallbacks;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.widget.Toolbar;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

/**
 * All the feedback posts of a course or plan ("more" under its first few): pages of 20 from the
 * community, pulled down to reload and up for the next page; a post opens its detail.
 */
public class TopicFeedbackActivity extends BasicActivity implements PlanTopicCallbacks.TopicClickListener {
    private static final int PAGE_SIZE = 20;

    Toolbar mToolbar;
    RecyclerView mRecyclerView;
    SmartRefreshLayout mRefreshLayout;

    private SessionFeedbackTopicSpace space;
    private final List<Topic> topics = new ArrayList<>();
    private int page = 1;

    public static Intent newIntent(Context context, SessionFeedbackTopicSpace space) {
        Intent intent = new Intent(context, TopicFeedbackActivity.class);
        intent.putExtra(SessionFeedbackTopicSpace.class.getName(), space);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_topic_feedback);
        ButterKnife.bind(this);
        mToolbar.setTitle(R.string.topic_feedback_title);
        space = getIntent().getParcelableExtra(SessionFeedbackTopicSpace.class.getName());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(new FeedbackAdapter());
        mRefreshLayout.setOnRefreshListener(layout -> loadPage(1));
        mRefreshLayout.setOnLoadmoreListener(layout -> loadPage(page + 1));
        loadPage(1);
    }

    private void loadPage(int pageToLoad) {
        if (space == null) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put("source_id", space.sourceId);
        params.put("source_type", space.sourceType);
        params.put("page", String.valueOf(pageToLoad));
        params.put("page_size", String.valueOf(PAGE_SIZE));
        YogaHttp.get("yogacircle/getFeedbackPostList")
                .params(params)
                .generateObservable(new TypeToken<List<Topic>>() {}.getType())
                .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
                .subscribe(new ApiObserver<Object>() {
                    @Override
                    public void onNext(Object data) {
                        showPage(pageToLoad, (List<Topic>) data);
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        super.onError(e);
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadmore();
                    }
                });
    }

    private void showPage(int loadedPage, List<Topic> pageTopics) {
        page = loadedPage;
        if (loadedPage == 1) {
            topics.clear();
        }
        if (pageTopics != null) {
            topics.addAll(pageTopics);
        }
        mRecyclerView.getAdapter().notifyDataSetChanged();
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadmore();
        mRefreshLayout.setLoadmoreFinished(pageTopics == null || pageTopics.size() < PAGE_SIZE);
    }

    @Override
    public void clickItem(Topic topic, int position) {
        Intent intent = new Intent(this, TopicDetailsActivity.class);
        intent.putExtra("postId", topic.postId);
        intent.putExtra("topictype", 4);
        startActivity(intent);
    }

    private class FeedbackAdapter extends RecyclerView.Adapter<SessionFeedbackTopicHolder> {

        @NonNull
        @Override
        public SessionFeedbackTopicHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SessionFeedbackTopicHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_session_feedback_topic, parent, false), TopicFeedbackActivity.this);
        }

        @Override
        public void onBindViewHolder(@NonNull SessionFeedbackTopicHolder holder, int position) {
            holder.bind(topics.get(position));
        }

        @Override
        public int getItemCount() {
            return topics.size();
        }
    }
}
