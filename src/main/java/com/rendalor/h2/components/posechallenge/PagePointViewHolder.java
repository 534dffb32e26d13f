/*
 * Renders one level page as a vertical RecyclerView of PoseChallengeLevel rows. bind2 casts the
 * page item to a level list and hands it to InnerAdapter, which wraps each inflated row in the
 * inner ViewHolder. Each row shows score, stars, lock and icon state from its level and handles
 * two clicks, each logged through AnalyticsUtil first. The action description opens
 * PoseChallengeActionActivity, while the row itself reports to the MainPageAdapter listener, but
 * only for an available level.
 */
package com.rendalor.h2.components.posechallenge;

import android.content.Intent;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.components.posechallenge.widget.RatingBarView;
import com.rendalor.h2.model.PoseChallengeLevel;
import com.rendalor.ui.widget.AttributeTextView;

import java.util.List;

public class PagePointViewHolder extends BasicAdapter.BasicViewHolder<Object> {
    private InnerAdapter adapter;
    private MainPageAdapter.PageActionListener listener;
    private RecyclerView recyclerView;

    public PagePointViewHolder(@NonNull View itemView, MainPageAdapter.PageActionListener listener) {
        super(itemView);
        this.listener = listener;
        // findViews must run first; otherwise recyclerView is still null when the layout manager
        // and adapter are set.
        findViews(itemView);
        adapter = new InnerAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext2()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void bind2(Object item, int position) {
        // Unchecked cast; it matches the AppUtil.isListOf check MainPageAdapter uses before
        // creating this holder type.
        adapter.setItems((List<PoseChallengeLevel>) item);
    }

    public class InnerAdapter extends BasicAdapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // viewType is ignored here, so every row gets the same layout and holder.
            return createItemViewHolder(parent, viewType);
        }

        public BasicAdapter.BasicViewHolder<PoseChallengeLevel> createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_pose_challenge_main_item, parent, false);
            return new ViewHolder(view);
        }

    }

    public class ViewHolder extends BasicAdapter.BasicViewHolder<PoseChallengeLevel> {
        ImageView pointIcon;
        ImageView lockIcon;
        AttributeTextView actionDesc;
        TextView noScoreText;
        TextView scoreText;
        RatingBarView ratingBar;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            pointIcon = itemView.findViewById(R.id.iv_point);
            actionDesc = itemView.findViewById(R.id.tv_action_desc);
            noScoreText = itemView.findViewById(R.id.tv_point_no_score);
            lockIcon = itemView.findViewById(R.id.iv_point_lock);
            scoreText = itemView.findViewById(R.id.tv_point_score);
            ratingBar = itemView.findViewById(R.id.ratingBar);
            // The top margin of the point icon depends on screen height. For example, a 2340 px
            // tall display takes R.dimen.dp_43, while one exactly 1920 px tall takes
            // R.dimen.dp_23, since the test is strictly greater.
            Resources resources = getResources2();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) pointIcon.getLayoutParams();
            params.topMargin = (int) resources.getDimension(
                    metrics.heightPixels > 1920 ? R.dimen.dp_43 : R.dimen.dp_23);
            pointIcon.setLayoutParams(params);
        }

        @Override
        public void bind2(PoseChallengeLevel item, int position) {
            // Unlocked levels show the score text and star rating, with progress from
            // getStarProgress, and always the light icon.
            if (item.unlocked(item.score)) {
                lockIcon.setVisibility(View.GONE);
                noScoreText.setVisibility(View.GONE);
                scoreText.setVisibility(View.VISIBLE);
                ratingBar.setVisibility(View.VISIBLE);
                ratingBar.setProgress(item.getStarProgress(item.score));
                pointIcon.setImageResource(R.drawable.icon_pose_challenge_point_light);
            } else {
                // Not unlocked: the placeholder text shows instead. Availability alone decides the
                // lock and the icon, so an available level shows no lock and the light icon, and
                // an unavailable one shows the lock and the dark icon.
                scoreText.setVisibility(View.GONE);
                ratingBar.setVisibility(View.GONE);
                noScoreText.setVisibility(View.VISIBLE);
                lockIcon.setVisibility(item.available ? View.GONE : View.VISIBLE);
                pointIcon.setImageResource(item.available ? R.drawable.icon_pose_challenge_point_light :
                        R.drawable.icon_pose_challenge_point_dark);
            }

            // Both texts get the name because only one of them is visible in either branch.
            noScoreText.setText(item.name);
            scoreText.setText(item.name);
            actionDesc.setVisibility(item.actionDescShow(item.score) ? View.VISIBLE : View.GONE);

            // Listeners are set again on every bind so that the lambdas capture this row's current
            // item when RecyclerView reuses the holder for another level.
            ViewClickHelper.setOnClickListener(view -> openActionPage(item, view), new View[]{actionDesc});
            ViewClickHelper.setOnClickListener(view -> onPointClicked(item, view), new View[]{itemView});
        }

        private void openActionPage(PoseChallengeLevel item, View view) throws Exception {
            AnalyticsUtil.trackPoseChallenge(7, item.name);
            Intent intent = PoseChallengeActionActivity.createIntent(getContext2(), item);
            // startActivitySafely is used rather than a plain startActivity call.
            startActivitySafely(intent);
        }

        private void onPointClicked(PoseChallengeLevel item, View view) throws Exception {
            AnalyticsUtil.trackPoseChallenge(3, item.name);
            // For an unavailable level the tap is logged but nothing else happens.
            if (!item.available) {
                return;
            }

            // ViewHolder is an inner class, so it reaches the outer holder's listener through
            // PagePointViewHolder.this. That listener may be null.
            if (PagePointViewHolder.this.listener != null) {
                PagePointViewHolder.this.listener.onLevelClick(item);
            }
        }
    }

    private void findViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
    }
}
