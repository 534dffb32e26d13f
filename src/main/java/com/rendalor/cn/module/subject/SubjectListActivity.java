package com.rendalor.cn.module.subject;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.model.bean.HotTopicListResultBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * The community's subjects, in pages of 20. A subject opens its page; when the list is opened to
 * pick one ("select"), the picked subject goes back as "result" instead.
 */
public class SubjectListActivity extends TitleBarActivity {
    private static final int PAGE_SIZE = 20;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private final List<HotTopicListResultBean> subjects = new ArrayList<>();
    private int page = 1;

    public static Intent createIntent(Context context, boolean select) {
        Intent intent = new Intent(context, SubjectListActivity.class);
        intent.putExtra("select", select);
        return intent;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.act_subject_list;
    }

    @Override
    protected void initViews() {
        setMiddleTitle(R.string.subject_list_title);
        refreshLayout = findViewById(R.id.srl_subjects);
        recyclerView = findViewById(R.id.rv_subjects);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new SubjectAdapter());
    }

    @Override
    protected void initData() {
        loadPage(1);
    }

    @Override
    protected void bindListeners() {
        refreshLayout.setOnRefreshListener(layout -> loadPage(1));
        refreshLayout.setOnLoadmoreListener(layout -> loadPage(page + 1));
    }

    private void loadPage(int pageToLoad) {
        HttpParams params = new HttpParams();
        params.put("page", String.valueOf(pageToLoad));
        params.put("topic_digest", "1");
        params.put("page_size", String.valueOf(PAGE_SIZE));
        YogaHttp.get("Yogaparadise/topic/list").params(params).execute(getLifecycleTransformer(), new HttpCallBack<List<HotTopicListResultBean>>() {
            @Override
            public void doOnSubscribe(Disposable disposable) {
            }

            @Override
            public void onSuccess(List<HotTopicListResultBean> result) {
                showPage(pageToLoad, result);
            }

            @Override
            public void onFail(ApiException e) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });
    }

    private void showPage(int loadedPage, List<HotTopicListResultBean> pageSubjects) {
        page = loadedPage;
        if (loadedPage == 1) {
            subjects.clear();
        }
        if (pageSubjects != null) {
            subjects.addAll(pageSubjects);
        }
        recyclerView.getAdapter().notifyDataSetChanged();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        refreshLayout.setLoadmoreFinished(pageSubjects == null || pageSubjects.size() < PAGE_SIZE);
    }

    private void onSubjectClick(HotTopicListResultBean subject) {
        if (getIntent().getBooleanExtra("select", false)) {
            setResult(RESULT_OK, new Intent().putExtra("result", (android.os.Parcelable) subject));
            finish();
        } else {
            startActivity(SubjectDetailActivity.newIntent(this, String.valueOf(subject.getTopic_id())));
        }
    }

    private class SubjectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_subject_row, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            HotTopicListResultBean subject = subjects.get(position);
            View row = holder.itemView;
            ((TextView) row.findViewById(R.id.tv_subject_title)).setText(subject.getTopic_title());
            ((TextView) row.findViewById(R.id.tv_subject_count)).setText(
                    row.getResources().getQuantityString(R.plurals.subject_posts_count, subject.getTopic_posts_count(), subject.getTopic_posts_count()));
            row.setOnClickListener(v -> onSubjectClick(subject));
        }

        @Override
        public int getItemCount() {
            return subjects.size();
        }
    }
}
