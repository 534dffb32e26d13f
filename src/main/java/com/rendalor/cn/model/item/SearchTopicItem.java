/*
 * Renders the post section of a search result page as a nested list of matching posts plus a
 * "more" bar. While an activity is attached, onCreateView builds a fresh SearchTopicAdapter over
 * the bean's list and sends row taps to TopicDetailsActivity. It shows the bar only when the bean
 * reports more results. Tapping the bar opens SearchMoreActivity with type 1 and the query passed
 * to the constructor.
 */
package com.rendalor.cn.model.item;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.module.search.SearchMoreActivity;
import com.rendalor.cn.module.topic.TopicDetailsActivity;
import com.rendalor.cn.adapter.SearchTopicAdapter;
import com.rendalor.cn.base.BaseItem;
import com.rendalor.cn.common.ViewHolder;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.model.bean.SearchPostsBean;
import com.rendalor.cn.widget.MyListView;

public class SearchTopicItem extends BaseItem {

    /**
     * Supplies both the rows shown in the nested list and the has_more flag that decides whether
     * the bar is visible.
     */
    private SearchPostsBean searchPostsBean;
    /**
     * Query text forwarded unchanged to SearchMoreActivity when the bar is tapped.
     */
    private String searchMessage;

    public SearchTopicItem(SearchPostsBean spr, String searchMessage) {
        searchPostsBean = spr;
        this.searchMessage = searchMessage;
    }

    @Override
    public View onCreateView(View convertView, LayoutInflater inflater) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.search_topic_layout, null);
        }
        if (getActivity() != null) {
            final LinearLayout ll_topic_layout = (LinearLayout) ViewHolder.get(convertView, R.id.ll_topic_layout);
            final MyListView mlvSearchTopic = (MyListView) ViewHolder.get(convertView, R.id.mlvSearchTopic);

            // A new adapter is built on every call, so a recycled view always shows this item's
            // list rather than the one it last displayed.
            SearchTopicAdapter searchTopicAdapter = new SearchTopicAdapter(getActivity(), searchPostsBean.getList());
            mlvSearchTopic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Stat.stat(getActivity(), "250");
                    Intent intent = new Intent(getActivity(), TopicDetailsActivity.class);
                    // The position indexes the same list handed to the adapter, so row n opens
                    // element n. The id is concatenated with an empty string, so the receiver gets
                    // it as a String extra.
                    intent.putExtra("postId", searchPostsBean.getList().get(position).getId() + "");
                    intent.putExtra("columnTitle", searchPostsBean.getList().get(position).getTitle());
                    intent.putExtra("isshowedit", false);
                    intent.putExtra("topictype", 1);
                    getActivity().startActivity(intent);
                }
            });
            // Any exception while attaching the adapter or wiring the bar is printed and
            // swallowed, and the view is still returned.
            try {
                mlvSearchTopic.setAdapter(searchTopicAdapter);
                // Only a value of exactly 1 shows the bar. 0 or any other value hides it with
                // GONE, so it takes no space in the layout.
                if (searchPostsBean.getHas_more() == 1) {
                    ll_topic_layout.setVisibility(View.VISIBLE);
                } else {
                    ll_topic_layout.setVisibility(View.GONE);
                }
                //点击更多
                ll_topic_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Stat.stat(getActivity(), "251");
                        Intent intent = new Intent(getActivity(), SearchMoreActivity.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("searchMessage", searchMessage);
                        getActivity().startActivity(intent);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return convertView;
    }

}
