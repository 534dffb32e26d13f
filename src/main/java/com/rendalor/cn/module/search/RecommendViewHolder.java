/*
 * Base class for recommendation card holders. Each holder computes pixel sizes for full-width,
 * two-column and three-column cards from the screen width when it is constructed. Subclasses read
 * these protected sizes when they lay out their cards, and call trackClick to report a card click
 * to analytics.
 */
package com.rendalor.cn.module.search;

import android.content.Context;
import android.view.View;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseViewHolder;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;

public abstract class RecommendViewHolder extends BaseViewHolder {
    protected String keyword;
    public Context context;
    protected String pageName;
    protected String moduleName;
    protected int contentWidth;
    protected int cardWidth;
    protected int fullWidth;
    protected int itemWidth;
    protected int contentHeight;
    protected int cardHeight;
    protected int fullHeight;
    protected int itemHeight;
    protected int halfSquareWidth;
    protected int halfRatioWidth;
    protected int halfWideWidth;
    protected int thirdSquareWidth;
    protected int thirdRatioWidth;
    protected int thirdWideWidth;
    protected int halfSquareHeight;
    protected int thirdSquareHeight;
    protected int halfRatioHeight;
    protected int thirdRatioHeight;
    protected int halfWideHeight;
    protected int thirdWideHeight;


    /**
     * The keyword argument is stored in moduleName, and the keyword field that trackClick reports
     * is not assigned in this class. Without a context the constructor returns early, so every
     * size stays 0.
     */
    public RecommendViewHolder(View itemView, String pageName, String keyword) {
        super(itemView);
        context = itemView.getContext();
        this.pageName = pageName;
        this.moduleName = keyword;
        if (context == null)
            return;
        // All four full-width values are the screen width less 21dp and differ only in the ratio
        // applied next. For example, on a 1080px screen where 21dp is 63px, contentWidth is 1017
        // and contentHeight is 1017*633/1125 = 572 after integer division.
        contentWidth = context.getResources().getDisplayMetrics().widthPixels - CommonUtil.dpToPx(context, 21f);
        cardWidth = context.getResources().getDisplayMetrics().widthPixels - CommonUtil.dpToPx(context, 21f);
        fullWidth = context.getResources().getDisplayMetrics().widthPixels - CommonUtil.dpToPx(context, 21f);
        itemWidth = context.getResources().getDisplayMetrics().widthPixels - CommonUtil.dpToPx(context, 21f);
        contentHeight = contentWidth * 633 / 1125;
        cardHeight = cardWidth * 378 / 1020;
        fullHeight = fullWidth * 378 / 1476;
        itemHeight = itemWidth * 500 / 1125;
        // 大屏设备使用另一套宽高比
        if (context.getResources().getBoolean(R.bool.isSw600)) {
            contentHeight = contentWidth * 520 / 1536;
            cardHeight = cardWidth * 384 / 1482;
            fullHeight = fullWidth * 378 / 1476;
            itemHeight = itemWidth * 440 / 1536;
        }
        // 两列卡片宽度
        halfSquareWidth = (context.getResources().getDisplayMetrics().widthPixels - CommonUtil.dpToPx(context, 32f)) / 2;
        halfRatioWidth = (context.getResources().getDisplayMetrics().widthPixels - CommonUtil.dpToPx(context, 32f)) / 2;
        halfWideWidth = (context.getResources().getDisplayMetrics().widthPixels - CommonUtil.dpToPx(context, 32f)) / 2;
        // 三列卡片宽度
        thirdSquareWidth = (context.getResources().getDisplayMetrics().widthPixels - CommonUtil.dpToPx(context, 43f)) / 3;
        thirdRatioWidth = (context.getResources().getDisplayMetrics().widthPixels - CommonUtil.dpToPx(context, 43f)) / 3;
        thirdWideWidth = (context.getResources().getDisplayMetrics().widthPixels - CommonUtil.dpToPx(context, 43f)) / 3;
        halfSquareHeight = halfSquareWidth;
        thirdSquareHeight = thirdSquareWidth;
        // Ratio cards are 4:3 and wide cards 5:3. Multiplying before dividing keeps integer
        // precision: 492*3/4 = 369 and 492*3/5 = 295.
        halfRatioHeight = halfRatioWidth * 3 / 4;
        thirdRatioHeight = thirdRatioWidth * 3 / 4;
        halfWideHeight = halfWideWidth * 3 / 5;
        thirdWideHeight = thirdWideWidth * 3 / 5;
    }

    /**
     * Turns order into a string and reports a click_operation_recommend event with the page name,
     * the keyword field and fixed values in the other slots.
     */
    public void trackClick(int order, int sourceType, String sourceTitle, int itemType, String entryName) {
        AnalyticsUtil.trackAdClickWithPosition(pageName, 0, String.valueOf(order), sourceType, "click_operation_recommend", sourceTitle, itemType, keyword, entryName, "-1");
    }
}
