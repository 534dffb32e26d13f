/*
 * Renders one post row in the expanded search results: the author's avatar and name, the first
 * attached image, and the title and content. A tap opens the post detail screen. There is no
 * attached-activity check and no exception handling here, so any exception from the bean reaches
 * the caller of onCreateView.
 */
package com.rendalor.cn.model.item;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.module.topic.TopicDetailsActivity;
import com.rendalor.cn.base.BaseItem;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.model.bean.SearchPostsMessageListsPostionBean;
import com.facebook.drawee.view.SimpleDraweeView;

public class SearchTopicMoreItem extends BaseItem
{
    private SearchPostsMessageListsPostionBean list_result;

    public SearchTopicMoreItem(SearchPostsMessageListsPostionBean list)
    {
        list_result = list;
    }

    @Override
    public View onCreateView(View convertView, LayoutInflater inflater)
    {
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.search_topic_item, null);
        }
        // Views are looked up directly on each call rather than through ViewHolder.
        SimpleDraweeView img_user_icon = (SimpleDraweeView) convertView.findViewById(R.id.img_user_icon);
        SimpleDraweeView img_topic_icon = (SimpleDraweeView) convertView.findViewById(R.id.img_topic_icon);
        TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
        TextView tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);

        // The user list must hold at least one entry. Only the first user's logo and first name
        // are shown, and an empty list throws IndexOutOfBoundsException.
        img_user_icon.setController(FrescoUtil.getInstance().getDeafultDraweeController(img_user_icon,
                list_result.getUser().get(0).getLogo()));
        // Posts without images get no topic image, and the recycled view's old image is cleared.
        if (list_result.getImages() != null && list_result.getImages().length > 0)
        {
            img_topic_icon.setController(FrescoUtil.getInstance().getDeafultDraweeController(img_topic_icon,
                    list_result.getImages()[0]));
        }
        else
        {
            img_topic_icon.setController(null);
        }

        // Title and content are trimmed of leading and trailing whitespace, so "  Hi " shows as
        // "Hi".
        tv_title.setText(list_result.getTitle().trim());
        tv_content.setText(list_result.getContent().trim());
        tv_user_name.setText(list_result.getUser().get(0).getFirstName());

        convertView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(getActivity(), TopicDetailsActivity.class);
                // These extras match the ones the post section sends for a row tap: the id as a
                // String, the title, editing off and topic type 1.
                intent.putExtra("postId", list_result.getId() + "");
                intent.putExtra("columnTitle", list_result.getTitle());
                intent.putExtra("isshowedit", false);
                intent.putExtra("topictype", 1);
                getActivity().startActivity(intent);
            }
        });

        return convertView;
    }

}
