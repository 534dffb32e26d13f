package com.rendalor.cn.module.subject;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.model.bean.HotTopicBean;
import com.rendalor.cn.model.bean.TopicDetailResultBean;
import com.rendalor.cn.module.topic.TopicDetailsActivity;
import com.rendalor.cn.module.topic.main.TopicHolder;
import com.rendalor.cn.module.topic.main.TopicItemListener;
import com.rendalor.cn.widget.scrollablelayout.ScrollableHelper;
import com.rendalor.h2.basic.BasicFragment;
import com.rendalor.h2.ui.user.OtherSpaceActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of a subject's page: its essence posts ("digest" 1) or its latest posts (2), in pages of
 * 20, pulled down to reload and up for the next page. It tells the page when its list is at the top.
 */
public class SubjectFragment extends BasicFragment implements ScrollableHelper.ScrollableChild {
    private static final int PAGE_SIZE = 20;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private final List<HotTopicBean> posts = new ArrayList<>();
    private OnTopStateListener topStateListener;
    private int page = 1;

    public static SubjectFragment newInstance(String subjectId, int digest) {
        Bundle args = new Bundle();
        args.putString("subjectId", subjectId);
        args.putInt("digest", digest);
        SubjectFragment fragment = new SubjectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnTopStateListener) {
            topStateListener = (OnTopStateListener) context;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        refreshLayout = (SmartRefreshLayout) inflater.inflate(R.layout.fr_subject, container, false);
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        recyclerView.setAdapter(new PostAdapter());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                if (topStateListener != null) {
                    topStateListener.onTopStateChanged(!view.canScrollVertically(-1));
                }
            }
        });
        refreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        refreshLayout.setOnRefreshListener(layout -> loadPage(1));
        refreshLayout.setOnLoadmoreListener(layout -> loadPage(page + 1));
        loadPage(1);
        return refreshLayout;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    private void loadPage(int pageToLoad) {
        int digest = getArguments().getInt("digest");
        HttpParams params = new HttpParams();
        params.put("type", "4");
        params.put("topic_id", getArguments().getString("subjectId"));
        params.put("topic_digest", String.valueOf(digest));
        params.put("page", String.valueOf(pageToLoad));
        params.put("page_size", String.valueOf(PAGE_SIZE));
        YogaHttp.get("Yogaparadise/topic/info").params(params).execute(getLifecycleTransformer(), new HttpCallBack<TopicDetailResultBean>() {
            @Override
            public void doOnSubscribe(Disposable disposable) {
            }

            @Override
            public void onSuccess(TopicDetailResultBean result) {
                showPage(pageToLoad, digest == 1 ? result.getTopic_posts_digest() : result.getTopic_posts_common());
            }

            @Override
            public void onFail(ApiException e) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });
    }

    private void showPage(int loadedPage, List<HotTopicBean> pagePosts) {
        page = loadedPage;
        if (loadedPage == 1) {
            posts.clear();
        }
        if (pagePosts != null) {
            posts.addAll(pagePosts);
        }
        recyclerView.getAdapter().notifyDataSetChanged();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        refreshLayout.setLoadmoreFinished(pagePosts == null || pagePosts.size() < PAGE_SIZE);
    }

    private class PostAdapter extends RecyclerView.Adapter<TopicHolder> {
        private final TopicItemListener listener = new TopicItemListener() {
            @Override
            public void onTopicClicked(HotTopicBean post) {
                Intent intent = new Intent(getContext(), TopicDetailsActivity.class);
                intent.putExtra("postId", "" + post.getPostId());
                intent.putExtra("topictype", 4);
                startActivity(intent);
            }

            @Override
            public void onTopicCommentClicked(HotTopicBean post) {
                onTopicClicked(post);
            }

            @Override
            public void onUserClicked(Object post) {
                startActivity(OtherSpaceActivity.getStartIntent(getContext(), ((HotTopicBean) post).getUserId()));
            }
        };

        @NonNull
        @Override
        public TopicHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TopicHolder(listener, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic, parent, false), 2);
        }

        @Override
        public void onBindViewHolder(@NonNull TopicHolder holder, int position) {
            holder.bind(posts.get(position), position);
        }

        @Override
        public int getItemCount() {
            return posts.size();
        }
    }
}
