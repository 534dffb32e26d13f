/*
 * Shows membership recommendation rows in a RecyclerView inside a refresh layout that only allows
 * load-more. The host context, if it implements VipCenterCallback, supplies the first
 * VipCenterBean in onAttach and is asked for the next page through onTitleChanged(moduleIds).
 * Results come back through showVipCenter (replace all rows), appendRecommend (add rows) or
 * showError. The RecyclerView tag acts as an in-flight flag: onLoadmore sets it, and finishLoading
 * or showError clears it. A null moduleIds means there are no more pages.
 */
package com.rendalor.cn.module.paysvip;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.VipRecommendBean;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.h2.basic.BasicFragment;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.MembersData;
import com.rendalor.h2.model.VipCenterBean;
import com.rendalor.h2.ui.vip.VipCenterCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.List;

public class VipCenterFragment extends BasicFragment implements OnLoadmoreListener {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private VipRecommendAdapter adapter;
    /**
     * Host cast in onAttach; stays null when the host does not implement the callback, and then
     * setupListeners wires neither clicks nor load-more.
     */
    private VipCenterCallback listener;

    /**
     * Cursor sent to the host for the next page; null turns load-more off in the refresh layout,
     * and null or empty also blocks requests in onLoadmore.
     */
    private String moduleIds;

    private VipCenterBean vipCenterBean;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof VipCenterCallback){
            listener = (VipCenterCallback) context;
            // The bean is read before any view exists; onCreateView renders it once the adapter
            // has been built.
            vipCenterBean = listener.getCenterBean();
        }
    }
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fr_vip_center, container, false);
        bindViews(inflate);
        initRecyclerView();
        setupListeners();
        // Must run after initRecyclerView, because showVipCenter returns early while the adapter
        // is null.
        if (vipCenterBean != null){
            showVipCenter(vipCenterBean);
        }

        return inflate;
    }


    private void initRecyclerView() {
        refreshLayout.setEnableRefresh(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only the last item gets a 32dp bottom gap; with 10 items, position 9 gets it and
                // positions 0 to 8 get 0.
                if (parent.getChildAdapterPosition(view) == state.getItemCount() -1){
                    outRect.bottom = CommonUtil.dpToPx(view.getContext(), 32.0F);
                }else {
                    outRect.bottom = 0 ;
                }
            }
        });
        adapter = new VipRecommendAdapter(-1);
        recyclerView.setAdapter(adapter);
    }

    private void setupListeners() {
        if (adapter != null && listener != null){

            adapter.setListener(listener);

            refreshLayout.setOnLoadmoreListener(this);

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int lastVisibleItemPosition = ((LinearLayoutManager)recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    // Prefetch: with 20 items, this fires when the last visible position is
                    // exactly 18. Repeated scroll events at that position are filtered by the tag
                    // check in onLoadmore.
                    if (adapter.getItemCount() - lastVisibleItemPosition == 2){
                        onLoadmore(refreshLayout);
                    }
                }
            });

        }
    }

    public void showVipCenter(VipCenterBean centerBean){
        this.vipCenterBean = centerBean;
        if ( adapter == null || vipCenterBean == null){
            return;
        }

        moduleIds = vipCenterBean.mModuleIds;

        vipCenterBean.mHasSku = false;

        List<MembersData> vipData = vipCenterBean.getVipData(vipCenterBean.getVipRecommendBean().getList());


        adapter.setItems(vipData);


        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        // Only null disables load-more here; an empty string leaves it enabled, but onLoadmore
        // still sends no request.
        refreshLayout.setLoadmoreFinished(moduleIds == null);
    }

    public void appendRecommend(VipRecommendBean recommendBean, String moduleIds){
        if ( adapter == null || recommendBean == null){
            return;
        }

        // Rows are converted through the bean from the last showVipCenter call, not through the
        // new recommendBean.
        List<MembersData> vipData = vipCenterBean.getVipData(recommendBean.getList());
        this.moduleIds = moduleIds;
        adapter.appendItems(vipData);
        // The loading state is cleared one second later, not at once, so the tag stays set and
        // scroll-triggered loads are ignored until then.
        recyclerView.postDelayed(this::finishLoading, 1000);



    }

    private void finishLoading(){
        if (refreshLayout == null){
            return;
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        refreshLayout.setLoadmoreFinished(moduleIds == null);
        // Clearing the tag lets onLoadmore issue the next request.
        recyclerView.setTag(null);
    }

    public void showError(String message){
        ToastUtil.show(message);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        recyclerView.setTag(null);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // A request goes out only when none is in flight, a cursor exists and a host is attached.
        if (recyclerView.getTag() == null && !TextUtils.isEmpty(moduleIds) && listener != null){
            recyclerView.setTag("LOAD");
            // The host replies through appendRecommend with the next cursor, or through showError.
            listener.onTitleChanged(moduleIds);
        }
    }



    private void bindViews(View view) {
        refreshLayout = view.findViewById(R.id.smartRefreshLayout);
        recyclerView = view.findViewById(R.id.recycler_view);
    }


}
