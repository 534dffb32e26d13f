/*
 * Feeds the health center screen one RecyclerView built from two lists: measured rows and
 * recommendation rows. Each setter stores its own list and rebuilds the combined list with
 * measured rows first, so either part can be replaced without losing the other. getItemViewType
 * picks a holder type from the item's class, and createHolder inflates the matching layout.
 * bindItem hands the item, the stored height or weight and the shared HealthMainListener to that
 * holder.
 */
package com.rendalor.cn.module.health;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseAdapter;
import com.rendalor.cn.base.BaseViewHolder;
import com.rendalor.cn.model.bean.BodyFatUserInfo;
import com.rendalor.cn.model.bean.HealthCenterBean;
import com.rendalor.cn.model.bean.HealthRecommendBean;

import java.util.ArrayList;
import java.util.List;

public class HealthMainAdapter extends BaseAdapter {

    public void setListener(HealthMainListener listener) {
        this.listener = listener;
    }

    /**
     * Public as well as settable through setListener; bindItem passes whatever value it holds at
     * bind time to the holders.
     */
    public HealthMainListener listener;

    private int height;

    /**
     * Read only in bindItem for target rows, so a new value from setWeight appears only once those
     * rows are bound again.
     */
    private double weight;

    private List<Object> dataItems = new ArrayList<>();

    private List<Object> recommendItems = new ArrayList<>();

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        bindItem((BaseViewHolder) viewHolder, i);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    HealthMainAdapter(int height, double weight) {
        this.height = height;
        this.weight = weight;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the fallback for any class not matched below; createHolder makes a header
        // holder for it and bindItem casts the item to HealthCenterBean.HeaderData, so the lists
        // must not hold items of any other class.
        Object item = getItems().get(position);
        if (item instanceof BodyFatUserInfo.Target) {
            return 2;
        } else if (item instanceof HealthCenterBean.CurveChart) {
            return 1;
        } else if (item instanceof HealthRecommendBean) {
            return 3;
        } else {
            return 0;
        }
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 2:
                View targetView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_health_center_target, parent, false);
                return new TargetViewHolder(targetView);
            case 1:
                View chartView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_health_center_chart, parent, false);
                return new ChartViewHolder(chartView);
            case 3:
                View recommendView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_health_center_recommend, parent, false);
                return new HealthRecommendHolder(recommendView);
            default:
                View headView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_health_center_header, parent, false);
                return new HeadViewHolder(headView);
        }
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        // Dispatch is by holder class, which createHolder fixed from the view type, so each cast
        // here matches what getItemViewType saw at that position.
        if (holder instanceof ChartViewHolder) {
            ((ChartViewHolder) holder).bindChart((HealthCenterBean.CurveChart) items.get(position), listener);
        } else if (holder instanceof TargetViewHolder) {
            ((TargetViewHolder) holder).bind((BodyFatUserInfo.Target) items.get(position), weight, listener);
        } else if (holder instanceof HeadViewHolder) {
            ((HeadViewHolder) holder).bind((HealthCenterBean.HeaderData) items.get(position), height, listener);
        } else if (holder instanceof HealthRecommendHolder) {
            ((HealthRecommendHolder) holder).bind((HealthRecommendBean) items.get(position));
        }
    }

    /**
     * The measured rows (header, chart, target), shown before the recommendations.
     */
    public void setDataItems(List<Object> items) {
        dataItems = items;
        setItems(joinItems());
    }

    /**
     * The recommendation rows, shown after the measured rows.
     */
    public void setRecommendItems(List<Object> items) {
        recommendItems = items;
        setItems(joinItems());
    }

    private List<Object> joinItems() {
        // Building a fresh list each time keeps the stored dataItems and recommendItems separate
        // from the list given to setItems; with three data rows and two recommendations, positions
        // 3 and 4 are the recommendations.
        List<Object> all = new ArrayList<>(dataItems);
        all.addAll(recommendItems);
        return all;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public interface HealthMainListener {
        void onChartClick();

        void onTargetClick();

        void onRecommendClick();

        void onWeightEdit();

        void onHeightEdit();
    }
}
