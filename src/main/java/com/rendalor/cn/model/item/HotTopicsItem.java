/*
 * Fills ll_hot_topic_reccomend with one cn_item_hot_topic_layout view per topic, followed by a
 * trailing "more" view. Each entry loads the topic image and sets the title, and it shows an
 * activity flag when getFlag_activity() is 1. Tapping an entry records a stat and opens
 * TopicDetailActivity. The reset flag and the cached container decide whether a bind rebuilds the
 * strip or keeps the one already built.
 */
package com.rendalor.cn.model.item;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.activity.TopicDetailActivity;
import com.rendalor.cn.activity.TopicListActivity;
import com.rendalor.cn.base.BaseItem;
import com.rendalor.cn.common.ViewHolder;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.model.bean.TopicListBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Horizontal strip of hot topics, built from the list at the first bind of each row view and then
 * left untouched.
 */
public class HotTopicsItem extends BaseItem {

    /**
     * The list is read again at click time through the captured index, so a click opens whatever
     * topic the list holds at that position then.
     */
    private List<TopicListBean> mTopicListBeanList;
    /**
     * The container the strip was last built into. It is compared with the bound view's container
     * to detect that a different row view is being bound.
     */
    private LinearLayout mLLHotTopicReccomend;
    private LayoutInflater mLayoutInflater;
    /**
     * True for a new item and until the first build runs; after that only a change of container
     * triggers a rebuild.
     */
    private boolean mIsNeedReset = true;

    public HotTopicsItem(List<TopicListBean> list) {
        this.mTopicListBeanList = list;
        mIsNeedReset = true;
    }

    @Override
    public View onCreateView(View convertView, LayoutInflater inflater) {
        if (convertView == null) {
            //1.inflate 布局
            convertView = inflater.inflate(R.layout.layout_hottopics_item, null);

        }

        //2.set data
        if(getActivity() != null && (mIsNeedReset
                || mLLHotTopicReccomend != ViewHolder.get(convertView,R.id.ll_hot_topic_reccomend))){
            // A rebuild happens when nothing has been built yet, or when convertView holds a
            // different container than the cached one, such as another recycled row. Otherwise the
            // strip already filled is kept as it is.
            mLayoutInflater = LayoutInflater.from(getActivity());
            mLLHotTopicReccomend = (LinearLayout) ViewHolder.get(convertView,R.id.ll_hot_topic_reccomend);
            // Clearing first keeps entries from doubling when the same container is filled again.
            mLLHotTopicReccomend.removeAllViews();
            if(mTopicListBeanList != null && mTopicListBeanList.size() > 0){
                for(int i = 0;i < mTopicListBeanList.size();i++){
                    // A final copy of the loop index lets each click listener open the topic at
                    // its own position.
                    final int mFinalI = i;
                    // The entry is inflated against the container so it takes the container's
                    // layout params, but it is not attached here; addView below attaches it.
                    View mItemHotTopicView = mLayoutInflater.inflate(R.layout.cn_item_hot_topic_layout,mLLHotTopicReccomend,false);
                    SimpleDraweeView mSimpleDraweeView = (SimpleDraweeView) mItemHotTopicView.findViewById(R.id.sdv_item_hotpics);
                    TextView mTvHotTopicTitle = (TextView) mItemHotTopicView.findViewById(R.id.tv_hot_topic_title);
                    ImageView mIvFlagAct = (ImageView) mItemHotTopicView.findViewById(R.id.iv_flag_act);
                    mSimpleDraweeView.setController(FrescoUtil.getInstance().getDeafultDraweeController(mSimpleDraweeView,mTopicListBeanList.get(i).getTopic_image()));
                    mTvHotTopicTitle.setText(mTopicListBeanList.get(i).getTopic_title());
                    mItemHotTopicView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The stat label is the topic title, and the topic id goes under the
                            // string extra key "com.TopicDetailInfo.key".
                            Stat.stat(getActivity(), "community_topiccontent_click",mTopicListBeanList.get(mFinalI).getTopic_title());
                            Intent mTopicDetailIntent = new Intent(getActivity(), TopicDetailActivity.class);
                            mTopicDetailIntent.putExtra("com.TopicDetailInfo.key",mTopicListBeanList.get(mFinalI).getTopic_id() + "");
                            getActivity().startActivity(mTopicDetailIntent);
                        }
                    });
                    if(mTopicListBeanList.get(i).getFlag_activity() == 1){
                        mIvFlagAct.setVisibility(View.VISIBLE);
                    }else {
                        mIvFlagAct.setVisibility(View.GONE);
                    }
                    mLLHotTopicReccomend.addView(mItemHotTopicView);
                    // The "more" view is added only after the last topic, so an empty or null list
                    // gets neither topics nor the "more" view.
                    if(i == mTopicListBeanList.size() - 1){
                        View mMoreView = mLayoutInflater.inflate(R.layout.cn_item_hot_topic_more_layout,mLLHotTopicReccomend,false);
                        mMoreView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Stat.stat(getActivity(), "community_moretopic_click","checkmore2");
                                getActivity().startActivity(new Intent(getActivity(),TopicListActivity.class));
                            }
                        });
                        mLLHotTopicReccomend.addView(mMoreView);
                    }
                }
            }
            // Cleared even when the list was empty, so later binds of the same container skip the
            // rebuild.
            mIsNeedReset = false;
        }

        return  convertView;
    }
}
