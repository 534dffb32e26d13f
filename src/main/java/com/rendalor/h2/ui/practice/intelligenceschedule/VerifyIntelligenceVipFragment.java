/*
 * Shows the VIP tab of the intelligence schedule. It has a horizontal list of privileges, where
 * unchecked ones are dimmed, and a horizontal paged preview of the schedule sized to its longest
 * session list. The data comes from the host activity, which must implement
 * IntelligenceScheduleHost, and is read in onAttach. onCreateView then builds both lists empty.
 * onActivityCreated fills them, but only when the host supplied a tab that has a vip part.
 * Rendering depends on this lifecycle order: data at attach, views at creation, content once the
 * activity exists.
 */
package com.rendalor.h2.ui.practice.intelligenceschedule;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.SpacesItemDecoration;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.basic.BasicFragment;
import com.rendalor.h2.model.IntelligenceScheduleTabBean;
import com.rendalor.h2.ui.intellgence.IntelligencePreviewAdapter;
import com.facebook.drawee.view.SimpleDraweeView;

public class VerifyIntelligenceVipFragment extends BasicFragment {
    private RecyclerView recyclerView;
    private RecyclerView previewRecyclerView;
    private InnerAdapter innerAdapter;
    private IntelligencePreviewAdapter previewAdapter;

    /**
     * Set only when the attaching context implements IntelligenceScheduleHost. Otherwise it stays
     * null and nothing is rendered.
     */
    private IntelligenceScheduleHost listener;
    private IntelligenceScheduleTabBean scheduleTab;
    /**
     * Taken from scheduleTab.vip in onActivityCreated. When it is null, both lists stay empty.
     */
    private IntelligenceScheduleTabBean.IntelligenceTabBean vipTab;
    public static VerifyIntelligenceVipFragment newInstance(){
        return new VerifyIntelligenceVipFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof IntelligenceScheduleHost){
            listener = ((IntelligenceScheduleHost) context);
            // The tab is read once here. Nothing else in this fragment asks the host for it again,
            // so later host changes are not picked up.
            scheduleTab = listener.getScheduleTab();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_verify_intelligence_vip, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (scheduleTab != null) {
            vipTab = scheduleTab.vip;
        }
        // Without a vip tab the content is left unrendered, with both adapters holding no items.
        if (vipTab == null) {
            return;
        }
        renderVipContent();
    }

    private void bindViews(View view){
        recyclerView = view.findViewById(R.id.recycler_view);
        previewRecyclerView = view.findViewById(R.id.rv_preview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.HORIZONTAL,false));
        innerAdapter = new InnerAdapter();
        recyclerView.setAdapter(innerAdapter);
        previewRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.HORIZONTAL,false));
        // Each privilege row and each preview page uses its own adapter instance. Only
        // renderVipContent fills them.
        previewAdapter = new IntelligencePreviewAdapter(true);
        // Puts spacing of the dp_8 dimension between preview items.
        previewRecyclerView.addItemDecoration(new SpacesItemDecoration((int) getContext().getResources().getDimension(R.dimen.dp_8),7));
        previewRecyclerView.setAdapter(previewAdapter);
        // Makes the preview snap so that a swipe settles on one item at a time.
        new PagerSnapHelper().attachToRecyclerView(previewRecyclerView);
    }

    private void renderVipContent(){
        innerAdapter.setItems(vipTab.privileges);
        // This cast requires rv_preview's parent in the layout to be a LinearLayout. Otherwise it
        // throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) previewRecyclerView.getLayoutParams();
        // Height is converted from dp to px. For example, 3 as getMaxSessionCounts gives 48 + 12 +
        // 3 * 68 = 264 dp, and 0 gives 60 dp.
        layoutParams.height = CommonUtil.dpToPx(getContext(),48 + 12 + vipTab.getMaxSessionCounts() * 68);
        previewRecyclerView.setLayoutParams(layoutParams);
        previewAdapter.setItems(vipTab.getSchedule());
    }

    public class InnerAdapter extends BasicAdapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return this.buildViewHolder(parent,viewType);
        }

        /**
         * Inflates item_intelligence_privilege for each privilege row. This is called from
         * onCreateViewHolder for every view type.
         */
        public BasicViewHolder<IntelligenceScheduleTabBean.IntelligenceSchedulePrivilege> buildViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_intelligence_privilege,parent,false);
            return new InnerAdapter.ViewHolder(view);
        }

        public class ViewHolder extends BasicAdapter.BasicViewHolder<IntelligenceScheduleTabBean.IntelligenceSchedulePrivilege>{
            private SimpleDraweeView iconView;
            private TextView descView;
            public ViewHolder(View itemView) {
                super(itemView);
                iconView = itemView.findViewById(R.id.sdv_cover);
                descView = itemView.findViewById(R.id.tv_desc);
            }


            @Override
            public void bind2(IntelligenceScheduleTabBean.IntelligenceSchedulePrivilege data, int position) {
                FrescoImageLoader2.setImageUri(iconView, data.icon);
                descView.setText(data.title);
                // Checked privileges draw fully opaque. Unchecked ones, both icon and text, draw
                // at 10% opacity.
                iconView.setAlpha(data.checked ? 1f : 0.1f);
                descView.setAlpha(data.checked ? 1f : 0.1f);
            }
        }

    }
}
