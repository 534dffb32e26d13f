/*
 * Shows a block of topic search results with an optional more entry. onCreateView inflates the
 * layout when needed and builds an inner SearchHotpicsListAdapter over the topic bean's list. It
 * stores that adapter in a field so the item click listener can find the tapped topic, and it
 * shows the more layout only when has_more is 1. Tapping a topic opens TopicDetailActivity with
 * the topic id as a string extra; tapping more opens SearchMoreActivity with type 4 and the
 * original query. The inner adapter reuses row views through a holder kept in each row's tag.
 */
package com.rendalor.cn.model.item;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.module.search.SearchMoreActivity;
import com.rendalor.cn.activity.TopicDetailActivity;
import com.rendalor.cn.base.BaseItem;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.model.bean.SearchTopicBean;
import com.rendalor.cn.widget.MyListView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class SearchHotTopicItem extends BaseItem {

    /**
     * Supplies both the topic list and the has_more flag; getList() is called outside the try
     * block, so this bean must be non-null whenever an activity is present.
     */
    private SearchTopicBean searchTopicBean;

    /**
     * Query text passed on to SearchMoreActivity, so the full results page runs the same search.
     */
    private String searchMessage;
    /**
     * Rebuilt on every bind that has an activity; the click listener reads this field when the
     * click happens, so it uses the adapter from the latest bind.
     */
    private SearchHotpicsListAdapter hotpicsListAdapter;

    public SearchHotTopicItem(SearchTopicBean searchTopicBean,String searchMessage) {
        this.searchTopicBean=searchTopicBean;
        this.searchMessage=searchMessage;
    }
    @Override
    public View onCreateView(View convertView, LayoutInflater inflater) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.search_hottopic_layout, null);
        }
        if (getActivity() != null) {
            final LinearLayout ll_topic_layout = com.rendalor.cn.common.ViewHolder.get(convertView, R.id.ll_topic_layout);
            final MyListView mlvSearchTopic = com.rendalor.cn.common.ViewHolder.get(convertView, R.id.mlvSearchTopic);
            hotpicsListAdapter=new SearchHotpicsListAdapter(getActivity(),searchTopicBean.getList());
            mlvSearchTopic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // getItem is listBeanList.get(position); nothing in this handler catches an
                    // index outside the list.
                    SearchTopicBean.ListBean listBean = hotpicsListAdapter.getItem(position);
                    Intent intentTopicDetail = new Intent(getActivity(), TopicDetailActivity.class);
                    // The topic id goes under the key "com.TopicDetailInfo.key" as a string made
                    // by concatenation.
                    intentTopicDetail.putExtra("com.TopicDetailInfo.key",listBean.getTopic_id()+"");
                    getActivity().startActivity(intentTopicDetail);
                }
            });
            // If setAdapter throws, the visibility and the more click listener below are skipped,
            // and a recycled view keeps their earlier state.
            try {
                mlvSearchTopic.setAdapter(hotpicsListAdapter);
                // Only the value 1 shows the more entry; 0 or any other value hides it.
                if (searchTopicBean.getHas_more() == 1){
                    ll_topic_layout.setVisibility(View.VISIBLE);
                }else{
                    ll_topic_layout.setVisibility(View.GONE);
                }
                ll_topic_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(getActivity(), SearchMoreActivity.class);
                        // Sends type 4, where SearchPracticeItem sends 3, together with the query
                        // text.
                        intent.putExtra("type",4);
                        intent.putExtra("searchMessage",searchMessage);
                        getActivity().startActivity(intent);
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        return convertView;
    }
    /**
     * Reads the list it was given on every call, so getCount throws if that list is null.
     */
    class SearchHotpicsListAdapter extends BaseAdapter {

        private List<SearchTopicBean.ListBean> listBeanList;

        private LayoutInflater mInflater;

        public SearchHotpicsListAdapter(Context context, List<SearchTopicBean.ListBean> listBeanList) {
            mInflater = LayoutInflater.from(context);
            this.listBeanList = listBeanList;
        }

        @Override
        public int getCount() {
            return listBeanList.size();
        }

        @Override
        public SearchTopicBean.ListBean getItem(int i) {
            return listBeanList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row id is simply the position.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            // A null view means there is no recycled row, so one is inflated without attaching to
            // the parent and its child views are cached in a holder tag. Otherwise the cached
            // holder is reused and findViewById is not repeated.
            if (null == view) {
                viewHolder = new ViewHolder();
                view = mInflater.inflate(R.layout.item_topics_layout, viewGroup, false);
                viewHolder.sdv_item_topics = (SimpleDraweeView) view.findViewById(R.id.sdv_item_topics);
                viewHolder.tvTopicTitle = (TextView) view.findViewById(R.id.tvTopicTitle);
                viewHolder.tvTopicContent = (TextView) view.findViewById(R.id.tvTopicContent);
                viewHolder.tvTopicParticipation = (TextView) view.findViewById(R.id.tvTopicParticipation);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            SearchTopicBean.ListBean listBean = listBeanList.get(i);
            // The cover image is loaded through the shared FrescoUtil controller for this view.
            viewHolder.sdv_item_topics.setController(FrescoUtil.getInstance().getDeafultDraweeController(viewHolder.sdv_item_topics, listBean.getLogo_cover()));
            viewHolder.tvTopicTitle.setText(listBean.getTopic_title());
            viewHolder.tvTopicContent.setText(listBean.getTopic_description());
            // Appends "参与" to the post count, so 12 becomes "12参与".
            viewHolder.tvTopicParticipation.setText(listBean.getTopic_posts_count() + "参与");

            return view;
        }

        /**
         * Per-row cache of child views, stored as the row view's tag.
         */
        class ViewHolder {
            SimpleDraweeView sdv_item_topics;
            TextView tvTopicTitle;
            TextView tvTopicContent;
            TextView tvTopicParticipation;
        }
    }
}
