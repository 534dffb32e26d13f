/*
 * Lists a plan's sessions and topics through KolPlanDetailAdapter, taking the Plan and topic list
 * from the host KOLPlanDetailActivity each time onScrollTop runs. onActivityCreated reads the plan
 * id from the activity's intent, builds the adapter and then fills it, in that order, because the
 * adapter needs the id and filling needs the adapter. Session callbacks go to the host. Topic
 * clicks open TopicDetailsActivity, and its returned thumb state is written back into the clicked
 * topic.
 */
package com.rendalor.cn.module.course.kol;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseScrollableFragment;
import com.rendalor.cn.model.bean.Topic;
import com.rendalor.cn.module.course.plan.KolPlanDetailAdapter;
import com.rendalor.cn.module.course.session.SessionItemListener;
import com.rendalor.cn.module.topic.TopicDetailsActivity;
import com.rendalor.h2.model.Plan;
import com.rendalor.h2.model.Session;
import com.rendalor.h2.util.sensor.SourceCache;

import java.util.List;

public class KolPlanDetailListFragment extends BaseScrollableFragment implements SessionItemListener {

    /**
     * Set in onCreateView through bindViews, so readIntent and the host checks can use it from
     * onActivityCreated on.
     */
    private Activity activity;

    private KolPlanDetailAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Plan id from the intent's "id" extra, 0 when absent or when there is no activity or intent;
     * it is passed to the adapter and used as the topic click source.
     */
    private int planId;
    private Topic selectedTopic;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_kol_plan_detail_list, container, false);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        activity = getActivity();
        recyclerView = view.findViewById(R.id.rv_kol_plan_session);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        readIntent();
        setupList();
        onScrollTop();
    }

    private void readIntent() {
        if (activity == null) {
            return;
        }
        Intent intent = activity.getIntent();
        if (intent == null) {
            return;
        }

        planId = intent.getIntExtra("id", 0);
    }

    private void setupList() {
        // For any other host the adapter stays null; onScrollTop and the session callbacks repeat
        // this host check before touching the adapter or host.
        if (!(activity instanceof KOLPlanDetailActivity)) {
            return;
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new KolPlanDetailAdapter(activity, planId, this, (topic, clickItem) -> {
            selectedTopic = topic;
            // Before either launch, the click is recorded in SourceCache with 3 and the plan id as
            // text, and the topic is kept for onActivityResult.
            SourceCache.getInstance().setSource(3, "" + planId);
            if (clickItem == 0) {
                Intent intent = new Intent(getContext(), TopicDetailsActivity.class);
                intent.putExtra("postId", topic.postId);
                intent.putExtra("topictype", 4);
                startActivityForResult(intent, 101);
            } else if (clickItem == 1) {
                Intent intent = new Intent(getContext(), TopicDetailsActivity.class);
                intent.putExtra("postId", topic.postId);
                intent.putExtra("topictype", 4);
                intent.putExtra("softInput", 1);
                startActivityForResult(intent, 101);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onScrollTop() {
        super.onScrollTop();

        if (!(activity instanceof KOLPlanDetailActivity)) {
            return;
        }

        Plan plan = ((KOLPlanDetailActivity) activity).getSearchGroups();
        List<Topic> topicList = ((KOLPlanDetailActivity) activity).getTopics();

        // topicList may be null and is passed as is; only a missing plan stops the update.
        if (plan == null) {
            return;
        }

        adapter.setData(plan, topicList);
    }

    /**
     * Forwards the flag to the adapter's setMeditationOnly and is ignored until setupList has
     * built an adapter.
     */
    public void setLoadMoreEnabled(boolean enabled) {
        if (adapter == null) {
            return;
        }

        adapter.setMeditationOnly(enabled);
    }

    public void refreshListDelayed() {
        if (adapter == null) {
            return;
        }

        if (recyclerView == null) {
            return;
        }

        // Redraws every row 200 ms later through the list's message queue; notifyListChanged
        // checks the adapter again when it runs.
        recyclerView.postDelayed(this::notifyListChanged, 200);
    }

    private void notifyListChanged() {
        if (adapter == null) {
            return;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    /**
     * These SessionItemListener callbacks pass their arguments unchanged to the host, with the
     * session object cast to Session.
     */
    @Override
    public void onItemClick(Object sessionObj, int position) {
        if (!(activity instanceof KOLPlanDetailActivity)) {
            return;
        }

        ((KOLPlanDetailActivity) activity).onSessionClick((Session) sessionObj, position);
    }

    @Override
    public void onItemToggled(int position, boolean state) {
        if (!(activity instanceof KOLPlanDetailActivity)) {
            return;
        }
        ((KOLPlanDetailActivity) activity).showPurchaseDialog(position, state);
    }

    @Override
    public void onItemIdChanged(long freeSessionId) {
        if (!(activity instanceof KOLPlanDetailActivity)) {
            return;
        }
        ((KOLPlanDetailActivity) activity).showLowStorageDialog(freeSessionId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result with data is applied to the last clicked topic, with thumb status and count
        // defaulting to false and 0, and that topic's row is redrawn.
        if (data != null) {
            boolean isThumb = data.getBooleanExtra("thumb_status", false);
            int thumbCount = data.getIntExtra("thumb_count", 0);

            // 动态区传来的结果，刷新列表当前状态
            if (adapter != null && selectedTopic != null) {
                selectedTopic.processThumb(isThumb, thumbCount);
                adapter.notifyItemChanged(adapter.getItems().indexOf(selectedTopic));
            }
        }
    }
}
