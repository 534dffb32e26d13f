/*
 * Binds one entry of a highlight list: image, title and introduction, plus a module header shown
 * only on the first entry with a non-empty module name. On the last entry, a more link replaces
 * the spacer. Taps on the title, text or image report the click and open the topic details screen
 * for the entry's post id, while the more link reports and jumps through YogaJumpBean. The
 * constructor's position fixes the ids for every report: 10005 with 57 for 0, and 10021 with 63
 * otherwise. reportExposure reads the entry stored by bind2 and returns early before any bind.
 */
package com.rendalor.cn.module.course.yogaschool.campholder;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.components.analytics.FirstShowFilter;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.GoodStuffBean.ContentBean.HighlightBean;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.module.topic.TopicDetailsActivity;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter.BasicViewHolder;
import com.rendalor.h2.model.sensor.BlockClick;
import com.rendalor.h2.model.sensor.BlockView;
import com.facebook.drawee.view.SimpleDraweeView;

public class GoodStuffHolder extends BasicViewHolder<Object> {
    private TextView titleView;
    private TextView contentView;
    private TextView moreView;
    private ConstraintLayout moduleLayout;
    private TextView moduleNameView;
    private SimpleDraweeView imageView;
    private View intervalView;
    private HighlightBean highlightBean;
    private int position;

    public GoodStuffHolder(View itemView, int position) {
        super(itemView);
        initViews(itemView);
        this.position = position;
    }

    @Override
    public void bind2(Object model, int p) {
        HighlightBean obtain = (HighlightBean) model;
        this.highlightBean = obtain;

        FrescoImageLoader2.setImageUri(imageView, highlightBean.getImage());
        contentView.setText(highlightBean.getIntroduction());
        titleView.setText(highlightBean.getTitle());
        moduleLayout.setVisibility(highlightBean.isFirstBean()
                && highlightBean.getModuleName() != null && !highlightBean.getModuleName().isEmpty()
                ? View.VISIBLE : View.GONE);
        if (highlightBean.getModuleName() != null){
            moduleNameView.setText(highlightBean.getModuleName());
        }
        //点击跳专题详情页
        int blockId = position == 0 ? 10005 : 10021;
        int frameId = position == 0 ? 57 : 63;
        ViewClickHelper.setOnClickListener(view -> onItemClick(blockId, frameId, view), titleView, contentView, imageView);

        // Only the last entry that has a more link shows it and hides the spacer; every other
        // entry shows the spacer.
        if (highlightBean.isLastBean() && highlightBean.getMoreLinkBean() != null) {
            moreView.setVisibility(View.VISIBLE);
            intervalView.setVisibility(View.GONE);
            ViewClickHelper.setOnClickListener(view -> onMoreClick(blockId, frameId, view), moreView);
            moreView.setText(highlightBean.getMoreLinkBean().link_title);
        } else {
            intervalView.setVisibility(View.VISIBLE);
            moreView.setVisibility(View.GONE);
        }
    }

    private void onItemClick(int blockId, int frameId, View v) throws Exception {
        // The click report uses the entry index as text and the post id parsed to an int.
        BlockClick.pageBlockFrameId(blockId, frameId, "" + highlightBean.getIndex(), CommonUtil.parseIntSafe(highlightBean.getPostId()));
        /** 使用Frame 神策上报：Tab 内容入口事件 */
        AnalyticsUtil.trackClickGeneralWithBlockFrame("2", 421, 0, "",
                12, highlightBean.getModuleName(), "", highlightBean.getIndex());
        // The post id travels as a string extra named postId, together with topictype 4.
        String topicId = highlightBean.getPostId() + "";
        Intent intent = new Intent(v.getContext(), TopicDetailsActivity.class);
        intent.putExtra("postId", topicId);
        intent.putExtra("topictype", 4);
        titleView.getContext().startActivity(intent);
    }

    public void reportExposure() {
        if (null == highlightBean) return;

        int blockId = position == 0 ? 10005 : 10021;
        int frameId = position == 0 ? 57 : 63;
        // Reports fire only when markFirstShown returns true for a key joining block id, entry
        // index and post id; for example, block 10005, index 2 and post 881 give 10005_2_881.
        if (FirstShowFilter.markFirstShown(blockId, blockId + "_" + highlightBean.getIndex() + "_" + highlightBean.getPostId())) {
            BlockView.pageBlockFrameId(blockId, frameId, "" + highlightBean.getIndex(), CommonUtil.parseIntSafe(highlightBean.getPostId()));

            // The more-link exposure depends only on the entry having a more link, not on being
            // the last entry, and reports with id 0.
            if (highlightBean.getMoreLinkBean() != null) {
                BlockView.pageBlockFrameId(blockId, frameId, "查看更多", 0);
            }
        }
    }

    /**
     * The more link's link_content feeds both the parsed int id and the raw text argument, and -1
     * is passed as the position.
     */
    private void onMoreClick(int blockId, int frameId, View v) throws Exception {
        BlockClick.pageBlockFrame(blockId, frameId, "查看更多");
        /** 使用Frame 神策上报：Tab 内容入口事件 */
        AnalyticsUtil.trackClickGeneralWithBlockFrame("2", 421,
                CommonUtil.parseIntSafe(highlightBean.getMoreLinkBean().link_content),
                highlightBean.getMoreLinkBean().link_content,
                highlightBean.getMoreLinkBean().link_type,
                highlightBean.getModuleName(), "", -1);

        YogaJumpBean.jump(moreView.getContext(), highlightBean.getMoreLinkBean());
    }

    private void initViews(View view) {
        titleView = view.findViewById(R.id.tv_title);
        contentView = view.findViewById(R.id.tv_content);
        moreView = view.findViewById(R.id.tv_bottom_more);
        moduleNameView = view.findViewById(R.id.tv_module_name);
        imageView = view.findViewById(R.id.sdv_goods);
        moduleLayout = view.findViewById(R.id.include_module_name);
        intervalView = view.findViewById(R.id.view_interval);
    }
}
