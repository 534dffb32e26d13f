/*
 * Lists the actions belonging to one challenge level. The level arrives as a Serializable extra
 * that createIntent stores under the PoseChallengeLevel class name; without it the activity
 * finishes at once. onCreate shows a loading state and asks PoseChallengePresenter to load. The
 * presenter answers through onActionsLoaded, which fills a YogasanasListAdapter whose taps open
 * ActionDetailsActivity. The shared ChallengeMusicPlayer is paused and resumed along with this
 * screen.
 */
package com.rendalor.h2.components.posechallenge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.YogasanasBean;
import com.rendalor.cn.module.course.action.ActionDetailsActivity;
import com.rendalor.cn.module.course.action.YogasanasListAdapter;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.components.posechallenge.mvp.ChallengeMusicPlayer;
import com.rendalor.h2.components.posechallenge.mvp.PoseChallengePresenter;
import com.rendalor.h2.components.posechallenge.mvp.PoseChallengeView;
import com.rendalor.h2.model.PoseChallengeLevel;
import com.rendalor.h2.widget.Toolbar;

import java.util.List;

public class PoseChallengeActionActivity extends BasicActivity implements PoseChallengeView {
    private Toolbar toolbar;
    private RecyclerView recyclerView;

    private PoseChallengeLevel challengeLevel;
    private LoadingHelper loadingView;
    private PoseChallengePresenter presenter;
    private YogasanasListAdapter adapter;

    public static Intent createIntent(Context context, PoseChallengeLevel level) {
        Intent intent = new Intent(context, PoseChallengeActionActivity.class);
        // The key here must match the one onCreate reads with getSerializableExtra.
        intent.putExtra(PoseChallengeLevel.class.getName(), level);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pose_challenge_action);
        findViews();
        // The list is set up before the extra is checked, so the views are ready even on the path
        // that finishes immediately.
        initRecycler();

        challengeLevel = (PoseChallengeLevel) getIntent().getSerializableExtra(PoseChallengeLevel.class.getName());
        if (challengeLevel == null) {
            finish();
            return;
        }

        presenter = new PoseChallengePresenter(this);
        // The helper is bound to the recycler_view id and overrides isUserLoggedIn.
        loadingView = new LoadingHelper(this, R.id.recycler_view) {
            @Override
            public boolean isUserLoggedIn() {
                // When the base check reports a login, loading is shown again and the action list
                // is requested again for the same level.
                if (super.isUserLoggedIn()) {
                    // The field is assigned only after this anonymous object is constructed, so a
                    // call made during construction would see null here.
                    if (loadingView != null) {
                        loadingView.showLoading();
                        presenter.loadActionList(challengeLevel);
                    }
                }
                // The override returns true whatever the base check reports.
                return true;
            }
        };
        loadingView.showLoading();
        // loadingView is assigned before this request, so onActionsLoaded can use it when the
        // result arrives.
        presenter.loadActionList(challengeLevel);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ChallengeMusicPlayer.getInstance().resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ChallengeMusicPlayer.getInstance().pause();
    }

    private void initRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new YogasanasListAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(this::openActionDetails);
    }

    private void openActionDetails(YogasanasBean.ActionBean actionBean, int position) {
        // Only the action id is passed, together with the constant 1.
        startActivity(ActionDetailsActivity.newIntent(getContext(), actionBean.id, 1));

    }

    @Override
    public void onActionsLoaded(List<YogasanasBean.ActionBean> dataList) {
        // A null list is the only case treated as a failure. An empty list hides loading and shows
        // an empty adapter.
        if (dataList == null) {
            loadingView.showEmptyNetworkDefault();
            return;
        }

        loadingView.hideLoading();
        adapter.setItems(dataList);
    }

    private void findViews() {
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recycler_view);
    }
}
