/*
 * Binds one badge category to a list row, either in a detailed mode with lock, progress and
 * partial-highlight states or in a summary mode that shows only the highlighted badge. bind2 picks
 * the look from the item: local placeholders show a coming-soon card, locked categories a gray
 * image with a lock, obtained badges the highlighted image, and others a gray image with the
 * highlight faded in by progress. One click handler on the image and the row leads to
 * onBadgeClick, which counts taps on placeholders and otherwise clears the category's stored
 * remind flag before passing the category to the listener.
 */
package com.rendalor.h2.ui.badge;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.BadgeCategoryInfo;
import com.rendalor.h2.model.BadgeInfo;
import com.rendalor.h2.util.PersistenceUtils;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Locale;

public class BadgeHolder extends BasicAdapter.BasicViewHolder<BadgeCategoryInfo> {

    private SimpleDraweeView imageView;
    private SimpleDraweeView lightView;
    private TextView nameView;
    private ProgressBar progressBar;
    private TextView descView;
    private AttributeTextView updateView;
    private ImageView lockView;
    private TextView countView;

    private BadgeActionListener listener;

    /**
     * Taps on placeholder rows counted by this holder; after three, a different toast is shown.
     */
    private int updateClickCount;

    /**
     * Fixed at construction; true selects the detailed layout in bind2.
     */
    private boolean showDetail;

    BadgeHolder(View itemView, BadgeActionListener listener, boolean showDetail) {
        super(itemView);
        bindViews(itemView);
        this.listener = listener;
        this.showDetail = showDetail;
    }

