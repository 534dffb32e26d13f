/*
 * Shows the common tier of an intelligence schedule: a horizontal row of privileges and a
 * horizontal, page-snapping preview of schedule days. The host activity must implement
 * IntelligenceScheduleHost. onAttach takes the tab bean from the host, onCreateView builds the
 * views and adapters, and onActivityCreated binds data and listeners only when the bean's common
 * part exists. Tapping the VIP guide image asks the host for a refresh.
 */
package com.rendalor.h2.ui.practice.intelligenceschedule;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.SpacesItemDecoration;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.basic.BasicFragment;
import com.rendalor.h2.model.IntelligenceScheduleTabBean;
import com.rendalor.h2.ui.intellgence.IntelligencePreviewAdapter;
import com.facebook.drawee.view.SimpleDraweeView;

public class VerifyIntelligenceNormalFragment extends BasicFragment {
    private RecyclerView recyclerView;
    private InnerAdapter privilegeAdapter;
    /**
     * Stays null when the host activity does not implement IntelligenceScheduleHost; tabBean then
     * stays null too, and nothing is bound.
     */
    private IntelligenceScheduleHost tabCallback;
    private IntelligenceScheduleTabBean.IntelligenceTabBean commonBean;

    private IntelligencePreviewAdapter previewAdapter;
    private ImageView vipGuideImage;
    private RecyclerView previewRecyclerView;

    private IntelligenceScheduleTabBean tabBean;

    public static VerifyIntelligenceNormalFragment newInstance() {
        return new VerifyIntelligenceNormalFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof IntelligenceScheduleHost) {
            tabCallback = (IntelligenceScheduleHost) context;
            tabBean = tabCallback.getScheduleTab();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is inflated with attachToRoot false because the fragment manager attaches the
        // returned view to the container itself.
        View view = inflater.inflate(R.layout.fragment_verify_intelligence_noraml, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after onCreateView, so the adapters created in initViews exist by
        // the time bindData fills them.
        if (tabBean != null) {
            this.commonBean = tabBean.common;
        }
        if (commonBean == null) {
            return;
        }
        bindData();
        bindListeners();
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        previewRecyclerView = view.findViewById(R.id.rv_preview);
        vipGuideImage = view.findViewById(R.id.iv_vip_guide);

        // The privilege list scrolls freely, while the preview list below also gets spacing and
        // page snapping.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        privilegeAdapter = new InnerAdapter();
        recyclerView.setAdapter(privilegeAdapter);

        previewRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        previewAdapter = new IntelligencePreviewAdapter(false);
        previewRecyclerView.addItemDecoration(new SpacesItemDecoration((int) getContext().getResources().getDimension(R.dimen.dp_8), 7));
        previewRecyclerView.setAdapter(previewAdapter);


        // Each fling of the preview list settles on a single day card instead of stopping between
        // cards.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(previewRecyclerView);
    }

    private void bindData() {
        privilegeAdapter.setItems(commonBean.privileges);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) previewRecyclerView.getLayoutParams();
        // Sizes the preview row for its tallest day: 12 + 48 dp plus 68 dp per session. For
        // example, a maximum of 3 sessions gives 264 dp, converted to pixels. The cast above
        // requires the preview list's parent to be a LinearLayout.
        layoutParams.height = CommonUtil.dpToPx(getContext(), 12 + 48 + commonBean.getMaxSessionCounts() *68f);
        previewRecyclerView.setLayoutParams(layoutParams);
        previewAdapter.setItems(commonBean.getSchedule());
    }

    private void bindListeners() {
        ViewClickHelper.setClickListener(this::onVipGuideClick, vipGuideImage);
    }

    /**
     * Does nothing when no host is attached; otherwise the host decides how to refresh.
     */
    private void onVipGuideClick(View view) throws Exception {
        if (tabCallback != null) {
            tabCallback.onRefreshRequested();
        }
    }

    /**
     * An inner class, so each adapter instance is tied to this fragment. It renders the privileges
     * of the common bean.
     */
    public class InnerAdapter extends BasicAdapter<IntelligenceScheduleTabBean.IntelligenceSchedulePrivilege> {
        @Override
        public BasicViewHolder<IntelligenceScheduleTabBean.IntelligenceSchedulePrivilege> onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_intelligence_privilege, parent, false);
            return new ViewHolder(view);
        }

        public class ViewHolder extends BasicViewHolder<IntelligenceScheduleTabBean.IntelligenceSchedulePrivilege> {
            private SimpleDraweeView coverImage;
            private TextView descView;

            public ViewHolder(View itemView) {
                super(itemView);
                coverImage = itemView.findViewById(R.id.sdv_cover);
                descView = itemView.findViewById(R.id.tv_desc);
            }

            @Override
            public void bind2(IntelligenceScheduleTabBean.IntelligenceSchedulePrivilege data, int position) {
                FrescoImageLoader2.setImageUri(coverImage, data.icon);
                descView.setText(data.title);
                // A privilege that is not checked is drawn at 40% opacity, with both its icon and
                // its text dimmed; a checked one is fully opaque.
                coverImage.setAlpha(data.checked ? 1f : 0.4f);
                descView.setAlpha(data.checked ? 1f : 0.4f);
            }
        }
    }
}
