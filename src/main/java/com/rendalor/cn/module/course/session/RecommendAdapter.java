package com.rendalor.cn.module.course.session;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.Link;
import com.rendalor.cn.model.bean.SessionReccomendResultBean;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.utils.AnalyticsUtil;

import java.util.ArrayList;

/**
 * The recommendation groups under a completed practice, one row each: the group's title and its
 * entries; an entry opens its link, recorded as a recommendation click of the page.
 */
public class RecommendAdapter extends BaseAdapter {
    private final Activity activity;
    private final ArrayList<SessionReccomendResultBean.SessionReccomendSpecialBean> groups;
    private final String pageName;
    private final String referId;

    public RecommendAdapter(Activity activity, ArrayList<SessionReccomendResultBean.SessionReccomendSpecialBean> groups,
                            String pageName, String referId) {
        this.activity = activity;
        this.groups = groups == null ? new ArrayList<>() : groups;
        this.pageName = pageName;
        this.referId = referId;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_session_recommend_group, parent, false);
        SessionReccomendResultBean.SessionReccomendSpecialBean group = groups.get(position);
        ((TextView) view.findViewById(R.id.tv_title)).setText(group.display_title);
        LinearLayout entries = view.findViewById(R.id.ll_items);
        entries.removeAllViews();
        if (group.list == null) return view;
        for (SessionReccomendResultBean.SessionReccomendFinalBean entry : group.list) {
            TextView entryView = (TextView) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_session_recommend_entry, entries, false);
            entryView.setText(entry.title);
            entryView.setOnClickListener(v -> open(group, entry));
            entries.addView(entryView);
        }
        return view;
    }

    private void open(SessionReccomendResultBean.SessionReccomendSpecialBean group,
                      SessionReccomendResultBean.SessionReccomendFinalBean entry) {
        AnalyticsUtil.trackAdClickWithDefaults(pageName, 0, entry.id + "", 0, "view_operation_recommend", "",
                entry.link_type, referId, group.display_title, group.test_version_id, "-1");
        Link link = new Link();
        link.link_type = entry.link_type;
        link.link_title = entry.link_title;
        link.link_content = entry.link_content;
        YogaJumpBean.jump(activity, link);
    }
}
