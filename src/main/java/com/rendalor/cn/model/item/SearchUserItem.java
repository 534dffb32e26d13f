/*
 * Renders the user section of a search result page as a nested list of matching users plus a
 * "more" bar. While an activity is attached, each call builds a new SearchUserAdapter over the
 * bean's list and routes row taps to TaPersonalActvity with the user's id. It shows the bar only
 * when the bean reports more results. Tapping the bar opens SearchMoreActivity with type 2 and the
 * search text, while the post section uses type 1 for the same screen.
 */
package com.rendalor.cn.model.item;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.module.search.SearchMoreActivity;
import com.rendalor.cn.activity.TaPersonalActvity;
import com.rendalor.cn.adapter.SearchUserAdapter;
import com.rendalor.cn.base.BaseItem;
import com.rendalor.cn.common.ViewHolder;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.model.bean.SearchUserBean;
import com.rendalor.cn.widget.MyListView;

public class SearchUserItem extends BaseItem
{

    /**
     * Source of both the list rows and the has_more flag.
     */
    private SearchUserBean searchUserBean;
    /**
     * Query text forwarded unchanged to the more screen.
     */
    private String searchMessage;

    public SearchUserItem(SearchUserBean su, String searchMessage)
    {
        searchUserBean = su;
        this.searchMessage = searchMessage;
    }

    @Override
    public View onCreateView(View convertView, LayoutInflater inflater)
    {
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.search_user_layout, null);
        }

        if (getActivity() != null)
        {
            LinearLayout ll_user_layout = (LinearLayout) ViewHolder.get(convertView, R.id.ll_user_layout);
            final MyListView mlvSearchUser = (MyListView) ViewHolder.get(convertView, R.id.mlvSearchUser);
            // Rebuilt on every call, so a recycled view always lists this item's users.
            SearchUserAdapter searchUserAdapter = new SearchUserAdapter(getActivity(), searchUserBean.getList());

            mlvSearchUser.setAdapter(searchUserAdapter);
            mlvSearchUser.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    // Sends the same stat code as a row tap in the post section.
                    Stat.stat(getActivity(), "250");
                    Intent intent = new Intent();
                    // The position indexes the list given to the adapter, and the id goes out as a
                    // String under "tauid".
                    intent.putExtra("tauid", searchUserBean.getList().get(position).getId() + "");
                    intent.setClass(getActivity(), TaPersonalActvity.class);
                    getActivity().startActivity(intent);

                }
            });
            // Exactly 1 shows the bar, and any other value hides it without leaving space. Nothing
            // here is wrapped in try/catch, so an exception reaches the caller.
            if (searchUserBean.getHas_more() == 1)
            {
                ll_user_layout.setVisibility(View.VISIBLE);
            }
            else
            {
                ll_user_layout.setVisibility(View.GONE);
            }
            //点击更多
            ll_user_layout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Stat.stat(getActivity(), "251");
                    Intent intent = new Intent(getActivity(), SearchMoreActivity.class);
                    intent.putExtra("type", 2);
                    intent.putExtra("searchMessage", searchMessage);
                    getActivity().startActivity(intent);
                }
            });

        }
        return convertView;
    }

}
