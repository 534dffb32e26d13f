/*
 * Feeds the sale screen's vertical list, using each entry's sourceType as its view type. Type 0 is
 * drawn as a full-width banner, and every other type becomes a titled section holding its own
 * nested RecyclerView of plans. Type 2 sections get a CombinedSaleElectiveAdapter and all others a
 * CombinedSaleOtherAdapter, each given the shared isSameKind flag and click listener so taps on
 * nested plans reach the screen. The context used for sizing and nested layout managers is
 * captured in onCreateViewHolder, so the holders rely on that call having run.
 */
package com.rendalor.cn.module.course.session;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.SpacesItemDecoration;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.CombinedSaleForm;
import com.rendalor.cn.utils.CommonUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class CombinedSaleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Owned copy of the entries; setData replaces its contents instead of keeping the caller's
     * list.
     */
    private List<CombinedSaleForm.BaseCombinedSale> items = new ArrayList<>();
    /**
     * Set once for the whole data set. It decides whether nested plan lists run vertically or
     * horizontally.
     */
    private boolean isSameKind = false;
    private OnPlanClickListener planClickListener;


    /**
     * A null list leaves the adapter empty. notifyDataSetChanged rebinds every row, which rebuilds
     * each nested adapter.
     */
    public void setData(boolean isSameKind, List<CombinedSaleForm.BaseCombinedSale> items) {
        this.isSameKind = isSameKind;
        this.items.clear();
        if (items!=null){
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void setOnPlanClickListener(OnPlanClickListener planClickListener) {
        this.planClickListener = planClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // sourceType is used directly as the view type. It is also the value passed back as
        // viewType in plan clicks.
        return items.get(position).sourceType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Captured here for the holders' bind code, which reads this field.
        this.context = parent.getContext();
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_combined_sale_banner, parent, false);
            return new BannerHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_combined_sale_other, parent, false);
            return new PlanHolder(view, viewType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CombinedSaleForm.BaseCombinedSale saleForm = items.get(position);
        if (holder instanceof BannerHolder) {
            ((BannerHolder) holder).bind(saleForm);
        } else if (holder instanceof PlanHolder) {
            ((PlanHolder) holder).bind(saleForm);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class BannerHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView bannerImage;
        private boolean firstBind = true;

        BannerHolder(View itemView) {
            super(itemView);
            bannerImage = itemView.findViewById(R.id.sdv_banner);
        }

        public void bind(CombinedSaleForm.BaseCombinedSale baseCombinedSale) {
            // Requests the image resized to the window width by 4/9 of it; for example, 1080
            // becomes 1080 x 480.
            FrescoImageLoader2.setImageUriResized(bannerImage, baseCombinedSale.banner, (float) CommonUtil.getWindowWidth(context), (float) (CommonUtil.getWindowWidth(context)*4/9));
            // Only the first bind of each holder instance makes the banner focusable in touch
            // mode. Later rebinds of that same holder turn it off.
            if(firstBind){
                bannerImage.setFocusableInTouchMode(true);
                firstBind = false;
            }else{
                bannerImage.setFocusableInTouchMode(false);
            }
        }
    }

    public class PlanHolder extends RecyclerView.ViewHolder {
        /**
         * Fixed at creation. RecyclerView reuses a holder only for rows of the same type, so the
         * value stays correct.
         */
        private int viewType;
        private RecyclerView recyclerView;
        private TextView titleView;
        LinearLayoutManager layoutManager;
        SpacesItemDecoration spacesDecoration;


        PlanHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            recyclerView = itemView.findViewById(R.id.recycler_view);
            titleView = itemView.findViewById(R.id.tv_title);
        }

        public void bind(CombinedSaleForm.BaseCombinedSale baseCombinedSale) {
            titleView.setText(baseCombinedSale.sourceTitle);
            // The layout manager and spacing are built once per holder, from the isSameKind flag
            // and list size seen at first bind. Later binds keep them even if the data changes.
            if (layoutManager == null || spacesDecoration == null) {
                if (isSameKind) {
                    layoutManager = new LinearLayoutManager(context);
                    spacesDecoration = new SpacesItemDecoration(context, 10.0f, 0.0f, 10.0f, 10.0f, 4);
                } else {
                    layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
                    // Horizontal sections pass a different last spacing argument when they hold
                    // more than one plan. Reading list.size() here requires list to be non-null.
                    if (baseCombinedSale.list.size() > 1) {
                        spacesDecoration = new SpacesItemDecoration(context, 10.0f, 0.0f, 10.0f, 0.0f, 3);
                    } else {
                        spacesDecoration = new SpacesItemDecoration(context, 10.0f, 0.0f, 10.0f, 0.0f, 4);
                    }
                }
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.removeItemDecoration(spacesDecoration);
                recyclerView.addItemDecoration(spacesDecoration);
            }
            // A fresh nested adapter is created on each bind, so the nested list always shows the
            // current entry's plans.
            RecyclerView.Adapter adapter;
            if(viewType == 2){
                adapter = new CombinedSaleElectiveAdapter(baseCombinedSale.list, isSameKind, viewType, planClickListener);
            }else{
                adapter = new CombinedSaleOtherAdapter(baseCombinedSale.list, isSameKind, viewType, planClickListener);
            }
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Callback for taps on nested plan items; viewType is the section's sourceType.
     */
    public interface OnPlanClickListener {
        void onPlanClick(CombinedSaleForm.PlanInfo planInfo, int viewType);
    }
}
