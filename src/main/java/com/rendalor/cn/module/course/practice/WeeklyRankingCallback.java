/*
 * Fills the weekly practice ranking block from a RankingForm: the tip label, the user's rank text
 * with a rise or drop arrow, and up to three avatar slots from the top list. Failure and
 * subscribing are ignored, so the block keeps its earlier content when a request fails.
 */
package com.rendalor.cn.module.course.practice;

import android.view.View;

import com.rendalor.cn.R;
import com.rendalor.cn.components.http.HttpCallback;
import com.rendalor.cn.components.image.ImageLoader;
import com.rendalor.cn.manager.UserManager;
import com.rendalor.cn.model.bean.RankingForm;
import com.evvavo.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.List;

final class WeeklyRankingCallback extends HttpCallback<RankingForm> {
    final MySessionAndPlanFragment fragment;

    WeeklyRankingCallback(MySessionAndPlanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void doOnSubscribe(Disposable d) {
    }

    @Override
    public final void onFail(ApiException e) {
    }

    @Override
    public final void onSuccess(RankingForm o) {
        RankingForm form = o;
        if (this.fragment.practiceRankText != null) {
            boolean isShowLastRanking;
            // A locked ranking switches the tip to the previous week's label; otherwise the
            // current week's label is used.
            if (form.getUser_top_info().is_lock) {
                isShowLastRanking = true;
            } else {
                isShowLastRanking = false;
            }
            this.fragment.rankingTipsText.setText(isShowLastRanking ? R.string.previous_week_practice_rank : R.string.week_practice_rank);
            // Rank 0 shows "--"; any other rank is formatted, so 7 becomes "NO.7".
            this.fragment.practiceRankText.setText(form.getUser_top_info().ranking == 0 ? "--" : String.format("NO.%s", new Object[]{Integer.valueOf(form.getUser_top_info().ranking)}));
            // ranking_change 1 picks the rise arrow and 2 the drop arrow; any other value leaves
            // 0, which removes the right-hand drawable.
            int rankChangeImg = 0;
            if (form.getUser_top_info().ranking_change == 1) {
                rankChangeImg = R.drawable.rank_rise;
            }
            if (form.getUser_top_info().ranking_change == 2) {
                rankChangeImg = R.drawable.rank_drop;
            }
            this.fragment.practiceRankText.setCompoundDrawablesWithIntrinsicBounds(0, 0, rankChangeImg, 0);
            List<RankingForm.Ranking> rankingList = form.getTop_list();
            // All three avatars are hidden first, so slots filled by an earlier, longer list do
            // not stay visible.
            this.fragment.rank1AvatarImage.setVisibility(View.GONE);
            this.fragment.rank2AvatarImage.setVisibility(View.GONE);
            this.fragment.rank3AvatarImage.setVisibility(View.GONE);
            // Slots fill from rank3 upward: the list's first entry lands in the slot numbered by
            // the list size, so with two entries index 0 goes to rank2 and index 1 to rank3.
            switch (rankingList.size()) {
                case 0:
                    // With an empty top list, rank3 shows the user's own logo when logged in, or
                    // the default icon otherwise.
                    this.fragment.rank3AvatarImage.setVisibility(View.VISIBLE);
                    if (UserManager.getInstance().isLogin()) {
                        ImageLoader.loadUrl(this.fragment.rank3AvatarImage, UserManager.getInstance().getLogo());
                        return;
                    } else {
                        ImageLoader.loadResource(this.fragment.rank3AvatarImage, R.drawable.user_default_icon);
                        return;
                    }
                case 1:
                    this.fragment.rank3AvatarImage.setVisibility(View.VISIBLE);
                    ImageLoader.loadUrl(this.fragment.rank3AvatarImage, rankingList.get(0).getUserinfo().logo);
                    return;
                case 2:
                    this.fragment.rank3AvatarImage.setVisibility(View.VISIBLE);
                    this.fragment.rank2AvatarImage.setVisibility(View.VISIBLE);
                    ImageLoader.loadUrl(this.fragment.rank3AvatarImage, rankingList.get(1).getUserinfo().logo);
                    ImageLoader.loadUrl(this.fragment.rank2AvatarImage, rankingList.get(0).getUserinfo().logo);
                    return;
                case 3:
                    this.fragment.rank3AvatarImage.setVisibility(View.VISIBLE);
                    this.fragment.rank2AvatarImage.setVisibility(View.VISIBLE);
                    this.fragment.rank1AvatarImage.setVisibility(View.VISIBLE);
                    ImageLoader.loadUrl(this.fragment.rank3AvatarImage, rankingList.get(2).getUserinfo().logo);
                    ImageLoader.loadUrl(this.fragment.rank2AvatarImage, rankingList.get(1).getUserinfo().logo);
                    ImageLoader.loadUrl(this.fragment.rank1AvatarImage, rankingList.get(0).getUserinfo().logo);
                    return;
                // A list of more than three entries matches no case, so all three avatars stay
                // hidden.
                default:
                    return;
            }
        }
    }
}
