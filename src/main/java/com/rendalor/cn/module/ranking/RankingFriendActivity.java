/*
 * Hosts a friend ranking screen: a title bar with a share menu and a button leading to the total
 * ranking, plus a RankingPracticeFragment in the fragment container. The duration passed through
 * createIntent's extra goes to a newly created fragment, and initData builds a presenter around
 * that fragment. The share action reads the duration and user top info back from whatever fragment
 * sits in the container, so it works only while that fragment is attached.
 */
package com.rendalor.cn.module.ranking;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.rendalor.cn.R;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.ViewClickHelper;

public class RankingFriendActivity extends TitleBarActivity implements ViewClickHelper.ClickConsumer<View> {
    private ImageView shareImage;
    private Button totalButton;

    /**
     * Stores the duration under the "DurationType" extra; initData reads it back with 2 as the
     * default.
     */
    public static Intent createIntent(Context context, @RankingContact.DurationType int durationType) {
        Intent intent = new Intent(context, RankingFriendActivity.class);
        intent.putExtra("DurationType", durationType);
        return intent;
    }

    @Override
    public void initViews() {
        shareImage = (ImageView) findViewById(R.id.iv_share);
        totalButton = (Button) findViewById(R.id.btn_rank_total);
        setMiddleTitle(Integer.valueOf(R.string.ranking_friend));
    }

    @Override
    public int getContentLayout() {
        return R.layout.act_ranking_friend;
    }

    @Override
    public void initData() {
        // Reuses a RankingPracticeFragment already in the container, for example one the fragment
        // manager restored after recreation, and creates one only otherwise.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        RankingPracticeFragment rankingFragment;
        if (fragment instanceof RankingPracticeFragment) {
            rankingFragment = (RankingPracticeFragment) fragment;
        } else {
            rankingFragment = RankingPracticeFragment.newInstance(2,
                    getIntent().getIntExtra("DurationType", 2));
        }

        // The presenter is not kept in a field; it gets the fragment as its view, plus the
        // fragment's lifecycle transformer and lifecycle observable.
        new RankingPresenter(rankingFragment,
                rankingFragment.getLifecycleTransformer(),
                rankingFragment.lifecycle());

        // Replace runs even when the fragment was reused, and commitAllowingStateLoss lets the
        // commit go through after state has been saved, at the cost of possibly losing it.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,
                rankingFragment).commitAllowingStateLoss();
    }

    @Override
    public int getRightCustomLayoutId() {
        return R.layout.menu_share_more;
    }

    @Override
    public void bindListeners() {
        ViewClickHelper.setOnClickListeners(this, shareImage, totalButton);
    }

    @Override
    public void accept(View view) throws Exception {
        switch (view.getId()) {
            case R.id.btn_rank_total:
                AnalyticsUtil.trackClickGeneral("ranking_friend_activity", 60, 0, "", 0);
                startActivity(RankingTotalActivity.newIntent(this, 1));
                break;
            case R.id.iv_share:
                // If the container is empty the tap does nothing; otherwise the dialog takes the
                // fragment's current duration and user top info.
                RankingPracticeFragment practiceFragment = (RankingPracticeFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                if (practiceFragment==null) {
                    return;
                }
                ShareDialog dialog = new ShareDialog(this, 2,
                        practiceFragment.getDurationType(),
                        1, practiceFragment.getUserTopInfo());
                dialog.show();
                break;
        }
    }
}
