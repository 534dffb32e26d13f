/*
 * Renders one user row in the expanded search results, showing a thumbnail and first name, and a
 * tap opens that user's profile screen. Everything, including the tap listener, is set only while
 * an activity is attached. A recycled row built without one keeps its old content and any listener
 * from its previous use.
 */
package com.rendalor.cn.model.item;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.activity.TaPersonalActvity;
import com.rendalor.cn.base.BaseItem;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.model.bean.SearchUserMessageBean;
import com.facebook.drawee.view.SimpleDraweeView;

public class SearchUserMoreItem extends BaseItem
{
    private SearchUserMessageBean list_result;

    public SearchUserMoreItem(SearchUserMessageBean list)
    {
        list_result = list;
    }

    @Override
    public View onCreateView(View convertView, LayoutInflater inflater)
    {
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.search_user_item, null);
        }
        if (getActivity() != null)
        {
            SimpleDraweeView mImg = (SimpleDraweeView) convertView.findViewById(R.id.img_msg);
            TextView mText = (TextView) convertView.findViewById(R.id.tv_name);
            // An exception from the thumbnail or name lookup is printed and swallowed. If the
            // thumbnail call throws, the name is left as the recycled row had it.
            try
            {
                mImg.setController(FrescoUtil.getInstance().getDeafultDraweeController(mImg, list_result
                        .getThumbnail()));
                mText.setText(list_result.getFirstname());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            convertView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Intent intent = new Intent();
                    // The id is concatenated with an empty string, so the profile screen receives
                    // it as a String under "tauid".
                    intent.putExtra("tauid", list_result.getId() + "");
                    intent.setClass(getActivity(), TaPersonalActvity.class);
                    getActivity().startActivity(intent);

                }
            });
        }

        return convertView;
    }

}
