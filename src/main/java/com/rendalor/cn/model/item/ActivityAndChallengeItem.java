/*
 * Builds a list row that shows forum activity titles and the first challenge title, and opens a
 * page for either section when it is tapped. onCreateView inflates the layout only when there is
 * no view to reuse, then wraps it in a new ViewHolder and binds it. bindData chooses between a
 * static text and a scrolling marquee based on how many activities there are. It also subscribes
 * throttled click handlers that read their URLs from the SelectedBean's modules when the click
 * happens.
 */
package com.rendalor.cn.model.item;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.module.personal.ChallengeActivity;
import com.rendalor.cn.module.webbrowser.HuodongWebviewActivity;
import com.rendalor.cn.base.BaseItem;
import com.rendalor.cn.components.widget.RxView;
import com.rendalor.cn.model.bean.ForumActivityBean;
import com.rendalor.cn.model.bean.SelectedBean;
import com.rendalor.cn.widget.UPMarqueeView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 活动和挑战赛
 */

public class ActivityAndChallengeItem extends BaseItem {
    /**
     * Taken from the bean at construction and may be null; bindData treats null the same as an
     * empty list.
     */
    private final List<ForumActivityBean> mList;
    private final SelectedBean mBean;

    public ActivityAndChallengeItem(SelectedBean bean) {
        mList = bean.getForumActivity();
        mBean = bean;
    }

    @Override
    public View onCreateView(View convertView, LayoutInflater inflater) {
        // A recycled row keeps its inflated layout, so only a first-time row pays for inflation.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_activity_challenge, null);
        }
        // The holder is not kept as a view tag, so the views are looked up again on every bind.
        ViewHolder viewHolder = new ViewHolder(convertView);
        viewHolder.bindData();
        return convertView;
    }

    public class ViewHolder {
        private TextView mTvActivity;
        private UPMarqueeView mUpmActivity;
        private TextView mTvRace;
        private FrameLayout mRlActivity;
        private FrameLayout mRlRace;

        private ViewHolder(View view) {
            mTvActivity = (TextView) view.findViewById(R.id.tv_activity);
            mUpmActivity = (UPMarqueeView) view.findViewById(R.id.upm_activity);
            mTvRace = (TextView) view.findViewById(R.id.tv_race);
            mRlActivity = (FrameLayout)view.findViewById(R.id.rl_activity);
            mRlRace = (FrameLayout)view.findViewById(R.id.rl_race);
        }

        void bindData() {
            List<View> views = new ArrayList<>();
            // With no activities, a placeholder text is shown and the marquee is hidden.
            if(mList == null || mList.isEmpty()) {
                mTvActivity.setText("精彩活动正在准备中");
                mTvActivity.setVisibility(View.VISIBLE);
                mUpmActivity.setVisibility(View.GONE);
            } else {
                // A single title is shown as static text. The marquee is used only for two or
                // more; for example, three activities give three inflated item_marquee rows passed
                // to setViews.
                if(mList.size() == 1) {
                    mUpmActivity.setVisibility(View.GONE);
                    mTvActivity.setText(mList.get(0).getTitle());
                    mTvActivity.setVisibility(View.VISIBLE);
                } else {
                    mTvActivity.setVisibility(View.GONE);
                    mUpmActivity.setVisibility(View.VISIBLE);
                    for (int i = 0; i < mList.size(); i++) {
                        // Each activity gets its own inflated marquee row that holds just its
                        // title.
                        LinearLayout moreView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_marquee, null);
                        TextView textView = (TextView) moreView.findViewById(R.id.textView);
                        textView.setText(mList.get(i).getTitle());
                        views.add(moreView);
                    }
                    mUpmActivity.setViews(views);
                }
            }

            // Shows the first challenge title when there is one; otherwise the title is cleared
            // so a recycled row shows no stale text.
            if (mBean.challenge != null && !mBean.challenge.isEmpty()) {
                mTvRace.setText(mBean.challenge.get(0).title);
            } else {
                mTvRace.setText("");
            }

            // throttleFirst lets only the first tap in each one-second window through, so a quick
            // double tap opens one page, not two.
            RxView.clicks(mRlActivity)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new RxView.Consumer<View>() {
                        @Override
                        public void accept(View o) throws Exception {
                            // The URL is read from mBean.modules when the tap happens, not when
                            // the row is bound.
                            getActivity().startActivity(HuodongWebviewActivity.newIntent(getActivity(), mBean.modules.forumActivity.url));
                        }
                    });

            RxView.clicks(mRlRace)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new RxView.Consumer<View>() {
                        @Override
                        public void accept(View o) throws Exception {
                            getActivity().startActivity(ChallengeActivity.newIntent(getActivity(), mBean.modules.challenge.url));
                        }
                    });
        }
    }
}
