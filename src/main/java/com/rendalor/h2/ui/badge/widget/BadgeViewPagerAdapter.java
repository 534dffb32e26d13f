/*
 * Supplies ViewPager pages for a list of badges, inflating one detail layout per position and
 * keeping it in an LRU cache keyed by position. instantiateItem stores the page's three views and
 * its badge in shared fields and calls updateItemState, which reads those fields, so the two calls
 * must stay together. The page shows either the colour image, the grey image, or, when progress
 * display is on, the grey image with a faded colour image and a percent label.
 */
package com.rendalor.h2.ui.badge.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.collection.LruCache;
import androidx.viewpager.widget.PagerAdapter;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.h2.model.BadgeInfo;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 徽章View pageAdapter
 */
public class BadgeViewPagerAdapter extends PagerAdapter {

    private List<BadgeInfo> badges;
    /**
     * Holds up to 20 pages; because destroyItem looks up the same key, it removes the view that
     * instantiateItem added.
     */
    private LruCache<Integer, View> viewCache;
    private Context context;

    /**
     * Point at the page being bound; each instantiateItem call overwrites them before
     * updateItemState reads them.
     */
    private SimpleDraweeView imageView;
    private SimpleDraweeView lightImageView;
    private AttributeTextView percentText;
    private BadgeInfo badgeInfo;

    private boolean showProgress;

    public BadgeViewPagerAdapter(Context context, List<BadgeInfo> badges, boolean showProgress) {
        this.badges = badges;
        this.context = context;
        this.showProgress = showProgress;
        viewCache = new LruCache<>(20);
    }

    @Override
    public int getCount() {
        return badges == null ? 0 : badges.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Pages are returned from instantiateItem as the View itself, so identity comparison is
        // enough.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = getItemView(container, position);
        container.addView(view);

        imageView = view.findViewById(R.id.sdv_img);
        lightImageView = view.findViewById(R.id.sdv_light);
        percentText = view.findViewById(R.id.tv_percent);

        badgeInfo = badges.get(position);

        updateItemState();

        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(getItemView(container, position));
    }

    /**
     * Returns the cached view for a position or inflates a new one without attaching it; the
     * caller adds it to the container.
     */
    public View getItemView(ViewGroup container, int position) {
        View view = viewCache.get(position);
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_badge_detail, container, false);
            // 缓存页面，destroyItem 才能移除同一个 View
            viewCache.put(position, view);
        }
        view.setTag(position);
        return view;
    }

    private void updateItemState() {
        if (badgeInfo.isObtain()) {//达成
            imageView.setVisibility(View.INVISIBLE);
            lightImageView.setVisibility(View.VISIBLE);
            percentText.setVisibility(View.INVISIBLE);

            FrescoImageLoader2.setImageUri(lightImageView, badgeInfo.getHighImg());
        } else {// 未达成
            // Progress is the ratio current_progress/goal rounded to two places; for example, 3 of
            // 4 gives 0.75, and the label then reads 75%.
            float progressF = CommonUtil.divideIntsToFloatRounded(badgeInfo.current_progress, badgeInfo.goal, 2);

            // A zero goal, negative progress, an expired badge or a not-obtained state all show
            // only the grey image. Any state matched by none of these branches leaves the page's
            // views as they were.
            if (badgeInfo.goal == 0 || progressF < 0 || badgeInfo.isOutOfDate() || badgeInfo.isNotObtain()) {
                FrescoImageLoader2.setImageUri(imageView, badgeInfo.getGrayImg());
                imageView.setVisibility(View.VISIBLE);
                lightImageView.setVisibility(View.INVISIBLE);
                percentText.setVisibility(View.INVISIBLE);
            } else if (badgeInfo.isDoing()) {
                if (showProgress) {// 进行中
                    FrescoImageLoader2.setImageUri(imageView, badgeInfo.getGrayImg());
                    imageView.setVisibility(View.VISIBLE);
                    lightImageView.setVisibility(View.VISIBLE);
                    percentText.setVisibility(View.VISIBLE);
                    percentText.setText(String.format("%s", CommonUtil.multiplyToInt(progressF, 100.0F, 0) + "%"));

                    // The colour image sits over the grey one, faded by the progress fraction.
                    FrescoImageLoader2.setFadedImage(lightImageView, badgeInfo.getHighImg(), progressF);
                } else {// 不显示进度
                    FrescoImageLoader2.setImageUri(imageView, badgeInfo.getGrayImg());
                    imageView.setVisibility(View.VISIBLE);
                    lightImageView.setVisibility(View.INVISIBLE);
                    percentText.setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
