/*
 * Builds one health recommendation card with two lists: a horizontal row of the bean's programs
 * followed by its sessions, and a vertical list of its chosen courses. Each list is hidden
 * together with its title when its data is empty. The constructor finds the views and attaches a
 * layout manager, a spacing decoration and an adapter to each list once, so bind only changes data
 * and visibility. The card's go-to button opens HealthRecommendPlanActivity with the same program
 * and session lists.
 */
package com.rendalor.cn.module.health;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseViewHolder;
import com.rendalor.cn.common.SpacesItemDecoration;
import com.rendalor.cn.model.bean.HealthRecommendBean;
import com.rendalor.cn.widget.ViewClickHelper;

import java.util.ArrayList;

public class HealthRecommendHolder extends BaseViewHolder {

    private TextView recommendTitle;
    private RecyclerView planList;
    private HealthRecommendPlanAdapter planAdapter;

    private TextView otherChosenTitle;
    private RecyclerView o2List;
    private HealthRecommendO2Adapter o2Adapter;

    private TextView goToButton;

    /**
     * Taken from the item view so the click handler set in bind can start an activity.
     */
    private Context context;

    HealthRecommendHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();

        planList = itemView.findViewById(R.id.rc_plan);
        recommendTitle = itemView.findViewById(R.id.tv_recommend_plan);

        o2List = itemView.findViewById(R.id.rc_o2);
        goToButton = itemView.findViewById(R.id.iv_go_to);
        otherChosenTitle = itemView.findViewById(R.id.tv_other_chosen);

        // A horizontal layout lets plans and sessions scroll side by side; the gap comes from a
        // dimension resource truncated to whole pixels.
        planList.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        planList.addItemDecoration(new SpacesItemDecoration(
                (int) itemView.getContext().getResources().getDimension(R.dimen.item_padding_internal_horizontal),
                7));
        planAdapter = new HealthRecommendPlanAdapter();
        planList.setAdapter(planAdapter);

        // The chosen-course list uses the default vertical orientation.
        o2List.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        o2List.addItemDecoration(new SpacesItemDecoration(itemView.getContext(), 0.0F, 10.0F, 0.0F, 0.0F, 5));
        o2Adapter = new HealthRecommendO2Adapter();
        o2List.setAdapter(o2Adapter);

    }

    public void bind(HealthRecommendBean bean) {
        // Programs go first and sessions after them in one Object list, and the plan adapter picks
        // a layout by each item's class; e.g. 2 programs and 3 sessions give 5 items with the
        // programs at positions 0 and 1.
        ArrayList<Object> data = new ArrayList<>();
        if (bean.program != null && bean.program.size() > 0) {
            data.addAll(bean.program);
        }
        if (bean.session != null && bean.session.size() > 0) {
            data.addAll(bean.session);
        }
        // When both lists are null or empty, the title, button and row are all hidden, and
        // setItems is not called, so the adapter keeps whatever it held before.
        if (data.size() > 0) {
            recommendTitle.setVisibility(View.VISIBLE);
            goToButton.setVisibility(View.VISIBLE);

            planList.setVisibility(View.VISIBLE);
            planAdapter.setItems(data);
        } else {
            recommendTitle.setVisibility(View.GONE);
            goToButton.setVisibility(View.GONE);

            planList.setVisibility(View.GONE);
        }

        // The same rule holds for choose_course: when it is null or empty the section is hidden
        // and the adapter is left unchanged.
        if (bean.choose_course != null && bean.choose_course.size() > 0) {
            otherChosenTitle.setVisibility(View.VISIBLE);
            o2List.setVisibility(View.VISIBLE);
            o2Adapter.setItems(bean.choose_course);
        } else {
            o2List.setVisibility(View.GONE);
            otherChosenTitle.setVisibility(View.GONE);
        }

        // The click is bound again on every bind so the handler captures this bean; it passes
        // bean.program and bean.session as they are, which may be null, not the merged list.
        ViewClickHelper.bind((ViewClickHelper.ClickConsumer<View>) view -> {
            context.startActivity(HealthRecommendPlanActivity.createIntent(context, bean.program, bean.session));
        }, goToButton);
    }
}