    @Override
    public void bind2(BadgeCategoryInfo item, int position) {
        // Items that have no badge data and are not local placeholders are skipped, leaving the
        // row's views as they were.
        if (item.badge_info == null && !item.is_local) {
            return;
        }
        BadgeInfo badgeInfo = item.badge_info;
        if (showDetail) {
            // Local items are placeholders: a bundled image, coming-soon text and the update
            // prompt, with progress, description and lock hidden.
            if (item.is_local) {
                FrescoImageLoader2.setResImage(imageView, R.drawable.img_badge_fucture);
                nameView.setText(itemView.getContext().getString(R.string.coming_soc));
                updateView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                descView.setVisibility(View.GONE);
                lockView.setVisibility(View.GONE);
            } else {
                nameView.setText(item.category_name);
                if (item.isLock()) {
                    FrescoImageLoader2.setImageUri(imageView, item.getGrayImg());
                    lockView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    descView.setVisibility(View.GONE);
                } else {
                    PersistenceUtils.getBoolean(
                            "show_badge_remind" + UserUtil.getUid() + item.category_id, false);
                    // An obtained badge shows only the highlighted image, falling back to a
                    // bundled default when no highlight URL is set.
                    if (badgeInfo.isObtain()) {
                        imageView.setVisibility(View.GONE);
                        lightView.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(badgeInfo.getHighImg())) {
                            FrescoImageLoader2.setResImage(lightView, R.drawable.icon_badge_default);
                        } else {
                            FrescoImageLoader2.setImageUri(lightView, badgeInfo.getHighImg());
                        }
                    } else {
                        // This value picks how the badge is drawn: at or below 0 only the gray
                        // image, at or above 1 only the highlight, and in between the gray image
                        // under a highlight faded by the value.
                        float process = CommonUtil.divideIntsToFloatRounded(badgeInfo.current_progress, badgeInfo.goal, 2);
                        if (process <= 0) {
                            FrescoImageLoader2.setImageUri(imageView, badgeInfo.getGrayImg());
                            imageView.setVisibility(View.VISIBLE);
                            lightView.setVisibility(View.GONE);
                        } else if (process >= 1) {
                            imageView.setVisibility(View.GONE);
                            lightView.setVisibility(View.VISIBLE);
                            FrescoImageLoader2.setImageUri(lightView, badgeInfo.getHighImg());
                        } else {
                            imageView.setVisibility(View.VISIBLE);
                            FrescoImageLoader2.setImageUri(imageView, badgeInfo.getGrayImg());
                            lightView.setVisibility(View.VISIBLE);
                            FrescoImageLoader2.setFadedImage(lightView, badgeInfo.getHighImg(), process);
                        }
                    }
                    // The bar and progress text show only while a positive goal is not yet
                    // reached; goal 10 with progress 3 draws a bar at 3 of 10.
                    if (badgeInfo.goal > 0 && badgeInfo.goal > badgeInfo.current_progress) {
                        progressBar.setVisibility(View.VISIBLE);
                        descView.setVisibility(View.VISIBLE);
                        descView.setText(badgeInfo.progress);
                        progressBar.setMax(badgeInfo.goal);
                        progressBar.setProgress(badgeInfo.current_progress);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        descView.setVisibility(View.GONE);
                    }
                    lockView.setVisibility(View.GONE);
                }
                updateView.setVisibility(View.GONE);
            }
        } else {
            // Summary mode shows only the name and the highlighted image, hiding every other part
            // of the row.
            nameView.setText(item.category_name);
            lightView.setVisibility(View.VISIBLE);
            FrescoImageLoader2.setImageUri(lightView, item.badge_info.getHighImg());
            progressBar.setVisibility(View.GONE);
            descView.setVisibility(View.GONE);
            updateView.setVisibility(View.GONE);
            lockView.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
        }
        // A count of 0 hides the label; otherwise the count is shown with a fixed suffix,
        // formatted with the CHINA locale.
        if (item.obtain_badge_num == 0) {
            countView.setVisibility(View.GONE);
        } else {
            countView.setVisibility(View.VISIBLE);
            countView.setText(String.format(Locale.CHINA, "%d枚", item.obtain_badge_num));
        }
        // Set again on each bind so the handler captures the current item; the image and the whole
        // row share it.
        ViewClickHelper.setClickListener(view -> onBadgeClick(item, view), imageView, itemView);
    }

    private void onBadgeClick(BadgeCategoryInfo item, View v) throws Exception {
        if (item.is_local) {
            AnalyticsUtil.trackClick(336, 0, "我要催更", 0, "");
            // updateClickCount goes 1, 2, 3 on the first three taps, each showing the first
            // message; from the fourth tap on it stays at 3 and the second message shows.
            if (updateClickCount > 2) {
                ToastUtil.show(itemView.getContext().getString(R.string.badge_update_desc2));
            } else {
                updateClickCount++;
                ToastUtil.show(itemView.getContext().getString(R.string.badge_update_desc));
            }
        } else {
            AnalyticsUtil.trackClick(336, 0, item.category_name, 0, "");
            if (listener != null) {
                // The stored remind flag, keyed by user id plus category id, is reset to false
                // before the selection is reported; with no listener, neither happens.
                if (PersistenceUtils.getBoolean("show_badge_remind" + UserUtil.getUid() + item.category_id, false)) {
                    PersistenceUtils.putBoolean("show_badge_remind" + UserUtil.getUid() + item.category_id, false);
                }
                listener.onCategorySelected(item);
            }
        }
    }


    /**
     * Looks up each child view once; bind2 relies on all of them existing in the row layout.
     */
    private void bindViews(View view) {
        countView = (TextView) view.findViewById(R.id.tv_count);
        imageView = (SimpleDraweeView) view.findViewById(R.id.sdv_img);
        lightView = (SimpleDraweeView) view.findViewById(R.id.sdv_light);
        nameView = (TextView) view.findViewById(R.id.tv_name);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        descView = (TextView) view.findViewById(R.id.tv_desc);
        updateView = (AttributeTextView) view.findViewById(R.id.tv_update);
        lockView = (ImageView) view.findViewById(R.id.iv_lock);
    }
}
